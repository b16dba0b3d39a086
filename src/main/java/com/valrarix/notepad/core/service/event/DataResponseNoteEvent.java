/*
 * Answer event pairing a screen position with its notes. The list is the caller's own object, so
 * changing it after posting also changes what receivers see.
 */
package com.valrarix.notepad.core.service.event;

import com.valrarix.notepad.domain.MinimizedNote;
import com.valrarix.notepad.domain.UserInAppPosition;
import java.util.List;

public class DataResponseNoteEvent {
    private final UserInAppPosition userInAppPosition;
    private final List<MinimizedNote> notes;

    public DataResponseNoteEvent(UserInAppPosition userInAppPosition, List<MinimizedNote> notes) {
        this.userInAppPosition = userInAppPosition;
        this.notes = notes;
    }

    public UserInAppPosition getUserInAppPosition() {
        return userInAppPosition;
    }

    public List<MinimizedNote> getNotes() {
        return notes;
    }
}

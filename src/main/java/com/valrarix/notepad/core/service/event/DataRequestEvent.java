/*
 * Event asking for data for a screen position and, where it applies, a folder id. Both values are
 * kept as passed and may be null, since nothing checks them.
 */
package com.valrarix.notepad.core.service.event;

import com.valrarix.notepad.domain.UserInAppPosition;

public class DataRequestEvent {
    private final UserInAppPosition userInAppPosition;
    private final String folderId;

    public DataRequestEvent(UserInAppPosition userInAppPosition, String folderId) {
        this.userInAppPosition = userInAppPosition;
        this.folderId = folderId;
    }

    public UserInAppPosition getUserInAppPosition() {
        return userInAppPosition;
    }

    public String getFolderId() {
        return folderId;
    }
}

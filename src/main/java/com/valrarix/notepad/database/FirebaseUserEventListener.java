/*
 * Single callback for a change to the user document, together with its hasPendingWrites flag.
 */
package com.valrarix.notepad.database;

import com.valrarix.notepad.domain.User;

public interface FirebaseUserEventListener {
    void onEvent(User user, boolean hasPendingWrites);
}

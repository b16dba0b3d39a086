/*
 * Outcome of creating a user: either the created User or the exception.
 */
package com.valrarix.notepad.database;

import com.valrarix.notepad.domain.User;

public interface OnFirestoreCreateUserComplete {
    void onComplete(User user);

    void onFailed(Exception e);
}

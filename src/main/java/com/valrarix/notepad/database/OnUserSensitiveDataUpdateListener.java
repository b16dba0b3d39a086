/*
 * Bare success or failure of a user data transaction, with no details.
 */
package com.valrarix.notepad.database;

public interface OnUserSensitiveDataUpdateListener {
    void onTransactionSuccess();

    void onTransactionFailure();
}

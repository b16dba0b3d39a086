/*
 * Immutable failure record of a note transaction: the request that failed, its FailCode and the
 * Firestore exception. The constructor accepts any values, so a code such as DOES_NOT_EXIST or
 * NOTE_MARKED_AS_TERMINATED can arrive with a null exception.
 */
package com.valrarix.notepad.database;

import com.google.firebase.firestore.FirebaseFirestoreException;
import com.valrarix.notepad.core.noteManager.updateRequest.UpdateNoteRequest;

public class TransactionFailed {
    private final UpdateNoteRequest request;
    private final FailCode failCode;
    private final FirebaseFirestoreException firebaseFirestoreException;

    public TransactionFailed(UpdateNoteRequest request, FailCode failCode, FirebaseFirestoreException firebaseFirestoreException) {
        this.request = request;
        this.failCode = failCode;
        this.firebaseFirestoreException = firebaseFirestoreException;
    }

    public UpdateNoteRequest getRequest() {
        return request;
    }

    public FailCode getFailCode() {
        return failCode;
    }

    public FirebaseFirestoreException getFirebaseFirestoreException() {
        return firebaseFirestoreException;
    }
}

/*
 * Single result type for a note transaction: the request, a failed flag and, on failure, a
 * FailCode and a Firestore exception. Nothing ties the flag to the other fields. A receiver should
 * read failCode and the exception only when isFailed() is true, because on success they may be
 * null.
 */
package com.valrarix.notepad.database;

import com.google.firebase.firestore.FirebaseFirestoreException;
import com.valrarix.notepad.core.noteManager.updateRequest.UpdateNoteRequest;

public class TransactionResult {
    private final UpdateNoteRequest request;
    private final boolean failed;
    private final FailCode failCode;
    private final FirebaseFirestoreException firebaseFirestoreException;

    public TransactionResult(UpdateNoteRequest request, boolean failed, FailCode failCode, FirebaseFirestoreException firebaseFirestoreException) {
        this.request = request;
        this.failed = failed;
        this.failCode = failCode;
        this.firebaseFirestoreException = firebaseFirestoreException;
    }

    public UpdateNoteRequest getRequest() {
        return request;
    }

    public boolean isFailed() {
        return failed;
    }

    public FailCode getFailCode() {
        return failCode;
    }

    public FirebaseFirestoreException getFirebaseFirestoreException() {
        return firebaseFirestoreException;
    }
}

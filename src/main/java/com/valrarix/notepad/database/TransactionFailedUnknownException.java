/*
 * Like TransactionFailed, but it holds any Exception instead of a FirebaseFirestoreException. A
 * failure that does not come from Firestore can therefore still carry its request and a FailCode
 * such as UNKNOWN.
 */
package com.valrarix.notepad.database;

import com.valrarix.notepad.core.noteManager.updateRequest.UpdateNoteRequest;

public class TransactionFailedUnknownException {
    private final UpdateNoteRequest request;
    private final FailCode failCode;
    private final Exception exception;

    public TransactionFailedUnknownException(UpdateNoteRequest request, FailCode failCode, Exception exception) {
        this.request = request;
        this.failCode = failCode;
        this.exception = exception;
    }

    public UpdateNoteRequest getRequest() {
        return request;
    }

    public FailCode getFailCode() {
        return failCode;
    }

    public Exception getException() {
        return exception;
    }
}

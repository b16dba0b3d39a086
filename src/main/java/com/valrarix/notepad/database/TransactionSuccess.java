/*
 * Success record of a note transaction. It carries the UpdateNoteRequest that went through, so the
 * receiver can match the result to its request.
 */
package com.valrarix.notepad.database;

import com.valrarix.notepad.core.noteManager.updateRequest.UpdateNoteRequest;

public class TransactionSuccess {
    private final UpdateNoteRequest request;

    public TransactionSuccess(UpdateNoteRequest request) {
        this.request = request;
    }

    public UpdateNoteRequest getRequest() {
        return request;
    }
}

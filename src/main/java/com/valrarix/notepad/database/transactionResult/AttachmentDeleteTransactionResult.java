/*
 * Immutable outcome of a transaction that removes several attachments from one note. It holds the
 * note id, the attachment ids, the flag last action time, and whether the transaction was rejected
 * and why.
 */
package com.valrarix.notepad.database.transactionResult;

import java.util.Set;

public class AttachmentDeleteTransactionResult {
    private final String noteId;
    private final Set<String> attachmentIds;
    private final long flagLastActionTime;
    private final boolean rejected;
    private final AttachmentRejectReason rejectReason;

    /**
     * The constructor neither ties rejected to rejectReason nor copies the id set, so both are
     * exactly what the caller passed.
     */
    public AttachmentDeleteTransactionResult(String noteId, Set<String> attachmentIds, long flagLastActionTime, boolean rejected, AttachmentRejectReason rejectReason) {
        this.noteId = noteId;
        this.attachmentIds = attachmentIds;
        this.flagLastActionTime = flagLastActionTime;
        this.rejected = rejected;
        this.rejectReason = rejectReason;
    }

    public String getNoteId() {
        return noteId;
    }

    public Set<String> getAttachmentIds() {
        return attachmentIds;
    }

    public long getFlagLastActionTime() {
        return flagLastActionTime;
    }

    public boolean isRejected() {
        return rejected;
    }

    public AttachmentRejectReason getRejectReason() {
        return rejectReason;
    }
}

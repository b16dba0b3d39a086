/*
 * Immutable outcome of a transaction on a single attachment of one note: the ids, the flag last
 * action time, and a rejected flag with its reason. It mirrors AttachmentDeleteTransactionResult,
 * but holds one attachment id instead of a set. rejected, rejectReason and the time are not
 * checked against each other here.
 */
package com.valrarix.notepad.database.transactionResult;

public class AttachmentTransactionResult {
    private final String noteId;
    private final String attachmentId;
    private final long flagLastActionTime;
    private final boolean rejected;
    private final AttachmentRejectReason rejectReason;

    public AttachmentTransactionResult(String noteId, String attachmentId, long flagLastActionTime, boolean rejected, AttachmentRejectReason rejectReason) {
        this.noteId = noteId;
        this.attachmentId = attachmentId;
        this.flagLastActionTime = flagLastActionTime;
        this.rejected = rejected;
        this.rejectReason = rejectReason;
    }

    public String getNoteId() {
        return noteId;
    }

    public String getAttachmentId() {
        return attachmentId;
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

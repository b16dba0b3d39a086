/*
 * Reasons an attachment transaction was refused without failing.
 */
package com.valrarix.notepad.database.transactionResult;

public enum AttachmentRejectReason {
    ATTACHMENT_ALREADY_REMOVED, ATTACHMENT_NOT_FOUND_ON_SERVER
}

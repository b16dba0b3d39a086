/*
 * Set-based twin of OnTransactionAttachmentListener, used for removing several attachments of one
 * note at once; every outcome carries the whole id set.
 */
package com.valrarix.notepad.database.transactionResult;

import com.google.firebase.firestore.FirebaseFirestoreException;

import java.util.Set;

public interface OnTransactionResultRemovedAttachment {
    void onSuccess(String noteId, Set<String> attachmentIds, long flagLastActionTime);

    void onRejected(String noteId, Set<String> attachmentIds, AttachmentRejectReason reason);

    void onFailure(String noteId, Set<String> attachmentIds, FirebaseFirestoreException e);
}

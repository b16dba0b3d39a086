/*
 * Three outcomes for one attachment: success with the flag last action time, a rejection with its
 * reason, or a Firestore failure.
 */
package com.valrarix.notepad.database.transactionResult;

import com.google.firebase.firestore.FirebaseFirestoreException;

public interface OnTransactionAttachmentListener {
    void onSuccess(String noteId, String attachmentId, long flagLastActionTime);

    void onRejected(String noteId, String attachmentId, AttachmentRejectReason reason);

    void onFailure(String noteId, String attachmentId, FirebaseFirestoreException e);
}

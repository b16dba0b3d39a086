package com.valrarix.notepad.listener;

public interface AttachmentHandlerResultListener {
    void onFailure(Exception e);

    void onUploadProgress(double progress);

    void onUploadSuccess(String noteId, String folderId, String attachmentId);
}

package com.valrarix.richeditor2.listener;

/**
 * Actions on an attachment placed in the text. Both callbacks receive the
 * attachment's token.
 */
public interface InTextAttachmentActionListener {
    void onOpen(String token);

    void onShare(String token);
}

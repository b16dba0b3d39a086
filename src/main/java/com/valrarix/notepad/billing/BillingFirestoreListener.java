/*
 * Callback pair telling the caller whether the write of verified purchase data to the user
 * document succeeded or failed.
 */
package com.valrarix.notepad.billing;

/**
 * Result of writing verified purchase data to the user document.
 */
public interface BillingFirestoreListener {
    void ok();

    void failed();
}

/*
 * Keeps the host view from attach until destroy, which drops the reference. hideNow has nothing to
 * hide, so calling it or destroy never changes the list.
 */
package com.valrarix.notepad.utils;

import android.view.View;

/**
 * The home list's cross-promotion banner. Promotions are ads here: none loads, so the banner
 * adds no view; hiding or destroying it leaves the list as it is.
 */
public class JournalPromoBanner {
    private View host;

    private JournalPromoBanner(View host) {
        this.host = host;
    }

    public static JournalPromoBanner attach(View host) {
        return new JournalPromoBanner(host);
    }

    public void hideNow() {
    }

    public void destroy() {
        host = null;
    }
}

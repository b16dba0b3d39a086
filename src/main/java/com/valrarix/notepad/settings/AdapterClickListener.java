/*
 * Routes a view click to one of two static handlers in ActionHistoryFragment.Adapter, chosen by
 * kind, so one listener class serves both the adapter and its row holder.
 */
package com.valrarix.notepad.settings;

import android.view.View;

public final class AdapterClickListener implements View.OnClickListener {

    public final int kind;

    public final Object target;

    public AdapterClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // Kind 0 needs target to be the Adapter; any other kind needs an EntryHolder, or the cast
        // throws ClassCastException.
        switch (kind) {
            case 0:
                ActionHistoryFragment.Adapter.openPremiumBanner((ActionHistoryFragment.Adapter) target, view);
                return;
            default:
                ActionHistoryFragment.Adapter.EntryHolder.openPremiumRow((ActionHistoryFragment.Adapter.EntryHolder) target, view);
                return;
        }
    }
}

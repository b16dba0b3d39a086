package com.valrarix.notepad.v2home;

import android.view.View;

import unnamed.ViewLongClickHandler;

/**
 * Shared long-click handler for {@link V2ColorSheet.RowHolder}; dispatches to a static
 * handler of the holder, chosen by {@code kind}.
 */
public final class RowLongClickListener implements ViewLongClickHandler {

    public final V2ColorSheet.RowHolder holder;

    public final int kind;

    public RowLongClickListener(V2ColorSheet.RowHolder holder, int kind) {
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public boolean onViewLongClick(View v) {
        // Kind 0 routes to the chip handler. Every other value routes to the name handler. The
        // handler's boolean is returned unchanged.
        switch (kind) {
            case 0:
                return V2ColorSheet.RowHolder.onChipLongClick(holder, v);
            default:
                return V2ColorSheet.RowHolder.onNameLongClick(holder, v);
        }
    }
}

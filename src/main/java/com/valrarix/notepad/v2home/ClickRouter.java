/*
 * Forwards a view click to one of four static handlers, using the holder and payload captured at
 * construction; each case casts them, so their types must match the kind.
 */
package com.valrarix.notepad.v2home;

import android.view.View;

/**
 * Shared {@link View.OnClickListener} for the v2Home holders. Dispatches to a static
 * handler of the holder, chosen by {@code kind}.
 */
public final class ClickRouter implements View.OnClickListener {

    public final androidx.recyclerview.widget.g holder;

    public final Enum payload;

    public final int kind;

    public ClickRouter(androidx.recyclerview.widget.g holder, Enum payload, int kind) {
        this.holder = holder;
        this.payload = payload;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:
                V2ColorSheet.RowHolder.onChipClick((V2ColorSheet.RowHolder) holder, (PaletteColor) payload, v);
                break;
            case 1:
                V2ColorSheet.RowHolder.onNameClick((V2ColorSheet.RowHolder) holder, (PaletteColor) payload, v);
                break;
            case 2:
                V2ColorSheet.RowHolder.onRowClick((V2ColorSheet.RowHolder) holder, (PaletteColor) payload, v);
                break;
            // Any kind other than 0, 1 or 2 goes to the swipe-action handler, so the holder must
            // then be a NoteHolder and the payload a SwipeAction, or the cast throws
            // ClassCastException.
            default:
                HomeListAdapter.NoteHolder.onSwipeActionClick((HomeListAdapter.NoteHolder) holder,
                        (HomeListAdapter.SwipeAction) payload, v);
                break;
        }
    }
}

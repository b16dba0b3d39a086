/*
 * Forwards a sort-type choice to one of two handlers, picked by the index given at construction.
 * Index 0 routes to ChooseFolderRecyclerAdapter$1.onSortTypeSelected and every other value to
 * ChooseFolderRecyclerAdapter$2.onSortTypeSelected. The stored listener and dialog are passed
 * through with the chosen sort type and direction.
 */
package com.valrarix.notepad.adapter;

import android.view.View;

import com.valrarix.notepad.domain.SortType;
import com.valrarix.notepad.utils.CustomBottomSheetDialog;

public final class SortTypeDispatcher implements SortTypeListener {
    public final int index;
    public final View.OnClickListener listener;
    public final CustomBottomSheetDialog dialog;

    public SortTypeDispatcher(View.OnClickListener listener, CustomBottomSheetDialog dialog, int index) {
        this.index = index;
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public final void onSelect(SortType sortType, boolean isAscending) {
        int index = this.index;
        CustomBottomSheetDialog dialog = this.dialog;
        View.OnClickListener listener = this.listener;
        switch (index) {
            case 0:
                // The listener is cast to the handler's type, so a listener of another class makes
                // this throw ClassCastException.
                com.valrarix.notepad.adapter.ChooseFolderRecyclerAdapter$1.onSortTypeSelected(
                        (com.valrarix.notepad.adapter.ChooseFolderRecyclerAdapter$1) listener,
                        dialog, sortType, isAscending
                );
                return;
            default:
                // Same cast rule as above: any index other than 0 expects a
                // ChooseFolderRecyclerAdapter$2 listener.
                com.valrarix.notepad.adapter.ChooseFolderRecyclerAdapter$2.onSortTypeSelected(
                        (com.valrarix.notepad.adapter.ChooseFolderRecyclerAdapter$2) listener,
                        dialog, sortType, isAscending
                );
                return;
        }
    }
}

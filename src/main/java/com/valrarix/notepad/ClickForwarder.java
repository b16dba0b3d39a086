/*
 * Routes a picked date to one of two listener targets, chosen by an integer tag fixed at
 * construction, so one class can serve both date pickers.
 */
package com.valrarix.notepad;

import android.view.View;

import unnamed.DateSelectionListener;

public final class ClickForwarder implements DateSelectionListener {
    // selects which listener receives the selected date
    public final int kind;
    public final View.OnClickListener listener;

    public ClickForwarder(View.OnClickListener onClickListener, int kind) {
        this.kind = kind;
        this.listener = onClickListener;
    }

    @Override
    public final void onDateSelected(Long selection) {
        int kind = this.kind;
        View.OnClickListener onClickListener = this.listener;
        // Kind 0 goes to FragmentEditNote$12; any other value goes to FragmentTodoNote$5, so the
        // stored listener must be of that type or the cast throws.
        switch (kind) {
            case 0:
                FragmentEditNote$12.handleDateSelected((FragmentEditNote$12) onClickListener, selection);
                return;
            default:
                FragmentTodoNote$5.handleDateSelected((FragmentTodoNote$5) onClickListener, selection);
                return;
        }
    }
}

package com.valrarix.notepad.editor;

import android.graphics.PorterDuff;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import com.valrarix.notepad.R;
import com.valrarix.notepad.utils.Tools;
import com.valrarix.richeditor2.table.TableActions;
import com.valrarix.richeditor2.table.TableCellFormatter;
import com.valrarix.richeditor2.table.TableEditController;



/**
 * Controller for the table edit toolbar. Owns the toolbar's views and wiring, and on
 * show/hide it swaps the rich-holder's contents: the formatting toolbar
 * ({@code rich_holder_main}) is hidden and the table toolbar takes its place inside the same
 * strip. Hiding restores it and scrolls the holder back to where it was.
 *
 * <p>A button whose action can't be performed right now is disabled and dimmed to
 * {@link #DISABLED_ALPHA}; {@link #refresh} recomputes that from {@link TableActions#canPerform}.
 * The remaining table actions live in {@link TableActionsSheet}, opened from the last button.
 */
public final class TableToolbar {

    /** Alpha applied to a disabled (action-not-applicable) button. */
    private static final float DISABLED_ALPHA = 0.38f;

    private final HorizontalScrollView holder;
    private final View mainContent;
    private final View tableBar;
    private final TableActions actions;
    private final TableEditController controller;

    private final View addRow, addColumn, deleteRow, deleteColumn;
    /** The inline B / I / U / S buttons, indexed by format type. */
    private final ImageView[] formatButtons = new ImageView[4];
    private final int checkedColor;
    private final int uncheckedColor;

    /**
     * This flag makes show() and hide() safe to repeat. savedScrollX is the holder scroll position
     * saved when the table bar opened.
     */
    private boolean showing;
    private int savedScrollX;

    private TableToolbar(HorizontalScrollView holder, View mainContent, View tableBar,
                         TableActions actions, TableEditController controller,
                         final Runnable openMore) {
        this.holder = holder;
        this.mainContent = mainContent;
        this.tableBar = tableBar;
        this.actions = actions;
        this.controller = controller;
        checkedColor = holder.getContext()
                .getColor(R.color.colorFormattingSymbolsSelected);
        uncheckedColor = holder.getContext()
                .getColor(R.color.colorFormattingSymbols);

        // Action codes 1 to 4 go to actions.perform, and refresh() checks the same codes to enable
        // or dim each button.
        addRow = bind(R.id.table_add_row, R.string.table_add_row, 1);
        addColumn = bind(R.id.table_add_column, R.string.table_add_column, 2);
        deleteRow = bind(R.id.table_delete_row, R.string.table_delete_row, 3);
        deleteColumn = bind(R.id.table_delete_column, R.string.table_delete_column, 4);
        // Format types 0 to 3 index formatButtons, so a type must stay below its length of 4.
        bindFormat(R.id.table_bold, R.string.table_bold, 0);
        bindFormat(R.id.table_italic, R.string.table_italic, 1);
        bindFormat(R.id.table_underline, R.string.table_underline, 2);
        bindFormat(R.id.table_strike, R.string.table_strike, 3);
        View more = tableBar.findViewById(R.id.table_more);
        Tools.longClickToast(holder.getContext(), more, R.string.table_more);
        more.setOnClickListener(v -> openMore.run());
        controller.setFormatListener(this::refreshFormat);
    }

    /**
     * @return a controller, or {@code null} if the strip doesn't expose both toolbars.
     */
    public static TableToolbar create(View host, TableActions actions,
                                      TableEditController controller, Runnable openMore) {
        View holder = host.findViewById(R.id.rich_holder);
        View main = host.findViewById(R.id.rich_holder_main);
        View bar = host.findViewById(R.id.table_toolbar);
        // Without a HorizontalScrollView holder there is no scroll position to save and restore,
        // so no controller is built.
        if (!(holder instanceof HorizontalScrollView) || main == null || bar == null) return null;
        return new TableToolbar((HorizontalScrollView) holder, main, bar, actions, controller, openMore);
    }

    /** Called by the format listener when the cell's formatting changes. */
    public static void onFormatChanged(TableToolbar toolbar) {
        // refreshFormat() does not check showing, so tints stay current even while the bar is
        // hidden.
        toolbar.refreshFormat();
    }

    private View bind(int viewId, int labelRes, final int action) {
        View v = tableBar.findViewById(viewId);
        Tools.longClickToast(holder.getContext(), v, labelRes);
        v.setOnClickListener(view -> actions.perform(action));
        return v;
    }

    /** Binds one of the inline B / I / U / S buttons to a {@code formatType}. */
    private void bindFormat(int viewId, int labelRes, final int formatType) {
        ImageView v = tableBar.findViewById(viewId);
        formatButtons[formatType] = v;
        Tools.longClickToast(holder.getContext(), v, labelRes);
        v.setOnClickListener(view -> {
            TableCellFormatter formatter = controller.getCellFormatter();
            // With no cell formatter, or when the cell isn't being edited, the click is ignored.
            if (formatter != null && controller.isEditing()) {
                formatter.toggle(formatType);
            }
        });
    }

    public void hide() {
        if (!showing) return;
        showing = false;
        tableBar.setVisibility(View.GONE);
        mainContent.setVisibility(View.VISIBLE);
        // This is a copy, so a later show() that overwrites savedScrollX does not change the
        // position restored here.
        final int restoreX = savedScrollX;
        // Posted so the scroll applies after the main content is laid out again. It is skipped if
        // show() ran before the post executed.
        holder.post(() -> {
            if (!showing) {
                holder.scrollTo(restoreX, 0);
            }
        });
    }

    public boolean isShowing() { return showing; }

    public void show() {
        if (!showing) {
            showing = true;
            // Saved before the swap; the holder is then reset to 0 so the table bar starts at its
            // beginning.
            savedScrollX = holder.getScrollX();
            mainContent.setVisibility(View.GONE);
            tableBar.setVisibility(View.VISIBLE);
            holder.scrollTo(0, 0);
        }
        // Runs even when already showing, so calling show() again re-reads the enabled states.
        refresh();
    }

    /** Re-reads {@link TableActions#canPerform} and (un)dims each button accordingly. */
    public void refresh() {
        // Hidden buttons are not updated; show() calls refresh() again.
        if (!showing) return;
        setEnabled(addRow, actions.canPerform(1));
        setEnabled(addColumn, actions.canPerform(2));
        setEnabled(deleteRow, actions.canPerform(3));
        setEnabled(deleteColumn, actions.canPerform(4));
        refreshFormat();
    }

    /**
     * Tints each B / I / U / S button with {@link R.color#colorFormattingSymbolsSelected}
     * when its format is checked in the current cell, otherwise with
     * {@link R.color#colorFormattingSymbols}. {@code setSelected} mirrors the checked state.
     */
    private void refreshFormat() {
        final TableCellFormatter formatter = controller.getCellFormatter();
        for (int type = 0; type < formatButtons.length; type++) {
            // A null formatter leaves every button unchecked.
            final boolean checked = formatter != null && formatter.isChecked(type);
            formatButtons[type].setColorFilter(checked ? checkedColor : uncheckedColor,
                    PorterDuff.Mode.SRC_IN);
            formatButtons[type].setSelected(checked);
        }
    }

    private static void setEnabled(View button, boolean enabled) {
        button.setEnabled(enabled);
        button.setAlpha(enabled ? 1f : DISABLED_ALPHA);
    }
}

package com.valrarix.notepad.editor;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrarix.notepad.R;
import com.valrarix.richeditor2.table.TableActions;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * The full table action sheet: move rows and columns, reset column widths, copy, convert to text
 * or delete the whole table.
 *
 * <p>It acts on a {@link TableActions} gathered at open time; on a click the sheet is dismissed
 * and the chosen action is handed to the {@link Host} to perform against the editor.
 */
public class TableActionsSheet extends BottomSheetDialogFragment {

    public static final String TAG = "TableActionsSheet";

    /**
     * Alpha applied to disabled rows. Matches the {@link TableToolbar}'s disabled
     * style so a disabled action looks the same in the sheet and in the toolbar.
     */
    private static final float DISABLED_ALPHA = 0.38f;

    /** Implemented by the fragment hosting the sheet; performs the chosen action on the editor. */
    public interface Host {
        /** Returns the current table actions, or {@code null} if there are none. */
        TableActions getTableActions();

        /** Performs the chosen action code on the editor. */
        void onTableActionChosen(int action);
    }

    public static TableActionsSheet newInstance() {
        return new TableActionsSheet();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.table_actions_sheet, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The host is only ever the parent fragment; when the sheet isn't nested in a Host
        // fragment, it dismisses at once.
        final Host host = (getParentFragment() instanceof Host)
                ? (Host) getParentFragment() : null;
        final TableActions actions = host != null ? host.getTableActions() : null;
        // Code 9 is the one the copy row uses, so the whole sheet is shown only while copy is
        // possible.
        if (actions == null || !actions.canPerform(9)) {
            // Nothing to act on; don't show an empty sheet.
            dismissAllowingStateLoss();
            return;
        }
        LinearLayout list = view.findViewById(R.id.table_actions_list);
        // In right-to-left layouts codes 7 and 8 keep their meaning, but their arrow icons and
        // labels swap so each row reads correctly on screen.
        final boolean rtl = actions.isRtl();
        addRow(list, actions, 5, R.drawable.table_ic_arrow_up, R.string.table_move_row_up, false);
        addRow(list, actions, 6, R.drawable.table_ic_arrow_down, R.string.table_move_row_down, false);
        addRow(list, actions, 7,
               rtl ? R.drawable.table_ic_arrow_right : R.drawable.table_ic_arrow_left,
               rtl ? R.string.table_move_column_right : R.string.table_move_column_left, false);
        addRow(list, actions, 8,
               rtl ? R.drawable.table_ic_arrow_left : R.drawable.table_ic_arrow_right,
               rtl ? R.string.table_move_column_left : R.string.table_move_column_right, false);
        // Rows appear in the order added, not in action-code order, so reset widths (12) sits
        // above copy (9).
        addRow(list, actions, 12, R.drawable.table_ic_reset_widths, R.string.table_reset_column_widths, false);
        addRow(list, actions, 9, R.drawable.table_ic_copy, R.string.table_copy, false);
        addRow(list, actions, 10, R.drawable.table_ic_to_text, R.string.table_convert_to_text, false);
        // Only delete is marked destructive and drawn in the theme's error color.
        addRow(list, actions, 11, R.drawable.table_ic_delete, R.string.table_delete, true);
    }

    private void addRow(LinearLayout list, TableActions actions, int action,
                        int icon, int labelRes, boolean destructive) {
        View row = getLayoutInflater().inflate(R.layout.table_actions_row, list, false);
        ImageView image = row.findViewById(R.id.table_action_icon);
        TextView label = row.findViewById(R.id.table_action_label);
        image.setImageResource(icon);
        label.setText(labelRes);
        if (destructive) {
            int danger = themeColor(R.attr.colorError);
            label.setTextColor(danger);
            image.setImageTintList(ColorStateList.valueOf(danger));
        }
        // Enabled state is read once when the row is built; it does not change while the sheet
        // stays open.
        final boolean enabled = actions.canPerform(action);
        row.setEnabled(enabled);
        row.setAlpha(enabled ? 1.f : DISABLED_ALPHA);
        // The sheet is dismissed before the action runs. The host is looked up again at click
        // time, and with no Host the click only dismisses.
        row.setOnClickListener(v -> {
            dismiss();
            Host host = getParentFragment() instanceof Host
                    ? (Host) getParentFragment() : null;
            if (host != null) {
                host.onTableActionChosen(action);
            }
        });
        list.addView(row);
    }

    private int themeColor(int attr) {
        TypedValue typedValue = new TypedValue();
        // Attribute references are followed, and the resolved data is used directly as a color
        // int.
        requireContext().getTheme().resolveAttribute(attr, typedValue, true);
        return typedValue.data;
    }
}

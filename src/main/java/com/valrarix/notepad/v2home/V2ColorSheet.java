/*
 * Bottom sheet that lets the user pick a note color for a set of ids and posts the choice as a
 * fragment result to the parent fragment manager. onViewCreated reads the arguments, builds the
 * rows (a "no color" row, then palette colors in PaletteStore order) and hands them to
 * RowsAdapter, whose RowHolder.bind renders each row type. Color rows can be reordered either by
 * dragging the handle or through accessibility move actions. Both paths go through
 * RowsAdapter.move and are saved with saveOrder. The dragging flag shared by DragCallback and
 * refreshRows keeps palette updates from rebuilding the list mid-drag, and finished limits the
 * sheet to one posted result.
 */
package com.valrarix.notepad.v2home;
import androidx.core.view.ViewCompat;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.core.view.WindowInsetsCompat;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valrarix.notepad.R;
import com.valrarix.notepad.utils.Tools;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;


public final class V2ColorSheet extends BottomSheetDialogFragment {

    public static final String TAG = "v2_color_sheet";

    /**
     * Key under which apply posts its Bundle on the parent fragment manager; the RESULT_* names
     * below are the keys inside that Bundle.
     */
    public static final String RESULT_KEY = "v2_color_sheet_result";
    public static final String RESULT_IDS = "ids";
    public static final String RESULT_COLOR_KEY = "color_key";
    public static final String RESULT_SOURCE = "source";
    public static final String RESULT_ADDED = "added";

    /**
     * Source values passed in by callers and echoed back in the result; within this class only
     * SOURCE_COACH changes behavior, adding analytics events on cancel and on opening rename.
     */
    public static final String SOURCE_SELECT = "select";
    public static final String SOURCE_SWIPE = "swipe";
    public static final String SOURCE_EDITOR = "editor";
    public static final String SOURCE_COACH = "coach";

    //Default "current" value: matches no row, so none looks selected.
    public static final int CURRENT_MIXED = -1;

    private static final String ARG_IDS = "ids";
    private static final String ARG_SOURCE = "source";
    private static final String ARG_CURRENT = "current";
    private static final String ARG_COUNTS = "counts";

    //Row type for the fixed "no color" row.
    private static final int TYPE_NONE = 0;
    //Row type that shows one palette color with optional rename and drag handle.
    private static final int TYPE_COLOR = 1;
    //Row type for the add-color action row.
    private static final int TYPE_ADD = 2;

    //Switch for the add-color row; currently off.
    private static final boolean SHOW_ADD_COLOR = false;

    /**
     * Note ids to recolor, returned unchanged in the result; an empty array when the arguments
     * carry none.
     */
    private String[] ids;
    private String source;
    /**
     * Color key shown as selected; a row is checked only when this equals its key, or
     * NoteColorPalette.NONE for the no-color row.
     */
    private int current;
    /**
     * Per-color note counts indexed by color key; bind reads a count only when the key is below
     * the array length and shows 0 otherwise.
     */
    private int[] counts;
    /**
     * Set by the first apply call so later taps (for example a second quick tap before dismissal
     * finishes) post no second result and add no second color.
     */
    private boolean finished;
    /**
     * True from drag start until clearView; it blocks refreshRows so a palette update cannot
     * replace the rows under a drag in progress.
     */
    private boolean dragging;

    @Nullable
    private BottomSheetBehavior<?> behavior;
    @Nullable
    private RowsAdapter adapter;

    /**
     * Stores every input in the arguments Bundle rather than in fields, so the values come back
     * when the fragment is recreated; onViewCreated reads them with defaults.
     */
    public static V2ColorSheet newInstance(@NonNull String[] ids, @NonNull String source, int current,
                                           @NonNull int[] counts) {
        V2ColorSheet sheet = new V2ColorSheet();
        Bundle args = new Bundle();
        args.putStringArray(ARG_IDS, ids);
        args.putString(ARG_SOURCE, source);
        args.putInt(ARG_CURRENT, current);
        args.putIntArray(ARG_COUNTS, counts);
        sheet.setArguments(args);
        return sheet;
    }

    @Override
    public int getTheme() {
        return R.style.v2_ThemeOverlay_ColorSheet;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Skipping the collapsed state and starting expanded makes the sheet open at full height,
        // and a downward swipe hides it rather than stopping halfway.
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        behavior = dialog.getBehavior();
        behavior.setSkipCollapsed(true);
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.v2_sheet_color, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Each argument falls back to a default, so a sheet created without newInstance shows all
        // rows with none selected and every count as 0.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        String[] argIds = args.getStringArray(ARG_IDS);
        ids = argIds != null ? argIds : new String[0];
        source = args.getString(ARG_SOURCE, SOURCE_SELECT);
        current = args.getInt(ARG_CURRENT, CURRENT_MIXED);
        int[] argCounts = args.getIntArray(ARG_COUNTS);
        // The fallback array has NoteColorPalette.NONE entries, all zero; the length check in bind
        // covers keys beyond it.
        counts = argCounts != null ? argCounts : new int[NoteColorPalette.NONE];

        RecyclerView list = view.findViewById(R.id.v2_color_list);
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        // Change animations are turned off because setRows rebinds every row with
        // notifyDataSetChanged, and a cross-fade would run on each palette update.
        RecyclerView.ItemAnimator animator = list.getItemAnimator();
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }

        // Long-press drag is disabled in DragCallback, so drags start only when RowHolder calls
        // startDrag from the handle's touch listener; the helper is therefore passed into the
        // adapter and on to each holder.
        ItemTouchHelper dragHelper = new ItemTouchHelper(new DragCallback());
        adapter = new RowsAdapter(dragHelper);
        list.setAdapter(adapter);
        dragHelper.attachToRecyclerView(list);

        adapter.setRows(buildRows());

        // The layout's bottom padding is read once here, so each insets pass sets base plus the
        // nav bar extra instead of adding to the padding from the previous pass.
        int basePaddingBottom = list.getPaddingBottom();
        ViewCompat.setOnApplyWindowInsetsListener(list, (target, windowInsets) ->
                applyNavBarInsets(view, basePaddingBottom, target, windowInsets));

        //Rebuild the rows whenever the palette changes, unless a row is being dragged.
        PaletteStore.changes().observe(getViewLifecycleOwner(), this::refreshRows);
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        // onCancel runs when the user backs out or taps outside; row picks close the sheet through
        // dismissAllowingStateLoss, so this event marks leaving the coach tip without choosing.
        if (SOURCE_COACH.equals(source) && getContext() != null) {
            Tools.logEvent(getContext(), "tip_colors_sheet_closed");
        }
        super.onCancel(dialog);
    }

    @Override
    public void onDestroyView() {
        // Clearing the adapter turns refreshRows, saveOrder, moveBy and onMove into no-ops once
        // the view is gone, while the LiveData observer or a pending callback may still fire.
        adapter = null;
        super.onDestroyView();
    }

    @NonNull
    private List<Row> buildRows() {
        Context context = requireContext();
        List<Row> rows = new ArrayList<>();
        // The no-color row always sits at position 0, which is why move and canDropOver refuse it
        // as a target and moving the first color up fails.
        rows.add(new Row(TYPE_NONE, null, ""));
        for (PaletteColor color : PaletteStore.order(context)) {
            String custom = ColorNames.custom(context, color.key());
            // row.name is used only by Row.equals, since bind reads the label from ColorNames
            // itself; the "*" prefix makes a row differ when a color gains or loses a custom name,
            // even when the label text stays the same, so setRows rebinds it.
            rows.add(new Row(TYPE_COLOR, color, (custom != null ? "*" : "") + ColorNames.label(context, color.key())));
        }
        return rows;
    }

    private void refreshRows(@Nullable Integer dirty) {
        if (dragging || adapter == null) {
            return;
        }
        adapter.setRows(buildRows());
    }

    private void saveOrder() {
        // isAdded is checked because requireContext throws once the fragment is detached, which a
        // late drag end or accessibility action could reach.
        if (adapter == null || !isAdded()) {
            return;
        }
        // Only color rows go into the saved order, collected in their current adapter positions,
        // so the pinned no-color row never enters the palette order.
        List<PaletteColor> order = new ArrayList<>();
        for (Row row : adapter.rows) {
            if (row.type == TYPE_COLOR && row.color != null) {
                order.add(row.color);
            }
        }
        PaletteStore.setOrder(requireContext(), order);
    }

    @NonNull
    private WindowInsetsCompat applyNavBarInsets(@NonNull View view, int basePaddingBottom,
                                                 @NonNull View list,
                                                 @NonNull WindowInsetsCompat insets) {
        // The extra bottom padding keeps the last row clear of the navigation bar; the insets are
        // returned unconsumed so other listeners still see them.
        int navExtra = SheetInsets.navBarExtra(getDialog(), view, insets);
        list.setPadding(list.getPaddingLeft(), list.getPaddingTop(), list.getPaddingRight(),
                basePaddingBottom + navExtra);
        return insets;
    }

    private void apply(int colorKey, boolean onAdd) {
        if (finished) {
            return;
        }
        // finished is set before the result is posted, so a second call returns at the check above
        // and the parent receives only one result.
        finished = true;
        Bundle result = new Bundle();
        result.putStringArray(RESULT_IDS, ids);
        result.putInt(RESULT_COLOR_KEY, colorKey);
        result.putString(RESULT_SOURCE, source);
        result.putBoolean(RESULT_ADDED, onAdd);
        // RESULT_ADDED tells the receiver whether the key is a color just added to the palette
        // rather than an existing one.
        getParentFragmentManager().setFragmentResult(RESULT_KEY, result);
    }

    private void onNoColorRow() {
        apply(NoteColorPalette.NONE, false);
        dismissAllowingStateLoss();
    }

    private void onColorRow(@NonNull PaletteColor color) {
        apply(color.key(), false);
        dismissAllowingStateLoss();
    }

    private void onAddRow(@NonNull PaletteColor color) {
        // Checked here as well as in apply so that a repeated tap does not add the color to the
        // palette a second time.
        if (finished) {
            return;
        }
        Context context = requireContext();
        PaletteStore.add(context, color);
        Tools.logEvent(context, "color_added", "color", color.id);
        apply(color.key(), true);
        // The rename sheet is shown before dismissal while the parent fragment manager is still
        // reachable; its "add" origin lets the rename sheet tell a new color from a rename.
        openRename(color, "add");
        dismissAllowingStateLoss();
    }

    private void openRename(@NonNull PaletteColor color, @NonNull String from) {
        // Showing nothing when state is already saved avoids a fragment transaction after
        // onSaveInstanceState, and the tag lookup keeps a second tap from stacking two rename
        // sheets.
        if (getParentFragmentManager().isStateSaved()
                || getParentFragmentManager().findFragmentByTag("v2_rename_color_sheet") != null) {
            return;
        }
        String event = from;
        // Only a rename opened from this sheet's own button during the coach flow is logged and
        // reported as coach; an add keeps its "add" origin.
        if (SOURCE_COACH.equals(source) && "sheet".equals(from)) {
            Tools.logEvent(requireContext(), "tip_colors_rename_open");
            event = SOURCE_COACH;
        }
        V2RenameColorSheet.newInstance(color.id, event)
                .show(getParentFragmentManager(), "v2_rename_color_sheet");
    }

    //Plain value row backing one list line; equals drives adapter rebind after palette changes.
    public static final class Row {
        final int type;
        @Nullable
        final PaletteColor color;
        @NonNull
        final String name;

        public Row(int type, @Nullable PaletteColor color, @NonNull String name) {
            this.type = type;
            this.color = color;
            this.name = name;
        }

        @Override
        public boolean equals(@Nullable Object o) {
            if (!(o instanceof Row)) {
                return false;
            }
            Row other = (Row) o;
            // Colors are compared by reference, so two rows match only when they hold the same
            // PaletteColor instance and the same name.
            return type == other.type && color == other.color && name.equals(other.name);
        }

        @Override
        public int hashCode() {
            // Combines the same three fields as equals, so equal rows always hash alike.
            int result = type;
            result = 31 * result + (color != null ? color.hashCode() : 0);
            result = 31 * result + name.hashCode();
            return result;
        }
    }

    //Touch-drag reordering of color rows; "none" and the add row stay pinned.
    public final class DragCallback extends ItemTouchHelper.Callback {

        @Override
        public boolean isLongPressDragEnabled() {
            return false;
        }

        @Override
        public boolean isItemViewSwipeEnabled() {
            return false;
        }

        @Override
        public int getMovementFlags(@NonNull RecyclerView rv, @NonNull RecyclerView.ViewHolder vh) {
            // Only color rows can move; no-color and add rows get no flags, so the helper never
            // lifts them.
            if (vh.getItemViewType() == TYPE_COLOR) {
                //3: drag up and down, no swipe
                return ItemTouchHelper.Callback.makeMovementFlags(3, 0);
            }
            return 0;
        }

        @Override
        public boolean canDropOver(@NonNull RecyclerView rv, @NonNull RecyclerView.ViewHolder current,
                                   @NonNull RecyclerView.ViewHolder target) {
            // Refusing non-color targets stops a dragged color from passing over the pinned
            // no-color row at position 0.
            return target.getItemViewType() == TYPE_COLOR;
        }

        @Override
        public boolean onMove(@NonNull RecyclerView rv, @NonNull RecyclerView.ViewHolder vh,
                              @NonNull RecyclerView.ViewHolder target) {
            // The return value tells ItemTouchHelper whether the swap happened; when move refuses
            // positions, the dragged view stays put.
            return adapter != null
                    && adapter.move(vh.getBindingAdapterPosition(), target.getBindingAdapterPosition());
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder vh, int direction) {
        }

        @Override
        public void onSelectedChanged(@Nullable RecyclerView.ViewHolder vh, int actionState) {
            //2: drag started
            if (actionState != 2) {
                return;
            }
            // onSelectedChanged is also called with the idle state and a null holder when the drag
            // ends; the early return leaves that case to clearView.
            dragging = true;
            //Switched off on the sheet's behavior for the duration of a row drag.
            if (behavior != null) {
                // With sheet dragging off, vertical row moves are not taken as a swipe that pulls
                // the sheet down.
                behavior.setDraggable(false);
            }
            if (vh != null) {
                // The lifted row gets an opaque background, current or sheet color, so rows
                // passing beneath do not show through. Elevation is 4dp in pixels, e.g. 4 × 2.625
                // density = 10.5px.
                vh.itemView.setBackgroundColor(vh.itemView.getContext()
                        .getColor(vh.itemView.isSelected() ? R.color.v2_csheet_current : R.color.v2_sheet_bg));
                vh.itemView.setElevation(4 * vh.itemView.getResources().getDisplayMetrics().density);
            }
        }

        @Override
        public void clearView(@NonNull RecyclerView rv, @NonNull RecyclerView.ViewHolder vh) {
            super.clearView(rv, vh);
            vh.itemView.setElevation(0f);
            // Restores the resting look from bind: the selected tint for the checked row,
            // transparent for the others.
            vh.itemView.setBackgroundColor(vh.itemView.isSelected()
                    ? vh.itemView.getContext().getColor(R.color.v2_csheet_current) : Color.TRANSPARENT);
            // dragging is cleared before saveOrder so that the palette update it triggers can
            // rebuild the rows through refreshRows.
            if (dragging) {
                dragging = false;
                if (behavior != null) {
                    behavior.setDraggable(true);
                }
                saveOrder();
            }
        }
    }

    public final class RowsAdapter extends RecyclerView.Adapter<RowHolder> {

        /**
         * Package-visible so saveOrder can read the row order directly; this list is the only
         * source of positions for move and binding.
         */
        final List<Row> rows = new ArrayList<>();
        private final ItemTouchHelper touchHelper;

        public RowsAdapter(ItemTouchHelper touchHelper) {
            this.touchHelper = touchHelper;
        }

        public void setRows(@NonNull List<Row> newRows) {
            // List equality uses Row.equals, so a palette notification that changes no row causes
            // no rebind and no lost scroll or focus.
            if (newRows.equals(rows)) {
                return;
            }
            rows.clear();
            rows.addAll(newRows);
            notifyDataSetChanged();
        }

        /**
         * Both ends must be in range and be color rows, or nothing moves and false is returned.
         */
        public boolean move(int from, int to) {
            if (from < 0 || to < 0 || from >= rows.size() || to >= rows.size()
                    || rows.get(from).type != TYPE_COLOR || rows.get(to).type != TYPE_COLOR) {
                return false;
            }
            // Adjacent swaps shift the rows in between by one. Moving from 1 to 3 swaps (1,2) then
            // (2,3): the old row 1 lands at 3, and old rows 2 and 3 become 1 and 2, which matches
            // notifyItemMoved(from, to).
            if (from < to) {
                for (int i = from; i < to; i++) {
                    Collections.swap(rows, i, i + 1);
                }
            } else {
                for (int i = from; i > to; i--) {
                    Collections.swap(rows, i, i - 1);
                }
            }
            notifyItemMoved(from, to);
            return true;
        }

        @Override
        public int getItemViewType(int position) {
            // Returns the row type as the view type, which DragCallback reads to tell movable
            // color rows from pinned ones.
            return rows.get(position).type;
        }

        @Override
        @NonNull
        public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Every type inflates the same layout; bind shows or hides the subviews per type, so a
            // recycled holder must reset everything it touches.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.v2_item_color_row, parent, false);
            return new RowHolder(view, touchHelper);
        }

        @Override
        public void onBindViewHolder(@NonNull RowHolder holder, int position) {
            holder.bind(rows.get(position));
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }
    }

    //Holder caches row subviews and drives binding for none/color/add row variants.
    public final class RowHolder extends RecyclerView.ViewHolder {
        @NonNull
        private final List<Integer> a11yActions = new ArrayList<>();

        final TextView name;
        final View tile;
        final View dot;
        final ImageView tileIcon;
        final ImageButton rename;
        final TextView count;
        final ImageView check;
        final ImageView drag;

        public RowHolder(@NonNull View view, @NonNull ItemTouchHelper touchHelper) {
            super(view);
            tile = view.findViewById(R.id.v2_color_tile);
            dot = view.findViewById(R.id.v2_color_dot);
            tileIcon = view.findViewById(R.id.v2_color_tile_icon);
            name = view.findViewById(R.id.v2_color_name);
            rename = view.findViewById(R.id.v2_color_rename);
            count = view.findViewById(R.id.v2_color_count);
            check = view.findViewById(R.id.v2_color_check);
            drag = view.findViewById(R.id.v2_color_drag);
            // Drag starts on touch-down on the handle; returning false lets the event continue to
            // the view as usual.
            drag.setOnTouchListener((v, event) -> {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    touchHelper.startDrag(this);
                }
                return false;
            });
        }

        public void bind(@NonNull Row row) {
            Context context = itemView.getContext();
            // Old actions are removed first because holders are recycled; otherwise move actions
            // would pile up on each bind or stay on a no-color row.
            for (int actionId : a11yActions) {
                ViewCompat.removeAccessibilityAction(itemView, actionId);
                            }
            a11yActions.clear();
            boolean selected;
            switch (row.type) {
                case TYPE_NONE:
                    selected = current == NoteColorPalette.NONE;
                    tint(tile, R.color.v2_note_none_bg);
                    dot.setVisibility(View.GONE);
                    showIcon(R.drawable.v2_ic_no_color, R.color.v2_csheet_muted);
                    name.setText(R.string.v2_color_none);
                    styleName(false, R.color.v2_text_section);
                    rename.setVisibility(View.GONE);
                    count.setVisibility(View.GONE);
                    check.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
                    drag.setVisibility(View.GONE);
                    itemView.setOnClickListener(v -> onNoColorClick(v));
                    break;
                case TYPE_COLOR:
                    // A null color falls back to GREEN so binding never fails; buildRows always
                    // sets a color on color rows.
                    PaletteColor color = row.color != null ? row.color : PaletteColor.GREEN;
                    int key = color.key();
                    selected = current == key;
                    tint(tile, color.bg);
                    dot.setVisibility(View.VISIBLE);
                    tint(dot, color.dot);
                    tileIcon.setVisibility(View.GONE);
                    boolean custom = ColorNames.custom(context, key) != null;
                    name.setText(ColorNames.label(context, key));
                    styleName(custom, custom ? R.color.v2_text : R.color.v2_text_section);
                    rename.setVisibility(View.VISIBLE);
                    rename.setOnClickListener(v -> onRenameClick(color, v));
                    String renameLabel = getString(R.string.v2_color_name_title);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        rename.setTooltipText(renameLabel);
                    }
                    // Example: with a counts array of length 5, key 7 shows 0 notes, and the
                    // plural picks its form from n.
                    int n = key < counts.length ? counts[key] : 0;
                    count.setVisibility(View.VISIBLE);
                    count.setText(getResources().getQuantityString(R.plurals.v2_color_name_count, n, n));
                    check.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
                    drag.setVisibility(View.VISIBLE);
                    itemView.setOnClickListener(v -> onColorClick(color, v));
                    // Move up and move down give screen-reader users the same reordering as the
                    // drag handle. They go through moveBy, which saves the order at once because
                    // no clearView follows.
                    a11yActions.add(ViewCompat.addAccessibilityAction(itemView,
                            getString(R.string.menu_attachment_move_up), (v, arguments) -> onMoveUpAction(v)));
                    a11yActions.add(ViewCompat.addAccessibilityAction(itemView,
                            getString(R.string.menu_attachment_move_down), (v, arguments) -> onMoveDownAction(v)));
                    break;
                case TYPE_ADD:
                    // Add rows use TEAL as the preview color when none is given.
                    PaletteColor base = row.color != null ? row.color : PaletteColor.TEAL;
                    selected = false;
                    tint(tile, base.bg);
                    dot.setVisibility(View.GONE);
                    showIcon(R.drawable.v2_ic_add, base.dot);
                    name.setText(R.string.v2_color_add);
                    styleName(true, R.color.v2_accent);
                    rename.setVisibility(View.GONE);
                    count.setVisibility(View.GONE);
                    check.setVisibility(View.GONE);
                    drag.setVisibility(View.GONE);
                    itemView.setOnClickListener(v -> onAddClick(base, v));
                    break;
                default:
                    selected = false;
                    break;
            }
            // itemView's selected state is also what DragCallback reads to choose the background
            // during and after a drag.
            itemView.setBackgroundColor(selected
                    ? context.getColor(R.color.v2_csheet_current) : Color.TRANSPARENT);
            itemView.setSelected(selected);
            // Screen readers announce the selected row through the state description; null removes
            // it from the others.
            ViewCompat.setStateDescription(itemView, selected ? getString(R.string.v2_home_sort_selected) : null);
        }

        private boolean onMoveUpAction(@NonNull View v) {
            return moveBy(-1);
        }

        private boolean onMoveDownAction(@NonNull View v) {
            return moveBy(1);
        }

        private boolean moveBy(int offset) {
            // NO_POSITION occurs while the holder is detached or between an adapter change and
            // layout; acting then would move the wrong row.
            int from = getBindingAdapterPosition();
            if (adapter == null || from == RecyclerView.NO_POSITION) {
                return false;
            }
            // move applies the bounds and type checks. The first color row (position 1) moving up
            // targets the no-color row and fails; the last row moving down is out of range and
            // fails.
            boolean moved = adapter.move(from, from + offset);
            if (moved) {
                saveOrder();
            }
            return moved;
        }

        private void onColorClick(@NonNull PaletteColor color, @NonNull View v) {
            onColorRow(color);
        }

        private void onRenameClick(@NonNull PaletteColor color, @NonNull View v) {
            // The "sheet" origin is what openRename checks to log and pass the coach event.
            V2ColorSheet.this.openRename(color, "sheet");
        }

        private void onAddClick(@NonNull PaletteColor color, @NonNull View v) {
            onAddRow(color);
        }

        private void onNoColorClick(@NonNull View v) {
            onNoColorRow();
        }

        private void showIcon(@DrawableRes int icon, @ColorRes int tintRes) {
            tileIcon.setVisibility(View.VISIBLE);
            tileIcon.setImageResource(icon);
            // Only the add icon gets a fixed 18dp box (54px at density 3); other icons fill the
            // tile.
            int size = icon == R.drawable.v2_ic_add
                    ? Math.round(18 * getResources().getDisplayMetrics().density)
                    : ViewGroup.LayoutParams.MATCH_PARENT;
            ViewGroup.LayoutParams layoutParams = tileIcon.getLayoutParams();
            layoutParams.width = size;
            layoutParams.height = size;
            tileIcon.setLayoutParams(layoutParams);
            tileIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // The tint replaces the drawable's own colors, so one icon file serves each row color.
            tileIcon.setImageTintList(ColorStateList.valueOf(itemView.getContext().getColor(tintRes)));
        }

        private void styleName(boolean custom, @ColorRes int colorRes) {
            name.setTextColor(itemView.getContext().getColor(colorRes));
            if (custom) {
                // On API 28 and up the font is set as sans-serif at weight 500; older versions use
                // the sans-serif-medium family for the same medium weight.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    name.setTypeface(Typeface.create(Typeface.create("sans-serif", Typeface.NORMAL), 500, false));
                } else {
                    name.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
                }
            } else {
                name.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
            }
        }

        private void tint(@NonNull View target, @ColorRes int colorRes) {
            int color = itemView.getContext().getColor(colorRes);
            // Tints the view's background rather than replacing it, so the shape from the layout
            // stays and only its color changes.
            ViewCompat.setBackgroundTintList(target, ColorStateList.valueOf(color));
        }
    }
}

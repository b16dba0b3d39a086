/*
 * Turns a list of note rows into a home feed of section headers and note rows, or grid cards when
 * grid mode is on, and compares list updates on a background pool shared by all instances.
 * buildItems produces the Item list that callers submit, and getItemViewType maps each Item to a
 * list or grid view type. NoteHolder binds a note's avatar, title, preview, date, checklist slots,
 * reminder and tag, and forwards taps, long presses and swipes to Listener. When only checklist
 * ticks change, the diff sends a payload to bindChecklistChange instead of a full bind: ticked
 * items stay in place for a short beat, slide out in startLeave, and then settle animates the row
 * to its new height. Holders with a running tick animation are tracked in tickAnimating so they
 * can all be stopped at once, while selection, the open-swipe note id and the preview setting are
 * adapter state that holders read whenever they bind.
 */
package com.valrarix.notepad.v2home;
import androidx.recyclerview.widget.AsyncDifferConfig;
import androidx.core.view.ViewCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.DiffUtil;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valrarix.notepad.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;


/**
 * Адаптер домашней ленты: заголовки «Закреплённое» / «Остальное» и строки заметок
 * (в сетке — карточки). Списки сравниваются через {@link #DIFF} на фоновом потоке.
 *
 * <p>Клики, долгие нажатия и свайпы уходят в {@link Listener}.
 */
final class HomeListAdapter extends ListAdapter<HomeListAdapter.Item, RecyclerView.ViewHolder> {

    /** Заголовок «Закреплённое». */
    static final int TYPE_PINNED_LABEL = 1;
    /** Заголовок «Остальное». */
    static final int TYPE_OTHERS_LABEL = 2;
    /** Строка заметки. */
    static final int TYPE_NOTE = 3;
    /** Плитка сетки (карточка). */
    private static final int TYPE_CARD = 4;
    /** В сетке к типу заголовка прибавляется это смещение. */
    private static final int GRID_LABEL_OFFSET = 10;
    /** Сколько пунктов чек-листа показывает строка. */
    private static final int SLOTS = 3;
    /** Сколько пунктов чек-листа показывает карточка сетки. */
    private static final int CARD_SLOTS = 4;
    /**
     * Duration of a full 0-to-1 selection fade; showSelected scales it by the distance left, so
     * fading from alpha 0.5 to 1 takes 60 ms.
     */
    private static final long SELECT_FADE_MS = 120L;
    /**
     * How long freshly ticked items stay still before leaveRunnable fires; each repost restarts
     * this wait.
     */
    private static final long TICK_BEAT_MS = 320L;
    /**
     * Fade-in for slots that show an item the same note did not show before, used only when
     * renderChecklist runs with animate true.
     */
    private static final long TICK_FADE_IN_MS = 150L;
    /**
     * Length of the slide-down-and-fade animation that startLeave runs on leaving slots.
     */
    private static final long TICK_LEAVE_MS = 220L;
    /**
     * Length of the height and position animation that settle runs after a leave.
     */
    private static final long TICK_SETTLE_MS = 220L;

    /**
     * Payload markers are compared by reference in onBindViewHolder, so only these exact instances
     * select the partial bind paths.
     */
    private static final Object PAYLOAD_CHECKLIST = new Object();
    private static final Object PAYLOAD_SELECTION = new Object();
    /**
     * Shared ease curve for the selection fade, slot fade-in, leave and settle animations.
     */
    private static final Interpolator STANDARD = new PathInterpolator(0.4f, 0f, 0.2f, 1f);
    /**
     * Typefaces are created once and reused by bind to switch the title between its medium and
     * regular styles.
     */
    private static final Typeface MEDIUM = Typeface.create("sans-serif-medium", Typeface.NORMAL);
    private static final Typeface REGULAR = Typeface.create("sans-serif", Typeface.NORMAL);

    /**
     * Runs on the background pool given to AsyncDifferConfig, so it reads only the two Items
     * passed in and no adapter state.
     */
    private static final DiffUtil.ItemCallback<Item> DIFF = new DiffUtil.ItemCallback<Item>() {
        @Override
        public boolean areItemsTheSame(Item a, Item b) {
            // A header and a note are never the same item, even at the same position.
            if (a.type != b.type) return false;
            // Notes match by id, so an edited note keeps its view and is updated as a change
            // instead of a removal plus an insertion.
            if (a.row != null && b.row != null) return a.row.id.equals(b.row.id);
            // Reached only when at least one row is null: two headers of the same type match
            // because both rows are null, and a header never matches a note.
            return a.row == b.row;
        }

        // Headers hold nothing besides their type, which areItemsTheSame has already matched, so
        // they always count as unchanged.
        @Override
        public boolean areContentsTheSame(Item a, Item b) {
            if (a.row == null || b.row == null) return true;
            return a.row.sameContent(b.row);
        }

        // A null payload makes RecyclerView call onBindViewHolder with an empty payload list,
        // which falls through to a full bind.
        @Override
        public Object getChangePayload(Item a, Item b) {
            // Поменялись только отметки пунктов — строку не пересобираем, а доигрываем отметку.
            return a.row != null && b.row != null && a.row.onlyChecklistDiffers(b.row)
                    ? PAYLOAD_CHECKLIST : null;
        }
    };

    /**
     * Grid mode changes every view type, which is why setGrid rebinds the whole list.
     */
    private boolean grid;
    /**
     * Read only in NoteHolder.bind: when a different note is bound into a row, its tray opens if
     * its id equals this value.
     */
    private String openNoteId;
    /**
     * Replaced on each setSelection call, never changed in place, so the previous set can be
     * compared with the new one; empty means multi-select is off.
     */
    private Set<String> selected = Collections.emptySet();
    /**
     * When false, previews are hidden for every note except checklists.
     */
    private boolean showPreview = true;
    /** Строки, у которых сейчас идёт анимация отметки пунктов. */
    private final Set<NoteHolder> tickAnimating = new HashSet<>();
    /**
     * Receives every click, long press, item toggle and swipe event from all holders.
     */
    private final Listener listener;

    public HomeListAdapter(Listener listener) {
        // The shared pool replaces AsyncDifferConfig's default executor.
        super(new AsyncDifferConfig.Builder<>(DIFF).setBackgroundThreadExecutor(diffExecutor()).build());
        this.listener = listener;
        // Stable ids must be unique: notes use row.stableId, and headers use the negative of their
        // type, -1 for pinned and -2 for others.
        setHasStableIds(true);
    }

    /**
     * Guards lazy creation of the static pool, so one pool is built even if two adapters are
     * created at once.
     */
    private static final Object DIFF_EXECUTOR_LOCK = new Object();
    /**
     * Static, so every adapter instance submits diffs to the same two-thread pool.
     */
    private static ExecutorService diffExecutor;

    /** Общий фоновый пул для сравнения списков. */
    private static ExecutorService diffExecutor() {
        synchronized (DIFF_EXECUTOR_LOCK) {
            if (diffExecutor == null) {
                // Two threads let two diffs run side by side; further diffs wait in the pool's
                // queue.
                diffExecutor = Executors.newFixedThreadPool(2);
            }
        }
        return diffExecutor;
    }

    /**
     * On API 26 and later the animator framework answers directly; earlier versions read the
     * global duration scale, where 0 means animations are off and a missing setting counts as 1,
     * meaning on.
     */
    public static boolean animatorsEnabled(Context context) {
        if (Build.VERSION.SDK_INT >= 26) {
            return ValueAnimator.areAnimatorsEnabled();
        }
        return Settings.Global.getFloat(context.getContentResolver(), "animator_duration_scale", 1f) != 0f;
    }

    /** Первый видимый символ названия (или текста) заметки — буква для аватара. */
    private static String avatarLetter(HomeNoteRow row) {
        // Falls back to the preview when the title is empty; if both are empty the loop never runs
        // and the result is an empty string.
        String text = row.title.isEmpty() ? row.preview : row.title;
        int codePoint;
        // Steps by code point rather than by char, so an emoji made of a surrogate pair is
        // returned whole.
        for (int i = 0; i < text.length(); i += Character.charCount(codePoint)) {
            codePoint = text.codePointAt(i);
            if (!Character.isWhitespace(codePoint) && !Character.isSpaceChar(codePoint)
                    && Character.getType(codePoint) != Character.FORMAT
                    && Character.getType(codePoint) != Character.CONTROL) {
                // Upper-casing follows the default locale's rules, so the same letter can map
                // differently in different locales.
                return new String(Character.toChars(codePoint)).toUpperCase(Locale.getDefault());
            }
        }
        return "";
    }

    /**
     * Adds headers only when the first row is pinned, so rows are expected with pinned notes
     * first. Example: [P1, P2, U1] gives [pinned header, P1, P2, others header, U1]; [U1, U2]
     * gives the two notes with no headers; [P1] gives a pinned header and P1 only.
     */
    public static List<Item> buildItems(List<HomeNoteRow> rows) {
        // Capacity leaves room for at most two headers.
        ArrayList<Item> items = new ArrayList<>(rows.size() + 2);
        if (!rows.isEmpty() && rows.get(0).pinned) {
            items.add(new Item(TYPE_PINNED_LABEL, null));
            boolean othersAdded = false;
            for (HomeNoteRow row : rows) {
                // The others header is inserted once, right before the first unpinned row; any
                // later pinned row still lands below it.
                if (!row.pinned && !othersAdded) {
                    items.add(new Item(TYPE_OTHERS_LABEL, null));
                    othersAdded = true;
                }
                items.add(new Item(TYPE_NOTE, row));
            }
        } else {
            for (HomeNoteRow row : rows) {
                items.add(new Item(TYPE_NOTE, row));
            }
        }
        return items;
    }

    /**
     * The lock check comes first, so a locked checklist or reminder shows the lock icon.
     */
    private static int iconRes(HomeNoteRow row) {
        if (row.locked) {
            return R.drawable.v2_ic_lock;
        }
        HomeNoteRow.Kind kind = row.kind;
        if (kind == HomeNoteRow.Kind.CHECKLIST) {
            return R.drawable.v2_ic_checklist;
        }
        if (kind == HomeNoteRow.Kind.REMINDER) {
            return R.drawable.v2_ic_bell;
        }
        return R.drawable.v2_ic_note;
    }

    /**
     * Calls setLayoutParams, which requests a new layout, only when the margin really changes;
     * views without margin params are left as they are.
     */
    private static void setTopMargin(View view, int topMargin) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) lp;
            if (params.topMargin != topMargin) {
                params.topMargin = topMargin;
                view.setLayoutParams(lp);
            }
        }
    }

    /**
     * Converts scaled pixels to whole pixels at the current display density and font scale,
     * rounding to the nearest pixel.
     */
    private static int sp(Context context, float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value,
                context.getResources().getDisplayMetrics()));
    }

    /**
     * Returns 0 for views whose layout params carry no margins.
     */
    private static int topMargin(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            return ((ViewGroup.MarginLayoutParams) lp).topMargin;
        }
        return 0;
    }

    /**
     * Iterates over a copy because stopTickAnimation removes each holder from tickAnimating;
     * passing false stops the motion without redrawing the checklist.
     */
    public void cancelTickAnimations() {
        List<NoteHolder> holders = new ArrayList<>(tickAnimating);
        for (NoteHolder holder : holders) {
            holder.stopTickAnimation(false);
        }
        tickAnimating.clear();
    }

    @Override
    public long getItemId(int position) {
        // Headers get -1 and -2 and notes get their row's stable id; see Item.stableId.
        return getItem(position).stableId();
    }

    @Override
    public int getItemViewType(int position) {
        // List mode uses the raw types 1 to 3, while grid mode maps notes to 4 and headers to 11
        // and 12, so onCreateViewHolder can tell grid headers by viewType greater than 10.
        int type = getItem(position).type;
        if (!grid) {
            return type;
        }
        if (type == TYPE_NOTE) {
            return TYPE_CARD;
        }
        return type + GRID_LABEL_OFFSET;
    }

    public boolean isGrid() {
        return grid;
    }

    /**
     * False for headers and for positions out of range, since rowAt returns null for both.
     */
    public boolean isPinnedNoteAt(int position) {
        HomeNoteRow row = rowAt(position);
        return row != null && row.pinned;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // Partial bind is attempted only for note holders that received payloads; everything else
        // goes through a full bind.
        if (holder instanceof NoteHolder && !payloads.isEmpty()) {
            NoteHolder noteHolder = (NoteHolder) holder;
            HomeNoteRow row = getItem(position).row;
            // Header positions have no row and nothing to update.
            if (row == null) {
                return;
            }
            // Any payload other than the two markers forces a full bind, and the remaining
            // payloads are ignored.
            for (Object payload : payloads) {
                if (payload != PAYLOAD_CHECKLIST && payload != PAYLOAD_SELECTION) {
                    noteHolder.bind(row);
                    return;
                }
            }
            // boundRow is refreshed even without a full bind, so click handlers and swipe
            // callbacks act on the newest row data.
            noteHolder.boundRow = row;
            if (payloads.contains(PAYLOAD_CHECKLIST)) {
                noteHolder.bindChecklistChange(row);
            }
            // Selection is re-applied on every partial bind, but it animates only when a selection
            // payload is present.
            noteHolder.showSelected(selected.contains(row.id), payloads.contains(PAYLOAD_SELECTION));
            return;
        }
        // Empty payloads and non-note holders take the full bind path.
        onBindViewHolder(holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // List rows use the note layout with a swipe tray; grid cards use the card layout.
        if (viewType == TYPE_NOTE) {
            return new NoteHolder(inflater.inflate(R.layout.v2_item_home_note, parent, false), false);
        }
        if (viewType == TYPE_CARD) {
            return new NoteHolder(inflater.inflate(R.layout.v2_item_home_card, parent, false), true);
        }
        // Both header kinds share one layout; their text, colour and pin icon are set here once,
        // because the view type fixes which header a holder is and onBindViewHolder never touches
        // headers.
        TextView label = (TextView) inflater.inflate(R.layout.v2_item_home_section, parent, false);
        Context context = parent.getContext();
        // Grid header view types carry the offset; removing it lets the pinned/others check below
        // work for both modes.
        if (viewType > GRID_LABEL_OFFSET) {
            viewType -= GRID_LABEL_OFFSET;
            // В сетке заголовок раздела растягивается на все колонки.
            int side = context.getResources().getDimensionPixelSize(R.dimen.v2_grid_side_padding);
            label.setPaddingRelative(side, label.getPaddingTop(), side, label.getPaddingBottom());
            ViewGroup.LayoutParams lp = label.getLayoutParams();
            StaggeredGridLayoutManager.LayoutParams spanParams;
            // setFullSpan needs StaggeredGridLayoutManager's own params class; params of any other
            // class are copied into a new instance of it.
            if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                spanParams = (StaggeredGridLayoutManager.LayoutParams) lp;
            } else {
                spanParams = new StaggeredGridLayoutManager.LayoutParams(lp);
            }
            spanParams.setFullSpan(true);
            label.setLayoutParams(spanParams);
        }
        // Only the pinned header gets an icon and a tinted colour; the others header is plain
        // text.
        if (viewType == TYPE_PINNED_LABEL) {
            label.setText(R.string.v2_home_pinned);
            label.setTextColor(context.getColor(R.color.v2_pinned_label));
            label.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    ContextCompat.getDrawable(context, R.drawable.v2_ic_pin_small), null, null, null);
            label.setCompoundDrawableTintList(ColorStateList.valueOf(context.getColor(R.color.v2_pinned_label)));
        } else {
            label.setText(R.string.v2_home_others);
            label.setTextColor(context.getColor(R.color.v2_text_section));
        }
        // Headers need no binding state, so a plain anonymous ViewHolder is enough.
        return new RecyclerView.ViewHolder(label) {};
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        // Detach passes true, so if a tick animation was in progress the checklist is redrawn in
        // its final state and does not come back half-moved.
        if (holder instanceof NoteHolder) {
            ((NoteHolder) holder).stopTickAnimation(true);
        }
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Recycling resets everything a later bind could inherit: tick animations, a running
        // selection fade and an open swipe tray, which snaps shut.
        if (holder instanceof NoteHolder) {
            NoteHolder noteHolder = (NoteHolder) holder;
            noteHolder.stopTickAnimation(false);
            noteHolder.endSelectFade();
            SwipeRevealLayout swipe = noteHolder.swipe;
            if (swipe != null) {
                swipe.snap(false);
            }
        }
        super.onViewRecycled(holder);
    }

    /**
     * Linear scan over the current list; returns -1 when no note has this id, and noteId must not
     * be null because equals is called on it.
     */
    public int positionOf(String noteId) {
        for (int i = 0; i < getItemCount(); i++) {
            HomeNoteRow row = getItem(i).row;
            if (row != null && noteId.equals(row.id)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns null for headers and for positions outside the current list.
     */
    public HomeNoteRow rowAt(int position) {
        if (position >= 0 && position < getItemCount()) {
            return getItem(position).row;
        }
        return null;
    }

    /**
     * Does nothing if the mode is unchanged; otherwise every view type changes, so the whole list
     * is rebound.
     */
    public void setGrid(boolean grid) {
        if (this.grid != grid) {
            this.grid = grid;
            notifyDataSetChanged();
        }
    }

    /**
     * Sends no notification; the value takes effect the next time bind moves a different note into
     * a row.
     */
    public void setOpenNoteId(String openNoteId) {
        this.openNoteId = openNoteId;
    }

    /**
     * Copies the caller's set and notifies only rows whose membership flipped, with the selection
     * payload so only the avatar/check fade runs. Example: previous {a, b}, new {b, c} notifies
     * rows a and c and leaves b alone.
     */
    public void setSelection(Set<String> selection) {
        Set<String> previous = this.selected;
        this.selected = new HashSet<>(selection);
        for (int i = 0; i < getItemCount(); i++) {
            HomeNoteRow row = getItem(i).row;
            if (row != null && previous.contains(row.id) != this.selected.contains(row.id)) {
                notifyItemChanged(i, PAYLOAD_SELECTION);
            }
        }
    }

    /**
     * A change sends no payload, so every row gets a full bind and re-applies the preview rules.
     */
    public void setShowPreview(boolean showPreview) {
        if (this.showPreview != showPreview) {
            this.showPreview = showPreview;
            notifyItemRangeChanged(0, getItemCount());
        }
    }

    /**
     * Looks only at attached children and matches on the bound row rather than adapter position;
     * returns null for a row that is off screen or a grid card, which has no swipe layout.
     */
    public SwipeRevealLayout swipeFor(RecyclerView list, String noteId) {
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
            if (holder instanceof NoteHolder) {
                NoteHolder noteHolder = (NoteHolder) holder;
                if (noteHolder.swipe != null) {
                    HomeNoteRow boundRow = noteHolder.boundRow;
                    if (boundRow != null && noteId.equals(boundRow.id)) {
                        return noteHolder.swipe;
                    }
                }
            }
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header holders need nothing here, because onCreateViewHolder already configured them.
        if (holder instanceof NoteHolder) {
            HomeNoteRow row = getItem(position).row;
            if (row != null) {
                ((NoteHolder) holder).bind(row);
            }
        }
    }

    /**
     * Implemented by the screen that hosts the list; every callback receives the row bound at the
     * time of the event.
     */
    public interface Listener {
        void onNoteClick(HomeNoteRow row);
        /** Длинное нажатие на саму строку — тот же вход в мультивыбор, что и на галочку. */
        void onNoteLongClick(HomeNoteRow row);
        /** Тап по пункту чек-листа прямо в строке — отметить/снять, не открывая заметку. */
        void onItemToggle(HomeNoteRow row, HomeNoteRow.CheckItem item);

        void onSwipeStarted(HomeNoteRow row);

        void onSwipeOpened(HomeNoteRow row);

        void onSwipeClosed(HomeNoteRow row);

        void onSwipeAction(HomeNoteRow row, SwipeAction action);

        /**
         * Checked together with the holder's own conditions (a bound row, list mode, not a card)
         * before a swipe may begin.
         */
        boolean canSwipe();
    }

    /** Элемент ленты: заголовок либо строка заметки. */
    public static final class Item {
        /**
         * One of TYPE_PINNED_LABEL, TYPE_OTHERS_LABEL or TYPE_NOTE; grid view types are derived
         * from it in getItemViewType.
         */
        final int type;
        /** {@code null} для заголовков. */
        final HomeNoteRow row;

        private Item(int type, HomeNoteRow row) {
            this.type = type;
            this.row = row;
        }

        /**
         * Example: the pinned header gives -1, the others header -2, and a note gives its row's
         * stable id.
         */
        public long stableId() {
            return row != null ? row.stableId : -type;
        }
    }

    /**
     * Declared as an inner class, so it reads adapter state (selected, grid, openNoteId, listener,
     * tickAnimating) directly. One class serves both list rows and grid cards, and fields for
     * views a layout lacks are null.
     */
    public final class NoteHolder extends RecyclerView.ViewHolder {

        /** Заметка, показанная в строке сейчас. */
        HomeNoteRow boundRow;
        /**
         * Non-null only while startLeave's animation runs; startLeave returns early while it is
         * set, and bindChecklistChange checks it to decide between recolouring and cancelling.
         */
        ValueAnimator leaveAnimator;
        /**
         * The running selection fade, kept so endSelectFade can cancel it before a new fade or on
         * recycle.
         */
        ValueAnimator selectFade;
        /**
         * The running settle animation; it must be cancelled before a new render, because its end
         * listener restores the row's original height.
         */
        ValueAnimator settleAnimator;
        /** Чьи пункты сейчас нарисованы. */
        String shownNoteId;
        /**
         * Items currently drawn in the slots, in slot order, so slot i shows shownItems.get(i);
         * clicks and accessibility read it.
         */
        List<HomeNoteRow.CheckItem> shownItems = Collections.emptyList();
        /** Только что отмеченные пункты, которые ещё стоят на месте, прежде чем уехать. */
        final Map<Integer, HomeNoteRow.CheckItem> beating = new LinkedHashMap<>();
        /** Пункты, которые сейчас уезжают из строки. */
        final Set<Integer> leaving = new HashSet<>();
        /**
         * Views whose translation or alpha settle changed, so they can be restored when settle
         * ends or when tick animation stops.
         */
        final List<View> settleViews = new ArrayList<>();
        /**
         * A single instance, so removeCallbacks can cancel the pending beat before a new one is
         * posted.
         */
        final Runnable leaveRunnable = this::startLeave;
        /** {@code true} для карточки сетки — в ней свой набор полей и нет свайпа. */
        final boolean card;
        /** {@code null} для карточки сетки. */
        final SwipeRevealLayout swipe;
        /**
         * The view that takes clicks, long presses, activated state and row accessibility actions:
         * the swipe layout's row content, or the whole item view for a card.
         */
        final View fg;
        /** Число рядов — у строки три, у карточки четыре. */
        final int slotCount;
        /**
         * Parallel arrays indexed by slot; index i of each refers to the same checklist row.
         */
        final View[] slots;
        final View[] boxes;
        final ImageView[] ticks;
        final TextView[] slotTexts;
        final View avatar;
        final TextView letter;
        final ImageView selectCheck;
        final TextView date;
        final ViewGroup head;
        final ViewGroup allDoneLine;
        final ViewGroup.LayoutParams dateHeadParams;
        final LinearLayout.LayoutParams dateLineParams;
        final View header;
        final ImageView icon;
        final TextView title;
        final TextView preview;
        final TextView locked;
        final View itemsBox;
        /**
         * Top margin of the items block from the layout, read before placeDate can set it to 0.
         */
        final int itemsTopMargin;
        final TextView footer;
        final TextView allDone;
        final int allDoneTopMargin;
        final TextView reminder;
        final TextView tag;
        /**
         * Top margins of the card root's children from the layout, by child index; null for list
         * rows.
         */
        final int[] cardTopMargins;

        /**
         * The card flag decides the slot count, the card-only margin setup and, through the root
         * view type, whether a swipe tray exists.
         */
        public NoteHolder(View v, boolean card) {
            super(v);
            this.card = card;
            // A swipe tray exists only when the root of the inflated layout is a
            // SwipeRevealLayout.
            swipe = v instanceof SwipeRevealLayout ? (SwipeRevealLayout) v : null;
            fg = swipe != null ? swipe.getRowContent() : v;

            // Example: a list row uses 3 slots and a card uses 4, which sizes all four slot
            // arrays.
            slotCount = card ? CARD_SLOTS : SLOTS;
            slots = new View[slotCount];
            boxes = new View[slotCount];
            ticks = new ImageView[slotCount];
            slotTexts = new TextView[slotCount];

            avatar = v.findViewById(R.id.v2_row_avatar);
            letter = v.findViewById(R.id.v2_row_letter);
            selectCheck = v.findViewById(R.id.v2_row_select_check);
            date = v.findViewById(R.id.v2_row_date);
            head = v.findViewById(R.id.v2_row_head);
            allDoneLine = v.findViewById(R.id.v2_row_all_done_line);
            if (date != null) {
                // Дата стоит либо в шапке строки, либо в первом пункте / строке «всё готово» —
                // параметры для обоих мест готовим заранее.
                dateHeadParams = date.getLayoutParams();
                dateLineParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The 8 dp start margin separates the date from the item text or the all-done text
                // when the date sits in a line.
                int gapPx = Math.round(TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 8, v.getResources().getDisplayMetrics()));
                dateLineParams.setMarginStart(gapPx);
            } else {
                dateHeadParams = null;
                dateLineParams = null;
            }
            header = v.findViewById(R.id.v2_card_header);
            icon = v.findViewById(R.id.v2_row_icon);
            title = v.findViewById(R.id.v2_row_title);
            preview = v.findViewById(R.id.v2_row_preview);
            locked = v.findViewById(R.id.v2_row_locked);
            itemsBox = v.findViewById(R.id.v2_row_items);
            // Отступ блока пунктов из макета — placeDate() возвращает его, когда дата уходит из пункта.
            itemsTopMargin = topMargin(itemsBox);
            // Four ids are listed; list rows read only the first three, because the loop stops at
            // slotCount.
            int[] slotIds = {R.id.v2_row_item_0, R.id.v2_row_item_1,
                    R.id.v2_row_item_2, R.id.v2_row_item_3};
            for (int i = 0; i < slotCount; i++) {
                slots[i] = v.findViewById(slotIds[i]);
                // Each slot must contain a box, tick and text view, since listeners are attached
                // to them without null checks.
                boxes[i] = slots[i].findViewById(R.id.v2_check_box);
                ticks[i] = slots[i].findViewById(R.id.v2_check_tick);
                slotTexts[i] = slots[i].findViewById(R.id.v2_check_text);

                // Copied to an effectively final local so each lambda captures its own slot index.
                final int slot = i;
                // One Runnable serves both a tap on the box and the accessibility click, so both
                // paths behave the same.
                Runnable tick = () -> onSlotClick(slot);
                boxes[i].setOnClickListener(c -> tick.run());
                // A long press on a box closes an open tray and starts multi-select, like a long
                // press on the row itself.
                boxes[i].setOnLongClickListener(view -> {
                    closeIfOpen();
                    if (boundRow != null) listener.onNoteLongClick(boundRow);
                    return true;
                });
                // The touch area is recalculated on each layout of the slot; see growBoxTouchArea.
                growBoxTouchArea(slots[i], boxes[i], slotTexts[i]);

                // Для TalkBack пункт — флажок; двойное касание отмечает его так же, как тап по квадрату.
                ViewCompat.setAccessibilityDelegate(slots[i], new AccessibilityDelegateCompat() {
                    @Override
                    public void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfoCompat info) {
                        super.onInitializeAccessibilityNodeInfo(view, info);
                        // Reporting the class as CheckBox lets accessibility services announce the
                        // slot as a checkbox.
                        info.setClassName("android.widget.CheckBox");
                        AccessibilityNodeInfo node = info.unwrap();
                        node.setCheckable(true);
                        List<HomeNoteRow.CheckItem> items = shownItems;
                        // Reads shownItems when queried, so it follows the latest render; a slot
                        // without an item reports unchecked.
                        node.setChecked(slot < items.size() && items.get(slot).checked);
                        node.setClickable(true);
                        // Exposes long click, so multi-select can also be started from a slot with
                        // accessibility services.
                        info.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_LONG_CLICK);
                    }

                    @Override
                    public boolean performAccessibilityAction(
                            View view, int action, Bundle args) {
                        // Only the click action is intercepted; every other action gets the
                        // default handling.
                        if (action == AccessibilityNodeInfo.ACTION_CLICK) {
                            tick.run();
                            return true;
                        }
                        return super.performAccessibilityAction(view, action, args);
                    }
                });
            }
            footer = v.findViewById(R.id.v2_row_check_footer);
            allDone = v.findViewById(R.id.v2_row_all_done);
            // Layout top margin of the all-done line, restored by placeDate when the date leaves
            // that line.
            allDoneTopMargin = allDoneLine != null ? topMargin(allDoneLine) : 0;
            reminder = v.findViewById(R.id.v2_row_reminder);
            tag = v.findViewById(R.id.v2_row_tag);

            if (card) {
                // Cards use a fixed 22 sp title line height.
                TextViewCompat.setLineHeight(title, sp(v.getContext(), 22));
                // Верхние отступы детей карточки из макета: первый видимый ребёнок получает 0.
                ViewGroup carded = (ViewGroup) v;
                cardTopMargins = new int[carded.getChildCount()];
                for (int i = 0; i < cardTopMargins.length; i++) {
                    cardTopMargins[i] = topMargin(carded.getChildAt(i));
                }
            } else {
                cardTopMargins = null;
            }

            // When a tray is open, a tap only closes it and does not open the note.
            fg.setOnClickListener(c -> {
                if (!closeIfOpen() && boundRow != null) listener.onNoteClick(boundRow);
            });
            // A long press is always consumed; an open tray is closed before multi-select is
            // entered.
            fg.setOnLongClickListener(c -> {
                closeIfOpen();
                if (boundRow != null) listener.onNoteLongClick(boundRow);
                return true;
            });

            // Пока идёт мультивыбор, TalkBack сообщает, выбрана ли строка.
            ViewCompat.setAccessibilityDelegate(fg,
                    new AccessibilityDelegateCompat() {
                        @Override
                        public void onInitializeAccessibilityNodeInfo(
                                View view, AccessibilityNodeInfoCompat info) {
                            super.onInitializeAccessibilityNodeInfo(view, info);
                            // Selection is reported only during multi-select, so outside it
                            // accessibility services do not announce every row as not selected.
                            if (boundRow != null && !selected.isEmpty()) {
                                boolean selHere = selected.contains(boundRow.id);
                                info.setSelected(selHere);
                            }
                        }
                    });

            if (swipe != null) {
                // Cards have no swipe layout, so they get neither tray listeners nor the row
                // accessibility actions.
                setUpSwipe(swipe, v);
            }
        }

        /** Расширяет зону касания квадрата на всю высоту ряда и на отступ текста по бокам. */
        private void growBoxTouchArea(
                View anchor, View boxParent, View text) {
            // The text's start margin is the gap between box and text; the touch area grows by
            // that width on both sides of the box.
            ViewGroup.LayoutParams lp = text.getLayoutParams();
            int overlap = lp instanceof ViewGroup.MarginLayoutParams
                    ? ((ViewGroup.MarginLayoutParams) lp).getMarginStart() : 0;
            // Rebuilt on each layout change, because the box's position is known only after
            // layout.
            anchor.addOnLayoutChangeListener((view, l, t, r, b,
                                              oldL, oldT, oldR, oldB) -> {
                // Spans the full slot height. Example: a box from x 16 to 40 with a 12 px text
                // margin gives a touch rect from 4 to 52.
                Rect rect = new Rect(boxParent.getLeft() - overlap, 0,
                        boxParent.getRight() + overlap, view.getHeight());
                view.setTouchDelegate(new TouchDelegate(rect, boxParent));
            });
        }

        /**
         * An open tray swallows the tap; otherwise an item toggles only outside multi-select and
         * only when the slot shows an item, and all other slot taps act like a tap on the row.
         */
        private void onSlotClick(int slotIndex) {
            if (!closeIfOpen()) {
                HomeNoteRow boundRow = this.boundRow;
                List<HomeNoteRow.CheckItem> shownItems = this.shownItems;
                // During multi-select, and for slots with no item, the tap falls through to
                // onNoteClick.
                if (boundRow != null
                        && slotIndex < shownItems.size()
                        && !selected.contains(boundRow.id)
                        && selected.isEmpty()) {
                    listener.onItemToggle(boundRow, shownItems.get(slotIndex));
                    return;
                }
                if (boundRow != null) {
                    listener.onNoteClick(boundRow);
                }
            }
        }

        /**
         * Exposes each tray action as a custom accessibility action on the row, so it works
         * without swiping; returns false when no row is bound.
         */
        private void addRowAction(String label, SwipeAction action) {
            ViewCompat.addAccessibilityAction(fg, label,
                    (view, arguments) -> {
                        // Returning false tells the accessibility service the action did nothing.
                        if (boundRow == null) return false;
                        listener.onSwipeAction(boundRow, action);
                        return true;
                    });
        }

        /**
         * Must run after every visibility decision in bind: a row showing only its title and date
         * gets the single-line padding.
         */
        private void applyRowSpacing() {
            boolean single = !shows(preview) && !shows(locked) && !shows(itemsBox)
                    && !shows(footer) && !shows(allDoneLine)
                    && !shows(reminder) && !shows(tag);
            // Example: a plain note with no preview, reminder or tag uses the single-line padding;
            // adding a tag switches it back to the normal padding.
            int resId = single ? R.dimen.v2_home_row_padding_single : R.dimen.v2_home_row_padding;
            int padding = fg.getResources().getDimensionPixelSize(resId);
            // Skips setPaddingRelative when nothing changes, avoiding an extra layout request.
            if (fg.getPaddingTop() == padding && fg.getPaddingBottom() == padding) return;
            fg.setPaddingRelative(fg.getPaddingStart(), padding,
                    fg.getPaddingEnd(), padding);
        }

        /** Кружок аватара и галочка выбора на его месте: 0 — аватар, 1 — галочка. */
        private void applySelectFade(float fraction) {
            if (selectCheck == null || avatar == null) return;
            // At 0 the check is GONE, so it takes no space and no touches.
            selectCheck.setVisibility(fraction > 0f ? View.VISIBLE : View.GONE);
            selectCheck.setAlpha(fraction);
            float rest = 1f - fraction;
            icon.setAlpha(rest);
            if (letter != null) {
                letter.setAlpha(rest);
            }
            Drawable background = avatar.getBackground();
            if (background != null) {
                // mutate() gives this view its own drawable state, so the alpha does not leak to
                // other views that share the background.
                background.mutate().setAlpha(Math.round(rest * 255f));
            }
        }

        private void bindAvatar(HomeNoteRow row, Context ctx) {
            // A null palette id means the note has no colour: the avatar gets the no-colour
            // background and the matching content colour.
            String id = NoteColorPalette.id(row.colorKey);
            boolean colored = id != null;
            if (avatar != null) {
                int avatarBg = colored ? NoteColorPalette.fg(row.colorKey) : R.color.v2_avatar_none_bg;
                ViewCompat.setBackgroundTintList(avatar, ColorStateList.valueOf(ctx.getColor(avatarBg)));
            }
            int on = ctx.getColor(colored ? R.color.v2_chip_color_on_fg : R.color.v2_avatar_none_on);
            // Заблокированные заметки и чек-листы показывают иконку, остальные — первую букву.
            String ch = row.locked || row.isChecklist()
                    ? "" : avatarLetter(row);
            if (letter != null) {
                letter.setText(ch);
                letter.setTextColor(on);
                letter.setVisibility(ch.isEmpty() ? View.GONE : View.VISIBLE);
            }
            // The icon shows exactly when the letter is empty, including text that has no visible
            // character at all.
            icon.setVisibility(ch.isEmpty() ? View.VISIBLE : View.GONE);
            icon.setImageResource(iconRes(row));
            icon.setImageTintList(ColorStateList.valueOf(on));
        }

        /**
         * Кладёт дату в шапку строки либо, у чек-листа без названия и текста, в первый пункт
         * или в строку «всё готово».
         */
        private void placeDate(HomeNoteRow row) {
            // Only list rows move the date; cards, and layouts without a date or head, skip this.
            if (card || date == null || head == null
                    || dateHeadParams == null || dateLineParams == null) return;

            ViewGroup into = head;
            // The date moves only for unlocked checklists with no title and no preview. It goes
            // into slot 0 when the first slot is showing, into the all-done line when that is
            // visible, and otherwise stays in the head.
            if (row.isChecklist() && !row.locked
                    && row.title.isEmpty() && row.preview.isEmpty()) {
                if (itemsBox.getVisibility() == View.VISIBLE
                        && slots[0].getVisibility() == View.VISIBLE) {
                    into = (ViewGroup) slots[0];
                } else if (allDoneLine != null && allDoneLine.getVisibility() == View.VISIBLE) {
                    into = allDoneLine;
                }
            }

            // The head is hidden when the date leaves it; in that case bind has left the title
            // blank, so the head would show nothing useful.
            head.setVisibility(into == head ? View.VISIBLE : View.GONE);
            // The date is re-parented only when its target changes, and it is removed from its old
            // parent first, because a view can have only one parent.
            if (date.getParent() != into) {
                ViewParent old = date.getParent();
                if (old instanceof ViewGroup) {
                    ((ViewGroup) old).removeView(date);
                }
                into.addView(date, into == head ? dateHeadParams : dateLineParams);
            }
            // Когда дата стоит в строке, та уже занимает место шапки — свой отступ не нужен.
            setTopMargin(itemsBox, into == slots[0] ? 0 : itemsTopMargin);
            if (allDoneLine != null) {
                setTopMargin(allDoneLine, into == allDoneLine ? 0 : allDoneTopMargin);
            }
        }

        /**
         * Full bind path: no fade-in, because a new bind has no earlier slots to compare against.
         */
        public void bindChecklist(HomeNoteRow row) {
            renderChecklist(row, false);
        }

        /**
         * @param animate плавно проявить пункты, которых в этой строке раньше не было.
         */
        private void renderChecklist(HomeNoteRow row, boolean animate) {
            // Order matters: placeDate reads the slot and all-done visibilities that
            // bindChecklistParts just set.
            bindChecklistParts(row, animate);
            placeDate(row);
        }

        private void bindChecklistParts(HomeNoteRow row, boolean animate) {
            // Sets every slot and the items block, footer and all-done views for the row;
            // placeDate then reads their visibility.
            Context ctx = itemView.getContext();

            // Какие пункты уже были показаны в этой же заметке — чтобы проявить только новые.
            HashSet<Integer> prevShown = new HashSet<>();
            // Previous items are remembered only when the same note is drawn again; for a
            // different note prevShown stays empty, which also turns off the fade-in.
            if (row.id.equals(shownNoteId)) {
                for (HomeNoteRow.CheckItem it : shownItems) prevShown.add(it.index);
            }
            shownNoteId = row.id;

            // Non-checklists, locked notes and pending checklists hide every checklist part;
            // emptying shownItems makes slot taps fall through to opening the note.
            if (!row.isChecklist() || row.locked || row.checkPending) {
                shownItems = Collections.emptyList();
                itemsBox.setVisibility(View.GONE);
                footer.setVisibility(View.GONE);
                setAllDoneVisibility(View.GONE);
                fixCardFirstMargin();
                return;
            }
            SlotColors colors = new SlotColors(ctx, row, card);
            List<HomeNoteRow.CheckItem> items = displayItems(row);
            // Пункты, что ещё доигрывают отметку, в «выполнено» пока не считаем.
            int done = Math.max(0, row.checkDone - beating.size());
            int remaining = Math.max(0, row.checkTotal - done);
            // Пока идёт отметка, держим место под пункты, которые займут освободившиеся ряды.
            int phantom = beating.isEmpty() && !hasPendingTick(row) ? 0 : Math.max(0,
                    Math.min(slotCount, remaining) - items.size());
            for (int i = 0; i < slotCount; i++) {
                if (i < items.size()) {
                    HomeNoteRow.CheckItem item = items.get(i);
                    slots[i].setVisibility(View.VISIBLE);
                    slotTexts[i].setText(item.text);
                    bindSlotMarks(i, item, colors);
                    // Новый в этой строке пункт проявляется, а не возникает сразу.
                    if (animate && !prevShown.isEmpty() && !prevShown.contains(item.index)) {
                        // Only an item that was not in this note's previous render fades in; items
                        // already shown keep full alpha.
                        slots[i].setAlpha(0f);
                        slots[i].animate().alpha(1f).setDuration(TICK_FADE_IN_MS)
                                .setInterpolator(STANDARD);
                    }
                } else {
                    int phantomShift = items.size() + phantom;
                    if (i < phantomShift) {
                        // INVISIBLE, не GONE: ряд держит место под пункт, которого ещё нет.
                        slots[i].setVisibility(View.INVISIBLE);
                    } else {
                        slots[i].setVisibility(View.GONE);
                    }
                }
            }
            // The unmodifiable list gives click handlers and the accessibility delegate a stable
            // snapshot of the render.
            shownItems = Collections.unmodifiableList(items);
            // Phantom slots alone keep the items block visible, so its space does not collapse in
            // the middle of a tick.
            itemsBox.setVisibility(items.size() + phantom > 0 ? View.VISIBLE : View.GONE);
            // Example: 4 of 4 done with nothing beating hides the footer and shows the all-done
            // line; while one item still beats, done is 3 and this branch is skipped.
            if (row.checkTotal > 0 && done >= row.checkTotal) {
                footer.setVisibility(View.GONE);
                allDone.setText(ctx.getResources().getQuantityString(R.plurals.v2_home_all_done,
                        row.checkTotal, row.checkTotal));
                allDone.setTextColor(colors.fg);
                allDone.setCompoundDrawableTintList(ColorStateList.valueOf(colors.fg));
                setAllDoneVisibility(View.VISIBLE);
                fixCardFirstMargin();
                return;
            }
            setAllDoneVisibility(View.GONE);
            // Hidden open items not covered by a phantom slot. Example: 7 remaining, 3 shown and
            // no phantom gives a "more" count of 4.
            int more = Math.max(0, remaining - items.size() - phantom);
            // No footer when no items are hidden and none are done.
            if (more == 0 && done == 0) {
                footer.setVisibility(View.GONE);
                fixCardFirstMargin();
                return;
            }
            StringBuilder sb = new StringBuilder();
            if (more > 0) {
                sb.append(ctx.getResources()
                        .getQuantityString(R.plurals.v2_home_more_items, more, more));
            }
            if (done > 0) {
                // When both parts are present they are joined with a spaced middle dot.
                if (sb.length() > 0) sb.append(" \u00b7 ");
                sb.append(ctx.getString(R.string.v2_home_done_of, done, row.checkTotal));
            }
            footer.setText(sb);
            footer.setVisibility(View.VISIBLE);
            fixCardFirstMargin();
        }

        /**
         * Redraws one slot's check state; the strike-through is toggled by its paint flag bit
         * alone, so the text's other paint flags stay as they are.
         */
        private void bindSlotMarks(int slot, HomeNoteRow.CheckItem item, SlotColors colors) {
            ViewCompat.setBackgroundTintList(boxes[slot], ColorStateList.valueOf(item.checked ? colors.fg : colors.box));
            ticks[slot].setVisibility(item.checked ? View.VISIBLE : View.INVISIBLE);
            ticks[slot].setImageTintList(ColorStateList.valueOf(colors.tick));
            slotTexts[slot].setTextColor(item.checked ? colors.muted : colors.text);
            // Reads the current flags first, so only the strike-through bit changes.
            int flags = slotTexts[slot].getPaintFlags();
            slotTexts[slot].setPaintFlags(item.checked
                    ? flags | Paint.STRIKE_THRU_TEXT_FLAG : flags & ~Paint.STRIKE_THRU_TEXT_FLAG);
        }

        /**
         * Recolours the slots that are already showing without changing their text or visibility;
         * used while a leave animation moves the same slots.
         */
        private void refreshSlotMarks(HomeNoteRow row) {
            SlotColors colors = new SlotColors(itemView.getContext(), row, card);
            for (int i = 0; i < shownItems.size() && i < slotCount; i++) {
                bindSlotMarks(i, shownItems.get(i), colors);
            }
        }

        /**
         * A null view counts as hidden, because some layouts lack some of these views.
         */
        private boolean shows(View v) {
            return v != null && v.getVisibility() == View.VISIBLE;
        }

        /**
         * True only for an item currently shown unchecked; an item that is not on screen returns
         * false, so ticking it does not start a beat.
         */
        private boolean isShownOpen(int idx) {
            for (HomeNoteRow.CheckItem it : shownItems) {
                if (it.index == idx) return !it.checked;
            }
            return false;
        }

        /** Есть ли среди открытых пунктов уже отмеченный, но ещё не ушедший. */
        private boolean hasPendingTick(HomeNoteRow row) {
            // A checked entry still among the open items means a tick has arrived but the item has
            // not left yet.
            for (HomeNoteRow.CheckItem it : row.openItems) {
                if (it.checked) return true;
            }
            return false;
        }

        private void bindReminder(HomeNoteRow row) {
            Context ctx = itemView.getContext();
            // Locked notes and notes without a reminder never show the chip.
            if (row.locked || row.reminderState == HomeNoteRow.ReminderState.NONE) {
                reminder.setVisibility(View.GONE);
                return;
            }
            int bg, fgColor, iconRes;
            // OVERDUE and DONE get their own colours and icons; every other state uses the
            // upcoming style.
            switch (row.reminderState) {
                case OVERDUE:
                    bg = R.color.v2_rem_overdue_bg;
                    fgColor = R.color.v2_rem_overdue_fg;
                    iconRes = R.drawable.v2_ic_clock_small;
                    break;
                case DONE:
                    bg = R.color.v2_rem_done_bg;
                    fgColor = R.color.v2_rem_done_fg;
                    iconRes = R.drawable.v2_ic_check_small;
                    break;
                // Cards use a separate background colour for upcoming reminders.
                default:
                    bg = card ? R.color.v2_grid_rem_upcoming_bg : R.color.v2_rem_upcoming_bg;
                    fgColor = R.color.v2_rem_upcoming_fg;
                    iconRes = R.drawable.v2_ic_clock_small;
                    break;
            }
            ColorStateList fgTint = ColorStateList.valueOf(ctx.getColor(fgColor));
            // Cards show their own variant of the reminder text.
            reminder.setText(card ? row.reminderTextGrid : row.reminderText);
            reminder.setTextColor(fgTint);
            ViewCompat.setBackgroundTintList(reminder,
                    ColorStateList.valueOf(ctx.getColor(bg)));
            Drawable iconRaw = ContextCompat.getDrawable(ctx, iconRes);
            // В карточке иконка бейджа уменьшена до своего размера.
            if (card && iconRaw != null) {
                Drawable iconDrawable = iconRaw.mutate();
                int iconSize = ctx.getResources().getDimensionPixelSize(R.dimen.v2_grid_chip_icon);
                // setCompoundDrawablesRelative draws a drawable at its own bounds, so the smaller
                // card size is set here; the intrinsic-bounds variant below does this itself.
                iconDrawable.setBounds(0, 0, iconSize, iconSize);
                reminder.setCompoundDrawablesRelative(iconDrawable, null, null, null);
            } else {
                reminder.setCompoundDrawablesRelativeWithIntrinsicBounds(iconRaw, null, null, null);
            }
            // The tint is applied after the drawables are set, so it reaches the new icon.
            reminder.setCompoundDrawableTintList(fgTint);
            reminder.setVisibility(View.VISIBLE);
        }

        private void bindTag(HomeNoteRow row) {
            // Locked notes and notes without a tag hide the chip.
            if (row.locked || row.firstTag == null) {
                tag.setVisibility(View.GONE);
                return;
            }
            tag.setText(itemView.getContext().getString(R.string.v2_home_tag, row.firstTag));
            tag.setVisibility(View.VISIBLE);
        }

        private void bindTraySegment(View v, SwipeAction action) {
            // A layout without this tray segment is left as it is.
            if (v == null) return;
            v.setOnClickListener(view -> {
                if (boundRow != null) {
                    listener.onSwipeAction(boundRow, action);
                }
            });
        }

        private void cancelLeave() {
            // The field is cleared before cancel(); the leave listener's cancel flag then makes it
            // skip its clean-up and settle.
            ValueAnimator was = leaveAnimator;
            leaveAnimator = null;
            if (was != null) was.cancel();
            // Items that were leaving are dropped from beating too, so they are no longer kept on
            // screen.
            beating.keySet().removeAll(leaving);
            leaving.clear();
            resetSlotMotion();
        }

        /** Открытые пункты вместе с ещё не ушедшими отмеченными, по порядку, не больше числа рядов. */
        private List<HomeNoteRow.CheckItem> displayItems(HomeNoteRow row) {
            // A TreeMap keyed by item index keeps the items in checklist order whatever order they
            // were collected in.
            TreeMap<Integer, HomeNoteRow.CheckItem> keep = new TreeMap<>();
            for (HomeNoteRow.CheckItem it : row.openItems) {
                // Checked open items are left out unless they are still beating, so a tick that no
                // longer beats hides its item at once.
                if (!it.checked) keep.put(it.index, it);
            }
            // Beating items keep their place by index. Example: open indices 2, 5, 7 and beating
            // index 4 give slots 2, 4, 5 when there are three slots.
            for (Map.Entry<Integer, HomeNoteRow.CheckItem> e : beating.entrySet()) {
                keep.put(e.getKey(), e.getValue());
            }
            // Stops at slotCount, so later items are left to the footer's count.
            List<HomeNoteRow.CheckItem> result = new ArrayList<>(slotCount);
            for (HomeNoteRow.CheckItem item : keep.values()) {
                if (result.size() >= slotCount) break;
                result.add(item);
            }
            return result;
        }

        private void resetSettleViews() {
            // Restores each view that settle moved or faded, then forgets them.
            for (View view : settleViews) {
                view.setTranslationY(0f);
                view.setAlpha(1f);
            }
            settleViews.clear();
        }

        private void resetSlotMotion() {
            // Also cancels the slot fade-ins started by renderChecklist, not only the leave
            // translation.
            for (View view : slots) {
                view.animate().cancel();
                view.setTranslationY(0f);
                view.setAlpha(1f);
            }
        }

        private boolean sameSlots(List<HomeNoteRow.CheckItem> items) {
            // Compares item indices in order only, not check state or text, so a recolour alone
            // still counts as the same slots.
            if (items.size() != shownItems.size()) {
                return false;
            }
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).index != shownItems.get(i).index) {
                    return false;
                }
            }
            return true;
        }

        private void setAllDoneVisibility(int visibility) {
            // The all-done text and its line are always shown or hidden together.
            allDone.setVisibility(visibility);
            if (allDoneLine != null) allDoneLine.setVisibility(visibility);
        }

        private void setUpSwipe(SwipeRevealLayout swipeRevealLayout, View itemView) {
            // Each tray segment reports its action through Listener.onSwipeAction for the row
            // bound at tap time.
            bindTraySegment(itemView.findViewById(R.id.v2_tray_color), SwipeAction.COLOR);
            bindTraySegment(itemView.findViewById(R.id.v2_tray_move), SwipeAction.MOVE);
            bindTraySegment(itemView.findViewById(R.id.v2_tray_delete), SwipeAction.DELETE);

            swipeRevealLayout.setListener(new SwipeRevealLayout.Listener() {
                @Override
                public boolean canSwipe(SwipeRevealLayout layout) {
                    // Read at swipe time, so a row holder still attached after switching to grid
                    // refuses to swipe.
                    return boundRow != null && !card && !grid && listener.canSwipe();
                }

                @Override
                public void onClosed(SwipeRevealLayout layout) {
                    if (boundRow != null) {
                        listener.onSwipeClosed(boundRow);
                    }
                }

                @Override
                public void onOpened(SwipeRevealLayout layout) {
                    if (boundRow != null) {
                        listener.onSwipeOpened(boundRow);
                    }
                }

                @Override
                public void onSwipeStarted(SwipeRevealLayout layout) {
                    if (boundRow != null) {
                        listener.onSwipeStarted(boundRow);
                    }
                }
            });
            // These accessibility actions are added once per holder and resolve their row when
            // invoked.
            Context inner = itemView.getContext();
            addRowAction(inner.getString(R.string.menu_change_color), SwipeAction.COLOR);
            addRowAction(inner.getString(R.string.v2_swipe_move_to_folder), SwipeAction.MOVE);
            addRowAction(inner.getString(R.string.title_delete), SwipeAction.DELETE);
        }

        /**
         * Перерисовывает чек-лист после ухода пунктов и плавно переводит строку от старой
         * высоты и положения нижних полей к новым.
         */
        private void settle() {
            // A running settle is cancelled; its end listener restores the height and clears its
            // views.
            if (settleAnimator != null) settleAnimator.cancel();
            resetSlotMotion();
            HomeNoteRow row = boundRow;
            if (row == null) return;
            // Animates only when animations are on and the row is attached and laid out; otherwise
            // it renders the new state and returns.
            boolean animate = animatorsEnabled(itemView.getContext()) && itemView.isAttachedToWindow()
                    && itemView.getHeight() > 0 && itemView.getWidth() > 0;
            // The views below the items that can jump when slots change; the all-done line is used
            // instead of its text when it exists.
            View[] below = {footer, allDoneLine == null ? allDone : allDoneLine, reminder, tag};
            int[] oldTops = new int[4];
            boolean[] wasShown = new boolean[4];
            for (int i = 0; i < 4; i++) {
                // Visibility and position are recorded before the re-render, so they can be
                // compared with the new layout.
                wasShown[i] = below[i].getVisibility() == View.VISIBLE;
                oldTops[i] = topInItem(below[i]);
            }
            HashSet<Integer> prevShown = new HashSet<>();
            for (HomeNoteRow.CheckItem it : shownItems) prevShown.add(it.index);
            // The old date parent is recorded to tell whether the date moved.
            ViewParent oldDateParent = date != null ? date.getParent() : null;
            int oldFirst = shownItems.isEmpty() ? -1 : shownItems.get(0).index;
            int oldHeight = itemView.getHeight();
            // Rendered without fade-in; any fade-ins come from this settle animation instead.
            renderChecklist(row, false);
            // Without animation, the re-render alone is the final state.
            if (!animate) return;

            // Measures with the current width and an unbounded height to get the new natural
            // height, then lays out at once so topInItem reads the new positions before the next
            // frame.
            itemView.measure(View.MeasureSpec.makeMeasureSpec(itemView.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int newHeight = itemView.getMeasuredHeight();
            itemView.layout(itemView.getLeft(), itemView.getTop(), itemView.getRight(),
                    itemView.getTop() + newHeight);
            List<View> moved = new ArrayList<>();
            List<Float> shifts = new ArrayList<>();
            List<View> appeared = new ArrayList<>();
            for (int i = 0; i < 4; i++) {
                if (below[i].getVisibility() == View.VISIBLE) {
                    int top = topInItem(below[i]);
                    if (!wasShown[i]) {
                        appeared.add(below[i]);
                    } else if (oldTops[i] != top) {
                        moved.add(below[i]);
                        // The shift is old minus new: a view that moved up by 40 px starts at +40
                        // and slides back to 0.
                        shifts.add((float) (oldTops[i] - top));
                    }
                }
            }
            // Slots now showing an item that was not shown before fade in.
            for (int i = 0; i < shownItems.size() && i < slotCount; i++) {
                if (!prevShown.contains(shownItems.get(i).index)) {
                    appeared.add(slots[i]);
                }
            }
            int newFirst = shownItems.isEmpty() ? -1 : shownItems.get(0).index;
            // The date fades in if it changed parent, or if it stayed in slot 0 while a different
            // item became the first.
            if (date != null && (date.getParent() != oldDateParent
                    || date.getParent() == slots[0] && newFirst != oldFirst)) {
                appeared.add(date);
            }
            // Nothing visible changed, so a normal layout takes over from the manual one.
            if (oldHeight == newHeight && moved.isEmpty() && appeared.isEmpty()) {
                itemView.requestLayout();
                return;
            }
            // Держим старую высоту и перемещения, а затем ведём их к новым.
            ViewGroup.LayoutParams lp = itemView.getLayoutParams();
            // The original height param is kept and put back when the animation ends.
            int restoreHeight = lp.height;
            lp.height = oldHeight;
            itemView.setLayoutParams(lp);
            // Moved views start at their old positions.
            for (int i = 0; i < moved.size(); i++) {
                moved.get(i).setTranslationY(shifts.get(i));
            }
            for (View view : appeared) {
                view.setAlpha(0f);
            }
            // Remembered so stopTickAnimation or the end listener can reset them.
            settleViews.clear();
            settleViews.addAll(moved);
            settleViews.addAll(appeared);
            ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(TICK_SETTLE_MS);
            animator.setInterpolator(STANDARD);
            animator.addUpdateListener(animation -> {
                float t = (Float) animation.getAnimatedValue();
                // The height param changes only when the height does. Example: old 200, new 152
                // and t 0.5 give 176.
                if (oldHeight != newHeight) {
                    lp.height = Math.round((newHeight - oldHeight) * t + oldHeight);
                    itemView.setLayoutParams(lp);
                }
                for (int i = 0; i < moved.size(); i++) {
                    moved.get(i).setTranslationY((1f - t) * shifts.get(i));
                }
                for (View view : appeared) {
                    view.setAlpha(t);
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Putting back the original height returns the row to normal sizing.
                    lp.height = restoreHeight;
                    itemView.setLayoutParams(lp);
                    resetSettleViews();
                    // Cleared only if this is still the current settle, since a newer one may have
                    // replaced it.
                    if (settleAnimator == animation) {
                        settleAnimator = null;
                    }
                    // The holder leaves tickAnimating only when no leave is running and no beat is
                    // waiting.
                    if (leaveAnimator == null && beating.isEmpty()) {
                        tickAnimating.remove(NoteHolder.this);
                    }
                }
            });
            settleAnimator = animator;
            // Registered so cancelTickAnimations can reach it.
            tickAnimating.add(this);
            animator.start();
        }

        /**
         * Уводит отмеченные пункты: они уезжают вниз и гаснут, остальные поднимаются
         * на освободившиеся места.
         */
        private void startLeave() {
            // Returns early while a leave is already running; bindChecklistChange decides whether
            // to cancel it or just recolour.
            if (leaveAnimator != null) return;
            leaving.clear();
            // Only beating items that are on screen leave.
            for (HomeNoteRow.CheckItem item : shownItems) {
                if (beating.containsKey(item.index)) {
                    leaving.add(item.index);
                }
            }
            // Beating items that are not in any slot are dropped, so they do not wait for a leave
            // that never comes.
            beating.keySet().retainAll(leaving);
            // Nothing to animate; the holder is untracked unless a settle is still running.
            if (leaving.isEmpty()) {
                if (settleAnimator == null) {
                    tickAnimating.remove(this);
                }
                return;
            }
            // The animated path requires animations on and a laid-out, attached row; otherwise the
            // items are dropped and the checklist redrawn.
            if (animatorsEnabled(itemView.getContext()) && itemView.isAttachedToWindow()
                    && itemView.getHeight() != 0) {
                int count = Math.min(shownItems.size(), slotCount);
                float[] shift = new float[count];
                boolean[] goes = new boolean[count];
                // The slot pitch includes any spacing between slots. Example: slot tops at 0 and
                // 48 give a step of 48; with a single slot the slot height is used instead.
                int step = slots[0].getHeight();
                if (count > 1 && slots[1].getTop() > slots[0].getTop()) {
                    step = slots[1].getTop() - slots[0].getTop();
                }
                int gone = 0;
                // Leaving slots drop by 0.6 of a step while fading, and every other slot rises one
                // step per leaving slot above it. Example: [A, B leaving, C] with step 48 gives A
                // 0, B +28.8, C -48.
                for (int i = 0; i < count; i++) {
                    if (leaving.contains(shownItems.get(i).index)) {
                        goes[i] = true;
                        shift[i] = step * 0.6f;
                        gone++;
                    } else {
                        shift[i] = -gone * step;
                    }
                }
                // Cancels any fade-in from renderChecklist and forces full alpha, so the fade-out
                // starts from visible.
                for (int i = 0; i < count; i++) {
                    slots[i].animate().cancel();
                    slots[i].setAlpha(1f);
                }
                ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
                animator.setDuration(TICK_LEAVE_MS);
                animator.setInterpolator(STANDARD);
                animator.addUpdateListener(animation -> {
                    float t = (Float) animation.getAnimatedValue();
                    for (int i = 0; i < shift.length; i++) {
                        slots[i].setTranslationY(shift[i] * t);
                        if (goes[i]) {
                            slots[i].setAlpha(1f - t);
                        }
                    }
                });
                animator.addListener(new AnimatorListenerAdapter() {
                    // Set on cancel, so onAnimationEnd can tell a finished leave from an
                    // interrupted one.
                    private boolean cancelled;

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        cancelled = true;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Cleared only if this is still the current leave animation.
                        if (leaveAnimator == animation) {
                            leaveAnimator = null;
                        }
                        // On a normal end the leaving items are dropped and the row settles; items
                        // ticked during the leave get a new beat.
                        if (!cancelled) {
                            beating.keySet().removeAll(leaving);
                            leaving.clear();
                            settle();
                            // More ticks arrived during the leave, so another beat is scheduled
                            // and the holder stays tracked.
                            if (!beating.isEmpty()) {
                                itemView.removeCallbacks(leaveRunnable);
                                itemView.postDelayed(leaveRunnable, TICK_BEAT_MS);
                                return;
                            }
                            if (settleAnimator == null) {
                                tickAnimating.remove(NoteHolder.this);
                            }
                        }
                    }
                });
                leaveAnimator = animator;
                tickAnimating.add(this);
                animator.start();
                return;
            }
            // Path without animation: drop the leaving items and draw the final checklist.
            beating.keySet().removeAll(leaving);
            leaving.clear();
            tickAnimating.remove(this);
            if (boundRow != null) {
                renderChecklist(boundRow, false);
            }
        }

        /** Верх вьюхи относительно itemView. */
        private int topInItem(View view) {
            // Sums getTop up the parent chain until itemView; for a view outside itemView the loop
            // runs up to the root.
            int top = 0;
            while (view != null && view != itemView) {
                top += view.getTop();
                ViewParent parent = view.getParent();
                view = parent instanceof View ? (View) parent : null;
            }
            return top;
        }

        public void bind(HomeNoteRow row) {
            // Stops any beat, leave or settle first, so they cannot act on the newly bound note.
            stopTickAnimation(false);
            if (card) {
                bindCard(row);
                return;
            }
            // Свайп сбрасываем только когда во вьюху пришла другая заметка.
            if (swipe != null && (boundRow == null || !boundRow.id.equals(row.id))) {
                // The tray opens if this is the note whose tray should be shown open, and closes
                // otherwise.
                swipe.snap(row.id.equals(openNoteId));
            }
            boundRow = row;
            Context ctx = itemView.getContext();

            // A full bind applies selection at once, without the fade.
            showSelected(selected.contains(row.id), false);
            bindAvatar(row, ctx);

            if (date != null) date.setText(row.dateText);

            // The title has three styles: the preview text in place of a missing title, a locked
            // placeholder, or the normal title.
            boolean noTitlePreview = !row.locked && row.title.isEmpty() && !row.preview.isEmpty();
            boolean lockedNoTitle = row.locked && row.title.isEmpty();

            if (noTitlePreview) {
                // Без названия на его месте показывается сам текст заметки, до трёх строк.
                title.setText(row.preview);
                title.setTypeface(REGULAR);
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                title.setTextColor(ctx.getColor(R.color.v2_text_body_only));
                title.setMaxLines(3);
                title.setLineSpacing(
                        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 6,
                                ctx.getResources().getDisplayMetrics()), 1f);
            } else if (lockedNoTitle) {
                title.setText(R.string.v2_home_locked);
                title.setTypeface(REGULAR);
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                title.setTextColor(ctx.getColor(R.color.v2_text_locked));
                title.setMaxLines(1);
                title.setLineSpacing(0f, 1f);
            } else {
                String text = row.title;
                // An empty title gets the empty-note placeholder unless the note is a checklist
                // with items, whose title stays blank.
                if (text.isEmpty() && (!row.isChecklist() || row.checkTotal == 0)) {
                    text = ctx.getString(R.string.v2_home_empty_note);
                }
                title.setText(text);
                title.setTypeface(MEDIUM);
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                // Empty titles use the muted colour, including the placeholder case.
                title.setTextColor(ctx.getColor(row.title.isEmpty() ? R.color.v2_text_muted : R.color.v2_text));
                title.setMaxLines(1);
                title.setLineSpacing(0f, 1f);
            }

            // A preview shows if the note is unlocked, the preview is not already in the title, it
            // has text, and previews are on or the note is a checklist.
            boolean showPreview = !row.locked && !noTitlePreview && !row.preview.isEmpty()
                    && (HomeListAdapter.this.showPreview || row.isChecklist());
            preview.setVisibility(showPreview ? View.VISIBLE : View.GONE);
            if (showPreview) preview.setText(row.preview);

            // The locked line appears only when a title exists; without one the title already
            // shows the locked placeholder.
            locked.setVisibility(row.locked && !lockedNoTitle ? View.VISIBLE : View.GONE);

            // Checklist, reminder and tag are bound before applyRowSpacing, which reads their
            // visibility.
            bindChecklist(row);
            bindReminder(row);
            bindTag(row);
            applyRowSpacing();
        }

        public void bindCard(HomeNoteRow row) {
            // Cards skip swipe handling, date placement and row spacing, and rely on
            // fixCardFirstMargin instead.
            boundRow = row;
            Context ctx = itemView.getContext();

            boolean selectedCard = selected.contains(row.id);
            boolean noTitlePreview = !row.locked && row.title.isEmpty() && !row.preview.isEmpty();
            // Шапки нет, когда на её месте текст без названия или чек-лист без названия с пунктами.
            boolean showHeader = !noTitlePreview && !(row.isChecklist() && row.title.isEmpty() && !row.locked && row.checkTotal > 0);

            showSelected(selectedCard, false);
            // The card background takes its colour from the note's colour key.
            ViewCompat.setBackgroundTintList(itemView, ColorStateList.valueOf(
                    ctx.getColor(NoteColorPalette.avatarBg(row.colorKey))));

            View iconHeader = header;
            if (iconHeader != null) {
                iconHeader.setVisibility(showHeader ? View.VISIBLE : View.GONE);
            }
            if (showHeader) {
                icon.setImageResource(iconRes(row));
                icon.setImageTintList(ColorStateList.valueOf(
                        ctx.getColor(NoteColorPalette.fg(row.colorKey))));

                String text = row.title;
                // A locked card with an empty title gets no placeholder, so its title is hidden
                // and the locked view speaks for it.
                if (text.isEmpty() && !row.locked && (!row.isChecklist() || row.checkTotal == 0)) {
                    text = ctx.getString(R.string.v2_home_empty_note);
                }
                title.setText(text);
                title.setVisibility(text.isEmpty() ? View.GONE : View.VISIBLE);
                title.setTextColor(ctx.getColor(row.title.isEmpty() ? R.color.v2_text_muted : R.color.v2_text));
            }

            if (noTitlePreview) {
                preview.setVisibility(View.VISIBLE);
                preview.setText(row.preview);
                preview.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                preview.setTextColor(ctx.getColor(R.color.v2_text_body_only));
                // A preview standing in for a missing title gets up to 10 lines; a normal preview
                // below a title gets 8.
                preview.setMaxLines(10);
                TextViewCompat.setLineHeight(preview, sp(ctx, 21));
            } else {
                boolean showPreview = !row.locked && !row.preview.isEmpty()
                        && (HomeListAdapter.this.showPreview || row.isChecklist());
                preview.setVisibility(showPreview ? View.VISIBLE : View.GONE);
                if (showPreview) {
                    preview.setText(row.preview);
                    preview.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    preview.setTextColor(ctx.getColor(R.color.v2_card_text));
                    preview.setMaxLines(8);
                    TextViewCompat.setLineHeight(preview, sp(ctx, 20));
                }
            }

            // Unlike list rows, the locked view shows for every locked card, with or without a
            // title.
            locked.setVisibility(row.locked ? View.VISIBLE : View.GONE);

            bindChecklist(row);
            bindReminder(row);
            bindTag(row);
            // Runs last, after every child's visibility is final.
            fixCardFirstMargin();
        }

        /**
         * В заметке поменялись только отметки: только что отмеченные пункты ненадолго
         * остаются на месте, затем уезжают.
         */
        public void bindChecklistChange(HomeNoteRow row) {
            // A different note, or nothing shown yet, gets a plain render with no beat.
            if (shownNoteId == null || !shownNoteId.equals(row.id)) {
                stopTickAnimation(false);
                renderChecklist(row, false);
                return;
            }

            // Пункты, с которых отметку сняли, больше не уводим.
            boolean unleft = false;
            // Removes beating items whose tick was undone.
            for (Iterator<Map.Entry<Integer, HomeNoteRow.CheckItem>> prune =
                 beating.entrySet().iterator(); prune.hasNext();) {
                Map.Entry<Integer, HomeNoteRow.CheckItem> entry = prune.next();
                HomeNoteRow.CheckItem it = row.findItem(entry.getKey());
                // An item unticked while it was leaving sets unleft, so the running leave is
                // cancelled below.
                if (it != null && !it.checked) {
                    prune.remove();
                    if (leaving.remove(entry.getKey())) {
                        unleft = true;
                    }
                }
            }
            boolean grew = false;
            // Collects newly ticked items to beat.
            for (HomeNoteRow.CheckItem it : row.openItems) {
                // Only items currently shown unchecked start a beat; ticking item 3 while it sits
                // in a slot adds it to beating.
                if (it.checked && !beating.containsKey(it.index) && isShownOpen(it.index)) {
                    beating.put(it.index, it);
                    grew = true;
                }
            }

            // Any settle is cancelled before the next render; its end listener restores the
            // height.
            if (settleAnimator != null) settleAnimator.cancel();

            boolean changedSlots = false;
            if (leaveAnimator != null) {
                // Уход уже идёт: если ряды те же, только перекрашиваем отметки.
                List<HomeNoteRow.CheckItem> items = displayItems(row);
                // Cancels the leave if an item came back or the slot contents changed.
                if (unleft || !sameSlots(items)) {
                    cancelLeave();
                    changedSlots = true;
                } else {
                    shownItems = Collections.unmodifiableList(items);
                    refreshSlotMarks(row);
                    return;
                }
            }

            // With animations off, all tick state is dropped and the final checklist is drawn.
            if (!animatorsEnabled(itemView.getContext())) {
                itemView.removeCallbacks(leaveRunnable);
                beating.clear();
                leaving.clear();
                tickAnimating.remove(this);
                renderChecklist(row, false);
                return;
            }

            // A beat starts if new items were ticked, or if the leave was cancelled while beating
            // items remain.
            boolean start = grew || (changedSlots && !beating.isEmpty());
            // Redrawn with fade-in, so items that now fill freed slots appear gradually.
            renderChecklist(row, true);
            if (!start) {
                if (beating.isEmpty()) {
                    itemView.removeCallbacks(leaveRunnable);
                    if (leaveAnimator == null && settleAnimator == null) {
                        tickAnimating.remove(this);
                    }
                }
                return;
            }

            // Reposting restarts the wait, so items ticked in quick succession leave together one
            // beat after the last tick.
            itemView.removeCallbacks(leaveRunnable);
            itemView.postDelayed(leaveRunnable, TICK_BEAT_MS);
            tickAnimating.add(this);
        }

        public boolean closeIfOpen() {
            // Returns true only when it closed a tray; click handlers use that to swallow the tap.
            if (swipe != null && !swipe.isClosed()) {
                swipe.close(true);
                return true;
            }
            return false;
        }

        public void endSelectFade() {
            // The field is cleared before cancel(), so the fade's end listener finds it is no
            // longer current and does nothing.
            ValueAnimator was = selectFade;
            selectFade = null;
            if (was != null) was.cancel();
        }

        /** У первого видимого ребёнка карточки верхнего отступа нет, у остальных — из макета. */
        public void fixCardFirstMargin() {
            if (cardTopMargins == null) return;
            // Only cards have saved margins, so list rows return before this cast.
            ViewGroup c = (ViewGroup) itemView;
            boolean first = true;
            for (int i = 0; i < c.getChildCount() && i < cardTopMargins.length; i++) {
                View child = c.getChildAt(i);
                // GONE children are skipped, so the first visible child gets a top margin of 0 and
                // every later visible child keeps its layout margin.
                if (child.getVisibility() == View.GONE) continue;
                setTopMargin(child, first ? 0 : cardTopMargins[i]);
                first = false;
            }
        }

        /** В режиме выбора кружок аватара сменяется галочкой, при {@code animated} — плавно. */
        public void showSelected(boolean on, boolean animated) {
            // The activated state drives the row's state drawables; without animation they jump to
            // the new state at once.
            fg.setActivated(on);
            if (!animated) fg.jumpDrawablesToCurrentState();

            if (selectCheck == null || avatar == null) return;
            endSelectFade();

            float target = on ? 1f : 0f;
            // Starts from the check's current alpha, so reversing mid-fade continues from where it
            // stands.
            float from = selectCheck.getVisibility() == View.VISIBLE ? selectCheck.getAlpha() : 0f;
            if (!animated || from == target || !animatorsEnabled(itemView.getContext())) {
                applySelectFade(target);
                return;
            }

            ValueAnimator fade = ValueAnimator.ofFloat(from, target);
            // Example: from alpha 0.25 to 1 the fade takes 90 ms.
            fade.setDuration(Math.round(Math.abs(target - from) * SELECT_FADE_MS));
            fade.setInterpolator(STANDARD);
            fade.addUpdateListener(animation -> applySelectFade((Float) animation.getAnimatedValue()));
            fade.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Cleared only if no newer fade has replaced this one.
                    if (selectFade == animation) selectFade = null;
                }
            });
            selectFade = fade;
            fade.start();
        }

        public void stopTickAnimation(boolean keepFrozenBeat) {
            // The pending beat is removed first, so it cannot restart a leave after the reset.
            itemView.removeCallbacks(leaveRunnable);
            // Captured before any state is cleared, to know whether a redraw is needed.
            boolean was = !beating.isEmpty() || leaveAnimator != null || settleAnimator != null;
            ValueAnimator animator = leaveAnimator;
            leaveAnimator = null;
            if (animator != null) animator.cancel();
            if (settleAnimator != null) settleAnimator.cancel();
            settleAnimator = null;
            resetSettleViews();
            resetSlotMotion();
            beating.clear();
            leaving.clear();
            tickAnimating.remove(this);

            // With keepFrozenBeat, a row stopped mid-animation is redrawn without its beating
            // items, so it shows the final state.
            if (keepFrozenBeat && was && boundRow != null) {
                renderChecklist(boundRow, false);
            }
        }
    }

    /**
     * Colours for one checklist render, taken from the note's colour key and whether the holder is
     * a card.
     */
    public static final class SlotColors {
        /** Цвет заметки: заливка отмеченного квадрата. */
        final int fg;
        final int box;
        final int text;
        final int muted;
        final int tick;

        public SlotColors(Context ctx, HomeNoteRow row, boolean card) {
            // Checked and unchecked box colours follow the note's colour; the text colours do not.
            fg = ctx.getColor(NoteColorPalette.fg(row.colorKey));
            box = ctx.getColor(NoteColorPalette.uncheckedBox(row.colorKey));
            text = ctx.getColor(card ? R.color.v2_text_body_only : R.color.v2_text);
            muted = ctx.getColor(R.color.v2_text_muted);
            // The tick mark uses the background colour, drawn over the filled box.
            tick = ctx.getColor(R.color.v2_bg);
        }
    }

    /**
     * Both tray segments and row accessibility actions report these values to
     * Listener.onSwipeAction.
     */
    public enum SwipeAction {
        COLOR("color"),
        MOVE("move"),
        DELETE("delete");

        final String value;

        SwipeAction(String value) {
            this.value = value;
        }
    }
}

/*
 * Loads the action log on a background thread, then builds a flat row list of day headers,
 * entries, an optional paywall banner and a footer, and hands it to a RecyclerView adapter. The
 * single-thread executor reads ActionHistory and posts the result to a main-thread Handler; show()
 * stores the entries and the premium state and installs a fresh Adapter, and onResume() calls
 * show() again when that state has changed. Without Premium, unlock attempts and most viewed
 * entries get their time digits zeroed and their names swapped for filler, which is blurred on API
 * 31+ or covered by a drawn bar on older systems, and tapping those rows opens the upgrade screen.
 * Pending posts are dropped when the view goes away, and the executor is shut down with the
 * fragment.
 */
package com.valrarix.notepad.settings;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.format.DateFormat;
import android.text.style.ReplacementSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valrarix.notepad.R;
import com.valrarix.notepad.UpgradePremiumActivityV2;
import com.valrarix.notepad.core.UserManager;
import com.valrarix.notepad.history.ActionHistory;
import com.valrarix.notepad.history.HistoryEntry;
import com.valrarix.notepad.utils.Tools;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import android.graphics.RenderEffect;
import android.graphics.Shader;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.ColorUtils;
import com.google.android.material.color.MaterialColors;

// Shows the recorded action history, grouped by day. Without Premium some rows
// are disguised and a paywall banner is shown on top of the list.
public class ActionHistoryFragment extends Fragment {

    /**
     * View references exist only between onViewCreated() and onDestroyView(); show() treats a null
     * list as "no view", so a late result is ignored.
     */
    private RecyclerView list;
    private View loading;
    private View empty;

    /**
     * One background thread, so reads run one after another off the main thread; shutdownNow() in
     * onDestroy() interrupts a read still in progress.
     */
    private final ExecutorService loader = Executors.newSingleThreadExecutor();
    /**
     * Results are posted here so they reach the views on the UI thread; onDestroyView() clears its
     * queue.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    // The whole log, kept so a premium state change can re-render the list in place.
    @Nullable
    private List<HistoryEntry> entries;
    // The premium state the list was last rendered with; onResume() re-renders
    // when this stops matching UserManager.hasPremium().
    private boolean shownWithPremium;

    // A hidden row's name is drawn as this many letters of a neutral filler string:
    // its length then tracks the real title while the letters act as noise.
    private static final String PLACEHOLDER = "Lorem ipsum dolor sit amet consectetur";
    /**
     * Bounds on the filler length: a one-letter title still shows 6 letters and a very long one is
     * cut at 26, which is exactly "Lorem ipsum dolor sit amet", so the substring never runs past
     * the string.
     */
    private static final int PLACEHOLDER_MIN = 6;
    private static final int PLACEHOLDER_MAX = 26;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saved) {
        return inflater.inflate(R.layout.fragment_action_history, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle saved) {
        super.onViewCreated(view, saved);

        this.list = view.findViewById(R.id.history_list);
        this.loading = view.findViewById(R.id.history_loading);
        this.empty = view.findViewById(R.id.history_empty);
        list.setLayoutManager(new LinearLayoutManager(requireContext()));

        // The application context is passed to the background task so the read does not keep a
        // reference to the fragment's context.
        Context app = requireContext().getApplicationContext();
        loader.execute(() -> readEntries(app));
    }

    @Override
    public void onResume() {
        super.onResume();
        ((AppCompatActivity) requireActivity()).getSupportActionBar().setTitle(R.string.action_history_title);
        // Re-render when the premium state changed since the list was shown.
        if (entries != null && shownWithPremium != UserManager.hasPremium()) {
            // Rebuilds every row from the stored entries, for example after a purchase made on the
            // upgrade screen, without reading the log again.
            show(entries);
        }
    }

    @Override
    public void onDestroyView() {
        // Any result still waiting in the queue would otherwise call show() after the views are
        // gone; the null check in show() covers one that is already running.
        main.removeCallbacksAndMessages(null);
        list = null;
        loading = null;
        empty = null;

        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        loader.shutdownNow();

        super.onDestroy();
    }

    private void readEntries(Context app) {
        // Runs on the loader thread; the read itself may touch storage and must stay off the main
        // thread.
        List<HistoryEntry> all = ActionHistory.getInstance(app)
                .readAll();

        // Hops back to the main thread, because show() touches views and the fragment's context.
        main.post(() -> onEntriesLoaded(all));
    }

    private void onEntriesLoaded(List<HistoryEntry> all) {
        show(all);
    }

    /**
     * Reached from the loader's post and from onResume(); the list null check makes a post that
     * arrives after onDestroyView() do nothing.
     */
    private void show(List<HistoryEntry> all) {
        if (list == null) {
            return;
        }
        this.entries = all;
        loading.setVisibility(View.GONE);

        // An empty log shows only the empty view; no adapter is set and shownWithPremium keeps its
        // previous value.
        if (all.isEmpty()) {
            empty.setVisibility(View.VISIBLE);
            return;
        }
        // The state is read once and travels through the Adapter: the flag, the
        // paywall banner and the rows must agree.
        this.shownWithPremium = UserManager.hasPremium();
        list.setAdapter(new Adapter(requireContext(), rows(all, shownWithPremium), shownWithPremium, this::openPremium));
        list.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the flat list the Adapter reads: optionally the banner first, then a day header
     * before each run of entries that share a day, then the footer last.
     */
    private List<Object> rows(List<HistoryEntry> all, boolean premium) {
        List<Object> rows = new ArrayList<>();

        // The banner is added once, at the top, as soon as any entry would be disguised; with
        // Premium or with nothing hidden it is left out.
        if (!premium) {
            for (HistoryEntry entry : all) {
                if (isHiddenWithoutPremium(entry)) {
                    rows.add(Banner.INSTANCE);
                    break;
                }
            }
        }
        // A header is emitted whenever the day differs from the previous entry's, so one day's
        // entries are grouped only if they arrive next to each other in the log.
        String lastDay = null;
        for (HistoryEntry entry : all) {
            String day = dayLabel(entry.time);
            if (!day.equals(lastDay)) {
                rows.add(day);
                lastDay = day;
            }
            rows.add(entry);
        }

        rows.add(Footer.INSTANCE);

        return rows;
    }

    /**
     * Compares midnight-truncated timestamps: equal to today's midnight gives "today", equal to
     * the day before gives "yesterday", and anything else a localized date.
     */
    private String dayLabel(long time) {
        Calendar day = startOfDay(time);
        Calendar today = startOfDay(System.currentTimeMillis());

        if (day.getTimeInMillis() == today.getTimeInMillis()) {
            return getString(R.string.action_history_today);
        }
        // Calendar.add moves across month and year boundaries, so an entry from Dec 31 still reads
        // as yesterday on Jan 1.
        today.add(Calendar.DAY_OF_YEAR, -1);
        if (day.getTimeInMillis() == today.getTimeInMillis()) {
            return getString(R.string.action_history_yesterday);
        }

        boolean thisYear = day.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR);
        Locale locale = Locale.getDefault();
        // The year is left out for dates in the current year.
        String pattern = android.text.format.DateFormat.getBestDateTimePattern(locale, thisYear ? "EEEEdMMMM" : "dMMMMyyyy");
        String date = new java.text.SimpleDateFormat(pattern, locale).format(new Date(time));
        // Upper-case the first letter so the label reads as a heading.
        return date.isEmpty() ? date : date.substring(0, 1).toUpperCase(locale) + date.substring(1);
    }

    /**
     * Uses the default time zone, so the "same day" test follows the device's local midnight, not
     * UTC.
     */
    private static Calendar startOfDay(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);

        return c;
    }

    // Failed unlocks and permanent deletions are dangerous, creating and restoring
    // take the accent tone, everything else is neutral.
    private static Tone toneFor(HistoryEntry.Action action) {
        if (action.isFailedUnlock()) {
            return Tone.DANGER;
        }
        switch (action) {
            case NOTE_CREATED:
            case NOTE_RESTORED:
            case FOLDER_CREATED: return Tone.ACCENT;
            case NOTE_DELETED_FOREVER:
            case FOLDER_DELETED: return Tone.DANGER;
            default: return Tone.NEUTRAL;
        }
    }

    /**
     * Picks a drawable per action; unlock attempts reuse the lock and fingerprint icons, and any
     * action not listed falls back to the edit icon.
     */
    private static int iconFor(HistoryEntry.Action action) {
        switch (action) {
            case NOTE_CREATED: return R.drawable.ic_history_note_add;
            case NOTE_VIEWED:
            case FOLDER_VIEWED: return R.drawable.ic_history_viewed;
            case NOTE_EDITED: return R.drawable.ic_history_edit;
            case NOTE_TRASHED: return R.drawable.ic_history_trash;
            case NOTE_RESTORED: return R.drawable.ic_history_restore;
            case NOTE_DELETED_FOREVER: return R.drawable.ic_history_delete_forever;
            case NOTE_PINNED:
            case NOTE_UNPINNED: return R.drawable.ic_history_pin;
            case NOTE_COLOR:
            case FOLDER_COLOR: return R.drawable.ic_history_palette;
            case NOTE_MOVED:
            case FOLDER_MOVED: return R.drawable.ic_history_move;
            case NOTE_LOCKED:
            case FOLDER_LOCKED: return R.drawable.ic_history_lock;
            case NOTE_UNLOCKED:
            case FOLDER_UNLOCKED: return R.drawable.ic_history_lock_open;
            case FOLDER_CREATED: return R.drawable.ic_history_folder_add;
            case FOLDER_RENAMED: return R.drawable.ic_history_rename;
            case FOLDER_DELETED: return R.drawable.ic_history_folder_remove;
            case APP_WRONG_PIN:
            case NOTE_OPEN_CANCELLED:
            case NOTE_WRONG_PASSWORD:
            case FOLDER_OPEN_CANCELLED:
            case FOLDER_WRONG_PASSWORD: return R.drawable.ic_history_lock;
            case APP_BIOMETRIC_FAILED:
            case NOTE_BIOMETRIC_FAILED:
            case FOLDER_BIOMETRIC_FAILED: return R.drawable.ic_history_fingerprint;
            default: return R.drawable.ic_history_edit;
        }
    }

    // The list is a flat sequence of mixed rows: day headers, entries, the
    // paywall banner and the footer.
    public static final class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * The view types match the four kinds of objects in rows: String headers, HistoryEntry
         * rows, the Banner marker and the Footer marker.
         */
        private static final int TYPE_DAY = 0;
        private static final int TYPE_ENTRY = 1;
        private static final int TYPE_FOOTER = 2;
        private static final int TYPE_BANNER = 3;

        private final Context context;
        /**
         * Fixed for the Adapter's life; a change in premium state is handled by building a new
         * Adapter rather than updating this one.
         */
        private final boolean premium;
        // Clicks on the paywall rows go to the screen, which logs the event and
        // opens the paywall.
        private final PremiumOpener premiumOpener;

        private final List<Object> rows;
        private final java.text.DateFormat timeFormat;

        public Adapter(Context context, List<Object> rows, boolean premium, PremiumOpener premiumOpener) {
            this.context = context;
            this.rows = rows;
            this.premium = premium;
            this.premiumOpener = premiumOpener;
            // The time format follows the device's 12/24-hour setting, read once when the Adapter
            // is built.
            this.timeFormat = android.text.format.DateFormat.getTimeFormat(context);
        }

        @Override
        public int getItemViewType(int position) {
            // Classifies by runtime type; Banner and Footer are single-value enums compared by
            // identity, and anything else falls through to the footer type.
            Object row = rows.get(position);

            if (row instanceof String) {
                return TYPE_DAY;
            } else if (row instanceof HistoryEntry) {
                return TYPE_ENTRY;
            } else if (row == Banner.INSTANCE) {
                return TYPE_BANNER;
            } else {
                return TYPE_FOOTER;
            }
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            if (viewType == TYPE_DAY) {
                return new SimpleHolder(inflater.inflate(R.layout.item_action_history_day, parent, false));
            } else if (viewType == TYPE_FOOTER) {
                return new SimpleHolder(inflater.inflate(R.layout.item_action_history_footer, parent, false));
            } else if (viewType == TYPE_BANNER) {
                // The banner has no per-row data, so its click listener is attached once here and
                // onBindViewHolder() does nothing for it.
                View v = inflater.inflate(R.layout.item_action_history_premium, parent, false);
                v.findViewById(R.id.history_premium_try)
                 .setOnClickListener(this::onPremiumBannerClick);

                return new SimpleHolder(v);
            } else {
                return new EntryHolder(inflater.inflate(R.layout.item_action_history_entry, parent, false));
            }
        }

        private void onPremiumBannerClick(View v) {
            // The string is passed on to openPremium() as the event name that gets logged.
            premiumOpener.open("history_premium_banner");
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Object row = rows.get(position);

            if (row instanceof String) {
                ((TextView) holder.itemView).setText((String) row);
            } else if (row instanceof HistoryEntry) {
                ((EntryHolder) holder).bind((HistoryEntry) row);
            } else if (row == Footer.INSTANCE) {
                ((TextView) holder.itemView).setText(
                        context.getResources().getQuantityString(R.plurals.action_history_footer, 1000, 1000));
            }
        }

        public static final class SimpleHolder extends RecyclerView.ViewHolder {
            public SimpleHolder(View itemView) {
                super(itemView);
            }
        }

        /**
         * Non-static so bind() can read the Adapter's premium flag, context and time format.
         */
        public final class EntryHolder extends RecyclerView.ViewHolder {
            final View badge;
            final android.widget.ImageView icon;
            final TextView action;
            final TextView subject;
            final TextView time;
            final View colorDot;
            final android.widget.ImageView lock;
            final int timeMarginStart;
            final int timeMarginTop;

            public EntryHolder(View v) {
                super(v);
                this.badge = v.findViewById(R.id.history_badge);
                this.icon = v.findViewById(R.id.history_icon);
                this.action = v.findViewById(R.id.history_action);
                this.time = v.findViewById(R.id.history_time);
                this.lock = v.findViewById(R.id.history_lock);
                this.colorDot = v.findViewById(R.id.history_color);
                this.subject = v.findViewById(R.id.history_subject);

                // The time view's layout margins are captured once, before any blur room changes
                // them, so showTime() can restore them when a recycled row is shown plainly.
                ViewGroup.MarginLayoutParams tp = (ViewGroup.MarginLayoutParams) time.getLayoutParams();
                this.timeMarginStart = tp.getMarginStart();
                this.timeMarginTop = tp.topMargin;
            }

            /**
             * Sets icon and badge tint, action and subject text, the lock marker, hiding, the
             * colour dot and an accessibility description, in that order; each branch sets both
             * states, because holders are reused for other entries.
             */
            public void bind(HistoryEntry entry) {
                int tone = MaterialColors.getColor(itemView, toneFor(entry.action).attr);

                icon.setImageResource(iconFor(entry.action));
                icon.setImageTintList(ColorStateList.valueOf(tone));
                // The badge uses the same tone at alpha 0x24 (36 of 255, about 14%), so it reads
                // as a pale tint behind the full-strength icon.
                badge.setBackgroundTintList(ColorStateList.valueOf(ColorUtils.setAlphaComponent(tone, 0x24)));

                String actionText = actionText(entry);
                String timeText = Adapter.this.timeFormat.format(
                        new Date(entry.time));

                action.setText(actionText);

                // Only a single locked item hides its subject and shows the lock icon; a grouped
                // entry with count 2 still shows "2 notes" even if locked.
                boolean lockedRow = entry.locked && entry.count == 1;
                lock.setVisibility(lockedRow ? View.VISIBLE : View.GONE);

                String subjectText = "";
                if (!lockedRow) {
                    subjectText = subjectText(entry);
                }

                // The hiding decision repeats isHiddenWithoutPremium(), so the rows that are
                // disguised are the same ones that made rows() add the banner.
                boolean hidden = !premium && isHiddenWithoutPremium(entry);
                // App unlock attempts have no note or folder name to hide.
                boolean hiddenName = hidden && hasHiddenName(entry);

                if (hidden) {
                    if (hiddenName) {
                        // Only the length of the real subject is passed on; the text drawn is
                        // filler, so the real name never reaches a hidden row's view.
                        showHiddenName(subjectText.length());
                    } else {
                        showName(subjectText);
                    }
                    showHiddenTime(timeText);
                    // Hidden rows become clickable and lead to the paywall with the row referrer.
                    itemView.setOnClickListener(this::onPremiumRowClick);
                } else {
                    showName(subjectText);
                    showTime(timeText);
                    itemView.setOnClickListener(null);
                    // The holder is recycled: without this a row that used to be
                    // hidden would keep its clickability.
                    itemView.setClickable(false);
                }

                boolean showColor = entry.action == HistoryEntry.Action.NOTE_COLOR || entry.action == HistoryEntry.Action.FOLDER_COLOR;
                colorDot.setVisibility(showColor ? View.VISIBLE : View.GONE);
                if (showColor) {
                    // The colour comes from entry.color; -1 is handled in paintDot() as "no
                    // colour".
                    paintDot(entry.color);
                }

                String base;
                if (lockedRow) {
                    base = context.getString(R.string.action_history_locked);
                } else if (hiddenName) {
                    base = context.getString(R.string.action_history_name_hidden);
                } else {
                    base = subjectText;
                }
                // The description is built from the real action text plus a generic "locked" or
                // "name hidden" string, so screen readers get no more than the screen shows;
                // hidden rows also leave out the time.
                String at = actionText + ", " + base;
                itemView.setContentDescription(hidden ? at : at + ", " + timeText);
            }

            // Every digit is turned into '0': the time keeps its shape and width
            // but not its value.
            private void showHiddenTime(String timeText) {
                StringBuilder disguised = new StringBuilder(timeText);
                for (int i = 0; i < disguised.length(); i++) {
                    char c = disguised.charAt(i);
                    if (Character.isDigit(c)) {
                        // For any Unicode decimal digit, subtracting its numeric value lands on
                        // the zero of the same script, so "10:45" becomes "00:00".
                        disguised.setCharAt(i, (char) (c - Character.getNumericValue(c)));
                    }
                }
                showHidden(time, disguised.toString(), timeMarginStart, timeMarginTop, true);
            }

            /**
             * Grouped entries show a count instead of a title, and moves and renames show "from
             * to"; a null move destination stands for the top-level notes or folder list.
             */
            private String subjectText(HistoryEntry entry) {
                if (!entry.action.isUnlockAttempt()) {
                    String title;
                    if (entry.count > 1) {
                        title = context.getResources().getQuantityString(R.plurals.action_history_notes_count, entry.count, entry.count);
                    } else {
                        title = orUntitled(entry.title);
                    }
                    switch (entry.action) {
                        case NOTE_MOVED: return fromTo(title, entry.detail == null ? context.getString(R.string.all_notes_title) : entry.detail);
                        case FOLDER_RENAMED: return fromTo(title, orUntitled(entry.detail));
                        case FOLDER_MOVED: return fromTo(title, entry.detail == null ? context.getString(R.string.folders) : entry.detail);
                        default: return title;
                    }
                } else {
                    // App-wide attempts have no note or folder, so the subject is the fixed
                    // password-protection label.
                    if (entry.action.isAppUnlockAttempt()) {
                        return context.getString(R.string.password_protection);
                    } else {
                        return orUntitled(entry.title);
                    }
                }
            }

            private void onPremiumRowClick(View v) {
                premiumOpener.open("history_premium_row");
            }

            /**
             * Reuses the dot's existing shape drawable and only changes its fill and stroke.
             */
            private void paintDot(int color) {
                // mutate: recycled dots would otherwise share one drawable state.
                GradientDrawable dot = (GradientDrawable) colorDot.getBackground()
                        .mutate();
                float density = context.getResources()
                        .getDisplayMetrics().density;

                if (color == -1) {
                    // No colour: a transparent dot with a thin outline in the theme colour.
                    dot.setColor(Color.TRANSPARENT);
                    // The outline is 1.5 dp, rounded to pixels: 3 px at density 2.
                    dot.setStroke(Math.round(1.5f * density), MaterialColors.getColor(itemView, R.attr.colorOnSurfaceVariant));
                } else {
                    dot.setColor(color);
                    // A zero-width stroke removes an outline left behind by a recycled "no colour"
                    // row.
                    dot.setStroke(0, Color.TRANSPARENT);
                }
            }

            // On API 31+ the text is blurred with a render effect and the view gets
            // extra room for the blur; below that a replacement span covers the letters.
            private void showHidden(TextView tv, String text, int startMargin, int topMargin, boolean endAnchored) {
                if (Build.VERSION.SDK_INT >= 31) {
                    // The blur radius is 4 dp; at density 2 that is 8 px and the extra room 3 × 8
                    // = 24 px on each padded side.
                    float radius = 4f * context.getResources()
                                               .getDisplayMetrics().density;
                    tv.setRenderEffect(RenderEffect.createBlurEffect(radius, radius, Shader.TileMode.CLAMP));
                    setBlurRoom(tv, Math.round(3 * radius), startMargin, topMargin, endAnchored);
                    tv.setText(text);
                } else {
                    int color = MaterialColors.getColor(itemView, R.attr.colorOnSurfaceVariant);
                    SpannableString s = new SpannableString(text);
                    // Below API 31 the text is kept but drawn over by HiddenNameSpan at alpha 64
                    // (about 25%) of the variant text colour.
                    s.setSpan(new HiddenNameSpan(ColorUtils.setAlphaComponent(color, 64)), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tv.setText(s);
                }
            }

            private void showHiddenName(int realLength) {
                // Clamps the real length into 6..26: a 3-character title gets "Lorem ", a
                // 40-character one gets the full 26-letter prefix.
                int count = Math.max(PLACEHOLDER_MIN, Math.min(PLACEHOLDER_MAX, realLength));
                showHidden(subject, PLACEHOLDER.substring(0, count), 0, 0, false);
            }

            private void showName(String text) {
                // Zero baselines mean the subject's margins are reset to 0 whenever it is shown
                // plainly.
                showPlain(subject, text, 0, 0, false);
            }

            private void showTime(String text) {
                showPlain(time, text, this.timeMarginStart, this.timeMarginTop, true);
            }

            // Pads the view by the inset and pulls its margins in by the same amount,
            // so the blur has room to spread without moving the text.
            private void setBlurRoom(TextView tv, int inset, int emptyStart, int emptyTop, boolean endAnchored) {
                // End padding and end margin are applied only when the view is end-anchored (the
                // time), so the subject keeps its start edge and wraps as usual.
                tv.setPaddingRelative(inset, inset, endAnchored ? inset : 0, inset);
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) tv.getLayoutParams();
                int marginStart = emptyStart - inset;
                int topMargin = emptyTop - inset;
                int marginEnd = endAnchored ? -inset : 0;
                // Skips setLayoutParams() when nothing changed, so binding an already-correct row
                // does not request a new layout.
                if (lp.getMarginStart() == marginStart && lp.topMargin == topMargin && lp.getMarginEnd() == marginEnd && lp.bottomMargin == -inset) {
                    return;
                }
                lp.setMarginStart(marginStart);
                lp.setMarginEnd(marginEnd);
                lp.topMargin = topMargin;
                // The negative bottom margin cancels the bottom padding, so rows keep their height
                // while blurred.
                lp.bottomMargin = -inset;
                tv.setLayoutParams(lp);
            }

            private void showPlain(TextView tv, String text, int emptyStart, int emptyTop, boolean endAnchored) {
                if (Build.VERSION.SDK_INT >= 31) {
                    tv.setRenderEffect(null); // a recycled view may still carry the effect
                    // Inset 0 restores the baseline margins and zero padding, undoing
                    // setBlurRoom() from a previous hidden binding.
                    setBlurRoom(tv, 0, emptyStart, emptyTop, endAnchored);
                }
                tv.setText(text);
            }

            private String actionText(HistoryEntry entry) {
                // A count of 0 or less is treated as 1, so every entry gets a valid plural form
                // and the plain text for unlock attempts.
                int count = Math.max(1, entry.count);

                if (entry.action.isUnlockAttempt()) {
                    String base = context.getString(attemptTextFor(entry.action));

                    // Repeated attempts take the base text and the count, for example a wrong PIN
                    // entered 3 times becomes one row with the count 3.
                    return count == 1 ? base : context.getString(R.string.action_history_repeated, base, count);
                }

                switch (entry.action) {
                    case NOTE_CREATED: return context.getString(R.string.action_history_note_created);
                    case NOTE_VIEWED: return context.getString(R.string.action_history_note_viewed);
                    case NOTE_EDITED: return context.getString(R.string.action_history_note_edited);
                    case NOTE_TRASHED: return plural(R.plurals.action_history_note_trashed, count);
                    case NOTE_RESTORED: return plural(R.plurals.action_history_note_restored, count);
                    case NOTE_DELETED_FOREVER: return plural(R.plurals.action_history_note_deleted_forever, count);
                    case NOTE_PINNED: return plural(R.plurals.action_history_note_pinned, count);
                    case NOTE_UNPINNED: return plural(R.plurals.action_history_note_unpinned, count);
                    case NOTE_COLOR: return plural(R.plurals.action_history_note_color, count);
                    case NOTE_MOVED: return plural(R.plurals.action_history_note_moved, count);
                    case NOTE_LOCKED: return context.getString(R.string.action_history_note_locked);
                    case NOTE_UNLOCKED: return context.getString(R.string.action_history_note_unlocked);
                    case FOLDER_CREATED: return context.getString(R.string.action_history_folder_created);
                    case FOLDER_VIEWED: return context.getString(R.string.action_history_folder_viewed);
                    case FOLDER_RENAMED: return context.getString(R.string.action_history_folder_renamed);
                    case FOLDER_COLOR: return context.getString(R.string.action_history_folder_color);
                    case FOLDER_MOVED: return context.getString(R.string.action_history_folder_moved);
                    case FOLDER_DELETED: return context.getString(R.string.action_history_folder_deleted);
                    case FOLDER_LOCKED: return context.getString(R.string.action_history_folder_locked);
                    case FOLDER_UNLOCKED: return context.getString(R.string.action_history_folder_unlocked);
                }

                return "";
            }

            private String plural(int res, int count) {
                // No format arguments are passed, so the count only chooses the plural form; the
                // wording itself carries no number.
                return context.getResources().getQuantityString(res, count);
            }

            private String fromTo(String from, String to) {
                return context.getString(R.string.action_history_from_to, from, to);
            }

            private String orUntitled(String title) {
                return title == null || title.isEmpty() ? context.getString(R.string.action_history_untitled) : title;
            }
        }
    }

    /**
     * Without Premium, every unlock attempt is hidden, and a view of a note or folder is hidden
     * unless it is a single locked item, whose subject already reads "locked".
     */
    private static boolean isHiddenWithoutPremium(HistoryEntry entry) {
        if (entry.action.isUnlockAttempt()) {
            return true;
        }
        HistoryEntry.Action action = entry.action;
        return (action == HistoryEntry.Action.NOTE_VIEWED || action == HistoryEntry.Action.FOLDER_VIEWED)
                && (!entry.locked || entry.count != 1);
    }

    private static boolean hasHiddenName(HistoryEntry entry) {
        // App-level attempts have a fixed subject, so only note and folder attempts get a
        // disguised name.
        return !entry.action.isAppUnlockAttempt();
    }

    /**
     * Called only after isUnlockAttempt() is true; any other action reaching it throws
     * IllegalStateException.
     */
    private static int attemptTextFor(HistoryEntry.Action action) {
        switch (action) {
            case APP_WRONG_PIN: return R.string.action_history_app_wrong_pin;
            case APP_BIOMETRIC_FAILED: return R.string.action_history_app_biometric_failed;
            case NOTE_OPEN_CANCELLED: return R.string.action_history_note_open_cancelled;
            case NOTE_WRONG_PASSWORD: return R.string.action_history_note_wrong_password;
            case NOTE_BIOMETRIC_FAILED: return R.string.action_history_note_biometric_failed;
            case FOLDER_OPEN_CANCELLED: return R.string.action_history_folder_open_cancelled;
            case FOLDER_WRONG_PASSWORD: return R.string.action_history_folder_wrong_password;
            case FOLDER_BIOMETRIC_FAILED: return R.string.action_history_folder_biometric_failed;
            default:
                throw new IllegalStateException("Not an unlock attempt: " + action);
        }
    }

    private void openPremium(String id) {
        // A click can arrive after the fragment is detached; without this check requireContext()
        // would throw.
        if (!isAdded()) {
            return;
        }
        // The referrer string from the banner or a row is logged as the event before the upgrade
        // screen opens.
        Tools.logEvent(id);

        startActivity(new Intent(requireContext(), UpgradePremiumActivityV2.class));
    }

    // Draws a rounded bar in place of the text, for devices without render effects.
    public static final class HiddenNameSpan extends ReplacementSpan {
        private final int color;

        public HiddenNameSpan(int color) {
            this.color = color;
        }

        @Override
        public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
            // Copies the paint's font metrics into fm, so a line holding the span keeps the height
            // it would have with plain text.
            if (fm != null) {
                paint.getFontMetricsInt(fm);
            }

            // Returns the text's own width, so the bar occupies exactly the space the hidden
            // letters would.
            return Math.round(paint.measureText(text, start, end));
        }

        @Override
        public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
            float width = paint.measureText(text, start, end);
            Paint.FontMetrics metrics = paint.getFontMetrics();
            // Ascent is negative, so the bar spans from 70% of the ascent above the baseline to
            // 40% of the descent below it: with ascent -20 and descent 5, from y-14 to y+2 with an
            // 8 px corner radius.
            float rectTop = y + metrics.ascent * 0.7f;
            float rectBottom = y + metrics.descent * 0.4f;
            float radius = (rectBottom - rectTop) / 2;

            // The paint is shared with the rest of the text layout, so its colour and style are
            // saved and restored after drawing the bar.
            int color = paint.getColor();
            Paint.Style style = paint.getStyle();
            paint.setColor(this.color);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRoundRect(x, rectTop, x + width, rectBottom, radius, radius, paint);
            paint.setColor(color);
            paint.setStyle(style);
        }
    }

    /**
     * Identity markers for the single banner and footer rows in the mixed row list.
     */
    public enum Banner { INSTANCE }

    public enum Footer { INSTANCE }

    // Theme colour attributes used to tint a row's icon and badge.
    public enum Tone {
        ACCENT(R.attr.colorPrimary),
        DANGER(R.attr.colorError),
        NEUTRAL(R.attr.colorOnSurfaceVariant);

        /**
         * An attribute id, not a colour; bind() resolves it against the row's theme through
         * MaterialColors.
         */
        final int attr;

        Tone(int attr) {
            this.attr = attr;
        }
    }

    /**
     * Lets the Adapter and its holders open the paywall without holding the fragment; the argument
     * is the referrer that gets logged.
     */
    public interface PremiumOpener {
        void open(String referrer);
    }
}

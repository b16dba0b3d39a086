/*
 * Turns a NextUpState into the widget's RemoteViews and builds the PendingIntents behind each tap
 * target, with no data reads of its own. build sets each region in turn (chip, dot, title, done
 * button, pill, root tap zone), and each region swaps among sibling views so only the one picked
 * by the state is shown. Taps either broadcast an action plus note id to NextUpWidgetProvider, or
 * launch the note editor, MainActivity or the note picker. The per-widget intents use the widget
 * id as request code and their own data URI, so targets on one widget and across widgets never
 * share a PendingIntent.
 */
package com.valrarix.notepad.widget.nextUp;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;

import com.valrarix.notepad.EditNoteActivity;
import com.valrarix.notepad.MainActivity;
import com.valrarix.notepad.R;
import com.valrarix.notepad.widget.WidgetEntry;
import com.valrarix.notepad.widget.oneNote.NoteSelectionActivity;


/**
 * Pure RemoteViews construction for the Next Up widget — the single render path for every
 * state ({@link NextUpState}). No data reads, no I/O.
 */
final class NextUpWidgetViews {

    /**
     * Static helpers only; never instantiated.
     */
    private NextUpWidgetViews() {}

    // Subtracted from the reported max height before it is divided into title lines.
    private static final int FIXED_HEIGHT_DP = 114;

    private static PendingIntent broadcast(Context c, int id, String action, String noteId) {
        Intent i = new Intent(c, NextUpWidgetProvider.class);
        i.setAction(action);
        // Data-URI scope (id + action): PendingIntent equality is filterEquals, so without
        // this, different actions on the same widget would share one PendingIntent.
        i.setData(Uri.parse(new StringBuilder("next-up-widget://").append(id).append("/")
                .append(Uri.encode(action)).toString()));
        i.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        // noteId is stored as given, including null.
        i.putExtra("note_id", noteId);
        // FLAG_UPDATE_CURRENT keeps a matching PendingIntent but replaces its extras, so a
        // re-render with a different note id takes effect; FLAG_IMMUTABLE stops the sender from
        // filling in the intent.
        return PendingIntent.getBroadcast(c, id, i,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /** The note-picker-activity intent marked so its choice targets this widget. */
    private static PendingIntent chooseNote(Context c, int id) {
        Intent i = new Intent(c, NoteSelectionActivity.class);
        // The /choose path keeps this launch apart from the /locked, /note and /set-time launches
        // of the same widget.
        i.setData(Uri.parse("next-up-widget://" + id + "/choose")); // see broadcast(): PI scope
        i.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        // This extra tells the picker that the chosen note is for a Next Up widget.
        i.putExtra("com.valrarix.notepad.widget.oneNote.FOR_NEXT_UP", true);
        return PendingIntent.getActivity(c, id, WidgetEntry.mark(i),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Builds fresh views on each call from the state and the host's option bundle only; opts may
     * be null, in which case the title gets three lines.
     */
    @NonNull
    public static RemoteViews build(Context c, int id, Bundle opts, NextUpState s) {
        RemoteViews v = new RemoteViews(c.getPackageName(), R.layout.next_up_widget);

        // ── Chip ─────────────────────────────────────────────────────────────
        // Exactly one of the four per-tone TextViews is visible at a time.
        v.setViewVisibility(R.id.next_up_chip,
                s.chip == NextUpState.Chip.NONE ? View.GONE : View.VISIBLE);
        // The defaults are the UP tone; the switch overrides them for NOW, OVERDUE and MUTED,
        // while UP and NONE keep them (with NONE the whole chip is already hidden).
        int bg = R.drawable.next_up_chip_up;
        int visibleText = R.id.next_up_chip_text_up;
        switch (s.chip) {
            case NOW:     bg = R.drawable.next_up_chip_now;     visibleText = R.id.next_up_chip_text_now;     break;
            case OVERDUE: bg = R.drawable.next_up_chip_overdue; visibleText = R.id.next_up_chip_text_overdue; break;
            case MUTED:   bg = R.drawable.next_up_chip_muted;   visibleText = R.id.next_up_chip_text_muted;   break;
            default: break;
        }
        // The background is set even when the chip is hidden, which does no harm.
        v.setInt(R.id.next_up_chip, "setBackgroundResource", bg);
        // Shows the chosen tone's text view and hides the other three.
        for (int tv : new int[]{R.id.next_up_chip_text_up, R.id.next_up_chip_text_now,
                R.id.next_up_chip_text_overdue, R.id.next_up_chip_text_muted}) {
            v.setViewVisibility(tv, tv == visibleText ? View.VISIBLE : View.GONE);
        }
        v.setTextViewText(visibleText, s.chipText);
        // A chipIcon of 0 leaves the layout's own icon in place.
        if (s.chipIcon != 0) v.setImageViewResource(R.id.next_up_chip_icon, s.chipIcon);

        // ── Dot ──────────────────────────────────────────────────────────────
        v.setViewVisibility(R.id.next_up_dot, s.dot != 0 ? View.VISIBLE : View.GONE);
        if (s.dot != 0) v.setImageViewResource(R.id.next_up_dot, s.dot);

        // ── Title: one of three TextViews, max lines from the reported height ──
        int titleId = R.id.next_up_title;
        CharSequence titleText = s.title;
        // Line height passed to maxLines: 22 for the plain and done titles, 20 for the muted one.
        int linePx = 22;
        switch (s.titleKind) {
            case DONE:
                titleId = R.id.next_up_title_done;
                // The done title is shown struck through in full.
                titleText = struck(s.title);
                break;
            case MUTED:
                titleId = R.id.next_up_title_muted;
                linePx = 20;
                break;
            default:
        }
        for (int tv : new int[]{R.id.next_up_title, R.id.next_up_title_done, R.id.next_up_title_muted}) {
            v.setViewVisibility(tv, tv == titleId ? View.VISIBLE : View.GONE);
        }
        v.setTextViewText(titleId, titleText);
        // The line budget depends on the text view's line height, so it is set after the title
        // kind is chosen.
        v.setInt(titleId, "setMaxLines", maxLines(opts, linePx));

        // ── Done affordance + pill ───────────────────────────────────────────
        v.setViewVisibility(R.id.next_up_done, s.doneButton ? View.VISIBLE : View.GONE);
        // The done button gets a click target only when it is shown.
        if (s.doneButton) v.setOnClickPendingIntent(R.id.next_up_done,
                broadcast(c, id, "com.valrarix.notepad.widget.nextUp.DONE", s.noteId));
        v.setViewVisibility(R.id.next_up_pill_touch, s.pill == NextUpState.Pill.NONE ? View.GONE : View.VISIBLE);
        // pillIntent is only reached for a real pill, so its NONE branch is a fallback.
        if (s.pill != NextUpState.Pill.NONE) {
            v.setTextViewText(R.id.next_up_pill, s.pillText);
            v.setOnClickPendingIntent(R.id.next_up_pill_touch, pillIntent(c, id, s));
        }

        // ── Tap zone: picker if the note is gone, else the locked or plain note ──
        PendingIntent open = !s.exists ? chooseNote(c, id)
                : s.locked ? openLocked(c, id, s.noteId)
                : openNote(c, id, s, false);
        // Precedence: a missing note opens the picker even if it was locked; a locked note goes
        // through MainActivity; any other note opens in the editor.
        v.setOnClickPendingIntent(R.id.next_up_root, open);
        return v;
    }

    /** Loading layout; tapping it opens MainActivity. */
    @NonNull
    public static RemoteViews loading(Context c) {
        // The loading view is not tied to a widget: request code 0 and no data URI.
        RemoteViews v = new RemoteViews(c.getPackageName(), R.layout.next_up_widget_loading);
        Intent i = new Intent(c, MainActivity.class);
        v.setOnClickPendingIntent(R.id.next_up_root,
                PendingIntent.getActivity(c, 0, WidgetEntry.mark(i),
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        return v;
    }

    /** Line budget: clamp((maxH − FIXED_HEIGHT_DP) / lineHeight, 1, 3); 0/absent → 3. */
    private static int maxLines(Bundle opts, int linePx) {
        // Host-reported maximum height; a null bundle or an absent key gives 0.
        int maxH = opts != null ? opts.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT, 0) : 0;
        if (maxH <= 0) return 3; // height not reported
        int textHeight = maxH - FIXED_HEIGHT_DP;
        // Example with linePx 22: maxH 200 gives 86 / 22 = 3 lines; 150 gives 36 / 22 = 1; 120
        // gives 0, clamped up to 1; a height below 114 makes the quotient negative, which also
        // clamps to 1.
        return Math.max(1, Math.min(3, textHeight / linePx));
    }

    // ── Tap targets ──────────────────────────────────────────────────────────

    /** Locked note → MainActivity with the note id and the open-locked extra. */
    private static PendingIntent openLocked(Context c, int id, String noteId) {
        Intent i = new Intent(c, MainActivity.class);
        i.setData(Uri.parse("next-up-widget://" + id + "/locked")); // see broadcast(): PI scope
        // SINGLE_TOP with CLEAR_TOP reuses a running MainActivity, clearing the activities above
        // it, instead of stacking a new one.
        i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra("NOTE_ID", noteId);
        // The note id goes in twice: as the plain note id and as the open-locked marker.
        i.putExtra("com.valrarix.notepad.widget.nextUp.OPEN_LOCKED", noteId);
        return PendingIntent.getActivity(c, id, WidgetEntry.mark(i),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Open the note, passing its folder when known; with {@code setTime} the launch also
     * carries the open-reminder extra.
     */
    private static PendingIntent openNote(Context c, int id, NextUpState s, boolean setTime) {
        Intent i = EditNoteActivity.openNoteIntent(c, s.noteId);
        i.setData(Uri.parse(new StringBuilder("next-up-widget://").append(id).append("/")
                .append(setTime ? "set-time" : "note").toString())); // see broadcast(): PI scope
        // The folder extra is added only when the state knows the folder.
        if (s.folderId != null) i.putExtra("KEY_SOURCE_FOLDER_ID", s.folderId);
        if (setTime) i.putExtra("com.valrarix.notepad.widget.nextUp.OPEN_REMINDER", true);
        return PendingIntent.getActivity(c, id, WidgetEntry.mark(i),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Maps each pill to its action: SET_TIME opens the note with the reminder extra, OPEN goes
     * through the locked path, and SNOOZE_HOUR, TOMORROW, SKIP and UNDO broadcast to the provider.
     */
    private static PendingIntent pillIntent(Context c, int id, NextUpState s) {
        switch (s.pill) {
            case SET_TIME:    return openNote(c, id, s, true);
            case SNOOZE_HOUR: return broadcast(c, id, "com.valrarix.notepad.widget.nextUp.SNOOZE_HOUR", s.noteId);
            case TOMORROW:    return broadcast(c, id, "com.valrarix.notepad.widget.nextUp.TOMORROW", s.noteId);
            case OPEN:        return openLocked(c, id, s.noteId);
            case SKIP:        return broadcast(c, id, "com.valrarix.notepad.widget.nextUp.SKIP", s.noteId);
            case UNDO:        return broadcast(c, id, "com.valrarix.notepad.widget.nextUp.UNDO", s.noteId);
            case NONE:
            default:          return chooseNote(c, id);
        }
    }

    private static CharSequence struck(CharSequence text) {
        SpannableString s = new SpannableString(text);
        // The span covers the whole text; an empty title gets a zero-length span.
        s.setSpan(new StrikethroughSpan(), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return s;
    }

}

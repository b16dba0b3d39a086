/*
 * Builds the Home screen's data from the local NotesStorage and hands note edits to
 * NoteManagerService. The reads of rows, chip counts, color totals and tip info first read the
 * hide-locked-folders preference, and when it is set they also collect the locked folder ids,
 * which are passed to every storage query. loadHome turns each cursor row into a HomeNoteRow
 * through one RowFormatter, then adds palette-keyed color counts, kind counts and, when filtered,
 * a brief of every note. Trash, restore, color, pin and checklist changes become EventBus events
 * posted through the main-thread Handler, and NoteManagerService is started first when no
 * subscriber is registered. The checklist digest backfill runs once per process, guarded by a
 * static flag.
 */
package com.valrarix.notepad.v2home;
import org.greenrobot.eventbus.EventBus;
import androidx.preference.PreferenceManager;
import com.google.gson.Gson;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valrarix.notepad.R;
import com.valrarix.notepad.core.folderManager.FolderManager;
import com.valrarix.notepad.core.noteManager.ChecklistDigest;
import com.valrarix.notepad.core.noteManager.ChecklistTick;
import com.valrarix.notepad.core.noteManager.NotesStorage;
import com.valrarix.notepad.core.service.EasyDataReader;
import com.valrarix.notepad.core.service.NoteManagerService;
import com.valrarix.notepad.core.service.event.ChecklistTickEvent;
import com.valrarix.notepad.core.service.event.MultiColorEvent;
import com.valrarix.notepad.core.service.event.MultiDeleteEvent;
import com.valrarix.notepad.core.service.event.MultiPinEvent;
import com.valrarix.notepad.core.service.event.RestoreNoteEvent;
import com.valrarix.notepad.domain.Note;
import com.valrarix.notepad.domain.SortType;
import com.valrarix.notepad.domain.Type;
import com.valrarix.notepad.utils.Tools;
import com.google.gson.reflect.TypeToken;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;


/**
 * {@link HomeRepository} backed by the local {@link NotesStorage}. Writes are handed to
 * {@link NoteManagerService} over the event bus.
 */
public final class LocalHomeRepository implements HomeRepository {

    private static final String TAG = "V2Home";
    /**
     * Placed between the joined lines of a text preview by cleanPreview.
     */
    private static final String PREVIEW_SEPARATOR = " · ";

    private final Context context;

    public LocalHomeRepository(@NonNull Context context) {
        // Keeps the application context, so the repository never holds on to the caller's context.
        this.context = context.getApplicationContext();
    }

    // Sums the note counts per palette key; colors without a palette key are not counted.
    private static int[] colorCountsByKey(@NonNull Map<Integer, Integer> byColor) {
        // Valid palette keys are 0 to NONE - 1, so the array has one slot per key and NONE itself
        // has no slot.
        int[] totals = new int[NoteColorPalette.NONE];
        for (Map.Entry<Integer, Integer> entry : byColor.entrySet()) {
            int key = NoteColorPalette.keyOf(entry.getKey());
            // Negative keys and NONE fall outside the array and are dropped. Several raw colors
            // that share a key are added into the same slot.
            if (key >= 0 && key < totals.length) totals[key] += entry.getValue();
        }
        return totals;
    }

    // Sort rank per color: its key's position in the stored palette, or after the palette
    // when the key is not stored.
    private Map<Integer, Integer> colorRank(@NonNull Map<Integer, Integer> byColor) {
        // The map passed in goes from raw color to palette key, so the key, not the raw color, is
        // looked up in the stored order.
        List<Integer> stored = PaletteStore.keys(context);
        HashMap<Integer, Integer> rank = new HashMap<>();
        for (Map.Entry<Integer, Integer> entry : byColor.entrySet()) {
            int position = stored.indexOf(entry.getValue());
            // Example: with stored keys [3, 0], key 0 ranks 1. An unstored key 5 ranks NONE + 5,
            // so unstored keys come after the small stored positions and keep their key order.
            rank.put(entry.getKey(), position >= 0
                    ? position : NoteColorPalette.NONE + entry.getValue());
        }
        return rank;
    }

    // Columns: id, pinned, color, edited time.
    private static void putBriefEntry(@NonNull Map<String, HomeRepository.Brief> out, @NonNull Cursor cursor) {
        // Column order is fixed by the readHomeBriefs query. Rows without an id are skipped, and a
        // later row with the same id overwrites the earlier one.
        String id = cursor.getString(0);
        if (id != null) {
            out.put(id, new HomeRepository.Brief(
                    cursor.getInt(1) != 0,
                    cursor.isNull(2) ? 0 : cursor.getInt(2),
                    cursor.getLong(3)));
        }
    }

    private static void addRowOrSkip(
            @NonNull List<HomeNoteRow> out, @NonNull RowFormatter formatter, @NonNull Cursor cursor) {
        // A row that throws is logged and left out, so one bad note does not stop the whole Home
        // read.
        try {
            HomeNoteRow row = formatter.toRow(cursor);
            // toRow returns null for a note without an id.
            if (row != null) out.add(row);
        } catch (RuntimeException e) {
            Log.w(TAG, "Skipped a Home row", e);
        }
    }

    // Starts NoteManagerService first when nothing is subscribed to the event yet.
    private static void publishDelete(@NonNull MultiDeleteEvent event) {
        if (!EventBus.getDefault().hasSubscriberForEvent(MultiDeleteEvent.class)) {
            NoteManagerService.getInstance();
        }
        EventBus.getDefault().post(event);
    }

    /**
     * Posts one RestoreNoteEvent per note, in list order, on the calling thread.
     */
    private static void publishRestores(@NonNull List<Note> restores) {
        for (Note note : restores) {
            EventBus.getDefault().post(new RestoreNoteEvent(note, true, true));
        }
    }

    // Only notes this device still holds can be restored here.
    private void restoreFromTrashSync(@NonNull Map<String, Long> restoreFolderIdById) {
        // Runs on the background thread started by restoreFromTrash, so the note reads stay off
        // the main thread.
        ArrayList<Note> notes = new ArrayList<>();
        for (Map.Entry<String, Long> entry : restoreFolderIdById.entrySet()) {
            Note note = EasyDataReader.getInstance().getNoteById(entry.getKey());
            // Notes that cannot be read, or that lack a folder id or type, are silently left out.
            if (note != null && note.getFolderId() != null && note.getType() != null) {
                // The map value for each id is stored as the note's edited time before the restore
                // event is sent.
                note.setEditedTime(entry.getValue());
                notes.add(note);
            }
        }
        // The events are posted on the main thread after the whole list is read.
        main.post(() -> publishRestores(notes));
    }

    private static void publishChecklistTick(@NonNull ChecklistTickEvent event, @NonNull String noteId) {
        if (!EventBus.getDefault().hasSubscriberForEvent(ChecklistTickEvent.class)) {
            ChecklistTick.log("no subscriber for the tick event, starting NoteManagerService");
            NoteManagerService.getInstance();
        }
        EventBus.getDefault().post(event);
        // Logged after posting, with the id and the changes carried by the event.
        ChecklistTick.log("event posted " + noteId + " " + event.getChanges());
    }

    private static void publishColor(@NonNull MultiColorEvent event) {
        if (!EventBus.getDefault().hasSubscriberForEvent(MultiColorEvent.class)) {
            NoteManagerService.getInstance();
        }
        EventBus.getDefault().post(event);
    }

    private static void publishPin(@NonNull MultiPinEvent event) {
        if (!EventBus.getDefault().hasSubscriberForEvent(MultiPinEvent.class)) {
            NoteManagerService.getInstance();
        }
        EventBus.getDefault().post(event);
    }

    // Ids of the folders that are currently locked; empty when they cannot be read.
    private List<String> lockedFolderIds() {
        ArrayList<String> ids = new ArrayList<>();
        // Any runtime failure is logged and not thrown, so the caller continues with the ids
        // collected before it.
        try {
            String userId = Tools.getUserId();
            FolderManager folders = FolderManager.getInstance(context, userId);
            for (String folderId : folders.getFolderMap().keySet()) {
                if (folders.isFolderLocked(folderId)) ids.add(folderId);
            }
        } catch (RuntimeException e) {
            Tools.logException(e);
        }
        return ids;
    }

    private NotesStorage storage() {
        return NotesStorage.getInstance(context);
    }

    /**
     * Number of rowids asked for per query during the backfill.
     */
    private static final int BACKFILL_BATCH = 40;
    /**
     * Static, so it is shared by every repository instance in the process.
     */
    private static final AtomicBoolean backfillDone = new AtomicBoolean(false);

    // Derives missing checklist digests in batches, at most once per process.
    // Returns the number of notes that got a digest.
    @Override
    public int backfillChecklistsIfNeeded() {
        // Only the first caller gets past this. The flag is set before any work, so a failed or
        // partial backfill is not retried, and later or concurrent calls return 0.
        if (!backfillDone.compareAndSet(false, true)) return 0;
        NotesStorage storage = storage();
        int updated = 0;
        try {
            // lastOffset becomes each handled rowid and is passed to the next query. The loop ends
            // only when a query returns no rows.
            long lastOffset = 0;
            while (true) {
                List<Long> rowids =
                        storage.getChecklistRowsWithoutDigest(lastOffset, BACKFILL_BATCH);
                if (rowids.isEmpty()) break;
                for (Long rowid : rowids) {
                    lastOffset = rowid;
                    if (storage.backfillChecklistDigest(rowid)) updated++;
                }
            }
        } catch (RuntimeException e) {
            // A failure ends the backfill; the count of digests written so far is still returned.
            Tools.logException(e);
        }
        return updated;
    }

    public int[] loadColorTotals() {
        Context ctx = context;
        // The preference defaults to false, in which case no folder ids are looked up and an empty
        // list is passed.
        boolean hideLockedFoldersNotes = PreferenceManager.getDefaultSharedPreferences(ctx)
                .getBoolean(PREF_SHOW_FOLDER_NOTES, false);
        List<String> lockedFolderIds =
                hideLockedFoldersNotes ? lockedFolderIds() : new ArrayList<>();
        // Initialised before colorCountsByKey calls keyOf.
        NoteColorPalette.init(ctx);
        return colorCountsByKey(
                storage().countHomeColors(hideLockedFoldersNotes, lockedFolderIds, NotesStorage.HomeKind.ANY));
    }

    /**
     * When this preference is true, notes in locked folders are left out of the Home queries.
     */
    private static final String PREF_SHOW_FOLDER_NOTES = "settings_hide_folders_notes";

    @NonNull
    @Override
    public Snapshot loadHome(@NonNull HomeSort sort, @NonNull HomeFilter filter) {
        Context ctx = this.context;
        boolean hideLockedFoldersNotes = PreferenceManager.getDefaultSharedPreferences(ctx)
                .getBoolean(PREF_SHOW_FOLDER_NOTES, false);
        List<String> lockedFolderIds =
                hideLockedFoldersNotes ? lockedFolderIds() : new ArrayList<>();
        NotesStorage storage = storage();

        NoteColorPalette.init(ctx);
        // Maps each raw color used by any note to its palette key, or to NONE when it has none.
        HashMap<Integer, Integer> colorToKey = new HashMap<>();
        for (int color : storage.getDistinctNoteColors()) {
            colorToKey.put(color, NoteColorPalette.keyOf(color));
        }
        // Every palette key that a note uses is kept in the stored palette.
        Set<Integer> pinnedKeys = new HashSet<>(colorToKey.values());
        // Colors without a palette key are not added to the stored palette.
        pinnedKeys.remove(NoteColorPalette.NONE);
        PaletteStore.ensureContains(ctx, pinnedKeys);

        // The raw colors that map to the filtered palette key.
        List<Integer> colorKeys = filter.hasColor()
                ? new ArrayList<>() : null;
        // colorKeys stays null without a color filter, and readHomeRows and countHomeKinds then
        // get null. Example: filter key 2 with colors A→2, B→2, C→0 gives [A, B].
        if (colorKeys != null) {
            for (Map.Entry<Integer, Integer> entry : colorToKey.entrySet()) {
                if (entry.getValue() == filter.colorKey) colorKeys.add(entry.getKey());
            }
        }

        // One formatter per load, so every row is dated against the same "now" and day boundaries.
        RowFormatter formatter = new RowFormatter(ctx);
        ArrayList<HomeNoteRow> rows = new ArrayList<>();
        // A rank map is built only for a color sort; other sorts get null.
        storage.readHomeRows(
                hideLockedFoldersNotes, lockedFolderIds, sort.order(), sort.ascending,
                sort.type == SortType.COLOR ? colorRank(colorToKey) : null,
                colorKeys, filter.storageKind(), cursor -> addRowOrSkip(rows, formatter, cursor));

        // Per-key counts over all kinds. contentTotals is the same array when no kind filter is
        // set, and otherwise counts only the filtered kind.
        int[] totals = colorCountsByKey(
                storage.countHomeColors(hideLockedFoldersNotes, lockedFolderIds, NotesStorage.HomeKind.ANY));
        int[] contentTotals = filter.kind == null
                ? totals
                : colorCountsByKey(storage.countHomeColors(
                        hideLockedFoldersNotes, lockedFolderIds, filter.storageKind()));
        // The kind counts are restricted by the color filter, if any.
        HomeChipCounts chipCounts = new HomeChipCounts(
                totals,
                contentTotals,
                storage.countHomeKinds(hideLockedFoldersNotes, lockedFolderIds, colorKeys));

        // An unfiltered snapshot has no briefs.
        if (filter.isEmpty()) return new Snapshot(rows, chipCounts);

        // A filtered snapshot also carries a brief of every note.
        HashMap<String, HomeRepository.Brief> briefs = new HashMap<>();
        // Uses the same locked-folder exclusion as the rows, but no color or kind filter.
        storage.readHomeBriefs(hideLockedFoldersNotes, lockedFolderIds, cursor -> putBriefEntry(briefs, cursor));
        return new Snapshot(rows, chipCounts, briefs);
    }

    @Nullable
    @Override
    public TipInfo loadTipInfo() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        boolean hideLockedFoldersNotes = prefs.getBoolean(PREF_SHOW_FOLDER_NOTES, false);
        List<String> lockedFolderIds =
                hideLockedFoldersNotes ? lockedFolderIds() : new ArrayList<>();
        NotesStorage storage = storage();

        // The newest note is chosen under the same locked-folder exclusion.
        String newestNoteId = storage.newestHomeNoteId(hideLockedFoldersNotes, lockedFolderIds);

        NoteColorPalette.init(context);
        boolean hasCustomColors = false;
        // Stops at the first color that has a palette key.
        for (int color : storage.getDistinctNoteColors()) {
            if (NoteColorPalette.keyOf(color) != NoteColorPalette.NONE) {
                hasCustomColors = true;
                break;
            }
        }

        return new TipInfo(newestNoteId, hasCustomColors);
    }

    @Override
    public void moveToTrash(@NonNull Collection<String> noteIds) {
        // An empty selection posts nothing.
        if (noteIds.isEmpty()) return;
        // Copied into a set, which drops duplicate ids and detaches the event from the caller's
        // collection.
        MultiDeleteEvent event = new MultiDeleteEvent(new HashSet<>(noteIds));
        // Returns at once; the event is posted later on the main thread.
        main.post(() -> publishDelete(event));
    }

    @Override
    public void restoreFromTrash(@NonNull Map<String, Long> restoreFolderIdById) {
        // Copied before the thread starts, so later changes by the caller do not reach the
        // restore.
        Map<String, Long> copy = new HashMap<>(restoreFolderIdById);
        // Each call starts its own thread.
        new Thread(() -> restoreFromTrashSync(copy), "v2-home-undo").start();
    }

    /**
     * Built with the main Looper, so every Runnable posted here runs on the main thread.
     */
    private final Handler main = new Handler(Looper.getMainLooper());

    // Returns, per item index, whether the change was accepted; all false when the note
    // is refused or the change fails.
    @NonNull
    @Override
    public Map<Integer, Boolean> setChecklistItems(
            @NonNull String noteId, @NonNull List<ChecklistTick.Change> changes) {
        // Every index starts as false, so a refusal or failure returns a map with all false.
        // Duplicate indexes keep a single entry.
        HashMap<Integer, Boolean> optimistic = new HashMap<>();
        for (ChecklistTick.Change change : changes) {
            optimistic.put(change.index, Boolean.FALSE);
        }

        Note note = EasyDataReader.getInstance().getNoteById(noteId);
        // A non-null refusal reason stops the method before any change is applied.
        String refused = ChecklistTick.refusal(note);
        if (refused != null) {
            ChecklistTick.log("repository refused " + noteId + ": " + refused);
            return optimistic;
        }

        Map<Integer, ChecklistTick.Outcome> outcomes;
        try {
            // Outcomes are keyed by item index; an exception here is logged and ends the call with
            // all false.
            outcomes = ChecklistTick.apply(note, changes);
        } catch (RuntimeException e) {
            ChecklistTick.log("repository failed for " + noteId + ": " + e);
            Tools.logException(e);
            return optimistic;
        }

        ArrayList<ChecklistTick.Change> applied = new ArrayList<>();
        int actualWrites = 0;
        for (ChecklistTick.Change change : changes) {
            ChecklistTick.Outcome outcome = outcomes.get(change.index);
            // Any outcome other than NOT_FOUND counts as accepted, but only CHANGED counts as a
            // write. Example: outcomes {0: CHANGED, 1: NOT_FOUND} with index 2 missing gives {0:
            // true, 1: false, 2: false}, one applied change and one write.
            if (outcome != null && outcome != ChecklistTick.Outcome.NOT_FOUND) {
                optimistic.put(change.index, Boolean.TRUE);
                applied.add(change);
            }
            if (outcome == ChecklistTick.Outcome.CHANGED) actualWrites++;
        }
        ChecklistTick.log("repository checked " + noteId + " " + outcomes);

        // The event carries only the accepted changes. It is posted to the main thread without
        // waiting, so the returned map does not show whether the service stored them.
        if (!applied.isEmpty()) {
            ChecklistTickEvent event = new ChecklistTickEvent(noteId, applied);
            main.post(() -> publishChecklistTick(event, noteId));
            // One analytics event per item that actually changed.
            for (int i = 0; i < actualWrites; i++) {
                Tools.logEvent("checklist_toggled_in_list");
            }
        }
        return optimistic;
    }

    @Override
    public void setNoteColor(@NonNull Collection<String> noteIds, int color) {
        // An empty selection posts nothing; duplicate ids collapse into a set.
        if (noteIds.isEmpty()) return;
        MultiColorEvent event = new MultiColorEvent(new HashSet<>(noteIds), color);
        main.post(() -> publishColor(event));
    }

    @Override
    public void setPinned(@NonNull Collection<String> noteIds, boolean pinned) {
        // An empty selection posts nothing. The ids are copied into a list, so duplicates are
        // kept.
        if (noteIds.isEmpty()) return;
        MultiPinEvent event = new MultiPinEvent(new ArrayList<>(noteIds), pinned);
        main.post(() -> publishPin(event));
    }

    @Override
    public List<HomeNoteRow> loadHome(HomeSort sort) {
        // Uses no filter and discards the counts.
        return loadHome(sort, HomeFilter.NONE).rows;
    }

    // Turns one Home cursor row into a HomeNoteRow. Column indexes are resolved on the first row.
    public static final class RowFormatter {
        private final Context context;
        /**
         * Captured once at construction. A formatter used past midnight keeps the old day's
         * boundaries.
         */
        private final long now;
        private final int thisYear;
        private final long startOfToday;
        private final long startOfTomorrow;
        private final long startOfDayAfter;
        private final Calendar calendar;
        /**
         * Follows the device's 12- or 24-hour time setting.
         */
        private final java.text.DateFormat timeFormat;

        /**
         * Resolved once from the first cursor, so every later cursor must have the same column
         * layout.
         */
        private int idIndex;
        private int iType;
        private int iTitle;
        private int iPreview;
        private int iTaskDone;
        // -1 until the column indexes have been looked up.
        private int iItems = -1;
        private int iColor;
        private int iEdited;
        private int iPinned;
        private int iLocked;
        private int iReminder;
        private int iTags;
        private int iTotal;
        private int iDone;

        public RowFormatter(@NonNull Context context) {
            this.context = context;
            // Example: built at 15:30 on day D, this gives startOfToday D 00:00, startOfTomorrow
            // D+1 00:00 and startOfDayAfter D+2 00:00.
            this.now = System.currentTimeMillis();
            this.calendar = Calendar.getInstance();
            calendar.setTimeInMillis(now);
            this.thisYear = calendar.get(Calendar.YEAR);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            this.startOfToday = calendar.getTimeInMillis();
            // Adds calendar days rather than a fixed number of milliseconds, so each boundary
            // stays at local midnight across daylight-saving changes.
            calendar.add(Calendar.DAY_OF_YEAR, 1);
            this.startOfTomorrow = calendar.getTimeInMillis();
            calendar.add(Calendar.DAY_OF_YEAR, 1);
            this.startOfDayAfter = calendar.getTimeInMillis();
            this.timeFormat = android.text.format.DateFormat.getTimeFormat(context);
        }

        private void indexes(Cursor c) {
            // iItems is assigned last, so if any lookup throws, the next row tries the lookup
            // again.
            if (iItems != -1) return;
            // A missing column throws IllegalArgumentException, which addRowOrSkip catches,
            // dropping the row.
            idIndex = c.getColumnIndexOrThrow("firestore_id");
            iTitle = c.getColumnIndexOrThrow("title");
            iType = c.getColumnIndexOrThrow("type");
            iPreview = c.getColumnIndexOrThrow("preview");
            iColor = c.getColumnIndexOrThrow("color");
            iEdited = c.getColumnIndexOrThrow("edited_time");
            iPinned = c.getColumnIndexOrThrow("pinned");
            iLocked = c.getColumnIndexOrThrow("locked");
            iReminder = c.getColumnIndexOrThrow("reminder");
            iTaskDone = c.getColumnIndexOrThrow("task_done");
            iTags = c.getColumnIndexOrThrow("tags");
            iTotal = c.getColumnIndexOrThrow("check_total");
            iDone = c.getColumnIndexOrThrow("check_done");
            iItems = c.getColumnIndexOrThrow("check_preview");
        }

        public HomeNoteRow toRow(@NonNull Cursor c) {
            indexes(c);
            String id = c.getString(idIndex);
            if (id == null) {
                Log.w("LocalHomeRepository", "note without id");
                return null;
            }
            // parseType turns a missing or unknown type into NOTE.
            Type type = parseType(c.getString(iType));
            boolean isLocked = c.getInt(iLocked) != 0;
            long reminder = c.getLong(iReminder);
            boolean reminderDone = c.getInt(iTaskDone) != 0;
            boolean isChecklist = ChecklistDigest.isChecklist(type);
            // A checklist stays CHECKLIST even when it has a reminder, but its reminder state and
            // text are still filled in below.
            HomeNoteRow.Kind kind = isChecklist
                    ? HomeNoteRow.Kind.CHECKLIST
                    : reminder > 0 ? HomeNoteRow.Kind.REMINDER : HomeNoteRow.Kind.NOTE;
            String title = trim(c.getString(iTitle));
            // A locked note's preview is not read at all.
            String rawPreview = isLocked ? null : c.getString(iPreview);

            ArrayList<HomeNoteRow.CheckItem> items = new ArrayList<>();
            // Check counts are read even for locked notes.
            int total = c.getInt(iTotal);
            int done = c.getInt(iDone);
            String preview;
            boolean unparsedChecklist;
            if (isChecklist && !isLocked) {
                String rawItems = c.getString(iItems);
                if (rawItems == null) {
                    // No stored item preview yet: fall back to the text preview.
                    unparsedChecklist = true;
                    preview = cleanPreview(rawPreview);
                } else {
                    parseItems(rawItems, items);
                    preview = "";
                    unparsedChecklist = false;
                }
            } else {
                // A locked checklist shows no preview.
                preview = isChecklist ? "" : cleanPreview(rawPreview);
                unparsedChecklist = false;
            }

            HomeNoteRow.ReminderState reminderState = HomeNoteRow.ReminderState.NONE;
            String reminderText = "";
            String reminderWhen = "";
            // A done reminder is DONE whatever its time. Otherwise a time before "now" is OVERDUE,
            // for example yesterday 09:00 gives "date, 09:00", and anything later is UPCOMING.
            if (reminder > 0) {
                String overdueWhen = "";
                if (reminderDone) {
                    reminderState = HomeNoteRow.ReminderState.DONE;
                    reminderText = context.getString(R.string.v2_home_reminder_done, formatDate(reminder));
                } else if (reminder < now) {
                    reminderState = HomeNoteRow.ReminderState.OVERDUE;
                    overdueWhen = formatDate(reminder) + ", " + timeFormat.format(reminder);
                    reminderText = context.getString(R.string.v2_home_reminder_overdue, overdueWhen);
                } else {
                    reminderState = HomeNoteRow.ReminderState.UPCOMING;
                    reminderText = formatUpcoming(reminder);
                }
                // An overdue reminder also carries its bare date and time; the others repeat the text.
                reminderWhen = overdueWhen.isEmpty() ? reminderText : overdueWhen;
            }

            // Stored as-is; it is formatted for display below.
            long edited = c.getLong(iEdited);
            // A NULL color means no color.
            int color = c.isNull(iColor) ? 0 : c.getInt(iColor);

            String edit = formatEdited(edited);

            boolean isPinned = c.getInt(iPinned) != 0;
            // Tags of a locked note are not read.
            String tag = isLocked ? null : firstTag(c.getString(iTags));

            return new HomeNoteRow(
                    id, kind, title, preview, color, edited, edit, isPinned, isLocked,
                    reminder, reminderState, reminderText, reminderWhen, tag,
                    total, done, unparsedChecklist, items);
        }

        // "Today" and "Tomorrow" by calendar day; later reminders show their date.
        private String formatUpcoming(long when) {
            // The time of day is formatted once and used by all three branches.
            String time = timeFormat.format(when);
            if (when >= startOfToday && when < startOfTomorrow) {
                return context.getString(R.string.v2_home_day_and_time,
                        context.getString(R.string.reminder_date_today), time);
            }
            if (when >= startOfTomorrow && when < startOfDayAfter) {
                return context.getString(R.string.v2_home_day_and_time,
                        context.getString(R.string.reminder_date_tomorrow), time);
            }
            // From the day after tomorrow onward, and for times before today, the date is shown
            // with the time.
            return formatDate(when) + ", " + time;
        }

        // Time of day for today's edits, the date otherwise.
        private String formatEdited(long when) {
            // Edits dated tomorrow or later also show the date.
            if (when >= startOfToday && when < startOfTomorrow) {
                return timeFormat.format(when);
            }
            return formatDate(when);
        }

        // Abbreviated date; the year is shown only when it is not the current one.
        private String formatDate(long when) {
            // Reuses the shared calendar. The day boundaries were already kept as longs, so
            // overwriting it affects only this call.
            calendar.setTimeInMillis(when);
            int year = calendar.get(Calendar.YEAR);
            int flags = DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_MONTH;
            // A time in the current year gets FORMAT_NO_YEAR; any other year gets
            // FORMAT_SHOW_YEAR.
            flags |= year == thisYear ? DateUtils.FORMAT_NO_YEAR : DateUtils.FORMAT_SHOW_YEAR;
            return DateUtils.formatDateTime(context, when, flags);
        }

        private static String trim(@Nullable String value) {
            return value == null ? "" : value.trim();
        }

        /**
         * Joins the non-empty trimmed lines with {@link #PREVIEW_SEPARATOR}, stopping once the
         * text passes 300 characters.
         */
        private static String cleanPreview(@Nullable String rawPreview) {
            if (rawPreview == null) return "";
            StringBuilder out = new StringBuilder();
            for (String part : rawPreview.split("\n")) {
                String line = part.trim();
                if (line.isEmpty()) continue;
                if (out.length() > 0) out.append(PREVIEW_SEPARATOR);
                out.append(line);
                // The length is checked after appending, so the result can pass 300 by one line.
                // Example: at 290 characters, a 50-character line gives 343, and then the loop
                // stops.
                if (out.length() > 300) break;
            }
            return out.toString();
        }

        private static void parseItems(@Nullable String json, List<HomeNoteRow.CheckItem> out) {
            try {
                // Each element must be an object with an integer "i". A missing "t" becomes "",
                // and every item starts unchecked.
                JSONArray items = new JSONArray(json);
                for (int i = 0; i < items.length(); i++) {
                    JSONObject item = items.getJSONObject(i);
                    out.add(new HomeNoteRow.CheckItem(item.getInt("i"),
                            item.optString("t", "").trim(), false));
                }
            } catch (Exception e) {
                // All items or none.
                out.clear();
            }
        }

        /**
         * One Gson instance shared by all formatters.
         */
        private static final Gson gson = new Gson();

        /** The first non-blank tag of the stored JSON list, or null. */
        @Nullable
        private static String firstTag(@Nullable String json) {
            // Strings shorter than three characters, such as "[]", are skipped without parsing.
            if (json == null || json.length() < 3) return null;
            try {
                // An unchecked cast to the list type given by the TypeToken.
                List<String> tags = (List<String>) gson.fromJson(json, new TypeToken<List<String>>(){}.getType());
                if (tags != null) {
                    for (String name : tags) {
                        if (name != null && !name.trim().isEmpty()) return name.trim();
                    }
                }
            } catch (RuntimeException ignored) {
                // An unreadable tags column shows no tag.
            }
            return null;
        }

        private static Type parseType(@Nullable String raw) {
            // A null or unknown name falls back to NOTE, so such a note is shown as a plain note.
            if (raw == null) return Type.NOTE;
            try {
                return Type.valueOf(raw);
            } catch (IllegalArgumentException e) {
                return Type.NOTE;
            }
        }
    }
}

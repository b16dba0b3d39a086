/*
 * Holds quick notes between typing and storage. The draft text and its change time live in
 * preferences. Each submitted note is first appended to a JSON queue in preferences, then passed
 * to a single worker thread that creates the note through an event bus post. An item leaves the
 * queue only once its note is found in NotesStorage, so failed saves stay queued for saveQueued to
 * retry. QUEUE_LOCK wraps every read-modify-write of the queue.
 */
package com.valrarix.notepad.widget.quickNote;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.valrarix.notepad.AbstractEditFragment;
import com.valrarix.notepad.R;
import com.valrarix.notepad.core.noteManager.NotesStorage;
import com.valrarix.notepad.core.service.NoteManagerService;
import com.valrarix.notepad.core.service.event.AddNewNoteEvent;
import com.valrarix.notepad.database.Database;
import com.valrarix.notepad.domain.Body;
import com.valrarix.notepad.domain.EditNote;
import com.valrarix.notepad.domain.Note;
import com.valrarix.notepad.domain.Status;
import com.valrarix.notepad.domain.Type;
import com.valrarix.notepad.utils.NoteFont;
import com.valrarix.notepad.utils.Prefs;
import com.valrarix.notepad.utils.Tools;
import com.valrarix.notes.rate.AppDataCounter;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.google.gson.Gson;
import androidx.preference.PreferenceManager;
import org.greenrobot.eventbus.EventBus;

public final class QuickNoteStore {

    private static final String KEY_DRAFT = "quick_note_widget_draft";
    private static final String KEY_DRAFT_TIME = "quick_note_widget_draft_time";
    private static final String KEY_QUEUE = "quick_note_widget_queue";

    /**
     * One thread, so store attempts run one at a time in the order they were submitted.
     */
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();
    private static final Object QUEUE_LOCK = new Object();
    private static final Gson GSON = new Gson();

    private QuickNoteStore() {}

    public static String draft(Context context) {
        return Prefs.getFromPrefs(context, KEY_DRAFT, "");
    }

    public static void setDraft(Context context, String draft) {
        // Equal text skips both writes, so the draft time only moves when the text really changes.
        if (draft.equals(draft(context))) return;
        Prefs.saveToPrefs(context, KEY_DRAFT, draft);
        Prefs.saveToPrefs(context, KEY_DRAFT_TIME, System.currentTimeMillis());
    }

    /**
     * The note is queued and the draft cleared before the worker runs, so the text is already
     * persisted when storing starts. The application context is captured because the worker may
     * run after the calling activity has finished.
     */
    public static void save(Context context, String draft) {
        Context appContext = context.getApplicationContext();
        Queued queued = new Queued();
        queued.id = Database.generateRefIdForNoteWithoutUser();
        queued.text = draft;
        queued.time = System.currentTimeMillis();
        synchronized (QUEUE_LOCK) {
            List<Queued> queue = queue(appContext);
            queue.add(queued);
            writeQueue(appContext, queue);
        }
        setDraft(appContext, "");
        WORKER.execute(() -> storeAndNotify(appContext, queued));
    }

    private static void warmUpService() {
        try {
            NoteManagerService.getInstance();
        } catch (RuntimeException e) {
            Tools.logException(e);
        }
    }

    /**
     * Retries every note still queued. It takes a snapshot under the lock and submits each item
     * silently, and store skips any item that has already left the queue.
     */
    public static void saveQueued(Context context) {
        Context appContext = context.getApplicationContext();
        List<Queued> pending;
        synchronized (QUEUE_LOCK) {
            pending = queue(appContext);
        }
        for (Queued item : pending) {
            WORKER.execute(() -> storeQueued(appContext, item));
        }
    }

    public static void warmUp() {
        WORKER.execute(QuickNoteStore::warmUpService);
    }

    /**
     * Folds every run of line breaks, with the whitespace around it, into one space, then trims.
     * Example: "buy\n\n  milk \r\n" gives "buy milk".
     */
    public static String oneLine(CharSequence text) {
        if (text == null) return "";
        return text.toString().replaceAll("\\s*[\\r\\n]+\\s*", " ").trim();
    }

    /**
     * True only when a passcode is set and the draft last changed more than the auto-lock time
     * ago. The setting holds seconds as text, so "30" means 30000 ms. An unparsable value leaves
     * zero, and a missing draft time counts as very old.
     */
    public static boolean isDraftLocked(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        if (!prefs.getBoolean("setting_passcode", false)) return false;
        long lockAfter = 0L;
        try {
            lockAfter = Long.parseLong(prefs.getString("setting_auto_lock_time", "30")) * 1000L;
        } catch (NumberFormatException ignored) {
        }
        return System.currentTimeMillis() - Prefs.getFromPrefs(context, KEY_DRAFT_TIME, 0L) > lockAfter;
    }

    public static void storeAndNotify(Context context, Queued item) {
        boolean saved = store(context, item);
        // The toast is posted to the main thread because store runs on the worker.
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context,
                saved ? R.string.quick_note_widget_saved : R.string.quick_note_widget_not_saved,
                Toast.LENGTH_SHORT).show());
    }

    public static void storeQueued(Context context, Queued item) {
        store(context, item);
    }

    /**
     * Returns true when the note is stored or its item has already left the queue. Any runtime
     * failure is logged and returns false, and the item stays queued.
     */
    private static boolean store(Context context, Queued item) {
        try {
            synchronized (QUEUE_LOCK) {
                if (indexOf(queue(context), item.id) < 0) return true;
            }
            NotesStorage storage = NotesStorage.getInstance(context);
            // A note already in storage is not posted or counted again; only its queue entry is
            // removed.
            if (!isStored(storage, item.id)) {
                NoteManagerService.getInstance();
                EventBus.getDefault().post(new AddNewNoteEvent(newNote(context, item)));
                // If the note is not in storage right after the event is posted, report failure
                // and keep the item queued.
                if (!isStored(storage, item.id)) return false;
                AppDataCounter.getInstance().addNoteCount(context);
            }
            synchronized (QUEUE_LOCK) {
                List<Queued> queue = queue(context);
                // Looked up again because the queue may have changed while the lock was released.
                int index = indexOf(queue, item.id);
                if (index >= 0) {
                    queue.remove(index);
                    writeQueue(context, queue);
                }
            }
            return true;
        } catch (RuntimeException e) {
            Tools.logException(e);
            return false;
        }
    }

    private static EditNote newNote(Context context, Queued item) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // The font size is stored as a string. A non-numeric value throws here, and store catches
        // it.
        int fontSize = Integer.parseInt(prefs.getString(
                "settings_default_font_size", String.valueOf(AbstractEditFragment.DEFAULT_FONT_SIZE)));
        int font = prefs.getInt("settings_default_font", NoteFont.getDefaultCode());
        int fontColor = prefs.getInt("settings_default_font_color", AbstractEditFragment.DEFAULT_FONT_COLOR);
        Note note = new Note();
        note.setId(item.id);
        // The quick note's text becomes the title. The body is empty and takes the default font
        // settings.
        note.setTitle(item.text);
        note.setBody(new Body("", "", Type.NOTE, false, fontSize, font, fontColor, new HashMap<>()));
        note.setType(Type.NOTE);
        note.setStatus(Status.NORMAL);
        note.setFolderId("_main");
        note.setCreatedTime(item.time);
        note.setEditedTime(item.time);
        note.setColor(-1);
        note.setBackgroundId(prefs.getInt("settings_editor_background", 0));
        note.setTags(new ArrayList<>());
        EditNote editNote = new EditNote();
        editNote.setNote(note);
        editNote.setSourceFolderId("_main");
        return editNote;
    }

    private static boolean isStored(NotesStorage storage, String id) {
        Note saved = storage.getNote(id);
        return saved != null && saved.getStatus() != null;
    }

    private static List<Queued> queue(Context context) {
        try {
            // Gson returns null for the empty text that writeQueue stores for an empty queue, and
            // that becomes an empty list. A corrupt value is logged and also read as empty.
            Queued[] array = GSON.fromJson(Prefs.getFromPrefs(context, KEY_QUEUE, ""), Queued[].class);
            return array == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(array));
        } catch (JsonSyntaxException e) {
            Tools.logException(e);
            return new ArrayList<>();
        }
    }

    private static void writeQueue(Context context, List<Queued> queue) {
        Prefs.saveToPrefs(context, KEY_QUEUE, queue.isEmpty() ? "" : GSON.toJson(queue));
    }

    private static int indexOf(List<Queued> queue, String id) {
        for (int i = 0; i < queue.size(); i++) {
            if (id.equals(queue.get(i).id)) return i;
        }
        return -1;
    }

    /**
     * One pending quick note as kept in the JSON queue. Its time becomes both the created and the
     * edited time of the note.
     */
    public static final class Queued {
        String id;
        String text;
        long time;

        private Queued() {}
    }
}

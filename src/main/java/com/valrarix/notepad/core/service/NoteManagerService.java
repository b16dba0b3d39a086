/*
 * Keeps one process-wide service between the UI's event bus and the note and folder stores:
 * screens post events, and the @Subscribe handlers here look up the live note or folder, change
 * its fields, hand an UpdateNoteRequest to the current note manager, record an ActionHistory entry
 * and then call syncDrive. The constructor does all setup. It reads the premium, subscription and
 * auto-sync flags once, picks NoteManager2 only for subscribed premium users and FreeNoteManager
 * otherwise, registers on EventBus and starts loading notes. The read methods of DataManagerReader
 * forward to whichever managers are current. noteManager is shared mutable state that is replaced
 * when the subscription status changes, and handlers touch it from background, async and main
 * threads.
 */
package com.valrarix.notepad.core.service;

import com.valrarix.notepad.core.service.event.NoteModifiedEvent;
import com.valrarix.notepad.core.service.event.NoteAddedEvent;
import com.valrarix.notepad.database.UIUpdateListener;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import androidx.preference.PreferenceManager;

import com.valrarix.notepad.MainActivity;
import com.valrarix.notepad.NotepadApplication;
import com.valrarix.notepad.R;
import com.valrarix.notepad.core.UserManager;
import com.valrarix.notepad.core.folderManager.FolderManager;
import com.valrarix.notepad.core.noteManager.ChecklistTick;
import com.valrarix.notepad.core.noteManager.FreeNoteManager;
import com.valrarix.notepad.core.noteManager.NoteManager;
import com.valrarix.notepad.core.noteManager.NoteManager2;
import com.valrarix.notepad.core.noteManager.updateRequest.UpdateNoteRequest;
import com.valrarix.notepad.core.service.event.AddNewNoteEvent;
import com.valrarix.notepad.core.service.event.ChangeFolderForNotesEvent;
import com.valrarix.notepad.core.service.event.ChecklistTickEvent;
import com.valrarix.notepad.core.service.event.DataRequestEvent;
import com.valrarix.notepad.core.service.event.DataResponseFolderEvent;
import com.valrarix.notepad.core.service.event.DataResponseInsideFolderEvent;
import com.valrarix.notepad.core.service.event.DataResponseNoteEvent;
import com.valrarix.notepad.core.service.event.DeleteNoteEvent;
import com.valrarix.notepad.core.service.event.FirstInitialSyncStarted;
import com.valrarix.notepad.core.service.event.FolderUpdatedUIEvent;
import com.valrarix.notepad.core.service.event.InitNotesDataEvent;
import com.valrarix.notepad.core.service.event.MakeFirstSyncEvent;
import com.valrarix.notepad.core.service.event.MarkFolderAsDeletedEvent;
import com.valrarix.notepad.core.service.event.ModifyReminderEvent;
import com.valrarix.notepad.core.service.event.ModifyReminderEventMarkAsDone;
import com.valrarix.notepad.core.service.event.MoveTasksToTodayEvent;
import com.valrarix.notepad.core.service.event.MultiColorEvent;
import com.valrarix.notepad.core.service.event.MultiDeleteEvent;
import com.valrarix.notepad.core.service.event.MultiPinEvent;
import com.valrarix.notepad.core.service.event.NoteColorsStoredEvent;
import com.valrarix.notepad.core.service.event.NoteEditEvent;
import com.valrarix.notepad.core.service.event.RequestFoldersData;
import com.valrarix.notepad.core.service.event.RestoreNoteEvent;
import com.valrarix.notepad.core.service.event.SkipRepeatedReminderEvent;
import com.valrarix.notepad.core.service.event.SwipeDeleteEvent;
import com.valrarix.notepad.core.service.event.SwitchAutoSyncEvent;
import com.valrarix.notepad.core.service.event.TerminateNoteEvent;
import com.valrarix.notepad.core.service.event.TerminateTrashNotesEvent;
import com.valrarix.notepad.core.service.event.UndoTaskDoneEvent;
import com.valrarix.notepad.core.service.event.UpdateFolderColorEvent;
import com.valrarix.notepad.core.service.event.UpdateFolderNameEvent;
import com.valrarix.notepad.database.Database;
import com.valrarix.notepad.domain.EditNote;
import com.valrarix.notepad.domain.Folder;
import com.valrarix.notepad.domain.FolderStatus;
import com.valrarix.notepad.domain.MinimizedNote;
import com.valrarix.notepad.domain.Note;
import com.valrarix.notepad.domain.Status;
import com.valrarix.notepad.domain.UserAction;
import com.valrarix.notepad.domain.UserInAppPosition;
import com.valrarix.notepad.driveSync.GoogleDriveService;
import com.valrarix.notepad.driveSync.SyncJournalManager;
import com.valrarix.notepad.event.EventPremiumDisabled;
import com.valrarix.notepad.event.EventPremiumEnabled;
import com.valrarix.notepad.event.EventPremiumSubscriptionStatusChanged;
import com.valrarix.notepad.event.UndoDeleteNoteEvent;
import com.valrarix.notepad.history.ActionHistory;
import com.valrarix.notepad.history.HistoryEntry;
import com.valrarix.notepad.listener.NotesInitializationListener;
import com.valrarix.notepad.utils.Prefs;
import com.valrarix.notepad.utils.Tools;
import com.google.firebase.firestore.FirebaseFirestoreException;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import unnamed.AndroidApiCompat2;
import android.app.TaskStackBuilder;
import androidx.core.app.NotificationCompat;

public class NoteManagerService implements DataManagerReader {

    private static final String TAG = "NoteManagerService";

    /**
     * Built lazily by getInstance and cleared by TERMINATE. After a TERMINATE, the next
     * getInstance builds a fresh service, which reads the user flags again, registers on the bus
     * again and reloads notes.
     */
    private static NoteManagerService INSTANCE = null;

    /**
     * Filled in onStart but not read anywhere else in this class.
     */
    private EasyDataReader easyDataReader;
    private FolderManager folderManager;
    private NoteManager noteManager;
    private GoogleDriveService driveService;

    /**
     * A copy of the note most recently removed by a swipe. UndoDeleteNoteEvent only posts a
     * restore while this is non-null.
     */
    private Note swipeDeletedNote;

    /**
     * Starts from the "pref_sync_enabled_key" preference and is then changed by
     * SwitchAutoSyncEvent. syncDrive and the folder-move handler read it to choose between syncing
     * now and flagging a later sync.
     */
    private boolean isDriveAutoSync;
    /**
     * Read once in onStart. Together with isSubscription it picks the note manager, and on its own
     * it picks the manager that is rebuilt when noteManager is found null.
     */
    private boolean isPremium;
    /**
     * Changed by EventPremiumSubscriptionStatusChanged. It is passed to every folder update and
     * gates pushNotSyncedNotesForPremiumSubscription.
     */
    private boolean isSubscription;

    // Added and modified notes reach the screens on the bus; MainActivity hands them to the one
    // on screen.
    private final UIUpdateListener uiUpdateListener = new UIUpdateListener() {
        @Override
        public void onAdded(Note note) {
            EventBus.getDefault().post(new NoteAddedEvent(note));
        }

        @Override
        public void onModified(Note note) {
            EventBus.getDefault().post(new NoteModifiedEvent(note));
        }
    };

    /**
     * Private, so construction only happens through getInstance. That means the first getInstance
     * call also registers on the bus and starts the note load.
     */
    private NoteManagerService() {
       onStart();
    }

    /**
     * Does nothing unless the argument is exactly "CONFIRM", and a null argument throws. Any
     * exception from unregistering is swallowed, so the instance is cleared even if it was never
     * registered.
     */
    public static void TERMINATE(String confirm) {
        if(confirm.equals("CONFIRM")) {
            try {
                EventBus.getDefault().unregister(INSTANCE);
            } catch (Exception e) {}
            INSTANCE = null;
        }
    }

    /**
     * Double-checked locking: once built, callers skip the lock, and the second check inside the
     * lock stops two threads from both constructing.
     */
    public static NoteManagerService getInstance() {
        if (INSTANCE == null) {
            synchronized (NoteManagerService.class) {
                if (INSTANCE == null) {
                    INSTANCE = new NoteManagerService();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * These read methods forward straight to the current note manager, so after a premium switch
     * they read from the newly installed manager.
     */
    @Override
    public List<Long> getAllReminders() {
        return noteManager.getAllReminders();
    }

    @Override
    public List<Long> getAllCreatedDates() {
        return noteManager.getAllCreatedDates();
    }

    @Override
    public Map<String, MinimizedNote> findNotesWithingTheDay(long date) {
        return noteManager.findNotesWithingTheDay(date);
    }


    @Override
    public Map<String, MinimizedNote> findNotesWithReminderTheDay(long date) {
        // The interface name and the manager method name differ; this simply forwards the day
        // value unchanged.
        return noteManager.findNotesWithingReminderAtDay(date);
    }

    public void updateNoteByUser(UpdateNoteRequest updateNoteRequest) {
        noteManager.updateNoteByUser(updateNoteRequest);
    }

    @Override
    public Folder getFolder(String folderId) {
        return folderManager.getFolder(folderId);
    }

    @Override
    public Note getNote(String noteId) {
        // getNote and findNote map to different manager methods (getActualNote and
        // findActualNote).
        return noteManager.getActualNote(noteId);
    }

    @Override
    public Map<String, MinimizedNote> getTrash() {
        return noteManager.loadTrash();
    }

    @Override
    public Map<String, MinimizedNote> findNotes(String whereValue) {
        return noteManager.findNotesWhere(whereValue);
    }

    @Override
    public boolean isFolderExists(String folderId) {
        return folderManager.isFolderExists(folderId);
    }

    @Override
    public Note findNote(String noteToDeleteId) {
        return noteManager.findActualNote(noteToDeleteId);
    }

    @Override
    public List<String> findNoteIdsWithNoFirebaseAcknowledge() {
        // The premium push loop below uses the same list of unpushed ids.
        return noteManager.getUnpushedNoteIds();
    }

    @Override
    public void emergencyPush(UpdateNoteRequest updateNoteRequest) {
        noteManager.emergencyPushFirebase(updateNoteRequest);
    }

    @Override
    public long getDataStorageSize() {
        return noteManager.getStorageSize();
    }

    /**
     * Checklist auto-tick from the note list. {@code ChecklistTick} applies the whole batch to the
     * in-memory note and returns the outcomes: nothing changed → nothing is written; otherwise one
     * save for the batch.
     *
     * <p>Every outcome and refusal is logged through {@code ChecklistTick.log}.</p>
     */
    @Subscribe (threadMode = ThreadMode.BACKGROUND)
    public void onMessageEvent(ChecklistTickEvent event) {
        final String noteId = event.getNoteId();
        ChecklistTick.log("service received " + noteId + " " + event.getChanges());

        try {
            // Rebuilt from isPremium alone, while onStart also requires a subscription before it
            // picks NoteManager2.
            if (noteManager == null) {
                noteManager = isPremium
                        ? NoteManager2.getInstance(NotepadApplication.getAppContext())
                        : FreeNoteManager.getInstance(NotepadApplication.getAppContext());
            }

            Note note = noteManager.getActualNote(noteId);

            // A non-null refusal ends the handler before the note is touched. Because the method
            // returns here, the widget update at the end is skipped as well.
            String refusal = ChecklistTick.refusal(note);
            if (refusal != null) {
                ChecklistTick.log("service refused " + noteId + ": " + refusal);
                return;
            }

            // apply changes the in-memory note itself and reports one outcome per entry of the
            // change map.
            Map<Integer, ChecklistTick.Outcome> outcomes = ChecklistTick.apply(note, event.getChanges());
            // Example: a batch that ticks two items that are already ticked yields no CHANGED
            // outcome, so nothing is saved, synced or recorded in history.
            if (!outcomes.containsValue(ChecklistTick.Outcome.CHANGED)) {
                // Everything was already in the asked state: no write needed.
                ChecklistTick.log("service: nothing to store for " + noteId + " " + outcomes);
                return;
            }

            // A tick can change whether the note counts as huge.
            note.setHuge(Tools.isHuge(note));
            note.setReason(UserAction.NOTE_EDITED.name());
            note.setLastActionTime(System.currentTimeMillis());

            // One request covers the whole batch, so ticking several items at once costs a single
            // save.
            noteManager.updateNoteByUser(
                    new UpdateNoteRequest(note.getId(), note, UserAction.NOTE_EDITED));

            history().note(HistoryEntry.Action.NOTE_EDITED, note);

            ChecklistTick.log("stored " + noteId + " " + outcomes + " via "
                    + noteManager.getClass().getSimpleName());

            // Sync runs before the notification refresh, so a sync failure thrown here skips the
            // refresh and is caught below.
            syncDrive();
            refreshPinnedNotification(note);
        } catch (RuntimeException e) {
            // Tapping must never take the app down, whatever jammed on the way.
            ChecklistTick.log("service failed for " + noteId + ": " + e);
            Tools.logException(e);
        }

        // Reached after a stored batch or after a caught exception. The refusal and no-change
        // returns leave the method before this line.
        MainActivity.updateWidget(NotepadApplication.getAppContext());
    }

    /** Re-posts the pinned notification of the note if one is currently shown. */
    private void refreshPinnedNotification(Note note) {
        NotificationManager manager = (NotificationManager) NotepadApplication.getAppContext()
                .getSystemService(NotepadApplication.NOTIFICATION_SERVICE);
        // Without a notification service there is no pin to refresh, so the method returns
        // quietly.
        if (manager == null) return;

        // Uses the same id that pinNotification posts under, the hash of the note id, so a match
        // means this note's pin is showing.
        int notificationId = note.getId().hashCode();
        // Only the first matching notification is re-posted. Re-posting under the same id replaces
        // the shown text with the current title and preview.
        for (StatusBarNotification status : manager.getActiveNotifications()) {
            if (status.getId() == notificationId) {
                pinNotification(note.getId(), note.getTitle(),
                        note.getBody().getPreview(), manager);
                return;
            }
        }
    }

    public void pushNotSyncedNotesForPremiumSubscription() {
        if(!isSubscription) return;                             // cancel if not subscription
        List<String> ids = noteManager.getUnpushedNoteIds();    // get not synced notes
        // Folder changes are pushed before the note list is checked, so they go out even when no
        // notes are pending.
        if(folderManager.isFolderPushQueueFirestoreNotEmpty()) {   // push folders changes (e.g. added new folder but it was not pushed)
            folderManager.pushFirestore();
        }

        if(ids.isEmpty()) return;
        for (String id : ids) {
            Note note = noteManager.getActualNote(id);

            // A note with no server acknowledgement is sent as new, and any other note as an edit.
            UpdateNoteRequest request = new UpdateNoteRequest(id, note,
                            note.getServerAcknowledge() == null ? UserAction.ADDED_NEW_NOTE : UserAction.NOTE_EDITED);

            Log.d("NoteManagerService", "SyncMe :: Push unsynced note :: " + note.getId() + " " + request.getAction().name()
            + " " + note.getServerAcknowledge());

            // An acknowledged note that is now in the trash or terminated is sent as a delete or
            // terminate action instead. Example: an acknowledged note with status DELETED goes out
            // as DELETE_NOTE.
            if(note.isServerAcknowledge() && note.getStatus() == Status.DELETED) {
                request.setAction(UserAction.DELETE_NOTE);
            }
            else if(note.isServerAcknowledge() && note.getStatus() == Status.TERMINATED) {
                request.setAction(UserAction.TERMINATE_NOTE);
            }
            noteManager.updateNoteByUser(request, true);

            try {
                // Waits two seconds between notes, so ten pending notes take about twenty seconds
                // on the calling thread. An interrupt is recorded to Crashlytics and stops the
                // remaining pushes.
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onMessageEvent(UpdateFolderColorEvent updateFolderColorEvent) {
        // An id missing from the folder map is ignored, and no UI event is posted.
        Folder folder = folderManager.getFolderMap().get(updateFolderColorEvent.getFolderId());
        if(folder != null) {
            folder.setColor(updateFolderColorEvent.getColor());
            folderManager.updateFolderColor(folder, isSubscription);
            history().folderColor(folder, updateFolderColorEvent.getColor());

            // Posted after the color is stored and logged, so screens redraw from the saved
            // folder.
            EventBus.getDefault().post(new FolderUpdatedUIEvent(folder));
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onMessageEvent(RestoreNoteEvent restoreNoteEvent) {
        Note note = restoreNoteEvent.getNote();
        boolean silence = restoreNoteEvent.isSilence();
        boolean isUndoAction = restoreNoteEvent.isUndoAction();

        // A normal restore stamps the current time as the edited time.
        if(!silence) note.setEditedTime(System.currentTimeMillis());  // a silent restore keeps the edited time it was given

        // A note whose folder no longer exists or is marked deleted goes back to "_main". Example:
        // a note in a since-deleted folder is restored to "_main", not to that folder.
        if(!note.getFolderId().equals("_main")) {
            final Folder folder = folderManager.getFolder(note.getFolderId());

            if(folder == null || folder.getStatus() == FolderStatus.DELETED)
                note.setFolderId("_main");
        }
        note.setStatus(Status.NORMAL);
        note.setLastActionTime(System.currentTimeMillis());

        // The undo flag only changes the action sent to the manager; the note fields are set the
        // same way in both cases.
        noteManager.updateNoteByUser(new UpdateNoteRequest(note.getId(), note,
                isUndoAction ? UserAction.RESTORE_UNDO_NOTE : UserAction.RESTORE_NOTE));
        history().note(HistoryEntry.Action.NOTE_RESTORED, note);
        syncDrive();
    }

    @Subscribe (threadMode = ThreadMode.BACKGROUND)
    public void onMessageEvent(MultiDeleteEvent event) {
        // Each note goes through the same trash steps. Drive sync runs once after the loop rather
        // than once per note.
        for (String id : event.getIdsForDelete()) {
            final Note note = noteManager.getActualNote(id);

            deleteNoteEventHandler(note);
        }
        syncDrive();
    }

    @Subscribe (threadMode = ThreadMode.BACKGROUND)
    public void onMessageEvent(SwipeDeleteEvent event) {
        final Note note = noteManager.getActualNote(event.getNoteId());

        // The copy is taken before deleteNoteEventHandler changes the note's status and times.
        swipeDeletedNote = Tools.clone(note);

        deleteNoteEventHandler(note);
        syncDrive();
    }

    @Subscribe (threadMode = ThreadMode.BACKGROUND)
    public void onMessageEvent(UndoDeleteNoteEvent undoDeleteNoteEvent) {
        final Note note = noteManager.getActualNote(undoDeleteNoteEvent.noteId());

        // The edited time carried by the event is set before the restore is posted. The restore
        // keeps it because it runs silent.
        note.setEditedTime(undoDeleteNoteEvent.editedTime());

        if(swipeDeletedNote != null) {
            // Both flags are set, so the restore keeps the edited time set above and is sent as
            // RESTORE_UNDO_NOTE. The restore handler syncs again on its own.
            EventBus.getDefault().post(new RestoreNoteEvent(note, true, true));
        }
        syncDrive();
    }

    @Subscribe (threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SwitchAutoSyncEvent event) {
        // Runs on the main thread and only affects later syncDrive calls; it starts no sync
        // itself.
        isDriveAutoSync = event.isEnabled();
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onMessageEvent(DeleteNoteEvent deleteNoteEvent) {
        final Note note = deleteNoteEvent.getNote();

        // Unlike deleteNoteEventHandler, this stores the note exactly as the event supplies it,
        // without setting status, times or reason.
        noteManager.updateNoteByUser(new UpdateNoteRequest(note.getId(), note, UserAction.DELETE_NOTE), true);
        history().note(HistoryEntry.Action.NOTE_TRASHED, note);
        syncDrive();
    }

    /**
     * Sets the trash state and timestamps but does not sync, so batch callers can sync once for
     * all notes.
     */
    private void deleteNoteEventHandler(Note note) {
        note.setStatus(Status.DELETED);
        note.setDeletedTime(System.currentTimeMillis());
        note.setEditedTime(System.currentTimeMillis());
        note.setReason("delete");
        noteManager.updateNoteByUser(new UpdateNoteRequest(note.getId(), note, UserAction.DELETE_NOTE), true);
        history().note(HistoryEntry.Action.NOTE_TRASHED, note);
    }

    @Subscribe (threadMode = ThreadMode.BACKGROUND)
    public void onMessageEvent(MultiPinEvent event) {
        // Each note is saved and logged on its own, with history recording pin or unpin to match
        // the requested state.
        for (String id : event.ids()) {
            final Note note = noteManager.getActualNote(id);
            note.setPinned(event.isPinIt());
            noteManager.updateNoteByUser(new UpdateNoteRequest(note.getId(), note, UserAction.NOTE_PINNED), true);
            history().note(
                    event.isPinIt() ? HistoryEntry.Action.NOTE_PINNED : HistoryEntry.Action.NOTE_UNPINNED,
                    note);
        }
        // An empty id list skips the sync.
        if(!event.ids().isEmpty()) {
            syncDrive();
        }
    }

    /**
     * Reminders panel: the user picked a new time. Writes the new time to the reminder,
     * initial reminder and current reminder and clears the done state.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onMessageEvent(ModifyReminderEvent event) {
        final Note note = noteManager.getActualNote(event.noteId());

        // All three reminder fields get the same picked time, so a repeating reminder restarts its
        // schedule from it.
        note.setReminder(event.reminderTime());
        note.setInitialReminder(event.reminderTime());
        note.setCurrentReminder(event.reminderTime());
        note.setTaskDone(false);
        note.setReminderRepeatType(note.getReminderRepeatType());
        note.setEditedTime(System.currentTimeMillis());
        note.setLastActionTime(System.currentTimeMillis());
        note.setServerAcknowledgeUpdate(null);

        noteManager.updateNoteByUser(new UpdateNoteRequest(note.getId(), note, UserAction.NOTE_EDITED), true);

        syncDrive();
    }

    /**
     * Reminders panel: moves the reminder of every given note to today, keeping the stored
     * time of day, and otherwise writes the same fields {@link ModifyReminderEvent} does.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onMessageEvent(MoveTasksToTodayEvent event) {
        boolean moved = false;
        for (String id : event.noteIds()) {
            final Note note = noteManager.getActualNote(id);
            // Ids that no longer resolve to a note are skipped instead of stopping the batch.
            if (note == null) continue;

            // Only the time of day is taken from the stored reminder; the date comes from today in
            // the device time zone. Example: a reminder set for an earlier day at 09:30:15.250
            // becomes today at 09:30:15.250, which can already be in the past.
            final Calendar stored = Calendar.getInstance();
            stored.setTimeInMillis(note.getReminder());

            final Calendar target = Calendar.getInstance();
            target.set(Calendar.HOUR_OF_DAY, stored.get(Calendar.HOUR_OF_DAY));
            target.set(Calendar.MINUTE, stored.get(Calendar.MINUTE));
            target.set(Calendar.SECOND, stored.get(Calendar.SECOND));
            target.set(Calendar.MILLISECOND, stored.get(Calendar.MILLISECOND));

            note.setReminder(target.getTimeInMillis());
            note.setInitialReminder(target.getTimeInMillis());
            note.setCurrentReminder(target.getTimeInMillis());
            note.setTaskDone(false);
            note.setReminderRepeatType(note.getReminderRepeatType());
            note.setEditedTime(System.currentTimeMillis());
            note.setLastActionTime(System.currentTimeMillis());
            note.setServerAcknowledgeUpdate(null);

            noteManager.updateNoteByUser(new UpdateNoteRequest(note.getId(), note, UserAction.NOTE_EDITED), true);

            moved = true;
        }
        // Sync runs only if at least one note was moved.
        if (moved) {
            syncDrive();
        }
    }

    /** Reminders panel: marks the note's task as done. */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onMessageEvent(ModifyReminderEventMarkAsDone event) {
        final Note note = noteManager.getActualNote(event.noteId());

        note.setEditedTime(System.currentTimeMillis());
        note.setLastActionTime(System.currentTimeMillis());
        note.setServerAcknowledgeUpdate(null);
        // Only the done flag and timestamps change; the reminder times stay as they are.
        note.setTaskDone(true);

        noteManager.updateNoteByUser(new UpdateNoteRequest(note.getId(), note, UserAction.NOTE_EDITED), true);

        syncDrive();
    }

    /** Undoes a task that was marked as done. */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onMessageEvent(UndoTaskDoneEvent event) {
        final Note note = noteManager.getActualNote(event.noteId());
        // A missing note, or one not marked done, gets no write and no sync.
        if (note == null || !note.isTaskDone()) return;

        note.setTaskDone(false);
        note.setEditedTime(System.currentTimeMillis());
        note.setLastActionTime(System.currentTimeMillis());
        note.setServerAcknowledgeUpdate(null);

        noteManager.updateNoteByUser(new UpdateNoteRequest(note.getId(), note, UserAction.NOTE_EDITED), true);

        syncDrive();
    }

    /**
     * Repeating reminder: skips to the next occurrence after both now and the current
     * reminder, and resets the done state.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onMessageEvent(SkipRepeatedReminderEvent event) {
        final Note note = noteManager.getActualNote(event.noteId());
        // A repeat type of zero or less means the reminder does not repeat, so there is nothing to
        // skip to.
        if (note == null || note.getReminderRepeatType() <= 0) return;

        // The grid is anchored at the initial reminder when one is set, otherwise at the current
        // reminder, so the skipped reminder keeps its original time of day.
        final long origin = note.getInitialReminder() != 0 ? note.getInitialReminder() : note.getReminder();
        // The next occurrence must lie after now and after the current reminder.
        final long after = Math.max(System.currentTimeMillis(), note.getReminder());
        // Example: a daily reminder whose origin is 08:00 on some day. If the current reminder is
        // 08:00 five days later and now is 10:00 that same day, then after is now, and the result
        // is 08:00 on the sixth day.
        final long next = nextRepeat(origin, note.getReminderRepeatType(), after);
        // Zero comes back for an unknown repeat type or when no slot is found, and the note is
        // then left unchanged.
        if (next <= 0) return;

        note.setReminder(next);
        note.setCurrentReminder(next);
        note.setTaskDone(false);
        note.setEditedTime(System.currentTimeMillis());
        note.setLastActionTime(System.currentTimeMillis());
        note.setServerAcknowledgeUpdate(null);

        noteManager.updateNoteByUser(new UpdateNoteRequest(note.getId(), note, UserAction.NOTE_EDITED), true);

        syncDrive();
    }

    /**
     * The first slot on the repeat grid ({@code origin} + N × period) that is after
     * {@code after}. 0 when the type is not a known repeat or no slot was found.
     */
    private static long nextRepeat(long origin, int repeatType, long after) {
        final int field;
        final int amount;
        // Type 1 steps a day, type 2 seven days, type 3 a month and type 4 a year.
        switch (repeatType) {
            case 1: field = Calendar.DAY_OF_MONTH; amount = 1; break;
            case 2: field = Calendar.DAY_OF_MONTH; amount = 7; break;
            case 3: field = Calendar.MONTH; amount = 1; break;
            case 4: field = Calendar.YEAR; amount = 1; break;
            default: return 0;
        }

        final Calendar slot = Calendar.getInstance();
        // Each slot is computed from the origin, not added to the previous slot. For a reminder on
        // the 31st, one month later clamps to a shorter month's last day, but two months later
        // lands on the 31st again. The loop gives up after 99,999 steps, roughly 273 years for a
        // daily repeat.
        for (int occurrence = 1; occurrence < 100_000; occurrence++) {
            slot.setTimeInMillis(origin);
            slot.add(field, amount * occurrence);
            if (slot.getTimeInMillis() > after) {
                return slot.getTimeInMillis();
            }
        }
        return 0;
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onMessageEvent(MultiColorEvent event) {
        // The work runs on a newly started thread, so this handler returns right away.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String deviceId = Tools.getDeviceId();
                for (String id : event.getIds()) {
                    noteManager.updateNoteColor(id, event.getColor(), deviceId);
                    // History is given the note as reread after its color update.
                    history().noteColor(noteManager.getActualNote(id), event.getColor());
                }
                // Posted once, after all ids are stored and before the sync.
                EventBus.getDefault().post(new NoteColorsStoredEvent(event.getIds(), event.getColor()));
                syncDrive();
            }
        }).start();
    }

    @Subscribe (threadMode = ThreadMode.ASYNC)
    public void onMessageEvent(ChangeFolderForNotesEvent event) {
        for (String id : event.getNoteIds()) {
            final Note note = noteManager.getActualNote(id);
            note.setFolderId(event.getNewFolderId());
            note.setEditedTime(System.currentTimeMillis());
            noteManager.updateNoteByUser(new UpdateNoteRequest(note.getId(), note, UserAction.NOTE_EDITED), true);
            history().noteMoved(note);
        }

        // Syncs directly only when auto-sync is on. Unlike syncDrive, it neither refreshes the
        // widget nor sets the need-sync flag.
        if(isDriveAutoSync) driveService.sync(NotepadApplication.getAppContext());
    }

    @Subscribe (threadMode = ThreadMode.BACKGROUND)
    public void onMessageEvent(RequestFoldersData requestFoldersData) throws InterruptedException {
        // Replies with the folder map for the requested folder id and the note counts per folder.
        EventBus.getDefault().post(new DataResponseFolderEvent(folderManager.getFolderMap(requestFoldersData.getFolderId()),
                                                   noteManager.getCountInFolders()));
    }

    @Subscribe (threadMode = ThreadMode.BACKGROUND)
    public void onMessageEvent(DataRequestEvent dataRequestEvent) {
        Tools.printTimeDiff("DataRequestEvent");
        UserInAppPosition userInAppPosition = dataRequestEvent.getUserInAppPosition();

        // The main and calendar screens get the same note list for the folder. The folders screen
        // gets folder data, and the inside-folder screen gets both. Any other position gets no
        // reply.
        if(userInAppPosition == UserInAppPosition.MAIN || userInAppPosition == UserInAppPosition.CALENDAR) {
            // The notes are copied into a new ArrayList, so the subscriber receives its own list.
            EventBus.getDefault().post(new DataResponseNoteEvent(userInAppPosition,
                                                     new ArrayList<>(noteManager.getNotesByFolderIdFromMap(dataRequestEvent.getFolderId()))));
        }
        else if(userInAppPosition == UserInAppPosition.FOLDERS)  {
            EventBus.getDefault().post(new DataResponseFolderEvent(folderManager.getFolderMap(dataRequestEvent.getFolderId()),
                                                       noteManager.getCountInFolders()));
        }
        else if(userInAppPosition == UserInAppPosition.INSIDE_FOLDER) {
            EventBus.getDefault().post(new DataResponseInsideFolderEvent(userInAppPosition,
                    new ArrayList<>(noteManager.getNotesByFolderIdFromMap(dataRequestEvent.getFolderId())),
                    folderManager.getFolderMap(dataRequestEvent.getFolderId()),
                    noteManager.getCountInFolders()));
        }
        Tools.printTimeDiff("DataRequestEvent finished");
    }

    @Subscribe (threadMode = ThreadMode.BACKGROUND)
    public void onMessageEvent(UpdateFolderNameEvent updateFolderNameEvent) {
        Folder folder = folderManager.getFolderMap().get(updateFolderNameEvent.getFolderId());
        if(folder != null) {
            // The old title is kept before it is overwritten, so history can record the rename
            // from one name to the other.
            final String oldFolderName = folder.getTitle();
            folder.setTitle(updateFolderNameEvent.getFolderName());
            folder.setEditedTime(System.currentTimeMillis());
            folderManager.updateFolderName(folder, isSubscription);
            history().folderRenamed(folder, oldFolderName);
            EventBus.getDefault().post(new FolderUpdatedUIEvent(folder));
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onMessageEvent(TerminateNoteEvent terminateNoteEvent) {
        // Unlike the trash handler, this neither checks for a missing note nor checks that the
        // note is in the trash first.
        Note note = getNote(terminateNoteEvent.getNoteId());
        note.setStatus(Status.TERMINATED);
        note.setTerminated(true);
        note.setReason("terminate_true");
        noteManager.updateNoteByUser(new UpdateNoteRequest(note.getId(), note, UserAction.TERMINATE_NOTE));
        history().note(HistoryEntry.Action.NOTE_DELETED_FOREVER, note);
        syncDrive();
    }

    @Subscribe (threadMode = ThreadMode.BACKGROUND)
    public void onMessageEvent(TerminateTrashNotesEvent event) {
        int n = 0;
        for (String id : event.getNoteIds()) {
            Note note = findNote(id);
            // Only notes that are currently in the trash are terminated; other ids are skipped and
            // not counted.
            if(note != null && note.getStatus() == Status.DELETED) {
                note.setStatus(Status.TERMINATED);
                note.setTerminated(true);
                note.setReason("terminate_true");
                noteManager.updateNoteByUser(new UpdateNoteRequest(note.getId(), note, UserAction.TERMINATE_NOTE));
                history().note(HistoryEntry.Action.NOTE_DELETED_FOREVER, note);
                n++;
            }
        }
        // Sync runs only if at least one note was terminated.
        if (n > 0) {
            syncDrive();
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onMessageEvent(NoteEditEvent noteEditEvent) {
        final Note note = noteEditEvent.getEditNote().getNote();

        // Edits to a note that no longer exists are dropped. The stored note's lock state is taken
        // before the edit so history can tell a lock change from a plain edit.
        final Note originalNote = noteManager.getActualNote(note.getId());
        if(originalNote != null) {
            // A note saved into a folder that no longer exists is put back into "_main".
            if(!folderManager.isFolderExists(note.getFolderId()))
                note.setFolderId("_main");
            handleEditedNoteResult(noteEditEvent.getEditNote(), originalNote.isLocked());
        }
        MainActivity.updateWidget(NotepadApplication.getAppContext());
    }

    @Subscribe (threadMode = ThreadMode.ASYNC)
    public void onMessageEvent(EventPremiumSubscriptionStatusChanged event) {
        Log.d(TAG, "Switch Premium");
        isSubscription = event.isPremium();
        // Upgrade path: install NoteManager2, attach the UI listener, clear its in-flight push
        // ids, reload notes, subscribe to folder updates and then announce premium. The reload
        // counts as a first load only if a different user signed in since the last stored first
        // load.
        if(isSubscription && noteManager instanceof FreeNoteManager) {
            Log.d(TAG, "NoteManagerTAG switch to NoteManager2");
            noteManager = NoteManager2.getInstance(NotepadApplication.getAppContext());
            noteManager.registerUIListener(uiUpdateListener);
            Log.d(TAG, "NoteManagerTAG NoteManager is PAID NOW");
            ((NoteManager2)noteManager).clearCurrentlyPushingIds();
            initData(isFirstLoadForThisUser());
            folderManager.subscribeFirestoreUpdates();
            EventBus.getDefault().post(new EventPremiumEnabled());
            Log.d(TAG, "Unsynced notes count : " + noteManager.getUnpushedNoteIds().size());
        }
        else if(!isSubscription && noteManager instanceof NoteManager2) {
            // User wants to de-subscribe
            Log.d(TAG, "NoteManagerTAG switch to FreeNoteManager");
            ((NoteManager2)noteManager).clearCurrentlyPushingIds();
            ((NoteManager2)noteManager).destroyInstance();                  // NoteManager2 - destroy singleton instance
            Database.unsubscribeAllUpdates();
            noteManager = FreeNoteManager.getInstance(NotepadApplication.getAppContext());
            noteManager.registerUIListener(uiUpdateListener);
            Log.d(TAG, "NoteManagerTAG NoteManager is FREE NOW");
            initData(isFirstLoadForThisUser());
            EventBus.getDefault().post(new EventPremiumDisabled());
        }
        Log.d(TAG, "NoteManagerTAG step 2");
        // Runs for every status event, not just for switches, and the push below returns at once
        // when there is no subscription.
        if(isSubscription) folderManager.subscribeFirestoreUpdates();
        pushNotSyncedNotesForPremiumSubscription();     // try to push notes that was not yet pushed to the server
    }


    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onMessageEvent(AddNewNoteEvent addNewNoteEvent) {
        handleNewEditNoteResult(addNewNoteEvent.getEditNote());
        MainActivity.updateWidget(NotepadApplication.getAppContext());
        syncDrive();
    }

    private void handleNewEditNoteResult(EditNote editNoteQuestion) {
        final Note note = editNoteQuestion.getNote();
        // Attachment changes are applied before the reminder and size fields are set and before
        // the note is stored.
        editNoteQuestion.applyAttachmentChanges(note);
        // The edit's initial reminder is written to all three reminder fields.
        note.setReminder(editNoteQuestion.getInitialReminder());
        note.setCurrentReminder(editNoteQuestion.getInitialReminder());
        note.setInitialReminder(editNoteQuestion.getInitialReminder());
        note.setReminderRepeatType(editNoteQuestion.getReminderRepeatType());
        note.setTaskDone(editNoteQuestion.isTaskDone());
        note.setMinimized(false);

        // Size is recomputed every time, so a note that has shrunk is also marked as not huge.
        if(Tools.isHuge(note))
            note.setHuge(true);
        else
            note.setHuge(false);

        // The note is stored before its history entry. The notification check that follows only
        // re-posts a pin that is already showing for this note's id.
        addNewNote(note);
        history().note(HistoryEntry.Action.NOTE_CREATED, note);

        NotificationManager notificationManager = (NotificationManager) NotepadApplication.getAppContext()
                .getSystemService(NotepadApplication.NOTIFICATION_SERVICE);
        int notificationId = note.getId().hashCode();
        StatusBarNotification[] statusBarNotifications = notificationManager.getActiveNotifications();
        for (StatusBarNotification status : statusBarNotifications) {
            if(status.getId() == notificationId) {
                pinNotification(note.getId(), note.getTitle(), note.getBody().getPreview(), notificationManager);
                return;
            }
        }
    }

    private void addNewNote(Note note) {
        // The current device is stamped as the last editor before the note is added.
        note.setLastEditorDeviceID(Tools.getDeviceId());
        noteManager.addNewNote(new UpdateNoteRequest(note.getId(), note, UserAction.ADDED_NEW_NOTE));
    }

    private void handleEditedNoteResult(EditNote editedNote, boolean oldStateLocked) {
        // Rebuilt from isPremium alone, the same way as in the checklist handler.
        if (noteManager == null) {
            // The note manager may be gone when this is reached; recreate it.
            Log.d(TAG, "CORNER CASE !$254725shCFNJ");
            noteManager = isPremium
                    ? NoteManager2.getInstance(NotepadApplication.getAppContext())
                    : FreeNoteManager.getInstance(NotepadApplication.getAppContext());
        }
        final Note note = editedNote.getNote();
        editedNote.applyAttachmentChanges(note);

        note.setMinimized(false);

        if(Tools.isHuge(note))
            note.setHuge(true);
        else
            note.setHuge(false);

        note.setReminder(editedNote.getInitialReminder());
        note.setInitialReminder(editedNote.getInitialReminder());
        note.setCurrentReminder(editedNote.getInitialReminder());
        note.setReminderRepeatType(editedNote.getReminderRepeatType());
        note.setTaskDone(editedNote.isTaskDone());
        note.setReason(UserAction.NOTE_EDITED.name());
        note.setLastActionTime(System.currentTimeMillis());

        noteManager.updateNoteByUser(new UpdateNoteRequest(note.getId(), note, UserAction.NOTE_EDITED));
        // If the lock state differs from the stored note's, history records a lock or unlock;
        // otherwise it records a plain edit.
        if (oldStateLocked != note.isLocked()) {
            history().note(note.isLocked()
                        ? HistoryEntry.Action.NOTE_LOCKED
                        : HistoryEntry.Action.NOTE_UNLOCKED,
                    note);
        } else {
            history().note(HistoryEntry.Action.NOTE_EDITED, note);
        }

        // Sync runs before the notification check, because a matching pin ends the method early.
        syncDrive();

        NotificationManager notificationManager = (NotificationManager) NotepadApplication.getAppContext()
                .getSystemService(NotepadApplication.NOTIFICATION_SERVICE);
        int notificationId = note.getId().hashCode();
        // Throws NullPointerException if no notification service is available.
        Objects.requireNonNull(notificationManager);
        StatusBarNotification[] statusBarNotifications = notificationManager.getActiveNotifications();
        for (StatusBarNotification status : statusBarNotifications) {
           if(status.getId() == notificationId) {
                pinNotification(note.getId(), note.getTitle(), note.getBody().getPreview(), notificationManager);
                return;
           }
        }
    }

    @Subscribe (threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MakeFirstSyncEvent event) {
        // Runs on the main thread, so the sync call starts from there.
        forceSyncDrive(true);
    }

    private void forceSyncDrive(boolean isFirstSync) {
        // Acts only when asked for a first sync; the auto-sync setting is not checked.
        if(isFirstSync) {
            if(driveService == null)
                driveService = GoogleDriveService.getInstance(NotepadApplication.getAppContext());
            if(driveService != null) {
                // Posted before the sync starts, so listeners see the start even if sync then runs
                // for a long time.
                EventBus.getDefault().post(new FirstInitialSyncStarted());
                driveService.sync(NotepadApplication.getAppContext());
            }
        }
    }

    private void syncDrive() {
        // The widget is refreshed on every call, whether or not a sync follows.
        MainActivity.updateWidget(NotepadApplication.getAppContext());
        // With auto-sync on, Drive syncs now and the need-sync flag is left as it is, even when no
        // service can be obtained. With auto-sync off, only the flag is set.
        if(isDriveAutoSync) {
            if(driveService == null)
                driveService = GoogleDriveService.getInstance(NotepadApplication.getAppContext());
            if(driveService != null)
                driveService.sync(NotepadApplication.getAppContext());
            return;
        }
        Tools.setIsNeedSync(true);
    }

    private ActionHistory history() {
        // Looked up on every call instead of being stored in a field.
        return ActionHistory.getInstance(NotepadApplication.getAppContext());
    }

    @Subscribe (threadMode = ThreadMode.BACKGROUND)
    public void onMessageEvent(MarkFolderAsDeletedEvent event) {
        // The history entry is written once, for the chosen folder only and before any status
        // changes; child folders get no entry of their own.
        if(folderManager.getFolderMap().containsKey(event.getFolderId())) {
            history().folder(HistoryEntry.Action.FOLDER_DELETED, folderManager.getFolder(event.getFolderId()));
            markFolderAsDeleted(event.getFolderId());
        }
    }

    /**
     * Marks the folder and, recursively, all its child folders as deleted.
     */
    private void markFolderAsDeleted(String folderId) {
        final Folder originFolder = folderManager.getFolder(folderId);
        originFolder.setStatus(FolderStatus.DELETED);
        originFolder.setEditedTime(System.currentTimeMillis());

        // A deletion is journaled for every folder visited, children included.
        SyncJournalManager.getInstance(NotepadApplication.getAppContext()).recordFolderDeletion(folderId);

        // Every folder in the map returned for this id is marked the same way, depth-first.
        Map<String, Folder> temp = folderManager.getFolderMap(folderId);

        for (Folder folder2 : temp.values()) {
            Log.d(TAG, "Mark child folder as deleted " + folder2.getTitle());
            markFolderAsDeleted(folder2.getId());
        }

        // Each folder's status is stored and synced only after all folders below it, so parents
        // are stored after their children.
        folderManager.updateFolderStatusAndSync(originFolder, isSubscription, true);
    }

    private void initData(boolean isFirstTime) {
        Log.d(TAG, "initData()");
        Tools.printTimeDiff("initData() in NoteManagerService");
        // Each loading phase is relayed as an InitNotesDataEvent. Attempts carry their number,
        // packs their size and failures the Firestore error code; start and finish carry 0.
        noteManager.initNotes(isFirstTime, new NotesInitializationListener(){

            @Override
            public void onStart() {
                EventBus.getDefault().post(new InitNotesDataEvent(InitNotesDataEvent.Status.ON_START, 0));
            }

            @Override
            public void onAttempt(int attempt) {
                EventBus.getDefault().post(new InitNotesDataEvent(InitNotesDataEvent.Status.ON_ATTEMPT, attempt));
            }

            @Override
            public void onFinish() {
                EventBus.getDefault().post(new InitNotesDataEvent(InitNotesDataEvent.Status.ON_FINISH, 0));
            }

            @Override
            public void onFailed(FirebaseFirestoreException error) {
                EventBus.getDefault().post(new InitNotesDataEvent(InitNotesDataEvent.Status.ON_FAILED, error.getCode().value()));
            }

            @Override
            public void onPack(int packSize) {
                EventBus.getDefault().post(new InitNotesDataEvent(InitNotesDataEvent.Status.ON_PACK, packSize));
            }
        });
    }

    private void onStart() {
        Log.d(TAG, "Service started");
        easyDataReader = EasyDataReader.getInstance();
        // These flags are read once here. Later changes reach the service only through the
        // subscription and auto-sync events.
        isPremium = UserManager.getInstance(NotepadApplication.getAppContext()).user.isPremium();
        isSubscription = UserManager.getInstance(NotepadApplication.getAppContext()).user.isSubscriptionPremium();
        isDriveAutoSync = PreferenceManager.getDefaultSharedPreferences(NotepadApplication.getAppContext())
                .getBoolean("pref_sync_enabled_key", false);

        driveService = GoogleDriveService.getInstance(NotepadApplication.getAppContext());
        // NoteManager2 is used only when the user is both premium and subscribed; folder updates
        // follow the same rule.
        noteManager = isPremium && UserManager.getInstance(NotepadApplication.getAppContext()).user.isSubscriptionPremium()
                    ? NoteManager2.getInstance(NotepadApplication.getAppContext())
                    : FreeNoteManager.getInstance(NotepadApplication.getAppContext());
        noteManager.registerUIListener(uiUpdateListener);

        folderManager = FolderManager.getInstance(NotepadApplication.getAppContext(), Tools.getUserId());
        if(isPremium && UserManager.getInstance(NotepadApplication.getAppContext()).user.isSubscriptionPremium())
            folderManager.subscribeFirestoreUpdates();

        // Registration happens after the managers are set, so the first delivered event finds
        // noteManager ready.
        EventBus.getDefault().register(this);

        // Loading notes is the last step, after the service is already on the bus.
        initData(isFirstLoadForThisUser());
    }

    private boolean isFirstLoadForThisUser() {
        // Has a side effect: it stores the current user id. It returns true once per newly seen
        // user. Example: if the stored id is user A and user B is signed in, it returns true and
        // stores B, and the next call returns false.
        String currentFirstLoadUserId = Prefs.getFromPrefs(NotepadApplication.getAppContext(), "IS_FIRST_LOAD", "");
        if(currentFirstLoadUserId.equals(Tools.getUserId()))
            return false;
        else {
            Prefs.saveToPrefs(NotepadApplication.getAppContext(), "IS_FIRST_LOAD", Tools.getUserId());
            return true;
        }
    }

    private void pinNotification(String id, String title, String previewContent, NotificationManager notificationManager) {
        // On Android O and later a notification needs a channel. Creating a channel that already
        // exists does not create a second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {     // Android O requires a Notification Channel
            notificationManager.createNotificationChannel(AndroidApiCompat2.createPinsChannel());
        }
        // Opening the notification starts MainActivity with the note id in the "NOTE_ID" extra, on
        // top of its parent stack.
        final Intent intent = new Intent(NotepadApplication.getAppContext(), MainActivity.class);
        intent.putExtra("NOTE_ID", id);
        TaskStackBuilder b = TaskStackBuilder.create(NotepadApplication.getAppContext());
        b.addNextIntentWithParentStack(intent);
        int UID = id.hashCode();
        // The request code is the hash of the note id, and FLAG_UPDATE_CURRENT replaces the extras
        // of a pending intent that already exists for that code.
        PendingIntent pinnedPendingIntent = b.getPendingIntent(UID, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        final NotificationCompat.Builder builder = new NotificationCompat.Builder(NotepadApplication.getAppContext(), "pins_notification");
        builder.setSmallIcon(R.drawable.baseline_sticky_note_2_24);
        builder.setContentTitle(title);
        builder.setContentText(previewContent);
        builder.setContentIntent(pinnedPendingIntent);
        // Auto-cancel removes the pin when the user taps it.
        builder.setAutoCancel(true);
        builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        // Posting again under the same id replaces a shown pin instead of adding a second one.
        notificationManager.notify(id.hashCode(), builder.build());
    }
}

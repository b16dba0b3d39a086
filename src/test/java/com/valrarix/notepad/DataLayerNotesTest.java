/*
 * Robolectric tests that take notes through the data layer: saving from the editor, the trash,
 * search and server sync. setUp clears the manager singletons by reflection and opens a fresh
 * NotesStorage. Each test either writes to storage directly or posts the editor's EventBus events
 * and polls with waitFor until storage, a subscriber or the server shows the result. The static
 * note() and saveFromEditor() helpers are also imported by the folder and screen tests. tearDown
 * stops the note service, drops any NoteManager2 instance and unsubscribes the database listeners
 * so that nothing carries over into the next test.
 */
package com.valrarix.notepad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.valrarix.notepad.core.UserManager;
import com.valrarix.notepad.core.noteManager.NoteManager2;
import com.google.firebase.firestore.Source;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.auth.FirebaseAuth;
import com.valrarix.notepad.core.folderManager.FolderManager;
import com.valrarix.notepad.core.noteManager.FreeNoteManager;
import com.valrarix.notepad.core.noteManager.NotesStorage;
import com.valrarix.notepad.core.service.NoteManagerService;
import com.valrarix.notepad.core.service.event.AddNewNoteEvent;
import com.valrarix.notepad.core.service.event.NoteAddedEvent;
import com.valrarix.notepad.core.service.event.RestoreNoteEvent;
import com.valrarix.notepad.core.service.event.SwipeDeleteEvent;
import com.valrarix.notepad.core.service.event.TerminateNoteEvent;
import com.valrarix.notepad.database.Database;
import com.valrarix.notepad.domain.Body;
import com.valrarix.notepad.domain.EditNote;
import com.valrarix.notepad.domain.Folder;
import com.valrarix.notepad.domain.FolderStatus;
import com.valrarix.notepad.domain.PasscodeType;
import com.valrarix.notepad.domain.Note;
import com.valrarix.notepad.domain.Status;
import com.valrarix.notepad.domain.Type;
import com.valrarix.notepad.search.NoteSearch;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/** Notes through the data layer: the editor's save, trash (restore, delete forever, auto delete), search, sync marks. */
@RunWith(RobolectricTestRunner.class)
public class DataLayerNotesTest {
    private Application app;
    private NotesStorage storage;

    @Before
    public void setUp() throws Exception {
        // The application is the context that every manager here is built with.
        app = RuntimeEnvironment.getApplication();
        // The managers are process singletons; each test starts them afresh.
        reset(NotesStorage.class, "INSTANCE");
        reset(FreeNoteManager.class, "INSTANCE");
        reset(FolderManager.class, "INSTANCE");
        // The user singleton is held in a field named userManager rather than INSTANCE, so it gets
        // its own reset call.
        reset(UserManager.class, "userManager");
        storage = NotesStorage.getInstance(app);
    }

    @After
    public void tearDown() {
        NoteManagerService.TERMINATE("CONFIRM");
        // NoteManager2 exists only when a test created it, as the premium test does, so it is
        // destroyed only when present.
        if (NoteManager2.getInstanceForLogout() != null) {
            NoteManager2.getInstanceForLogout().destroyInstance();
        }
        Database.unsubscribeAllUpdates();
    }

    /**
     * Nulls a private static field so the next getInstance creates a new object; if the field name
     * no longer matches, setUp throws.
     */
    private static void reset(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, null);
    }

    /**
     * Up to 400 polls with 25 ms sleeps, about 10 seconds, running the paused main looper on each
     * pass so main-thread callbacks run; the final assertion turns a timeout into a test failure.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    /** Stands for the screens: MainActivity hears of added notes this way. */
    public static class AddedNotes {
        /**
         * Set on whichever thread delivers the event and read on the test thread, hence the atomic
         * reference.
         */
        final AtomicReference<Note> note = new AtomicReference<>();

        @Subscribe
        public void onMessageEvent(NoteAddedEvent event) {
            note.set(event.getNote());
        }
    }

    /**
     * Builds a note in the NORMAL state with created and edited times both set to the current
     * time. The tags list is empty rather than null. The id comes from Database without a
     * signed-in user, so the helper works before any login.
     */
    static Note note(String title, String text, String folderId) {
        Note note = new Note();
        note.setId(Database.generateRefIdForNoteWithoutUser());
        note.setTitle(title);
        note.setType(Type.NOTE);
        // The text is passed twice to the Body constructor; the tests read it back through
        // getText.
        note.setBody(new Body(text, text, Type.NOTE, false, 0, 0, 0, new HashMap<>()));
        note.setStatus(Status.NORMAL);
        note.setFolderId(folderId);
        long now = System.currentTimeMillis();
        note.setCreatedTime(now);
        note.setEditedTime(now);
        note.setTags(new ArrayList<>());
        return note;
    }

    /**
     * Wraps the note in an EditNote job and posts it as an AddNewNoteEvent; the note is stored
     * only if the note service is running to handle it.
     */
    static void saveFromEditor(Note note) {
        EditNote job = new EditNote();
        job.setNote(note);
        EventBus.getDefault().post(new AddNewNoteEvent(job));
    }

    @Test
    public void noteSavedByEditorIsStoredAndAnnouncedToScreens() throws Exception {
        // The service has to be running before the save event is posted.
        NoteManagerService.getInstance();
        AddedNotes screen = new AddedNotes();
        AtomicReference<Note> announced = screen.note;
        EventBus.getDefault().register(screen);
        try {
            Note note = note("Shopping", "milk and bread", "_main");
            saveFromEditor(note);

            // The wait covers both effects, the stored note and the announcement, because they may
            // arrive in either order.
            waitFor(() -> storage.getNote(note.getId()) != null && announced.get() != null);
            Note stored = storage.getNote(note.getId());
            assertEquals("Shopping", stored.getTitle());
            assertEquals("milk and bread", stored.getBody().getText());
            assertEquals(note.getId(), announced.get().getId());
        } finally {
            // Unregistering in finally keeps a failing test from leaving a subscriber on the
            // process-wide bus.
            EventBus.getDefault().unregister(screen);
        }
    }

    @Test
    public void resavedNoteKeepsItsServerAcknowledgement() {
        Note note = note("Synced", "text", "_main");
        long acknowledged = 1_765_000_000_000L;
        note.setServerAcknowledgeUpdate(new Date(acknowledged));
        storage.addOrUpdate(note);

        Note read = storage.getNote(note.getId());
        assertEquals(acknowledged, read.getServerAcknowledgeUpdate().getTime());
        // Re-saving the note exactly as read must keep its acknowledgement time, which is why it
        // still does not count as unsynced afterwards.
        storage.addOrUpdate(read);
        assertFalse(storage.isNoteUnsynced(note.getId()));
        assertFalse(storage.findUnsyncedNotes().contains(note.getId()));
    }

    @Test
    public void trashRestoreAndDeleteForever() throws Exception {
        NoteManagerService.getInstance();
        Note kept = note("Kept", "restore me", "_main");
        Note gone = note("Gone", "delete me", "_main");
        storage.addOrUpdate(kept);
        storage.addOrUpdate(gone);

        // Posts the same event as a swipe on a row, once for each note.
        EventBus.getDefault().post(new SwipeDeleteEvent(kept.getId()));
        EventBus.getDefault().post(new SwipeDeleteEvent(gone.getId()));
        waitFor(() -> storage.getDeletedNotes().size() == 2);
        // The trash stamps a deletion time, and a positive value shows the stamp was set.
        assertTrue(storage.getDeletedNotes().get(kept.getId()).getDeletedTime() > 0);

        // The restore event takes the stored note as read back, with both flags false.
        EventBus.getDefault().post(new RestoreNoteEvent(storage.getNote(kept.getId()), false, false));
        waitFor(() -> storage.getNote(kept.getId()).getStatus() == Status.NORMAL);
        assertFalse(storage.getDeletedNotes().containsKey(kept.getId()));

        EventBus.getDefault().post(new TerminateNoteEvent(gone.getId()));
        waitFor(() -> !storage.getDeletedNotes().containsKey(gone.getId()));
        // Either outcome counts: the note was removed from storage, or it remains marked as
        // terminated.
        assertTrue(storage.findNote(gone.getId()) == null || storage.findNote(gone.getId()).isTerminated());
    }

    @Test
    public void trashIsEmptiedAfterTheSetDays() throws Exception {
        // Both notes are written already deleted, before the service starts, because the purge
        // runs when the service loads the notes.
        Note old = note("Old", "deleted long ago", "_main");
        old.setStatus(Status.DELETED);
        // 40L keeps the product in long: 40 × 86,400,000 ms is 3,456,000,000, which would overflow
        // an int because it exceeds 2,147,483,647.
        old.setDeletedTime(System.currentTimeMillis() - 40L * 86_400_000L);
        Note recent = note("Recent", "deleted today", "_main");
        recent.setStatus(Status.DELETED);
        recent.setDeletedTime(System.currentTimeMillis());
        storage.addOrUpdate(old);
        storage.addOrUpdate(recent);

        // Starting the service loads the notes, which purges the trash a few seconds later.
        NoteManagerService.getInstance();
        waitFor(() -> !storage.getDeletedNotes().containsKey(old.getId()));
        // The expired note is removed from storage altogether, not just taken out of the trash.
        assertNull(storage.findNote(old.getId()));
        // A note deleted today stays in the trash, so the purge removes only notes past the
        // period.
        assertTrue(storage.getDeletedNotes().containsKey(recent.getId()));
    }

    @Test
    public void searchFindsNoteTextsAndFolderTitles() throws Exception {
        Folder folder = new Folder();
        folder.setTitle("Recipes");
        folder.setStatus(FolderStatus.NORMAL);
        FolderManager.getInstance(app, MainActivity.USER_ID_HARDCODED).addNewFolderByUser(folder, false);
        // Only the first note contains the search word; the second one checks that the search
        // filters.
        storage.addOrUpdate(note("Soup", "carrot soup with ginger", "_main"));
        storage.addOrUpdate(note("Other", "nothing to see", "_main"));

        // Both searches share this list, so its size counts the listener's onResult calls and the
        // second result sits at index 1.
        List<NoteSearch.Result> results = new ArrayList<>();
        NoteSearch.Listener listener = new NoteSearch.Listener() {
            @Override
            public void onPreparing() {
            }

            @Override
            public void onResult(NoteSearch.Result result) {
                results.add(result);
            }
        };
        new NoteSearch().search("ginger", NoteSearch.Scope.allFolders("_main"), listener);
        // One result arrives for the search, and it holds exactly one note.
        waitFor(() -> results.size() == 1);
        assertEquals(1, results.get(0).notes.size());
        assertEquals("Soup", results.get(0).notes.get(0).getTitle());

        // A partial word matches the folder title "Recipes", and the result lists that folder but
        // no notes.
        new NoteSearch().search("recip", NoteSearch.Scope.allFolders("_main"), listener);
        waitFor(() -> results.size() == 2);
        assertTrue(results.get(1).folders.containsKey(folder.getId()));
        assertTrue(results.get(1).notes.isEmpty());
    }

    @Test
    public void searchInsideAFolderLeavesOutALockedSubfoldersNotes() throws Exception {
        FolderManager folders = FolderManager.getInstance(app, MainActivity.USER_ID_HARDCODED);
        Folder work = new Folder();
        work.setTitle("Work");
        work.setStatus(FolderStatus.NORMAL);
        work = folders.addNewFolderByUser(work, false);
        Folder diary = new Folder();
        diary.setTitle("Diary");
        diary.setStatus(FolderStatus.NORMAL);
        // The second folder is made a child of the first, so a search inside the first folder can
        // also reach the second one.
        diary.setParentFolderId(work.getId());
        diary = folders.addNewFolderByUser(diary, false);
        // The PIN is what locks the child folder, so the search inside the parent must leave out
        // its note.
        folders.updateFolderPasscode(diary.getId(), "1234", PasscodeType.PIN, false);
        storage.addOrUpdate(note("Plan", "ginger plan", work.getId()));
        // Both notes contain "ginger", so only the lock explains why the second note is left out.
        storage.addOrUpdate(note("Secret", "ginger secret", diary.getId()));

        List<NoteSearch.Result> results = new ArrayList<>();
        new NoteSearch().search("ginger", NoteSearch.Scope.insideFolder(work.getId()), new NoteSearch.Listener() {
            @Override
            public void onPreparing() {
            }

            @Override
            public void onResult(NoteSearch.Result result) {
                results.add(result);
            }
        });
        waitFor(() -> results.size() == 1);
        assertEquals(1, results.get(0).notes.size());
        assertEquals("Plan", results.get(0).notes.get(0).getTitle());
    }

    @Test
    public void premiumSubscribersNoteIsPushedToTheServerAndMarkedSynced() throws Exception {
        // Database and NoteManager2 are reset only here, because only this test signs a user in
        // and syncs with the server.
        reset(Database.class, "INSTANCE");
        reset(NoteManager2.class, "INSTANCE");
        FirebaseAuth.getInstance().signInLocally("user-1", "user@example.com", "User");
        // The test's own purchase: a monthly subscription.
        UserManager.getInstance(app).user.setPremium(true);
        UserManager.getInstance(app).user.setSkuId("premium_monthly");
        NoteManagerService.getInstance();

        Note note = note("Cloud", "kept on the server", "_main");
        saveFromEditor(note);

        // The server path the note is expected at: users, then the signed-in uid, then notes, then
        // the note id.
        DocumentReference onServer = FirebaseFirestore.getInstance().collection("users")
                .document("user-1").collection("notes").document(note.getId());
        AtomicReference<DocumentSnapshot> snapshot = new AtomicReference<>();
        waitFor(() -> {
            // Every poll issues a fresh server read; the listener fills the snapshot
            // asynchronously, so a later poll sees the result.
            onServer.get(Source.SERVER).addOnSuccessListener(snapshot::set);
            return snapshot.get() != null && snapshot.get().exists();
        });
        assertEquals("Cloud", snapshot.get().toObject(Note.class).getTitle());
        // After the write reaches the server, storage must also stop listing the note as unsynced.
        waitFor(() -> !storage.isNoteUnsynced(note.getId()));
    }
}

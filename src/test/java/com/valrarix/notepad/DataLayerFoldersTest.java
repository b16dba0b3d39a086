/*
 * Robolectric tests that drive folders and multi-selected notes through the data layer. setUp
 * clears the storage, note-manager, folder-manager and user singletons by reflection, then builds
 * fresh ones in a fixed order: storage, the note service, then the folder manager. Most steps post
 * an EventBus event and poll with waitFor until storage or the folder manager shows the result,
 * because the handlers finish later. Notes come from the shared note() factory of
 * DataLayerNotesTest. tearDown terminates the note service so the next test starts a new one.
 */
package com.valrarix.notepad;

import static com.valrarix.notepad.DataLayerNotesTest.note;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.valrarix.notepad.core.UserManager;
import com.valrarix.notepad.core.folderManager.FolderManager;
import com.valrarix.notepad.core.noteManager.FreeNoteManager;
import com.valrarix.notepad.core.noteManager.NotesStorage;
import com.valrarix.notepad.core.service.EasyDataReader;
import com.valrarix.notepad.core.service.NoteManagerService;
import com.valrarix.notepad.core.service.event.ChangeFolderForNotesEvent;
import com.valrarix.notepad.core.service.event.MarkFolderAsDeletedEvent;
import com.valrarix.notepad.core.service.event.MultiColorEvent;
import com.valrarix.notepad.core.service.event.MultiDeleteEvent;
import com.valrarix.notepad.core.service.event.MultiPinEvent;
import com.valrarix.notepad.core.service.event.UpdateFolderColorEvent;
import com.valrarix.notepad.core.service.event.UpdateFolderNameEvent;
import com.valrarix.notepad.domain.Folder;
import com.valrarix.notepad.domain.FolderStatus;
import com.valrarix.notepad.domain.Note;
import com.valrarix.notepad.domain.PasscodeType;
import com.valrarix.notepad.domain.Status;
import com.valrarix.notepad.utils.Prefs;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

/** Folders (create, rename, colour, lock, delete with their notes to trash, move notes) and the list's multi-select actions. */
@RunWith(RobolectricTestRunner.class)
public class DataLayerFoldersTest {
    /**
     * The Robolectric application, used as the context for the managers and for reading
     * preferences.
     */
    private Application app;
    private NotesStorage storage;
    private FolderManager folders;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The singletons must be cleared before any getInstance call, or the test would reuse the
        // previous test's instances and data.
        for (Class<?> c : new Class<?>[]{NotesStorage.class, FreeNoteManager.class, FolderManager.class}) {
            reset(c, "INSTANCE");
        }
        reset(UserManager.class, "userManager");
        storage = NotesStorage.getInstance(app);
        // Only the service is started here; the events posted below depend on it running to have
        // any effect.
        NoteManagerService.getInstance();
        folders = FolderManager.getInstance(app, MainActivity.USER_ID_HARDCODED);
    }

    @After
    public void tearDown() {
        NoteManagerService.TERMINATE("CONFIRM");
    }

    /**
     * Sets a private static field to null so the class's getInstance builds a new object; a
     * renamed field makes getDeclaredField throw and fails setUp.
     */
    private static void reset(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, null);
    }

    /**
     * Polls up to 400 times with 25 ms sleeps, about 10 seconds, running queued main-looper work
     * on each pass so that handlers posted to the main thread execute under Robolectric. After a
     * final idle the condition is asserted, so a timeout fails the test with a message.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    private Folder newFolder(String title) {
        Folder folder = new Folder();
        folder.setTitle(title);
        folder.setStatus(FolderStatus.NORMAL);
        // The returned folder is used rather than the argument, because its id is what the notes
        // and later calls refer to.
        return folders.addNewFolderByUser(folder, false);
    }

    @Test
    public void folderIsCreatedRenamedColouredLockedAndDeletedWithItsNotes() throws Exception {
        Folder folder = newFolder("Work");
        String id = folder.getId();
        // The note is stored before the folder is deleted so the test can check that deleting the
        // folder moves its notes to the trash.
        Note inside = note("Plan", "quarter plan", id);
        storage.addOrUpdate(inside);

        // Folders are kept in the preferences as a Gson map.
        Map<String, Folder> stored = new Gson().fromJson(Prefs.getFromPrefs(app, "KEY_FOLDERS", ""),
                new TypeToken<Map<String, Folder>>() {}.getType());
        // Reading the raw preference checks that the folder was persisted, not just kept in
        // memory.
        assertEquals("Work", stored.get(id).getTitle());
        assertTrue(folders.getFolderMap("_main").containsKey(id));

        // The rename and the recolour are posted back to back, and one wait covers both because
        // the condition needs the new title and the new colour together.
        EventBus.getDefault().post(new UpdateFolderNameEvent(id, "Office"));
        EventBus.getDefault().post(new UpdateFolderColorEvent(id, 0xFF2E7D32));
        waitFor(() -> "Office".equals(folders.getFolder(id).getTitle()) && folders.getFolder(id).getColor() == 0xFF2E7D32);

        assertFalse(folders.isFolderLocked(id));
        // Setting a PIN passcode is what makes isFolderLocked report true.
        folders.updateFolderPasscode(id, "1234", PasscodeType.PIN, false);
        assertTrue(folders.isFolderLocked(id));

        EventBus.getDefault().post(new MarkFolderAsDeletedEvent(id));
        waitFor(() -> !folders.isFolderExists(id));
        // The note is kept with DELETED status and also shows up in the deleted-notes map, so it
        // went to the trash and was not removed.
        assertEquals(Status.DELETED, storage.getNote(inside.getId()).getStatus());
        assertTrue(storage.getDeletedNotes().containsKey(inside.getId()));
    }

    @Test
    public void notesAreMovedToAFolder() throws Exception {
        Folder folder = newFolder("Travel");
        Note a = note("Tickets", "train", "_main");
        Note b = note("Hotel", "booking", "_main");
        storage.addOrUpdate(a);
        storage.addOrUpdate(b);

        // One event moves both notes, whose ids are passed as a set, into the new folder.
        EventBus.getDefault().post(new ChangeFolderForNotesEvent(new HashSet<>(Arrays.asList(a.getId(), b.getId())), folder.getId()));
        waitFor(() -> EasyDataReader.getInstance().getNotesByFolderId(folder.getId()).size() == 2);
        // Checked after the wait: once the folder holds both notes, the root "_main" must hold
        // none.
        assertTrue(EasyDataReader.getInstance().getNotesByFolderId("_main").isEmpty());
    }

    @Test
    public void multiSelectColoursPinsAndDeletes() throws Exception {
        Note a = note("A", "first", "_main");
        Note b = note("B", "second", "_main");
        storage.addOrUpdate(a);
        storage.addOrUpdate(b);
        Set<String> both = new HashSet<>(Arrays.asList(a.getId(), b.getId()));

        EventBus.getDefault().post(new MultiColorEvent(both, 0xFFFFC107));
        // Both notes must carry the new colour before the pin step starts, so the steps do not
        // overlap.
        waitFor(() -> storage.getNote(a.getId()).getColor() == 0xFFFFC107 && storage.getNote(b.getId()).getColor() == 0xFFFFC107);
        // The pin event takes a list rather than a set; only the first note is pinned, and the
        // second must stay unpinned.
        EventBus.getDefault().post(new MultiPinEvent(Arrays.asList(a.getId()), true));
        waitFor(() -> storage.getNote(a.getId()).isPinned());
        assertFalse(storage.getNote(b.getId()).isPinned());

        EventBus.getDefault().post(new MultiDeleteEvent(both));
        // The wait succeeds only when every selected id is in the deleted-notes map.
        waitFor(() -> storage.getDeletedNotes().keySet().containsAll(both));
    }
}

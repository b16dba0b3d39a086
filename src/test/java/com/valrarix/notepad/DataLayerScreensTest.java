/*
 * Robolectric tests that launch MainActivity and check what its lists show. Notes and folders are
 * written to storage first, then the activity is started and the tests poll with waitFor for row
 * texts, which are gathered by walking the laid-out children of a fragment's recyclerView.
 * Fragments are found by their tags, and every tag read through textsIn or rowOf must belong to a
 * FragmentMain. setUp resets the singletons and forces the LEGACY UI variant so every run builds
 * the same screens. tearDown destroys the launched activity before it stops the note service.
 */
package com.valrarix.notepad;

import static com.valrarix.notepad.DataLayerNotesTest.note;
import static com.valrarix.notepad.DataLayerNotesTest.saveFromEditor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import androidx.fragment.app.Fragment;
import java.util.Arrays;
import org.robolectric.shadows.ShadowDialog;
import com.valrarix.notepad.utils.Prefs;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrarix.notepad.abtest.UiVariant;
import com.valrarix.notepad.abtest.UiVariantResolver;
import com.valrarix.notepad.core.UserManager;
import com.valrarix.notepad.core.folderManager.FolderManager;
import com.valrarix.notepad.core.noteManager.FreeNoteManager;
import com.valrarix.notepad.core.noteManager.NotesStorage;
import com.valrarix.notepad.core.service.NoteManagerService;
import com.valrarix.notepad.domain.Folder;
import com.valrarix.notepad.domain.FolderStatus;
import com.valrarix.notepad.domain.Note;
import com.valrarix.notepad.domain.Status;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The note lists on screen: home, folders, trash with days left, tags and a tag's notes. */
@RunWith(RobolectricTestRunner.class)
public class DataLayerScreensTest {
    private Application app;
    private NotesStorage storage;
    /**
     * Set by launch(), and replaced when a test launches a second time.
     */
    private MainActivity activity;
    /**
     * Kept so tearDown can take the activity through pause, stop and destroy; it stays null when a
     * test never launches.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        for (Class<?> c : new Class<?>[]{NotesStorage.class, FreeNoteManager.class, FolderManager.class}) {
            reset(c, "INSTANCE");
        }
        reset(UserManager.class, "userManager");
        storage = NotesStorage.getInstance(app);
        // Forcing one variant keeps the ids and fragment tags that the tests look up the same on
        // every run.
        UiVariantResolver.forceVariant(app, UiVariant.LEGACY);
    }

    @After
    public void tearDown() {
        // The activity is torn down before the service is terminated, and only when a test
        // launched it.
        if (controller != null) controller.pause().stop().destroy();
        NoteManagerService.TERMINATE("CONFIRM");
    }

    /**
     * Nulls a private static field so getInstance rebuilds it; a mismatched name makes setUp
     * throw.
     */
    private static void reset(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, null);
    }

    /**
     * Up to 400 passes of 25 ms, about 10 seconds, idling the main looper on each pass so posted
     * UI work and adapter updates run.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    private void launch() throws InterruptedException {
        // setup() takes the activity through create, start and resume.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // The home fragment is attached after setup returns, so launch waits for it.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("fragment_main") != null);
    }

    /**
     * Returns an empty list when the fragment or its view is missing, so waitFor keeps polling
     * instead of throwing. Only rows that are laid out are visited, so a row scrolled off screen
     * is not seen.
     */
    private List<String> textsIn(String fragmentTag) {
        List<String> texts = new ArrayList<>();
        FragmentMain fragment = (FragmentMain) activity.getSupportFragmentManager().findFragmentByTag(fragmentTag);
        if (fragment != null && fragment.getView() != null) {
            collect(fragment.getView().findViewById(R.id.recyclerView), texts);
        }
        return texts;
    }

    /**
     * Returns the first laid-out row that matches, or null if none does. Unlike textsIn, it throws
     * when the fragment is missing.
     */
    private View rowOf(String fragmentTag, java.util.function.Predicate<View> match) {
        FragmentMain fragment = (FragmentMain) activity.getSupportFragmentManager().findFragmentByTag(fragmentTag);
        ViewGroup list = fragment.getView().findViewById(R.id.recyclerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (match.test(list.getChildAt(i))) return list.getChildAt(i);
        }
        return null;
    }

    private static boolean hasText(View view, String text) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts.contains(text);
    }

    /**
     * Depth first in child order, so indexOf on the result follows the on-screen order that the
     * sort tests rely on. Subclasses of TextView, such as buttons, count as text.
     */
    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    @Test
    public void homeListShowsStoredNotesAndANoteSavedInTheEditor() throws Exception {
        storage.addOrUpdate(note("Groceries", "eggs", "_main"));
        launch();
        // A note stored before launch must be in the first load of the home list.
        waitFor(() -> textsIn("fragment_main").contains("Groceries"));

        // Saved after launch through the editor's event, so it must appear without relaunching.
        saveFromEditor(note("Fresh idea", "written just now", "_main"));
        waitFor(() -> textsIn("fragment_main").contains("Fresh idea"));
    }

    @Test
    public void gridToggleSwitchesTheHomeListToColumnsAndBack() throws Exception {
        storage.addOrUpdate(note("Groceries", "eggs", "_main"));
        launch();
        waitFor(() -> textsIn("fragment_main").contains("Groceries"));
        // The same RecyclerView instance is kept across both toggles; the assertions check that
        // its layout manager is replaced.
        androidx.recyclerview.widget.RecyclerView list = activity.getSupportFragmentManager()
                .findFragmentByTag("fragment_main").getView().findViewById(R.id.recyclerView);

        shadowOf(activity).clickMenuItem(R.id.grid_menu);
        waitFor(() -> textsIn("fragment_main").contains("Groceries"));
        assertTrue(list.getLayoutManager() instanceof androidx.recyclerview.widget.StaggeredGridLayoutManager);
        // After the first toggle, the layout type stored in preferences is 1.
        assertEquals(1, Prefs.getFromPrefs(app, "KEY_LIST_LAYOUT_TYPE", 0));

        shadowOf(activity).clickMenuItem(R.id.grid_menu);
        waitFor(() -> textsIn("fragment_main").contains("Groceries"));
        // StaggeredGridLayoutManager does not extend LinearLayoutManager, so this check tells the
        // two layouts apart.
        assertTrue(list.getLayoutManager() instanceof androidx.recyclerview.widget.LinearLayoutManager);
    }

    @Test
    public void swipeDeleteGoesToTrashAndUndoBringsItBack() throws Exception {
        Note swiped = note("Swiped", "oops", "_main");
        storage.addOrUpdate(swiped);
        launch();
        waitFor(() -> textsIn("fragment_main").contains("Swiped"));
        View row = rowOf("fragment_main", r -> hasText(r, "Swiped"));
        androidx.recyclerview.widget.RecyclerView list = (androidx.recyclerview.widget.RecyclerView) row.getParent();
        // What the swipe callback calls.
        ((com.valrarix.notepad.adapter.NotesRecyclerViewAdapter) list.getAdapter()).onItemRemoved(list.getChildAdapterPosition(row));
        waitFor(() -> storage.getDeletedNotes().containsKey(swiped.getId()));

        // The undo bar's action restores the note.
        ArrayList<View> undo = new ArrayList<>();
        waitFor(() -> {
            // Cleared on each poll so matches do not pile up across attempts.
            undo.clear();
            // Matching by text finds any view that contains the undo label, so hidden matches are
            // dropped next.
            activity.getWindow().getDecorView().findViewsWithText(undo, activity.getString(R.string.undo), View.FIND_VIEWS_WITH_TEXT);
            undo.removeIf(v -> !v.isShown());
            return !undo.isEmpty();
        });
        // The last visible match is clicked, taken to be the newest undo bar.
        undo.get(undo.size() - 1).performClick();
        waitFor(() -> storage.getNote(swiped.getId()).getStatus() == Status.NORMAL);
        waitFor(() -> textsIn("fragment_main").contains("Swiped"));
        // Exactly one row, so the restored note is not listed twice.
        assertEquals(1, Collections.frequency(textsIn("fragment_main"), "Swiped"));
    }

    @Test
    public void editorSessionClosedByTheSystemIsSavedAtTheNextLaunch() throws Exception {
        // The record the editor leaves when the system closes it; the launch (which starts the
        // note service) posts it as a new note.
        android.os.Bundle record = new android.os.Bundle();
        record.putString("NOTE_ID", "recovered-id");
        record.putString("STATE_TITLE", "Half written");
        record.putString("NOTE_FOLDER_ID", "_main");
        record.putSerializable("ADDED_ATTACHMENTS", new java.util.HashMap<>());
        record.putSerializable("REMOVED_ATTACHMENTS", new java.util.HashMap<>());
        record.putSerializable("SOURCE_ATTACHMENTS", new java.util.HashMap<>());
        record.putInt("REQUEST", 10001);
        record.putString("RECORD_BODY_JSON", new com.google.gson.Gson().toJson(note("x", "typed text", "_main").getBody()));
        record.putString("RECORD_EDIT_JOB_JSON", new com.google.gson.Gson().toJson(new com.valrarix.notepad.domain.EditNote()));
        // The record and the preference flag must both be in place before launch, because the
        // launch is what reads them.
        com.valrarix.notepad.utils.EditorHelper.saveDataForFutureRevertInCaseOfFire("edit_note_temp", record);
        Prefs.saveToPrefs(app, "KEY_NOTE_NOTE_SAVED_CLOSED_BY_SYSTEM", true);

        launch();
        // The recovered note keeps the NOTE_ID from the record as its storage id.
        waitFor(() -> "Half written".equals(storage.getNote("recovered-id").getTitle()));
        waitFor(() -> textsIn("fragment_main").contains("Half written"));
    }

    @Test
    public void foldersScreenListsTheFolders() throws Exception {
        // The activity is launched first and the folder is added afterwards, so the folders screen
        // must pick it up when it is opened.
        launch();
        Folder folder = new Folder();
        folder.setTitle("Projects");
        folder.setStatus(FolderStatus.NORMAL);
        FolderManager.getInstance(app, MainActivity.USER_ID_HARDCODED).addNewFolderByUser(folder, false);

        MainActivity.getNavView(activity).setSelectedItemId(R.id.navigation_folder);
        waitFor(() -> textsIn("fragment_folders").contains("Projects"));
    }

    /** Stores the notes as deleted the given days ago, starts the app and opens the trash from the drawer. */
    private void openTrashWith(int daysAgo, Note... notes) throws Exception {
        for (Note n : notes) {
            n.setStatus(Status.DELETED);
            // daysAgo times a long literal gives a long, so large day counts do not overflow. With
            // 0 days the deletion time is the current time.
            n.setDeletedTime(System.currentTimeMillis() - daysAgo * 86_400_000L);
            storage.addOrUpdate(n);
        }
        launch();
        // Clicks the drawer's trash item to open the trash screen.
        activity.findViewById(R.id.nav_view_drawer).findViewById(R.id.nav_trash).performClick();
        // Waits until every given note's title is shown in the trash.
        waitFor(() -> Arrays.stream(notes).allMatch(n -> textsIn("fragment_trash").contains(n.getTitle())));
    }

    @Test
    public void trashListsDeletedNotesWithDaysLeft() throws Exception {
        openTrashWith(10, note("Old draft", "not needed", "_main"));
        // A note deleted 10 days ago must show 19 among its texts, so this number changes if the
        // default period or the days-left count changes.
        assertTrue(textsIn("fragment_trash").contains("19"));
    }

    @Test
    public void trashMenuSetsTheAutoDeletePeriodThatTheCleanUpUses() throws Exception {
        Note deleted = note("Ten days old", "not needed", "_main");
        openTrashWith(10, deleted);

        shadowOf(activity).clickMenuItem(R.id.menu_trash_auto_delete);
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<View> rows = new ArrayList<>();
        // The dialog row is found by its formatted label for 7 days.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(rows,
                activity.getString(R.string.tr_auto_delete_days, 7), View.FIND_VIEWS_WITH_TEXT);
        rows.get(0).performClick();
        // The choice is stored at once, before any clean-up runs.
        assertEquals(7, com.valrarix.notepad.core.noteManager.TrashAutoDelete.getDays(app));

        // The next start's clean-up drops the note that is past the chosen 7 days.
        controller.pause().stop().destroy();
        NoteManagerService.TERMINATE("CONFIRM");
        launch();
        waitFor(() -> !storage.getDeletedNotes().containsKey(deleted.getId()));
    }

    @Test
    public void trashMenuEmptiesTheTrashAfterConfirming() throws Exception {
        List<Note> deleted = Arrays.asList(note("First gone", "a", "_main"), note("Second gone", "b", "_main"));
        openTrashWith(0, deleted.toArray(new Note[0]));

        shadowOf(activity).clickMenuItem(R.id.menu_empty_trash);
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog's positive button confirms emptying the trash.
        ShadowDialog.getLatestDialog().findViewById(R.id.scanner_dialog_positive).performClick();
        waitFor(() -> storage.getDeletedNotes().isEmpty());
        // Emptied notes stay readable through getNote with TERMINATED status; they are not
        // removed.
        for (Note n : deleted) assertEquals(Status.TERMINATED, storage.getNote(n.getId()).getStatus());
        waitFor(() -> !textsIn("fragment_trash").contains("First gone") && !textsIn("fragment_trash").contains("Second gone"));
    }

    @Test
    public void tagsListOpensTheNotesOfATag() throws Exception {
        Note tagged = note("Tagged", "with a tag", "_main");
        tagged.setTags(new ArrayList<>(Collections.singletonList("work")));
        storage.addOrUpdate(tagged);
        launch();

        // The drawer's "tags" item opens the tags list.
        activity.findViewById(R.id.nav_view_drawer).findViewById(R.id.nav_tags).performClick();
        waitFor(() -> {
            Fragment tags = activity.getSupportFragmentManager().findFragmentByTag("fragment_tags");
            return tags != null && tags.getView() != null && tags.getView().findViewById(R.id.tag_text) != null;
        });
        TextView row = activity.getSupportFragmentManager().findFragmentByTag("fragment_tags").getView().findViewById(R.id.tag_text);
        // A tag row reads as "#", the tag name, then the number of notes in brackets; one note
        // here gives "#work (1)".
        assertTrue(row.getText().toString().equals("#work (1)"));

        // Clicking the tag row opens the fragment that lists that tag's notes.
        row.performClick();
        waitFor(() -> textsIn("fragment_inside_tag").contains("Tagged"));
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("fragment_inside_tag"));
    }

    @Test
    public void homeListSortsByTitle() throws Exception {
        Note alpha = note("Alpha", "edited earlier", "_main");
        // Alpha is edited 60,000 ms, one minute, before Beta, so the default newest-first order
        // shows Beta first while the title order shows Alpha first.
        alpha.setEditedTime(alpha.getEditedTime() - 60_000L);
        storage.addOrUpdate(alpha);
        storage.addOrUpdate(note("Beta", "edited last", "_main"));
        launch();
        // By edit time, newest first.
        waitFor(() -> textsIn("fragment_main").containsAll(Arrays.asList("Alpha", "Beta")));
        assertTrue(textsIn("fragment_main").indexOf("Beta") < textsIn("fragment_main").indexOf("Alpha"));

        // The sort header opens the sort sheet; choosing "title" re-sorts the list.
        rowOf("fragment_main", row -> row.findViewById(R.id.sort_text) != null).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ViewGroup types = sheet.findViewById(R.id.choose_sort_type);
        String title = activity.getString(R.string.sort_by_title);
        View titleRow = null;
        for (int i = 0; i < types.getChildCount(); i++) {
            // No break, so the last row with the title label wins; titleRow stays null if no row
            // matches.
            if (hasText(types.getChildAt(i), title)) titleRow = types.getChildAt(i);
        }
        titleRow.performClick();
        // The header shows the chosen sort's label once the list has been sorted again.
        waitFor(() -> hasText(rowOf("fragment_main", row -> row.findViewById(R.id.sort_text) != null), title));
        // The chosen sort is stored in preferences as "TITLE".
        assertEquals("TITLE", Prefs.getFromPrefs(app, "KEY_SORT_TYPE_NOTES", ""));
        List<String> shown = textsIn("fragment_main");
        assertTrue(shown.indexOf("Alpha") < shown.indexOf("Beta"));
    }

    @Test
    public void folderRowOpensTheFolderWithItsNotes() throws Exception {
        Folder folder = new Folder();
        folder.setTitle("Books");
        folder.setStatus(FolderStatus.NORMAL);
        // The folder and its note exist before launch, so the first load of the folders screen
        // lists them.
        FolderManager.getInstance(app, MainActivity.USER_ID_HARDCODED).addNewFolderByUser(folder, false);
        storage.addOrUpdate(note("Dune", "to read", folder.getId()));
        launch();

        MainActivity.getNavView(activity).setSelectedItemId(R.id.navigation_folder);
        waitFor(() -> textsIn("fragment_folders").contains("Books"));
        // Clicking the folder row opens the fragment for that folder's notes.
        rowOf("fragment_folders", row -> hasText(row, "Books")).performClick();
        waitFor(() -> textsIn("fragment_inside_folder").contains("Dune"));
    }

    /**
     * Reads the title of each laid-out chooser row; rows without a title view, such as the sort
     * row, are skipped.
     */
    private List<String> chooserFolderTitles() {
        List<String> titles = new ArrayList<>();
        ViewGroup list = activity.getSupportFragmentManager().findFragmentByTag("fragment_choose_folder").getView()
                .findViewById(R.id.choose_folder_recycler_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.title);
            if (title != null) titles.add(title.getText().toString());
        }
        return titles;
    }

    @Test
    public void moveChooserSortsAllTopLevelFoldersByTitleAfterTheRootRowIsTapped() throws Exception {
        int order = 0;
        for (String title : new String[]{"Beta", "Alpha", "Gamma"}) {
            Folder folder = new Folder();
            folder.setTitle(title);
            folder.setStatus(FolderStatus.NORMAL);
            // The stored order runs 0, 1, 2 for Beta, Alpha, Gamma, which differs from title
            // order, so a re-sort is visible.
            folder.setOrder(order++);
            FolderManager.getInstance(app, MainActivity.USER_ID_HARDCODED).addNewFolderByUser(folder, false);
        }
        Note note = note("Moving", "to a folder", "_main");
        storage.addOrUpdate(note);
        launch();

        // The list's "move to folder" action opens the chooser; its "..." row lists the top level.
        activity.multiMoveToFolder(Collections.singleton(note.getId()));
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("fragment_choose_folder") != null
                && chooserFolderTitles().contains("Gamma"));
        ViewGroup list = activity.getSupportFragmentManager().findFragmentByTag("fragment_choose_folder").getView()
                .findViewById(R.id.choose_folder_recycler_view);
        // Child 1 is the "..." row, which switches the chooser to the top-level folders.
        list.getChildAt(1).performClick();
        waitFor(() -> chooserFolderTitles().contains("Gamma"));

        // The sort row opens the sort sheet; choosing "title" re-sorts the folders.
        list.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup types = ShadowDialog.getLatestDialog().findViewById(R.id.choose_sort_type);
        String title = activity.getString(R.string.sort_by_title);
        for (int i = 0; i < types.getChildCount(); i++) {
            if (hasText(types.getChildAt(i), title)) types.getChildAt(i).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        // The sort row shows the title label once the re-sort is done.
        waitFor(() -> hasText(list.getChildAt(0), title));
        List<String> shown = chooserFolderTitles();
        int alpha = shown.indexOf("Alpha"), beta = shown.indexOf("Beta"), gamma = shown.indexOf("Gamma");
        // && binds tighter than ||, so either ascending or descending title order passes; the test
        // leaves the direction open, and the message prints the list when it fails.
        assertTrue(shown.toString(), alpha < beta && beta < gamma || gamma < beta && beta < alpha);
    }
}

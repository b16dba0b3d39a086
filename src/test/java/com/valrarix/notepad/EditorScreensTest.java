/*
 * Drives the note editor inside Robolectric along the paths a user takes from an open note,
 * tapping real views and menu items instead of calling editor methods directly. Each test builds
 * EditNoteActivity from a new-note or open-note intent and waits until the fragment tagged
 * "fragment_editor" has a view. It then checks what the taps produced: child fragments found by
 * tag, spans in the body text, entries in the editor's attachment map, and intents the app
 * started. setUp clears the storage and manager singletons so no notes carry over between tests,
 * and tearDown destroys the activity and terminates the note service. waitFor pumps the main
 * looper, because most screens appear through fragment transactions and posted work rather than
 * synchronously.
 */
package com.valrarix.notepad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import android.Manifest;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.github.chrisbanes.photoview.PhotoView;
import com.raed.rasmview.RasmView;
import com.valrarix.notepad.abtest.UiVariant;
import com.valrarix.notepad.abtest.UiVariantResolver;
import com.valrarix.notepad.audioRecorder.AudioPlayer;
import com.valrarix.notepad.core.noteManager.NotesStorage;
import com.valrarix.notepad.core.service.NoteManagerService;
import com.valrarix.notepad.database.Database;
import com.valrarix.notepad.domain.Attachment;
import com.valrarix.notepad.domain.Body;
import com.valrarix.notepad.domain.Note;
import com.valrarix.notepad.domain.Status;
import com.valrarix.notepad.domain.Type;
import com.valrarix.notepad.event.EventOpenNote;
import com.valrarix.notepad.utils.Prefs;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.shadows.ShadowDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import com.valrarix.notes.editor.theme.Background;
import com.valrarix.notes.editor.theme.BackgroundChooserDialogFragment;
import com.valrarix.notes.editor.theme.BackgroundGroupFragment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import android.text.Spanned;
import android.text.style.URLSpan;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.function.BooleanSupplier;

/**
 * The editor's screens as the user reaches them from a note: drawing, image preview, find in note,
 * linking a note, audio, background, tags, undo, list styles, tables, reading mode, opening a note.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorScreensTest {
    private Application app;
    /**
     * Set by openNewNote or by the open-note test; tearDown destroys only the activity held here,
     * so an activity built without storing its controller is not torn down.
     */
    private ActivityController<EditNoteActivity> controller;
    private EditNoteActivity activity;

    @Before
    public void setUp() throws Exception {
        // A fresh store for each test: the singletons would keep the previous test's notes.
        for (Class<?> c : new Class<?>[]{NotesStorage.class, com.valrarix.notepad.core.noteManager.FreeNoteManager.class,
                com.valrarix.notepad.core.folderManager.FolderManager.class}) {
            // getDeclaredField throws if a listed class has no field named INSTANCE, which fails
            // setup for every test; set(null, null) works because the field is static, and the
            // next getInstance call builds a new object.
            java.lang.reflect.Field f = c.getDeclaredField("INSTANCE");
            f.setAccessible(true);
            f.set(null, null);
        }
        app = RuntimeEnvironment.getApplication();
        // Marks login as skipped, so the editor opens for a user who is not signed in.
        Prefs.saveToPrefs(app, "IS_LOGIN_SKIPPED", true);
        // Pins the variant resolver to LEGACY, so every run inflates the same layouts and the view
        // ids looked up below exist.
        UiVariantResolver.forceVariant(app, UiVariant.LEGACY);
    }

    @After
    public void tearDown() {
        // controller stays null when a test fails before building an activity; the lifecycle is
        // walked back in order, pause, then stop, then destroy.
        if (controller != null) controller.pause().stop().destroy();
        NoteManagerService.TERMINATE("CONFIRM");
    }

    /**
     * Polls at most 200 rounds; each round advances the main looper's clock by 20 ms and also
     * sleeps 5 ms of real time, so work on background threads can post its result. That allows
     * about 4 s of simulated time and at least 1 s of real time. A last idle runs anything already
     * queued, so a condition that only becomes true during that idle still passes; otherwise the
     * assert fails with the message below.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            Thread.sleep(5);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    /**
     * Uses the new-note intent for the "_main" folder; setup() carries the activity through
     * create, start and resume, but the editor fragment is added later, so the wait is needed
     * before its view can be used.
     */
    private AbstractEditFragment openNewNote() throws InterruptedException {
        Intent intent = MainActivity.getIntentForNewNote(app, "_main", null, false);
        controller = Robolectric.buildActivity(EditNoteActivity.class, intent).setup();
        activity = controller.get();
        // editor() is called again on each poll because the fragment may not exist yet and would
        // return null.
        waitFor(() -> editor() != null && editor().getView() != null);
        return editor();
    }

    private AbstractEditFragment editor() {
        // Returns null until the fragment tagged "fragment_editor" has been added.
        return (AbstractEditFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment_editor");
    }

    /**
     * Sends down, two moves and up, all sharing the down time t, with event times 10 ms apart. The
     * first move goes to the midpoint, so the stroke has more than two points; for example, 50,50
     * to 350,350 passes through 200,200.
     */
    private static void drag(View view, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x1, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    @Test
    public void drawingIsSavedIntoTheNoteAsAnImageAttachment() throws Exception {
        AbstractEditFragment editor = openNewNote();
        editor.getView().findViewById(R.id.add_drawing_image).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("fragment_drawing") != null);
        FragmentDrawing drawing = (FragmentDrawing) activity.getSupportFragmentManager().findFragmentByTag("fragment_drawing");
        RasmView canvas = drawing.getView().findViewById(R.id.painterView);
        // Waits until the canvas reports getHasRasm(), so the stroke is not dispatched before the
        // canvas is ready to take it.
        waitFor(() -> canvas.getRasmContext().getHasRasm());
        drag(canvas, 50, 50, 350, 350);
        android.widget.Toolbar toolbar = drawing.getView().findViewById(R.id.toolbar);
        android.view.MenuItem undo = toolbar.getMenu().findItem(R.id.drawing_undo);
        // One stroke is enough to enable undo.
        assertTrue(undo.isEnabled());

        // Undo takes the stroke away and offers redo; redo puts it back.
        toolbar.getMenu().performIdentifierAction(R.id.drawing_undo, 0);
        // After undoing the only stroke, the history is empty, so both the state and the menu item
        // report that no undo is left.
        assertTrue(!drawing.rasmState.canCallUndo() && !undo.isEnabled());
        assertTrue(toolbar.getMenu().findItem(R.id.drawing_redo).isEnabled());
        toolbar.getMenu().performIdentifierAction(R.id.drawing_redo, 0);
        // Redo brings the stroke back and leaves nothing to redo.
        assertTrue(drawing.rasmState.canCallUndo() && !drawing.rasmState.canCallRedo());

        // Save from the toolbar: the drawing becomes an attachment of the note and the screen closes.
        toolbar.getMenu().performIdentifierAction(R.id.drawing_save, 0);
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("fragment_drawing") == null);
        // addedAttachments holds exactly one entry, the saved drawing.
        assertEquals(1, editor.addedAttachments.size());
        Attachment saved = editor.addedAttachments.values().iterator().next();
        // A non-empty file shows that the image was written to disk, not just registered.
        assertTrue(new File(saved.getOfflineFilePath()).length() > 0);
    }

    /**
     * Repeats the drawing test's steps without the undo and redo checks, so the editor ends with
     * one image attachment and the drawing screen closed.
     */
    private void saveADrawing(AbstractEditFragment editor) throws InterruptedException {
        editor.getView().findViewById(R.id.add_drawing_image).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("fragment_drawing") != null);
        FragmentDrawing drawing = (FragmentDrawing) activity.getSupportFragmentManager().findFragmentByTag("fragment_drawing");
        RasmView canvas = drawing.getView().findViewById(R.id.painterView);
        waitFor(() -> canvas.getRasmContext().getHasRasm());
        drag(canvas, 50, 50, 350, 350);
        android.widget.Toolbar toolbar = drawing.getView().findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.drawing_save, 0);
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("fragment_drawing") == null);
    }

    @Test
    public void tappingAnImageAttachmentOpensItsPreview() throws Exception {
        AbstractEditFragment editor = openNewNote();
        saveADrawing(editor);
        ViewGroup holder = editor.getView().findViewById(R.id.attachments);
        // The attachment row is added after the save finishes, so the test waits for it; one child
        // matches the single drawing.
        waitFor(() -> holder.getChildCount() == 1);
        holder.getChildAt(0).findViewById(R.id.attachment_layout).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("fragment_image_preview") != null);
        FragmentImagePreview preview = (FragmentImagePreview) activity.getSupportFragmentManager().findFragmentByTag("fragment_image_preview");
        PhotoView image = preview.getView().findViewById(R.id.image_view_preview);
        assertNotNull("the drawing is shown", image.getDrawable());

        // Delete from the preview's toolbar: the attachment goes and the preview closes.
        android.widget.Toolbar toolbar = preview.getView().findViewById(R.id.toolbar_image_preview);
        toolbar.getMenu().performIdentifierAction(R.id.action_delete, 0);
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("fragment_image_preview") == null);
        // Deleting clears both the attachment map and the row shown in the editor.
        assertEquals(0, editor.addedAttachments.size());
        assertEquals(0, holder.getChildCount());
    }

    @Test
    public void findInNoteCountsAndStepsThroughMatches() throws Exception {
        AbstractEditFragment editor = openNewNote();
        EditText body = editor.getView().findViewById(R.id.body);
        // "apple" appears twice in this text, which sets the expected total below.
        body.setText("apple pie and apple juice");
        shadowOf(activity).clickMenuItem(R.id.menu_find_in_note);
        View capsule = editor.getView().findViewById(R.id.find_capsule);
        waitFor(() -> capsule.getVisibility() == View.VISIBLE);
        EditText query = capsule.findViewById(R.id.find_query);
        TextView counter = capsule.findViewById(R.id.find_counter);
        query.setText("apple");
        // The counter is built from find_counter with the current match and the total; typing the
        // query selects the first match, so it reads 1 of 2.
        waitFor(() -> counter.getText().toString().equals(activity.getString(R.string.find_counter, 1, 2)));
        // Next moves the selection to the second match, 2 of 2; the test does not check what a
        // further Next does.
        capsule.findViewById(R.id.find_next).performClick();
        waitFor(() -> counter.getText().toString().equals(activity.getString(R.string.find_counter, 2, 2)));
    }

    /**
     * Builds a fully populated note and writes it to NotesStorage, so the editor and the link
     * picker can find it by id. Both text fields of the body get the same string, the created and
     * edited times are equal, and tags is an empty list rather than null. Package-private and
     * static, so other tests in the package can use it.
     */
    static Note storedNote(String title, String text) {
        Note note = new Note();
        note.setId(Database.generateRefIdForNoteWithoutUser());
        note.setTitle(title);
        note.setType(Type.NOTE);
        note.setBody(new Body(text, text, Type.NOTE, false, 0, 0, 0, new HashMap<>()));
        note.setStatus(Status.NORMAL);
        note.setFolderId("_main");
        long now = System.currentTimeMillis();
        note.setCreatedTime(now);
        note.setEditedTime(now);
        note.setTags(new ArrayList<>());
        NotesStorage.getInstance(RuntimeEnvironment.getApplication()).addOrUpdate(note);
        return note;
    }

    @Test
    public void linkToAnotherNoteIsInsertedAndOpensThatNote() throws Exception {
        // Stored before the editor opens, so the picker's list includes it.
        Note recipe = storedNote("Recipe", "flour and eggs");
        AbstractEditFragment editor = openNewNote();
        editor.getView().findViewById(R.id.toolbar_attach_note).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("FragmentSelectLinkedNote") != null);
        View dialog = ((androidx.fragment.app.DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("FragmentSelectLinkedNote")).getDialog().getWindow().getDecorView();
        ListView list = dialog.findViewById(R.id.note_list_view);
        // Exactly one row is expected because setUp reset the store and only this note was added.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // With a null convertView the adapter builds a fresh row that is not attached to the list,
        // so the selection comes only through that row's own click listener.
        list.getAdapter().getView(0, null, list).performClick();
        dialog.findViewById(R.id.button_okay).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("FragmentSelectLinkedNote") == null);

        EditText body = editor.getView().findViewById(R.id.body);
        URLSpan[] links = ((Spanned) body.getText()).getSpans(0, body.length(), URLSpan.class);
        assertEquals(1, links.length);
        assertEquals("noteId://" + recipe.getId(), links[0].getURL());
        // The inserted link text begins with the linked note's title.
        assertTrue(body.getText().toString().startsWith("Recipe"));

        // "Open note" on the link's popup posts the event; the editor opens the linked note.
        EventBus.getDefault().post(new EventOpenNote(recipe.getId()));
        // Idling lets the event subscriber run on the main thread before the started intent is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(EditNoteActivity.class.getName(), next.getComponent().getClassName());
        // The new editor receives the linked note's id under KEY_NOTE_ID.
        assertEquals(recipe.getId(), next.getStringExtra("KEY_NOTE_ID"));
    }

    @Test
    public void recordedAudioBecomesAnAttachmentThatPlays() throws Exception {
        // Granting the permission up front means no runtime permission request comes between the
        // tap and the recorder sheet.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        AbstractEditFragment editor = openNewNote();
        editor.getView().findViewById(R.id.note_record_voice).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("recorder_dialog_fragment") != null);
        androidx.fragment.app.DialogFragment sheet = (androidx.fragment.app.DialogFragment)
                activity.getSupportFragmentManager().findFragmentByTag("recorder_dialog_fragment");
        View sheetView = sheet.getView();
        sheetView.findViewById(R.id.recorder_record).performClick();
        sheetView.findViewById(R.id.recorder_save).performClick();
        waitFor(() -> editor.addedAttachments.size() == 1);
        Attachment rec = editor.addedAttachments.values().iterator().next();
        assertTrue(rec.isAudioRecord());
        // The platform's recorder is a shadow that writes no file: put the recorded bytes there.
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(rec.getOfflineFilePath())) {
            // Any non-empty bytes will do; playback here depends on the registered media info, not
            // on the file's contents.
            out.write(new byte[]{1, 2, 3});
        }

        // Registers a fake duration of 3000 ms with no preparation delay for this file. The data
        // source is keyed by the parsed path, so it must match the URI the player is given.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(rec.getOfflineFilePath())),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
        ViewGroup holder = editor.getView().findViewById(R.id.attachments);
        waitFor(() -> holder.getChildCount() == 1);
        holder.getChildAt(0).findViewById(R.id.attachment_layout).performClick();
        // Tapping the row starts playback of this recording, and it is not left paused.
        assertTrue(AudioPlayer.getInstance().isSame(Uri.parse(rec.getOfflineFilePath())));
        assertTrue(!AudioPlayer.getInstance().isPaused());
    }

    /**
     * Opens the background sheet, turns the pager to the target's group, taps the target's tile
     * and cancels the sheet. The tile index is the number of backgrounds in the same group
     * declared before the target in enum order; for example, a target that is the third of its
     * group gives index 2.
     */
    private void pickBackground(AbstractEditFragment editor, Background background) throws InterruptedException {
        editor.getView().findViewById(R.id.button_background_wallpaper).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("BottomSheetFragmentNoteWallpaper") != null);
        BackgroundChooserDialogFragment sheet = (BackgroundChooserDialogFragment)
                activity.getSupportFragmentManager().findFragmentByTag("BottomSheetFragmentNoteWallpaper");
        ViewPager2 pager = sheet.getDialog().findViewById(R.id.view_pager);
        // false switches the page without animation, so the page is selected immediately.
        pager.setCurrentItem(background.group.position, false);
        BackgroundGroupFragment page = ((BackgroundChooserDialogFragment.BackgroundPagerAdapter) pager.getAdapter())
                .getFragmentForGroup(background.group);
        waitFor(() -> page.getView() != null);
        RecyclerView grid = page.getView().findViewById(R.id.recycler_view);
        int index = 0;
        for (Background b : Background.values()) {
            if (b == background) break;
            if (b.group == background.group) index++;
        }
        final int at = index;
        // Waits until the grid has laid out enough tiles for the index to exist.
        waitFor(() -> grid.getChildCount() > at);
        grid.getChildAt(at).performClick();
        // The user closes the sheet by tapping outside it.
        sheet.getDialog().cancel();
        // Runs the cancel handling, which applies or rejects the choice.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void freeBackgroundIsAppliedAndPremiumOneNeedsPremium() throws Exception {
        AbstractEditFragment editor = openNewNote();
        pickBackground(editor, Background.WALLPAPER_2001);
        // The free wallpaper's id is stored on the editor.
        assertEquals(2001, editor.backgroundId);

        // A premium wallpaper asks a free user to upgrade; closing the prompt puts the old one back.
        pickBackground(editor, Background.WALLPAPER_2004);
        // Picking the premium wallpaper leaves the upgrade prompt as the most recent dialog.
        android.app.Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        prompt.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        // Dismissing the prompt restores the wallpaper chosen before.
        assertEquals(2001, editor.backgroundId);
    }

    @Test
    public void typedTagIsAddedToTheNote() throws Exception {
        AbstractEditFragment editor = openNewNote();
        // Tapping the icon adds one empty tag input.
        editor.getView().findViewById(R.id.tag_icon).performClick();
        ViewGroup tags = editor.getView().findViewById(R.id.tags_container);
        waitFor(() -> tags.getChildCount() == 1);
        EditText input = tags.getChildAt(0).findViewById(R.id.tag_text);
        input.setText("work");
        // Enter commits the typed text as a tag.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(java.util.Collections.singletonList("work"), editor.tagHandler.getTags());
        // Enter opened a fresh input after the committed tag.
        assertEquals(2, tags.getChildCount());
    }

    @Test
    public void undoAndRedoStepThroughTypedWords() throws Exception {
        AbstractEditFragment editor = openNewNote();
        EditText body = editor.getView().findViewById(R.id.body);
        // Focus gives the body a valid cursor, so getSelectionEnd() points at the end of the
        // inserted text.
        body.requestFocus();
        for (char c : "one two ".toCharArray()) {
            // Characters are inserted one at a time, with the looper idled after each, so the
            // editor sees separate edits rather than one paste.
            body.getText().insert(body.getSelectionEnd(), String.valueOf(c));
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(activity).clickMenuItem(R.id.menu_undo_changes);
        shadowOf(Looper.getMainLooper()).idle();
        String undone = body.getText().toString();
        // Only checks that undo removed some text, since how edits are grouped into steps is left
        // to the editor.
        assertTrue("undo went back: " + undone, undone.length() < "one two ".length());
        shadowOf(activity).clickMenuItem(R.id.menu_redo_changes);
        shadowOf(Looper.getMainLooper()).idle();
        // trim() allows for the trailing space being restored or not.
        assertEquals("one two", body.getText().toString().trim());
    }

    /**
     * Opens the bullet-style sheet on each call; it lives in the editor's child fragment manager,
     * not the activity's. The method returns the tile at position once the grid has laid out more
     * than that many tiles.
     */
    private View listStyleTile(AbstractEditFragment editor, int position) throws InterruptedException {
        editor.getView().findViewById(R.id.listStyle).performClick();
        waitFor(() -> editor.getChildFragmentManager().findFragmentByTag("bullet_style_selector") != null);
        androidx.fragment.app.DialogFragment sheet = (androidx.fragment.app.DialogFragment)
                editor.getChildFragmentManager().findFragmentByTag("bullet_style_selector");
        RecyclerView grid = sheet.getView().findViewById(R.id.bullet_style_recycler);
        waitFor(() -> grid.getChildCount() > position);
        return grid.getChildAt(position);
    }

    @Test
    public void bulletListIsAppliedAndPremiumBulletOpensUpgrade() throws Exception {
        AbstractEditFragment editor = openNewNote();
        com.valrarix.richeditor2.RichEditText body = editor.getView().findViewById(R.id.body);
        body.setText("milk");
        // The caret sits inside the word, so a style applies to that line.
        body.setSelection(2);

        // A decorative bullet is premium: a free user is sent to the upgrade screen, the text stays plain.
        listStyleTile(editor, 2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent upgrade = shadowOf(app).getNextStartedActivity();
        assertEquals(UpgradePremiumActivityV2.class.getName(), upgrade.getComponent().getClassName());
        // The premium tile leaves the text without a list bullet.
        assertTrue(!body.isListBullet);

        // Tile 1 is a free bullet and is applied directly.
        listStyleTile(editor, 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(body.isListBullet);
    }

    @Test
    public void readingModeLocksTheNoteUntilBack() throws Exception {
        AbstractEditFragment editor = openNewNote();
        EditText body = editor.getView().findViewById(R.id.body);
        shadowOf(activity).clickMenuItem(R.id.reading_mode);
        shadowOf(Looper.getMainLooper()).idle();
        // Reading mode disables the body, hides the formatting holder and hides the toolbar.
        assertTrue(!body.isEnabled());
        assertEquals(View.GONE, editor.getView().findViewById(R.id.rich_holder).getVisibility());
        assertTrue(!activity.findViewById(R.id.toolbar).isShown());

        // Back leaves reading mode and keeps the note open.
        activity.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(body.isEnabled());
        assertTrue(activity.findViewById(R.id.toolbar).isShown());
        // Back only leaves reading mode; the activity is not finishing.
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void tableIsInsertedGrowsARowAndIsDeletedFromItsSheet() throws Exception {
        AbstractEditFragment editor = openNewNote();
        EditText body = editor.getView().findViewById(R.id.body);
        editor.getView().findViewById(R.id.toolbar_insert_table).performClick();
        View tableBar = editor.getView().findViewById(R.id.table_toolbar);
        waitFor(() -> tableBar.getVisibility() == View.VISIBLE);
        com.valrarix.richeditor2.table.TableSpan[] tables = ((Spanned) body.getText())
                .getSpans(0, body.length(), com.valrarix.richeditor2.table.TableSpan.class);
        assertEquals(1, tables.length);
        // A newly inserted table starts with two rows.
        assertEquals(2, tables[0].getModel().getRowCount());

        tableBar.findViewById(R.id.table_add_row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The same model object is checked, so the row is added to the existing table rather than
        // by replacing its span.
        assertEquals(3, tables[0].getModel().getRowCount());

        // "More" opens the sheet of whole-table actions; its last row deletes the table.
        tableBar.findViewById(R.id.table_more).performClick();
        waitFor(() -> editor.getChildFragmentManager().findFragmentByTag("TableActionsSheet") != null);
        androidx.fragment.app.DialogFragment sheet = (androidx.fragment.app.DialogFragment)
                editor.getChildFragmentManager().findFragmentByTag("TableActionsSheet");
        ViewGroup rows = sheet.getView().findViewById(R.id.table_actions_list);
        // The sheet lists eight actions, and index 7, the last, deletes the table.
        assertEquals(8, rows.getChildCount());
        rows.getChildAt(7).performClick();
        waitFor(() -> ((Spanned) body.getText()).getSpans(0, body.length(),
                com.valrarix.richeditor2.table.TableSpan.class).length == 0);
    }

    @Test
    public void openingAStoredNoteShowsItAndAMissingOneCloses() throws Exception {
        Note recipe = storedNote("Recipe", "flour and eggs");
        controller = Robolectric.buildActivity(EditNoteActivity.class,
                EditNoteActivity.openNoteIntent(app, recipe.getId())).setup();
        activity = controller.get();
        waitFor(() -> editor() != null && editor().getView() != null);
        EditText title = editor().getView().findViewById(R.id.title);
        EditText body = editor().getView().findViewById(R.id.body);
        // The title is loaded after the view exists, so the test waits for it before reading the
        // body.
        waitFor(() -> "Recipe".equals(title.getText().toString()));
        assertEquals("flour and eggs", body.getText().toString());

        // An id that matches no stored note makes the activity finish during setup.
        EditNoteActivity gone = Robolectric.buildActivity(EditNoteActivity.class,
                EditNoteActivity.openNoteIntent(app, "no-such-note")).setup().get();
        assertTrue(gone.isFinishing());
    }
}

/*
 * Exercises the editor on a note that is already saved: menu actions, attachments, colour,
 * stickers, lock, reminder and the recovery file. Each test stores a note with stored, opens it in
 * EditNoteActivity through open, then presses views or menu items and drains the main looper.
 * Results are read from outside the editor: EventBus events caught by Events, the activity's
 * result code and intent, started intents, shown dialogs, notifications and preferences. A test
 * registers Events just before the action it observes and unregisters it in finally, because the
 * default EventBus is shared by every test in the process. The nested PickedFiles provider plays
 * the part of the system file picker.
 */
package com.valrarix.notepad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.valrarix.notepad.core.noteManager.NotesStorage;
import com.valrarix.notepad.core.service.event.DeleteNoteEvent;
import com.valrarix.notepad.core.service.event.NoteEditEvent;
import com.valrarix.notepad.database.Database;
import com.valrarix.notepad.domain.Body;
import com.valrarix.notepad.domain.Note;
import com.valrarix.notepad.domain.Status;
import com.valrarix.notepad.domain.Type;
import com.valrarix.notepad.print.NotePrintPreviewDialog;
import com.valrarix.notepad.fileManager.CopyFile;
import com.valrarix.richeditor2.RichEditText;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;
import com.google.android.material.textfield.TextInputLayout;
import com.valrarix.notepad.domain.Attachment;
import com.valrarix.notepad.domain.EditNote;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

/** The editor's jobs on a saved note: menu items (delete, restore, delete forever, discard, share, pin, print, lock), attachments, colour, stickers, reminder, recovery file. */
@RunWith(RobolectricTestRunner.class)
public class EditorJobsTest {
    /**
     * Keeps the last note posted in a DeleteNoteEvent and the last EditNote posted in a
     * NoteEditEvent; each stays null until such an event arrives. The subscriber methods are
     * public and annotated, as EventBus requires.
     */
    public static class Events {
        final AtomicReference<Note> deleted = new AtomicReference<>();
        final AtomicReference<EditNote> edited = new AtomicReference<>();

        @Subscribe
        public void onEvent(DeleteNoteEvent event) {
            deleted.set(event.getNote());
        }

        @Subscribe
        public void onEvent(NoteEditEvent event) {
            edited.set(event.getEditNote());
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by open; every call replaces it, so later reads go to the activity that was opened last.
     */
    private ActivityController<EditNoteActivity> controller;

    /**
     * Builds a NORMAL note of Type.NOTE in folder "_main", whose body is the text wrapped in one
     * HTML paragraph alongside the same plain text, and saves it to NotesStorage. open then finds
     * the note by its id.
     */
    private Note stored(String title, String text) {
        Note note = new Note();
        note.setId(Database.generateRefIdForNoteWithoutUser());
        note.setTitle(title);
        note.setType(Type.NOTE);
        note.setBody(new Body("<html><body><p>" + text + "</p></body></html>", text, Type.NOTE, true, 0, 0, 0, new HashMap<>()));
        note.setStatus(Status.NORMAL);
        note.setFolderId("_main");
        long now = System.currentTimeMillis();
        note.setCreatedTime(now);
        note.setEditedTime(now);
        note.setTags(new ArrayList<>());
        NotesStorage.getInstance(app).addOrUpdate(note);
        return note;
    }

    /**
     * Builds, creates, starts and resumes the activity with the note's open intent, drains the
     * looper, and returns the editor fragment registered under the tag "fragment_editor".
     */
    private AbstractEditFragment open(Note note) {
        controller = Robolectric.buildActivity(EditNoteActivity.class,
                EditNoteActivity.openNoteIntent(app, note.getId())).setup();
        idle();
        return (AbstractEditFragment) controller.get().getSupportFragmentManager().findFragmentByTag("fragment_editor");
    }

    /**
     * Runs the main looper's pending work once.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Asserts that a dialog is showing, presses its positive button, and lets the result run. The
     * latest dialog must be an androidx AlertDialog, or the cast fails.
     */
    private static void okLatestAlert() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void deleteFromTheMenuPostsTheNoteAsDeletedAndCloses() {
        AbstractEditFragment editor = open(stored("Trash me", "bye"));
        Events events = new Events();
        // Registered before the menu action, so the DeleteNoteEvent posted after the confirmation
        // is caught.
        EventBus.getDefault().register(events);
        try {
            editor.onOptionsItemSelected(new RoboMenuItem(R.id.menu_delete_note));
            idle();
            okLatestAlert();
            assertNotNull("no DeleteNoteEvent", events.deleted.get());
            assertEquals(Status.DELETED, events.deleted.get().getStatus());
            assertTrue(controller.get().isFinishing());
        } finally {
            EventBus.getDefault().unregister(events);
        }
    }

    @Test
    public void restoreAndDeleteForeverHandTheNoteIdBack() {
        Note note = stored("Old", "text");
        AbstractEditFragment editor = open(note);
        editor.onOptionsItemSelected(new RoboMenuItem(R.id.menu_restore));
        idle();
        // The restore result code and the note id in KEY_NOTE_ID are both checked.
        assertEquals(20005, shadowOf(controller.get()).getResultCode());
        assertEquals(note.getId(), shadowOf(controller.get()).getResultIntent().getStringExtra("KEY_NOTE_ID"));

        // Opens the same note in a new activity; controller now points to that one, and the second
        // result is read from it.
        editor = open(note);
        editor.onOptionsItemSelected(new RoboMenuItem(R.id.menu_delete_forever));
        idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // This confirmation is a custom dialog, so its positive view is found by id rather than
        // through okLatestAlert.
        confirm.findViewById(R.id.scanner_dialog_positive).performClick();
        idle();
        assertEquals(20006, shadowOf(controller.get()).getResultCode());
        assertEquals(note.getId(), shadowOf(controller.get()).getResultIntent().getStringExtra("KEY_NOTE_ID"));
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void discardChangesClosesWithoutSavingTheEdit() {
        AbstractEditFragment editor = open(stored("Keep", "original"));
        Events events = new Events();
        EventBus.getDefault().register(events);
        try {
            ((RichEditText) controller.get().findViewById(R.id.body)).getEditableText().append(" changed");
            idle();
            editor.onOptionsItemSelected(new RoboMenuItem(R.id.menu_cancel_changes));
            idle();
            okLatestAlert();
            assertTrue(controller.get().isFinishing());
            // A NoteEditEvent here would mean the discarded text was saved anyway.
            assertNull("the discarded edit was saved", events.edited.get());
        } finally {
            EventBus.getDefault().unregister(events);
        }
    }

    @Test
    public void shareSendsTheNoteTextInAChooser() {
        AbstractEditFragment editor = open(stored("Shopping", "apples"));
        editor.onOptionsItemSelected(new RoboMenuItem(R.id.menu_share_note));
        idle();
        // The share intent is wrapped in a chooser; the actual send intent is the chooser's
        // EXTRA_INTENT.
        Intent chooser = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        assertTrue(String.valueOf(send.getCharSequenceExtra(Intent.EXTRA_TEXT)),
                String.valueOf(send.getCharSequenceExtra(Intent.EXTRA_TEXT)).contains("apples"));
    }

    @Test
    public void pinPutsTheNoteInTheNotificationBar() {
        AbstractEditFragment editor = open(stored("Pinned", "call mom"));
        editor.onOptionsItemSelected(new RoboMenuItem(R.id.menu_pin_to_notification));
        idle();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification must be posted for the pinned note.
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
    }

    @Test
    public void printOpensThePreviewOfTheNote() {
        AbstractEditFragment editor = open(stored("Print", "page text"));
        editor.onOptionsItemSelected(new RoboMenuItem(R.id.menu_print_note));
        idle();
        // The preview is looked up among the editor fragment's child fragments, not the
        // activity's.
        assertNotNull("no print preview", editor.getChildFragmentManager().findFragmentByTag(NotePrintPreviewDialog.TAG));
    }

    @Test
    public void leavingTheEditorUnsavedWritesTheRecoveryFile() {
        // The recovery file path is built from the temp directory and a fixed name; the file is
        // deleted first, so its existence afterwards proves this run wrote it.
        File temp = new File(CopyFile.getTempDirectory(app) + "edit_note_temp.tmp");
        temp.delete();
        open(stored("Draft", "first"));
        ((RichEditText) controller.get().findViewById(R.id.body)).getEditableText().append(" second");
        idle();
        // Pausing the activity while an edit is unsaved is what must write the file and set the
        // preference flag.
        controller.pause();
        idle();
        assertTrue("no recovery file", temp.exists());
        assertTrue(com.valrarix.notepad.utils.Prefs.getFromPrefs(app, "KEY_NOTE_NOTE_SAVED_CLOSED_BY_SYSTEM", false));
    }

    /** The system file picker's side: a document with a display name, a size and a type. */
    public static class PickedFiles extends android.content.ContentProvider {
        /**
         * Returns true, so the provider is ready to serve as soon as it is registered.
         */
        @Override public boolean onCreate() { return true; }
        /**
         * Answers with one row: the last path segment as the display name and the length of the
         * cache file with that name as the size, which is 0 if the file is missing.
         */
        @Override public android.database.Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(
                    new String[]{android.provider.OpenableColumns.DISPLAY_NAME, android.provider.OpenableColumns.SIZE});
            cursor.addRow(new Object[]{uri.getLastPathSegment(),
                    new File(getContext().getCacheDir(), uri.getLastPathSegment()).length()});
            return cursor;
        }
        /**
         * The type comes from the extension alone: ".png" means image/png, and anything else is
         * text/plain.
         */
        @Override public String getType(Uri uri) { return uri.getPath().endsWith(".png") ? "image/png" : "text/plain"; }
        /**
         * Opens the matching cache file read-only and throws FileNotFoundException if it does not
         * exist.
         */
        @Override public android.os.ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            return android.os.ParcelFileDescriptor.open(new File(getContext().getCacheDir(), uri.getLastPathSegment()),
                    android.os.ParcelFileDescriptor.MODE_READ_ONLY);
        }
        /**
         * Writes are not needed by the tests, so insert, delete and update change nothing.
         */
        @Override public Uri insert(Uri uri, android.content.ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, android.content.ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Writes the word "attached" into a cache file named name, then picks that file through the
     * attach button.
     */
    private ViewGroup attachFile(AbstractEditFragment editor, String name) throws Exception {
        try (FileOutputStream out = new FileOutputStream(new File(app.getCacheDir(), name))) {
            out.write("attached".getBytes(StandardCharsets.UTF_8));
        }
        return pick(editor, name);
    }

    /** The attach button, then the picker hands back the cache file {@code name}. */
    private ViewGroup pick(AbstractEditFragment editor, String name) {
        // Registers PickedFiles under the authority "picked.files", so the content URI handed back
        // below resolves to it.
        Robolectric.setupContentProvider(PickedFiles.class, "picked.files");
        editor.getView().findViewById(R.id.note_attach_file).performClick();
        idle();
        // The attach button has started a chooser for a result; the test answers it as if the user
        // picked the file.
        ShadowActivity.IntentForResult picker = shadowOf(controller.get()).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, picker.intent.getAction());
        shadowOf(controller.get()).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://picked.files/" + name)));
        idle();
        // Returns the view that holds one child per attachment.
        return editor.getView().findViewById(R.id.attachments);
    }

    @Test
    public void attachedFileIsShownAndSavedWithTheNote() throws Exception {
        AbstractEditFragment editor = open(stored("Files", "see file"));
        ViewGroup holder = attachFile(editor, "report.txt");
        // The picked file must show up as a single attachment row carrying its display name.
        assertEquals(1, holder.getChildCount());
        assertEquals("report.txt", ((TextView) holder.getChildAt(0).findViewById(R.id.fileName)).getText().toString());
        Events events = new Events();
        EventBus.getDefault().register(events);
        try {
            // Pressing back saves the note, which posts the NoteEditEvent checked below.
            controller.get().getOnBackPressedDispatcher().onBackPressed();
            idle();
            assertNotNull("no NoteEditEvent", events.edited.get());
            java.util.Collection<Attachment> added = events.edited.get().getImmutableAddedAttachments().values();
            assertEquals(1, added.size());
            assertEquals("report.txt", added.iterator().next().getFileName());
        } finally {
            EventBus.getDefault().unregister(events);
        }
    }

    @Test
    public void attachedImageGoesIntoTheTextAndIsStored() throws Exception {
        AbstractEditFragment editor = open(stored("Photo", "look"));
        // A 40×30 PNG filled with red; PickedFiles reports it as image/png because of its
        // extension.
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(android.graphics.Color.RED);
        try (FileOutputStream out = new FileOutputStream(new File(app.getCacheDir(), "photo.png"))) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        ViewGroup holder = pick(editor, "photo.png");
        assertEquals(1, holder.getChildCount());
        RichEditText body = controller.get().findViewById(R.id.body);
        // An image attachment gets both an attachment row and an image span in the body text.
        assertEquals(1, body.getText().getSpans(0, body.length(),
                com.valrarix.richeditor2.style.styleSpan.ImageSpanCustomStyle.class).length);
        Events events = new Events();
        EventBus.getDefault().register(events);
        try {
            controller.get().getOnBackPressedDispatcher().onBackPressed();
            idle();
            assertNotNull("no NoteEditEvent", events.edited.get());
            Attachment image = events.edited.get().getImmutableAddedAttachments().values().iterator().next();
            assertEquals("image/png", image.getMimeType());
            String html = events.edited.get().getNote().getBody().getText();
            // The saved HTML refers to the image by its attachment id.
            assertTrue(html, html.contains(image.getId()));
        } finally {
            EventBus.getDefault().unregister(events);
        }
    }

    @Test
    public void attachmentIsRenamedAndDeletedFromItsMenu() throws Exception {
        AbstractEditFragment editor = open(stored("Files", "see file"));
        ViewGroup holder = attachFile(editor, "draft.txt");
        holder.getChildAt(0).findViewById(R.id.attachment_menu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's click listener is called directly with the rename item, so the popup never
        // has to be shown.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.menu_attachment_rename));
        idle();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.input_field)).setText("final.txt");
        input.findViewById(R.id.button_ok).performClick();
        idle();
        // The same row now shows the new name; it is not replaced by a new row.
        assertEquals("final.txt", ((TextView) holder.getChildAt(0).findViewById(R.id.fileName)).getText().toString());

        holder.getChildAt(0).findViewById(R.id.attachment_menu).performClick();
        popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.menu_attachment_delete));
        idle();
        // Deleting removes the only row, leaving the holder empty.
        assertEquals(0, holder.getChildCount());
    }

    @Test
    public void lockWithMatchingPasswordsIsSavedWithTheNote() {
        open(stored("Secret", "pin 1234"));
        // The lock item goes through the activity's menu handler, not the fragment's.
        controller.get().onOptionsItemSelected(new RoboMenuItem(R.id.lock_note));
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TextInputLayout) dialog.findViewById(R.id.first_password)).getEditText().setText("qwerty");
        ((TextInputLayout) dialog.findViewById(R.id.second_password)).getEditText().setText("qwerty");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Events events = new Events();
        EventBus.getDefault().register(events);
        try {
            controller.get().getOnBackPressedDispatcher().onBackPressed();
            idle();
            assertNotNull("no NoteEditEvent", events.edited.get());
            assertTrue(events.edited.get().getNote().isLocked());
            assertEquals("qwerty", events.edited.get().getNote().getPassword());
        } finally {
            EventBus.getDefault().unregister(events);
        }
    }

    @Test
    public void pickedNoteColourIsSavedWithTheNote() {
        // Fixes the UI variant to LEGACY before the editor is built.
        com.valrarix.notepad.abtest.UiVariantResolver.forceVariant(app, com.valrarix.notepad.abtest.UiVariant.LEGACY);
        AbstractEditFragment editor = open(stored("Colour", "text"));
        editor.getView().findViewById(R.id.note_color_icon).performClick();
        idle();
        dev.sasikanth.colorsheet.ColorSheet sheet = (dev.sasikanth.colorsheet.ColorSheet)
                controller.get().getSupportFragmentManager().findFragmentByTag("ColorSheet");
        assertNotNull("no colour sheet", sheet);
        // The test assumes that the third child of the sheet's root view picks the third value in
        // R.array.colors.
        int picked = app.getResources().getIntArray(R.array.colors)[2];
        ((ViewGroup) sheet.getView()).getChildAt(2).performClick();
        idle();
        Events events = new Events();
        EventBus.getDefault().register(events);
        try {
            controller.get().getOnBackPressedDispatcher().onBackPressed();
            idle();
            assertNotNull("no NoteEditEvent", events.edited.get());
            assertEquals(picked, events.edited.get().getNote().getColor());
        } finally {
            EventBus.getDefault().unregister(events);
        }
    }

    @Test
    public void chosenStickerIsSavedWithTheNote() {
        AbstractEditFragment editor = open(stored("Sticky", "text"));
        editor.getView().findViewById(R.id.button_stickers).performClick();
        idle();
        com.valrarix.notes.sticker.StickerChooserDialogFragment sheet = (com.valrarix.notes.sticker.StickerChooserDialogFragment)
                controller.get().getSupportFragmentManager().findFragmentByTag("BottomSheetFragmentStickers");
        assertNotNull("no sticker chooser", sheet);
        androidx.viewpager2.widget.ViewPager2 pager = sheet.getView().findViewById(R.id.view_pager);
        idle();
        androidx.recyclerview.widget.RecyclerView grid = pager.findViewById(R.id.recycler_view);
        // Advances looper time by up to 50 steps of 20 ms each, until the sticker grid has laid
        // out at least one cell.
        for (int i = 0; i < 50 && grid.getChildCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }
        View free = null;
        for (int i = 0; i < grid.getChildCount() && free == null; i++) {
            View item = grid.getChildAt(i);
            View premium = item.findViewById(R.id.premium_background);
            // A cell with no visible premium_background is taken as free; the first such cell is
            // chosen.
            if (premium == null || premium.getVisibility() != View.VISIBLE) free = item;
        }
        assertNotNull("no free sticker", free);
        free.performClick();
        idle();
        Events events = new Events();
        EventBus.getDefault().register(events);
        try {
            controller.get().getOnBackPressedDispatcher().onBackPressed();
            idle();
            assertNotNull("no NoteEditEvent", events.edited.get());
            // The saved body must hold exactly one sticker.
            assertEquals(1, events.edited.get().getNote().getBody().getStickers().size());
        } finally {
            EventBus.getDefault().unregister(events);
        }
    }

    @Test
    public void animatedStickersShowTheirPictureInTheChooser() {
        AbstractEditFragment editor = open(stored("Sticky", "text"));
        editor.getView().findViewById(R.id.button_stickers).performClick();
        idle();
        com.valrarix.notes.sticker.StickerChooserDialogFragment sheet = (com.valrarix.notes.sticker.StickerChooserDialogFragment)
                controller.get().getSupportFragmentManager().findFragmentByTag("BottomSheetFragmentStickers");
        androidx.viewpager2.widget.ViewPager2 pager = sheet.getView().findViewById(R.id.view_pager);
        // Switches straight to the GIF group with no animation. The grid is then taken from the
        // pager's last child.
        pager.setCurrentItem(com.valrarix.notes.sticker.StickerGroup.GIF.position, false);
        idle();
        androidx.recyclerview.widget.RecyclerView grid = pager.getChildAt(pager.getChildCount() - 1).findViewById(R.id.recycler_view);
        for (int i = 0; i < 50 && grid.getChildCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }
        assertTrue("no animated sticker", grid.getChildCount() > 0);
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Every visible cell must have a drawable set, not an empty image.
            assertNotNull("blank sticker cell " + i, ((android.widget.ImageView) grid.getChildAt(i).findViewById(R.id.stickerImage)).getDrawable());
        }
    }

    @Test
    public void reminderSetFromTheEditorIsSavedWithTheNote() {
        AbstractEditFragment editor = open(stored("Call", "dentist"));
        // Exact alarms are allowed before the reminder sheet opens.
        org.robolectric.shadows.ShadowAlarmManager.setCanScheduleExactAlarms(true);
        editor.getView().findViewById(R.id.add_reminder_icon).performClick();
        idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertNotNull("no reminder sheet", sheet);
        // Sets the reminder with whatever time the sheet proposes by default.
        sheet.findViewById(R.id.reminder_set).performClick();
        idle();
        Events events = new Events();
        EventBus.getDefault().register(events);
        try {
            controller.get().getOnBackPressedDispatcher().onBackPressed();
            idle();
            assertNotNull("no NoteEditEvent", events.edited.get());
            assertTrue(events.edited.get().isReminderUpdated());
            // The saved reminder must be marked as updated and must fall after the current time.
            assertTrue(events.edited.get().getNextReminder() > System.currentTimeMillis());
        } finally {
            EventBus.getDefault().unregister(events);
        }
    }

    @Test
    public void taskWithAReminderOpensWithTheHomeSegmentWherePinningIsSupported() {
        // Widget pinning is reported as supported before the note is opened.
        shadowOf(app.getSystemService(android.appwidget.AppWidgetManager.class)).setRequestPinAppWidgetSupported(true);
        Note note = stored("Pay rent", "by Friday");
        // 3,600,000 ms puts the reminder one hour ahead. It is written into all three reminder
        // fields and the note is stored again before it is opened.
        long when = System.currentTimeMillis() + 3_600_000L;
        note.setReminder(when);
        note.setInitialReminder(when);
        note.setCurrentReminder(when);
        NotesStorage.getInstance(app).addOrUpdate(note);
        AbstractEditFragment editor = open(note);
        View segment = editor.getView().findViewById(R.id.reminder_home_segment);
        assertEquals(View.VISIBLE, segment.getVisibility());
        TextView label = segment.findViewById(R.id.reminder_home_segment_label);
        // The segment must be visible and labelled with the next_up_home string.
        assertEquals(app.getString(R.string.next_up_home), label.getText().toString());
    }
}

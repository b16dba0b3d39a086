/*
 * Robolectric tests that drive EditNoteActivity through its real views and check what gets saved.
 * Each test builds the activity from an intent, which opens a new note, a new list or a note
 * already stored. It then edits the title, body, styles or date and presses Back. A Saved
 * subscriber on the default EventBus catches the EditNote that the save posts, and the test checks
 * its body as an HTML string containing art_b, ol/li and table markup. Every subscriber is
 * registered only around the Back press and unregistered in finally, so one test's events never
 * reach another test's holder.
 */
package com.valrarix.notepad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;

import com.valrarix.notepad.core.noteManager.NotesStorage;
import com.valrarix.notepad.core.service.event.AddNewNoteEvent;
import com.valrarix.notepad.core.service.event.NoteEditEvent;
import com.valrarix.notepad.database.Database;
import com.valrarix.notepad.domain.Body;
import com.valrarix.notepad.domain.Note;
import com.valrarix.notepad.domain.Status;
import com.valrarix.notepad.domain.TodoItem;
import com.valrarix.notepad.domain.Type;
import com.valrarix.notepad.event.EventMakeACopy;
import org.robolectric.fakes.RoboMenuItem;
import java.util.ArrayList;
import java.util.ArrayDeque;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;
import com.valrarix.notepad.domain.EditNote;
import com.valrarix.richeditor2.RichEditText;
import com.valrarix.richeditor2.Style;
import com.valrarix.richeditor2.style.styleSpan.BoldCustomStyle;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.atomic.AtomicReference;

/** The note editor as MainActivity opens it: a new text note is written and saved on Back. */
@RunWith(RobolectricTestRunner.class)
public class EditorNoteTest {
    /**
     * Holds the latest EditNote from each kind of save event, and a later event overwrites an
     * earlier one. New notes and lists arrive as AddNewNoteEvent in job, and notes opened from
     * storage arrive as NoteEditEvent in edit. That is why the stored-note test reads edit and the
     * rest read job.
     */
    public static class Saved {
        final AtomicReference<EditNote> job = new AtomicReference<>();
        final AtomicReference<EditNote> edit = new AtomicReference<>();

        @Subscribe
        public void onEvent(AddNewNoteEvent event) {
            job.set(event.getEditNote());
        }

        @Subscribe
        public void onEvent(NoteEditEvent event) {
            edit.set(event.getEditNote());
        }
    }

    /**
     * Builds a NORMAL note of type NOTE in folder "_main", with the given HTML as its body and one
     * timestamp for both created and edited time. It writes the note through NotesStorage so that
     * openNoteIntent can load it by its generated id.
     */
    private static Note storedRichNote(String title, String html) {
        Note note = new Note();
        note.setId(Database.generateRefIdForNoteWithoutUser());
        note.setTitle(title);
        note.setType(Type.NOTE);
        note.setBody(new Body(html, title, Type.NOTE, true, 0, 0, 0, new HashMap<>()));
        note.setStatus(Status.NORMAL);
        note.setFolderId("_main");
        long now = System.currentTimeMillis();
        note.setCreatedTime(now);
        note.setEditedTime(now);
        note.setTags(new ArrayList<>());
        NotesStorage.getInstance(RuntimeEnvironment.getApplication()).addOrUpdate(note);
        return note;
    }

    /**
     * Finds the current editor fragment by its tag. After a text note is converted to a checklist,
     * the same tag resolves to a FragmentTodoNote, which the checklist test relies on.
     */
    private static AbstractEditFragment editor(EditNoteActivity activity) {
        return (AbstractEditFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment_editor");
    }

    @Test
    public void savedNoteOpensWithItsStylesAndAnEditIsSaved() {
        Note note = storedRichNote("Recipe", "<html><body><p><art_b>Eggs</art_b> and flour</p></body></html>");
        EditNoteActivity activity = Robolectric.buildActivity(EditNoteActivity.class,
                EditNoteActivity.openNoteIntent(RuntimeEnvironment.getApplication(), note.getId())).setup().get();
        idle();

        RichEditText body = activity.findViewById(R.id.body);
        // trim drops any whitespace the paragraph markup leaves around the visible text.
        assertEquals("Eggs and flour", body.getText().toString().trim());
        // Exactly one bold span must exist and cover "Eggs", which shows that the art_b tag was
        // parsed back into a BoldCustomStyle.
        BoldCustomStyle[] bold = body.getEditableText().getSpans(0, body.length(), BoldCustomStyle.class);
        assertEquals(1, bold.length);
        assertEquals("Eggs", body.getText().subSequence(body.getText().getSpanStart(bold[0]), body.getText().getSpanEnd(bold[0])).toString());

        Saved saved = new Saved();
        EventBus.getDefault().register(saved);
        try {
            // Appending to the editable is the edit. The saved body must still carry the original
            // bold tag and also hold the new words.
            body.getEditableText().append(" and milk");
            idle();
            activity.getOnBackPressedDispatcher().onBackPressed();
            idle();
            // Because the note came from storage, the save arrives as NoteEditEvent and must keep
            // the same id.
            EditNote job = saved.edit.get();
            assertNotNull("no NoteEditEvent", job);
            assertEquals(note.getId(), job.getNote().getId());
            String stored = job.getNote().getBody().getText();
            assertTrue(stored, stored.contains("<art_b>Eggs</art_b>"));
            assertTrue(stored, stored.contains("and flour and milk"));
        } finally {
            EventBus.getDefault().unregister(saved);
        }
    }

    @Test
    public void makeACopyIsPostedStickySoMainActivityGetsItWhenBackInFront() {
        Note note = storedRichNote("Original", "<html><body><p>text</p></body></html>");
        EditNoteActivity activity = Robolectric.buildActivity(EditNoteActivity.class,
                EditNoteActivity.openNoteIntent(RuntimeEnvironment.getApplication(), note.getId())).setup().get();
        idle();
        // Clears any sticky EventMakeACopy left over from an earlier run, so the later lookup can
        // only find the one this menu action posts.
        EventBus.getDefault().removeStickyEvent(EventMakeACopy.class);

        // Calls the fragment's menu handler directly with a fake item instead of inflating and
        // tapping the menu.
        editor(activity).onOptionsItemSelected(new RoboMenuItem(R.id.menu_make_a_copy));
        idle();

        // A sticky event stays retrievable with no subscriber registered, so this stands in for
        // MainActivity returning to the front. The copy keeps the title but must get a new id.
        EventMakeACopy copy = EventBus.getDefault().getStickyEvent(EventMakeACopy.class);
        assertNotNull("the copy is lost: no sticky EventMakeACopy", copy);
        assertEquals("Original", copy.note().getTitle());
        assertTrue(!note.getId().equals(copy.note().getId()));
        // Removing the sticky copy keeps it from reaching other tests.
        EventBus.getDefault().removeStickyEvent(copy);
    }

    @Test
    public void textNoteConvertsToChecklistItemIsTickedAndSaved() {
        Intent intent = MainActivity.getIntentForNewNote(RuntimeEnvironment.getApplication());
        EditNoteActivity activity = Robolectric.buildActivity(EditNoteActivity.class, intent).setup().get();
        idle();
        ((EditText) activity.findViewById(R.id.title)).setText("Groceries");
        ((RichEditText) activity.findViewById(R.id.body)).setText("milk\nbread");
        idle();

        // The convert icon swaps the editor to the checklist fragment, and each body line ("milk",
        // "bread") becomes a row.
        activity.findViewById(R.id.convert_note_icon).performClick();
        idle();
        assertTrue(editor(activity) instanceof FragmentTodoNote);

        // tick "milk" in the checklist
        androidx.recyclerview.widget.RecyclerView list = activity.findViewById(R.id.body_recycler);
        boolean ticked = false;
        // Only rows currently laid out as children are visited. The two short items are expected
        // to be among them, and ticked records whether "milk" was found.
        for (int i = 0; i < list.getChildCount(); i++) {
            android.view.View row = list.getChildAt(i);
            android.widget.TextView text = row.findViewById(R.id.editText2);
            if (text != null && "milk".equals(text.getText().toString())) {
                row.findViewById(R.id.checkBox).performClick();
                ticked = true;
            }
        }
        assertTrue("no milk row", ticked);
        idle();

        Saved saved = new Saved();
        EventBus.getDefault().register(saved);
        try {
            activity.getOnBackPressedDispatcher().onBackPressed();
            idle();
            EditNote job = saved.job.get();
            assertNotNull("no AddNewNoteEvent", job);
            assertEquals(Type.LIST, job.getNote().getType());
            List<TodoItem> items = job.getNote().getBody().getTodoList();
            List<String> texts = new ArrayList<>();
            // Items with empty text are left out, so only the two written rows are compared in
            // order.
            for (TodoItem item : items) if (!item.getText().isEmpty()) texts.add(item.getText());
            // a ticked item moves below the unticked ones
            assertEquals(java.util.Arrays.asList("bread", "milk"), texts);
            for (TodoItem item : items) {
                // Each item's checked state must be true only for "milk", and the item text serves
                // as the failure message.
                if (!item.getText().isEmpty()) assertEquals(item.getText(), "milk".equals(item.getText()), item.isChecked());
            }
        } finally {
            EventBus.getDefault().unregister(saved);
        }
    }

    /** Picks 15 March 2024 in the note's date picker west of UTC, saves, and gives the stored created day. */
    private static Calendar createdDayAfterPicking(Intent intent) {
        // Keeps the real default zone so the finally block can restore it. New York is west of
        // UTC, so a day stored as UTC midnight of 15 March would read as 20:00 on 14 March there
        // (UTC-4 in mid-March 2024), and the day assertion would then fail.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            EditNoteActivity activity = Robolectric.buildActivity(EditNoteActivity.class, intent).setup().get();
            idle();
            ((EditText) activity.findViewById(R.id.title)).setText("Dated");
            // Tapping the date text opens the date picker, which is expected as a DialogFragment
            // in the editor's child fragment manager.
            activity.findViewById(R.id.edited_date_text).performClick();
            idle();
            AlertDialog dialog = (AlertDialog) ((androidx.fragment.app.DialogFragment) editor(activity)
                    .getChildFragmentManager().findFragmentByTag("fragment_date_picker")).getDialog();
            // Breadth-first search down the dialog's view tree. It stops as soon as the head of
            // the queue is the DatePicker.
            ArrayDeque<View> views = new ArrayDeque<>();
            views.add(dialog.getWindow().getDecorView());
            while (!(views.peek() instanceof DatePicker)) {
                View view = views.poll();
                if (view instanceof ViewGroup)
                    for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) views.add(((ViewGroup) view).getChildAt(i));
            }
            ((DatePicker) views.peek()).updateDate(2024, Calendar.MARCH, 15);
            // The positive button applies the picked date to the note.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            Saved saved = new Saved();
            EventBus.getDefault().register(saved);
            try {
                activity.getOnBackPressedDispatcher().onBackPressed();
                idle();
                assertNotNull("no AddNewNoteEvent", saved.job.get());
                // Calendar.getInstance runs before the finally block, so it takes the New York
                // zone. The calendar keeps that zone after the default is restored, and the
                // callers read the day in that zone.
                Calendar created = Calendar.getInstance();
                created.setTimeInMillis(saved.job.get().getNote().getCreatedTime());
                return created;
            } finally {
                EventBus.getDefault().unregister(saved);
            }
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void listNoteGetsTheDayPickedInItsDatePicker() {
        // Same check as for text notes, run for a new list in folder "_main".
        Calendar created = createdDayAfterPicking(MainActivity.getIntentForNewList(RuntimeEnvironment.getApplication(), "_main"));
        assertEquals(15, created.get(Calendar.DAY_OF_MONTH));
        assertEquals(Calendar.MARCH, created.get(Calendar.MONTH));
    }

    @Test
    public void textNoteGetsTheDayPickedInItsDatePicker() {
        Calendar created = createdDayAfterPicking(MainActivity.getIntentForNewNote(RuntimeEnvironment.getApplication()));
        assertEquals(15, created.get(Calendar.DAY_OF_MONTH));
        assertEquals(Calendar.MARCH, created.get(Calendar.MONTH));
    }

    /**
     * Drains the main looper's queued tasks ten times over. This lets chains of posted work, such
     * as fragment transactions and event delivery, settle before the caller asserts.
     */
    private static void idle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void newTextNoteIsWrittenAndSavedOnBack() {
        Intent intent = MainActivity.getIntentForNewNote(RuntimeEnvironment.getApplication());
        ActivityController<EditNoteActivity> controller = Robolectric.buildActivity(EditNoteActivity.class, intent).setup();
        EditNoteActivity activity = controller.get();
        idle();

        EditText title = activity.findViewById(R.id.title);
        RichEditText body = activity.findViewById(R.id.body);
        assertNotNull(title);
        assertNotNull(body);
        title.setText("Shopping");
        body.setText("milk and bread");
        body.requestFocus();
        // Selects "milk" (offsets 0 to 4) so that the bold button styles only that word, which
        // must be saved as art_b.
        body.setSelection(0, 4);
        idle();
        activity.findViewById(R.id.bold).performClick();
        idle();
        assertEquals(1, body.getEditableText().getSpans(0, 4, BoldCustomStyle.class).length);

        Saved saved = new Saved();
        EventBus.getDefault().register(saved);
        try {
            activity.getOnBackPressedDispatcher().onBackPressed();
            idle();
            EditNote job = saved.job.get();
            assertNotNull("no AddNewNoteEvent", job);
            assertEquals("Shopping", job.getNote().getTitle());
            String stored = job.getNote().getBody().getText();
            assertTrue(stored, stored.contains("<art_b>milk</art_b>"));
            assertTrue(stored, stored.contains("and bread"));
        } finally {
            EventBus.getDefault().unregister(saved);
        }
    }

    @Test
    public void numberedListAndTableAreStoredInTheNote() {
        Intent intent = MainActivity.getIntentForNewNote(RuntimeEnvironment.getApplication());
        EditNoteActivity activity = Robolectric.buildActivity(EditNoteActivity.class, intent).setup().get();
        idle();
        ((EditText) activity.findViewById(R.id.title)).setText("Plan");
        RichEditText body = activity.findViewById(R.id.body);
        body.setText("first\nsecond");
        body.requestFocus();
        body.setSelection(0, body.length());
        idle();
        // the list style sheet hands the picked style to the editor
        ((FragmentEditNote) editor(activity)).onListStyleSelected(new Style(Style.StyleType.LIST_NUMBER), false);
        idle();
        // Moves the cursor to the end so the inserted table follows the list. The default table is
        // expected to be two empty rows of two cells each.
        body.setSelection(body.length());
        activity.findViewById(R.id.toolbar_insert_table).performClick();
        idle();

        Saved saved = new Saved();
        EventBus.getDefault().register(saved);
        try {
            activity.getOnBackPressedDispatcher().onBackPressed();
            idle();
            EditNote job = saved.job.get();
            assertNotNull("no AddNewNoteEvent", job);
            String stored = job.getNote().getBody().getText();
            assertTrue(stored, stored.contains("<ol><li>first</li><li>second</li></ol>"));
            assertTrue(stored, stored.contains("<table><tr><td></td><td></td></tr><tr><td></td><td></td></tr></table>"));
        } finally {
            EventBus.getDefault().unregister(saved);
        }
    }
}

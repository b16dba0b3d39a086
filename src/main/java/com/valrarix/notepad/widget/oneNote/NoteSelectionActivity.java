/*
 * Shows a picker sheet that binds a chosen note to a home-screen widget, either a single-note
 * widget or a Next Up widget. onCreate first checks that the widget id belongs to the requested
 * provider, then builds the views and reads note rows on a background thread through load(). When
 * the rows arrive on the UI thread they are stored in all and passed through filter(), which also
 * runs on every edit of the search box. Tapping a row calls choose(), which binds the note,
 * reports RESULT_OK and closes; any other exit keeps the RESULT_CANCELED set at start.
 */
package com.valrarix.notepad.widget.oneNote;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valrarix.notepad.NotepadApplication;
import com.valrarix.notepad.R;
import com.valrarix.notepad.core.noteManager.NotesStorage;
import com.valrarix.notepad.domain.Type;
import com.valrarix.notepad.utils.Tools;
import com.valrarix.notepad.v2home.NoteColorPalette;
import com.valrarix.notepad.widget.nextUp.NextUpWidgetProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

/**
 * Lets the user pick which note a single-note home-screen widget shows, or which note a
 * Next Up widget is bound to, from a sheet styled like the app's note list.
 */
public class NoteSelectionActivity extends Activity {
    /**
     * Bundle key for the search text, so the query survives recreation of the activity.
     */
    private static final String STATE_QUERY = "query";

    /** Set when the picker serves the Next Up widget rather than a single-note one. */
    public static final String EXTRA_FOR_NEXT_UP
            = "com.valrarix.notepad.widget.oneNote.FOR_NEXT_UP";

    /**
     * Stays invalid when the intent carries no id, which makes isOwnWidget() reject the launch.
     */
    private int widgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
    private boolean forNextUp;

    private RecyclerView list;
    private EditText search;
    private View clear;
    private View empty;
    private TextView emptyTitle;
    private TextView emptyText;
    private NotePickerAdapter adapter;

    /**
     * Null until the background load finishes; filter() does nothing before then.
     */
    private List<NotePickerAdapter.Row> all;

    /**
     * Binds through the provider that matches the mode, then replaces the cancelled result with
     * RESULT_OK carrying the same widget id.
     */
    private void choose(String firestoreId) {
        if(forNextUp) NextUpWidgetProvider.bind(this, widgetId, firestoreId);
        else SingleNoteWidgetProvider.bind(this, widgetId, firestoreId);

        setResult(RESULT_OK, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId));
        finish();
    }

    private void filter() {
        if(all == null) return;

        // Lowercased with the default locale, like each row's search text in load(), so matching
        // ignores case; for example "  Milk " becomes "milk" and matches a note titled "Buy Milk".
        final String query = search.getText().toString().trim().toLowerCase(Locale.getDefault());
        // An empty query shows the loaded list itself, with no copy.
        List<NotePickerAdapter.Row> shown = all;

        if(!query.isEmpty()) {
            shown = new ArrayList<>();

            for (NotePickerAdapter.Row row : all) {
                if(row.search.contains(query)) shown.add(row);
            }
        }

        adapter.show(shown);
        // Jumps back to the top so the first match is in view after the results change.
        list.scrollToPosition(0);

        list.setVisibility(shown.isEmpty() ? View.INVISIBLE : View.VISIBLE);
        empty.setVisibility(shown.isEmpty() ? View.VISIBLE : View.GONE);

        if(shown.isEmpty()) {
            // With no query an empty list means there are no notes at all; with a query it means
            // nothing matched, and only then is the subtitle shown.
            emptyTitle.setText(query.isEmpty()
                    ? R.string.note_link_picker_no_notes_title
                    : R.string.note_link_picker_empty_title);

            emptyText.setVisibility(query.isEmpty() ? View.GONE : View.VISIBLE);
            emptyText.setText(R.string.note_link_picker_empty_subtitle);
        }
    }

    /**
     * Pads the root for the system bars and the list's bottom for the bars or the keyboard;
     * the sheet consumes its own taps so only a tap outside it dismisses the picker.
     */
    private void followBars(View root) {
        final View sheet = findViewById(R.id.note_widget_picker_sheet);
        // Read once, outside the listener, so each inset pass adds to the layout's own padding
        // instead of piling onto the last pass.
        final int basePadding = list.getPaddingBottom();

        ViewCompat.setOnApplyWindowInsetsListener(root, (v, insets) -> {
            // System bar and cutout inset types; then the keyboard.
            final Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
            final Insets ime = insets.getInsets(WindowInsetsCompat.Type.ime());

            // The bottom is left at 0 because the list pads itself for the bottom bar or keyboard.
            root.setPadding(bars.left, bars.top, bars.right, 0);
            // Whichever bottom inset is larger wins; with a 48px navigation bar and a 300px
            // keyboard the list gets its base padding plus 300.
            list.setPadding(list.getPaddingLeft(), list.getPaddingTop(), list.getPaddingRight(),
                    basePadding + Math.max(bars.bottom, ime.bottom));

            // Consumed here so child views do not apply the same insets a second time.
            return WindowInsetsCompat.CONSUMED;
        });

        sheet.setClickable(true);
    }

    /** True only if the widget id resolves to the provider this picker was opened for. */
    private boolean isOwnWidget() {
        // Without an id there is nothing to look up, so the picker refuses.
        if(widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) return false;

        final AppWidgetProviderInfo info = AppWidgetManager.getInstance(this)
                .getAppWidgetInfo(widgetId);

        final Class<?> provider = forNextUp
                ? NextUpWidgetProvider.class
                : SingleNoteWidgetProvider.class;

        // info is null for an unknown id; otherwise the widget's provider must equal the class
        // chosen by forNextUp.
        return info != null
                && new ComponentName(this, provider).equals(info.provider);
    }

    /**
     * Runs on the background thread; current is null for Next Up, so no row is pinned then.
     */
    private List<NotePickerAdapter.Row> load(String current) {
        NoteColorPalette.init(this);

        // Caches folderLocked() results by folder id so each folder is checked once per load.
        final HashMap<String, Boolean> locked = new HashMap<>();
        final ArrayList<NotePickerAdapter.Row> rest = new ArrayList<>();

        NotesStorage.getInstance(getApplicationContext()).readPickerRows(cursor -> {
            // Notes in locked folders are skipped; the lock state is memoized per folder.
            final String folder = text(cursor, "folder_id");

            Boolean isLocked = locked.get(folder);
            if(isLocked == null) {
                isLocked = NoteWidgetContent.folderLocked(this, folder);
                locked.put(folder, isLocked);
            }

            final String firestoreId = text(cursor, "firestore_id");
            // Rows without a firestore id are dropped because choose() binds by that id.
            if(isLocked || firestoreId.isEmpty()) return;

            final String title = text(cursor, "title").trim();
            final String preview = text(cursor, "preview");
            final String type = text(cursor, "type");

            final boolean isChecklist = Type.LIST.name().equals(type)
                    || Type.SHARED_LIST.name().equals(type);

            final int checkTotal = number(cursor, "check_total");

            // A checklist with at least one item and a non-empty title shows its done count, e.g.
            // 3 of 5, built from the v2_home_done_of string; any other note shows its preview
            // flattened to one line.
            final String subtitle = isChecklist && checkTotal > 0 && !title.isEmpty()
                    ? getString(R.string.v2_home_done_of, number(cursor, "check_done"), checkTotal)
                    : oneLine(preview);

            final NotePickerAdapter.Row row = new NotePickerAdapter.Row(
                    firestoreId,
                    title,
                    subtitle,
                    NoteColorPalette.keyOf(number(cursor, "color")),
                    isChecklist,
                    cursor.getLong(cursor.getColumnIndexOrThrow("edited_time")),
                    (title + "\n" + preview).toLowerCase(Locale.getDefault()));

            // The widget's current note is pinned to the top.
            if(firestoreId.equals(current)) rest.add(0, row);
            else rest.add(row);
        });

        return rest;
    }

    private static int number(Cursor cursor, String column) {
        return cursor.getInt(cursor.getColumnIndexOrThrow(column));
    }

    /** Strips checklist markers and collapses whitespace so the preview fits on one line. */
    private static String oneLine(String value) {
        // The whitespace, zero-width space and object replacement characters collapse to single
        // spaces; "a\n\n b" becomes "a b".
        return value.replace("\u2611", "")
                .replace("\u2610", "")
                .replaceAll("[\\s\u200b\ufffc]+", " ")
                .trim();
    }

    private static String text(Cursor cursor, String column) {
        final String value = cursor.getString(cursor.getColumnIndexOrThrow(column));
        // Null columns become an empty string so callers can trim and test isEmpty without null
        // checks.
        return value != null ? value : "";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Default result, so leaving by back, an outside tap or a failed check all report a
        // cancel.
        setResult(RESULT_CANCELED);
        NotepadApplication.getAppContext().openedFromWidget();

        widgetId = getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                AppWidgetManager.INVALID_APPWIDGET_ID);

        forNextUp = getIntent().getBooleanExtra(EXTRA_FOR_NEXT_UP, false);

        // A foreign or missing widget id closes the activity before any layout is inflated.
        if(!isOwnWidget()) {
            finish();
            return;
        }

        // Draws edge to edge; followBars() adds the padding the system no longer applies.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            getWindow().setNavigationBarContrastEnforced(false);
        }

        setContentView(R.layout.note_widget_picker);

        final View root = findViewById(R.id.note_widget_picker_root);
        list = findViewById(R.id.note_widget_picker_list);
        search = findViewById(R.id.note_widget_picker_search);
        clear = findViewById(R.id.note_widget_picker_clear);
        empty = findViewById(R.id.note_widget_picker_empty);
        emptyTitle = findViewById(R.id.note_widget_picker_empty_title);
        emptyText = findViewById(R.id.note_widget_picker_empty_text);

        // Tapping the root closes the picker; the sheet takes its own taps in followBars().
        root.setOnClickListener(v -> finish());
        followBars(root);

        // Only a single-note widget has a stored note to highlight and pin.
        final String current = !forNextUp
                ? SingleNoteWidgetProvider.loadNotePref(this, widgetId)
                : null;

        adapter = new NotePickerAdapter(current, this::choose);
        list.setLayoutManager(new LinearLayoutManager(this));
        // With no animator, each new filter result replaces the rows without change animations.
        list.setItemAnimator(null);
        list.setAdapter(adapter);

        if(savedInstanceState != null) {
            // The text watcher is not attached yet, so this does not filter; the restored query is
            // applied once the rows load.
            search.setText(savedInstanceState.getString(STATE_QUERY, ""));
        }

        // The clear button shows only while the box has text, here and in afterTextChanged.
        clear.setVisibility(search.length() > 0 ? View.VISIBLE : View.GONE);
        clear.setOnClickListener(v -> search.setText(""));

        search.setOnEditorActionListener((TextView view, int action, KeyEvent event) -> {
            if(action != EditorInfo.IME_ACTION_SEARCH) return false;

            // The search action submits nothing; it only hides the keyboard.
            final Window window = getWindow();
            new WindowInsetsControllerCompat(window, search).hide(WindowInsetsCompat.Type.ime());
            return true;
        });

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                clear.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                filter();
            }
        });

        // Rows are read off the main thread; the list fills in once they are loaded.
        new Thread(() -> {
            List<NotePickerAdapter.Row> rows;

            try {
                rows = load(current);
            } catch (RuntimeException e) {
                Tools.logException(e);

                // On a failed read the list stays empty, and filter() then shows the no-notes
                // message.
                rows = new ArrayList<>();
            }

            final List<NotePickerAdapter.Row> loaded = rows;

            runOnUiThread(() -> {
                // The activity may have been destroyed while rows were loading, and its views must
                // not be touched then.
                if(isDestroyed()) return;

                all = loaded;
                filter();
            });
        }, "note-widget-picker").start();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // search is still null when onCreate finished early on a foreign widget id.
        if(search != null) outState.putString(STATE_QUERY, search.getText().toString());
    }
}

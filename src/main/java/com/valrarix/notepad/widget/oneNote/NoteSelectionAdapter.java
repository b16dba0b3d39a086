/*
 * Supplies the rows of a widget note-picker list: each MinimizedNote in the supplied list becomes
 * a row with a title, a trimmed preview, a one-character symbol, an edit time and a pin marker.
 * getView inflates widget_item_note_selection only when no recycled view is passed in, then sets
 * the text, visibility and line limits of the row's child views for the note at that position.
 * getTime picks one of three date formats from the note's age. The list is kept by reference, not
 * copied.
 */
package com.valrarix.notepad.widget.oneNote;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrarix.notepad.NotepadApplication;
import com.valrarix.notepad.R;
import com.valrarix.notepad.adapter.NotesRecyclerViewAdapter;
import com.valrarix.notepad.domain.MinimizedNote;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class NoteSelectionAdapter extends BaseAdapter {

    private Context context;
    private List<MinimizedNote> notes;
    private LayoutInflater inflater;
    DateFormat formatTime = DateFormat.getTimeInstance(
            DateFormat.SHORT, Locale.getDefault());
    DateFormat formatDate = DateFormat.getDateInstance(
            DateFormat.MEDIUM, Locale.getDefault());

    /**
     * Picks a format by age. Less than 86400000 ms (24 hours) before now shows only a short time.
     * An older time that NotesRecyclerViewAdapter.isTimeInCurrentYear accepts uses that class's
     * locale-specific date. Anything else uses the medium date. For example, an edit 3 hours ago
     * shows just the clock time. A future timestamp gives a negative difference and also takes the
     * time branch.
     */
    private String getTime(Date date) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - date.getTime() < 86400000) {
            return formatTime.format(date);
        } else if (NotesRecyclerViewAdapter.isTimeInCurrentYear(date.getTime())){
            return NotesRecyclerViewAdapter.getLocaleSpecificDate(date, Locale.getDefault());
        } else {
            return formatDate.format(date);
        }
    }

    public NoteSelectionAdapter(Context context, List<MinimizedNote> notes) {
        this.context = context;
        this.notes = notes;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Ballot-box characters used to render checklist previews and skipped when deriving the row
     * symbol.
     */
    static String uncheckedCheckbox = "\u2610";
    static String checkedCheckbox = "\u2611";
    @Override
    public int getCount() {
        return notes.size();
    }

    @Override
    public Object getItem(int position) {
        return notes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The ID is the position itself, so an ID follows the slot rather than the note when the
        // list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.widget_item_note_selection, parent, false);
        }

        MinimizedNote note = notes.get(position);

        TextView titleTextView = view.findViewById(R.id.note_title);
        TextView previewTextView = view.findViewById(R.id.note_preview);
        TextView symbolTextView = view.findViewById(R.id.symbol);
        TextView timeTextView = view.findViewById(R.id.time);
        View pinImageView = view.findViewById(R.id.pinned_iw);

        // A locked note never shows its preview text; only the title and symbol logic below
        // applies.
        if (!note.isLocked()) {
            String previewText = note.getPreview();

            // Previews are cut to their first 200 chars so long notes do not bloat the row.
            if (previewText != null && previewText.length() > 200) {
                previewText = previewText.substring(0, 200);
            } else if (previewText != null && previewText.length() == 0) {
                previewText = previewText.substring(0, previewText.length());
            }

            if (previewText == null || previewText.length() == 0) {
                previewTextView.setVisibility(View.GONE);
                titleTextView.setMaxLines(2);
            } else {
                // Handle the case with checkboxes
                if (previewText.contains(" / ")) {
                    // Example: the preview "milk / eggs" becomes "☑ milk ☐ eggs". The checked mark
                    // is prepended once, and every " / " separator becomes an unchecked mark.
                    StringBuilder formattedText = new StringBuilder();
                    formattedText.append(checkedCheckbox).append(" ");
                    formattedText.append(previewText.replaceAll(" / ", " " + uncheckedCheckbox + " "));

                    previewText = formattedText.toString();
                }

                previewTextView.setText(previewText);
                previewTextView.setVisibility(View.VISIBLE);
                titleTextView.setMaxLines(2);
            }
        } else {
            previewTextView.setVisibility(View.GONE);
            titleTextView.setMaxLines(2);
        }

        // With a non-empty title, the symbol is the title's first code point, upper-cased.
        // codePointAt keeps a surrogate pair such as an emoji whole instead of splitting it.
        if (note.getTitle() != null && !note.getTitle().equals("")) {
            titleTextView.setVisibility(View.VISIBLE);
            titleTextView.setText(note.getTitle());
            titleTextView.setMaxLines(2);
            previewTextView.setMaxLines(2);
            int codePoint = note.getTitle().codePointAt(0);
            String symbol = new String(Character.toChars(codePoint));
            symbolTextView.setText(symbol.toUpperCase()); // символ первой буквы

        } else {
            // Without a title, the symbol comes from the preview. A leading zero-width space
            // (U+200B) is stepped over when another character follows it. A leading ballot box is
            // also skipped in favour of the next code point, and "-" is shown when nothing follows
            // it.
            titleTextView.setVisibility(View.INVISIBLE);
            previewTextView.setMaxLines(3);
            if (note.getPreview() != null && !note.getPreview().equalsIgnoreCase("")) {
                char firstChar = note.getPreview().charAt(0);
                if (firstChar == '\u200b') {
                    if (note.getPreview().length() > 1) {
                        firstChar = note.getPreview().charAt(1);
                    } else {
                        symbolTextView.setText("-");
                    }
                }
                if (firstChar != '\u2611' && firstChar != '\u2610') {
                    symbolTextView.setText(String.valueOf(firstChar).toUpperCase());
                } else {
                    if (note.getPreview().length() > 1) {
                        int codePoint = note.getPreview().codePointAt(1);
                        String symbol = new String(Character.toChars(codePoint));
                        symbolTextView.setText(symbol.toUpperCase());
                    } else {
                        symbolTextView.setText("-");
                    }
                }
            }
        }
        timeTextView.setText(getTime(new Date(note.getEditedTime())));

        // This second pass overrides the max-line counts set above: 3 preview lines with a title,
        // 4 without. The title also becomes GONE rather than INVISIBLE, so it takes no space.
        if (note.getTitle() != null && !note.getTitle().equals("")) {
            titleTextView.setVisibility(View.VISIBLE);
            previewTextView.setMaxLines(3);
        } else {
            titleTextView.setVisibility(View.GONE);
            previewTextView.setMaxLines(4);
        }

        if (note.isPinned()) {
            pinImageView.setVisibility(View.VISIBLE);
        } else {
            pinImageView.setVisibility(View.GONE);
        }
        // A locked note's letter is blanked and replaced by a lock drawable loaded through the
        // application context. Unlocked rows clear all drawables explicitly, because a recycled
        // view may still carry the lock from an earlier note. Any exception here is sent to
        // Crashlytics so the row is still returned.
        try {
            if (note.isLocked()) {
                    symbolTextView.setText("");
                    symbolTextView.setCompoundDrawablesWithIntrinsicBounds(
                            NotepadApplication.getAppContext().getDrawable(R.drawable.lock_toolbar_icon), // left
                            null, null, null
                    );
            } else {
                symbolTextView.setCompoundDrawablesWithIntrinsicBounds(
                        null, // left drawable
                        null, // top drawable
                        null, // right drawable
                        null  // bottom drawable
                );
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }


        return view;
    }
}

/*
 * Adapts a list of MinimizedNote objects to rows for a selection list. getView fills each row with
 * the title, a trimmed preview with checklist markers, a one-character symbol, an edited-time
 * label and a pinned marker. Locked notes hide the preview and show a lock drawable in place of
 * the symbol. The list passed to the constructor is kept by reference, and the item id is just the
 * row position.
 */
package com.valrarix.notepad.widget.folder;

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

public class FolderSelectionAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<MinimizedNote> notes;
    /**
     * Both formats are built when the adapter is created, using the default locale at that moment.
     */
    DateFormat formatTime = DateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault());
    DateFormat formatDate = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());

    public FolderSelectionAdapter(Context context, List<MinimizedNote> notes) {
        this.context = context;
        this.notes = notes;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Picks a label from the edit time. Edited 3 hours ago gives 10,800,000 ms, under 86,400,000,
     * so a short time is shown. Three days ago in the current year gives
     * NotesRecyclerViewAdapter's locale date, and an earlier year gives the medium date with year.
     * A future time gives a negative difference and also gets the time label.
     */
    private String getTime(Date date) {
        // Get differenc between now and note date
        long timeDifference = System.currentTimeMillis() - date.getTime();

        // If date is in past 24 hous
        if (timeDifference < 1000 * 60 * 60 * 24) {
            // Return time format like 10:20
            return formatTime.format(date);
        }
        else {
            // Else if date is in this year
            if (NotesRecyclerViewAdapter.isTimeInCurrentYear(date.getTime())) {
                // Return locale specific date
                return NotesRecyclerViewAdapter.getLocaleSpecificDate(date, Locale.getDefault());
            } else {
                // Else return medium date format with year
                return formatDate.format(date);
            }
        }
    }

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
        // Ids are positions, so they are not stable when the list is reordered or changed.
        return position;
    }

    /**
     * These markers both build checklist previews and are recognised as the first character when
     * choosing a row symbol.
     */
    static String checkedCheckbox = "\u2611";
    static String uncheckedCheckbox = "\u2610";

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // Reuses a recycled row when given, so every view state below must be set on each call or
        // it would leak from an earlier note.
        if (view == null) {
            view = inflater.inflate(R.layout.widget_item_note_selection, parent, false);
        }

        MinimizedNote minNote = notes.get(position);

        TextView title = (TextView) view.findViewById(R.id.note_title);
        TextView previewTV = (TextView) view.findViewById(R.id.note_preview);
        TextView view_symbol = (TextView) view.findViewById(R.id.symbol);
        TextView date = (TextView) view.findViewById(R.id.time);
        View pinned = view.findViewById(R.id.pinned_iw);



        if(!minNote.isLocked()) {

            String preview = minNote.getPreview();

            // Previews longer than 200 chars are cut to their first 200 chars.
            if (preview != null && preview.length() > 200) {
                preview = preview.substring(0, 200);
            } else if (preview != null && preview.length() == 0) {
                preview = preview.substring(0, preview.length());
            }

            if (preview != null && preview.length() != 0) {


                // A " / "-separated preview becomes a checklist: "milk / eggs" turns into
                // checkedCheckbox, "milk", uncheckedCheckbox, "eggs" joined by spaces, and only
                // the first item gets the checked marker.
                if(preview.contains(" / ")) {
                    StringBuilder sb = new StringBuilder().append(checkedCheckbox).append(" ");
                    sb.append(preview.replaceAll(" / ", " " + uncheckedCheckbox + " "));
                    preview = sb.toString();
                }


                previewTV.setText(preview);
                previewTV.setVisibility(View.VISIBLE);
                title.setMaxLines(2);
            } else {
                previewTV.setVisibility(View.GONE);
                title.setMaxLines(2);
            }
        } else {
            previewTV.setVisibility(View.GONE);
            title.setMaxLines(2);
        }

        // If note title exists
        if (minNote.getTitle() != null && !minNote.getTitle().equals("")) {
            // Display it
            title.setVisibility(View.VISIBLE);
            title.setText(minNote.getTitle());
            title.setMaxLines(2);
            previewTV.setMaxLines(2);

            // Takes the whole first code point, so a character outside the basic plane is not
            // split before being uppercased.
            int symbol = minNote.getTitle().codePointAt(0);
            view_symbol.setText(new String(Character.toChars(symbol)).toUpperCase());

        } else {
            title.setVisibility(View.INVISIBLE);
            previewTV.setMaxLines(3);

            // With no title, the symbol comes from the preview. If its first char equals the code
            // point 8203, the second char is used instead. If the char is a checkbox marker, the
            // code point after the marker is shown.
            if(minNote.getPreview() != null && !minNote.getPreview().equalsIgnoreCase("")) {
                char symbol = minNote.getPreview().charAt(0);

                if (symbol == Character.toChars(8203)[0]) {
                    if (minNote.getPreview().length() > 1)
                        symbol = minNote.getPreview().charAt(1);
                    else
                        view_symbol.setText("-");
                }


                if(symbol == checkedCheckbox.charAt(0) || symbol == uncheckedCheckbox.charAt(0)) {
                    if (minNote.getPreview().length() > 1) {
                        int codePoint = minNote.getPreview().codePointAt(1);
                        view_symbol.setText(new String(Character.toChars(codePoint)).toUpperCase());
                    }
                    else
                        view_symbol.setText("-");
                } else {
                    view_symbol.setText(String.valueOf(symbol).toUpperCase());
                }
            } else {
                // A note with neither title nor preview gets "-" as its symbol.
                view_symbol.setText("-");
            }
        }

        date.setText(getTime(new Date(minNote.getEditedTime())));


        // These settings override the visibility and line limits set above. With a title, the
        // title is visible and the preview gets 3 lines; without one, the title is GONE and the
        // preview gets 4 lines.
        if(minNote.getTitle() != null && !minNote.getTitle().equals("")) {
            title.setVisibility(View.VISIBLE);
            previewTV.setMaxLines(3);
        } else {
            title.setVisibility(View.GONE);
            previewTV.setMaxLines(4);
        }

        if (minNote.isPinned()) {
            pinned.setVisibility(View.VISIBLE);
        } else {
            pinned.setVisibility(View.GONE);
        }

        // Locked notes clear the symbol text and show a lock drawable at its start. Unlocked rows
        // clear the drawables, since a recycled view may still carry a lock. Any exception is sent
        // to Crashlytics and the row is still returned.
        try {
            if (minNote.isLocked()) {
                view_symbol.setText("");
                view_symbol.setCompoundDrawablesWithIntrinsicBounds(NotepadApplication.getAppContext().getDrawable(R.drawable.lock_toolbar_icon), null, null, null);

            } else {
                view_symbol.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return view;
    }
}

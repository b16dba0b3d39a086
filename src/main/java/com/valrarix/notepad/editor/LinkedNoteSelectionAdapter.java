/*
 * Backs a list of note rows from which the user picks one note to link, keeping its own copy of
 * the notes and the picked note. getView fills each row with a title, a preview, an initial
 * symbol, the edit time, and pinned and locked marks. It then marks the row selected when its id
 * equals the picked note's id. A row click stores that note, rebuilds every row through
 * notifyDataSetChanged so the old mark clears, and passes the id and title to the listener if one
 * is set.
 */
package com.valrarix.notepad.editor;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrarix.notepad.NotepadApplication;
import com.valrarix.notepad.R;
import com.valrarix.notepad.adapter.NotesRecyclerViewAdapter;
import com.valrarix.notepad.domain.MinimizedNote;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class LinkedNoteSelectionAdapter extends BaseAdapter {

    /**
     * Put before a preview that contains " / ", while each " / " becomes the unchecked box.
     */
    static String checkedCheckbox = "\u2611";
    static String uncheckedCheckbox = "\u2610";

    private Context context;
    private LayoutInflater inflater;
    private List<MinimizedNote> notes;
    private MinimizedNote selectedNote;
    private NoteSelectListener listener;
    DateFormat formatTime = DateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault());
    DateFormat formatDate = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());

    public LinkedNoteSelectionAdapter(Context context, List<MinimizedNote> items) {
        this.context = context;
        // The list is copied, so later changes to the caller's list reach the rows only through
        // setItems.
        notes = new ArrayList<>(items);
        inflater = LayoutInflater.from(context);
    }

    /**
     * Hides the symbol with INVISIBLE rather than GONE, so it keeps its space and the row does not
     * shift. A null tint clears the highlight when a recycled row is bound unselected.
     */
    private void applySelectionMark(View row, TextView symbol, ImageView selectedIcon,
                                    boolean selected) {
        if (selectedIcon != null) {
            selectedIcon.setVisibility(selected ? View.VISIBLE : View.GONE);
        }
        symbol.setVisibility(selected ? View.INVISIBLE : View.VISIBLE);
        if (row != null) {
            ViewCompat.setBackgroundTintList(row,
                    selected ? ColorStateList.valueOf(context.getColor(R.color.note_link_selected_circle)) : null);
        }
    }

    /**
     * A new delegate replaces the old one on each bind, so screen readers announce the row as
     * checkable, and as checked when it carries the visual mark.
     */
    private void applySelectionSemantics(View row, boolean selected) {
        ViewCompat.setAccessibilityDelegate(row, new AccessibilityDelegateCompat(){
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);

                final AccessibilityNodeInfo accInfo = info.unwrap();
                accInfo.setCheckable(true);
                accInfo.setChecked(selected);
            }
        });
    }

    /**
     * If the note is under 24 hours old, it shows a short time; a future date also counts as
     * recent. Otherwise it shows a locale date in the current year, or a medium date in other
     * years. For example, 3 hours ago gives the time only, and 2 days ago gives a date.
     */
    private String getTime(Date date) {
        if (System.currentTimeMillis() - date.getTime() < 24L * 60L * 60L * 1000L)//24 hours
            return formatTime.format(date);
        else {
            if (NotesRecyclerViewAdapter.isTimeInCurrentYear(date.getTime()))
                return NotesRecyclerViewAdapter.getLocaleSpecificDate(date, Locale.getDefault());
            else
                return formatDate.format(date);
        }
    }

    @Override
    public int getCount() {
        return notes.size();
    }

    @Override
    public Object getItem(int i) {
        return notes.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so ids are not stable across setItems.
        return i;
    }

    /**
     * Returns null until a row has been clicked.
     */
    public String getSelectedNoteId() {
        if (selectedNote == null) return null;
        return selectedNote.getId();
    }

    public String getSelectedNoteTitle() {
        if (selectedNote == null) return null;
        return selectedNote.getTitle();
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        View item;
        // Only freshly inflated rows get the selector background and zero padding; recycled rows
        // already have them.
        if (view == null) {
            item = inflater.inflate(R.layout.widget_item_note_selection, parent, false);
            item.setBackgroundResource(R.drawable.note_link_item_selector);
            item.setPadding(0, 0, 0, 0);
        } else item = view;

        final MinimizedNote minimizedNote = notes.get(i);
        TextView title = item.findViewById(R.id.note_title);
        TextView content = item.findViewById(R.id.note_preview);
        TextView symbol = item.findViewById(R.id.symbol);
        TextView time = item.findViewById(R.id.time);
        View pinnedIw = item.findViewById(R.id.pinned_iw);
        View rl = item.findViewById(R.id.rl);
        ImageView selectedIcon = item.findViewById(R.id.selectedIcon);
        // A null selected id never matches, so a note without an id never shows as selected.
        final boolean selected = selectedNote != null && selectedNote.getId() != null &&
                selectedNote.getId().equals(minimizedNote.getId());
        // The activated state drives the selector background.
        item.setActivated(selected);

        // The listener is set again on every bind, so a recycled view captures the note at its
        // current position.
        item.setOnClickListener(view1 -> {
            selectedNote = minimizedNote;
            notifyDataSetChanged();
            if (listener != null)
                listener.onSelect(minimizedNote.getId(), minimizedNote.getTitle());
        });

        String shortContent;
        if (!minimizedNote.isLocked()) {
            shortContent = minimizedNote.getPreview();

            // The preview is cut to at most 200 chars before any checkbox substitution.
            if (shortContent != null && shortContent.length() > 200)
                shortContent = shortContent.substring(0, 200);

            if (shortContent != null && shortContent.length() != 0) {
                // For example, "a / b" becomes "☑a ☐ b": the checked box is prefixed, and each " /
                // " turns into " ☐ ".
                if (shortContent.contains(" / ")) {
                    StringBuilder builder = new StringBuilder(
                            new StringBuilder().append(checkedCheckbox).append("").toString());
                    shortContent = builder.append(shortContent.replaceAll(" / ", " " + uncheckedCheckbox + " ")).toString();
                }
                content.setText(shortContent);
                content.setVisibility(View.VISIBLE);
                title.setMaxLines(2);
            }
            else {
                content.setVisibility(View.GONE);
                title.setMaxLines(2);
            }
        }
        else {
            content.setVisibility(View.GONE);
            title.setMaxLines(2);
        }

        if (minimizedNote.getTitle() != null && !minimizedNote.getTitle().equals("")) {
            title.setVisibility(View.VISIBLE);
            title.setText(minimizedNote.getTitle());
            title.setMaxLines(2);
            content.setMaxLines(2);
            // codePointAt keeps a surrogate-pair first character whole, and toChars yields one or
            // two chars.
            int codePoint = minimizedNote.getTitle().codePointAt(0);
            char[] chars = Character.toChars(codePoint);
            symbol.setText(new String(chars).toUpperCase());
        } else {
            title.setVisibility(View.INVISIBLE);
            content.setMaxLines(3);
            if (minimizedNote.getPreview() != null && !minimizedNote.getPreview().equalsIgnoreCase("")) {
                char firstChar = minimizedNote.getPreview().charAt(0);

                // A leading zero-width space is skipped, and the next char is used instead.
                if (firstChar == '\u200B') {
                    if (minimizedNote.getPreview().length() > 1)
                        firstChar = minimizedNote.getPreview().charAt(1);
                    else symbol.setText("-");
                }

                // A leading checkbox glyph is skipped so the symbol comes from the following code
                // point; a preview holding only the glyph shows "-".
                if (firstChar == '\u2611' || firstChar == '\u2610') {
                    if (minimizedNote.getPreview().length() > 1) {
                        int codePoint = minimizedNote.getPreview().codePointAt(1);
                        char[] chars = Character.toChars(codePoint);
                        symbol.setText(new String(chars).toUpperCase());
                    } else symbol.setText("-");
                } else symbol.setText(String.valueOf(firstChar).toUpperCase());
            }
        }

        time.setText(getTime(new Date(minimizedNote.getEditedTime())));

        if (minimizedNote.isPinned()) pinnedIw.setVisibility(View.VISIBLE);
        else pinnedIw.setVisibility(View.GONE);

        // A locked note shows a lock drawable instead of a letter. An unlocked note clears the
        // drawable so that a recycled row loses it. Failures are recorded instead of thrown.
        try {
            if (minimizedNote.isLocked()) {
                symbol.setText("");
                symbol.setCompoundDrawablesWithIntrinsicBounds(NotepadApplication.getAppContext().
                        getDrawable(R.drawable.lock_toolbar_icon), null, null, null);
            } else symbol.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        // The selection runs last, so its visibility rule for the symbol wins over the earlier
        // settings.
        applySelectionMark(rl, symbol, selectedIcon, selected);
        applySelectionSemantics(item, selected);
        return item;
    }

    public void setItems(List<MinimizedNote> items) {
        // The selected note is kept; it still marks a row if a note with the same id is in the new
        // list.
        notes = new ArrayList<>(items);
        notifyDataSetChanged();
    }

    public void setListener(NoteSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Called after the selection is stored and the rows are refreshed.
     */
    public interface NoteSelectListener {
        void onSelect(String id, String title);
    }
}

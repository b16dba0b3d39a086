/*
 * Feeds a note picker list, one row per note, marking the note already chosen and passing a tapped
 * row's id to a Listener. show swaps in a new list and rebinds every row. Each row draws an avatar
 * tinted from the note's palette color, holding the note's first visible letter or, failing that,
 * a note or checklist icon. It also draws a title that falls back to the body text or an
 * empty-note string, an optional second line, and the last-edited date.
 */
package com.valrarix.notepad.widget.oneNote;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valrarix.notepad.R;
import com.valrarix.notepad.v2home.NoteColorPalette;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

final class NotePickerAdapter extends RecyclerView.Adapter<NotePickerAdapter.Holder> {

    public interface Listener {
        void onChosen(@NonNull String noteId);
    }

    /**
     * Plain value holder for one row; title and text must be non-null because binding calls
     * isEmpty on them.
     */
    public static final class Row {
        final String id;
        final String title;
        final String text;
        final int colorKey;
        final boolean checklist;
        final long edited;
        final String search;

        public Row(String id, String title, String text, int colorKey, boolean checklist, long edited,
                String search) {
            this.id = id;
            this.title = title;
            this.text = text;
            this.colorKey = colorKey;
            this.checklist = checklist;
            this.edited = edited;
            this.search = search;
        }
    }

    /**
     * Id of the note already chosen; null matches no row, so nothing is selected.
     */
    private final String current;
    private final Listener listener;
    /**
     * Starts empty, so the list shows no rows until show is called.
     */
    private List<Row> rows = Collections.emptyList();

    public NotePickerAdapter(String current, Listener listener) {
        this.current = current;
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.note_widget_picker_row, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        Row row = rows.get(position);
        Context context = holder.itemView.getContext();
        // row.id must be non-null; both activated and selected are set so either state can drive
        // the row's selector drawables.
        boolean selected = row.id.equals(current);
        holder.itemView.setActivated(selected);
        holder.itemView.setSelected(selected);
        holder.itemView.setOnClickListener(view -> listener.onChosen(row.id));

        // A null palette id means the note has no color, and the neutral avatar colors are used
        // instead.
        String paletteHex = NoteColorPalette.id(row.colorKey);
        boolean hasColor = paletteHex != null;
        int avatarBg = hasColor ? NoteColorPalette.fg(row.colorKey) : R.color.v2_avatar_none_bg;
        int avatarFg = context.getColor(hasColor ? R.color.v2_chip_color_on_fg : R.color.v2_avatar_none_on);
        holder.avatar.setBackgroundTintList(ColorStateList.valueOf(context.getColor(avatarBg)));

        // Checklist rows never get a letter; other rows take it from the title, or from the text
        // when the title is empty.
        String letter = row.checklist ? "" : letter(row.title.isEmpty() ? row.text : row.title);
        holder.letter.setText(letter);
        holder.letter.setTextColor(avatarFg);
        // The icon stands in whenever there is no letter, either for a checklist or for a note
        // with no visible character.
        holder.icon.setVisibility(letter.isEmpty() ? View.VISIBLE : View.GONE);
        holder.icon.setImageResource(row.checklist ? R.drawable.v2_ic_checklist : R.drawable.v2_ic_note);
        holder.icon.setImageTintList(ColorStateList.valueOf(avatarFg));

        boolean titled = !row.title.isEmpty();
        holder.title.setText(titled ? row.title
                : (row.text.isEmpty() ? context.getString(R.string.v2_home_empty_note) : row.text));
        // The second line appears only when a title and text both exist; otherwise the text is
        // already in the title slot or is empty.
        holder.text.setVisibility(titled && !row.text.isEmpty() ? View.VISIBLE : View.GONE);
        holder.text.setText(row.text);
        holder.date.setText(date(context, row.edited));
        holder.check.setVisibility(selected ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    public void show(@NonNull List<Row> next) {
        // Keeps the caller's list as given and rebinds every row rather than computing a diff.
        rows = next;
        notifyDataSetChanged();
    }

    private static CharSequence date(Context context, long edited) {
        // A non-positive timestamp shows no date; today's edits show the time in the device's
        // 12/24-hour format, older ones an abbreviated-month date.
        if (edited <= 0L) return "";
        return DateUtils.isToday(edited)
                ? DateFormat.getTimeFormat(context).format(edited)
                : DateUtils.formatDateTime(context, edited, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_MONTH);
    }

    /** First code point that is not whitespace, a format or a control character, upper-cased. */
    private static String letter(@NonNull String source) {
        // Steps by code point so surrogate pairs such as emoji stay whole; for a leading space and
        // zero-width space before "hello" the loop returns "H".
        for (int i = 0; i < source.length(); ) {
            int cp = source.codePointAt(i);
            // isSpaceChar also catches no-break spaces that isWhitespace lets through.
            if (!Character.isWhitespace(cp) && !Character.isSpaceChar(cp)
                    && Character.getType(cp) != Character.FORMAT
                    && Character.getType(cp) != Character.CONTROL) {
                // Upper-casing follows the default locale and may give more than one character.
                return new String(Character.toChars(cp)).toUpperCase(Locale.getDefault());
            }
            i += Character.charCount(cp);
        }
        return "";
    }

    /**
     * Looks up the row's child views once so binding does not search for them again.
     */
    public static final class Holder extends RecyclerView.ViewHolder {
        final View avatar;
        final TextView letter;
        final ImageView icon;
        final TextView title;
        final TextView text;
        final TextView date;
        final View check;

        public Holder(@NonNull View root) {
            super(root);
            avatar = root.findViewById(R.id.note_widget_picker_avatar);
            letter = root.findViewById(R.id.note_widget_picker_letter);
            icon = root.findViewById(R.id.note_widget_picker_icon);
            title = root.findViewById(R.id.note_widget_picker_row_title);
            text = root.findViewById(R.id.note_widget_picker_row_text);
            date = root.findViewById(R.id.note_widget_picker_row_date);
            check = root.findViewById(R.id.note_widget_picker_row_check);
        }
    }
}

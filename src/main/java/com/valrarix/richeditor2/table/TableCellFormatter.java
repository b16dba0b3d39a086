package com.valrarix.richeditor2.table;

import android.text.Editable;
import android.text.Spanned;
import android.widget.EditText;

import com.valrarix.richeditor2.style.styleSpan.BoldCustomStyle;
import com.valrarix.richeditor2.style.styleSpan.ItalicCustomStyle;
import com.valrarix.richeditor2.style.styleSpan.StrikeCustomStyle;
import com.valrarix.richeditor2.style.styleSpan.UnderlineCustomStyle;

/**
 * Bold, italic, underline and strike (format types 0 to 3) inside the open table cell. With a
 * selection, toggle adds the style over it or, when all of it already has the style, takes it off;
 * with a caret, it sets the style for the text typed next.
 */
public class TableCellFormatter {
    public interface Listener {
        void onFormatStateChanged();
    }

    public static final int BOLD = 0;
    public static final int ITALIC = 1;
    public static final int UNDERLINE = 2;
    public static final int STRIKE = 3;
    private static final int TYPES = 4;

    private final EditText editor;
    private final Runnable onSpansChanged;
    private final boolean[] typing = new boolean[TYPES];
    private final boolean[] checked = new boolean[TYPES];
    private Listener listener;

    public TableCellFormatter(EditText editor, Runnable onSpansChanged) {
        this.editor = editor;
        this.onSpansChanged = onSpansChanged;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public boolean isChecked(int type) {
        return type >= 0 && type < TYPES && checked[type];
    }

    public void toggle(int type) {
        if (type < 0 || type >= TYPES) return;
        Editable text = editor.getText();
        int start = Math.min(editor.getSelectionStart(), editor.getSelectionEnd());
        int end = Math.max(editor.getSelectionStart(), editor.getSelectionEnd());
        if (start < 0) return;
        if (start == end) {
            typing[type] = !checked[type];
            checked[type] = typing[type];
        } else {
            boolean on = !covers(text, start, end, type);
            remove(text, start, end, type);
            if (on) {
                text.setSpan(newSpan(type), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            checked[type] = on;
            onSpansChanged.run();
        }
        notifyListener();
    }

    /** Typed text takes the styles set for typing at the caret. */
    public void onTextChanged(CharSequence s, int start, int count) {
        if (count <= 0 || !(s instanceof Editable)) return;
        Editable text = (Editable) s;
        boolean changed = false;
        for (int type = 0; type < TYPES; type++) {
            if (typing[type] && !covers(text, start, start + count, type)) {
                text.setSpan(newSpan(type), start, start + count, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                changed = true;
            } else if (!typing[type] && start > 0 && covers(text, start - 1, start + count, type)) {
                remove(text, start, start + count, type);
                changed = true;
            }
        }
        if (changed) onSpansChanged.run();
    }

    public void onSelectionChanged(int selStart, int selEnd) {
        Editable text = editor.getText();
        int start = Math.max(0, Math.min(selStart, selEnd));
        int end = Math.max(selStart, selEnd);
        for (int type = 0; type < TYPES; type++) {
            if (start == end) {
                checked[type] = start > 0 && covers(text, start - 1, start, type);
                typing[type] = checked[type];
            } else {
                checked[type] = covers(text, start, end, type);
            }
        }
        notifyListener();
    }

    private void notifyListener() {
        if (listener != null) listener.onFormatStateChanged();
    }

    private static Class<?> kind(int type) {
        switch (type) {
            case BOLD: return BoldCustomStyle.class;
            case ITALIC: return ItalicCustomStyle.class;
            case UNDERLINE: return UnderlineCustomStyle.class;
            default: return StrikeCustomStyle.class;
        }
    }

    private static Object newSpan(int type) {
        switch (type) {
            case BOLD: return new BoldCustomStyle();
            case ITALIC: return new ItalicCustomStyle();
            case UNDERLINE: return new UnderlineCustomStyle();
            default: return new StrikeCustomStyle();
        }
    }

    /** Whether every character of [start, end) has the style. */
    private static boolean covers(Spanned text, int start, int end, int type) {
        if (end <= start) return false;
        for (int i = start; i < end; i++) {
            if (text.getSpans(i, i + 1, kind(type)).length == 0) return false;
        }
        return true;
    }

    /** Takes the style off [start, end), keeping it on the parts of spans outside. */
    private static void remove(Editable text, int start, int end, int type) {
        for (Object span : text.getSpans(start, end, kind(type))) {
            int spanStart = text.getSpanStart(span);
            int spanEnd = text.getSpanEnd(span);
            text.removeSpan(span);
            if (spanStart < start) text.setSpan(newSpan(type), spanStart, start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (spanEnd > end) text.setSpan(newSpan(type), end, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}

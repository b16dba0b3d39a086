/*
 * Maps between cursor offsets, line numbers and paragraph bounds of an EditText. Every method
 * reads the view's current text and, when the view has one, its Layout. lineStart turns a line
 * number into an offset, and the paragraph methods then scan outward from that offset to the
 * surrounding '\n' characters. Out-of-range offsets and line numbers are clamped rather than
 * rejected.
 */
package com.valrarix.richeditor2;

import android.content.Context;
import android.text.Layout;
import android.util.Log;
import android.util.TypedValue;
import android.widget.EditText;

/**
 * Line and paragraph helpers for the editor. A "line" is a line of the text's layout (a wrapped
 * paragraph has several); a paragraph runs from after one '\n' up to and including the next.
 * Before the view has a layout every paragraph counts as one line.
 */
public class Util {
    private static final String TAG = "RichEditor";

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static int getPixelByDp(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static int getCurrentCursorLine(EditText editText) {
        return getLineForPosition(editText, editText.getSelectionStart());
    }

    public static int getLineForPosition(EditText editText, int position) {
        CharSequence text = editText.getText();
        position = Math.max(0, Math.min(position, text.length()));
        Layout layout = editText.getLayout();
        if (layout != null) {
            return layout.getLineForOffset(position);
        }
        int line = 0;
        for (int i = 0; i < position; i++) {
            if (text.charAt(i) == '\n') line++;
        }
        return line;
    }

    private static int lineStart(EditText editText, int lineNumber) {
        CharSequence text = editText.getText();
        Layout layout = editText.getLayout();
        if (layout != null) {
            if (lineNumber >= layout.getLineCount()) return text.length();
            return layout.getLineStart(Math.max(0, lineNumber));
        }
        int line = 0;
        for (int i = 0; i < text.length() && line < lineNumber; i++) {
            if (text.charAt(i) == '\n' && ++line == lineNumber) return i + 1;
        }
        return lineNumber <= 0 ? 0 : text.length();
    }

    /** Offset of the first character of the paragraph holding the given line. */
    public static int getParagraphStartPosition(EditText editText, int lineNumber) {
        CharSequence text = editText.getText();
        // A wrapped line can start mid-paragraph, so the scan walks back to the character after
        // the previous '\n'.
        int start = Math.min(lineStart(editText, lineNumber), text.length());
        while (start > 0 && text.charAt(start - 1) != '\n') start--;
        return start;
    }

    /** Offset just past the paragraph holding the given line (past its '\n', or the text end). */
    public static int getParagraphEndPosition(EditText editText, int lineNumber) {
        CharSequence text = editText.getText();
        int end = Math.min(lineStart(editText, lineNumber), text.length());
        while (end < text.length() && text.charAt(end) != '\n') end++;
        return end < text.length() ? end + 1 : end;
    }

    /** The last line of the paragraph holding the given line. */
    public static int getParagraphEndLineNumber(EditText editText, int lineNumber) {
        CharSequence text = editText.getText();
        int end = Math.min(lineStart(editText, lineNumber), text.length());
        while (end < text.length() && text.charAt(end) != '\n') end++;
        // end stops on the '\n' itself, not past it, so the line found is the paragraph's last
        // line rather than the next one.
        return getLineForPosition(editText, end);
    }
}

/*
 * Inserts the items of received clip content into an AppCompatEditText. The first item with text
 * replaces the current selection, and each later item goes on a new line at the selection end.
 * Content from source 2 is handed back untouched; otherwise null is returned after insertion.
 */
package unnamed;

import android.content.ClipData;
import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spanned;
import android.util.Log;

import androidx.appcompat.widget.AppCompatEditText;

public final class ReceiveContentHelper {

    public static ContentPayload performReceive(AppCompatEditText view, ContentPayload payload) {
        // Level 3 is Log.DEBUG.
        if (Log.isLoggable("ReceiveContent", 3)) {
            Log.d("ReceiveContent", "onReceive: " + payload);
        }
        ContentPayloadData data = payload.data;
        if (data.getSource() == 2) {
            return payload;
        }
        ClipData clip = data.getClip();
        int flags = data.getFlags();
        Editable editableText = (Editable) view.getText();
        Context context = view.getContext();
        boolean replacedSelection = false;
        int i = 0;
        while (i < clip.getItemCount()) {
            ClipData.Item itemAt = clip.getItemAt(i);
            CharSequence text;
            if ((flags & 1) != 0) {
                // plain-text flag: drop any styling
                text = itemAt.coerceToText(context);
                if (text instanceof Spanned) {
                    text = text.toString();
                }
            } else {
                text = itemAt.coerceToStyledText(context);
            }
            // Items that yield no text are skipped and do not count as the first insertion.
            if (text != null) {
                if (replacedSelection) {
                    editableText.insert(Selection.getSelectionEnd(editableText), "\n");
                    editableText.insert(Selection.getSelectionEnd(editableText), text);
                } else {
                    int selectionStart = Selection.getSelectionStart(editableText);
                    int selectionEnd = Selection.getSelectionEnd(editableText);
                    // Orders and clamps the bounds: a selection from 7 back to 3 replaces 3..7,
                    // and no selection (-1) becomes an insertion at 0.
                    int max = Math.max(0, Math.min(selectionStart, selectionEnd));
                    int max2 = Math.max(0, Math.max(selectionStart, selectionEnd));
                    // Moving the cursor to the range end first leaves it after the inserted text,
                    // which is where later items are appended.
                    Selection.setSelection(editableText, max2);
                    editableText.replace(max, max2, text);
                    replacedSelection = true;
                }
            }
            i++;
        }
        return null;
    }
}

package com.valrarix.richeditor2.table;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.Spanned;

import com.valrarix.richeditor2.Html3;

/**
 * A copied table on the system clipboard: its cells as tab separated text and the table as HTML
 * (the stored format), so the editor can paste it back as a table.
 */
public final class TableClipboard {
    private static final String LABEL = "table";

    private TableClipboard() {
    }

    public static void write(Context context, TableModel table) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null) return;
        clipboard.setPrimaryClip(ClipData.newHtmlText(LABEL, TableText.toPlainText(table), TableHtml.write(table)));
    }

    /** The table on the clipboard, or null when it holds none. */
    public static TableModel read(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null || !clipboard.hasPrimaryClip()) return null;
        ClipData clip = clipboard.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0
                || !clip.getDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_HTML)) {
            return null;
        }
        String html = clip.getItemAt(0).getHtmlText();
        if (html == null || !html.contains("<table")) return null;
        Spanned spanned = Html3.fromHtml(html, 1, null, null);
        TableSpan[] tables = TableSpan.getTables(spanned, 0, spanned.length());
        return tables.length == 0 ? null : tables[0].getModel().copy();
    }
}

package com.valrarix.notepad.scanner;

import android.graphics.Point;

import com.valrarix.richeditor2.textRecognition.RecognizedLine;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One page of a {@link Scan}.
 */
public final class ScanPage {

    /** OCR has not run for this page yet. */
    public static final int OCR_PENDING = 0;
    /**
     * OCR_TEXT and OCR_NO_TEXT are final outcomes; OCR_FAILED is not counted by
     * hasRecognitionResult.
     */
    public static final int OCR_TEXT = 1;
    public static final int OCR_NO_TEXT = 2;
    public static final int OCR_FAILED = 3;

    public String id;

    public String scanId;

    public int pageIndex;

    /** Relative path of the page image, resolved through ScanStore. */
    public String imagePath;

    public String mimeType;

    public int width;

    public int height;

    public long sizeBytes;

    public int ocrStatus;

    /** Newline-joined OCR text. */
    public String ocrText;

    /**
     * Per-line geometry + text, serialized as JSON by {@link #linesToJson} and read back by
     * {@link #getRecognizedLines}.
     */
    public String ocrLines;

    /** Pixel dimensions of the image OCR ran on. */
    public int ocrWidth;

    public int ocrHeight;

    /** Serializes each line with four corners as {"t": text, "c": [x0, y0, ..., x3, y3]}. */
    public static String linesToJson(List<RecognizedLine> lines) {
        JSONArray out = new JSONArray();

        for (RecognizedLine line : lines) {
            Point[] corners = line.getCorners();

            // Lines with fewer than four corners are dropped rather than padded. Only the first
            // four corners are stored.
            if (corners == null || corners.length < 4) continue;

            try {
                JSONArray coords = new JSONArray();
                for (int i = 0; i < 4; i++) {
                    coords.put(corners[i].x);
                    coords.put(corners[i].y);
                }

                JSONObject entry = new JSONObject();
                entry.put("t", line.getText());
                entry.put("c", coords);
                out.put(entry);
            } catch (JSONException ignored) {
                // A line that cannot be serialized is skipped.
            }
        }

        return out.toString();
    }

    public static String linesToText(List<RecognizedLine> lines) {
        StringBuilder out = new StringBuilder();

        for (RecognizedLine line : lines) {
            // Lines are joined with '\n' and nothing trails. An empty list gives "".
            if (out.length() > 0) out.append('\n');
            out.append(line.getText());
        }

        return out.toString();
    }

    /** Parses {@link #ocrLines}; malformed data yields an empty list. */
    public List<RecognizedLine> getRecognizedLines() {
        List<RecognizedLine> lines = new ArrayList<>();

        if (ocrLines == null || ocrLines.isEmpty()) return lines;

        try {
            JSONArray array = new JSONArray(ocrLines);

            for (int i = 0; i < array.length(); i++) {
                JSONObject entry = array.getJSONObject(i);
                JSONArray coords = entry.getJSONArray("c");

                // An entry with fewer than eight numbers is skipped, while the rest are kept.
                if (coords.length() < 8) continue;

                Point[] corners = new Point[4];
                for (int corner = 0; corner < 4; corner++) {
                    corners[corner] = new Point(coords.getInt(corner * 2), coords.getInt(corner * 2 + 1));
                }

                lines.add(new RecognizedLine(entry.getString("t"), corners));
            }
        } catch (JSONException e) {
            // Any malformed entry discards every line, including ones already parsed.
            lines.clear();
        }

        return lines;
    }

    /** Whether OCR produced anything usable either way (text, or a definitive no-text). */
    public boolean hasRecognitionResult() {
        return ocrStatus == OCR_TEXT || ocrStatus == OCR_NO_TEXT;
    }
}

package com.valrarix.notepad.scanner;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Assembles scan pages into one PDF, streaming: each page's already-encoded image is written
 * immediately and not kept. Only the byte offsets for the {@code xref} table and the page object
 * numbers stay in memory.
 *
 * <p>Each page embeds its image in isolation: the JPEG bytes go in unchanged behind a {@code
 * /DCTDecode} filter, so nothing is decoded or re-encoded, under a per-page {@code Resources}
 * dictionary. Pages share no objects with each other, which is what lets {@link #addPage} run page
 * by page rather than needing the whole document up front.
 *
 * <p>{@link #finish} writes the page tree and the cross-reference table; until it has run the
 * document is not readable. The page size follows the image's own orientation, so nothing is stretched
 * or rotated.
 */
public final class ScanPdfWriter {

    /** A4's long side, in PDF points. */
    private static final float PAGE_LONG_SIDE = 842f;

    /**
     * Every byte goes through this stream, so its count is the offset the xref entries and
     * startxref record; writing to the raw output would skew every later offset.
     */
    private final CountingStream out;
    /** Byte offset of each object from object 1 on: entry i belongs to object i + 1. */
    private final List<Long> offsets = new ArrayList<>();
    /**
     * Object numbers of the pages in the order added, which becomes the /Kids order and so the
     * page order of the document.
     */
    private final List<Integer> pageObjects = new ArrayList<>();
    /**
     * Set once finish has run; addPage then refuses, since anything written after the trailer
     * would sit outside the xref table.
     */
    private boolean finished;

    public ScanPdfWriter(OutputStream output) throws IOException {
        this.out = new CountingStream(output);
        // Reserve objects 1 (catalog) and 2 (page tree), written last, so pages start at 3, each page
        // adding three more objects (page, content, image).
        offsets.add(0L);
        // Placeholders only: finish overwrites both entries with the real offsets once the catalog
        // and page tree are written.
        offsets.add(0L);
        out.write(ascii("%PDF-1.4\n"));
        // A comment line of high bytes marks the file as binary.
        out.write(new byte[] {'%', (byte) 0xE2, (byte) 0xE3, (byte) 0xCF, (byte) 0xD3, '\n'});
    }

    /** Appends one page: a JPEG already encoded by the caller, and its pixel size. */
    public void addPage(byte[] jpeg, int widthPx, int heightPx) throws IOException {
        if (finished) throw new IllegalStateException("finish() was already called");
        if (jpeg == null || jpeg.length == 0 || widthPx <= 0 || heightPx <= 0) {
            throw new IllegalArgumentException("Empty page");
        }
        // Scales the long side to 842 points and the short side in proportion. Example: a
        // 1240×1754 portrait scan gives 842/1754 ≈ 0.48, so a page of about 595.26×842.00.
        float scale = PAGE_LONG_SIDE / Math.max(widthPx, heightPx);
        // Fixed-point, never exponent form: PDF numbers take no exponent.
        String pageWidth = number(widthPx * scale);
        String pageHeight = number(heightPx * scale);

        // Objects are numbered in the order beginObject registers them, so these three numbers
        // hold only while the page, content and image objects below are begun in exactly this
        // order.
        int base = offsets.size();          // object numbers for this page: base + 1, +2, +3
        int pageNumber = base + 1;
        int contentNumber = base + 2;
        int imageNumber = base + 3;

        // The page object names its content and image objects by number before they exist; that
        // forward reference is allowed because the xref table resolves it.
        beginObject();
        append("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + pageWidth + " " + pageHeight + "] "
                + "/Resources << /XObject << /Im0 " + imageNumber + " 0 R >> >> "
                + "/Contents " + contentNumber + " 0 R >>\nendobj\n");

        // cm scales the unit square to the full page, so the image fills it whatever its pixel size.
        byte[] content = ("q " + pageWidth + " 0 0 " + pageHeight + " 0 0 cm /Im0 Do Q")
                .getBytes(StandardCharsets.US_ASCII);
        beginObject();
        // Length counts only the content bytes; the newline after stream and the one before
        // endstream are not counted.
        append("<< /Length " + content.length + " >>\nstream\n");
        out.write(content);
        append("\nendstream\nendobj\n");

        beginObject();
        append("<< /Type /XObject /Subtype /Image /Width " + widthPx + " /Height " + heightPx
                + " /ColorSpace /DeviceRGB /BitsPerComponent 8 /Filter /DCTDecode"
                + " /Length " + jpeg.length + " >>\nstream\n");
        // The JPEG bytes are copied as they are, so the stated DeviceRGB and 8 bits per component
        // hold only for the colour JPEGs the caller supplies.
        out.write(jpeg);
        append("\nendstream\nendobj\n");

        pageObjects.add(pageNumber);
    }

    /** Writes the page tree and the cross-reference table. The document is readable only after this. */
    public void finish() throws IOException {
        // A second call does nothing, so the trailer is never written twice.
        if (finished) return;
        // A page tree with no kids would not be a usable document, so this throws before anything
        // is written.
        if (pageObjects.isEmpty()) throw new IllegalStateException("A PDF needs at least one page");
        finished = true;

        // Catalog and page tree go after all pages, because only then is the full kids list known;
        // their offsets replace the placeholders at entries 0 and 1.
        offsets.set(0, out.count);
        append("1 0 obj\n<< /Type /Catalog /Pages 2 0 R >>\nendobj\n");

        StringBuilder kids = new StringBuilder();
        for (int page : pageObjects) kids.append(page).append(" 0 R ");
        offsets.set(1, out.count);
        append("2 0 obj\n<< /Type /Pages /Kids [ " + kids + "] /Count " + pageObjects.size() + " >>\nendobj\n");

        long xrefOffset = out.count;
        // Example: two pages give 2 reserved + 6 page objects = 8 offsets, so the xref section and
        // /Size declare 9 entries.
        int objectCount = offsets.size() + 1; // every object plus the head
        StringBuilder xref = new StringBuilder().append("xref\n0 ").append(objectCount).append("\n");
        // Entry 0 is the free-list head, a fixed line rather than an offset.
        xref.append("0000000000 65535 f\r\n");
        for (long offset : offsets) {
            // Each entry is exactly 20 bytes: a 10-digit offset, a 5-digit generation and one flag,
            // CRLF included.
            xref.append(String.format(Locale.US, "%010d 00000 n\r\n", offset));
        }
        xref.append("trailer\n<< /Size ").append(objectCount).append(" /Root 1 0 R >>\n");
        xref.append("startxref\n").append(xrefOffset).append("\n%%EOF\n");
        append(xref.toString());
        out.flush();
    }

    public int getPageCount() {
        return pageObjects.size();
    }

    /** Registers the next object at the current stream position and writes its header. */
    private void beginObject() throws IOException {
        offsets.add(out.count);
        // Registers the offset first, then uses the new list size as the object number, keeping
        // object n at entry n − 1.
        append((offsets.size()) + " 0 obj\n");
    }

    private void append(String s) throws IOException {
        out.write(ascii(s));
    }

    private static byte[] ascii(String s) {
        return s.getBytes(StandardCharsets.US_ASCII);
    }

    /** PDF numbers are plain fixed-point, never exponent form. */
    private static String number(float value) {
        return String.format(Locale.US, "%.2f", value);
    }

    /** An OutputStream that counts what passes through, so offsets never need the output to seek. */
    public static final class CountingStream extends OutputStream {
        private final OutputStream target;
        long count;

        public CountingStream(OutputStream target) {
            this.target = target;
        }

        @Override
        public void write(int b) throws IOException {
            target.write(b);
            count++;
        }

        @Override
        public void write(byte[] buffer, int offset, int length) throws IOException {
            target.write(buffer, offset, length);
            count += length;
        }

        @Override
        public void flush() throws IOException {
            target.flush();
        }
    }
}

/*
 * Sends a local attachment file to the system print service. printAttachment checks the MIME type
 * and the local path, picks an adapter and hands it to PrintManager. Each adapter answers the
 * framework in two steps: onLayout reports the document info, then onWrite produces the bytes on a
 * new thread and posts the result callback back to the main looper. The image adapter builds a
 * one-page PDF at the page size chosen in layout; the PDF adapter copies the file byte for byte.
 */
package com.valrarix.notepad.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.pdf.PdfDocument;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintManager;
import android.print.pdf.PrintedPdfDocument;

import com.valrarix.notepad.domain.Attachment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Prints an attachment through Android's print framework: an image is laid on one page, a PDF is
 * handed over as it is.
 */
public final class PrintUtils {
    private PrintUtils() {
    }

    public static boolean canPrint(Attachment attachment) {
        String mime = attachment == null ? null : attachment.getMimeType();
        return mime != null && (mime.startsWith("image/") || mime.equals("application/pdf"));
    }

    public static void printAttachment(Activity activity, Attachment attachment) {
        // Every unusable case returns without printing: no activity, an unsupported type, or no
        // local copy.
        if (activity == null || !canPrint(attachment) || attachment.getOfflineFilePath() == null) {
            return;
        }
        PrintManager printManager = (PrintManager) activity.getSystemService(Activity.PRINT_SERVICE);
        if (printManager == null) {
            return;
        }
        File file = new File(attachment.getOfflineFilePath());
        // Falls back to the file's own name when the attachment has none, and this name titles
        // both the print job and the document.
        String name = attachment.getFileName() != null ? attachment.getFileName() : file.getName();
        // Only the exact PDF type gets the copying adapter; every other type that passed canPrint
        // is decoded as an image.
        PrintDocumentAdapter adapter = "application/pdf".equals(attachment.getMimeType())
                ? new PdfFileAdapter(file, name)
                : new ImageFileAdapter(activity, file, name);
        // The attributes are built empty, so the job starts with no page size, colour mode or
        // margins set.
        printManager.print(name, adapter, new PrintAttributes.Builder().build());
    }

    /** Draws the image, fitted and centred, on a single page. */
    public static class ImageFileAdapter extends PrintDocumentAdapter {
        private final Activity activity;
        private final File file;
        private final String name;
        /**
         * Set by onLayout and read by onWrite to size the PDF page, so a write depends on a layout
         * having run first.
         */
        private PrintAttributes attributes;

        public ImageFileAdapter(Activity activity, File file, String name) {
            this.activity = activity;
            this.file = file;
            this.name = name;
        }

        public static void reportWriteFailedEmpty(WriteResultCallback callback) {
            // Reports a failure with no message; onWrite uses it when the file does not decode to
            // an image.
            callback.onWriteFailed(null);
        }

        public static void reportWriteFinished(WriteResultCallback callback) {
            callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
        }

        public static void reportWriteError(WriteResultCallback callback, Throwable error) {
            callback.onWriteFailed(error.getMessage());
        }

        @Override
        public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes,
                             CancellationSignal cancellationSignal, LayoutResultCallback callback, Bundle extras) {
            if (cancellationSignal != null && cancellationSignal.isCanceled()) {
                callback.onLayoutCancelled();
                return;
            }
            attributes = newAttributes;
            PrintDocumentInfo info = new PrintDocumentInfo.Builder(name)
                    .setContentType(PrintDocumentInfo.CONTENT_TYPE_PHOTO)
                    .setPageCount(1)
                    .build();
            // The layout counts as changed whenever the new attributes differ from the old ones,
            // and the page count is always 1.
            callback.onLayoutFinished(info, !newAttributes.equals(oldAttributes));
        }

        @Override
        public void onWrite(PageRange[] pages, ParcelFileDescriptor destination,
                            CancellationSignal cancellationSignal, WriteResultCallback callback) {
            Handler main = new Handler(Looper.getMainLooper());
            new Thread(() -> {
                // Decoding and PDF writing run off the main thread; each result callback is posted
                // back to the main looper.
                Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                // A missing file, or one that is not an image, decodes to null.
                if (bitmap == null) {
                    main.post(() -> reportWriteFailedEmpty(callback));
                    return;
                }
                PrintedPdfDocument document = new PrintedPdfDocument(activity, attributes);
                try {
                    PdfDocument.Page page = document.startPage(0);
                    Canvas canvas = page.getCanvas();
                    float pageWidth = canvas.getWidth();
                    float pageHeight = canvas.getHeight();
                    // Fits the image inside the page, keeping its aspect ratio and scaling up as
                    // well as down. A 4000 by 3000 image on a 612 by 792 canvas gives scale
                    // min(0.153, 0.264) = 0.153, so it is drawn 612 by 459, with left 0 and top
                    // (792 - 459) / 2 = 166.5.
                    float scale = Math.min(pageWidth / bitmap.getWidth(), pageHeight / bitmap.getHeight());
                    float width = bitmap.getWidth() * scale;
                    float height = bitmap.getHeight() * scale;
                    float left = (pageWidth - width) / 2f;
                    float top = (pageHeight - height) / 2f;
                    canvas.drawBitmap(bitmap, null, new RectF(left, top, left + width, top + height), null);
                    document.finishPage(page);
                    try (OutputStream out = new FileOutputStream(destination.getFileDescriptor())) {
                        document.writeTo(out);
                    }
                    main.post(() -> reportWriteFinished(callback));
                } catch (Throwable e) {
                    main.post(() -> reportWriteError(callback, e));
                } finally {
                    // Runs after the result is posted; the posted callbacks use neither the
                    // document nor the bitmap.
                    document.close();
                    bitmap.recycle();
                }
            }).start();
        }
    }

    /** Copies the PDF file to the print destination. */
    public static class PdfFileAdapter extends PrintDocumentAdapter {
        private final File file;
        private final String name;

        public PdfFileAdapter(File file, String name) {
            this.file = file;
            this.name = name;
        }

        public static void reportWriteFinished(WriteResultCallback callback) {
            callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
        }

        public static void reportWriteFailure(WriteResultCallback callback, IOException error) {
            callback.onWriteFailed(error.getMessage());
        }

        @Override
        public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes,
                             CancellationSignal cancellationSignal, LayoutResultCallback callback, Bundle extras) {
            if (cancellationSignal != null && cancellationSignal.isCanceled()) {
                callback.onLayoutCancelled();
                return;
            }
            PrintDocumentInfo info = new PrintDocumentInfo.Builder(name)
                    .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                    .build();
            callback.onLayoutFinished(info, true);
        }

        @Override
        public void onWrite(PageRange[] pages, ParcelFileDescriptor destination,
                            CancellationSignal cancellationSignal, WriteResultCallback callback) {
            Handler main = new Handler(Looper.getMainLooper());
            new Thread(() -> {
                // Copies in 8 KB chunks until read returns -1 at the end of the file; both streams
                // close when the block ends.
                try (InputStream in = new FileInputStream(file);
                     OutputStream out = new FileOutputStream(destination.getFileDescriptor())) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) > 0) {
                        out.write(buffer, 0, read);
                    }
                    main.post(() -> reportWriteFinished(callback));
                } catch (IOException e) {
                    main.post(() -> reportWriteFailure(callback, e));
                }
            }).start();
        }
    }
}

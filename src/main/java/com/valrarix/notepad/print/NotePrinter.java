/*
 * Prints a note through the Android print framework and exports it to a PDF at a content Uri,
 * leaving layout and drawing to NotePrintDocument. Both paths lay out and write the PDF on the
 * single background executor WORK and report results through MAIN, the main-thread handler. For
 * printing, print creates an Adapter and hands it to PrintManager; the framework then calls
 * onLayout, onWrite and onFinish. onFinish polls the resulting PrintJob until it is clearly sent
 * or not, or the wait runs out, and then calls the PrintListener once. For export, the Activity
 * overload builds the document, and the Context overload lays it out, writes every page and
 * deletes the target on failure.
 */
package com.valrarix.notepad.print;

import android.app.Activity;
import android.content.Context;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintJob;
import android.print.PrintManager;
import android.provider.DocumentsContract;

import com.valrarix.notepad.R;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * Печать заметки через {@link PrintManager} и выгрузка её в PDF.
 * Страницы рисует {@link NotePrintDocument}.
 */
public final class NotePrinter {

    /** Предельная длина имени задания печати. */
    private static final int MAX_JOB_NAME_LENGTH = 60;

    // Как часто и как долго после onFinish ждать, пока станет ясна судьба задания.
    private static final long FINISH_CHECK_MS = 150;
    /**
     * With a check every 150 ms for up to 3000 ms, an undecided job is looked at about twenty
     * times before it is reported as not printed.
     */
    private static final long FINISH_WAIT_MS = 3000;

    // Что стало с заданием печати.
    private static final int JOB_SENT = 0;
    private static final int JOB_NOT_SENT = 1;
    private static final int JOB_UNDECIDED = 2;

    private NotePrinter() {
    }

    /** Фоновый поток для вёрстки и записи PDF и главный поток для ответов. */
    static final Executor WORK = Executors.newSingleThreadExecutor();
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Выгружает заметку в PDF по адресу {@code uri}; итог приходит в {@code callback}.
     */
    public static void exportPdf(Activity activity, NotePrintContent content, Uri uri,
            ExportCallback callback) {
        // These early failures call the callback at once on the caller's thread, not through MAIN
        // as the background path does.
        if (activity == null || content == null || uri == null) {
            FirebaseCrashlytics.getInstance().recordException(new IllegalStateException(
                    "PDF export not started: activity=" + (activity != null)
                            + ", content=" + (content != null)
                            + ", target=" + (uri != null)));
            callback.onExported(false);
            return;
        }
        // Only the application context is handed to the background work, so the queued task does
        // not hold the activity.
        Context applicationContext = activity.getApplicationContext();
        NotePrintDocument document;
        // If building the document fails or runs out of memory, failure is reported before the
        // target file is ever touched, so nothing is deleted.
        try {
            document = NotePrintDocument.create(applicationContext, content);
        } catch (RuntimeException | OutOfMemoryError ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
            callback.onExported(false);
            return;
        }
        NotePrintDocument.PageSetup setup =
                NotePrintDocument.PageSetup.forFile(Locale.getDefault());
        // File export lays out at a fixed scale rather than one taken from the device.
        exportPdf(applicationContext, document, setup,
                NotePrintDocument.POINTS_PER_DP_MEDIUM, uri, callback);
    }

    /** Имя задания печати — оно же станет именем PDF-файла. */
    public static String jobName(Context context, NotePrintContent content) {
        // Line breaks become spaces and the ends are trimmed before the emptiness test. For
        // example, "Groceries\nMonday " becomes "Groceries Monday", and a title made only of
        // whitespace falls back to the app name.
        String title = content.title.replace('\n', ' ').trim();
        if (title.isEmpty()) {
            title = context.getString(R.string.app_name);
        }
        // Cutting to 60 characters and trimming again can leave fewer than 60, for example when
        // the cut lands right after a space.
        if (title.length() > MAX_JOB_NAME_LENGTH) {
            title = title.substring(0, MAX_JOB_NAME_LENGTH).trim();
        }
        return title;
    }

    /**
     * Имя файла PDF — то же, что у печатного задания, но символы, недопустимые
     * в имени файла, заменены на «_».
     */
    public static String pdfFileName(Context context, NotePrintContent content) {
        // Each of \ / : * ? " < > | becomes an underscore, so a title "A/B: notes" gives "A_B_
        // notes.pdf".
        return jobName(context, content).replaceAll("[\\\\/:*?\"<>|]", "_") + ".pdf";
    }

    /**
     * Сообщает итог выгрузки.
     */
    public static void notifyExported(ExportCallback callback, boolean success) {
        callback.onExported(success);
    }

    /**
     * Добавляет страницу документа в PDF.
     */
    public static void renderPage(PdfDocument pdf, NotePrintDocument document, int index) {
        // Public wrapper around writePage; the adapter's onWrite draws its pages through it.
        writePage(pdf, document, index);
    }

    /**
     * Сообщает итог печати.
     */
    public interface PrintListener {
        void onPrintFinished(boolean printed);
    }

    /**
     * Сообщает итог выгрузки в PDF.
     */
    public interface ExportCallback {
        void onExported(boolean success);
    }

    /**
     * Раскладывает документ на страницы и пишет PDF в {@code uri} в фоновом потоке;
     * при неудаче файл удаляется.
     */
    public static void exportPdf(Context context, NotePrintDocument document,
            NotePrintDocument.PageSetup setup, float screenWidthDp,
            Uri uri, ExportCallback callback) {
        // The whole export runs on WORK, and its result is posted to MAIN so the callback runs on
        // the main thread.
        WORK.execute(() -> {
            PdfDocument pdf = new PdfDocument();
            boolean success;
            try {
                // Layout and drawing of every page finish in memory before the target is opened
                // for writing.
                document.layout(setup, screenWidthDp);
                int pageCount = document.getPageCount();
                for (int index = 0; index < pageCount; index++) {
                    writePage(pdf, document, index);
                }
                try (ParcelFileDescriptor descriptor =
                             context.getContentResolver().openFileDescriptor(uri, "w")) {
                    // openFileDescriptor may return null; raising an IOException sends that case
                    // through the same failure path as any other write error.
                    if (descriptor == null) {
                        throw new IOException("The file could not be opened");
                    }
                    try (OutputStream out =
                                 new FileOutputStream(descriptor.getFileDescriptor())) {
                        pdf.writeTo(out);
                    }
                }
                success = true;
            } catch (IOException | RuntimeException | OutOfMemoryError ex) {
                FirebaseCrashlytics.getInstance().recordException(ex);
                success = false;
            } finally {
                // The PdfDocument is closed on success and failure alike, before the result is
                // posted.
                pdf.close();
            }
            if (!success) {
                // Any failure, even one raised before the file was opened, tries to delete the
                // document at uri; a failed delete is ignored.
                deleteQuietly(context, uri);
            }
            // success is assigned in several branches and so is not effectively final; copying it
            // lets the lambda capture it.
            boolean result = success;
            MAIN.post(() -> notifyExported(callback, result));
        });
    }

    private static void writePage(PdfDocument pdf, NotePrintDocument document, int index) {
        // PdfDocument allows one open page at a time, so each page is finished before the next one
        // starts; the page size comes from the document's page info for that index.
        PdfDocument.Page page = pdf.startPage(document.getPageInfo(index));
        document.drawPage(page.getCanvas(), index);
        pdf.finishPage(page);
    }

    /**
     * Удаляет недописанный файл; ошибки при этом не важны.
     */
    private static void deleteQuietly(Context context, Uri uri) {
        try {
            DocumentsContract.deleteDocument(context.getContentResolver(), uri);
        } catch (Exception ignored) {
            // Удаление — лишь уборка, его сбой ничего не меняет.
        }
    }

    /**
     * Запускает печать. Возвращает {@code true}, если задание печати создано.
     */
    public static boolean print(Activity activity, NotePrintDocument document,
            String jobName, PrintAttributes attributes, PrintListener listener) {
        // Returning false means no job was created and the listener is never called; the cause is
        // recorded in Crashlytics.
        if (activity == null || activity.isFinishing() || document == null) {
            FirebaseCrashlytics.getInstance().recordException(new IllegalStateException("Print not started: activity="
                    + (activity == null ? "null" : "finishing")
                    + ", document=" + (document != null ? "set" : "null")));
            return false;
        }
        PrintManager printManager = (PrintManager) activity.getSystemService(
                Context.PRINT_SERVICE);
        if (printManager == null) {
            FirebaseCrashlytics.getInstance().recordException(
                    new IllegalStateException("Print not started: no PrintManager"));
            return false;
        }
        try {
            Adapter adapter = new Adapter(document, jobName, listener);
            // A true result only means PrintManager accepted the adapter; whether anything printed
            // is reported later through the listener. The job is stored so onFinish can inspect
            // its state.
            adapter.job = printManager.print(jobName, adapter, attributes);
            return true;
        } catch (RuntimeException ex) {
            FirebaseCrashlytics.getInstance().recordException(ex);
            return false;
        }
    }

    /** Адаптер печати поверх {@link NotePrintDocument}. */
    public static final class Adapter extends PrintDocumentAdapter {

        private final String name;
        private final PrintListener listener;
        private final NotePrintDocument document;
        // Задание, созданное PrintManager; по нему судим об итоге печати.
        PrintJob job;
        /**
         * Set only after a successful layout, so after a failed or cancelled first layout the next
         * one still reports that the layout changed.
         */
        private boolean layoutReported;
        /**
         * Guards the listener so it fires at most once per adapter, even if onFinish is called
         * again while a recheck is pending.
         */
        private boolean finishReported;

        public Adapter(NotePrintDocument document, String name, PrintListener listener) {
            this.document = document;
            this.name = name;
            this.listener = listener;
        }

        @Override
        public void onLayout(PrintAttributes old, PrintAttributes next,
                CancellationSignal signal, LayoutResultCallback callback, Bundle metadata) {
            // A layout cancelled before it starts is answered at once, without queuing any work.
            if (signal.isCanceled()) {
                callback.onLayoutCancelled();
                return;
            }
            // The page setup is read from the new attributes on the calling thread, before the
            // layout task is queued.
            NotePrintDocument.PageSetup setup = NotePrintDocument.PageSetup.from(next);
            // Вёрстка изменилась, если это первый раз или сменились атрибуты.
            boolean changed = !layoutReported || !next.equals(old);
            WORK.execute(() -> {
                try {
                    document.layout(setup);
                    int pageCount = document.getPageCount();
                    // The cancellation signal is checked again on the main thread after layout, so
                    // a cancel that arrives during the background layout is reported as cancelled
                    // instead of finished.
                    MAIN.post(() -> {
                        if (signal.isCanceled()) {
                            callback.onLayoutCancelled();
                        } else {
                            PrintDocumentInfo info = new PrintDocumentInfo
                                    .Builder(name)
                                    .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                                    .setPageCount(pageCount)
                                    .build();
                            layoutReported = true;
                            callback.onLayoutFinished(info, changed);
                        }
                    });
                } catch (RuntimeException | OutOfMemoryError ex) {
                    // A layout failure is reported on the main thread with no message, because
                    // failLayout passes null.
                    FirebaseCrashlytics.getInstance().recordException(ex);
                    MAIN.post(() -> failLayout(callback));
                }
            });
        }

        @Override
        public void onWrite(PageRange[] pages, ParcelFileDescriptor destination,
                CancellationSignal signal, WriteResultCallback callback) {
            WORK.execute(() -> {
                PdfDocument pdf = new PdfDocument();
                try {
                    // The page count comes from the last layout run on WORK, which finished before
                    // this task because the executor is single-threaded.
                    int pageCount = document.getPageCount();
                    for (int index = 0; index < pageCount; index++) {
                        if (!isRequested(pages, index)) {
                            continue;
                        }
                        // Cancellation is checked only before each requested page. Returning here
                        // still runs the finally block, so the PdfDocument is closed and nothing
                        // is written to the destination.
                        if (signal.isCanceled()) {
                            MAIN.post(callback::onWriteCancelled);
                            return;
                        }
                        renderPage(pdf, document, index);
                    }
                    try (OutputStream out =
                                 new FileOutputStream(destination.getFileDescriptor())) {
                        pdf.writeTo(out);
                    }
                    // The same ranges that were requested are reported back as written.
                    MAIN.post(() -> callback.onWriteFinished(pages));
                } catch (IOException | RuntimeException | OutOfMemoryError ex) {
                    FirebaseCrashlytics.getInstance().recordException(ex);
                    MAIN.post(() -> failWrite(callback));
                } finally {
                    pdf.close();
                }
            });
        }

        @Override
        public void onFinish() {
            // The deadline is fixed here, 3000 ms ahead on the uptime clock, and each recheck
            // reuses it rather than extending it.
            checkFinished(SystemClock.uptimeMillis() + FINISH_WAIT_MS);
        }

        private void checkFinished(long deadline) {
            if (finishReported) {
                return;
            }
            int verdict = jobVerdict();
            // Судьба задания ещё не ясна, а время есть — проверим позже.
            if (verdict == JOB_UNDECIDED && SystemClock.uptimeMillis() < deadline) {
                MAIN.postDelayed(() -> checkFinished(deadline), FINISH_CHECK_MS);
                return;
            }
            // This point is reached once the job is decided or the deadline has passed. Only
            // JOB_SENT yields true, so a job still undecided at the deadline counts as not
            // printed. For example, a job neither queued nor failed after 3000 ms is reported as
            // false.
            finishReported = true;
            if (listener != null) {
                listener.onPrintFinished(verdict == JOB_SENT);
            }
        }

        /**
         * Что стало с заданием к этому мигу: отправлено, не отправлено или ещё не ясно.
         */
        private int jobVerdict() {
            // With no job, PrintManager.print never returned one to this adapter, and that is
            // treated as not sent.
            if (job == null) {
                return JOB_NOT_SENT;
            }
            try {
                // Failure states are checked before progress states, so they take precedence.
                if (job.isCancelled() || job.isFailed()) {
                    return JOB_NOT_SENT;
                }
                // Any of these four states counts as sent.
                if (job.isQueued() || job.isStarted() || job.isBlocked()
                        || job.isCompleted()) {
                    return JOB_SENT;
                }
                // Задание ещё не в очереди и не завершено.
                return JOB_UNDECIDED;
            } catch (RuntimeException ex) {
                // If querying the job throws, the error is recorded and the job is judged not
                // sent, which also ends the polling.
                FirebaseCrashlytics.getInstance().recordException(ex);
                return JOB_NOT_SENT;
            }
        }

        private static boolean isRequested(PageRange[] pages, int index) {
            // A null or empty range array means every page is wanted.
            if (pages == null || pages.length == 0) {
                return true;
            }
            for (PageRange range : pages) {
                // PageRange bounds are zero-based and inclusive: with six pages, ranges 0–1 and
                // 4–4 write pages 0, 1 and 4.
                if (index >= range.getStart() && index <= range.getEnd()) {
                    return true;
                }
            }
            return false;
        }

        private static void failLayout(LayoutResultCallback callback) {
            callback.onLayoutFailed(null);
        }

        private static void failWrite(WriteResultCallback callback) {
            callback.onWriteFailed(null);
        }
    }
}

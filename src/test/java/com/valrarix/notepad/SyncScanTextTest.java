/*
 * Tests scan text recognition, search over recognised text, and printing, all through the real
 * ScanStore and scanner screens under Robolectric with native graphics. Each test first calls
 * scanOf, which draws a word into a bitmap, saves it as a PNG and imports it as a one-page scan.
 * The tests then drive a screen by clicking its views and use waitFor to poll until asynchronous
 * work (recognition, search, PDF writing) shows a result. setUp must rebuild the ScanStore
 * singleton before scanOf runs, so every test works against a store made for the current
 * Application.
 */
package com.valrarix.notepad;

import static com.valrarix.notepad.SyncBackupTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valrarix.notepad.core.service.NoteManagerService;
import com.valrarix.notepad.scanner.Scan;
import com.valrarix.notepad.scanner.ScanPage;
import com.valrarix.notepad.scanner.ScanStore;
import com.valrarix.notepad.scanner.ScanTextActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import android.os.ParcelFileDescriptor;
import android.print.IPrintManager;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintManager;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Collections;

/** Text recognition of a scan's page (copy, make a note), search over recognised text, and print. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SyncScanTextTest {
    private Application app;
    private ScanStore store;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Nulls the private static instance field by reflection, so that ScanStore.get below
        // builds a store for this test's Application instead of returning one kept from an earlier
        // test.
        Field field = ScanStore.class.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
        store = ScanStore.get(app);
    }

    @After
    public void tearDown() {
        NoteManagerService.TERMINATE("CONFIRM");
    }

    /** A scan of one page with a large printed word on it. */
    private Scan scanOf(String word) throws Exception {
        // Draws black anti-aliased 120px text at baseline (60, 200) on a white 900×300 canvas,
        // which gives a large, high-contrast word for recognition to read.
        Bitmap bitmap = Bitmap.createBitmap(900, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(120);
        new Canvas(bitmap).drawText(word, 60, 200, paint);
        // The file is named after the word, so tests that use different words never overwrite each
        // other's picture in the shared cache directory.
        File dir = new File(app.getCacheDir(), "picked");
        dir.mkdirs();
        File picture = new File(dir, word + ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Imports the PNG as a single-picture gallery pick and returns the resulting one-page
        // Scan.
        return store.saveFromGallery(Collections.singletonList(Uri.fromFile(picture)));
    }

    @Test
    public void recognisedTextIsCopiedAndMadeIntoANote() throws Exception {
        Scan scan = scanOf("INVOICE");
        ScanTextActivity screen = Robolectric.buildActivity(ScanTextActivity.class,
                ScanTextActivity.newIntent(app, scan.id, 0)).setup().get();
        TextView selectAll = screen.findViewById(R.id.scan_text_select_all);
        // The select-all control only becomes visible once the screen has text to select, so this
        // wait is what lets the clicks below act on recognised lines.
        waitFor(() -> selectAll.getVisibility() == android.view.View.VISIBLE);

        // Select-all has to come before the secondary button, because the copy step takes the
        // current selection into the clipboard.
        selectAll.performClick();
        screen.findViewById(R.id.scan_text_secondary).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(copied, copied.contains("INVOICE"));

        // The primary button starts a new note; the started intent is then used to build the
        // editor and check that its body carries the text.
        screen.findViewById(R.id.scan_text_primary).performClick();
        Intent note = shadowOf(screen).getNextStartedActivity();
        assertNotNull("a new note is opened", note);
        EditNoteActivity editor = Robolectric.buildActivity(EditNoteActivity.class, note).setup().get();
        // Runs queued main-thread work so that the editor has filled its body view before it is
        // read.
        ShadowLooper.idleMainLooper();
        String body = ((TextView) editor.findViewById(R.id.body)).getText().toString();
        assertTrue(body, body.contains("INVOICE"));
        // Recognition results are persisted separately from the screen, so the test polls until
        // the page's ocrStatus is 1 before it reads the stored ocrText.
        waitFor(() -> store.getPages(scan.id).get(0).ocrStatus == 1);
        assertTrue(store.getPages(scan.id).get(0).ocrText.contains("INVOICE"));

        // Opened again, the page shows its stored lines at once.
        ScanTextActivity again = Robolectric.buildActivity(ScanTextActivity.class,
                ScanTextActivity.newIntent(app, scan.id, 0)).setup().get();
        waitFor(() -> again.findViewById(R.id.scan_text_select_all).getVisibility() == android.view.View.VISIBLE);
        // Clears the clipboard first, so the assertion below can only pass if the reopened screen
        // itself copies the stored text.
        clipboard.setPrimaryClip(android.content.ClipData.newPlainText("", ""));
        again.findViewById(R.id.scan_text_select_all).performClick();
        again.findViewById(R.id.scan_text_secondary).performClick();
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("INVOICE"));
    }

    @Test
    public void theScanListFindsAScanByItsRecognisedText() throws Exception {
        Scan scan = scanOf("GARDEN");
        FragmentScanner scanner = SyncBackupTest.openScannerTab(app);
        // Search runs over stored recognised text, so the test waits for the page's ocrStatus to
        // reach 1 before it types a query.
        waitFor(() -> {
            ScanPage page = store.getPages(scan.id).get(0);
            return page.ocrStatus == 1;
        });

        scanner.getView().findViewById(R.id.scanner_search).performClick();
        ((EditText) scanner.getView().findViewById(R.id.scanner_search_input)).setText("garden");
        // The query is lower-case while the printed word is upper-case, so a hit here means the
        // search ignores case.
        RecyclerView results = scanner.getView().findViewById(R.id.scanner_search_results);
        waitFor(() -> {
            // Idles the main looper for a second of its clock on each poll, so search work posted
            // to run later gets a chance to run before the adapter is checked.
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
            return results.getAdapter() != null && results.getAdapter().getItemCount() > 0;
        });
        assertEquals(android.view.View.VISIBLE, results.getVisibility());

        // Under Robolectric the list is not laid out on its own, so it has no child views to click
        // until it is measured and laid out to a 1000×1000 box.
        results.measure(0, 0);
        results.layout(0, 0, 1000, 1000);
        // The click on a result must start ScanActivity for this scan, with its id passed in the
        // scan_id extra.
        results.getChildAt(results.getChildCount() - 1).performClick();
        Intent open = shadowOf(scanner.getActivity()).getNextStartedActivity();
        assertEquals(com.valrarix.notepad.scanner.ScanActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(scan.id, open.getStringExtra("scan_id"));
    }

    @Test
    public void aScanIsPrintedFromItsScreen() throws Exception {
        Scan scan = scanOf("PRINTED");
        com.valrarix.notepad.scanner.ScanActivity screen = Robolectric.buildActivity(
                com.valrarix.notepad.scanner.ScanActivity.class,
                com.valrarix.notepad.scanner.ScanActivity.newIntent(app, scan.id, false)).setup().get();
        // The print button is polled until it is enabled, because a click before then would not
        // reach the print manager.
        waitFor(() -> screen.findViewById(R.id.scan_print).isEnabled());
        // The system print service (absent under Robolectric, whose PrintManager is also not tied to
        // the activity): takes the print request and keeps its document adapter.
        PrintManager printManager = (PrintManager) screen.getSystemService(Context.PRINT_SERVICE);
        // A one-slot array, so the proxy's lambda can hand the captured argument back to the test.
        Object[] request = new Object[1];
        // Points the PrintManager's mContext at the activity; without this, print() is not tied to
        // the screen that calls it.
        Field owner = PrintManager.class.getDeclaredField("mContext");
        owner.setAccessible(true);
        owner.set(printManager, screen);
        // Replaces the service binder with a dynamic proxy that returns null from every method
        // and, for print, keeps the argument at index 1.
        Field service = PrintManager.class.getDeclaredField("mService");
        service.setAccessible(true);
        service.set(printManager, Proxy.newProxyInstance(IPrintManager.class.getClassLoader(),
                new Class<?>[]{IPrintManager.class}, (proxy, method, args) -> {
                    if (method.getName().equals("print")) request[0] = args[1];
                    return null;
                }));

        screen.findViewById(R.id.scan_print).performClick();
        assertNotNull("the print dialog is asked for", request[0]);
        // The captured object wraps the app's adapter in its private mDocumentAdapter field, which
        // is read by reflection so the test can act as the print dialog.
        Field delegate = request[0].getClass().getDeclaredField("mDocumentAdapter");
        delegate.setAccessible(true);
        PrintDocumentAdapter adapter = (PrintDocumentAdapter) delegate.get(request[0]);

        // The print dialog lays the document out on A4 and has it written.
        PrintAttributes a4 = new PrintAttributes.Builder().setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                .setResolution(new PrintAttributes.Resolution("r", "r", 300, 300))
                .setMinMargins(PrintAttributes.Margins.NO_MARGINS).build();
        // onLayout reports through a callback, so its PrintDocumentInfo is captured in a one-slot
        // array; the old attributes, cancellation signal and extras are passed as null.
        PrintDocumentInfo[] info = new PrintDocumentInfo[1];
        adapter.onLayout(null, a4, null, new PrintDocumentAdapter.LayoutResultCallback() {
            @Override
            public void onLayoutFinished(PrintDocumentInfo i, boolean changed) {
                info[0] = i;
            }
        }, null);
        assertNotNull(info[0]);
        File out = new File(app.getCacheDir(), "printed.pdf");
        boolean[] written = new boolean[1];
        // Writes all pages into a file descriptor opened read-write and created if absent; the
        // callback only flags that writing has finished.
        adapter.onWrite(new PageRange[]{PageRange.ALL_PAGES}, ParcelFileDescriptor.open(out,
                ParcelFileDescriptor.MODE_READ_WRITE | ParcelFileDescriptor.MODE_CREATE), null,
                new PrintDocumentAdapter.WriteResultCallback() {
                    @Override
                    public void onWriteFinished(PageRange[] pages) {
                        written[0] = true;
                    }
                });
        // Writing may finish on another thread, so the test polls until the flag is set before it
        // reads the file.
        waitFor(() -> written[0]);
        // Decodes the first five bytes as ISO-8859-1 and checks for the "%PDF" header that every
        // PDF file begins with.
        assertTrue(new String(Files.readAllBytes(out.toPath()), 0, 5, StandardCharsets.ISO_8859_1).startsWith("%PDF"));
    }
}

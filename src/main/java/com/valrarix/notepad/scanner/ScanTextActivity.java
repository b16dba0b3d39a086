package com.valrarix.notepad.scanner;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valrarix.notepad.MainActivity;
import com.valrarix.notepad.R;
import com.valrarix.notepad.utils.Tools;
import com.valrarix.richeditor2.textRecognition.RecognizedLine;
import com.valrarix.richeditor2.textRecognition.TextRecognitionManager;
import com.valrarix.richeditor2.textRecognition.TextSelectionOverlayView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

/**
 * OCR for the pages of one scan. Recognized lines are drawn as boxes over the photo and can be
 * selected, copied to the clipboard, or turned into a new note. A page recognized before opens
 * from its cached lines; other pages are run through the recognizer in the background.
 */
public class ScanTextActivity extends AppCompatActivity implements TextSelectionOverlayView.OnSelectionChangedListener {

    private static final String EXTRA_SCAN_ID = "scan_id";
    private static final String EXTRA_PAGE = "page";
    private static final String STATE_PAGE = "page";
    private static final String STATE_LOGGED_OUTCOMES = "logged_outcomes";

    // Bits of loggedOutcomes — each outcome is reported to analytics once, even though OCR can
    // be re-run (retry, page flips, the model-retry loop).
    private static final int OUTCOME_FOUND = 1 << 0;
    private static final int OUTCOME_NO_TEXT = 1 << 1;
    private static final int OUTCOME_FAILED = 1 << 2;

    /** Which UI is showing. */
    public enum Mode { BUSY, LINES, NO_TEXT, ERROR }

    /** Delay before recognition is tried again while the text model is unavailable. */
    private static final long MODEL_RETRY_MS = 3000;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<ScanPage> pages = new ArrayList<>();

    private String scanId;
    private int currentPage;
    private int loggedOutcomes;
    private Mode mode = Mode.BUSY;
    /** Bumped on every page switch and on destroy; a recognition completing for an older one is ignored. */
    private int generation;

    private TextView titleView;
    private TextView statusView;
    private View spinner;
    private TextView selectAllView;
    private ImageView imageView;
    private TextSelectionOverlayView overlay;
    private TextView hintView;
    private TextView pageLabel;
    private RecyclerView pageStrip;
    private ScanPageStripAdapter stripAdapter;
    private Button secondaryButton;
    private Button primaryButton;

    /**
     * Starts the activity for {@code scanId}, opening on {@code page}. A {@code null}
     * {@code scanId} finishes the activity.
     */
    public static Intent newIntent(Context context, String scanId, int page) {
        return new Intent(context, ScanTextActivity.class)
                .putExtra(EXTRA_SCAN_ID, scanId)
                .putExtra(EXTRA_PAGE, page);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Tools.setActivityTheme(this);
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_scan_text);
        applyWindowInsets(findViewById(R.id.scan_text_root));

        scanId = getIntent().getStringExtra(EXTRA_SCAN_ID);
        // After recreation the saved page wins over the page in the intent, so the user stays
        // where they were.
        currentPage = savedInstanceState != null
                ? savedInstanceState.getInt(STATE_PAGE)
                : getIntent().getIntExtra(EXTRA_PAGE, 0);
        // Restoring the logged bits keeps outcomes from being reported again after a configuration
        // change.
        loggedOutcomes = savedInstanceState != null
                ? savedInstanceState.getInt(STATE_LOGGED_OUTCOMES)
                : 0;
        // The fields above are read before this check, but no view is looked up, so onDestroy must
        // tolerate a null overlay.
        if (scanId == null) {
            finish();
            return;
        }

        titleView = findViewById(R.id.scan_text_title);
        statusView = findViewById(R.id.scan_text_status);
        spinner = findViewById(R.id.scan_text_spinner);
        selectAllView = findViewById(R.id.scan_text_select_all);
        imageView = findViewById(R.id.scan_text_image);
        overlay = findViewById(R.id.scan_text_overlay);
        hintView = findViewById(R.id.scan_text_hint);
        pageLabel = findViewById(R.id.scan_text_page_label);
        pageStrip = findViewById(R.id.scan_text_page_strip);
        secondaryButton = findViewById(R.id.scan_text_secondary);
        primaryButton = findViewById(R.id.scan_text_primary);

        // Colors are resolved here and handed to the view.
        overlay.setPalette(
                getColor(R.color.scanner_line_fill),
                getColor(R.color.scanner_line_stroke),
                getColor(R.color.scanner_line_fill_selected),
                getColor(R.color.scanner_line_stroke_selected),
                getColor(R.color.scanner_band_fill),
                getColor(R.color.scanner_band_stroke)
        );
        overlay.setOnSelectionChangedListener(this);

        stripAdapter = new ScanPageStripAdapter(this::showPage);
        pageStrip.setLayoutManager(new LinearLayoutManager(this, 0, false));
        pageStrip.setAdapter(stripAdapter);
        pageStrip.setItemAnimator(null);

        findViewById(R.id.scan_text_back).setOnClickListener(v -> finish());
        selectAllView.setOnClickListener(v -> {
            // Select All toggles: when every line is already selected, a second tap clears the
            // selection instead of re-selecting.
            boolean allSelected = overlay.getLineCount() > 0
                    && overlay.getSelectedCount() == overlay.getLineCount();
            if (allSelected) {
                overlay.clearSelection();
            } else {
                overlay.selectAll();
            }
        });
        secondaryButton.setOnClickListener(v -> onSecondaryClick());
        primaryButton.setOnClickListener(v -> onPrimaryClick());

        showBusy(R.string.recognition_title, R.string.recognition_scanning);
        load();
    }

    @Override
    public void onDestroy() {
        // Bumping the generation makes any recognition still in flight ignore its result, and
        // clearing the handler drops queued load results and model retries that would touch views
        // after destroy.
        generation++;
        main.removeCallbacksAndMessages(null);
        if (overlay != null) {
            overlay.setOnSelectionChangedListener(null);
        }
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the current page and the already logged outcomes across recreation.
        outState.putInt(STATE_PAGE, currentPage);
        outState.putInt(STATE_LOGGED_OUTCOMES, loggedOutcomes);
    }

    @Override
    public void onSelectionChanged(int selectedCount, int totalCount) {
        // Selection changes outside the lines state are ignored so they do not overwrite the busy,
        // no-text or error status text.
        if (mode != Mode.LINES) return;
        statusView.setText(selectedCount == 0
                ? getString(R.string.recognition_lines_found, totalCount)
                : getString(R.string.recognition_subtitle_selected, selectedCount, totalCount));

        // With no lines the label stays "select all" rather than "clear", since zero of zero is
        // not treated as all selected.
        boolean allSelected = totalCount > 0 && selectedCount == totalCount;
        selectAllView.setText(allSelected
                ? R.string.recognition_clear_selection
                : R.string.recognition_select_all);

        secondaryButton.setEnabled(selectedCount > 0);
        primaryButton.setEnabled(selectedCount > 0);
    }

    // region Load

    private void load() {
        Context app = getApplicationContext();
        ScanStore.io().execute(() -> loadPagesFromStore(app));
    }

    // Runs on the store worker thread; the result is handed back to the main thread.
    private void loadPagesFromStore(Context app) {
        ScanStore store = ScanStore.get(app);
        // A scan that no longer exists yields an empty list, which loadResult treats as a signal
        // to finish.
        List<ScanPage> loaded = store.getScan(scanId) == null
                ? new ArrayList<>()
                : store.getPages(scanId);
        main.post(() -> loadResult(loaded));
    }

    // Main thread. An empty list means the scan no longer exists, so there is nothing to show.
    private void loadResult(List<ScanPage> loaded) {
        // The load result arrives asynchronously and may land after the activity is already
        // closing.
        if (isFinishing() || isDestroyed()) return;
        if (loaded.isEmpty()) {
            finish();
            return;
        }

        pages.clear();
        pages.addAll(loaded);

        boolean multi = pages.size() > 1;
        pageLabel.setVisibility(multi ? View.VISIBLE : View.GONE);
        pageStrip.setVisibility(multi ? View.VISIBLE : View.GONE);
        stripAdapter.setPages(pages);

        // The saved or requested page is clamped into range, since the scan may have fewer pages
        // now; for 3 pages a saved page of 5 opens page index 2.
        showPage(Math.max(0, Math.min(currentPage, pages.size() - 1)));
    }

    /**
     * Shows {@code index}. A page already recognized opens from its cached lines; otherwise its
     * lines are cleared and it is run through the recognizer. {@code generation} discards the
     * result of any recognition started for a page the user has already left.
     */
    private void showPage(int index) {
        if (index < 0 || index >= pages.size()) return;
        // Bumping the generation before anything else invalidates recognitions still running for
        // the previous page, and the pending model retry is dropped because it would re-run
        // recognition for currentPage.
        generation++;
        main.removeCallbacks(retryRecognition);
        currentPage = index;

        // The page label and strip are hidden for single-page scans, so they are only updated when
        // there is more than one page.
        if (pages.size() > 1) {
            pageLabel.setText(getString(R.string.scanner_page_of, index + 1, pages.size()));
            stripAdapter.setCurrent(index);
            pageStrip.smoothScrollToPosition(index);
        }

        // Old boxes are cleared right away so lines of the previous page never show over the new
        // image.
        overlay.clearLines();
        ScanPage page = pages.get(index);
        File file = ScanStore.get(this).resolve(page.imagePath);
        ScanImageLoader.load(imageView, file, 2048);

        // ocrStatus 1: lines recognized, 2: no text found
        if (page.ocrStatus == 1) {
            List<RecognizedLine> lines = page.getRecognizedLines();
            // A page marked as recognized but with no stored lines or no stored bitmap size cannot
            // be drawn, so it is recognized again instead.
            if (!lines.isEmpty() && page.ocrWidth > 0 && page.ocrHeight > 0) {
                showLines(lines, page.ocrWidth, page.ocrHeight);
                return;
            }
            recognize(page, false);
            return;
        }

        if (page.ocrStatus == 2) {
            showNoText();
            return;
        }

        recognize(page, false);
    }

    /** Re-runs recognition quietly for the page that is currently shown. */
    private final Runnable retryRecognition = () -> {
        // Retries are quiet so the busy "preparing" message stays up instead of switching back to
        // "scanning".
        if (!pages.isEmpty()) recognize(pages.get(currentPage), true);
    };

    // endregion

    // region Recognition

    /**
     * Recognizes {@code page} and caches the lines. The bitmap is decoded off the main thread.
     * The result is applied only if {@code generation} still matches the visible page —
     * otherwise the user has moved on.
     *
     * @param quiet skip the busy state and use the quiet recognizer; used when retrying while
     *              the model was unavailable.
     */
    private void recognize(ScanPage page, boolean quiet) {
        // The generation is captured now, so a page switch during decoding or recognition marks
        // this run as stale.
        int gen = generation;
        if (!quiet) {
            showBusy(R.string.recognition_title, R.string.recognition_scanning);
        }

        Context app = getApplicationContext();
        ScanStore.io().execute(() -> {
            File file = ScanStore.get(app).resolve(page.imagePath);
            Bitmap bitmap = ScanImages.decodeUpright(file, 2048);
            main.post(() -> handleRecognized(gen, bitmap, page, quiet));
        });
    }

    // Main thread.
    private void handleRecognized(int gen, Bitmap bitmap, ScanPage page, boolean quiet) {
        // A stale result still owns a decoded bitmap, so it is recycled here rather than leaked;
        // the current generation's bitmap is recycled by the recognizer callback instead.
        if (gen != generation) {
            if (bitmap != null) bitmap.recycle();
            return;
        }
        // A null bitmap means the image could not be decoded, which is shown as an error with a
        // retry option.
        if (bitmap == null) {
            showError();
            return;
        }
        runRecognizer(page, bitmap, quiet, gen);
    }

    private void runRecognizer(ScanPage page, Bitmap bitmap, boolean quiet, int gen) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Context app = getApplicationContext();

        TextRecognitionManager.Callback callback = new TextRecognitionManager.Callback() {
            @Override
            public void onLinesRecognized(List<RecognizedLine> lines) {
                // The recognizer is done with the bitmap once either callback fires, so both paths
                // recycle it first, before any early return on a stale generation.
                bitmap.recycle();
                // Status 2 records that the page has no text, so reopening it shows the empty
                // state without recognizing it again.
                page.ocrStatus = lines.isEmpty() ? 2 : 1;
                page.ocrLines = lines.isEmpty() ? null : ScanPage.linesToJson(lines);
                page.ocrWidth = width;
                page.ocrHeight = height;
                // Indexed before touching the UI, so it happens even if the user has already
                // moved on to another page.
                ScanStore.io().execute(() -> ScanTextIndexer.store(app, page.id, lines, width, height));
                // The OCR result was already written into page above, so the cached lines survive
                // even when the user has switched pages; only the UI update is skipped for a stale
                // generation.
                if (gen != generation) return;
                if (lines.isEmpty()) {
                    showNoText();
                } else {
                    showLines(lines, width, height);
                }
            }

            @Override
            public void onRecognitionFailed(Exception exception) {
                bitmap.recycle();
                if (gen != generation) return;
                // While the text model is unavailable the page stays in the busy state and
                // recognition is retried every MODEL_RETRY_MS (3 s) until it succeeds or fails for
                // another reason; any earlier pending retry is removed first so only one is
                // queued.
                if (TextRecognitionManager.isModelUnavailable(exception)) {
                    showBusy(R.string.recognition_preparing_title,
                            R.string.recognition_preparing_message);
                    main.removeCallbacks(retryRecognition);
                    main.postDelayed(retryRecognition, MODEL_RETRY_MS);
                } else {
                    showError();
                }
            }
        };

        if (quiet) {
            TextRecognitionManager.recognizeQuietly(bitmap, callback);
        } else {
            TextRecognitionManager.recognize(bitmap, callback);
        }
    }

    // endregion

    // region Actions

    private void onSecondaryClick() {
        if (mode == Mode.LINES) {
            copySelection();
        } else if (mode == Mode.NO_TEXT || mode == Mode.ERROR) {
            finish();
        }
    }

    private void onPrimaryClick() {
        if (mode == Mode.LINES) {
            createNote();
        } else if (mode == Mode.ERROR && !pages.isEmpty()) {
            recognize(pages.get(currentPage), false);
        }
    }

    private void copySelection() {
        String text = overlay.getSelectedText();
        // Nothing is copied or logged when no line is selected.
        if (text.isEmpty()) return;
        Tools.logEvent("scanner_text_copy");
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard service may be missing, in which case the copy is silently skipped.
        if (clipboard == null) return;
        clipboard.setPrimaryClip(ClipData.newPlainText(getString(R.string.recognition_title), text));
        // From Android 13 the system shows its own "copied" confirmation; only older releases
        // need a toast.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            Toast.makeText(this, R.string.web_version_copied, Toast.LENGTH_SHORT).show();
        }
    }

    private void createNote() {
        String text = overlay.getSelectedText();
        if (text.isEmpty()) return;
        Tools.logEvent("scanner_text_create_note");
        startActivity(MainActivity.getIntentForNewNote(getApplicationContext(),
                "_main", text));
    }

    // endregion

    // region State

    private void showBusy(int titleRes, int statusRes) {
        mode = Mode.BUSY;
        titleView.setText(titleRes);
        statusView.setText(statusRes);
        spinner.setVisibility(View.VISIBLE);
        selectAllView.setVisibility(View.INVISIBLE);
        hintView.setVisibility(View.GONE);
        imageView.setAlpha(0.5f);
        showButtons(R.string.web_version_copy, R.string.scanner_create_note);
        // Both actions stay disabled while busy; they are re-enabled by selection changes in the
        // lines state or by the error state.
        secondaryButton.setEnabled(false);
        primaryButton.setEnabled(false);
    }

    private void showLines(List<RecognizedLine> lines,
                           int bitmapWidth,
                           int bitmapHeight) {
        mode = Mode.LINES;
        logOutcome(OUTCOME_FOUND, "scanner_text_found");
        titleView.setText(R.string.recognition_title);
        spinner.setVisibility(View.GONE);
        selectAllView.setVisibility(View.VISIBLE);
        // The touch hint is shown only for single-page scans.
        hintView.setVisibility(pages.size() > 1 ? View.GONE : View.VISIBLE);
        imageView.setAlpha(1f);
        showButtons(R.string.web_version_copy, R.string.scanner_create_note);
        // One accessibility summary of the recognized lines for screen readers.
        overlay.setContentDescription(
                getString(R.string.recognition_lines_found, lines.size()));
        overlay.setLines(lines, bitmapWidth, bitmapHeight);
    }

    private void showNoText() {
        mode = Mode.NO_TEXT;
        logOutcome(OUTCOME_NO_TEXT, "scanner_text_no_text");
        titleView.setText(R.string.recognition_empty_title);
        statusView.setText(R.string.recognition_empty_message);
        spinner.setVisibility(View.GONE);
        selectAllView.setVisibility(View.INVISIBLE);
        hintView.setVisibility(View.GONE);
        imageView.setAlpha(1f);
        secondaryButton.setText(R.string.close_description);
        secondaryButton.setEnabled(true);
        // The no-text state has a single close action; showButtons makes the primary button
        // visible again for the other states.
        primaryButton.setVisibility(View.GONE);
    }

    private void showError() {
        mode = Mode.ERROR;
        logOutcome(OUTCOME_FAILED, "scanner_text_failed");
        titleView.setText(R.string.recognition_error_title);
        statusView.setText(R.string.recognition_error_message);
        spinner.setVisibility(View.GONE);
        selectAllView.setVisibility(View.INVISIBLE);
        hintView.setVisibility(View.GONE);
        imageView.setAlpha(1f);
        showButtons(R.string.close_description, R.string.recognition_try_again);
        secondaryButton.setEnabled(true);
        primaryButton.setEnabled(true);
    }

    /**
     * Only sets labels and visibility; each caller decides whether the buttons are enabled.
     */
    private void showButtons(int secondaryLabel, int primaryLabel) {
        secondaryButton.setText(secondaryLabel);
        primaryButton.setText(primaryLabel);
        primaryButton.setVisibility(View.VISIBLE);
    }

    // endregion

    /**
     * Reports each recognition outcome to analytics at most once — otherwise the per-page flow,
     * retries, and OCR re-runs would inflate the events with duplicates.
     */
    private void logOutcome(int outcome, String eventName) {
        if ((loggedOutcomes & outcome) != 0) return;
        loggedOutcomes |= outcome;
        Tools.logEvent(eventName);
    }

    // Pads the root so its content stays clear of the system insets.
    private static void applyWindowInsets(View root) {
        ViewCompat.setOnApplyWindowInsetsListener(root, (v, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
            v.setPadding(bars.left, bars.top, bars.right, bars.bottom);
            return insets;
        });
        ViewCompat.requestApplyInsets(root);
    }
}

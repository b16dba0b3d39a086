/*
 * Shows the user's saved scans as a grid or list and lets them add new ones, either with the ML
 * Kit document scanner or by importing images from the gallery. Store reads and saves run on
 * ScanStore.io(), and their results are posted back to the main thread through the main handler.
 * Each posted handler rechecks that the view still exists. The saving and scannerStarting flags
 * block a second scan or import while one is in progress. A successful save reloads the list and
 * opens the new scan in ScanActivity. The search panel works with a back-press callback and the
 * host activity's search mode, and ScanSync change callbacks trigger a reload.
 */
package com.valrarix.notepad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valrarix.notepad.scanner.Scan;
import com.valrarix.notepad.scanner.ScanActivity;
import com.valrarix.notepad.scanner.ScanCardDecoration;
import com.valrarix.notepad.scanner.ScanListAdapter;
import com.valrarix.notepad.scanner.ScanSearchPanel;
import com.valrarix.notepad.scanner.ScanStore;
import com.valrarix.notepad.scanner.ScanTextIndexer;
import com.valrarix.notepad.scanner.ScannerDialogs;
import com.valrarix.notepad.scanner.sync.ScanSync;
import com.valrarix.notepad.utils.Tools;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import androidx.preference.PreferenceManager;
import com.google.mlkit.vision.documentscanner.GmsDocumentScannerOptions;
import com.google.mlkit.vision.documentscanner.GmsDocumentScanning;
import com.google.mlkit.vision.documentscanner.GmsDocumentScanningResult;

public class FragmentScanner extends Fragment implements ScanSync.Listener {

    /**
     * Page limit passed to the document scanner options.
     */
    private static final int MAX_PAGES = 10;
    private static final String PREF_LIST_VIEW = "scanner_list_view";
    private static final String PREF_TAB_OPENED = "scanner_tab_opened";
    private static final String STATE_SEARCH_OPEN = "scanner_search_open";
    /**
     * Static, so it keeps its value when the fragment is recreated in the same process but resets
     * after process death; onCreate uses it to tell a configuration change apart from a fresh
     * start.
     */
    private static boolean createdInProcess;

    /**
     * Used to post results from the background executor back onto the UI thread.
     */
    private final Handler main = new Handler(Looper.getMainLooper());

    private ActivityResultLauncher<IntentSenderRequest> scannerLauncher;
    private ActivityResultLauncher<PickVisualMediaRequest> galleryLauncher;
    private ScanListAdapter adapter;
    private ScanSearchPanel searchPanel;
    private GridLayoutManager layoutManager;
    private View emptyView;
    private View contentView;
    private View progressView;
    private RecyclerView listView;
    private TextView countView;
    private ImageButton viewToggle;
    private OnBackPressedCallback searchBackCallback;
    /**
     * Scan asked for through requestScan while the tab was not visible; runRequestedScan consumes
     * it on the next resume or unhide.
     */
    private boolean scanRequested;
    /**
     * True from save() until onSaved; while set, startScanner and importFromGallery do nothing.
     */
    private boolean saving;
    /**
     * True while the scan intent sender is being fetched, so repeated taps do not launch the
     * scanner twice.
     */
    private boolean scannerStarting;
    /**
     * When set, the next onTabShown logs a tab-open event and then clears it.
     */
    private boolean openPending;
    /**
     * Search was open when state was saved; the next onTabShown reopens it without animation.
     */
    private boolean restoreSearch;
    private boolean listMode;
    /**
     * Only the first showScans after the view is created may animate the reveal.
     */
    private boolean firstLoadShown;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A tab open is logged on a fresh create or after process death (static still false), but
        // not after a rotation within the same process.
        openPending = savedInstanceState == null || !createdInProcess;
        createdInProcess = true;
        // Launchers are registered in onCreate because registerForActivityResult must be called
        // before the fragment is started.
        scannerLauncher = registerForActivityResult(
                new ActivityResultContracts.StartIntentSenderForResult(),
                result -> handleScannerResult(result)
        );
        galleryLauncher = registerForActivityResult(
                new ActivityResultContracts.PickMultipleVisualMedia(10),
                uris -> handleGalleryImport(uris)
        );
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_scanner, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        emptyView = view.findViewById(R.id.scanner_empty);
        progressView = view.findViewById(R.id.scanner_progress);
        listView = view.findViewById(R.id.scanner_list);
        contentView = listView;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(requireContext());
        listMode = prefs.getBoolean(PREF_LIST_VIEW, false);
        GridLayoutManager grid = new GridLayoutManager(requireContext(), listMode ? 1 : 2);
        // Position 0 is the header, so it spans the whole row; getSpanCount is read on every call,
        // so it follows the span changes made in applyViewMode.
        grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The header spans the full row
                return position < 1 ? grid.getSpanCount() : 1;
            }
        });
        layoutManager = grid;
        listView.setLayoutManager(layoutManager);

        // Inflated against listView only for layout params and not attached; the adapter places it
        // at position 0.
        View header = getLayoutInflater().inflate(R.layout.scanner_tab_header, listView, false);
        countView = header.findViewById(R.id.scanner_count);
        viewToggle = header.findViewById(R.id.scanner_view_toggle);
        adapter = new ScanListAdapter(
                header,
                scan -> openScan(scan)
        );
        adapter.setListMode(listMode);
        listView.addItemDecoration(new ScanCardDecoration(requireContext()));
        listView.setAdapter(adapter);
        // With no item animator, setScans updates appear at once, without RecyclerView's default
        // change animations.
        listView.setItemAnimator(null);
        // Must run after layoutManager, adapter, listView and viewToggle are all assigned, since
        // it uses each of them.
        applyViewMode();

        header.findViewById(R.id.scanner_scan_now).setOnClickListener(
                v -> scanNowClicked(v)
        );
        view.findViewById(R.id.scanner_empty_scan_now).setOnClickListener(
                v -> scanButtonClicked(v)
        );
        header.findViewById(R.id.scanner_import).setOnClickListener(
                v -> importClicked(v)
        );
        view.findViewById(R.id.scanner_empty_import).setOnClickListener(
                v -> galleryClicked(v)
        );
        viewToggle.setOnClickListener(v -> viewToggleClicked(v));
        View searchButton = header.findViewById(R.id.scanner_search);
        searchButton.setClickable(true);
        searchButton.setFocusable(true);
        searchButton.setOnClickListener(v -> searchClicked(v));
        searchPanel = new ScanSearchPanel(view.findViewById(R.id.scanner_search_panel),
                new ScanSearchPanel.Host() {
                    @Override
                    public void onSearchResultClick(Scan scan, int pageIndex) {
                        Tools.logEvent("scanner_search_open_scan");
                        startActivity(ScanActivity.newIntent(requireContext(), scan.id, false, pageIndex));
                    }

                    @Override
                    public void onSearchBack() {
                        closeSearch(true);
                    }
                });
        // Starts disabled; showSearch enables it, so back presses reach other handlers unless
        // search is open.
        searchBackCallback = new OnBackPressedCallback(false) {
            @Override
            public void handleOnBackPressed() {
                closeSearch(true);
            }
        };
        // Bound to the view lifecycle, so the dispatcher drops it when the view is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(),
                searchBackCallback);
        // Only recorded here; onTabShown acts on it once the tab is actually visible.
        restoreSearch = savedInstanceState != null
                && savedInstanceState.getBoolean(STATE_SEARCH_OPEN);
        firstLoadShown = false;
        loadScans();
        // Registered after the views exist; onDestroyView removes it before the fields are nulled.
        ScanSync.addListener(this);
    }

    @Override
    public void onDestroyView() {
        ScanSync.removeListener(this);
        if (contentView != null) {
            contentView.animate().cancel();
        }
        if (emptyView != null) {
            emptyView.animate().cancel();
        }
        if (searchPanel != null) {
            // The panel is going away, so the activity's search mode is turned off first to keep
            // its chrome from staying in search mode.
            if (searchPanel.isOpen()) {
                setSearchChrome(false);
            }
            searchPanel.release();
            searchPanel = null;
        }
        // After these are nulled, any scan load still posted to the main thread returns early in
        // showScans.
        searchBackCallback = null;
        contentView = null;
        emptyView = null;
        progressView = null;
        countView = null;
        viewToggle = null;
        listView = null;
        layoutManager = null;
        adapter = null;
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A hidden tab drops search without animation; when shown again it counts as a new open,
        // and if the fragment is not resumed, onResume does the work later.
        if (hidden) {
            closeSearch(false);
        } else {
            openPending = true;
            if (isResumed()) {
                onTabShown();
                runRequestedScan();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tab-shown work runs from both onResume and onHiddenChanged(false), but only while the
        // fragment is visible.
        if (!isHidden()) {
            onTabShown();
            runRequestedScan();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(STATE_SEARCH_OPEN, searchPanel != null && searchPanel.isOpen());
    }

    @Override
    public void onScanSyncChanged() {
        // Sync callbacks can arrive after the view is destroyed or the fragment is detached.
        if (contentView == null || !isAdded()) {
            return;
        }
        loadScans();
    }

    /**
     * Starts the scanner at once if the tab is resumed and visible; otherwise the request is kept
     * until runRequestedScan.
     */
    public void requestScan() {
        if (isResumed() && !isHidden()) {
            startScanner();
            return;
        }
        scanRequested = true;
    }

    public void onTabReselected() {
        // Reselecting the tab only closes an open search; otherwise it does nothing.
        if (searchPanel != null && searchPanel.isOpen()) {
            closeSearch(true);
        }
    }

    private void onTabShown() {
        if (openPending) {
            openPending = false;
            logTabOpen();
        }
        if (getActivity() instanceof AppCompatActivity) {
            ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(R.string.title_scanner);
            }
        }
        // Each time the tab is shown it reloads the list and starts pending text indexing and a
        // sync check.
        loadScans();
        ScanTextIndexer.indexPending(requireContext());
        ScanSync.onScannerShown(requireContext());
        if (searchPanel != null) {
            if (restoreSearch) {
                restoreSearch = false;
                showSearch(false);
            } else {
                searchPanel.refresh();
            }
        }
    }

    private void logTabOpen() {
        // The application context is captured so the background task holds no reference to the
        // activity.
        Context appContext = requireContext().getApplicationContext();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
        if (prefs.getBoolean(PREF_TAB_OPENED, false)) {
            Tools.logEvent("scanner_tab_open_repeat");
            return;
        }
        // The flag is written before the background check, so every later open logs a repeat,
        // whatever the check finds.
        prefs.edit().putBoolean(PREF_TAB_OPENED, true).apply();
        ScanStore.io().execute(() -> logTabOpenEvent(appContext));
    }

    private static void logTabOpenEvent(Context context) {
        boolean empty;
        try {
            empty = ScanStore.get(context).getScans().isEmpty();
        } catch (RuntimeException e) {
            Tools.logException(e);
            empty = true;
        }
        Tools.logEvent(empty ? "scanner_tab_open_first" : "scanner_tab_open_repeat");
    }

    private void loadScans() {
        Context appContext = requireContext().getApplicationContext();
        // The query runs off the main thread; queryScans posts the list back through main.
        ScanStore.io().execute(() -> queryScans(appContext));
    }

    private void queryScans(Context appContext) {
        List<Scan> scans = ScanStore.get(appContext).getScans();
        main.post(() -> showLoadedScans(scans));
    }

    private void showLoadedScans(List<Scan> scans) {
        showScans(scans);
    }

    private void showScans(List<Scan> scans) {
        if (contentView == null || adapter == null) {
            return;
        }
        // Shows either the empty view or the list depending on whether the list is empty, and
        // updates the count header.
        adapter.setScans(scans);
        countView.setText(getResources().getQuantityString(R.plurals.scanner_scans_count,
                scans.size(), scans.size()));
        boolean showEmpty = scans.isEmpty();
        View target = showEmpty ? emptyView : contentView;   // view to reveal
        View other  = showEmpty ? contentView : emptyView;   // view to hide
        // Only a view that was hidden before this call can fade in; an update to a view already
        // showing switches without animation.
        boolean wasHidden = target.getVisibility() != View.VISIBLE;
        other.setVisibility(View.GONE);
        target.setVisibility(View.VISIBLE);
        if (wasHidden && !firstLoadShown) {
            target.setAlpha(0f);
            // Starts 12dp below its final spot in pixels (at density 2.0 that is 24px), then fades
            // in and rises over 220 ms.
            target.setTranslationY(12f * getResources().getDisplayMetrics().density);
            target.animate().alpha(1f).translationY(0f).setDuration(220L).start();
        }
        // Set even when nothing animated, so only the first load after view creation can ever
        // animate.
        firstLoadShown = true;
    }

    private void scanNowClicked(View v) {
        startScanner();
    }

    private void scanButtonClicked(View v) {
        startScanner();
    }

    private void importClicked(View v) {
        importFromGallery();
    }

    private void galleryClicked(View v) {
        importFromGallery();
    }

    private void viewToggleClicked(View v) {
        // The new mode is saved to preferences, so onViewCreated restores it next time.
        listMode = !listMode;
        PreferenceManager.getDefaultSharedPreferences(requireContext()).edit()
                .putBoolean(PREF_LIST_VIEW, listMode).apply();
        Tools.logEvent(listMode ? "scanner_tab_view_list" : "scanner_tab_view_grid");
        applyViewMode();
    }

    private void searchClicked(View v) {
        openSearch();
    }

    private void applyViewMode() {
        // List mode uses one column and grid mode two; decorations are invalidated so item offsets
        // are recomputed for the new span count.
        layoutManager.setSpanCount(listMode ? 1 : 2);
        adapter.setListMode(listMode);
        listView.invalidateItemDecorations();
        // The icon and description show the mode a tap switches to: grid while in list mode, list
        // while in grid mode.
        viewToggle.setImageResource(listMode ? R.drawable.ic_scanner_view_grid
                : R.drawable.ic_scanner_view_list);
        viewToggle.setContentDescription(getString(listMode ? R.string.scanner_view_grid
                : R.string.scanner_view_list));
    }

    private void openSearch() {
        // Logs and opens only when the panel exists and is closed, so a repeated tap does nothing.
        if (searchPanel != null && !searchPanel.isOpen()) {
            Tools.logEvent("scanner_search_open");
            showSearch(true);
        }
    }

    private void closeSearch(boolean animate) {
        // Cleared even when the panel is not open, so a hide before onTabShown stops a pending
        // restore.
        restoreSearch = false;
        if (searchPanel != null && searchPanel.isOpen()) {
            searchPanel.close(animate);
            searchBackCallback.setEnabled(false);
            setSearchChrome(false);
        }
    }

    private void showSearch(boolean animate) {
        // Callers make sure searchPanel is non-null; the activity's search mode and the back
        // callback are turned on together with the panel.
        setSearchChrome(true);
        searchBackCallback.setEnabled(true);
        searchPanel.open(animate);
    }

    private void setSearchChrome(boolean open) {
        // Only a MainActivity host gets its search mode toggled; with any other host this does
        // nothing.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setScannerSearchMode(open);
        }
    }

    private void startScanner() {
        // Ignored while a launch is pending or a save is running.
        if (scannerStarting || saving) {
            return;
        }
        Tools.logEvent("scanner_tab_scan_click");
        scannerStarting = true;
        try {
            GmsDocumentScannerOptions.Builder builder = new GmsDocumentScannerOptions.Builder();
            builder.setPageLimit(MAX_PAGES);
            // Ask for both result formats
            builder.setResultFormats(GmsDocumentScannerOptions.RESULT_FORMAT_JPEG,
                    GmsDocumentScannerOptions.RESULT_FORMAT_PDF);
            GmsDocumentScannerOptions options = builder.build();
            // Fetching the intent sender is asynchronous; the success and failure listeners each
            // clear scannerStarting.
            GmsDocumentScanning.getClient(options).getStartScanIntent(requireActivity())
                    .addOnSuccessListener(intentSender -> onScannerIntentSender(intentSender))
                    .addOnFailureListener(e -> onScannerError(e));
        } catch (Exception e) {
            // A synchronous failure while building the request must clear the flag too, or later
            // taps would be ignored.
            scannerStarting = false;
            Tools.logException(e);
            showScannerFailed();
        }
    }

    private void onScannerIntentSender(IntentSender intentSender) {
        // Cleared before the isAdded check, so the flag is reset even if the fragment was detached
        // in the meantime.
        scannerStarting = false;
        if (!isAdded()) {
            return;
        }
        try {
            scannerLauncher.launch(new IntentSenderRequest.Builder(intentSender).build());
        } catch (RuntimeException e) {
            Tools.logException(e);
            showScannerFailed();
        }
    }

    private void onScannerError(Exception e) {
        scannerStarting = false;
        Tools.logException(e);
        showScannerFailed();
    }

    private void handleScannerResult(ActivityResult result) {
        // Page image URIs are collected in the scanner's order; the PDF URI stays null unless one
        // is returned.
        ArrayList<Uri> uris = new ArrayList<>();
        Uri pdfUri = null;
        if (result.getResultCode() == Activity.RESULT_OK) {
            Intent data = result.getData();
            GmsDocumentScanningResult scanningResult = data != null
                    ? GmsDocumentScanningResult.fromActivityResultIntent(data)
                    : null;
            if (scanningResult != null && scanningResult.getPages() != null) {
                for (GmsDocumentScanningResult.Page page : scanningResult.getPages()) {
                    if (page.getImageUri() != null) {
                        uris.add(page.getImageUri());
                    }
                }
                if (scanningResult.getPdf() != null) {
                    pdfUri = scanningResult.getPdf().getUri();
                }
            }
        }
        // A non-OK result, missing data or no page images are all treated as a cancel; for
        // example, three pages with a PDF give three URIs and a non-null pdfUri to save.
        if (uris.isEmpty()) {
            Tools.logEvent("scanner_tab_scan_cancel");
            return;
        }
        Tools.logEvent("scanner_tab_scan_done");
        // Copied into an effectively final local so the lambda can capture it.
        Uri finalPdfUri = pdfUri;
        save((store) -> saveScannerResult(uris, finalPdfUri, store));
    }

    private void importFromGallery() {
        // No import while a save is running; scannerStarting is not checked here.
        if (saving) {
            return;
        }
        Tools.logEvent("scanner_tab_import_click");
        try {
            galleryLauncher.launch(new PickVisualMediaRequest.Builder()
                    .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
                    .build());
        } catch (RuntimeException e) {
            Tools.logException(e);
            // A launch failure reuses the save-failed message.
            Toast.makeText(requireContext(), R.string.scanner_save_failed, Toast.LENGTH_SHORT)
                    .show();
        }
    }

    private void handleGalleryImport(List<Uri> uris) {
        // A null or empty list means the picker was dismissed.
        if (uris == null || uris.isEmpty()) {
            Tools.logEvent("scanner_tab_import_cancel");
            return;
        }
        Tools.logEvent("scanner_tab_import_done");
        // Copied so the background job works on its own list.
        ArrayList<Uri> copy = new ArrayList<>(uris);
        save((store) -> store.saveFromGallery(copy));
    }

    /**
     * Runs a store operation that produces a Scan on ScanStore.io() and handles its result on the
     * main thread in onSaved.
     */
    private void save(SaveJob job) {
        Context appContext = requireContext().getApplicationContext();
        // Set on the main thread before the job is queued, so the guards in startScanner and
        // importFromGallery take effect at once.
        setSaving(true);
        ScanStore.io().execute(() -> performSave(job, appContext));
    }

    private void performSave(SaveJob job, Context appContext) {
        Scan scan;
        try {
            scan = job.run(ScanStore.get(appContext));
        } catch (Exception e) {
            Tools.logException(e);
            scan = null;
        }
        Scan finalScan = scan;
        main.post(() -> notifySaved(appContext, finalScan));
    }

    private void notifySaved(Context appContext, Scan scan) {
        onSaved(appContext, scan);
    }

    /**
     * Always clears saving first, so a failed save does not block later scans or imports.
     */
    private void onSaved(Context appContext, Scan scan) {
        setSaving(false);
        if (scan == null) {
            Tools.logEvent("scanner_tab_save_failed");
            // Uses the application context, so the toast still shows if the fragment has been
            // detached.
            Toast.makeText(appContext, R.string.scanner_save_failed, Toast.LENGTH_LONG).show();
            return;
        }
        ScanTextIndexer.indexPending(appContext);
        ScanSync.onLocalChange(appContext);
        // Indexing and sync notice run whether or not the fragment is attached; reloading and
        // opening the new scan need it attached.
        if (isAdded()) {
            loadScans();
            startActivity(ScanActivity.newIntent(requireContext(), scan.id, true));
        }
    }

    private void setSaving(boolean value) {
        saving = value;
        // The flag is updated even after the view is gone; only the spinner is skipped.
        if (progressView != null) {
            progressView.setVisibility(value ? View.VISIBLE : View.GONE);
        }
    }

    private void runRequestedScan() {
        if (scanRequested) {
            // Cleared before starting, so one request leads to at most one launch.
            scanRequested = false;
            startScanner();
        }
    }

    private void showScannerFailed() {
        Activity activity = getActivity();
        // No dialog unless the fragment is attached and its activity is still running; the retry
        // action calls startScanner again.
        if (!isAdded() || activity == null || activity.isFinishing()) {
            return;
        }
        Tools.logEvent("scanner_tab_scanner_failed");
        ScannerDialogs.showConfirm(activity,
                getString(R.string.scanner_fail_title),
                getString(R.string.scanner_fail_message),
                getString(R.string.cancel),
                getString(R.string.recognition_try_again),
                false,
                () -> startScanner());
    }

    private void openScan(Scan scan) {
        Tools.logEvent("scanner_tab_open_scan");
        // Opened with false and no page index, unlike a search result, which passes the matching
        // page.
        startActivity(ScanActivity.newIntent(requireContext(), scan.id, false));
    }

    private static Scan saveScannerResult(List<Uri> uris, Uri pdfUri, ScanStore store)
            throws Exception {
        return store.saveFromScanner(uris, pdfUri);
    }

    /**
     * Work run on the IO executor against the store; it returns the saved Scan or throws, and a
     * throw is reported as a failed save.
     */
    public interface SaveJob {
        Scan run(ScanStore store) throws Exception;
    }
}

/*
 * Runs a search panel over scans: typing is debounced on the main thread, each search runs on one
 * shared background worker against an index that is rebuilt when the store's change count moves,
 * and results are posted back to the main thread. Each search takes a new ticket, and a worker
 * result is shown only if its ticket is still the latest and the panel is open. Opening and
 * closing fade the panel, reset the field and drop the index. Result taps and the back button go
 * to the Host, and two analytics events fire at most once per open.
 */
package com.valrarix.notepad.scanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valrarix.notepad.R;
import com.valrarix.notepad.utils.Tools;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;



public final class ScanSearchPanel {

    // One worker for everything, so searches and index rebuilds never overlap.
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();

    // Typing pause before the in-progress query is searched.
    private static final long TYPING_PAUSE_MS = 220;
    // Panel fade duration (ms) for open/close.
    private static final long FADE_IN_MS = 160;
    private static final long FADE_OUT_MS = 120;

    /**
     * The owner's callbacks; onSearchResultClick never gets a negative page, because openResult
     * clamps NO_PAGE (-1) to 0.
     */
    public interface Host {
        void onSearchResultClick(Scan scan, int pageIndex);
        void onSearchBack();
    }

    private final View panel;
    private final EditText field;
    private final View emptyView;
    private final View clearButton;
    private final RecyclerView list;
    private final ScanSearchAdapter adapter;
    private final Host host;
    private final Context app;
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * One fixed Runnable instance, so removeCallbacks can find and cancel the pending debounced
     * post; a fresh lambda per call would never match.
     */
    private final Runnable searchNow = this::search;

    /** Search index, rebuilt when the store's change count differs. */
    private ScanSearch.Index index;
    /**
     * Gates the text watcher, search, delivery of worker results and the delayed keyboard show.
     */
    private boolean open;
    /** Bumped on every search, close and release; stale worker results are dropped. */
    private int ticket;
    /**
     * Last query put on screen; a change scrolls to the top, and null after close makes the next
     * shown query count as new.
     */
    private String shownQuery;
    /**
     * This flag and the next one limit each analytics event to one send per open.
     */
    private boolean queryLogged;
    private boolean noResultsLogged;

    public ScanSearchPanel(@NonNull View panelView, @NonNull Host host) {
        this.panel = panelView;
        this.host = host;
        Context context = panelView.getContext();
        app = context.getApplicationContext();
        field = panelView.findViewById(R.id.scanner_search_input);
        clearButton = panelView.findViewById(R.id.scanner_search_clear);
        list = panelView.findViewById(R.id.scanner_search_results);
        emptyView = panelView.findViewById(R.id.scanner_search_empty);

        adapter = new ScanSearchAdapter(this::openResult);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setItemAnimator(null);
        list.setAdapter(adapter);

        // Hide the keyboard as soon as the list is scrolled.
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Only a user drag hides the keyboard, not programmatic scrolls or settling.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) hideKeyboard();
            }
        });

        panelView.findViewById(R.id.scanner_search_back).setOnClickListener(v -> host.onSearchBack());
        clearButton.setOnClickListener(v -> {
            // The watcher sees a blank query and searches at once, which clears the list without
            // waiting for the typing pause.
            field.setText("");
            showKeyboard();
        });

        field.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override public void afterTextChanged(Editable s) {
                updateClearButton();
                // close() clears open before it empties the field, so that text change schedules
                // no search.
                if (!open) return;
                // (Re)start the pause debounce; an empty query clears at once.
                scheduleSearch(ScanSearch.isBlank(s.toString()) ? 0 : TYPING_PAUSE_MS);
            }
        });
        // The search key skips the typing pause: scheduleSearch(0) cancels the pending post and
        // searches now.
        field.setOnEditorActionListener((TextView view, int actionId, KeyEvent event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                hideKeyboard();
                scheduleSearch(0);
                return true;
            }
            return false;
        });

        updateClearButton();
    }

    // -------------------------------------------------------------------------------------
    // Keyboard
    // -------------------------------------------------------------------------------------

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(field.getWindowToken(), 0);
    }

    private void showKeyboard() {
        field.requestFocus();
        // Deferred so focus has settled; the deferred call rechecks open and focus, since the
        // panel may close first.
        field.post(this::showKeyboardNow);
    }

    private void showKeyboardNow() {
        InputMethodManager imm = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && open && field.isFocused()) imm.showSoftInput(field, InputMethodManager.SHOW_IMPLICIT);
    }

    // -------------------------------------------------------------------------------------
    // Panel lifecycle
    // -------------------------------------------------------------------------------------

    public boolean isOpen() { return open; }

    public void open(boolean animated) {
        if (open) return;
        open = true;
        // A non-animated open marks both events as already sent, so that session logs neither.
        queryLogged = !animated;
        noResultsLogged = !animated;
        // Stops a running fade-out, whose end action would otherwise hide the panel just made
        // visible.
        panel.animate().cancel();
        panel.setVisibility(View.VISIBLE);
        if (animated) {
            panel.setAlpha(0f);
            // withEndAction(null) keeps this fade from running any end action such as hidePanel.
            panel.animate().alpha(1f).setDuration(FADE_IN_MS)
                    .withEndAction(null).start();
        } else {
            panel.setAlpha(1f);
        }
        updateClearButton();
        if (animated) showKeyboard();
        // Fills the list from whatever text the field holds now; an empty field just shows the
        // empty state.
        scheduleSearch(0);
    }

    public void close(boolean animated) {
        if (!open) return;
        open = false;
        // Invalidate anything the worker is still doing.
        ticket++;
        // The next open's first result then counts as a new query and scrolls to the top.
        shownQuery = null;
        main.removeCallbacks(searchNow);
        hideKeyboard();
        field.clearFocus();
        field.setText("");
        panel.animate().cancel();
        if (animated) {
            panel.animate().alpha(0f)
                    .setDuration(FADE_OUT_MS).withEndAction(this::hidePanel).start();
        } else {
            hidePanel();
        }
        // Queued on the worker behind any running search, so the index is dropped on the thread
        // that owns it; the next search rebuilds it.
        WORKER.execute(this::discardIndex);
    }

    /** Re-runs the current query. */
    public void refresh() {
        if (open) scheduleSearch(0);
    }

    /** Detaches from UI callbacks; the executor survives. */
    public void release() {
        // Unlike close, this leaves visibility, text and the cached index as they are, and it
        // cancels every main-thread post, including results not yet delivered.
        open = false;
        ticket++;
        main.removeCallbacksAndMessages(null);
        panel.animate().cancel();
    }

    // -------------------------------------------------------------------------------------
    // Search
    // -------------------------------------------------------------------------------------

    private void scheduleSearch(long delayMs) {
        // Only the latest request survives: typing "ab" at 0 ms and "abc" at 100 ms gives one
        // search at 320 ms.
        main.removeCallbacks(searchNow);
        if (delayMs <= 0) search();
        else main.postDelayed(searchNow, delayMs);
    }

    private void search() {
        if (!open) return;
        String query = field.getText().toString();
        // Taken on the main thread; even a blank query bumps it, so an older result still in
        // flight is discarded.
        final int myTicket = ++ticket;
        if (ScanSearch.isBlank(query)) {
            show(query, Collections.emptyList());
            return;
        }
        // The same worker owns the index, so a running rebuild delays this.
        WORKER.execute(() -> {
            List<ScanSearchResult> results;
            try {
                ScanStore store = ScanStore.get(app);
                ScanSearch.Index current = index;
                // Rebuilds if there is no index yet or the store changed since it was built; the
                // build time counts toward this search.
                if (current == null || current.changeCount != store.getChangeCount()) {
                    current = ScanSearch.buildIndex(store);
                    index = current;
                }
                results = ScanSearch.search(current, query);
            } catch (RuntimeException e) {
                Tools.logException(e);
                results = Collections.emptyList();
            }
            final List<ScanSearchResult> found = results;
            main.post(() -> {
                // Dropped if the panel closed or another search, close or release bumped the
                // ticket after this one started.
                if (open && myTicket == ticket) show(query, found);
            });
        });
    }

    // -------------------------------------------------------------------------------------
    // Display
    // -------------------------------------------------------------------------------------

    private void show(@NonNull String query, @NonNull List<ScanSearchResult> results) {
        // Compared before shownQuery is overwritten.
        boolean queryChanged = !query.equals(shownQuery);
        shownQuery = query;
        adapter.setResults(results);
        list.setVisibility(results.isEmpty() ? View.GONE : View.VISIBLE);
        // The empty view appears only for a real query with no hits; a blank query hides both the
        // list and the empty view.
        emptyView.setVisibility(results.isEmpty() && !ScanSearch.isBlank(query)
                ? View.VISIBLE : View.GONE);
        // A new query scrolls back to the top.
        if (queryChanged && !results.isEmpty()) list.scrollToPosition(0);

        if (!ScanSearch.isBlank(query)) {
            if (!queryLogged) {
                queryLogged = true;
                Tools.logEvent("scanner_search_query");
            }
            if (results.isEmpty() && !noResultsLogged) {
                noResultsLogged = true;
                Tools.logEvent("scanner_search_no_results");
            }
        }
    }

    private void openResult(@NonNull ScanSearchResult result) {
        hideKeyboard();
        // A title-only hit carries NO_PAGE (-1), which becomes page 0 here.
        host.onSearchResultClick(result.scan, Math.max(0, result.pageIndex));
    }

    private void hidePanel() {
        panel.setVisibility(View.GONE);
        panel.setAlpha(1f);
        // Resets the list and shownQuery to "" after the fade, so a reopened panel starts empty.
        show("", Collections.emptyList());
    }

    private void updateClearButton() {
        // INVISIBLE rather than GONE, so the field keeps its width when the button toggles.
        clearButton.setVisibility(field.length() > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * The index is read and written only on WORKER, in search's task and here, so it needs no
     * locking.
     */
    private void discardIndex() { index = null; }
}

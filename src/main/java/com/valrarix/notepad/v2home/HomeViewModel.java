package com.valrarix.notepad.v2home;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.valrarix.notepad.utils.Tools;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * State + mutations for Home. Owns the sort, the filter, and the loaded rows; loads and checklist
 * writes run on one I/O worker and the UI only ever observes {@link State}.
 *
 * <p>Colours, trash moves and checklist ticks are applied OPTIMISTICALLY: the row update is
 * published immediately while the storage write runs elsewhere.
 */
public final class HomeViewModel extends ViewModel {

    public static final class State {

        public final List<HomeNoteRow> rows;
        public final HomeSort sort;
        public final HomeFilter filter;
        public final HomeChipCounts counts;
        public final boolean loaded;
        /** id → {@link HomeRepository.Brief}, kept separately from the visible rows. */
        public final Map<String, HomeRepository.Brief> all;

        public State(List<HomeNoteRow> rows, HomeSort sort, HomeFilter filter,
              HomeChipCounts counts, boolean loaded, Map<String, HomeRepository.Brief> all) {
            this.rows = rows;
            this.sort = sort;
            this.filter = filter;
            this.counts = counts;
            this.loaded = loaded;
            this.all = all;
        }
    }

    private final MutableLiveData<State> state = new MutableLiveData<>();
    private final HomeRepository repository;
    private final Context appContext;
    private final Handler main = new Handler(Looper.getMainLooper());

    /** The last-published load, kept to re-derive the visible rows after a local mutation. */
    private List<HomeNoteRow> loadedRows = Collections.emptyList();
    private HomeFilter loadedFilter = HomeFilter.NONE;
    private HomeChipCounts loadedCounts = HomeChipCounts.EMPTY;
    private Map<String, HomeRepository.Brief> loadedAll = Collections.emptyMap();

    private HomeSort sort;
    private HomeFilter filter = HomeFilter.NONE;
    /** Toggled-but-not-yet-confirmed checklist ticks, per note, overlaid on {@link #loadedRows}. */
    private final java.util.Map<String, java.util.Map<Integer, Boolean>> pendingTicks =
            new java.util.HashMap<>();
    /** The item text per pending tick, keyed {@code noteId#index}. */
    private final java.util.Map<String, String> pendingTickText = new java.util.HashMap<>();
    /**
     * One scheduled-but-not-yet-fired write per note, so a toggle arriving inside the window
     * RESTARTS it — one storage write per pause in tapping, however many taps.
     */
    private final java.util.Map<String, Runnable> pendingTickWrites = new java.util.HashMap<>();
    /** Quiet window before a burst of ticks is written. */
    private static final long TICK_WRITE_DELAY_MS = 600L;

    /**
     * Write-backs already sent to storage, keyed {@code noteId#index} → the uptime they were
     * confirmed written at. A tick stays in {@link #pendingTicks} until a load confirms it or
     * {@link #SENT_TICK_TTL_MS} has passed.
     */
    private final Map<String, Long> sentTicks = new HashMap<>();
    /** How long a sent tick may wait for a load that confirms it. */
    private static final long SENT_TICK_TTL_MS = 5000L;
    /**
     * Static and single-threaded: all loads and writes from every instance run in submission order
     * on one thread.
     */
    private static final ExecutorService IO =
            Executors.newSingleThreadExecutor(
                    r -> {
                        final Thread t =
                                new Thread(r, "v2-home-io");
                        t.setPriority(Thread.NORM_PRIORITY - 1);
                        return t;
                    });
    private boolean loaded;
    private boolean loading;
    private boolean reloadAgain;

    public static final class Factory implements ViewModelProvider.Factory {

        private final Context context;

        public Factory(Context context) {
            this.context = context.getApplicationContext();
        }

        @Override
        public <T extends ViewModel> T create(Class<T> modelClass) {
            if (modelClass.isAssignableFrom(HomeViewModel.class)) {
                // Always builds a LocalHomeRepository over the application context.
                return (T) new HomeViewModel(context, new LocalHomeRepository(context));
            }
            throw new IllegalArgumentException("Unknown ViewModel " + modelClass);
        }
    }

    /** Observable Home state — never null after construction. */
    public LiveData<State> getState() {
        return state;
    }

    /** The active filter. */
    public HomeFilter getFilter() {
        return filter;
    }

    /** The sort the next {@link #refresh} will load with. */
    public HomeSort getSort() {
        return sort;
    }

    /** Receives the tip data on the main thread. */
    public interface TipInfoCallback {
        void onTipInfo(HomeRepository.TipInfo info);
    }

    /**
     * Reads the tip data on the I/O worker; a storage error reports an empty {@link
     * HomeRepository.TipInfo}.
     */
    public void loadTipInfo(TipInfoCallback callback) {
        // Shares the single I/O worker, so this read is ordered after any queued loads and tick
        // writes.
        IO.execute(() -> {
            HomeRepository.TipInfo info;
            try {
                info = repository.loadTipInfo();
            } catch (RuntimeException e) {
                info = new HomeRepository.TipInfo(null, false);
            }
            final HomeRepository.TipInfo result = info;
            // Delivered through main.post, so the callback always runs on the main thread.
            main.post(() -> callback.onTipInfo(result));
        });
    }

    /** Re-query with the current sort + filter on the I/O worker, then publish. */
    public void refresh() {
        // While a load runs, further requests collapse into one reload that onLoaded starts with
        // the sort and filter live at that time.
        if (loading) {
            // The newest request must win; sequential load → publish → load again is both simple
            // and ordered.
            reloadAgain = true;
            return;
        }
        loading = true;
        // Snapshot taken on the main thread. onLoaded compares it against the live values to
        // detect a stale load.
        final HomeSort sort = this.sort;
        final HomeFilter filter = this.filter;
        IO.execute(() -> loadHomeNow(sort, filter));
    }

    /**
     * Switches the sort, saves it and refreshes. A no-op when the sort did not change.
     */
    public void setSort(HomeSort sort) {
        // Compared by value through HomeSort.equals, so an equal sort skips saving, logging and
        // reloading.
        if (sort.equals(this.sort)) return;
        this.sort = sort;
        HomeSort.save(appContext, sort);
        logSort(sort);
        // Re-derive locally so the published state carries the new sort before the reload lands.
        publish();
        refresh();
    }

    /**
     * Toggles a checklist item OPTIMISTICALLY: the overlay flips the row at once, and the write
     * is delayed by {@link #TICK_WRITE_DELAY_MS}; a toggle inside that window restarts it, so a
     * burst of taps costs one storage write. A toggle that returns an unsent tick to its stored
     * state cancels it.
     */
    public void toggleItem(String noteId, HomeNoteRow.CheckItem item) {
        // The item's state as currently shown, which may already include an earlier overlay flip.
        final boolean next = !item.checked;
        java.util.Map<Integer, Boolean> overlay = pendingTicks.get(noteId);
        if (overlay == null) {
            overlay = new java.util.LinkedHashMap<>();
            pendingTicks.put(noteId, overlay);
        }
        // A tap on a tick already sent must be written again.
        final boolean sentRecently = sentTicks.remove(noteId + "#" + item.index) != null;
        // Only an unsent overlay entry being unticked cancels. A retap of a sent tick is always
        // stored as a new write, because storage may already hold the sent value.
        if (item.checked && overlay.containsKey(item.index) && !sentRecently) {
            // Unticking a tick that is still unsent cancels it back to the stored state.
            overlay.remove(item.index);
        } else {
            overlay.put(item.index, next);
        }
        // The text is recorded even when the tick was cancelled. It is removed only by forgetTick.
        pendingTickText.put(noteId + "#" + item.index, item.text);
        if (overlay.isEmpty()) pendingTicks.remove(noteId);
        com.valrarix.notepad.core.noteManager.ChecklistTick.log(
                "tick requested " + noteId + " #" + item.index + " -> " + next
                        + (pendingTicks.containsKey(noteId) ? "" : " (cancels the unsent tick, nothing to write)"));
        // Pure overlay recompute — no storage read.
        publish();
        // Called even after a cancel, so a write already scheduled for this note is withdrawn.
        // Scheduling then stops if no overlay remains.
        scheduleTickWrite(noteId);
    }

    /** Pins or unpins several notes. */
    public void setPinned(Collection<String> noteIds, boolean pinned) {
        repository.setPinned(noteIds, pinned);
    }

    /**
     * Colours several notes OPTIMISTICALLY: the per-note colour is published immediately and the
     * storage write is left to the repository, with no refresh.
     */
    public void applyColor(Collection<String> noteIds, int colorArgb) {
        onColorChanged(noteIds, colorArgb);
        // The overlay is set before the write, so the row shows the new colour even if a load
        // lands first.
        repository.setNoteColor(noteIds, colorArgb);
    }

    private void onColorChanged(Collection<String> noteIds, int colorArgb) {
        // Remember the colour per note; publish() overlays it so a late load cannot snap it
        // back to the stored colour. The pending entry is dropped only once a load actually
        // CARRIES the new colour (see onLoaded).
        for (String id : noteIds) pendingColors.put(id, colorArgb);
        publish();
    }

    /** Note ids whose colour is optimistically ahead of storage — see {@link #onColorChanged}. */
    private final java.util.Map<String, Integer> pendingColors = new java.util.HashMap<>();

    /** Applies the optimistic overlays — call after every load or in-memory row mutation. */
    private void publish() {
        java.util.List<HomeNoteRow> visible = new java.util.ArrayList<>(loadedRows.size());
        for (HomeNoteRow row : loadedRows) {
            // Trashed notes are skipped before any overlay is applied.
            if (hiddenIds.contains(row.id)) continue;
            Integer color = pendingColors.get(row.id);
            if (color != null) row = row.withColor(color);
            java.util.Map<Integer, Boolean> ticks = pendingTicks.get(row.id);
            if (ticks != null) {
                for (java.util.Map.Entry<Integer, Boolean> tick : ticks.entrySet()) {
                    // Ticks are applied in insertion order, as the overlay is a LinkedHashMap.
                    row = row.withItemChecked(tick.getKey(), tick.getValue());
                }
            }
            visible.add(row);
        }
        // Publishes loadedFilter, not the live filter, so rows and filter in State always describe
        // the same load.
        state.setValue(new State(java.util.Collections.unmodifiableList(visible), sort,
                loadedFilter, loadedCounts, loaded, loadedAll));
    }

    private void scheduleTickWrite(String noteId) {
        // Removing the old runnable before posting the new one keeps at most one delayed write per
        // note. That is what restarts the quiet window.
        final Runnable pending = pendingTickWrites.remove(noteId);
        if (pending !=
                null) {
            main.removeCallbacks(pending);
        }
        // Nothing is left to write after a cancel, so no new write is posted.
        if (!pendingTicks.containsKey(noteId)) return;
        final Runnable write = () ->
                writeTicks(noteId);
        pendingTickWrites.put(noteId, write);
        main.postDelayed(write, TICK_WRITE_DELAY_MS);
    }

    private void writeTicks(String noteId) {
        // Cleared first, so a toggle arriving while the I/O write runs schedules a fresh write
        // instead of cancelling this one.
        pendingTickWrites.remove(noteId);
        final java.util.Map<Integer, Boolean> overlay = pendingTicks.get(noteId);
        if (overlay == null) {
            return;
        }
        // Ticks are NOT evicted on completion: they stay in the overlay until a load confirms
        // them (see onTicksWritten and dropConfirmedTicks).
        final java.util.Map<Integer, Boolean> writes = new java.util.LinkedHashMap<>(overlay);
        final java.util.Map<Integer, String> texts = new java.util.HashMap<>();
        for (int index : writes.keySet()) texts.put(index, pendingTickText.get(noteId + "#" + index));
        com.valrarix.notepad.core.noteManager.ChecklistTick.log(
                "write started " + noteId + " " + writes);
        IO.execute(() -> {
            final java.util.List<com.valrarix.notepad.core.noteManager.ChecklistTick.Change> changes =
                    new java.util.ArrayList<>();
            for (java.util.Map.Entry<Integer, Boolean> entry : writes.entrySet()) {
                String text = texts.get(entry.getKey());
                changes.add(new com.valrarix.notepad.core.noteManager.ChecklistTick.Change(
                        entry.getKey(), text == null ? "" : text, entry.getValue()));
            }
            java.util.Map<Integer, Boolean> found;
            try {
                found = repository.setChecklistItems(noteId, changes);
            } catch (RuntimeException e) {
                Tools.logException(e);
                // A failed write reports nothing found, so every tick in it is forgotten and the
                // row returns to the stored state on the next load.
                found = new java.util.HashMap<>();
            }
            com.valrarix.notepad.core.noteManager.ChecklistTick.log(
                    "write result " + noteId + " found=" + found);
            final java.util.Map<Integer, Boolean> confirmed = new java.util.HashMap<>();
            for (int index : writes.keySet()) {
                final Boolean hit = found.get(index);
                // Indexes absent from the result count as not found.
                confirmed.put(index, hit != null && hit);
            }
            main.post(() -> onTicksWritten(confirmed, noteId));
        });
    }

    /**
     * Marks every found tick as sent so a later load can confirm it (see {@link
     * #dropConfirmedTicks}), forgets the ticks that were not found, then repaints and reloads.
     */
    private void onTicksWritten(Map<Integer, Boolean> confirmed, String noteId) {
        long now = android.os.SystemClock.uptimeMillis();
        for (Map.Entry<Integer, Boolean> r : confirmed.entrySet()) {
            // Found ticks stay overlaid and wait in sentTicks. Not-found ticks are dropped at
            // once.
            if (r.getValue()) sentTicks.put(noteId + "#" + r.getKey(), now);
            else forgetTick(noteId, r.getKey());
        }
        publish();
        // The reload is what lets dropConfirmedTicks confirm or expire the ticks just sent.
        refresh();
    }

    private void forgetTick(String noteId, int index) {
        java.util.Map<Integer, Boolean> ticks = pendingTicks.get(noteId);
        if (ticks != null) {
            ticks.remove(index);
            if (ticks.isEmpty()) pendingTicks.remove(noteId);
        }
        pendingTickText.remove(noteId + "#" + index);
    }

    /** Notes moved to the trash, hidden from the rows until a load no longer contains them. */
    private final java.util.Set<String> hiddenIds = new java.util.HashSet<>();

    /**
     * Moves the notes to the trash: they leave the view now and the storage write is left to
     * the repository. Returns the editedTime each note had just before the move so the caller
     * can pass it to {@link #undoMoveToTrash}.
     */
    public Map<String, Long> moveToTrash(Collection<String> noteIds) {
        // The prior times must be read before the rows are hidden or the repository is called.
        Map<String, Long> priorEditedTimes = onMovedToTrash(noteIds);
        repository.moveToTrash(noteIds);
        return priorEditedTimes;
    }

    private Map<String, Long> onMovedToTrash(Collection<String> noteIds) {
        // Prefer the loaded rows; fall back to the brief index for notes that are not on screen.
        java.util.Map<String, Long> priorEditedTimes = new java.util.HashMap<>();
        // A row on screen takes precedence. The brief index covers notes filtered out of view. A
        // note in neither gets no entry and so is not restored by undo.
        for (HomeNoteRow row : loadedRows) {
            if (noteIds.contains(row.id)) priorEditedTimes.put(row.id, row.editedTime);
        }
        for (String id : noteIds) {
            HomeRepository.Brief brief = loadedAll.get(id);
            if (!priorEditedTimes.containsKey(id) && brief != null) {
                priorEditedTimes.put(id, brief.editedTime);
            }
        }
        hiddenIds.addAll(noteIds);
        publish();
        return priorEditedTimes;
    }

    /**
     * Undoes {@link #moveToTrash}: pulls the notes back into view now and restores them with
     * the per-note editedTime {@link #moveToTrash} returned.
     */
    public void undoMoveToTrash(Map<String, Long> priorEditedTimes) {
        // Only ids that had a prior time are unhidden and restored.
        hiddenIds.removeAll(priorEditedTimes.keySet());
        publish();
        repository.restoreFromTrash(priorEditedTimes);
    }

    /**
     * Applies a saved filter once, unless the user has already picked one. Gated by {@link
     * #filterTouched} so a late restore never replaces a filter the user chose.
     */
    public void restoreFilter(HomeFilter saved) {
        // Applied at most once. Any earlier setFilter or restoreFilter call blocks it, and an
        // empty saved filter marks the filter as touched without reloading.
        if (!filterTouched && !saved.isEmpty()) {
            filter = saved;
            refresh();
        }
        filterTouched = true;
    }

    private boolean filterTouched;

    /** Replaces the active filter and re-queries. No-op when the filter did not change. */
    public void setFilter(HomeFilter next) {
        // Set even for a no-op, so a later restoreFilter cannot override an explicit choice.
        filterTouched = true;
        if (next.equals(filter)) return;
        filter = next;
        // Only non-empty filters are logged.
        if (!next.isEmpty()) logFilter(next);
        refresh();
    }

    // ── Analytics ──

    private void logFilter(HomeFilter filter) {
        try {
            Bundle p = new Bundle();
            // A null kind or an unknown colour is sent as "all".
            p.putString("type", filter.kind != null ? filter.kind.value : "all");
            String color = NoteColorPalette.id(filter.colorKey);
            p.putString("color", color != null ? color : "all");
            FirebaseAnalytics.getInstance(appContext).logEvent("home_filter_applied", p);
        } catch (RuntimeException ignored) {
        }
    }

    private void logSort(HomeSort sort) {
        try {
            Bundle p = new Bundle();
            p.putString("sort", sort.value());
            // The direction is sent as a string.
            p.putString("ascending", String.valueOf(sort.ascending));
            FirebaseAnalytics.getInstance(appContext).logEvent("home_sort_changed", p);
        } catch (RuntimeException ignored) {
        }
    }

    public HomeViewModel(Context context, HomeRepository repository) {
        super();
        this.appContext = context.getApplicationContext();
        this.repository = repository;
        this.sort = HomeSort.load(appContext);
        // Emit something immediately so Home never renders against a null state.
        state.setValue(new State(loadedRows, sort, filter, loadedCounts, false, loadedAll));
        refresh();
        // Runs off the shared I/O worker, so a long migration never delays Home loads.
        Thread backfill = new Thread(() -> backfillNow(repository), "v2-home-backfill");
        backfill.setPriority(Thread.MIN_PRIORITY);
        backfill.start();
    }

    /**
     * The one-shot legacy-checklist migration, run on its own low-priority thread. When it
     * migrates anything, Home reloads so the chip counts see the migrated notes.
     */
    private void backfillNow(HomeRepository repository) {
        // The refresh is posted to the main thread, because refresh touches main-thread state.
        try {
            if (repository.backfillChecklistsIfNeeded() > 0) {
                main.post(this::refresh);
            }
        } catch (RuntimeException e) {
            Tools.logException(e);
        }
    }

    private void loadHomeNow(HomeSort sort, HomeFilter filter) {
        HomeRepository.Snapshot snapshot;
        try {
            snapshot = repository.loadHome(sort, filter);
        } catch (RuntimeException e) {
            // Log the storage error; a null snapshot leaves the published rows in place.
            Tools.logException(e);
            snapshot = null;
        }
        final HomeRepository.Snapshot result = snapshot;
        main.post(() -> onLoaded(result, sort, filter));
    }

    /**
     * Runs on the main thread. Clears the loading flag first, so a refresh issued from here starts
     * a new load instead of only setting reloadAgain. A load counts as current only when both its
     * sort and its filter still match the live ones.
     */
    private void onLoaded(HomeRepository.Snapshot snapshot, HomeSort sort, HomeFilter filter) {
        loading = false;
        final boolean current = sort.equals(this.sort) && filter.equals(this.filter);
        // A STALE load (superseded sort or filter) publishes nothing and is followed by a reload.
        if (snapshot != null && current) {
            final List<HomeNoteRow> rows = snapshot.rows;
            // Trashed notes no longer in the result need no hiding.
            java.util.Set<String> loadedIds = new java.util.HashSet<>();
            for (HomeNoteRow r : rows) loadedIds.add(r.id);
            hiddenIds.retainAll(loadedIds);
            // A colour overlay drops once the loaded data carries the new colour; a load that
            // still carries the old colour keeps it.
            pendingColors.keySet().retainAll(loadedIds);
            // An overlay is removed only when the loaded row's colour equals the pending colour
            // exactly. A load that still carries an older colour keeps the overlay in place.
            for (java.util.Iterator<java.util.Map.Entry<String, Integer>> it =
                 pendingColors.entrySet().iterator(); it.hasNext();) {
                final java.util.Map.Entry<String, Integer> pending = it.next();
                for (HomeNoteRow r : rows) {
                    if (r.id.equals(pending.getKey()) && r.colorArgb == pending.getValue()) {
                        it.remove();
                        break;
                    }
                }
            }
            // Must run before loadedRows is replaced and before publish(). Otherwise confirmed
            // ticks would still be overlaid on the new rows.
            dropConfirmedTicks(rows);
            loadedRows = rows;
            loadedFilter = filter;
            loadedCounts = snapshot.counts;
            // Wrapped unmodifiable because State hands this map to observers.
            loadedAll = java.util.Collections.unmodifiableMap(snapshot.all);
            loaded = true;
            publish();
        }
        // A stale or failed-but-superseded load always triggers one more refresh, so the live sort
        // and filter are eventually loaded. A null snapshot for a current request does not retry
        // unless reloadAgain was set.
        if (reloadAgain || !current) {
            reloadAgain = false;
            refresh();
        }
    }

    /** Sends the tick writes still waiting for their quiet window before the model goes away. */
    @Override
    public void onCleared() {
        // The key set is copied because writeTicks removes entries from pendingTickWrites while
        // the loop runs.
        for (String noteId : new ArrayList<>(pendingTickWrites.keySet())) {
            final Runnable pending = pendingTickWrites.remove(noteId);
            if (pending != null) {
                main.removeCallbacks(pending);
                // Started immediately instead of after the quiet window. The I/O executor is
                // static, so the write runs after this model is gone.
                writeTicks(noteId);
            }
        }
    }

    /**
     * Drops sent ticks from {@link #pendingTicks}. A sent tick is kept while the load still shows
     * the item in its old state and the tick is younger than {@link #SENT_TICK_TTL_MS}; past that
     * age it is dropped and logged as lost, and otherwise it is dropped as confirmed.
     */
    private void dropConfirmedTicks(List<HomeNoteRow> rows) {
        // Without any sent ticks, nothing can be confirmed or expire. Unsent overlay ticks are
        // never touched here.
        if (sentTicks.isEmpty()) return;
        java.util.Map<String, HomeNoteRow> byId = new java.util.HashMap<>();
        for (HomeNoteRow r : rows) byId.put(r.id, r);
        long now = android.os.SystemClock.uptimeMillis();
        for (java.util.Iterator<Map.Entry<String, Long>> it =
             sentTicks.entrySet().iterator(); it.hasNext();) {
            final Map.Entry<String, Long> sent = it.next();
            final String key = sent.getKey();
            // Keys have the form noteId#index. Splitting at the last '#' keeps a noteId that
            // itself contains '#' intact, e.g. "a#b#3" gives note "a#b" and index 3.
            final int cut = key.lastIndexOf('#');
            final String noteId = key.substring(0, cut);
            final int index = Integer.parseInt(key.substring(cut + 1));
            final HomeNoteRow row = byId.get(noteId);
            final java.util.Map<Integer, Boolean> pending = pendingTicks.get(noteId);
            final Boolean wanted = pending == null ? null : pending.get(index);
            // A tick counts as unconfirmed only when the note is in this load and the overlay
            // still holds a wanted value. A note missing from the load, or an overlay already
            // gone, drops the sent tick at once.
            final boolean unconfirmed = row != null && wanted != null
                    && (wanted ? row.findItem(index) != null : row.findItem(index) == null);
            // Uptime in ms from onTicksWritten. With a 5000 ms TTL, a tick sent at 10000 is
            // dropped by the first load at 15001 or later.
            final boolean expired = now - sent.getValue() > SENT_TICK_TTL_MS;
            if (unconfirmed && !expired) {
                continue;
            }
            if (unconfirmed) {
                com.valrarix.notepad.core.noteManager.ChecklistTick.log(
                        "NOT in the database after " + SENT_TICK_TTL_MS + " ms: " + key
                                + " -> " + wanted + " (the list shows the stored state again)");
            } else {
                com.valrarix.notepad.core.noteManager.ChecklistTick.log("confirmed by reload " + key);
            }
            it.remove();
            // Removes the overlay and its text. The row then shows whatever this load carries.
            forgetTick(noteId, index);
        }
    }

}

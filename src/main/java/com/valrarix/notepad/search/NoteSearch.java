/*
 * Searches notes and folders for a query on one shared background thread and delivers the result
 * on the main thread. search() takes a ticket and queues run(). run() first finishes filling the
 * storage search table part by part, posting onPreparing only if parts remained, and then builds a
 * Result through find(). A newer search or cancel() bumps the ticket, so stale work is skipped
 * before it starts and stale callbacks are dropped on the main thread. The static prefill chain
 * shares the same worker, so a search queued meanwhile runs between its parts.
 */
package com.valrarix.notepad.search;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.valrarix.notepad.FragmentInsideFolder;
import com.valrarix.notepad.NotepadApplication;
import com.valrarix.notepad.core.folderManager.FolderManager;
import com.valrarix.notepad.core.noteManager.NotesStorage;
import com.valrarix.notepad.core.service.EasyDataReader;
import com.valrarix.notepad.core.service.NoteManagerService;
import com.valrarix.notepad.domain.Folder;
import com.valrarix.notepad.domain.MinimizedNote;
import com.valrarix.notepad.domain.PasscodeType;
import com.valrarix.notepad.utils.Tools;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs note and folder search off the main thread.
 */
public final class NoteSearch {

    /**
     * Which folders a search covers: either every folder, or one folder and the descendants listed
     * for it; alsoNotesIn names folders whose notes are matched even when the folder list lacks
     * them.
     */
    public static final class Scope {

        final boolean insideFolder;
        final String folderId;
        final List<String> alsoNotesIn;

        private Scope(boolean insideFolder, String folderId, List<String> alsoNotesIn) {
            this.insideFolder = insideFolder;
            this.folderId = folderId;
            this.alsoNotesIn = alsoNotesIn;
        }

        /**
         * Searches every folder in the manager's map; the given ids only widen the set of folders
         * whose notes may match.
         */
        public static Scope allFolders(String... alsoNotesInFolders) {
            return new Scope(false, null, Arrays.asList(alsoNotesInFolders));
        }

        public static Scope insideFolder(String folderId) {
            // The opened folder goes into alsoNotesIn so its own notes are matched even though
            // locked folders are later removed from the searched list.
            return new Scope(true, folderId, Collections.singletonList(folderId));
        }
    }

    /**
     * Everything one search produced; folders and notesCount hold only folders whose title
     * matched, while subfolderCount is a copy of the manager's full count map.
     */
    public static final class Result {

        public final String query;
        public final List<MinimizedNote> notes;
        public final Map<String, Folder> folders;
        public final Map<String, Integer> notesCount;
        public final Map<String, Integer> subfolderCount;
        public final SearchMarks marks;

        public Result(String query, List<MinimizedNote> notes, Map<String, Folder> folders,
                      Map<String, Integer> notesCount, Map<String, Integer> subfolderCount,
                      SearchMarks marks) {
            this.query = query;
            this.notes = notes;
            this.folders = folders;
            this.notesCount = notesCount;
            this.subfolderCount = subfolderCount;
            this.marks = marks;
        }
    }

    public interface Listener {

        void onPreparing();

        void onResult(Result result);
    }

    private static final String TAG = "NoteSearch";
    /**
     * Part size passed to every fillSearchRows call.
     */
    private static final int FILL_PART = 20;
    /**
     * One thread shared by all instances, so searches and table filling never run at the same time
     * and execute in queue order.
     */
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();

    private final Handler main = new Handler(Looper.getMainLooper());
    // Each search takes a new ticket; callbacks of older tickets are dropped.
    private final AtomicInteger ticket = new AtomicInteger();

    public void search(String query, Scope scope, Listener listener) {
        // Taking the ticket before queuing means every earlier search loses its right to deliver
        // at once, even if it is already running.
        int myTicket = ticket.incrementAndGet();
        WORKER.execute(() -> run(myTicket, listener, query, scope));
    }

    public void cancel() {
        ticket.incrementAndGet();
    }

    public static void fillSearchTableInBackground() {
        WORKER.execute(NoteSearch::prefillSearchTable);
    }

    private static void prefillSearchTable() {
        fillPartAfter(0);
    }

    /**
     * Fills one part and queues the next as a new task instead of looping, so searches queued
     * meanwhile are not held up for the whole table. fillSearchRows returns the id to continue
     * after, or a negative value when nothing is left; a fault ends the chain.
     */
    private static void fillPartAfter(long lastNoteId) {
        try {
            long next = storage().fillSearchRows(lastNoteId, FILL_PART);
            if (next >= 0) {
                WORKER.execute(() -> fillPartAfter(next));
            } else {
                Log.d(TAG, storage().describeSearch());
            }
        } catch (RuntimeException fault) {
            Tools.logException(fault);
        }
    }

    private void run(int myTicket, Listener listener, String query, Scope scope) {
        // Checked here to skip a search that was superseded while still waiting in the queue, and
        // again on the main thread because a newer search may start while this one runs.
        if (myTicket != ticket.get()) {
            return;
        }
        // Returns only once the table needs no more parts or a fault occurred, so the query below
        // never starts on a partly filled table.
        fillSearchTable(myTicket, listener);
        Result result = answer(query, scope);
        main.post(() -> {
            if (myTicket == ticket.get()) {
                listener.onResult(result);
            }
        });
    }

    /**
     * Always starts again from id 0. If that first part reports nothing further, no preparing
     * callback is sent; otherwise the rest is filled in one loop on this thread, blocking later
     * queued tasks. Faults are logged and the search still goes on.
     */
    private void fillSearchTable(int myTicket, Listener listener) {
        try {
            long next = storage().fillSearchRows(0, FILL_PART);
            if (next >= 0) {
                main.post(() -> notifyPreparing(myTicket, listener));
                while (next >= 0) {
                    next = storage().fillSearchRows(next, FILL_PART);
                }
            }
        } catch (RuntimeException fault) {
            Tools.logException(fault);
        }
    }

    private void notifyPreparing(int myTicket, Listener listener) {
        if (myTicket == ticket.get()) {
            listener.onPreparing();
        }
    }

    private static NotesStorage storage() {
        return NotesStorage.getInstance(NotepadApplication.getAppContext());
    }

    /**
     * Any runtime fault yields an empty Result with SearchMarks.NONE, so a current ticket always
     * gets an onResult callback.
     */
    private static Result answer(String query, Scope scope) {
        try {
            return find(query, scope);
        } catch (RuntimeException fault) {
            Tools.logException(fault);
            return new Result(query, new ArrayList<>(), new HashMap<>(),
                    new HashMap<>(), new HashMap<>(), SearchMarks.NONE);
        }
    }

    private static Result find(String query, Scope scope) {
        // Folder titles and findNotes use this lowercased query; highlighting below uses the words
        // SearchText derives from the raw query.
        String wanted = query.toLowerCase();

        FolderManager folderManager = FolderManager.getInstance(NotepadApplication.getAppContext(), Tools.getUserId());
        Map<String, Folder> folders = folderManager.getFolderMap();

        List<String> searchedFolders = new ArrayList<>();
        // Inside a folder only ids listed by collectChildFolderIds are searched; otherwise every
        // folder in the map.
        if (scope.insideFolder) {
            FragmentInsideFolder.collectChildFolderIds(scope.folderId, searchedFolders);
        } else {
            searchedFolders.addAll(folders.keySet());
        }

        Map<String, Folder> matchedFolders = new HashMap<>();
        Map<String, Integer> matchedFolderNoteCounts = new HashMap<>();
        for (Iterator<String> it = searchedFolders.iterator(); it.hasNext(); ) {
            String folderId = it.next();
            Folder folder = folders.get(folderId);
            // In a folder scope, locked folders leave searchedFolders, so their notes drop out of
            // the note set too; in the all-folders scope they stay and their titles can still
            // match.
            if (folder != null && scope.insideFolder && isLocked(folder)) {
                it.remove();
                continue;
            }
            if (folder == null || folder.getTitle() == null || !folder.getTitle().toLowerCase().contains(wanted)) {
                continue;
            }
            // Notes are counted only for folders whose title matched.
            matchedFolderNoteCounts.put(folderId, EasyDataReader.getInstance().getNotesByFolderId(folderId).size());
            matchedFolders.put(folderId, folder);
        }

        // A note is kept only if its folder id is in this union of searched folders and the
        // scope's extra folders.
        Set<String> foldersNotesLookedIn = new HashSet<>(searchedFolders);
        foldersNotesLookedIn.addAll(scope.alsoNotesIn);

        ArrayList<MinimizedNote> matchedNotes = new ArrayList<>();
        for (MinimizedNote note : NoteManagerService.getInstance().findNotes(wanted).values()) {
            if (!foldersNotesLookedIn.contains(note.getFolderId())) {
                continue;
            }
            // Notes in locked folders pass only in a folder scope, where locked descendants were
            // already removed and only the opened folder can come back through alsoNotesIn.
            if (scope.insideFolder || !folderManager.isFolderLocked(note.getFolderId())) {
                matchedNotes.add(note);
            }
        }
        String[] words = SearchText.words(query);
        // Passages go only to notes whose title lacks some query word.
        SearchMarks marks = new SearchMarks(query, words, passages(matchedNotes, words, folderManager));
        return new Result(query, matchedNotes, matchedFolders, matchedFolderNoteCounts,
                new HashMap<>(folderManager.getSubfoldersCount()), marks);
    }

    private static boolean isLocked(Folder folder) {
        return folder.getPasscodeType() != null &&
               folder.getPasscodeType() != PasscodeType.NOT_LOCKED;
    }

    /**
     * Locked notes and notes in locked folders get no passage. For the others, the query words
     * missing from the folded title are sought in the body; bodies come from one getPlainTexts
     * call. E.g. query "red car" on title "Red" leaves ["car"], and the passage is cut around the
     * first "car" in the body. Keys are note ids; a note whose title holds every word gets none.
     */
    private static Map<String, String> passages(List<MinimizedNote> notes, String[] words,
            FolderManager folderManager) {
        HashMap<String, String[]> open = new HashMap<>();
        for (MinimizedNote note : notes) {
            if (note.isLocked() || folderManager.isFolderLocked(note.getFolderId())) {
                continue;
            }
            String[] unseen = wordsNotIn(note.getTitle(), words);
            if (unseen.length > 0) {
                open.put(note.getId(), unseen);
            }
        }
        if (open.isEmpty()) {
            return Collections.emptyMap();
        }

        HashMap<String, String> passages = new HashMap<>();
        Map<String, String> bodies = EasyDataReader.getInstance().getPlainTexts(open.keySet());
        for (Map.Entry<String, String[]> entry : open.entrySet()) {
            SearchText.Passage passage = SearchText.passage(bodies.get(entry.getKey()), entry.getValue());
            // A null passage means the body is missing or holds none of the unseen words.
            if (passage != null) {
                passages.put(entry.getKey(), passage.text);
            }
        }
        return passages;
    }

    /**
     * A plain substring test on the folded title, so "car" counts as present in "cartoon"; a null
     * title leaves every word unseen.
     */
    private static String[] wordsNotIn(String title, String[] words) {
        String folded = title == null ? "" : SearchText.fold(title);
        ArrayList<String> unseen = new ArrayList<>(words.length);
        for (String word : words) {
            if (!folded.contains(word)) {
                unseen.add(word);
            }
        }
        return unseen.toArray(new String[0]);
    }
}

/*
 * Lists the notes that carry one tag, reusing FragmentMain's list with per-item tag buttons turned
 * on. Matching notes are loaded once from EasyDataReader when the view is created, and updateUI
 * then keeps the adapter in line with note events. The tag survives recreation through the "tag"
 * saved-state entry.
 */
package com.valrarix.notepad;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valrarix.notepad.core.service.EasyDataReader;
import com.valrarix.notepad.domain.MinimizedNote;
import com.valrarix.notepad.domain.Note;
import com.valrarix.notepad.domain.Status;
import com.valrarix.notepad.search.SearchMarks;
import com.valrarix.notepad.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Fragment to show all notes of 1 opened tag
 */
public class FragmentOpenedTag extends FragmentMain {

    private String tag;

    /**
     * Used when the system recreates the fragment; tag then stays null until onCreate or
     * onViewStateRestored reads it back from saved state.
     */
    public FragmentOpenedTag(){}

    public FragmentOpenedTag(String tag){
        this.tag = tag;
    }

    @Override
    public void initRecyclerView(View rootView) {

        super.initRecyclerView(rootView);

        // show tag button in each item in list
        mAdapter.enableTags();
    }

    @Override
    public void onActivityCreated (Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the tag before onViewCreated uses it for the title and the lookup.
        if (savedInstanceState != null){
            tag = savedInstanceState.getString("tag");
        }
    }

    @Override
    public void onSaveInstanceState (Bundle outState){
        outState.putString("tag", tag);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // replace toolbar name by tag name with '#'
        Tools.setActionBarTitle("#" + tag, getMainActivity().getSupportActionBar());
        // The drawer, bottom navigation, long-click and FAB are all turned off, which leaves this
        // screen browse-only.
        getMainActivity().setDrawerEnabled(false);
        getMainActivity().hideBottomNavBar();

        // find notes with tag
        Map noteMap = EasyDataReader.getInstance().findNotesWithTag(tag);

        // setup ui
        mAdapter.setupSearchFilter(new ArrayList<>(noteMap.values()), new HashMap<>(), new HashMap<>(), new HashMap<>(), SearchMarks.NONE);
        mAdapter.setTag(tag);
        setLongClickEnabled(false);
        hideFab();
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        if (savedInstanceState != null){
            tag = savedInstanceState.getString("tag");
        }
        super.onViewStateRestored(savedInstanceState);
    }

    /**
     * Left empty, so subscribe and unsubscribe calls do nothing for this fragment.
     */
    @Override
    public void subscribeUpdates(boolean isSubscribe) {
    }

    /**
     * Checks run in order: deleted notes are removed, listed notes are refreshed, and unlisted
     * notes with this tag are added. The stored copy is then re-read. For example, a listed note
     * whose tag was just removed is first updated and then dropped by the final check.
     */
    @Override
    public void updateUI(MinimizedNote eventNote, String event) {

        // update ui
        if (eventNote.getStatus() == Status.DELETED) {
            mAdapter.removeItem(eventNote.getId());
        }
        else if (mAdapter.containsElement(eventNote.getId())) {
            mAdapter.updateNote(eventNote);
        }
        else if (eventNote.getTags().contains(this.tag)) {
            mAdapter.addNewElement(eventNote);
        }

        // remove the note if it no longer has this tag
        Note note = EasyDataReader.getInstance().getNoteById(eventNote.getId());
        // A note that cannot be found is left in the list.
        if (note != null && !note.getTags().contains(tag))
            mAdapter.removeItem(eventNote.getId());
    }
}

/*
 * Lists tags with their counts, filtered by a case-insensitive substring. onResume copies the tag
 * map from NotesStorage into allTags, and showTags builds the shown sublist from that copy on
 * every filter edit. The adapter only ever receives the filtered list. The row and clear-button
 * handlers are static helpers that reach the activity or the binding through the fragment passed
 * to them.
 */
package com.valrarix.notepad;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.valrarix.notepad.adapter.TagRecyclerViewAdapter;
import com.valrarix.notepad.core.noteManager.NotesStorage;
import com.valrarix.notepad.databinding.FragmentTagsBinding;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The tags list: every tag of the live notes with its note count. A tap opens the tag's notes
 * (FragmentOpenedTag); the filter box narrows the list by name.
 */
public class FragmentTags extends Fragment {

    private FragmentTagsBinding binding;
    private TagRecyclerViewAdapter adapter;
    /**
     * Snapshot of tag name to note count. It starts empty, so filtering before the first onResume
     * shows nothing.
     */
    private List<Map.Entry<String, Integer>> allTags = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentTagsBinding.inflate(inflater, container, false);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Starts empty; onResume fills it.
        adapter = new TagRecyclerViewAdapter(new ArrayList<>(), v -> onPrimaryClick(this, v));
        binding.recyclerView.setAdapter(adapter);
        binding.tagsFilterView.clearButton.setOnClickListener(v -> onSecondaryClick(this, v));
        binding.tagsFilterView.searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showTags(s.toString());
            }
        });
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every return, so tags added or removed in the editor show up.
        allTags = new ArrayList<>(NotesStorage.getInstance(requireContext()).getTags().entrySet());
        // The current filter text is applied again, so a filter typed before leaving the screen
        // survives the reload.
        showTags(binding.tagsFilterView.searchEditText.getText().toString());
    }

    @Override
    public void onDestroyView() {
        // Drops the binding so the destroyed view is not held. Handlers that read binding must not
        // run after this.
        binding = null;
        super.onDestroyView();
    }

    private void showTags(String filter) {
        // Both sides are lowercased with the default locale. Example: the filter "Wo" matches the
        // tags "work" and "Homework".
        String wanted = filter.toLowerCase();
        List<Map.Entry<String, Integer>> shown = new ArrayList<>();
        for (Map.Entry<String, Integer> entry : allTags) {
            if (entry.getKey().toLowerCase().contains(wanted)) {
                shown.add(entry);
            }
        }
        // Rows follow the tag map's entry order; no sorting happens here.
        adapter.setTags(shown);
    }

    /** A tag row: the adapter keeps the tag name as the view's tag. */
    public static void onPrimaryClick(FragmentTags fragment, View view) {
        ((MainActivity) fragment.requireActivity()).openTag((String) view.getTag());
    }

    /** The filter's clear button. */
    public static void onSecondaryClick(FragmentTags fragment, View view) {
        // Goes through the TextWatcher, so showTags runs again with an empty filter.
        fragment.binding.tagsFilterView.searchEditText.setText("");
    }
}

/*
 * Shows one BackgroundGroup's backgrounds as a four-column grid and reports taps. The group
 * travels in the fragment arguments, while the listener and the preselected background are set on
 * the instance. A tap goes to the listener, falling back to the host activity when none is set,
 * and then marks the tapped item in the grid.
 */
package com.valrarix.notes.editor.theme;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valrarix.notepad.R;

public class BackgroundGroupFragment extends Fragment {

    private static final String ARG_GROUP = "group";
    private RecyclerView recyclerView;
    private BackgroundRecyclerAdapter backgroundRecyclerAdapter;
    private OnBackgroundSelectedListener listener;


    public static BackgroundGroupFragment newInstance(BackgroundGroup group, OnBackgroundSelectedListener listener) {
        BackgroundGroupFragment fragment = new BackgroundGroupFragment();
        Bundle args = new Bundle();
        // The group is kept as a serializable argument so it survives recreation; the listener is
        // a plain field and is lost then.
        args.putSerializable(ARG_GROUP, group);
        fragment.setArguments(args);
        fragment.listener = listener;
        return fragment;
    }

    private void onSelectBackground(Background background) {
        if (listener == null)
            listener = (OnBackgroundSelectedListener) getActivity();
        listener.onBackgroundSelected(background);
        backgroundRecyclerAdapter.setSelectedBackground(background);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_background_pager_view, parent, false);

        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(requireContext(), 4));

        backgroundRecyclerAdapter = new BackgroundRecyclerAdapter();
        // Seeds the grid with the background from setSelectedBackground, which may be null.
        backgroundRecyclerAdapter.setSelectedBackground(background);
        backgroundRecyclerAdapter.setOnItemClickListener(this::onSelectBackground);

        recyclerView.setAdapter(backgroundRecyclerAdapter);

        if (getArguments() != null) {
            BackgroundGroup group = (BackgroundGroup) getArguments().getSerializable(ARG_GROUP);
            if (group != null) {
                backgroundRecyclerAdapter.setBackgroundsForGroup(group);
            }
        }

        return view;
    }

    public void setListener(OnBackgroundSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Selected background held until the view exists; setSelectedBackground and updateUI both
     * write it.
     */
    Background background;

    public void setSelectedBackground(Background background) {
        this.background = background;
    }

    public void updateUI(Background background) {
        // Before onCreateView the adapter is null, so only the field changes and the grid picks it
        // up when built.
        if (backgroundRecyclerAdapter != null) {
            backgroundRecyclerAdapter.setSelectedBackground(background);
        }
        this.background = background;
    }
}

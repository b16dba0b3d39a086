package com.valrarix.notepad;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valrarix.notepad.domain.MinimizedNote;

import java.util.List;

/**
 * The trash: deleted notes with the days left before auto delete. Tapping one opens it, where it
 * can be restored or deleted forever. The activity keeps the trash list and tells this screen of
 * changes (it is a UIUpdateListener through FragmentMain).
 */
public class FragmentTrash extends FragmentMain {

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        hideFab();
    }

    /**
     * The activity reads the trash and shows it here through displayNotes.
     */
    @Override
    public void onUIReady() {
        getMainActivity().prepareEnvironmentForTrash();
    }

    @Override
    public void displayNotes(List<MinimizedNote> minimizedNotes) {
        readSortTypesStorage();
        displayNotes(minimizedNotes, sortTypeTrash, sortTypeTrashAscending);
        showOrHideNoItemsImage(minimizedNotes.isEmpty());
    }

    /**
     * The activity has already put the change into its trash list; the list is shown again.
     */
    @Override
    public void updateUI(MinimizedNote updatedNote, String reason) {
        getActivity().runOnUiThread(this::displayData);
    }
}

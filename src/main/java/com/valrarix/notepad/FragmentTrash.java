/*
 * Trash screen built on FragmentMain. It hides the add button, asks the activity to prepare the
 * trash when the UI is ready, and sorts what comes back by the stored trash sort settings. Each
 * update redraws from the activity's list. The options menu turns on the trash entries and offers
 * two actions. One is a radio dialog for the auto-delete period, stored through TrashAutoDelete.
 * The other, after confirmation, posts a TerminateTrashNotesEvent for every id in the service's
 * trash.
 */
package com.valrarix.notepad;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.valrarix.notepad.core.noteManager.TrashAutoDelete;
import com.valrarix.notepad.core.service.NoteManagerService;
import com.valrarix.notepad.core.service.event.TerminateTrashNotesEvent;
import com.valrarix.notepad.databinding.ItemTrashAutoDeleteOptionBinding;
import com.valrarix.notepad.domain.MinimizedNote;
import com.valrarix.notepad.scanner.ScannerDialogs;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The trash: deleted notes with the days left before auto delete. Tapping one opens it, where it
 * can be restored or deleted forever. The activity keeps the trash list and tells this screen of
 * changes (it is a UIUpdateListener through FragmentMain). Its menu picks the auto-delete period
 * and empties the trash.
 */
public class FragmentTrash extends FragmentMain {

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notes are not created from the trash, so the floating button is hidden once the view
        // exists.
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
        // Re-read so a sort chosen elsewhere applies to this display.
        readSortTypesStorage();
        displayNotes(minimizedNotes, sortTypeTrash, sortTypeTrashAscending);
        showOrHideNoItemsImage(minimizedNotes.isEmpty());
    }

    /**
     * The activity has already put the change into its trash list; the list is shown again.
     */
    @Override
    public void updateUI(MinimizedNote updatedNote, String reason) {
        // runOnUiThread runs at once on the main thread and queues otherwise, so a caller on any
        // thread gets a UI-thread redraw.
        getActivity().runOnUiThread(this::displayData);
    }

    /**
     * The search screen inflates the same menu; the trash's own entries show only here.
     */
    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        // findItem returns null when the menu lacks the id, so each item is checked first.
        for (int id : new int[] {R.id.menu_trash_auto_delete, R.id.menu_empty_trash}) {
            MenuItem item = menu.findItem(id);
            if (item != null) item.setVisible(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.menu_trash_auto_delete) {
            chooseAutoDeleteDays();
            return true;
        } else if (item.getItemId() == R.id.menu_empty_trash) {
            // The trash ids are read inside the lambda, so they are taken when Delete is
            // confirmed, not when the dialog opens.
            ScannerDialogs.showConfirm(requireActivity(), getString(R.string.tr_empty_trash),
                    getString(R.string.tr_empty_trash_message), getString(R.string.cancel),
                    getString(R.string.title_delete), true, () -> EventBus.getDefault().post(
                            new TerminateTrashNotesEvent(NoteManagerService.getInstance().getTrash().keySet())));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * One row per TrashAutoDelete option, the stored one checked; a pick is stored and closes the dialog.
     */
    private void chooseAutoDeleteDays() {
        RadioGroup rows = new RadioGroup(requireContext());
        // The dialog is created before the rows so that each row's listener can dismiss it.
        Dialog dialog = new MaterialAlertDialogBuilder(requireContext())
                .setTitle(R.string.tr_auto_delete).setView(rows).show();
        for (int days : TrashAutoDelete.OPTIONS) {
            RadioButton row = ItemTrashAutoDeleteOptionBinding.inflate(getLayoutInflater(), rows, true).getRootView();
            // NEVER shows the "off" text. Any other value fills the days placeholder; an option of
            // 30 would show the tr_auto_delete_days text with 30.
            row.setText(days == TrashAutoDelete.NEVER ? getString(R.string.trash_note_auto_delete_off)
                    : getString(R.string.tr_auto_delete_days, days));
            // The stored value is compared with each option. If the stored value is not among
            // OPTIONS, no row is checked.
            row.setChecked(days == TrashAutoDelete.getDays(requireContext()));
            row.setOnClickListener(v -> {
                // Each lambda captures its own loop value, so each row stores its own option.
                TrashAutoDelete.setDays(requireContext(), days);
                dialog.dismiss();
            });
        }
    }
}

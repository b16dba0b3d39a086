/*
 * Shows one undo snackbar after a note is deleted and, when its button is tapped, hands the note
 * id and edited time back to the caller's UndoListener. Static fields hold the current snackbar
 * and action, so each new delete first dismisses the snackbar still showing.
 */
package com.valrarix.notepad.core.assistance;

import android.view.View;

import com.valrarix.notepad.NotepadApplication;
import com.valrarix.notepad.R;
import com.valrarix.notepad.domain.QuickAction;

import com.google.android.material.snackbar.Snackbar;

public class UndoManager {

	private static Snackbar snackbar;
	private static QuickAction action;


	public static Snackbar getSnackbar() {
		return snackbar;
	}

	public static void clearAction() {
		action = null;
	}

	public static void clearSnackbar() {
		snackbar = null;
	}

	private static String getMessageFor(QuickAction action, int folderId) {
		return NotepadApplication.getAppContext().getString(R.string.undo_message_note_removed);
	}

	public static void hideUndo() {
		if (snackbar != null) {
			snackbar.dismiss();
		}
	}

	public static void onDeleteAction(int folderId, View rootView, String noteToRestoreId, long editedTime, UndoListener undoListener) {
		hideUndo();
		action = QuickAction.DELETE;

		// Duration 0 is Snackbar.LENGTH_LONG.
		Snackbar s = Snackbar.make(rootView, getMessageFor(action, folderId), 0);
		int buttonText = R.string.undo;
		View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (getSnackbar() != null) {
					getSnackbar().dismiss();
				}
				// A null id still dismisses the bar but skips the callback and leaves the action
				// and snackbar fields set.
				if (noteToRestoreId != null) {
					undoListener.onDeleteActionUndo(noteToRestoreId, editedTime);
					clearAction();
					clearSnackbar();
				}
			}
		};

		s.setAction(s.getContext().getText(buttonText), onClickListener);
		snackbar = s;
		s.setAnchorView(rootView);
		snackbar.show();
	}
}

/*
 * Handles a click on the editor-background preference by logging it, reading the stored background
 * id, and opening a chooser dialog preselected with that id. Choosing a background writes its id
 * back under the same key, and closing the dialog only logs whether a background came with the
 * close.
 */
package com.valrarix.notepad.settings;

import androidx.preference.Preference;

import com.valrarix.notepad.settings.tools.BackgroundDialogFragment;
import com.valrarix.notepad.utils.Tools;
import com.valrarix.notes.editor.theme.Background;

import unnamed.PreferenceClickListener;

class EditorBackgroundClickListener implements PreferenceClickListener {

    final PreferenceScreenFragment fragment;

    public EditorBackgroundClickListener(PreferenceScreenFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        Tools.logEvent("pref_background_changed");
        // 0 is used when no background has been stored yet; the key matches the one the selection
        // callback writes.
        int currentBackgroundId = fragment.preferenceManager.getPreferences().getInt("settings_editor_background", 0);
        BackgroundDialogFragment dialog = BackgroundDialogFragment.newInstance();
        dialog.setCurrentBackgroundId(currentBackgroundId);
        dialog.setOnBackgroundSelectedListener(background -> {
            if (background != null) {
                Tools.logEvent("Background selected: " + background.id);
            }
            fragment.preferenceManager.getPreferences().edit().putInt("settings_editor_background", background.id).apply();
            Tools.logEvent("Background selected: " + background.id);
        });
        // Nothing is stored here; the selection callback is what saves the choice.
        dialog.setOnCloseListener(background -> logBackgroundDialogClosed(background));

        dialog.show(fragment.getParentFragmentManager(), "BackgroundChooser");
        // Returning true reports the click as handled.
        return true;
    }

    private static void logBackgroundDialogClosed(Background background) {
        if (background != null) Tools.logEvent("Dialog closed with background: " + background.id);
        else Tools.logEvent("Dialog closed without selection.");
    }
}

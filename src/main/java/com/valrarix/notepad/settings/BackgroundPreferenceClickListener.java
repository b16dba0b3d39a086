/*
 * Opens a background chooser dialog from a settings preference and stores the picked background id
 * in the fragment's shared preferences. A click reads the stored id and passes it into a new
 * dialog so the current choice is preselected. It then wires two callbacks: a selection writes the
 * id back under the same key, and closing only logs.
 */
package com.valrarix.notepad.settings;

import androidx.preference.Preference;

import com.valrarix.notepad.settings.tools.BackgroundDialogFragment;
import com.valrarix.notepad.utils.Tools;
import com.valrarix.notes.editor.theme.Background;

class BackgroundPreferenceClickListener implements Preference.OnPreferenceClickListener {

    /**
     * The hosting settings fragment; its preferenceManager field supplies the shared preferences
     * that are read and written here.
     */
    final PreferenceScreenFragment owner;

    public BackgroundPreferenceClickListener(PreferenceScreenFragment preferenceScreenFragment) {
        this.owner = preferenceScreenFragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {

        Tools.logEvent("pref_background_changed");

        // Falls back to 0 when no background has been stored yet.
        int currentBackgroundId = owner.preferenceManager.getSharedPreferences().getInt("settings_editor_background", 0);
        BackgroundDialogFragment dialogFragment = BackgroundDialogFragment.newInstance();
        dialogFragment.setCurrentBackgroundId(currentBackgroundId);
        dialogFragment.setOnBackgroundSelectedListener(background -> saveSelectedBackground(background));
        dialogFragment.setOnCloseListener(background -> logDialogClosed(background));
        dialogFragment.show(owner.getParentFragmentManager(), "BackgroundChooser");
        // Returning true reports the click as handled.
        return true;
    }


    private void saveSelectedBackground(Background background) {
        if (background != null) {
            Tools.logEvent("Background selected: " + background.id);
        }
        owner.preferenceManager.getSharedPreferences().edit().putInt("settings_editor_background", background.id).apply();
        Tools.logEvent("Background selected: " + background.id);
    }

    private static void logDialogClosed(Background background) {
        if (background != null)
            Tools.logEvent("Dialog closed with background: " + background.id);
        else Tools.logEvent("Dialog closed without selection.");
    }


}

/*
 * Routes a settings fragment's callbacks through one listener. A chosen font index is passed to
 * the fragment's default-font handler. Preference clicks open the font dialog when mode is 1 and
 * the colour picker for any other mode, returning that call's result.
 */
package unnamed;

import androidx.preference.Preference;

import com.valrarix.notepad.settings.PreferenceScreenFragment;
import com.valrarix.notepad.settings.tools.FontSelectionDialog;

public final class PreferenceClickListener implements FontSelectionDialog.OnFontSelectedListener, Preference.OnPreferenceClickListener {
    public final int mode;
    public final PreferenceScreenFragment fragment;

    public PreferenceClickListener(PreferenceScreenFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public void onFontSelected(int i) {
        PreferenceScreenFragment.onDefaultFontChosen(this.fragment, i);
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // Any mode other than 1, including 0 and unexpected values, opens the colour picker.
        return  switch (this.mode) {
            case 1 -> PreferenceScreenFragment.openFontDialog(this.fragment, preference);
            default -> PreferenceScreenFragment.openColorPicker(this.fragment, preference);
        };
    }
}

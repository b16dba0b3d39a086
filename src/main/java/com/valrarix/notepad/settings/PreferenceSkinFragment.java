package com.valrarix.notepad.settings;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.preference.PreferenceScreen;

import com.valrarix.notepad.utils.Tools;

import java.util.Locale;

/**
 * One PreferenceSkinLayout row per skin; a tap stores the skin under KEY_THEME_COLOR in the
 * default preferences (where SplashActivity, RoutingActivity and Tools.setActivityTheme read it)
 * and recreates the screen in it.
 */
public class PreferenceSkinFragment extends PreferenceFragmentCompat {

    public enum Skin {
        DEFAULT, LIGHT, DARK, BLUE, GREEN, RED, PINK
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(requireContext());
        for (Skin skin : Skin.values()) {
            PreferenceSkinLayout row = new PreferenceSkinLayout(requireContext(), null);
            row.setKey("skin_" + skin.name());
            row.setSkinName(skin);
            row.setTitle(skin.name().charAt(0) + skin.name().substring(1).toLowerCase(Locale.ROOT));
            row.setOnPreferenceClickListener(preference -> {
                selectSkin(skin);
                return true;
            });
            screen.addPreference(row);
        }
        setPreferenceScreen(screen);
    }

    private void selectSkin(Skin skin) {
        Tools.logEvent("skin_selected_" + skin.name());
        PreferenceManager.getDefaultSharedPreferences(requireContext()).edit()
                .putString(PreferenceScreenFragment.KEY_THEME_COLOR, skin.name()).apply();
        // Same rule as at start (RoutingActivity): the dark skin is night mode, the others follow
        // the auto-night setting.
        if (skin == Skin.DARK) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else if (PreferenceManager.getDefaultSharedPreferences(requireContext())
                .getBoolean(PreferenceScreenFragment.KEY_THEME_AUTO_DARK, true)) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
        requireActivity().recreate();
    }
}

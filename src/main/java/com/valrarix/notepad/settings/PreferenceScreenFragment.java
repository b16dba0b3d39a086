/*
 * Builds the main settings screen from an XML resource and attaches listeners to its preferences:
 * sign-in, sign-out and data deletion, premium and sync screens, the PIN lock, the notification
 * panel, list display switches, font, color, size and background defaults, and outside web pages.
 * onCreatePreferences does this wiring once. When there is no user and login was not skipped, it
 * returns early and leaves the fields unset, and onResume checks for that before refreshing. While
 * resumed, the fragment is registered on the EventBus and turns drive sync status events into the
 * sync preference summary. Display switches post redraw events instead of reaching into other
 * screens, and sub screens open by replacing the settings container with a back stack entry.
 */
package com.valrarix.notepad.settings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.SwitchPreferenceCompat;

import com.valrarix.notepad.LoginActivity;
import com.valrarix.notepad.LoginToSyncActivity;
import com.valrarix.notepad.NotepadApplication;
import com.valrarix.notepad.NotesNotificationPanel;
import com.valrarix.notepad.R;
import com.valrarix.notepad.UpgradePremiumActivityV3;
import com.valrarix.notepad.UpgradePremiumUser;
import com.valrarix.notepad.core.UserManager;
import com.valrarix.notepad.core.folderManager.FolderManager;
import com.valrarix.notepad.core.noteManager.FreeNoteManager;
import com.valrarix.notepad.core.noteManager.NoteManager;
import com.valrarix.notepad.core.noteManager.NoteManager2;
import com.valrarix.notepad.core.noteManager.NotesStorage;
import com.valrarix.notepad.core.service.NoteManagerService;
import com.valrarix.notepad.core.service.event.DriveSyncStatusEvent;
import com.valrarix.notepad.database.Database;
import com.valrarix.notepad.event.EventPreferenceChangedNeedToRedraw;
import com.valrarix.notepad.history.ActionHistory;
import com.valrarix.notepad.settings.tools.CustomTypefaceSpan;
import com.valrarix.notepad.settings.tools.FontSelectionDialog;
import com.valrarix.notepad.utils.NoteFont;
import com.valrarix.notepad.utils.Prefs;
import com.valrarix.notepad.utils.Tools;
import com.valrarix.notes.rate.AppDataCounter;
import com.firebase.ui.auth.AuthUI;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.firebase.auth.FirebaseAuth;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.ThreadMode;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.transition.Slide;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import dev.sasikanth.colorsheet.ColorSheet;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PreferenceScreenFragment extends PreferenceFragmentCompat {

    public static final String KEY_THEME_AUTO_DARK = "setting_auto_night_checkbox";
    /**
     * Preference key under which the PIN is stored; an empty string stored here means the PIN lock
     * is off.
     */
    public static final String KEY_PIN = "ADGHADKGJANDH";
    public static final String KEY_THEME_COLOR = "KEY_THEME_COLOR";


    /**
     * Kept as a field because onResume and the sync status handlers update its summary after
     * setup.
     */
    Preference settingSync;
    UserManager userManager;
    PreferenceManager preferenceManager;
    /**
     * Set to the premium or the free implementation depending on the user's subscription when
     * preferences are created.
     */
    NoteManager noteManager;

    /**
     * Asks for confirmation first; the actual sign-out runs only from the dialog's positive
     * button.
     */
    private void requestLogout() {
        Tools.showConfirmDialog(getActivity(), true, getString(R.string.prefs_logout),
                getString(R.string.logout_dialog_message),
                (dialog, which) -> performSignOut());
    }

    /**
     * Signs out of Firebase and Google, then wipes local state once the AuthUI sign-out completes
     * and restarts at the login screen.
     */
    private void performSignOut() {

        // Firebase sign out
        FirebaseAuth.getInstance().signOut();

        // Google sign out
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestScopes(new Scope("https://www.googleapis.com/auth/drive.appdata")).requestEmail().build();
        // Built with the same drive appdata scope and email request, so the client targets the
        // signed-in Google account before revoking it.
        GoogleSignInClient mGoogleSignInClient = GoogleSignIn.getClient(getContext(), gso);

        // Both revokeAccess and signOut are fired without waiting, and their outcome is only
        // logged; the local cleanup below does not depend on them.
        mGoogleSignInClient.revokeAccess()
                .addOnSuccessListener(aVoid -> Log.d("LogOutTAG", "Success sign out"))
                .addOnFailureListener(e -> Log.d("LogOutTAG", "Failed sign out"));

        mGoogleSignInClient.signOut()
                .addOnSuccessListener(aVoid -> Log.d("LogOutTAG", "Success sign out"))
                .addOnFailureListener(e -> Log.d("LogOutTAG", "Failed sign out"));

        // The completion listener runs whether the sign-out task succeeded or failed, so local
        // data is always cleared once it finishes.
        AuthUI.getInstance().signOut(getContext()).addOnCompleteListener(task -> {
            // Clear firestore caches, preferences
            Database.clearPersistence("CONFIRM");
            // Prefs are terminated before the raw preference files are cleared below.
            Prefs.terminateLogOut(getContext(), "CONFIRM");

            // Clears the default preferences file, which also removes the stored PIN and every
            // setting shown on this screen.
            SharedPreferences.Editor sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
            sharedPreferences.clear();
            sharedPreferences.apply();

            // Also clears the separate named preferences file, not only the default one.
            SharedPreferences.Editor oldSharedPreferences = getContext().getSharedPreferences("VALRARIX_NOTEPAD", Context.MODE_PRIVATE).edit();
            oldSharedPreferences.clear();
            oldSharedPreferences.apply();

            AppDataCounter.getInstance().reset("TERMINATE");

            // Delete everything from the notes folder
            NotesStorage.getInstance(getContext()).CLEAR("CONFIRM");
            ActionHistory.getInstance(getContext()).clear();
            // Stop services
            NoteManagerService.TERMINATE("CONFIRM");

            // The logout instance may be absent, for example when no premium manager was ever
            // created, so it is null-checked before being terminated.
            NoteManager2 noteManager2 = NoteManager2.getInstanceForLogout();
            if (noteManager2 != null) {
                noteManager2.terminateLogout(getActivity(), "CONFIRM");
            }
            FreeNoteManager.terminate(getContext(), "CONFIRM");

            // User and folder state are reset after the note managers are stopped.
            UserManager.logout(getContext());

            FolderManager.logout();

            // Open the Login screen after log out
            Intent intent = new Intent(getContext(), LoginActivity.class);
            // NEW_TASK with CLEAR_TASK drops every activity of the current task, so Back cannot
            // return to settings after logout.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        });
    }


    /**
     * Restores the PIN listener after recreation: the PIN fragment comes back from the fragment
     * manager under its tag, but the listener set on the old instance does not.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null && getActivity().getSupportFragmentManager().findFragmentByTag("fragment_set_pin") != null)
            ((PreferencePinFragment) getActivity().getSupportFragmentManager().findFragmentByTag("fragment_set_pin")).setOnPinListener(new OnPinListener());
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // Inflates the screen first, since every findPreference call below depends on it.
        setPreferencesFromResource(R.xml.preference_screen, rootKey);
        settingSync = findPreference("setting_sync");

        // Show the login screen if the user is not logged in
        if (Tools.getUserId() == null && !Prefs.getFromPrefs(getContext(), "IS_LOGIN_SKIPPED", false)) {
            Tools.logEvent(getContext(), "user is null in PreferenceScreen");
            if (getActivity() != null) getActivity().finish();
            Intent intent = new Intent(getContext(), LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            return;
        }

        // Get the User info saved in App
        userManager = UserManager.getInstance(getContext());

        // Preference Manger
        preferenceManager = getPreferenceManager();

        // Get the NoteManager
        if (userManager.user.isSubscriptionPremium()) {
            // Premium subscribers get NoteManager2 and all other users get FreeNoteManager; both
            // are kept as the NoteManager type.
            noteManager = NoteManager2.getInstance(getContext());
        } else {
            noteManager = FreeNoteManager.getInstance(getContext());
        }

        Preference logOutPref = preferenceManager.findPreference("setting_log_out");
        // The log-out summary and click handler are only set up when Firebase has a current user;
        // onResume repeats this.
        if (FirebaseAuth.getInstance().getCurrentUser() != null) {
            logOutPref.setSummary(FirebaseAuth.getInstance().getCurrentUser().getEmail());
            logOutPref.setOnPreferenceClickListener(preference -> {
                requestLogout();
                // Returning false leaves the click open to the preference's default handling; the
                // logout itself waits on the confirmation dialog.
                return false;
            });
        }

        Preference signInPref = preferenceManager.findPreference("setting_sign_in");
        signInPref.setOnPreferenceClickListener(preference -> {
            Tools.logEvent(getContext(),"select_setting","login_flow", "sign_in");
            // The extra with value 1 asks the login screen to hide its skip button, because the
            // user came here on purpose to sign in.
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("disable_login_skip_button", 1);
            intent.putExtras(bundle);
            startActivity(intent);
            return true;
        });

        Preference terminateDataPref = preferenceManager.findPreference("setting_terminate_data");
        terminateDataPref.setOnPreferenceClickListener(preference -> {
            // The first confirmation leads to requestLogout, which shows a second confirmation
            // before anything is deleted.
            Tools.showConfirmDialog(PreferenceScreenFragment.this.getActivity(), true,
                    PreferenceScreenFragment.this.getString(R.string.prefs_logout), PreferenceScreenFragment.this.getString(R.string.pref_account_delete_message),
                    (dialog, which) -> requestLogout());
            return false;
        });

        // The anonymous marker id shows sign-in and data deletion and hides log-out; any other id
        // shows only log-out. onResume applies the same rule again on return from the login
        // screen.
        if (userManager.user.getUserId().equals("ANONYMOUS_USER")) {
            signInPref.setVisible(true);
            logOutPref.setVisible(false);
            terminateDataPref.setVisible(true);
        } else {
            signInPref.setVisible(false);
            logOutPref.setVisible(true);
            terminateDataPref.setVisible(false);
        }


        Preference premiumPref = preferenceManager.findPreference("setting_premium");
        premiumPref.setOnPreferenceClickListener(preference -> {

            Tools.logEvent(this.getContext(),"select_setting","premium_flow", "click_premium_pref");
            Intent intent;

            // Open active premium screen if the user purchase premium
            if (userManager.user.isPremium()) {
                intent = new Intent(PreferenceScreenFragment.this.getActivity(), UpgradePremiumUser.class);
                startActivity(intent);
                return true;
            }

            // Open upgrade premium screen
            if (AppDataCounter.getInstance().isDiscountPeriod()) {
                intent = new Intent(PreferenceScreenFragment.this.getActivity(), UpgradePremiumActivityV3.class);
                startActivity(intent);
            } else {
                intent = new Intent(PreferenceScreenFragment.this.getActivity(), UpgradePremiumActivityV3.class);
                startActivity(intent);
            }
            return false;
        });

        SwitchPreferenceCompat passcodeCheckBox = preferenceManager.findPreference("setting_passcode");
        // Returning false from this listener stops the switch from saving the new value itself.
        // Turning it on only opens the PIN screen, and the switch is checked later by
        // OnPinListener.pinDone once a PIN is entered.
        passcodeCheckBox.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {

                Tools.logEvent(getContext(),"preference_passcode_click");

                if ((boolean) newValue) {
                    // Open PreferencePinFragment
                    FragmentManager fragmentManager = PreferenceScreenFragment.this.getActivity().getSupportFragmentManager();
                    PreferencePinFragment preferencePinFragment = new PreferencePinFragment();
                    // A fresh listener is attached here; onCreate reattaches one if the fragment
                    // is recreated while the PIN screen is open.
                    preferencePinFragment.setOnPinListener(new OnPinListener());
                    Slide slideAnimation = new Slide(Gravity.BOTTOM);
                    preferencePinFragment.setEnterTransition(slideAnimation);
                    preferencePinFragment.setExitTransition(slideAnimation);

                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.addToBackStack("fragment_set_pin");
                    // Added over the container with the tag that onCreate looks up; the back stack
                    // entry lets Back close the PIN screen.
                    transaction.add(R.id.container, preferencePinFragment, "fragment_set_pin");
                    transaction.commit();
                } else {
                    // Turning the switch off unchecks it by hand and stores an empty PIN under
                    // KEY_PIN.
                    Tools.logEvent(getContext(),"pin_disabled");
                    passcodeCheckBox.setChecked(false);
                    PreferenceManager.getDefaultSharedPreferences(PreferenceScreenFragment.this.getContext()).edit().putString(KEY_PIN, "").apply(); // Disable saved pin-code
                }
                return false;
            }
        });


        // Password autolock timer summary
        ListPreference lockListPreference = (ListPreference) findPreference("setting_auto_lock_time");
        // This preference is looked up without the preference manager and null-checked, so the
        // screen still works if the XML leaves it out.
        if (lockListPreference != null) {
            lockListPreference.setSummaryProvider(new Preference.SummaryProvider<ListPreference>() {
                @Override
                public CharSequence provideSummary(ListPreference preference) {
                    // Looks up the display entry that matches the stored value's index and formats
                    // it into the summary string resource.
                    CharSequence lockTimerSummary = preference.getEntries()[preference.findIndexOfValue(preference.getValue())];
                    return getString(R.string.prefs_password_protection_summary, lockTimerSummary);
                }
            });
        }



        final SwitchPreferenceCompat controlPanelCheckbox = preferenceManager.findPreference("settings_control_panel");
        controlPanelCheckbox.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {

                // The switch persists its value because the listener returns true; the persistent
                // notification is created or cancelled to match.
                if ((boolean) newValue) {
                    Tools.logEvent(getContext(),"control_panel_activated");
                    // Show Persistent Control panel
                    NotesNotificationPanel.createNotification(PreferenceScreenFragment.this.getContext());
                } else {
                    Tools.logEvent(getContext(),"control_panel_deactivated");
                    // Hide Persistent Control panel
                    NotesNotificationPanel.cancelNotification(PreferenceScreenFragment.this.getContext());
                }
                return true;
            }
        });


        final SwitchPreferenceCompat imgPreviewCheckBox = preferenceManager.findPreference("setting_img_preview");
        imgPreviewCheckBox.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // This switch and the three after it share one pattern: log the new state, post a
                // redraw event that carries the checked value and a PreferenceType, and return
                // true so the value is saved.
                boolean checked = (boolean) newValue;
                Tools.logEvent("pref_img_preview_" + checked);
                EventBus.getDefault().post(new EventPreferenceChangedNeedToRedraw(checked, EventPreferenceChangedNeedToRedraw.PreferenceType.IMAGE_PREVIEW));
                return true;
            }
        });

        SwitchPreferenceCompat showTagsCheckBox = (SwitchPreferenceCompat) preferenceManager.findPreference("setting_tags_enabled");
        showTagsCheckBox.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                boolean checked = (boolean) newValue;
                Tools.logEvent("pref_show_tags_" + checked);
                EventBus.getDefault().post(new EventPreferenceChangedNeedToRedraw(checked, EventPreferenceChangedNeedToRedraw.PreferenceType.SHOW_TAGS));
                return true;
            }
        });


        SwitchPreferenceCompat bodyPreview = preferenceManager.findPreference("settings_preview");
        bodyPreview.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                boolean checked = (boolean) newValue;
                Tools.logEvent("pref_body_preview_" + checked);
                EventBus.getDefault().post(new EventPreferenceChangedNeedToRedraw(checked, EventPreferenceChangedNeedToRedraw.PreferenceType.SHOW_BODY));
                return true;
            }
        });


        SwitchPreferenceCompat showAllNotescheckBox = preferenceManager.findPreference("settings_hide_folders_notes");
        showAllNotescheckBox.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                boolean checked = (boolean) newValue;
                Tools.logEvent("pref_show_all_notes_" + checked);
                EventBus.getDefault().post(new EventPreferenceChangedNeedToRedraw(checked, EventPreferenceChangedNeedToRedraw.PreferenceType.SHOW_NOTES_FROM_FOLDERS));
                return true;
            }
        });


        // Opens the system share chooser with a plain-text subject and a store link as the body.
        Preference inviteFriendButton = preferenceManager.findPreference("setting_invite_friends");
        inviteFriendButton.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Tools.logEvent("FRIEND_INVITE");
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Notes");
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.valrarix.notepad");
                startActivity(Intent.createChooser(sendIntent, "Share"));
                return false;
            }
        });

        Preference webVersionPreference = preferenceManager.findPreference("setting_web_version");
        if (webVersionPreference != null)
            webVersionPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    Tools.logEvent(getContext(), "settings_web_version");
                    Uri webpage = Uri.parse("https://web.sample-app.example");
                    Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
                    // resolveActivity returns null when no app can handle the link, so a toast is
                    // shown instead of starting an activity that would throw.
                    if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                        startActivity(intent);
                    } else {
                        Toast.makeText(getContext(), "Can't find browser", Toast.LENGTH_LONG).show();
                    }
                    return false;
                }
            });

        // The privacy policy and terms pages follow the same open-or-toast pattern as the web
        // version link.
        Preference privacyPref = preferenceManager.findPreference("setting_privacy_policy");
        privacyPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Uri webpage = Uri.parse("https://sample-app.example/privacy.html");
                Intent intent = new Intent(Intent.ACTION_VIEW, webpage);

                if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                    startActivity(intent);
                } else {
                    Toast.makeText(getContext(), "Can't find browser. Open policy from Market", Toast.LENGTH_LONG).show();
                }
                return false;
            }
        });


        Preference termPref = preferenceManager.findPreference("setting_terms");
        termPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Uri webpage = Uri.parse("https://sample-app.example/notes_tos.html");
                Intent intent = new Intent(Intent.ACTION_VIEW, webpage);

                if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                    startActivity(intent);
                } else {
                    Toast.makeText(getContext(), "Can't find browser. Open policy from Market", Toast.LENGTH_LONG).show();
                }
                return false;
            }
        });

        Preference actionHistoryPref = preferenceManager.findPreference("setting_action_history");
        actionHistoryPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {

                Tools.logEvent("settings_action_history");

                // The action history screen slides in from the start edge and replaces the
                // settings container content.
                Fragment fragment1 = new ActionHistoryFragment();
                Slide slideAnimation = new Slide(Gravity.START);
                fragment1.setEnterTransition(slideAnimation);
                fragment1.setExitTransition(slideAnimation);


                FragmentManager fragmentManager = PreferenceScreenFragment.this.getActivity().getSupportFragmentManager();
                FragmentTransaction transaction1 = fragmentManager.beginTransaction();
                transaction1.replace(R.id.settings_container, fragment1, "fragment_action_history");
                // The back stack entry lets Back restore this settings screen.
                transaction1.addToBackStack("fragment_action_history");
                transaction1.commit();
                return true;
            }
        });


        // Opens the skin screen the same way as the action history, but returns false from the
        // click.
        Preference themePref = preferenceManager.findPreference("settings_theme");
        themePref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {

                FragmentManager fragmentManager = PreferenceScreenFragment.this.getActivity().getSupportFragmentManager();
                Fragment fragment1 = new PreferenceSkinFragment();
                Slide slideAnimation = new Slide(Gravity.START);
                fragment1.setEnterTransition(slideAnimation);
                fragment1.setExitTransition(slideAnimation);
                @SuppressLint("CommitTransaction")
                FragmentTransaction transaction1 = fragmentManager.beginTransaction();
                transaction1.replace(R.id.settings_container, fragment1, "fragment_skin");
                transaction1.addToBackStack("fragment_skin");
                transaction1.commit();


                return false;
            }
        });


        // The font preference is optional in the XML, so both the listener and the initial summary
        // are guarded by the null check.
        Preference defaultFontPref = findPreference("settings_default_font");
        if (defaultFontPref != null) defaultFontPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                return openDefaultFontDialog(preference);
            }
        });
        // Shows a sample sentence in the stored font, with index 0 when none was saved.
        if (defaultFontPref != null)
            updateFontSummary(defaultFontPref, PreferenceManager.getDefaultSharedPreferences(NotepadApplication.getAppContext()).getInt("settings_default_font", 0));


        final Preference defaultFontColorPref = findPreference("settings_default_font_color");
        if (defaultFontColorPref != null) {
            defaultFontColorPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    return showColorPicker(preference);
                }
            });
        }
        // A stored -1 is the value meaning no custom color, and the summary shows the default
        // color text.
        updateFontColorSummary(defaultFontColorPref, PreferenceManager.getDefaultSharedPreferences(NotepadApplication.getAppContext()).getInt("settings_default_font_color", -1));


        // The summary shows the raw stored size value; the change listener keeps it current and
        // returns true so the new value is saved.
        ListPreference defaultFontSizePref = (ListPreference) findPreference("settings_default_font_size");
        defaultFontSizePref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                return updateFontSizeSummary(preference, newValue);
            }
        });
        defaultFontSizePref.setSummary(defaultFontSizePref.getValue());

        Preference backgroundPref = preferenceManager.findPreference("settings_editor_background");

        // Background choice lives in its own listener class, which reads and writes through this
        // fragment's preferenceManager.
        backgroundPref.setOnPreferenceClickListener(new BackgroundPreferenceClickListener(this));

        Preference featureRequestPref = preferenceManager.findPreference("settings_feature_request");

        featureRequestPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Tools.logEvent("pref_feature_request");
                Uri webpage = Uri.parse("https://feedback.sample-app.example/");
                Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
                if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                    startActivity(intent);
                } else {
                    Toast.makeText(getContext(), "Can't find browser", Toast.LENGTH_LONG).show();
                }
                return true;
            }
        });


        // All three sync paths use the same "fragment_sync" tag and back stack name.
        settingSync.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                FragmentManager fragmentManager = PreferenceScreenFragment.this.getActivity().getSupportFragmentManager();

                // Premium subscribers need a Firebase user; without one they go to the sync login
                // screen, otherwise to the sync sub screen. Other users get the sync offer screen.
                if (userManager.user.isSubscriptionPremium()) {

                    if (FirebaseAuth.getInstance().getCurrentUser() == null) {
                        Intent intent = new Intent(getContext(), LoginToSyncActivity.class);
                        getContext().startActivity(intent);
                    } else {
                        Fragment fragment = new PreferenceSyncSubFragment();
                        Slide slideAnimation = new Slide(Gravity.START);
                        fragment.setEnterTransition(slideAnimation);
                        fragment.setExitTransition(slideAnimation);
                        @SuppressLint("CommitTransaction")
                        FragmentTransaction transaction1 = fragmentManager.beginTransaction();
                        transaction1.replace(R.id.settings_container, fragment, "fragment_sync");
                        transaction1.addToBackStack("fragment_sync");
                        transaction1.commit();
                    }
                } else {
                    PreferenceSyncFragment fragment1 = new PreferenceSyncFragment();
                    @SuppressLint("CommitTransaction")
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.replace(R.id.settings_container, fragment1, "fragment_sync");
                    transaction.addToBackStack("fragment_sync");
                    transaction.commit();
                }
                return false;
            }
        });

    }

    /**
     * Runs on the main thread because it updates preference summaries. DONE shows the event's
     * time, IN_PROGRESS shows the syncing text, ERROR shows the offline message, and any other
     * status leaves the summary as it is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DriveSyncStatusEvent event) {
        DriveSyncStatusEvent driveSyncStatusEvent = event;
        if (driveSyncStatusEvent.getStatus() == DriveSyncStatusEvent.SyncStatus.DONE) {
            updateViewLastSyncTime(driveSyncStatusEvent.getTime(), findPreference("setting_sync"));
        } else if (driveSyncStatusEvent.getStatus() == DriveSyncStatusEvent.SyncStatus.IN_PROGRESS) {
            updateViewSyncStatusInProgress();
        } else if (driveSyncStatusEvent.getStatus() == DriveSyncStatusEvent.SyncStatus.ERROR) {
            updateViewSyncStatusError();
        }
    }

    /**
     * Unregistering on pause means sync events are only delivered while the screen is in the
     * foreground; onResume registers again.
     */
    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Preference setup returned early (no user), so there is nothing to refresh.
        if (userManager == null || preferenceManager == null) return;
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getResources().getString(R.string.settings));

        // The isRegistered check prevents a second register call for the same subscriber, which
        // EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        /* I need this code to show the latest message when the user opens the fragment immediately
         *  after synchronizing with the google drive
         */
        if (EventBus.getDefault().getStickyEvent(DriveSyncStatusEvent.class) != null) {
            onMessageEvent(EventBus.getDefault().getStickyEvent(DriveSyncStatusEvent.class));
        } else {
            updateViewLastSyncTime(Tools.getLastSyncTime(this.getContext()), settingSync);
        }

        // Looked up again here because these are local variables in onCreatePreferences, not
        // fields.
        Preference signInPref = preferenceManager.findPreference("setting_sign_in");
        Preference logOutPref = preferenceManager.findPreference("setting_log_out");
        Preference terminateDataPref = preferenceManager.findPreference("setting_terminate_data");


        if (FirebaseAuth.getInstance().getCurrentUser() != null) {
            logOutPref.setSummary(FirebaseAuth.getInstance().getCurrentUser().getEmail());
            logOutPref.setOnPreferenceClickListener(preference -> {
                requestLogout();
                return false;
            });
        }

        // Reapplies the same visibility rule as onCreatePreferences, so the rows are current after
        // the user signs in and comes back.
        if (userManager.user.getUserId().equals("ANONYMOUS_USER")) {
            signInPref.setVisible(true);
            logOutPref.setVisible(false);
            terminateDataPref.setVisible(true);
        } else {
            signInPref.setVisible(false);
            logOutPref.setVisible(true);
            terminateDataPref.setVisible(false);
        }


    }

    /**
     * The dialog starts on the given font index and calls onDefaultFontSelected with the user's
     * pick.
     */
    private void openFontSelectionDialog(int fontIndex) {
        new FontSelectionDialog(requireContext(), fontIndex, selectedFont -> onDefaultFontSelected(selectedFont)).show();
    }


    private void updateViewSyncStatusError() {
        findPreference("setting_sync").setSummary("You are offline. Check your internet connection!");
    }

    private void updateViewSyncStatusInProgress() {
        findPreference("setting_sync").setSummary(getString(R.string.pref_about_last_synced_syncing));
    }

    private void updateViewLastSyncTime(long time, Preference preference1) {
        // A time of 0 means no sync is recorded, and the summary is cleared.
        if (time == 0) {
            preference1.setSummary("");
        } else {
            // The date in the medium style and the time in the short style, both for the device
            // locale, are joined with a comma after the last-synced title.
            DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());
            DateFormat timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault());
            String dateTime = dateFormat.format(new Date(time)) + ", " + timeFormat.format(new Date(time));
            preference1.setSummary(getResources().getString(R.string.pref_about_last_synced_title) + ": " + dateTime);
        }
    }


    /**
     * Inner class so that it can write through the fragment's context and preferenceManager once
     * the PIN screen reports a result.
     */
    public class OnPinListener implements PreferencePinFragment.OnPinResult {

        @Override
        public void pinDone(String pin) {
            Tools.logEvent(getContext(), "preference_pin_enabled");
            // Storing the PIN here is what turns the lock on; setChecked then persists the switch
            // as on, which the change listener earlier refused to save.
            PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putString(KEY_PIN, pin).apply(); // Enable enter PIN code for open app
            ((SwitchPreferenceCompat) preferenceManager.findPreference("setting_passcode")).setChecked(true);
        }

        /**
         * Cancelling stores nothing, so the switch stays off.
         */
        @Override
        public void pinCancel() {
        }
    }


    /**
     * ListPreference values arrive as strings, so the cast holds; returning true lets the new size
     * be saved.
     */
    private static boolean updateFontSizeSummary(Preference preference, Object newValue) {
        final String value = (String) newValue;
        Tools.logEvent("pref_font_size_" + value);
        preference.setSummary(value);
        return true;
    }

    private static CharSequence createFontSummary(Typeface typeface, Preference preference) {
        // The whole fixed sample sentence is spanned with the typeface, so the summary previews
        // the font rather than naming it.
        Spannable spannable = new SpannableString("Here is a sample of the font");
        spannable.setSpan(new CustomTypefaceSpan("", typeface), 0, spannable.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;

    }

    /**
     * Reads the saved index, with 0 when none is stored, so the dialog opens on the current font;
     * returning true marks the click as handled.
     */
    private boolean openDefaultFontDialog(Preference preference) {

        // Get Current Font.
        int prevFont = PreferenceManager.getDefaultSharedPreferences(NotepadApplication.getAppContext()).getInt("settings_default_font", 0);
        openFontSelectionDialog(prevFont);

        return true;
    }

    private void onDefaultFontSelected(int fontIndex) {
        // Saves first, then refreshes the summary so the preview matches the stored index.
        PreferenceManager.getDefaultSharedPreferences(requireContext()).edit().putInt("settings_default_font", fontIndex).apply();
        Tools.logEvent("font_changed_" + fontIndex);
        updateFontSummary(findPreference("settings_default_font"), fontIndex);
    }

    private void updateFontSummary(Preference preference, int fontIndex) {
        // Maps the index to a file name under the assets fonts folder; a new Typeface is loaded on
        // each call.
        final String fileName = "fonts/" + NoteFont.getFileName(fontIndex);
        Typeface tp = Typeface.createFromAsset(NotepadApplication.getAppContext().getAssets(), fileName);
        // A summary provider is used instead of setSummary, so the sample text is rebuilt whenever
        // the summary is drawn.
        preference.setSummaryProvider(preference1 -> createFontSummary(tp, preference1));
    }

    private void updateFontColorSummary(Preference preference, int value) {
        // Masking with 0xFFFFFF drops the alpha byte: 0xFF2196F3 becomes "#2196F3".
        String color = String.format("#%06X", (0xFFFFFF & value));
        String prefix = getString(R.string.selected_color);
        // -1 is the default passed to getInt when no color was saved, and it shows the plain
        // default-color text.
        if (value == -1) {
            preference.setSummary(getString(R.string.default_color));
        } else {
            SpannableString spannableString = new SpannableString(prefix + color);
            // Only the hex part after the prefix is drawn in the chosen color, so with that
            // example the characters "#2196F3" appear in that blue.
            spannableString.setSpan(new ForegroundColorSpan(value), prefix.length(), spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            preference.setSummary(spannableString);
        }
    }

    private boolean showColorPicker(Preference preference) {
        int[] colorArray = getResources().getIntArray(R.array.pickerColors);
        ColorSheet picker = new ColorSheet();
        // The current color, or -1 when none is saved, is passed to the sheet as its starting
        // selection.
        Integer currentColor = preferenceManager.getSharedPreferences().getInt("settings_default_font_color", -1);
        // The callback saves the picked color and refreshes the summary right away, without
        // waiting for the sheet to close.
        picker.colorPicker(colorArray, currentColor, false, (color) -> {
            Tools.logEvent("Font Color selected");
            Tools.logEvent("Font_color_selected_" + color);
            PreferenceManager.getDefaultSharedPreferences(requireContext())
                    .edit()
                    .putInt("settings_default_font_color", color)
                    .apply();
            updateFontColorSummary(preference, color);
            // The callback type needs a return value, so null is returned.
            return null;
        });
        // The sheet is shown through the activity's fragment manager under the "ColorSheet" tag;
        // returning true marks the click as handled.
        picker.show(getActivity().getSupportFragmentManager(), "ColorSheet");
        return true;
    }


}

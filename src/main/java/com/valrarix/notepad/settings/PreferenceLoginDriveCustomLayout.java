package com.valrarix.notepad.settings;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.util.AttributeSet;

import androidx.preference.Preference;

import com.valrarix.notepad.LoginToSyncActivity;
import com.valrarix.notepad.utils.Tools;

/**
 * The "sign in to Google Drive" row of the sync screen. It starts LoginToSyncActivity from the
 * settings activity with request code 1071; a result of 100 comes back to PreferenceSyncFragment
 * through PreferenceActivity.
 */
public class PreferenceLoginDriveCustomLayout extends Preference {

    public static final int REQUEST_LOGIN = 1071;

    public PreferenceLoginDriveCustomLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public PreferenceLoginDriveCustomLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PreferenceLoginDriveCustomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PreferenceLoginDriveCustomLayout(Context context) {
        super(context);
    }

    @Override
    protected void onClick() {
        Tools.logEvent("sync_prefs_drive_login");
        Activity activity = findActivity(getContext());
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, LoginToSyncActivity.class);
        intent.putExtra("flag_login_drive_custom_layout", true);
        activity.startActivityForResult(intent, REQUEST_LOGIN);
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}

/*
 * Combines three checks in order: the stored ads-user flag, the simple premium flag, and then the
 * current user's premium states. The first check that rules ads out decides the answer.
 */
package com.valrarix.notepad.ads;

import android.content.Context;

import com.valrarix.notepad.NotepadApplication;
import com.valrarix.notepad.core.UserManager;
import com.valrarix.notepad.domain.User;
import com.valrarix.notepad.utils.Prefs;
import com.valrarix.notepad.utils.Tools;

/**
 * One answer to "may this install load ads": only users the sign-in/onboarding marked as ads users
 * (is_user_ads_enabled), and never premium ones (subscription, lifetime, simple or promo premium).
 */
public final class AdsPolicy {

    private AdsPolicy() {
    }

    public static boolean adsDisabled() {
        Context context = NotepadApplication.getAppContext();
        // A missing preference reads as false, so an install never marked as an ads user has ads
        // disabled.
        if (!Prefs.getFromPrefs(context, Prefs.IS_ADS_USER, false)) {
            return true;
        }
        if (Tools.isSimplePremium()) {
            return true;
        }
        User user = UserManager.getInstance(context).user;
        // With no user loaded this returns false, so only the two checks above can disable ads.
        return user != null && (user.isPremium() || user.isPromoPremium());
    }
}

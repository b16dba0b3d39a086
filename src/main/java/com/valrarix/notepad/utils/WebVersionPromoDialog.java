/*
 * Checks a stored flag, which reads as not shown when absent, and opens the promo fragment only
 * when the flag is unset and an activity is given.
 */
package com.valrarix.notepad.utils;

import androidx.fragment.app.FragmentActivity;

/**
 * Shows the web version promo once: WebVersionPromoDialogFragment marks it shown when its view
 * is created.
 */
public class WebVersionPromoDialog {

    public static void showWebVersionPromoIfNeeded(FragmentActivity activity) {
        if (activity == null || Prefs.getFromPrefs(activity, Prefs.KEY_WEB_VERSION_PROMO_SHOWN, false)) {
            return;
        }
        WebVersionPromoDialogFragment.show(activity);
    }
}

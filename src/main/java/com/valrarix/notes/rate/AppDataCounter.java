/*
 * Keeps usage counters (app launches, notes created, how often the rate dialog was shown) and a
 * discount deadline in preferences, loading them once into a lazily built singleton. addNoteCount
 * and incrementLaunchCount change a counter and write it straight back to preferences.
 * shouldShowInterstitial and shouldShowReviewDialog decide from the in-memory values.
 * showRateDialog records the showing, then hands off to RateDialog with a listener that saves the
 * user's choice.
 */
package com.valrarix.notes.rate;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.valrarix.notepad.NotepadApplication;
import com.valrarix.notepad.utils.Prefs;
import com.valrarix.notepad.utils.Tools;

import java.util.Date;

public class AppDataCounter {

    public static final int RATE_5_STARS = 1;
    public static final int USER_DONT_LIKE_APP = 2;
    public static final String KEY_APP_RATED_RESULT = "KEY_APP_RATED_RESULT";
    /**
     * The key strings, not the constant names, address the stored values; changing a string such
     * as this one makes the next load read the default, so that counter starts again from zero.
     */
    public static final String KEY_DIALOG_SHOWN_TO_USER_TIMES = "KEY_DIALOG_SHOWN_TO_USER_5";
    private static final String TAG = "PlayReview";
    public static final String REVIEW_LAUNCH_COUNT = "LAUNCH_COUNT_2";
    public static final String REVIEW_NOTES_COUNT = "REVIEW_NOTES_COUNT";
    private static final String KEY_IS_APP_RATED_NEW = "KEY_IS_APP_RATED_NEW_2";
    private static final String KEY_DISCOUNT_COUNTDOWN = "KEY_DISCOUNT_COUNTDOWN_5";

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed object
     * to other threads.
     */
    private static volatile AppDataCounter instance = null;

    private static int launchCount;

    private int rateDialogShownToUserTimes;
    private boolean isRateDialogShownOnThisLaunch;
    /**
     * Epoch milliseconds; the discount period lasts while the current time is before this value.
     */
    public long discountProgramExpireTime;

    private volatile int createdNotes;


    private AppDataCounter(Context context) {
        launchCount = Prefs.getFromPrefs(context, REVIEW_LAUNCH_COUNT, 0);
        discountProgramExpireTime = Prefs.getFromPrefs(context, KEY_DISCOUNT_COUNTDOWN, 0L);

        // A stored 0 means no deadline was ever saved, so a fresh 24-hour window starts now and is
        // persisted.
        if (discountProgramExpireTime == 0) {
            resetDiscountCountdown();
        }
        createdNotes = Prefs.getFromPrefs(context, REVIEW_NOTES_COUNT, 0);
        // Loaded from KEY_IS_APP_RATED_NEW, which the listener sets after a rate or hate choice,
        // so once the user has chosen, every later launch starts with this true and the review
        // dialog stays suppressed.
        isRateDialogShownOnThisLaunch = Prefs.getFromPrefs(context, KEY_IS_APP_RATED_NEW, false);
        rateDialogShownToUserTimes = Prefs.getFromPrefs(context, KEY_DIALOG_SHOWN_TO_USER_TIMES, 0);
    }

    /**
     * Falls back to the current time when the package lookup throws.
     */
    private Date getInstallDate(Context context) {
        Date installDate = new Date();
        PackageManager packageManager = context.getPackageManager();
        PackageInfo pInfo = null;
        try {
            pInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            installDate = new Date(pInfo.firstInstallTime);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return installDate;
    }

    public static AppDataCounter getInstance() {
        if (instance == null) {
            synchronized (AppDataCounter.class) {
                if (instance == null) {
                    // Built with the application context, so the singleton holds no Activity.
                    instance = new AppDataCounter(NotepadApplication.getAppContext());
                }
            }
        }
        return instance;
    }

    /**
     * synchronized keeps two concurrent increments from losing a count; the new total is saved at
     * once so it survives a restart.
     */
    public synchronized void addNoteCount(Context context) {
        createdNotes++;
        Prefs.saveToPrefs(context, REVIEW_NOTES_COUNT, createdNotes);
    }

    public int getCreatedNotes() {
        return createdNotes;
    }

    public int getLaunchCount() {
        return launchCount;
    }

    public void incrementLaunchCount(Context context) {
        launchCount++;
        Prefs.saveToPrefs(context, REVIEW_LAUNCH_COUNT, launchCount);
    }

    public boolean isDiscountPeriod() {
        return System.currentTimeMillis() < discountProgramExpireTime;
    }

    /**
     * fragmentName must be non-null; only the exact string "TERMINATE" clears anything. The
     * changes are to the fields in memory, and the preferences keep their values until each key is
     * saved again.
     */
    public void reset(String fragmentName) {
        if (fragmentName.equals("TERMINATE")) {
            launchCount = 0;
            createdNotes = 0;
            isRateDialogShownOnThisLaunch = false;
            rateDialogShownToUserTimes = 0;
            // 24 * 60 * 60 * 1000 = 86,400,000 ms, one day, which still fits in an int.
            discountProgramExpireTime = System.currentTimeMillis() + (24 * 60 * 60 * 1000);
        }
    }

    public void resetDiscountCountdown() {
        discountProgramExpireTime = System.currentTimeMillis() + (24 * 60 * 60 * 1000);
        Prefs.saveToPrefs(NotepadApplication.getAppContext(), KEY_DISCOUNT_COUNTDOWN, discountProgramExpireTime);
    }

    /**
     * With exactly one note, the first call finds "ignore_first_interstitial" unset (default
     * true), clears it and returns false. A later call with one note returns true, and zero notes
     * always gives false.
     */
    public boolean shouldShowInterstitial() {
        if (createdNotes == 1) {
            if (Prefs.getFromPrefs(NotepadApplication.getAppContext(), "ignore_first_interstitial", true)) {
                Prefs.saveToPrefs(NotepadApplication.getAppContext(), "ignore_first_interstitial", false);
                return false;
            }
        }
        return createdNotes >= 1;
    }

    /**
     * Schedule by prior showings: 0 shown needs 1 note, 1 shown needs 7, 2 shown needs 20, and 3
     * or more never shows. For example, shown once with 5 notes gives false; with 7 it gives true.
     */
    public boolean shouldShowReviewDialog() {
        if (isRateDialogShownOnThisLaunch) return false;
        if (rateDialogShownToUserTimes == 0 && createdNotes >= 1) {
            Tools.logEvent("should_be_shown_rate_2");
            return true;
        }
        if (rateDialogShownToUserTimes == 1 && createdNotes >= 7) {
            Tools.logEvent("should_be_shown_rate_7");
            return true;
        }
        if (rateDialogShownToUserTimes == 2 && createdNotes >= 20) {
            Tools.logEvent("should_be_shown_rate_20");
            return true;
        }
        return false;
    }

    public void showRateDialog(final Activity activity) {
        // The count is raised and saved before the dialog appears, so a dismissed dialog still
        // moves the schedule on; the in-memory flag blocks a second showing in this process.
        rateDialogShownToUserTimes++;
        isRateDialogShownOnThisLaunch = true;
        Prefs.saveToPrefs(activity, KEY_DIALOG_SHOWN_TO_USER_TIMES, rateDialogShownToUserTimes);
        RateDialog.showRateDialog(activity, new RateDialog.RateDialogListener() {
            @Override
            public void onRate5() {
                // Setting this key makes later loads start with the dialog suppressed.
                Prefs.saveToPrefs(activity, KEY_IS_APP_RATED_NEW, true);
                Prefs.saveToPrefs(activity, KEY_APP_RATED_RESULT, RATE_5_STARS);
                Tools.logEvent(activity, "new_rate_5", "new_rate_5", "new_rate_5");
            }

            @Override
            public void hateIt() {
                Tools.logEvent(activity, "new_rate_hate", "new_rate_hate", "new_rate_hate");
                Prefs.saveToPrefs(activity, KEY_APP_RATED_RESULT, USER_DONT_LIKE_APP);
                Prefs.saveToPrefs(activity, KEY_IS_APP_RATED_NEW, true);
            }

            @Override
            public void onLater() {
                Tools.logEvent(activity, "rate_later", "Rated_Later", "Rated_Later");
            }
        });
    }
}

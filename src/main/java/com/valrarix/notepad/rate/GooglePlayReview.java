/*
 * Decides whether to ask the user for a review and runs that request through the Play Core in-app
 * review API. The constructor reads two launch counters and a shown flag from Prefs, then
 * increments and saves both counters. If the review was not yet shown, it also works out whole
 * days since first install. shouldShowReviewDialog combines those values. prepareReviewFlow must
 * run, and its asynchronous request must succeed, before showReviewFlow can launch anything,
 * because reviewInfo stays null until then; showReviewFlow marks the review as shown in Prefs
 * whether or not the flow launched.
 */
package com.valrarix.notepad.rate;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.annotation.NonNull;

import com.valrarix.notepad.utils.Prefs;
import com.valrarix.notepad.utils.Tools;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;

import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * This class offers you to create a dialog for requesting a review from the user in Google Play
 *
 * */
public class GooglePlayReview {

	private static final String TAG = "PlayReview";

	private static final int REVIEW_THRESHOLD_LAUNCH_TIMES = 3;
	private static final int REVIEW_THRESHOLD_LAUNCH_TIMES_SECOND = 7;
	private static final int REVIEW_THRESHOLD_DAYS = 3;

	/**
	 * Stays 0 when the review was already shown, because the constructor skips the date
	 * calculation in that case.
	 */
	private long daysAfterInstall;
	private int launchCount;
	private int rateLaunchCount;
	private boolean isShown;

	private ReviewManager reviewManager;
	private ReviewInfo reviewInfo;


	public GooglePlayReview(Context context) {
		// Each read falls back to its default when the key is absent, so a fresh install starts at
		// 0 launches and not shown.
		launchCount = Prefs.getFromPrefs(context, "LAUNCH_COUNT", 0);
		rateLaunchCount = Prefs.getFromPrefs(context, "NEW_REVIEW_LAUNCH_COUNT", 0);
		isShown = Prefs.getFromPrefs(context, "RATE_DIALOG_SHOWN", false);

		// Counts this construction as a launch before any threshold check: a stored 2 becomes 3
		// here, which meets REVIEW_THRESHOLD_LAUNCH_TIMES.
		incrementLaunchCount(context);

		// If we have not shown the dialogue, compute days after install
		if (!isShown) {
			Date now = new Date();
			Date installDate = getInstallDate(context);
			long diff = now.getTime() - installDate.getTime();
			// toDays truncates, so 71 hours since install gives 2, below REVIEW_THRESHOLD_DAYS,
			// while 72 hours gives 3.
			daysAfterInstall = TimeUnit.MILLISECONDS.toDays(diff);
		}
	}

	public int getLaunchCount() {
		return launchCount;
	}

	public int getRateLaunchCount() {
		return rateLaunchCount;
	}

	/**
	 * Every call, including the one from the constructor, adds one to both counters and writes
	 * both to Prefs at once.
	 */
	public void incrementLaunchCount(Context context) {
		launchCount++;
		rateLaunchCount++;

		Prefs.saveToPrefs(context, "LAUNCH_COUNT", launchCount);
		Prefs.saveToPrefs(context, "NEW_REVIEW_LAUNCH_COUNT", rateLaunchCount);
	}

	public boolean shouldShowReviewDialog() {
		// Once the shown flag is unset, either condition is enough: launch 1 on day 5 returns
		// true, and so does launch 3 on day 0.
		return !isShown && (launchCount >= REVIEW_THRESHOLD_LAUNCH_TIMES || daysAfterInstall >= REVIEW_THRESHOLD_DAYS);
	}

	public void prepareReviewFlow(Context context) {
		reviewManager = ReviewManagerFactory.create(context);

		Task<ReviewInfo> request = reviewManager.requestReviewFlow();
		// The listener runs later; until it succeeds, reviewInfo stays null and showReviewFlow
		// only logs.
		request.addOnCompleteListener(task -> {
			if (task.isSuccessful()) {
				reviewInfo = task.getResult();
				Log.d(TAG, "ReviewInfo is Okay");
			} else {
				Log.d(TAG, "ReviewInfo failed");
				Tools.logEvent(context, "Review manager flow failed");
			}
		});
	}

	public void showReviewFlow(Activity activity) {
		if (activity != null && reviewInfo != null) {
			Task<Void> flow = reviewManager.launchReviewFlow(activity, reviewInfo);
			flow.addOnCompleteListener(task -> {
				Log.d(TAG, "Review flow is complete");
			});
		} else {
			Log.d(TAG, "Review flow not executed");
		}
		// Set even when the flow did not run, so shouldShowReviewDialog returns false from then
		// on, in this object directly and in later constructions through the saved flag.
		isShown = true;
		Prefs.saveToPrefs(activity, "RATE_DIALOG_SHOWN", true);
		Tools.logEvent(activity, "Reviewed or cancelled");
		Log.d(TAG, "Reset counter");
		Prefs.saveToPrefs(activity, "LAUNCH_COUNT", launchCount);
	}

	private Date getInstallDate(@NonNull Context context) {
		// Defaults to the current time if the package lookup fails, which makes the day difference
		// 0.
		Date installDate = new Date();
		final PackageManager packageManager = context.getPackageManager();
		try {
			PackageInfo p = packageManager.getPackageInfo(context.getPackageName(), 0);
			installDate = new Date(p.firstInstallTime);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return installDate;
	}
}

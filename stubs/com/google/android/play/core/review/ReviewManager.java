// Stand-in for com.google.android.play.core.review.ReviewManager (Play Core review): there is no Play Store
// here, so a review flow can't be had.
package com.google.android.play.core.review;

import android.app.Activity;

import com.google.android.play.core.tasks.Task;
import com.google.android.play.core.tasks.Tasks;

public class ReviewManager {
    ReviewManager() {
    }

    public Task<ReviewInfo> requestReviewFlow() {
        // Always fails, unlike Play Core, which asks the Play Store for a review flow.
        return Tasks.forException(new ReviewException(ReviewException.PLAY_STORE_NOT_FOUND));
    }

    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        return Tasks.forResult(null);
    }
}

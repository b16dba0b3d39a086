// Stand-in for com.google.android.play.core.review.ReviewInfo (Play Core review): never handed out here.
package com.google.android.play.core.review;

public abstract class ReviewInfo {
}

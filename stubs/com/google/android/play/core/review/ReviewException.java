// Stand-in for com.google.android.play.core.review.ReviewException (Play Core review).
package com.google.android.play.core.review;

public class ReviewException extends RuntimeException {
    public static final int PLAY_STORE_NOT_FOUND = -1;

    public ReviewException(int errorCode) {
        super("Review Error(" + errorCode + ")");
    }
}

/*
 * Pairs each subscription kind with a period string, and turns such a period plus a start time
 * into an expiry time in milliseconds.
 */
package com.valrarix.notepad.domain;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Calendar;

public enum SubscriptionType {
    MONTHLY("P4W"),
    YEARLY("P1Y"),
    NO_SUBSCRIPTION("NO_PAY");

    public String ISO8601String;

    SubscriptionType(String ISO8601String) {
        this.ISO8601String = ISO8601String;
    }

    /**
     * Adds the period to startTimeMillis through Calendar in the default time zone. "P1M" adds one
     * calendar month, "P4W" adds four weeks (2,419,200,000 ms) and "P1Y" adds one calendar year.
     * Any other string, including NO_SUBSCRIPTION's, is logged to Crashlytics and yields 0, and a
     * null period throws NullPointerException.
     */
    public static long getExpiryTime(String period, long startTimeMillis) {
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(startTimeMillis);
        Log.d("SubscriptionType", period);
        switch (period) {
            case "P1M":
                instance.add(Calendar.MONTH, 1);
                Log.d("SubscriptionType", ""+instance.getTimeInMillis());
                return instance.getTimeInMillis();
            case "P4W":
                instance.add(Calendar.WEEK_OF_MONTH, 4);
                Log.d("SubscriptionType", ""+instance.getTimeInMillis());
                return instance.getTimeInMillis();
            case "P1Y":
                instance.add(Calendar.YEAR, 1);
                Log.d("SubscriptionType", ""+instance.getTimeInMillis());
                return instance.getTimeInMillis();
            default:
                FirebaseCrashlytics.getInstance().log("Unexpected value: " + period);
        }
        return 0L;
    }
}

// Stand-in for com.google.firebase.analytics.FirebaseAnalytics (firebase-analytics, not served): keeps
// and logs the events and user properties it is given.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;
    private final List<String> events = new ArrayList<>();
    private final Map<String, String> userProperties = new ConcurrentHashMap<>();

    /**
     * Ignores the context, which the SDK requires.
     */
    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) instance = new FirebaseAnalytics();
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        synchronized (events) {
            events.add(name);
        }
        Log.d("FirebaseAnalytics", "event " + name + " " + params);
    }

    public void setUserProperty(String name, String value) {
        if (value == null) userProperties.remove(name);
        else userProperties.put(name, value);
        Log.d("FirebaseAnalytics", "user property " + name + "=" + value);
    }

    /**
     * Empty, unlike the SDK's Event, which holds event-name constants.
     */
    public static class Event {
    }
}

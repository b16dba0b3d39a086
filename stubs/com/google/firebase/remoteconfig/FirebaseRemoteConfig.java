// Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfig (firebase-config, not served). The
// server's part in its plainest form: the system properties named "remoteconfig.<key>" hold the values a
// fetch brings (e.g. -Dremoteconfig.home_ui_variant=new); fetchAndActivate makes them the active values.
// A getter answers the active value, else the default (setDefaultsAsync's <defaultsMap> XML), else the
// static default (false, 0, ""). There is no realtime stream: an update listener is never called.
package com.google.firebase.remoteconfig;

import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class FirebaseRemoteConfig {
    private static final String PROPERTY_PREFIX = "remoteconfig.";

    private static final Pattern TRUE = Pattern.compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE);
    private static FirebaseRemoteConfig instance;

    private final FirebaseApp app;
    private final Map<String, String> defaults = new HashMap<>();
    private final Map<String, String> active = new HashMap<>();

    private FirebaseRemoteConfig(FirebaseApp app) {
        this.app = app;
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        if (instance == null || instance.app != app) instance = new FirebaseRemoteConfig(app);
        return instance;
    }

    /** Reads the {@code <entry><key/><value/></entry>} pairs of a {@code <defaultsMap>} XML. */
    public synchronized Task<Void> setDefaultsAsync(int resourceId) {
        XmlResourceParser xml = app.getApplicationContext().getResources().getXml(resourceId);
        try {
            String tag = null;
            String key = null;
            for (int ev = xml.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = xml.next()) {
                if (ev == XmlPullParser.START_TAG) {
                    tag = xml.getName();
                } else if (ev == XmlPullParser.END_TAG) {
                    tag = null;
                } else if (ev == XmlPullParser.TEXT && "key".equals(tag)) {
                    key = xml.getText();
                } else if (ev == XmlPullParser.TEXT && "value".equals(tag) && key != null) {
                    // Adds to earlier defaults and never clears them; the real call replaces the
                    // whole defaults set.
                    defaults.put(key, xml.getText());
                }
            }
            return Tasks.forResult(null);
        } catch (Exception e) {
            return Tasks.forException(e);
        } finally {
            xml.close();
        }
    }

    /** Fetches the values set on this machine and activates them; true when the active values changed. */
    public synchronized Task<Boolean> fetchAndActivate() {
        // Every call reads the properties anew; the real SDK returns its cached fetch inside the
        // minimum fetch interval, 12 hours by default.
        Map<String, String> fetched = new HashMap<>();
        for (String name : System.getProperties().stringPropertyNames()) {
            if (name.startsWith(PROPERTY_PREFIX)) {
                fetched.put(name.substring(PROPERTY_PREFIX.length()), System.getProperty(name));
            }
        }
        boolean changed = !fetched.equals(active);
        active.clear();
        active.putAll(fetched);
        return Tasks.forResult(changed);
    }

    public ConfigUpdateListenerRegistration addOnConfigUpdateListener(ConfigUpdateListener listener) {
        return () -> { };
    }

    /** Only the value's source: 2 fetched, 1 the default, 0 static. */
    public synchronized FirebaseRemoteConfigValue getValue(String key) {
        int source = active.containsKey(key) ? 2 : defaults.containsKey(key) ? 1 : 0;
        return () -> source;
    }

    public synchronized String getString(String key) {
        String v = active.get(key);
        if (v == null) v = defaults.get(key);
        return v == null ? "" : v;
    }

    public boolean getBoolean(String key) {
        // A non-true active value gives false without trying the default; the real SDK falls back
        // to the default unless the value reads as false.
        return TRUE.matcher(getString(key).trim()).matches();
    }

    public long getLong(String key) {
        try {
            return Long.parseLong(getString(key).trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}

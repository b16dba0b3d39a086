// Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfig (firebase-config, not served): the
// values are the in-code defaults (setDefaultsAsync with a map or an XML <defaultsMap>); a fetch finds
// no server-side parameters, so nothing new is ever activated.
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

public class FirebaseRemoteConfig {
    public static final String DEFAULT_VALUE_FOR_STRING = "";
    public static final long DEFAULT_VALUE_FOR_LONG = 0L;
    public static final double DEFAULT_VALUE_FOR_DOUBLE = 0D;
    public static final boolean DEFAULT_VALUE_FOR_BOOLEAN = false;
    public static final int VALUE_SOURCE_STATIC = 0;
    public static final int VALUE_SOURCE_DEFAULT = 1;
    public static final int VALUE_SOURCE_REMOTE = 2;

    private static final Pattern TRUE = Pattern.compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE);
    private static final Pattern FALSE = Pattern.compile("^(0|false|f|no|n|off|)$", Pattern.CASE_INSENSITIVE);
    private static FirebaseRemoteConfig instance;

    private final FirebaseApp app;
    private final Context context;
    private final Map<String, String> defaults = new ConcurrentHashMap<>();
    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

    private FirebaseRemoteConfig(FirebaseApp app) {
        this.app = app;
        this.context = app.getApplicationContext();
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        if (instance == null || instance.app != app) instance = new FirebaseRemoteConfig(app);
        return instance;
    }

    public Task<Void> setDefaultsAsync(int resourceId) {
        try {
            defaults.putAll(parseDefaults(resourceId));
            return Tasks.forResult(null);
        } catch (Exception e) {
            Log.w("FirebaseRemoteConfig", "Could not read the defaults XML", e);
            return Tasks.forResult(null);
        }
    }

    public Task<Void> setDefaultsAsync(Map<String, Object> defaultsMap) {
        for (Map.Entry<String, Object> e : defaultsMap.entrySet()) {
            defaults.put(e.getKey(), String.valueOf(e.getValue()));
        }
        return Tasks.forResult(null);
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return Tasks.forResult(null);
    }

    public Task<Void> fetch() {
        return Tasks.forResult(null);
    }

    public Task<Void> fetch(long minimumFetchIntervalInSeconds) {
        return Tasks.forResult(null);
    }

    /** Nothing was fetched that differs from the active values: false, as the real call says then. */
    public Task<Boolean> activate() {
        return Tasks.forResult(false);
    }

    public Task<Boolean> fetchAndActivate() {
        return Tasks.forResult(false);
    }

    public ConfigUpdateListenerRegistration addOnConfigUpdateListener(ConfigUpdateListener listener) {
        return () -> { };
    }

    public FirebaseRemoteConfigValue getValue(String key) {
        String v = defaults.get(key);
        return new Value(v == null ? DEFAULT_VALUE_FOR_STRING : v, v == null ? VALUE_SOURCE_STATIC : VALUE_SOURCE_DEFAULT);
    }

    public String getString(String key) {
        return getValue(key).asString();
    }

    public boolean getBoolean(String key) {
        String v = defaults.get(key);
        if (v == null) return DEFAULT_VALUE_FOR_BOOLEAN;
        if (TRUE.matcher(v).matches()) return true;
        return false;
    }

    public long getLong(String key) {
        String v = defaults.get(key);
        if (v == null) return DEFAULT_VALUE_FOR_LONG;
        try {
            return Long.parseLong(v.trim());
        } catch (NumberFormatException e) {
            return DEFAULT_VALUE_FOR_LONG;
        }
    }

    public double getDouble(String key) {
        String v = defaults.get(key);
        if (v == null) return DEFAULT_VALUE_FOR_DOUBLE;
        try {
            return Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return DEFAULT_VALUE_FOR_DOUBLE;
        }
    }

    public Map<String, FirebaseRemoteConfigValue> getAll() {
        Map<String, FirebaseRemoteConfigValue> all = new HashMap<>();
        for (String k : defaults.keySet()) all.put(k, getValue(k));
        return all;
    }

    private Map<String, String> parseDefaults(int resourceId) throws Exception {
        Map<String, String> out = new HashMap<>();
        XmlResourceParser xml = context.getResources().getXml(resourceId);
        String tag = null;
        String key = null;
        String value = null;
        for (int ev = xml.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = xml.next()) {
            if (ev == XmlPullParser.START_TAG) {
                tag = xml.getName();
            } else if (ev == XmlPullParser.END_TAG) {
                if ("entry".equals(xml.getName())) {
                    if (key != null && value != null) out.put(key, value);
                    key = null;
                    value = null;
                }
                tag = null;
            } else if (ev == XmlPullParser.TEXT) {
                if ("key".equals(tag)) key = xml.getText();
                else if ("value".equals(tag)) value = xml.getText();
            }
        }
        return out;
    }

    private static final class Value implements FirebaseRemoteConfigValue {
        private final String value;
        private final int source;

        Value(String value, int source) {
            this.value = value;
            this.source = source;
        }

        @Override
        public long asLong() {
            if (source == VALUE_SOURCE_STATIC) return DEFAULT_VALUE_FOR_LONG;
            try {
                return Long.parseLong(value.trim());
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException("[Value: " + value + "] cannot be converted to a long.", e);
            }
        }

        @Override
        public double asDouble() {
            if (source == VALUE_SOURCE_STATIC) return DEFAULT_VALUE_FOR_DOUBLE;
            try {
                return Double.parseDouble(value.trim());
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException("[Value: " + value + "] cannot be converted to a double.", e);
            }
        }

        @Override
        public String asString() {
            return value;
        }

        @Override
        public boolean asBoolean() {
            if (source == VALUE_SOURCE_STATIC) return DEFAULT_VALUE_FOR_BOOLEAN;
            if (TRUE.matcher(value).matches()) return true;
            if (FALSE.matcher(value).matches()) return false;
            throw new IllegalArgumentException("[Value: " + value + "] cannot be converted to a boolean.");
        }

        @Override
        public int getSource() {
            return source;
        }
    }
}

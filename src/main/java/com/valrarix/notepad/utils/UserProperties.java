/*
 * Keeps a status per feature (not used, notified, used) in a singleton created lazily and loaded
 * from a JSON string in prefs. Each call to used records a status, rewrites the whole map to prefs
 * with Gson, and then sends each entry with a non-null status to Firebase Analytics. Each user
 * property is named by the feature's id and set to the status name.
 */
package com.valrarix.notepad.utils;

import com.valrarix.notepad.NotepadApplication;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.Gson;

public class UserProperties {

    public enum FeatureProperty {
        WALLPAPER("wallpaper"),
        FOLDERS("folders");

        public String id;

        FeatureProperty(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }

    public enum FeatureStatus {
        UNKNOWN, // not used yet
        NOTIFIED, // user was told that the feature is available
        USED // user went to the feature
    }

    private static final Gson gson = new Gson();
    /**
     * Built when the class is initialised, so the application context must already be available
     * before UserProperties is first touched.
     */
    private static final FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(NotepadApplication.getAppContext());

    private static final String PROPERTIES_KEY = "PROPERTIES_KEY_";
    private static UserProperties instance;

    private Map<FeatureProperty, FeatureStatus> properties;

    public final String WALLPAPER_USED = "wallpaper_used";


    private UserProperties() {
        this.properties = new HashMap<>();

        // With no stored JSON the map stays an empty HashMap. Otherwise Gson replaces it with the
        // deserialised map, whose keys are the enum constant names.
        String json = Prefs.getFromPrefs(NotepadApplication.getAppContext(), PROPERTIES_KEY, null);

        if (json != null) {
            Type type = new TypeToken<HashMap<FeatureProperty, FeatureStatus>>(){}.getType();
            this.properties = gson.fromJson(json, type);
        }
    }

    private void firebase() {
        try {
            for (FeatureProperty featureProperty : this.properties.keySet()) {
                // Entries with a null status are skipped instead of being sent as properties.
                if (this.properties.get(featureProperty) != null) {
                    mFirebaseAnalytics.setUserProperty(featureProperty.getId(), this.properties.get(featureProperty).name());
                }
            }
        }
        catch (Exception e){
            // An analytics failure is only printed. By this point used has already saved the map,
            // so the stored change remains.
            e.printStackTrace();
        }
    }

    public static UserProperties getInstance() {
        if (instance == null) {
            instance = new UserProperties();
        }
        return instance;
    }

    private void save() {
        Prefs.saveToPrefs(NotepadApplication.getAppContext(), PROPERTIES_KEY, gson.toJson(properties));
    }

    /**
     * Saving comes before reporting, so prefs hold the new status even if the Firebase step fails.
     */
    public void used(FeatureProperty featureProperty, FeatureStatus featureStatus) {
        this.properties.put(featureProperty, featureStatus);

        save();

        firebase();
    }
}

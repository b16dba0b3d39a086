// Stand-in for com.google.firebase.messaging.RemoteMessage (firebase-messaging, an AAR): a push message's
// data, read from the intent extras it arrived in.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {
    private final Bundle bundle;
    private Map<String, String> data;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    public Map<String, String> getData() {
        if (data == null) {
            data = new HashMap<>();
            for (String key : bundle.keySet()) {
                Object v = bundle.get(key);
                if (v instanceof String && !key.startsWith("google.") && !key.startsWith("gcm.") && !key.equals("from")) {
                    data.put(key, (String) v);
                }
            }
        }
        return data;
    }

    @Override
    public String toString() {
        return "RemoteMessage" + getData();
    }
}

// Stand-in for com.google.firebase.remoteconfig.ConfigUpdateListenerRegistration (firebase-config).
package com.google.firebase.remoteconfig;

public interface ConfigUpdateListenerRegistration {
    void remove();
}

/*
 * Forwards platform events, each a type, an integer value and a tag, to the native bridge under
 * the handle given at construction.
 */
package com.unity3d.coherence;

public final class CoherenceEventPoster {

    public final long handle;

    public CoherenceEventPoster(long handle) {
        this.handle = handle;
    }

    public void postEvent(int type, int value, String tag) {
        CoherenceBridge.postPlatformEvent(handle, type, value, tag);
    }
}

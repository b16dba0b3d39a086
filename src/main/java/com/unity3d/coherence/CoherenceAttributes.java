package com.unity3d.coherence;

import com.unity3d.coherence.AttributeRequest;

public final class CoherenceAttributes {

    public final CoherenceSession session;

    public CoherenceAttributes(CoherenceSession session) {
        this.session = session;
    }

    /**
     * Reads the common attributes for the given request from the native layer.
     */
    public byte[] getAttributes(AttributeRequest request) {
        return CoherenceBridge.getCommonAttributes(
            session.handle, 1, request.payload);
    }
}

/*
 * Checked exception that carries only a message and no cause, so callers must catch or declare it.
 */
package com.unity3d.ads.core.domain;

public final class AdViewerLoadException extends Exception {
    public AdViewerLoadException(String message) {
        super(message);
    }
}

/*
 * Keeps one AudioRecordView for the whole process, created lazily by getView and reused, so
 * fragments share the same drawn visualizer. The instance is created with double-checked locking.
 */
package com.valrarix.notepad.audioRecorder;

import android.content.Context;

import com.visualizer.amplitude.AudioRecordView;

public class AudioVisualization {

    private static AudioVisualization INSTANCE;

    private AudioRecordView view;

    private AudioVisualization() {
    }

    public static AudioVisualization getInstance() {
        if (INSTANCE == null) {
            synchronized (AudioVisualization.class) {
                if (INSTANCE == null) {
                    INSTANCE = new AudioVisualization();
                }
            }
        }
        return INSTANCE;
    }

    public void clear() {
        if (view != null) view.recreate();
    }

    /**
     * Once the view exists, later contexts are ignored, so the first caller's context becomes the
     * view's context.
     */
    public AudioRecordView getView(Context context) {
        if (view == null) view = new AudioRecordView(context);
        return view;
    }
}

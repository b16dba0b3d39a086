/*
 * Singleton that owns one MediaRecorder at a time. record releases any previous recorder, creates
 * the parent directory, and starts recording AAC audio into an MPEG-4 file at the given path.
 * pause and resume need a running recording and add up the time spent paused. finish and close
 * both stop and release the recorder, but only finish hands the path and record time to the
 * listener. The recording and paused flags hold the state, and release always clears them.
 */
package com.valrarix.notepad.audioRecorder;

import android.media.MediaRecorder;
import android.os.SystemClock;

import java.io.File;
import java.io.IOException;

/**
 * The one recorder of the app (over MediaRecorder): records a note's audio to a file, pauses,
 * resumes, and finishes with the file and its length.
 */
public class AudioRecorder {
    public interface RecorderListener {
        void onStart();

        void onResume();

        void onPause();

        void onStop();

        void onAmplitude(java.util.Map<String, Object> hashMap);

        void onFinish(String filePath, long recordTime);
    }

    private static AudioRecorder instance;

    private MediaRecorder recorder;
    private String path;
    private boolean recording;
    private boolean paused;
    /**
     * These timestamps use elapsedRealtime, which keeps counting in deep sleep and ignores
     * wall-clock changes. pausedAt marks the start of the current pause.
     */
    private long startedAt;
    private long pausedAt;
    private long pausedTotal;
    private long recordTime;

    public static synchronized AudioRecorder getInstance() {
        if (instance == null) {
            instance = new AudioRecorder();
        }
        return instance;
    }

    public void record(String path, long noteId, RecorderListener listener) throws IOException {
        // Any earlier recorder is released before the new one is built, and no listener hears
        // about it.
        release();
        this.path = path;
        // The caller names the file after this time and later finds it again by the same time.
        this.recordTime = noteId;
        File parent = new File(path).getParentFile();
        // The parent is created first so the output file can be opened in it. A path with no
        // parent skips this step.
        if (parent != null) parent.mkdirs();
        recorder = new MediaRecorder();
        // MediaRecorder needs this order: source, then format, then encoder and file, then prepare
        // and start. Another order throws IllegalStateException.
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setOutputFile(path);
        recorder.prepare();
        recorder.start();
        // The flags are set only after start succeeds, so if anything above throws, recording
        // stays false.
        recording = true;
        paused = false;
        startedAt = SystemClock.elapsedRealtime();
        pausedTotal = 0;
        if (listener != null) listener.onStart();
    }

    public void pause(RecorderListener listener) {
        // Only a running, unpaused recording pauses. Any other call does nothing and the listener
        // is not told.
        if (!recording || paused) return;
        recorder.pause();
        paused = true;
        pausedAt = SystemClock.elapsedRealtime();
        if (listener != null) listener.onPause();
    }

    public void resume(RecorderListener listener) {
        if (!recording || !paused) return;
        recorder.resume();
        paused = false;
        // Example: paused at 10000 ms and resumed at 13000 ms adds 3000 to pausedTotal.
        pausedTotal += SystemClock.elapsedRealtime() - pausedAt;
        if (listener != null) listener.onResume();
    }

    /** Stops and reports the file and the time it was recorded under (the one record() got). */
    public void finish(RecorderListener listener) {
        // Stops and releases before the listener runs, so the file is closed by the time onFinish
        // gets its path.
        stopRecorder();
        if (listener != null) {
            listener.onStop();
            listener.onFinish(path, recordTime);
        }
    }

    /** Stops without reporting a recording (the sheet was cancelled). */
    public void close(RecorderListener listener) {
        stopRecorder();
        if (listener != null) listener.onStop();
    }

    public String getPath() {
        return path;
    }

    public int getMaxAmplitude() {
        // Reads 0 when not recording, since the recorder may then be null or released.
        return recorder != null && recording ? recorder.getMaxAmplitude() : 0;
    }

    public boolean isRecording() {
        return recording;
    }

    public boolean isPaused() {
        return paused;
    }

    private void stopRecorder() {
        // Calls stop only while recording, because stop on a recorder that never started throws
        // IllegalStateException.
        if (recorder != null && recording) {
            try {
                recorder.stop();
            } catch (RuntimeException ignored) {
                // stop right after start has no data
            }
        }
        // Release runs even if stop threw, so the recorder is freed and the flags are reset either
        // way.
        release();
    }

    /**
     * With no recorder this only clears the flags. path and recordTime are kept, so getPath still
     * returns the last file.
     */
    private void release() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        recording = false;
        paused = false;
    }
}

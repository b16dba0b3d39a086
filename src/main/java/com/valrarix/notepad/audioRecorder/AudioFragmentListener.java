/*
 * Three callbacks: the record button was clicked, the recording was cancelled, and the recording
 * finished with its file path and time.
 */
package com.valrarix.notepad.audioRecorder;

/** What the recorder sheet tells the editor. */
public interface AudioFragmentListener {
    void recClicked();

    void recordingCancelled();

    void recordingFinished(String filePath, long recordTime);
}

/*
 * A bottom sheet that controls the shared AudioRecorder singleton. A RecorderListener built in
 * prepare swaps the record icon and starts or stops a 100 ms Timer. That timer feeds amplitudes
 * into the shared AudioRecordView and advances the elapsed-time label. The record button only
 * notifies the host through recClicked; record() starts, pauses or resumes the recording. Cancel
 * closes the recorder and deletes its file; save finishes it, and onFinish reports the result to
 * the host. The elapsed time is kept in the saved-state bundle.
 */
package com.valrarix.notepad.audioRecorder;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.valrarix.notepad.R;
import com.valrarix.notepad.fileManager.CopyFile;
import com.valrarix.notepad.fileManager.DeleteLocalFile;
import com.visualizer.amplitude.AudioRecordView;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class AudioRecorderBottomSheetFragment extends BottomSheetDialogFragment {

    private AudioFragmentListener listener;

    private View cancel;
    private View save;
    private ImageView record;

    private TextView recordTime;

    /**
     * Milliseconds, advanced 100 per timer tick and zeroed when the timer stops.
     */
    protected long elapsedRecorderTime;
    protected Timer audioVisualizationTimer;

    private AudioRecordView audioVisualization;

    private AudioRecorder audioRecorder;
    private AudioVisualization visualization;

    public static AudioRecorderBottomSheetFragment newInstance() {

        return new AudioRecorderBottomSheetFragment();
    }

    // Listener

    private void prepare() {

        // record, cancel and save all pass this listener to AudioRecorder, so prepare must have
        // run (from onCreateView) before record is called.
        recorderListener = new AudioRecorder.RecorderListener() {

            @Override
            public void onStart() {
                record.setImageDrawable(getContext().getDrawable(R.drawable.ic_baseline_pause_24));
                resumeAudioVisualization(audioRecorder, audioVisualization, recordTime);
            }

            @Override
            public void onResume() {
                record.setImageDrawable(getContext().getDrawable(R.drawable.ic_baseline_pause_24));
                resumeAudioVisualization(audioRecorder, audioVisualization, recordTime);
            }

            @Override
            public void onPause() {
                record.setImageDrawable(getContext().getDrawable(R.drawable.ic_baseline_mic_24));
                stopAudioVisualization();
            }

            @Override
            public void onStop() {
                stopAudioVisualization();
            }

            @Override
            public void onAmplitude(Map<String, Object> hashMap) {
            }

            @Override
            public void onFinish(String filePath, long duration) {
                // isStarted is set by the record button, so a finish that comes without a record
                // click is reported as a cancellation.
                if (isStarted) {
                    listener.recordingFinished(filePath, duration);
                } else {
                    listener.recordingCancelled();
                }
            }

        };

        record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.recClicked();
                isStarted = true;
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the recorder before deleting its file; the path is checked because
                // nothing may have been recorded.
                audioRecorder.close(recorderListener);
                if (audioRecorder.getPath() != null) {
                    DeleteLocalFile.deleteLocalFile(getContext(), new File(audioRecorder.getPath()));
                }
                if (audioVisualization != null) audioVisualization.recreate();
                listener.recordingCancelled();
            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (audioVisualization != null) audioVisualization.recreate();
                // finish leads to onFinish, which passes the file path and duration to the host
                // listener.
                audioRecorder.finish(recorderListener);
            }
        });
    }

    private void resumeAudioVisualization(
            AudioRecorder audioRecorder,
            AudioRecordView audioVisualization,
            TextView time) {
        // The Timer runs on its own thread, so each tick posts its view updates to the UI thread.
        // It fires at once and then every 100 ms.
        audioVisualizationTimer = new Timer();
        audioVisualizationTimer.schedule(new TimerTask() {
            public void run() {

                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            int amplitude = audioRecorder.getMaxAmplitude();
                            // Negative amplitudes are drawn as 0.
                            audioVisualization.update(Math.max(amplitude, 0));
                            // Time is counted by ticks, not the clock: 25 ticks give 2500 ms,
                            // shown as formatElapsedTime(2), i.e. "00:02".
                            elapsedRecorderTime += 100L;

                            time.setText(DateUtils.formatElapsedTime(elapsedRecorderTime / 1000L));

                        } catch (Exception e) {
                        }
                    }
                });

            }
        }, 0, 100L);
    }

    private void stopAudioVisualization() {
        // The null check lets onStop, onPause and onDestroyView each call this without cancelling
        // twice.
        if (audioVisualizationTimer != null) {
            audioVisualizationTimer.cancel();
            elapsedRecorderTime = 0;
            audioVisualizationTimer = null;
        }
    }

    @SuppressLint("MissingInflatedId")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Keeps this fragment instance, with its listener and fields, across configuration
        // changes.
        setRetainInstance(true);

        View v = inflater.inflate(R.layout.bottom_dialog_recorder, container, false);

        cancel = v.findViewById(R.id.recorder_cancel);
        save = v.findViewById(R.id.recorder_save);
        record = v.findViewById(R.id.recorder_record);
        recordTime = v.findViewById(R.id.audio_recorder_time);

        audioRecorder = AudioRecorder.getInstance();
        visualization = AudioVisualization.getInstance();
        // Uses the application context because the view is shared and outlives this fragment.
        audioVisualization = visualization.getView(getContext().getApplicationContext());

        // The shared view may still be attached to a previous layout; a view can have only one
        // parent, so addView would throw without this removal.
        if(audioVisualization.getParent() != null) {
            ((ViewGroup) audioVisualization.getParent()).removeView(audioVisualization);
        }

        LinearLayout layout = v.findViewById(R.id.recorder_visualization);
        layout.addView(audioVisualization);

        if(savedInstanceState != null) {
            this.elapsedRecorderTime = savedInstanceState.getLong("RECORDER_ELAPSED_TIME");
            recordTime.setText(DateUtils.formatElapsedTime(elapsedRecorderTime / 1000L));
        }

        // When the view is recreated while recording is active and not paused, the pause icon and
        // the timer are restored.
        if (audioRecorder.isRecording() && !audioRecorder.isPaused()) {
            record.setImageDrawable(getContext().getDrawable(R.drawable.ic_baseline_pause_24));
            resumeAudioVisualization(audioRecorder, audioVisualization, recordTime);
        }

        // Runs after the views are found, because prepare sets click listeners on them.
        prepare();
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the timer so that it no longer updates views that have been torn down.
        stopAudioVisualization();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putLong("RECORDER_ELAPSED_TIME", this.elapsedRecorderTime);
        super.onSaveInstanceState(outState);
    }

    /**
     * Toggles pause and resume while a recording exists; otherwise it starts a new file, e.g.
     * noteId 42 gives "Rec_42.mp3" at the path from CopyFile.getFilePath. An IOException is only
     * printed.
     */
    public void record(String encryptionKey, long noteId) {
        if (audioRecorder.isRecording()) {
            if (audioRecorder.isPaused())
                audioRecorder.resume(recorderListener);
            else audioRecorder.pause(recorderListener);
        } else {
            try {
                String fileName = "Rec_" + noteId + ".mp3";
                audioRecorder.record(CopyFile.getFilePath(getContext(), encryptionKey, fileName), noteId, recorderListener);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void setListener(AudioFragmentListener listener) {
        this.listener = listener;
    }

    private AudioRecorder.RecorderListener recorderListener;
    /**
     * Set to true by the record button and read in onFinish to tell a save from a cancellation.
     */
    boolean isStarted;
}

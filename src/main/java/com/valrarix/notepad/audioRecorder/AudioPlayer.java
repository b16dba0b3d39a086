/*
 * Process-wide singleton that plays one URI at a time. play stops whatever was playing, binds the
 * new progress bar and icon, and starts a 100 ms polling loop on the main looper that fills the
 * bar. pause and resume toggle both the player and the loop. stop, which also runs on completion,
 * releases the player, resets the bar and the icon to play, and forgets both, so the next play
 * starts clean.
 */
package com.valrarix.notepad.audioRecorder;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.valrarix.notepad.R;

/**
 * The one player of audio attachments (over MediaPlayer). It shows progress on the attachment's
 * progress bar and swaps its icon between play and pause.
 */
public class AudioPlayer {
    private static AudioPlayer instance;

    /**
     * A main-looper handler, so the progress updates touch views on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer player;
    private Uri uri;
    private boolean paused;
    private ProgressBar progressBar;
    private ImageView icon;

    /**
     * Reposts itself every 100 ms. A pause ends the chain, and resume posts it again.
     */
    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            if (player != null && progressBar != null) {
                // A call on a player in the wrong state throws IllegalStateException. It is
                // ignored so the loop keeps going.
                try {
                    // The maximum is floored at 1 so the bar never gets a max of 0; a duration of
                    // -1, meaning unknown, gives 1.
                    progressBar.setMax(Math.max(1, player.getDuration()));
                    progressBar.setProgress(player.getCurrentPosition());
                } catch (IllegalStateException ignored) {
                }
                if (!paused) handler.postDelayed(this, 100);
            }
        }
    };

    /**
     * synchronized so two threads cannot create two instances.
     */
    public static synchronized AudioPlayer getInstance() {
        if (instance == null) {
            instance = new AudioPlayer();
        }
        return instance;
    }

    public boolean isSame(Uri other) {
        // After stop clears uri and player this is false, so a finished clip is not taken as the
        // current one.
        return uri != null && player != null && uri.equals(other);
    }

    public boolean isPaused() {
        return paused;
    }

    public void play(Uri uri, Context context, ProgressBar progressBar, ImageView icon) {
        // Stopping first releases the old player and resets the previous row's bar and icon before
        // this row's views take their place.
        stop(context);
        this.uri = uri;
        this.progressBar = progressBar;
        this.icon = icon;
        // create returns null when the URI cannot be played. uri is then cleared, so isSame
        // reports false.
        player = MediaPlayer.create(context, uri);
        if (player == null) {
            this.uri = null;
            return;
        }
        // Completion runs the full stop, which resets this row's icon and bar.
        player.setOnCompletionListener(mp -> stop(context));
        player.start();
        paused = false;
        showIcon(R.drawable.ic_baseline_pause_24);
        handler.post(progress);
    }

    public void pause(Context context) {
        // Does nothing without a player or when already paused.
        if (player == null || paused) return;
        player.pause();
        paused = true;
        showIcon(R.drawable.ic_baseline_play_arrow_24);
    }

    public void resume(Context context) {
        if (player == null || !paused) return;
        player.start();
        paused = false;
        showIcon(R.drawable.ic_baseline_pause_24);
        // The loop ended at the pause, so it is posted again here.
        handler.post(progress);
    }

    public void stop(Context context) {
        // The callback is removed first, so the loop stops before the player it reads is released.
        handler.removeCallbacks(progress);
        if (player != null) {
            player.release();
            player = null;
        }
        if (progressBar != null) progressBar.setProgress(0);
        // Runs before icon is cleared, so the row losing playback shows the play icon again.
        showIcon(R.drawable.ic_baseline_play_arrow_24);
        uri = null;
        paused = false;
        progressBar = null;
        icon = null;
    }

    private void showIcon(int resId) {
        if (icon != null) icon.setImageResource(resId);
    }
}

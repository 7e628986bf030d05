/*
 * Plays one remote audio URL at a time through a single MediaPlayer held by a lazily created
 * singleton. play resets or creates the player, prepares it asynchronously and starts it from the
 * prepared listener; completion, or a failed setDataSource, runs the shared completion callback.
 * stop releases the player and clears the callback, so the next play builds a new player and the
 * callback must be registered again.
 */
package app.media;

import android.media.MediaPlayer;
import android.text.TextUtils;

import com.jaltavel.baselibrary.callback.Callback;

import java.io.IOException;

public class AudioPlayer {
    private static AudioPlayer instance;
    /**
     * Static, so it is shared across calls; set it before play, because releasePlayer resets it to
     * null.
     */
    private static Callback completionCallback;
    private MediaPlayer mediaPlayer;

    private AudioPlayer() {
    }

    public static AudioPlayer getInstance() {
        if (instance == null) {
            synchronized (AudioPlayer.class) {
                instance = new AudioPlayer();
            }
        }
        return instance;
    }

    /**
     * Pauses and stops only a playing player, then resets and releases it; nulling the field makes
     * playUrl create a new one.
     */
    private void releasePlayer() {
        try {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    mediaPlayer.stop();
                }
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
            }
            completionCallback = null;
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    private void pausePlayer() {
        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes the instance lock and then the class lock, the same pair that play and pause take, so
     * these calls do not interleave.
     */
    public synchronized void stop() {
        synchronized (AudioPlayer.class) {
            releasePlayer();
        }
    }

    public void setCompletionCallback(final Callback callback) {
        completionCallback = callback;
    }

    public synchronized void play(final String url) {
        synchronized (AudioPlayer.class) {
            playUrl(url);
        }
    }

    private void playUrl(final String url) {
        // Empty input, or text that lacks http, returns without touching the player or running the
        // callback.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (!url.contains("http")) {
            return;
        }
        try {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    mediaPlayer.stop();
                }
                mediaPlayer.reset();
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        mediaPlayer.setOnCompletionListener(AudioPlayer::onPlaybackCompleted);
        try {
            mediaPlayer.setDataSource(url);
            // prepareAsync returns at once; playback begins only when onPrepared runs.
            mediaPlayer.prepareAsync();
            mediaPlayer.setVolume(5.0f, 5.0f);
            mediaPlayer.setOnPreparedListener(this::onPrepared);
        } catch (final IOException e) {
            e.printStackTrace();
            // On IOException the callback fires as if playback had ended, so listeners are not
            // left waiting.
            onPlaybackCompleted(mediaPlayer);
        }
    }

    private static void onPlaybackCompleted(final MediaPlayer mp) {
        if (completionCallback != null) {
            completionCallback.callback();
        }
    }

    public synchronized void pause() {
        synchronized (AudioPlayer.class) {
            pausePlayer();
        }
    }

    private void onPrepared(final MediaPlayer mp) {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.start();
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }
}

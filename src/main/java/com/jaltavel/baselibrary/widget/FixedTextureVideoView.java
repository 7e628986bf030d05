package com.jaltavel.baselibrary.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

import java.io.IOException;

/**
 * A video view drawn on a TextureView (so it can sit in lists, be moved and clipped), with the
 * VideoView calls the app uses: setVideoPath, start, pause, stopPlayback, isPlaying and the
 * MediaPlayer listeners. setFixedSize fixes the size the view measures to, whatever the video's.
 * The player opens once both the path and the surface are there; a start before that plays as soon
 * as the video is prepared.
 */
public class FixedTextureVideoView extends TextureView implements TextureView.SurfaceTextureListener {

    private static final String TAG = "FixedTextureVideoView";

    private MediaPlayer mediaPlayer;
    private Surface surface;
    private String videoPath;
    private boolean prepared;
    private boolean playWhenPrepared;
    private int fixedWidth;
    private int fixedHeight;
    private float leftVolume = 1f;
    private float rightVolume = 1f;

    private MediaPlayer.OnPreparedListener onPreparedListener;
    private MediaPlayer.OnErrorListener onErrorListener;
    private MediaPlayer.OnCompletionListener onCompletionListener;

    public FixedTextureVideoView(Context context) {
        this(context, null);
    }

    public FixedTextureVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FixedTextureVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSurfaceTextureListener(this);
    }

    public void setVideoPath(String path) {
        videoPath = path;
        prepared = false;
        openVideo();
        requestLayout();
        invalidate();
    }

    public void start() {
        if (mediaPlayer != null && prepared) {
            mediaPlayer.start();
        }
        playWhenPrepared = true;
    }

    public void pause() {
        if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        playWhenPrepared = false;
    }

    public boolean isPlaying() {
        return mediaPlayer != null && prepared && mediaPlayer.isPlaying();
    }

    public int getCurrentPosition() {
        return mediaPlayer != null && prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    /** Moves the prepared video to the given time in ms; before it is prepared nothing moves. */
    public void seekTo(int msec) {
        if (mediaPlayer != null && prepared) {
            mediaPlayer.seekTo(Math.max(msec, 0));
        }
    }

    /** Stops the video and frees its player; a later setVideoPath opens it again. */
    public void stopPlayback() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                Log.w(TAG, "stop: " + e);
            }
        }
        release();
    }

    /** Frees the player, keeping the path and the listeners. */
    public void release() {
        closePlayer();
        playWhenPrepared = false;
    }

    private void closePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
    }

    /** The size, in px, the view measures to; 0 or less leaves that side to the layout. */
    /** Kept for the next player too, so a mute set before the video opens still applies. */
    public void setVolume(float left, float right) {
        leftVolume = left;
        rightVolume = right;
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(left, right);
        }
    }

    public void setFixedSize(int width, int height) {
        fixedWidth = width;
        fixedHeight = height;
        requestLayout();
    }

    // The same calls under the other names the screens use.

    public void setSize(int width, int height) {
        setFixedSize(width, height);
    }

    public void setVideoSize(int width, int height) {
        setFixedSize(width, height);
    }

    public void pausePlayback() {
        pause();
    }

    public void pauseVideo() {
        pause();
    }

    public void resumePlayback() {
        start();
    }

    public void releasePlayer() {
        release();
    }

    /** After a playback error: drops the failed player so the next setVideoPath starts clean. */
    public void resetOnError() {
        release();
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    private void openVideo() {
        if (videoPath == null || videoPath.isEmpty() || surface == null) {
            return;
        }
        closePlayer();
        MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        player.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE).build());
        player.setSurface(surface);
        player.setVolume(leftVolume, rightVolume);
        player.setOnPreparedListener(mp -> {
            prepared = true;
            if (onPreparedListener != null) {
                onPreparedListener.onPrepared(mp);
            }
            if (playWhenPrepared && mediaPlayer == mp && !mp.isPlaying()) {
                mp.start();
            }
        });
        player.setOnErrorListener((mp, what, extra) -> {
            prepared = false;
            Log.w(TAG, "error " + what + "/" + extra + " " + videoPath);
            return onErrorListener != null && onErrorListener.onError(mp, what, extra);
        });
        player.setOnCompletionListener(mp -> {
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(mp);
            }
        });
        try {
            player.setDataSource(videoPath);
            player.prepareAsync();
        } catch (IOException | IllegalArgumentException | IllegalStateException e) {
            Log.w(TAG, "open " + videoPath + ": " + e);
            if (onErrorListener != null) {
                onErrorListener.onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (fixedWidth > 0 && fixedHeight > 0) {
            setMeasuredDimension(fixedWidth, fixedHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        openVideo();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        closePlayer();
        if (surface != null) {
            surface.release();
            surface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}

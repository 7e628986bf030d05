/*
 * Plays a looping, muted video from a URL through a local caching proxy. play gets the shared
 * HttpProxyCacheServer, gives the view the proxy URL and starts it. Once the player is prepared,
 * setupPlayer loops and mutes it and installs three listeners. A VideoInfoListener swaps the image
 * layout for the video on the first frame. A touch listener reports the playback position when the
 * finger lifts. A size listener re-applies the caller's width and height. Errors reset the view
 * through resetOnError.
 */
package app.audio;

import android.app.Application;
import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.jaltavel.baselibrary.callback.MyVideoCallback;
import com.jaltavel.baselibrary.widget.FixedTextureVideoView;

import app.media.ActivityStack;
import app.media.AppLog;
import app.media.FileNameGenerator;

/**
 * Process-wide holder for one com.danikula.videocache.HttpProxyCacheServer instance and for wiring the player listeners of a
 * FixedTextureVideoView.
 */
public class VideoPlayer {
    private static VideoPlayer instance;
    /**
     * Built lazily by buildCache and reused for the rest of the process.
     */
    private com.danikula.videocache.HttpProxyCacheServer cache;

    private VideoPlayer() {}

    public static VideoPlayer getInstance() {
        if (instance == null) {
            synchronized (VideoPlayer.class) {
                instance = new VideoPlayer();
            }
        }
        return instance;
    }

    private static boolean handleError(FixedTextureVideoView videoView, MediaPlayer mediaPlayer, int what, int extra) {
        AppLog.logInfo("视频播放地址3：");
        videoView.resetOnError();
        // Returning true marks the error as handled, so MediaPlayer does not go on to call a
        // completion listener.
        return true;
    }

    private static boolean handleTouch(MediaPlayer mediaPlayer, MyVideoCallback callback, FixedTextureVideoView videoView,
                                       String url, View v, MotionEvent event) {
        // Only ACTION_UP reports the position, in milliseconds, to the callback. Every event
        // returns true and is therefore consumed by this listener.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            try {
                if (mediaPlayer != null) {
                    AppLog.logInfo("视频播放地址5：");
                    int position = mediaPlayer.getCurrentPosition();
                    if (callback != null) callback.onCallback(videoView, url, position);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    private static void onVideoSizeChanged(int width, int height, FixedTextureVideoView videoView,
                                           MediaPlayer mp, int videoWidth, int videoHeight) {
        // The video's own dimensions are ignored; the width and height given to play are always
        // applied, with playback paused around the resize.
        mp.pause();
        AppLog.logInfo("视频播放地址6：" + width + "  " + height);
        videoView.setFixedSize(width, height);
        videoView.invalidate();
        mp.start();
    }

    private void setupPlayer(FixedTextureVideoView videoView, FrameLayout imgLayout, MyVideoCallback callback,
                             String url, int width, int height, MediaPlayer mp) {
        // Runs from onPrepared. The volume is set to 0 right after start. If anything here throws,
        // it is printed and the listeners below are still installed.
        try {
            mp.setLooping(true);
            mp.start();
            AppLog.logInfo("视频播放地址3：");
            mp.setVolume(0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        mp.setOnInfoListener(new VideoInfoListener(this, videoView, imgLayout));

        videoView.setOnTouchListener((v, event) -> handleTouch(mp, callback, videoView, url, v, event));

        mp.setOnVideoSizeChangedListener((mp1, videoWidth, videoHeight) ->
                onVideoSizeChanged(width, height, videoView, mp1, videoWidth, videoHeight));
    }

    /**
     * Built on the first call and reused afterwards. maxCacheSize receives 1024 * 1024 * 1024 = 1073741824
     * bytes.
     */
    private com.danikula.videocache.HttpProxyCacheServer buildCache(Application application) {
        if (cache == null) {
            cache = new com.danikula.videocache.HttpProxyCacheServer.Builder(application)
                    .maxCacheSize(1024L * 1024L * 1024L)
                    .fileNameGenerator(new FileNameGenerator())
                    .build();
        }
        return cache;
    }

    public synchronized com.danikula.videocache.HttpProxyCacheServer getCache(Context context) {
        synchronized (VideoPlayer.class) {
            // A null context falls back to the application from ActivityStack, and null is
            // returned when neither is available. The application context keeps the cache from
            // being tied to one activity.
            if (context == null) context = ActivityStack.getApplication();
            if (context == null) return null;
            Application application = (Application) context.getApplicationContext();
            return buildCache(application);
        }
    }

    /**
     * Does nothing for a null view or an empty url. The view is given the string returned by
     * cache.getProxyUrl(url), not url itself.
     */
    public void play(Context context, FixedTextureVideoView videoView, String url,
                     MyVideoCallback callback, int width, int height, FrameLayout imgLayout) {
        if (videoView == null || TextUtils.isEmpty(url)) return;
        com.danikula.videocache.HttpProxyCacheServer cache = getCache(context);
        if (cache == null) return;
        // The view plays this local proxy URL, so the proxy downloads and caches the stream.
        String proxy = cache.getProxyUrl(url);

        try {
            AppLog.logInfo("视频播放地址1：" + url);
            AppLog.logInfo("视频播放地址2" + proxy);
            videoView.setVideoPath(proxy);
            videoView.requestFocus();
            videoView.setVisibility(View.VISIBLE);
            videoView.setOnErrorListener((mp, what, extra) -> handleError(videoView, mp, what, extra));
            videoView.start();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // setupPlayer runs only once the player reports prepared, so the looping, volume and
        // listeners apply to the player of this path.
        videoView.setOnPreparedListener(mp -> setupPlayer(videoView, imgLayout, callback, url, width, height, mp));
    }
}

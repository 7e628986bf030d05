/*
 * startVideoPage starts VideoPageActivity by class name and passes the path and page data as
 * extras. playFromIntent, called with that activity's intent, reads the path back, builds a URL
 * and sets up the FixedTextureVideoView. The cache proxy is built once and reused. Playback starts
 * only after a chain of callbacks: the prepared listener seeks to 0, and the seek-complete
 * listener turns on looping, starts the view and sets the volume.
 */
package app.ui2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;

import app.media.ActivityStack;
import app.media.AppLog;
import app.media.AppUtil2;
import app.media.DeviceInfo;
import app.media.FileNameGenerator;

import com.fjshanlian.yikuo.R;
import com.jaltavel.baselibrary.bean.VideoPageData;
import com.jaltavel.baselibrary.widget.FixedTextureVideoView;

import me.jessyan.autosize.utils.AutoSizeUtils;

import com.danikula.videocache.HttpProxyCacheServer;

/**
 * Opens the video page and plays its video in a loop, through a HttpProxyCacheServer that is shared
 * process-wide.
 */
public class VideoPageManager {

    private static VideoPageManager instance;
    private HttpProxyCacheServer cacheProxy;

    public static VideoPageManager getInstance() {
        if (instance == null) {
            synchronized (VideoPageManager.class) {
                instance = new VideoPageManager();
            }
        }
        return instance;
    }

    private VideoPageManager() {
    }

    /**
     * 1024 * 1024 * 1024L is a 1 GiB cache, and the L suffix makes the product a long. The builder
     * runs only on the first call, so later calls return the first proxy whatever Application they
     * pass.
     */
    private HttpProxyCacheServer createCacheProxy(Application application) {
        if (cacheProxy == null) {
            cacheProxy =
                    new HttpProxyCacheServer.Builder(application)
                            .maxCacheSize(1024 * 1024 * 1024L)
                            .fileNameGenerator(new FileNameGenerator())
                            .build();
        }
        return cacheProxy;
    }

    /**
     * Stops playback before finishing the activity. Any exception from either step is printed and
     * swallowed.
     */
    private static void onCloseClick(FixedTextureVideoView videoView, Activity _activity, View view) {
        try {
            videoView.stopPlayback();
            _activity.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void bindCloseButton(Activity _activity, FixedTextureVideoView videoView) {
        // The listener is set on the video view itself, so a tap anywhere on the video stops it
        // and closes the page.
        _activity.findViewById(R.id.videoPageVideoView).setOnClickListener(view -> onCloseClick(videoView, _activity, view));
    }

    public HttpProxyCacheServer getProxy(Context context) {
        // A null context falls back to the application from ActivityStack. If neither is
        // available, null is returned and playFromIntent stops.
        if (context == null) {
            context = ActivityStack.getApplication();
        }
        if (context != null) {
            return createCacheProxy((Application) context.getApplicationContext());
        }
        return null;
    }

    private static boolean onVideoError(MediaPlayer mediaPlayer, int what, int extra) {
        AppLog.logFlow("\u89c6\u9891\u64ad\u653e\u4fe1\u606f\uff1a\u9519\u8bef" + what + "_" + extra + "_");
        // Returning false marks the error as unhandled, and MediaPlayer then goes on to call the
        // completion listener.
        return false;
    }

    private static void startPlayback(FixedTextureVideoView videoView, MediaPlayer mediaPlayer) {
        AppLog.logFlow("\u89c6\u9891\u64ad\u653e\u4fe1\u606f\uff1aComplete");
        mediaPlayer.setLooping(true);
        videoView.setFocusable(true);
        videoView.start();
        // 0.5f on both channels plays at half of full volume.
        mediaPlayer.setVolume(0.5f, 0.5f);
    }

    private static void onVideoPrepared(FixedTextureVideoView videoView, MediaPlayer mediaPlayer) {
        AppLog.logFlow("\u89c6\u9891\u64ad\u653e\u4fe1\u606f\uff1aPrepare");
        // Playback waits for this seek to complete before it starts. Scaling mode 1 is
        // MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT.
        mediaPlayer.seekTo(0);
        mediaPlayer.setVideoScalingMode(1);
        mediaPlayer.setOnSeekCompleteListener(mps -> startPlayback(videoView, mps));
    }

    public void playFromIntent(Activity _activity, android.content.Intent data) {
        if (data == null)
            return;
        final String videoPath = data.getStringExtra("videoPagePath");
        String path = AppUtil2.buildFullUrl(videoPath);
        AppLog.logFlow("\u89c6\u9891\u64ad\u653e\u4fe1\u606f\uff1apath:" + path);
        // Nothing is bound when the URL is empty or the activity is finishing or destroyed.
        if (TextUtils.isEmpty(path) || path == null || _activity == null || _activity.isFinishing() || _activity.isDestroyed()) {
            return;
        }
        final FixedTextureVideoView videoView = _activity.findViewById(R.id.videoPageVideoView);
        if (videoView == null)
            return;
        HttpProxyCacheServer proxy = getProxy(_activity);
        if (proxy == null)
            return;
        String videoPath2 = proxy.getProxyUrl(path);
        // If proxy.isCached rejects path, the full URL built from path is used instead.
        if (!proxy.isCached(path)) {
            videoPath2 = AppUtil2.buildFullUrl(path);
        }
        videoView.setVideoPath(videoPath2);
        AppLog.logFlow("\u89c6\u9891\u64ad\u653e\u4fe1\u606f\uff1avideoPath:" + videoPath2);
        AppLog.logFlow("\u89c6\u9891\u64ad\u653e\u4fe1\u606f\uff1avideoPath:" + proxy.isCached(videoPath2));
        bindCloseButton(_activity, videoView);
        videoView.setOnErrorListener((MediaPlayer.OnErrorListener) (p1, p2, p3) -> onVideoError(p1, p2, p3));
        int screenHeight = DeviceInfo.getScreenHeight(_activity);
        // The view is as wide as the screen and 80dp taller than it. For example, a 1920 px screen
        // at density 3.0 gives 1920 + 240 = 2160 px.
        int height = screenHeight +
                AutoSizeUtils.dp2px(_activity, 80f);
        videoView.setFixedSize(DeviceInfo.getScreenWidth(_activity), height);
        videoView.setOnPreparedListener(mediaPlayer -> onVideoPrepared(videoView, mediaPlayer));
    }

    public void openVideoPage(final Activity activity, VideoPageData data) {
        // data must not be null here, because getVideoPath is called before startVideoPage runs
        // its own check.
        startVideoPage(activity, data, data.getVideoPath());
    }

    public void startVideoPage(final Activity activity, VideoPageData data, String videoPagePath) {
        // Returns only when the path is empty and data is also null. Either one alone is enough to
        // open the page.
        if (TextUtils.isEmpty(videoPagePath) && data == null)
            return;
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            try {
                Intent intent = new Intent();
                // The target activity is named by a string, so a renamed class is not caught at
                // compile time.
                intent.setClassName(activity, "zyxd.ycm.live.ui.activity.VideoPageActivity");
                intent.putExtra("videoPagePath", videoPagePath);
                intent.putExtra("key_video_page", data);
                activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void openVideoPageByPath(final Activity activity, String path) {
        startVideoPage(activity, null, path);
    }

}

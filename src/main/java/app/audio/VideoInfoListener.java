/*
 * Reacts to MediaPlayer info events for a video view. When the first video frame is rendered, it
 * shows the video view and hides the container that VideoPlayer.play passes as imgLayout. Every
 * info event returns true and so is marked as handled.
 */
package app.audio;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.FrameLayout;

import com.jaltavel.baselibrary.widget.FixedTextureVideoView;

import app.media.AppLog;

class VideoInfoListener implements MediaPlayer.OnInfoListener {
    final VideoPlayer videoPlayer;
    final FixedTextureVideoView videoView;
    final FrameLayout container;

    VideoInfoListener(VideoPlayer videoPlayer, FixedTextureVideoView videoView, FrameLayout container) {
        this.videoPlayer = videoPlayer;
        this.videoView = videoView;
        this.container = container;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        AppLog.logInfo("视频播放地址4：");
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            videoView.setVisibility(View.VISIBLE);
            container.setVisibility(View.GONE);
        }
        return true;
    }
}

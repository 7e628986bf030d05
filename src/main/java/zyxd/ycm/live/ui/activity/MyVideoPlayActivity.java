/*
 * Full-screen player that plays the video in the "path" extra through the shared VideoPlayer cache
 * proxy. It starts at the "position" extra, loops at half volume, and closes when tapped.
 */
package zyxd.ycm.live.ui.activity;

import android.content.Intent;
import android.widget.VideoView;

import com.fjshanlian.yikuo.R;

import app.audio.VideoPlayer;

import com.danikula.videocache.HttpProxyCacheServer;

import zyxd.ycm.live.base.BaseActivity;

public class MyVideoPlayActivity extends BaseActivity {
    @Override
    protected int attachLayoutRes() {
        return R.layout.fjsl_video_page_layout;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        String path = intent.getStringExtra("path");
        int position = intent.getIntExtra("position", 0);

        HttpProxyCacheServer cache = VideoPlayer.getInstance().getCache(this);
        // Without a cache server the method returns before the view gets a source, so nothing
        // plays.
        if (cache == null) {
            return;
        }
        String proxyUrl = cache.getProxyUrl(path);

        VideoView videoView = findViewById(R.id.videoPagePlayer);
        videoView.setVideoPath(proxyUrl);
        // Playback starts only after the seek to position (milliseconds, default 0) completes, so
        // no frames before that point are shown.
        videoView.setOnPreparedListener(mediaPlayer -> {
            mediaPlayer.seekTo(position);
            mediaPlayer.setOnSeekCompleteListener(mp -> {
                mediaPlayer.setLooping(true);
                videoView.start();
                mediaPlayer.setVolume(0.5f, 0.5f);
            });
        });
        // Any tap on the video closes the screen.
        videoView.setOnClickListener(view -> {
            finish();
        });


    }

    @Override
    public void start() {

    }
}

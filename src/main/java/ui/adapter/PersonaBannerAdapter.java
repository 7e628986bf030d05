/*
 * Fills a profile page banner whose items are media URL strings, with an optional looping video at
 * index 0. When firstIsVideo is set, position 0 plays through the video cache proxy, muted and
 * looping, and a tap on it opens a video page built from the PersonaRespond. Other positions show
 * an image that opens a previewer, with the video entry dropped from the preview list. Binding the
 * video or tapping an image sets userInfo.animating to TRUE on the shared PersonaHomeHelper.
 * Playback is set up in two stages: playVideo sets the path and error and prepare listeners, and
 * only once prepared are start, info, touch and size handling attached.
 */
package ui.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fjshanlian.yikuo.R;
import com.jaltavel.baselibrary.bean.PersonaRespond;
import com.jaltavel.baselibrary.bean.VideoPageData;
import com.jaltavel.baselibrary.widget.FixedTextureVideoView;

import app.audio.VideoPlayer;
import app.media.ActivityStack;
import app.media.AppLog;
import app.media.AppUtil2;
import app.media.ImageLoader3;
import app.media.UserConfig;
import app.ui2.PersonaHomeHelper;
import app.ui2.VideoPageManager;

import java.util.ArrayList;
import java.util.List;

import com.danikula.videocache.HttpProxyCacheServer;

import zyxd.ycm.live.ui.activity.PersonaHomePageData;
import zyxd.ycm.live.ui.view.MyImageView;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.DataUtil;
import zyxd.ycm.live.utils.FSystemUtil;

public class PersonaBannerAdapter extends BaseQuickAdapter {

    /**
     * When true, item 0 is treated as the video and every other item as an image in a list that
     * still contains that video.
     */
    private boolean firstIsVideo;
    private int bannerCount;
    private PersonaRespond persona;
    /**
     * May be null; then pageUserId falls back to 0 and image taps use the plain preview.
     */
    private PersonaHomeHelper userInfo;

    public PersonaBannerAdapter(int layoutResId, List data, boolean firstIsVideo, int bannerCount, PersonaHomeHelper userInfo, PersonaRespond persona) {
        super(layoutResId, data);
        this.bannerCount = bannerCount;
        this.firstIsVideo = firstIsVideo;
        AppLog.logInfo("个人主页：PersonaBannerAdapter");
        this.userInfo = userInfo;
        this.persona = persona;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        // Items are cast to String, so the data list must hold URL strings.
        convert(baseViewHolder, (String) o);
    }

    protected void convert(BaseViewHolder baseViewHolder, String imgUrl) {
        // The position comes from looking up the URL value in the data list, not from the holder.
        AppLog.logInfo("个人主页：convert:" + getItemPosition(imgUrl) + " " + imgUrl);
        if (firstIsVideo) {
            if (getItemPosition(imgUrl) == 0) {
                bindVideoBanner(baseViewHolder, imgUrl);
            } else {
                bindImageBanner(baseViewHolder, imgUrl, true);
            }
        } else {
            bindImageBanner(baseViewHolder, imgUrl, false);
        }
    }

    private void bindVideoBanner(BaseViewHolder holder, String imgUrl) {
        MyImageView v = holder.getView(R.id.personaBannerPic);
        v.setVisibility(View.VISIBLE);
        ImageLoader3.loadAvatar(v, imgUrl);

        ImageView pause = holder.getView(R.id.personaBannerVideoPause);
        FixedTextureVideoView videoView = holder.getView(R.id.personaBannerVideo);
        if (userInfo != null) {
            userInfo.animating = Boolean.TRUE;
        }
        playVideo(ActivityStack.getApplication(),
                videoView,
                imgUrl, pause, v);
    }

    private void bindImageBanner(BaseViewHolder holder, String imgUrl, boolean isVideo) {
        // The URL becomes a path through AppUtil.getUrlPath before loading; the video views are
        // hidden because a holder may be reused from the video row.
        String imgPath = AppUtil.getUrlPath(ActivityStack.getApplication(), imgUrl);
        MyImageView v = holder.getView(R.id.personaBannerPic);
        v.setVisibility(View.VISIBLE);
        ImageLoader3.loadAvatar(v, imgPath);
        holder.getView(R.id.personaBannerVideoPause).setVisibility(View.GONE);
        holder.getView(R.id.personaBannerVideo).setVisibility(View.GONE);

        v.setOnClickListener(v1 -> onBannerClick(imgUrl, isVideo, v1));
    }

    private void onBannerClick(String imgUrl, boolean isVideo, View v1) {
        if (userInfo != null) {
            userInfo.animating = Boolean.TRUE;
        }
        // A copy is made so removing the video entry leaves the adapter's data intact. Example:
        // data [video, a, b] and a tap on b at position 2 give list [a, b] and index 1.
        List<String> mDatas = new ArrayList<>(this.getData());
        int currentPosition = getItemPosition(imgUrl);
        if (isVideo) {
            mDatas.remove(0);
            currentPosition = currentPosition - 1;
        }
        // With both persona and userInfo the preview also gets age, page user id and image data;
        // otherwise only the URLs and index are passed.
        if (persona != null && userInfo != null) {
            AppUtil2.previewMediaByType(mDatas, currentPosition, persona.getAge(), userInfo.getPageUserId(), persona.getImgData());
        } else {
            AppUtil2.previewImages(mDatas, currentPosition);
        }
    }

    public void playVideo(Context context, FixedTextureVideoView videoView, String videoPath, ImageView videoPause, MyImageView videoBg) {
        if (videoView == null || TextUtils.isEmpty(videoPath)) {
            return;
        }

        // Paths without the substring "url" go through DataUtil.getPicPath first, then the cache
        // proxy turns the path into a proxy URL; without a cache the method returns with the cover
        // image left showing.
        if (!videoPath.contains("url")) {
            videoPath = DataUtil.getPicPath(context, videoPath);
        }
        HttpProxyCacheServer proxyCache = VideoPlayer.getInstance().getCache(context);
        if (proxyCache == null) return;
        String proxyUrl = proxyCache.getProxyUrl(videoPath);
        // Width is the screen width in pixels and height is 375 dp in pixels; onVideoSizeChanged
        // applies the same size again.
        videoView.setVideoSize(FSystemUtil.getWidthPx(ActivityStack.getApplication()), AppUtil2.dpToPxApp(375.0F));

        videoView.setVideoPath(proxyUrl);

        videoView.requestFocus();
        videoView.setVisibility(View.VISIBLE);
        videoView.setOnErrorListener((mp, what, extra) -> PersonaBannerAdapter.onVideoError(videoView, mp, what, extra));
        videoView.setOnPreparedListener(mp -> PersonaBannerAdapter.this.setupVideoListeners(videoPause, videoBg, videoView, context, mp));
    }

    private static boolean onVideoError(FixedTextureVideoView videoView, MediaPlayer mp, int what, int extra) {
        // Returning true marks the error as handled, so the player does not go on to its
        // completion callback.
        videoView.stopPlayback();
        return true;
    }

    private void setupVideoListeners(ImageView videoPause, MyImageView videoBg, FixedTextureVideoView videoView, Context context, MediaPlayer mp) {
        try {
            // Start failures are only printed and the listeners below are still attached; volume 0
            // keeps the banner muted.
            mp.setLooping(true);
            mp.start();
            mp.setVolume(0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mp.setOnInfoListener((mp1, what, extra) -> onVideoInfo(videoPause, videoBg, mp1, what, extra));
        videoView.setOnTouchListener((v, event) -> PersonaBannerAdapter.this.onVideoTouch(videoView, context, v, event));
        mp.setOnVideoSizeChangedListener((mp1, width, height) -> PersonaBannerAdapter.onVideoSizeChanged(videoView, mp1, width, height));
    }

    private static boolean onVideoInfo(ImageView videoPause, MyImageView videoBg, MediaPlayer mp, int what, int extra) {
        // The pause icon and cover image stay until the first frame renders, so the row is not
        // blank while loading.
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            videoPause.setVisibility(View.GONE);
            videoBg.setVisibility(View.GONE);
        }
        return true;
    }

    private boolean onVideoTouch(FixedTextureVideoView videoView, Context context, View v, MotionEvent event) {
        // Only ACTION_UP opens the video page, but returning true consumes every touch event on
        // the view; with no current activity nothing happens, and with no persona only the click
        // flag is set.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            FragmentActivity current = ActivityStack.getCurrentActivity();
            if (current != null) {
                videoView.getCurrentPosition();
                PersonaHomePageData.getInstance().setClickVideo(true);
                if (persona != null) {
                    String status = persona.getAvatar();
                    // Online means getAvatar() equals "在线" exactly; an empty value counts as
                    // offline.
                    boolean isOnline = !TextUtils.isEmpty(status) && status.equals("在线");
                    long pageUserId = userInfo != null ? userInfo.getPageUserId() : 0;
                    // Calling is allowed when getCallGiveGold() is at least getConnectPrice and the
                    // viewer is not the page's user. With no userInfo, pageUserId is 0.
                    boolean isCanCall = persona.getCallGiveGold() >= persona.getConnectPrice() && UserConfig.Companion.getUserId() != pageUserId;
                    String coverFull = AppUtil2.buildFullUrl(persona.getVideoCoverThumb());
                    VideoPageData videoPageData = new VideoPageData(
                            pageUserId,
                            persona.getLocation(), persona.getUid(), persona.getVideoCover(), coverFull, persona.getConnectPrice(), isCanCall, persona.getCount() > 0, isOnline, persona.getVideoData());

                    VideoPageManager.getInstance().openVideoPage(current, videoPageData);

                    // 以下统计
                    AppUtil.trackEvent(context, "click_VideoCover_InHP");
                }
            }
        }
        return true;
    }

    private static void onVideoSizeChanged(FixedTextureVideoView videoView, MediaPlayer mp1, int width, int height) {
        // Playback is paused while the fixed size is reapplied and the view redrawn, then resumed.
        mp1.pause();
        videoView.setVideoSize(FSystemUtil.getWidthPx(ActivityStack.getApplication()), AppUtil2.dpToPxApp(375.0F));
        videoView.invalidate();
        mp1.start();
    }
}

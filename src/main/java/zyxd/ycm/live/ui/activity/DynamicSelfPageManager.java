/*
 * Connects a DynamicSelfPageData to a RecyclerView through a DynamicTabAdapter and plays one
 * muted, looping video at a time in the list. loadData installs the data callback once and starts
 * a refresh. Each delivery copies the list, creates the adapter lazily and shows the empty state
 * when needed. playVideo adds a scroll listener. When scrolling stops, it scans the visible rows
 * for type-3 dynamics whose cover lies inside a band on screen, stores the match in four fields
 * and starts it. Any scroll movement calls stopCacheVideo, which brings back the cover and clears
 * those fields. recycleRes tears everything down, including the data object's callback.
 */
package zyxd.ycm.live.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fjshanlian.yikuo.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.jaltavel.baselibrary.bean.PersonaDynamicRespond;
import com.jaltavel.baselibrary.widget.FixedTextureVideoView;

import app.audio.VideoPlayer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.media.ActivityStack;
import app.media.ApplicationHolder;
import app.media.AppLog;
import app.media.AppUtil2;
import app.media.ImageLoader3;

import com.danikula.videocache.HttpProxyCacheServer;

import ui.adapter.DynamicTabAdapter;

import zyxd.ycm.live.utils.AppUtil;

public class DynamicSelfPageManager {
    private final String TAG = "DynamicSelfPageManager_";
    /**
     * This is the list handed to the adapter. It is filled only by copying each delivered list, so
     * changes inside the data object show up here only with the next delivery.
     */
    private List<PersonaDynamicRespond> dataList = new ArrayList<>();
    /**
     * This holds the measured height of the video area last checked in the idle scan. Half of it
     * widens the band used to decide whether a row may play.
     */
    private int videoPageH;
    /**
     * videoUrl, playPageIv, playVideo and playPlayIcon together describe the single playback
     * candidate. cacheVideoInfo sets all four, and stopCacheVideo clears all four. An empty
     * videoUrl means there is no candidate.
     */
    private String videoUrl = "";
    private ImageView playPageIv = null;
    private FixedTextureVideoView playVideo = null;
    private ImageView playPlayIcon = null;
    /**
     * This is the player passed to the prepared and size-changed callbacks. stopCacheVideo and
     * recycleRes drop it.
     */
    private MediaPlayer mediaPlayer;
    private DynamicTabAdapter adapter;

    /**
     * This only logs which candidate fields are missing. It runs only when logging is enabled.
     */
    private void checkTest() {
        if (playVideo == null) {
            AppLog.logFlow(TAG + "当前视频滑出状态,playVideo == null");
        }
        if (playPageIv == null) {
            AppLog.logFlow(TAG + "当前视频滑出状态,playPageIv == null");
        }
        if (playPlayIcon == null) {
            AppLog.logFlow(TAG + "当前视频滑出状态,playPlayIcon == null");
        }
        if (TextUtils.isEmpty(videoUrl)) {
            AppLog.logFlow(TAG + "当前视频滑出状态,videoUrl == null");
        }
    }

    /**
     * The empty-state layout is found by id in the activity. When the local list is empty, it
     * shows the send_dynamic_null text and hides nullBtn. Otherwise the whole block is hidden.
     */
    private void showNullView(Activity activity) {
        if (activity == null) {
            return;
        }
        View nullLl = activity.findViewById(R.id.nullLl);
        if (dataList.size() <= 0) {
            nullLl.setVisibility(View.VISIBLE);
            TextView nullTip = activity.findViewById(R.id.nullTip);
            activity.findViewById(R.id.nullBtn).setVisibility(View.GONE);
            nullTip.setText(AppUtil2.getStringById(R.string.send_dynamic_null));
        } else {
            nullLl.setVisibility(View.GONE);
        }
    }

    /**
     * The player reads the video through the HttpProxyCacheServer proxy URL, not the direct one.
     * If no cache server is available, it returns without touching any view, so the cover stays
     * visible.
     */
    private void startPlayVideo(FixedTextureVideoView playVideo, ImageView playPageIv,
                                ImageView playPlayIcon, String videoUrl) {
        VideoPlayer mCache = VideoPlayer.getInstance();
        final HttpProxyCacheServer cache = mCache.getCache(ApplicationHolder.companion.getApplicationInstance());
        if (cache == null) {
            return;
        }
        try {
            playVideo.setVideoPath(cache.getProxyUrl(videoUrl));
            // Returning true tells MediaPlayer the error was handled. The cover is shown again in
            // place of the video view.
            playVideo.setOnErrorListener((mediaPlayer, what, extra) -> {
                playPageIv.setVisibility(View.VISIBLE);
                playVideo.setVisibility(View.GONE);
                playVideo.stopPlayback();
                return true;
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        playVideo.setOnPreparedListener(mediaPlayer -> {
            try {
                this.mediaPlayer = mediaPlayer;
                mediaPlayer.setLooping(true);
                // Setting both channel volumes to 0 mutes the video, and looping keeps the muted
                // preview running until it is stopped.
                mediaPlayer.setVolume(0, 0);
                mediaPlayer.start();
                AppLog.logFlow(TAG + "可播放的视频封面 播放:" + videoUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The views are swapped only once a size is known. This keeps the cover on screen
            // until the first frame size arrives. The video view is then fixed to the cover's
            // width and height.
            mediaPlayer.setOnVideoSizeChangedListener((mp, w, h) -> {
                mp.pause();
                this.mediaPlayer = mp;
                AppLog.logFlow(TAG + "可播放的视频封面 播放:" + w + "_" + h
                        + "_image:" + playPageIv.getWidth() + "_" + playPageIv.getHeight());
                playVideo.setFixedSize(playPageIv.getWidth(), playPageIv.getHeight());
                playVideo.invalidate();
                mp.start();
                playPageIv.setVisibility(View.GONE);
                playPlayIcon.setVisibility(View.GONE);
                playVideo.setVisibility(View.VISIBLE);
                // Reapplies the same visibility after 500 ms while this video is still the
                // current candidate.
                ActivityStack.mainHandler.postDelayed(() -> {
                    // stopCacheVideo nulls this.playVideo. A delayed run for a video that was
                    // stopped in the meantime therefore does nothing, and its cover stays visible.
                    if (this.playVideo != playVideo) {
                        return;
                    }
                    playPageIv.setVisibility(View.GONE);
                    playPlayIcon.setVisibility(View.GONE);
                    playVideo.setVisibility(View.VISIBLE);
                }, 500);
            });
        });
    }

    /**
     * Callers pass the fields themselves, but the guard checks the fields. If any part of the
     * candidate is missing, the four fields are cleared without touching any view.
     */
    private void stopCacheVideo(FixedTextureVideoView playVideo, ImageView playPageIv, ImageView playPlayIcon) {
        if (this.playVideo == null ||
                this.playPageIv == null ||
                this.playPlayIcon == null || TextUtils.isEmpty(videoUrl)) {
            this.playVideo = null;
            this.playPageIv = null;
            this.playPlayIcon = null;
            this.videoUrl = "";
            return;
        }
        if (playVideo.isPlaying()) {
            //暂停
            playVideo.pause();
            playVideo.setVideoPath("http://");
            AppLog.logInfo(TAG + "当前滚动的用户 视频1/2已滑出底部，不播放视频封面_" +
                    "停止");
        }
        //释放资源
        playVideo.stopPlayback();
        if (mediaPlayer != null) {
            try {
                mediaPlayer.setDataSource("");
                mediaPlayer = null;
                AppLog.logFlow(TAG + "当前视频滑出状态 回收");
            } catch (IOException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
        // The cover and play icon come back, and the video view is hidden. After that the
        // candidate is cleared so the next idle scan can choose again.
        playPageIv.setVisibility(View.VISIBLE);
        playPlayIcon.setVisibility(View.VISIBLE);
        playVideo.setVisibility(View.GONE);
        this.playVideo = null;
        this.playPageIv = null;
        this.playPlayIcon = null;
        this.videoUrl = "";
    }

    /**
     * This overwrites any earlier candidate. During one idle scan, the last row that qualifies is
     * the one that plays.
     */
    public void cacheVideoInfo(FixedTextureVideoView playVideo, ImageView playPageIv, ImageView playPlayIcon, String videoUrl) {
        this.playVideo = playVideo;
        this.playPageIv = playPageIv;
        this.playPlayIcon = playPlayIcon;
        this.videoUrl = videoUrl;
    }

    public void loadData(Activity activity, RecyclerView recyclerView, long heightId, DynamicSelfPageData pageData) {
        if (pageData.getCallback() == null) {
            // The callback is installed only when the data object has none. Repeated loadData
            // calls reuse the first one, along with the activity and RecyclerView it captured.
            // After recycleRes clears the callback, a new one is installed.
            pageData.setCallback((list, hasMore) -> {
                dataList.clear();
                if (list != null && list.size() > 0) {
                    dataList.addAll(list);
                }
                if (adapter == null) {
                    // The adapter is created on the first delivery, not in loadData. This way it
                    // starts with a list that is already filled.
                    adapter = new DynamicTabAdapter(activity, null,
                            recyclerView, dataList, 3);
                    adapter.setSelfPageData(pageData);
                    if (recyclerView != null) {
                        AppLog.logFlow("当前动态用户数据大小,initAdapter");
                        recyclerView.setAdapter(adapter);
                    }
                }
                AppLog.logFlow("当前动态用户数据大小,刷新："
                        + dataList.size() + "_"
                        + Thread.currentThread().getName());
                adapter.notifyDataSetChanged();
                showNullView(activity);
            });
        }
        // Every call resets paging to page 1, even when the callback was already in place.
        pageData.getRefresh(heightId);
    }

    public void playVideo(SmartRefreshLayout refreshLayout, RecyclerView recyclerView) {
        // Each call adds another listener. Calling this more than once would run the stop and scan
        // logic once for each listener.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // This fires for any movement, however small, so the current video stops as soon
                // as the list moves.
                stopCacheVideo(playVideo, playPageIv, playPlayIcon);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (dataList.size() == 0) {
                        return;
                    }
                    final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager == null) {
                        return;
                    }
                    // The cast assumes a LinearLayoutManager. Any other manager would throw here.
                    final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    final int children = linearLayoutManager.getChildCount();
                    for (int i = 0; i < children; i++) {
                        final ViewGroup viewGroup = (ViewGroup) linearLayoutManager.getChildAt(i);
                        if (viewGroup == null) {
                            AppLog.logFlow(TAG + "当前滚动的用户 viewGroup == null");
                            continue;
                        }
                        final ViewGroup viewGroupSon = viewGroup.findViewById(R.id.dynamicTabViewParent);
                        if (viewGroupSon == null) {
                            continue;
                        }
                        final Object tag = viewGroupSon.getTag();
                        if (tag == null) {
                            continue;
                        }
                        // Only rows whose dynamicTabViewParent carries a PersonaDynamicRespond tag
                        // are checked. Other rows are skipped.
                        if (tag instanceof PersonaDynamicRespond) {
                            PersonaDynamicRespond info = (PersonaDynamicRespond) tag;
                            AppLog.logFlow(TAG + "当前视频滑出状态,名称：" + info.getL());
                            LinearLayout linearLayout = viewGroupSon.findViewById(R.id.dynamicTabVideoContainer);
                            for (int j = 0; j < linearLayout.getChildCount(); j++) {
                                LinearLayout child = (LinearLayout) linearLayout.getChildAt(j);
                                //封面
                                ImageView playPageIv = child.findViewById(R.id.dynamicTabVideoPage);
                                // The cover is made visible for every slot before the type check,
                                // including slots that will not play.
                                playPageIv.setVisibility(View.VISIBLE);
                                //播放按钮
                                ImageView playPlayIcon = child.findViewById(R.id.dynamicTabVideoPlayIcon);
                                //播放器
                                FixedTextureVideoView playVideo = child.findViewById(R.id.dynamicTabVideoView);
                                List<String> mData = info.getD();
                                int dynamicType = info.getB();
                                // Only rows of type 3 with a non-empty getD list are considered,
                                // and only their visible slots. The first entry of that list is
                                // used as the URL, both for the blurred cover and for playback.
                                if (dynamicType == 3 && mData != null && mData.size() != 0) {
                                    if (child.getVisibility() == View.VISIBLE) {
                                        String videoUrl = mData.get(0);
                                        ImageLoader3.loadBlur(playPageIv, AppUtil2.buildFullUrl(videoUrl));
                                        // The height falls back in turn to the container's and
                                        // then the video view's measured height. If all three are
                                        // 0, the slot is skipped, because the band could not be
                                        // computed.
                                        videoPageH = playPageIv.getMeasuredHeight();
                                        if (videoPageH == 0) {
                                            videoPageH = linearLayout.getMeasuredHeight();
                                            if (videoPageH == 0) {
                                                videoPageH = playVideo.getMeasuredHeight();
                                            }
                                        }
                                        if (videoPageH == 0) {
                                            AppLog.logFlow(TAG + "当前视频滑出状态 videoPageH == 0");
                                            continue;
                                        }
                                        int[] seat = new int[2];
                                        playPageIv.getLocationOnScreen(seat);
                                        int thisY = seat[1];
                                        int statusH = AppUtil2.getStatusBarHeight();
                                        int titleBarH = AppUtil2.dpToPxApp(54.0f);
                                        int bottomH = AppUtil2.dpToPxApp(54.0f);
                                        int screenH = AppUtil2.getScreenHeight(ApplicationHolder.companion.getApplicationContextInstance());
                                        // Example: videoPageH is 600 px, so halfH is 300. With a
                                        // 72 px status bar and 54 dp as 162 px, topY is
                                        // -300+72+162 = -66. With screenH 2400, bottomY is
                                        // 2400+72-162-300 = 2010. The cover qualifies only if its
                                        // top Y is strictly between -66 and 2010.
                                        int halfH = videoPageH / 2;
                                        int topY = -halfH + statusH + titleBarH;
                                        int bottomY = screenH + statusH - bottomH - halfH;
                                        AppLog.logFlow(TAG + "当前视频滑出状态，当前坐标：" +
                                                thisY + "_顶部滑出坐标：" +
                                                topY + "_底部滑出坐标：" +
                                                bottomY + "_可见状态：" +
                                                child.getVisibility());
                                        if (thisY > topY && thisY < bottomY) {
                                            // The full URL is what gets stored and later passed to
                                            // the cache proxy.
                                            videoUrl = AppUtil2.buildFullUrl(videoUrl);
                                            cacheVideoInfo(playVideo, playPageIv, playPlayIcon, videoUrl);
                                            AppLog.logFlow(TAG + "当前视频滑出状态,该用户符合播放状态：" + info.getL());
                                        }
                                    }
                                } else {
                                    AppLog.logFlow(TAG + "当前视频滑出状态 非视频动态:_" + info.getB());
                                }
                            }
                        }
                    }
                    if (AppLog.isEnabled()) {
                        checkTest();
                    }
                    // Playback starts only when the scan left a complete candidate. If no row
                    // qualified, the fields stay cleared from the last scroll.
                    if (playVideo != null &&
                            playPageIv != null &&
                            playPlayIcon != null &&
                            !TextUtils.isEmpty(videoUrl)) {
                        AppLog.logFlow(TAG + "当前视频滑出状态" + ",开始播放视频:" + videoUrl);
                        startPlayVideo(playVideo, playPageIv,
                                playPlayIcon, videoUrl);
                    }
                }
            }
        });
    }

    public void publishDynamic(DynamicSelfActivity activity) {
        // Before opening SendActivity, the click records a tracking event. The screen is opened
        // with request code 100.
        activity.findViewById(R.id.dynamicSelfPublishIv).setOnClickListener(v -> {
            AppUtil.trackEvent(activity, "click_SendMoments_InMyMomentsList");
            activity.startActivityForResult(new Intent(activity, SendActivity.class), 100);
        });
    }

    /**
     * The video is stopped while its fields are still set, so the views are restored. Recycling
     * the data object last clears its callback, which lets a later loadData install a new one and
     * build a new adapter.
     */
    public void recycleRes(DynamicSelfPageData recycleD) {
        if (adapter != null) {
            adapter.releaseHomePage();
            adapter = null;
        }
        dataList.clear();
        stopCacheVideo(playVideo, playPageIv, playPlayIcon);
        videoPageH = 0;
        mediaPlayer = null;
        if (recycleD != null) {
            recycleD.recycleRes();
        }
    }
}

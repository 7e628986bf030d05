/*
 * Fills a RecyclerView with dynamic posts and auto-plays one muted, looping video among the
 * visible posts. loadCache fills the helper's list from the data source cache and creates the
 * adapter once. It then registers a refresh callback and requests fresh data, which arrives in
 * onDataRefreshed. bindScrollListener drives playback: when scrolling stops, the visible items are
 * scanned and one video is recorded in the play fields. prepareVideo, onVideoPrepared and
 * onVideoSizeChanged then start that video and swap its cover for the video view. Any scroll
 * movement calls resetVideo, which stops the video and clears those fields.
 */
package app.home;

import android.app.Activity;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fjshanlian.yikuo.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.jaltavel.baselibrary.bean.PersonaDynamicRespond;
import com.jaltavel.baselibrary.widget.FixedTextureVideoView;

import app.audio.VideoPlayer;
import app.media.ActivityStack;
import app.media.AppLog;
import app.media.AppUtil2;
import app.media.ApplicationHolder;
import app.media.ImageLoader3;
import com.danikula.videocache.HttpProxyCacheServer;
import eventmodel.DynamicLikeEvent;
import ui.adapter.DynamicTabAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import zyxd.ycm.live.data.FDynamicTabSquareAdapterData;
import zyxd.ycm.live.utils.NetUtil;

public class DynamicSquareHelper {
    private final String logTag = "DynamicSquareHelper_";
    private View rootView;
    private DynamicTabAdapter adapter;
    /**
     * Items are PersonaDynamicRespond entries, cast on read. The list is cleared and refilled in
     * place, so the reference handed to the adapter at creation never changes.
     */
    private final List dataList = new ArrayList();
    private final FDynamicTabSquareAdapterData dataSource = new FDynamicTabSquareAdapterData();
    /**
     * Height in pixels used for the half-out-of-screen bounds; it is overwritten for each video
     * slot during the idle scan.
     */
    private int videoPageHeight;

    //正在播放的视频
    private MediaPlayer mediaPlayer;
    /**
     * The four play fields describe the single video chosen by the last idle scan. An empty URL or
     * any null view means nothing is selected, and resetVideo clears all four together.
     */
    private String playingVideoUrl = "";
    private ImageView playPageImage = null;
    private ImageView playPlayIcon = null;
    private FixedTextureVideoView playVideo = null;

    public DynamicSquareHelper() {
    }

    public void bindScrollListener(SmartRefreshLayout smartRefreshLayout, RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            //滚动状态监听
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                AppLog.logFlow(logTag + "是否有观察者：" + (adapter != null && adapter.hasObservers()));

                // Only the idle state does work; dragging and settling take no action, because
                // onScrolled already stops playback while the list moves.
                switch (newState) {
                    // 当不滚动时
                    case RecyclerView.SCROLL_STATE_IDLE: {
                        if (dataList.size() == 0) return;
                        //获取线性布局管理器
                        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                        if (layoutManager == null) return;
                        // Assumes a LinearLayoutManager; any other manager type throws
                        // ClassCastException here.
                        LinearLayoutManager layoutManager1 = (LinearLayoutManager) layoutManager;
                        //获取当前屏幕的布局数量
                        int childCount = layoutManager1.getChildCount();
                        // Only attached children are scanned, so off-screen items are never
                        // candidates. When several videos qualify, each one overwrites the play
                        // fields, so the last qualifying slot in layout order wins.
                        for (int i = 0; i < childCount; i++) {
                            ViewGroup viewGroup = (ViewGroup) layoutManager1.getChildAt(i);
                            if (viewGroup == null) {
                                AppLog.logFlow(logTag + "当前滚动的用户 viewGroup == null");
                            } else {
                                //视频页面的父布局视图
                                ViewGroup videoViewParent = viewGroup.findViewById(R.id.dynamicTabViewParent);
                                if (videoViewParent != null) {
                                    Object object = videoViewParent.getTag();
                                    // The item's data is read from the tag on the video parent
                                    // view, so items whose parent carries no PersonaDynamicRespond
                                    // tag are skipped.
                                    if (object != null && object instanceof PersonaDynamicRespond) {
                                        PersonaDynamicRespond data = (PersonaDynamicRespond) object;
                                        AppLog.logFlow(logTag + "当前视频滑出状态,名称：" + data.getL());
                                        LinearLayout videoContainer = videoViewParent.findViewById(R.id.dynamicTabVideoContainer);
                                        for (int j = 0; j < videoContainer.getChildCount(); j++) {
                                            LinearLayout videoLinear = (LinearLayout) videoContainer.getChildAt(j);
                                            //视频封面
                                            ImageView pageImageView = videoLinear.findViewById(R.id.dynamicTabVideoPage);
                                            //重写布局的时候 需要把原先播放的item重置
                                            pageImageView.setVisibility(View.VISIBLE);
                                            //视频封面播放按钮
                                            ImageView playIcon = videoLinear.findViewById(R.id.dynamicTabVideoPlayIcon);
                                            //视频视图
                                            FixedTextureVideoView videoView = videoLinear.findViewById(R.id.dynamicTabVideoView);
                                            //视频地址列表
                                            List<String> videoDatas = data.getD();
                                            // Only entries where getB() returns 3 and getD() holds
                                            // at least one URL go on; continue moves to the next
                                            // slot in the container, not to the next item.
                                            if (data.getB() != 3 || videoDatas == null || videoDatas.size() == 0) {
                                                AppLog.logFlow(logTag + "当前视频滑出状态 非视频动态:_" + data.getB());
                                                continue;
                                            }
                                            // Hidden slots are skipped. For a visible slot, the
                                            // cover is loaded blurred from the first URL, and only
                                            // that first URL is ever played.
                                            if (videoLinear.getVisibility() == View.VISIBLE) {
                                                ImageLoader3.loadBlur(pageImageView, AppUtil2.buildFullUrl(videoDatas.get(0)));
                                                // The height falls back from cover to container to
                                                // video view, because a view that has not been
                                                // measured reports 0. If all three are 0, the slot
                                                // is skipped since the bounds cannot be computed.
                                                videoPageHeight = pageImageView.getMeasuredHeight();
                                                if (videoPageHeight == 0) {
                                                    videoPageHeight = videoContainer.getMeasuredHeight();
                                                    if (videoPageHeight == 0) {
                                                        videoPageHeight = videoView.getMeasuredHeight();
                                                        if (videoPageHeight == 0) {
                                                            AppLog.logFlow(logTag + "当前视频滑出状态 videoPageH == 0");
                                                            continue;
                                                        }
                                                    }
                                                }
                                                int[] location = new int[2];
                                                pageImageView.getLocationOnScreen(location);
                                                int y = location[1];//视频封面的y轴坐标
                                                int statusBarH = AppUtil2.getStatusBarHeight();//状态栏高
                                                int touTiaoViewH = AppUtil2.dpToPxApp(54); //头条视图高
                                                int menuH = AppUtil2.dpToPxApp(54); //底部导航栏高
                                                int screenH = AppUtil2.getScreenHeight(ApplicationHolder.companion.getContextProperty());
                                                // topYC is the cover-top Y at which half the cover
                                                // has slid under the status bar plus the 54 dp top
                                                // view; bottomYC is where half has slid behind the
                                                // 54 dp bottom bar. Example: height 600, status bar
                                                // 72, 54 dp = 162 px and screen 2340 give topYC =
                                                // -(300 - 72 - 162) = -66 and bottomYC = 2340 + 72 -
                                                // 162 - 300 = 1950.
                                                int topYC = -((videoPageHeight / 2) - statusBarH - touTiaoViewH);//顶部滑出屏幕一半Y值
                                                int bottomYC = screenH + statusBarH - menuH - videoPageHeight / 2;//底部滑出屏幕一半Y值
                                                AppLog.logFlow(logTag + "当前视频滑出状态，当前坐标：" + y + "_顶部滑出坐标：" + topYC + "_底部滑出坐标：" + bottomYC + "_可见状态：" + videoLinear.getVisibility());
                                                // Both bounds are exclusive. Selecting a video here
                                                // only records it; playback starts after the whole
                                                // scan finishes.
                                                if (y > topYC && y < bottomYC) {//可播放的视频 播放
                                                    playingVideoUrl = AppUtil2.buildFullUrl(videoDatas.get(0));
                                                    setPlayVideoInfo(videoView, pageImageView, playIcon, playingVideoUrl);
                                                    AppLog.logFlow(logTag + "当前视频滑出状态,该用户符合播放状态：" + data.getL());
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        if(AppLog.isEnabled())logVideoState();
                        //满足了 当前页面只有一个视频播放
                        if (playVideo != null && playPageImage != null && playPlayIcon != null && !TextUtils.isEmpty(playingVideoUrl)) {
                            AppLog.logFlow(logTag + "当前视频滑出状态,开始播放视频:" + playingVideoUrl);
                            prepareVideo(playVideo, playPageImage, playPlayIcon, playingVideoUrl);
                        }
                        break;
                    }
                    // 手指拖动
                    case RecyclerView.SCROLL_STATE_DRAGGING: {
                        break;
                    }
                    // 惯性滑动
                    case RecyclerView.SCROLL_STATE_SETTLING: {
                        break;
                    }
                }
            }

            //滑动监听
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Fires on every scroll step, so any movement stops the current video and clears
                // the selection; the next idle state chooses again.
                resetVideo(playVideo, playPageImage, playPlayIcon);

            }
        });
    }

    /**
     * Plays through the proxy URL of the HttpProxyCacheServer, so the stream passes through the
     * video cache. With no cache, nothing plays and the selection is left as it is. The prepared
     * listener is set outside the try, so it is registered even if setting the path throws.
     */
    private void prepareVideo(FixedTextureVideoView videoView, ImageView pageImageView, ImageView playIconView, String playingVideoUrl) {
        HttpProxyCacheServer cache = VideoPlayer.getInstance().getCache(ApplicationHolder.companion.getApplicationProperty());
        if (cache == null) {
            return;
        }
        try {
            String path = cache.getProxyUrl(playingVideoUrl);
            videoView.setVideoPath(path);
            videoView.setOnErrorListener((mp, what, extra) -> onVideoError(pageImageView, videoView, mp, what, extra));
        } catch (Exception e) {
            e.printStackTrace();
        }
        videoView.setOnPreparedListener(mediaPlayer -> onVideoPrepared(playingVideoUrl, pageImageView, videoView, playIconView, mediaPlayer));
    }

    /**
     * Called from onScrolled with the play fields themselves. The guard checks the fields, and if
     * any is missing it only clears them, so a call with nothing selected changes no views.
     */
    private void resetVideo(FixedTextureVideoView playVideo, ImageView playPageIv, ImageView playPlayIcon) {
        if (this.playVideo == null || this.playPageImage == null || this.playPlayIcon == null || TextUtils.isEmpty(playingVideoUrl)) {
            this.playVideo = null;
            this.playPageImage = null;
            this.playPlayIcon = null;
            playingVideoUrl = "";
            return;
        }
        if (playVideo.isPlaying()) {
            playVideo.pause();
            playVideo.setVideoPath("http://");
            AppLog.logInfo(logTag + "当前滚动的用户 视频1/2已滑出底部，不播放视频封面_停止");
        }
        playVideo.stopPlayback();
        // setDataSource is tried on the player kept by onVideoPrepared. IllegalStateException from
        // a player not in its idle state is caught, and the reference is cleared either way.
        if (mediaPlayer != null) {
            try {
                mediaPlayer.setDataSource("");
                AppLog.logFlow(logTag + "当前视频滑出状态 回收");
            } catch (IOException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            mediaPlayer = null;
        }
        // Shows the cover and play icon again and hides the video view, the reverse of
        // showVideoView, then clears the selection.
        playPageIv.setVisibility(View.VISIBLE);
        playPlayIcon.setVisibility(View.VISIBLE);
        playVideo.setVisibility(View.GONE);
        this.playVideo = null;
        this.playPageImage = null;
        this.playPlayIcon = null;
        this.playingVideoUrl = "";
    }

    private void logVideoState() {
        if (playVideo == null) {
            AppLog.logFlow(logTag + "当前视频滑出状态,playVideo == null");
        }
        if (playPageImage == null) {
            AppLog.logFlow(logTag + "当前视频滑出状态,playPageIv == null");
        }
        if (playPlayIcon == null) {
            AppLog.logFlow(logTag + "当前视频滑出状态,playPlayIcon == null");
        }
        if (TextUtils.isEmpty(playingVideoUrl)) {
            AppLog.logFlow(logTag + "当前视频滑出状态,videoUrl == null");
        }
    }

    /**
     * Receives refresh results through the data source callback. Non-empty newData replaces the
     * list and marks cache data as present. A null or empty result falls back to cacheData,
     * captured when loadCache registered the callback, but only if cache data is marked present;
     * otherwise the list stays empty. Example: with 10 cached items and a refresh returning none,
     * the 10 items are shown again.
     */
    private void onDataRefreshed(List cacheData, Activity activity, View rootView, RecyclerView recyclerView, List newData, boolean needRefresh) {
        dataList.clear();
        notifyAdapterChanged();
        if (newData != null && newData.size() > 0) {
            dataList.addAll(newData);
            notifyAdapterChanged();
            dataSource.setHasCacheData(true);
        } else if (dataSource.isHasCacheData() && cacheData != null && cacheData.size() > 0) {
            dataList.clear();
            notifyAdapterChanged();
            dataList.addAll(cacheData);
            notifyAdapterChanged();
        }
        // Creates the adapter if loadCache did not; the adapter is attached only when a
        // RecyclerView was supplied.
        if (adapter == null) {
            adapter = new DynamicTabAdapter(activity, rootView, recyclerView, dataList, 1);
            AppLog.logFlow(logTag + "刷新当前数据 初始化1");
            if (recyclerView != null) {
                recyclerView.setAdapter(adapter);
                notifyAdapterChanged();
            }
        }
        SmartRefreshLayout refreshLayout = rootView.findViewById(R.id.dynamicPersonaRefresh);
        if (refreshLayout != null) {
            // needRefresh true ends the load-more state normally; false marks that there is no
            // more data to load.
            if (needRefresh) {
                refreshLayout.finishLoadMore();
            } else {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        }
        AppLog.logFlow(logTag + "DynamicTabAdapter_当前动态广场数据大小,刷新：" + dataList.size());
    }

    /**
     * Does nothing until the adapter exists, so list changes made before then are shown once the
     * adapter is set.
     */
    private void notifyAdapterChanged(){
        if(adapter != null){
            adapter.notifyDataSetChanged();
            AppLog.logFlow(logTag + "刷新当前数据 刷新啊");
        }
    }

    /**
     * Returning true tells MediaPlayer the error was handled, so no completion callback follows.
     * The cover is shown again and the video is stopped.
     */
    private static boolean onVideoError(ImageView pageImageView, FixedTextureVideoView videoView, MediaPlayer mp, int what, int extra) {
        pageImageView.setVisibility(View.VISIBLE);
        videoView.setVisibility(View.GONE);
        videoView.stopPlayback();
        return true;
    }

    /**
     * The delayed task in onVideoSizeChanged calls this to repeat the cover-to-video swap.
     */
    private static void showVideoView(ImageView pageImageView, ImageView playIcon, FixedTextureVideoView videoView) {
        pageImageView.setVisibility(View.GONE);
        playIcon.setVisibility(View.GONE);
        videoView.setVisibility(View.VISIBLE);
    }

    /**
     * Pauses playback, resizes the texture to the cover's current size so the video fills the
     * cover's box, and restarts. The visibility swap is repeated 500 ms later on the main handler,
     * unless this video is no longer the one playing.
     */
    private void onVideoSizeChanged(ImageView pageImageView, FixedTextureVideoView videoView, ImageView playIcon, MediaPlayer mp, int width, int height) {
        mp.pause();
        // Keeps the player so resetVideo can reach it.
        mediaPlayer = mp;
        AppLog.logFlow(logTag + "可播放的视频封面 " + "播放" + ":" + width + "_" + height + "_" + "image:" + pageImageView.getWidth() + "_" + pageImageView.getHeight());
        videoView.setFixedSize(pageImageView.getWidth(), pageImageView.getHeight());
        videoView.invalidate();
        mp.start();
        pageImageView.setVisibility(View.GONE);
        playIcon.setVisibility(View.GONE);
        videoView.setVisibility(View.VISIBLE);
        ActivityStack.mainHandler.postDelayed(() -> {
            if (playVideo == videoView) showVideoView(pageImageView, playIcon, videoView);
        }, 500);
    }

    /**
     * Runs once the video view has prepared the stream: sets both channels to zero volume and
     * loops until resetVideo stops it. The size listener is attached after the try, so it is set
     * even if starting fails. Each size change refits the video to the cover.
     */
    private void onVideoPrepared(String videoUrl, ImageView pageImageView, FixedTextureVideoView videoView, ImageView playIcon, MediaPlayer mp) {
        try {
            mediaPlayer = mp;
            mp.setLooping(true);
            mp.setVolume(0, 0);
            mp.start();
            AppLog.logFlow(logTag + "可播放的视频封面 播放:" + videoUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mp.setOnVideoSizeChangedListener((mp1, width, height) -> onVideoSizeChanged(pageImageView, videoView, playIcon, mp1, width, height));
    }

    /**
     * Cached items go in first so the list is not empty while waiting, then getRefresh requests
     * new data. The callback is registered only when none exists, so the cacheData and views
     * captured by the first call serve all later refreshes.
     */
    public void loadCache(Activity activity, View rootView, RecyclerView recyclerView) {
        List cacheData = dataSource.getCache();
        if (cacheData != null && cacheData.size() > 0) {
            dataList.clear();
            notifyAdapterChanged();
            dataList.addAll(cacheData);
            notifyAdapterChanged();
            if (adapter == null) {
                adapter = new DynamicTabAdapter(activity, rootView, recyclerView, dataList, 1);
                if (recyclerView != null) {
                    recyclerView.setAdapter(adapter);
                    AppLog.logFlow(logTag + "刷新当前数据 初始化2");
                    notifyAdapterChanged();
                    // hasCacheData is set here only when this call created and attached the
                    // adapter; onDataRefreshed relies on it to fall back to the cache.
                    dataSource.setHasCacheData(true);
                }
            }
            AppLog.logFlow(logTag + "DynamicTabAdapter_当前动态广场数据大小,加载缓存：" + dataList.size());
        }
        if (dataSource.getCallback() == null) {
            AppLog.logFlow("当前动态广场数据大小,刷新：创建");
            dataSource.setCallback((newData, needRefresh) -> onDataRefreshed(cacheData, activity, rootView, recyclerView, newData, needRefresh));
        }
        dataSource.getRefresh();
    }

    /**
     * With show true and a network connection, the no-posts message appears with no button.
     * Without a connection, the retry button appears and calls retryLoad.
     */
    public void updateNullView(View nullView, boolean show) {
        if (!show) {
            nullView.setVisibility(View.GONE);
        } else {
            nullView.setVisibility(View.VISIBLE);
            ImageView nullIcon = nullView.findViewById(R.id.nullIcon);
            TextView nullTip = nullView.findViewById(R.id.nullTip);
            TextView nullBtn = nullView.findViewById(R.id.nullBtn);
            if (NetUtil.isConnect(ApplicationHolder.companion.getContextProperty())) {
                nullTip.setText("现在还没有动态哦，发布你的第一条动态和朋友们打个招呼吧～");
                nullIcon.setBackgroundResource(R.mipmap.fjsl_lib_icon_null_home);
                nullBtn.setVisibility(View.GONE);
            } else {
                nullTip.setText("加载失败，请点击重试");
                nullIcon.setBackgroundResource(R.mipmap.fjsl_lib_icon_null_home);
                nullBtn.setVisibility(View.VISIBLE);
                nullBtn.setText("点击重试");
                nullBtn.setOnClickListener(this::retryLoad);
            }
        }
    }

    /**
     * Results arrive through the callback that loadCache registered.
     */
    private void retryLoad(View view) {
        dataSource.getRefresh();
    }

    /**
     * Finds the first item whose getA() equals the event id, copies the event's count and like
     * flag into it, and refreshes adapter position i + 1. So a match at list index 0 refreshes
     * position 1. Items with empty ids are skipped. Any exception, such as from a null adapter
     * before loadCache, is caught and the update dropped.
     */
    public void updateItemState(DynamicLikeEvent event) {
        try {
            List list = adapter.getDataList();
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    PersonaDynamicRespond respond = (PersonaDynamicRespond) list.get(i);
                    String id = respond.getA();
                    if (!TextUtils.isEmpty(id)) {
                        if (id.equals(event.getId())) {
                            boolean isLike = event.isLike();
                            String count = event.getCount();
                            respond.setH(count);
                            respond.setN(isLike);
                            adapter.notifyItemChanged(i + 1);
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    /**
     * Shuffles the adapter's list in place and redraws; does nothing before the adapter exists.
     */
    public void shuffleData() {
        if (adapter != null) {
            List dataList = adapter.getDataList();
            if (dataList != null) {
                Collections.shuffle(dataList);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Only records the selection; playback starts after an idle scan, once all four values are
     * set.
     */
    public void setPlayVideoInfo(FixedTextureVideoView videoView, ImageView pageImageView, ImageView playIcon, String videoUrl) {
        this.playVideo = videoView;
        this.playPageImage = pageImageView;
        this.playPlayIcon = playIcon;
        this.playingVideoUrl = videoUrl;
    }

    public FDynamicTabSquareAdapterData getDataSource() {
        return dataSource;
    }
}

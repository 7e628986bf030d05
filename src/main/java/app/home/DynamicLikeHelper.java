/*
 * Loads a list of PersonaDynamicRespond items through FDynamicTabLikeAdapterData and shows them in
 * a RecyclerView through a DynamicTabAdapter. When the list stops scrolling, it plays one muted,
 * looping video in view. init shows cached items first, creates the adapter when it is first
 * needed, registers the load callback once and asks for a refresh. Each result then goes to
 * onLoadResult, which refills the same list and finishes the SmartRefreshLayout load. The scroll
 * listener picks a candidate video into four shared fields through setPlayingVideo when scrolling
 * goes idle, and any scroll movement clears them again through stopVideo. updateLike patches one
 * item's like count and state from a DynamicLikeEvent.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fjshanlian.yikuo.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.jaltavel.baselibrary.bean.PersonaDynamicRespond;
import com.jaltavel.baselibrary.widget.FixedTextureVideoView;

import org.greenrobot.eventbus.EventBus;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.media.ActivityStack;
import app.media.AppLog;
import app.media.AppUtil2;
import app.media.ApplicationHolder;
import app.media.ImageLoader3;

import eventmodel.DynamicLikeEvent;

import com.danikula.videocache.HttpProxyCacheServer;

import ui.adapter.DynamicTabAdapter;

import app.audio.VideoPlayer;

import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.data.FDynamicTabLikeAdapterData;
import zyxd.ycm.live.utils.NetUtil;

/** 动态喜欢帮助类 */
public class DynamicLikeHelper
{
    private final String logTag = "DynamicLikeHelper_";
    /**
     * Final list handed to DynamicTabAdapter. It is only cleared and refilled, never reassigned,
     * and each change is followed by notifyAdapter.
     */
    private final List likeList = new ArrayList();
    /**
     * Stays null until init or onLoadResult has items to show, so notifyAdapter does nothing
     * before then.
     */
    private DynamicTabAdapter adapter;
    private final FDynamicTabLikeAdapterData likeAdapterData = new FDynamicTabLikeAdapterData();
    /**
     * Measured height of the video slot being checked during the idle-scroll pass; a stored value
     * is only read within the same slot's check.
     */
    private int videoPageHeight;
    /**
     * Together with playPageIv, playPlayIcon and playVideo, this forms the current selection.
     * setPlayingVideo sets all four, stopVideo clears all four, and playback starts only when all
     * are set and the URL is non-empty.
     */
    private String videoUrl = "";
    private ImageView playPageIv = null;
    private ImageView playPlayIcon = null;
    private FixedTextureVideoView playVideo = null;
    /**
     * MediaPlayer captured in onVideoPrepared and showPlayingVideo; stopVideo drops it.
     */
    private MediaPlayer player;

    /** 请求刷新 */
    private void requestRefresh(View view)
    {
        // The view argument is unused; the refresh result comes back through the callback that
        // init registered.
        likeAdapterData.getRefresh();
    }

    /**
     * Does nothing until an adapter exists, so it is safe to call while the list is filled before
     * the first adapter is created.
     */
    private void notifyAdapter()
    {
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    /**
     * 载入动态视频
     *
     * @param videoUrl 视频url
     */
    private void prepareVideo(FixedTextureVideoView playVideo, ImageView frontPageIv, ImageView playIcon, String videoUrl)
    {
        // 准备播放视频
        HttpProxyCacheServer cache = VideoPlayer.getInstance().getCache(ApplicationHolder.INSTANCE.getApplicationProperty());
        // Without a proxy cache server the method returns before setting a path or any listener,
        // so nothing plays.
        if (cache == null) return;
        try
        {
            // The view is given the proxy URL rather than videoUrl, so the stream is read through
            // HttpProxyCacheServer.
            String cacheUrl = cache.getProxyUrl(videoUrl);
            playVideo.setVideoPath(cacheUrl);
            // On a playback error the cover comes back and the view is hidden and released;
            // returning true reports the error as handled.
            playVideo.setOnErrorListener((mp, what, extra) ->
            {
                // 显示视频封面
                frontPageIv.setVisibility(View.VISIBLE);
                playVideo.setVisibility(View.GONE);
                playVideo.release();
                return true;
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Attached outside the try, so it is set even when setting the path threw. Once the player
        // is prepared, control passes to onVideoPrepared.
        playVideo.setOnPreparedListener(mp -> onVideoPrepared(videoUrl, frontPageIv, playVideo, playIcon, mp));
    }

    /**
     * 停止视频
     *
     * @param playVideo 要停止的视频
     * @param playPageIv 视频pageIV
     * @param playPlayIcon PlayIcon
     */
    //停止播放的视频
    private void stopVideo(FixedTextureVideoView playVideo, ImageView playPageIv, ImageView playPlayIcon)
    {
        // The guard tests the fields; the only caller here passes those same fields as arguments.
        // If any part of the selection is missing, all four are reset so a partial selection never
        // remains.
        if (this.playVideo == null || this.playPageIv == null || this.playPlayIcon == null || TextUtils.isEmpty(videoUrl))
        {
            this.playVideo = null;
            this.playPageIv = null;
            this.playPlayIcon = null;
            videoUrl = "";
            return;
        }
        // Pausing happens only while playing; release on the next step runs either way.
        if (playVideo.isPlaying())
        {
            playVideo.pause();
            playVideo.setVideoPath("http://");
            AppLog.logInfo(logTag + "当前滚动的用户 视频1/2已滑出底部，不播放视频封面_停止");
        }
        playVideo.release();
        // Drops the MediaPlayer kept from the prepared callback so a later selection starts
        // without it.
        if (player != null)
        {
            try
            {
                player.setDataSource("");
                player = null;
                AppLog.logFlow(logTag + "当前视频滑出状态 回收");
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            catch (IllegalStateException e)
            {
                e.printStackTrace();
            }
        }
        // 显示视频封面
        playPageIv.setVisibility(View.VISIBLE);
        // Restores the cover and play icon over the slot before the selection is cleared, so a
        // stopped slot shows its cover again.
        playPlayIcon.setVisibility(View.VISIBLE);
        playVideo.setVisibility(View.GONE);
        // Clearing the selection means the next idle pass must find a visible video again before
        // anything plays.
        this.playVideo = null;
        this.playPageIv = null;
        this.playPlayIcon = null;
        videoUrl = "";
    }

    /**
     * Called only when AppLog is enabled, after the idle pass, to record which part of the
     * selection kept playback from starting.
     */
    private void logMissingViews()
    {
        if (playVideo == null)
        {
            AppLog.logFlow(logTag + "当前视频滑出状态,playVideo == null");
        }
        if (playPageIv == null)
        {
            AppLog.logFlow(logTag + "当前视频滑出状态,playPageIv == null");
        }
        if (playPlayIcon == null)
        {
            AppLog.logFlow(logTag + "当前视频滑出状态,playPlayIcon == null");
        }
        if (TextUtils.isEmpty(videoUrl))
        {
            AppLog.logFlow(logTag + "当前视频滑出状态,videoUrl == null");
        }
    }

    private void saveDynamicId()
    {
        // Runs only for page 1. It stores the first item's getA() as the cached dynamic id, or
        // clears it for an empty list, then posts the string "dynamic" on the default EventBus.
        if (likeAdapterData.currentPage == 1)
        {
            if (likeList.size() > 0)
            {
                // 保存本地动态红点id
                AppLog.logInfo(logTag + "存储喜欢小红点id= " + ((PersonaDynamicRespond) likeList.get(0)).getA());
                CacheData.INSTANCE.setDynamicid(((PersonaDynamicRespond) likeList.get(0)).getA());
            }
            else
            {
                // 保存本地动态红点id
                CacheData.INSTANCE.setDynamicid("");
            }
            // 发送动态事件
            EventBus.getDefault().post("dynamic");
        }
    }

    /**
     * Runs through the callback set in init; cacheData is the list init read, not a fresh read.
     */
    private void onLoadResult(List cacheData, Activity context, View rootView, RecyclerView recyclerView, List result, boolean isLoadMore)
    {
        // The list is emptied first. A non-empty result replaces it, and otherwise the cached
        // items are used only when hasCacheData is set. Example: an empty result with 5 cached
        // items and hasCacheData true leaves 5 items; with no cache the list stays empty.
        likeList.clear();
        notifyAdapter();
        if (result != null && result.size() > 0)
        {
            likeList.addAll(result);
            notifyAdapter();
            likeAdapterData.setHasCacheData(true);
        }
        else
        {
            if (likeAdapterData.isHasCacheData() && cacheData != null &&
                    cacheData.size() > 0)
            {
                likeList.clear();
                notifyAdapter();
                likeList.addAll(cacheData);
                notifyAdapter();// 刷新数据
            }
        }
        // The adapter is created here only when init found no cached items and so did not create
        // it.
        if (adapter == null)
        {
            adapter = new DynamicTabAdapter(context, rootView, recyclerView, likeList, 2);
            if (recyclerView != null)
            {
                recyclerView.setAdapter(adapter);
                notifyAdapter();
            }
        }
        saveDynamicId();
        // isLoadMore true ends the load normally; false marks that there is no more data to load.
        SmartRefreshLayout refresh = rootView.findViewById(R.id.dynamicPersonaRefresh);
        if (refresh != null)
        {
            if (isLoadMore)
            {
                refresh.finishLoadMore();
            }
            else
            {
                refresh.finishLoadMoreWithNoMoreData();
            }
        }
        AppLog.logFlow("当前动态喜欢数据大小,刷新：" + likeList.size());
    }

    /**
     * 初始化动态喜欢适配器
     *
     * @param context  上下文
     * @param rootView 用于设置布局
     * @param viewPage 动态列表
     */
    public void init(Activity context, View rootView, RecyclerView viewPage)
    {
        AppLog.logFlow("当前动态喜欢数据大小,start：");
        // Read once; the same list is captured by the callback below and reused by onLoadResult
        // when a load returns nothing.
        List cacheData = likeAdapterData.getCache();
        // 加载缓存数据
        if (cacheData != null && cacheData.size() > 0)
        {
            // Cached items are shown before the refresh answers, and hasCacheData lets
            // onLoadResult fall back to them later.
            likeList.clear();
            notifyAdapter();
            likeList.addAll(cacheData);
            notifyAdapter();
            likeAdapterData.setHasCacheData(true);
            // 缓存数据时也要本地缓存动态id
            if (adapter == null)
            {
                adapter = new DynamicTabAdapter(context, rootView, viewPage, likeList, 2);
                if (viewPage != null)
                {
                    viewPage.setAdapter(adapter);
                    notifyAdapter();
                }
            }
            saveDynamicId();
            AppLog.logFlow("DynamicLikeHelper_DynamicTabAdapter_当前动态广场数据大小,加载缓存：" + likeList.size());
        }
        // 加载新数据
        if (likeAdapterData.getCallback() == null)
        {
            // Registered only while no callback exists, so a second init keeps the first call's
            // context, views and cached list.
            AppLog.logFlow("当前动态喜欢数据大小,init：");
            likeAdapterData.setCallback((result, isLoadMore) -> onLoadResult(cacheData, context, rootView,
                    viewPage, result, isLoadMore));
        }
        // 刷新数据
        likeAdapterData.getRefresh();
    }

    /**
     * 绑定滚动监听器
     *
     * @param refresh 智能刷新管理类型布局
     * @param recyclerView 展示动态列表
     */
    public void bindScrollListener(SmartRefreshLayout refresh, RecyclerView recyclerView)
    {
        // 滚动停止时播放可见范围内的视频，滚动时停止播放
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState)
            {
                super.onScrollStateChanged(recyclerView, newState);
                // Only the idle state runs the selection pass; movement is handled in onScrolled.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) return;

                // 校验内容
                if (likeList.size() == 0) return;
                // Only currently attached child views are examined, so off-screen items are never
                // chosen.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager == null) return;

                // 遍历里面的每个view
                int count = layoutManager.getChildCount();
                for (int i = 0; i < count; i++)
                {
                    // 获取每一个item的view
                    ViewGroup viewGroup = (ViewGroup) layoutManager.getChildAt(i);
                    if (viewGroup == null)
                    {
                        AppLog.logFlow(logTag + "当前滚动的用户 viewGroup == null");
                        continue;
                    }
                    // An item takes part only if it has dynamicTabViewParent tagged with a
                    // PersonaDynamicRespond.
                    ViewGroup tabViewParent = viewGroup.findViewById(R.id.dynamicTabViewParent);
                    if (tabViewParent != null)
                    {
                        Object obj = tabViewParent.getTag();
                        if (obj == null) continue;
                        if (obj instanceof PersonaDynamicRespond)
                        {
                            PersonaDynamicRespond data = (PersonaDynamicRespond) obj;
                            AppLog.logFlow(logTag + "当前视频滑出状态,名称：" + data.getL());
                            LinearLayout videoContainer = tabViewParent.findViewById(R.id.dynamicTabVideoContainer);
                            // Each child of videoContainer is treated as one LinearLayout video
                            // slot.
                            for (int k = 0; k < videoContainer.getChildCount(); k++)
                            {
                                // 当前第K个视频的布局
                                LinearLayout currentVideoLayout = (LinearLayout) videoContainer.getChildAt(k);

                                ImageView playPageIv = currentVideoLayout.findViewById(R.id.dynamicTabVideoPage);
                                // Every slot's cover is made visible before the checks, so slots
                                // that are not chosen keep showing it.
                                playPageIv.setVisibility(View.VISIBLE);
                                ImageView playPlayIcon = currentVideoLayout.findViewById(R.id.dynamicTabVideoPlayIcon);
                                FixedTextureVideoView playVideo = currentVideoLayout.findViewById(R.id.dynamicTabVideoView);
                                List<String> photoList = data.getD();
                                // Only items whose getB() is 3 and whose getD() list is non-empty
                                // are checked. The first entry of getD() serves as both the cover
                                // image and the video URL.
                                if (data.getB() == 3 && photoList != null && photoList.size() != 0)
                                {
                                    if (currentVideoLayout.getVisibility() == View.VISIBLE)
                                    {
                                        // 加载视频封面
                                        ImageLoader3.loadBlur(playPageIv, AppUtil2.buildFullUrl(photoList.get(0)));
                                        // 1获取动态页高度 用来判断当前视频是否滑出底部
                                        videoPageHeight = playPageIv.getMeasuredHeight();
                                        // Falls back from the cover to the container and then to
                                        // the video view. If all measure 0, the continue skips
                                        // this slot only.
                                        if (videoPageHeight == 0) videoPageHeight = videoContainer.getMeasuredHeight();
                                        if (videoPageHeight == 0) videoPageHeight = playVideo.getMeasuredHeight();
                                        if (videoPageHeight == 0)
                                        {
                                            AppLog.logFlow(logTag + "当前视频滑出状态 videoPageH == 0");
                                            continue;
                                        }
                                        // 2获取视频pageIV 的y坐标
                                        int[] videoPageViewCoord = new int[2];
                                        playPageIv.getLocationOnScreen(videoPageViewCoord);
                                        // 视频pageIV 顶部y坐标
                                        int videoTopY = videoPageViewCoord[1];
                                        // 状态栏高度
                                        int statusBarHeight = AppUtil2.getStatusBarHeight();
                                        // 底部导航高度54dp
                                        int FBottomH = AppUtil2.dpToPxApp(54.0F);
                                        int FTitleH = AppUtil2.dpToPxApp(54.0F);
                                        // 屏幕高度
                                        int HScreen = AppUtil2.getScreenHeight(ApplicationHolder.INSTANCE.getContextProperty());
                                        // 视频高度
                                        int HVideo = videoPageHeight;
                                        // 滑出页面顶部标识y坐标
                                        int slearAwayBorderY = -HVideo / 2 + statusBarHeight + FTitleH;
                                        // 滑动到底部的判定Y坐标：屏幕高度+状态栏高度-底部导航高度-视频高度的一半
                                        int slideToBottomY = HScreen + statusBarHeight - FBottomH - HVideo / 2;
                                        AppLog.logFlow(logTag + "当前视频滑出状态，当前坐标：" + videoTopY +
                                                "_顶部滑出坐标：" + slearAwayBorderY + "_底部滑出坐标：" + slideToBottomY +
                                                currentVideoLayout.getVisibility());
                                        // Bounds are strict. When several slots pass, each
                                        // setPlayingVideo call overwrites the last, so the last
                                        // passing slot in child order is kept.
                                        if (videoTopY > slearAwayBorderY && videoTopY < slideToBottomY)
                                        {
                                            // 3在可见范围内，记录要播放的视频
                                            videoUrl = AppUtil2.buildFullUrl(photoList.get(0));
                                            setPlayingVideo(playVideo, playPageIv, playPlayIcon, videoUrl);
                                            AppLog.logFlow(logTag + "当前视频滑出状态,该用户符合播放状态：" + data.getL());
                                        }
                                    }
                                }
                                else
                                {
                                    AppLog.logFlow(logTag + "当前视频滑出状态 非视频动态:_" + data.getB());
                                }
                            }
                        }
                    }
                }
                if (AppLog.isEnabled())
                {
                    logMissingViews();
                }
                // Playback starts only if a complete selection exists after the pass, whether this
                // pass made it or an earlier setPlayingVideo call did.
                if (playVideo != null && playPageIv != null && playPlayIcon != null && !TextUtils.isEmpty(videoUrl))
                {
                    // 加载动态视频
                    AppLog.logFlow(logTag + "当前视频滑出状态,开始播放视频:" + videoUrl);
                    prepareVideo(playVideo, playPageIv, playPlayIcon, videoUrl);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                super.onScrolled(recyclerView, dx, dy);
                // Any scroll movement, however small, stops the current video and clears the
                // selection; the next idle state chooses again.
                stopVideo(playVideo, playPageIv, playPlayIcon);
            }
        });
    }

    /**
     * 显示空视图
     *
     * @param emptyView 空布局容器
     * @param isEmpty 是否显示空数据占位布局
     */
    public void showEmptyView(View emptyView, boolean isEmpty)
    {
        // When isEmpty is false, the placeholder is simply hidden and its children are left as
        // they are.
        if (!isEmpty)
        {
            emptyView.setVisibility(View.GONE);
        }
        else
        {
            emptyView.setVisibility(View.VISIBLE);
            ImageView ivIcon = emptyView.findViewById(R.id.nullIcon);
            TextView textView = emptyView.findViewById(R.id.nullTip);
            TextView btnView = emptyView.findViewById(R.id.nullBtn);
            // When connected, only a message is shown. When offline, a button is shown instead,
            // and it retries through requestRefresh.
            if (NetUtil
                    .isConnect(ApplicationHolder.INSTANCE.getContextProperty())
            )
            {
                textView.setText("喜欢的人还没有发动态哦");
                ivIcon.setBackgroundResource(R.mipmap.fjsl_lib_icon_null_home);
                btnView.setVisibility(View.GONE);
                return;
            }
            textView.setText("");
            ivIcon.setBackgroundResource(R.mipmap.fjsl_lib_icon_null_home);
            btnView.setVisibility(View.VISIBLE);
            btnView.setText("");
            btnView.setOnClickListener(v -> requestRefresh(v));
        }
    }

    /**
     * 接收动态喜欢事件
     *
     * @param event 事件
     */
    public void updateLike(DynamicLikeEvent event)
    {
        // Any exception, including one from an adapter that does not exist yet, is printed and the
        // update is dropped.
        try
        {
            // Matches on getA() equal to the event id. Only the first match is updated, then the
            // loop returns.
            List<PersonaDynamicRespond> list = adapter.getDataList();
            if (list != null)
            {
                for (int i = 0; i < list.size(); i++)
                {
                    if (!TextUtils.isEmpty(list.get(i).getA()) && list.get(i).getA().
                            equals(event.getId()))
                    {
                        boolean isLike = event.isLike();
                        list.get(i).setH(event.getCount());
                        list.get(i).setN(isLike);
                        // The position notified is i + 1, one more than the item's index in
                        // getDataList().
                        adapter.notifyItemChanged(i + 1);
                        return;
                    }
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 设置当前播放的视频
     *
     * @param playVideo fixedTextureVideoView 视频
     * @param videoBg 视频封面
     * @param playIcon 播放Icon
     * @param videoUrl 视频url
     */
    public void setPlayingVideo(FixedTextureVideoView playVideo, ImageView videoBg, ImageView playIcon, String videoUrl)
    {
        // Only records the selection; playback starts when the idle scroll pass calls
        // prepareVideo.
        this.playVideo = playVideo;
        this.playPageIv = videoBg;
        this.playPlayIcon = playIcon;
        this.videoUrl = videoUrl;
    }

    /**
     * 获取动态喜欢适配器数据
     *
     * @return 动态喜欢适配器数据
     */
    public FDynamicTabLikeAdapterData getLikeAdapterData()
    {
        return likeAdapterData;
    }

    /**
     * 隐藏视频封面并显示视频
     *
     * @param frontPageIv PageIv
     * @param playIcon 播放Icon
     * @param playVideo fixedTextureVideoView 视频
     */
    private void hideCover(ImageView frontPageIv, ImageView playIcon, FixedTextureVideoView playVideo)
    {
        // 隐藏视频封面
        frontPageIv.setVisibility(View.GONE);
        playIcon.setVisibility(View.GONE);
        playVideo.setVisibility(View.VISIBLE);
    }

    /**
     * 显示正在播放的视频
     *
     * @param mp MediaPlayer
     * @param width 视频宽度
     * @param height 视频高度
     */
    private void showPlayingVideo(ImageView frontPageIv, FixedTextureVideoView playVideo, ImageView playIcon, MediaPlayer mp, int width, int height)
    {
        // 按封面尺寸调整视频大小后继续播放
        mp.pause();
        // Playback is paused while the view is resized, then restarted; the reported width and
        // height are only logged.
        player = mp;
        AppLog.logFlow(logTag + "可播放的视频封面 播放:" + width + "_" + height + "_image:" + frontPageIv.getWidth() + "_" + frontPageIv.getHeight());
        // The video view takes the cover's laid-out size, so the video fills the same box the
        // cover had.
        playVideo.setSize(frontPageIv.getWidth(), frontPageIv.getHeight());
        playVideo.invalidate();
        mp.start();
        frontPageIv.setVisibility(View.GONE);
        playIcon.setVisibility(View.GONE);
        playVideo.setVisibility(View.VISIBLE);
        // 500毫秒后再次隐藏封面并显示视频
        ActivityStack.mainHandler.postDelayed(() -> hideCover(frontPageIv, playIcon, playVideo), 500L);
    }

    /**
     * 视频准备就绪时的回调
     *
     * @param videoUrl 视频URL
     * @param videoBg 视频背景图
     * @param playVideo fixedtexturevideoview_播放视频
     * @param playIcon 播放Icon
     * @param mediaPlayer mediaPlayer_视频
     */
    private void onVideoPrepared(String videoUrl, ImageView videoBg,
                                 FixedTextureVideoView playVideo, ImageView playIcon, MediaPlayer mediaPlayer)
    {
        try
        {
            // Looping, muting and starting share one try, so a failure partway leaves the
            // remaining steps undone.
            player = mediaPlayer;
            mediaPlayer.setLooping(true); // 设置循环播放
            mediaPlayer.setVolume(0, 0); // 设置静音播放
            mediaPlayer.start(); // 开始播放
            AppLog.logFlow(logTag + "可播放的视频封面 播放:" + videoUrl);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Attached after start and outside the try; showPlayingVideo runs once the player reports
        // a video size.
        mediaPlayer.setOnVideoSizeChangedListener((mp, width, height) ->
                showPlayingVideo(videoBg, playVideo, playIcon, mp, width, height));
    }
}

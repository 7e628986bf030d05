/*
 * Loads the home recommend user list through FHomeFraRecommendData (cache, first page, pull
 * refresh, load more) and shows it in a RecyclerView. Each load clears the shared items list and
 * refills it in place. The first load for a gender group fetches the top banners and builds one of
 * five adapters, chosen by gender and ServerConfig.uiVersion; later loads only notify that
 * adapter. Scroll callbacks stop the current cover video, toggle the back-to-top button and start
 * TV-wall animations. When scrolling goes idle for gender 1, one visible user's video plays muted
 * and looping through a local cache proxy. Refresh requests from the tab icon, the title button,
 * filter callbacks and the stale timer all end in scrollToTopAndRefresh, which acts only while the
 * refresh layout is idle.
 */
package app.home;

import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fjshanlian.yikuo.R;
import com.opensource.svgaplayer.SVGAImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.jaltavel.baselibrary.bean.BannerBean;
import com.jaltavel.baselibrary.bean.BannerList;
import com.jaltavel.baselibrary.bean.OnlineUserInfo;
import com.jaltavel.baselibrary.widget.FixedTextureVideoView;

import app.audio.VideoPlayer;

import app.chat3.EmptyContentManager;
import app.chat3.ServerConfig;

import app.media.ActivityStack;
import app.media.ApplicationHolder;
import app.media.AppLog;
import app.media.AppState;
import app.media.AppUtil2;
import app.media.NetworkChecker;

import ui.adapter.HomeFoundAdapter;
import ui.adapter.HomeFoundAdapter2;
import ui.adapter.HomeNewcomerGirlAdapter;
import ui.adapter.HomeRecommendAdapter;

import loading.LoadingManager;

import callback.ResultCallback;

import com.danikula.videocache.HttpProxyCacheServer;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.io.IOException;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.data.FBannerInitData;
import zyxd.ycm.live.data.FBannerLocation;
import zyxd.ycm.live.data.FHomeFraRecommendData;
import zyxd.ycm.live.data.FHomePageData;
import zyxd.ycm.live.data.FHomePageIndex;
import zyxd.ycm.live.data.FTvWallData;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.DataUtil;

public class RecommendHelper {
    private final String logPrefix = "HomeFraRecommendHelper_";
    /**
     * Backing list handed to every adapter constructor; loads clear and refill this same instance
     * rather than replacing it, then notify the active adapter.
     */
    private final List items = new ArrayList();
    private List pendingList = new ArrayList();
    /**
     * Five adapter slots. notifyAdapterChanged, bindTvWallView, stopTvWall and resumeTvWall check
     * them in the fixed order girl, boy, one-column, six-column, girl-style, and act only on the
     * first non-null one.
     */
    private HomeFoundAdapter boyAdapter;
    private HomeFoundAdapter2 oneColumnAdapter;
    private HomeNewcomerGirlAdapter sixColumnAdapter;
    private HomeRecommendAdapter girlAdapter;
    private HomeNewcomerGirlAdapter girlStyleAdapter;
    /**
     * Created by showEmptyView and refreshed by updateEmptyView; stays null until showEmptyView
     * finds the activity's empty layout.
     */
    private EmptyContentManager emptyView;
    /**
     * Read when scrolling goes idle: if set, that idle event triggers scrollToTopAndRefresh
     * instead of starting a cover video.
     */
    private boolean refreshPending;
    /**
     * Passed as the mode argument to the boy and cached six-column/girl-style adapters; nothing in
     * this class changes it from 1.
     */
    private int genderMode = 1;
    /**
     * Mirrors whether the back-to-top button is shown, so setVisibility runs only when the state
     * changes.
     */
    private boolean titleVisible;
    /**
     * Timestamp for the two-minute throttle in refreshIfStale. It is set at construction, so an
     * unforced refresh within two minutes of creation is skipped.
     */
    private long lastRefreshTime;
    /**
     * Built once by initPreLoad. Adapters constructed before that receive null, and only the two
     * girl adapters get it attached afterwards.
     */
    private ResultCallback preLoadListener;
    /**
     * Weak handles to the video and cover views of the user whose cover video was last started;
     * written by saveVideoRefs and cleared by clearVideoRefs and release.
     */
    private WeakReference coverRef;
    private WeakReference videoRef;
    /**
     * MediaPlayer from the last prepared callback, kept so stopCurrentVideo can reset its data
     * source.
     */
    private MediaPlayer player;
    private FHomeFraRecommendData recommendData = new FHomeFraRecommendData();
    /**
     * Views of the video currently playing. stopCurrentVideo restores the cover, stops the video
     * and nulls both fields.
     */
    private FixedTextureVideoView currentVideo;
    private ImageView currentCover;
    /**
     * Recomputed on every onScrollPlayVideo pass; true if any attached row holds the TV-wall
     * container.
     */
    private boolean hasTvWall = false;

    public RecommendHelper() {
        // Starts the refreshIfStale timer from construction time.
        lastRefreshTime = System.currentTimeMillis();
    }


    /**
     * 视频已滑出顶部或底部时，隐藏视频，显示封面
     */
    private boolean hideCoverIfOffScreen(ImageView icon, FixedTextureVideoView video) {
        // A null icon counts as on screen. The icon's screen y is measured below a title band of
        // 54dp plus the status bar, then compared with the top and bottom limits from AppUtil.
        // Example: status bar 72px and 54dp = 162px at density 3 give a band of 234; an icon at
        // screen y 200 gives y = -34, which is off the top if topY is 0.
        if (icon == null) return false;
        int title = AppUtil2.dpToPxApp(54.0F) + AppUtil.getStatusBarHeight(ActivityStack.getCurrentActivity());
        int[] location = new int[2];
        icon.getLocationOnScreen(location);
        int y = location[1] - title;
        int topY = AppUtil.getHomeTopOutY(icon);
        int bottomY = AppUtil.getHomeBottomOutY(icon);
        if (y < topY) {
            AppLog.logInfo(logPrefix + "当前滚动的用户 视频1/2已滑出顶部，不播放视频封面");
            // Off screen: show the cover and hide the video so a scrolled-away cell never keeps a
            // running video; true tells the caller to skip this cell.
            icon.setVisibility(View.VISIBLE);
            video.setVisibility(View.GONE);
            if (video.isPlaying()) {
                video.stopPlayback();
            }
            return true;
        }
        if (y > bottomY) {
            AppLog.logInfo(logPrefix + "当前滚动的用户 视频1/2已滑出底部，不播放视频封面");
            icon.setVisibility(View.VISIBLE);
            video.setVisibility(View.GONE);
            if (video.isPlaying()) {
                video.stopPlayback();
            }
            return true;
        }
        return false;
    }

    /**
     * 更新数据源，然后刷新
     */
    private void preLoadMore(RecyclerView recycleView, List list, int newGender) {
        // New page data is applied only while more pages remain; once isNoMore is set, preload
        // results are logged and dropped.
        if (!recommendData.isNoMore()) {
            AppLog.logFlow(logPrefix + "initAutoPreLoadData loadMore");
            updateRecycleView(recycleView, list, newGender);
        } else {
            AppLog.logFlow(logPrefix + "initAutoPreLoadData no more");
        }
    }

    /**
     * 预加载回调，自动加载更多
     */
    private void onPreLoadCallback(RecyclerView recycleView, int pos) {
        AppLog.logFlow(logPrefix + "initAutoPreLoadData callback");
        //防止快速点击
        if (!AppUtil2.isIntervalPassed(1000)) {
            return;
        }
        // Fetches the next page and routes it through preLoadMore, which reuses the normal
        // updateRecycleView path.
        recommendData.getDataMore((list, newGender) -> preLoadMore(recycleView, list, newGender));
    }


    /**
     * 处理刷新按钮点击
     */
    private void onRefreshIconClick(RecyclerView recycleView, SmartRefreshLayout refreshLayout, View view) {
        refreshPending = true;
        AppUtil.trackEvent(ActivityStack.getApplication(), "click_Refresh_InHomePage");
        AppLog.logFlow("店家刷新小图标");
        refreshPending = true;
        // scrollToTopAndRefresh clears refreshPending on entry, so the flag set above does not
        // outlive this call.
        scrollToTopAndRefresh(refreshLayout, recycleView);
    }


    /**
     * 处理首页 Tab 刷新图标点击
     */
    private void onHomeTabRefresh(RecyclerView recycleView, SmartRefreshLayout refreshLayout) {
        AppLog.logFlow(logPrefix + "点击首页图标刷新");
        //防止快速点击
        if (AppUtil2.isClickIntervalPassed(3000)) {
            if (recycleView != null) {
                scrollToTopAndRefresh(refreshLayout, recycleView);
            }
        }

    }

    /**
     * 点击重试回调
     */
    private void onRetryNetwork(RecyclerView recycleView, RefreshLayout controller, int index) {
        AppLog.logFlow(logPrefix + "点击重试网络");
        List<OnlineUserInfo> list = FHomeFraRecommendData.getUserDataList();
        // Retrying reloads only when the shared user list is null or empty; a list that already
        // has users is left as is and the index is not used.
        if (recycleView != null && (list == null || list.size() == 0)) {
            loadInitData(controller, recycleView);
        }
    }

    /**
     * 初始化数据回调
     */
    private void onInitLoaded(RecyclerView recycleView, RefreshLayout controller, List list, int newGender) {
        AppLog.logFlow(logPrefix + "initLoadData");
        AppLog.logFlow(logPrefix + "HomeFraRecommend_initLoadData");
        // Closes the loading overlay that loadInitData showed before requesting the first page.
        LoadingManager.getInstance().dismiss();
        // Resets every existing adapter's refresh position to 0, because the first page replaces
        // the whole list.
        if (boyAdapter != null) {
            boyAdapter.setLastRefreshPosition(0);
        }
        if (oneColumnAdapter != null) {
            oneColumnAdapter.setLastRefreshPosition(0);
        }
        if (sixColumnAdapter != null) {
            sixColumnAdapter.setRefreshPosition(0);
        }
        if (girlAdapter != null) {
            girlAdapter.setLastRefreshPosition(0);
        }

        if (girlStyleAdapter != null) {
            girlStyleAdapter.setRefreshPosition(0);
        }
        //初始化预加载
        initPreLoad(recycleView);
        updateRecycleView(recycleView, list, newGender);
        // If the first page is also the last, the footer is switched to no-more at once so
        // load-more is not offered.
        if (recommendData.isNoMore()) {
            controller.finishLoadMoreWithNoMoreData();
        }
    }

    /**
     * 刷新回调，条件
     */
    private void onRecommendRefresh(SmartRefreshLayout refreshLayout, RecyclerView recycleView, List list, int mode, int callback) {
        // Only the list argument is used: it is stored as the age filter before the scroll-to-top
        // refresh.
        recommendData.setScreenAgeList(list);
        scrollToTopAndRefresh(refreshLayout, recycleView);
    }

    private void refreshIfStale(RecyclerView recycleView, SmartRefreshLayout refreshLayout, boolean res) {
        // res true forces a refresh without touching the timer. Otherwise at least 120000 ms must
        // have passed and the timer restarts. Example: last stamp at 0s; a call at 90s returns,
        // and a call at 130s proceeds and stamps 130s.
        if (!res) {
            if (System.currentTimeMillis() - lastRefreshTime < 120_000) return;
            lastRefreshTime = System.currentTimeMillis();
        }
        // The refresh only runs while the layout is in state com.scwang.smart.refresh.layout.constant.RefreshState.None. In any other state the
        // request is dropped rather than queued.
        if (recycleView != null && refreshLayout != null && refreshLayout.getState() == com.scwang.smart.refresh.layout.constant.RefreshState.None) {
            recycleView.scrollToPosition(0);
            refreshLayout.autoRefresh();
        }
    }

    /**
     * 男士通知 adapter 更新
     */
    private void notifyBoyAdapter(RecyclerView recycleView, List list) {
        AppLog.logFlow(logPrefix + "notifyBoyAdapter first");
        // A null banner result returns before any adapter is built, so the list stays on whatever
        // adapter it had.
        if (list == null) {
            return;
        }
        // The banner header is shown only when at least one banner came back.
        if (list.size() > 0) {
            recommendData.setShowBanner(true);
        } else {
            recommendData.setShowBanner(false);
        }
        // UI1 builds the one-column adapter with mode 1, UI6 the six-column one with the wrapped
        // preload listener, and every other version the boy adapter with genderMode.
        switch (ServerConfig.uiVersion) {
            case UI1:
                AppLog.logPrint("加载推荐 1");
                oneColumnAdapter = new HomeFoundAdapter2(items, list, 1, preLoadListener);
                if (recycleView != null) {
                    recycleView.setAdapter(oneColumnAdapter);
                    // notifyAdapterChanged follows its own priority order, so it notifies the
                    // first non-null slot there.
                    notifyAdapterChanged();
                }
                break;
            case UI6:
                AppLog.logPrint("加载推荐 6");
                sixColumnAdapter = new HomeNewcomerGirlAdapter(items, list, 1, asRefreshListener(preLoadListener));
                if (recycleView != null) {
                    recycleView.setAdapter(sixColumnAdapter);
                    notifyAdapterChanged();
                }
                break;
            default:
                AppLog.logPrint("加载推荐 5");
                boyAdapter = new HomeFoundAdapter(items, list, genderMode, preLoadListener);
                if (recycleView != null) {
                    recycleView.setAdapter(boyAdapter);
                    notifyAdapterChanged();
                }
                break;
        }

    }

    /**
     * 女士通知 adapter 更新
     */
    private void notifyGirlAdapter(RecyclerView recycleView, List list) {
        AppLog.logFlow(logPrefix + "notifyGirlAdapter first");
        AppLog.logFlow(logPrefix + "HomeFraRecommend_banner init success");
        if (list != null) {
            AppLog.logFlow(logPrefix + "notifyGirlAdapter first,BannerBean size:" + list.size());
        }
        // Unlike the boy path, a null banner list still builds an adapter, just without a banner
        // header.
        if (list != null && list.size() > 0) {
            recommendData.setShowBanner(true);
        } else {
            recommendData.setShowBanner(false);
        }
        // UI2, UI6, UI7 and UI9 use the girl-style adapter with the wrapped listener; other
        // versions use HomeRecommendAdapter.
        switch (ServerConfig.uiVersion) {
            case UI2:
            case UI6:
            case UI7:
            case UI9:
                girlStyleAdapter = new HomeNewcomerGirlAdapter(items, list, 1, asRefreshListener(preLoadListener));
                if (recycleView != null) {
                    AppLog.logFlow(logPrefix + "new HomeFraRecommendAdapter new");
                    recycleView.setAdapter(girlStyleAdapter);
                    notifyAdapterChanged();
                }
                break;
            default:
                girlAdapter = new HomeRecommendAdapter(items, list, 1, preLoadListener);
                if (recycleView != null) {
                    AppLog.logFlow(logPrefix + "new HomeFraRecommendAdapter new");
                    recycleView.setAdapter(girlAdapter);
                    notifyAdapterChanged();
                }
                break;

        }

    }


    /**
     * 刷新数据回调
     */
    private void onRefreshDataLoaded(RecyclerView recycleView, RefreshLayout controller, List list, int newGender) {


        // Only the two girl adapters have their refresh position reset on pull refresh; the boy
        // adapters keep theirs.
        if (girlAdapter != null) {
            girlAdapter.setLastRefreshPosition(0);
        }

        if (girlStyleAdapter != null) {
            girlStyleAdapter.setRefreshPosition(0);
        }
        updateRecycleView(recycleView, list, newGender);
        if (recommendData.isNoMore()) {
            controller.finishLoadMoreWithNoMoreData();
        }

    }

    /**
     * 加载更多数据回调
     */
    private void onMoreDataLoaded(RecyclerView recycleView, RefreshLayout controller, List list, int newGender) {
        AppLog.logFlow(logPrefix + "loadMoreData start");
        updateRecycleView(recycleView, list, newGender);
        // Each load-more must end the footer's loading state: normally while pages remain,
        // otherwise with the no-more flag so it stops offering more.
        if (!recommendData.isNoMore()) {
            controller.finishLoadMore();

        } else {
            controller.finishLoadMoreWithNoMoreData();
        }
    }

    /**
     * 视频资源加载完成，开始播放视频
     */
    private void startVideoPlayback(FixedTextureVideoView video, int width, ImageView cover, MediaPlayer mediaPlayer) {
        try {
            // Kept so stopCurrentVideo can reset this player later. It loops muted at volume 0; if
            // start fails the error is printed and the size listener below is still attached.
            player = mediaPlayer;
            mediaPlayer.setLooping(true);
            mediaPlayer.start();
            mediaPlayer.setVolume(0.0F, 0.0F);
            AppLog.logFlow(logPrefix + "可播放的视频封面 播放");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The first size report is where the view is resized and the cover hidden; see
        // applyVideoSize.
        mediaPlayer.setOnVideoSizeChangedListener((player, width1, height) -> {
            applyVideoSize(video, width, cover, player, width1, height);
        });
    }

    /**
     * 视频播放出错
     */
    private static boolean onVideoError(ImageView cover, FixedTextureVideoView video, MediaPlayer mediaPlayer, int what, int extra) {
        // Falls back to the still cover and stops the video; true reports the error as handled to
        // the view's error callback.
        cover.setVisibility(View.VISIBLE);
        video.setVisibility(View.GONE);
        video.stopPlayback();
        return true;
    }


    /**
     * The reported width1 and height are ignored. The view is fixed to a width-by-width square
     * (182dp, so 546px at density 3), with the player paused while it is resized. The cover is
     * hidden only here, once video frames exist.
     */
    private void applyVideoSize(FixedTextureVideoView video, int width, ImageView cover, MediaPlayer mediaPlayer, int width1, int height) {
        player = mediaPlayer;
        mediaPlayer.pause();
        video.setFixedSize(width, width);
        video.invalidate();
        mediaPlayer.start();
        cover.setVisibility(View.GONE);
    }

    /**
     * 通知当前 adapter 刷新
     */
    private void notifyAdapterChanged() {
        // Notifies only the first non-null adapter in priority order. IllegalStateException is
        // caught because RecyclerView throws it when a notify arrives while it is computing a
        // layout or scrolling.
        try {
            if (girlAdapter != null) {
                girlAdapter.notifyDataSetChanged();
            } else if (boyAdapter != null) {
                boyAdapter.notifyDataSetChanged();
            } else if (oneColumnAdapter != null) {
                oneColumnAdapter.notifyDataSetChanged();
            } else if (sixColumnAdapter != null) {
                sixColumnAdapter.notifyDataSetChanged();
            } else if (girlStyleAdapter != null) {
                girlStyleAdapter.notifyDataSetChanged();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * 播放（显示）封面视频
     */
    private void playCoverVideo(FixedTextureVideoView video, ImageView cover, String path) {
        VideoPlayer videoPlayer = VideoPlayer.getInstance();
        // Without the proxy cache server nothing plays and the cover stays visible.
        HttpProxyCacheServer cache = videoPlayer.getCache(ApplicationHolder.companion.getApplicationProperty());
        if (cache == null) {
            return;
        }
        try {
            // The path is rewritten to the local proxy URL from HttpProxyCacheServer, so the video
            // streams through the on-disk cache.
            video.setVideoPath(cache.getProxyUrl(path));
            video.requestFocus();
            video.setOnErrorListener((mediaPlayer, what, extra) -> {
                return onVideoError(cover, video, mediaPlayer, what, extra);
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Square edge in pixels, handed through the prepared callback to applyVideoSize.
        int width = AppUtil2.dpToPxApp(182.0F);
        // The video view becomes visible before it is prepared; the cover above it stays visible
        // until the first size change.
        video.setVisibility(View.VISIBLE);
        //开始播放
        video.setOnPreparedListener(mediaPlayer -> {
            startVideoPlayback(video, width, cover, mediaPlayer);
        });
    }


    /**
     * 开始播放电视墙
     */
    private void bindTvWallView(RecyclerView recycleView) {

        // Assumes a LinearLayoutManager; with no layout manager it returns, and any other type
        // fails the cast.
        RecyclerView.LayoutManager layoutManager = recycleView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;

        // Only attached child views are walked, so only rows currently laid out can start their
        // TV-wall animation.
        int totalCount = linearLayoutManager.getChildCount();

        for (int j = 0; j < totalCount; ++j) {
            ViewGroup viewGroup = (ViewGroup) linearLayoutManager.getChildAt(j);
            if (viewGroup == null) {
                AppLog.logFlow(logPrefix + "当前滚动的用户 viewGroup == null");
                continue;
            }
            SVGAImageView tvWallBg = viewGroup.findViewById(R.id.homeFraUserTvWallBg);
            if (tvWallBg != null) {
                AppLog.logFlow(logPrefix + "当前滚动的用户 播放电视墙画面");
                // The first non-null adapter in priority order plays the animation;
                // HomeRecommendAdapter uses playTvWallAnimation and the others use playTvWallSvga.
                if (girlAdapter != null) {
                    girlAdapter.playTvWallAnimation(tvWallBg);
                } else if (boyAdapter != null) {
                    boyAdapter.playTvWallSvga(tvWallBg);
                } else if (oneColumnAdapter != null) {
                    oneColumnAdapter.playTvWallSvga(tvWallBg);
                } else if (sixColumnAdapter != null) {
                    sixColumnAdapter.playTvWallSvga(tvWallBg);
                } else if (girlStyleAdapter != null) {
                    girlStyleAdapter.playTvWallSvga(tvWallBg);
                }
            }
        }
    }

    /**
     * 绑定滚动监听器，根据滚动进行视频播放
     */
    public void bindScrollListener(SmartRefreshLayout refreshLayout, RecyclerView recycleView, TextView backToTopButton) {
        recycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Any scroll movement stops the playing cover video first; a new one is chosen
                // only when scrolling goes idle.
                stopCurrentVideo();
                //更新滚动到顶部
                updateBackToTop(recyclerView, backToTopButton, dy);
                //绑定电视墙
                bindTvWallIfVisible(recyclerView);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        break;
                    // On idle, a pending refresh wins. Otherwise a cover video is chosen only when
                    // the stored gender is 1; dragging and settling do nothing.
                    case RecyclerView.SCROLL_STATE_IDLE:
                        AppLog.logFlow(logPrefix + "onScrollStateChanged:" + newState);
                        if (refreshPending) {
                            refreshPending = false;
                            scrollToTopAndRefresh(refreshLayout, recyclerView);
                        } else {
                            if (AppUtil2.loadGender() == 1) {
                                onScrollPlayVideo(recyclerView);
                            }
                        }
                        break;
                }
            }
        });
    }

    /**
     * 首页选项卡中绑定刷新
     */
    public void bindRecommendCallback(SmartRefreshLayout refreshLayout, RecyclerView recycleView) {
        // res from the home page data is passed as the force flag of refreshIfStale.
        FHomePageData.getInstance().setRecommendCallback(res -> {
            refreshIfStale(recycleView, refreshLayout, res);
        });
    }

    /**
     * 初始化或加载缓存数据
     */
    public void loadCacheData(RefreshLayout controller, RecyclerView recycleView) {
        // A non-empty cache is shown at once. A null or empty cache falls through to a network
        // first-page load.
        List<OnlineUserInfo> data = recommendData.initCacheData();
        if (data != null) {
            if (data.size() != 0) {
                items.clear();
                items.addAll(data);
                // Notifies whichever adapter already exists before the new one below is created.
                notifyAdapterChanged();
                AppLog.logFlow(logPrefix + "加载缓存数据");
                BannerList bannerList = FBannerInitData.getInstance().getBannerDataList();
                List<BannerBean> banners = null;
                if (bannerList != null) {
                    banners = bannerList.getF();
                }
                // Sex 1 builds a girl adapter. Other values build a boy adapter after initPreLoad,
                // so those get the listener in their constructor.
                if (CacheData.INSTANCE.getMSex() == 1) {
                    AppLog.logFlow(logPrefix + "new HomeFraRecommendAdapter cache");
                    switch (ServerConfig.uiVersion) {
                        case UI2:
                        case UI6:
                        case UI7:
                        case UI9:
                            // Cache-built girl adapters get no preload listener here; initPreLoad
                            // attaches it to them later.
                            girlStyleAdapter = new HomeNewcomerGirlAdapter(items, banners, genderMode, null);
                            recycleView.setAdapter(girlStyleAdapter);
                            notifyAdapterChanged();
                            break;
                        default:
                            girlAdapter = new HomeRecommendAdapter(items, banners, 1, null);
                            recycleView.setAdapter(girlAdapter);
                            notifyAdapterChanged();
                            break;

                    }
                } else {
                    initPreLoad(recycleView);
                    switch (ServerConfig.uiVersion) {
                        case UI1:
                            AppLog.logPrint("加载推荐 1");
                            // Mode 0 here, whereas the network path in notifyBoyAdapter builds
                            // this adapter with mode 1.
                            oneColumnAdapter = new HomeFoundAdapter2(items, banners, 0, preLoadListener);
                            recycleView.setAdapter(oneColumnAdapter);
                            break;
                        case UI6:
                            AppLog.logPrint("加载推荐 6");
                            sixColumnAdapter = new HomeNewcomerGirlAdapter(items, banners, genderMode, asRefreshListener(preLoadListener));
                            recycleView.setAdapter(sixColumnAdapter);
                            break;
                        default:
                            AppLog.logPrint("加载推荐 5");
                            boyAdapter = new HomeFoundAdapter(items, banners, genderMode, preLoadListener);
                            recycleView.setAdapter(boyAdapter);
                            break;
                    }
                    notifyAdapterChanged();
                }

                // data is non-empty in this branch, so the first-page reload runs only when
                // online; offline the cached list stays on screen.
                if (data.isEmpty() || NetworkChecker.isOnline()) {
                    loadInitData(controller, recycleView);
                }
            } else {
                loadInitData(controller, recycleView);
            }
        } else {
            loadInitData(controller, recycleView);
        }

    }


    /**
     * 更新数据，或 -> 初始通知
     */
    public void updateBoyData(RecyclerView recycleView, List list) {
        // The list is cleared and notified first, then filled and notified again; a null or empty
        // list leaves the view empty.
        items.clear();
        notifyAdapterChanged();
        if (list != null && list.size() > 0) {
            items.addAll(list);
            notifyAdapterChanged();
        }
        AppLog.logFlow(logPrefix + "当前数据大小：" + items.size());
        // Clears the refresh flag that updateGirlData logs, once the new data is in items.
        recommendData.setRefresh(false);
        // If one of the three boy-side adapters exists, nothing more is needed. Otherwise the top
        // banners are fetched and the adapter is built in notifyBoyAdapter; existing girl adapters
        // do not count.
        if (boyAdapter != null) {
            AppLog.logFlow(logPrefix + "notifyBoyAdapter");
        } else if (oneColumnAdapter != null) {
            AppLog.logFlow(logPrefix + "notifyBoyAdapter");
        } else if (sixColumnAdapter != null) {
            AppLog.logFlow(logPrefix + "notifyBoyAdapter");
        } else {
            FBannerInitData.getInstance().getBannerInfo(FBannerLocation.HOME_TOP, bannerList -> {
                notifyBoyAdapter(recycleView, bannerList);
            });
        }

    }

    /**
     * 更新数据，或 -> 初始通知
     */
    public void updateGirlData(RecyclerView recycleView, List list) {
        AppLog.logFlow(logPrefix + "notifyGirlAdapter，isRefresh：" + recommendData.isRefresh());
        items.clear();
        notifyAdapterChanged();
        if (list != null && list.size() > 0) {
            items.addAll(list);
            notifyAdapterChanged();
        }
        AppLog.logFlow(logPrefix + "加载数据大小：" + items.size());
        recommendData.setRefresh(false);
        // Same rule for the girl side: only girlAdapter or girlStyleAdapter count as existing. If
        // neither exists, banners are fetched and notifyGirlAdapter builds one.
        if (girlAdapter != null) {
            AppLog.logFlow(logPrefix + "notifyGirlAdapter");
        } else if (girlStyleAdapter != null) {
            AppLog.logFlow(logPrefix + "notifyGirlAdapter");
        } else {
            AppLog.logFlow(logPrefix + "notifyGirlAdapter init");
            FBannerInitData.getInstance().getBannerInfo(FBannerLocation.HOME_TOP, bannerBeanList -> {
                notifyGirlAdapter(recycleView, bannerBeanList);
            });
        }
    }


    /**
     * 页面暂停
     */
    public void onPause() {
        // Only the two girl adapters have banners to pause here.
        if (girlAdapter != null) {
            girlAdapter.pauseBanner();
        }
        if (girlStyleAdapter != null) {
            girlStyleAdapter.pauseBanner();
        }
        HomeFraParentManager.getInstance().onDestroy();

    }

    /**
     * 停止电视墙
     */
    public void stopTvWall() {
        // Stops the TV wall on the first non-null adapter in priority order only.
        if (girlAdapter != null) {
            girlAdapter.stopTvWall();
        } else if (boyAdapter != null) {
            boyAdapter.stopTvWall();
        } else if (oneColumnAdapter != null) {
            oneColumnAdapter.stopTvWall();
        } else if (sixColumnAdapter != null) {
            sixColumnAdapter.stopTvWall();
        } else if (girlStyleAdapter != null) {
            girlStyleAdapter.stopTvWall();
        }
    }

    /**
     * 恢复电视墙
     */
    public void resumeTvWall() {
        // Resumes the TV wall on the same first non-null adapter that stopTvWall stops.
        if (girlAdapter != null) {
            girlAdapter.resumeTvWall();
        } else if (boyAdapter != null) {
            boyAdapter.resumeTvWall();
        } else if (oneColumnAdapter != null) {
            oneColumnAdapter.resumeTvWall();
        } else if (sixColumnAdapter != null) {
            sixColumnAdapter.resumeTvWall();
        } else if (girlStyleAdapter != null) {
            girlStyleAdapter.resumeTvWall();
        }
    }

    /**
     * 刷新数据（下拉刷新）
     */
    public void refreshData(RefreshLayout controller, RecyclerView recycleView) {
        // Pull-to-refresh entry; the result goes through onRefreshDataLoaded, which also closes
        // the footer when no pages remain.
        recommendData.geDataRefresh((list, newGender) -> {
            onRefreshDataLoaded(recycleView, controller, list, newGender);
        });
    }

    /**
     * 加载更多数据
     */
    public void loadMoreData(RefreshLayout controller, RecyclerView recycleView) {
        // Without a request, the footer is closed at once when no more pages exist.
        if (recommendData.isNoMore()) {
            controller.finishLoadMoreWithNoMoreData();
            AppLog.logFlow(logPrefix + "loadMoreData no more");
            return;
        }
        recommendData.getDataMore((list, newGender) -> {
            onMoreDataLoaded(recycleView, controller, list, newGender);
        });
    }

    public void release() {
        // Nulling the listener first means adapters built after release get none until initPreLoad
        // runs again.
        preLoadListener = null;
        titleVisible = false;
        refreshPending = false;
        items.clear();
        pendingList.clear();
        // Runs while the adapter fields are still set, so the visible adapter redraws empty before
        // its reference is dropped.
        notifyAdapterChanged();
        boyAdapter = null;
        oneColumnAdapter = null;
        sixColumnAdapter = null;
        girlAdapter = null;
        girlStyleAdapter = null;
        recommendData.recycle();
        // Stops any playing cover video and restores its cover before the weak references below
        // are cleared.
        stopCurrentVideo();
        if (emptyView != null)
            emptyView.release();
        if (coverRef != null) {
            coverRef.clear();
            coverRef = null;
        }
        if (videoRef != null) {
            try {
                // The weakly held video may already be collected; if it is still playing it is
                // paused and stopped. Failures are printed so release always continues.
                FixedTextureVideoView video = (FixedTextureVideoView) videoRef.get();
                if (video != null && video.isPlaying()) {
                    video.pause();
                    video.stopPlayback();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            videoRef.clear();
            videoRef = null;
        }
    }

    /**
     * 点击 tab 首页 item 图标后，自动刷新 + 滚动头部
     */
    public void scrollToTopAndRefresh(SmartRefreshLayout refreshLayout, RecyclerView recycleView) {
        // The pending flag is cleared even when the refresh is dropped because the layout is busy.
        refreshPending = false;
        if (recycleView != null && refreshLayout != null && refreshLayout.getState() == com.scwang.smart.refresh.layout.constant.RefreshState.None) {
            recycleView.scrollToPosition(0);
            refreshLayout.autoRefresh();
        }
    }

    /**
     * 绑定「电视墙」view 到 ViewGroup
     */
    public void bindTvWallIfVisible(RecyclerView recyclerView) {
        // Each adapter has its own check for a TV wall. The else-if chain moves past adapters
        // whose check fails, so one binding pass runs if any adapter in order reports a wall.
        if (girlAdapter != null && girlAdapter.hasTvWall5()) {
            bindTvWallView(recyclerView);
        } else if (boyAdapter != null && boyAdapter.hasTvWall3()) {
            bindTvWallView(recyclerView);
        } else if (oneColumnAdapter != null && oneColumnAdapter.hasTvWall4()) {
            bindTvWallView(recyclerView);
        } else if (sixColumnAdapter != null && sixColumnAdapter.hasTvWall2()) {
            bindTvWallView(recyclerView);
        } else if (girlStyleAdapter != null && girlStyleAdapter.hasTvWall2()) {
            bindTvWallView(recyclerView);
        }
    }

    /**
     * 停止当前视频播放
     */
    public void stopCurrentVideo() {
        ImageView cover = currentCover;
        // The cover is shown again before the video is hidden, so the cell never appears blank.
        if (cover != null) {
            cover.setVisibility(View.VISIBLE);
            currentCover = null;
        }
        if (currentVideo != null) {
            if (currentVideo.isPlaying()) {
                currentVideo.pause();
                currentVideo.setVideoPath("http://");
            }
            currentVideo.setVisibility(View.GONE);
            currentVideo.stopPlayback();
            AppLog.logFlow(logPrefix + "可播放的视频封面 停止上次播放");
            currentVideo = null;
        }
        // 清空上次的播放器
        if (player != null) {
            try {
                player.setDataSource("");
                player = null;
                AppLog.logFlow(logPrefix + "可播放的视频封面 停止上次播放 media");
            } catch (IOException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 清除 video view && cover view 引用
     */
    public void clearVideoRefs() {
        // Shows the remembered cover again and clears the reference; the WeakReference field
        // itself stays non-null until saveVideoRefs replaces it.
        if (coverRef != null) {
            ImageView cover = (ImageView) coverRef.get();
            if (cover != null) {
                cover.setVisibility(View.VISIBLE);
            }
            coverRef.clear();
        }
        try {
            // A playing video is paused and pointed at an empty stream, then every remembered
            // video is stopped and hidden; exceptions are printed so a stale view cannot interrupt
            // the caller.
            if (videoRef != null) {
                FixedTextureVideoView video = (FixedTextureVideoView) videoRef.get();
                if (video != null) {
                    if (video.isPlaying()) {
                        video.pause();
                        video.setVideoPath("http://");
                    }
                    video.stopPlayback();
                    video.setVisibility(View.GONE);
                }
                videoRef.clear();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public void updateEmptyView() {
        // Works only after showEmptyView has built the manager and the current page index is
        // known.
        if (emptyView != null) {
            AppLog.logFlow(logPrefix + "更新空背景");
            FHomePageIndex index = FHomePageData.getInstance().getCurrentPageIndex();
            if (index == null) {
                return;
            }
            switch (index) {
                case RECOMMEND:
                case FOUND:
                    // The empty view receives the user list only on the RECOMMEND or FOUND page
                    // with bannerIndex 0; other pages leave it unchanged.
                    if (AppState.bannerIndex == 0) {
                        emptyView.setItems(FHomeFraRecommendData.getUserDataList());
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public void updateRecycleView(RecyclerView recycleView, List list, int newGender) {
        // The path is chosen by AppUtil2.loadGender(): 0 takes the boy path, any other value the
        // girl path.
        if (AppUtil2.loadGender() == 0) {
            AppLog.logFlow(logPrefix + "updateRecycleView notify boy");
            updateBoyData(recycleView, list);
        } else {
            AppLog.logFlow(logPrefix + "updateRecycleView notify girl");
            updateGirlData(recycleView, list);
        }
    }

    /**
     * 更新用户后，保存视频 view 引用
     */
    public void saveVideoRefs(FixedTextureVideoView video, ImageView icon) {
        // 清除旧引用
        if (videoRef != null) {
            // Old references are cleared before new ones are created, so at most one video/cover
            // pair is remembered.
            videoRef.clear();
            videoRef = null;
        }
        if (coverRef != null) {
            coverRef.clear();
            coverRef = null;
        }
        // 设置新引用
        videoRef = new WeakReference<>(video);
        coverRef = new WeakReference<>(icon);
    }

    public void onScrollPlayVideo(RecyclerView recycleView) {
        // Assumes a LinearLayoutManager. No layout manager, or an empty shared user list, means no
        // video is chosen.
        RecyclerView.LayoutManager layoutManager = recycleView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        List<OnlineUserInfo> integerList = FHomeFraRecommendData.getUserDataList();
        if (integerList.size() <= 0) {
            return;
        }
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
        //第一个可见的view的位置
        int firstItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
        //最后一个可见的view的位置
        int lastItemPosition = linearLayoutManager.findLastVisibleItemPosition();
        AppLog.logFlow(logPrefix + "当前滚动的用户：" + firstItemPosition + "_" + lastItemPosition + "_" + (lastItemPosition - firstItemPosition));
        int totalCount = linearLayoutManager.getChildCount();

        // Reset each pass, so it reflects only the rows attached right now.
        hasTvWall = false;
        OnlineUserInfo userInfoTemp = null;
        FixedTextureVideoView videoTemp = null;
        ImageView iconTemp = null;
        // Walks every attached row. Each cell that is on screen and has a non-empty getPhoto value
        // becomes the candidate, and the previous candidate's video is hidden and its cover
        // restored, so the last qualifying cell wins. Example: row A left and row B right both
        // qualify, so B right plays and A left reverts.
        for (int i = 0; i < totalCount; ++i) {
            ViewGroup viewGroup = (ViewGroup) linearLayoutManager.getChildAt(i);
            if (viewGroup == null) {
                AppLog.logFlow(logPrefix + "当前滚动的用户 viewGroup == null");
                continue;
            }
            //判断电视墙画面是否存在
            View parent = viewGroup.findViewById(R.id.homeFraUserTvWallParent);
            if (parent != null) {
                hasTvWall = true;
            }

            // 包含了两个用户，左和右侧
            ViewGroup lineContainer = viewGroup.findViewById(R.id.homeFraUserLineParent);
            if (lineContainer == null) {
                AppLog.logFlow(logPrefix + "当前滚动的用户 lineContainer == null");
                continue;
            }
            // A row must hold exactly two user cells, left and right; any other layout is skipped.
            if (lineContainer.getChildCount() != 2) {
                AppLog.logFlow(logPrefix + "当前滚动的用户 ChildCount() != 2");
                continue;
            }
            //左侧用户
            View leftView = lineContainer.getChildAt(0);
            //右侧用户
            View rightView = lineContainer.getChildAt(1);
            //左侧用户内容
            View leftContentParent = leftView.findViewById(R.id.homeFraUserContentParent);
            View rightContentParent = rightView.findViewById(R.id.homeFraUserContentParent);

            // The bound OnlineUserInfo is read from the content view's tag; an untagged cell is
            // skipped.
            Object userTagLeft = leftContentParent.getTag();
            Object userTagRight = rightContentParent.getTag();


            if (userTagLeft != null) {
                OnlineUserInfo userInfo = (OnlineUserInfo) userTagLeft;
                String videoUrl = userInfo.getPhoto();
                ImageView cover = leftContentParent.findViewById(R.id.homeFraUserIcon);
                FixedTextureVideoView video = leftContentParent.findViewById(R.id.homeFraUserVideo);
                if (!hideCoverIfOffScreen(cover, video)) {
                    if (!TextUtils.isEmpty(videoUrl)) {
                        if (videoTemp != null) {
                            videoTemp.setVisibility(View.GONE);
                            if (videoTemp.isPlaying()) {
                                videoTemp.pause();
                                videoTemp.stopPlayback();
                            }
                        }
                        if (iconTemp != null) {
                            iconTemp.setVisibility(View.VISIBLE);
                        }
                        AppLog.logFlow(logPrefix + "当前滚动的用户1：" + userInfo.getNickname() + "有视频封面");
                        userInfoTemp = userInfo;
                        videoTemp = video;
                        iconTemp = cover;
                    } else {
                        // An on-screen user without a video always shows the still cover.
                        cover.setVisibility(View.VISIBLE);
                        video.setVisibility(View.GONE);
                        if (video.isPlaying()) {
                            video.stopPlayback();
                        }
                    }
                }
                AppLog.logFlow(logPrefix + "当前滚动的用户1：" + userInfo.getNickname());
            }
            if (userTagRight != null) {
                OnlineUserInfo userInfo = (OnlineUserInfo) userTagRight;
                String videoUrl = userInfo.getPhoto();
                ImageView cover = rightContentParent.findViewById(R.id.homeFraUserIcon);
                FixedTextureVideoView video = rightContentParent.findViewById(R.id.homeFraUserVideo);
                if (!hideCoverIfOffScreen(cover, video)) {
                    if (!TextUtils.isEmpty(videoUrl)) {
                        if (iconTemp != null) {
                            iconTemp.setVisibility(View.VISIBLE);
                        }
                        if (videoTemp != null) {
                            videoTemp.setVisibility(View.GONE);
                            if (videoTemp.isPlaying()) {
                                videoTemp.pause();
                                videoTemp.stopPlayback();
                            }
                        }
                        if (iconTemp != null) {
                            iconTemp.setVisibility(View.VISIBLE);
                        }
                        AppLog.logFlow(logPrefix + "当前滚动的用户2：" + userInfo.getNickname() + "有视频封面");
                        videoTemp = video;
                        iconTemp = cover;
                        userInfoTemp = userInfo;
                    } else {
                        cover.setVisibility(View.VISIBLE);
                        video.setVisibility(View.GONE);
                        if (video.isPlaying()) {
                            video.stopPlayback();
                        }
                    }
                }
                AppLog.logFlow(logPrefix + "当前滚动的用户2：" + userInfo.getNickname());
            }
        }
        // TV-wall playback is unpaused only when a wall row is attached.
        if (hasTvWall) {
            FTvWallData.getInstance().setPause(false, 9);
        } else {
            FTvWallData.getInstance().setPause(true, 10);
        }
        //是否是同一个用户
        boolean isSameUser = false;
        OnlineUserInfo oldUserInfo = recommendData.getUserInfoVideo();
        if (oldUserInfo != null && userInfoTemp != null) {
            AppLog.logFlow(logPrefix + "当前滚动的用户 上一个播放用户信息：" + oldUserInfo.getNickname());
            // Users count as the same when their getPhoto strings match; a different user clears
            // the previous video references first.
            isSameUser = TextUtils.equals(oldUserInfo.getPhoto(), userInfoTemp.getPhoto());
        }
        if (!isSameUser) {
            clearVideoRefs();
        }
        //有可播放的用户时播放视频封面
        if (userInfoTemp != null && iconTemp != null && videoTemp != null) {
            AppLog.logFlow(logPrefix + "当前滚动的用户 当前播放用户：" + userInfoTemp.getNickname());
            //保存视频播放的 view 以及最新的用户数据
            saveVideoRefs(videoTemp, iconTemp);
            // getPhoto is turned into a playable path by DataUtil before it is handed to the proxy
            // cache.
            String path = DataUtil.getVideoPagePath(userInfoTemp.getPhoto());
            currentVideo = videoTemp;
            currentCover = iconTemp;
            playCoverVideo(videoTemp, iconTemp, path);
            recommendData.setUserInfoVideo(userInfoTemp);
        } else {
            AppLog.logFlow(logPrefix + "当前滚动的用户 无播放用户：");
            // With no candidate, the remembered user is cleared, so the next candidate counts as a
            // new user.
            recommendData.setUserInfoVideo(null);
        }
        AppLog.logFlow(logPrefix + "当前滚动的用户 可见的");
    }

    /**
     * 根据滚动方向显示或隐藏回到顶部按钮
     */
    public void updateBackToTop(RecyclerView recycleView, TextView backToTopButton, int dy) {
        // At the very top, the button is always hidden.
        if (recycleView.canScrollVertically(-1) == false) {
            backToTopButton.setVisibility(View.GONE);
            return;
        }
        // The button appears only after more than two pages have loaded and while scrolling up.
        // Example: page 3 and dy = -12 shows it; any dy of 0 or more hides it.
        if (recommendData.getCurrentPage() > 2 && dy < 0) {
            if (!titleVisible) {
                titleVisible = true;
                backToTopButton.setVisibility(View.VISIBLE);
            }
        }
        if (dy >= 0) {
            if (titleVisible) {
                titleVisible = false;
                backToTopButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 初始化预加载
     */
    public void initPreLoad(RecyclerView recycleView) {
        // Runs only once: the listener captures the first RecyclerView passed, and later calls
        // return at once.
        if (preLoadListener != null) {
            return;
        }
        AppLog.logFlow(logPrefix + "initAutoPreLoadData");
        preLoadListener = pos -> {
            onPreLoadCallback(recycleView, pos);
        };
        // Only the two girl adapters can receive the listener after construction; boy-side
        // adapters get it only through their constructors.
        if (girlAdapter != null)
            girlAdapter.setRefreshListener(preLoadListener);

        if (girlStyleAdapter != null)
            girlStyleAdapter.setRefreshListener(asRefreshListener(preLoadListener));
    }

    /**
     * 绑定刷新「按钮」
     */
    public void bindRefreshClick(SmartRefreshLayout refreshLayout, RecyclerView recycleView, TextView titleRefresh) {
        // Title-button taps go through onRefreshIconClick, which records the tap and then
        // refreshes.
        titleRefresh.setOnClickListener(view -> {
            onRefreshIconClick(recycleView, refreshLayout, view);
        });
    }

    /**
     * 绑定「首页」刷新回调
     */
    public void bindRefreshCallback(SmartRefreshLayout refreshLayout, RecyclerView recycleView) {
        // The home tab's icon callback is routed through the three-second throttle in
        // onHomeTabRefresh.
        HomeFraParentManager.getInstance().setCallback(() -> {
            onHomeTabRefresh(recycleView, refreshLayout); // 刷新逻辑
        });
    }

    /**
     * 显示空数据
     */
    public void showEmptyView(RefreshLayout controller, RecyclerView recycleView) {
        // Needs the home activity and its nullLl view; without either, no empty view is created.
        AppCompatActivity activity = FHomePageData.getInstance().getPage();
        if (activity == null) {
            return;
        }
        View nullView = activity.findViewById(R.id.nullLl);
        if (nullView == null) {
            return;
        }
        if (emptyView != null) {
            emptyView = null;
        }
        String nullString = AppUtil2.getStringById(R.string.home_null);
        // A new manager is built on each call, with a retry callback that reloads only when the
        // user list is empty.
        emptyView = new EmptyContentManager(nullView, nullString, "", "homeFraRecommend", R.mipmap.fjsl_lib_icon_null_home, pos -> {
            onRetryNetwork(recycleView, controller, pos);
        });
        // The user list is given to the new empty view only when bannerIndex is 0, the same rule
        // as updateEmptyView.
        if (AppState.bannerIndex == 0) {
            emptyView.setItems(FHomeFraRecommendData.getUserDataList());
        }
    }

    /**
     * 初始化加载数据
     */
    public void loadInitData(RefreshLayout controller, RecyclerView recycleView) {
        // Shows the loading overlay that onInitLoaded dismisses when the first page arrives.
        LoadingManager.getInstance().show(ActivityStack.getCurrentActivity());
        recommendData.getDataInit((list, newGender) -> {
            onInitLoaded(recycleView, controller, list, newGender);
        });
    }

    /**
     * 绑定刷新回调
     */
    public void bindRefreshAction(SmartRefreshLayout refreshLayout, RecyclerView recycleView) {
        // Filter changes from the parent manager store the age list and then run a scroll-to-top
        // refresh.
        HomeFraParentManager.getInstance().setParamsCallback((list, mode, isGirl) -> {
            onRecommendRefresh(refreshLayout, recycleView, list, mode, isGirl);
        });
    }

    /** The list adapters that take a RefreshListener get the same preload callback. */
    private static listener.RefreshListener asRefreshListener(callback.ResultCallback callback) {
        // A null callback stays null rather than being wrapped, so adapters built before
        // initPreLoad get no listener.
        return callback == null ? null : callback::onResult;
    }
}

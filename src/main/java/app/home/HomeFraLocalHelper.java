/*
 * Loads home-list pages from FHomeFraLocalData, builds one list adapter chosen by the stored
 * gender and ServerConfig.uiVersion, and refills a shared items list that each adapter is
 * constructed around. Fetch results come back through callbacks into updateRecycleView, which
 * clears and refills items and fetches top banners before building an adapter when none exists
 * yet. A scroll listener stops the playing video, toggles a floating title and plays visible
 * TV-wall animations. When scrolling settles, scanVisibleUsers starts a muted, looping video cover
 * for one visible user through a caching proxy. release clears the adapters, stops video and
 * unregisters the callbacks set on the shared singletons.
 */
package app.home;

import android.Manifest;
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
import com.jaltavel.baselibrary.bean.OnlineUserInfo;
import com.jaltavel.baselibrary.callback.CallbackInt;
import com.jaltavel.baselibrary.widget.FixedTextureVideoView;

import app.audio.VideoPlayer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import ui.adapter.HomeFoundAdapter;
import ui.adapter.HomeFoundAdapter2;
import ui.adapter.HomeNearbyAdapter;
import ui.adapter.HomeNewcomerGirlAdapter;

import app.media.ActivityStack;
import app.media.AppState;
import app.media.AppUtil2;
import app.media.PermissionHelper;
import app.media.ApplicationHolder;
import app.media.AppLog;

import callback.ResultCallback;

import app.chat3.EmptyContentManager;
import app.chat3.ServerConfig;

import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.danikula.videocache.HttpProxyCacheServer;

import zyxd.ycm.live.data.FBannerInitData;
import zyxd.ycm.live.data.FBannerLocation;
import zyxd.ycm.live.data.FHomeFraLocalData;
import zyxd.ycm.live.data.FHomeFraRecommendData;
import zyxd.ycm.live.data.FHomePageData;
import zyxd.ycm.live.data.FHomePageIndex;
import zyxd.ycm.live.data.FTvWallData;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.DataUtil;
import zyxd.ycm.live.utils.MyLocationManager;

import loading.LoadingManager;
/**
 * Adapter fields are tested in fixed if-else orders, so when several are non-null only the first
 * in each order is notified, paused or resumed.
 */
public class HomeFraLocalHelper {
    /**
     * Shared backing list handed by reference to every adapter constructor; it is cleared and
     * refilled in place, so an existing adapter sees new rows after a notify without being
     * rebuilt.
     */
    private final List items = new ArrayList<>();
    private HomeFoundAdapter boyAdapter;
    private HomeFoundAdapter2 uiOneAdapter;
    private HomeNewcomerGirlAdapter boyUiSixAdapter;
    private HomeNearbyAdapter girlAdapter;
    private HomeNewcomerGirlAdapter girlUiSixAdapter;
    /**
     * Column count for the default boy adapter and the UI6/UI7 adapters; UI1 passes 3 and the
     * default girl adapter passes a literal 2.
     */
    private int spanCount = 2;
    /**
     * Tracks whether the floating title is shown, so updateScrollTopButton changes its visibility
     * only on a transition; release resets it.
     */
    private boolean titleVisible;
    private MediaPlayer mediaPlayer;
    /**
     * Weak handles to the video view and cover chosen by the last scan, read by stopPreviousVideo
     * and release; being weak, they do not keep recycled rows reachable.
     */
    private WeakReference videoRef;
    private WeakReference coverRef;
    /**
     * Owns paging, the user list, the no-more flag and the user whose video last played.
     */
    private final FHomeFraLocalData localData = new FHomeFraLocalData();
    private EmptyContentManager nullView;
    /**
     * Strong handles to the pair that is playing; stopCurrentVideo restores the cover, stops the
     * video and clears both on every scroll event.
     */
    private ImageView coverView;
    private FixedTextureVideoView videoView;
    private final String logTag = "HomeFraLocalHelper_";
    /**
     * Preload callback built once by initAutoPreLoad and passed to adapters; adapters built before
     * it exists receive null.
     */
    private ResultCallback loadMoreCallback;

    /**
     * Returns true and falls back to the static cover when the row is outside the visible band.
     * The row's screen y is reduced by a header offset of 54dp plus the status bar, then compared
     * with AppUtil's top and bottom limits. Example: at density 3 with a 72px status bar the
     * offset is 162+72=234, so an icon at y 300 gives 66. A null icon returns false.
     */
    private boolean stopIfOffScreen(ImageView iv, FixedTextureVideoView ftv) {
        if (iv != null) {
            int delta = AppUtil2.dpToPxApp(54.0F) + AppUtil.getStatusBarHeight(ActivityStack.getCurrentActivity());
            int[] loc = new int[2];
            iv.getLocationOnScreen(loc);
            int y2 = loc[1] - delta;
            int topY = AppUtil.getHomeTopOutY(iv);
            int bottomY = AppUtil.getHomeBottomOutY(iv);
            // Above the top limit: show cover, hide video, stop playback if running.
            if (y2 < topY) {
                AppLog.logInfo(logTag + "当前滚动的用户 视频" + 1 + "/" + (2) + "已滑出顶部，不播放视频封面");
                iv.setVisibility(View.VISIBLE);
                ftv.setVisibility(View.GONE);
                if (ftv.isPlaying()) {
                    ftv.stopPlayback();
                }
                return true;
            } else if (y2 > bottomY) {
                AppLog.logInfo(logTag + "当前滚动的用户 视频" + 1 + "/" + (2) + "已滑出底部，不播放视频封面");
                iv.setVisibility(View.VISIBLE);
                ftv.setVisibility(View.GONE);
                if (ftv.isPlaying()) {
                    ftv.stopPlayback();
                }
                return true;
            }
        }
        return false;
    }


    /**
     * Applies a preloaded page only while localData still reports more data; otherwise the batch
     * is only logged.
     */
    private void onPreloadDataLoaded(RecyclerView recyclerView, List items, int status) {
        if (!localData.isNoMore()) {
            AppLog.logFlow(logTag + "initAutoPreLoadData loadMore");
            updateRecycleView(recyclerView, items, status);

        } else {
            AppLog.logFlow(logTag + "initAutoPreLoadData no more");
        }
    }

    /**
     * Reached through loadMoreCallback from the adapters; asks for the next page and routes it to
     * onPreloadDataLoaded.
     */
    private void onPreloadCallback(RecyclerView recyclerView, int posi) {
        AppLog.logFlow(logTag + "initAutoPreLoadData callback");
        localData.getDataMore((items, status) -> onPreloadDataLoaded(recyclerView, items, status));
    }

    /**
     * Records the click event and refreshes at once; refreshData clears refreshPending again, so
     * the idle-scroll handler does not repeat this refresh.
     */
    private void onRefreshClick(RecyclerView recyclerView,
                                 SmartRefreshLayout smartRefreshLayout, View v) {
        refreshPending = true;
        AppUtil.trackEvent(ActivityStack.getApplication(),
                "click_Refresh_InHomePage");
        refreshPending = true;
        refreshData(smartRefreshLayout, recyclerView);
    }

    private void onIconRefreshClick(RecyclerView recyclerView,
                                    SmartRefreshLayout smartRefreshLayout) {
        AppLog.logFlow(logTag + "点击首页图标刷新");
        // The icon refresh goes ahead only when AppUtil2.isActionAllowed(3000) lets it, which
        // limits repeated taps.
        if (AppUtil2.isActionAllowed(3000)) {
            if (recyclerView != null) {
                refreshData(smartRefreshLayout, recyclerView);
            }
        }
    }

    /**
     * Permission-request result handler: reloads only when the result is 1 and the list captured
     * before the request is still null or empty.
     */
    private void reloadIfEmpty(RecyclerView recyclerView, List items2,
                                RefreshLayout ctrl, int granted) {
        if (granted == 1 && recyclerView != null) {
            if (items2 == null || items2.size() == 0) {
                loadInitData(ctrl, recyclerView);
            }
        }
    }

    /**
     * Retry handler for the empty view. Status 1 on the NEARBY page needs location permission:
     * without it a permission request is made only if the list is empty, and the method returns
     * either way. Otherwise an empty list triggers a full initial load. A null page index does
     * nothing.
     */
    private void onRetryNetwork(RecyclerView recyclerView,
                                 RefreshLayout ctrl, int status) {
        AppLog.logFlow(logTag + "点击重试网络");
        List items2 = localData.getUserDataList();
        FHomePageIndex index = FHomePageData.getInstance().getCurrentPageIndex();
        if (index == null) {
            return;
        }
        boolean isNearby = false;
        if (status == 1) {
            switch (index) {
                case NEARBY:
                    isNearby = true;
                    break;
            }
        }

        if (isNearby && !MyLocationManager.getInstance().hasPermission()) {
            if (items2 == null || items2.size() == 0) {
                CallbackInt callback = granted ->
                        reloadIfEmpty(recyclerView, items2, ctrl, granted);
                PermissionHelper.requestMissingPermissions(ActivityStack.getCurrentActivity(), callback, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);

            }
            return;
        }
        if (recyclerView != null) {
            if (items2 == null || items2.size() == 0) {
                loadInitData(ctrl, recyclerView);
            }
        }
    }

    /**
     * Callback of the first load. The preload callback is installed before updateRecycleView, so
     * an adapter created during that update already receives it in its constructor.
     */
    private void initLoadData(RecyclerView recyclerView, RefreshLayout ctrl, List items, int status) {
        AppLog.logFlow(logTag + "initLoadData");
        //首次初始化数据后取消初始化动画
        LoadingManager.getInstance().hide();
        //首次初始化头像后刷新滚动到顶部
        if (boyAdapter != null) {
            // Resets the refresh position only on the first non-null adapter in this order;
            // boyUiSixAdapter is not included.
            boyAdapter.setLastRefreshPosition(0);
        } else if (girlAdapter != null) {
            girlAdapter.setLastRefreshPosition(0);
        } else if (uiOneAdapter != null) {
            uiOneAdapter.setLastRefreshPosition(0);
        } else if (girlUiSixAdapter != null) {
            girlUiSixAdapter.setRefreshPosition(0);
        }
        initAutoPreLoad(recyclerView);

        updateRecycleView(recyclerView, items, status);
        // Tells the refresh layout to stop offering load-more once the first page is also the
        // last.
        if (localData.isNoMore()) {
            ctrl.finishLoadMoreWithNoMoreData();
        }
    }

    /**
     * 附近页刷新回调，非强制刷新时两分钟内只刷新一次
     */
    private void onNearbyRefresh(RecyclerView recyclerView, SmartRefreshLayout ctrl, boolean isRefresh) {
        // Non-forced calls are throttled to one per 120000 ms, measured from object creation or
        // the last accepted call. Example: created at t, a call at t+60s returns, a call at t+130s
        // proceeds and stores t+130s. Forced calls skip the check and leave the timestamp
        // unchanged.
        if (!isRefresh) {
            long sysTime = System.currentTimeMillis();
            if (sysTime - lastRefreshTime < 120000) {
                return;
            }
            lastRefreshTime = System.currentTimeMillis();
        }
        if (recyclerView == null || ctrl == null) {
            return;
        }
        // Starts an auto refresh only when the layout is idle, so it never overlaps a refresh or
        // load already running.
        if (ctrl.getState() == RefreshState.None) {
            recyclerView.scrollToPosition(0);
            ctrl.autoRefresh();
        }
    }

    /**
     * 根据Banner信息创建男性用户的适配器，
     * 并通知适配器数据集发生变化。
     *
     * @param items Banner 列表。
     */
    private void notifyBoyAdapter(RecyclerView recyclerView, List items) {
        // The banner flag is set before the null check, so null banners leave showBanner false and
        // build no adapter, while an empty list builds one without a banner.
        AppLog.logFlow(logTag + "notifyBoyAdapter first");
        if (items != null && items.size() > 0) {
            localData.setShowBanner(true);
        } else {
            localData.setShowBanner(false);
        }
        if (items == null) {
            return;
        }

        // UI1 uses HomeFoundAdapter2 with 3 columns, UI6 and UI7 use HomeNewcomerGirlAdapter, and
        // all other versions use HomeFoundAdapter.
        switch (ServerConfig.uiVersion) {
            case UI1:
                uiOneAdapter = new HomeFoundAdapter2(this.items, items, 3, loadMoreCallback);
                if (recyclerView != null) {
                    recyclerView.setAdapter(uiOneAdapter);
                    // notifyAdapterChanged notifies the first non-null adapter in its own order,
                    // which is the new one only when no earlier field is set.
                    notifyAdapterChanged();
                }
                break;
            case UI6:
            case UI7:
                boyUiSixAdapter = new HomeNewcomerGirlAdapter(this.items, items, spanCount, asRefreshListener(loadMoreCallback));
                if (recyclerView != null) {
                    recyclerView.setAdapter(boyUiSixAdapter);
                    notifyAdapterChanged();
                }
                break;
            default:
                boyAdapter = new HomeFoundAdapter(this.items, items, spanCount, loadMoreCallback);
                if (recyclerView != null) {
                    recyclerView.setAdapter(boyAdapter);
                    notifyAdapterChanged();
                }
                break;
        }
    }

    /**
     * 根据Banner信息创建女性用户的适配器，
     * 并通知适配器数据集发生变化。
     *
     * @param items Banner 列表。
     */
    private void notifyGirlAdapter(RecyclerView recyclerView, List items) {
        // Unlike the boy variant, null banners do not stop adapter creation here; the adapter is
        // built with the null list.
        AppLog.logFlow(logTag + "notifyGirlAdapter first");
        if (items != null && items.size() > 0) {
            localData.setShowBanner(true);
            AppLog.logFlow(logTag + "notifyGirlAdapter first,BannerBean size:" + items.size());
        } else {
            localData.setShowBanner(false);
        }
        // UI6, UI7 and UI2 share HomeNewcomerGirlAdapter wrapped with asRefreshListener; other
        // versions use HomeNearbyAdapter.
        switch (ServerConfig.uiVersion) {
            case UI6:
            case UI7:
            case UI2:
                girlUiSixAdapter = new HomeNewcomerGirlAdapter(this.items, items, spanCount, asRefreshListener(loadMoreCallback));
                if (recyclerView != null) {
                    recyclerView.setAdapter(girlUiSixAdapter);
                    notifyAdapterChanged();
                }
                break;
            default:
                girlAdapter = new HomeNearbyAdapter(this.items, items, 2, loadMoreCallback);
                if (recyclerView != null) {
                    recyclerView.setAdapter(girlAdapter);
                    notifyAdapterChanged();
                }

                break;
        }
    }

    /**
     * Pull-to-refresh result: resets the refresh position only on girl adapters, repaints, and
     * closes load-more when no pages remain.
     */
    private void onRefreshData(RecyclerView recyclerView, RefreshLayout ctrl, List items, int status) {
        if (girlAdapter != null) {
            girlAdapter.setLastRefreshPosition(0);
        } else if (girlUiSixAdapter != null) {
            girlUiSixAdapter.setRefreshPosition(0);
        }

        updateRecycleView(recyclerView, items, status);
        if (localData.isNoMore()) {
            ctrl.finishLoadMoreWithNoMoreData();
        }
    }

    /**
     * Ends the load-more animation, either as a normal finish or as no-more-data, depending on
     * localData's flag after the page arrived.
     */
    private void onLoadMoreData(RecyclerView recyclerView, RefreshLayout ctrl, List items, int status) {
        AppLog.logFlow(logTag + "loadMoreData start");
        updateRecycleView(recyclerView, items, status);
        if (!localData.isNoMore()) {
            ctrl.finishLoadMore();
        } else {
            ctrl.finishLoadMoreWithNoMoreData();
        }
    }

    /**
     * Result of a button or icon refresh: repaints the list without changing the refresh layout's
     * state.
     */
    private void onRefreshIconData(RecyclerView recyclerView, List items, int status) {
        AppLog.logFlow(logTag + "刷新小图标");
        updateRecycleView(recyclerView, items, status);
    }

    /**
     * On a size change, pauses, locks the view to a targetSize square, redraws and restarts; the
     * cover is hidden only here, so it stays visible until the video has a size.
     */
    private void applyVideoSize(FixedTextureVideoView ftv, int targetSize, ImageView iv,
                                 MediaPlayer mp, int width, int height) {
        //调用 API 实现画面变形
        mediaPlayer = mp;
        mp.pause();
        ftv.setFixedSize(targetSize, targetSize);
        ftv.invalidate();
        mp.start();
        iv.setVisibility(View.GONE);
    }

    /**
     * Starts looping muted playback; exceptions are only printed. The size listener is registered
     * outside the try, so it is attached even if starting fails.
     */
    private void onVideoPrepared(FixedTextureVideoView ftv, int targetSize, ImageView iv,
                                  MediaPlayer mp) {
        try {
            mediaPlayer = mp;
            mp.setLooping(true);
            mp.start();
            // 设置静音
            mp.setVolume(0.0f, 0.0f);
            AppLog.logFlow(logTag + "可播放的视频封面 播放");
        } catch (Exception e) {
            e.printStackTrace();
        }
        mp.setOnVideoSizeChangedListener((mMediaPlayer, width, height) -> applyVideoSize(ftv, targetSize, iv, mMediaPlayer, width, height));
    }

    /**
     * Error fallback: shows the cover, hides and stops the video. Returning true marks the error
     * as handled, so MediaPlayer does not go on to call the completion listener.
     */
    private static boolean onVideoError(ImageView iv,
                                         FixedTextureVideoView ftv,
                                         MediaPlayer mediaPlayer,
                                         int what, int extra) {
        iv.setVisibility(View.VISIBLE);
        ftv.setVisibility(View.GONE);
        ftv.stopPlayback();
        return true;
    }

    /**
     * Notifies only the first non-null adapter. The IllegalStateException catch covers
     * RecyclerView rejecting a notify while it is computing layout or scrolling.
     */
    private void notifyAdapterChanged() {
        try {
            if (girlAdapter != null) {
                girlAdapter.notifyDataSetChanged();
            } else if (boyAdapter != null) {
                boyAdapter.notifyDataSetChanged();
            } else if (uiOneAdapter != null) {
                uiOneAdapter.notifyDataSetChanged();
            } else if (boyUiSixAdapter != null) {
                boyUiSixAdapter.notifyDataSetChanged();
            } else if (girlUiSixAdapter != null) {
                girlUiSixAdapter.notifyDataSetChanged();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Without a proxy cache nothing is loaded and the video view keeps its visibility. The path
     * goes through the proxy so the video can be served from cache, and the view is made visible
     * even if setVideoPath threw.
     */
    private void loadVideoCover(final FixedTextureVideoView ftv, final ImageView iv, String url) {
        HttpProxyCacheServer proxyCache = VideoPlayer.getInstance().getCache(ApplicationHolder.Companion.getApplicationProperty());
        if (proxyCache == null) {
            return;
        }
        try {
            ftv.setVideoPath(proxyCache.getProxyUrl(url));
            //设置焦点
            ftv.requestFocus();
            ftv.setOnErrorListener((MediaPlayer mediaPlayer, int what, int extra) -> onVideoError(iv, ftv, mediaPlayer, what, extra));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Square side, in pixels, later applied in applyVideoSize.
        int targetSize = AppUtil2.dpToPxApp(182.0F);
        ftv.setVisibility(View.VISIBLE);
        //开始播放视频
        ftv.setOnPreparedListener((MediaPlayer mp) -> onVideoPrepared(ftv, targetSize, iv, mp));
    }

    /**
     * Plays the TV-wall animation in each attached child that contains the wall background view.
     * The cast assumes a LinearLayoutManager or a subclass such as GridLayoutManager.
     */
    private void playVisibleTvWalls(RecyclerView rv) {
        RecyclerView.LayoutManager manager = rv.getLayoutManager();
        if (manager == null) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) manager;

        int count = layoutManager.getChildCount();
        for (int i = 0; i < count; i++) {
            ViewGroup viewGroup = (ViewGroup) layoutManager.getChildAt(i);
            if (viewGroup == null) {
                AppLog.logFlow(logTag + "当前滚动的用户 viewGroup == null");
                continue;
            }
            View lineTv = viewGroup.findViewById(R.id.homeFraUserTvWallBg);
            if (lineTv != null) {
                AppLog.logFlow(logTag + "当前滚动的用户 播放电视墙画面");
                if (girlAdapter != null) {
                    // Only the first non-null adapter plays the view; the default boy adapter uses
                    // loadTvWallSvga rather than playTvWallSvga.
                    girlAdapter.playTvWallSvga((SVGAImageView) lineTv);
                } else if (boyAdapter != null) {
                    boyAdapter.loadTvWallSvga((SVGAImageView) lineTv);
                } else if (uiOneAdapter != null) {
                    uiOneAdapter.playTvWallSvga((SVGAImageView) lineTv);
                } else if (boyUiSixAdapter != null) {
                    boyUiSixAdapter.playTvWallSvga((SVGAImageView) lineTv);
                } else if (girlUiSixAdapter != null) {
                    girlUiSixAdapter.playTvWallSvga((SVGAImageView) lineTv);
                }
            }
        }
    }

    /**
     * Recomputed by each scanVisibleUsers pass from whether any attached row holds a TV-wall
     * parent.
     */
    private boolean hasTvWall = false;
    /**
     * Starts at construction time, so the first non-forced nearby refresh inside 120000 ms of
     * creation is ignored.
     */
    private long lastRefreshTime = System.currentTimeMillis();


    /**
     * 加载首页初始化数据
     */
    public void loadInitData(RefreshLayout ctrl, RecyclerView recyclerView) {
        // Shows the loading overlay; initLoadData hides it when the first page arrives.
        LoadingManager.getInstance().show(ActivityStack.getCurrentActivity());
        localData.getDataInit((items, status) -> initLoadData(recyclerView, ctrl, items, status));
    }


    /**
     * Attaches the scroll behaviour: every scroll event stops the current video, updates the
     * floating title and may play TV walls. Idle state either runs a deferred refresh or rescans
     * for a video to play.
     */
    public void bindScrollListener(SmartRefreshLayout smartRefreshLayout, RecyclerView recyclerView, TextView floatingTitle) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 滑动的时候先停止当前视频
                stopCurrentVideo();
                updateScrollTopButton(recyclerView, floatingTitle, dy);
                playTvWallIfReady(recyclerView);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        break;
                    case RecyclerView.SCROLL_STATE_IDLE:
                        AppLog.logFlow("HomeFraLocalHelper_onScrollStateChanged:" + newState);
                        // A refresh deferred by refreshPending runs once scrolling stops and takes
                        // the place of that idle pass's video scan.
                        if(refreshPending){
                            refreshPending = false;
                            refreshData(smartRefreshLayout, recyclerView);
                            return;
                        }
                        // Video scanning runs only when the stored gender is 1; updateRecycleView
                        // treats 0 as boy and any other value as girl.
                        if (AppUtil2.loadGender() == 1) {
                            scanVisibleUsers(recyclerView);
                        }
                        break;

                }
            }
        });
    }

    /**
     * Registers on the FHomePageData singleton; release sets it back to null so the singleton does
     * not keep calling into this helper.
     */
    public void bindNearbyCallback(SmartRefreshLayout smartRefreshLayout, RecyclerView recyclerView) {
        FHomePageData.getInstance().setNearbyCallback(
                (b) -> onNearbyRefresh(recyclerView, smartRefreshLayout, b));
    }

    /**
     * Clears and notifies before refilling, so the adapter never sees a count larger than the list
     * it reads. An existing boy adapter of any kind just keeps the refilled list; otherwise the
     * top banners are fetched and the adapter is built in their callback.
     */
    public void updateBoyList(RecyclerView recyclerView, List items) {
        this.items.clear();
        notifyAdapterChanged();
        if (items != null && items.size() > 0) {
            this.items.addAll(items);
            notifyAdapterChanged();
        }
        if (boyAdapter != null) {
            AppLog.logFlow(logTag + "notifyBoyAdapter");
            return;
        }
        if (uiOneAdapter != null) {
            AppLog.logFlow(logTag + "notifyBoyAdapter");
            return;
        }
        if (boyUiSixAdapter != null) {
            AppLog.logFlow(logTag + "notifyBoyAdapter");
            return;
        }
        // Until this asynchronous callback runs, no boy adapter is set, so nothing receives the
        // notifies above.
        FBannerInitData.getInstance().getBannerInfo(FBannerLocation.HOME_TOP, (banners) -> notifyBoyAdapter(recyclerView, banners));
    }

    /**
     * Girl-side counterpart of updateBoyList, checking only the two girl adapter fields before
     * fetching banners.
     */
    public void updateGirlList(RecyclerView recyclerView, List items) {
        this.items.clear();
        notifyAdapterChanged();
        if (items != null && items.size() > 0) {
            this.items.addAll(items);
            notifyAdapterChanged();
        }
        if (girlAdapter != null) {
            AppLog.logFlow(logTag + "notifyGirlAdapter");
            return;
        }
        if (girlUiSixAdapter != null) {
            AppLog.logFlow(logTag + "notifyGirlAdapter");
            return;
        }
        FBannerInitData.getInstance().getBannerInfo(FBannerLocation.HOME_TOP,
                (banners) -> notifyGirlAdapter(recyclerView, banners));
    }

    /**
     * Pauses the banner of the first non-null adapter only.
     */
    public void stopAdapterAnimations() {
        if (girlAdapter != null) {
            girlAdapter.pauseBanner();
        } else if (boyAdapter != null) {
            boyAdapter.pauseBanner();
        } else if (uiOneAdapter != null) {
            uiOneAdapter.pauseBanner();
        } else if (boyUiSixAdapter != null) {
            boyUiSixAdapter.pauseBanner();
        } else if (girlUiSixAdapter != null) {
            girlUiSixAdapter.pauseBanner();
        }

    }

    /**
     * Resumes the banner of the first non-null adapter only, in the same order as
     * stopAdapterAnimations.
     */
    public void startAdapterAnimations() {
        if (girlAdapter != null) {
            girlAdapter.resumeBanner();
        } else if (boyAdapter != null) {
            boyAdapter.resumeBanner();
        } else if (uiOneAdapter != null) {
            uiOneAdapter.resumeBanner();
        } else if (boyUiSixAdapter != null) {
            boyUiSixAdapter.resumeBanner();
        } else if (girlUiSixAdapter != null) {
            girlUiSixAdapter.resumeBanner();
        }
    }


    /**
     * Pull-to-refresh entry; the result goes through onRefreshData.
     */
    public void onRefreshLoad(RefreshLayout ctrl, RecyclerView recyclerView) {
        localData.geDataRefresh((items, status) -> onRefreshData(recyclerView, ctrl, items, status));
    }

    /**
     * Short-circuits when no pages remain, so the layout is closed without a request.
     */
    public void onLoadMore(RefreshLayout ctrl, RecyclerView recyclerView) {
        if (localData.isNoMore()) {
            ctrl.finishLoadMoreWithNoMoreData();
            AppLog.logFlow(logTag + "loadMoreData no more");
        } else {
            localData.getDataMore((items, status) -> onLoadMoreData(recyclerView, ctrl, items, status));
        }
    }

    /**
     * Clears items and notifies while the adapters are still referenced, then drops them. It also
     * stops any video and unregisters the parent and nearby callbacks. The weakly held video is
     * stopped only if it is still reachable and playing.
     */
    public void release() {
        loadMoreCallback = null;
        titleVisible = false;
        refreshPending = false;
        // 清空数据
        this.items.clear();
        notifyAdapterChanged();
        boyAdapter = null;
        uiOneAdapter = null;
        boyUiSixAdapter = null;
        girlAdapter = null;
        girlUiSixAdapter = null;
        // 销毁视频
        stopCurrentVideo();
        if (nullView != null) {
            nullView.release();
        }
        HomeFraParentManager.getInstance().setCallback(null);
        FHomePageData.getInstance().setNearbyCallback(null);
        if (coverRef != null) {
            coverRef.clear();
            coverRef = null;
        }
        if (videoRef != null) {
            try {
                FixedTextureVideoView cacheVideo = (FixedTextureVideoView) videoRef.get();
                if (cacheVideo != null) {
                    if (cacheVideo.isPlaying()) {
                        cacheVideo.pause();
                        cacheVideo.stopPlayback();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            videoRef.clear();
            videoRef = null;
        }

    }

    /**
     * Set by the refresh button and consumed either by refreshData or by the next idle scroll
     * state.
     */
    private boolean refreshPending;

    /**
     * Clears the pending flag before fetching, so an idle scroll that follows will not refresh a
     * second time.
     */
    public void refreshData(SmartRefreshLayout smartRefreshLayout, RecyclerView recyclerView) {
        refreshPending = false;
        localData.geDataRefresh((items, status) -> onRefreshIconData(recyclerView, items, status));
    }

    /**
     * 如果对应的适配器存在且包含TvWall数据，
     * 将播放可见的电视墙画面。
     */
    public void playTvWallIfReady(RecyclerView recyclerView) {
        // Plays walls for the first adapter that exists and reports a TV wall; an adapter without
        // one lets the check fall through to the next field.
        if (girlAdapter != null && girlAdapter.hasTvWall6()) {
            playVisibleTvWalls(recyclerView);
        } else if (boyAdapter != null && boyAdapter.hasTvWall3()) {
            playVisibleTvWalls(recyclerView);
        } else if (uiOneAdapter != null && uiOneAdapter.hasTvWall4()) {
            playVisibleTvWalls(recyclerView);
        } else if (boyUiSixAdapter != null && boyUiSixAdapter.hasTvWall2()) {
            playVisibleTvWalls(recyclerView);
        } else if (girlUiSixAdapter != null && girlUiSixAdapter.hasTvWall2()) {
            playVisibleTvWalls(recyclerView);
        }
    }

    /**
     * Restores the cover and stops the strongly held video, then nulls both fields so a repeat
     * call does nothing. A playing video is paused and given a new path before being hidden and
     * stopped.
     */
    public void stopCurrentVideo() {
        if (coverView != null) {
            coverView.setVisibility(View.VISIBLE);
            coverView = null;
        }
        if (videoView != null) {
            if (videoView.isPlaying()) {
                videoView.pause();
                videoView.setVideoPath("http://");
            }
            videoView.setVisibility(View.GONE);
            videoView.stopPlayback();
            AppLog.logFlow(logTag + "可播放的视频封面 停止上次播放");
            videoView = null;
        }
    }


    // 停止视频播放
    public void stopPreviousVideo() {
        // Stops the weakly held pair from the last scan. The references are cleared but not
        // nulled, so later reads get null until setCurrentVideo replaces them.
        if (coverRef != null) {
            ImageView cacheIv = (ImageView) coverRef.get();
            if (cacheIv != null) {
                cacheIv.setVisibility(View.VISIBLE);
            }
            coverRef.clear();
        }
        try {
            if (videoRef != null) {
                FixedTextureVideoView cacheVideo = (FixedTextureVideoView) videoRef.get();
                if (cacheVideo != null) {
                    if (cacheVideo.isPlaying()) {
                        AppLog.logFlow(logTag + "当前滚动的用户 停止上一个用户播放");
                        cacheVideo.pause();
                    }
                    cacheVideo.stopPlayback();

                }

                videoRef.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only NEARBY and ACTIVITY pages change the empty view. The location prompt and icon appear
     * when permission is missing and FHomeFraRecommendData's list is empty. Content and items are
     * applied only when AppState.bannerIndex is 1.
     */
    public void updateEmptyBackground() {
        if (nullView != null) {
            AppLog.logFlow(logTag + "更新空背景");
            FHomePageIndex index = FHomePageData.getInstance().getCurrentPageIndex();
            if (index == null) {
                return;
            }
            String msg2 = "";
            String msg;
            int drawId;

            switch (index) {
                case NEARBY:
                case ACTIVITY:
                    List list = FHomeFraRecommendData.getUserDataList();
                    if (!MyLocationManager.getInstance().hasPermission()) {
                        if (list == null || list.size() == 0) {
                            AppLog.logFlow(logTag + "更新空背景2");
                            msg = "由于你当前没有授予地理位置权限，无法为你推荐附近的人，附近的用户也无法与你聊天";
                            msg2 = "立即开启定位";
                            drawId = R.mipmap.fjsl_lib_icon_null_home_location;
                        } else {
                            msg = "还没有发现新的朋友哦~";
                            drawId = R.mipmap.fjsl_lib_icon_null_home;
                        }
                    } else {
                        msg = "还没有发现新的朋友哦~";
                        drawId = R.mipmap.fjsl_lib_icon_null_home;
                    }
                    if (AppState.bannerIndex == 1) {
                        nullView.setContent(msg, msg2, drawId);
                        nullView.setItems(localData.getUserDataList());
                    }
                    break;

            }
        }
    }

    /**
     * 根据当前性别刷新对应的用户列表。
     *
     * @param items 从服务器加载的用户数据列表。
     */
    public void updateRecycleView(RecyclerView recyclerView, List items, int status) {
        // Gender 0 takes the boy path; every other value, including unknown ones, takes the girl
        // path.
        int gender = AppUtil2.loadGender();
        if (gender == 0) {
            AppLog.logFlow(logTag + "updateRecycleView notify boy");
            updateBoyList(recyclerView, items);
        } else {
            AppLog.logFlow(logTag + "updateRecycleView notify girl");
            updateGirlList(recyclerView, items);
        }
    }


    /**
     * Replaces the weak handles with the newly chosen pair; stopPreviousVideo later acts on these.
     */
    public void setCurrentVideo(FixedTextureVideoView videoView, ImageView coverView) {
        if (videoRef != null) {
            videoRef.clear();
            videoRef = null;
        }
        if (coverRef != null) {
            coverRef.clear();
            coverRef = null;
        }
        videoRef = new WeakReference<>(videoView);
        coverRef = new WeakReference<>(coverView);
    }

    /**
     * 扫描所有可见用户，选择隐藏头像或封面
     */
    public void scanVisibleUsers(RecyclerView recyclerView) {
        // Picks at most one visible user to play a video cover. Each row holds a line parent with
        // exactly two children, each tagged with an OnlineUserInfo. A later eligible user replaces
        // an earlier one, whose video is stopped and cover restored. Example: row 1 is A (no
        // video) and B (video), row 2 is C (video) and D; C is chosen and B falls back to its
        // cover.
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        List list = localData.getUserDataList();
        // An empty user list leaves everything as it is.
        if (list.size() <= 0) {
            return;
        }
        // first and last are used only in the log line; the loop walks attached children instead.
        int first = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        int last = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        AppLog.logFlow(logTag + "当前滚动的用户：" + first + "_" + last + "_" + (last - first));
        int count = ((LinearLayoutManager) layoutManager).getChildCount();
        hasTvWall = false;
        FixedTextureVideoView currentVideo = null;
        ImageView currentCover = null;
        OnlineUserInfo current = null;
        OnlineUserInfo userInfo;
        for (int i = 0; i < count; i++) {
            View v = ((LinearLayoutManager) layoutManager).getChildAt(i);
            ViewGroup viewGroup;
            if (v == null) {
                AppLog.logFlow(logTag + "当前滚动的用户 viewGroup == null");
                continue;
            } else {
                viewGroup = (ViewGroup) v;
                // Any attached row with a TV-wall parent marks the pass as having a wall, which
                // later unpauses wall playback.
                if (viewGroup.findViewById(R.id.homeFraUserTvWallParent) != null) {
                    hasTvWall = true;
                }
            }
            ViewGroup lineContainer = viewGroup.findViewById(R.id.homeFraUserLineParent);
            if (lineContainer == null) {
                AppLog.logFlow(logTag + "当前滚动的用户 lineContainer == null");
                continue;
            }
            // Rows without exactly two user cells, such as banner or wall rows, are skipped.
            if (lineContainer.getChildCount() != 2) {
                AppLog.logFlow(logTag + "当前滚动的用户 ChildCount() != 2");
                continue;
            }
            //用户信息
            View dResultEachMatrixFra = lineContainer.getChildAt(0);

            View dResultEachMatrixFraTwo = lineContainer.getChildAt(1);
            View videoParentOne = dResultEachMatrixFra.findViewById(R.id.homeFraUserContentParent);
            View videoParentTwo = dResultEachMatrixFraTwo.findViewById(R.id.homeFraUserContentParent);
            Object objOne = videoParentOne.getTag();
            Object objTwo = videoParentTwo.getTag();
            // 第一个选项
            if (objOne != null) {
                OnlineUserInfo userInfoOne = (OnlineUserInfo) objOne;
                String coverPath = userInfoOne.getVideo();
                ImageView iv = videoParentOne.findViewById(R.id.homeFraUserIcon);
                FixedTextureVideoView ftv = videoParentOne.findViewById(R.id.homeFraUserVideo);

                // Off-screen cells fall back to their cover and never become the candidate.
                if (!stopIfOffScreen(iv, ftv)) {
                    if (!TextUtils.isEmpty(coverPath)) {
                        // 隐藏上一个封面
                        if (currentVideo != null) {
                            currentVideo.setVisibility(View.GONE);
                            if (currentVideo.isPlaying()) {
                                currentVideo.pause();
                                currentVideo.stopPlayback();
                            }
                        }
                        if (currentCover != null) {
                            currentCover.setVisibility(View.VISIBLE);
                        }
                        AppLog.logFlow(logTag + "当前滚动的用户1：" + userInfoOne.getNickname() + "有视频封面");
                        currentVideo = ftv;
                        currentCover = iv;
                        current = userInfoOne;
                    } else {
                        iv.setVisibility(View.VISIBLE);
                        ftv.setVisibility(View.GONE);
                        if (ftv.isPlaying()) {
                            ftv.stopPlayback();
                        }
                    }
                }
                AppLog.logFlow(logTag + "当前滚动的用户1：" + userInfoOne.getNickname());
            }
            // 第二个选项
            if (objTwo != null) {
                OnlineUserInfo userInfoTwo = (OnlineUserInfo) objTwo;
                String coverPath2 = userInfoTwo.getVideo();

                ImageView iv2 = videoParentTwo.findViewById(R.id.homeFraUserIcon);
                FixedTextureVideoView ftv2 = videoParentTwo.findViewById(R.id.homeFraUserVideo);

                if (!stopIfOffScreen(iv2, ftv2)) {
                    if (!TextUtils.isEmpty(coverPath2)) {
                        if (currentCover != null) {
                            currentCover.setVisibility(View.VISIBLE);
                        }
                        // 隐藏上一个封面
                        if (currentVideo != null) {
                            currentVideo.setVisibility(View.GONE);
                            if (currentVideo.isPlaying()) {
                                currentVideo.pause();
                                currentVideo.stopPlayback();
                            }
                        }
                        if (currentCover != null) {
                            currentCover.setVisibility(View.VISIBLE);
                        }
                        AppLog.logFlow(logTag + "当前滚动的用户2：" + userInfoTwo.getNickname() + "有视频封面");
                        currentVideo = ftv2;
                        currentCover = iv2;
                        current = userInfoTwo;
                    } else {
                        iv2.setVisibility(View.VISIBLE);
                        ftv2.setVisibility(View.GONE);
                        if (ftv2.isPlaying()) {
                            ftv2.stopPlayback();
                        }
                    }
                }
                AppLog.logFlow(logTag + "当前滚动的用户2：" + userInfoTwo.getNickname());
            }
        }
        // Unpauses wall playback when a wall is attached; otherwise pauses it only on the ACTIVITY
        // and NEARBY pages.
        if (hasTvWall) {
            // 设置电视墙可播放
            FTvWallData.getInstance().setPause(false, 3);
        } else {

            FHomePageIndex index = FHomePageData.getInstance().getCurrentPageIndex();
            if (index != null) {
                switch (index) {
                    case ACTIVITY:
                    case NEARBY:
                        // 暂停电视墙
                        FTvWallData.getInstance().setPause(true, 4);
                        break;
                }
            }

        }
        // When the last played user's video string equals the new candidate's, stopPreviousVideo
        // is skipped; the candidate still goes through setCurrentVideo and loadVideoCover below.
        boolean isPlay = false;
        userInfo = localData.getUserInfoVideo();
        if (userInfo != null && current != null) {
            AppLog.logFlow(logTag + "当前滚动的用户 上一个播放用户信息：" + userInfo.getNickname());
            if (TextUtils.equals(userInfo.getVideo(), current.getVideo())) {
                isPlay = true;
            }
        }
        if (!isPlay) {
            stopPreviousVideo();
        }

        // All three must be set to play; when no candidate is found, the stored user is cleared,
        // so the next scan will stop the previous pair.
        if (current != null && currentCover != null && currentVideo != null) {
            AppLog.logFlow(logTag + "当前滚动的用户 当前播放用户：" + current.getNickname());
            setCurrentVideo(currentVideo, currentCover);
            // The stored video value is turned into a playable path by DataUtil before it goes
            // through the proxy cache.
            String videoPath = DataUtil.getVideoPagePath(current.getVideo());
            coverView = currentCover;
            videoView = currentVideo;
            loadVideoCover(currentVideo, currentCover, videoPath);
            localData.setUserInfoVideo(current);
        } else {
            AppLog.logFlow(logTag + "当前滚动的用户 无播放用户：");
            localData.setUserInfoVideo(null);
        }
        AppLog.logFlow(logTag + "当前滚动的用户 可见的");
    }

    /**
     * Hides the title at the very top. Otherwise it shows the title when scrolling up (dy < 0)
     * past page 2 and hides it on any non-negative dy. Example: page 3 with dy -12 shows it, and a
     * following dy 5 hides it.
     */
    public void updateScrollTopButton(RecyclerView recyclerView, TextView floatingTitle, int dy) {
        if (!recyclerView.canScrollVertically(-1)) {
            floatingTitle.setVisibility(View.GONE);
            return;
        }
        int next = localData.getCurrentPage();

        if ((next > 2) && (dy < 0)) {
            if (!titleVisible) {
                titleVisible = true;
                // 显示悬浮标题
                floatingTitle.setVisibility(View.VISIBLE);
            }
        }

        if (dy >= 0) {
            if (titleVisible) {
                titleVisible = false;
                // 隐藏悬浮标题
                floatingTitle.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds the preload callback only once. Existing girl adapters get it through their setters;
     * adapters created later receive it through their constructors.
     */
    public void initAutoPreLoad(RecyclerView recyclerView) {
        if (loadMoreCallback != null) {
            return;
        }
        AppLog.logFlow(logTag + "initAutoPreLoadData");
        loadMoreCallback = (int posi) -> onPreloadCallback(recyclerView, posi);
        if (girlAdapter != null) {
            girlAdapter.setRefreshListener(loadMoreCallback);
        } else if (girlUiSixAdapter != null) {
            girlUiSixAdapter.setRefreshListener(asRefreshListener(loadMoreCallback));
        }

    }


    /**
     * Wires the refresh text view to onRefreshClick.
     */
    public void bindRefreshButton(SmartRefreshLayout smartRefreshLayout, RecyclerView recyclerView, TextView refreshTv) {
        refreshTv.setOnClickListener(
                (View v) -> onRefreshClick(recyclerView, smartRefreshLayout, v));
    }


    // 注册首页图标点击刷新的回调
    public void postRefresh(SmartRefreshLayout smartRefreshLayout, RecyclerView recyclerView) {
        // Registers on the HomeFraParentManager singleton; release clears it.
        HomeFraParentManager.getInstance().setCallback(() -> onIconRefreshClick(recyclerView, smartRefreshLayout));
    }

    public void onViewDetached(RecyclerView recyclerView) {
    }

    /**
     * 初始化空数据提示视图
     * <p>
     * 创建并配置一个空状态视图，用于在没有数据时显示。
     * </p>
     * <p>
     * 设置重试功能，允许用户重新尝试获取数据。
     * </p>
     */
    public void initNullView(RefreshLayout ctrl, RecyclerView recyclerView) {
        // Needs the page activity and its nullLl view; without either, no empty view is created
        // and updateEmptyBackground does nothing.
        AppCompatActivity activity = FHomePageData.getInstance().getPage();
        if (activity == null) {
            return;
        }
        View nullView2 = activity.findViewById(R.id.nullLl);
        if (nullView2 == null) {
            return;
        }
        if (nullView != null) {
            nullView = null;
        }
        String txt = AppUtil2.getStringById(R.string.home_null);
        // The empty view's retry passes its int straight to onRetryNetwork as the status, where 1
        // on the nearby page triggers the location check.
        nullView = new EmptyContentManager(
                nullView2, txt, "", "homeFraLocal",
                R.mipmap.fjsl_lib_icon_null_home,
                (int params) -> onRetryNetwork(recyclerView, ctrl, params));
        if (AppState.bannerIndex == 1) {
            nullView.setItems(localData.getUserDataList());
        }
    }



    /** The list adapters that take a RefreshListener get the same preload callback. */
    private static listener.RefreshListener asRefreshListener(callback.ResultCallback callback) {
        // Wraps a ResultCallback as a RefreshListener by method reference; a null callback maps to
        // null rather than to a wrapper that would fail when called.
        return callback == null ? null : callback::onResult;
    }
}

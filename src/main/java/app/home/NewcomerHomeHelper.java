/*
 * Drives the newcomer home list. It pages user data through an FHomeFraNewcomerData instance,
 * copies each page into a shared itemList, and on the first update fetches HOME_TOP banner info
 * before building an adapter. The adapter is chosen by CacheData's getMSex value and
 * ServerConfig.uiVersion. Callers wire the helper up through the register, bind and add methods,
 * which route refresh-layout, scroll, age-filter, tab and retry events into private handlers that
 * reload, scroll to top or preload the next page. The adapter fields double as state: each method
 * acts on the first non-null adapter in its own fixed order. release() clears the data, drops
 * every adapter and frees the video and placeholder views.
 */
package app.home;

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
import com.jaltavel.baselibrary.widget.FixedTextureVideoView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import ui.adapter.HomeFoundAdapter;
import ui.adapter.HomeFoundAdapter2;
import ui.adapter.HomeNewcomerGirlAdapter;

import app.media.AppLog;
import app.media.AppState;
import app.media.AppUtil2;
import zyxd.ycm.live.data.CacheData;
import app.media.ActivityStack;

import callback.ResultCallback;

import app.chat3.EmptyContentManager;
import app.chat3.ServerConfig;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.constant.RefreshState;

import loading.LoadingManager;

import zyxd.ycm.live.data.FBannerInitData;
import zyxd.ycm.live.data.FBannerLocation;
import zyxd.ycm.live.data.FHomeFraNewcomerData;
import zyxd.ycm.live.data.FHomePageData;
import zyxd.ycm.live.data.FHomePageIndex;
import zyxd.ycm.live.data.FTvWallData;
import zyxd.ycm.live.utils.AppUtil;

public class NewcomerHomeHelper {

    /**
     * Prefix prepended to every AppLog.logFlow message this class writes.
     */
    private final String logPrefix = "HomeFraNewcomerHelper_";
    /**
     * Cleared and refilled on every list update and passed to whichever adapter is constructed, so
     * later pages reach the screen through this list plus notifyAdapterChanged, not through a new
     * adapter.
     */
    private final List itemList = new ArrayList<>();
    /**
     * Holds the paging state used here (current page, no-more flag, cached users, age list, banner
     * flag); every load method in this class goes through it.
     */
    private final FHomeFraNewcomerData newcomerData = new FHomeFraNewcomerData();
    /**
     * Each field is built lazily on the first list update, and the non-null fields decide which
     * adapter later calls reach. The boy, style-one and style-six fields are only filled through
     * updateBoyList; the girl field only through updateGirlList.
     */
    private HomeFoundAdapter boyAdapter;
    private HomeFoundAdapter2 styleOneAdapter;
    private HomeNewcomerGirlAdapter girlAdapter;
    private HomeNewcomerGirlAdapter styleSixAdapter;
    /**
     * Starts at construction time, so a manual tab callback within two minutes of creating the
     * helper is skipped by onNewcomerTabChanged.
     */
    private long lastRefreshTime = System.currentTimeMillis();
    /**
     * Set by the refresh button. If the refresh layout is busy at click time the flag stays true,
     * and the next idle scroll state performs the scroll-to-top refresh instead.
     */
    private boolean refreshing;
    /**
     * Passed to the default boy adapter and to the girl adapter; the style-one and style-six
     * adapters get literal values instead.
     */
    private int spanCount = 3;
    private EmptyContentManager nullPageView;
    /**
     * Tracks whether the floating back-to-top button is shown, so updateTopButton only changes
     * visibility when the state flips.
     */
    private boolean bannerVisible = false;
    /**
     * Recomputed on each idle scroll state from the rows currently laid out.
     */
    private boolean hasTvWall = false;
    /**
     * Weak references do not keep the video view or placeholder image reachable, so every reader
     * must null-check get().
     */
    private WeakReference videoViewRef;
    private WeakReference placeholderRef;
    /**
     * Created once by initAutoPreLoad and handed to adapters at construction; it is null before
     * that and again after release.
     */
    private ResultCallback autoPreLoadCallback;

    // ========== Update Methods ==========
    public void updateBoyList(RecyclerView mRecyclerView, List dataType) {
        // Clears and notifies first so the bound adapter drops old rows even when the new page is
        // null or empty, then adds the page and notifies again.
        itemList.clear();
        notifyAdapterChanged();
        if (dataType != null && dataType.size() > 0) {
            itemList.addAll(dataType);
            notifyAdapterChanged();
        }
        // Once any boy-side adapter exists the data is already in place, so only a log line is
        // written and no banner request is made.
        if (boyAdapter != null) {
            AppLog.logFlow(logPrefix + "notifyBoyAdapter");
            return;
        }
        if (styleOneAdapter != null) {
            AppLog.logFlow(logPrefix + "notifyBoyAdapter");
            return;
        }
        if (styleSixAdapter != null) {
            AppLog.logFlow(logPrefix + "notifyBoyAdapter");
            return;
        }
        // First update only: the adapter is built in the banner callback, and because itemList
        // already holds the page, the new adapter starts with it.
        FBannerInitData.getInstance().getBannerInfo(FBannerLocation.HOME_TOP,
                data -> setupAdapterByStyle(mRecyclerView, data));
    }

    /**
     * Same clear-refill-notify sequence as updateBoyList, but only the girl adapter counts as
     * existing, so a boy-side adapter does not stop a girl adapter from being built.
     */
    public void updateGirlList(RecyclerView mRecyclerView, List dataType) {
        itemList.clear();
        notifyAdapterChanged();
        if (dataType != null && dataType.size() > 0) {
            itemList.addAll(dataType);
            notifyAdapterChanged();
        }
        if (girlAdapter != null) {
            AppLog.logFlow(logPrefix + "notifyGirlAdapter");
            return;
        }
        FBannerInitData.getInstance().getBannerInfo(FBannerLocation.HOME_TOP,
                data -> setupGirlAdapter(mRecyclerView, data));
    }

    /**
     * Pauses the banner of the first non-null adapter in the order girl, boy, style one, style
     * six; the others are not touched.
     */
    public void pauseAdapterAnimations() {
        if (girlAdapter != null) {
            girlAdapter.pauseBanner();
            return;
        }
        if (boyAdapter != null) {
            boyAdapter.pauseBanner();
            return;
        }
        if (styleOneAdapter != null) {
            styleOneAdapter.pauseBanner();
            return;
        }
        if (styleSixAdapter != null) {
            styleSixAdapter.pauseBanner();
        }
    }

    /**
     * Uses the same order as pauseAdapterAnimations, so pause and resume always reach the same
     * adapter.
     */
    public void resumeAdapterAnimations() {
        if (girlAdapter != null) {
            girlAdapter.resumeBanner();
            return;
        }
        if (boyAdapter != null) {
            boyAdapter.resumeBanner();
            return;
        }
        if (styleOneAdapter != null) {
            styleOneAdapter.resumeBanner();
            return;
        }
        if (styleSixAdapter != null) {
            styleSixAdapter.resumeBanner();
        }
    }

    // ========== Data Loading Methods ==========
    public void refreshData(RefreshLayout mRefresh, RecyclerView mRecyclerView) {
        // Results arrive in onRefreshDataLoaded, which resets the girl adapter's refresh position
        // before the list is replaced.
        newcomerData.geDataRefresh((dataType, page)
                -> onRefreshDataLoaded(mRecyclerView, mRefresh, dataType, page));
    }

    public void loadMoreData(RefreshLayout mRefresh, RecyclerView mRecyclerView) {
        // Checked before requesting, so a list already at its last page just switches the footer
        // to the no-more state and makes no request.
        if (newcomerData.isNoMore()) {
            mRefresh.finishLoadMoreWithNoMoreData();
            AppLog.logFlow(logPrefix + "loadMoreData no more");
        } else {
            newcomerData.getDataMore((dataType, page)
                    -> onLoadMoreDataLoaded(mRecyclerView, mRefresh, dataType, page));
        }
    }

    /**
     * Order matters: notifyAdapterChanged runs while the adapters are still set, so the bound
     * adapter sees the empty list before the references are dropped. Afterwards the update methods
     * build fresh adapters, and autoPreLoadCallback stays null until initAutoPreLoad runs again.
     */
    public void release() {
        autoPreLoadCallback = null;
        bannerVisible = false;
        refreshing = false;
        itemList.clear();
        notifyAdapterChanged();
        boyAdapter = null;
        styleOneAdapter = null;
        styleSixAdapter = null;
        girlAdapter = null;
        if (nullPageView != null) {
            nullPageView.release();
        }
        if (placeholderRef != null) {
            placeholderRef.clear();
            placeholderRef = null;
        }
        HomeFraParentManager.getInstance().onDestroy();
        if (videoViewRef != null) {
            // Player errors are printed and swallowed, so the weak reference below is still
            // cleared and nulled.
            try {
                FixedTextureVideoView video = (FixedTextureVideoView) videoViewRef.get();
                if (video != null) {
                    if (video.isPlaying()) {
                        video.pause();
                    }
                    video.releasePlayer();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            videoViewRef.clear();
            videoViewRef = null;
        }
    }

    // ========== Scroll Methods ==========
    public void scrollToTopAndFinish(SmartRefreshLayout mSmartRefresh, RecyclerView mRecyclerView) {
        // Cleared even when the layout is busy and nothing else happens, so a pending button
        // refresh is dropped by any call here.
        refreshing = false;
        // Only acts when the refresh layout is idle (RefreshState.None), so a refresh or load-more
        // that is already running is not restarted.
        if (mRecyclerView != null && mSmartRefresh != null
                && mSmartRefresh.getState() == RefreshState.None) {
            mRecyclerView.scrollToPosition(0);
            mSmartRefresh.autoRefresh();
        }
    }

    /**
     * Each adapter type has its own tv-wall check. The first adapter, in the order girl, boy,
     * style one, style six, whose check passes triggers playback on every visible tv-wall
     * background.
     */
    public void checkTvWallOnScroll(RecyclerView recyclerView) {
        if (girlAdapter != null && girlAdapter.hasTvWall2()) {
            playVisibleTvWall(recyclerView);
        } else if (boyAdapter != null && boyAdapter.hasTvWall3()) {
            playVisibleTvWall(recyclerView);
        } else if (styleOneAdapter != null && styleOneAdapter.hasTvWall4()) {
            playVisibleTvWall(recyclerView);
        } else if (styleSixAdapter != null && styleSixAdapter.hasTvWall2()) {
            playVisibleTvWall(recyclerView);
        }
    }

    public void resetPlayback() {
        // Shows the placeholder image again and clears its reference; the field itself stays
        // non-null, so later get() calls return null.
        if (placeholderRef != null) {
            ImageView placeholder = (ImageView) placeholderRef.get();
            if (placeholder != null) {
                placeholder.setVisibility(View.VISIBLE);
            }
            placeholderRef.clear();
        }
        try {
            if (videoViewRef != null) {
                FixedTextureVideoView video = (FixedTextureVideoView) videoViewRef.get();
                // Only a playing video is paused and switched to the empty source; an idle one is
                // just released. Exceptions are printed, so a drag still proceeds.
                if (video != null) {
                    if (video.isPlaying()) {
                        video.pause();
                        // Replace the current source with an empty one
                        video.setVideoPath("http://");
                    }
                    video.releasePlayer();
                }
                videoViewRef.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateEmptyBackground() {
        if (nullPageView != null) {
            AppLog.logFlow(logPrefix + "更新空背景");
            // Only the two newcomer page indexes refresh the empty view, and only while
            // AppState.bannerIndex equals 2. Other pages or a null index leave it unchanged.
            FHomePageIndex index = FHomePageData.getInstance().getCurrentPageIndex();
            if (index == null) {
                return;
            }
            switch (index) {
                case NEWCOMER_GIRL:
                case NEWCOMER_BOY:
                    if (AppState.bannerIndex == 2) {
                        nullPageView.setItems(newcomerData.getUserDataList());
                    }
                    break;
            }
        }
    }

    public void updateRecycleView(RecyclerView recyclerView, List userList, int userSex) {
        // The choice follows CacheData.INSTANCE.getMSex(): 0 goes to the boy list, and any other value
        // goes to the girl list.
        if (CacheData.INSTANCE.getMSex() == 0) {
            AppLog.logFlow(logPrefix + "updateRecycleView notify boy");
            updateBoyList(recyclerView, userList);
        } else {
            // On this path userList must be non-null because its size is logged; the boy path
            // tolerates null.
            AppLog.logFlow(logPrefix + "updateRecycleView notify girl:" + userList.size());
            updateGirlList(recyclerView, userList);
        }
    }

    /**
     * Hidden whenever the list is at its top. Otherwise it appears only past page 2 while
     * scrolling up. With getCurrentPage() 3, a dy of -12 shows it and a later dy of 0 or 5 hides
     * it; on pages 1 or 2 a scroll can only hide it.
     */
    public void updateTopButton(RecyclerView recyclerView, TextView floatingButton, int dy) {
        if (!recyclerView.canScrollVertically(-1)) {
            floatingButton.setVisibility(View.GONE);
            return;
        }
        if (newcomerData.getCurrentPage() > 2 && dy < 0 && !bannerVisible) {
            bannerVisible = true;
            floatingButton.setVisibility(View.VISIBLE);
        }
        if (dy >= 0 && bannerVisible) {
            bannerVisible = false;
            floatingButton.setVisibility(View.GONE);
        }
    }

    /**
     * Idempotent: the first call creates the preload callback, and later calls return at once.
     * Only an already built girl adapter is given it here. Adapters built afterwards read the
     * field in their constructors, which is why onInitDataLoaded calls this before updating the
     * list.
     */
    public void initAutoPreLoad(RecyclerView mRecyclerView) {
        if (autoPreLoadCallback != null) {
            return;
        }
        AppLog.logFlow(logPrefix + "initAutoPreLoadData");
        autoPreLoadCallback = data -> onAutoPreLoad(mRecyclerView, data);
        if (girlAdapter != null) {
            girlAdapter.setRefreshListener(asRefreshListener(autoPreLoadCallback));
        }
    }

    public void bindRefreshButton(SmartRefreshLayout mSmartRefresh, RecyclerView mRecyclerView, TextView refreshButton) {
        // Replaces any earlier click listener on the button; clicks go to onRefreshClick.
        refreshButton.setOnClickListener(v -> onRefreshClick(mRecyclerView, mSmartRefresh, v));
    }

    public void scheduleIconRefresh(SmartRefreshLayout mSmartRefresh, RecyclerView mRecyclerView) {
        HomeFraParentManager.getInstance()
                .removeCallback(() -> onHomeIconRefresh(mRecyclerView, mSmartRefresh));
    }

    /**
     * Does nothing if the page activity or its nullLl view is missing. Otherwise a new
     * EmptyContentManager is built on every call, and its retry action reloads only when no users
     * are cached.
     */
    public void showNullView(RefreshLayout refreshController, RecyclerView recyclerView) {
        AppCompatActivity activity = FHomePageData.getInstance().getPage();
        if (activity == null) {
            return;
        }
        View tracer = activity.findViewById(R.id.nullLl);
        if (tracer == null) {
            return;
        }
        if (nullPageView != null) {
            nullPageView = null;
        }
        nullPageView = new EmptyContentManager(tracer,
                AppUtil2.getStringById(R.string.home_null),
                "",
                "homeFraNewcomer",
                R.mipmap.fjsl_lib_icon_null_home,
                position -> onRetryClick(recyclerView, refreshController, position));
        if (AppState.bannerIndex == 2) {
            nullPageView.setItems(newcomerData.getUserDataList());
        }
    }

    public void initData(RefreshLayout mRefresh, RecyclerView mRecyclerView) {
        // The loading overlay shown here is dismissed in onInitDataLoaded, as the first step of
        // handling the first page.
        LoadingManager.getInstance().show(ActivityStack.getCurrentActivity());
        newcomerData.getDataInit((dataType, page) ->
                onInitDataLoaded(mRecyclerView, mRefresh, dataType, page));
    }

    public void registerScreenAgeCallback(SmartRefreshLayout mSmartRefresh, RecyclerView mRecyclerView) {
        // Only the age list is stored on newcomerData; the list is then scrolled to top and
        // auto-refreshed through scrollToTopAndFinish.
        HomeFraParentManager.getInstance().addParamsCallback((ageList, minAge, maxAge)
                -> onScreenAgeLoaded(mSmartRefresh, mRecyclerView, ageList, minAge, maxAge));
    }

    /**
     * Each call registers one more listener. loadState is used as the floating back-to-top button,
     * and every onScrolled also rechecks tv walls.
     */
    public void addScrollListener(SmartRefreshLayout mSmartRefresh, RecyclerView mRecyclerView, TextView loadState) {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView,
                                   int dx,
                                   int dy) {
                super.onScrolled(recyclerView, dx, dy);
                updateTopButton(recyclerView, loadState, dy);
                checkTvWallOnScroll(recyclerView);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView,
                                             int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any drag stops the current video before the list moves.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    resetPlayback();
                    return;
                }
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }
                AppLog.logFlow(logPrefix + "onScrollStateChanged:" + newState);
                // Completes a refresh-button click that found the layout busy, once scrolling
                // stops.
                if (refreshing) {
                    refreshing = false;
                    scrollToTopAndFinish(mSmartRefresh, recyclerView);
                    return;
                }
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager == null) {
                    return;
                }
                // Scans only the children the layout manager currently holds for a tv-wall row.
                // The result decides whether FTvWallData is unpaused or paused, with the literal
                // second arguments passed as they stand.
                hasTvWall = false;
                for (int i = 0, size = layoutManager.getChildCount(); i < size; i++) {
                    ViewGroup viewGroup = (ViewGroup) layoutManager.getChildAt(i);
                    if (viewGroup == null) {
                        AppLog.logFlow(logPrefix + "当前滚动的用户 viewGroup == null");
                        continue;
                    }
                    AppLog.logFlow(logPrefix + "当前滚动的用户 新人滑动");
                    View tvWallParent = viewGroup.findViewById(R.id.homeFraUserTvWallParent);
                    if (tvWallParent != null) {
                        hasTvWall = true;
                        AppLog.logFlow(logPrefix + "当前滚动的用户 新人滑动 电视墙");
                    }
                }
                if (hasTvWall) {
                    FTvWallData.getInstance().setPause(false, 5);
                } else {
                    FTvWallData.getInstance().setPause(true, 6);
                }
                newcomerData.getUserDataList().size();
            }
        });
    }

    public void registerNewcomerCallback(SmartRefreshLayout mSmartRefresh, RecyclerView mRecyclerView) {
        // Automatic calls always scroll to top and refresh when the layout is idle; manual ones
        // are throttled to once per two minutes in onNewcomerTabChanged.
        FHomePageData.getInstance()
                .setNewcomerCallback(isAutoRefresh
                        -> onNewcomerTabChanged(mRecyclerView, mSmartRefresh, isAutoRefresh));
    }

    // ========== Callback Handlers ==========
    private void onMoreDataLoaded(RecyclerView mRecyclerView, List dataList, int page) {
        // A preloaded page is applied only while newcomerData still reports more pages. Once it
        // reports no more, the result is logged and not shown. The second argument is forwarded as
        // updateRecycleView's userSex.
        if (!newcomerData.isNoMore()) {
            AppLog.logFlow(logPrefix + "initAutoPreLoadData loadMore");
            updateRecycleView(mRecyclerView, dataList, page);
        } else {
            AppLog.logFlow(logPrefix + "initAutoPreLoadData no more");
        }
    }

    /**
     * Triggered by adapters through autoPreLoadCallback. It fetches the next page without touching
     * the refresh footer, unlike loadMoreData.
     */
    private void onAutoPreLoad(RecyclerView mRecyclerView, int position) {
        AppLog.logFlow(logPrefix + "initAutoPreLoadData callback");
        newcomerData.getDataMore((dataList, resultCode)
                -> onMoreDataLoaded(mRecyclerView, dataList, resultCode));
    }

    private void onRefreshClick(RecyclerView mRecyclerView,
                                SmartRefreshLayout mSmartRefresh, View view) {
        // Set before the state check so that, if the layout is busy, the flag survives and the
        // idle scroll handler performs the refresh later. When the layout is idle,
        // scrollToTopAndFinish runs now and clears it.
        refreshing = true;
        AppUtil.trackEvent(ActivityStack.getApplication(), "click_Refresh_InHomePage");
        refreshing = true;
        if (mSmartRefresh != null && mSmartRefresh.getState() == RefreshState.None) {
            scrollToTopAndFinish(mSmartRefresh, mRecyclerView);
        }
    }

    private void onHomeIconRefresh(RecyclerView mRecyclerView,
                                   SmartRefreshLayout mSmartRefresh) {
        AppLog.logFlow(logPrefix + "点击首页图标刷新");
        // The icon refresh is rate-limited through AppUtil2.isActionAllowed(3000).
        if (AppUtil2.isActionAllowed(3000)) {
            // A null list skips the refresh; a null refresh layout is handled inside
            // scrollToTopAndFinish.
            if (mRecyclerView != null) {
                scrollToTopAndFinish(mSmartRefresh, mRecyclerView);
            }
        }
    }

    private void onRetryClick(RecyclerView mRecyclerView,
                               RefreshLayout mRefresh, int position) {
        AppLog.logFlow(logPrefix + "点击重试网络");
        List<OnlineUserInfo> listCache = newcomerData.getUserDataList();
        // Retry reloads only when the list exists and no users are cached; with cached users the
        // click is just logged.
        if (mRecyclerView != null && (listCache == null || listCache.size() == 0)) {
            initData(mRefresh, mRecyclerView);
        }
    }

    private void onInitDataLoaded(RecyclerView mRecyclerView, RefreshLayout mRefresh,
                                   List dataType, int page) {
        AppLog.logFlow(logPrefix + "initLoadData");
        LoadingManager.getInstance().dismiss();
        // Resets the refresh position of the first adapter found in the order boy, girl, style
        // one, style six, which differs from the order notifyAdapterChanged uses.
        if (boyAdapter != null) {
            boyAdapter.setLastRefreshPosition(0);
        } else if (girlAdapter != null) {
            girlAdapter.setRefreshPosition(0);
        } else if (styleOneAdapter != null) {
            styleOneAdapter.setLastRefreshPosition(0);
        } else if (styleSixAdapter != null) {
            styleSixAdapter.setRefreshPosition(0);
        }
        initAutoPreLoad(mRecyclerView);
        updateRecycleView(mRecyclerView, dataType, page);
        // Switches the footer to the no-more state when the first page is already the last one.
        if (newcomerData.isNoMore()) {
            mRefresh.finishLoadMoreWithNoMoreData();
        }
    }

    private void onScreenAgeLoaded(SmartRefreshLayout mSmartRefresh, RecyclerView mRecyclerView,
                                    List ageList, int minAge, int maxAge) {
        newcomerData.setScreenAgeList(ageList);
        scrollToTopAndFinish(mSmartRefresh, mRecyclerView);
    }

    private void onNewcomerTabChanged(RecyclerView mRecyclerView, SmartRefreshLayout mSmartRefresh,
                                       boolean isAutoRefresh) {
        if (!isAutoRefresh) {
            // Skip if the last refresh was less than two minutes ago
            boolean frequentRefresh = System.currentTimeMillis() - lastRefreshTime < 120000L;
            if (frequentRefresh) {
                return;
            }
            // Only manual calls that pass the check move the timestamp; automatic calls neither
            // check nor update it. Example: with the stamp at t, a manual call at t+90000 returns,
            // while one at t+130000 refreshes and sets the stamp to t+130000.
            lastRefreshTime = System.currentTimeMillis();
        }
        if (mRecyclerView != null && mSmartRefresh != null
                && mSmartRefresh.getState() == RefreshState.None) {
            mRecyclerView.scrollToPosition(0);
            mSmartRefresh.autoRefresh();
        }
    }

    private void setupAdapterByStyle(RecyclerView mRecyclerView, List dataType) {
        AppLog.logFlow(logPrefix + "notifyBoyAdapter first");
        // dataType is the HOME_TOP banner list and must be non-null here; any entry turns the
        // banner row on.
        if (dataType.size() > 0) {
            newcomerData.setShowBanner(true);
        } else {
            newcomerData.setShowBanner(false);
        }
        // UI1 gets HomeFoundAdapter2, UI6 gets a HomeNewcomerGirlAdapter, and anything else gets
        // HomeFoundAdapter with spanCount. The notify after setAdapter reaches the adapter just
        // attached unless a girl adapter also exists, because notifyAdapterChanged checks the girl
        // adapter first.
        switch (ServerConfig.uiVersion) {
            case UI1:
                styleOneAdapter = new HomeFoundAdapter2(itemList, dataType, 5, autoPreLoadCallback);
                if (mRecyclerView != null) {
                    mRecyclerView.setAdapter(styleOneAdapter);
                    notifyAdapterChanged();
                }
                break;
            case UI6:
                styleSixAdapter = new HomeNewcomerGirlAdapter(itemList, dataType, 3, asRefreshListener(autoPreLoadCallback));
                if (mRecyclerView != null) {
                    mRecyclerView.setAdapter(styleSixAdapter);
                    notifyAdapterChanged();
                }
                break;
            default:
                boyAdapter = new HomeFoundAdapter(itemList, dataType, spanCount, autoPreLoadCallback);
                if (mRecyclerView != null) {
                    mRecyclerView.setAdapter(boyAdapter);
                    notifyAdapterChanged();
                }
                break;
        }
    }

    private void setupGirlAdapter(RecyclerView mRecyclerView, List dataType) {
        AppLog.logFlow(logPrefix + "notifyGirlAdapter first");
        // Unlike setupAdapterByStyle, this accepts a null banner list and hides the banner.
        if (dataType != null && dataType.size() > 0) {
            newcomerData.setShowBanner(true);
        } else {
            newcomerData.setShowBanner(false);
        }
        girlAdapter = new HomeNewcomerGirlAdapter(itemList, dataType, spanCount, asRefreshListener(autoPreLoadCallback));
        if (mRecyclerView != null) {
            mRecyclerView.setAdapter(girlAdapter);
            notifyAdapterChanged();
        }
    }

    private void onRefreshDataLoaded(RecyclerView mRecyclerView,
                                       RefreshLayout mRefresh, List dataType, int page) {
        // Only the girl adapter has its refresh position reset on pull-to-refresh.
        if (girlAdapter != null) {
            girlAdapter.setRefreshPosition(0);
        }
        updateRecycleView(mRecyclerView, dataType, page);
        if (newcomerData.isNoMore()) {
            mRefresh.finishLoadMoreWithNoMoreData();
        }
    }

    private void onLoadMoreDataLoaded(RecyclerView mRecyclerView,
                                       RefreshLayout mRefresh, List dataType, int page) {
        AppLog.logFlow(logPrefix + "loadMoreData start");
        updateRecycleView(mRecyclerView, dataType, page);
        // Finishes the footer normally while more pages remain. Otherwise the footer switches to
        // the no-more state, and loadMoreData would not request again anyway.
        if (!newcomerData.isNoMore()) {
            mRefresh.finishLoadMore();
        } else {
            mRefresh.finishLoadMoreWithNoMoreData();
        }
    }

    /**
     * Notifies only the first non-null adapter in the order girl, boy, style one, style six.
     * RecyclerView throws IllegalStateException when notified during layout or scroll computation;
     * that case is printed and skipped, so the change shows only at the next notify.
     */
    private void notifyAdapterChanged() {
        try {
            if (girlAdapter != null) {
                girlAdapter.notifyDataSetChanged();
            } else if (boyAdapter != null) {
                boyAdapter.notifyDataSetChanged();
            } else if (styleOneAdapter != null) {
                styleOneAdapter.notifyDataSetChanged();
            } else if (styleSixAdapter != null) {
                styleSixAdapter.notifyDataSetChanged();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    private void playVisibleTvWall(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        // The cast requires a LinearLayoutManager or a subclass such as GridLayoutManager;
        // children are walked in layout order.
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
        for (int i = 0, size = linearLayoutManager.getChildCount(); i < size; i++) {
            ViewGroup viewGroup = (ViewGroup) linearLayoutManager.getChildAt(i);
            if (viewGroup == null) {
                AppLog.logFlow(logPrefix + "当前滚动的用户 viewGroup == null");
                continue;
            }
            SVGAImageView bgView = (SVGAImageView) viewGroup.findViewById(R.id.homeFraUserTvWallBg);
            if (bgView == null) {
                continue;
            }
            AppLog.logFlow(logPrefix + "当前滚动的用户 播放电视墙画面");
            // Each tv-wall background goes to the first non-null adapter; the boy adapter uses its
            // load method rather than a play method.
            if (girlAdapter != null) {
                girlAdapter.playTvWallSvga(bgView);
                continue;
            }
            if (boyAdapter != null) {
                boyAdapter.loadTvWallSvga(bgView);
                continue;
            }
            if (styleOneAdapter != null) {
                styleOneAdapter.playTvWallSvga(bgView);
                continue;
            }
            if (styleSixAdapter != null) {
                styleSixAdapter.playTvWallSvga(bgView);
            }
        }
    }

    /** The list adapters that take a RefreshListener get the same preload callback. */
    private static listener.RefreshListener asRefreshListener(callback.ResultCallback callback) {
        // The null check matters because binding callback::onResult on a null reference throws
        // NullPointerException at once. Adapters built before initAutoPreLoad therefore get a null
        // listener.
        return callback == null ? null : callback::onResult;
    }
}

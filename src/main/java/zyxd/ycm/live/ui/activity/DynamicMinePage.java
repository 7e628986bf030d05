/*
 * Shows the current user's own posts in a paged, pull-to-refresh list, with an upload status
 * banner and inline video playback. initView sets up the list, the refresh layout and a scroll
 * listener, then request() loads a page. initDynamic merges that page into dataList and moves
 * currentPage on to the next page. Returning from SendActivity with result 101 or 102 drives the
 * banner through a timer-based progress animation or into a failure state. When scrolling stops,
 * the scroll listener starts a video for the first item that is at least half in view and shuts
 * down players that leave the view, tracking the current one in playPosition and two weak
 * references.
 */
package zyxd.ycm.live.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fjshanlian.yikuo.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.jaltavel.baselibrary.bean.BannerList;
import com.jaltavel.baselibrary.bean.HelloCfgList;
import com.jaltavel.baselibrary.bean.ImSig;
import com.jaltavel.baselibrary.bean.PersonaDynamicRespond;
import com.jaltavel.baselibrary.bean.PersonaDynamicRespondList;
import com.jaltavel.baselibrary.bean.QuickAccostUserResult;
import com.jaltavel.baselibrary.bean.RefreshHello;
import com.jaltavel.baselibrary.bean.likeDynamicRequest;
import com.jaltavel.baselibrary.callback.MyVideoCallback;
import com.jaltavel.baselibrary.widget.FixedTextureVideoView;

import app.audio.VideoPlayer;

import app.callback.PersonaDynamicView;

import app.media.ActivityStack;
import app.media.AppLog;
import app.media.AppState;
import app.media.AppUtil2;

import app.request.DynamicMineManager;

import app.ui2.VideoPageManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import ui.adapter.PersonaDynamicAdapter;

import app.callback.DynamicActionListener;
import com.jaltavel.baselibrary.utils.http.RequestCallback;
import callback.ResultCallback;

import zyxd.ycm.live.base.BaseActivity;
import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.mvp.presenter.FHomePresenter;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.BusinessHelper;
import zyxd.ycm.live.utils.DataUtil;
import zyxd.ycm.live.utils.RefreshFooter;

/**
 * Receives like actions from list items through onUpdate and results from FHomePresenter through
 * the view callbacks, many of which have empty bodies here.
 */
public class DynamicMinePage extends BaseActivity implements DynamicActionListener, PersonaDynamicView {
    private LinearLayout dynamic_top;
    private LinearLayout bg;
    private ImageView dynamic_upload_img, dynamic_upload_close;
    private TextView dynamic_upload_text, dynamic_upload_text2;
    private ProgressBar dynamic_nine_probar;
    /**
     * Total page count from the last response; load-more stops once currentPage goes above it.
     */
    private int totalPage = 0;
    /**
     * Next page to request. initDynamic sets it to the page just received and then adds one, so
     * after page 1 arrives it holds 2.
     */
    private int currentPage = 1;
    private RecyclerView recyclerView;
    /**
     * Given to the adapter when the adapter is created, and only ever changed in place (clear,
     * addAll, remove), never reassigned.
     */
    private List<PersonaDynamicRespond> dataList = new ArrayList<>();
    private SmartRefreshLayout refreshLayout;
    private PersonaDynamicAdapter adapter;
    /**
     * Set once a video has been started or found playing during the current scroll-idle pass, so
     * the pass does not start a second one.
     */
    private boolean isPlayVideo;
    private boolean refresh;
    /**
     * Data position of the item whose inline video is tracked as playing, or -1 when there is
     * none.
     */
    private int playPosition = -1;
    /**
     * While true, timer ticks move the upload progress bar forward; onFinish clears it, which also
     * tells a later overlapping timer to hide the banner.
     */
    boolean sendpd = true;
    /**
     * Tick counter, used directly as the progress value.
     */
    int time = 0;
    private WeakReference<FixedTextureVideoView> videoRef; // 弱引用视频View
    private WeakReference<FrameLayout> videoBgContainerRef; // 视频背景容器弱引用
    /**
     * When true, onResume reloads the list from page 1.
     */
    private boolean update;
    private FHomePresenter homePresenter;

    @Override
    public void initData() {

    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.fjsl_dynamic_mine_layout;
    }

    @Override
    public void initView() {
        // Attached first, because onUpdate sends likes through this presenter.
        homePresenter = new FHomePresenter();
        homePresenter.attachView(this);
        initTitle();
        // Must run before initRefreshLayout, whose scrollListener() call adds a listener to
        // recyclerView.
        initRecycleView();
        initRefreshLayout();
        initPublicDynamic();
        dynamic_nine_probar = findViewById(R.id.dynamic_nine_probar);
        dynamic_upload_text = findViewById(R.id.dynamic_upload_text);
        dynamic_upload_text2 = findViewById(R.id.dynamic_upload_text2);
        dynamic_upload_img = findViewById(R.id.dynamic_upload_img);
        dynamic_upload_close = findViewById(R.id.dynamic_upload_close);
        dynamic_top = findViewById(R.id.dynamic_top);
        // Loads page 1, since currentPage starts at 1.
        request();
        dynamic_upload_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dynamic_top.setVisibility(View.GONE);
            }
        });
        bg = findViewById(R.id.nullView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 101 starts a 500 ms timer that fills the progress bar, then shows success or
        // pending review; data must be non-null because onFinish reads sendtype from it.
        if (resultCode == 101) {
            if (null != data) {
                // Reset so a new post animates from zero even if an earlier animation already ran.
                sendpd = true;
                dynamic_top.setVisibility(View.VISIBLE);
                dynamic_upload_text2.setVisibility(View.GONE);
                time = 0;
                dynamic_upload_img.setImageResource(R.mipmap.app_fjsl_icon_upload_ic);
                dynamic_upload_text.setTextColor(Color.parseColor("#999999"));
                dynamic_upload_text.setText("正在发布中");
                dynamic_nine_probar.setProgress(0);
                // Ticks every 5 ms over 500 ms, so time reaches about 100 before onFinish sets the
                // progress to exactly 100.
                new CountDownTimer(500, 5) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        Log.e("dynaaa", millisUntilFinished + "");
                        if (sendpd) {
                            time++;
                            dynamic_nine_probar.setProgress(time);
                        }
                    }

                    @Override
                    public void onFinish() {
                        // A sendtype of 2 selects the awaiting-review icon and text. Any other
                        // value, including a missing extra (default 0), shows plain success.
                        if (data.getIntExtra("sendtype", 0) == 2) {
                            //审核
                            if (sendpd) {
                                sendpd = false;
                                dynamic_upload_img.setImageResource(R.mipmap.app_fjsl_icon_upload_success_ic);
                                dynamic_upload_text.setTextColor(Color.parseColor("#FF6A6A"));
                                dynamic_upload_text.setText("上传成功,等待审核");
                                dynamic_nine_probar.setProgress(100);
                                start();
                            } else {
                                // Reached only when an overlapping timer has already finished and
                                // cleared sendpd; this timer just hides the banner.
                                dynamic_top.setVisibility(View.GONE);
                            }
                        } else {
                            if (sendpd) {
                                sendpd = false;
                                dynamic_upload_img.setImageResource(R.mipmap.app_fjsl_icon_upload_success);
                                dynamic_upload_text.setTextColor(Color.parseColor("#999999"));
                                dynamic_upload_text.setText("发布成功");
                                dynamic_nine_probar.setProgress(100);
                                start();
                            } else {
                                dynamic_top.setVisibility(View.GONE);
                            }

                        }

                    }
                }.start();
            }
        } else if (resultCode == 102) {
            // Result 102 shows the failure state with a retry label and close button. No timer
            // runs, and sendpd and time keep their current values.
            dynamic_top.setVisibility(View.VISIBLE);
            dynamic_upload_img.setImageResource(R.mipmap.app_fjsl_icon_upload_err);
            dynamic_upload_text.setText("发布失败");
            dynamic_upload_text2.setText("重发");
            dynamic_upload_text2.setVisibility(View.VISIBLE);
            dynamic_upload_close.setVisibility(View.VISIBLE);
            dynamic_nine_probar.setProgress(100);
        }
    }

    /**
     * 关闭视频播放并释放资源
     */
    private void closeVideo() {
        // Does nothing when no video was started, because both references are null then. Otherwise
        // the player is paused, released and hidden before its reference is dropped.
        if (videoRef != null) {
            FixedTextureVideoView videoView = videoRef.get();
            if (null != videoView) {
                isPlayVideo = false;
                videoView.pause();
                videoView.release(); // 释放视频资源
                videoView.setVisibility(View.GONE); // 隐藏视频View
            }
            videoRef.clear();
            videoRef = null;
        }
        if (videoBgContainerRef != null) {
            FrameLayout videoBgContainer = videoBgContainerRef.get();
            if (null != videoBgContainer) {
                // The item's background container is shown again once its video is gone.
                videoBgContainer.setVisibility(View.VISIBLE); // 显示背景
            }
            videoBgContainerRef.clear();
            videoBgContainerRef = null;
        }
    }

    private void initTitle() {
        AppUtil.initBackView(DynamicMinePage.this, "我的动态", 0, true, event -> finish());
    }

    private void initPublicDynamic() {
        findViewById(R.id.createDynamic).setOnClickListener(v -> {
            Intent intent1 = new Intent(DynamicMinePage.this, SendActivity.class);
            // Request code 100. onActivityResult branches only on resultCode 101 or 102 and does
            // not check the request code.
            startActivityForResult(intent1, 100);
        });
    }

    private void initRefreshLayout() {
        // Makes repeated calls do nothing, so the listeners and footer are registered once.
        if (null != refreshLayout) {
            return;
        }
        RefreshFooter footer = new RefreshFooter(DynamicMinePage.this);
        footer.setNoMore(false);
        refreshLayout = findViewById(R.id.dynamicPersonaRefresh);
        BusinessHelper.getSmartRefreshLayout(refreshLayout, this);
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            // A refresh restarts at page 1; initDynamic clears dataList when page 1 comes back.
            currentPage = 1;
            refresh = true;
            request();
            // The refresh indicator closes after 1 s, whether or not the request has answered.
            refreshLayout.finishRefresh(1000);
        });

        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            refreshLayout.finishLoadMore(500);
            refresh = false;
            AppLog.logInfo("当前下拉的页码数:" + currentPage + " 总页码：" + totalPage);
            // Example: with totalPage 3, currentPage is 4 after page 3 loads, so 4 <= 3 fails and
            // the footer switches to no-more instead of sending a request.
            if (currentPage <= totalPage) {
                request();
                footer.setNoMore(false);
            } else {
                footer.setNoMore(true);
                AppLog.logInfo("首页数据 没有更多了");
            }
        });
        // Depends on recyclerView already being set by initRecycleView.
        scrollListener();
        footer.setNoMore(false);
        refreshLayout.setRefreshFooter(footer);
    }

    private void initRecycleView() {
        // Repeated calls keep the existing list and its layout manager.
        if (null != recyclerView) {
            return;
        }
        recyclerView = findViewById(R.id.dynamicPersonaRecycler);
        recyclerView.setNestedScrollingEnabled(true);
        // 默认配置
        recyclerView.setLayoutManager(new LinearLayoutManager(ActivityStack.getCurrentActivity(), LinearLayoutManager.VERTICAL, false));
    }

    /**
     * The presenter callbacks from here to uploadHeartFail have empty bodies; the list data comes
     * from DynamicMineManager through request().
     */
    public void showLoading() {

    }

    public void hideLoading() {

    }

    @Override
    public void showError(int errorType, int errorCode, String errorMessage) {

    }

    /**
     * Called when the upload banner finishes; with this empty body it has no effect.
     */
    @Override
    public void start() {

    }

    public void getdynamicPlazaSuccess(PersonaDynamicRespondList personaDynamicRespondList) {

    }

    public void followSuccess() {

    }

    public void getsyncUserStartAppSuccess(RefreshHello refreshPhoto) {

    }

    public void getrefreshHelloSuccess(RefreshHello caseBeanList) {

    }

    public void getrefreshVideoEffectSuccess(RefreshHello prompt) {

    }

    public void getImSigSuccess(ImSig imSig) {

    }

    public void getQuickAccostUserSuccess(QuickAccostUserResult caseBeanList) {

    }

    public void getHelloCfgSuccess(HelloCfgList helloCfgList) {

    }

    public void getVideoEffectCfgSuccess(HelloCfgList videoEffectCfgList) {

    }

    public void getHelloCfgV2Success(HelloCfgList helloCfgList) {

    }

    @Override
    public void getbannerListSuccess(BannerList bannerList, int cfgid) {

    }

    @Override
    public void uploadHeartFail() {

    }

    private void initDynamic(PersonaDynamicRespondList respondList) {
        // C is the page count and B the page just returned, A holds the items, and D is stored in
        // AppState.lastUpdateTime.
        totalPage = respondList.getC();
        currentPage = respondList.getB();
        List<PersonaDynamicRespond> respondList2 = respondList.getA();
        AppState.lastUpdateTime = respondList.getD();
        // Page 1 replaces the list (first load, refresh, reload on resume); later pages are
        // appended.
        if (currentPage == 1) {
            dataList.clear();
        }
        currentPage++;
        dataList.addAll(respondList2);
        AppLog.logInfo("媒体信息，个数：" + respondList2.size() + "  allSize:" + dataList.size());
        // The empty-state view is shown only when nothing at all is loaded, not just when the
        // latest page is empty.
        if (dataList.size() <= 0) {
            bg.setVisibility(View.VISIBLE);
        } else {
            bg.setVisibility(View.GONE);
        }
        // The adapter is built once on the first successful load; later loads only call
        // notifyDataSetChanged.
        if (adapter == null) {
            adapter = new PersonaDynamicAdapter(dataList, CacheData.INSTANCE.getMOssPath(), CacheData.INSTANCE.getMUserId(), msgCallback(), getVideoCallback(), this, this);
            recyclerView.setAdapter(adapter);
        }
        adapter.notifyDataSetChanged();
    }

    private ResultCallback msgCallback() {
        // Removes the entry at the given data position. Example: with 5 items and position 2, 4
        // remain and the list scrolls to position 1. A position past the end leaves the list
        // unchanged and only the empty-state check runs.
        return position -> {
            if (dataList != null) {
                if (dataList.size() > position) {
                    dataList.remove(position);
                    adapter.notifyDataSetChanged();
                    if (dataList.size() > position - 1) {
                        // 滑到当前删除项的上一项
                        if (null != recyclerView) {
                            recyclerView.scrollToPosition(position - 1);
                        }
                    }
                }
                if (dataList.size() <= 0) {
                    bg.setVisibility(View.VISIBLE);
                }
            }
        };
    }

    private void request() {
        // currentPage is read when the call is made, so callers must set it first (1 for reloads).
        long userId = CacheData.INSTANCE.getMUserId();
        DynamicMineManager.getInstance().loadMineDynamics(userId, currentPage, new RequestCallback() {
            @Override
            public void onSuccess(Object obj, String errmsg, int resultId, int callbackID) {
                // The result is cast without a type check. onFail only logs, so the list and
                // paging stay as they were.
                PersonaDynamicRespondList respondList = (PersonaDynamicRespondList) obj;
                initDynamic(respondList);
            }

            @Override
            public void onFail(String error, int requestType, int callbackID) {
                AppLog.logInfo("动态数据:" + error);
            }
        });
    }

    /**
     * 打开相关动态视频
     */
    private MyVideoCallback getVideoCallback() {
        // Every video tap from the adapter, and from VideoPlayer, opens the separate video page
        // rather than playing inside the list.
        return (view, ossUrl, position) -> {
            playVideo(view, ossUrl, position);
        };
    }

    @SuppressLint("ClickableViewAccessibility")
    private void playVideo(FixedTextureVideoView view, String ossUrl, int position) {
        AppLog.logInfo("视频链接：" + ossUrl);
        // Records an analytics event before opening the video page.
        AppUtil.trackEvent(ActivityStack.getApplication(), "click_ViewV_InMyMomentsList");
        AppLog.logFlow("播放动态视频");
        VideoPageManager.getInstance().openVideoPageByPath(ActivityStack.getCurrentActivity(), ossUrl);

    }

    /**
     * 在条目中播放动态视频
     */
    private void playMyVideo(View itemView, FixedTextureVideoView view, PersonaDynamicRespond beans, int width, int height) {
        // Closes any previous player first, so at most one inline video is tracked.
        closeVideo(); // 关闭上一个视频
        isPlayVideo = true;
        FrameLayout container = itemView.findViewById(R.id.dynamicMineVideoBgContainer);
        if (null != container) {
            videoBgContainerRef = new WeakReference<>(container);
        }
        // The references are stored before the cache check, so closeVideo can still reset this
        // view and container when playback is skipped.
        videoRef = new WeakReference<>(view);
        // Without a cache from VideoPlayer for this context, nothing is played.
        if (VideoPlayer.getInstance().getCache(this) == null) {
            return;
        }
        // Requires getD() to be non-empty; its first entry is turned into a full URL for playback.
        String url = getPicUrl(beans.getD().get(0));
        AppLog.logInfo("可见的第一个视图:" + url);
        VideoPlayer.getInstance().play(this, view, url, getVideoCallback(), width, height, container);
    }

    private void scrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                // Acts only when scrolling stops, so videos are not started or stopped mid-fling.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (layoutManager instanceof LinearLayoutManager)) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                    int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                    // Child index i maps to data position firstVisible + i. Example: first 3 and
                    // last 5 give a count of 2, and the loop covers positions 3, 4 and 5.
                    int totalVisibleCount = lastVisibleItemPosition - firstVisibleItemPosition;
                    int dataListPosition = firstVisibleItemPosition - 1; // 真实的position
                    // Cleared at the start of each pass, so only a video started or found in this
                    // pass blocks further starts.
                    isPlayVideo = false;
                    boolean isContainsViewPlay = false;
                    for (int i = 0; i <= totalVisibleCount; i++) {
                        dataListPosition++; // 真实的position
                        ViewGroup viewGroup = (ViewGroup) linearLayoutManager.getChildAt(i);
                        if (viewGroup == null) {
                            continue;
                        }
                        FixedTextureVideoView videoView = viewGroup.findViewById(R.id.dynamicMineVideoIv);
                        if (null == videoView) {
                            continue; // 不包含视图
                        }
                        isContainsViewPlay = true;
                        // Half the item height sets the window: an item counts as visible while at
                        // least half of it lies between the top bar and the bottom of the screen.
                        int visibleHeight = viewGroup.getMeasuredHeight() / 2; // 条目高度的一半
                        int min = -visibleHeight;
                        int[] location = new int[2];
                        viewGroup.getLocationOnScreen(location);
                        int currentRV = location[1] - AppUtil.getTopHeight(DynamicMinePage.this);
                        int max = AppUtil2.getScreenHeight(DynamicMinePage.this) - AppUtil.getTopHeight(DynamicMinePage.this) - viewGroup.getMeasuredHeight() / 2;
                        // Example: item height 600, top bar 200 and screen 2000 give min -300 and
                        // max 1500. An item whose top is at screen y 100 has currentRV -100 and
                        // counts as visible.
                        if (currentRV >= min && currentRV <= max) {
                            // If the adapter is already playing this item, the pass ends without
                            // touching the items after it.
                            if (adapter.isPlayingAt(dataListPosition)) {
                                AppLog.logInfo("视频状态 第一项视频正在播放");
                                return;
                            }
                            // 判断距离，播放视频
                            if (dataListPosition == playPosition) {
                                // The tracked item is still in view, so it stays playing and the
                                // pass stops.
                                isPlayVideo = true;
                                videoView.setVisibility(View.VISIBLE); // 显示视图
                                AppLog.logInfo("视频状态：视频正在播放");
                                adapter.setPlayingPosition(playPosition);
                                break;
                            } else if (isPlayVideo) {
                                // A video was already started earlier in this pass, so later
                                // visible items are left alone.
                                AppLog.logInfo("视频状态：视频已经加载播放");
                                adapter.setPlayingPosition(playPosition);
                                return;
                            } else {
                                // Positions outside dataList are skipped rather than read.
                                if (null != dataList && dataListPosition < dataList.size()) {
                                    PersonaDynamicRespond infoBeans = dataList.get(dataListPosition);
                                    if (null != infoBeans) {
                                        playPosition = dataListPosition;
                                        AppLog.logInfo("视频状态：加载播放新视频");
                                        adapter.setPlayingPosition(playPosition);
                                        playMyVideo(viewGroup, videoView, infoBeans, adapter.getItemSize()[0], adapter.getItemSize()[1]);
                                    }
                                }
                            }
                        } else {
                            // An item that leaves the window while holding the tracked video is
                            // closed and tracking is cleared; the adapter is told to stop that
                            // position either way.
                            if (playPosition == dataListPosition) {
                                playPosition = -1;
                                isPlayVideo = false;
                                closeVideo();
                            }
                            adapter.stopVideo(dataListPosition);
                        }
                    }
                    // No visible child has a video view, so any tracked video is closed.
                    if (!isContainsViewPlay) {
                        playPosition = -1;
                        isPlayVideo = false;
                        closeVideo();
                    }
                }
            }
        });
    }

    private String getPicUrl(String path) {
        String mOssPath;
        // An empty cached OSS path falls back to the source domain from DataUtil. Either way the
        // path is appended with no separator added.
        if (TextUtils.isEmpty(CacheData.INSTANCE.getMOssPath())) {
            mOssPath = DataUtil.getSourceDomain(ActivityStack.getApplication()) + path;
        } else {
            mOssPath = CacheData.INSTANCE.getMOssPath() + path;
        }
        AppLog.logInfo("加载的图片哈哈哈:" + mOssPath);
        return mOssPath;
    }

    @Override
    public void onUpdate(Long momentId, String id, int postion) {
        // Builds the like request from the current user id, the string id and the position, and
        // sends it through the presenter.
        likeDynamicRequest request = new likeDynamicRequest(CacheData.INSTANCE.getMUserId(), id, postion);
        homePresenter.requestLike(request);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (update) {
            // Cleared before reloading, so each time it is set causes only one reload from page 1.
            update = false;
            currentPage = 1;
            request();
        }
    }
}

/*
 * Shows one user's posts as a paged, pull-to-refresh list, and handles likes and video taps coming
 * from its rows. initView reads the target user and nickname from the Intent, sets up the list and
 * the refresh layout, then asks PersonaDynamicLoader for the first page. Each successful page goes
 * through initDynamic, which fills dataList and advances currentPage so that the next load-more
 * asks for the following page. When scrolling stops, the scroll listener checks each visible row
 * and tracks at most one inline video through playPosition, isPlayVideo and two weak references,
 * which closeVideo clears. Tapping a video opens a separate video page by its URL, and likes go
 * through FHomePresenter.
 */
package zyxd.ycm.live.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ui.adapter.PersonaDynamicAdapter2;

import app.audio.VideoPlayer;

import app.callback.PersonaDynamicView;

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

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.callback.DynamicActionListener;
import com.jaltavel.baselibrary.utils.http.RequestCallback;
import app.media.ActivityStack;
import app.media.AppLog;
import app.media.AppUtil2;

import app.ui2.VideoPageManager;

import app.request.PersonaDynamicLoader;

import zyxd.ycm.live.base.BaseActivity;
import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.mvp.presenter.FHomePresenter;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.BusinessHelper;
import zyxd.ycm.live.utils.DataUtil;
import zyxd.ycm.live.utils.RefreshFooter;

/**
 * 个人动态也面
 */
public class DynamicPersonActivity extends BaseActivity implements DynamicActionListener, PersonaDynamicView {

    /**
     * Target user whose posts are listed. It is read from the Intent extra "userId", falls back to
     * 0 when the extra is missing, and is passed to every page request and to the adapter.
     */
    private long userId;
    private RecyclerView recyclerView;
    private PersonaDynamicAdapter2 adapter;
    private SmartRefreshLayout refreshLayout;
    /**
     * Set from getC of each response; load-more only sends a request while currentPage <=
     * totalPage.
     */
    private int totalPage = 0;  // 总页数
    /**
     * Page to request next. Pull-to-refresh resets it to 1; each response replaces it with getB,
     * and a non-empty page then adds one.
     */
    private int currentPage = 1; // 默认为第一页
    private FHomePresenter homePresenter;// 用户点赞，取消点赞

    /**
     * The adapter receives this same list object, so rows are changed in place and then shown with
     * notifyDataSetChanged rather than by swapping in a new list.
     */
    private List<PersonaDynamicRespond> dataList = new ArrayList<>(); // 数据容器

    @Override
    protected int attachLayoutRes() {
        return R.layout.fjsl_persona_dynamic_layout;
    }

    @Override
    public void initView() {
        initTitle();
        initRecycleView();
        initRefreshLayout();
        // Requests the first page, since currentPage is still 1 here.
        request();

        // 用户点赞，取消点赞
        homePresenter = new FHomePresenter();
        homePresenter.attachView(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void start() {
    }

    /**
     * These view callbacks have empty bodies, so nothing on this screen reacts to these results.
     */
    public void showLoading() {

    }

    public void hideLoading() {

    }

    @Override
    public void showError(int code, int subCode, String e) {

    }

    @Override
    public void getbannerListSuccess(BannerList baseEntity, int source) {

    }

    public void getrefreshHelloSuccess(RefreshHello refreshHello) {

    }

    public void getrefreshVideoEffectSuccess(RefreshHello refreshHello) {

    }

    public void getHelloCfgSuccess(HelloCfgList helloCfgList) {

    }

    public void getVideoEffectCfgSuccess(HelloCfgList helloCfgList) {

    }

    public void getImSigSuccess(ImSig imSig) {

    }

    @Override
    public void uploadHeartFail() {

    }

    public void getHelloCfgV2Success(HelloCfgList helloCfgList) {

    }

    public void getdynamicPlazaSuccess(PersonaDynamicRespondList respond) {

    }

    public void getsyncUserStartAppSuccess(RefreshHello respond) {

    }

    public void followSuccess() {

    }

    public void getQuickAccostUserSuccess(QuickAccostUserResult entity) {

    }


    private void initTitle() {
        String nickName = "";
        Intent mIntent = getIntent();
        if (mIntent != null) {
            userId = mIntent.getLongExtra("userId", 0);
            nickName = mIntent.getStringExtra("nickName");
        }

        String title;
        // An empty or missing nickname gives a loading title; otherwise the title reads as the
        // nickname's posts.
        if (TextUtils.isEmpty(nickName)) {
            title = "加载中...";
        } else {
            title = nickName + "的动态";
        }
        AppUtil.initBackView(this, title, 0, true, v -> finish());
    }

    /**
     * 初始化播放布局
     */
    private void initRecycleView() {
        // The guard makes a repeated call a no-op once the list has been set up.
        if (recyclerView != null) {
            return;
        }
        recyclerView = findViewById(R.id.dynamicPersonaRecycler);
        recyclerView.setNestedScrollingEnabled(true);
        // The layout manager is built with ActivityStack's current activity as its context, not
        // with this instance directly.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(ActivityStack.getCurrentActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * 初始化刷新布局
     */
    private void initRefreshLayout() {
        if (refreshLayout != null) {
            return;
        }
        //上拉刷新样式
        RefreshFooter footer = new RefreshFooter(this);
        footer.setNoMore(false);

        refreshLayout = findViewById(R.id.dynamicPersonaRefresh);
        BusinessHelper.getSmartRefreshLayout(refreshLayout, this);
        // Pull-to-refresh restarts at page 1, and initDynamic clears dataList only when the
        // response reports page 1. The spinner closes after a fixed 1000 ms, independent of when
        // the request returns.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            currentPage = 1;
            request();
            footer.setNoMore(false);
            refreshLayout.finishRefresh(1000);
        });
        // Load-more closes its spinner after 500 ms. Example: with totalPage 3, a page-2 response
        // leaves currentPage at 3, so one more request goes out; after page 3 it becomes 4 and the
        // footer switches to no-more.
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            refreshLayout.finishLoadMore(500);
            AppLog.logInfo("当前下拉的页码数:" + currentPage + " 总页码：" + totalPage);
            if (currentPage <= totalPage) {
                footer.setNoMore(false);
                request();
            } else {
                footer.setNoMore(true);
                AppLog.logInfo("首页数据 没有更多了");
            }
        });
        // The listener is added to recyclerView, so initRecycleView has to run before this method,
        // as it does in initView.
        scrollListener();
        footer.setNoMore(false);
        refreshLayout.setRefreshFooter(footer);
    }

    private void request() {
        // Loads page currentPage of userId's posts for the cached current user. Failures are only
        // logged, so the list keeps whatever rows it already shows.
        PersonaDynamicLoader.getInstance().loadDynamic(CacheData.INSTANCE.getMUserId(), userId, currentPage, new RequestCallback() {
            @Override
            public void onFail(String msg, int requestType, int code) {
                AppLog.logInfo("动态数据:" + msg);
            }

            @Override
            public void onSuccess(Object data, String msg, int requestType, int code) {
                // The cast expects the loader to deliver a PersonaDynamicRespondList.
                initDynamic((PersonaDynamicRespondList) data);
            }
        });
    }

    /**
     * Adapter position of the row chosen for inline playback, or -1 when none is chosen.
     */
    private int playPosition = -1; // 默认播放项

    /**
     * Weak references let closeVideo reach the last playing view and its container without holding
     * them; closeVideo clears and nulls both.
     */
    private WeakReference<FixedTextureVideoView> videoRef; // 播放视图弱引用
    private WeakReference<FrameLayout> videoBgContainerRef; // 播放布局容器 弱引用

    /**
     * 获取 回调接口
     *
     * @return 回调
     */
    private MyVideoCallback getVideoCallback() {
        // Every video callback, whether the adapter or VideoPlayer invokes it, ends in playVideo
        // and opens a separate video page.
        return (view, url, position) -> {
            playVideo(view, url, position);
        };
    }

    /**
     * 加载动态数据
     *
     * @param respond 数据
     */
    private void initDynamic(PersonaDynamicRespondList respond) {
        // Both page counters are copied before the emptiness check, so an empty page still updates
        // totalPage and currentPage.
        totalPage = respond.getC(); // 总页数
        currentPage = respond.getB(); // 当前页数
        List<PersonaDynamicRespond> list = respond.getA();
        // An empty page shows the placeholder only when nothing is listed yet. If rows already
        // exist, it hides the placeholder and keeps them.
        if (list.size() == 0) {
            if (dataList.size() == 0) {
                ((ImageView) findViewById(R.id.nullIcon)).setImageResource(R.mipmap.fjsl_lib_icon_null_home);
                ((TextView) findViewById(R.id.nullTip)).setText(getString(R.string.dynamic_other_null));
                findViewById(R.id.nullLl).setVisibility(View.VISIBLE);
                findViewById(R.id.nullBtn).setVisibility(View.GONE);
            } else {
                findViewById(R.id.nullLl).setVisibility(View.GONE);
            }
            return;
        }
        // Page 1 replaces the list and later pages append to it. Example: a page-1 response with
        // 10 items clears the old rows, stores the 10 new ones and leaves currentPage at 2.
        if (currentPage == 1) {
            dataList.clear();
        }
        // 更新页码
        currentPage++;
        dataList.addAll(list);
        // The adapter is created on the first non-empty page. It is bound to dataList, userId, the
        // OSS path and the video callback, and this activity is passed for two of its arguments.
        if (adapter == null) {
            adapter = new PersonaDynamicAdapter2(dataList, userId, CacheData.INSTANCE.getMOssPath(),
                    getVideoCallback(), DynamicPersonActivity.this, DynamicPersonActivity.this);
            recyclerView.setAdapter(adapter);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 播放视频
     *
     * @param view 视频载体
     * @param url  播放地址
     */
    @SuppressLint("ClickableViewAccessibility")
    private void playVideo(FixedTextureVideoView view, String url, int type) {
        // Records the tap event, then opens the video page for the URL. Neither the view nor the
        // third argument is used.
        AppUtil.trackEvent(ActivityStack.getApplication(), "click_ViewV_InUserMomentsList");
        VideoPageManager.getInstance().openVideoPageByPath(ActivityStack.getCurrentActivity(), url);
    }

    /**
     * 关闭视频播放
     */
    private void closeVideo() {
        // Stops and hides the last inline video and shows its row's background container again.
        // Both references are then nulled, so a second call does nothing.
        if (videoRef != null) {
            FixedTextureVideoView textureVideoView = videoRef.get();
            if (textureVideoView != null) {
                isPlayVideo = false;
                textureVideoView.pause();
                textureVideoView.stopPlayback();
                textureVideoView.setVisibility(View.GONE);
            }
            videoRef.clear();
            videoRef = null;
        }
        if (videoBgContainerRef != null) {
            FrameLayout v = videoBgContainerRef.get();
            if (v != null) {
                v.setVisibility(View.VISIBLE);
            }
            videoBgContainerRef.clear();
            videoBgContainerRef = null;
        }
    }

    /**
     * True while a row counts as playing. Each idle scan resets it to false at the start, and
     * closeVideo also clears it.
     */
    private boolean isPlayVideo;

    /**
     * 播放视频
     *
     * @param view  外部条目视图
     * @param video 播放载体
     * @param data  播放数据
     */
    private void playMyVideo(View view, FixedTextureVideoView video, PersonaDynamicRespond data, int width, int height) {
        // Any previous video is closed first, so at most one row is tracked at a time.
        closeVideo();
        isPlayVideo = true;
        FrameLayout v1 = view.findViewById(R.id.dynamicPersonVideoBgContainer);
        if (v1 != null) {
            videoBgContainerRef = new WeakReference<>(v1);
        }
        videoRef = new WeakReference<>(video);
        // Without a VideoPlayer cache the method stops here, after the references and isPlayVideo
        // have already been set.
        if (VideoPlayer.getInstance().getCache(this) == null) {
            return;
        }
        // The play URL is built by getPicUrl from the first entry of data.getD().
        String filePath = getPicUrl(data.getD().get(0));
        AppLog.logInfo("可见的第一个视图:" + filePath);
        VideoPlayer.getInstance().play(this, video, filePath, getVideoCallback(), width, height, v1);
    }

    /**
     * 添加列表的滚动监听事件
     */
    private void scrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                super.onScrolled(rv, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                super.onScrollStateChanged(rv, newState);
                RecyclerView.LayoutManager manager = rv.getLayoutManager();
                // Runs only once scrolling has settled, and only when the list uses a
                // LinearLayoutManager.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (manager instanceof LinearLayoutManager) {
                        boolean hasVideoView = false;// 默认为false
                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) manager;
                        int min = linearLayoutManager.findFirstVisibleItemPosition();//首项Item
                        int max = linearLayoutManager.findLastVisibleItemPosition(); //尾项Item
                        int com = max - min;
                        // p starts one before min and is incremented on each pass, so child i maps
                        // to adapter position min + i.
                        int p = min - 1;
                        AppLog.logInfo("视频状态 min:" + min + " max:" + max);
                        // Rows claim playback afresh on every scan.
                        isPlayVideo = false;
                        for (int i = 0; i <= com; i++) {
                            p++;
                            ViewGroup viewGroup = (ViewGroup) linearLayoutManager.getChildAt(i);
                            if (viewGroup == null) {
                                AppLog.logInfo("视频状态 当前视图等于1 nuLL" + p);
                                continue;
                            }
                            FixedTextureVideoView mVideoView = viewGroup.findViewById(R.id.dynamicPersonVideoIv);
                            if (mVideoView == null) {
                                AppLog.logInfo("视频状态 当前视图等于2 nuLL" + p);
                                continue;
                            }
                            // 计算当前条目能否进行视频播放 核心算法，判断其条目是否位于中间区域
                            int param = -(viewGroup.getMeasuredHeight() / 2);
                            int[] locationOnScreen = new int[2];
                            viewGroup.getLocationOnScreen(locationOnScreen);
                            int rectTop = locationOnScreen[1] - AppUtil.getTopHeight(DynamicPersonActivity.this);
                            int rectBottom = AppUtil2.getScreenHeight(DynamicPersonActivity.this) - AppUtil.getTopHeight(DynamicPersonActivity.this) - (viewGroup.getMeasuredHeight() / 2);
                            AppLog.logInfo("视频状态位置：" + rectTop + " 最大位置：" + rectBottom + " 高：");
                            // An out-of-range row is stopped in the adapter. If it was the tracked
                            // row, the tracking is dropped and the inline video is closed.
                            if (rectTop < param || rectTop > rectBottom) {
                                if (playPosition == p) {
                                    playPosition = -1;
                                    isPlayVideo = false;
                                    closeVideo();
                                }
                                adapter.stopVideo(p);
                            } else {
                                // A row the adapter already reports as playing ends the whole
                                // scan, and later rows are not checked.
                                if (adapter.isVideoPlaying(p)) {
                                    // 播放的是第一个视频
                                    AppLog.logInfo("视频状态 第一项视频正在播放");
                                    return;
                                }
                                // The tracked row is still in range, so its video view is kept
                                // visible and the scan ends.
                                if (p == playPosition) {
                                    isPlayVideo = true;
                                    mVideoView.setVisibility(View.VISIBLE);
                                    AppLog.logInfo("视频状态：视频正在播放");
                                    adapter.setPlayingPosition(playPosition);
                                    return;
                                }
                                // An earlier row in this scan already claimed playback.
                                if (isPlayVideo) {
                                    AppLog.logInfo("视频状态：视频已经加载播放");
                                    adapter.setPlayingPosition(playPosition);
                                    return;
                                }
                                // Otherwise the first in-range row with data becomes playPosition
                                // and starts inline playback at the adapter's item size.
                                if (dataList != null && p < dataList.size()) {
                                    PersonaDynamicRespond respond = dataList.get(p);
                                    if (respond != null) {
                                        playPosition = p;
                                        AppLog.logInfo("视频状态：加载播放新视频");
                                        adapter.setPlayingPosition(playPosition);
                                        playMyVideo(viewGroup, mVideoView, respond, adapter.getItemSize()[0], adapter.getItemSize()[1]);
                                    }
                                }
                            }
                            // Set for every row that has a video view, whether or not it is in
                            // range.
                            hasVideoView = true;
                        }
                        // When no visible row has a video view, any tracked playback is dropped.
                        if (!hasVideoView) {
                            playPosition = -1;
                            isPlayVideo = false;
                            closeVideo();
                        }
                    }
                }
            }
        });
    }

    /**
     * 点赞或取消点赞动态
     *
     * @param fromId 用户id
     * @param target 目标id
     * @param mine   是否点赞
     */
    @Override
    public void onUpdate(Long fromId, String target, int mine) {
        // The like request is built from the cached current user's id, the target id and mine.
        homePresenter.requestLike(new likeDynamicRequest(CacheData.INSTANCE.getMUserId(), target, mine));
    }

    /**
     * 生成视频缩略图地址
     *
     * @param video 视频url
     * @return 图片url
     */
    private String getPicUrl(String video) {
        // The address comes from the OSS path plus the video path when an OSS path is cached;
        // otherwise the source domain from DataUtil is used as the prefix.
        String mOssPath = CacheData.INSTANCE.getMOssPath();
        String url;
        if (TextUtils.isEmpty(mOssPath)) {
            // 远程服务器路径
            url = DataUtil.getSourceDomain(ActivityStack.getApplication()) + video;
        } else {
            // OSS 路径
            url = mOssPath + video;
        }
        AppLog.logInfo("加载的图片哈哈哈:" + url);
        return url;
    }

}

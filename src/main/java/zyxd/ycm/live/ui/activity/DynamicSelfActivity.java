/*
 * Shows the current user's own posts in a refreshable list, handing loading, paging, publishing
 * and video playback to DynamicSelfPageManager and DynamicSelfPageData. onCreate clears the
 * fields, takes userId, builds the manager, sets the title and calls initView, which wires up the
 * list and refresh layout once. Setting up the refresh layout also starts the manager's loading
 * and video handling. Pull and load-more go to the page data object, and a 101 result for request
 * 100 triggers a refresh. recycle detaches the adapter, has the manager release the page data and
 * nulls the fields.
 */
package zyxd.ycm.live.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.fjshanlian.yikuo.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.jaltavel.baselibrary.manager.FMyLinearLayoutManager;

import app.media.AppLog;
import app.media.AppUtil2;

import zyxd.ycm.live.base.BasePage;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.BusinessHelper;

/**
 * 自己的动态也面
 */
public class DynamicSelfActivity extends BasePage {

    private final String TAG = "DynamicSelfPage_";
    /**
     * Created in the constructor and kept for the activity's whole life; recycle hands it to the
     * manager but never replaces it.
     */
    private final DynamicSelfPageData selfPageData;
    private DynamicSelfPageManager selfPageManager;
    private long userId;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private TextView clickRefreshView;

    public DynamicSelfActivity() {
        selfPageData = new DynamicSelfPageData();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fjsl_dynamic_self_layout);
        // This runs before any field is set, so here it only resets fields that are already empty.
        recycle();
        // userId holds whatever AppUtil2.getCachedServerTime returns, and every refresh, load-more
        // and loadData call receives it.
        userId = AppUtil2.getCachedServerTime();
        selfPageManager = new DynamicSelfPageManager();
        initTitle();
        initView();
    }


    /**
     * 初始化 标题
     */
    private void initTitle() {
        // The title's back button releases resources before finishing.
        AppUtil.initBackView(this, "我的动态", 0, false, v -> {
            recycle();
            finish();
        });
    }


    /**
     * 我的动态
     */
    public void initView() {
        // initView runs from both onCreate and onResume; the null checks make repeat calls no-ops
        // while the fields are set.
        if (clickRefreshView == null) {
            clickRefreshView = findViewById(R.id.homeClickRefresh);
        }
        //初始化列表
        initRecycleView();
        //初始化刷新布局
        initRefreshLayout();
    }


    /**
     * 初始化播放布局
     */
    private void initRecycleView() {
        if (recyclerView != null) {
            return;
        }
        recyclerView = findViewById(R.id.dynamicSelfRecycler);
        recyclerView.setNestedScrollingEnabled(true);
        RecyclerView.LayoutManager layoutManager = new FMyLinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // 屏蔽闪烁-同时屏蔽局部刷新
        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        if (animator != null) {
            ((DefaultItemAnimator) animator).setSupportsChangeAnimations(false);
        }
        recyclerView.setItemAnimator(null);
    }


    /**
     * 初始化刷新布局
     */
    private void initRefreshLayout() {
        if (refreshLayout != null) {
            return;
        }
        refreshLayout = findViewById(R.id.dynamicSelfRefresh);
        BusinessHelper.getSmartRefreshLayout(refreshLayout, this);

        // Both spinners close after 500 ms regardless of the data call; the fetching itself goes
        // through selfPageData.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            AppLog.logFlow(TAG + "onRefresh");
            refreshLayout.finishRefresh(500);
            selfPageData.getRefresh(userId);
        });
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            AppLog.logFlow(TAG + "onLoadMore");
            refreshLayout.finishLoadMore(500);
            selfPageData.getMore(userId);
        });

        // 数据初始化
        selfPageManager.publishDynamic(this);
        selfPageManager.loadData(this, recyclerView, userId, selfPageData);
        selfPageManager.playVideo(refreshLayout, recyclerView);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request and result pair triggers a refresh; other results are just logged.
        if (requestCode == 100 && resultCode == 101) {
            selfPageData.getRefresh(userId);
        }
        AppLog.logFlow(TAG + "返回的信息发布：" + requestCode + "_" + resultCode + "_");
    }

    @Override
    protected void onResume() {
        super.onResume();
        initView();
    }


    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        recycle();
    }


    /**
     * 回收相关资源
     */
    private void recycle() {
        // Detaching the adapter first stops the list from showing data while the manager releases
        // it.
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
        }
        if (selfPageManager != null) {
            selfPageManager.recycleRes(selfPageData);
            selfPageManager = null;
        }
        // After this, userId is 0 and the views and manager are null until onCreate sets them
        // again.
        userId = 0;
        recyclerView = null;
        refreshLayout = null;
        clickRefreshView = null;
    }

}

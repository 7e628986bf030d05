/*
 * Shows another user's feed of posts as a vertical list with pull-to-refresh and load-more.
 * onCreate clears any leftover state, creates a DynamicOtherPageManager, then calls initView,
 * which reads userId and nickName from the launching Intent, builds the titled back bar, sets up
 * the RecyclerView and wires the refresh layout to DynamicOtherPageData before handing all of them
 * to the manager. initView runs again from onResume, but each step returns early when its field is
 * already set. recycle releases the views and manager state and runs on back navigation, on a
 * DynamicRefreshEvent and at the start of onCreate.
 */
package zyxd.ycm.live.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.fjshanlian.yikuo.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.jaltavel.baselibrary.manager.FMyLinearLayoutManager;

import org.greenrobot.eventbus.Subscribe;

import app.media.AppLog;

import org.greenrobot.eventbus.ThreadMode;

import eventmodel.DynamicLikeEvent;
import eventmodel.DynamicRefreshEvent;

import zyxd.ycm.live.base.BasePage;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.BusinessHelper;

/**
 * 别人的动态
 */
public class DynamicOtherActivity extends BasePage {

    /**
     * Created in onCreate and nulled by recycle; initRefreshLayout and onDynamicLike call it, so
     * they depend on onCreate having run first.
     */
    private DynamicOtherPageManager pageManager;
    private final String TAG = "DynamicOtherPage_";
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Holds the post list and paging state; passed to the manager and reset through recycleRes
     * when the page is torn down.
     */
    private final DynamicOtherPageData pageData = new DynamicOtherPageData();
    /**
     * Zero means the Intent has not been read yet: initTitle uses it as its guard, and recycle
     * resets it so the next initTitle reads the Intent again.
     */
    private long userId;
    private TextView clickRefreshView;

    private void initRecycleView() {
        if (recyclerView != null) {
            return;
        }
        recyclerView = findViewById(R.id.dynamicPersonaRecycler);
        recyclerView.setNestedScrollingEnabled(true);
        FMyLinearLayoutManager layoutManager = new FMyLinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        if (itemAnimator != null) {
            ((DefaultItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        // Setting null removes item animations altogether, on top of the change animations turned
        // off just above.
        recyclerView.setItemAnimator(null);
    }

    private void initRefreshLayout() {
        if (refreshLayout != null) {
            return;
        }
        refreshLayout = findViewById(R.id.dynamicPersonaRefresh);
        BusinessHelper.getSmartRefreshLayout(refreshLayout, this);
        refreshLayout.setOnRefreshListener(controller -> {
            AppLog.logFlow(TAG + "onRefresh");
            // Pull-to-refresh restarts from page 1 without the loading dialog (false).
            pageData.getRefresh(userId, false);
        });
        refreshLayout.setOnLoadMoreListener(controller -> {
            AppLog.logFlow(TAG + "onLoadMore");
            // Closes the load-more footer after 500 ms whether or not the request has finished.
            controller.finishLoadMore(500);
            pageData.getMore(userId);
        });
        // Needs recyclerView and userId already set, which is why initView runs initTitle and
        // initRecycleView before this method.
        pageManager.loadData(this, refreshLayout, recyclerView, userId, pageData);
        pageManager.playVideo(refreshLayout, recyclerView);
    }

    // 动态点赞
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDynamicLike(DynamicLikeEvent event) {
        pageManager.updateLikeStatus(event);
    }

    private void initTitle() {
        // A non-zero userId means the title was already built, so repeat calls from onResume do
        // nothing here.
        if (userId != 0) {
            return;
        }
        Intent intent = getIntent();
        String nickName = "";
        if (intent != null) {
            userId = intent.getLongExtra("userId", 0);
            nickName = intent.getStringExtra("nickName");
        }
        // For example, nickName "abc" becomes "abc的动态"; a missing or empty extra shows "加载中..."
        // instead.
        if (TextUtils.isEmpty(nickName)) {
            nickName = "加载中...";
        } else {
            nickName += "的动态";
        }
        // The back button releases resources before finishing, the same order used by
        // onLaunchDynamicPersonPageEvent.
        AppUtil.initBackView(this, nickName, 0, false, backEvent -> {
            recycle();
            finish();
        });
    }

    /**
     * Detaching the adapter first unhooks the list from the views; the manager gets pageData so it
     * can reset the shared data before being dropped.
     */
    private void recycle() {
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
        }
        if (pageManager != null) {
            pageManager.recycleRes(pageData);
            pageManager = null;
        }
        userId = 0;
        recyclerView = null;
        refreshLayout = null;
        clickRefreshView = null;
    }

    /**
     * Each step only fills fields that are still null or zero, so calling this repeatedly does not
     * rebuild existing views.
     */
    public void initView() {
        if (clickRefreshView == null) {
            clickRefreshView = findViewById(R.id.homeClickRefresh);
        }
        initTitle();
        initRecycleView();
        initRefreshLayout();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After the first run this is a no-op unless recycle has cleared the fields.
        initView();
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
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        recycle();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fjsl_dynamic_other_layout);
        // Resets fields to zero and null before the manager is created, so every init step below
        // runs in full.
        recycle();
        pageManager = new DynamicOtherPageManager();
        initView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLaunchDynamicPersonPageEvent(DynamicRefreshEvent event) {
        // Any DynamicRefreshEvent closes this page after releasing its resources.
        recycle();
        finish();
    }

}

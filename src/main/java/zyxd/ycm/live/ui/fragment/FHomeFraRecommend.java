/*
 * Shows a pull-to-refresh vertical list of recommendations whose data, paging, refresh button and
 * empty view are handled by a RecommendHelper registered with the RecommendFraManager singleton.
 * initView runs from onViewCreated and on every onResume, and builds each part only while its
 * field is null. releaseViews, called in onDestroyView and before each new view is bound, resets
 * the manager and the cached views so that the next initView rebinds. The helper first loads
 * cached data and then the initial data, and delayed main-thread posts nudge the list and ask for
 * the empty view. A location reminder is shown on view creation and on each resume, and after more
 * than two minutes in the background the list returns to the top and refreshes.
 */
package zyxd.ycm.live.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.fjshanlian.yikuo.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.jaltavel.baselibrary.manager.FMyLinearLayoutManager;

import app.home.RecommendHelper;
import app.home.RecommendFraManager;

import app.media.ActivityStack;
import app.media.AppLog;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import app.chat3.HomeLocationRemind;

import zyxd.ycm.live.utils.BusinessHelper;
import zyxd.ycm.live.utils.FStatisticActivityLifecycleCallback;

/**
 * 推荐列表
 */
public class FHomeFraRecommend extends Fragment {

    private final String tagPrefix = "HomeFraRecommend_";
    /**
     * A null value means the refresh wiring for the current view has not run yet.
     */
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private TextView clickRefreshTv;
    /**
     * Created once per fragment instance and kept across view rebuilds; releaseViews does not
     * clear it.
     */
    private RecommendHelper presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLog.logFlow(tagPrefix + "onCreateView inflater");
        return inflater.inflate(R.layout.fjsl_home_fra_layout_recommend, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppLog.logFlow(tagPrefix + "onCreateView view");
        // Clearing leftovers first makes the null-guarded steps in initView bind to this new view.
        releaseViews();
        initView(view);
        // getView() is already set here, because onViewCreated runs after onCreateView returned
        // the view.
        HomeLocationRemind.showLocationRemind(getActivity(), getView());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onStart() {
        super.onStart();
        AppLog.logFlow(tagPrefix + "onCreateView view");
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLog.logFlow(tagPrefix + "onResume");
        // Parts already built are skipped, because each one is guarded by a null check.
        initView(this.getView());
        HomeLocationRemind.showLocationRemind(getActivity(), getView());

        // 判断是否需要刷新
        FStatisticActivityLifecycleCallback.Companion companion = FStatisticActivityLifecycleCallback.Companion;
        long backgroundTime = companion.getToBackgroundTime();
        // A stored time of 0 also passes, because the difference is then the whole clock value, so
        // the check below excludes it. With a background time T, resuming at T+121000 refreshes,
        // while T+90000 does not and keeps the timestamp for a later resume.
        boolean shouldRefresh = System.currentTimeMillis() - backgroundTime > 120000L;
        if (recyclerView != null && refreshLayout != null && shouldRefresh) {
            if (backgroundTime != 0) {
                // The shared timestamp is reset so that one stay in the background triggers a
                // single refresh, and other readers that test for 0 skip theirs.
                companion.setToBackgroundTime(0);
                recyclerView.scrollToPosition(0);
                refreshLayout.autoRefresh();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        AppLog.logFlow(tagPrefix + "onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        AppLog.logFlow(tagPrefix + "onStop");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppLog.logFlow(tagPrefix + "onDestroy");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The views are released when the view is destroyed, while the presenter survives for the
        // next view.
        releaseViews();
    }

    private void releaseViews() {
        RecommendFraManager.getInstance().onDestroy();
        clickRefreshTv = null;
        if (recyclerView != null) {
            // Detaching the adapter lets the RecyclerView drop its item views and stop observing
            // the adapter before the reference is cleared.
            recyclerView.setAdapter(null);
            recyclerView = null;
        }
        // 释放引用
        refreshLayout = null;
    }

    /**
     * Falls back to getView() when given null and returns early, without the final log, if no view
     * exists. The retry text view and the RecyclerView are resolved before initRefreshLayout,
     * which hands them to the presenter.
     */
    public void initView(View view) {
        if (view == null) {
            view = getView();
            if (view == null) {
                AppLog.logFlow(tagPrefix + "initView view null");
                return;
            }
        }

        // 初始化 presenter
        if (presenter == null) {
            presenter = new RecommendHelper();
            RecommendFraManager.getInstance().setFragment(presenter);
        }

        // 初始化点击重试按钮
        if (clickRefreshTv == null) {
            clickRefreshTv = view.findViewById(R.id.homeFraClickRefresh);
        }

        // 初始化 recyclerView
        initRecyclerView(view);

        // 初始化 refreshLayout
        initRefreshLayout(view);

        AppLog.logFlow(tagPrefix + "init view");
    }

    private void initRecyclerView(View view) {
        if (recyclerView == null) {
            // The layout must contain this id, because the result is used without a null check.
            recyclerView = view.findViewById(R.id.homeFraRecycleView);
            recyclerView.setNestedScrollingEnabled(true);
            recyclerView.setLayoutManager(new FMyLinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
            RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
            // Change animations are disabled and then the animator is removed, so list updates are
            // drawn without animation.
            if (animator != null) {
                ((DefaultItemAnimator) animator).setSupportsChangeAnimations(false);
            }
            recyclerView.setItemAnimator(null);
        }
    }

    private void initRefreshLayout(View view) {
        if (refreshLayout == null) {
            if (presenter == null) {
                presenter = new RecommendHelper();
                RecommendFraManager.getInstance().setFragment(presenter);
            }

            // The manager is pointed at the presenter each time a refresh layout is bound. This
            // also covers the case where releaseViews reset the manager while the presenter
            // already existed.
            RecommendFraManager.getInstance().setFragment(presenter);
            refreshLayout = view.findViewById(R.id.homeFraRefreshLayout);
            BusinessHelper.getSmartRefreshLayout(refreshLayout, getContext());
            refreshLayout.setOnRefreshListener(this::onRefresh);
            refreshLayout.setOnLoadMoreListener(this::onLoadMore);
            presenter.bindRecommendCallback(refreshLayout, recyclerView);
            presenter.bindRefreshCallback(refreshLayout, recyclerView);
            presenter.bindRefreshAction(refreshLayout, recyclerView);
            presenter.bindRefreshClick(refreshLayout, recyclerView, clickRefreshTv);
            presenter.bindScrollListener(refreshLayout, recyclerView, clickRefreshTv);
            // Cached data is requested before the initial load, so the list can be filled from the
            // cache first.
            presenter.loadCacheData(refreshLayout, recyclerView);
            presenter.loadInitData(refreshLayout, recyclerView);

            // 延时滚动触发
            ActivityStack.mainHandler.postDelayed(this::nudgeRecyclerLater, 1000);
            // 延时检查列表
            ActivityStack.mainHandler.postDelayed(this::onDelayedLoad, 2000);
        }
    }

    /**
     * The net offset is zero: the list jumps 10 px down, then smoothly returns 10 px up, which
     * makes the RecyclerView send scroll callbacks to listeners such as the one from
     * bindScrollListener. The null check covers a post that runs after release.
     */
    private void nudgeRecycler() {
        if (recyclerView != null) {
            recyclerView.scrollBy(0, 10);
            recyclerView.smoothScrollBy(0, -10);
        }
    }

    /**
     * 刷新
     *
     * @param refreshLayout RefreshLayout
     */
    private void onRefresh(RefreshLayout refreshLayout) {
        AppLog.logFlow(tagPrefix + "onRefresh");
        presenter.stopCurrentVideo();
        // The header animation ends 500 ms later, however long refreshData takes.
        refreshLayout.finishRefresh(500);

        presenter.refreshData(refreshLayout, recyclerView);

        // 延时触发滑动
        ActivityStack.mainHandler.postDelayed(this::nudgeRecycler, 1000);
    }

    private void onLoadMore(RefreshLayout refreshLayout) {
        AppLog.logFlow(tagPrefix + "onLoadMore");
        presenter.stopCurrentVideo();
        // The load-more state is not finished here; the presenter receives the layout and the
        // list.
        presenter.loadMoreData(refreshLayout, recyclerView);
    }

    /**
     * Posted 1 s after a view is first bound, and does the same zero-net nudge as nudgeRecycler.
     */
    private void nudgeRecyclerLater() {
        if (recyclerView != null) {
            recyclerView.scrollBy(0, 10);
            recyclerView.smoothScrollBy(0, -10);
        }
    }

    private void onDelayedLoad() {
        // Runs 2 s after binding, with the fields as they are then, which are null if the views
        // were released in between.
        presenter.showEmptyView(refreshLayout, recyclerView);
    }
}

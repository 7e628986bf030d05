/*
 * Shows a pull-to-refresh vertical list whose data, paging, icon refresh and empty view are driven
 * by one NewcomerHomeHelper that lives as long as the fragment. The NewcomerHomeManager singleton
 * is reset and given this helper whenever a refresh layout is bound, and it is released again when
 * views are released. initView runs from onViewCreated and on every onResume, and builds each view
 * part only while its field is null. releaseViews runs in onDestroyView and before each new view
 * is bound, so the next initView rebinds everything. On resume the list returns to the top and
 * auto-refreshes after more than two minutes in the background.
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

import app.home.NewcomerHomeHelper;
import app.home.NewcomerHomeManager;

import app.media.ActivityStack;
import app.media.AppLog;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import zyxd.ycm.live.utils.BusinessHelper;
import zyxd.ycm.live.utils.FStatisticActivityLifecycleCallback;

/**
 * 新人速递
 */
public class FHomeFraNewcomer extends Fragment {

    private final String tagPrefix = "HomeFraNewcomer_";
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Final and created with the fragment, so it is shared by every view this fragment inflates;
     * only the views are dropped on release.
     */
    private final NewcomerHomeHelper helper = new NewcomerHomeHelper();
    private TextView clickRefreshTv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLog.logFlow(tagPrefix + "onCreateView inflater");
        return inflater.inflate(R.layout.fjsl_home_fra_layout_newcommer, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppLog.logFlow(tagPrefix + "onCreateView view");
        // Dropping fields left from an earlier view makes initView bind to this one instead of
        // skipping its null-guarded steps.
        releaseViews();
        initView(view);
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
        // Parts already built are skipped, because each step checks its field for null.
        initView(this.getView());

        // 判断是否需要刷新
        FStatisticActivityLifecycleCallback.Companion companion = FStatisticActivityLifecycleCallback.Companion;
        long backgroundTime = companion.getToBackgroundTime();
        // A stored time of 0 also passes this test, because the difference is then the whole clock
        // value; the check below excludes it. With a background time T, resuming at T+130000
        // refreshes, but resuming at T+100000 does not and keeps the timestamp.
        boolean shouldRefresh = System.currentTimeMillis() - backgroundTime > 120000L;
        if (recyclerView != null && refreshLayout != null && shouldRefresh) {
            if (backgroundTime != 0) {
                // The shared timestamp is reset so that one stay in the background causes one
                // refresh, and any other reader that tests for 0 skips it.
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
        // Views are released when the view is torn down, not in onDestroy.
        releaseViews();
    }

    private void releaseViews() {
        NewcomerHomeManager.getInstance().release();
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
     * Falls back to getView() when given null and returns early if there is none. The retry text
     * view and the RecyclerView are resolved before initRefreshLayout, which passes them to the
     * helper.
     */
    public void initView(View view) {
        if (view == null) {
            view = getView();
            if (view == null) {
                AppLog.logFlow(tagPrefix + "initView view null");
                return;
            }
        }

        // 初始化点击重试按钮
        if (clickRefreshTv == null) {
            clickRefreshTv = view.findViewById(R.id.homeFraClickRefresh);
        }

        // 初始化 recyclerView
        initRecyclerView(view);

        // 初始化 refreshLayout
        initRefreshLayout(view);
    }

    private void initRecyclerView(View view) {
        if (recyclerView == null) {
            // The layout must contain this id, because the result is used right away without a
            // null check.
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
            // The manager is released and then handed this helper each time a refresh layout is
            // bound. This also restores the helper after releaseViews has released the manager.
            NewcomerHomeManager.getInstance().release();
            NewcomerHomeManager.getInstance().setHelper(helper);

            refreshLayout = view.findViewById(R.id.homeFraRefreshLayout);
            BusinessHelper.getSmartRefreshLayout(refreshLayout, getContext());
            refreshLayout.setOnRefreshListener(this::onRefresh);
            refreshLayout.setOnLoadMoreListener(this::onLoadMore);
            helper.registerNewcomerCallback(refreshLayout, recyclerView);
            helper.scheduleIconRefresh(refreshLayout, recyclerView);
            helper.registerScreenAgeCallback(refreshLayout, recyclerView);
            helper.bindRefreshButton(refreshLayout, recyclerView, clickRefreshTv);
            helper.addScrollListener(refreshLayout, recyclerView, clickRefreshTv);
            // initData shows the cached list first, then loads from the network.
            helper.initData(refreshLayout, recyclerView);
            ActivityStack.mainHandler.postDelayed(this::onDelayedLoad, 2000);
        }
    }

    /**
     * 刷新
     *
     * @param refreshLayout RefreshLayout
     */
    private void onRefresh(RefreshLayout refreshLayout) {
        AppLog.logFlow(tagPrefix + "onRefresh");
        // The header stops 1000 ms later, whatever the time refreshData takes.
        refreshLayout.finishRefresh(1000);
        helper.refreshData(refreshLayout, recyclerView);
    }

    private void onLoadMore(RefreshLayout refreshLayout) {
        AppLog.logFlow(tagPrefix + "onLoadMore");
        // The load-more state is not finished here; the helper receives the layout and the list.
        helper.loadMoreData(refreshLayout, recyclerView);
    }

    private void onDelayedLoad() {
        // Runs 2 s after binding, with the fields as they are then, which are null if the views
        // were released in between.
        helper.showNullView(refreshLayout, recyclerView);
    }

}

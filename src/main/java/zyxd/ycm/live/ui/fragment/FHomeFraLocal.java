/*
 * Shows a pull-to-refresh vertical list whose data, paging, empty view and retry button are
 * handled by a HomeFraLocalHelper that is registered with the LocalFraManager singleton. Setup is
 * lazy: initView runs from onViewCreated and again on every onResume, and each part is built only
 * while its field is still null, so listeners and the first load are wired once per bound view.
 * releaseViews clears the manager and the cached views so that the next initView rebinds them. On
 * resume the list returns to the top and auto-refreshes after more than two minutes in the
 * background, and delayed main-thread posts nudge the list and request the empty view.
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

import app.home.HomeFraLocalHelper;
import app.home.LocalFraManager;

import app.media.ActivityStack;
import app.media.AppLog;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import zyxd.ycm.live.utils.BusinessHelper;
import zyxd.ycm.live.utils.FStatisticActivityLifecycleCallback;

/**
 * 附近列表
 */
public class FHomeFraLocal extends Fragment {

    private final String tagPrefix = "HomeFraLocal_";
    /**
     * A null value here means the refresh wiring in initRefreshLayout has not run for the current
     * view.
     */
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private TextView clickRefreshTv;
    /**
     * Created once per fragment instance and not cleared by releaseViews, so a rebuilt view is
     * bound to the same helper.
     */
    private HomeFraLocalHelper presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLog.logFlow(tagPrefix + "onCreateView inflater");
        return inflater.inflate(R.layout.fjsl_home_fra_layout_nearby, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppLog.logFlow(tagPrefix + "onCreateView view");
        // Clearing first makes initView find null fields and bind to this new view, instead of
        // skipping setup and keeping references to an earlier view.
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
        // Calling initView again changes nothing for parts already built, because each step checks
        // its field for null first.
        initView(this.getView());

        // 判断是否需要刷新
        FStatisticActivityLifecycleCallback.Companion companion = FStatisticActivityLifecycleCallback.Companion;
        long backgroundTime = companion.getToBackgroundTime();
        // A stored time of 0 also passes this test, because the difference is then the whole clock
        // value; the backgroundTime check below rules that out. For example, a background time T
        // and a resume at T+150000 gives 150000 > 120000, so the list refreshes, while a resume at
        // T+60000 leaves the timestamp untouched.
        boolean shouldRefresh = System.currentTimeMillis() - backgroundTime > 120000L;
        if (recyclerView != null && refreshLayout != null && shouldRefresh) {
            if (backgroundTime != 0) {
                // The shared timestamp is reset so that one stay in the background triggers one
                // refresh, and any later reader that checks for 0 skips it.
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
        // Views are released here only when the fragment itself is destroyed; onViewCreated does
        // the release when the view is rebuilt.
        releaseViews();
    }

    private void releaseViews() {
        LocalFraManager.getInstance().onDestroy();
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
     * Falls back to getView() when given null and returns early if no view exists yet. The retry
     * text view and the RecyclerView are looked up before initRefreshLayout, because the helper
     * bindings there receive them as arguments.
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
            // The manager is cleared before the helper is built and is pointed at the new helper
            // afterwards.
            LocalFraManager.getInstance().setFragment(null);
            presenter = new HomeFraLocalHelper();
            LocalFraManager.getInstance().setFragment(presenter);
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
            // The layout must contain this id, because the result is used without a null check.
            recyclerView = view.findViewById(R.id.homeFraRecycleView);
            recyclerView.setNestedScrollingEnabled(true);
            recyclerView.setLayoutManager(new FMyLinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
            RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
            // Change animations are switched off on the default animator, and the animator is then
            // removed altogether, so item updates are drawn without animation.
            if (animator != null) {
                ((DefaultItemAnimator) animator).setSupportsChangeAnimations(false);
            }
            recyclerView.setItemAnimator(null);
        }
    }

    private void initRefreshLayout(View view) {
        if (refreshLayout == null) {
            if (presenter == null) {
                LocalFraManager.getInstance().setFragment(null);
                presenter = new HomeFraLocalHelper();
                LocalFraManager.getInstance().setFragment(presenter);
            }

            // The manager is pointed at this helper whenever a new refresh layout is bound, even
            // when the helper already existed and the block above was skipped.
            LocalFraManager.getInstance().setFragment(presenter);
            refreshLayout = view.findViewById(R.id.homeFraRefreshLayout);
            BusinessHelper.getSmartRefreshLayout(refreshLayout, getContext());
            refreshLayout.setOnRefreshListener(this::onRefresh);
            refreshLayout.setOnLoadMoreListener(this::onLoadMore);
            presenter.bindNearbyCallback(refreshLayout, recyclerView);
            presenter.postRefresh(refreshLayout, recyclerView);
            presenter.initAutoPreLoad(recyclerView);
            presenter.bindRefreshButton(refreshLayout, recyclerView, clickRefreshTv);
            presenter.bindScrollListener(refreshLayout, recyclerView, clickRefreshTv);
            presenter.loadInitData(refreshLayout, recyclerView);

            // 延时滚动触发
            ActivityStack.mainHandler.postDelayed(this::nudgeRecyclerLater, 1000);
            // 延时检查列表
            ActivityStack.mainHandler.postDelayed(this::onDelayedLoad, 2500);
        }
    }

    /**
     * The net offset is zero: the list moves 10 px down at once, then smoothly back up 10 px. This
     * makes the RecyclerView send scroll callbacks to listeners such as the one from
     * bindScrollListener without user input. The null check covers a post that runs after
     * releaseViews.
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
        presenter.stopCurrentVideo();
        AppLog.logFlow(tagPrefix + "onRefresh");
        // The header animation ends 500 ms later, whatever the time the helper's reload takes.
        refreshLayout.finishRefresh(500);

        presenter.onRefreshLoad(refreshLayout, recyclerView);

        // 延时触发滑动
        ActivityStack.mainHandler.postDelayed(this::nudgeRecycler, 1000);
    }

    /**
     * Unlike onRefresh, the load-more state is not finished here; the helper receives the layout
     * and the list.
     */
    private void onLoadMore(RefreshLayout refreshLayout) {
        presenter.stopCurrentVideo();
        AppLog.logFlow(tagPrefix + "onLoadMore");
        presenter.onLoadMore(refreshLayout, recyclerView);
    }

    /**
     * Posted 1 s after the first binding of a view, and does the same zero-net nudge as
     * nudgeRecycler.
     */
    private void nudgeRecyclerLater() {
        if (recyclerView != null) {
            recyclerView.scrollBy(0, 10);
            recyclerView.smoothScrollBy(0, -10);
        }
    }

    private void onDelayedLoad() {
        // Runs 2.5 s after binding, with the fields as they are at that moment, which are null if
        // releaseViews ran in the meantime.
        presenter.initNullView(refreshLayout, recyclerView);
    }
}

package com.jaltavel.baselibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltavel.baselibrary.widget.PlaceholderView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;

/**
 * A paged list: a RecyclerView inside a pull-to-refresh layout, with a placeholder view over it for
 * the loading, empty and error states. The page is the one to request next: it starts at 1, a
 * refresh goes back to 1, and each load that reports more data moves it on by one. The finish calls
 * end the running refresh or load.
 */
public class IRecyclerView extends FrameLayout {

    private final SmartRefreshLayout refreshLayout;
    private final RecyclerView recyclerView;
    private final PlaceholderView placeholderView;
    private int page = 1;
    private Runnable onRefresh;
    private Runnable onLoadMore;
    // True from the start (the first load is a refresh), a pull or startRefresh until the refresh is finished.
    private boolean refreshingNow = true;

    public IRecyclerView(Context context) {
        this(context, null);
    }

    public IRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        refreshLayout = new SmartRefreshLayout(context);
        recyclerView = new RecyclerView(context);
        placeholderView = new PlaceholderView(context);
        refreshLayout.addView(recyclerView, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(refreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(placeholderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        placeholderView.hideAllLayouts();
        refreshLayout.setOnRefreshListener(layout -> refresh());
        refreshLayout.setOnLoadMoreListener(layout -> {
            if (onLoadMore != null) {
                onLoadMore.run();
            }
        });
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public PlaceholderView getPlaceholderView() {
        return placeholderView;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void resetPage() {
        page = 1;
    }

    public boolean isFirstPage() {
        return page == 1;
    }

    public RecyclerView.Adapter<?> getAdapter() {
        return recyclerView.getAdapter();
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        ensureLayoutManager();
        recyclerView.setAdapter(adapter);
    }

    public void setWrapperAdapter(RecyclerView.Adapter<?> adapter) {
        setAdapter(adapter);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setItemDivider(RecyclerView.ItemDecoration divider) {
        recyclerView.addItemDecoration(divider);
    }

    public void setOnRefreshListener(Runnable listener) {
        onRefresh = listener;
    }

    public void setOnLoadMoreListener(Runnable listener) {
        onLoadMore = listener;
    }

    public void setIsEnableRefresh(boolean enable) {
        refreshLayout.setEnableRefresh(enable);
    }

    public void setIsEnableLoadMore(boolean enable) {
        refreshLayout.setEnableLoadMore(enable);
    }

    public void setRefreshHeader(RefreshHeader header) {
        refreshLayout.setRefreshHeader(header);
    }

    public void setRefreshFooter(RefreshFooter footer) {
        refreshLayout.setRefreshFooter(footer);
    }

    /** Gives the list its default vertical layout manager when it has none (also under the other names below). */
    public void setupDefaults() {
        ensureLayoutManager();
    }

    public void setupList() {
        ensureLayoutManager();
    }

    public void initView() {
        ensureLayoutManager();
    }

    public void initRefreshLayout() {
        ensureLayoutManager();
    }

    public void build() {
        ensureLayoutManager();
    }

    public void addScrollListener(RecyclerView.OnScrollListener listener) {
        recyclerView.addOnScrollListener(listener);
    }

    public void addOnScrollListener(RecyclerView.OnScrollListener listener) {
        addScrollListener(listener);
    }

    public void scrollToPosition(int position) {
        recyclerView.scrollToPosition(position);
    }

    /** Refreshes as a pull does: shows the refresh header and calls the refresh listener. */
    public void autoRefresh() {
        refreshLayout.autoRefreshAnimationOnly();
        refresh();
    }

    private void refresh() {
        page = 1;
        refreshingNow = true;
        refreshLayout.setNoMoreData(false);
        if (onRefresh != null) {
            onRefresh.run();
        }
    }

    public void finishRefresh() {
        refreshingNow = false;
        refreshLayout.finishRefresh();
    }

    /** Shows the refresh header and marks a refresh as running, without calling the refresh listener. */
    public void startRefresh() {
        page = 1;
        refreshingNow = true;
        refreshLayout.autoRefreshAnimationOnly();
    }

    /** Whether a refresh (the first load, pulled or started by startRefresh) is running. */
    public boolean isRefreshingNow() {
        return refreshingNow || refreshLayout.isRefreshing();
    }

    public RefreshFooter getRefreshFooter() {
        return refreshLayout.getRefreshFooter();
    }

    public void finishLoadMore() {
        refreshLayout.finishLoadMore();
    }

    public void finishLoading() {
        finishLoading(true);
    }

    /** Ends the running refresh or load; with hasMore the next page comes next, else no more loads. */
    public void finishLoading(boolean hasMore) {
        finishRefresh();
        finishLoadMore();
        if (hasMore) {
            page++;
        }
        refreshLayout.setNoMoreData(!hasMore);
    }

    public void finishLoad(boolean hasMore) {
        finishLoading(hasMore);
    }

    /** Ends the running refresh or load and sets the page to request next. */
    public void stopLoading(boolean hasMore, int page) {
        finishRefresh();
        finishLoadMore();
        refreshLayout.setNoMoreData(!hasMore);
        this.page = page;
    }

    private void ensureLayoutManager() {
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        }
    }
}

/*
 * A ClassicsFooter that replaces the footer title with its own texts for each load state. After
 * setNoMore(true), it shows the no-more text instead of any state text.
 */
package zyxd.ycm.live.utils;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.constant.RefreshState;

public class RefreshFooter extends ClassicsFooter{

    /**
     * Defaults to false and changes only through setNoMore.
     */
    private boolean isNoMore;

    public RefreshFooter(Context context) {
        super(context);
    }

    public RefreshFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        super.onFinish(layout, success);
        if (success) {
            mTitleText.setText("加载完成");
        } else {
            mTitleText.setText("加载失败");
        }
        if(isNoMore){
            mTitleText.setText("没有更多了");
        }
        return 500;//延迟500毫秒之后再弹回
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // When no-more is set, the title is pinned and the state switch is skipped entirely.
        super.onStateChanged(refreshLayout, oldState, newState);
        if(isNoMore){
            mTitleText.setText("没有更多了");
            return;
        }
        // States not listed keep whatever title super set.
        switch (newState) {
            case Refreshing:
                mTitleText.setText("正在刷新...");
                break;
            case Loading:
                mTitleText.setText("正在加载...");
                break;
            case ReleaseToLoad:
                mTitleText.setText("释放立即加载");
                break;
            case LoadFinish:
                mTitleText.setText("加载完成");
                break;
            case PullUpToLoad:
                mTitleText.setText("...努力加载中...");
                break;
            case LoadReleased:
                mTitleText.setText("正在加载...");
                break;
        }
    }

    /**
     * This does not redraw the title by itself; it takes effect on the next state change or
     * finish.
     */
    public void setNoMore(boolean isNoMore){
        this.isNoMore = isNoMore;
    }
}

/*
 * Replaces a pull-down refresh header's status and last-update texts with custom strings.
 * onStateChanged lets the parent run first, logs the old and new state, refreshes the last-update
 * line, then sets the status text for the new state. onFinish shows a success or failure status
 * once refreshing ends and tells the layout how long to wait.
 */
package com.jaltavel.baselibrary.view;

import android.content.Context;

import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import app.media.AppLog;
import app.media.DeviceInfo;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.constant.RefreshState;

public class ScrollHeaderView extends ClassicsHeader {

    public ScrollHeaderView(Context context) {
        super(context);
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        // The parent runs first so that the texts set below overwrite whatever it wrote.
        super.onFinish(layout, success);
        if (success) {
            mTitleText.setText("刷新完成");
        } else {
            mTitleText.setText("刷新失败");
        }
        // mLastTime is kept by the parent, and only month, day, hour and minute are shown.
        String ret = DeviceInfo.formatDateWithPattern(mLastTime.getTime(), "MM-dd HH:mm");
        mLastUpdateText.setText("上次更新 " + ret);
        // The returned value is the delay in milliseconds before the header retracts.
        return 500;//延迟500毫秒之后再弹回
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        super.onStateChanged(refreshLayout, oldState, newState);
        AppLog.logInfo("滑动状态header："+oldState+" "+newState );
        String ret = DeviceInfo.formatDateWithPattern(mLastTime.getTime(), "MM-dd HH:mm");
        mLastUpdateText.setText(("上次更新 " + ret));
        // Any state without a case here keeps the text the parent set.
        switch (newState) {
            case PullDownToRefresh:
                mTitleText.setText(("下拉可以刷新"));
                break;
            case ReleaseToRefresh:
                mTitleText.setText(("释放立即刷新"));
                break;
            case Refreshing:
                mTitleText.setText(("正在刷新..."));
                break;
            case Loading:
                mTitleText.setText(("正在加载..."));
                break;
            case RefreshFinish:
                mTitleText.setText(("刷新完成"));
                break;
            case ReleaseToTwoLevel:
                mTitleText.setText(("释放进入二楼"));
                break;
            // This state shows the same text as Refreshing.
            case RefreshReleased://释放刷新
                mTitleText.setText(("正在刷新..."));
                break;
        }

    }
}

/*
 * A banner page indicator that, besides its normal page handling, logs each selected position and
 * passes it to an optional callback given at construction.
 */
package zyxd.ycm.live.ui.view;

import android.content.Context;

import com.to.aboomy.pager2banner.IndicatorView;

import app.media.AppLog;

import callback.ResultCallback;

public class MyIndicatorView extends IndicatorView {

    private ResultCallback pageListener;

    public MyIndicatorView(Context context, ResultCallback listener) {
        super(context);
        this.pageListener = listener;
    }

    @Override
    public void onPageSelected(int position) {
        // The superclass handling runs first, so the listener is told only after the indicator has
        // processed the page.
        super.onPageSelected(position);
        AppLog.logInfo("个人主页选择页：" + position);
        if (pageListener != null) pageListener.onResult(position);
    }
}

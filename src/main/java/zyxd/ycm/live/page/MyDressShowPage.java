/*
 * Activity screen that inflates the dress-show layout, then passes itself to the DressShowHelper
 * singleton for bars, title bar, two tabs and data loading, in that order.
 */
package zyxd.ycm.live.page;

import android.os.Bundle;

import com.fjshanlian.yikuo.R;

import app.ui2.DressShowHelper;

import zyxd.ycm.live.base.BasePage;

/**
 * 装扮秀
 */
public class MyDressShowPage extends BasePage {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the helper calls so the content view is already in place when they receive
        // this activity.
        setContentView(R.layout.fjsl_dress_show_layout);
        DressShowHelper.getInstance().makeBarsTransparent(this);
        DressShowHelper.getInstance().initTitleBar(this);
        DressShowHelper.getInstance().initIconTab(this);
        DressShowHelper.getInstance().initMessageTab(this);
        // Data loading runs last, after the title bar and tabs are set up.
        DressShowHelper.getInstance().loadDressData(this);
    }
}

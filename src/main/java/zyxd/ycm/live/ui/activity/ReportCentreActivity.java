/*
 * Report centre screen that sets its layout and then lets the ReportPageHelper singleton wire its
 * pager, back button and two report tabs.
 */
package zyxd.ycm.live.ui.activity;

import android.os.Bundle;

import com.fjshanlian.yikuo.R;

import app.chat3.ReportPageHelper;

import zyxd.ycm.live.base.BasePage;

public class ReportCentreActivity extends BasePage {

    private void initView() {
        ReportPageHelper.getInstance().initViewPaper(this);
        ReportPageHelper.getInstance().onBack(this);
        ReportPageHelper.getInstance().initMyReportTab(this);
        ReportPageHelper.getInstance().initOtherReportTab(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fjsl_report_centre_layout);
        // initView runs after setContentView, once the layout's views exist.
        initView();
    }
}

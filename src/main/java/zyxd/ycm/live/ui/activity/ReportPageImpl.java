/*
 * Declares the report centre's operations without implementing them: marking reports read,
 * answering unread questions, loading both report lists, building the tabs, pager and lists, and
 * filling each row of the two adapters.
 */
package zyxd.ycm.live.ui.activity;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.jaltavel.baselibrary.bean.ReportDetail;
import com.jaltavel.baselibrary.callback.CallbackBoolean;
import com.jaltavel.baselibrary.callback.CallbackReportData;

import java.util.List;

import ui.adapter.ReportMyAdapter;
import ui.adapter.ReportOtherAdapter;

/**
 * The report centre: the user's own reports and the punishments received, read marks kept per
 * user, and the rows of both lists.
 */
public interface ReportPageImpl {
    void cacheMyReportReadInfo(ReportDetail data);
    /**
     * Takes a raw List, so the element type is left to the implementation.
     */
    void cacheOtherReportReadInfo(List datas);
    void cacheReadInfo(ReportDetail data);
    void checkMyReportTab(Activity activity);
    void checkOtherReportTab(Activity activity);
    /**
     * Gives its answer through the callback rather than a return value.
     */
    void hasUnReadReport(Activity activity, CallbackBoolean callback);
    void checkReportDetail(Activity activity, ImageView ivReport, ReportDetail data);
    /**
     * The two data loaders likewise deliver their rows through CallbackReportData.
     */
    void getMyReportData(Activity activity, CallbackReportData callback);
    void getOtherReportData(Activity activity, CallbackReportData callback);
    /**
     * These three answer at once with a boolean for one report.
     */
    boolean hasRead(ReportDetail data);
    boolean hasUnReadMyReport(ReportDetail reportData);
    boolean hasUnReadOtherReport(ReportDetail reportData);
    void initMyReportRecycleView(Activity activity, View rootView);
    void initOtherReportRecycleView(Activity activity, View rootView);
    void initMyReportTab(Activity activity);
    void initOtherReportTab(Activity activity);
    void initViewPaper(Activity activity);
    /**
     * Among the row fillers only the image loader takes the Activity.
     */
    void loadMyReportImage(Activity activity, ReportMyAdapter.ReportMyHolder holder, ReportDetail data);
    void loadMyReportName(ReportMyAdapter.ReportMyHolder holder, ReportDetail data);
    void loadMyReportState(ReportMyAdapter.ReportMyHolder holder, ReportDetail data);
    void loadMyReportTime(ReportMyAdapter.ReportMyHolder holder, ReportDetail data);
    void loadMyReportContent(ReportMyAdapter.ReportMyHolder holder, ReportDetail data);
    void onBack(Activity activity);
    void loadOtherReportContent(ReportOtherAdapter.ReportOtherHolder holder, ReportDetail data);
    void updateMyReportBg(View view, List list);
    void updateOtherReportBg(View view, List list);
}

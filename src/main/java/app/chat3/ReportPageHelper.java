package app.chat3;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.request.LoginCallbackAdapter;
import app.request.ApiRequests;

import com.fjshanlian.yikuo.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.jaltavel.baselibrary.bean.ReportDetail;
import com.jaltavel.baselibrary.bean.ReportResult;
import com.jaltavel.baselibrary.callback.CallbackBoolean;
import com.jaltavel.baselibrary.callback.CallbackReportData;
import com.jaltavel.baselibrary.manager.FMyLinearLayoutManager;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import ui.adapter.FragmentListAdapter;
import ui.adapter.ReportMyAdapter;
import ui.adapter.ReportOtherAdapter;

import app.media.AppUtil2;
import app.media.ActivityStack;
import app.media.AppLog;
import app.media.CornerPosition;
import app.media.ImageLoader3;

import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.ui.activity.ReportDetailActivity;
import zyxd.ycm.live.ui.activity.ReportPageImpl;
import zyxd.ycm.live.ui.fragment.FReportMyFra;
import zyxd.ycm.live.ui.fragment.FReportOtherFra;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.BusinessHelper;
import zyxd.ycm.live.utils.FSettingUtil;

/**
 * Helper behind the report centre screens. All paging state is static, so the two lists and the
 * unread check share the same four page counters. Any of them resets or advances the counters the
 * others use.
 */
public class ReportPageHelper implements ReportPageImpl {
    private static ReportPageHelper instance;
    public static ReportPageHelper getInstance() {
        if (instance == null) {
            synchronized (ReportPageHelper.class) {
                instance = new ReportPageHelper();
            }
        }
        return instance;
    }
    private ReportPageHelper(){}
    //当前页码
    private static int myReportPage = 1;
    //总页码
    private static int myReportTotalPage = 1;
    //当前页码
    private static int otherReportPage = 1;
    //总页码
    private static int otherReportTotalPage = 1;
    //我的举报是否有未读
    private static boolean hasMyUnread;
    //自己的举报数据回调
    private CallbackReportData myReportCallback;
    //被他人举报的数据回调
    private CallbackReportData otherReportCallback;

    //我的举报加载数据的回调
    private void onMyReportLoaded(List datas, ReportMyAdapter adapter,
                                  View view, List data) {
        if (data != null && data.size() > 0) {
            // Each loaded page of my reports is inserted at the top, so a later page appears above
            // the earlier ones. Reports against the user are appended below instead.
            datas.addAll(0, data);
        }
        // Notify even when nothing was added, so the empty-state view is updated after a failure
        // or an empty page.
        adapter.notifyDataSetChanged();
        updateMyReportBg(view, datas);
    }
    //我的举报列表刷新
    private void onMyReportRefresh(List datas, Activity activity,
                                   CallbackReportData callback, RefreshLayout refreshLayout) {
        // The refresh indicator ends after a fixed delay, whatever the outcome of the request.
        refreshLayout.finishRefresh(1000);
        // Clear the list and reset the counters before requesting. Without the reset, the page
        // guard would block the reload once the last page had been reached.
        datas.clear();
        myReportPage = 1;
        myReportTotalPage = 1;
        getMyReportData(activity, callback);
    }
    //我的举报列表加载更多
    private void onMyReportLoadMore(Activity activity, CallbackReportData callback,
                                    RefreshLayout refreshLayout) {
        refreshLayout.finishLoadMore(1000);
        getMyReportData(activity, callback);
    }

    //我的举报切换tab
    private void onMyReportTabClick(Activity activity, View v) {
        checkMyReportTab(activity);
        ViewPager2 reportCentreViewPaper = activity.findViewById(R.id.reportCentreViewPaper);
        reportCentreViewPaper.setCurrentItem(0);
    }

    //被他人举报的加载数据的回调
    private void onOtherReportLoaded(List datas, ReportOtherAdapter adapter,
                                     View view, List data) {
        if (data != null && data.size() > 0) {
            datas.addAll(data);
            //加载被他人举报的信息，设置已读状态
            cacheOtherReportReadInfo(data);
        }
        adapter.notifyDataSetChanged();
        updateOtherReportBg(view, datas);
    }

    //被他人举报列表刷新
    private void onOtherReportRefresh(List datas, Activity activity,
                                      CallbackReportData callback, RefreshLayout refreshLayout) {
        refreshLayout.finishRefresh(1000);
        datas.clear();
        otherReportTotalPage = 1;
        otherReportPage = 1;
        getOtherReportData(activity, callback);
    }

    //被他人举报列表加载更多
    private void onOtherReportLoadMore(Activity activity, CallbackReportData callback,
                                       RefreshLayout refreshLayout) {
        refreshLayout.finishLoadMore(1000);
        getOtherReportData(activity, callback);
    }

    //被他人举报切换tab
    private void onOtherReportTabClick(Activity activity, View v) {
        checkOtherReportTab(activity);
        ViewPager2 reportCentreViewPaper = activity.findViewById(R.id.reportCentreViewPaper);
        reportCentreViewPaper.setCurrentItem(1);
    }

    /**
     * 预览举报图片
     */
    private static void removeReportImage(ReportMyAdapter.ReportMyHolder holder, List imagePaths, View v) {
        // Finds the position of the tapped view by id and opens the preview of all the report's
        // images starting at that position.
        for (int i = 0; i < holder.reportImages.size(); i++) {
            ImageView imageView = (ImageView) holder.reportImages.get(i);
            if (imageView.getId() == v.getId()) {
                AppUtil2.previewImages(imagePaths, i);
            }
        }
    }

    /**
     * 结束当前页面
     */
    private static void finishActivity(Activity activity, View v) {
        // Finish only once. Repeated taps during finishing are ignored.
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * 打开处罚详情
     */
    private static void openReportDetail(Activity activity, ReportDetail report, ImageView ivReport, View v) {
        if (activity != null && !activity.isFinishing()) {
            Intent intent = new Intent(activity, ReportDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("ReportDetailKey", report);
            intent.putExtras(bundle);
            //处罚信息已读
            getInstance().cacheMyReportReadInfo(report);
            // Switch the icon to the read image before leaving, so it already shows as read when
            // the user comes back.
            ivReport.setBackgroundResource(R.mipmap.fjsl_lib_ui3_report_detail_old);
            activity.startActivity(intent);
        }
    }

    //我的举报，是否有未读，处理数据
    private void evaluateMyUnread(CallbackBoolean callback, Activity activity, final List data) {
        // Stops at the first unread report and answers true at once. It still goes on to query the
        // other list so that list's cached flag gets updated. The callback can therefore be called
        // twice.
        if (data != null && data.size() > 0) {
            for (int k = 0; k < data.size(); k++) {
                ReportDetail report = (ReportDetail) data.get(k);
                if (hasUnReadMyReport(report)) {//有未读
                    AppLog.logFlow("ReportPageImpl_是否未读的举报信息：我的举报有未读");
                    callback.onBack(true);
                    hasMyUnread = true;
                    fetchOtherUnreadStatus(activity, callback);
                    return;
                }
            }

        }
        AppLog.logFlow("ReportPageImpl_是否未读的举报信息：我的举报没有未读");
        hasMyUnread = false;
        fetchOtherUnreadStatus(activity, callback);
    }

    //被他人举报，是否有未读，处理数据
    private void evaluateOtherUnread(CallbackBoolean callback, List data) {
        if (data != null && data.size() > 0) {
            for (int k = 0; k < data.size(); k++) {
                ReportDetail report = (ReportDetail) data.get(k);
                //未读
                if (hasUnReadOtherReport(report)) {//有未读
                    AppLog.logFlow("ReportPageImpl_是否未读的举报信息：我的处罚有未读hasMyReportUnRead:" + hasMyUnread);
                    CacheData.INSTANCE.setHasOtherUnreadReport(true);
                    if (callback != null) {
                        callback.onBack(true);
                    }
                    return;
                }

            }
        }
        AppLog.logFlow("ReportPageImpl_是否未读的举报信息：我的处罚没有未读：hasMyReportUnRead:" + hasMyUnread);
        if (callback != null) {
            // Both cached flags are cleared only when neither list has anything unread. If my
            // reports had an unread entry, the caller gets true again here.
            if (hasMyUnread) {//我的举报有未读
                callback.onBack(true);
            } else {
                callback.onBack(false);
                CacheData.INSTANCE.setHasUnreadReport(false);
                CacheData.INSTANCE.setHasOtherUnreadReport(false);
            }
        }

    }

    /**
     * 更新被他人举报未读提示
     */
    public void updateOtherUnreadTip(Activity activity) {
        View otherReportUnCheckMsg = activity.findViewById(R.id.otherReportUnCheckMsg);
        if (otherReportUnCheckMsg != null) {
            // The dot follows the cached flag only and makes no network request.
            if (CacheData.INSTANCE.getHasOtherUnreadReport()){
                otherReportUnCheckMsg.setVisibility(View.VISIBLE);
            } else {
                otherReportUnCheckMsg.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 缓存自己的处罚已读信息
     */
    @Override
    public void cacheMyReportReadInfo(ReportDetail data) {
        long mUserId = CacheData.INSTANCE.getMUserId();
        String description = data.getH();
        // The read key is the user id joined to the description, so marks made under one account
        // do not count for another. For example, user 1001 and description "abc" give "1001abc".
        String saveChatInfo = mUserId + description;
        String readInfo = CacheData.INSTANCE.getReadMyReportInfo();
        // The first stored key has no separator. Later keys are appended as "_key".
        if (TextUtils.isEmpty(readInfo)) {//处罚信息未缓存过
            AppLog.logFlow("ReportPageImpl_是否未读的举报信息,设置我的举报信息已读：" + saveChatInfo);
            CacheData.INSTANCE.setHasUnreadReport(false);
            CacheData.INSTANCE.setReadMyReportInfo(saveChatInfo);
        } else {//处罚已缓存过,但是没有包含本次信息
            // Stored keys are joined with "_". Membership is a substring test on the whole joined
            // string.
            if (!readInfo.contains(saveChatInfo)) {
                readInfo = readInfo + "_" + saveChatInfo;
                AppLog.logFlow("ReportPageImpl_是否未读的举报信息,设置我的举报信息已读：" + readInfo);
                CacheData.INSTANCE.setHasUnreadReport(false);
                CacheData.INSTANCE.setReadMyReportInfo(readInfo);//缓存处罚信息
            }
        }
    }

    //缓存被他人举报的已读信息
    @Override
    public void cacheOtherReportReadInfo(List datas) {
        if (datas == null || datas.size() == 0) {
            return;
        }
        long mUserId = CacheData.INSTANCE.getMUserId();
        for (int k = 0; k< datas.size(); k++) {
            ReportDetail data = (ReportDetail) datas.get(k);
            String description = data.getH();
            String saveChatInfo = mUserId + description;
            // The stored string is read again on every pass, so keys appended earlier in this loop
            // are seen and not added twice.
            String readInfo = CacheData.INSTANCE.getReadOtherReportInfo();
            if (TextUtils.isEmpty(readInfo)) {//处罚信息未缓存过
                AppLog.logFlow("ReportPageImpl_是否未读的举报信息,设置被处罚信息已读：" + saveChatInfo);
                CacheData.INSTANCE.setHasUnreadReport(false);
                CacheData.INSTANCE.setHasOtherUnreadReport(false);
                CacheData.INSTANCE.setReadOtherReportInfo(saveChatInfo);
                return;
            } else {//处罚已缓存过,但是没有包含本次信息
                if (!readInfo.contains(saveChatInfo)) {
                    readInfo = readInfo + "_" + saveChatInfo;
                    AppLog.logFlow("ReportPageImpl_是否未读的举报信息,设置被处罚信息已读：" + readInfo);
                    CacheData.INSTANCE.setHasUnreadReport(false);
                    CacheData.INSTANCE.setHasOtherUnreadReport(false);
                    CacheData.INSTANCE.setReadOtherReportInfo(readInfo);
                }
            }
        }
    }

    /**
     * 缓存举报消息
     */
    @Override
    public void cacheReadInfo(ReportDetail data) {
        // The description serves as the read key for this cache.
        String itemTime = data.getH();
        String readInfo = CacheData.INSTANCE.getReadReportInfo();
        if (TextUtils.isEmpty(readInfo)) {
            AppLog.logFlow("举报信息已读：缓存1");
            CacheData.INSTANCE.setReadReportInfo(itemTime);
        } else {
            if (!readInfo.contains(itemTime)) {
                readInfo = readInfo + "_" + itemTime;
                AppLog.logFlow("举报信息已读：缓存2");
                CacheData.INSTANCE.setReadReportInfo(readInfo);
            } else {
                AppLog.logFlow("举报信息已读：已有缓存");
            }
        }
    }

    @Override
    public void checkMyReportTab(Activity activity) {
        // The tab views are expected in the activity layout. Only the activity state is checked.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        TextView myReportCheck = activity.findViewById(R.id.myReportCheck);
        TextView otherReportCheck = activity.findViewById(R.id.otherReportCheck);
        LinearLayout otherReportUnCheck = activity.findViewById(R.id.otherReportUnCheck);
        TextView myReportUnCheck = activity.findViewById(R.id.myReportUnCheck);
        myReportCheck.setVisibility(View.VISIBLE);
        myReportUnCheck.setVisibility(View.GONE);

        otherReportCheck.setVisibility(View.GONE);
        otherReportUnCheck.setVisibility(View.VISIBLE);
        // Refresh the other tab's unread dot when leaving it. Items seen there have been marked
        // read.
        updateOtherUnreadTip(activity);
    }


    @Override
    public void checkOtherReportTab(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        TextView myReportCheck = activity.findViewById(R.id.myReportCheck);
        TextView myReportUnCheck = activity.findViewById(R.id.myReportUnCheck);
        TextView otherReportCheck = activity.findViewById(R.id.otherReportCheck);
        LinearLayout otherReportUnCheck = activity.findViewById(R.id.otherReportUnCheck);
        myReportCheck.setVisibility(View.GONE);
        myReportUnCheck.setVisibility(View.VISIBLE);
        otherReportCheck.setVisibility(View.VISIBLE);
        otherReportUnCheck.setVisibility(View.GONE);
    }

    @Override
    public void hasUnReadReport(final Activity activity, final CallbackBoolean callback) {
        if (callback == null) {
            return;
        }
        // A cached unread flag short-circuits the network check. The flag is cleared only by the
        // read-marking methods or by evaluateOtherUnread.
        if (CacheData.INSTANCE.getHasUnreadReport()) {
            AppLog.logFlow("ReportPageImpl_是否未读的举报信息：缓存有未读");
            callback.onBack(true);
            return;
        }
        // Reset all counters before the unread check so it always inspects page 1 of each list.
        // This also moves the counters used by any open list.
        myReportTotalPage = 1;
        myReportPage = 1;
        otherReportTotalPage = 1;
        otherReportPage = 1;
        //查询我的举报是否有未读
        fetchMyUnreadStatus(activity, callback);
    }

    @Override
    public void checkReportDetail(Activity activity, ImageView ivReport, ReportDetail data) {
        if (ivReport == null) {
            return;
        }
        if (hasUnReadMyReport(data)) {
            ivReport.setBackgroundResource(R.mipmap.fjsl_lib_ui3_report_detail);
        } else {
            ivReport.setBackgroundResource(R.mipmap.fjsl_lib_ui3_report_detail_old);
        }
        AppLog.logFlow("举报信息已读 加载详情");
        ivReport.setOnClickListener(null);
        ivReport.setOnClickListener(v -> openReportDetail(activity, data,
                ivReport, v));
    }

    @Override
    public void getMyReportData(Activity activity, CallbackReportData callback) {
        int currentPage = myReportPage;
        int totalPage = myReportTotalPage;
        // When the counter has passed the total, no request is made and the callback is never
        // invoked. Callers waiting on it get no answer at all, not even null.
        if (currentPage > totalPage) {
            AppLog.logFlow("获取举报信息,myReportCurrentPage > myReportTotalPage");
            return;
        }
        ApiRequests.requestReportInfo(activity, 1,
                currentPage, new LoginCallbackAdapter() {
            @Override
            public void onFail(String err, int errCode, int status) {
                super.onFail(err, errCode, status);
                AppLog.logFlow("获取举报信息,失败：" + errCode + "_" + err);
                if (callback != null) {
                    // Failure reports null, the same value as an empty page. Callers cannot tell
                    // "no more" from "request failed".
                    callback.onBack(null);
                }
                FSettingUtil.INSTANCE.dealWithError(errCode, 0, ActivityStack.getCurrentActivity(), err);
            }

            @Override
            public void onSuccess(Object data, String err, int code, int status) {
                super.onSuccess(data, err, code, status);
                AppLog.logFlow("获取举报信息,成功：" + data.toString());
                ReportResult result = (ReportResult) data;
                // getTotal is compared with page numbers, so it is treated as a page count, not an
                // item count.
                myReportTotalPage = result.getB();
                //第几页
                myReportPage = result.getC();
                //下一页+1
                myReportPage++;
                if (callback != null) {
                    List<ReportDetail> details = result.getA();
                    if (details != null && details.size() > 0) {
                        callback.onBack(details);
                    } else {
                        //没有更多了
                        callback.onBack(null);
                    }
                }
            }
        });
    }

    //获取被他人举报数据
    @Override
    public void getOtherReportData(Activity activity, CallbackReportData callback) {
        int currentPage = otherReportPage;
        int totalPage = otherReportTotalPage;
        if (currentPage > totalPage) {
            AppLog.logFlow("获取举报信息,被举报信息 没有更多");
            return;
        }
        ApiRequests.requestReportInfo(activity, 2,
                currentPage, new LoginCallbackAdapter() {
            @Override
            public void onFail(String err, int errCode, int status) {
                super.onFail(err, errCode, status);
                AppLog.logFlow("获取举报信息,被举报信息 失败：" + errCode + "_" + err);
                if (callback != null) {
                    callback.onBack(null);
                }
            }

            @Override
            public void onSuccess(Object data, String err, int code, int status) {
                super.onSuccess(data, err, code, status);
                AppLog.logFlow("获取举报信息,被举报信息 成功：" + data.toString());
                ReportResult result = (ReportResult) data;
                otherReportTotalPage = result.getB();
                //第几页
                otherReportPage = result.getC();
                //下一页+1
                otherReportPage++;
                if (callback != null) {
                    List<ReportDetail> details = result.getA();
                    if (details != null && details.size() > 0) {
                        callback.onBack(details);
                    } else {
                        //没有更多了
                        callback.onBack(null);
                    }
                }
            }
        });
    }

    //是否已读
    @Override
    public boolean hasRead(ReportDetail data) {
        // Uses its own cache, separate from the two lists, keyed by description alone without the
        // user id. It pairs with cacheReadInfo.
        boolean has = false;
        //item时间
        String itemTime = data.getH();
        //缓存的时间
        String readReportInfo = CacheData.INSTANCE.getReadReportInfo();
        if (TextUtils.isEmpty(readReportInfo)) {
            AppLog.logFlow("举报信息已读：未读1");
        } else {
            if (!readReportInfo.contains(itemTime)) {
                has = false;
                AppLog.logFlow("举报信息已读：未读2");
            } else {
                has = true;
                AppLog.logFlow("举报信息已读：已读");
            }
        }
        return has;
    }

    /**
     * 自己的举报是否未读
     */
    @Override
    public boolean hasUnReadMyReport(ReportDetail reportData) {
        String readInfo = CacheData.INSTANCE.getReadMyReportInfo();
        // Only type 1 reports, shown as "已处理", can count as unread. Reports still in progress
        // never light the badge. This only tests the description against the stored string, which
        // also holds the user id prefix. As a side effect, a true result sets the global unread
        // flag.
        if (TextUtils.isEmpty(readInfo) && reportData.getC() == 1) {
            CacheData.INSTANCE.setHasUnreadReport(true);
            return true;
        }
        if (!readInfo.contains(reportData.getH()) && reportData.getC() == 1 ) {
            CacheData.INSTANCE.setHasUnreadReport(true);
            return true;
        }
        return false;
    }

    /**
     * 被举报是否未读
     */
    @Override
    public boolean hasUnReadOtherReport(ReportDetail reportData) {
        // Any report counts as unread while nothing is stored for the other list, whatever its
        // type. A true result also sets the global unread flag.
        String readInfo = CacheData.INSTANCE.getReadOtherReportInfo();
        if (TextUtils.isEmpty(readInfo)) {
            CacheData.INSTANCE.setHasUnreadReport(true);
            return true;
        } else {
            if (!readInfo.contains(reportData.getH())) {
                CacheData.INSTANCE.setHasUnreadReport(true);
                return true;
            }
        }
        return false;
    }

    /**
     * 加载我的举报数据
     */
    @Override
    public void initMyReportRecycleView(Activity activity, View rootView) {
        if (activity == null || activity.isFinishing() || rootView == null) {
            return;
        }
        RecyclerView recyclerView = rootView.findViewById(R.id.reportCentreRecycle);
        SmartRefreshLayout smartRefreshLayout = rootView.findViewById(R.id.reportCentreRefresh);
        recyclerView.setAdapter(null);
        List datas = new ArrayList();
        ReportMyAdapter adapter = new ReportMyAdapter(activity, datas);
        //加载完成
        CallbackReportData callback =
                (data) -> onMyReportLoaded(datas, adapter, rootView, data);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(true);
        recyclerView.setAdapter(adapter);
        // The cast assumes the default item animator. The animator is then removed altogether, so
        // list changes are not animated.
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        if (itemAnimator != null) {
            ((DefaultItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(new FMyLinearLayoutManager(
                ActivityStack.getCurrentActivity(), FMyLinearLayoutManager.VERTICAL, false));
        BusinessHelper.getSmartRefreshLayout(smartRefreshLayout, activity);
        //刷新
        smartRefreshLayout.setOnRefreshListener(refreshLayout ->
                onMyReportRefresh(datas, activity, callback, refreshLayout));
        //加载更多
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout ->
                onMyReportLoadMore(activity, callback, refreshLayout));
        // Start from page 1 each time the list is built. The counters may have been advanced by
        // another list or by the unread check.
        myReportPage = 1;
        myReportTotalPage = 1;
        getMyReportData(activity, callback);
    }

    //加载被他人举报的内容
    @Override
    public void initOtherReportRecycleView(Activity activity, View rootView) {
        if (activity == null || activity.isFinishing() || rootView == null) {
            return;
        }
        TextView nullTip = rootView.findViewById(R.id.nullTip);
        nullTip.setText(activity.getString(R.string.report_null));
        RecyclerView recyclerView = rootView.findViewById(R.id.reportCentreRecycle);
        SmartRefreshLayout smartRefreshLayout = rootView.findViewById(R.id.reportCentreRefresh);
        recyclerView.setAdapter(null);
        List datas = new ArrayList();
        ReportOtherAdapter adapter = new ReportOtherAdapter(activity, datas);
        //加载完成
        CallbackReportData callback =
                (data) -> onOtherReportLoaded(datas, adapter, rootView, data);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(true);
        recyclerView.setAdapter(adapter);
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        if (itemAnimator != null) {
            ((DefaultItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(new FMyLinearLayoutManager(
                ActivityStack.getCurrentActivity(), FMyLinearLayoutManager.VERTICAL, false));
        BusinessHelper.getSmartRefreshLayout(smartRefreshLayout, activity);
        //刷新
        smartRefreshLayout.setOnRefreshListener(refreshLayout ->
                onOtherReportRefresh(datas, activity, callback, refreshLayout));
        //加载更多
        smartRefreshLayout.setOnLoadMoreListener(refreshLayout ->
                onOtherReportLoadMore(activity, callback, refreshLayout));
        otherReportTotalPage = 1;
        otherReportPage = 1;
        getOtherReportData(activity, callback);
    }

    /**
     * 设置我的举报数据tab监听
     */
    @Override
    public void initMyReportTab(Activity activity) {
        TextView myReportUnCheck = activity.findViewById(R.id.myReportUnCheck);
        myReportUnCheck.setOnClickListener(view -> onMyReportTabClick(activity, view));
    }

    //设置被他人举报tab监听
    @Override
    public void initOtherReportTab(Activity activity) {
        LinearLayout otherReportUnCheck = activity.findViewById(R.id.otherReportUnCheck);
        updateOtherUnreadTip(activity);
        otherReportUnCheck.setOnClickListener(view -> onOtherReportTabClick(activity, view));
    }

    /**
     * 设置viewPaper适配器
     */
    @Override
    public void initViewPaper(Activity activity) {
        // Fragment order fixes the page indexes: 0 is my reports, 1 is reports against me. The tab
        // clicks select pages by these indexes.
        List fragments = new ArrayList(2);
        FReportMyFra fReportMyFra = new FReportMyFra();
        FReportOtherFra fReportOtherFra = new FReportOtherFra();
        fragments.add(fReportMyFra);
        fragments.add(fReportOtherFra);
        //将创建的Adapter与ViewPager2关联起来
        FragmentListAdapter pagerAdapter = new FragmentListAdapter(((FragmentActivity) activity), fragments);

        ViewPager2 reportCentreViewPaper = activity.findViewById(R.id.reportCentreViewPaper);
        reportCentreViewPaper.setAdapter(pagerAdapter);
        reportCentreViewPaper.setCurrentItem(0);
    }

    @Override
    public void loadMyReportImage(Activity activity, ReportMyAdapter.ReportMyHolder holder, ReportDetail data) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        String imageUrl = data.getF();
        if (TextUtils.isEmpty(imageUrl)) {
            holder.reportImageParent.setVisibility(View.GONE);
        } else {
            holder.reportImageParent.setVisibility(View.VISIBLE);
            //预览图片
            List imagePaths = new ArrayList();
            // Image URLs are joined with "#", and at most three are shown. For example, "a#b#c#d"
            // loads a, b and c and ignores d. holder.reportImages must hold at least as many views
            // as the URLs used.
            String[] urls = imageUrl.split("#");
            for (int i = 0; i < urls.length && i < 3; i++) {
                ImageView imageView = (ImageView) holder.reportImages.get(i);
                String url = urls[i];
                String filePath = AppUtil.getUrlPath(activity, url);
                // Paths are added even when empty, so a position in imagePaths always matches the
                // position of its image view. The preview in removeReportImage depends on this.
                imagePaths.add(filePath);
                if (!TextUtils.isEmpty(filePath)) {
                    if (imageView != null) {
                        //加载圆角图片
                        ImageLoader3.loadWithCallbackTransform(imageView, filePath,
                                CornerPosition.ALL, 8);
                        imageView.setOnClickListener(
                                (v) -> removeReportImage(holder, imagePaths, v));
                    }
                }
            }

        }
    }

    @Override
    public void loadMyReportName(ReportMyAdapter.ReportMyHolder holder, ReportDetail data) {
        holder.reportName.setText(data.getB());
    }

    @Override
    public void loadMyReportState(ReportMyAdapter.ReportMyHolder holder, ReportDetail data) {
        // Type 0 is in progress and shown in red. Every other type is shown as processed in green.
        if (data.getC() == 0) {
            holder.reportState.setText("处理中");
            holder.reportState.setTextColor(Color.parseColor("#FF0000"));
        } else {
            holder.reportState.setText("已处理");
            holder.reportState.setTextColor(Color.parseColor("#2BBA1F"));
        }
    }

    //加载自己的举报时间
    @Override
    public void loadMyReportTime(ReportMyAdapter.ReportMyHolder holder, ReportDetail data) {
        holder.reportTime.setText(data.getH());
    }

    //加载自己的举报内容
    @Override
    public void loadMyReportContent(ReportMyAdapter.ReportMyHolder holder, ReportDetail data) {
        // The value from getImageUrl is used as a prefix to the name and is the part highlighted
        // in blue.
        String fontStyle = data.getD();
        String content = fontStyle + data.getE();
        AppUtil2.highlightText(holder.reportContent, content, fontStyle, "#0083FE");
    }

    @Override
    public void onBack(Activity activity) {
        //返回
        ImageView ivReportBack = activity.findViewById(R.id.reportBack);
        ivReportBack.setOnClickListener((v) ->
                finishActivity(activity, v));
    }

    @Override
    public void loadOtherReportContent(ReportOtherAdapter.ReportOtherHolder holder, ReportDetail data) {
        String time = data.getH();
        String content = data.getE();
        // The description is highlighted inside the name text.
        AppUtil2.highlightText(holder.otherContent, content, time, "#0083FE");
    }

    /**
     * 获取自己的举报状态
     */
    public void fetchMyUnreadStatus(Activity activity, CallbackBoolean callback) {
        if (myReportCallback == null) {
            myReportCallback = (data) -> evaluateMyUnread(callback, activity, data);
        }
        getMyReportData(activity, myReportCallback);
    }

    @Override
    public void updateMyReportBg(View view, List list) {
        LinearLayout nullLl = view.findViewById(R.id.nullLl);
        if (list == null || list.size() == 0) {
            nullLl.setVisibility(View.VISIBLE);
            TextView nullTip = view.findViewById(R.id.nullTip);
            // Text comes from the current activity on the stack, not from the view's own context.
            String tip = ActivityStack.getCurrentActivity().getString(R.string.me_report_null);
            nullTip.setText(tip);
            View nullBtn = view.findViewById(R.id.nullBtn);
            nullBtn.setVisibility(View.GONE);
        } else {
            nullLl.setVisibility(View.GONE);
        }
    }



    @Override
    public void updateOtherReportBg(View view, List list) {
        LinearLayout nullLl = view.findViewById(R.id.nullLl);
        if (list == null || list.size() == 0) {
            nullLl.setVisibility(View.VISIBLE);
            TextView nullTip = view.findViewById(R.id.nullTip);
            String tip = ActivityStack.getCurrentActivity().getString(R.string.report_null);
            nullTip.setText(tip);
            View nullBtn = view.findViewById(R.id.nullBtn);
            nullBtn.setVisibility(View.GONE);
        } else {
            nullLl.setVisibility(View.GONE);
        }
    }

    /**
     * 获取被他人举报状态
     */
    public void fetchOtherUnreadStatus(Activity activity, CallbackBoolean callback) {
        if (otherReportCallback == null) {
            otherReportCallback = (data) -> evaluateOtherUnread(callback, data);
        }
        getOtherReportData(activity, otherReportCallback);
    }
}

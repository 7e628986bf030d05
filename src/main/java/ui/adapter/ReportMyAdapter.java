/*
 * Lists the user's own reports in a RecyclerView. Each row is bound through the ReportPageHelper
 * singleton in a fixed order: subject, state, content, images, detail button and time, with the
 * activity passed to the image and detail steps. A null list counts as empty. The holder looks up
 * the row views once and also gathers the three image views into an ordered list.
 */
package ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fjshanlian.yikuo.R;
import com.jaltavel.baselibrary.bean.ReportDetail;

import java.util.Arrays;
import java.util.List;

import app.chat3.ReportPageHelper;
import app.media.AppLog;

public class ReportMyAdapter extends RecyclerView.Adapter {
    private final String logTag = "ReportMyAdapter_";
    private List reports;
    private LayoutInflater inflater;
    private Activity activity;

    /**
     * Keeps the given list reference, so later changes to it only appear after the adapter is
     * notified.
     */
    public ReportMyAdapter(Activity activity, List reports) {
        this.activity = activity;
        this.reports = reports;
        inflater = activity.getLayoutInflater();
        AppLog.logFlow(logTag);
    }

    public void bindReport(ReportMyHolder holder, int position) {
        // A null or empty list binds nothing; a position past the end of a non-empty list would
        // still throw from get.
        if (reports == null || reports.size() == 0) {
            return;
        }
        ReportDetail reportDetail = (ReportDetail) reports.get(position);
        ReportPageHelper.getInstance().loadMyReportName(holder, reportDetail);  // 1.举报主题
        ReportPageHelper.getInstance().loadMyReportState(holder, reportDetail); // 2.状态
        ReportPageHelper.getInstance().loadMyReportContent(holder, reportDetail); // 3.内容
        ReportPageHelper.getInstance().loadMyReportImage(activity, holder, reportDetail); // 4.图片
        ReportPageHelper.getInstance().checkReportDetail(activity, holder.reportDetailButton, reportDetail); // 5.查看举报详情
        ReportPageHelper.getInstance().loadMyReportTime(holder, reportDetail); // 6.举报时间
    }

    @NonNull
    @Override
    public ReportMyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        AppLog.logFlow(logTag);
        View itemView = inflater.inflate(R.layout.fjsl_report_centre_my_item, parent, false);
        return new ReportMyHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // Returning 0 for a null list means RecyclerView never asks to bind a row.
        if (reports != null) {
            return reports.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // This cast holds because onCreateViewHolder only ever creates ReportMyHolder.
        ReportMyHolder holder2 = (ReportMyHolder) holder;
        bindReport(holder2, position);
    }


    public static class ReportMyHolder extends RecyclerView.ViewHolder {
        // 1.举报主体
        public TextView reportName;
        // 2.状态
        public TextView reportState;
        // 3.内容
        public TextView reportContent;

        /**
         * Container for the three report image views.
         */
        public LinearLayout reportImageParent;
        // 4.图片
        public ImageView reportImage1;
        public ImageView reportImage2;
        public ImageView reportImage3;

        // 5.举报详情
        public ImageView reportDetailButton;

        // 6.举报时间
        public TextView reportTime;

        /**
         * A fixed-size list of image 1, 2 and 3 in that order; Arrays.asList rejects add and
         * remove.
         */
        public List reportImages;

        public ReportMyHolder(@NonNull View itemView) {
            super(itemView);
            reportName = (TextView) itemView.findViewById(R.id.reportName);
            reportState = (TextView) itemView.findViewById(R.id.reportState);
            reportContent = (TextView) itemView.findViewById(R.id.reportContent);
            reportImage1 = (ImageView) itemView.findViewById(R.id.reportImage1);
            reportImage2 = (ImageView) itemView.findViewById(R.id.reportImage2);
            reportImage3 = (ImageView) itemView.findViewById(R.id.reportImage3);
            reportTime = (TextView) itemView.findViewById(R.id.reportTimeTv);
            reportDetailButton = (ImageView) itemView.findViewById(R.id.reportDetailBt);
            // Built after the three lookups so the list holds the found views rather than nulls.
            reportImages = Arrays.asList(reportImage1, reportImage2, reportImage3);
            reportImageParent = (LinearLayout) itemView.findViewById(R.id.reportImageParent);
        }
    }
}

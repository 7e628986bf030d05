/*
 * Lists reports made about the user in a RecyclerView. Each row has a single text view filled by
 * ReportPageHelper.loadOtherReportContent. A null list counts as zero rows, and rows are only
 * created as ReportOtherHolder.
 */
package ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fjshanlian.yikuo.R;
import com.jaltavel.baselibrary.bean.ReportDetail;

import java.util.List;

import app.chat3.ReportPageHelper;

public class ReportOtherAdapter extends RecyclerView.Adapter {
    private List reports;
    private LayoutInflater inflater;
    private Activity activity;
    /**
     * Stores the caller's list by reference and takes the inflater from the activity.
     */
    public ReportOtherAdapter(Activity activity, List reports) {
        this.activity = activity;
        this.reports = reports;
        inflater = activity.getLayoutInflater();
    }

    public void bindOtherReport(ReportOtherHolder holder, int position) {
        // Binds nothing when the list is null or empty.
        if (reports == null || reports.size() == 0) {
            return;
        }
        ReportDetail reportDetail = (ReportDetail)reports.get(position);
        // 1.渲染内容
        ReportPageHelper.getInstance().loadOtherReportContent(holder, reportDetail);
    }

    @NonNull
    @Override
    public ReportOtherHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.fjsl_report_centre_other_item, parent, false);
        return new ReportOtherHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so no bind happens.
        if (reports != null) {
            return reports.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // This cast matches the only holder type that onCreateViewHolder creates.
        ReportOtherHolder holder2 = (ReportOtherHolder)holder;
        bindOtherReport(holder2, position);
    }

    public static class ReportOtherHolder extends RecyclerView.ViewHolder {
        // 1.内容
        public TextView otherContent;

        public ReportOtherHolder(@NonNull View itemView) {
            super(itemView);
            otherContent = (TextView)itemView.findViewById(R.id.reportOtherContent);
        }
    }
}

/*
 * Report page that inflates the shared report-centre layout and hands all content work to the
 * ReportPageHelper singleton. onViewCreated passes the host activity and the inflated root so the
 * helper can set up the my-report list. Each onResume calls checkMyReportTab, so that tab is
 * rechecked whenever the page comes back to the foreground.
 */
package zyxd.ycm.live.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fjshanlian.yikuo.R;

import app.chat3.ReportPageHelper;

public class FReportMyFra extends Fragment {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fjsl_report_centre_fra_view, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentActivity activity = getActivity();
        ReportPageHelper.getInstance().checkMyReportTab(activity);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentActivity activity = getActivity();
        // This runs after onCreateView returns, so the helper receives the fully inflated layout
        // rather than an empty container.
        ReportPageHelper.getInstance().initMyReportRecycleView(activity, view);
    }
}

/*
 * Second report page, built the same way as FReportMyFra and inflating the same layout. It passes
 * its root view to ReportPageHelper.initOtherReportRecycleView once the view exists, and calls
 * checkOtherReportTab on every resume. That keeps this tab's list setup and refresh inside the
 * shared helper.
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

public class FReportOtherFra extends Fragment {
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
        // Runs on every return to the foreground, not only on the first display, so the helper's
        // tab check repeats each time.
        ReportPageHelper.getInstance().checkOtherReportTab(activity);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentActivity activity = getActivity();
        ReportPageHelper.getInstance().initOtherReportRecycleView(activity, view);
    }
}

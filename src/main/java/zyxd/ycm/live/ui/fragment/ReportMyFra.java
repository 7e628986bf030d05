/*
 * Fragment that inflates the shared report-centre layout and passes the created view to the
 * ReportPageHelper singleton to build the my-report list, then asks the helper to check that tab
 * again on each resume.
 */
package zyxd.ycm.live.ui.fragment;

import app.chat3.ReportPageHelper;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.fjshanlian.yikuo.R;

/**
 * Tab holding the user's own reports; list setup and refresh are delegated to ReportPageHelper.
 */
public class ReportMyFra extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fjsl_report_centre_fra_view, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ReportPageHelper.getInstance().initMyReportRecycleView(getActivity(), view);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including a return from another screen, not only on first display.
        ReportPageHelper.getInstance().checkMyReportTab(getActivity());
    }
}

/*
 * Wires the back button of a report detail screen so that a tap finishes the activity it belongs
 * to.
 */
package app.chat3;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.fjshanlian.yikuo.R;

public class ReportDetailHelper {
    private static ReportDetailHelper instance;

    private ReportDetailHelper() {
    }

    public static ReportDetailHelper getInstance() {
        if (instance == null) {
            synchronized (ReportDetailHelper.class) {
                instance = new ReportDetailHelper();
            }
        }
        return instance;
    }

    /**
     * Ignores the click when the activity is null or already finishing, so repeated taps call
     * finish only once.
     */
    private static void finishActivity(Activity activity, View view) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.finish();
    }

    public void bindBackButton(Activity activity) {
        ImageView backButton = activity.findViewById(R.id.reportDetailBack);
        backButton.setOnClickListener(v -> finishActivity(activity, v));
    }
}

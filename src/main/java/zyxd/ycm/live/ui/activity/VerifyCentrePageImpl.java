package zyxd.ycm.live.ui.activity;

import android.app.Activity;
import android.view.View;

/**
 * What the verification centre page does: its rows (phone, real name, real person), their
 * states from the server, and the clicks that open each verification.
 */
public interface VerifyCentrePageImpl {
    void backOut(Activity activity);

    void initView(Activity activity);

    void loadVerifyInfoNew(Activity activity);

    void loadVerifyInfoOld(Activity activity);

    void setClickListener(Activity activity, View view);

    void updateView(Activity activity, View view, String claim, int state);

    void updateViewRealManNew(Activity activity, View view, String claim, int state);
}

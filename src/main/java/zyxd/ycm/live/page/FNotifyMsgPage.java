/*
 * Activity whose switch logic lives in PushSettings: initViews tints the top bar, sets up the back
 * header and binds the three switches, and onResume re-syncs the floating-window switch.
 */
package zyxd.ycm.live.page;

import android.provider.Settings;

import com.fjshanlian.yikuo.R;
import com.jaltavel.baselibrary.base.BaseSimpleActivity;

import app.ui2.PushSettings;

/**
 * Notification settings (SettingActivity): in-app push, message notify and floating-window switches.
 */
public class FNotifyMsgPage extends BaseSimpleActivity {

    @Override
    public int attachLayoutRes() {
        return R.layout.fjsl_notify_msg_layout;
    }

    @Override
    public void initViews() {
        findViewById(R.id.topLayoutRoot).setBackgroundColor(getColor(R.color.color_F8F8F8));
        PushSettings.getInstance().setupBackHeader(this);
        PushSettings.getInstance().bindPushSwitch(this);
        PushSettings.getInstance().bindMessageNotify(this);
        PushSettings.getInstance().bindFloatingWindow(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on every resume so a permission changed in system settings while the page was
        // paused shows on return.
        PushSettings.getInstance().applyFloatingWindow(this, Settings.canDrawOverlays(this));
    }
}

package zyxd.ycm.live.page;

import android.provider.Settings;

import com.fjshanlian.yikuo.R;
import com.jaltavel.baselibrary.base.BaseSimpleActivity;

import managers.NotifyMsgManager;

public class NotifyMsgPage extends BaseSimpleActivity {

    @Override
    public int attachLayoutRes() {
        return R.layout.fjsl_notify_msg_layout;
    }

    @Override
    public void initViews() {
        findViewById(R.id.topLayoutRoot).setBackgroundColor(getColor(R.color.color_F8F8F8));
        NotifyMsgManager.getInstance().initTitle(this);
        NotifyMsgManager.getInstance().initSwitches(this);
        NotifyMsgManager.getInstance().initListeners(this);
        NotifyMsgManager.getInstance().loadSettings(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        NotifyMsgManager.getInstance().updateOverlayState(this, Settings.canDrawOverlays(this));
    }
}

package zyxd.ycm.live.page;

import android.os.Bundle;

import com.fjshanlian.yikuo.R;

import managers.SecretaryManager;
import managers.SecretaryEventManager;

import zyxd.ycm.live.base.BasePage;

/**
 * 小秘书
 */
public class SecretaryPage extends BasePage {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fjsl_activity_system_info_layout);

        SecretaryManager.getInstance().init();
        SecretaryEventManager.getInstance().initView(this);
        SecretaryEventManager.getInstance().loadData(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        backOut();
    }

    private void backOut() {
        finish();
    }
}

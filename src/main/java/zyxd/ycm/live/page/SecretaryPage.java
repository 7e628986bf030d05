/*
 * Activity screen for secretary messages: it inflates its layout, loads SecretaryCache from cache,
 * then has the app.ui2.SecretaryPage singleton build the title bar and show the messages.
 */
package zyxd.ycm.live.page;

import android.os.Bundle;

import com.fjshanlian.yikuo.R;

import app.ui2.SecretaryCache;

import zyxd.ycm.live.base.BasePage;

/**
 * 小秘书
 */
public class SecretaryPage extends BasePage {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fjsl_activity_system_info_layout);

        SecretaryCache.getInstance().loadFromCache();
        // Fully qualified because this activity shares the simple name SecretaryPage.
        app.ui2.SecretaryPage.getInstance().initTitleBar(this);
        app.ui2.SecretaryPage.getInstance().showSecretaryMessages(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // backOut calls finish after the default back handling has already run.
        backOut();
    }

    private void backOut() {
        finish();
    }
}

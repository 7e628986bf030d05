/*
 * Entry screen for minor mode: it shows the mode's page under a back bar, and its button starts
 * YoungModelSetKeyPage, where the password is first entered.
 */
package zyxd.ycm.live.page;

import android.content.Intent;
import android.os.Bundle;

import com.fjshanlian.yikuo.R;

import zyxd.ycm.live.base.BasePage;
import zyxd.ycm.live.utils.AppUtil;

/**
 * 未成年人模式的页面
 */
public class YoungModelPage extends BasePage {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fjsl_young_model_page_layout);
        AppUtil.initBackView(this, "未成年人模式开启", 0, false, null);
        findViewById(R.id.youngModelButton).setOnClickListener(view -> {
            startActivity(new Intent(this, YoungModelSetKeyPage.class));
        });
    }
}

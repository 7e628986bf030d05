/*
 * Entry page for turning on young mode: it shows its intro layout and, when its button is tapped,
 * opens FYoungModelSetKeyPage, where the four-box key is chosen.
 */
package zyxd.ycm.live.page;

import android.content.Intent;
import android.os.Bundle;

import com.fjshanlian.yikuo.R;

import zyxd.ycm.live.base.BasePage;
import zyxd.ycm.live.utils.AppUtil;

public class FYoungModelPage extends BasePage {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fjsl_young_model_page_layout);
        AppUtil.initBackView(this, "青少年模式开启", 0, false, null);

        findViewById(R.id.youngModelButton).setOnClickListener(v -> {
            onYoungModelButtonClick();
        });
    }

    private void onYoungModelButtonClick() {
        Intent intent = new Intent(this, FYoungModelSetKeyPage.class);
        startActivity(intent);
    }
}

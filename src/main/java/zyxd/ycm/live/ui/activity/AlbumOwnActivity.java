/*
 * Shows the current user's own album using the same layout as AlbumActivity. The content is filled
 * by AlbumOwnManager.updatePhoto in every onResume, so the photos refresh each time the page
 * returns to the foreground. The top back view and the system back key both close the page.
 */
package zyxd.ycm.live.ui.activity;

import android.os.Bundle;

import com.fjshanlian.yikuo.R;

import app.media.ActivityStack;

import event.BackClickEvent;
import zyxd.ycm.live.base.BasePage;
import zyxd.ycm.live.utils.AppUtil;

public class AlbumOwnActivity extends BasePage {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fjsl_album_layout);
        ActivityStack.setCurrentActivity(this);

        initBackView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityStack.setCurrentActivity(this);

        // Runs on every resume, not just the first, so changes made on other screens show up here.
        AlbumOwnManager.getInstance().updatePhoto(this);
    }

    private void initBackView() {
        AppUtil.initBackView(this, "相册", 0, false, action -> {
            if (action == BackClickEvent.TOP_VIEW_BACK) {
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

}

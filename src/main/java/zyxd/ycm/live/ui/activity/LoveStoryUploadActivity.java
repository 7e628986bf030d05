/*
 * Hosts the story upload form and hands its setup, back handling and keyboard listening to the
 * shared LoveStoryUploadPageManager, passing itself as the host.
 */
package zyxd.ycm.live.ui.activity;

import android.os.Bundle;

import com.fjshanlian.yikuo.R;

import zyxd.ycm.live.base.BasePage;

public class LoveStoryUploadActivity extends BasePage {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fjsl_share_love_layout);
        LoveStoryUploadPageManager.getInstance().initBackOut(this);
        LoveStoryUploadPageManager.getInstance().initUploadPhotoVideo(this);
        LoveStoryUploadPageManager.getInstance().calculateContentCount(this);
        LoveStoryUploadPageManager.getInstance().initMarryPhoto(this);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so leaving the form is left to startBackOut.
        LoveStoryUploadPageManager.getInstance().startBackOut(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The keyboard listener is set again on every resume, not only at creation.
        LoveStoryUploadPageManager.getInstance().setKeyBordListener(this);
    }
}

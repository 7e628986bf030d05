/*
 * Activity that only runs the base class onCreate, adding no layout or behaviour of its own.
 */
package zyxd.ycm.live.ui.activity;

import android.os.Bundle;

import zyxd.ycm.live.base.MyBaseActivity;

/*
准备视频
 */
public class PrepareVideoActivity extends MyBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}

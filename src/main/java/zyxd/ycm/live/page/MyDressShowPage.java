package zyxd.ycm.live.page;

import android.os.Bundle;

import com.fjshanlian.yikuo.R;

import managers.DressShowManager;

import zyxd.ycm.live.base.BasePage;

/**
 * 装扮秀
 */
public class MyDressShowPage extends BasePage {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fjsl_dress_show_layout);
        DressShowManager.getInstance().initTitle(this);
        DressShowManager.getInstance().initPreview(this);
        DressShowManager.getInstance().initDressList(this);
        DressShowManager.getInstance().loadData(this);
    }
}

/*
 * Receives WeChat payment callbacks. The intent goes to WxApiHelper in onCreate and onNewIntent,
 * and onResp forwards the errCode to WxPayManager, reopens pending call screens and finishes.
 */
package zyxd.ycm.live.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import app.chat3.WxApiHelper;
import app.chat3.WxPayManager;

import zyxd.ycm.live.base.MyBaseActivity;
import zyxd.ycm.live.data.CacheData;

public class WxPayBaseActivity extends MyBaseActivity implements IWXAPIEventHandler {
    @SuppressWarnings("unused")
    private final String TAG = "WxPayBaseActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("ZyDomestic_", "ZyDomestic_WxPayBaseActivityonCreate");
        WxApiHelper.handleWxIntent(this, getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.e("ZyDomestic_", "ZyDomestic_WxPayBaseActivityonNewIntent");
        setIntent(intent);
        WxApiHelper.handleWxIntent(this, intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        Log.e("ZyDomestic_", "ZyDomestic_WxPayBaseActivityonReq");
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Log.e("ZyDomestic_", "ZyDomestic_WxPayBaseActivityonResp");
        // A null response closes the page without reporting any payment result.
        if (baseResp == null) {
            finish();
            return;
        }
        WxPayManager.onPayResult(baseResp.errCode);

        // The two checks are independent: with isanswer and iscall both true and iswindow false,
        // AnswerActivity and ActivityCall are both started, in that order, before this page
        // finishes.
        if (CacheData.INSTANCE.getIsanswer() && !CacheData.INSTANCE.getIswindow()) {
            startActivity(new Intent(this, AnswerActivity.class));
        }
        if (CacheData.INSTANCE.getIscall() && !CacheData.INSTANCE.getIswindow()) {
            startActivity(new Intent(this, ActivityCall.class));
        }
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("ZyDomestic_", "ZyDomestic_WxPayBaseActivityonResume");
    }
}

/*
 * Receives the WeChat SDK callbacks for sign-in and turns the returned code into either a login or
 * an account authorisation. onCreate and onNewIntent pass the intent to WxApiHelper with this
 * activity as the handler, which leads to onResp. onResp checks the SendAuth response, stores the
 * code in CacheData and branches on getWxlogin. A 15-second timer started in onCreate closes the
 * page with a timeout toast unless onDestroy disposes of it first. Every error path and both
 * server outcomes finish the activity.
 */
package zyxd.ycm.live.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import app.request.ApiRequests;
import app.request.LoginCallbackAdapter;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import app.task.RxHelper;

import eventmodel.LoginSuccessEvent;

import io.reactivex.disposables.Disposable;
import app.chat3.WxApiHelper;

import app.ui2.WechatLoginHelper;

import zyxd.ycm.live.base.MyBaseActivity;
import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import loading.LoadingManager;

public class WxLoginBaseActivity extends MyBaseActivity implements IWXAPIEventHandler {
    @SuppressWarnings("unused")
    private final String TAG = "WxBaseActivity_";
    /**
     * Handle to the timeout task, kept so that onDestroy can cancel it.
     */
    private Disposable disposable;

    private void startAuthor(String code) {
        Log.e("ZyDomestic_", "ZyDomestic_WxBaseActivity_微信授权");
        // Sends the code with the current user id. On success it posts LoginSuccessEvent on the
        // default EventBus before closing; on failure it only closes.
        ApiRequests.requestWechatAuth(this,
                CacheData.INSTANCE.getMUserId(), code, null, new LoginCallbackAdapter() {
                    @Override
                    public void onFail(String errMsg, int errCode, int requestCode) {
                        super.onFail(errMsg, errCode, requestCode);
                        Log.e("ZyDomestic_", "ZyDomestic_WxBaseActivity_微信授权失败");
                        finish();
                    }

                    @Override
                    public void onSuccess(Object object, String message, int errCode, int requestCode) {
                        super.onSuccess(object, message, errCode, requestCode);
                        Log.e("ZyDomestic_", "ZyDomestic_WxBaseActivity_微信授权成功");
                        EventBus.getDefault().post(new LoginSuccessEvent());
                        Log.e("ZyDomestic_", "ZyDomestic_WxBaseActivity_授权成功");
                        finish();
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("ZyDomestic_", "ZyDomestic_WxBaseActivity_onCreate");
        WxApiHelper.handleWxIntent(this, getIntent(), this);
        // 15秒内未完成登录则提示超时并关闭
        disposable = RxHelper.INSTANCE.postDelayed(15 * 1000L, () -> {
            ToastUtil.showToast("微信登录超时");
            finish();
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the shared loading indicator, then cancels the timer so that the timeout toast
        // and finish cannot fire for a destroyed page.
        LoadingManager.getInstance().dismiss();
        Log.e("ZyDomestic_", "ZyDomestic_WxBaseActivity_onDestroy");
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.e("ZyDomestic_", "ZyDomestic_WxBaseActivity_onNewIntent");
        // setIntent makes later getIntent calls return this newest intent before the SDK handles
        // it.
        setIntent(intent);
        WxApiHelper.handleWxIntent(this, intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        Log.e("ZyDomestic_", "ZyDomestic_WxBaseActivity_onReq");
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Log.e("ZyDomestic_", "ZyDomestic_WxBaseActivity_onResp");
        // A null response shows a toast and closes the page.
        if (baseResp == null) {
            ToastUtil.showToast("登录异常：BaseResp null");
            finish();
            return;
        }
        switch (baseResp.getType()) {
            case ConstantsAPI.COMMAND_SENDAUTH: {
                // Any non-zero errCode closes the page silently, leaving only a log line.
                if (baseResp.errCode != 0) {
                    Log.e("ZyDomestic_", "ZyDomestic_WxBaseActivity_微信登录失败errCode:" + baseResp.errCode);
                    finish();
                    return;
                }
                // The COMMAND_SENDAUTH case is what makes this cast to SendAuth.Resp valid.
                String code = ((SendAuth.Resp) baseResp).code;
                if (TextUtils.isEmpty(code)) {
                    ToastUtil.showToast("登录异常：code empty");
                    finish();
                    return;
                }
                // The code is stored through setLoginAppId before branching, so both paths leave
                // it in CacheData.
                CacheData.INSTANCE.setLoginAppId(code);
                // A getWxlogin value of 0 starts the login flow; any other value authorises the
                // code for the current user id.
                if (CacheData.INSTANCE.getWxlogin() == 0) { //登录流程
                    startLogin(code);
                } else { //授权流程
                    startAuthor(code);
                }
            }
            break;
            // A response of any other type closes the page.
            default:
                Log.e("ZyDomestic_", "ZyDomestic_WxBaseActivity_微信登录失败type:" + baseResp.getType());
                finish();
                break;
        }
    }

    /**
     * 开始登录
     */
    private void startLogin(String code) {
        Log.e("ZyDomestic_", "ZyDomestic_WxBaseActivity_微信登录");
        WechatLoginHelper helper = new WechatLoginHelper();
        // This path does not call finish, so the page stays open until something else closes it,
        // such as the 15-second timeout.
        helper.showLoginView(this, 2, code, "", 0L);
    }

    private void updateLoginData() {
        CacheData.INSTANCE.setLoginstate(1);
        CacheData.INSTANCE.setLoginType(2);
        CacheData.INSTANCE.setAccount(CacheData.INSTANCE.getLoginAppId());
        AppUtil.trackEvent(WxLoginBaseActivity.this, "click_WechatBT_inLoginPage");
        finish();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.e("ZyDomestic_", "ZyDomestic_WxBaseActivity_onRestart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("ZyDomestic_", "ZyDomestic_WxBaseActivity_onResume");
    }
}

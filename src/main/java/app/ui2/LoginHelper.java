/*
 * Runs a login in two stages: a login page collects the input and yields a LoginRequest, then
 * FLoginPresenter sends it while a loading indicator is shown. The caller's callback is wrapped,
 * so the shared loading indicator is dismissed on both outcomes. On success the phone account is
 * cached, an event is tracked and the activity is finished. On failure the message is logged and
 * shown as a toast.
 */
package app.ui2;

import android.app.Activity;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.jaltavel.baselibrary.bean.LoginRequest;

import app.media.AppLog;
import app.request.LoginCallbackAdapter;
import callback.LoginCallback;
import loading.LoadingManager;

import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.mvp.presenter.FLoginPresenter;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.ToastUtil;

/**
 * 登录工具类
 */
public class LoginHelper {
    
    /**
     * 请求登录
     */
    public void quickLogin(FragmentActivity act, int requestMode, String phone,
                           String smsCaptchaId, Long decodeRandomId, LoginCallbackAdapter callback) {
        // LoginPageManager only builds the LoginRequest. The actual login starts when the request
        // reaches this callback.
        LoginCallback loginCallback = loginRequest -> loginWithCallback(act, callback, loginRequest);
        new LoginPageManager(act).showLoginPage(act, requestMode, phone,
            smsCaptchaId, decodeRandomId, "", loginCallback);
    }
    
    private void loginWithCallback(FragmentActivity activity, LoginCallbackAdapter callback, LoginRequest request) {
        login(activity, request, callback);
    }
    
    /**
     * sj--登录处理
     */
    private void login(Activity act, LoginRequest request, LoginCallbackAdapter cb) {
        // A new presenter is made for each login attempt, so no presenter state is carried between
        // attempts.
        FLoginPresenter p = new FLoginPresenter();
        // The indicator is shown before the request starts and is dismissed in both onSuccess and
        // onFail, so it never outlives a finished request.
        LoadingManager.getInstance().show(act);// 开启登录等待
        p.login(act, request, 0, new LoginCallbackAdapter() {
            @Override
            public void onSuccess(Object r, String m, int c, int s) {
                super.onSuccess(r, m, c, s);
                AppLog.logPrint("sj--登录成：" + c);
                // The caller's onSuccess runs before the indicator is dismissed and before the
                // phone is cached, so it cannot yet read the new phone from CacheData.
                cb.onSuccess(r, m, c, s);
                LoadingManager.getInstance().dismiss();
                // Only a non-empty phone is stored, and it is stored as login phone, account and
                // user number alike. A phone login carries the phone as the request's account (c).
                if (!TextUtils.isEmpty(request.getC()) && (request.getC() != null)) {
                    CacheData.INSTANCE.setLogin_phone(request.getC());
                    CacheData.INSTANCE.setAccount(request.getC());
                    CacheData.INSTANCE.setUserPhoneNumber(request.getC());
                }
                AppUtil.trackEvent(act, "click_PhoneBT_inLoginPage");
                // finish is guarded so that an exception there is printed and does not escape
                // onSuccess after the cache has already been written.
                try {
                    if (act != null) {
                        act.finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            
            @Override
            public void onFail(String s, int c, int t) {
                super.onFail(s, c, t);
                // The caller's onFail runs first; the dismissal, the log line and the toast of
                // message s follow it.
                cb.onFail(s, c, t);
                LoadingManager.getInstance().dismiss();
                AppLog.logPrint("sj--登录错：" + s + "_" + c);
                ToastUtil.showToast(s);
            }
        });
    }
}

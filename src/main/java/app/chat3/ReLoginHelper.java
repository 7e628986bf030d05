/*
 * Performs a login request and, on success, branches on the response's review-account flag. When
 * the flag is set, it records the second-login state, stores the server address from the response,
 * resets the shared Retrofit helper and repeats the login through the presenter, which then owns
 * reporting to the caller. Otherwise it stores the login data and reports success itself. On
 * failure it dismisses the loading indicator, shows the error and forwards it.
 */
package app.chat3;

import android.app.Activity;

import app.request.ApiRequests;
import app.request.LoginCallbackAdapter;

import app.media.AppLog;
import app.media.AppPrefs;
import app.media.AppUtil2;

import com.jaltavel.baselibrary.bean.LoginRequest;
import com.jaltavel.baselibrary.bean.LoginResponse;

import loading.LoadingManager;

import zyxd.ycm.live.http.RetrofitHelper;
import zyxd.ycm.live.mvp.presenter.FLoginPresenter;
import zyxd.ycm.live.utils.ToastUtil;

public class ReLoginHelper {
    private static ReLoginHelper instance = null;

    private ReLoginHelper() {

    }

    /**
     * Created on first use. The helper keeps no fields besides this instance, so calls share no
     * state through it.
     */
    public static ReLoginHelper getInstance() {
        if (instance == null) {
            synchronized (ReLoginHelper.class) {
                instance = new ReLoginHelper();
            }
        }
        return instance;
    }

    /**
     * 重新登录
     */
    public void reLogin(Activity activity, LoginRequest loginRequest, int logoutType, LoginCallbackAdapter callbackAdapter) {
        ApiRequests.newLogin(loginRequest, new LoginCallbackAdapter() {
            @Override
            public void onFail(String errMsg, int failIntCode, int failCallBackIntData) {
                super.onFail(errMsg, failIntCode, failCallBackIntData);
                LoadingManager.getInstance().dismiss();
                ToastUtil.showToast(errMsg);

                // The caller's callback is optional; with a null one the loading indicator is
                // still dismissed and the toast still shown.
                if (callbackAdapter != null) {
                    callbackAdapter.onFail(errMsg, failIntCode, failCallBackIntData);
                }
            }

            @Override
            public void onSuccess(Object callBackBean, String mCallBackObjectMessage, int mSuccessIntCode, int mSuccessCallBackIntData) {
                super.onSuccess(callBackBean, mCallBackObjectMessage, mSuccessIntCode, mSuccessCallBackIntData);
                // The cast requires the request to deliver a LoginResponse; any other type throws
                // before anything is stored.
                LoginResponse loginResponse = (LoginResponse) callBackBean;
                AppLog.logFlow("重登录返回 ReLogin：" + loginResponse.toString());
                if (loginResponse.getReviewAccount()) {
                    AppPrefs.INSTANCE.setNeedSecondLoginState(1);
                    // 重登录
                    AppLog.logFlow("重登录返回 ReLogin true：重新登录");
                    AppUtil2.saveCheckIosKey(1);
                    AppUtil2.saveHuaweiBaseUrl(activity, loginResponse.getServerAPI());
                    AppPrefs.INSTANCE.setSecondLogin(true);
                    // The new base URL is saved and the Retrofit helper reset before requestLogin,
                    // which receives the original request and the caller's callback. No success is
                    // reported from this branch.
                    RetrofitHelper.INSTANCE.reset();
                    FLoginPresenter presenter = new FLoginPresenter();
                    presenter.requestLogin(activity, loginRequest, logoutType, callbackAdapter);
                } else {
                    // 直接处理登录返回数据
                    AppPrefs.INSTANCE.setNeedSecondLoginState(0);
                    AppLog.logFlow("重登录返回 ReLogin false：直接登录");
                    FLoginPresenter presenter = new FLoginPresenter();
                    // 保存登录数据
                    presenter.saveLoginInfo(loginResponse, activity, logoutType);

                    if (callbackAdapter != null) {
                        // The last argument is always 0 here rather than the value the request
                        // passed in.
                        callbackAdapter.onSuccess(loginResponse, mCallBackObjectMessage, mSuccessIntCode, 0);
                    }
                }
            }
        });
    }
}

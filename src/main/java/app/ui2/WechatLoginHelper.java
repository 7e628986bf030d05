/*
 * Shows the login page through LoginPageManager. When that page hands back a LoginRequest, it logs
 * in through FLoginPresenter and finishes the activity on both success and failure.
 */
package app.ui2;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import callback.LoginCallback;
import app.request.LoginCallbackAdapter;

import com.jaltavel.baselibrary.bean.LoginRequest;

import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.mvp.presenter.FLoginPresenter;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.ToastUtil;

public class WechatLoginHelper {

    /**
     * Exceptions from finish are printed and swallowed, so neither login callback throws from
     * here.
     */
    private void finishSafely(Activity activity) {
        if (activity != null) {
            try {
                activity.finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void doWechatLogin(FragmentActivity activity, LoginRequest request) {
        loginWithRequest(activity, request);
    }

    private void loginWithRequest(Activity activity, LoginRequest request) {
        FLoginPresenter presenter = new FLoginPresenter();
        presenter.login(activity, request, 0, new LoginCallbackAdapter() {
            @Override
            public void onFail(String msg, int code, int reqCode) {
                super.onFail(msg, code, reqCode);
                // Shows the server's message as it is. The activity is closed on failure as well,
                // so this page offers no retry.
                ToastUtil.showToast(msg);
                finishSafely(activity);
            }

            @Override
            public void onSuccess(Object object, String msg, int code, int reqCode) {
                super.onSuccess(object, msg, code, reqCode);
                // The cache fields are written before finishSafely, so any screen that resumes
                // after this one already sees the logged-in state.
                CacheData.INSTANCE.setLoginstate(1);
                CacheData.INSTANCE.setLoginType(2);
                CacheData.INSTANCE.setAccount(CacheData.INSTANCE.getLoginAppId());
                AppUtil.trackEvent(activity, "click_WechatBT_inLoginPage");
                finishSafely(activity);
            }
        });
    }

    public void showLoginView(FragmentActivity _activity, int roomId, String name, String url, Long regUid) {
        // The callback captures _activity, so the login runs with, and finishes, the same activity
        // that opened the page.
        LoginCallback loginCallback = request -> doWechatLogin(_activity, request);
        new LoginPageManager(_activity).showLoginPage(_activity, roomId, name, url, regUid, "", loginCallback);
    }
}

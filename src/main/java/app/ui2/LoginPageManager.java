package app.ui2;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;

import com.jaltavel.baselibrary.bean.LoginRequest;
import com.jaltavel.baselibrary.bean.OperatorInfoRep;

import app.media.DeviceInfo;
import app.request.LoginCallbackAdapter;
import callback.LoginCallback;

import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.mvp.presenter.FLoginPresenter;
import zyxd.ycm.live.utils.OaidUtil;
import zyxd.ycm.live.utils.ToastUtil;

/**
 * Builds the login request of each way to log in (1 phone and SMS code, 2 WeChat, 3 the account
 * cached on this device) and hands it on.
 */
public class LoginPageManager {

    /** Login mode of the account cached on this device. */
    private static final int MODE_CACHED_USER = 3;

    private final Activity activity;

    public LoginPageManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * Operator of the SIM card for one-tap login; none is known without the operator's login SDK.
     */
    public static OperatorInfoRep getOperatorInfo() {
        return null;
    }

    /**
     * Builds the request of one login and gives it to callback.
     *
     * @param mode    1 phone and SMS code, 2 WeChat
     * @param account the phone number, or the WeChat authorisation code
     * @param code    the SMS code, empty for WeChat
     * @param userId  id of the account logging in, 0 for a new login
     * @param extra   one-tap login token, empty if none
     */
    public void showLoginPage(Activity activity, int mode, String account, String code, Long userId, String extra, LoginCallback callback) {
        if (callback == null) return;
        callback.onLogin(buildRequest(activity, mode, account, code, userId == null ? 0L : userId, extra));
    }

    /**
     * Logs in again as the account cached on this device, with its token.
     */
    public void loginWithCachedUser(Activity activity) {
        LoginRequest request = buildRequest(activity, MODE_CACHED_USER, CacheData.INSTANCE.getAccount(),
                CacheData.INSTANCE.getMToken(), CacheData.INSTANCE.getMUserId(), "");
        new FLoginPresenter().login(activity, request, 0, new LoginCallbackAdapter() {
            @Override
            public void onFail(String msg, int code, int type) {
                super.onFail(msg, code, type);
                ToastUtil.showToast(msg);
            }
        });
    }

    private LoginRequest buildRequest(Activity activity, int mode, String account, String code, long userId, String extra) {
        Activity context = activity != null ? activity : this.activity;
        String version = DeviceInfo.getVersionName(context);
        return new LoginRequest(
                userId,
                mode,
                account,
                code,
                OaidUtil.getId(),
                Build.MODEL,
                Build.VERSION.RELEASE,
                Build.BRAND,
                null,
                null,
                null,
                TextUtils.isEmpty(extra) ? null : extra,
                "uib_fjsl_rongyao",
                version == null ? "" : version,
                1,
                CacheData.INSTANCE.getMInviteUserId(),
                ""
        );
    }
}

package zyxd.ycm.live.ui.activity;

import com.jaltavel.baselibrary.bean.PhoneCodeRequest;

import app.request.ApiRequests;
import app.request.LoginCallbackAdapter;

/**
 * Requests of the phone login page.
 */
public class LoginByPhoneManager {

    private static LoginByPhoneManager instance;

    public static LoginByPhoneManager getInstance() {
        if (instance == null) {
            synchronized (LoginByPhoneManager.class) {
                instance = new LoginByPhoneManager();
            }
        }
        return instance;
    }

    /**
     * Has the server send an SMS code to the number; callback gets the code's id on success.
     */
    public void getTelCode(PhoneCodeRequest request, LoginCallbackAdapter callback) {
        ApiRequests.getVerificationCode(request, callback);
    }
}

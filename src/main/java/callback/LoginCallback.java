/*
 * A single-method interface, so a lambda can take the finished login request.
 */
package callback;

import com.jaltavel.baselibrary.bean.LoginRequest;

/**
 * 登录页收齐账号信息后交回登录请求。
 */
public interface LoginCallback {
    void onLogin(LoginRequest request);
}

package zyxd.ycm.live.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Build;

import com.jaltavel.baselibrary.bean.HttpResult;
import com.jaltavel.baselibrary.bean.LoginRequest;
import com.jaltavel.baselibrary.bean.LoginResponse;
import com.jaltavel.baselibrary.bean.PhoneCodeRequest;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.media.AppPrefs;
import app.media.AppState;
import app.media.ApplicationHolder;
import backend.BackendServer;

/**
 * Phone login through the app's client (RetrofitHelper, its interceptors and the encoded bodies)
 * against the backend stand-in on this machine: ask for an SMS code, then log in with it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhoneLoginTest {

    private static final String PHONE = "13800000003";

    private final ByteArrayOutputStream backendLog = new ByteArrayOutputStream();
    private BackendServer server;

    @Before
    public void pointAppAtBackend() throws Exception {
        server = BackendServer.start(0, Paths.get("stubs/backend/users.json"),
                new PrintStream(backendLog, true, "UTF-8"));
        Application app = RuntimeEnvironment.getApplication();
        ApplicationHolder.HolderAccessor.setContext(app);
        ApplicationHolder.HolderAccessor.setApplication(app);
        // as the app switches domains (NetHelper): the new base URL, its cached copy dropped, the clients rebuilt
        AppPrefs.INSTANCE.setBaseUrl(server.baseUrl());
        AppState.lastTag = "";
        RetrofitHelper.INSTANCE.reset();
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    private String requestSmsCode() {
        HttpResult<?> sent = RetrofitHelper.INSTANCE.service()
                .getTelCode(new PhoneCodeRequest(PHONE, "uib_fjsl_rongyao")).blockingFirst();
        assertEquals(sent.getMsg(), 0, sent.getCode());
        Matcher m = Pattern.compile("SMS code for " + PHONE + " is (\\d+)")
                .matcher(new String(backendLog.toByteArray(), StandardCharsets.UTF_8));
        assertTrue("no SMS code printed", m.find());
        return m.group(1);
    }

    private static HttpResult<LoginResponse> login(String code) {
        LoginRequest request = new LoginRequest(0L, 1, PHONE, code, "", Build.MODEL, Build.VERSION.RELEASE,
                Build.BRAND, null, null, null, null, "uib_fjsl_rongyao", "3.8.3", 1, "", "");
        return RetrofitHelper.INSTANCE.service().newlogin(request).blockingFirst();
    }

    @Test
    public void smsCodeLogsInTheAccountOfThatNumber() {
        HttpResult<LoginResponse> result = login(requestSmsCode());
        assertEquals(result.getMsg(), 0, result.getCode());
        assertEquals(100003L, result.getData().getA());
        assertTrue(!result.getData().getB().isEmpty());
    }

    @Test
    public void wrongSmsCodeIsRefused() {
        String code = requestSmsCode();
        HttpResult<LoginResponse> result = login(code.equals("000000") ? "111111" : "000000");
        assertEquals(1, result.getCode());
        assertEquals("验证码错误", result.getMsg());
    }
}

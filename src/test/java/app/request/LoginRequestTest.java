/*
 * Runs the phone-login requests against a BackendServer started for each test on a free port (port
 * 0), loaded from stubs/backend/users.json, with its log captured in memory. requestSmsCode asks
 * for a code and reads it back from the lines the server printed. Each test then logs in with that
 * code, or with one sure to differ. Outcome turns the asynchronous callbacks into a blocking wait,
 * and Screens.pointAppAt sends the app's requests to this server.
 */
package app.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Build;
import android.os.Looper;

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
import org.robolectric.annotation.experimental.LazyApplication;

import backend.BackendServer;
import zyxd.ycm.live.Screens;

/**
 * Phone login as LoginByPhoneActivity and LoginPageManager do it: ask for an SMS code, then log in
 * with the number and that code, against the backend stand-in on this machine.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LoginRequestTest {

    private static final String PHONE = "13800000003";

    private final ByteArrayOutputStream backendLog = new ByteArrayOutputStream();
    private BackendServer server;

    /** What a callback got: the data on success, else the message and code of the failure. */
    private static final class Outcome extends LoginCallbackAdapter {
        /**
         * The flag is volatile because await polls it while a callback may set it from another
         * thread.
         */
        volatile boolean done;
        Object data;
        String msg;
        /**
         * -100 marks that no callback has set a code yet.
         */
        int code = -100;

        @Override
        public void onSuccess(Object data, String msg, int code, int index) {
            this.data = data;
            this.msg = msg;
            this.code = code;
            done = true;
        }

        @Override
        public void onFail(String msg, int code, int index) {
            this.msg = msg;
            this.code = code;
            done = true;
        }

        /**
         * Polls up to 500 times, running the main looper's pending work and then sleeping 10 ms
         * each round, so callbacks posted to the main thread get to run. After about 5 seconds it
         * fails with "no answer".
         */
        Outcome await() throws InterruptedException {
            for (int i = 0; i < 500 && !done; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertFalse("no answer", !done);
            return this;
        }
    }

    @Before
    public void pointAppAtBackend() throws Exception {
        server = BackendServer.start(0, Paths.get("stubs/backend/users.json"),
                new PrintStream(backendLog, true, "UTF-8"));
        Screens.pointAppAt(server);
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    private String requestSmsCode() throws Exception {
        Outcome sent = new Outcome();
        ApiRequests.getVerificationCode(new PhoneCodeRequest(PHONE, "uib_fjsl_rongyao"), sent);
        // The server's message is the assert message, so a non-zero code shows the reason.
        assertEquals(sent.await().msg, 0, sent.code);
        // The code is not in the response; it is read from the server's printed log, whose
        // PrintStream flushes on each println.
        Matcher m = Pattern.compile("SMS code for " + PHONE + " is (\\d+)")
                .matcher(new String(backendLog.toByteArray(), StandardCharsets.UTF_8));
        assertFalse("no SMS code printed", !m.find());
        return m.group(1);
    }

    private static LoginRequest phoneLogin(String code) {
        return new LoginRequest(0L, 1, PHONE, code, "", Build.MODEL, Build.VERSION.RELEASE, Build.BRAND,
                null, null, null, null, "uib_fjsl_rongyao", "3.8.3", 1, "", "");
    }

    @Test
    public void smsCodeLogsInTheAccountOfThatNumber() throws Exception {
        String code = requestSmsCode();
        Outcome login = new Outcome();
        ApiRequests.newLogin(phoneLogin(code), login);
        assertEquals(login.await().msg, 0, login.code);
        LoginResponse user = (LoginResponse) login.data;
        // The number belongs to account 100003 in the user file.
        assertEquals(100003L, user.getA());
        assertEquals("阿哲", user.getD());
        assertNotNull(user.getB());
        assertFalse(user.getB().isEmpty());
    }

    @Test
    public void wrongSmsCodeIsRefused() throws Exception {
        String code = requestSmsCode();
        // Picks a six-digit code sure to be wrong: 000000, or 111111 when 000000 is the real code.
        String wrong = code.equals("000000") ? "111111" : "000000";
        Outcome login = new Outcome();
        ApiRequests.newLogin(phoneLogin(wrong), login);
        login.await();
        assertEquals(1, login.code);
        assertEquals("验证码错误", login.msg);
    }
}

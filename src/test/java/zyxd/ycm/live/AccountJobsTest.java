/*
 * Drives the app's account screens in Robolectric on a 360x640 dp screen, against the backend that
 * the Screens.Backend rule provides to each test, whose log yields the SMS codes. The tests log in
 * or launch through Screens helpers, tap views by resource name or visible text, move on to each
 * newly started activity, and check toasts, screens and the server's stored data. The WeChat test
 * plays WeChat's side by sending its authorisation answer to the app.
 */
package zyxd.ycm.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

/** Account jobs: quick login, WeChat login, changing the bound phone, cancelling the account. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class AccountJobsTest {

    @Rule
    public final Screens.Backend backend = new Screens.Backend();

    private static void assertShows(String activity, Activity shown) {
        // Compares by class name, so the test needs no reference to the activity classes.
        assertEquals(activity, shown.getClass().getName());
    }

    /** From home, the mine tab's menu row with the given title. */
    static Activity openMineMenu(Activity home, String title) {
        ((android.view.ViewGroup) Screens.view(home, "btmNavLayout")).getChildAt(4).performClick();
        // The tab switch is run out on the main looper before the menu row is looked up by its
        // title.
        Screens.idle();
        Screens.tapText(home, title);
        return Screens.follow(home);
    }

    @Test
    public void quickLoginAfterLogOutReturnsHome() throws Exception {
        Activity settings = openMineMenu(Screens.logInByPhone(backend.log, "13800000003"), "更多设置");
        // The logout goes through btn_cancel of the step that follows. The login page then still
        // shows the account's name, and login_next logs straight back in.
        Screens.tap(settings, "btn_login_out");
        Screens.tap(settings, "btn_cancel");
        Activity login = Screens.follow(settings);
        assertShows("zyxd.ycm.live.ui.activity.LoginActivity", login);
        assertEquals("阿哲", ((TextView) Screens.view(login, "login_name")).getText().toString());
        Screens.tap(login, "login_next");
        assertShows("zyxd.ycm.live.ui.main.MainActivity", Screens.follow(login));
    }

    /** The network is gone when he enters the SMS code (which logs in): he is told so, and the loading spinner does not stay over the page. */
    @Test
    public void phoneLoginWithoutNetworkSaysSoAndLeavesNoSpinner() throws Exception {
        Screens.consented();
        Activity login = Screens.launch();
        Screens.tap(login, "loginByPhone");
        Activity byPhone = Screens.follow(login);
        ((EditText) Screens.view(byPhone, "login_phone_input")).setText("13800000003");
        Screens.tap(byPhone, "tvSendCode");
        String code = Screens.smsCode(backend.log, "13800000003");
        Screens.tap(byPhone, "loginAgreeCheckClick");
        // The network goes away only after the code was sent, so the failure falls on the login
        // that entering the code starts.
        shadowOf((ConnectivityManager) byPhone.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ((EditText) Screens.view(byPhone, "login_code_input")).setText(code);
        // Entering the code alone starts the login; no login button is tapped.
        Screens.idle();
        assertEquals("网络异常，请稍后重试！", Screens.toast());
        assertNull(Screens.dialog());
    }

    @Test
    public void wechatAuthorisationLogsANewUserIntoRegistration() {
        Screens.consented();
        Activity login = Screens.launch();
        // WeChat's part: its answer to the app's authorisation request, sent to the app's entry.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "wechat-code-of-a-new-user";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = login.getPackageName();
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        MMessageActV2.send(login, args);
        // The activity that send started is opened here so the app's entry page handles WeChat's
        // answer. The code belongs to no account, so the next page is expected to be registration.
        Activity entry = Screens.open(shadowOf(login).getNextStartedActivity());
        assertShows("zyxd.ycm.live.register.RegisterPageStyle2", Screens.follow(entry));
    }

    @Test
    public void boundPhoneIsChangedWithAnSmsCode() throws Exception {
        Activity settings = openMineMenu(Screens.logInByPhone(backend.log, "13800000003"), "更多设置");
        Screens.tap(settings, "bind_phone_ll");
        Activity account = Screens.follow(settings);
        assertEquals("13800000003", ((TextView) Screens.view(account, "account_phone")).getText().toString());
        Screens.tap(account, "account_phone_ll");
        Activity change = Screens.follow(account);
        Screens.tap(change, "change_phone_btn");
        Activity phone = Screens.follow(change);
        ((EditText) Screens.view(phone, "phoneVerifyNumInput")).setText("13911112222");
        Screens.tap(phone, "phoneVerifySendCode");
        String code = Screens.smsCode(backend.log, "13911112222");
        ((EditText) Screens.view(phone, "phoneVerifyCodeInput")).setText("000000".equals(code) ? "111111" : "000000");
        Screens.tap(phone, "phoneVerifySubmit");
        assertEquals("验证码错误", Screens.toast());
        ((EditText) Screens.view(phone, "phoneVerifyCodeInput")).setText(code);
        Screens.tap(phone, "phoneVerifySubmit");
        assertEquals("修改号码成功", Screens.toast());
        // The server finds the same account id under the new number, so the number moved to the
        // existing account and no new account was made.
        assertEquals(100003, backend.server.data().userByPhone("13911112222").id);
    }

    /** The web page's WebView. */
    static WebView webView(Activity page) {
        // Searches the whole window from its decor view, since the WebView sits somewhere inside
        // the page's layout.
        return find(page.getWindow().getDecorView());
    }

    private static WebView find(View view) {
        // Depth first: the first WebView in child order wins, and null comes back when the tree
        // holds none.
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = find(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void cancellationIsAppliedForAndRecalled() throws Exception {
        Activity settings = openMineMenu(Screens.logInByPhone(backend.log, "13800000003"), "更多设置");
        Screens.tapText(settings, "账号管理");
        Activity account = Screens.follow(settings);
        // Lets pending main-thread work run, so the title's 注销 entry is shown before it is tapped.
        Screens.idle();
        // 注销 at the right of the title opens the page the menu config names.
        Screens.tapText(account, "注销");
        Activity page = Screens.follow(account);
        assertEquals(backend.server.baseUrl() + "h5/logout.html", shadowOf(webView(page)).getLastLoadedUrl());
        // the page's script calls the app through its bridge ("android")
        Object bridge = shadowOf(webView(page)).getJavascriptInterface("android");
        // The bridge's methods are called by reflection, since its class is not named here. An
        // empty reason is refused with a toast.
        bridge.getClass().getMethod("applyLogout", int.class, String.class).invoke(bridge, 100003, "");
        assertEquals("请至少选择一个注销理由", Screens.toast());
        bridge.getClass().getMethod("applyLogout", int.class, String.class).invoke(bridge, 100003, "不想用了");
        Screens.idle();
        // Success is signalled back to the page by loading javascript:successRevoke() into the
        // WebView, which the shadow records as the last loaded url.
        assertEquals("javascript:successRevoke()", shadowOf(webView(page)).getLastLoadedUrl());
        // The recall takes only the user id and is confirmed with a toast once the looper has run.
        bridge.getClass().getMethod("recalledLogout", int.class).invoke(bridge, 100003);
        Screens.idle();
        assertEquals("已撤销成功", Screens.toast());
    }
}

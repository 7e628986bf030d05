package zyxd.ycm.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import zyxd.ycm.live.utils.AppUtil;

/** Account jobs: WeChat login, cancelling the account. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class AccountJobsTest {

    @Rule
    public final Screens.Backend backend = new Screens.Backend();

    private static void assertShows(String activity, Activity shown) {
        assertEquals(activity, shown.getClass().getName());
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
        Activity entry = Screens.open(shadowOf(login).getNextStartedActivity());
        assertShows("zyxd.ycm.live.register.RegisterPageStyle2", Screens.follow(entry));
    }

    /** The JavaScript bridge the web page calls ("android"). */
    private static Object bridge(Activity page) {
        WebView web = find(page.getWindow().getDecorView());
        return shadowOf(web).getJavascriptInterface("android");
    }

    private static WebView find(View view) {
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
        Activity home = Screens.logInByPhone(backend.log, "13800000003");
        AppUtil.jumpToMyWebPage(home, backend.server.baseUrl() + "h5/logout.html", "注销", false);
        Activity page = Screens.follow(home);
        Object bridge = bridge(page);
        bridge.getClass().getMethod("applyLogout", int.class, String.class).invoke(bridge, 100003, "");
        assertEquals("请至少选择一个注销理由", Screens.toast());
        bridge.getClass().getMethod("applyLogout", int.class, String.class).invoke(bridge, 100003, "不想用了");
        Screens.idle();
        WebView web = find(page.getWindow().getDecorView());
        assertEquals("javascript:successRevoke()", shadowOf(web).getLastLoadedUrl());
        bridge.getClass().getMethod("recalledLogout", int.class).invoke(bridge, 100003);
        Screens.idle();
        assertEquals("已撤销成功", Screens.toast());
    }
}

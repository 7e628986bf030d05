/*
 * Drives the app's money screens end to end under Robolectric on a 360x640 dp screen. Each test
 * logs a user in by phone through the shared Screens helpers, opens the mine tab, taps through to
 * a page, and checks both the visible text and the User records held by the backend rule's server.
 * Those records are plain objects, so checks on gold, income and VIP flags see a change as soon as
 * the app's request is served. The test supplies the payment SDKs' answers itself: a hook on
 * PayTask for Alipay, and a sent MMessageActV2 reply for WeChat. The until and settle loops pump
 * the main looper until an asynchronous result shows, and are bounded so that a condition that
 * never holds fails the test instead of hanging it.
 */
package zyxd.ycm.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.jaltavel.baselibrary.widget.datepicker.widget.WheelView;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import app.request.ApiRequests;
import app.request.LoginCallbackAdapter;
import backend.BackendData.User;
import backend.PayPath;

/** Money jobs: daily rewards, VIP, props, dress-up, income, call prices and orders, from login. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class MoneyJobsTest {

    /**
     * JUnit builds a new test instance for each test, so every test gets its own backend rule,
     * whose log and server the logins use and the assertions read.
     */
    @Rule
    public final Screens.Backend backend = new Screens.Backend();

    /** Logs in by phone and opens the mine tab. */
    private Activity mineTab(String phone) throws Exception {
        // The mine tab is taken as child index 4, the fifth tab of btmNavLayout, so every test
        // here depends on the order of the bottom bar.
        Activity home = Screens.logInByPhone(backend.log, phone);
        ((ViewGroup) Screens.view(home, "btmNavLayout")).getChildAt(4).performClick();
        // Idling lets the click's tab switch run before the caller looks for views on the tab.
        Screens.idle();
        return home;
    }

    /** Lets the app run until the condition holds (Alipay answers on a thread of its own). */
    private static boolean until(BooleanSupplier condition) {
        // The condition is checked before each of at most 20 idle rounds and once more at the end.
        // A condition that is already true costs no idling, and one that never holds returns
        // false.
        for (int tries = 0; tries < 20 && !condition.getAsBoolean(); tries++) {
            Screens.idle();
        }
        return condition.getAsBoolean();
    }

    /** The first view of the type in the tree. */
    private static <T> T viewOf(android.view.View view, Class<T> type) {
        // The search is depth-first with the root checked first and children in index order, so
        // the first match in layout order is returned, or null when nothing in the tree matches.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        // The instanceof test in the loop condition keeps leaf views out of the loop.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = viewOf(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The cast fails the test if the id names a view that is not a TextView.
     */
    private static String text(Activity page, String idName) {
        return ((TextView) Screens.view(page, idName)).getText().toString();
    }

    @Test
    public void signInOnceADayAndClaimAFinishedTask() throws Exception {
        // The server-side record is kept so gold can be read directly: the sign-in leaves it at
        // 310, and claiming the task adds 20 to reach 330.
        User me = backend.server.data().userByPhone("13800000003");
        Activity home = mineTab("13800000003");
        Screens.tap(home, "mineMyAwardLayout");
        Activity page = Screens.follow(home);
        assertEquals("zyxd.ycm.live.ui.activity.DailyRewardActivity", page.getClass().getName());
        List<String> texts = Screens.texts(page);
        assertTrue(texts.toString(), texts.contains("填写个性签名") && texts.contains("每日签到"));

        Screens.tap(page, "llRewardSignItem");
        Screens.tap(page, "dailySignConfirm");
        assertEquals("金币x10", ((TextView) Screens.view(page, "dailySignRewardsCoins")).getText().toString());
        assertEquals(310, me.gold);
        // The stand-in refuses a second sign-in on the same day.
        String[] refusal = new String[1];
        // The sign-in API is called directly to see the server's answer to a second sign-in on the
        // same day. The one-element array lets the anonymous callback hand its message back.
        ApiRequests.reportDailySign(new LoginCallbackAdapter() {
            @Override
            public void onFail(String msg, int code, int i2) {
                refusal[0] = msg;
            }
        });
        // Idling delivers the callback before the refusal is read. Gold stays at 310, so the
        // second sign-in paid nothing.
        Screens.idle();
        assertEquals("今日已签到，明天再来", refusal[0]);
        assertEquals(310, me.gold);

        // 阿哲 has a signature: that task's reward is his to claim, once.
        Screens.tap(page, "dailySignClose");
        Screens.tapText(page, "领取");
        // The task's reward of 20 matches the rise from 310 to 330.
        assertEquals("20", ((TextView) Screens.view(page, "rewardBagGold2")).getText().toString());
        assertEquals(330, me.gold);
    }

    @Test
    public void vipPackageIsBoughtOnceAlipayPays() throws Exception {
        User me = backend.server.data().userByPhone("13800000003");
        Activity home = mineTab("13800000003");
        Screens.tap(home, "vipLayout");
        Activity page = Screens.follow(home);
        assertEquals("zyxd.ycm.live.ui.vip.VipActivity", page.getClass().getName());
        List<String> texts = Screens.texts(page);
        assertTrue(texts.toString(), texts.contains("178") && texts.contains("尊享 4 项特权"));
        // To the SVIP tab, and its 90 days.
        ((ViewPager) Screens.view(page, "mViewPager")).setCurrentItem(1);
        // Idling lets the pager show page index 1, the SVIP tab, before its 178 package is tapped.
        Screens.idle();
        Screens.tapText(page, "178");
        Screens.tap(page, "payAliLayout");
        // Unpaid, the order changes nothing.
        Screens.tap(page, "vipPayButtonLL");
        // With PayTask.answer unset, the attempt ends in the cancel toast. The result comes from
        // another thread, so until waits for it, and the user must still not be VIP.
        assertTrue(until(() -> "支付取消".equals(Screens.toast())));
        assertTrue(!me.vip);
        // Alipay pays this time, and tells the server so.
        PayTask.answer = orderInfo -> {
            PayPath.alipayNotify(orderInfo);
            return "9000";
        };
        // The finally clears the static hook so that later tests take the unpaid path again, even
        // if this wait fails.
        try {
            Screens.tap(page, "vipPayButtonLL");
            // The success dialog's text view appearing marks the end of the payment flow.
            assertTrue(until(() -> Screens.view(page, "payContentTv") != null));
        } finally {
            PayTask.answer = null;
        }
        assertEquals("获得SVIP会员*90天，尊享4项特权", text(page, "payContentTv"));
        assertTrue(me.vip && me.svip);
        Screens.tap(page, "okTv");
        // After the dialog closes, the price button offers a renewal at the same 178.
        assertEquals("￥178续费SVIP会员", text(page, "vipPayPriceTv"));
    }

    /** Opens the VIP page; the system takes down the SVIP page's view and builds it again, and its package grid shows once. */
    @Test
    public void vipPageRebuiltByTheSystemShowsThePackageGridOnce() throws Exception {
        Activity home = mineTab("13800000003");
        Screens.tap(home, "vipLayout");
        Activity page = Screens.follow(home);
        FragmentManager fm = ((FragmentActivity) page).getSupportFragmentManager();
        // FragmentPagerAdapter tags each page as android:switcher:<pager id>:<position>, so this
        // finds the SVIP page at position 1.
        Fragment svip = fm.findFragmentByTag("android:switcher:" + Screens.view(page, "mViewPager").getId() + ":1");
        // Detaching and then attaching with commitNow tears down the fragment's view and builds it
        // again synchronously. The package label 178 must then appear exactly once.
        fm.beginTransaction().detach(svip).commitNow();
        fm.beginTransaction().attach(svip).commitNow();
        Screens.idle();
        List<String> texts = Screens.texts(page);
        assertEquals(texts.toString(), 1, texts.stream().filter("178"::equals).count());
    }

    @Test
    public void cancelledWechatPaymentSendsTheNextOrderToTheH5PayPage() throws Exception {
        Activity home = mineTab("13800000003");
        Screens.tap(home, "minePayLayout");
        Activity store = Screens.follow(home);
        Screens.tap(store, "rechargePlateOne");
        Screens.tapText(store, "680");
        Screens.tap(store, "rechargeGotoPay");
        // WeChat's part: its answer to the app's pay request, the user cancelled.
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = store.getPackageName();
        args.targetClassName = store.getPackageName() + ".wxapi.WXPayEntryActivity";
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        MMessageActV2.send(store, args);
        // send only starts an activity, which Robolectric records. Opening that intent lets the
        // entry activity handle the reply and show the cancel toast.
        Screens.open(shadowOf(store).getNextStartedActivity());
        assertEquals("充值取消", Screens.toast());

        // After one failed WeChat payment the stand-in's store sends WeChat orders to its H5 pay page.
        Screens.tap(store, "rechargeGotoPay");
        // This time no WeChat request is made. The next started activity is a VIEW intent for the
        // server's pay/h5 page, carrying the order number as out_trade_no.
        Intent browser = shadowOf(store).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.getDataString(), browser.getDataString().startsWith(backend.server.baseUrl() + "pay/h5?out_trade_no="));
        // Back from the browser, the store asks for the order's state: unpaid.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(store);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(store);
        String order = browser.getData().getQueryParameter("out_trade_no");
        assertTrue(until(() -> backend.log.toString().contains("order " + order + " unpaid")));
    }

    @Test
    public void incomeIsCashedOutFromEarnings() throws Exception {
        // The first cash-out finds too little income. With income set to 1500 it succeeds and
        // leaves 500, so 1000 is withdrawn.
        User me = backend.server.data().userByPhone("13800000001");
        Activity home = mineTab("13800000001");
        Screens.tapText(home, "我的奖励");
        Activity page = Screens.follow(home);
        WebView web = viewOf(page.getWindow().getDecorView(), WebView.class);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(backend.server.baseUrl()));
        // The page's JavaScript bridge is registered under the name android. Because it is known
        // here only as Object, its wechatCash(int) method is found and called by reflection, as
        // the page's script would call it.
        Object bridge = shadowOf(web).getJavascriptInterface("android");
        bridge.getClass().getMethod("wechatCash", int.class).invoke(bridge, 1);
        assertTrue(until(() -> "可提现收益不足".equals(Screens.toast())));
        me.income = 1500;
        bridge.getClass().getMethod("wechatCash", int.class).invoke(bridge, 1);
        assertTrue(until(() -> "提现申请已提交，预计24小时内到账".equals(Screens.toast())));
        assertEquals(500, me.income);
    }

    @Test
    public void backOnTheIncomePageReturnsFromALinkFollowedInIt() throws Exception {
        Activity home = mineTab("13800000001");
        Screens.tapText(home, "我的奖励");
        Activity page = Screens.follow(home);
        WebView web = viewOf(page.getWindow().getDecorView(), WebView.class);
        String income = shadowOf(web).getLastLoadedUrl();
        // The WebView's part: the income page, then a link on it followed within the page.
        shadowOf(web).pushEntryToHistory(income);
        shadowOf(web).pushEntryToHistory(backend.server.baseUrl() + "h5/pay-record.html");
        page.onBackPressed();
        Screens.idle();
        assertFalse(page.isFinishing());
        assertEquals(income, web.getUrl());
    }

    @Test
    public void propsAndTheirLogAreListed() throws Exception {
        Activity home = mineTab("13800000003");
        Screens.tapText(home, "我的道具");
        Activity page = Screens.follow(home);
        assertEquals("zyxd.ycm.live.ui.activity.ActivityMyProp", page.getClass().getName());
        // Both the prop list and the log page are checked only for the presence of texts, not for
        // their order.
        assertTrue(Screens.texts(page).toString(), Screens.texts(page).containsAll(List.of("视频体验卡", "私信畅聊卡", "新人礼包")));
        Screens.tapText(page, "道具记录");
        Activity log = Screens.follow(page);
        assertTrue(Screens.texts(log).toString(), Screens.texts(log).containsAll(List.of("私信畅聊卡x1", "每日签到")));
    }

    /** Logs in by phone and opens the price settings from the mine tab's settings. */
    private Activity priceSettings(String phone) throws Exception {
        // Two follows lead from home to settings and from settings to the price page, which is
        // returned.
        Activity home = mineTab(phone);
        Screens.tapText(home, "更多设置");
        Activity settings = Screens.follow(home);
        Screens.tap(settings, "layout_price_set");
        return Screens.follow(settings);
    }

    @Test
    public void unverifiedManIsSentToVerificationFromCallPrices() throws Exception {
        Activity page = priceSettings("13800000003");
        // Without verification the price reads 请先认证, and the setter opens the verification centre
        // instead of the wheel.
        assertEquals("请先认证", text(page, "tv_video_price"));
        Screens.tap(page, "video_price_set");
        assertEquals("zyxd.ycm.live.ui.activity.VerifyCentreActivity", Screens.follow(page).getClass().getName());
    }

    @Test
    public void womanSetsHerCallPriceAndCallsWithHerCostIt() throws Exception {
        Activity page = priceSettings("13800000001");
        assertEquals("60金币/分钟", text(page, "tv_video_price"));
        Screens.tap(page, "video_price_set");
        // On the price wheel (free, 20, 40 ...) she taps 40, which comes to the middle, and confirms.
        WheelView wheel = viewOf(page.getWindow().getDecorView(), WheelView.class);
        // Clicking adapter position 2 + 2 brings the 40 entry to the middle. The 1000 ms idle lets
        // the scroll settle before confirming.
        wheel.performItemClick(null, 2 + 2, 0);
        Screens.idle(1000);
        Screens.tapText(page, "确定");
        Screens.idle(1000);
        Screens.idle();
        assertEquals("40金币/分钟", text(page, "tv_video_price"));
        // 阿哲 calls her: the call and each minute cost him her price.
        JsonObject placed = Screens.post(backend.server, 100003, "core/callToUser", "{\"a\":100003,\"b\":100001,\"c\":2,\"d\":\"\"}");
        assertEquals(40, placed.getAsJsonObject("data").get("c").getAsInt());
        Screens.post(backend.server, 100001, "core/connectCall", "{\"a\":100003,\"b\":100001,\"c\":2,\"d\":\"\"}");
        assertEquals(300 - 40, backend.server.data().user(100003).gold);
    }

    @Test
    public void confirmingAnUnchangedCallPriceKeepsIt() throws Exception {
        // Confirming without moving the wheel must keep the 60 price. The two idles let the
        // request and the label refresh run.
        Activity page = priceSettings("13800000001");
        Screens.tap(page, "video_price_set");
        Screens.tapText(page, "确定");
        Screens.idle(1000);
        Screens.idle();
        assertEquals("60金币/分钟", text(page, "tv_video_price"));
    }

    @Test
    public void ownedDressItemIsWornAndShownAsWorn() throws Exception {
        Activity home = mineTab("13800000003");
        // The entrance effect's preview loops for ever: frames are drawn only as the test lets time pass.
        ShadowChoreographer.setPaused(true);
        // With the choreographer paused, the looping preview draws frames only when settle moves
        // time on.
        Screens.tapText(home, "我的装扮");
        Activity page = Screens.follow(home);
        assertEquals("zyxd.ycm.live.ui.activity.MyDressShowActivity", page.getClass().getName());
        // settle is used instead of until because the list shows up only while time is advanced,
        // and frames are paused.
        assertTrue(Screens.texts(page).toString(), settle(() -> Screens.texts(page).containsAll(List.of("默认气泡", "粉色心动", "星空漫游"))));
        assertTrue(Screens.texts(page).contains("永久"));
        Screens.tapText(page, "粉色心动");
        Screens.idle(100);
        assertEquals("佩戴", text(page, "applyBtn"));
        Screens.tap(page, "applyBtn");
        assertTrue(settle(() -> "已佩戴".equals(text(page, "applyBtn"))));
        // The stand-in keeps it worn: the page opened again starts on it.
        Activity again = Screens.open(new Intent(page, page.getClass()));
        assertTrue(settle(() -> Screens.view(again, "applyBtn") != null && "已佩戴".equals(text(again, "applyBtn"))));
    }

    /** Lets 100 ms pass at a time (the paused frames with it) until the page shows what the server answered. */
    private static boolean settle(java.util.function.BooleanSupplier shown) throws InterruptedException {
        // Each of at most 50 rounds sleeps 20 ms of real time, so work on other threads can
        // progress, and then runs 100 ms of looper time, which comes to about 5 s of app time in
        // all.
        for (int i = 0; i < 50 && !shown.getAsBoolean(); i++) {
            Thread.sleep(20);
            Screens.idle(100);
        }
        return shown.getAsBoolean();
    }
}

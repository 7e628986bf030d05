/*
 * Robolectric tests that drive the mine tab's service screens against the in-process backend held
 * by the rule, going through the shared Screens and AccountJobsTest helpers. Each test logs in by
 * phone and reaches a screen from a mine menu entry, a profile or an intent. It then taps views by
 * their id names, or calls the web page's "android" bridge by reflection. It checks the outcome in
 * toasts, screen texts, the clipboard, the backend's log of object-store puts, cached app data or
 * the IM store. The helpers below share the steps that the invite, goddess, upload and profile
 * tests repeat.
 */
package zyxd.ycm.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.imsdk.common.IMStore;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Mine tab services: web pages' addresses, invite code, settings, verification, feedback, reports. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class MineServicesTest {

    /**
     * JUnit makes a new instance of the test class for each test method, so each test gets its own
     * backend; tests read its server for the base address and data, and its log for uploads and
     * SMS codes.
     */
    @Rule
    public final Screens.Backend backend = new Screens.Backend();

    /**
     * Logs in as 13800000003, which the assertions below show to be user 100003, and opens the
     * mine menu entry with the given title.
     */
    private Activity mineMenu(String title) throws Exception {
        return AccountJobsTest.openMineMenu(Screens.logInByPhone(backend.log, "13800000003"), title);
    }

    @Test
    public void invitePageOpensAtTheAddressTheMenuConfigGivesAndItsGiftPanelSends() throws Exception {
        Activity page = mineMenu("邀请有礼");
        WebView web = AccountJobsTest.webView(page);
        // The expected address is the server base, then the page path, then the logged-in user's
        // id (100003) and sex (1) as query parameters.
        assertEquals(backend.server.baseUrl() + "h5/invite.html?userId=100003&sex=1", shadowOf(web).getLastLoadedUrl());
        // The page's script opens the gift panel for 小雨: it lists the gifts, and the rose reaches her.
        Object bridge = shadowOf(web).getJavascriptInterface("android");
        // The bridge method is looked up by name and invoked with the recipient's id as a string,
        // just as the page's script calls it.
        bridge.getClass().getMethod("showGiftPanel", String.class).invoke(bridge, "100001");
        assertTrue(Screens.await(() -> Screens.texts(page).contains("玫瑰")));
        Screens.tapText(page, "玫瑰");
        Screens.tap(page, "sendGiftTv");
        // The gift counts as delivered once user 100001's IM store holds a conversation with
        // 100003; the await polls because sending finishes asynchronously.
        assertTrue(Screens.await(() -> IMStore.get().find(IMStore.get().user("100001"), "100003") != null));
        // The last message in her conversation is wrapped so that the chat helper can parse its
        // gift payload and name.
        V2TIMMessage hers = V2TIMMessage.wrap(IMStore.get().find(IMStore.get().user("100001"), "100003").getLastMessage());
        assertEquals("玫瑰", app.chat2.ChatUiHelper.INSTANCE.parseVideoGift(hers).getGiftName());
    }

    @Test
    public void invitePageGivesItsBridgeTheUserDataAndSharesButASiteItLinksToNeither() throws Exception {
        Activity page = mineMenu("邀请有礼");
        WebView web = AccountJobsTest.webView(page);
        Object bridge = shadowOf(web).getJavascriptInterface("android");
        // getAppData returns a JSON string; the test needs the user's id and a token that is not
        // empty.
        JSONObject mine = new JSONObject((String) bridge.getClass().getMethod("getAppData").invoke(bridge));
        assertEquals(100003, mine.getLong("userId"));
        assertFalse(mine.getString("token").isEmpty());
        String link = backend.server.baseUrl() + "h5/invite.html";
        assertEquals(link, copiedByShare(page, bridge, link));
        // a link on the page leads to another site, whose script asks the same
        leaveForAnotherSite(web);
        // Once the web view has moved to a foreign page, the same bridge call yields an empty JSON
        // object.
        assertEquals("{}", bridge.getClass().getMethod("getAppData").invoke(bridge));
        // The share from the foreign page copies nothing, so the clipboard still holds the link
        // from the earlier share.
        assertEquals(link, copiedByShare(page, bridge, "https://elsewhere.example/"));
    }

    /** The page's script shares a link by copying it (type 3); what the clipboard holds then. */
    private static String copiedByShare(Activity page, Object bridge, String link) throws Exception {
        // shareUrl takes five strings: the link, the share type ("3", which copies the link) and
        // three fields left empty here.
        bridge.getClass().getMethod("shareUrl", String.class, String.class, String.class, String.class, String.class)
                .invoke(bridge, link, "3", "", "", "");
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the text of the clip's first item. When the latest share copied nothing, the
        // result is whatever an earlier share left there.
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** The web view starts and finishes another site's page, as when a link on the page is followed. */
    private static void leaveForAnotherSite(WebView web) {
        // The app's own WebViewClient callbacks are called directly, so the app sees the same
        // start and finish of a navigation that following a link would cause.
        shadowOf(web).getWebViewClient().onPageStarted(web, "https://elsewhere.example/", null);
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://elsewhere.example/");
    }

    @Test
    public void inviteCodeOfAnotherUserBinds() throws Exception {
        Activity home = Screens.logInByPhone(backend.log, "13800000003");
        Activity same = AccountJobsTest.openMineMenu(home, "填写邀请码");
        EditText code = (EditText) Screens.view(same, "codeInputEt");
        code.setText("999999");
        Screens.tap(same, "finishTv");
        // 999999 matches no user, so the server refuses the bind and the app shows its error
        // toast.
        assertEquals("邀请码不存在", Screens.toast());
        code.setText("100001");
        // 100001 is another user's id, used here as a valid invite code.
        Screens.tap(same, "finishTv");
        // After a successful bind, no dialog that holds the code input is showing.
        assertFalse(Screens.dialog() != null && Screens.dialog().findViewById(code.getId()) != null);
        Screens.idle(1000);
        // After a second of idling, home no longer shows the invite-code entry, so the bind was
        // taken up.
        assertFalse(Screens.texts(home).contains("填写邀请码"));
    }

    private static int icon(Activity activity, String id) {
        // The switch's on/off state is read from the mipmap resource its drawable was created
        // from, not from any view flag.
        return shadowOf(((ImageView) Screens.view(activity, id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void generalSettingIsSavedAndShownOnReopening() throws Exception {
        Activity settings = mineMenu("更多设置");
        Screens.tap(settings, "CommonUse");
        Activity general = Screens.follow(settings);
        int closed = com.fjshanlian.yikuo.R.mipmap.app_fjsl_icon_setting_close;
        int open = com.fjshanlian.yikuo.R.mipmap.app_fjsl_icon_setting_open;
        // The switch starts closed; one tap shows it open.
        assertEquals(closed, icon(general, "videoInviteSwitch"));
        Screens.tap(general, "videoInviteSwitch");
        assertEquals(open, icon(general, "videoInviteSwitch"));
        general.finish();
        Screens.tap(settings, "CommonUse");
        // After finishing and reopening the page, it still shows open, so the state was saved and
        // not just kept in the first page's views.
        assertEquals(open, icon(Screens.follow(settings), "videoInviteSwitch"));
    }

    @Test
    public void turnedOffMakeupStaysOffWhenItsTabIsOpenedAgain() throws Exception {
        Activity settings = AccountJobsTest.openMineMenu(Screens.logInByPhone(backend.log, "13800000001"), "更多设置");
        // The camera permission is granted before the beauty page opens, so that page can start
        // without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        Screens.tap(settings, "layout_beauty_set");
        Activity beauty = Screens.follow(settings);
        Screens.tap(beauty, "beautyTypeTv2");
        Screens.tapText(beauty, "关闭");
        // Choosing 关闭 on the makeup tab stores 31 in the cached makeup selection.
        assertEquals(31, zyxd.ycm.live.data.CacheData.INSTANCE.getFilter_select2());
        Screens.tap(beauty, "beautyTypeTv1");
        Screens.tap(beauty, "beautyTypeTv2");
        // Going to the other tab and back leaves the stored selection at 31, not reset.
        assertEquals(31, zyxd.ycm.live.data.CacheData.INSTANCE.getFilter_select2());
    }

    /** How many files the object store has taken so far. */
    private int stored() {
        // A limit of -1 keeps trailing empty parts, so n occurrences always give n+1 parts; for
        // example, a log that ends right after its second "object store: put " still splits into 3
        // parts, so the count is 2.
        return backend.log.toString().split("object store: put ", -1).length - 1;
    }

    @Test
    public void realNameSendsTheCardPhotosAndEndsInTheFaceCheckRefusal() throws Exception {
        Activity centre = mineMenu("我的认证");
        assertTrue(Screens.texts(centre).containsAll(Arrays.asList("手机认证", "实名认证", "真人认证")));
        Screens.tap(centre, "verifyParentName");
        Activity realName = Screens.follow(centre);
        ((EditText) Screens.view(realName, "realNameInput")).setText("张三");
        ((EditText) Screens.view(realName, "cardNumberInput")).setText("110101199003072316");
        Screens.tap(realName, "realNameSubmit");
        // Submitting before any card photo is picked is refused with a toast that asks for the
        // portrait side.
        assertEquals("请上传证件人像面", Screens.toast());
        for (String side : new String[] {"realNameUploadCardPerson", "realNameUploadCardNationEmb"}) {
            int before = stored();
            Screens.pickImage(realName, Screens.view(realName, side), Color.LTGRAY);
            // On this page each picked side is uploaded at once, so each pick raises the count by
            // exactly one; the await waits for that upload.
            assertTrue(Screens.await(() -> stored() == before + 1));
        }
        // Uploaded keys carry the folder for verification images and the user's id prefix.
        assertTrue(backend.log.toString().contains("object store: put client/video-auth/img/100003_"));
        Screens.idle(3100);
        Screens.tap(realName, "realNameSubmit");
        // The submit runs through to the face check, which ends in a 验证中断 toast and a 认证失败 state
        // on the page.
        assertTrue(Screens.await(() -> "验证中断".equals(Screens.toast())));
        assertTrue(Screens.texts(realName).contains("认证失败"));
    }

    /** A woman opens real name from her own profile; once she confirms its reminder, her card photos go up. */
    @Test
    public void womanConfirmsTheRealNameReminderAndHerCardPhotosGoUp() throws Exception {
        Activity own = profile(Screens.logInByPhone(backend.log, "13800000001"), 100001L);
        Screens.tap(own, "personalRealName");
        Activity realName = Screens.follow(own);
        Screens.tap(realName, "iKnowButton");
        ((EditText) Screens.view(realName, "realNameInput")).setText("李四");
        ((EditText) Screens.view(realName, "cardNumberInput")).setText("110101199003072316");
        Screens.pickImage(realName, Screens.view(realName, "realNameUploadCardPerson"), Color.LTGRAY);
        Screens.pickImage(realName, Screens.view(realName, "realNameUploadCardNationEmb"), Color.LTGRAY);
        // The count is taken after both picks, because in this flow the photos go up only after
        // submit and the reminder's confirmation: 2 puts, one for each side.
        int before = stored();
        Screens.idle(1100);
        Screens.tap(realName, "realNameSubmit");
        Screens.tap(realName, "selectSure");
        assertEquals("正在提交实名认证", Screens.toast());
        assertTrue(Screens.await(() -> stored() == before + 2));
        assertTrue(backend.log.toString().contains("object store: put client/video-auth/img/100001_"));
    }

    @Test
    public void realPersonPhotoFromTheCameraGoesUp() throws Exception {
        Activity centre = mineMenu("我的认证");
        Screens.tap(centre, "verifyParentVideo");
        Activity realPerson = Screens.follow(centre);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        Screens.tap(realPerson, "start_verify_button");
        // getNextStartedActivity takes the camera intent, which receiveResult needs in order to
        // answer that request.
        Intent camera = shadowOf(realPerson).getNextStartedActivity();
        assertEquals("zyxd.ycm.live.ui.activity.CustomCameraActivity", camera.getComponent().getClassName());
        // the camera's part: the photo it took
        File photo = File.createTempFile("taken", ".png", realPerson.getCacheDir());
        // The camera's part is played by writing a 64×64 yellow PNG into the cache directory.
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.YELLOW);
        try (OutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The photo's path is returned under the "path" extra, which the verify page reads before
        // it opens the submit page.
        shadowOf(realPerson).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("path", photo.getPath()));
        Activity submit = Screens.follow(realPerson);
        assertEquals("zyxd.ycm.live.ui.activity.RealPersonVerifySubmitActivity", submit.getClass().getName());
        // The photo is uploaded under the head-image folder with the user's id prefix.
        assertTrue(Screens.await(() -> backend.log.toString().contains("object store: put client/head/img/100003_")));
    }

    @Test
    public void rewardsPageOfTheBridgeOpensDailyRewards() throws Exception {
        Activity home = Screens.logInByPhone(backend.log, "13800000002");
        Activity page = AccountJobsTest.openMineMenu(home, "优质女神");
        // The page may not be captured (FLAG_SECURE).
        assertTrue((page.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        // the page's script asks for the rewards through its bridge ("android")
        Object bridge = shadowOf(AccountJobsTest.webView(page)).getJavascriptInterface("android");
        bridge.getClass().getMethod("applyRewardsPoints").invoke(bridge);
        // peekNextStartedActivity leaves the intent queued, so follow can still take it and return
        // the new activity.
        assertTrue(Screens.await(() -> shadowOf(page).peekNextStartedActivity() != null));
        assertEquals("zyxd.ycm.live.ui.activity.DailyRewardActivity", Screens.follow(page).getClass().getName());
    }

    @Test
    public void goddessPageSharesItsLinkButASiteItLinksToSharesNothing() throws Exception {
        Activity page = AccountJobsTest.openMineMenu(Screens.logInByPhone(backend.log, "13800000002"), "优质女神");
        WebView web = AccountJobsTest.webView(page);
        Object bridge = shadowOf(web).getJavascriptInterface("android");
        String link = backend.server.baseUrl() + "h5/quality-goddess.html";
        assertEquals(link, copiedByShare(page, bridge, link));
        // a link on the page leads to another site, whose script shares its own
        leaveForAnotherSite(web);
        // A share request from a foreign page leaves the clipboard with the goddess link; nothing
        // new is copied.
        assertEquals(link, copiedByShare(page, bridge, "https://elsewhere.example/"));
    }

    @Test
    public void feedbackWithAPickedProblemIsSent() throws Exception {
        Activity help = mineMenu("意见反馈");
        ((EditText) Screens.view(help, "et_reason")).setText("充值以后金币没有到账，请帮忙看看");
        Screens.tap(help, "btn_commit");
        // With text but no problem type picked, commit is refused with the 'select a problem'
        // toast.
        assertEquals(help.getString(com.fjshanlian.yikuo.R.string.select_use_app_problem), Screens.toast());
        Screens.tapText(help, "充值问题");
        Screens.tap(help, "btn_commit");
        assertEquals(help.getString(com.fjshanlian.yikuo.R.string.feedback_success), Screens.toast());
        // Once a type is picked, commit succeeds and the page finishes itself.
        assertTrue(help.isFinishing());
    }

    /** The profile page of the user, opened as the app opens it. */
    private static Activity profile(Activity home, long userId) {
        // The profile is opened through the app's own navigation helper; follow returns the
        // activity it started.
        zyxd.ycm.live.utils.MFGT.INSTANCE.gotoUserInfoActivity(home, userId);
        return Screens.follow(home);
    }

    @Test
    public void reportMadeFromAProfileIsListedInTheReportCentre() throws Exception {
        Activity home = Screens.logInByPhone(backend.log, "13800000003");
        Activity profile = profile(home, 100001L);
        Screens.tap(profile, "personaMore");
        Screens.tap(profile, "btn_report");
        Activity reportPage = Screens.follow(profile);
        // The report page's address carries the reported user's id as userId.
        assertEquals(backend.server.baseUrl() + "h5/report.html?userId=100001", shadowOf(AccountJobsTest.webView(reportPage)).getLastLoadedUrl());
        // the report page (the host's web page) sends the report to the server itself
        HttpURLConnection page = (HttpURLConnection) new URL(backend.server.baseUrl() + "core/report").openConnection();
        page.setRequestMethod("POST");
        page.setDoOutput(true);
        page.setRequestProperty("token", zyxd.ycm.live.data.CacheData.INSTANCE.getMToken());
        try (OutputStream out = page.getOutputStream()) {
            out.write("{\"a\":100003,\"b\":100001,\"c\":\"骚扰\",\"d\":\"总是发广告\",\"e\":\"\",\"f\":1}".getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, page.getResponseCode());
        Activity centre = AccountJobsTest.openMineMenu(home, "举报中心");
        Screens.idle(1000);
        // After a second, the centre lists the reported user's nickname with the status 处理中.
        assertTrue(Screens.texts(centre).toString(), Screens.texts(centre).containsAll(Arrays.asList("小雨", "处理中")));
    }

    @Test
    public void userIsBlockedFromAProfile() throws Exception {
        Activity profile = profile(Screens.logInByPhone(backend.log, "13800000003"), 100001L);
        Screens.tap(profile, "personaMore");
        Screens.tap(profile, "btn_blacklist");
        // Blocking needs a confirmation in the second dialog; the success toast follows.
        Screens.tap(profile, "btn_sure");
        assertEquals("已成功加入黑名单", Screens.toast());
    }

    @Test
    public void contactCardSavesAWeChatIdAndAPhone() throws Exception {
        Activity home = Screens.logInByPhone(backend.log, "13800000003");
        // its row in the privacy settings is hidden on this channel by the app's own switch
        Activity card = Screens.open(new Intent(home, zyxd.ycm.live.ui.activity.SetContactInformationActivity.class));
        Screens.tap(card, "tv_set_wechat_id");
        Activity wechat = Screens.follow(card);
        EditText id = (EditText) Screens.view(wechat, "et_add_wechat_id");
        id.setText("1abcde");
        Screens.tap(wechat, "start_save_button");
        // "1abcde" fails the app's WeChat id format check; "abc12345" below passes and is saved.
        assertEquals("微信号格式错误，请重新输入", Screens.toast());
        id.setText("abc12345");
        Screens.tap(wechat, "start_save_button");
        Screens.tap(card, "tv_set_phone_number");
        Activity phone = Screens.follow(card);
        ((EditText) Screens.view(phone, "phoneVerifyNumInput")).setText("13911113333");
        Screens.tap(phone, "phoneVerifySendCode");
        ((EditText) Screens.view(phone, "phoneVerifyCodeInput")).setText("12345");
        Screens.tap(phone, "phoneVerifySubmit");
        // A wrong code (12345) is refused.
        assertEquals("验证码错误", Screens.toast());
        ((EditText) Screens.view(phone, "phoneVerifyCodeInput")).setText(Screens.smsCode(backend.log, "13911113333"));
        Screens.tap(phone, "phoneVerifySubmit");
        assertEquals("手机号绑定成功", Screens.toast());
        Activity shown = Screens.open(new Intent(home, zyxd.ycm.live.ui.activity.SetContactInformationActivity.class));
        // A fresh copy of the page shows both saved values, so they outlived the pages that set
        // them.
        assertEquals(Arrays.asList("13911113333", "abc12345"), Arrays.asList(
                ((TextView) Screens.view(shown, "tv_set_phone_number")).getText().toString(),
                ((TextView) Screens.view(shown, "tv_set_wechat_id")).getText().toString()));
    }
}

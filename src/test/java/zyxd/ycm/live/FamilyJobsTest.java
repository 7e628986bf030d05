/*
 * Drives the app's family screens under Robolectric on a fixed 360x640dp screen, with a fresh
 * backend per test whose request log and family data are checked after UI steps. Each test logs in
 * by phone number, goes from the home menu to the family square and on to a family's home,
 * settings or side pages, then asserts toasts, shown texts and the server's stored families. The
 * helpers chain: square reaches the square, familyHome opens a family from it, joinSettings builds
 * on both for the head's account, and relogin switches accounts partway through a test. The text
 * helpers search the view tree depth-first and climb to the ancestor that handles the press. Some
 * tests replace a server endpoint through reflection or call a web page's JavaScript bridge
 * directly.
 */
package zyxd.ycm.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.chat3.ImLogoutHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaltavel.baselibrary.bean.DranoDorResponse;
import com.jaltavel.baselibrary.view.IRecyclerView;
import com.tencent.imsdk.common.IMStore;
import com.tencent.imsdk.message.Message;
import com.tencent.imsdk.message.TextElement;
import app.chat2.ChatUiHelper;
import zyxd.ycm.live.ui.family.dress.FamilyDressActivity;
import zyxd.ycm.live.ui.family.giftwall.FamilyGiftWallActivity;
import zyxd.ycm.live.ui.family.set.FamilyBlacklistActivity;
import zyxd.ycm.live.utils.AppUtil;
import backend.BackendData.Family;
import backend.BackendServer;

/** Family jobs: the square, search, applying, creating, the family home, members and settings, from login. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class FamilyJobsTest {

    /**
     * As a non-static rule, each test gets its own backend; its log is searched for the server's
     * request lines, and family() reads its server's data.
     */
    @Rule
    public final Screens.Backend backend = new Screens.Backend();

    private Activity square(String phone) throws Exception {
        // Screens.logInByPhone returns the logged-in home activity, which the static overload
        // below takes.
        return square(Screens.logInByPhone(backend.log, phone));
    }

    /** From home's menu, the family square. */
    private static Activity square(Activity home) {
        Screens.tapText(home, "家族广场");
        Activity square = Screens.follow(home);
        // Checking the class name stops the test here when the menu tap opened some other screen,
        // so later steps never run against the wrong page.
        assertEquals("zyxd.ycm.live.ui.family.square.DranoDorActivity", square.getClass().getName());
        return square;
    }

    /** From the square, the named family's home. */
    private static Activity familyHome(Activity square, String name) {
        Screens.tapText(square, name);
        Activity home = Screens.follow(square);
        assertEquals("zyxd.ycm.live.ui.family.home.FamilyHomeActivity", home.getClass().getName());
        return home;
    }

    /** The head's page of the family's join settings, from its home. */
    private Activity joinSettings() throws Exception {
        // 13800000003 is the account that the later tests use as the head of 星光家族.
        Activity home = familyHome(square("13800000003"), "星光家族");
        // Each follow returns the screen that the tap just before it opened, so the settings tap,
        // then the familySetMenu6 tap, must run in this order.
        Screens.tap(home, "familySetTv");
        Activity settings = Screens.follow(home);
        Screens.tap(settings, "familySetMenu6");
        return Screens.follow(settings);
    }

    /** Logs the user out and the next one in. */
    private Activity relogin(Activity shown, String phone) throws Exception {
        // The logout must finish before the next login, so that the home returned for the new
        // phone number belongs to that user.
        ImLogoutHelper.logoutAndRelogin(shown, 1);
        return Screens.logInByPhone(backend.log, phone);
    }

    /** The shown text view under the view that holds the text, or null. */
    private static View text(View view, String text) {
        // Only a visible TextView whose whole text equals the target counts, so a view holding the
        // text as part of a longer string is not matched.
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        // The condition stops the descent at hidden groups, whose whole subtree is hidden too;
        // children are searched in order, so the first match depth-first wins.
        for (int i = 0; view.getVisibility() == View.VISIBLE && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = text(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        // Callers use the result without a null check, so a text that is not visible fails there.
        return null;
    }

    /** Long-presses the list row that shows the text. */
    private static void longPress(Activity activity, String text) {
        // Searching from the decor view covers the whole window, not only the content view.
        View view = text(activity.getWindow().getDecorView(), text);
        // Climbs to the first ancestor that is long-clickable and whose performLongClick reports
        // the press as handled; because of the short-circuit, performLongClick runs only on
        // long-clickable views.
        while (!view.isLongClickable() || !view.performLongClick()) {
            view = (View) view.getParent();
        }
        // Idling lets the menu dialog opened by the long press show, so that tapInDialog can find
        // it.
        Screens.idle();
    }

    /** Taps the row of the dialog shown that shows the text. */
    private static void tapInDialog(String text) {
        // Searching the dialog's own decor view keeps matches inside the dialog, not in the
        // activity behind it.
        tapRow(Screens.dialog().getWindow().getDecorView(), text);
    }

    /** Taps the list row under the view that shows the text. */
    private static void tapRow(View root, String text) {
        View view = text(root, text);
        // Stops at a view with a click listener or at a RecyclerView's direct child, which is the
        // row's item view, even when no listener is set on it.
        while (!view.hasOnClickListeners() && !(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        view.performClick();
        Screens.idle();
    }

    /** The names of the families that the square's page at the position (推荐, 新秀, 日榜, 周榜) lists. */
    private static List<String> rows(Activity square, int position) {
        // The pager's id is resolved by name at run time.
        int pager = square.getResources().getIdentifier("mViewPager", "id", square.getPackageName());
        // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>", so this
        // gets the page fragment at the position; requireView throws if that page has no view yet.
        View page = ((FragmentActivity) square).getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager + ":" + position).requireView();
        IRecyclerView list = page.findViewById(square.getResources().getIdentifier("mIRecyclerView", "id", square.getPackageName()));
        // Reads the adapter's data rather than the drawn rows, so rows scrolled off screen are
        // still counted; each item is cast to DranoDorResponse to read its name.
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().stream().map(row -> ((DranoDorResponse) row).getName()).collect(java.util.stream.Collectors.toList());
    }

    private Family family(String name) {
        // Matches the exact name; returns null when no family has it, so a caller's field access
        // then fails.
        return backend.server.data().families().stream().filter(f -> f.name.equals(name)).findFirst().orElse(null);
    }

    @Test
    public void squareListsFamiliesSearchFindsOneAndItTakesAnApplication() throws Exception {
        // This account is user 100004, who belongs to no family, as the log line checked at the
        // end shows.
        Activity square = square("13800000004");
        List<String> texts = Screens.texts(square);
        assertTrue(texts.toString(), texts.containsAll(List.of("星光家族", "月光小屋", "3人")));
        // One in no family is offered the families to apply to; she closes the offer.
        assertTrue(texts.toString(), texts.contains("有家族不孤单，家族活跃，小哥哥说话好听又真诚，一键申请加入吧~"));
        Screens.tap(square, "closeIv");

        Screens.tap(square, "familySearchIv");
        Activity search = Screens.follow(square);
        Screens.tap(search, "searchFamilyTv");
        // Searching with the field empty gives only the prompt toast.
        assertEquals("请输入家族名称/ID搜索", Screens.toast());
        ((EditText) Screens.view(search, "searchFamilyEt")).setText("星光");
        Screens.tap(search, "searchFamilyTv");
        texts = Screens.texts(search);
        // Searching for 星光 must list the matching family and leave out the one that does not
        // match.
        assertTrue(texts.toString(), texts.contains("星光家族") && !texts.contains("月光小屋"));

        Screens.tapText(search, "加入");
        ((EditText) Screens.view(search, "applyTextEt")).setText("想和大家一起玩");
        Screens.tap(search, "okTv");
        assertEquals("申请已提交，等待族长审核", Screens.toast());
        // The log is decoded as UTF-8 because the line holds the typed Chinese reason along with
        // applicant 100004 and family 1.
        assertTrue(backend.log.toString("UTF-8").contains("application of 100004 to family 1: 想和大家一起玩"));
    }

    @Test
    public void squareListsEachFamilyOnceAfterTheUserComesBackFromOneTwice() throws Exception {
        // 22 families: a full first page of 20 and a second of 2.
        for (int i = 1; i <= 20; i++) {
            // Each added family has only a name; together with the seeded ones this makes the 22
            // that the comment above counts.
            Family added = new Family();
            added.name = "新家族" + i;
            backend.server.data().addFamily(added);
        }
        Activity square = square("13800000003");
        // Each round trip returns to the square; the check below then catches any row that the
        // square lists a second time.
        Screens.backTo(familyHome(square, "星光家族"), square);
        Screens.backTo(familyHome(square, "星光家族"), square);
        List<String> names = rows(square, 0);
        // A distinct count equal to the list size means no name repeats.
        assertTrue(names.toString(), names.contains("星光家族") && names.stream().distinct().count() == names.size());
    }

    @Test
    public void squarePagesKeepTheirOrderWhenTheScreenTurns() throws Exception {
        // Screens.recreate stands in for the turn, so the pages' fragments read by rows are the
        // ones restored afterwards.
        Activity square = Screens.recreate(square("13800000003"));
        // 新秀 lists the newest family first, 推荐 the largest.
        assertTrue(Screens.await(() -> !rows(square, 1).isEmpty()));
        assertEquals("月光小屋", rows(square, 1).get(0));
        assertEquals("星光家族", rows(square, 0).get(0));
    }

    @Test
    public void familyHomeShowsMembersAndLevelAndTakesOneSignInADay() throws Exception {
        // 13800000001 is user 100001, a member of 星光家族.
        Activity family = familyHome(square("13800000001"), "星光家族");
        List<String> texts = Screens.texts(family);
        // 还差100威望值升级 means 100 prestige is still needed before the sign-in.
        assertTrue(texts.toString(), texts.containsAll(List.of("家族ID:1", "阿哲", "老周", "还差100威望值升级")));
        // The stories list below the head holds its title row and a story row, which it draws when scrolled to.
        RecyclerView stories = ((IRecyclerView) Screens.view(family, "rv_dynamic")).getRecyclerView();
        // More than one item means a story row exists at position 1, after the title row.
        assertTrue(Screens.await(() -> stories.getAdapter().getItemCount() > 1));
        stories.scrollToPosition(1);
        Screens.idle();
        // A non-null holder shows that the story row was bound once it was scrolled into view.
        assertTrue(stories.findViewHolderForAdapterPosition(1) != null);
        Screens.tap(family, "signLL");
        assertEquals("签到成功，家族威望+10", Screens.toast());
        // The sign-in adds 10 prestige, so the amount still needed drops from 100 to 90.
        assertTrue(Screens.texts(family).contains("还差90威望值升级"));
        // The sign button takes one tap a second.
        Thread.sleep(1100);
        // Made after the one-second gap, this tap reaches the daily check instead of being
        // ignored.
        Screens.tap(family, "signLL");
        assertEquals("今日已签到", Screens.toast());
    }

    /** The family's home opens while its header fails (slowly) once; the user taps 重新加载 and the family's name shows. */
    @Test
    public void retryAfterTheFamilyHeaderFailedShowsTheFamily() throws Exception {
        Activity square = square("13800000001");
        // The endpoint map is private in BackendServer, so it is read through reflection; it maps
        // request paths to handlers.
        java.lang.reflect.Field endpoints = BackendServer.class.getDeclaredField("endpoints");
        endpoints.setAccessible(true);
        @SuppressWarnings("unchecked")
        java.util.Map<String, BackendServer.Endpoint> paths = (java.util.Map<String, BackendServer.Endpoint>) endpoints.get(backend.server);
        // The real header handler is kept so that calls after the first go to it.
        BackendServer.Endpoint header = paths.get("core/family/group-get");
        // The counter is atomic because the server handles calls off the test thread; only the
        // first call fails.
        java.util.concurrent.atomic.AtomicInteger asked = new java.util.concurrent.atomic.AtomicInteger();
        paths.put("core/family/group-get", call -> {
            if (asked.incrementAndGet() == 1) {
                try {
                    // After the stories, whose answer would hide the error.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                // The error carries FAIL and the message that the family home must show.
                throw new BackendServer.ApiError(BackendServer.FAIL, "服务繁忙");
            }
            // Second and later calls get the real answer, so the retry shows the family.
            return header.handle(call);
        });
        Activity home = familyHome(square, "星光家族");
        // await polls until the error text shows, since the failing call takes about a second.
        assertTrue(Screens.texts(home).toString(), Screens.await(() -> Screens.texts(home).contains("服务繁忙")));
        Screens.tapText(home, "重新加载");
        assertTrue(Screens.texts(home).toString(), Screens.await(() -> Screens.texts(home).containsAll(List.of("星光家族", "家族ID:1"))));
    }

    @Test
    public void createdFamilyHasItsAvatarAndItsMakerAsHead() throws Exception {
        Activity square = square("13800000004");
        Screens.tap(square, "createFamilyTv");
        Activity create = Screens.follow(square);
        assertEquals("zyxd.ycm.live.ui.family.FamilyCreateActivity", create.getClass().getName());
        // The picked image is solid blue, and the icon check at the end relies on that.
        Screens.pickImage(create, Screens.view(create, "familyAvatarAddLayout"), Color.BLUE);
        ((EditText) Screens.view(create, "familyInputEt")).setText("木子的家");
        // The test waits until the create button is fully opaque before tapping it.
        assertTrue(Screens.await(() -> Screens.view(create, "createFamilyTv").getAlpha() == 1f));
        Screens.tap(create, "createFamilyTv");
        assertEquals("创建成功", Screens.toast());
        Family made = family("木子的家");
        assertEquals(100004L, made.headId);
        // The maker, 100004, is the head and the only member.
        assertEquals(List.of(100004L), made.members);
        // The stored icon is fetched over its URL; pixel (10,10) read as ARGB 0xFF0000FF is opaque
        // blue, which matches Color.BLUE.
        BufferedImage icon = ImageIO.read(new URL(made.icon));
        assertEquals(0xFF0000FF, icon.getRGB(10, 10));
    }

    @Test
    public void headAuditsAnApplicationChangesTheNoticeAndAMemberLeaves() throws Exception {
        Activity square = square("13800000004");
        Screens.tap(square, "closeIv");
        Activity home = familyHome(square, "星光家族");
        Screens.tap(home, "applyJoinTvVisitor");
        Screens.tap(home, "okTv");
        assertEquals("申请已提交，等待族长审核", Screens.toast());

        // The head sees the application among his settings and lets her in.
        home = familyHome(square(relogin(home, "13800000003")), "星光家族");
        Screens.tap(home, "familySetTv");
        Activity settings = Screens.follow(home);
        assertTrue(Screens.texts(settings).toString(), Screens.texts(settings).containsAll(List.of("1", "解散家族")));
        Screens.tap(settings, "familySetMenu1");
        Activity audit = Screens.follow(settings);
        assertTrue(Screens.texts(audit).toString(), Screens.texts(audit).contains("木子"));
        Screens.tap(audit, "userSelectIv");
        // The applicant is selected first, so the accept tap acts on her.
        Screens.tap(audit, "acceptTv");
        assertEquals("操作成功", Screens.toast());
        assertTrue(family("星光家族").members.contains(100004L));

        // Finishing the audit screen leaves settings on top for the next menu tap.
        audit.finish();
        Screens.tap(settings, "familySetMenu5");
        Activity notice = Screens.follow(settings);
        ((EditText) Screens.view(notice, "nameInputEt")).setText("周末家族聚会");
        Screens.tap(notice, "saveNameTv");
        assertEquals("操作成功", Screens.toast());
        assertEquals("周末家族聚会", family("星光家族").notice);

        // A member leaves on her own.
        home = familyHome(square(relogin(notice, "13800000001")), "星光家族");
        Screens.tap(home, "familySetTv");
        settings = Screens.follow(home);
        Screens.tapText(settings, "退出家族");
        // dialogSure confirms the leave dialog opened by 退出家族.
        Screens.tap(settings, "dialogSure");
        assertEquals("已退出家族", Screens.toast());
        assertFalse(family("星光家族").members.contains(100001L));
        // She is out of the family's IM group too.
        assertFalse(IMStore.get().membersOf("family_1").contains("100001"));
    }

    @Test
    public void memberReportsTheFamilyFromItsSettings() throws Exception {
        Activity home = familyHome(square("13800000001"), "星光家族");
        Screens.tap(home, "familySetTv");
        Activity settings = Screens.follow(home);
        Screens.tap(settings, "familySetMenu10");
        Activity report = Screens.follow(settings);
        String page = backend.server.baseUrl() + "h5/report.html?userId=100001&b=1&type=3";
        // The report page must load with the reporter's id 100001 and b=1, type=3; the loaded URL
        // is read through Robolectric's WebView shadow.
        assertEquals(page, shadowOf(AccountJobsTest.webView(report)).getLastLoadedUrl());
    }

    @Test
    public void headAsksACharmLevelAndAWomanBelowItIsOfferedOtherFamilies() throws Exception {
        Activity join = joinSettings();
        Screens.tap(join, "customTv");
        ((EditText) Screens.view(join, "boyInputEt")).setText("70");
        Screens.tap(join, "topViewBack");
        // 70 is refused because the level must be a whole number from 0 to 60.
        assertEquals("请输入0~60内的整数", Screens.toast());
        ((EditText) Screens.view(join, "boyInputEt")).setText("10");
        ((EditText) Screens.view(join, "girlInputEt")).setText("5");
        // With valid values, boy 10 and girl 5, back saves the settings and leaves.
        Screens.tap(join, "topViewBack");

        // 木子's charm level is 0.
        Activity square = square(relogin(join, "13800000004"));
        Screens.tap(square, "closeIv");
        Activity home = familyHome(square, "星光家族");
        // Her charm level of 0 is below the 5 set for women, so applying shows the refusal and
        // offers the other family instead.
        Screens.tap(home, "applyJoinTvVisitor");
        List<String> offer = Screens.texts(home);
        assertTrue(offer.toString(), offer.containsAll(List.of("你的魅力等级不符合该家族的要求，看看其他家族吧~", "月光小屋")));
        // The refusal happens on the client, so the server never adds her to the family.
        assertFalse(family("星光家族").members.contains(100004L));
    }

    @Test
    public void headCannotAskACharmLevelAbove60() throws Exception {
        Activity join = joinSettings();
        Screens.tap(join, "customTv");
        ((EditText) Screens.view(join, "girlInputEt")).setText("70");
        Screens.tap(join, "topViewBack");
        assertEquals("请输入0~60内的整数", Screens.toast());
        // isFinishing being false shows that back with an out-of-range value keeps the page open.
        assertFalse(join.isFinishing());
    }

    @Test
    public void headLetsApplicantsInAtOnceAndAVisitorJoins() throws Exception {
        Activity join = joinSettings();
        // switchIv1 turns on instant joining, so the application below joins her at once.
        Screens.tap(join, "switchIv1");
        Screens.tap(join, "topViewBack");

        Activity square = square(relogin(join, "13800000004"));
        Screens.tap(square, "closeIv");
        Activity home = familyHome(square, "星光家族");
        Screens.tap(home, "applyJoinTvVisitor");
        Screens.tap(home, "okTv");
        // The toast says she joined, not that her application waits for review.
        assertEquals("成功加入家族", Screens.toast());
        assertTrue(family("星光家族").members.contains(100004L));
        // She is taken into the family's chat.
        assertEquals("zyxd.fish.chat.ui.FamilyChatActivity", Screens.follow(home).getClass().getName());
    }

    @Test
    public void headMakesAViceHeadAndRemovesAMember() throws Exception {
        Activity main = Screens.logInByPhone(backend.log, "13800000003");
        // The messages tab is where the app sends a removal.
        ((ViewGroup) Screens.view(main, "btmNavLayout")).getChildAt(3).performClick();
        // The messages tab stays open for a second before the home tab is chosen again, which
        // brings back the menu that square taps.
        Screens.idle(1000);
        ((ViewGroup) Screens.view(main, "btmNavLayout")).getChildAt(0).performClick();
        Screens.idle();
        Activity home = familyHome(square(main), "星光家族");
        Screens.tap(home, "peopleLayout");
        Activity members = Screens.follow(home);
        assertTrue(Screens.texts(members).toString(), Screens.texts(members).containsAll(List.of("族长", "阿哲", "成员", "小雨")));

        longPress(members, "小雨");
        tapInDialog("设置为副族长");
        assertEquals("设置成功", Screens.toast());
        // The pause gives the members list time to reload before the role check.
        Screens.idle(1000);
        assertTrue(Screens.texts(members).toString(), Screens.texts(members).contains("副族长"));

        longPress(members, "小雨");
        tapInDialog("移除家族");
        // The second menu removes her; after the wait the server data must no longer list 100001.
        Screens.idle(1000);
        assertFalse(family("星光家族").members.contains(100001L));
    }

    @Test
    public void membersPageListsTheFamilysMembersWhenTheScreenTurns() throws Exception {
        Activity home = familyHome(square("13800000003"), "星光家族");
        Screens.tap(home, "peopleLayout");
        // The members screen is recreated right after it opens, so the list is awaited after
        // recreation.
        Activity members = Screens.recreate(Screens.follow(home));
        assertTrue(Screens.texts(members).toString(), Screens.await(() -> Screens.texts(members).containsAll(List.of("族长", "阿哲", "成员", "小雨"))));
    }

    @Test
    public void headDressesTheFamilyTakesAUserOffTheBlacklistAndInvitesAFriend() throws Exception {
        Activity main = Screens.logInByPhone(backend.log, "13800000003");
        // The family wears a dress its level owns.
        Activity dress = Screens.open(new Intent(main, FamilyDressActivity.class).putExtra("key_group_id", 1L));
        assertTrue(Screens.texts(dress).toString(), Screens.await(() -> Screens.texts(dress).contains("星辰头像框")));
        Screens.tapText(dress, "星辰头像框");
        assertTrue(Screens.texts(dress).toString(), Screens.texts(dress).containsAll(List.of("已拥有", "未拥有", "星辰头像框", "佩戴")));
        Screens.tap(dress, "useTv");
        assertEquals("佩戴成功", Screens.toast());
        // After the wear succeeds, the dress shows 已佩戴.
        assertTrue(Screens.texts(dress).contains("已佩戴"));

        Activity blacklist = Screens.open(new Intent(main, FamilyBlacklistActivity.class).putExtra("key_group_id", 1L));
        assertTrue(Screens.texts(blacklist).toString(), Screens.texts(blacklist).contains("晴天"));
        Screens.tap(blacklist, "blacklistTv");
        assertEquals("操作成功", Screens.toast());
        assertFalse(Screens.texts(blacklist).contains("晴天"));
        // Removing the only blacklisted user leaves the family's stored blacklist empty.
        assertTrue(family("星光家族").blacklist.isEmpty());

        // 木子, whom he has chatted with a while, is among the friends he may invite.
        backend.server.data().addIntimacy(100003, 100004, 20);
        Activity home = familyHome(square(main), "星光家族");
        Screens.tap(home, "inviteLL");
        Screens.tap(home, "btn_share_content");
        Activity invite = Screens.follow(home);
        // The result of await is not asserted; the assertion on the next line reports the texts if
        // she is still missing.
        Screens.await(() -> Screens.texts(invite).contains("木子"));
        assertTrue(Screens.texts(invite).toString(), Screens.texts(invite).containsAll(List.of("亲密度达到10可分享", "木子")));
        Screens.tapText(invite, "木子");
        assertEquals("zyxd.fish.chat.ui.SingleChatActivity", Screens.follow(invite).getClass().getName());
        IMStore store = IMStore.get();
        // Reads the messages 100004 holds in her conversation with 100003; the last one's first
        // element must be the invite text.
        List<Message> received = store.messagesOf(store.user("100004"), "c2c_100003");
        String text = ((TextElement) received.get(received.size() - 1).getMessageBaseElements().get(0)).getTextContent();
        assertEquals("邀请你加入家族「星光家族」，家族ID:1", text);
    }

    @Test
    public void webPageAppliesToAFamilyThroughItsBridge() throws Exception {
        Activity main = Screens.logInByPhone(backend.log, "13800000004");
        // The family page is opened through the app's own web-page helper, so the bridge under
        // test is the one registered there.
        AppUtil.jumpToMyWebPage(main, backend.server.baseUrl() + "h5/family.html", "家族", false);
        Activity page = Screens.follow(main);
        // The page's web view is a private field, so it is read through reflection.
        java.lang.reflect.Field webView = page.getClass().getDeclaredField("webView");
        webView.setAccessible(true);
        // Robolectric's shadow returns the object registered under the name android, the one the
        // page's script would call.
        Object bridge = shadowOf((WebView) webView.get(page)).getJavascriptInterface("android");
        // familyGroupAdd(1) is called by reflection, just as the page's script would call it,
        // asking to join family 1.
        bridge.getClass().getMethod("familyGroupAdd", long.class).invoke(bridge, 1L);
        Screens.idle();
        assertEquals("申请已提交，等待族长审核", Screens.toast());
        assertTrue(backend.log.toString("UTF-8").contains("application of 100004 to family 1"));
    }

    @Test
    public void giftWallLightsTheGiftsAUserHasReceived() throws Exception {
        Activity main = Screens.logInByPhone(backend.log, "13800000003");
        Screens.idle(1000);
        // Opening a chat with 100001 as 100003 lets him send her a gift.
        ChatUiHelper.INSTANCE.openSingleChat(100001L, null);
        Activity chat = Screens.follow(main);
        Screens.tap(chat, "giftSendIv");
        // tapRow climbs from the 玫瑰 label to its row in the gift panel.
        tapRow(chat.getWindow().getDecorView(), "玫瑰");
        Screens.tap(chat, "sendGiftTv");
        // The second of waiting gives the gift time to reach the server before the wall loads.
        Screens.idle(1000);

        Activity wall = Screens.open(new Intent(chat, FamilyGiftWallActivity.class).putExtra("key_user_id", 100001L));
        // With one gift received, the wall shows 1 of 5 lit, with 玫瑰 at x1 and 跑车 still unlit.
        assertTrue(Screens.texts(wall).toString(), Screens.await(() -> Screens.texts(wall).containsAll(List.of("已点亮 1/5", "玫瑰", "x1", "跑车"))));
    }
}

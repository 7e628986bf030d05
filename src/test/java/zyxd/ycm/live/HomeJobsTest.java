package zyxd.ycm.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.appbar.AppBarLayout;

import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

import app.chat3.DialogState;
import app.ui.dialog.LoadingDialog;

import com.jaltavel.baselibrary.view.IRecyclerView;
import com.jaltavel.baselibrary.widget.rangeseekbar.RangeSeekBar;
import com.tencent.imsdk.common.IMStore;
import com.tencent.imsdk.conversation.Conversation;

import zyxd.ycm.live.ui.onlyone.OnlyOneActivity;

/**
 * Home tab jobs: browse user cards and open a card's profile; search users; greet from a card;
 * the start-up dialogs with today's fate; a woman's batch greeting; video speed-dating; the accost helpers; only-one; the age filter.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class HomeJobsTest {

    @Rule
    public final Screens.Backend backend = new Screens.Backend();

    /** Scrolls the list until a card shows the text; false when none does. */
    private static boolean scrollToCard(Activity home, RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            Screens.idle();
            if (Screens.texts(home).contains(text)) return true;
        }
        return false;
    }

    /** The view with the id name inside the card that shows the nickname (scrolled into view). */
    static View inCard(Activity home, RecyclerView list, String nick, String idName) {
        int id = home.getResources().getIdentifier(idName, "id", home.getPackageName());
        int nickId = home.getResources().getIdentifier("nicknameTv", "id", home.getPackageName());
        for (int pos = 0; pos < list.getAdapter().getItemCount(); pos++) {
            list.scrollToPosition(pos);
            Screens.idle();
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView shown = list.getChildAt(i).findViewById(nickId);
                if (shown != null && shown.getText().toString().contains(nick)) return list.getChildAt(i).findViewById(id);
            }
        }
        throw new AssertionError("no card of " + nick);
    }

    @Test
    public void homeTabListsOnlineUsersAndCardOpensTheirProfile() throws Exception {
        Activity home = Screens.logInByPhone(backend.log, "13800000003");
        RecyclerView list = ((IRecyclerView) Screens.view(home, "mIRecyclerView")).getRecyclerView();
        Screens.idle(1000);
        // The first card (after the head row) shows whole in the list.
        assertTrue(list.getChildAt(1).getBottom() <= list.getHeight());
        // He drags the list up: the header above the tabs scrolls away with it.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 380, 0));
        for (int y = 350; y >= 50; y -= 30) list.dispatchTouchEvent(MotionEvent.obtain(t, t + 400 - y, MotionEvent.ACTION_MOVE, 100, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, 100, 50, 0));
        Screens.idle();
        AppBarLayout header = (AppBarLayout) Screens.view(home, "appBarLayout");
        assertEquals(-header.getTotalScrollRange(), header.getTop());
        assertTrue(scrollToCard(home, list, "小雨") && scrollToCard(home, list, "木子"));
        assertFalse(scrollToCard(home, list, "老周"));
        assertTrue(scrollToCard(home, list, "晴天"));
        // The card in the home list (the discover tab beside it shows her posts too).
        View avatar = inCard(home, list, "晴天", "avatarIv");
        assertTrue(avatar.getWidth() == avatar.getHeight() && avatar.getWidth() < list.getWidth() / 3);
        // Her card shows the online dot, the real-person mark, her sign and her city.
        for (String id : new String[]{"onlineIv", "attestationTagIv"}) assertTrue(id, inCard(home, list, "晴天", id).isShown());
        assertEquals("周末一起看电影吗 上海", ((TextView) inCard(home, list, "晴天", "signTv")).getText() + " "
                + ((TextView) inCard(home, list, "晴天", "homeFraUserLocationContent")).getText());
        View card = inCard(home, list, "晴天", "nicknameTv");
        while (!card.hasOnClickListeners()) card = (View) card.getParent();
        card.performClick();
        Screens.idle();
        Activity profile = Screens.follow(home);
        assertEquals("zyxd.ycm.live.ui.activity.PersonaHomeActivity", profile.getClass().getName());
        assertEquals(100002L, profile.getIntent().getLongExtra("userId", 0));
        assertTrue(Screens.texts(profile).contains("晴天"));
    }

    @Test
    public void searchByNicknameListsThatUser() throws Exception {
        Activity home = Screens.logInByPhone(backend.log, "13800000003");
        Screens.tap(home, "searchIv");
        Activity search = Screens.follow(home);
        assertEquals("zyxd.ycm.live.ui.activity.SearchActivity", search.getClass().getName());
        ((EditText) Screens.view(search, "et_search_content")).setText("木子");
        Screens.tap(search, "searchIcon");
        assertTrue(Screens.texts(search).contains("木子"));
        Screens.tap(search, "layout_item");
        assertEquals(100004L, Screens.follow(search).getIntent().getLongExtra("userId", 0));
    }

    @Test
    public void headerMenuListsItsRowsAndARowOpensItsScreen() throws Exception {
        Activity home = Screens.logInByPhone(backend.log, "13800000003");
        assertTrue(Screens.texts(home).containsAll(Arrays.asList("家族广场", "倾心密语")));
        Screens.tapText(home, "倾心密语");
        Activity papers = Screens.follow(home);
        assertEquals("zyxd.ycm.live.ui.cydevex.CydevexActivity", papers.getClass().getName());
        // Left open, the page's panel worker goes on starting animations in later tests, whose frames move their clock.
        Screens.await(() -> ((android.view.ViewGroup) Screens.view(papers, "tagPanel")).getChildCount() > 0);
        Screens.back(papers);
    }

    @Test
    public void greetFromCardReachesHerConversationThenTheHeartOpensChat() throws Exception {
        Activity home = Screens.logInByPhone(backend.log, "13800000003");
        RecyclerView list = ((IRecyclerView) Screens.view(home, "mIRecyclerView")).getRecyclerView();
        inCard(home, list, "小雨", "likeView").performClick();
        Screens.idle();
        Conversation hers = IMStore.get().find(IMStore.get().user("100001"), "100003");
        assertEquals("你好呀，可以认识一下吗？", hers.getLastMessage().getMessageBaseElements().get(0).getTextContent());
        assertEquals("私聊", ((TextView) inCard(home, list, "小雨", "accostTv")).getText().toString());
        inCard(home, list, "小雨", "likeView").performClick();
        Screens.idle();
        Activity chat = Screens.follow(home);
        assertEquals("zyxd.fish.chat.ui.SingleChatActivity", chat.getClass().getName());
        assertTrue(chat.getIntent().getStringExtra("chat_user_avatar").endsWith("/local-bucket/client/head/img/100001_a.jpg"));
    }

    /** The last text the user received from the sender. */
    private static String lastFrom(String user, String sender) {
        Conversation conversation = IMStore.get().find(IMStore.get().user(user), sender);
        return conversation.getLastMessage().getMessageBaseElements().get(0).getTextContent();
    }

    @Test
    public void startUpDialogsShowInTurnAndTodaysFateGreetsEachWomanListed() throws Exception {
        DialogState.homeBoyDialogShowing = false; // as in a new process
        Activity home = Screens.logInByPhone(backend.log, "13800000003");
        // The rationale shows while the start-up switch t keeps its default (initApp not answered yet); the server's is off.
        if (Screens.texts(home).contains("权限说明")) {
            ((AlertDialog) Screens.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Screens.idle();
        }
        PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        for (int i = 0; i < 40 && Screens.dialog() == null; i++) Screens.idle();
        assertTrue(Screens.texts(home).containsAll(Arrays.asList("小雨", "晴天", "木子")));
        Screens.tap(home, "chatup_btn");
        for (String woman : new String[]{"100001", "100002", "100004"}) {
            assertEquals("你好呀，可以认识一下吗？", lastFrom(woman, "100003"));
        }
        assertNull(Screens.view(home, "chatup_btn"));
        assertFalse(Screens.dialog() instanceof LoadingDialog);
        assertFalse(DialogState.homeBoyDialogShowing);
    }

    @Test
    public void womanGreetsTheMenOfTodaysFateWithAGreetingSheChose() throws Exception {
        Activity home = Screens.logInByPhone(backend.log, "13800000001");
        Screens.tap(home, "onKeyCallIv");
        Screens.tap(home, "yuanFenTextLl");
        ((RecyclerView) Screens.view(home, "yuanFenChoseItemRl")).getChildAt(1).performClick();
        Screens.idle();
        Screens.tap(home, "yuanFenGirlHello");
        for (String man : new String[]{"100003", "100005"}) {
            assertEquals("看了你的资料，感觉我们很聊得来", lastFrom(man, "100001"));
        }
    }

    @Test
    public void speedDatingMatchesTheManWithAWomanWaitingAndOpensTheCall() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Activity home = Screens.logInByPhone(backend.log, "13800000003");
        // 小雨's app puts her in the pool first.
        String token = backend.server.data().openSession(backend.server.data().user(100001));
        java.net.HttpURLConnection join = (java.net.HttpURLConnection) new java.net.URL(backend.server.baseUrl() + "core/startQuickMatch").openConnection();
        join.setRequestMethod("POST");
        join.setDoOutput(true);
        join.setRequestProperty("token", token);
        join.getOutputStream().write("{\"a\":100001,\"b\":2,\"isLoop\":false}".getBytes("UTF-8"));
        assertEquals(200, join.getResponseCode());
        Screens.tapText(home, "真人视频");
        assertTrue(Screens.texts(home).contains("公告"));
        Screens.tap(home, "dialogSure");
        // The speed-dating page joins the pool, gets her as his match and takes it.
        Activity call = Screens.follow(home);
        assertEquals("zyxd.ycm.live.ui.activity.ActivityCall", call.getClass().getName());
        assertEquals("100001", String.valueOf(call.getIntent().getExtras().get("user_id")));
        // He hangs up before she answers, so no call is left running.
        Screens.tap(call, "call_hangup");
        assertEquals("已取消", Screens.toast());
        assertTrue(call.isFinishing());
    }

    @Test
    public void accostHelperGreetsTheWomanShownAndCallsTheNextOne() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // 小雨 has given her weight and hometown on her profile.
        Screens.post(backend.server, 100001, "core/modifyUserInfo", "{\"i\":48,\"n\":\"苏州\"}");
        Activity home = Screens.logInByPhone(backend.log, "13800000003");
        ((ViewGroup) Screens.view(home, "btmNavLayout")).getChildAt(3).performClick();
        Screens.idle(1000);
        Screens.tapText(home, "搭讪助手");
        Activity aide = Screens.follow(home);
        assertEquals("zyxd.ycm.live.ui.activity.ActivityAccostAideMan", aide.getClass().getName());
        assertTrue(Screens.texts(aide).containsAll(Arrays.asList("23岁", "体重 48kg", "苏州")));
        // One card of hers: the name once, the picture on top taller than wide.
        View picture = Screens.view(aide, "accostAideManIv");
        assertTrue(Collections.frequency(Screens.texts(aide), "小雨") == 1 && picture.getHeight() > picture.getWidth());
        // 小雨's page shows first: he greets her; a call to her, who has no real-person check, only offers to invite her to one.
        Screens.tap(aide, "accostAideManSendLl");
        assertEquals("你好呀，可以认识一下吗？", lastFrom("100001", "100003"));
        assertEquals("私信", ((TextView) Screens.view(aide, "accostAideManMsgTxt")).getText().toString());
        Screens.tap(aide, "accostAideManToVideo");
        Screens.tap(aide, "btn_cancel");
        // He turns to 晴天's page and calls her.
        ViewPager2 pages = (ViewPager2) ((ViewGroup) Screens.view(aide, "accostAideManBanner")).getChildAt(0);
        pages.setCurrentItem(1, false);
        Screens.idle();
        View page = ((RecyclerView) pages.getChildAt(0)).findViewHolderForAdapterPosition(1).itemView;
        page.findViewById(aide.getResources().getIdentifier("accostAideManToVideo", "id", aide.getPackageName())).performClick();
        Screens.idle();
        Screens.tap(aide, "dialogSure");
        Activity call = Screens.follow(aide);
        assertEquals("zyxd.ycm.live.ui.activity.ActivityCall", call.getClass().getName());
        assertEquals("100002", String.valueOf(call.getIntent().getExtras().get("user_id")));
        Screens.tap(call, "call_hangup");
    }

    /** The helper shows 晴天's card beside 小雨's; 视频 tapped on 晴天's card calls 晴天, though 小雨's page is the one in the middle. */
    @Test
    public void accostHelperCallsTheWomanOfTheCardTapped() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Activity home = Screens.logInByPhone(backend.log, "13800000003");
        ((ViewGroup) Screens.view(home, "btmNavLayout")).getChildAt(3).performClick();
        Screens.idle(1000);
        Screens.tapText(home, "搭讪助手");
        Activity aide = Screens.follow(home);
        ViewPager2 pages = (ViewPager2) ((ViewGroup) Screens.view(aide, "accostAideManBanner")).getChildAt(0);
        assertEquals(0, pages.getCurrentItem());
        View next = ((RecyclerView) pages.getChildAt(0)).findViewHolderForAdapterPosition(1).itemView;
        next.findViewById(aide.getResources().getIdentifier("accostAideManToVideo", "id", aide.getPackageName())).performClick();
        Screens.idle();
        Screens.tap(aide, "dialogSure");
        Activity call = Screens.follow(aide);
        assertEquals("100002", String.valueOf(call.getIntent().getExtras().get("user_id")));
        Screens.tap(call, "call_hangup");
    }

    @Test
    public void onlineNoticeListsTheMenOnlineAndSheGreetsThemAll() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Activity home = Screens.logInByPhone(backend.log, "13800000001");
        // Her home asks for the men online after 30 s on its timer; the 上线提醒 badge then counts the notice.
        View badge = Screens.view(home, "noticeCountTv");
        for (int i = 0; i < 45 && badge.getVisibility() != View.VISIBLE; i++) Screens.idle();
        assertNotEquals("登录超时，请重新登录", Screens.toast());
        Screens.tap(home, "noticeCountView");
        Activity aide = Screens.follow(home);
        assertTrue(Screens.texts(aide).containsAll(Arrays.asList("一键搭讪", "阿哲", "老周")));
        Screens.tap(aide, "accost_aide_btn");
        Screens.tap(aide, "chat_voice_check");
        Screens.tap(aide, "helloDialogSend");
        assertEquals("语音和文字招呼至少选择一项哦~", Screens.toast());
        Screens.tap(aide, "helloDialogLl2");
        ((RecyclerView) Screens.view(aide, "helloDialogRl")).getChildAt(1).performClick();
        Screens.idle(1500);
        Screens.tap(aide, "helloDialogSend");
        for (String man : new String[]{"100003", "100005"}) {
            assertEquals("看了你的资料，感觉我们很聊得来", lastFrom(man, "100001"));
        }
        assertTrue(Screens.texts(aide).contains("已搭讪"));
    }

    @Test
    public void onlyOneMatchFindsAWomanForACoinAndGreetsHer() throws Exception {
        Activity home = Screens.logInByPhone(backend.log, "13800000003");
        Activity onlyOne = Screens.open(new Intent(home, OnlyOneActivity.class));
        assertTrue(Screens.texts(onlyOne).containsAll(Arrays.asList("同生缘", "夫妻相", "最合拍", "附近的Ta")));
        Screens.tap(onlyOne, "startMatchTv");
        Screens.idle(2000);
        Screens.idle();
        assertEquals("小雨", ((TextView) Screens.view(onlyOne, "otherNickName")).getText().toString());
        // 同生缘 shows the birthday they share: his, which his age (28 in users.json) follows.
        String birthday = ((TextView) Screens.view(onlyOne, "otherBirthdayTv")).getText().toString();
        assertTrue(birthday, birthday.matches("\\d{4}年\\d{2}月\\d{2}日"));
        assertEquals(28, Period.between(LocalDate.parse(birthday, DateTimeFormatter.ofPattern("yyyy年MM月dd日")), LocalDate.now()).getYears());
        assertTrue(Screens.texts(onlyOne).contains("去聊天"));
        assertEquals(299, backend.server.data().user(100003).gold);
        assertEquals("你好呀，可以认识一下吗？", lastFrom("100001", "100003"));
        // 最合拍, loaded beside it, opens on the partner the stand-in recommends: the first woman.
        assertEquals("小雨", ((TextView) Screens.view(onlyOne, "mostCompatibleLayout").findViewById(com.fjshanlian.yikuo.R.id.rightNicknameTv)).getText().toString());
        // The next tab turns the pager, and the page's tab listener gives it the light back arrow.
        Screens.tapText(onlyOne, "夫妻相");
        assertEquals(1, ((ViewPager) Screens.view(onlyOne, "mViewPager")).getCurrentItem());
        assertEquals(com.fjshanlian.yikuo.R.mipmap.fjsl_lib_persona_home_back, shadowOf(((ImageView) Screens.view(onlyOne, "backIv")).getDrawable()).getCreatedFromResId());
        // 夫妻相: he has an avatar, so its match button matches a woman for a coin and shows her with 去聊天 (小雨,
        // who has his greeting from 同生缘: the server greets a woman once).
        Screens.tap(onlyOne, "bottomLayout");
        Screens.idle(3000);
        Screens.idle();
        TextView matched = Screens.view(onlyOne, "resultBottomLayout").findViewById(com.fjshanlian.yikuo.R.id.rightNicknameTv);
        assertTrue(matched.isShown()); // the result panel, which holds 去聊天
        assertEquals("小雨", matched.getText().toString());
        assertEquals(298, backend.server.data().user(100003).gold);
        assertEquals("搭讪消息已发送", Screens.toast());
    }

    @Test
    public void ageFilterReloadsTheListWithOnlyUsersInRange() throws Exception {
        Activity home = Screens.logInByPhone(backend.log, "13800000003");
        Screens.tap(home, "filtrateTv");
        ((RangeSeekBar) Screens.view(home, "rangeSeekBar")).setProgress(18, 22);
        Screens.tap(home, "doFiltrateTv");
        RecyclerView list = ((IRecyclerView) Screens.view(home, "mIRecyclerView")).getRecyclerView();
        int nickId = home.getResources().getIdentifier("nicknameTv", "id", home.getPackageName());
        List<String> nicks = new ArrayList<>();
        for (int pos = 0; pos < list.getAdapter().getItemCount(); pos++) {
            list.scrollToPosition(pos);
            Screens.idle();
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView shown = list.getChildAt(i).findViewById(nickId);
                if (shown != null && shown.length() > 0 && !nicks.contains(shown.getText().toString())) nicks.add(shown.getText().toString());
            }
        }
        assertEquals(nicks.toString(), 1, nicks.size());
        assertTrue(nicks.get(0).contains("木子"));
    }
}

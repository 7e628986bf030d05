/*
 * Robolectric tests that drive the messages tab against the backend held by the rule. Each test
 * logs in by phone number, opens the fourth bottom-navigation child and reads the texts on screen
 * to check conversations, the visitor, call and service entrances, intimacy pages, unread badges,
 * banners, the conversation manager and do-not-disturb. Messages from another user come in two
 * ways: the IM manager signed in as that user, or IMStore.sendAs, which needs no change of login.
 * Assertions on work that finishes later go through Screens.await, and most taps are followed by
 * Screens.idle.
 */
package zyxd.ycm.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tencent.imsdk.common.IMStore;
import com.tencent.imsdk.message.Message;
import com.tencent.imsdk.message.TextElement;
import com.tencent.imsdk.v2.V2TIMManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.chat2.ChatUiHelper;
import app.chat3.ImLogoutHelper;
import zyxd.ycm.live.utils.MFGT;

/** The messages tab lists the signed-in user's conversations with their last message. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ConversationListTest {

    /**
     * Supplies the backend to each test: its log goes to every phone login, and its server takes
     * the direct posts.
     */
    @Rule
    public final Screens.Backend backend = new Screens.Backend();

    @Test
    public void messagesTabShowsTheConversationWithItsLastMessage() throws Exception {
        // 晴天 (100002) writes to 老周 (100005) while he is away.
        V2TIMManager im = V2TIMManager.getInstance();
        // The message is sent while signed in as 100002, so 100002 is its sender.
        im.login("100002", "sig-100002", null);
        V2TIMManager.getMessageManager().sendMessage(
                V2TIMManager.getMessageManager().createTextMessage("周末一起去爬山吗"), "100005", null, 0, false, null, null);
        // Signs out before the phone login, so the IM login that follows can be 100005, as checked
        // below.
        im.logout(null);

        Activity home = Screens.logInByPhone(backend.log, "13800000005");
        assertEquals("zyxd.ycm.live.ui.main.MainActivity", home.getClass().getName());
        Screens.idle(1000);
        // The app's phone login also signs the IM manager in as the same user.
        assertEquals("100005", im.getLoginUser());

        ((ViewGroup) Screens.view(home, "btmNavLayout")).getChildAt(3).performClick();
        Screens.idle(1000);
        // The sender's name comes with her profile, which is asked for on another thread.
        assertTrue(Screens.texts(home).toString(), Screens.await(() -> Screens.texts(home).contains("晴天")));
        assertTrue(Screens.texts(home).toString(), Screens.texts(home).contains("周末一起去爬山吗"));
    }

    @Test
    public void entrancesOpenWhoViewedMeCallRecordsAndService() throws Exception {
        // 小雨 (100001) looks at 阿哲's (100003) profile.
        Activity her = Screens.logInByPhone(backend.log, "13800000001");
        Screens.idle(1000);
        // Opening 阿哲's profile while signed in as 小雨 is what puts her in his visitor list.
        MFGT.INSTANCE.gotoUserInfoActivity(her, 100003L);
        Screens.follow(her);
        // Signs her out, so the next phone login runs as 阿哲 on the same device.
        ImLogoutHelper.logoutAndRelogin(her, 1);

        Activity home = Screens.logInByPhone(backend.log, "13800000003");
        Screens.idle(1000);
        ((ViewGroup) Screens.view(home, "btmNavLayout")).getChildAt(3).performClick();
        Screens.idle(1000);
        Screens.tapText(home, "谁看过我");
        Activity visitors = Screens.follow(home);
        assertEquals("zyxd.ycm.live.ui.activity.visiterActivity", visitors.getClass().getName());
        assertTrue(Screens.texts(visitors).toString(), Screens.texts(visitors).contains("小雨"));
        // The row's 聊天/搭讪 stands at its end, right of the visitor's name.
        int[] name = new int[2], button = new int[2];
        Screens.view(visitors, "tv_nick").getLocationOnScreen(name);
        Screens.view(visitors, "likeView").getLocationOnScreen(button);
        // The button's left edge must lie past the name's right edge, which is its left plus its
        // width.
        assertTrue(button[0] > name[0] + Screens.view(visitors, "tv_nick").getWidth());

        Screens.tapText(home, "通话记录");
        assertEquals("zyxd.ycm.live.ui.activity.CallRecordsActivity", Screens.follow(home).getClass().getName());
        Screens.tapText(home, "客服");
        assertEquals("zyxd.ycm.live.web.CustomerWeb", Screens.follow(home).getClass().getName());
    }

    /** 谁看过我: he greets 晴天, then 小雨 comes by; her row, now first, greets her instead of opening 晴天's chat. */
    @Test
    public void whoViewedMeRowThatMovedUpGreetsItsOwnVisitor() throws Exception {
        // Records 晴天's visit to 阿哲 on the server before he logs in, so her row is in the list when
        // it first loads.
        Screens.post(backend.server, 100002, "core/homePageInfo", "{\"a\":100002,\"b\":100003}");
        Activity home = Screens.logInByPhone(backend.log, "13800000003");
        Screens.idle(1000);
        ((ViewGroup) Screens.view(home, "btmNavLayout")).getChildAt(3).performClick();
        Screens.idle(1000);
        Screens.tapText(home, "谁看过我");
        Activity visitors = Screens.follow(home);
        assertTrue(Screens.await(() -> Screens.texts(visitors).contains("搭讪")));
        // Greeting her turns the row's 搭讪 into 聊天.
        Screens.tap(visitors, "likeView");
        assertTrue(Screens.await(() -> Screens.texts(visitors).contains("聊天")));

        // A second visit, by 小雨, made after the list has loaded; only the refresh below brings it
        // to screen.
        Screens.post(backend.server, 100001, "core/homePageInfo", "{\"a\":100001,\"b\":100003}");
        ((com.scwang.smart.refresh.layout.api.RefreshLayout) Screens.view(visitors, "visitersmart_refresh")).autoRefresh();
        // Waits until 小雨's name is on the row that tv_nick and visiter_pai resolve to, so the tap
        // below acts on her row and not on 晴天's.
        assertTrue(Screens.await(() -> "小雨".equals(((TextView) Screens.view(visitors, "tv_nick")).getText().toString())));
        Screens.tap(visitors, "visiter_pai");
        // The greeting went to the right person once 小雨's store holds an entry for 100003.
        assertTrue(Screens.await(() -> IMStore.get().find(IMStore.get().user("100001"), "100003") != null));
    }

    /** Opens the chat with the user and taps 喜欢TA in its more menu. */
    private static Activity likeFromChat(Activity from, long userId) {
        ChatUiHelper.INSTANCE.openSingleChat(userId, null);
        Activity chat = Screens.follow(from);
        Screens.idle(1000);
        Screens.tap(chat, "moreIv");
        Screens.tap(chat, "btn_like");
        // Returns the chat screen so a further call can follow on from it, as the intimacy test
        // does when it chains two likes.
        return chat;
    }

    /**
     * Depth-first, parent before children; hidden views are not skipped, so their texts are kept
     * too.
     */
    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    /** The texts of the intimacy page at that index, once it is selected (selecting reloads it). */
    private static List<String> intimatePage(Activity home, int index) {
        ViewPager pager = (ViewPager) Screens.view(home, "mIntimateViewPager");
        pager.setCurrentItem(index);
        Screens.idle();
        Screens.idle(1000);
        List<String> texts = new ArrayList<>();
        // Reads only the chosen page's fragment view, so names on other pages do not mix in.
        collect(((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView(), texts);
        return texts;
    }

    @Test
    public void intimacyPagesListFriendsLikesAndLikers() throws Exception {
        // 小雨 (100001) likes 阿哲 (100003); he likes her back and likes 晴天 (100002).
        Activity her = Screens.logInByPhone(backend.log, "13800000001");
        Screens.idle(1000);
        // 小雨 likes 阿哲 from her chat, then signs out, so that he can log in next.
        ImLogoutHelper.logoutAndRelogin(likeFromChat(her, 100003L), 1);
        Activity home = Screens.logInByPhone(backend.log, "13800000003");
        Screens.idle(1000);
        // He likes 小雨 back, which makes the like mutual, and then likes 晴天, who has not liked him.
        likeFromChat(likeFromChat(home, 100001L), 100002L);

        ((ViewGroup) Screens.view(home, "btmNavLayout")).getChildAt(3).performClick();
        Screens.idle(1000);
        // By the assertions, page 1 holds mutual likes, page 2 those he likes and page 3 those who
        // like him. 小雨 is on all three; 晴天 is only on page 2.
        List<String> friends = intimatePage(home, 1);
        assertTrue(friends.toString(), friends.contains("小雨") && !friends.contains("晴天"));
        List<String> liked = intimatePage(home, 2);
        assertTrue(liked.toString(), liked.contains("小雨") && liked.contains("晴天"));
        List<String> likers = intimatePage(home, 3);
        assertTrue(likers.toString(), likers.contains("小雨") && !likers.contains("晴天"));
    }

    /** 晴天 (100002) writes to 阿哲 (100003) from her own phone while he is signed in. */
    private static void sheWrites(String text) {
        TextElement element = new TextElement();
        element.setTextContent(text);
        // The message carries a single text element.
        Message m = new Message();
        m.getMessageBaseElements().add(element);
        // Delivers the message to 100003 as 晴天, with her name and avatar path, while 阿哲 stays
        // signed in.
        IMStore.get().sendAs("100002", "晴天", "client/head/img/100002_a.jpg", "100003", m);
        Screens.idle(1000);
    }

    @Test
    public void messageManagerFiltersAllConversationsAndDeletesThem() throws Exception {
        Activity home = Screens.logInByPhone(backend.log, "13800000003");
        Screens.idle(1000);
        sheWrites("今晚有空吗");
        ((ViewGroup) Screens.view(home, "btmNavLayout")).getChildAt(3).performClick();
        Screens.idle(1000);
        // 全部已读 first: the tab reloads its rows.
        Screens.tap(home, "conversationManagerIcon");
        Screens.tap(home, "conversationManagerAllRead");
        Screens.idle(1000);
        Screens.tap(home, "conversationManagerIcon");
        Screens.tap(home, "conversationManagerMsg");
        Activity manager = Screens.follow(home);
        // The manager lists her conversation, and 全部对话 is not among its texts until the filter is
        // opened.
        assertTrue(Screens.texts(manager).contains("晴天") && !Screens.texts(manager).contains("全部对话"));
        // The first tap on 全选 checks every row.
        Screens.tapText(manager, "全选");
        // One conversation, so selecting all gives a count of one.
        assertTrue(Screens.texts(manager).toString(), Screens.await(() -> Screens.texts(manager).contains("删除(1)")));
        Screens.tap(manager, "userFiltrateTv");
        Screens.tapText(manager, "全部对话");
        // Switching the filter to 全部对话 keeps the selection, so the delete button still reads
        // 删除(1).
        Screens.tapText(manager, "删除(1)");
        assertTrue(Screens.texts(manager).contains("确认删除"));
        // Confirms in the 确认删除 dialog; the row then leaves the manager.
        Screens.tap(manager, "dialogSure");
        assertTrue(Screens.await(() -> !Screens.texts(manager).contains("晴天")));
        // Back on the messages tab the deleted row is gone.
        Screens.back(manager);
        Screens.idle(1000);
        // The tab no longer shows the last message of the deleted conversation.
        assertTrue(Screens.texts(home).toString(), !Screens.texts(home).contains("今晚有空吗"));
    }

    @Test
    public void chatTabShowsTheUnreadCount() throws Exception {
        Activity home = Screens.logInByPhone(backend.log, "13800000003");
        Screens.idle(1000);
        sheWrites("今晚有空吗");
        sheWrites("一起吃饭吧");
        List<String> tab = new ArrayList<>();
        // Gathers every text under the tab's view, badge included.
        collect(((ViewGroup) Screens.view(home, "btmNavLayout")).getChildAt(3), tab);
        // Two messages from one sender, neither read, give a badge of 2.
        assertTrue(tab.toString(), tab.contains("2"));
    }

    @Test
    public void newMessageShowsABannerOverAnotherScreen() throws Exception {
        Activity home = Screens.logInByPhone(backend.log, "13800000003");
        Screens.idle(1000);
        MFGT.INSTANCE.gotoUserInfoActivity(home, 100001L);
        Activity profile = Screens.follow(home);
        Screens.idle(1000);
        sheWrites("今晚有空吗");
        // The texts are read from the profile screen, which stays on top, so the banner must show
        // over it.
        List<String> texts = Screens.texts(profile);
        assertTrue(texts.toString(), texts.contains("晴天") && texts.contains("今晚有空吗"));
    }

    @Test
    public void svipTurnsOnDoNotDisturbFromTheMessagesMenu() throws Exception {
        // 老周 (100005) is an SVIP.
        Activity home = Screens.logInByPhone(backend.log, "13800000005");
        ((ViewGroup) Screens.view(home, "btmNavLayout")).getChildAt(3).performClick();
        Screens.idle(1000);
        Screens.tap(home, "conversationManagerIcon");
        Screens.tap(home, "disturbLayout");
        Screens.tap(home, "no_disturb_sure_text");
        // The toast shows that the server accepted the setting for this SVIP account.
        assertEquals("勿扰模式已开启", Screens.toast());
        Screens.tap(home, "conversationManagerIcon");
        // Reopening the menu shows the mode's label now marked as on.
        assertTrue(Screens.texts(home).toString(), Screens.texts(home).contains("勿扰模式(已开启)"));
    }
}

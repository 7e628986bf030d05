package zyxd.ycm.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.imsdk.common.IMStore;
import com.tencent.imsdk.message.Message;
import com.tencent.imsdk.message.TextElement;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.chat2.ChatUiHelper;
import app.chat3.ImLogoutHelper;

/**
 * The family group chat: a member's message in the family's group reaches the other members. Both
 * members take turns in this one app: the other logs in after the sender has written.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class FamilyChatTest {

    @Rule
    public final Screens.Backend backend = new Screens.Backend();

    /** The last text message of the IM group, as the member's account holds it. */
    private static String lastText(String userId, String groupId) {
        IMStore store = IMStore.get();
        List<Message> messages = store.messagesOf(store.user(userId), "group_" + groupId);
        if (messages.isEmpty()) return null;
        Message last = messages.get(messages.size() - 1);
        return ((TextElement) last.getMessageBaseElements().get(0)).getTextContent();
    }

    @Test
    public void memberMessageReachesTheOtherMembers() throws Exception {
        // 阿哲 (100003) heads 星光家族 (family 1, IM group family_1); the messages tab loads his
        // family, then he opens its chat.
        Activity chat = familyChat("13800000003");
        assertEquals("zyxd.fish.chat.ui.FamilyChatActivity", chat.getClass().getName());
        assertTrue(Screens.texts(chat).toString(), Screens.texts(chat).contains("星光家族"));
        // As a member he is not asked to join.
        assertFalse(Screens.texts(chat).toString(), Screens.texts(chat).contains("加入家族，体验更多有趣玩法"));

        ((EditText) Screens.view(chat, "inputEt")).setText("今晚八点家族活动");
        Screens.tap(chat, "sendButton");
        Screens.idle(1000);

        // The sender's list shows what he sent, and the IM server holds it in the group.
        assertTrue(Screens.texts(chat).toString(), Screens.texts(chat).contains("今晚八点家族活动"));
        assertEquals("今晚八点家族活动", lastText("100003", "family_1"));
        // 小雨 (100001), another member, has it in her group conversation and sees it once she opens the chat.
        assertEquals("今晚八点家族活动", lastText("100001", "family_1"));
        ImLogoutHelper.logoutAndRelogin(chat, 1);
        Activity home2 = Screens.logInByPhone(backend.log, "13800000001");
        Screens.idle(1000);
        ChatUiHelper.openFamilyChat(1L, "family_1");
        Activity chat2 = Screens.follow(home2);
        Screens.idle(1000);
        assertEquals("100001", IMStore.get().getLoginUser());
        // His row carries his age (·28), as his message was sent with it.
        assertTrue(Screens.texts(chat2).toString(), Screens.texts(chat2).containsAll(java.util.Arrays.asList("今晚八点家族活动", "·28")));
        // She taps his avatar on the message: his member card opens.
        Screens.tap(chat2, "chatAvatarIv");
        Screens.idle(1000);
        assertEquals("阿哲", ((TextView) Screens.view(chat2, "nicknameTv")).getText().toString());
    }

    @Test
    public void giftToAMemberPickedFromTheGiftPanel() throws Exception {
        // 阿哲 (300 coins) opens the gift panel in 星光家族's chat: a rose sent before anyone is picked is refused.
        Activity chat = familyChat("13800000003");
        Screens.tap(chat, "giftSendIv");
        Screens.idle(1000);
        // A tap on the chat above the panel hides it; he opens it again.
        View decor = chat.getWindow().getDecorView();
        decor.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 180, 40, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 180, 40, 0));
        Screens.idle();
        assertEquals(View.GONE, Screens.view(chat, "mGiftPanel").getVisibility());
        Screens.tap(chat, "giftSendIv");
        Screens.idle(1000);
        Screens.tapText(chat, "玫瑰");
        Screens.tap(chat, "sendGiftTv");
        assertEquals("请选择赠送对象", Screens.toast());
        // He picks 小雨 on the members' gift list, then sends the rose (10 coins) to her.
        Screens.tap(chat, "selectUserLayout");
        Activity members = Screens.follow(chat);
        // 所有女神 ticks the whole tab (小雨) before anything is searched; a second tap clears it.
        Screens.tap(members, "allSelectTv");
        assertEquals("确认(1)", ((TextView) Screens.view(members, "okTv")).getText().toString());
        Screens.tap(members, "allSelectTv");
        Screens.tapText(members, "小雨");
        Screens.tap(members, "okTv");
        assertEquals("小雨", ((TextView) Screens.view(chat, "sendGiftAvatarTv")).getText().toString());
        long income = backend.server.data().user(100001).income;
        Screens.idle(1000);
        Screens.tap(chat, "sendGiftTv");
        Screens.idle(1000);
        assertEquals(290, backend.server.data().user(100003).gold);
        assertEquals(income + 10, backend.server.data().user(100001).income);
        assertTrue(Screens.texts(chat).toString(), Screens.texts(chat).contains("送给 小雨") && !Screens.texts(chat).contains("重发"));
        // 小雨 sees the gift row in the family chat, with the sender's name and age (·28), as his message carries them.
        ImLogoutHelper.logoutAndRelogin(chat, 1);
        Activity home2 = Screens.logInByPhone(backend.log, "13800000001");
        Screens.idle(1000);
        ChatUiHelper.openFamilyChat(1L, "family_1");
        Activity chat2 = Screens.follow(home2);
        Screens.idle(1000);
        assertTrue(Screens.texts(chat2).toString(), Screens.texts(chat2).containsAll(java.util.Arrays.asList("送给 小雨", "阿哲", "·28")));
    }

    /** 星光家族's chat, from the messages tab, of the user who logs in. */
    private Activity familyChat(String phone) throws Exception {
        Activity home = Screens.logInByPhone(backend.log, phone);
        ((ViewGroup) Screens.view(home, "btmNavLayout")).getChildAt(3).performClick();
        Screens.idle(1000);
        ChatUiHelper.openFamilyChat(1L, "family_1");
        return Screens.follow(home);
    }

    /** Taps the button of the first row of the list in the dialog. */
    private static void tapRow(Activity chat, String list, String button) {
        View row = ((ViewGroup) Screens.view(chat, list)).getChildAt(0);
        row.findViewById(chat.getResources().getIdentifier(button, "id", chat.getPackageName())).performClick();
        Screens.idle();
        Screens.idle(1000);
    }

    @Test
    public void signInAndChallengeFromTheFamilyTasks() throws Exception {
        Activity chat = familyChat("13800000003");
        Screens.tap(chat, "layout_family_task");
        Screens.idle(1000);
        List<String> texts = Screens.texts(chat);
        assertTrue(texts.toString(), texts.contains("家族签到(0/1)") && texts.contains("(0/10)") && texts.contains("周威望排行"));
        // He signs in from the task list; the sign-in brings the family to the challenge's prestige.
        tapRow(chat, "rv_family_task", "btn_goto");
        assertEquals("签到成功，家族威望+10", Screens.toast());
        Screens.tap(chat, "layout_family_task");
        Screens.idle(1000);
        texts = Screens.texts(chat);
        assertTrue(texts.toString(), texts.contains("已完成") && texts.contains("(10/10)") && texts.contains("去领取"));
        // Signing in twice is refused; the challenge's 50 coins are his once.
        tapRow(chat, "rv_family_task", "btn_goto");
        assertEquals("今日已签到", Screens.toast());
        tapRow(chat, "rv_family_challenge", "btn");
        assertEquals(350, backend.server.data().user(100003).gold);
        assertTrue(Screens.texts(chat).toString(), Screens.texts(chat).contains("已领取"));
    }
}

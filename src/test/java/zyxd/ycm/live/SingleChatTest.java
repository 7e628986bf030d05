package zyxd.ycm.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltavel.baselibrary.bean.GiftMsg;
import com.jaltavel.baselibrary.widget.VoicePlayView;
import com.tencent.imsdk.common.IMStore;
import com.tencent.imsdk.conversation.Conversation;
import com.tencent.imsdk.message.Message;
import com.tencent.imsdk.message.TextElement;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import app.chat2.ChatUiHelper;
import app.chat2.VoicePlayer;
import app.chat3.ImLogoutHelper;

/** One-to-one chat: what 阿哲 sends to 小雨 lands in 小雨's conversation with him. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class SingleChatTest {

    @Rule
    public final Screens.Backend backend = new Screens.Backend();

    /** The last message of 小雨's (100001) conversation with 阿哲 (100003), as the IM server holds it. */
    private static Conversation herConversation() {
        Conversation c = IMStore.get().find(IMStore.get().user("100001"), "100003");
        assertNotNull(c);
        return c;
    }

    /** Taps the list row (or view) that shows the text. */
    private static void tapText(Activity activity, String text) {
        tapText(activity.getWindow().getDecorView(), text);
    }

    /** Taps the list row (or view) that shows the text inside the view (a panel's, a popup's). */
    private static void tapText(View root, String text) {
        View view = find(root, text);
        assertNotNull(text, view);
        while (!(view.getParent() instanceof RecyclerView) && !view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        Screens.idle();
    }

    /** Opens the chat with the user from the screen the signed-in user is on, once both have loaded. */
    private static Activity openChat(Activity from, long userId) {
        Screens.idle(1000);
        ChatUiHelper.INSTANCE.openSingleChat(userId, null);
        Activity chat = Screens.follow(from);
        Screens.idle(1000);
        return chat;
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void textAndGiftReachTheOtherUsersConversation() throws Exception {
        Activity home = Screens.logInByPhone(backend.log, "13800000003");
        Screens.idle(1000);
        ChatUiHelper.INSTANCE.openSingleChat(100001L, null);
        Activity chat = Screens.follow(home);
        assertEquals("zyxd.fish.chat.ui.SingleChatActivity", chat.getClass().getName());

        ((EditText) Screens.view(chat, "inputEt")).setText("你好，周末有空吗");
        Screens.tap(chat, "sendButton");
        Screens.idle(1000);
        assertTrue(Screens.texts(chat).contains("你好，周末有空吗"));
        assertEquals("你好，周末有空吗", herConversation().getLastMessage().getMessageBaseElements().get(0).getTextContent());

        // A rose (10 coins) from the gift panel: paid from his 300 coins, and the gift shows in her conversation.
        assertTrue(Screens.texts(chat).toString(), !Screens.texts(chat).contains("赠送"));
        Screens.tap(chat, "giftSendIv");
        tapText(chat, "玫瑰");
        Screens.tap(chat, "sendGiftTv");
        Screens.idle(1000);
        assertEquals(290, backend.server.data().user(100003).gold);
        assertTrue(Screens.texts(chat).toString(), !Screens.texts(chat).contains("重发"));
        // Both rows stand in the list below the toolbar that lies over its top.
        int[] text = new int[2];
        find(chat.getWindow().getDecorView(), "你好，周末有空吗").getLocationInWindow(text);
        assertTrue(text[1] >= Screens.view(chat, "toolbar").getBottom());
        assertNotNull(find(chat.getWindow().getDecorView(), "玫瑰"));
        GiftMsg gift = ChatUiHelper.INSTANCE.parseVideoGift(V2TIMMessage.wrap(herConversation().getLastMessage()));
        assertEquals("玫瑰", gift.getGiftName());
        assertEquals(1, gift.getGiftNum());
    }

    private static int herLastType() {
        return V2TIMMessage.wrap(herConversation().getLastMessage()).getElemType();
    }

    /** Presses the voice button for a little over a second, as a user holding it to speak. */
    private static void holdToSpeak(Activity chat) throws InterruptedException {
        View speak = Screens.view(chat, "speakTv");
        long down = SystemClock.uptimeMillis();
        speak.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        SystemClock.sleep(1100);
        speak.dispatchTouchEvent(MotionEvent.obtain(down, down + 1100, MotionEvent.ACTION_UP, 1, 1, 0));
        Screens.idle(1000);
    }

    /** A row of the message list that still shows its send progress or failure mark. */
    private static boolean anyRowPending(View view) {
        String name = (view.getId() >>> 24) == 0x7f ? view.getResources().getResourceEntryName(view.getId()) : "";
        if (name.startsWith("chatMsgSendState") && view.isShown()) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (anyRowPending(((ViewGroup) view).getChildAt(i))) return true;
            }
        }
        return false;
    }

    @Test
    public void quickReplyImageAndVoiceReachHerAndRowsShowTheirState() throws Exception {
        Activity chat = openChat(Screens.logInByPhone(backend.log, "13800000003"), 100001L);

        // Images need 10°C of intimacy: at 0 no picker opens.
        Screens.tap(chat, "imageSelectIv");
        assertNull(shadowOf(chat).getNextStartedActivity());

        // A rose (+10) takes them to it: the header shows 10°C and the picker opens.
        Screens.tap(chat, "giftSendIv");
        tapText(chat, "玫瑰");
        Screens.tap(chat, "sendGiftTv");
        Screens.idle(1000);
        assertTrue(Screens.texts(chat).toString(), Screens.texts(chat).contains("10℃"));
        Screens.tap(chat, "imageSelectIv");
        Intent pick = shadowOf(chat).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File photo = new File(chat.getCacheDir(), "photo.png");
        try (OutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The picked photo is compressed off the main thread before it is sent.
        for (int i = 0; i < 10 && herLastType() != V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE; i++) Screens.idle();
        assertEquals(V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE, herLastType());

        tapText(chat, "你好呀，很高兴认识你");
        Screens.idle(1000);
        assertEquals("你好呀，很高兴认识你", herConversation().getLastMessage().getMessageBaseElements().get(0).getTextContent());
        assertTrue(!anyRowPending(chat.getWindow().getDecorView()));

        holdToSpeak(chat);
        for (int i = 0; i < 10 && herLastType() != V2TIMMessage.V2TIM_ELEM_TYPE_SOUND; i++) Screens.idle();
        assertEquals(V2TIMMessage.V2TIM_ELEM_TYPE_SOUND, herLastType());
        // The length reads beside the play icon; his guard entrance stands beside the list, not over its rows.
        View length = Screens.view(chat, "voiceDurationTv"), icon = Screens.view(chat, "playIv"), guard = Screens.view(chat, "guardChatEntranceClick");
        assertTrue(length.getWidth() > 0 && length.getLeft() >= icon.getRight() && length.getTop() < icon.getBottom());
        assertTrue(guard.isShown() && ((View) guard.getParent()).getLeft() >= Screens.view(chat, "msgLayout").getRight());
        // A tap on the bubble plays the take and the bubble shows it; a second tap stops it (the play icon back).
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
        VoicePlayView bubble = (VoicePlayView) icon.getParent().getParent();
        ((View) icon.getParent()).performClick();
        Screens.idle();
        assertTrue(bubble.getPlay() && VoicePlayer.instance.isPlaying());
        Screens.idle(1000);
        ((View) icon.getParent()).performClick();
        Screens.idle();
        assertTrue(!bubble.getPlay() && !VoicePlayer.instance.isPlaying());
    }

    @Test
    public void wishedGiftGiftCountAndBackpackProp() throws Exception {
        // 晴天 (100002, VIP) wishes for a rose in her chat with 阿哲 (100003).
        Activity her = Screens.logInByPhone(backend.log, "13800000002");
        ((ViewGroup) Screens.view(her, "btmNavLayout")).getChildAt(3).performClick();
        Screens.idle(1000);
        ChatUiHelper.INSTANCE.openSingleChat(100003L, null);
        Activity herChat = Screens.follow(her);
        Screens.idle(1000);
        Screens.tap(herChat, "giftSendIv");
        Screens.tap(herChat, "setWishTv");
        Screens.idle(1000);
        View wishPanel = Screens.view(herChat, "mWishPanel");
        tapText(wishPanel, "添加心愿");
        Screens.idle(1000);
        tapText(wishPanel, "玫瑰");
        tapText(wishPanel, "确定");
        assertEquals("设置完成", Screens.toast());
        ImLogoutHelper.logoutAndRelogin(herChat, 1);

        // 阿哲 sees her wish on the rose, and sends three at once: 30 of his 300 coins.
        Activity home = Screens.logInByPhone(backend.log, "13800000003");
        Screens.idle(1000);
        ChatUiHelper.INSTANCE.openSingleChat(100002L, null);
        Activity chat = Screens.follow(home);
        Screens.idle(1000);
        Screens.tap(chat, "giftSendIv");
        Screens.idle(1000);
        tapText(chat, "玫瑰");
        assertTrue(Screens.texts(chat).toString(), Screens.texts(chat).contains("收到1个玫瑰"));
        Screens.tap(chat, "giftNumTv");
        tapText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "三生三世");
        Screens.tap(chat, "sendGiftTv");
        Screens.idle(1000);
        assertEquals(270, backend.server.data().user(100003).gold);
        assertTrue(Screens.texts(chat).toString(), Screens.texts(chat).contains("x3"));

        // A lollipop (20) from his backpack costs him nothing and earns her its price.
        long income = backend.server.data().user(100002).income;
        Screens.tap(chat, "giftSendIv");
        Screens.idle(1000);
        tapText(chat, "背包");
        tapText(chat, "棒棒糖");
        Screens.tap(chat, "sendGiftTv");
        assertEquals("赠送成功", Screens.toast());
        assertEquals(270, backend.server.data().user(100003).gold);
        assertEquals(income + 20, backend.server.data().user(100002).income);
        Conversation hers = IMStore.get().find(IMStore.get().user("100002"), "100003");
        assertEquals("棒棒糖", ChatUiHelper.INSTANCE.parseVideoGift(V2TIMMessage.wrap(hers.getLastMessage())).getGiftName());
    }

    @Test
    public void otherUsersAvatarLoadsInTheChat() throws Exception {
        // Opened with no avatar handed on: in place of the layout's placeholder, the toolbar shows hers as the chat's page info names it.
        Activity chat = openChat(Screens.logInByPhone(backend.log, "13800000003"), 100001L);
        assertTrue(Screens.await(() -> shadowOf(((ImageView) Screens.view(chat, "leftAvatarIv")).getDrawable()).getCreatedFromResId() == -1));
    }

    @Test
    public void remarkNameTitlesTheConversationAndTheChat() throws Exception {
        Activity home = Screens.logInByPhone(backend.log, "13800000003");
        Activity chat = openChat(home, 100001L);
        ((EditText) Screens.view(chat, "inputEt")).setText("你好");
        Screens.tap(chat, "sendButton");
        Screens.tap(chat, "moreIv");
        Screens.tap(chat, "btn_remark");
        Activity remark = Screens.follow(chat);
        ((EditText) Screens.view(remark, "remark_edit")).setText("小雨同学");
        Screens.tap(remark, "remark_next");
        assertEquals("设置成功", Screens.toast());
        Screens.back(chat);

        ((ViewGroup) Screens.view(home, "btmNavLayout")).getChildAt(3).performClick();
        assertTrue(Screens.await(() -> Screens.texts(home).stream().anyMatch(t -> t.contains("小雨同学"))));
        Screens.tapText(home, "小雨同学");
        Activity titled = Screens.follow(home);
        Screens.idle(1000);
        assertEquals("小雨同学", ((TextView) Screens.view(titled, "nicknameTv")).getText().toString());
        // The remark page opened again shows the remark set, and her own name as 原昵称.
        Screens.tap(titled, "moreIv");
        Screens.tap(titled, "btn_remark");
        Activity again = Screens.follow(titled);
        assertEquals(Arrays.asList("小雨同学", "原昵称：小雨"), Arrays.asList(((EditText) Screens.view(again, "remark_edit")).getText().toString(),
                ((TextView) Screens.view(again, "remark_name2")).getText().toString()));
    }

    @Test
    public void sweetSpaceOpensOnceTheirIntimacyHasALevel() throws Exception {
        Activity home = Screens.logInByPhone(backend.log, "13800000003");
        Screens.idle(1000);
        ChatUiHelper.INSTANCE.openSingleChat(100001L, null);
        Activity chat = Screens.follow(home);
        Screens.idle(1000);
        // At 0°C there is no sweet space yet.
        Screens.tap(chat, "intimacyLoveIv");
        assertNull(Screens.dialog());

        Screens.tap(chat, "giftSendIv");
        Screens.idle(1000);
        tapText(chat, "玫瑰");
        Screens.tap(chat, "sendGiftTv");
        Screens.idle(1000);
        Screens.tap(chat, "intimacyLoveIv");
        List<String> texts = Screens.texts(chat);
        assertTrue(texts.toString(), texts.contains("亲密等级Lv.1") && texts.contains("差90℃升级"));

        // Its memorial wall lights the rose he gave her: one gift lit is more than the other 9 pairs of the 5 users have.
        Screens.tap(chat, "memorialWallIv");
        Activity wall = Screens.follow(chat);
        Screens.idle(1000);
        List<String> wallTexts = Screens.texts(wall);
        assertTrue(wallTexts.toString(), wallTexts.contains("玫瑰") && wallTexts.contains("x1") && wallTexts.contains("你们超过了 90%的用户"));
    }

    /** The user writes to 阿哲 (100003) from her own phone while he is signed in. */
    private static void writesToHim(String from, String nickName, String text) {
        TextElement element = new TextElement();
        element.setTextContent(text);
        Message m = new Message();
        m.getMessageBaseElements().add(element);
        IMStore.get().sendAs(from, nickName, "client/head/img/" + from + "_a.jpg", "100003", m);
        Screens.idle(1000);
    }

    @Test
    public void nextConversationOpensTheNextUnreadChat() throws Exception {
        Activity home = Screens.logInByPhone(backend.log, "13800000003");
        Screens.idle(1000);
        writesToHim("100002", "晴天", "今晚有空吗");
        writesToHim("100001", "小雨", "在吗");
        ((ViewGroup) Screens.view(home, "btmNavLayout")).getChildAt(3).performClick();
        // The list loads on its own thread.
        assertTrue(Screens.await(() -> Screens.texts(home).stream().anyMatch(t -> t.contains("今晚有空吗"))));
        Screens.tapText(home, "今晚有空吗");
        Activity chat = Screens.follow(home);
        Screens.idle(1000);
        assertEquals(100002L, chat.getIntent().getLongExtra("chat_user_id", 0));
        // Her row holds her avatar, words and time: two such rows fit in the list.
        View row = find(chat.getWindow().getDecorView(), "今晚有空吗");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        assertTrue(2 * row.getHeight() <= ((View) row.getParent()).getHeight());

        // 下一个 (its label folds into the arrow) opens 小雨's unread chat.
        Screens.tap(chat, "nextConversationIv");
        Activity next = Screens.follow(chat);
        assertEquals(100001L, next.getIntent().getLongExtra("chat_user_id", 0));
        assertTrue(Screens.await(() -> Screens.texts(next).contains("在吗")));

        // Both are read now: there is no next one to go to.
        Screens.tap(next, "nextConversationIv");
        assertNull(shadowOf(next).getNextStartedActivity());
    }
}

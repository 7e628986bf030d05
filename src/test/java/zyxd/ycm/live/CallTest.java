package zyxd.ycm.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.os.SystemClock;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.imsdk.common.IMStore;
import com.tencent.imsdk.conversation.ConversationFraAdapter;
import com.tencent.imsdk.v2.V2TIMSignalingManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;

import app.chat2.ChatUiHelper;
import zyxd.ycm.live.ui.activity.ActivityCall;

/**
 * One-to-one video calls between 小雨 (100001) and 阿哲 (100003). The app under test is one side; the
 * other side's phone is played here: its requests to the backend and its IM signalling.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class CallTest {

    private static final String UI = "zyxd.ycm.live.ui.activity.";

    @Rule
    public final Screens.Backend backend = new Screens.Backend();

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // The server's minutes pass as the test lets the app's clock run.
        backend.server.data().clock = SystemClock::uptimeMillis;
    }

    /** The other user's phone: requests to the backend in his session. */
    private JsonObject post(long user, String path, String json) throws IOException {
        return Screens.post(backend.server, user, path, json);
    }

    /** The last call signal the user got from the other, as his IM holds it. */
    private static JsonObject lastSignal(String user, String from) {
        byte[] data = IMStore.get().find(IMStore.get().user(user), from).getLastMessage().getMessageBaseElements().get(0).getData();
        return JsonParser.parseString(new String(data, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** The user logs in and taps the video call in the chat with the other; returns the chat. */
    private Activity callFromChat(String phone, long other) throws IOException {
        Activity home = Screens.logInByPhone(backend.log, phone);
        ChatUiHelper.INSTANCE.openSingleChat(other, null);
        Activity chat = Screens.follow(home);
        Screens.tap(chat, "callPlayIv");
        return chat;
    }

    /** 小雨 calls 阿哲 from their chat; returns her call page, ringing at his end. */
    private Activity dial() throws IOException {
        Activity chat = callFromChat("13800000001", 100003L);
        // She confirms the price a minute.
        assertTrue(Screens.texts(chat).toString(), Screens.texts(chat).contains("本次视频接通后将\n消耗60金币/分钟"));
        Screens.tap(chat, "dialogSure");
        Activity calling = Screens.follow(chat);
        assertEquals(UI + "ActivityCall", calling.getClass().getName());
        Screens.idle();
        assertTrue(Screens.texts(calling).toString(), Screens.texts(calling).contains("等待对方接听…"));
        assertEquals(V2TIMSignalingManager.INVITE, lastSignal("100003", "100001").get("actionType").getAsInt());
        return calling;
    }

    @Test
    public void costPromptShowsTheCalleesPrice() throws Exception {
        // 晴天 sets her video price to 100 on her phone; 阿哲 calls her from their chat.
        assertEquals(0, post(100002, "core/videoConfig", "{\"a\":100002,\"b\":1,\"c\":1,\"d\":60,\"e\":100,\"f\":0,\"g\":0,\"h\":0}").get("code").getAsInt());
        Activity chat = callFromChat("13800000003", 100002L);
        assertTrue(Screens.texts(chat).toString(), Screens.texts(chat).contains("本次视频接通后将\n消耗100金币/分钟"));
        // He declines, and the prompt closes.
        Screens.tap(chat, "dialogCancel");
    }

    @Test
    public void answeredCallBillsEachMinuteUntilTheCallerHangsUp() throws Exception {
        backend.server.data().user(100001).gold = 300;
        Activity calling = dial();

        // 阿哲 answers on his phone: the call connects on the server, and the answer reaches her page. From here frames
        // are drawn only as the test lets time pass, so no animation (this page's or one a test before left running)
        // moves the clock the server bills on.
        ShadowChoreographer.setPaused(true);
        String invite = lastSignal("100003", "100001").get("inviteID").getAsString();
        assertEquals(0, post(100003, "core/connectCall", "{\"a\":100001,\"b\":100003,\"c\":2,\"d\":\"\"}").get("code").getAsInt());
        assertTrue(V2TIMSignalingManager.answerAs("100003", invite, V2TIMSignalingManager.ACCEPT, null));
        Screens.idle();
        assertTrue(Screens.texts(calling).toString(), Screens.texts(calling).contains("通话中"));
        assertEquals(300 - 60, backend.server.data().user(100001).gold);

        // Seventy seconds on, the heartbeat has paid the second minute and no third.
        Screens.idle(70_000);
        Screens.idle();
        assertEquals(300 - 120, backend.server.data().user(100001).gold);
        ShadowChoreographer.setPaused(false);

        // She hangs up: his phone hears it, the server ends the call, and her after-call page opens.
        Screens.tap(calling, "call_hangup");
        Activity end = Screens.follow(calling);
        assertEquals(UI + "VideoEndActivity", end.getClass().getName());
        JsonObject hangUp = JsonParser.parseString(lastSignal("100003", "100001").get("data").getAsString()).getAsJsonObject();
        assertEquals("hangup", hangUp.getAsJsonObject("data").get("cmd").getAsString());
        String heartbeat = "{\"a\":100003,\"b\":" + hangUp.get("room_id") + ",\"c\":2}";
        assertEquals(1, post(100003, "core/heartbeat1v1", heartbeat).get("code").getAsInt());
        assertEquals(300 - 120, backend.server.data().user(100001).gold);
    }

    @Test
    public void callEndsOnBothSidesWhenTheCallersCoinsRunOut() throws Exception {
        backend.server.data().user(100001).gold = 100;
        Activity calling = dial();
        String invite = lastSignal("100003", "100001").get("inviteID").getAsString();
        String room = JsonParser.parseString(lastSignal("100003", "100001").get("data").getAsString()).getAsJsonObject().get("room_id").toString();
        post(100003, "core/connectCall", "{\"a\":100001,\"b\":100003,\"c\":2,\"d\":\"\"}");
        assertTrue(V2TIMSignalingManager.answerAs("100003", invite, V2TIMSignalingManager.ACCEPT, null));
        Screens.idle();
        assertEquals(40, backend.server.data().user(100001).gold);

        // The second minute finds 40 coins: her page ends on the after-call page, and his heartbeat hears the end.
        Screens.idle(60_000);
        Screens.idle();
        assertTrue(org.robolectric.shadows.ShadowToast.showedToast("余额不足，通话已结束"));
        assertEquals(UI + "VideoEndActivity", Screens.follow(calling).getClass().getName());
        assertEquals(40, backend.server.data().user(100001).gold);
        assertEquals(1, post(100003, "core/heartbeat1v1", "{\"a\":100003,\"b\":" + room + ",\"c\":2}").get("code").getAsInt());
    }

    @Test
    public void rejectedCallEndsTheCallersPage() throws Exception {
        Activity calling = dial();

        String invite = lastSignal("100003", "100001").get("inviteID").getAsString();
        assertEquals(0, post(100003, "core/rejectCall", "{\"a\":100001,\"b\":100003,\"c\":2,\"d\":\"\"}").get("code").getAsInt());
        assertTrue(V2TIMSignalingManager.answerAs("100003", invite, V2TIMSignalingManager.REJECT, null));
        Screens.idle();
        assertTrue(calling.isFinishing());
        assertEquals("对方已拒绝", Screens.toast());
        assertEquals(120, backend.server.data().user(100001).gold);
    }

    @Test
    public void unansweredCallTimesOut() throws Exception {
        Activity calling = dial();

        Screens.idle(30_000);
        Screens.idle();
        assertTrue(calling.isFinishing());
        assertEquals("对方未接听", Screens.toast());
        // The call is over on the server too: his phone can no longer answer it.
        assertEquals(1, post(100003, "core/connectCall", "{\"a\":100001,\"b\":100003,\"c\":2,\"d\":\"\"}").get("code").getAsInt());
    }

    @Test
    public void callHungUpBeforeTheServerOpensItRingsNowhere() throws Exception {
        Activity chat = callFromChat("13800000001", 100003L);
        Screens.view(chat, "dialogSure").performClick();
        // Her call page asks the server for the call, and she hangs up before its answer comes.
        Activity calling = Robolectric.buildActivity(ActivityCall.class, shadowOf(chat).getNextStartedActivity()).create().get();
        Screens.tap(calling, "call_hangup");
        Screens.idle(30_000);
        assertNull(IMStore.get().find(IMStore.get().user("100003"), "100001"));
    }

    /** 小雨's phone calls 阿哲, whose app is the one under test; returns his ringing page. */
    private Activity ring(Activity home) throws IOException {
        JsonObject room = post(100001, "core/callToUser", "{\"a\":100001,\"b\":100003,\"c\":2,\"d\":\"\"}").getAsJsonObject("data");
        callId = room.get("i").getAsLong();
        invite = V2TIMSignalingManager.inviteAs("100001", "100003",
                App.getRepository().callData("videoCall", 2, callId, "100003", 0), false, 30);
        assertTrue(Screens.await(() -> shadowOf(home).peekNextStartedActivity() != null));
        Activity ringing = Screens.follow(home);
        assertEquals(UI + "AnswerActivity", ringing.getClass().getName());
        Screens.idle();
        assertTrue(Screens.texts(ringing).toString(), Screens.texts(ringing).containsAll(List.of("小雨", "邀请你视频通话", "视频通话消耗60金币/分钟",
                "温馨提示", "小雨邀请你视频通话，接听后每分钟可得60金币")));
        return ringing;
    }

    private long callId;
    private String invite;

    /** 阿哲 answers at the tip (确定): the call runs on his page, 小雨's phone hears the answer, and her first minute is paid. */
    private Activity answer() throws IOException {
        Activity ringing = ring(Screens.logInByPhone(backend.log, "13800000003"));
        Screens.tap(ringing, "dialogSure");
        assertTrue(Screens.texts(ringing).toString(), Screens.texts(ringing).contains("通话中"));
        assertEquals(V2TIMSignalingManager.ACCEPT, lastSignal("100001", "100003").get("actionType").getAsInt());
        assertEquals(120 - 60, backend.server.data().user(100001).gold);
        return ringing;
    }

    @Test
    public void callTurnedDownAtTheTipEndsIt() throws Exception {
        Activity ringing = ring(Screens.logInByPhone(backend.log, "13800000003"));

        // 取消 asks first; 去意已决 turns the call down: 小雨's phone hears it, and the server ends the call.
        Screens.tap(ringing, "dialogCancel");
        assertTrue(Screens.texts(ringing).toString(), Screens.texts(ringing).containsAll(List.of("缘分不易，确定要挂断吗？", "留下", "去意已决")));
        Screens.tap(ringing, "dialogCancel");
        assertTrue(ringing.isFinishing());
        assertEquals(V2TIMSignalingManager.REJECT, lastSignal("100001", "100003").get("actionType").getAsInt());
        assertEquals(1, post(100001, "core/cancelCall", "{\"a\":100001,\"b\":100003,\"c\":2,\"d\":\"\"}").get("code").getAsInt());
    }

    @Test
    public void answeredCallEndsWhenTheCallerHangsUp() throws Exception {
        Activity call = answer();

        assertEquals(0, post(100001, "core/disconnectCall", "{\"a\":100001,\"b\":100003,\"c\":2,\"d\":\"\"}").get("code").getAsInt());
        V2TIMSignalingManager.inviteAs("100001", "100003", App.getRepository().callData("hangup", 2, callId, "100003", 20), false, 0);
        Screens.idle();
        Activity end = Screens.follow(call);
        assertEquals(UI + "VideoEndActivity", end.getClass().getName());
        assertTrue(Screens.texts(end).toString(), Screens.texts(end).contains("60金币/分钟"));
    }

    @Test
    public void floatingWindowBringsBackTheRunningCallUntilTheCalleeHangsUp() throws Exception {
        Activity call = answer();

        call.onBackPressed();
        ShadowWindowManagerImpl windows = (ShadowWindowManagerImpl) shadowOf((WindowManager) call.getSystemService(Context.WINDOW_SERVICE));
        View bubble = windows.getViews().get(windows.getViews().size() - 1);
        assertNotNull(bubble.findViewById(call.getResources().getIdentifier("videoFloatVideo", "id", call.getPackageName())));
        bubble.performClick();
        Intent back = shadowOf(call).getNextStartedActivity();
        assertEquals(UI + "AnswerActivity", back.getComponent().getClassName());
        // The page is a single instance: the system hands it the intent.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(call, back);
        Screens.idle();
        assertFalse(windows.getViews().contains(bubble));
        assertFalse(call.isFinishing());
        assertTrue(Screens.texts(call).contains("通话中"));

        // He hangs up there: her phone hears it, and his after-call page opens.
        Screens.tap(call, "answer_reject");
        assertEquals(UI + "VideoEndActivity", Screens.follow(call).getClass().getName());
        assertTrue(lastSignal("100001", "100003").get("data").getAsString().contains("hangup"));
    }

    /** The conversation list of the messages tab, under the view. */
    private static RecyclerView conversations(View view) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof ConversationFraAdapter) return (RecyclerView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = conversations(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void cancelledCallLeavesAMissedCallMessage() throws Exception {
        Activity home = Screens.logInByPhone(backend.log, "13800000003");
        Activity ringing = ring(home);

        assertEquals(0, post(100001, "core/cancelCall", "{\"a\":100001,\"b\":100003,\"c\":2,\"d\":\"\"}").get("code").getAsInt());
        assertTrue(V2TIMSignalingManager.answerAs("100001", invite, V2TIMSignalingManager.CANCEL, null));
        Screens.idle();
        assertTrue(ringing.isFinishing());
        // The notice is the system row of his messages tab; the caller's name in it opens her page.
        ((ViewGroup) Screens.view(home, "btmNavLayout")).getChildAt(3).performClick();
        Screens.idle(1000);
        RecyclerView list = conversations(home.getWindow().getDecorView());
        for (int row = 0; row < list.getAdapter().getItemCount() && !Screens.texts(home).contains("系统消息"); row++) {
            list.scrollToPosition(row);
            Screens.idle(1000);
        }
        Screens.tapText(home, "系统消息");
        Activity notices = Screens.follow(home);
        assertTrue(Screens.texts(notices).toString(), Screens.texts(notices).contains("你错过了小雨的视频通话，快去回拨给ta吧"));
        TextView notice = (TextView) Screens.view(notices, "system_msg_text");
        ((Spanned) notice.getText()).getSpans(0, notice.length(), ClickableSpan.class)[0].onClick(notice);
        Activity caller = Screens.follow(notices);
        assertTrue(Screens.texts(caller).toString(), Screens.texts(caller).contains("小雨"));
    }
}

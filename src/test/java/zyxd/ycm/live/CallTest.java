package zyxd.ycm.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.chat2.ChatUiHelper;
import app.chat3.ImLogoutHelper;

/**
 * A one-to-one video call: the caller places it from the chat screen, the invitation travels as an
 * IM message, and the callee's app rings and answers into the call. Both devices take turns in this
 * one app: the callee logs in after the caller has dialled.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class CallTest {

    private static final String UI = "zyxd.ycm.live.ui.activity.";

    @Rule
    public final Screens.Backend backend = new Screens.Backend();

    @Before
    public void grantCameraAndMicrophone() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    @Test
    public void videoCallFromChatRingsTheCalleeWhoAnswers() throws Exception {
        // 小雨 (100001) opens the chat with 阿哲 (100003) and taps the video call button.
        Activity home = Screens.logInByPhone(backend.log, "13800000001");
        ChatUiHelper.INSTANCE.openSingleChat(100003L, null);
        Activity chat = Screens.follow(home);
        assertEquals("zyxd.fish.chat.ui.SingleChatActivity", chat.getClass().getName());
        Screens.tap(chat, "callPlayIv");
        Activity calling = Screens.follow(chat);
        assertEquals(UI + "ActivityCall", calling.getClass().getName());
        Screens.idle();
        assertTrue(Screens.texts(calling).toString(), Screens.texts(calling).contains("等待对方接听…"));

        // 小雨 logs out as the settings screen does; once 阿哲 is logged in, the invitation rings his
        // incoming-call screen.
        ImLogoutHelper.logoutAndRelogin(calling, 1);
        Activity home2 = Screens.logInByPhone(backend.log, "13800000003");
        // The IM server's sync after the login brings the invitation.
        Screens.idle(1000);
        Activity callee = Screens.follow(home2);
        assertEquals(UI + "AnswerActivity", callee.getClass().getName());
        assertTrue(Screens.texts(callee).toString(), Screens.texts(callee).contains("邀请你视频通话"));

        Screens.tap(callee, "answer_accept");
        assertTrue(Screens.texts(callee).toString(), Screens.texts(callee).contains("通话中"));
        // Answering connects the call: the first minute goes from the caller's coins.
        assertEquals(120 - 60, backend.server.data().user(100001L).gold);
    }
}

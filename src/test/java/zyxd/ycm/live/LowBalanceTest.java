package zyxd.ycm.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import com.tencent.imsdk.common.IMStore;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.chat2.ChatUiHelper;

/** Too few coins (backend code 5): gifts and calls are refused, nothing is charged, and the app offers a recharge. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class LowBalanceTest {

    @Rule
    public final Screens.Backend backend = new Screens.Backend();

    /** A recharge dialog (first-recharge or quick recharge, both with their 'more' link) shows over the activity. */
    private static void assertRechargeOffered(Activity activity) {
        assertNotNull("no dialog", Screens.dialog());
        assertNotNull("not the recharge dialog", Screens.view(activity, "rechargeMore"));
    }

    @Test
    public void giftTheServerRefusesForLowBalanceIsNotSent() throws Exception {
        Activity home = Screens.logInByPhone(backend.log, "13800000003");
        Screens.idle(1000);
        ChatUiHelper.INSTANCE.openSingleChat(100001L, null);
        Activity chat = Screens.follow(home);
        Screens.tap(chat, "giftSendIv");
        // The panel has read his 300 coins; meanwhile they were spent elsewhere, down to 5.
        backend.server.data().user(100003).gold = 5;
        Screens.tapText(chat, "玫瑰");
        assertNull(Screens.view(chat, "rechargeMore"));
        Screens.tap(chat, "sendGiftTv");
        // The refusal, then the first-recharge check and the coin packs, each a round trip.
        Screens.idle();
        Screens.idle();

        assertEquals(5, backend.server.data().user(100003).gold);
        assertNull(IMStore.get().find(IMStore.get().user("100001"), "100003"));
        assertRechargeOffered(chat);
    }

    @Test
    public void callWithoutCoinsForTheFirstMinuteDoesNotConnect() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Activity home = Screens.logInByPhone(backend.log, "13800000001");
        backend.server.data().user(100001).gold = 10;
        ChatUiHelper.INSTANCE.openSingleChat(100003L, null);
        Activity chat = Screens.follow(home);
        assertNull(Screens.view(chat, "rechargeMore"));
        Screens.tap(chat, "callPlayIv");

        assertTrue(Screens.follow(chat) == chat);
        assertEquals(10, backend.server.data().user(100001).gold);
        assertRechargeOffered(chat);
    }
}

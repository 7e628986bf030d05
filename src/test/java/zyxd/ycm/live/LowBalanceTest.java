package zyxd.ycm.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.chat2.ChatUiHelper;

/** Too few coins: a call is refused before it connects, nothing is charged, and the app offers a recharge. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class LowBalanceTest {

    @Rule
    public final Screens.Backend backend = new Screens.Backend();

    /**
     * A recharge dialog (first-recharge or quick recharge, both with their 'more' link) shows over
     * the activity, once the coin packs it asks for have come, with the packs and the ways to pay.
     */
    private static void assertRechargeOffered(Activity activity) {
        for (int i = 0; i < 20 && Screens.dialog() == null; i++) {
            Screens.idle();
        }
        assertNotNull("no dialog", Screens.dialog());
        assertNotNull("not the recharge dialog", Screens.view(activity, "rechargeMore"));
        List<String> texts = Screens.texts(activity);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("60", "1280", "微信支付", "支付宝支付", "立即支付")));
    }

    @Test
    public void callWithoutCoinsForTheFirstMinuteDoesNotConnect() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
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

package zyxd.ycm.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.chat2.ChatUiHelper;

/** Too few coins: a call is refused before it connects, nothing is charged, and the app offers a recharge. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class LowBalanceTest {

    @Rule
    public final Screens.Backend backend = new Screens.Backend();

    /**
     * A recharge dialog (first-recharge or quick recharge, both with their 'more' link) shows over
     * the activity, whether or not home's start-up dialogs (location permission) came up after it.
     */
    private static void assertRechargeOffered(Activity activity) {
        int more = activity.getResources().getIdentifier("rechargeMore", "id", activity.getPackageName());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(more) != null) return;
        }
        fail("no recharge dialog");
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

/*
 * Logs a man in by phone and opens the coin store from the pay row of the fifth bottom tab. It
 * checks that the store lists the 60, 1280 and 6480 packs and his 300 coins. It picks the second
 * pay plate and the 1280 pack, and expects a 支付取消 toast with the balance left at 300, both on
 * screen and in the backend's record for that phone.
 */
package zyxd.ycm.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Recharge job: the coin store lists the packs; paying through the stand-in stays unpaid. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class RechargeJobsTest {

    @Rule
    public final Screens.Backend backend = new Screens.Backend();

    @Test
    public void unpaidAlipayOrderLeavesTheBalance() throws Exception {
        Activity home = Screens.logInByPhone(backend.log, "13800000003");
        ((ViewGroup) Screens.view(home, "btmNavLayout")).getChildAt(4).performClick();
        Screens.tap(home, "minePayLayout");
        Activity store = Screens.follow(home);
        assertEquals("zyxd.ycm.live.ui.activity.RechargeActivity", store.getClass().getName());
        List<String> texts = Screens.texts(store);
        assertTrue(texts.toString(), texts.contains("60") && texts.contains("1280") && texts.contains("6480"));
        assertEquals("300", ((TextView) Screens.view(store, "rechargeMyCoinsTv")).getText().toString());
        Screens.tap(store, "rechargePlateTwo");
        Screens.tapText(store, "1280");
        Screens.tap(store, "rechargeGotoPay");
        Screens.idle();
        assertEquals("支付取消", Screens.toast());
        assertEquals("300", ((TextView) Screens.view(store, "rechargeMyCoinsTv")).getText().toString());
        // The backend's own record is read too, so a screen that only kept its old number cannot
        // pass the check.
        assertEquals(300, backend.server.data().userByPhone("13800000003").gold);
    }
}

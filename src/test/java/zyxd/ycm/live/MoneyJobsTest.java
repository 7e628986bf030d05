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

import app.request.ApiRequests;
import app.request.LoginCallbackAdapter;
import backend.BackendData.User;

/** Money jobs (§3.7): daily rewards, VIP, props, dress-up, income, call prices and orders, from login. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class MoneyJobsTest {

    @Rule
    public final Screens.Backend backend = new Screens.Backend();

    /** Logs in by phone and opens the mine tab. */
    private Activity mineTab(String phone) throws Exception {
        Activity home = Screens.logInByPhone(backend.log, phone);
        ((ViewGroup) Screens.view(home, "btmNavLayout")).getChildAt(4).performClick();
        Screens.idle();
        return home;
    }

    @Test
    public void signInOnceADayAndClaimAFinishedTask() throws Exception {
        User me = backend.server.data().userByPhone("13800000003");
        Activity home = mineTab("13800000003");
        Screens.tap(home, "mineMyAwardLayout");
        Activity page = Screens.follow(home);
        assertEquals("zyxd.ycm.live.ui.activity.DailyRewardActivity", page.getClass().getName());
        List<String> texts = Screens.texts(page);
        assertTrue(texts.toString(), texts.contains("填写个性签名") && texts.contains("每日签到"));

        Screens.tap(page, "llRewardSignItem");
        Screens.tap(page, "dailySignConfirm");
        assertEquals("金币x10", ((TextView) Screens.view(page, "dailySignRewardsCoins")).getText().toString());
        assertEquals(310, me.gold);
        // The stand-in refuses a second sign-in on the same day.
        String[] refusal = new String[1];
        ApiRequests.reportDailySign(new LoginCallbackAdapter() {
            @Override
            public void onFail(String msg, int code, int i2) {
                refusal[0] = msg;
            }
        });
        Screens.idle();
        assertEquals("今日已签到，明天再来", refusal[0]);
        assertEquals(310, me.gold);

        // 阿哲 has a signature: that task's reward is his to claim, once.
        Screens.tap(page, "dailySignClose");
        Screens.tapText(page, "领取");
        assertEquals("20", ((TextView) Screens.view(page, "rewardBagGold2")).getText().toString());
        assertEquals(330, me.gold);
    }
}

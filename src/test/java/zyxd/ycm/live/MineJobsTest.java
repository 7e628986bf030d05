package zyxd.ycm.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Mine tab jobs: the dashboard shows the logged-in user; its rows lead on (settings, log out). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class MineJobsTest {

    @Rule
    public final Screens.Backend backend = new Screens.Backend();

    /** Logs in as 13800000003 and opens home's mine tab. */
    private Activity mineTab() throws Exception {
        Activity home = Screens.logInByPhone(backend.log, "13800000003");
        ((ViewGroup) Screens.view(home, "btmNavLayout")).getChildAt(4).performClick();
        Screens.idle();
        return home;
    }

    @Test
    public void mineTabShowsOwnNicknameAndId() throws Exception {
        Screens.post(backend.server, 100003, "core/follow", "{\"a\":100003,\"b\":[100002]}");
        Activity home = mineTab();
        assertEquals("1", ((TextView) Screens.view(home, "mineLikeNumTv")).getText().toString());
        assertEquals(4, ((ViewPager) Screens.view(home, "mViewPager")).getCurrentItem());
        assertTrue(((TextView) Screens.view(home, "mineNicknameTv")).getText().toString().contains("阿哲"));
        assertEquals("ID:100003", ((TextView) Screens.view(home, "mineIdTv")).getText().toString());
        // 我喜欢的 lists the followed user; the row's 搭讪/聊天 stands at its end, right of the name.
        Screens.tap(home, "mineLikeLayout");
        Activity likes = Screens.follow(home);
        Screens.idle(1000);
        assertTrue(Screens.texts(likes).contains("晴天"));
        int[] name = new int[2], button = new int[2];
        Screens.view(likes, "nicknameTv").getLocationOnScreen(name);
        Screens.view(likes, "heartLikeView").getLocationOnScreen(button);
        assertTrue(button[0] > name[0] + Screens.view(likes, "nicknameTv").getWidth());
        // Its icon and word stand on its coloured background.
        assertTrue(Screens.view(likes, "likeLayout").getHeight() > 0);
    }

    @Test
    public void logOutFromSettingsReturnsToLogin() throws Exception {
        Activity home = mineTab();
        Screens.tapText(home, "更多设置");
        Activity settings = Screens.follow(home);
        Screens.tap(settings, "btn_login_out");
        assertTrue(Screens.texts(settings).contains("确定要退出登录吗？"));
        Screens.tap(settings, "btn_cancel");
        assertEquals("zyxd.ycm.live.ui.activity.LoginActivity", Screens.follow(settings).getClass().getName());
    }
}

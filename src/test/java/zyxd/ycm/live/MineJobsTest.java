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

import com.fjshanlian.yikuo.R;

import backend.BackendServer;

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

    /**
     * 晴天 (a VIP) opens the mine tab while the server is busy, so its popup config fails; on her next visit to the
     * tab the config comes and its video-show popup shows.
     */
    @Test
    public void minePopupShowsOnTheNextVisitAfterItsConfigFailed() throws Exception {
        java.lang.reflect.Field endpoints = BackendServer.class.getDeclaredField("endpoints");
        endpoints.setAccessible(true);
        @SuppressWarnings("unchecked")
        java.util.Map<String, BackendServer.Endpoint> paths = (java.util.Map<String, BackendServer.Endpoint>) endpoints.get(backend.server);
        BackendServer.Endpoint myTab = paths.get("core/myTab");
        java.util.concurrent.atomic.AtomicInteger asked = new java.util.concurrent.atomic.AtomicInteger();
        paths.put("core/myTab", call -> {
            if (asked.incrementAndGet() == 1) {
                throw new BackendServer.ApiError(BackendServer.FAIL, "服务繁忙");
            }
            return myTab.handle(call);
        });
        Activity home = Screens.logInByPhone(backend.log, "13800000002");
        ViewGroup tabs = (ViewGroup) Screens.view(home, "btmNavLayout");
        tabs.getChildAt(4).performClick();
        assertTrue(Screens.await(() -> asked.get() == 1));
        Screens.idle(1000);
        tabs.getChildAt(0).performClick();
        Screens.idle();
        tabs.getChildAt(4).performClick();
        assertTrue(Screens.await(() -> Screens.dialog() != null && Screens.dialog().findViewById(R.id.sureBtn) != null));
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

package zyxd.ycm.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.chat2.AppRouter;

/** Profile jobs (§3.8). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ProfileJobsTest {

    @Rule
    public final Screens.Backend backend = new Screens.Backend();

    /** A man opens 晴天's profile: her sex and age show; he likes it once a day; "next" opens another woman's. */
    @Test
    public void otherUsersProfileShowsHerLikeOnceADayAndNextUser() throws Exception {
        Activity home = Screens.logInByPhone(backend.log, "13800000003");
        AppRouter.INSTANCE.openPersonaHome(100002L);
        Activity profile = Screens.follow(home);
        assertTrue(Screens.await(() -> Screens.texts(profile).contains("26岁")));
        assertTrue(Screens.texts(profile).containsAll(Arrays.asList("晴天", "女", "上海")));

        Screens.tap(profile, "personLike");
        assertEquals("点赞成功", Screens.toast());
        assertEquals("1", ((TextView) Screens.view(profile, "rtv_like_count")).getText().toString());
        Screens.idle(1100);
        Screens.tap(profile, "personLike");
        assertEquals("今天你已对Ta的主页点赞了", Screens.toast());

        Screens.idle(1100);
        Screens.tap(profile, "next_user");
        Activity next = Screens.follow(profile);
        long nextId = next.getIntent().getLongExtra("userId", 0);
        assertEquals(0, backend.server.data().user(nextId).sex);
    }
}

package zyxd.ycm.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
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
        assertTrue(Screens.texts(profile).containsAll(Arrays.asList("晴天", "女")));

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

    /** My own profile shows me; its editor saves a new nickname and love declaration, and the profile shows them. */
    @Test
    public void ownProfileEditorSavesNicknameAndLoveDeclaration() throws Exception {
        Activity home = Screens.logInByPhone(backend.log, "13800000003");
        AppRouter.INSTANCE.openOwnPersonaHome(0L);
        Activity profile = Screens.follow(home);
        assertTrue(Screens.await(() -> Screens.texts(profile).containsAll(Arrays.asList("阿哲", "男", "28岁"))));
        Screens.tap(profile, "personaEdit");
        Activity edit = Screens.follow(profile);
        assertTrue(Screens.await(() -> Screens.texts(edit).contains("昵称")));

        Screens.tapText(edit, "昵称");
        Activity nickname = Screens.follow(edit);
        ((EditText) Screens.view(nickname, "editSignEdit")).setText("阿哲哥");
        Screens.tap(nickname, "editSave");
        Screens.tap(edit, "editTrueLove");
        Activity love = Screens.follow(edit);
        ((EditText) Screens.view(love, "editSignEdit")).setText("愿得一人心");
        Screens.tap(love, "editSave");
        assertTrue(Screens.await(() -> Screens.texts(edit).containsAll(Arrays.asList("阿哲哥", "愿得一人心"))));

        AppRouter.INSTANCE.openOwnPersonaHome(0L);
        Activity updated = Screens.follow(edit);
        assertTrue(Screens.await(() -> Screens.texts(updated).containsAll(Arrays.asList("阿哲哥", "愿得一人心"))));
    }
}

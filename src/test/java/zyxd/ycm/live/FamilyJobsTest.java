package zyxd.ycm.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Family jobs (§3.9): the family square, search and applying to a family, from login. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class FamilyJobsTest {

    @Rule
    public final Screens.Backend backend = new Screens.Backend();

    @Test
    public void squareListsFamiliesSearchFindsOneAndItTakesAnApplication() throws Exception {
        Activity home = Screens.logInByPhone(backend.log, "13800000004");
        Screens.tapText(home, "家族广场");
        Activity square = Screens.follow(home);
        assertEquals("zyxd.ycm.live.ui.family.square.DranoDorActivity", square.getClass().getName());
        List<String> texts = Screens.texts(square);
        assertTrue(texts.toString(), texts.containsAll(List.of("星光家族", "月光小屋", "3人")));

        Screens.tap(square, "familySearchIv");
        Activity search = Screens.follow(square);
        Screens.tap(search, "searchFamilyTv");
        assertEquals("请输入家族名称/ID搜索", Screens.toast());
        ((EditText) Screens.view(search, "searchFamilyEt")).setText("星光");
        Screens.tap(search, "searchFamilyTv");
        texts = Screens.texts(search);
        assertTrue(texts.toString(), texts.contains("星光家族") && !texts.contains("月光小屋"));

        Screens.tapText(search, "加入");
        ((EditText) Screens.view(search, "applyTextEt")).setText("想和大家一起玩");
        Screens.tap(search, "okTv");
        assertEquals("申请已提交，等待族长审核", Screens.toast());
        assertTrue(backend.log.toString("UTF-8").contains("application of 100004 to family 1: 想和大家一起玩"));
    }

    @Test
    public void familyHomeShowsMembersAndLevelAndTakesOneSignInADay() throws Exception {
        Activity home = Screens.logInByPhone(backend.log, "13800000001");
        Screens.tapText(home, "家族广场");
        Activity square = Screens.follow(home);
        Screens.tapText(square, "星光家族");
        Activity family = Screens.follow(square);
        assertEquals("zyxd.ycm.live.ui.family.home.FamilyHomeActivity", family.getClass().getName());
        Screens.tap(family, "signLL");
        assertEquals("签到成功，家族威望+10", Screens.toast());
        // The sign button takes one tap a second.
        Thread.sleep(1100);
        Screens.idle(1100);
        Screens.tap(family, "signLL");
        assertEquals("今日已签到", Screens.toast());
        List<String> texts = Screens.texts(family);
        assertTrue(texts.toString(), texts.containsAll(List.of("家族ID:1", "阿哲", "老周")));
    }
}

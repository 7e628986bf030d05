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

/** Mine tab jobs (§3.11): the dashboard shows the logged-in user. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class MineJobsTest {

    @Rule
    public final Screens.Backend backend = new Screens.Backend();

    @Test
    public void mineTabShowsOwnNicknameAndId() throws Exception {
        Activity home = Screens.logInByPhone(backend.log, "13800000003");
        ((ViewGroup) Screens.view(home, "btmNavLayout")).getChildAt(4).performClick();
        Screens.idle();
        assertEquals(4, ((ViewPager) Screens.view(home, "mViewPager")).getCurrentItem());
        assertTrue(((TextView) Screens.view(home, "mineNicknameTv")).getText().toString().contains("阿哲"));
        assertEquals("ID:100003", ((TextView) Screens.view(home, "mineIdTv")).getText().toString());
    }
}

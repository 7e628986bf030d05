package zyxd.ycm.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.net.URL;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * The jobs that run from the program's start: consent, splash ad, phone login, registration,
 * home. Run with mvn -q test -Dtest=StartJobsTest.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
@LazyApplication(LazyApplication.LazyLoad.ON)
public class StartJobsTest {

    private static final String UI = "zyxd.ycm.live.ui.activity.";

    @Rule
    public final Screens.Backend backend = new Screens.Backend();

    private static void assertShows(String activity, Activity shown) {
        assertEquals(activity, shown.getClass().getName());
    }

    @Test
    public void declinedConsentFinishesTheLaunch() {
        Activity splash = Screens.launch();
        assertShows(UI + "SplashActivity", splash);
        Screens.tap(splash, "loginAgreementCancel");
        assertTrue(splash.isFinishing());
    }

    @Test
    public void acceptedConsentGoesOnToLogin() {
        Activity splash = Screens.launch();
        Screens.tap(splash, "loginAgreementConfirm");
        assertShows(UI + "LoginActivity", Screens.follow(splash));
    }

    @Test
    public void cachedSplashAdShowsBeforeLogin() {
        Screens.consented();
        Screens.prefs("ZyLittleFishIntimacyToast").edit().putString("splashUrl", backend.server.baseUrl() + "res/splash.jpg").commit();
        Screens.prefs("kotlin_demo_file").edit()
                .putString("advertiseExpirationTime", String.valueOf(System.currentTimeMillis() + 86_400_000L)).commit();
        Activity ad = Screens.launch();
        assertShows(UI + "AdvertiseActivity", ad);
        Screens.tap(ad, "splash_jump_time_ll");
        assertShows(UI + "LoginActivity", Screens.follow(ad));
    }

    private Activity logInByPhone(String phone) throws Exception {
        return Screens.logInByPhone(backend.log, phone);
    }

    @Test
    public void newNumberLogsInBySmsCodeIntoRegistration() throws Exception {
        assertShows("zyxd.ycm.live.register.RegisterPageStyle2", logInByPhone("13912345678"));
    }

    @Test
    public void registrationWithRandomNicknameReachesHome() throws Exception {
        Activity register = logInByPhone("13912345679");
        Screens.tap(register, "registerGenderBoy2");
        Screens.tap(register, "registerRandomName2");
        String nick = ((EditText) Screens.view(register, "registerEtName2")).getText().toString();
        assertTrue(nick.length() > 0);
        assertEquals("1990-01-01", ((TextView) Screens.view(register, "registerBirthDetail2")).getText().toString());
        Screens.tap(register, "registerNextParent");
        Activity home = Screens.follow(register);
        assertShows("zyxd.ycm.live.ui.main.MainActivity", home);
        assertEquals(nick, backend.server.data().userByPhone("13912345679").nick);
        // Home's mine tab shows the nickname that was entered.
        ((ViewGroup) Screens.view(home, "btmNavLayout")).getChildAt(4).performClick();
        Screens.idle();
        assertTrue(((TextView) Screens.view(home, "mineNicknameTv")).getText().toString().contains(nick));
    }

    @Test
    public void femaleRegistrationUploadsTheAvatarAndReachesHome() throws Exception {
        Activity register = logInByPhone("13912345670");
        Screens.tap(register, "registerGenderGirl2");
        Screens.tap(register, "registerNextParent");
        assertEquals("请上传头像", Screens.toast());
        Screens.pickImage(register, Screens.view(register, "registerIcon2"), Color.RED);
        Screens.tap(register, "registerNextParent");
        assertTrue(Screens.await(() -> shadowOf(register).peekNextStartedActivity() != null));
        assertShows("zyxd.ycm.live.ui.main.MainActivity", Screens.follow(register));
        // The account's avatar is the address where the object store serves the uploaded picture.
        BufferedImage avatar = ImageIO.read(new URL(backend.server.data().userByPhone("13912345670").avatar));
        assertEquals(0xFFFF0000, avatar.getRGB(10, 10));
    }

    @Test
    public void birthdayPickerSetsTheRegistrationBirthday() throws Exception {
        Activity register = logInByPhone("13912345680");
        Screens.tap(register, "registerBirth2");
        assertTrue(Screens.texts(register).containsAll(java.util.Arrays.asList("1998年", "1月", "1日")));
        Screens.tap(register, "dateViewConfirm");
        assertEquals("1998/1/1", ((TextView) Screens.view(register, "registerBirthDetail2")).getText().toString());
    }

    @Test
    public void registeredUserReachesHomeWithFiveTabs() throws Exception {
        Activity home = logInByPhone("13800000003");
        assertShows("zyxd.ycm.live.ui.main.MainActivity", home);
        assertEquals(5, ((ViewGroup) Screens.view(home, "btmNavLayout")).getChildCount());
    }
}

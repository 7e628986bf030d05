/*
 * Drives the app's start flow under Robolectric against the backend held by the Screens.Backend
 * rule. Each test either launches through the manifest or logs in by phone through Screens, taps
 * views found by their resource id names, follows the activity that was started next, and checks
 * its class name. Some tests also check the texts on screen or the account the backend stored. The
 * rule is an instance field and JUnit makes a fresh instance per test, so it is applied around
 * every test.
 */
package zyxd.ycm.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.net.URL;
import java.time.LocalDate;
import java.time.Period;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.service.AdvertiseService;

/**
 * The jobs that run from the program's start: consent, splash ad, phone login, registration,
 * home. Run with mvn -q test -Dtest=StartJobsTest.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
@LazyApplication(LazyApplication.LazyLoad.ON)
public class StartJobsTest {

    /**
     * Package prefix of the activities under ui.activity; assertShows compares full class names,
     * so the tests append the simple name to it.
     */
    private static final String UI = "zyxd.ycm.live.ui.activity.";

    /**
     * Besides wrapping each test, the rule gives access to the backend: its server's data() is
     * read to check stored accounts, and its log goes to the phone login helper.
     */
    @Rule
    public final Screens.Backend backend = new Screens.Backend();

    /**
     * The check is on the exact class name, so a subclass or a same-named class in another package
     * fails it.
     */
    private static void assertShows(String activity, Activity shown) {
        assertEquals(activity, shown.getClass().getName());
    }

    @Test
    public void declinedConsentFinishesTheLaunch() {
        Activity splash = Screens.launch();
        assertShows(UI + "SplashActivity", splash);
        // Declining consent is only checked to finish the splash; no next activity is followed.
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
    public void splashAdOfTheServerShowsOnTheSecondStart() {
        Activity splash = Screens.launch();
        Screens.tap(splash, "loginAgreementConfirm");
        Screens.follow(splash);
        // The login page asks the server for its addresses, which name the splash ad: the app downloads its picture.
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Robolectric records started services without running them, so the test builds
        // AdvertiseService from the captured intent and delivers one start command itself (flags
        // 0, start id 1).
        Robolectric.buildService(AdvertiseService.class, download).create().startCommand(0, 1);
        // The picture arrives asynchronously; the cached expiry time becoming non-empty is taken
        // as the sign that the ad is stored, and only then does a second launch go to the ad page.
        assertTrue(Screens.await(() -> !CacheData.INSTANCE.getAdvertiseExpirationTime().isEmpty()));
        Activity ad = Screens.launch();
        assertShows(UI + "AdvertiseActivity", ad);
        // Tapping the countdown area skips the ad and goes on to login, as a launch after consent
        // does.
        Screens.tap(ad, "splash_jump_time_ll");
        assertShows(UI + "LoginActivity", Screens.follow(ad));
    }

    /**
     * The phone numbers differ between tests, and 13800000003 is expected to be an account the
     * backend already has, so its login ends on home rather than registration.
     */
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
        // The random name is read back before submitting so that it can be compared with the
        // stored account and the mine tab.
        String nick = ((EditText) Screens.view(register, "registerEtName2")).getText().toString();
        assertTrue(nick.length() > 0);
        // Before any pick, the birth row shows 1990-01-01; a picked date is shown as 1996/1/1
        // instead.
        assertEquals("1990-01-01", ((TextView) Screens.view(register, "registerBirthDetail2")).getText().toString());
        // He gives 小雨's invite code (邀请码(选填)).
        ((EditText) Screens.view(register, "registerInviteContent2")).setText("100001");
        Screens.tap(register, "registerNextParent");
        Activity home = Screens.follow(register);
        assertShows("zyxd.ycm.live.ui.main.MainActivity", home);
        assertEquals(nick, backend.server.data().userByPhone("13912345679").nick);
        // Home's mine tab shows the nickname that was entered.
        ((ViewGroup) Screens.view(home, "btmNavLayout")).getChildAt(4).performClick();
        Screens.idle();
        assertTrue(((TextView) Screens.view(home, "mineNicknameTv")).getText().toString().contains(nick));
        // He is bound to 小雨: the mine tab no longer offers 填写邀请码.
        assertFalse(Screens.texts(home).contains("填写邀请码"));
        // The home tab lists the women (小雨's card shows ·23), and 缘分筛选 opens the filter.
        assertTrue(Screens.texts(home).contains("·23"));
        Screens.tapText(home, "缘分筛选");
        assertTrue(Screens.texts(home).contains("期望的她"));
    }

    @Test
    public void femaleRegistrationUploadsTheAvatarAndReachesHome() throws Exception {
        Activity register = logInByPhone("13912345670");
        Screens.tap(register, "registerGenderGirl2");
        Screens.tap(register, "registerNextParent");
        // Without an avatar, a female registration is refused with this toast and no activity
        // starts; the male tests submit without one.
        assertEquals("请上传头像", Screens.toast());
        // pickImage returns the picked file (the next test deletes it), filled with the given
        // colour.
        Screens.pickImage(register, Screens.view(register, "registerIcon2"), Color.RED);
        Screens.tap(register, "registerNextParent");
        // The upload runs asynchronously, so home is started only once it is done; the test polls
        // for it.
        assertTrue(Screens.await(() -> shadowOf(register).peekNextStartedActivity() != null));
        assertShows("zyxd.ycm.live.ui.main.MainActivity", Screens.follow(register));
        // The account's avatar is the address where the object store serves the uploaded picture.
        BufferedImage avatar = ImageIO.read(new URL(backend.server.data().userByPhone("13912345670").avatar));
        // 0xFFFF0000 is opaque red, as Color.RED, so the pixel read back from the stored address
        // shows that the picked picture itself went up.
        assertEquals(0xFFFF0000, avatar.getRGB(10, 10));
    }

    @Test
    public void femaleRegistrationIsToldWhenTheAvatarCannotGoUp() throws Exception {
        Activity register = logInByPhone("13912345671");
        Screens.tap(register, "registerGenderGirl2");
        // The picked picture is gone from the device before it goes up: the object store client fails on its side.
        assertTrue(Screens.pickImage(register, Screens.view(register, "registerIcon2"), Color.RED).delete());
        Screens.tap(register, "registerNextParent");
        // The failure toast comes after the asynchronous upload attempt, so it is awaited rather
        // than read at once, and the page stays open.
        assertTrue(Screens.await(() -> "头像上传失败：网络异常".equals(Screens.toast())));
        assertFalse(register.isFinishing());
    }

    @Test
    public void birthdayPickedAtRegistrationGivesTheAccountsAge() throws Exception {
        Activity register = logInByPhone("13912345680");
        Screens.tap(register, "registerGenderBoy2");
        Screens.tap(register, "registerRandomName2");
        Screens.tap(register, "registerBirth2");
        // Gives the date dialog time to show, so that its year list has laid-out rows to search.
        Screens.idle(1000);
        // He taps the row 1996年 on the year wheel, which turns it to the middle.
        ListView years = (ListView) Screens.view(register, "dateViewYear");
        // Only rows on screen are children; firstVisiblePosition plus the child index turns a
        // child index into the adapter position the click needs.
        for (int i = 0; i < years.getChildCount(); i++) {
            if (((TextView) years.getChildAt(i)).getText().toString().equals("1996年")) {
                years.performItemClick(years.getChildAt(i), years.getFirstVisiblePosition() + i, 0);
            }
        }
        Screens.idle(1000);
        Screens.tap(register, "dateViewConfirm");
        assertEquals("1996/1/1", ((TextView) Screens.view(register, "registerBirthDetail2")).getText().toString());
        Screens.tap(register, "registerNextParent");
        assertShows("zyxd.ycm.live.ui.main.MainActivity", Screens.follow(register));
        // Period.getYears counts whole years, so with 1 January as birthday the expected age is
        // this year minus 1996.
        assertEquals(Period.between(LocalDate.of(1996, 1, 1), LocalDate.now()).getYears(), backend.server.data().userByPhone("13912345680").age);
    }

    @Test
    public void registeredUserReachesHomeWithFiveTabs() throws Exception {
        Activity home = logInByPhone("13800000003");
        assertShows("zyxd.ycm.live.ui.main.MainActivity", home);
        // Five children of the bottom bar: one per tab.
        assertEquals(5, ((ViewGroup) Screens.view(home, "btmNavLayout")).getChildCount());
    }
}

package zyxd.ycm.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import com.tencent.imsdk.v2.V2TIMManager;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.chat3.ImLogoutHelper;
import zyxd.ycm.live.utils.MFGT;

/** The messages tab lists the signed-in user's conversations with their last message. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ConversationListTest {

    @Rule
    public final Screens.Backend backend = new Screens.Backend();

    @Test
    public void messagesTabShowsTheConversationWithItsLastMessage() throws Exception {
        // 晴天 (100002) writes to 老周 (100005) while he is away.
        V2TIMManager im = V2TIMManager.getInstance();
        im.login("100002", "sig-100002", null);
        V2TIMManager.getMessageManager().sendMessage(
                V2TIMManager.getMessageManager().createTextMessage("周末一起去爬山吗"), "100005", null, 0, false, null, null);
        im.logout(null);

        Activity home = Screens.logInByPhone(backend.log, "13800000005");
        assertEquals("zyxd.ycm.live.ui.main.MainActivity", home.getClass().getName());
        Screens.idle(1000);
        assertEquals("100005", im.getLoginUser());

        ((ViewGroup) Screens.view(home, "btmNavLayout")).getChildAt(3).performClick();
        Screens.idle(1000);
        List<String> texts = Screens.texts(home);
        assertTrue(texts.toString(), texts.contains("晴天"));
        assertTrue(texts.toString(), texts.contains("周末一起去爬山吗"));
    }

    @Test
    public void entrancesOpenWhoViewedMeCallRecordsAndService() throws Exception {
        // 小雨 (100001) looks at 阿哲's (100003) profile.
        Activity her = Screens.logInByPhone(backend.log, "13800000001");
        Screens.idle(1000);
        MFGT.INSTANCE.gotoUserInfoActivity(her, 100003L);
        Screens.follow(her);
        ImLogoutHelper.logoutAndRelogin(her, 1);

        Activity home = Screens.logInByPhone(backend.log, "13800000003");
        Screens.idle(1000);
        ((ViewGroup) Screens.view(home, "btmNavLayout")).getChildAt(3).performClick();
        Screens.idle(1000);
        Screens.tapText(home, "谁看过我");
        Activity visitors = Screens.follow(home);
        assertEquals("zyxd.ycm.live.ui.activity.visiterActivity", visitors.getClass().getName());
        assertTrue(Screens.texts(visitors).toString(), Screens.texts(visitors).contains("小雨"));

        Screens.tapText(home, "通话记录");
        assertEquals("zyxd.ycm.live.ui.activity.CallRecordsActivity", Screens.follow(home).getClass().getName());
        Screens.tapText(home, "客服");
        assertEquals("zyxd.ycm.live.web.CustomerWeb", Screens.follow(home).getClass().getName());
    }
}

/*
 * Opens two screens directly by intent, with each activity class loaded by name, and checks the
 * texts they show; the assistant test first stores a notice through SystemMsgStore so that its
 * list has an entry.
 */
package zyxd.ycm.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import anim.SystemMsgStore;

/** The activity assistant list and the network switch page open and show what they hold. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class SystemListScreensTest {

    /**
     * The class is looked up by its string name, hence the checked ClassNotFoundException.
     */
    private static Activity open(String name) throws ClassNotFoundException {
        return Screens.open(new Intent(RuntimeEnvironment.getApplication(), Class.forName(name)));
    }

    @Test
    public void activityAssistantShowsStoredNotices() throws Exception {
        // The notice's content holds <b> markup; it is shown without the tags, so the assertion
        // looks for the plain text.
        SystemMsgStore.addAndPersist("{\"type\":\"SystemNotice\",\"body\":{\"content\":\"周末活动 <b>开始</b>\",\"timeStamp\":1700000000,\"msgId\":\"1\"}}");
        Activity activity = open("zyxd.ycm.live.ui.activity.ActivityHelper");
        // the list scrolls to the newest notice and drops its loading overlay after 300 ms
        Screens.idle(500);
        List<String> texts = Screens.texts(activity);
        // The page title is expected to be the first text collected from the screen.
        assertEquals("活动助手", texts.get(0));
        // The collected texts are the failure message, so a miss shows what the screen held.
        assertTrue(texts.toString(), texts.contains("周末活动 开始"));
    }

    @Test
    public void networkSwitchPageOpensWithItsTitle() throws Exception {
        Activity activity = open("zyxd.ycm.live.ui.activity.ChangeNetPage");
        assertTrue(Screens.texts(activity).contains("网络切换"));
    }
}

package zyxd.ycm.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.imsdk.common.IMStore;
import com.tencent.imsdk.conversation.Conversation;

import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

/** Secret papers (§3.9): one user writes a paper, another draws it with a star, finds it among his papers and answers it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class PaperJobsTest {

    @Rule
    public final Screens.Backend backend = new Screens.Backend();

    private static String text(Activity page, String idName) {
        return ((TextView) Screens.view(page, idName)).getText().toString();
    }

    /** Lets the app run, its frames too, until the condition holds; false after some 20 s. */
    private static boolean until(BooleanSupplier condition) {
        for (int tries = 0; tries < 20 && !condition.getAsBoolean(); tries++) {
            Screens.idle(100);
            Screens.idle();
        }
        return condition.getAsBoolean();
    }

    /** The text of the last message in 小雨's conversation with 阿哲, as the IM server holds it; null when none. */
    private static String herLastText() {
        Conversation c = IMStore.get().find(IMStore.get().user("100001"), "100003");
        return c == null ? null : c.getLastMessage().getMessageBaseElements().get(0).getTextContent();
    }

    @Test
    public void paperIsDrawnWithAStarFoundAmongHisPapersAndAnswered() throws Exception {
        // 小雨 writes a paper on her phone.
        String paper = "{\"userId\":100001,\"tag\":3,\"content\":\"周末想找人一起看海\"}";
        assertEquals(0, Screens.post(backend.server, 100001, "core/secretPaper/writePaper", paper).get("code").getAsInt());

        Activity home = Screens.logInByPhone(backend.log, "13800000003");
        // The papers float across the panel for ever: frames are drawn only as the test lets time pass.
        ShadowChoreographer.setPaused(true);
        Screens.tapText(home, "倾心密语");
        Activity papers = Screens.follow(home);
        Screens.idle(100);
        assertEquals("x3", text(papers, "secretStarTv"));
        // Its buttons take one tap a second.
        Screens.idle(1100);
        Screens.tap(papers, "catchOneLayout");
        // The app opens the paper, once drawn, from the page it takes as the current one.
        assertTrue(until(() -> shadowOf(home).peekNextStartedActivity() != null));
        Activity drawn = Screens.follow(home);
        Screens.idle(100);
        assertTrue(Screens.texts(drawn).toString(), Screens.texts(drawn).contains("周末想找人一起看海"));
        drawn.finish();

        Screens.idle(1100);
        Screens.tap(papers, "myTagList");
        Activity list = Screens.follow(papers);
        assertTrue(until(() -> Screens.texts(list).contains("收到了小雨发送的密语纸片")));
        String stars = Screens.post(backend.server, 100003, "core/secretPaper/getStarConfig", "{}").getAsJsonObject("data").get("secretStar").getAsString();
        assertEquals("2", stars);
        Screens.tapText(list, "收到了小雨发送的密语纸片");
        assertTrue(until(() -> shadowOf(home).peekNextStartedActivity() != null));
        Activity opened = Screens.follow(home);
        Screens.idle(100);
        assertTrue(Screens.texts(opened).toString(), Screens.texts(opened).contains("周末想找人一起看海"));
        // He answers it: the reply goes to 小雨's chat, and the paper shows as answered.
        Screens.tap(opened, "inputLayout");
        ((EditText) Screens.view(opened, "inputContentEt")).setText("我也喜欢海");
        // Typing takes him a moment (the app sends at most once a second after a tap).
        Screens.idle(1100);
        Screens.tap(opened, "inputButton");
        assertTrue(until(() -> "我也喜欢海".equals(herLastText())));
        assertTrue(until(() -> "已回复".equals(text(opened, "inputButtonTv"))));
    }
}

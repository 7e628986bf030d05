package zyxd.ycm.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.chat3.ImLogoutHelper;
import app.cydevex.dialog.TagResources;

import com.tencent.imsdk.common.IMStore;
import com.tencent.imsdk.conversation.Conversation;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

/** Secret papers: written on the page, drawn with a star, found among one's papers, answered, deleted, and their writer greeted. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class PaperJobsTest {

    @Rule
    public final Screens.Backend backend = new Screens.Backend();

    /** The papers pages opened; their panel's worker thread adds floating papers until the page is left. */
    private final List<Activity> papersPages = new ArrayList<>();

    @After
    public void leavePapersPages() {
        // Left running, the worker goes on starting animations in later tests, whose frames move their clock.
        papersPages.forEach(Screens::back);
    }

    private static String text(Activity page, String idName) {
        return ((TextView) Screens.view(page, idName)).getText().toString();
    }

    /** Lets the app run, its frames too, until the condition holds; false after some 40 s. */
    private static boolean until(BooleanSupplier condition) {
        for (int tries = 0; tries < 40 && !condition.getAsBoolean(); tries++) {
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

    /** From home's menu, the papers' page, its papers floating as frames are let through. */
    private Activity papers(Activity home) {
        // The papers float across the panel for ever: frames are drawn only as the test lets time pass.
        ShadowChoreographer.setPaused(true);
        Screens.tapText(home, "倾心密语");
        Activity papers = Screens.follow(home);
        Screens.idle(100);
        papersPages.add(papers);
        return papers;
    }

    /** Draws a paper at random (its buttons take one tap a second); the page that shows it, opened from the current one. */
    private static Activity draw(Activity home, Activity papers) {
        Screens.idle(1100);
        Screens.tap(papers, "catchOneLayout");
        assertTrue(until(() -> shadowOf(home).peekNextStartedActivity() != null));
        Activity drawn = Screens.follow(home);
        Screens.idle(100);
        return drawn;
    }

    @Test
    public void paperWrittenOnThePageIsDrawnWithAStarFoundAmongHisPapersAndAnswered() throws Exception {
        // 小雨 writes a paper with the third tag.
        Activity her = Screens.logInByPhone(backend.log, "13800000001");
        Activity herPapers = papers(her);
        Screens.idle(1100);
        Screens.tap(herPapers, "sendOneLayout");
        Activity write = Screens.follow(herPapers);
        // The tag grid is laid out in a frame.
        ShadowChoreographer.setPaused(false);
        Screens.idle(100);
        Screens.tap(write, "sendTv");
        assertEquals("请输入纸条内容", Screens.toast());
        ((EditText) Screens.view(write, "tagInputEt")).setText("周末想找人一起看海");
        RecyclerView tags = (RecyclerView) Screens.view(write, "tagListView");
        tags.getChildAt(2).performClick();
        Screens.idle(1100);
        Screens.tap(write, "sendTv");
        assertTrue(until(write::isFinishing));
        assertEquals("发布成功，等待遇到有缘人", Screens.toast());
        ImLogoutHelper.logoutAndRelogin(write, 1);

        // 阿哲 draws it: the only paper he did not write.
        Activity home = Screens.logInByPhone(backend.log, "13800000003");
        Activity papers = papers(home);
        assertEquals("x3", text(papers, "secretStarTv"));
        Activity drawn = draw(home, papers);
        // It wears the third tag's colour.
        int tagColour = ((ColorDrawable) Screens.view(drawn, "tagTitleTv").getBackground()).getColor();
        assertEquals(TagResources.INSTANCE.getPrimaryColor(3), tagColour);
        assertTrue(Screens.texts(drawn).toString(), Screens.texts(drawn).contains("周末想找人一起看海"));
        Screens.back(drawn);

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

    @Test
    public void starsRunOutAndBuyingMoreWithoutCoinsLeavesARechargeUnpaid() throws Exception {
        // 木子 has no coins; her three stars draw three of 阿哲's papers.
        Activity home = Screens.logInByPhone(backend.log, "13800000004");
        Activity papers = papers(home);
        for (int i = 0; i < 3; i++) {
            Screens.back(draw(home, papers));
        }
        Screens.idle(1100);
        Screens.tap(papers, "catchOneLayout");
        assertTrue(until(() -> Screens.texts(papers).contains("你的星星不足")));
        assertTrue(Screens.texts(papers).contains("是否花费 50金币 购买 星星×5"));
        Screens.tap(papers, "buyButton");
        assertTrue(until(() -> Screens.texts(papers).contains("立即支付")));
        // She pays; the payment stays unpaid, so nothing is bought.
        Screens.tap(papers, "rechargeGotoPay");
        Screens.idle(1000);
        assertEquals(0, backend.server.data().user(100004).gold);
        assertEquals("0", Screens.post(backend.server, 100004, "core/secretPaper/getStarConfig", "{}").getAsJsonObject("data").get("secretStar").getAsString());
    }

    @Test
    public void drawnPaperIsDeletedFromHerPapers() throws Exception {
        Activity home = Screens.logInByPhone(backend.log, "13800000001");
        Activity papers = papers(home);
        Screens.back(draw(home, papers));
        Screens.idle(1100);
        Screens.tap(papers, "myTagList");
        Activity list = Screens.follow(papers);
        assertTrue(until(() -> Screens.texts(list).contains("收到了阿哲发送的密语纸片")));
        Screens.tap(list, "deleteIv");
        Screens.tap(list, "dialogSure");
        assertTrue(until(() -> Screens.texts(list).contains("你还没有收到任何纸片哦~")));
        assertEquals("0", Screens.post(backend.server, 100001, "core/secretPaper/getMain", "{}").getAsJsonObject("data").get("receivePaper").getAsString());
    }

    @Test
    public void drawnPaperGreetsItsWriterInTheirChatThenOpensIt() throws Exception {
        Activity home = Screens.logInByPhone(backend.log, "13800000001");
        Activity drawn = draw(home, papers(home));
        // The button takes one tap a second.
        Screens.idle(1100);
        Screens.tap(drawn, "chatTv");
        assertTrue(until(() -> "已向Ta打招呼".equals(Screens.toast())));
        Conversation c = IMStore.get().find(IMStore.get().user("100003"), "100001");
        assertEquals("我抽到了你的密语纸片：" + text(drawn, "contentTv"), c.getLastMessage().getMessageBaseElements().get(0).getTextContent());
        Screens.idle(1100);
        Screens.tap(drawn, "chatTv");
        assertEquals("zyxd.fish.chat.ui.SingleChatActivity", Screens.follow(drawn).getClass().getName());
    }
}

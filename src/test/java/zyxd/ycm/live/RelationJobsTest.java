/*
 * Runs three flows for two people on one backend: guarding, a declined guard invitation, and
 * medals, then the locks in the chat's more-functions panel. In each two-person test, the first
 * user signs out through ImLogoutHelper.logoutAndRelogin before Screens.logInByPhone signs in the
 * second user. Pages are reached through the app's own routers (MFGT, ChatUiHelper) and followed
 * with Screens.follow. Each is then given a second of looper time for its delayed requests to
 * answer.
 */
package zyxd.ycm.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.chat2.ChatUiHelper;
import app.chat3.ImLogoutHelper;
import zyxd.ycm.live.utils.MFGT;

/** Relations beyond following: guards, medals, and the chat's more-functions panel. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class RelationJobsTest {

    @Rule
    public final Screens.Backend backend = new Screens.Backend();

    /** Taps the row of the dialog showing that text. */
    private static void tapInDialog(String text) {
        // Unlike Screens.tapText, this matches the whole text exactly and searches only the
        // showing dialog. It then climbs from the matched label to the nearest ancestor that has a
        // click listener.
        View view = find(Screens.dialog().getWindow().getDecorView(), text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        Screens.idle();
    }

    /**
     * Depth-first, returning the first TextView whose text equals the one asked for. Unlike
     * Screens.find, it does not skip views that are not visible.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * MFGT starts the profile activity from the given page, so Screens.follow then opens it and
     * stops the one below.
     */
    private static Activity profile(Activity from, long userId) {
        MFGT.INSTANCE.gotoUserInfoActivity(from, userId);
        Activity page = Screens.follow(from);
        Screens.idle(1000);
        return page;
    }

    @Test
    public void aManGuardsAWomanWithCoinsAndSheSeesHimInHerList() throws Exception {
        // 老周 (100005, 980 coins) guards 小雨 (100001) from her page; 15 days (990 coins) is more than he has.
        Activity home = Screens.logInByPhone(backend.log, "13800000005");
        Screens.idle(1000);
        Activity page = profile(home, 100001L);
        assertTrue(Screens.view(page, "guardEntranceClick").getHeight() > 0);
        Screens.tap(page, "guardEntranceClick");
        tapInDialog("守护她15天");
        assertTrue(Screens.texts(page).toString(), Screens.texts(page).contains("990") && Screens.texts(page).contains("980"));
        Screens.dialog().cancel();
        Screens.tap(page, "guardEntranceClick");
        tapInDialog("守护她7天");
        Screens.tap(page, "guardPaySureButton");
        assertEquals("操作成功", Screens.toast());
        // His session ends here, so the next phone login starts a session of her own.
        ImLogoutHelper.logoutAndRelogin(home, 1);

        Activity hers = Screens.logInByPhone(backend.log, "13800000001");
        ((ViewGroup) Screens.view(hers, "btmNavLayout")).getChildAt(4).performClick();
        Screens.idle();
        Screens.tap(hers, "mineGuardLayout");
        Activity relation = Screens.follow(hers);
        Screens.idle(1000);
        List<String> texts = Screens.texts(relation);
        assertTrue(texts.toString(), texts.contains("守护我的") && texts.contains("老周") && texts.contains("本次还可以守护7天"));
        // He must appear exactly once, so a guard listed twice fails even though the contains
        // check above passes.
        assertEquals(texts.toString(), 1, Collections.frequency(texts, "老周"));
    }

    /** Opens the chat with the user from the screen shown, the way the messages list does. */
    private static Activity chat(Activity from, long userId) {
        ChatUiHelper.INSTANCE.openSingleChat(userId, null);
        Activity chat = Screens.follow(from);
        Screens.idle(1000);
        return chat;
    }

    @Test
    public void aManDeclinesAWomansGuardInvitation() throws Exception {
        // 小雨 (100001) invites 老周 (100005) from their chat to guard her for 7 days; he declines.
        Activity hers = Screens.logInByPhone(backend.log, "13800000001");
        Screens.idle(1000);
        Activity chat = chat(hers, 100005L);
        Screens.tap(chat, "guardChatEntranceWomanClick");
        tapInDialog("邀请守护7天");
        assertEquals("操作成功", Screens.toast());
        // Her sign-out leaves her chat and home pages open, and Screens.back closes both so they
        // no longer listen for messages.
        ImLogoutHelper.logoutAndRelogin(chat, 1);
        // Her signed-out screens close.
        Screens.back(chat);
        Screens.back(hers);

        Activity home = Screens.logInByPhone(backend.log, "13800000005");
        Screens.idle(1000);
        Activity his = chat(home, 100001L);
        String card = "对方邀请您成为她的守护伴侣守护她7天不离不弃！";
        // The invitation card must show before he declines. Otherwise the absence checked after he
        // reopens the chat would prove nothing.
        assertTrue(Screens.texts(his).toString(), Screens.texts(his).contains(card));
        Screens.tap(his, "chatGuardCancel");
        Screens.back(his);
        List<String> again = Screens.texts(chat(home, 100001L));
        assertFalse(again.toString(), again.contains(card));
    }

    @Test
    public void medalsLightUpFromWhatTheUserReceived() throws Exception {
        // 老周 (100005) opens 木子's (100004) page: no medal lit yet; he likes her, and her first one lights.
        Activity home = Screens.logInByPhone(backend.log, "13800000005");
        Screens.idle(1000);
        Activity page = profile(home, 100004L);
        // The count reads 0枚 before the like, so the 已点亮1/3 seen later comes from this like.
        assertEquals("0枚", ((TextView) Screens.view(page, "medalCountTv")).getText().toString());
        View medal = Screens.view(page, "iconIv");
        // The medal icon must be laid out with a nonzero size and be square.
        assertTrue(medal.getWidth() > 0 && medal.getWidth() == medal.getHeight());
        Screens.tap(page, "personaLikeBg");
        Screens.tap(page, "medalCountTv");
        Activity medals = Screens.follow(page);
        Screens.idle(1000);
        List<String> texts = Screens.texts(medals);
        assertTrue(texts.toString(), texts.contains("已点亮1/3") && texts.contains("人气新星") && texts.contains("收礼达人"));
        assertTrue(Screens.await(() -> ((ImageView) Screens.view(medals, "medalIconIv")).getDrawable() != null));
    }

    @Test
    public void chatMorePanelOffersThePersonalityTestAndLocksTheFamilyInvitation() throws Exception {
        Activity home = Screens.logInByPhone(backend.log, "13800000003");
        Screens.idle(1000);
        Activity chat = chat(home, 100001L);
        Screens.tap(chat, "moreMenuIv");
        // Not close enough to 小雨 yet to invite her to a family.
        Screens.tapText(chat, "邀请入家族");
        assertEquals("亲密度达到10才能邀请TA入家族", Screens.toast());
        // This waits over a second of wall-clock time before the next tap on the panel, where
        // other tests use idle(1100) between taps on one page.
        Thread.sleep(1100);
        Screens.tapText(chat, "性格测试");
        tapInDialog("去测试");
        assertEquals("zyxd.ycm.live.web.MyWebPage", Screens.follow(chat).getClass().getName());
    }
}

package zyxd.ycm.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.jaltavel.baselibrary.view.IRecyclerView;
import com.tencent.imsdk.common.IMStore;
import com.tencent.imsdk.conversation.Conversation;

/** Home tab jobs (§3.2): browse user cards and open a card's profile; search users; greet from a card. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class HomeJobsTest {

    @Rule
    public final Screens.Backend backend = new Screens.Backend();

    /** Scrolls the list until a card shows the text; false when none does. */
    private static boolean scrollToCard(Activity home, RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            Screens.idle();
            if (Screens.texts(home).contains(text)) return true;
        }
        return false;
    }

    /** The view with the id name inside the card that shows the nickname (scrolled into view). */
    private static View inCard(Activity home, RecyclerView list, String nick, String idName) {
        int id = home.getResources().getIdentifier(idName, "id", home.getPackageName());
        int nickId = home.getResources().getIdentifier("nicknameTv", "id", home.getPackageName());
        for (int pos = 0; pos < list.getAdapter().getItemCount(); pos++) {
            list.scrollToPosition(pos);
            Screens.idle();
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView shown = list.getChildAt(i).findViewById(nickId);
                if (shown != null && shown.getText().toString().contains(nick)) return list.getChildAt(i).findViewById(id);
            }
        }
        throw new AssertionError("no card of " + nick);
    }

    @Test
    public void homeTabListsOnlineUsersAndCardOpensTheirProfile() throws Exception {
        Activity home = Screens.logInByPhone(backend.log, "13800000003");
        RecyclerView list = ((IRecyclerView) Screens.view(home, "mIRecyclerView")).getRecyclerView();
        assertTrue(scrollToCard(home, list, "小雨") && scrollToCard(home, list, "木子"));
        assertFalse(scrollToCard(home, list, "老周"));
        assertTrue(scrollToCard(home, list, "晴天"));
        Screens.tapText(home, "晴天");
        Activity profile = Screens.follow(home);
        assertEquals("zyxd.ycm.live.ui.activity.PersonaHomeActivity", profile.getClass().getName());
        assertEquals(100002L, profile.getIntent().getLongExtra("userId", 0));
        assertTrue(Screens.texts(profile).contains("晴天"));
    }

    @Test
    public void searchByNicknameListsThatUser() throws Exception {
        Activity home = Screens.logInByPhone(backend.log, "13800000003");
        Screens.tap(home, "searchIv");
        Activity search = Screens.follow(home);
        assertEquals("zyxd.ycm.live.ui.activity.SearchActivity", search.getClass().getName());
        ((EditText) Screens.view(search, "et_search_content")).setText("木子");
        Screens.tap(search, "searchIcon");
        assertTrue(Screens.texts(search).contains("木子"));
        Screens.tap(search, "layout_item");
        assertEquals(100004L, Screens.follow(search).getIntent().getLongExtra("userId", 0));
    }

    @Test
    public void headerMenuListsItsRowsAndARowOpensItsScreen() throws Exception {
        Activity home = Screens.logInByPhone(backend.log, "13800000003");
        assertTrue(Screens.texts(home).containsAll(Arrays.asList("家族广场", "倾心密语")));
        Screens.tapText(home, "倾心密语");
        assertEquals("zyxd.ycm.live.ui.cydevex.CydevexActivity", Screens.follow(home).getClass().getName());
    }

    @Test
    public void greetFromCardReachesHerConversationThenTheHeartOpensChat() throws Exception {
        Activity home = Screens.logInByPhone(backend.log, "13800000003");
        RecyclerView list = ((IRecyclerView) Screens.view(home, "mIRecyclerView")).getRecyclerView();
        inCard(home, list, "小雨", "likeView").performClick();
        Screens.idle();
        Conversation hers = IMStore.get().find(IMStore.get().user("100001"), "100003");
        assertEquals("你好呀，可以认识一下吗？", hers.getLastMessage().getMessageBaseElements().get(0).getTextContent());
        assertEquals("私聊", ((TextView) inCard(home, list, "小雨", "accostTv")).getText().toString());
        inCard(home, list, "小雨", "likeView").performClick();
        Screens.idle();
        Activity chat = Screens.follow(home);
        assertEquals("zyxd.fish.chat.ui.SingleChatActivity", chat.getClass().getName());
        assertEquals("client/head/img/100001_a.jpg", chat.getIntent().getStringExtra("chat_user_avatar"));
    }
}

package zyxd.ycm.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.tencent.imsdk.common.IMStore;
import com.tencent.imsdk.message.Message;
import com.tencent.imsdk.message.TextElement;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.chat2.ChatUiHelper;

/** The family group chat: a member sends a message in the family's group. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class FamilyChatTest {

    @Rule
    public final Screens.Backend backend = new Screens.Backend();

    /** The text messages of the IM group, oldest first, as the member's account holds them. */
    private static String lastText(String userId, String groupId) {
        IMStore store = IMStore.get();
        List<Message> messages = store.messagesOf(store.user(userId), "group_" + groupId);
        if (messages.isEmpty()) return null;
        Message last = messages.get(messages.size() - 1);
        return ((TextElement) last.getMessageBaseElements().get(0)).getTextContent();
    }

    @Test
    public void memberMessageReachesTheFamilyGroup() throws Exception {
        // 阿哲 (100003) heads 星光家族 (family 1, IM group family_1) and opens its chat from home.
        Activity home = Screens.logInByPhone(backend.log, "13800000003");
        ChatUiHelper.openFamilyChat(1L, "family_1");
        Activity chat = Screens.follow(home);
        assertEquals("zyxd.fish.chat.ui.FamilyChatActivity", chat.getClass().getName());
        assertTrue(Screens.texts(chat).toString(), Screens.texts(chat).contains("星光家族"));

        ((EditText) Screens.view(chat, "inputEt")).setText("今晚八点家族活动");
        Screens.tap(chat, "sendButton");
        Screens.idle(1000);

        assertEquals("今晚八点家族活动", lastText("100003", "family_1"));
    }
}

package zyxd.ycm.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Discover tab jobs (§3.3): the feed of posts, a post with its comments. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class DiscoverJobsTest {

    @Rule
    public final Screens.Backend backend = new Screens.Backend();

    /** Logs in as 阿哲 and opens the 发现 tab. */
    private Activity discoverTab() throws Exception {
        Activity home = Screens.logInByPhone(backend.log, "13800000003");
        ((ViewGroup) Screens.view(home, "btmNavLayout")).getChildAt(1).performClick();
        Screens.idle();
        return home;
    }

    private static String joined(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('|');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    private static RecyclerView list(View view) {
        if (view instanceof RecyclerView) return (RecyclerView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = list(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The feed's row that shows the text, scrolled into view; null when no row does. */
    private static View feedRow(Activity home, String text) {
        for (Fragment f : ((FragmentActivity) home).getSupportFragmentManager().getFragments()) {
            if (f.getClass().getSimpleName().equals("DynamicFragment")) {
                RecyclerView feed = list(f.getView());
                for (int k = 0; k < feed.getAdapter().getItemCount(); k++) {
                    feed.scrollToPosition(k);
                    Screens.idle();
                    for (int i = 0; i < feed.getChildCount(); i++) {
                        if (joined(feed.getChildAt(i)).contains(text)) return feed.getChildAt(i);
                    }
                }
            }
        }
        return null;
    }

    private static View child(View row, String idName) {
        return row.findViewById(row.getResources().getIdentifier(idName, "id", row.getContext().getPackageName()));
    }

    @Test
    public void feedShowsPostsOfSeveralUsersAndTakesALike() throws Exception {
        Activity home = discoverTab();
        assertTrue(joined(feedRow(home, "西湖边散步")).contains("小雨"));
        assertTrue(joined(feedRow(home, "新买的相机")).contains("晴天"));
        assertTrue(joined(feedRow(home, "火锅永远的神")).contains("木子"));
        assertNull(feedRow(home, "深圳湾跑步打卡"));
        child(feedRow(home, "西湖边散步"), "likeTv").performClick();
        Screens.idle();
        assertEquals("1", ((TextView) child(feedRow(home, "西湖边散步"), "likeTv")).getText().toString());
        feedRow(home, "西湖边散步").performClick();
        Activity post = Screens.follow(home);
        assertEquals("zyxd.ycm.live.ui.activity.DynamicDetailActivity", post.getClass().getName());
        assertTrue(Screens.texts(post).contains("小雨"));
    }

    /** Sends the text from the post's comment input, past its one-second gate on repeated taps. */
    private static void send(Activity post, String text) {
        Screens.idle(1100);
        ((EditText) Screens.view(post, "dynamicCommentInput")).setText(text);
        Screens.tap(post, "dynamicCommentParent");
    }

    /** The texts of the post page, its list scrolled down to the comments under the post. */
    private static java.util.List<String> comments(Activity post) {
        RecyclerView list = (RecyclerView) Screens.view(post, "dynamicDetailCommentRecycle");
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        Screens.idle();
        return Screens.texts(post);
    }

    @Test
    public void postTakesACommentThatItsCommenterDeletes() throws Exception {
        Activity home = discoverTab();
        feedRow(home, "西湖边散步").performClick();
        Activity post = Screens.follow(home);
        send(post, "拍得真好");
        assertTrue(comments(post).contains("拍得真好") && comments(post).contains("刚刚"));
        View comment = Screens.view(post, "dynamicDetailCommentClickParent");
        comment.performLongClick();
        Screens.idle();
        Screens.tap(post, "dialogDelete");
        Screens.tap(post, "dialogDelete");
        assertEquals("删除成功", Screens.toast());
        assertFalse(comments(post).contains("刚刚"));
    }
}

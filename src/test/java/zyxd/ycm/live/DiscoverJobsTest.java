package zyxd.ycm.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import backend.BackendServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Discover tab jobs: the feed of posts, a post with its comments. */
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
            if (f.getClass().getSimpleName().equals("DynamicFragment")) return row(list(f.getView()), text);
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
        assertTrue(Screens.await(() -> pictureShows(post.getWindow().getDecorView())));
    }

    /** Whether a post's picture shows in the view: a dynamicTabUserPicture on screen, of some size, its picture loaded. */
    private static boolean pictureShows(View view) {
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (pictureShows(((ViewGroup) view).getChildAt(i))) return true;
        }
        return view.isShown() && view.getWidth() > 0 && view.getHeight() > 0 && view.getId() == view.getResources().getIdentifier("dynamicTabUserPicture", "id", view.getContext().getPackageName())
                && ((android.widget.ImageView) view).getDrawable() instanceof android.graphics.drawable.BitmapDrawable;
    }

    /** A post's topic opens the topic's page: how many posts it holds, and those he may see. */
    @Test
    public void postsTopicOpensTheTopicAndItsPosts() throws Exception {
        Activity home = discoverTab();
        feedRow(home, "西湖边散步");
        Screens.tapText(home, "周末去哪儿");
        Activity topic = Screens.follow(home);
        assertEquals("zyxd.ycm.live.ui.activity.TopicDetailsActivity", topic.getClass().getName());
        assertTrue(Screens.texts(topic).contains("2条动态"));
        assertTrue(Screens.await(() -> Screens.texts(topic).contains("西湖边散步，天气真好")));
        assertFalse(Screens.texts(topic).contains("深圳湾跑步打卡"));
        Screens.tap(topic, "topic_details_next");
        Activity send = Screens.follow(topic);
        publish(send, "周末去看海", photo(send, 0xFF33AA66));
        String posts = Screens.post(backend.server, 100003, "core/dynamicPlaza", "{\"b\":1,\"c\":2,\"d\":1}").toString();
        assertTrue(posts.contains("周末去看海"));
    }

    /** The server fails a topic's posts (HTTP 404): he opens the topic and pulls its 最新 list again; once its tries are over the loading overlay goes. */
    @Test
    public void topicWhosePostsFailDropsItsLoadingOverlay() throws Exception {
        Activity home = discoverTab();
        feedRow(home, "西湖边散步");
        java.lang.reflect.Field endpoints = BackendServer.class.getDeclaredField("endpoints");
        endpoints.setAccessible(true);
        ((java.util.Map<?, ?>) endpoints.get(backend.server)).remove("core/dynamicPlaza");
        Screens.tapText(home, "周末去哪儿");
        Activity topic = Screens.follow(home);
        assertTrue(Screens.await(() -> Screens.dialog() == null));
        Screens.tapText(topic, "最新");
        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) Screens.view(topic, "topic_updata_Refresh")).autoRefresh();
        assertTrue(Screens.await(() -> Screens.dialog() != null));
        assertTrue(Screens.await(() -> Screens.dialog() == null));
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
        // The count beside the post's heart, under the post, takes his comment.
        View counts = ((ViewGroup) ((RecyclerView) Screens.view(post, "dynamicDetailCommentRecycle")).getChildAt(0)).getChildAt(1);
        assertTrue(Screens.await(() -> "1".equals(((TextView) child(counts, "dynamicTabCommentCount")).getText().toString())));
        assertTrue(comments(post).contains("拍得真好") && comments(post).contains("刚刚"));
        View comment = Screens.view(post, "dynamicDetailCommentClickParent");
        comment.performLongClick();
        Screens.idle();
        Screens.tap(post, "dialogDelete");
        Screens.tap(post, "dialogDelete");
        assertEquals("删除成功", Screens.toast());
        assertFalse(comments(post).contains("刚刚"));
    }

    private static View dialogView(String idName) {
        android.app.Dialog dialog = Screens.dialog();
        return dialog.findViewById(dialog.getContext().getResources().getIdentifier(idName, "id", dialog.getContext().getPackageName()));
    }

    @Test
    public void allRepliesOfACommentTakeAReplyThatItsWriterDeletes() throws Exception {
        Activity home = discoverTab();
        feedRow(home, "新买的相机").performClick();
        Activity post = Screens.follow(home);
        comments(post);
        Screens.tapText(post, "共3条回复");
        assertTrue(Screens.texts(post).contains("全部回复（3)"));
        dialogView("dynamicDetailCommentClickParent").performClick();
        Screens.idle(1100);
        ((EditText) dialogView("dynamicCommentInput")).setText("拍得不错");
        dialogView("dynamicCommentParent").performClick();
        assertTrue(Screens.await(() -> Screens.texts(post).contains("全部回复(4)")));
        RecyclerView replies = (RecyclerView) dialogView("commentDialogRecycleView");
        replies.scrollToPosition(3);
        Screens.idle();
        assertTrue(Screens.texts(post).contains("回复 老周：拍得不错"));
        child(replies.getLayoutManager().findViewByPosition(3), "dynamicDetailCommentReply2Parent").performLongClick();
        Screens.idle();
        dialogView("dialogDelete").performClick();
        assertTrue(Screens.await(() -> "删除成功".equals(Screens.toast())));
        assertTrue(Screens.await(() -> comments(post).contains("共3条回复")));
    }

    /**
     * 阿哲's notices, opened as the bell of the square opens them: 小雨 liked his post, 木子 commented, 小雨 named him.
     * He answers 木子's comment from there: the reply stands under her comment on the post.
     */
    @Test
    public void noticesListLikesCommentsAndMentionsOfMyPostsAndTakeAReplyUnderTheComment() throws Exception {
        Activity home = Screens.logInByPhone(backend.log, "13800000003");
        home.startActivity(new android.content.Intent(home, zyxd.ycm.live.ui.activity.DynamicNotifyActivity.class));
        Activity notices = Screens.follow(home);
        assertTrue(Screens.await(() -> Screens.texts(notices).contains("小雨")));
        Screens.tap(notices, "notifyCommentTab");
        assertTrue(Screens.await(() -> Screens.texts(notices).contains("在哪座山呀")));
        assertTrue(Screens.texts(notices).contains("木子"));
        Screens.tapText(notices, "回复");
        send(notices, "就在香山");
        assertTrue(Screens.await(() -> "回复成功".equals(Screens.toast())));
        Screens.tapText(notices, "在哪座山呀");
        Activity post = Screens.follow(notices);
        assertTrue(Screens.await(() -> comments(post).contains("回复 木子：就在香山")));
    }

    /** 我的动态, opened from the posts card on his own profile page. */
    private Activity myPosts() throws Exception {
        Activity home = Screens.logInByPhone(backend.log, "13800000003");
        app.chat2.AppRouter.INSTANCE.openOwnPersonaHome(0L);
        Activity profile = Screens.follow(home);
        assertTrue(Screens.await(() -> Screens.texts(profile).contains("最新动态(1)")));
        Screens.tap(profile, "personaDynamicContainer");
        return Screens.follow(profile);
    }

    /** 我的动态 lists his post; he deletes it. */
    @Test
    public void myPostsListMinesAndDeleteOne() throws Exception {
        Activity mine = myPosts();
        assertTrue(Screens.await(() -> Screens.texts(mine).contains("周末爬山，风景不错")));
        // A finger's touch on 删除, where it shows.
        View delete = Screens.view(mine, "dynamicTabDeleteIv"), decor = mine.getWindow().getDecorView();
        int[] at = new int[2];
        delete.getLocationInWindow(at);
        decor.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0] + delete.getWidth() / 2f, at[1] + delete.getHeight() / 2f, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, at[0] + delete.getWidth() / 2f, at[1] + delete.getHeight() / 2f, 0));
        Screens.idle();
        Screens.tap(mine, "btn_sure");
        assertTrue(Screens.await(() -> "删除成功".equals(Screens.toast())));
        assertTrue(Screens.await(() -> !Screens.texts(mine).contains("周末爬山，风景不错")));
    }

    /**
     * 木子 deletes one of her two posts, and on a slow network taps 删除 on the other before the first answer is back:
     * that second delete waits, and the post that leaves her list is the one deleted.
     */
    @Test
    public void secondDeleteWhileTheFirstIsUnderWayLeavesTheFirstPostGone() throws Exception {
        java.util.concurrent.CountDownLatch secondTapped = new java.util.concurrent.CountDownLatch(1);
        java.lang.reflect.Field endpoints = BackendServer.class.getDeclaredField("endpoints");
        endpoints.setAccessible(true);
        @SuppressWarnings("unchecked")
        java.util.Map<String, BackendServer.Endpoint> paths = (java.util.Map<String, BackendServer.Endpoint>) endpoints.get(this.backend.server);
        BackendServer.Endpoint delete = paths.get("core/deleteDynamic");
        paths.put("core/deleteDynamic", call -> {
            try {
                secondTapped.await(20, java.util.concurrent.TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return delete.handle(call);
        });
        Activity home = Screens.logInByPhone(backend.log, "13800000004");
        app.chat2.AppRouter.INSTANCE.openOwnPersonaHome(0L);
        Activity profile = Screens.follow(home);
        assertTrue(Screens.await(() -> Screens.texts(profile).contains("最新动态(2)")));
        Screens.tap(profile, "personaDynamicContainer");
        Activity mine = Screens.follow(profile);
        assertTrue(Screens.await(() -> Screens.texts(mine).contains("火锅永远的神")));
        RecyclerView posts = list(mine.getWindow().getDecorView());
        View hotpot = row(posts, "火锅永远的神"), dishes = row(posts, "周末做了三道菜");
        child(hotpot, "dynamicTabDeleteIv").performClick();
        Screens.idle();
        Screens.tap(mine, "btn_sure");
        child(dishes, "dynamicTabDeleteIv").performClick();
        Screens.idle();
        Screens.tap(mine, "btn_sure");
        secondTapped.countDown();
        assertTrue(Screens.await(() -> !Screens.texts(mine).contains("火锅永远的神")));
        assertTrue(Screens.texts(mine).contains("周末做了三道菜"));
    }

    /** 晴天's profile shows her posts card: a picture opens the viewer of her posts, the card her posts. */
    @Test
    public void profilePostsCardOpensTheViewerAndHerPosts() throws Exception {
        Activity home = Screens.logInByPhone(backend.log, "13800000003");
        app.chat2.AppRouter.INSTANCE.openPersonaHome(100002L);
        Activity profile = Screens.follow(home);
        assertTrue(Screens.await(() -> Screens.texts(profile).contains("最新动态(1)")));
        ViewGroup tiles = (ViewGroup) Screens.view(profile, "dynamicPicContainer");
        ((ViewGroup) tiles.getChildAt(0)).getChildAt(0).performClick();
        Activity viewer = Screens.follow(profile);
        assertEquals("zyxd.ycm.live.ui.activity.ActivityDynamicDetails", viewer.getClass().getName());
        assertTrue(Screens.await(() -> Screens.texts(viewer).contains("新买的相机，试拍两张")));
        assertTrue(Screens.texts(viewer).contains("1/2"));
        Screens.tap(profile, "personaDynamicContainer");
        Activity posts = Screens.follow(profile);
        assertEquals("zyxd.ycm.live.ui.activity.DynamicOtherActivity", posts.getClass().getName());
        assertTrue(Screens.await(() -> Screens.texts(posts).contains("新买的相机，试拍两张")));
        assertTrue(Screens.texts(posts).contains("美食日记"));
        // Her post's like count stands beside its heart, and her avatar has an avatar's size.
        View heart = Screens.view(posts, "dynamicTabLikeIcon"), likes = Screens.view(posts, "dynamicTabLikeCount");
        assertTrue(likes.getWidth() > 0 && likes.getLeft() >= heart.getRight() && likes.getTop() < heart.getBottom());
        assertEquals(Screens.view(posts, "dynamicTabUserIcon").getHeight(), Screens.view(posts, "dynamicTabUserIcon").getWidth());
        // 私聊, 搭讪 and its count x3 stand on one line over her posts.
        View chat = Screens.view(posts, "dynamicOtherChatBtn"), count = Screens.view(posts, "personaStrikeNum");
        int[] chatAt = new int[2], countAt = new int[2];
        chat.getLocationInWindow(chatAt);
        count.getLocationInWindow(countAt);
        assertTrue(countAt[0] >= chatAt[0] + chat.getWidth() && countAt[1] < chatAt[1] + chat.getHeight());
    }

    /** He opens 晴天's post from her profile and turns the phone: the viewer shows her picture again. */
    @Test
    public void postViewerTurnedShowsItsPictureAgain() throws Exception {
        Activity home = Screens.logInByPhone(backend.log, "13800000003");
        app.chat2.AppRouter.INSTANCE.openPersonaHome(100002L);
        Activity profile = Screens.follow(home);
        assertTrue(Screens.await(() -> Screens.texts(profile).contains("最新动态(1)")));
        ((ViewGroup) ((ViewGroup) Screens.view(profile, "dynamicPicContainer")).getChildAt(0)).getChildAt(0).performClick();
        Activity viewer = Screens.recreate(Screens.follow(profile));
        android.widget.ImageView photo = (android.widget.ImageView) Screens.view(viewer, "mPhotoView");
        assertTrue(Screens.await(() -> photo.getDrawable() instanceof android.graphics.drawable.BitmapDrawable));
    }

    /** A PNG of one colour in the app's cache, as the picker hands back a photo. */
    private static android.net.Uri photo(Activity activity, int color) throws java.io.IOException {
        java.io.File file = java.io.File.createTempFile("photo", ".png", activity.getCacheDir());
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(64, 64, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (java.io.OutputStream out = new java.io.FileOutputStream(file)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        return android.net.Uri.fromFile(file);
    }

    /** On the publish page, picks the photos, writes the text and sends: the page closes. */
    private static void publish(Activity send, String text, android.net.Uri... photos) throws InterruptedException {
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        Screens.tap(send, "send_re_add");
        org.robolectric.shadows.ShadowActivity.IntentForResult picker = org.robolectric.Shadows.shadowOf(send).getNextStartedActivityForResult();
        android.content.Intent picked = new android.content.Intent();
        android.content.ClipData clip = android.content.ClipData.newRawUri("", photos[0]);
        for (int i = 1; i < photos.length; i++) clip.addItem(new android.content.ClipData.Item(photos[i]));
        picked.setClipData(clip);
        org.robolectric.Shadows.shadowOf(send).receiveResult(picker.intent, Activity.RESULT_OK, picked);
        Screens.idle();
        ((EditText) Screens.view(send, "send_edtext")).setText(text);
        // The button takes one tap in two seconds of the wall clock, a throttle that the app's heartbeat (on the
        // device's clock) shares: the user waits two seconds, then taps, and taps again if it was dropped.
        for (int i = 0; i < 3 && !send.isFinishing(); i++) {
            Thread.sleep(2_100);
            Screens.tap(send, "send_btn");
            Screens.await(send::isFinishing);
        }
        assertTrue(send.isFinishing());
    }

    /**
     * From 我的动态 he publishes a text with two photos on the topic 美食日记 he picks: the photos go up to the object
     * store, the post shows in his posts and in the topic's.
     */
    @Test
    public void publishAPostWithTwoPhotosOnATopic() throws Exception {
        Activity mine = myPosts();
        Screens.tap(mine, "dynamicSelfPublishIv");
        android.content.Intent opened = org.robolectric.Shadows.shadowOf(mine).peekNextStartedActivityForResult().intent;
        Activity send = Screens.follow(mine);
        Screens.tap(send, "send_item_lin1");
        row((RecyclerView) dialogView("send_topic_list"), "美食日记").performClick();
        Screens.tap(send, "topic_sure");
        publish(send, "今天的晚霞", photo(send, 0xFF3366CC), photo(send, 0xFFCC6633));
        assertEquals(3, backend.log.toString().split("object store: put client/dynamic/img/").length);
        org.robolectric.Shadows.shadowOf(mine).receiveResult(opened, org.robolectric.Shadows.shadowOf(send).getResultCode(),
                org.robolectric.Shadows.shadowOf(send).getResultIntent());
        assertTrue(Screens.await(() -> Screens.texts(mine).contains("今天的晚霞")));
        String posts = Screens.post(backend.server, 100003, "core/dynamicPlaza", "{\"b\":1,\"c\":2,\"d\":2}").toString();
        assertTrue(posts.contains("今天的晚霞"));
    }

    /** On the publish page he makes comments private; opening that choice again and confirming keeps them private. */
    @Test
    public void privateCommentsStayPrivateWhenTheChoiceIsConfirmedAgain() throws Exception {
        Activity mine = myPosts();
        Screens.tap(mine, "dynamicSelfPublishIv");
        Activity send = Screens.follow(mine);
        Screens.tap(send, "send_item_lin3");
        Screens.tap(send, "comment_select2");
        Screens.tap(send, "comment_sure");
        assertEquals("私密评论", ((TextView) Screens.view(send, "send_item_text3")).getText().toString());
        Screens.tap(send, "send_item_lin3");
        Screens.tap(send, "comment_sure");
        assertEquals("私密评论", ((TextView) Screens.view(send, "send_item_text3")).getText().toString());
    }

    /** Voice dating: the cards of the women show (not the men's); he likes 小雨's once. */
    @Test
    public void voiceDatingListsWomensVoiceCardsAndTakesALike() throws Exception {
        Activity home = Screens.logInByPhone(backend.log, "13800000003");
        app.chat2.AppRouter.INSTANCE.openVoiceDating(false);
        Activity voices = Screens.follow(home);
        assertEquals("zyxd.ycm.live.ui.voicedating.VoiceDatingActivity", voices.getClass().getName());
        assertTrue(Screens.await(() -> Screens.texts(voices).contains("小雨")));
        RecyclerView cards = ((com.jaltavel.baselibrary.view.IRecyclerView) Screens.view(voices, "mIRecyclerView")).getRecyclerView();
        StringBuilder seen = new StringBuilder();
        for (int k = 0; k < cards.getAdapter().getItemCount(); k++) {
            cards.scrollToPosition(k);
            Screens.idle();
            for (int i = 0; i < cards.getChildCount(); i++) seen.append(joined(cards.getChildAt(i)));
        }
        assertTrue(seen.toString().contains("木子") && !seen.toString().contains("老周"));
        cards.scrollToPosition(0);
        Screens.idle();
        java.util.function.Supplier<TextView> like = () -> {
            for (int i = 0; i < cards.getChildCount(); i++) {
                if (joined(cards.getChildAt(i)).contains("小雨")) return (TextView) child(cards.getChildAt(i), "voiceMenuIv2");
            }
            return null;
        };
        like.get().performClick();
        assertTrue(Screens.await(() -> "1".equals(like.get().getText().toString())));
    }

    /** His own voice cards (我的声音), not the women's: he makes his card his voice signature, and its label says so. */
    @Test
    public void myVoiceCardBecomesMyVoiceSignature() throws Exception {
        Activity home = Screens.logInByPhone(backend.log, "13800000003");
        app.chat2.AppRouter.INSTANCE.openVoiceDating(true);
        Activity mine = Screens.follow(home);
        assertTrue(Screens.await(() -> Screens.texts(mine).contains("设为语音签名")));
        assertTrue(Screens.texts(mine).contains("我的声音") && !Screens.texts(mine).contains("小雨"));
        Screens.tap(mine, "voiceMenuIv3");
        assertTrue(Screens.await(() -> Screens.texts(mine).contains("声音签名")));
    }

    /** He has two voice cards and makes the other one his voice signature: the first no longer says 声音签名. */
    @Test
    public void mySecondVoiceCardMadeMySignatureTakesTheLabelFromTheFirst() throws Exception {
        Activity home = Screens.logInByPhone(backend.log, "13800000003");
        Screens.post(backend.server, 100003, "core/voiceFriend/publishVoice",
                "{\"voice\":\"client/voice/100003_1.aac\",\"voiceDuration\":10,\"configId\":1,\"voiceSignSet\":1}");
        app.chat2.AppRouter.INSTANCE.openVoiceDating(true);
        Activity mine = Screens.follow(home);
        RecyclerView cards = ((com.jaltavel.baselibrary.view.IRecyclerView) Screens.view(mine, "mIRecyclerView")).getRecyclerView();
        java.util.function.IntFunction<TextView> label = k -> {
            RecyclerView.ViewHolder row = cards.findViewHolderForAdapterPosition(k);
            return row == null ? null : (TextView) child(row.itemView, "voiceMenuIv3");
        };
        assertTrue(Screens.await(() -> label.apply(0) != null && "声音签名".equals(label.apply(0).getText().toString())));
        cards.scrollToPosition(1);
        Screens.idle(1100);
        label.apply(1).performClick();
        assertTrue(Screens.await(() -> "声音签名".equals(label.apply(1).getText().toString())));
        cards.scrollToPosition(0);
        Screens.idle();
        assertEquals("设为语音签名", label.apply(0).getText().toString());
    }

    /**
     * 晴天 records a voice card from voice dating's 发布: a 2 s take is refused, a 6 s one goes up to
     * the object store and is published as her voice signature, and her own voices show it.
     */
    @Test
    @Config(shadows = MicrophoneShadow.class)
    public void recordAVoiceCardThatBecomesMyVoiceSignature() throws Exception {
        Activity home = Screens.logInByPhone(backend.log, "13800000002");
        app.chat2.AppRouter.INSTANCE.openVoiceDating(false);
        Activity voices = Screens.follow(home);
        Screens.tap(voices, "voiceReleaseTv");
        Activity record = Screens.follow(voices);
        assertTrue(Screens.await(() -> Screens.texts(record).contains("唱一段")));
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        // The record ring's 55 s animation goes on with the clock, frame by frame, not all in one idle.
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        Screens.tap(record, "callVoiceRecordIv");
        Screens.idle(2000);
        Screens.tap(record, "callVoiceRecordProgress");
        assertEquals("不得小于5秒", Screens.toast());
        Screens.tap(record, "callVoiceRecordIv");
        Screens.idle(6000);
        Screens.tap(record, "callVoiceRecordProgress");
        // The ring has stopped: frames run again (the next one with the clock), and so does what the main
        // thread holds back until a frame has laid the page out (the upload comes back to the page that way).
        org.robolectric.shadows.ShadowChoreographer.setPaused(false);
        Screens.idle(100);
        Screens.tapText(record, "设为语音签名");
        Screens.tap(record, "confirmIv");
        assertTrue(Screens.await(record::isFinishing));
        assertEquals("上传成功", Screens.toast());
        Activity mine = Screens.follow(record);
        assertTrue(Screens.await(() -> Screens.texts(mine).contains("声音签名")));
        com.google.gson.JsonObject card = Screens.post(backend.server, 100002, "core/voiceFriend/getSelf", "{\"userId\":100002,\"pageNum\":1,\"pageSize\":20}")
                .getAsJsonObject("data").getAsJsonArray("detailVOs").get(0).getAsJsonObject();
        assertEquals(6, card.get("voiceDuration").getAsInt());
        assertTrue(card.get("voiceSign").getAsBoolean());
    }

    /** 老周's card is under review as his voice signature: 去录制 in his editor opens the recorder with 设为语音签名 unticked. */
    @Test
    public void recorderOpenedWhileMySignatureIsUnderReviewLeavesItUnticked() throws Exception {
        Activity home = Screens.logInByPhone(backend.log, "13800000005");
        app.chat2.AppRouter.INSTANCE.openOwnPersonaHome(0L);
        Activity profile = Screens.follow(home);
        assertTrue(Screens.await(() -> Screens.texts(profile).contains("老周")));
        Screens.tap(profile, "personaEdit");
        Activity edit = Screens.follow(profile);
        assertTrue(Screens.await(() -> Screens.texts(edit).contains("去录制")));
        Screens.tap(edit, "editRecord");
        Activity record = Screens.follow(edit);
        assertTrue(Screens.await(() -> Screens.texts(record).contains("唱一段")));
        assertFalse(Screens.view(record, "setSignTv").isSelected());
    }

    /**
     * The love-story wall, opened from the 爱情故事 tile of the feed's topics row. Its page's script
     * (the host's) opens the editor for a new story with 小雨: too short is refused; with a photo it
     * is published. The wall lists it, and its edit link (dispatch 43) shows it back to change.
     */
    @Test
    public void loveStoryIsWrittenOnTheWallAndEdited() throws Exception {
        Activity home = discoverTab();
        assertTrue(Screens.await(() -> feedRow(home, "#爱情故事") != null));
        Screens.tapText(home, "#爱情故事");
        Activity wall = Screens.follow(home);
        Object bridge = org.robolectric.Shadows.shadowOf(AccountJobsTest.webView(wall)).getJavascriptInterface("android");
        bridge.getClass().getMethod("launchStoryEditActivity", long.class, int.class, long.class).invoke(bridge, 100001L, 1, 0L);
        Activity edit = Screens.follow(wall);
        ((EditText) Screens.view(edit, "storyEt")).setText("我们在一起了");
        Screens.tap(edit, "finishTv");
        assertEquals("请输入至少10字的爱情故事", Screens.toast());
        String story = "那天在西湖边她笑着问我路，我们就这样走了一下午，后来每个周末都一起出门。";
        ((EditText) Screens.view(edit, "storyEt")).setText(story);
        Screens.pickImage(edit, ((RecyclerView) Screens.view(edit, "storyAddList")).getChildAt(0), 0xFFCC3366);
        assertTrue(Screens.await(() -> "添加成功".equals(Screens.toast())));
        Screens.idle(1100);
        Screens.tap(edit, "finishTv");
        assertTrue(Screens.await(() -> "投稿成功".equals(Screens.toast())));
        assertEquals("MemorialWallActivity", Screens.follow(edit).getClass().getSimpleName());
        // The wall's page asks for the stories it lists, and links the first to its editor.
        com.google.gson.JsonObject listed = Screens.post(backend.server, 100003, "core/loveStoryListByClient", "{\"userId\":100003,\"pageNum\":1,\"pageSize\":10}")
                .getAsJsonObject("data").getAsJsonArray("details").get(0).getAsJsonObject();
        assertEquals(story, listed.get("title").getAsString());
        java.lang.reflect.Method launchPage = bridge.getClass().getMethod("launchPage", int.class, String.class, String.class, int.class, String.class);
        launchPage.invoke(bridge, 43, "", "", 0, listed.get("storyId").getAsString());
        Activity again = Screens.follow(wall);
        assertTrue(Screens.await(() -> Screens.texts(again).contains(story)));
        ((EditText) Screens.view(again, "storyEt")).setText(story + "一年了，谢谢你。");
        Screens.idle(1100);
        Screens.tap(again, "finishTv");
        assertTrue(Screens.await(() -> "修改成功".equals(Screens.toast())));
        Screens.follow(again);
        launchPage.invoke(bridge, 43, "", "", 0, listed.get("storyId").getAsString());
        Activity edited = Screens.follow(wall);
        assertTrue(Screens.await(() -> Screens.texts(edited).contains(story + "一年了，谢谢你。")));
    }

    /** The row of the list that shows the text, scrolled into view; null when no row does. */
    private static View row(RecyclerView list, String text) {
        for (int k = 0; k < list.getAdapter().getItemCount(); k++) {
            list.scrollToPosition(k);
            Screens.idle();
            for (int i = 0; i < list.getChildCount(); i++) {
                if (joined(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The 约会 tab (dispatch 42): the videos of the women who show one; he likes 小雨's and follows her. */
    @Test
    public void dateTabShowsVideosAndOneTakesALikeAndAFollow() throws Exception {
        Activity home = Screens.logInByPhone(backend.log, "13800000003");
        app.chat2.AppRouter.INSTANCE.handleAction(42, null);
        Screens.idle();
        RecyclerView grid = null;
        for (Fragment f : ((FragmentActivity) home).getSupportFragmentManager().getFragments()) {
            if (f instanceof zyxd.ycm.live.ui.main.video.VideoIndexFragment) grid = list(f.getView());
        }
        RecyclerView videos = grid;
        assertTrue(Screens.await(() -> videos.getAdapter().getItemCount() == 2));
        assertTrue(row(videos, "木子") != null && row(videos, "晴天") == null);
        row(videos, "小雨").performClick();
        Activity details = Screens.follow(home);
        assertEquals("zyxd.ycm.live.ui.main.video.VideoDetailsActivity", details.getClass().getName());
        RecyclerView shown = (RecyclerView) Screens.view(details, "mRecyclerView");
        Screens.idle(1100);
        child(row(shown, "小雨"), "favourTv").performClick();
        assertTrue(Screens.await(() -> "点赞成功".equals(Screens.toast())));
        assertEquals("1", ((TextView) child(row(shown, "小雨"), "favourTv")).getText().toString());
        Screens.idle(1100);
        TextView follow = (TextView) child(row(shown, "小雨"), "likeTv");
        follow.performClick();
        int followed = follow.getResources().getIdentifier("app_ic_video_liked", "mipmap", follow.getContext().getPackageName());
        assertTrue(Screens.await(() -> org.robolectric.Shadows.shadowOf(follow.getCompoundDrawables()[1]).getCreatedFromResId() == followed));
    }

    /** A link to 木子's video (dispatch 23) shows it; 私信 opens the chat with her. */
    @Test
    public void videoLinkOpensHerVideoAndItsChat() throws Exception {
        Activity home = Screens.logInByPhone(backend.log, "13800000003");
        app.chat2.AppRouter.INSTANCE.dispatchAction(23, null, "100004", 0, "", null);
        Activity details = Screens.follow(home);
        RecyclerView shown = (RecyclerView) Screens.view(details, "mRecyclerView");
        assertTrue(Screens.await(() -> shown.getAdapter().getItemCount() == 1 && row(shown, "木子") != null));
        child(row(shown, "木子"), "chatTv").performClick();
        Activity chat = Screens.follow(details);
        assertTrue(Screens.await(() -> Screens.texts(chat).contains("木子")));
    }

    /** The feed shows the topics the first time; its 话题广场 lists them all, and one opens its page. */
    @Test
    public void feedShowsTopicsAndTheSquareListsThem() throws Exception {
        Activity home = discoverTab();
        assertTrue(Screens.await(() -> feedRow(home, "#周末去哪儿") != null));
        Screens.tapText(home, "话题广场");
        Activity square = Screens.follow(home);
        assertTrue(Screens.await(() -> Screens.texts(square).contains("晒晒我的宠物")));
        Screens.tapText(square, "晒晒我的宠物");
        Activity topic = Screens.follow(square);
        assertEquals("zyxd.ycm.live.ui.activity.TopicDetailsActivity", topic.getClass().getName());
        assertTrue(Screens.texts(topic).contains("0条动态"));
    }
}

package zyxd.ycm.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltavel.baselibrary.widget.datepicker.widget.WheelView;
import com.tencent.imsdk.common.IMStore;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.Period;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.chat2.AppRouter;

/** Profile jobs. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ProfileJobsTest {

    @Rule
    public final Screens.Backend backend = new Screens.Backend();

    /** A man opens 晴天's profile: her sex and age show; he likes it once a day; "next" opens another woman's. */
    @Test
    public void otherUsersProfileShowsHerLikeOnceADayAndNextUser() throws Exception {
        Activity home = Screens.logInByPhone(backend.log, "13800000003");
        AppRouter.INSTANCE.openPersonaHome(100002L);
        Activity profile = Screens.follow(home);
        assertTrue(Screens.await(() -> Screens.texts(profile).contains("26岁")));
        assertTrue(Screens.texts(profile).containsAll(Arrays.asList("晴天", "女")));

        Screens.tap(profile, "personLike");
        assertEquals("点赞成功", Screens.toast());
        assertEquals("1", ((TextView) Screens.view(profile, "rtv_like_count")).getText().toString());
        Screens.idle(1100);
        Screens.tap(profile, "personLike");
        assertEquals("今天你已对Ta的主页点赞了", Screens.toast());

        Screens.idle(1100);
        Screens.tap(profile, "next_user");
        Activity next = Screens.follow(profile);
        long nextId = next.getIntent().getLongExtra("userId", 0);
        assertEquals(0, backend.server.data().user(nextId).sex);
    }

    /**
     * What 小雨 saved (love declaration, tags, job, height, introduction, voice signature) is on her page as 阿哲 sees
     * it, with the 搭讪 count: the three women he may still greet.
     */
    @Test
    public void visitorSeesWhatSheSaved() throws Exception {
        String introduction = "我是小雨，喜欢旅行和音乐，周末常去西湖边散步，也会自己做饭，希望遇见一个真诚、善良、有趣的你。";
        Screens.post(backend.server, 100001, "core/modifyUserInfo", "{\"a\":100001,\"f\":\"愿得一人心\",\"l\":\"1#2#3\",\"m\":\"1#5#6\",\"o\":\"设计师\",\"h\":165}");
        Screens.post(backend.server, 100001, "core/modifySelfIntroduction", "{\"a\":100001,\"b\":\"" + introduction + "\",\"c\":\"\"}");
        Screens.post(backend.server, 100001, "core/voiceFriend/setVoiceSign", "{\"id\":1,\"userId\":100001}");
        Activity home = Screens.logInByPhone(backend.log, "13800000003");
        AppRouter.INSTANCE.openPersonaHome(100001L);
        Activity profile = Screens.follow(home);
        assertTrue(Screens.texts(profile).toString(), Screens.await(() -> Screens.texts(profile).containsAll(Arrays.asList(
                "愿得一人心", "温柔", "开朗", "幽默", "旅行", "运动", "读书", "设计师", "165cm", introduction, "15\"", "x3"))));
    }

    /** 阿哲 calls 木子 from her profile: she has not passed the real-person check, so he invites her to it, and she is told. */
    @Test
    public void videoCallToAnUncheckedWomanInvitesHerToTheRealPersonCheck() throws Exception {
        Activity home = Screens.logInByPhone(backend.log, "13800000003");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        AppRouter.INSTANCE.openPersonaHome(100004L);
        Activity profile = Screens.follow(home);
        assertTrue(Screens.await(() -> Screens.texts(profile).contains("视频通话")));
        Screens.tapText(profile, "视频通话");
        assertTrue(Screens.texts(profile).contains("对方还未通过真人认证，邀请ta去真人认证吧"));
        Screens.tap(profile, "btn_sure");
        assertTrue(Screens.await(() -> "已成功邀请ta去真人认证".equals(Screens.toast())));
        byte[] notice = IMStore.get().find(IMStore.get().user("100004"), "administrator").getLastMessage().getMessageBaseElements().get(0).getData();
        assertTrue(new String(notice, StandardCharsets.UTF_8).contains("阿哲邀请你完成真人认证，去认证"));
    }

    /** My own profile shows me; its editor saves a new nickname and love declaration, and the profile shows them. */
    @Test
    public void ownProfileEditorSavesNicknameAndLoveDeclaration() throws Exception {
        Activity home = Screens.logInByPhone(backend.log, "13800000003");
        AppRouter.INSTANCE.openOwnPersonaHome(0L);
        Activity profile = Screens.follow(home);
        assertTrue(Screens.await(() -> Screens.texts(profile).containsAll(Arrays.asList("阿哲", "男", "28岁"))));
        Screens.tap(profile, "personaEdit");
        Activity edit = Screens.follow(profile);
        assertTrue(Screens.await(() -> Screens.texts(edit).contains("昵称")));
        // 去完善 asks him for the real-person check first; 取消 closes the dialog
        assertTrue(Screens.await(() -> Screens.texts(edit).contains("去完善")));
        Screens.tapText(edit, "去完善");
        Screens.tap(edit, "dialogCancel");
        assertNull(Screens.dialog());

        Screens.tapText(edit, "昵称");
        Activity nickname = Screens.follow(edit);
        ((EditText) Screens.view(nickname, "editSignEdit")).setText("阿哲哥");
        Screens.tap(nickname, "editSave");
        Screens.tap(edit, "editTrueLove");
        Activity love = Screens.follow(edit);
        ((EditText) Screens.view(love, "editSignEdit")).setText("愿得一人心");
        Screens.tap(love, "editSave");
        assertTrue(Screens.await(() -> Screens.texts(edit).containsAll(Arrays.asList("阿哲哥", "愿得一人心"))));

        AppRouter.INSTANCE.openOwnPersonaHome(0L);
        Activity updated = Screens.follow(edit);
        assertTrue(Screens.await(() -> Screens.texts(updated).containsAll(Arrays.asList("阿哲哥", "愿得一人心"))));
    }

    /** Saving the nickname he left as it was closes its page, without asking him to fill one in. */
    @Test
    public void nicknameSavedUnchangedClosesItsPage() throws Exception {
        Activity home = Screens.logInByPhone(backend.log, "13800000003");
        Activity edit = ownEditor(home);
        assertTrue(Screens.await(() -> Screens.texts(edit).contains("昵称")));
        Screens.tapText(edit, "昵称");
        Activity nickname = Screens.follow(edit);
        assertEquals("阿哲", ((EditText) Screens.view(nickname, "editSignEdit")).getText().toString());
        Screens.tap(nickname, "editSave");
        assertTrue(nickname.isFinishing());
        assertFalse("请填写昵称".equals(Screens.toast()));
    }

    /** The editor of my own profile, opened from the profile page. */
    private static Activity ownEditor(Activity home) {
        AppRouter.INSTANCE.openOwnPersonaHome(0L);
        Activity profile = Screens.follow(home);
        Screens.tap(profile, "personaEdit");
        return Screens.follow(profile);
    }

    /** 生日: he taps the year two before his birthday's on the editor's year wheel (his birthday in the middle) and confirms; the editor opened again shows it. */
    @Test
    public void birthdayPickedInTheEditorIsSaved() throws Exception {
        Activity home = Screens.logInByPhone(backend.log, "13800000003");
        Activity edit = ownEditor(home);
        assertTrue(Screens.await(() -> Screens.texts(edit).contains("生日")));
        LocalDate picked = LocalDate.parse(Screens.texts(edit).stream().filter(t -> t.matches("\\d{4}-\\d{2}-\\d{2}")).findFirst().get()).minusYears(2);
        Screens.tapText(edit, "生日");
        Screens.idle(1000);
        WheelView years = wheel(edit.getWindow().getDecorView());
        for (int i = 0; i < years.getChildCount(); i++) {
            if (((TextView) years.getChildAt(i)).getText().toString().equals(picked.getYear() + "年")) {
                years.performItemClick(years.getChildAt(i), years.getFirstVisiblePosition() + i, 0);
            }
        }
        Screens.idle(1000);
        Screens.tapText(edit, "确定");
        Screens.idle(1000);
        Activity shown = ownEditor(edit);
        assertTrue(Screens.await(() -> Screens.texts(shown).contains(picked.toString())));
        // His profile's age follows it.
        AppRouter.INSTANCE.openOwnPersonaHome(0L);
        Activity profile = Screens.follow(shown);
        String age = Period.between(picked, LocalDate.now()).getYears() + "岁";
        assertTrue(Screens.texts(profile).toString(), Screens.await(() -> Screens.texts(profile).contains(age)));
    }

    /** The first picker wheel under the view. */
    private static WheelView wheel(View view) {
        if (view instanceof WheelView) return (WheelView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WheelView found = wheel(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** Tags: too few are refused; three character and three hobby tags are saved and shown in the editor. */
    @Test
    public void pickedTagsAreSavedAndShown() throws Exception {
        Activity home = Screens.logInByPhone(backend.log, "13800000003");
        Activity edit = ownEditor(home);
        assertTrue(Screens.await(() -> Screens.view(edit, "edit_character_click").hasOnClickListeners()));
        Screens.tap(edit, "edit_character_click");
        Activity tags = Screens.follow(edit);
        assertTrue(tags + " " + Screens.texts(tags), Screens.await(() -> Screens.texts(tags).contains("温柔")));
        for (String tag : new String[] {"温柔", "开朗", "幽默", "旅行", "音乐"}) {
            Screens.tapText(tags, tag);
        }
        Screens.tapText(tags, "完成");
        assertEquals("请至少选择3个兴趣标签", Screens.toast());
        Screens.tapText(tags, "电影");
        Screens.tapText(tags, "完成");
        assertTrue(Screens.await(tags::isFinishing));
        Activity shown = ownEditor(home);
        assertTrue(Screens.await(() -> Screens.texts(shown).containsAll(Arrays.asList("温柔", "开朗", "幽默", "旅行", "音乐", "电影"))));
    }

    /** 晴天 (real person checked) writes her introduction: too short is refused; with a photo it is shown on her profile. */
    @Test
    public void introductionWithAPhotoIsSubmittedAndShown() throws Exception {
        Activity home = Screens.logInByPhone(backend.log, "13800000002");
        Activity edit = ownEditor(home);
        assertTrue(Screens.await(() -> Screens.texts(edit).contains("去完善")));
        Screens.tapText(edit, "去完善");
        Activity introduce = Screens.follow(edit);
        String text = "我是一个喜欢旅行和看电影的女生，周末常去海边散步，也喜欢做饭，希望认识一个真诚善良、有责任心的你。";
        ((EditText) Screens.view(introduce, "introduceEt")).setText("你好，我是晴天");
        Screens.tap(introduce, "finishTv");
        assertEquals("最低输入40字", Screens.toast());
        ((EditText) Screens.view(introduce, "introduceEt")).setText(text);
        Screens.pickImage(introduce, Screens.view(introduce, "introduceAddIv"), Color.MAGENTA);
        assertTrue(Screens.await(() -> "添加成功".equals(Screens.toast())));
        Screens.tap(introduce, "finishTv");
        assertTrue(Screens.await(introduce::isFinishing));
        AppRouter.INSTANCE.openOwnPersonaHome(0L);
        Activity profile = Screens.follow(introduce);
        assertTrue(Screens.await(() -> Screens.texts(profile).contains(text)));
    }

    /** Without the storage permission, adding a photo to her introduction first explains why, by the app's name. */
    @Test
    public void introductionPhotoAsksForStorageByTheAppsName() throws Exception {
        Activity home = Screens.logInByPhone(backend.log, "13800000002");
        Activity edit = ownEditor(home);
        assertTrue(Screens.await(() -> Screens.texts(edit).contains("去完善")));
        Screens.tapText(edit, "去完善");
        Activity introduce = Screens.follow(edit);
        Screens.tap(introduce, "introduceAddIv");
        assertTrue(Screens.texts(introduce).contains("遇见需要开启存储权限，以便为您提供发布或保存您选择的照片、视频等内容。"));
    }

    /** The tile of the album page's grid at the index (the add tile first). */
    private static View albumTile(Activity album, int index) {
        ViewGroup row = (ViewGroup) ((ViewGroup) Screens.view(album, "albumContainer")).getChildAt(index / 2);
        return row.findViewById(album.getResources().getIdentifier(index % 2 == 0 ? "albumOne" : "albumTwo", "id", album.getPackageName()));
    }

    /** How many photos the album page shows (tiles that open one, less the add tile). */
    private static int albumPhotos(Activity album) {
        int tiles = 2 * ((ViewGroup) Screens.view(album, "albumContainer")).getChildCount();
        int shown = 0;
        while (shown < tiles && albumTile(album, shown).hasOnClickListeners()) shown++;
        return shown - 1;
    }

    /** The album: two photos added from the add tile, one deleted with a long press; the other stays on the profile. */
    @Test
    public void albumPhotosAreAddedAndOneDeleted() throws Exception {
        Activity home = Screens.logInByPhone(backend.log, "13800000002");
        Activity edit = ownEditor(home);
        Screens.tap(edit, "editAlbumTitle");
        Activity album = Screens.follow(edit);
        assertTrue(Screens.await(() -> albumPhotos(album) == 0));
        for (int color : new int[] {Color.RED, Color.BLUE}) {
            int before = albumPhotos(album);
            Screens.pickImage(album, albumTile(album, 0), color);
            assertTrue(Screens.await(() -> albumPhotos(album) == before + 1));
        }
        albumTile(album, 1).performLongClick();
        Screens.idle();
        Screens.tap(album, "btn_delete");
        assertTrue(Screens.await(() -> "图片删除成功".equals(Screens.toast())));
        assertTrue(Screens.await(() -> albumPhotos(album) == 1));
    }

    /** Offline, she taps the photo she added to her album: its preview shows the picture. */
    @Test
    public void albumPhotoPreviewShowsThePictureOffline() throws Exception {
        Activity home = Screens.logInByPhone(backend.log, "13800000002");
        Activity edit = ownEditor(home);
        Screens.tap(edit, "editAlbumTitle");
        Activity album = Screens.follow(edit);
        assertTrue(Screens.await(() -> albumPhotos(album) == 0));
        Screens.pickImage(album, albumTile(album, 0), Color.RED);
        assertTrue(Screens.await(() -> albumPhotos(album) == 1));
        shadowOf((ConnectivityManager) album.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        albumTile(album, 1).performClick();
        Screens.idle();
        ImageView preview = (ImageView) ((FragmentActivity) album).getSupportFragmentManager().findFragmentByTag("PictureSelectorPreview").getView();
        assertTrue(Screens.await(() -> preview.getDrawable() != null));
    }

    /** Back on the page once the one over it has closed: it is shown again. */
    private static void back(Activity page) {
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(page);
        Screens.idle();
    }

    /** The video show: a picked video and its cover go up, the video is put in use, then deleted. */
    @Test
    public void videoIsUploadedPutInUseAndDeleted() throws Exception {
        Activity home = Screens.logInByPhone(backend.log, "13800000002");
        Activity show = AccountJobsTest.openMineMenu(home, "视频秀");
        File video = Screens.pickImage(show, Screens.view(show, "uploadVideoLayout"), Color.GREEN);
        Activity preview = Screens.follow(show);
        Screens.tap(preview, "nextTv");
        // the cover step's answer: the picture cut from the video
        Intent coverStep = shadowOf(preview).getNextStartedActivity();
        assertEquals("zyxd.ycm.live.ui.videoshow.VideoShowEditCoverActivity", coverStep.getComponent().getClassName());
        shadowOf(preview).receiveResult(coverStep, Activity.RESULT_OK, new Intent().putExtra("key_bundle_data", video.getPath()));
        assertTrue(Screens.await(preview::isFinishing));
        back(show);
        assertTrue(Screens.await(() -> Screens.texts(show).contains("未使用")));
        assertTrue(Screens.texts(show).contains("(1/5)"));
        Screens.tapText(show, "未使用");
        Activity chosen = Screens.follow(show);
        Screens.tap(chosen, "useTv");
        assertTrue(Screens.await(chosen::isFinishing));
        back(show);
        assertTrue(Screens.await(() -> Screens.texts(show).contains("使用中")));
        Screens.tapText(show, "使用中");
        Activity toDelete = Screens.follow(show);
        Screens.tap(toDelete, "deleteTv");
        assertTrue(Screens.await(toDelete::isFinishing));
        back(show);
        // the list is left with the add tile only
        assertTrue(Screens.await(() -> Screens.view(show, "cover_add").getVisibility() == View.VISIBLE));
        assertFalse(Screens.texts(show).contains("使用中"));
        assertTrue(backend.log.toString().contains("object store: put client/video-cover/video/100002_"));
    }

    /** Taps the edit button of the greeting list's row at the position. */
    private static void editGreeting(Activity page, int position) {
        RecyclerView list = (RecyclerView) Screens.view(page, "editHiRl");
        list.scrollToPosition(position);
        Screens.idle(1100);
        list.findViewHolderForAdapterPosition(position).itemView
                .findViewById(page.getResources().getIdentifier("helloHiEdit", "id", page.getPackageName())).performClick();
        Screens.idle();
    }

    /** Greetings: two added, one edited, one deleted; the one chosen for pokes is what her greeting sends. */
    @Test
    public void greetingTemplatesAreKeptAndTheChosenOneIsSent() throws Exception {
        Activity home = Screens.logInByPhone(backend.log, "13800000002");
        Activity hello = AccountJobsTest.openMineMenu(home, "自定义打招呼");
        Screens.tap(hello, "helloTxtLl");
        Activity texts = Screens.follow(hello);
        for (String text : new String[] {"你好呀，周末有空吗", "想认识你"}) {
            Screens.tap(texts, "addHelloHiBtn");
            ((EditText) Screens.view(texts, "editHiTxt")).setText(text);
            Screens.tap(texts, "editHiSave");
            Screens.idle(2100);
        }
        assertTrue(Screens.await(() -> Screens.texts(texts).containsAll(Arrays.asList("你好呀，周末有空吗", "想认识你"))));
        editGreeting(texts, 1);
        ((EditText) Screens.view(texts, "editHiTxt")).setText("想认识你，可以聊聊吗");
        Screens.tap(texts, "editHiKeep");
        editGreeting(texts, 0);
        Screens.tap(texts, "editHiDelete");
        Screens.tap(texts, "btn_cancel");
        RecyclerView rows = (RecyclerView) Screens.view(texts, "editHiRl");
        assertTrue(Screens.await(() -> rows.getAdapter().getItemCount() == 1));
        assertEquals("想认识你，可以聊聊吗", ((TextView) rows.getChildAt(0).findViewById(texts.getResources().getIdentifier("helloHiTxt", "id", texts.getPackageName()))).getText().toString());
        texts.finish();
        Screens.tap(hello, "handTxtLl");
        Activity pokes = Screens.follow(hello);
        Screens.tapText(pokes, "想认识你，可以聊聊吗");
        assertEquals("设置成功", Screens.toast());

        RecyclerView list = ((com.jaltavel.baselibrary.view.IRecyclerView) Screens.view(home, "mIRecyclerView")).getRecyclerView();
        HomeJobsTest.inCard(home, list, "阿哲", "likeView").performClick();
        Screens.idle();
        assertEquals("想认识你，可以聊聊吗", IMStore.get().find(IMStore.get().user("100003"), "100002")
                .getLastMessage().getMessageBaseElements().get(0).getTextContent());
    }

    /** Offline, adding a text greeting from the pokes' page waits for the list: once a retry loads it, the editor opens. */
    @Test
    public void addingATextGreetingFromThePokesOpensTheEditorOnceTheListIsIn() throws Exception {
        Activity home = Screens.logInByPhone(backend.log, "13800000002");
        ConnectivityManager connectivity = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        Activity hello = AccountJobsTest.openMineMenu(home, "自定义打招呼");
        Screens.tap(hello, "handTxtLl");
        Activity pokes = Screens.follow(hello);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Screens.tap(pokes, "addHelloHiBtn");
        Activity texts = Screens.follow(pokes);
        shadowOf(connectivity).setActiveNetworkInfo(network);
        Screens.tap(texts, "nullBtn");
        assertTrue(Screens.await(() -> Screens.view(texts, "editHelloHiDialog").getVisibility() == View.VISIBLE));
    }
}

/*
 * Shows and edits the signed-in user's profile. onCreate requests the edit details for the cached
 * user id, and requestUserInfo then requests the persona and the completion progress;
 * EditInfoManager uses both results to fill the info items, tags, tip bars and voice sign and to
 * set the incomplete flag. Each resume reloads the album and the introduction review state, and it
 * re-runs the whole request chain when the AppState flags isLoadingMore, isFollowing or
 * isBgmPlaying were set elsewhere. An avatar change uploads a picked image, saves the resulting
 * URL as field "c" and then requests everything again. Back navigation goes through
 * backShowNoGetDialog, which shows a dialog while EditInfoManager reports the profile as
 * incomplete.
 */
package zyxd.ycm.live.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.media.ActivityStack;
import app.media.AppLog;
import app.media.AppState;
import app.media.AppUtil2;
import app.media.ImageLoader3;
import app.media.UploadIconManager;

import app.request.ApiRequests;
import app.request.LoginCallbackAdapter;

import com.fjshanlian.yikuo.R;
import com.jaltavel.baselibrary.bean.EditUserDetailInfo;
import com.jaltavel.baselibrary.bean.EditUserDetailRequest;
import com.jaltavel.baselibrary.bean.IntroduceState;
import com.jaltavel.baselibrary.bean.PersonInfoCompletion;
import com.jaltavel.baselibrary.bean.PersonaInfoProgressRequest;
import com.jaltavel.baselibrary.bean.PersonaRequest;
import com.jaltavel.baselibrary.bean.PersonaRespond;
import com.jaltavel.baselibrary.callback.CallbackString;

import app.model.EventMessage;

import org.greenrobot.eventbus.Subscribe;
import java.util.ArrayList;
import java.util.List;

import com.luck.picture.lib.basic.PictureSelector;

import app.chat3.EditInfoManager;
import app.chat3.PersonaManager;
import app.chat3.RecordPickerManager;

import org.greenrobot.eventbus.ThreadMode;

import zyxd.fish.chat.widget.TreasureProgressBar;
import zyxd.ycm.live.base.MyBaseActivity;
import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.mvp.presenter.FFindPresenter;
import zyxd.ycm.live.ui.view.IntroduceView;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.DataUtil;
import zyxd.ycm.live.utils.DialogHelper;
import zyxd.ycm.live.utils.FSettingUtil;
import zyxd.ycm.live.utils.UploadListener;
import zyxd.ycm.live.utils.FUploadUtils;
import zyxd.ycm.live.utils.ToastUtil;

/**
 * 编辑个人信息
 */
public class EditMyInfoActivity extends MyBaseActivity {
    /**
     * Request code matched in onActivityResult so that a picker result with this code is routed to
     * loadIcon.
     */
    final private int ICON_CODE = 10000;
    /**
     * Set true by updateIntroduceCheckCode once the review state has both content and an image.
     * While it is true, requestUserInfo skips binding the persona's own introduction, so that
     * fetch does not overwrite the reviewed one.
     */
    private boolean initIntroduce = false;
    @Override
    public boolean useEventBus() {
        return true;
    }

    /**
     * Any EventMessage, whatever it carries, refreshes only the completion progress bar on the
     * main thread, not the other profile sections.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void UpdatePersonalEve(EventMessage eve){
        AppLog.logInfo("pageHome 刷新页面数据 UpdatePersonalEve EditMyInfoActivity");
        requestCompleteInfo();
    }
    /**
     * Cached user id read in onCreate. It is used as both ids of the persona request and inside
     * uploaded avatar URLs, and it is zeroed in onDestroy.
     */
    private long myId;
    /**
     * Voice signature length from the last persona response; a value above zero tells onPause that
     * a voice sign exists and may be playing.
     */
    private int voiceTime;
    FFindPresenter presenter = new FFindPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fjsl_activity_eidt_user_base_info_layout);
        // Cleared so that the first onResume does not repeat the requestEditInfo call made below,
        // unless isLoadingMore or isBgmPlaying asks for it.
        AppState.isFollowing = false;
        ActivityStack.setCurrentActivity(this);
        initTopView();
        initAvatarView();
        // Must be read before requestEditInfo, which puts this id into its request.
        myId = CacheData.INSTANCE.getMUserId();
        //首次加载，需要请求完成
        requestEditInfo();
    }

    @Override
    public void onBackPressed() {
        backShowNoGetDialog();
    }

    /**
     * The incomplete flag is set by checkIncomplete in requestUserInfo. When it is set, the user
     * sees a dialog before leaving; otherwise the screen closes at once.
     */
    private void backShowNoGetDialog() {
        if (EditInfoManager.getInstance().incomplete) {
            DialogHelper dialogHelper = new DialogHelper();
            // The callback ignores the choice, so any answer the dialog reports leads to
            // backClearData.
            dialogHelper.showPersonalNoGetDialog(EditMyInfoActivity.this,
                    choice -> backClearData());
        } else {
            backClearData();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs only when a voice sign was loaded and AppState.isRefreshing is set. It switches the
        // controls back to the paused look and passes the length label to stopRecording.
        if (voiceTime > 0 && AppState.isRefreshing) {
            ImageView play = findViewById(R.id.editVoidPlay);
            RelativeLayout pause = findViewById(R.id.editVoidPause);
            play.setVisibility(View.GONE);
            pause.setVisibility(View.VISIBLE);
            TextView tvVoiceTime = findViewById(R.id.editVoiceLength);
            RecordPickerManager.getInstance().stopRecording(tvVoiceTime, voiceTime, play);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        myId = 0;
        voiceTime = 0;
        // Releases the callbacks this screen registered with the shared managers, which outlive
        // the activity.
        PersonaManager.getInstance().clearCallback();
        RecordPickerManager.getInstance().cancelCallback();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-registered on every resume because another screen may have become the current
        // activity while this one was hidden.
        ActivityStack.setCurrentActivity(this);
        EditInfoManager.getInstance().onPause();
        // The isLoadingMore path resets its flag and refetches after 1000 ms. Otherwise
        // isBgmPlaying or isFollowing triggers an immediate refetch. Both paths clear
        // PersonaManager's cached info first.
        if (AppState.isBgmPlaying || AppState.isLoadingMore || AppState.isFollowing) {
            if (AppState.isBgmPlaying) {
                AppState.isBgmPlaying = false;
            }
            if (AppState.isLoadingMore) {
                AppState.isLoadingMore = false;
                ActivityStack.mainHandler.postDelayed(() -> {
                    AppLog.logInfo("任务奖励--编辑用户成功后更新资料--" + AppState.isLoadingMore);
                    PersonaManager.getInstance().clearCachedInfo();
                    requestEditInfo();
                }, 1000);
            } else {
                AppLog.logInfo("任务奖励--编辑用户成功后更新资料--进入2--" + AppState.isFollowing);
                PersonaManager.getInstance().clearCachedInfo();
                requestEditInfo();
            }
        }
        // Album and introduction are reloaded on every resume, including the first one, so they
        // reflect changes made on AlbumOwnActivity.
        initAlbum();
        //请求资料审核状态
        introduceCheck();
    }

    /**
     * Makes the status bar transparent and sizes topStatuesBar to the status bar height so content
     * starts below it. The title bar's back action also goes through the incomplete-profile check.
     */
    private void initTopView() {
        AppUtil2.setFullScreenTransparent(this);
        //沉浸式
        LinearLayout topLayout = findViewById(R.id.topStatuesBar);
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) topLayout.getLayoutParams();
        linearParams.height = AppUtil2.getStatusBarHeightFor(this);
        topLayout.setLayoutParams(linearParams);
        //初始化返回按钮
        AppUtil.initBackView(this, "编辑资料", null, 0, false, action -> backShowNoGetDialog());
    }

    private void initAvatarView() {
        ImageView headImg = findViewById(R.id.editIcon);
        // Placeholder shown until initIcon or an upload callback loads a real avatar.
        ImageLoader3.loadResource(headImg, R.mipmap.lib_iv_bg_loading_avatar);
    }

    /**
     * First step of the request chain. Only an EditUserDetailInfo result continues to
     * requestUserInfo; other results and failures stop without any message.
     */
    private void requestEditInfo() {
        AppLog.logInfo("请求用户编辑信息 requestEditInfo");
        ApiRequests.getEditUserDetail(new EditUserDetailRequest(myId),
                null,
                new LoginCallbackAdapter() {
                    @Override
                    public void onSuccess(Object object, String msg, int code, int page) {
                        super.onSuccess(object, msg, code, page);
                        if (object instanceof EditUserDetailInfo) {
                            requestUserInfo((EditUserDetailInfo) object);
                        }
                    }
                });
    }

    private void requestUserInfo(EditUserDetailInfo detailInfo) {
        AppLog.logInfo("请求用户信息");
        // The user's own id is passed as both ids of the request.
        PersonaRequest personaRequest = new PersonaRequest(myId, myId);
        // Progress is requested alongside the persona, so the bar updates whenever its own
        // response arrives.
        requestCompleteInfo();
        presenter.getPersona(personaRequest, new LoginCallbackAdapter() {

            @Override
            public void onFail(String msg, int code, int page) {
                super.onFail(msg, code, page);
                AppUtil.showToast(msg);
            }

            @Override
            public void onSuccess(Object object, String msg, int code, int page) {
                super.onSuccess(object, msg, code, page);
                try {
                    PersonaRespond respondData = object != null ? (PersonaRespond) object : null;
                    // A success code of 1 with no body falls back to PersonaManager.parsePersona.
                    // If that also yields null, a toast is shown and no section is filled.
                    if (code == 1 && respondData == null) {
                        respondData = PersonaManager.getInstance().parsePersona(
                                EditMyInfoActivity.this, null);
                    }
                    if (respondData == null) {
                        AppUtil.showToast("网络异常，请重试4！");
                        return;
                    }
                    // The sections below combine this persona with the detailInfo captured from
                    // requestEditInfo. checkIncomplete sets the flag that backShowNoGetDialog
                    // reads later.
                    AppLog.logInfo("请求用户信息成功赋值---" + respondData);
                    //点击修改头像
                    iconClick(respondData);
                    //加载头像
                    initIcon(respondData);
                    //加载相册信息
                    initAlbum();
                    //填充所有信息--基本信息
                    EditInfoManager.getInstance().showInfoItems(EditMyInfoActivity.this,
                            respondData,
                            detailInfo);
                    //填充信息--性格爱好
                    EditInfoManager.getInstance().showTags(EditMyInfoActivity.this,
                            respondData,
                            detailInfo);
                    //真爱交友
                    EditInfoManager.getInstance().showTrueLove(
                            EditMyInfoActivity.this, respondData);
                    //展示tip，推荐内容标识
                    EditInfoManager.getInstance().showTipBars(EditMyInfoActivity.this, detailInfo);
                    //设置填写完整度标志
                    EditInfoManager.getInstance().checkIncomplete(detailInfo);
                    //展示语音签名
                    EditInfoManager.getInstance().showVoiceSign(
                            EditMyInfoActivity.this, respondData);
                    //设置语音签名的长度
                    voiceTime = respondData.getVoiceTime();
                    //初始化简介
                    if (!initIntroduce) {
                        // The persona's introduction text and image are bound only while no
                        // complete reviewed introduction has arrived from
                        // updateIntroduceCheckCode.
                        IntroduceView introduceView = findViewById(R.id.mIntroduceView);
                        introduceView.bindIntroduce(respondData.getIc(), respondData.getIm(), true, true);
                    }
                } catch (Exception exception) {
                    // A failure while filling any section stops the remaining sections, and the
                    // error is only printed.
                    exception.printStackTrace();
                }
            }
        });
    }

    private void requestCompleteInfo() {
        PersonaInfoProgressRequest progressRequest = new PersonaInfoProgressRequest(myId);
        // A failure only runs the base handler; the progress bar keeps its last value.
        presenter.getPersonaProgress(progressRequest, new LoginCallbackAdapter() {
            @Override
            public void onFail(String msg, int code, int page) {
                super.onFail(msg, code, page);
            }

            @Override
            public void onSuccess(Object object, String msg, int code, int page) {
                super.onSuccess(object, msg, code, page);
                if (object != null) {
                    PersonInfoCompletion completion = (PersonInfoCompletion) object;
                    initCompleteInfo(completion);
                }
            }
        });
    }

    private void initCompleteInfo(PersonInfoCompletion completion) {
        TreasureProgressBar treasureProgressBar = findViewById(R.id.treasureView_progress);
        // The progress value drives the bar directly; for example, 80 fills it to 80 and keeps the
        // reward row visible.
        treasureProgressBar.setProgress(completion.getProgress());
        LinearLayout reward_contain = findViewById(R.id.reward_container);
        ImageView medalIv = findViewById(R.id.medal_iv);
        // At exactly 100 the reward row is hidden. Any other value shows it and loads the medal
        // image.
        if (completion.getProgress() == 100) {
            reward_contain.setVisibility(View.GONE);
        } else {
            reward_contain.setVisibility(View.VISIBLE);
            ImageLoader3.load(medalIv, "https://resource.media.example/server/public/media/个人勋章-小有名气-点亮.png");
        }
    }

    private void introduceCheck() {
        // The request is registered through addDisposable; only an IntroduceState result updates
        // the view.
        addDisposable(ApiRequests.checkIntroduce(new LoginCallbackAdapter() {
            @Override
            public void onSuccess(Object object, String msg, int code, int page) {
                super.onSuccess(object, msg, code, page);
                if (object instanceof IntroduceState) {
                    IntroduceState introduceState = (IntroduceState) object;
                    updateIntroduceCheckCode(introduceState);
                }
            }
        }));
    }

    private void updateIntroduceCheckCode(IntroduceState introduceState) {
        IntroduceView introduceView = findViewById(R.id.mIntroduceView);
        if (introduceView != null) {
            String localDesc = introduceState.getContent();
            String imageUrl = introduceState.getImagePath();
            // canEdit is true when either part is missing. For example, text present and an empty
            // image gives canEdit true, so initIntroduce stays false and later persona responses
            // may rebind the introduction.
            boolean canEdit = TextUtils.isEmpty(localDesc) || TextUtils.isEmpty(imageUrl);
            //简介和图片都已有时，标记简介已初始化
            initIntroduce = !canEdit;
            // The review state and the content are applied on every resume, even when the same
            // values were already shown.
            introduceView.updateState(introduceState, true, true);
            introduceView.bindIntroduce(localDesc, imageUrl, true, true);
        }
    }

    /**
     * Runs after each successful persona load, so the listener set here captures the newest
     * respondData.
     */
    private void iconClick(PersonaRespond respondData) {
        AppLog.logInfo("编辑资料--性别--"
                + respondData.getB() + "--审核中头像--"
                + respondData.getX() + "--当前头像--"
                + respondData.getL());
        //修改头像
        LinearLayout iconParent = findViewById(R.id.editIconLayout);
        iconParent.setOnClickListener(v -> {
            // A non-empty getX means an avatar is under review; changes are blocked with a toast
            // until it clears.
            if (TextUtils.isEmpty(respondData.getX())) {
                CallbackString avatarUrlBack = avatarUrl -> {
                    // An empty result from the picker is ignored; a non-empty one is uploaded
                    // through loadIcon2.
                    if (!TextUtils.isEmpty(avatarUrl)) {
                        //上传新头像
                        loadIcon2(avatarUrl);
                    }
                };
                UploadIconManager iconManager = new UploadIconManager();
                iconManager.pickIcon(this, avatarUrlBack, true);
            } else {
                ToastUtil.showToast("当前头像正在审核中，请耐心等待");
            }
        });
    }

    private void initIcon(PersonaRespond respondData) {
        if (respondData == null) {
            return;
        }
        //缓存头像
        DataUtil.cacheIcon(this, respondData.getL());
        ImageView iconView = findViewById(R.id.editReviewImg);
        if (iconView == null) {
            return;
        }
        String reviewUrl = respondData.getX();
        // editReviewImg is visible only while an avatar under review is displayed in place of the
        // current one.
        if (!TextUtils.isEmpty(reviewUrl)) {
            //展示审核中的头像
            EditInfoManager.getInstance().showAvatar(EditMyInfoActivity.this, reviewUrl);
            iconView.setVisibility(View.VISIBLE);
        } else {
            //展示当前的头像
            String currentAvatar = respondData.getL();
            EditInfoManager.getInstance().showAvatar(EditMyInfoActivity.this, currentAvatar);
            iconView.setVisibility(View.GONE);
        }
    }

    private void backClearData() {
        // Calls the superclass onBackPressed directly, so the dialog check in this class's
        // override does not run again. Setting isFollowing tells a later onResume of this screen
        // to refetch.
        super.onBackPressed();
        AppState.isFollowing = true;
        EditInfoManager.getInstance().clearAlbumList();
        finish();
    }

    /**
     * 加载相册
     */
    private void initAlbum() {
        // Only callback state 1 updates the views; other states leave the album section as it was.
        EditInfoManager.getInstance().loadAlbum(this, state -> {
            AppLog.logInfo("我的相册数据回调--" + state);
            if (state == 1) {
                List objectList = EditInfoManager.getInstance().getAlbumList();
                AppLog.logInfo("我的相册数据赋值--" + objectList);
                ImageView albumAdd = findViewById(R.id.editUserAlbumAdd);
                LinearLayout albumContain = findViewById(R.id.editUserAlbumContainer);
                //加载相册
                if (objectList != null && objectList.size() > 0) {
                    AppLog.logInfo("相册图片：" + objectList.size());
                    albumAdd.setVisibility(View.GONE);
                    albumContain.setVisibility(View.VISIBLE);
                    EditInfoManager.getInstance().showAlbum(EditMyInfoActivity.this, objectList);
                } else {
                    albumAdd.setVisibility(View.VISIBLE);
                    albumContain.setVisibility(View.GONE);
                }
                // Listeners are rebound after each successful load. setOnClickListener replaces
                // the previous one, so repeated loads do not stack handlers.
                albumClick();
            }
        });
    }

    private void albumClick() {
        //相册点击事件
        View.OnClickListener albumListener = v -> jumpToAlbumOwnPage();
        findViewById(R.id.editAlbumTitle).setOnClickListener(albumListener);
        findViewById(R.id.editUserAlbumAdd).setOnClickListener(albumListener);
        findViewById(R.id.editUserAlbumContainer).setOnClickListener(albumListener);
        // All four album views open the same page.
        findViewById(R.id.editUserAlbumRight).setOnClickListener(albumListener);
    }

    private void jumpToAlbumOwnPage() {
        AppLog.logInfo("编辑页面跳转编辑相册页面--");
        AppUtil2.startActivityMaybeFinish(EditMyInfoActivity.this, AlbumOwnActivity.class, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result carrying ICON_CODE is handled; cancelled picks and other codes are
        // ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == ICON_CODE) {
                loadIcon(data);
            }
        }
    }

    private void loadIcon(Intent data) {
        ImageView iconView = findViewById(R.id.editIcon);
        ArrayList selectList = PictureSelector.obtainSelectorList(data);
        List picList = FSettingUtil.INSTANCE.getPicPath(selectList);
        // With nothing selected the method returns before uploading; otherwise only the first
        // picked path is used.
        if (picList.size() == 0) {
            return;
        }
        iconView.setAdjustViewBounds(true);
        UploadListener listener = new UploadListener() {
            @Override
            public void uploadSuccess(String url, int pos) {
                AppLog.logInfo("头像上传成功:" + url);
                // The saved URL is the source domain plus "client/head/img/" plus myId, an
                // underscore and the returned name. For example, myId 42 and url "a.png" give the
                // domain followed by "client/head/img/42_a.png".
                String headUrl = DataUtil.getSourceDomain(EditMyInfoActivity.this)
                        + "client/head/img/" + myId + "_" + url;

                // Saves the URL as field "c". The callback caches and shows the new avatar, clears
                // the persona cache and restarts the request chain so every section reflects it.
                EditInfoManager.getInstance().saveFieldWithCallback(EditMyInfoActivity.this,
                        "c",
                        headUrl,
                        -1,
                        () -> {
                            AppLog.logInfo("请求用户信息--头像上传服务器成功--更新信息--");
                            ImageView imageView = findViewById(R.id.editIcon);
                            DataUtil.cacheIcon(EditMyInfoActivity.this, headUrl);
                            // A cached sex of 0 uses the girl placeholder; any other value uses
                            // the boy placeholder.
                            if (CacheData.INSTANCE.getMSex() == 0) {
                                ImageLoader3.loadCircleWithPlaceholder(imageView, headUrl, R.mipmap.fjsl_lib_iv_bg_circle_girl);
                            } else {
                                ImageLoader3.loadCircleWithPlaceholder(imageView, headUrl, R.mipmap.fjsl_lib_iv_bg_circle_boy);
                            }
                            PersonaManager.getInstance().clearCachedInfo();
                            requestEditInfo();
                        });
            }

            @Override
            public void uploadProgress(long current, long total) {

            }

            // Upload progress and failures are ignored, so a failed upload leaves the old avatar
            // with no message.
            @Override
            public void uploadFail(String msg) {

            }
        };
        String path = "client/head/img/";
        // The file name is the current time in milliseconds followed by ".png".
        String fileName = System.currentTimeMillis() + ".png";
        String filePath = (String) picList.get(0);
        FUploadUtils.INSTANCE.upload(path, fileName, filePath, 1, listener, this, myId);
    }

    /**
     * Same upload and save flow as loadIcon, but it takes a path that the avatar picker returned
     * directly instead of an activity result.
     */
    private void loadIcon2(String avatarUrl) {
        ImageView iconView = findViewById(R.id.editIcon);
        if (TextUtils.isEmpty(avatarUrl)) {
            return;
        }
        iconView.setAdjustViewBounds(true);
        UploadListener listener = new UploadListener() {
            @Override
            public void uploadSuccess(String url, int pos) {
                AppLog.logInfo("头像上传成功:" + url);
                // Built the same way as in loadIcon, from the source domain, myId and the returned
                // name.
                String headUrl = DataUtil.getSourceDomain(EditMyInfoActivity.this)
                        + "client/head/img/" + myId + "_" + url;

                EditInfoManager.getInstance().saveFieldWithCallback(EditMyInfoActivity.this,
                        "c",
                        headUrl,
                        -1,
                        () -> {
                            AppLog.logInfo("请求用户信息--头像上传服务器成功--更新信息--");
                            ImageView imageView = findViewById(R.id.editIcon);
                            DataUtil.cacheIcon(EditMyInfoActivity.this, headUrl);
                            if (CacheData.INSTANCE.getMSex() == 0) {
                                ImageLoader3.loadCircleWithPlaceholder(imageView, headUrl, R.mipmap.fjsl_lib_iv_bg_circle_girl);
                            } else {
                                ImageLoader3.loadCircleWithPlaceholder(imageView, headUrl, R.mipmap.fjsl_lib_iv_bg_circle_boy);
                            }
                            PersonaManager.getInstance().clearCachedInfo();
                            requestEditInfo();
                        });
            }

            @Override
            public void uploadProgress(long current, long total) {

            }

            @Override
            public void uploadFail(String msg) {

            }
        };
        String path = "client/head/img/";
        String fileName = System.currentTimeMillis() + ".png";
        String filePath = avatarUrl;
        // The upload uses the same folder, the same file-name scheme and the same type value 1 as
        // loadIcon.
        FUploadUtils.INSTANCE.upload(path, fileName, filePath, 1, listener, this, myId);
    }
}

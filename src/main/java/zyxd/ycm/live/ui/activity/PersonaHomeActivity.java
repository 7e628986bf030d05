/*
 * Shows another user's profile page. On create it finds the viewer id in CacheData, falling back
 * to shared preferences, and reads the target userId from the intent. On each resume it asks
 * PersonaHomePageData for the profile and ApiRequests for a pair report, then hands both to
 * PersonaHomeHelper in mode 0 to fill the shared layout. EventBus subscribers edit the cached
 * PersonaRespond in place or trigger a reload, and helper.animating blocks reloads until a
 * subscriber clears it. The back arrow and the back key both run backOut, which releases the float
 * window and page data, clears the next-user cache and finishes.
 */
package zyxd.ycm.live.ui.activity;

import app.model.EventMessage;
import app.model.FinishPageEvent;
import app.model.LikeEvent;
import app.model.RefreshEvent;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import event.EventManager;
import event.EventReceiverView;

import app.request.ApiRequests;
import app.request.LoginCallbackAdapter;

import com.fjshanlian.yikuo.R;
import com.google.gson.Gson;
import com.jaltavel.baselibrary.bean.LaunchPersonHomeEvent;
import com.jaltavel.baselibrary.bean.MapLocation;
import com.jaltavel.baselibrary.bean.NextUserList;
import com.jaltavel.baselibrary.bean.PersonaDynamicSimpleRespond;
import com.jaltavel.baselibrary.bean.PersonaRespond;
import com.jaltavel.baselibrary.bean.LongRequest;
import com.jaltavel.baselibrary.bean.UserCoReportReq;
import com.jaltavel.baselibrary.bean.UserCoReportRes;

import org.greenrobot.eventbus.Subscribe;
import app.media.ActivityStack;
import app.media.AppLog;
import app.media.AppState;
import app.media.AppUtil2;
import app.media.Analytics;
import app.media.SvgaHelper;
import app.media.UserConfig;

import org.greenrobot.eventbus.ThreadMode;

import eventmodel.DynamicLikeEvent;
import eventmodel.FriendRefreshEvent;
import eventmodel.GuardOpenEvent;
import eventmodel.OpenGiftEvent;

import app.chat3.GuardManager;
import app.chat3.HomePageManager;
import app.chat3.RecordPickerManager;

import app.callback.FindView;

import app.ui2.FloatWindowManager;
import app.ui2.PersonaHomeHelper;

import app.task.UserHelper;

import zyxd.ycm.live.base.BasePage;
import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.mvp.presenter.FFindPresenter;
import zyxd.ycm.live.ui.view.BaseDialog;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.DataUtil;
import zyxd.ycm.live.utils.DialogHelper;
import zyxd.ycm.live.utils.DialogUtil;
import zyxd.ycm.live.utils.FSoundPoolUtils;

/**
 * 别人的个人主页类
 */
public class PersonaHomeActivity extends BasePage implements FindView, EventReceiverView {

    /**
     * Set from CacheData, with shared preferences as the fallback; it stays 0 when neither holds
     * an id.
     */
    private long myId;                         // 我的用户ID
    private long userId;                       // 他人的用户ID
    /**
     * Set by an OpenGiftEvent and used only once, by the next onResume, which shows the refuse
     * dialog and resets it to false.
     */
    private boolean showDialog = false;        // 禁止弹窗标志
    /**
     * Null until the first profile arrives; the like and dynamic-like subscribers check for null
     * before they edit it.
     */
    private PersonaRespond personaRespond;     // 人物信息体
    /**
     * Kept so onPause can stop voice playback; 0 means no voice sign, and onPause then does
     * nothing.
     */
    private int voiceTime;                     // 语音时长

    /**
     * Attached to this page in onCreate; its next-user result comes back through
     * getNextUserListSuccess.
     */
    private final FFindPresenter findPresenter = new FFindPresenter();
    /**
     * Renders every section of the page; its animating flag decides whether requestData fetches
     * anything.
     */
    private final PersonaHomeHelper helper = new PersonaHomeHelper();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fjsl_persona_home_layout);
        // Cleared here and again in backOut; initUserInfoValue sets it from the profile only when
        // the viewer's sex value is 1.
        AppState.lastBeatTime = 0;
        FloatWindowManager.getInstance().setFloatView(helper);
        findPresenter.attachView(this);
        ActivityStack.setCurrentActivity(this);
        Analytics.trackEventWithUserInfo("load_Personal_Page");
        findViewById(R.id.personaBanner).setBackgroundResource(R.drawable.fjsl_bg_personal_default);
        CacheData instance = CacheData.INSTANCE;
        // When the viewer's sex value is 1 and getUseranim_msg matches the empty-string literal,
        // the next-user list is fetched for the viewer id from preferences.
        if (instance.getMSex() == 1 && instance.getUseranim_msg() == "") {
            findPresenter.getNextUserList(new LongRequest(getMyUserId()));
        }
        back();
        initBaseData();
        // These calls need userId, which only initBaseData sets, so they must come after it; mode
        // 0 selects the other-user layout.
        helper.bindNextPreviousButtons(this, userId, 0);
        helper.showNextPreviousButtons(this, userId, 0);
        personalSvListener();
    }

    private void initBaseData() {
        myId = CacheData.INSTANCE.getMUserId();
        // If both sources give 0, a toast is shown and the method returns before the intent is
        // read, so userId stays 0.
        if (myId == 0) {
            myId = getMyUserId();
            if (myId == 0) {
                AppUtil.showToast("应用异常，请退出重新登录！");
                return;
            } else {
                DataUtil.cacheUserId(this, myId);
            }
        }
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra yields 0.
            userId = intent.getLongExtra("userId", 0);
            helper.setPageUserId(userId);
        }
    }

    private void initUserInfoValue(PersonaRespond respond) {
        // Stored before the ban and logout checks, so subscribers can still edit the profile when
        // the page shows the forbid view.
        personaRespond = respond;
        if (CacheData.INSTANCE.getMSex() == 1) {
            AppState.lastBeatTime = respond.getM();
        }
        // A ban value of 1 is checked before a logout value of 2, so the ban message wins when
        // both are set; either one returns before any section is rendered.
        if (1 == respond.getBan()) {
            new DialogHelper().showForbidView(this, "对方违反平台相关规定，已被封号。谨防受骗！");
            return;
        } else if (2 == respond.getLogout()) {
            new DialogHelper().showForbidView(this, "对方已注销账号。");
            return;
        }
        AppState.retryCount = respond.getY();
        helper.showTopMoreEdit(this, respond, userId, 0);
        helper.showActionButtons(this, respond, userId);
        helper.updateLikeButton(this, userId, respond);
        helper.showDynamics(this, respond, userId, 0);
        helper.showAlbumPreview(this, respond, userId, 0);
        helper.showCoverAndVideo(this, respond, userId, 0);
        helper.showLove(this, respond, userId, 0);
        helper.showVoiceSign(this, respond, userId, 0);
        voiceTime = respond.getVoiceTime();
        helper.showUserInfo(this, respond, userId, 0);
        helper.showFamily(this, respond);
        helper.showIntroduce(this, respond, userId, 0);
        helper.showLikeSection(this, respond, userId, 0);
        // The cast keeps only the low 32 bits of userId.
        new GuardManager().showPersonGuardEntrance(this, respond, (int) userId);
        helper.showBasicInfo(this, respond, userId, 0);
        DialogUtil.showVideoTips(this, respond.getCallGiveGold(), respond.getM());
        AppLog.logInfoWithKey("混流开关：", "" + respond.getMixedFlow());
        // The profile's mixed-flow value is written into the app-wide UserConfig, so it persists
        // after this page closes.
        UserConfig.instance.setIsMixVideo(respond.getMixedFlow());
        helper.showVerifyRow(this, respond, userId);
        helper.showOfficialTip(this, respond, userId, 0);
    }

    private long getMyUserId() {
        // Reads user_id from the private preferences file; an absent key gives 0.
        SharedPreferences preferences = getSharedPreferences("kotlin_demo_file", Context.MODE_PRIVATE);
        return preferences.getLong("user_id", 0);
    }

    private void back() {
        // The back arrow runs the same backOut cleanup as the back key.
        findViewById(R.id.personaBack).setOnClickListener(v -> backOut());
    }

    // 个人主页滚动
    private void personalSvListener() {
        findViewById(R.id.personalSv).setOnScrollChangeListener((View.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            int currentScrollY = scrollY;
            // scrollY is capped at 255 before it reaches updateTopBar: 400 becomes 255, 120 passes
            // as 120, and negative values are skipped.
            if (scrollY > 255) {
                currentScrollY = 255;
            }
            if (currentScrollY >= 0) {
                helper.updateTopBar(this, currentScrollY);
            }
        });
    }

    // ========== 生命周期 ==========

    @Override
    protected void onResume() {
        super.onResume();
        AppLog.logInfo("pageHome onResume");
        ActivityStack.setCurrentActivity(this);
        helper.showStrikeCount(this);
        // Shows the refuse dialog at most once per OpenGiftEvent, because the flag is reset before
        // the dialog opens.
        if (showDialog) {
            showDialog = false;
            AppLog.logInfo("禁止弹窗 personHome");
            BaseDialog dialog = new BaseDialog(this, R.layout.fjsl_dialg_refuse_view);
            dialog.setOnClick(R.id.btn_surec, v -> dialog.dismiss());
            dialog.show();
        }
        // After a video click, one resume skips the reload and clears the flag; every other resume
        // calls requestData.
        if (PersonaHomePageData.getInstance().isClickVideo()) {
            PersonaHomePageData.getInstance().setClickVideo(false);
        } else {
            requestData();
        }
        new HomePageManager().restartCallPage(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppLog.logInfo("pageHome onPause");
        // Runs only when a voice sign exists and AppState.isRefreshing is set; it swaps the play
        // and pause icons, then stops playback through RecordPickerManager.
        if (voiceTime > 0 && AppState.isRefreshing) {
            ImageView controlView = (ImageView) findViewById(R.id.personaVoicePause);
            ImageView startView = (ImageView) findViewById(R.id.personaVoicePlay);
            controlView.setVisibility(View.VISIBLE);
            startView.setVisibility(View.GONE);
            RecordPickerManager.getInstance().stopRecording(
                    (TextView) findViewById(R.id.personaVoiceLength), voiceTime, startView);
        }
        // The sound pool is released on every pause and again in onDestroy.
        FSoundPoolUtils.getInstance(this, false, true).release();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FSoundPoolUtils.getInstance(this, false, true).release();
        helper.animating = (Boolean.FALSE);
        PersonaHomePageData.getInstance().onDestroy();
        RecordPickerManager.getInstance().cancelCallback();
        FloatWindowManager.getInstance().release();
        SvgaHelper.instance = null;
    }

    @Override
    public void onBackPressed() {
        // backOut also calls finish, through resetRes.
        super.onBackPressed();
        backOut();
    }

    // ========== 事件总线 ==========

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void personaEvent(FinishPageEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void GuardOpenEvent(GuardOpenEvent event) {
        AppLog.logInfo("pageHome 刷新守护数据 GuardOpenEvent");
        // Only index 0 replays onResume, which repeats all resume work, including the one-shot
        // dialog check and the reload.
        if (event.getIndex() == 0) onResume();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void UpdatePersonalEve(EventMessage event) {
        AppLog.logInfo("pageHome 刷新页面数据 UpdatePersonalEve");
        // Value 0 is the other-user page (the own page listens for 1); when flag is set, animating
        // is cleared first so requestData does not skip the fetch.
        if (event.getValue() == 0) {
            if (event.getFlag()) helper.animating = (Boolean.FALSE);
            requestData();
        }
    }

    // 同步动态列表中对应动态的点赞状态
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDynamicLikeEvent(DynamicLikeEvent event) {
        // Acts only while animating is set and a profile is loaded; each dynamic whose non-empty
        // id equals the event id gets the event's count and liked state, then the helper refreshes
        // the views.
        if (personaRespond != null && helper.animating) {
            Iterable<PersonaDynamicSimpleRespond> dynamics = personaRespond.getQ3();
            if (dynamics != null) {
                dynamics.forEach(dynamic -> {
                    String dynamicId = dynamic.getA();
                    if (!TextUtils.isEmpty(dynamicId) && dynamicId.equals(event.getId())) {
                        boolean liked = event.isLike();
                        dynamic.setH(event.getCount());
                        dynamic.setI(liked);
                    }
                });
            }
            helper.updateDynamicLikes(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLikeEventChange(LikeEvent event) {
        if (personaRespond != null) {
            // The like value from the event replaces the cached one, and the like button is
            // redrawn from the updated profile.
            personaRespond.setZ(event.getIntValue());
            helper.updateLikeButton(this, userId, personaRespond);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Opengift_(OpenGiftEvent event) {
        showDialog = true;
        AppLog.logInfo("pageHome Opengift_");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoCallClick(RefreshEvent event) {
        // The strike dialog opens on whatever activity is on top, not necessarily this one.
        helper.openStrikeDialog(com.blankj.utilcode.util.ActivityUtils.getTopActivity(), userId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateRename(FriendRefreshEvent event) {
        // Clearing animating lets the next requestData fetch again.
        helper.animating = Boolean.FALSE;
    }

    @Override
    public void onReceiver(event.EventMessage event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLaunchPersonHomeEvent(LaunchPersonHomeEvent event) {
        // A request to launch a profile page closes this one, clearing the next-user cache.
        resetRes();
    }

    // ========== 业务方法 ==========

    private void requestData() {
        // While animating is set, neither request is sent; otherwise the profile and report
        // requests run independently, and a null profile is ignored.
        if (helper.animating) {
            AppLog.logInfo("个人主页--不刷新--他人");
        } else {
            PersonaHomePageData.getInstance().getPersonaHomeData(userId, respond -> {
                if (respond != null) initUserInfoValue(respond);
            });
            addDisposable(ApiRequests.fetchUserReport(new UserCoReportReq(
                    CacheData.INSTANCE.getMUserId(), userId), new LoginCallbackAdapter() {
                @Override
                public void onSuccess(Object data, String timestamp, int code, int loginByType) {
                    super.onSuccess(data, timestamp, code, loginByType);
                    if (data instanceof UserCoReportRes) {
                        UserCoReportRes res = (UserCoReportRes) data;
                        // Only a UserCoReportRes result reaches the helper; any other data type is
                        // dropped.
                        helper.showLoveCharacter(PersonaHomeActivity.this, res);
                    }
                }
            }));
        }
    }

    private void resetRes() {
        // Clears the next-user message, index and count in CacheData, so the next profile page
        // starts without a cached list.
        CacheData.INSTANCE.setUseranim_msg("");
        CacheData.INSTANCE.setUseranim_num(0);
        CacheData.INSTANCE.setUseranim_page(0);
        userId = 0;
        finish();
    }

    public void backOut() {
        AppLog.logInfo("销毁页面");
        AppState.lastBeatTime = (0);
        FloatWindowManager.getInstance().release();
        PersonaHomePageData.getInstance().onDestroy();
        // Unregistration from EventManager happens only here, not in onDestroy.
        EventManager.getInstance().unregister(this);
        // When the page was opened from a notification, the home screen is launched first; both
        // branches then finish through resetRes.
        if (AppUtil2.isFromNotify(getIntent())) {
            AppUtil.startHomeFromNotify(PersonaHomeActivity.this, false);
            resetRes();
        } else {
            resetRes();
        }
    }

    // ========== MVP 回调 ==========

    @Override
    public void showError(int msgType, int errorCode, String errorMsg) {
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    public void startFilter(int activity, int chatSessionId) {
    }

    @Override
    public void getNextUserListSuccess(NextUserList nextUserList) {
        AppLog.logInfoWithKey("nextuserid", "1111111111   " + nextUserList.getA().size());
        // The index is set to -1 and the count to the list size; the button is hidden when -1 >=
        // size - 1. A list of 3 gives -1 >= 2, false, so the button shows unless the page user is
        // the current user; an empty list gives -1 >= -1, true, so it is hidden.
        CacheData.INSTANCE.setUseranim_num(-1);
        CacheData.INSTANCE.setUseranim_msg(new Gson().toJson(nextUserList));
        CacheData.INSTANCE.setUseranim_page(nextUserList.getA().size());
        AppLog.logInfoWithKey("getNextUserList", CacheData.INSTANCE.getUseranim_msg());
        if (CacheData.INSTANCE.getUseranim_num() >= CacheData.INSTANCE.getUseranim_page() - 1) {
            AppLog.logInfoWithKey("acaca", "隐藏" + CacheData.INSTANCE.getUseranim_num());
            findViewById(R.id.next_user).setVisibility(View.GONE);
        } else {
            AppLog.logInfoWithKey("acaca", "显示" + CacheData.INSTANCE.getUseranim_num());
            if (!UserHelper.isCurrentUser(userId)) {
                findViewById(R.id.next_user).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.next_user).setVisibility(View.GONE);
            }
        }
    }

    public void getLocationSuccess(MapLocation mapLocation) {
    }
}

/*
 * Shows the signed-in user's own profile in the same layout as the other-user page, hides the chat
 * entry and calls PersonaHomeHelper in mode 1. Each resume checks the introduce review state and
 * then, unless helper.animating is set, loads the profile through PersonaHomeLoader with this
 * activity as the callback, plus a pair report through ApiRequests. onSuccess caches the
 * PersonaRespond and renders it; onFail shows a toast. An EventMessage with value 1 schedules a
 * reload one second later, and back navigation clears detailList and userId and finishes.
 */
package zyxd.ycm.live.ui.activity;

import app.model.EventMessage;
import app.model.LikeEvent;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.request.ApiRequests;
import app.request.LoginCallbackAdapter;
import app.request.PersonaHomeLoader;

import com.fjshanlian.yikuo.R;
import com.jaltavel.baselibrary.bean.IntroduceState;
import com.jaltavel.baselibrary.bean.PersonaRespond;
import com.jaltavel.baselibrary.bean.UserCoReportReq;
import com.jaltavel.baselibrary.bean.UserCoReportRes;

import org.greenrobot.eventbus.Subscribe;
import java.util.LinkedHashMap;

import app.media.ActivityStack;
import app.media.AppLog;
import app.media.AppState;
import app.media.UserConfig;

import com.jaltavel.baselibrary.utils.http.RequestCallback;
import org.greenrobot.eventbus.ThreadMode;

import eventmodel.OpenGiftEvent;

import app.chat3.RecordPickerManager;

import app.ui2.FloatWindowManager;
import app.ui2.PersonaHomeHelper;

import zyxd.ycm.live.base.BasePage;
import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.ui.view.BaseDialog;
import zyxd.ycm.live.ui.view.IntroduceView;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.DataUtil;
import zyxd.ycm.live.utils.DialogHelper;

/**
 * The signed-in user's own profile page: passes mode 1 to the helper and receives the profile load
 * through the RequestCallback methods below.
 */
public class PersonaHomePage3Own extends BasePage implements RequestCallback {

    private final PersonaHomeHelper helper = new PersonaHomeHelper();
    private final PersonaHomeLoader personHome = new PersonaHomeLoader();

    /**
     * Log key used by showEditTip.
     */
    private static String TAG = "pageHome----";
    private boolean showDialog = false;
    private long myId;                         // 我的用户ID
    private long userId;                       // 主页用户ID
    /**
     * Looked up on each render by showEditTip and set to null in onDestroy.
     */
    private LinearLayout personEditTip;       // 资料编辑提示语
    private int voiceTime;

    private PersonaRespond personaRespond;     // 人物信息体
    /**
     * Only ever cleared; resetRes sets it to null, which is why onDestroy checks for null first.
     */
    private LinkedHashMap<String, String> detailList = new LinkedHashMap<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fjsl_persona_home_layout);
        ActivityStack.setCurrentActivity(this);
        FloatWindowManager.getInstance().setFloatView(helper);
        findViewById(R.id.personaBanner).setBackgroundResource(R.drawable.fjsl_bg_personal_default);
        back();
        initBaseData();
        personalSvListener();
    }

    private void initBaseData() {
        myId = CacheData.INSTANCE.getMUserId();
        if (myId == 0) {
            myId = getMyUserId();
            // When neither source has an id, the method returns early, so userId stays 0 and the
            // chat view is not hidden.
            if (myId == 0) {
                AppUtil.showToast("应用异常，请退出重新登录！");
                return;
            } else {
                DataUtil.cacheUserId(this, myId);
            }
        }

        if (getIntent() != null) {
            userId = getIntent().getLongExtra("userId", 0);
            helper.setPageUserId(userId);
        }

        // The chat entry is hidden on the user's own page.
        findViewById(R.id.personChatView).setVisibility(View.GONE);
        helper.showNextPreviousButtons(this, userId, 1);
    }

    private void initUserInfoValue(PersonaRespond respond) {
        // Only a ban stops rendering here; there is no logout check on this page.
        if (1 == respond.getBan()) {
            new DialogHelper().showForbidView(this, "对方违反平台相关规定，已被封号。谨防受骗！");
            return;
        }
        AppState.retryCount = respond.getY();

        helper.showTopMoreEdit(this, respond, userId, 1);
        helper.showVideoPhotoEntry(this, respond, userId, 1);
        helper.showDynamics(this, respond, userId, 1);
        helper.showAlbumPreview(this, respond, userId, 1);
        helper.showCoverAndVideo(this, respond, userId, 1);
        helper.showLove(this, respond, userId, 1);
        helper.showVoiceSign(this, respond, userId, 1);
        voiceTime = respond.getVoiceTime();
        helper.showUserInfo(this, respond, userId, 1);
        helper.showFamily(this, respond);
        helper.showIntroduce(this, respond, userId, 1);
        helper.showLikeSection(this, respond, userId, 1);
        helper.showBasicInfo(this, respond, userId, 1);

        // Tip visibility follows AppState.isCancelled, not any field of the profile.
        showEditTip(respond);

        AppLog.logInfoWithKey("混流开关：", "" + respond.getMixedFlow());
        UserConfig.instance.setIsMixVideo(respond.getMixedFlow());

        helper.showVerifyRow(this, respond, userId);
        helper.showOfficialTip(this, respond, userId, 1);
    }

    private void back() {
        // The back arrow finishes through resetRes without the float-window release that onDestroy
        // performs.
        findViewById(R.id.personaBack).setOnClickListener(v ->
                resetRes()
        );
    }

    private long getMyUserId() {
        SharedPreferences preferences = getSharedPreferences("kotlin_demo_file", Context.MODE_PRIVATE);
        return preferences.getLong("user_id", 0);
    }

    // 个人主页滚动
    private void personalSvListener() {
        findViewById(R.id.personalSv).setOnScrollChangeListener((View.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            int currentScrollY = scrollY;
            // Same 0–255 cap as the other page: 300 becomes 255, and negative offsets are skipped.
            if (scrollY > 255) {
                currentScrollY = 255;
            }
            if (currentScrollY >= 0) {
                helper.updateTopBar(this, currentScrollY);
            }
        });
    }

    private void showEditTip(PersonaRespond respond) {
        personEditTip = findViewById(R.id.personEditTip);
        AppLog.logInfoWithKey(TAG, "资料奖励未完成：" + AppState.isCancelled);
        if (AppState.isCancelled) {
            personEditTip.setVisibility(View.VISIBLE);
        } else {
            personEditTip.setVisibility(View.GONE);
        }
    }

    // ========== 生命周期 ==========

    @Override
    protected void onResume() {
        super.onResume();
        AppLog.logInfo("pageHome onResume");
        ActivityStack.setCurrentActivity(this);
        // The introduce state is checked on every resume, independent of the animating gate.
        introduceCheck();
        if (showDialog) {
            showDialog = false;
            AppLog.logInfo("禁止弹窗 personHome");
            BaseDialog dialog = new BaseDialog(this, R.layout.fjsl_dialg_refuse_view);
            dialog.setOnClick(R.id.btn_surec, v -> dialog.dismiss());
            dialog.show();
        }
        // The own page reloads on every resume; there is no video-click skip here.
        requestData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppLog.logInfo("pageHome onPause");
        // Stops voice playback only when a voice sign exists and AppState.isRefreshing is set.
        if (voiceTime > 0 && AppState.isRefreshing) {
            ImageView controlView = (ImageView) findViewById(R.id.personaVoicePause);
            ImageView startView = (ImageView) findViewById(R.id.personaVoicePlay);
            controlView.setVisibility(View.VISIBLE);
            startView.setVisibility(View.GONE);
            RecordPickerManager.getInstance().stopRecording(
                    (TextView) findViewById(R.id.personaVoiceLength), voiceTime, startView);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        helper.animating = (Boolean.FALSE);
        FloatWindowManager.getInstance().release();

        // The null check covers the case where resetRes has already set detailList to null.
        if (null != detailList) {
            detailList.clear();
        }
        personEditTip = null;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // resetRes clears state and calls finish after the default back handling.
        resetRes();
    }

    // ========== 事件总线 ==========

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void UpdatePersonalEve(EventMessage event) {
        AppLog.logInfo("pageHome 刷新页面数据 UpdatePersonalEve--own");
        // Value 1 is meant for the own page; the reload is posted on the main handler with a 1000
        // ms delay.
        if (event.getValue() == 1) {
            ActivityStack.mainHandler.postDelayed(() -> {
                AppLog.logInfo("刷新页面数据--编辑宣言入库需要时间，延迟1秒刷新");
                requestData();
            }, 1000);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Opengift_(OpenGiftEvent event) {
        showDialog = true;
        AppLog.logInfo("pageHome Opengift_");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLikeEventChange(LikeEvent event) {
        // Like updates are ignored until onSuccess has stored a profile.
        if (personaRespond != null) {
            personaRespond.setZ(event.getIntValue());
            helper.updateLikeButton(this, userId, personaRespond);
        }
    }

    // ========== 业务方法 ==========

    private void requestData() {
        // While animating is set, both the profile load and the report request are skipped.
        if (helper.animating) {
            AppLog.logInfo("个人主页--不刷新--自己");
            return;
        }
        // The result of this load arrives in this class's onSuccess or onFail.
        personHome.loadPersona(myId, userId, this);
        addDisposable(ApiRequests.fetchUserReport(new UserCoReportReq(
                CacheData.INSTANCE.getMUserId(),
                userId
        ), new LoginCallbackAdapter() {
            @Override
            public void onSuccess(Object data, String timestamp, int code, int loginByType) {
                super.onSuccess(data, timestamp, code, loginByType);
                if (data instanceof UserCoReportRes) {
                    UserCoReportRes res = (UserCoReportRes) data;
                    helper.showLoveCharacter(PersonaHomePage3Own.this, res);
                }
            }
        }));
    }

    private void resetRes() {
        if (null != detailList) {
            detailList.clear();
            detailList = null;
        }

        // Resets the page user before finish.
        userId = 0;
        finish();
    }

    private void introduceCheck() {
        addDisposable(ApiRequests.checkIntroduce(new LoginCallbackAdapter() {
            @Override
            public void onSuccess(Object data, String timestamp, int code, int loginByType) {
                super.onSuccess(data, timestamp, code, loginByType);
                // Only IntroduceState results update the view; other data is ignored.
                if (data instanceof IntroduceState) {
                    updateIntroduceCheckCode((IntroduceState) data);
                }
            }
        }));
    }

    private void updateIntroduceCheckCode(IntroduceState state) {
        IntroduceView introduceView = (IntroduceView) findViewById(R.id.mIntroduceView);
        if (null != introduceView) {
            // The last argument is true only when the page user id equals the cached viewer id; if
            // the view is absent, nothing happens.
            introduceView.updateState(state, false, userId == CacheData.INSTANCE.getMUserId());
        }
    }

    // ========== 请求回调 ==========

    @Override
    public void onSuccess(Object data, String timestamp, int code, int loginByType) {
        // The data is cast without a type check, and the profile is stored before rendering so the
        // like subscriber can edit it.
        personaRespond = (PersonaRespond) data;
        initUserInfoValue(personaRespond);
    }

    @Override
    public void onFail(String timestamp, int code, int loginByType) {
        // The toast shows the timestamp and code from the failed request.
        AppUtil.showToast("网络异常：" + timestamp + " " + code);
    }
}

/*
 * Hosts the main screen: a ViewPager2 of pages plus a bottom menu, both set up and refreshed
 * through HomePageManager. EventBus handlers react to badge, tab-switch, recharge-notice,
 * log-report, chat-action and close events. Lifecycle callbacks keep FHomePageData's destroy flag
 * in step, false while the page is alive and true once it is finishing or destroyed. onResume
 * first opens a chat for a pending offline push message, then refreshes page data. onDestroy
 * releases helpers and fires callbacks registered in FHomePageData, while back, after
 * HomePageManager's retention step, tears down IM and logging and ends the process.
 */
package zyxd.ycm.live.ui.activity;

import android.content.ComponentCallbacks;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager2.widget.ViewPager2;

import org.greenrobot.eventbus.Subscribe;
import app.chat2.ChatUiHelper;
import app.model.ChatPageEvent;
import app.model.GoToHomeIndexEvent;
import app.push.brand.MessageParser;

import com.fjshanlian.yikuo.R;
import com.tencent.imsdk.conversation.IMAgent;
import com.tencent.imsdk.conversation.NewConversationData;
import com.tencent.imsdk.conversation.NewHoneyFriendManager;
import com.tencent.mars.xlog.Log;
import com.jaltavel.baselibrary.bean.LogReportEvent;
import com.jaltavel.baselibrary.callback.Callback;
import com.jaltavel.baselibrary.utils.http.RequestCallback;

import app.media.AppDataCache;
import app.media.AppLog;
import app.media.AppState;
import app.media.AppUtil2;
import app.media.Analytics;

import eventmodel.FinishHomeEvent;
import eventmodel.HomeCloseNotify;
import eventmodel.HomeTargetEvent;
import eventmodel.NoticeStatusEvent;

import im.sdk.ImFacade;

import org.greenrobot.eventbus.ThreadMode;

import app.chat3.ChatActionDispatcher;
import app.chat3.DialogState;
import app.chat3.FateGirlDialog;
import app.chat3.FriendRemindManager;
import app.chat3.HomePageManager;

import zyxd.fish.chat.data.bean.IMOfflineMessageBean;
import zyxd.ycm.live.base.BasePage;
import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.data.FHomePageData;
import zyxd.ycm.live.utils.AppInit;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.BusinessHelper;
import zyxd.ycm.live.utils.FLogReportHelper;
import zyxd.ycm.live.utils.HomeInit;

/**
 * 首页
 */
public class HomeActivity extends BasePage implements ComponentCallbacks {
    private final String TAG = "HomePage_";
    /**
     * Uploads log files: once at creation with (0, true), and again on each LogReportEvent with
     * that event's day and false.
     */
    private final FLogReportHelper loadLogFile = new FLogReportHelper(this);
    private HomePageManager pageManager;
    private ViewPager2 viewPager2;
    /**
     * Time of the last accepted back press, used for the 500 ms debounce in onBackPressed.
     */
    private long clickTime;
    private ChatActionDispatcher eventHelper;
    /**
     * The intent whose offline message was already parsed; comparing by reference keeps one intent
     * from reopening its chat on every resume, while a new intent instance is parsed again.
     */
    private Intent handledOfflineIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FHomePageData.getInstance().setDestroy(false);
        AppLog.logFlow(TAG + "onCreate");
        // The layout must be set before pageManager.init and initView, which look up views in it.
        setContentView(R.layout.fjsl_home_page_layout);
        useEventBus();
        CacheData.INSTANCE.setWhoLookMecontent("");
        FHomePageData.getInstance().cacheHomePage(this);
        // 初始化页面管理类
        pageManager = new HomePageManager();
        pageManager.init(this);
        // 初始化页面
        initView();
        // Dialog flags are static, so they are reset here in case an earlier home page left them
        // set.
        DialogState.homeBoyDialogShowing = false; // 重置首页男性弹窗状态
        DialogState.homeDynamicDialogShowing = false; // 重置首页动态弹窗状态
        CacheData.INSTANCE.setActivityQiXiShow(false);
        Analytics.signInProfile();
        loadLogFile.loadLogFileUpload(0, true);
        DialogState.homeDialogFlag = false;

        eventHelper = new ChatActionDispatcher();
    }


    @Override
    protected void onStart() {
        super.onStart();
        FHomePageData.getInstance().setDestroy(false);
        AppLog.logFlow(TAG + "onStart");
    }

    /**
     * 关闭销毁页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeFinishHomePage(FinishHomeEvent event) {
        AppLog.logFlow(TAG + "startExistHomePage " + "销毁当前页面");
        FHomePageData.getInstance().setDestroy(true);
        try {
            HomeActivity.this.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭销毁页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeHomeByNotify(HomeCloseNotify event) {
        AppLog.logFlow(TAG + "销毁当前页面");
        try {
            HomeActivity.this.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化布局
     */
    private void initView() {
        // The null check makes the setup run once, so the call repeated from onResume only does
        // work if creation did not complete it.
        if (viewPager2 == null) {
            viewPager2 = findViewById(R.id.homePageViewPager2);
            if (pageManager != null) {
                pageManager.addFragmentList(this, viewPager2);
                pageManager.initBottomMenuButton(this, viewPager2);
            }
            // Only success updates the video menu entry; a failed config request leaves it as the
            // layout defines it.
            HomeInit.getInstance().updateHomeConfig(new RequestCallback() {
                @Override
                public void onSuccess(Object object, String msg, int code, int flag) {
                    updateVideoMenuStatus();
                }

                @Override
                public void onFail(String error, int code, int errorCount) {

                }
            });
        }
    }


    private void updateVideoMenuStatus() {
        try {
            LinearLayout bottomMenu = findViewById(R.id.homePageBottomMenuParent);
            // The third menu child (index 2) is taken to be the video entry. It is shown only when
            // the cached flag is on and the app is not in audit mode, and any exception, such as a
            // missing menu, is swallowed.
            View video = bottomMenu.getChildAt(2);
            boolean isHomeIndexVideoShow = AppDataCache.INSTANCE.isHomeIndexVideoShow();

            boolean isAudits = AppInit.getInstance().checkAppAudit();
            if (video != null) {
                if (isHomeIndexVideoShow && !isAudits) {
                    video.setVisibility(View.VISIBLE);
                } else {
                    video.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Overloads the closeHomeByNotify name, but for HomeTargetEvent it refreshes the message badge
     * with the event's timestamp rather than closing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeHomeByNotify(HomeTargetEvent event) {
        if (pageManager != null) {
            pageManager.refreshMessageBadge(this, event.getTimestamp());
        }
    }

    /**
     * 修改某一个item&刷选当前选中位置
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGoToHomeIndexEvent(GoToHomeIndexEvent event) {
        if (pageManager != null) {
            pageManager.startBottomHomePage(event.getCount());
        }
    }

    /**
     * 刷新充值优惠横幅通知tips状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateNoticeStatus(NoticeStatusEvent event) {
        if (pageManager != null) pageManager.rechargeRemind(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppLog.logFlow(TAG + "onPause");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        FHomePageData.getInstance().setDestroy(false);
        AppLog.logFlow(TAG + "onRestart");
    }

    @Override
    protected void onResume() {
        // Runs before super.onResume, so the pending chat opens before the rest of the resume
        // work.
        checkOfflineMessage();
        super.onResume();
        FHomePageData.getInstance().setDestroy(false);
        AppLog.logFlow(TAG + "onResume");
        initView();
        if (pageManager != null) {
            pageManager.updateDateOnResume(this);
        }
        AppUtil.parseSystem();
    }

    @Override
    protected void onStop() {
        super.onStop();
        AppLog.logFlow(TAG + "onStop");
        if (pageManager != null) pageManager.hideScrollScreen(this);
    }

    /**
     * Without the super call nothing is written to the bundle, so a recreated page starts from
     * scratch instead of restoring view or fragment state.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // 不保存实例状态
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (eventHelper != null) {
            eventHelper.cancelRequest();
        }
        FHomePageData.getInstance().setDestroy(true);
        AppLog.logFlow(TAG + "onDestroy");
        if (pageManager != null) pageManager.onDestroy(this, viewPager2);
        FriendRemindManager.getInstance().reset();
        // The notify callback fires only if the host-ready flag was set; the flag is then cleared
        // whichever way the check went.
        if (AppState.isHostReady) {
            Callback notifyCallback = FHomePageData.getInstance().getNotifyCallback();
            if (notifyCallback != null) {
                notifyCallback.callback();
            }
        }
        AppState.isHostReady = false;
        AppLog.logFlow(TAG + "startExistHomePage " + "onDestroy");
        // Fires on every destroy while a callback is registered, including a destroy triggered by
        // FinishHomeEvent.
        Callback finishHomePageCallback = FHomePageData.getInstance().getFinishHomePageCallback();
        if (finishHomePageCallback != null) {
            AppLog.logFlow(TAG + "startExistHomePage " + "callback");
            finishHomePageCallback.callback();
        }

        FateGirlDialog.release();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        AppLog.logFlow(TAG + "内存变化监听：onTrimMemory_" + level);
    }

    /**
     * 监听内存变化
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        AppLog.logFlow(TAG + "内存变化监听：onLowMemory");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogReport(LogReportEvent event) {
        loadLogFile.loadLogFileUpload(event.getDay(), false);
    }

    @Override
    public void onBackPressed() {
        // Presses within 500 ms of the last accepted one are ignored; for example, a second press
        // 300 ms after the first does nothing.
        if (System.currentTimeMillis() - clickTime > 500) {
            clickTime = System.currentTimeMillis();
            // Teardown runs only when retentionUser invokes the callback. It closes logging,
            // recycles home, friend and conversation data, logs out of IM and then ends the
            // process with System.exit(0).
            pageManager.retentionUser(this, result -> {
                Log.appenderClose();
                FHomePageData.getInstance().recycle();
                ImFacade.logout();
                NewHoneyFriendManager.recycle();
                NewConversationData.recycleData();
                IMAgent.recycle();
                System.exit(0);
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveChatPageEvent(ChatPageEvent event) {
        if (eventHelper != null) {
            eventHelper.handleAction(event);
        }
    }

    private void checkOfflineMessage() {
        try {
            BusinessHelper businessHelper = BusinessHelper.INSTANCE;
            IMOfflineMessageBean messageBean = businessHelper.getMessageBean();
            // A message held by BusinessHelper wins; otherwise the launch intent is parsed, and
            // only when it differs from the last one handled.
            if (messageBean == null && getIntent() != handledOfflineIntent) {
                messageBean = MessageParser.parseOfflineMessage(getIntent());
                handledOfflineIntent = getIntent();
            }
            if (messageBean != null) {
                long targetId = AppUtil2.parseLongSafe(messageBean.sender);
                ChatUiHelper.INSTANCE.openSingleChat(targetId, messageBean.faceUrl);
                // Clearing the held message stops the next resume from reopening the same chat; an
                // intent-parsed message is guarded by handledOfflineIntent instead.
                businessHelper.setMessageBean(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

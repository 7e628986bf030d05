/*
 * Shows an in-app banner for an incoming IM message at the top of whatever activity is current.
 * onNewConversation checks a package flag and runs the filters in shouldSkipConversation, then
 * moves to the main thread. ActivityStack.backWhenReady then supplies the activity. showIfAllowed
 * refuses excluded screens, and showPushView inflates the banner, fills it and adds it with
 * addContentView. It then schedules a slide-out at 3000 ms and removal 300 ms after that, and
 * binds a scroll callback that dismisses the banner early and can open the chat. The singleton
 * keeps the current banner and its pending hide task. The slide animations and their offset are
 * static and shared between banners, and they are rebuilt lazily after cancelHideTask drops them.
 */
package app.chat3;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fjshanlian.yikuo.R;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.tencent.imsdk.conversation.Conversation;
import com.tencent.imsdk.conversation.ConversationUtil;
import com.tencent.imsdk.conversation.IMConversation;
import com.tencent.imsdk.conversation.SystemConversationManager;
import com.tencent.imsdk.message.Message;
import com.jaltavel.baselibrary.callback.CallbackInt;

import app.chat2.ChatUiHelper;
import app.chat2.ImLog;

import java.util.Arrays;
import java.util.List;

import app.media.ActivityStack;
import app.media.AppState;
import app.media.AppUtil2;
import app.media.ImageLoader3;
import app.media.AppLog;
import zyxd.fish.chat.data.bean.IMFateAngelBean;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.MFGT;

public class InAppPushManager {

    /**
     * Created lazily by getInstance.
     */
    private static InAppPushManager instance;

    /**
     * Set again on each showPushView call, true when the C2C user ID parses to 0; the scroll
     * callback reads it when it fires to choose the destination screen.
     */
    private boolean isSystemConversation = false;
    private final String logTag = "IMPushInAppManager_";
    /**
     * Pending collapse runnable on the main handler; showPushView and cancelHideTask remove it
     * before replacing or clearing it.
     */
    private Runnable hideTask;
    /**
     * The banner root now on screen; onAutoDismiss compares against it so that a dismissal
     * scheduled for a replaced banner does nothing.
     */
    private View pushView;
    private static AnimationSet slideInAnimation;
    private static AnimationSet slideOutAnimation;
    /**
     * Slide distance in pixels, computed once from 104dp on the first banner; 0 means not computed
     * yet, and the animations must not be built before it is set.
     */
    private static int slideOffset = 0;
    /**
     * Simple class names of activities on which the banner shows its spacer view
     * pushInAppIntervalView.
     */
    private List intervalActivities = Arrays.asList("PersonaHomePage2", "EditMyInfoActivity", "PersonaHomePage3Own", "SignTrueLoveActivity", "AlbumOwnActivity", "VipMemberCenterActivity", "FNotifyMsgPage");
    /**
     * Simple class names of activities on which no banner is ever shown.
     */
    private List excludedActivities = Arrays.asList("SingleChatActivity", "AnswerActivity", "ActivityCall", "RealPersonVerifySubmitActivity", "RealPersonVerifyActivity", "RegisterPageStyle2");
    private InAppPushManager() {
    }

    /**
     * Returns true to drop the conversation. Checks run in order: no conversation or last message,
     * sent by this user, older than 3 s, AppState.isShowGuide false, no unread messages, a
     * non-user ID other than "administrator", then a match with the cached string.
     */
    private boolean shouldSkipConversation(final Conversation conv) {
        if (conv == null) return true;
        Message msg = conv.getLastMessage();
        if (msg == null) return true;

        final String senderId = conv.getConversationKey().getConversationID();
        AppLog.logFlow(logTag + "sender：" + senderId + "_类型：" + msg.getMessageType() + "_");

        AppLog.logFlow(logTag + "时间戳：" + msg.getTimestamp() + "_当前时间：" + System.currentTimeMillis());
        if (msg.isMessageSender()) {
            AppLog.logFlow(logTag + "消息发送方不展示");
            return true;
        }

        long timestamp = msg.getTimestamp();
        // a 10-digit timestamp is in seconds, otherwise in milliseconds
        long now = (String.valueOf(timestamp).length() == 10)
                ? System.currentTimeMillis() / 1000
                : System.currentTimeMillis();

        // The limit is 3 s, applied in the timestamp's own unit. That is 3 for a 10-digit
        // timestamp and 3000 for any other length. A negative interval passes.
        long interval = now - timestamp;
        ImLog.log(logTag + "消息发送间隔：" + interval);
        // Example: a seconds timestamp 4 s old gives 4 > 3 and is dropped; a milliseconds
        // timestamp 2500 ms old gives 2500 ≤ 3000 and passes.
        if (interval > (String.valueOf(timestamp).length() == 10 ? 3 : 3000)) {
            ImLog.log(logTag + "消息超时不展示");
            return true;
        }
        if (!AppState.isShowGuide) {
            ImLog.log(logTag + "会话列表不展示");
            return true;
        }
        if (conv.getUnreadMessageCount() <= 0) {
            ImLog.log(logTag + "会话列表不展示,未读数为 0");
            return true;
        }

        // A C2C user ID that parses to 0 counts as non-user, and only the conversation ID
        // "administrator" gets through in that case; it then takes the system path in
        // showPushView.
        if (AppUtil2.parseLongSafe(conv.getC2cUserID()) == 0 && !TextUtils.equals(senderId, "administrator")) {
            ImLog.log(logTag + "非用户消息不展示");
            return true;
        }
        // Dropped when the C2C user ID equals the string returned by
        // AppUtil2.getCachedTimeString().
        if (TextUtils.equals(conv.getC2cUserID(), AppUtil2.getCachedTimeString())) {
            ImLog.log(logTag + "自己的消息不展示");
            return true;
        }
        return false;
    }

    private boolean isExcludedActivity(Activity activity, Conversation conv) {
        // A conversation whose ID parses to 0 is not shown on SystemInfoActivity, because the
        // banner's button would lead there.
        if (AppUtil2.parseLongSafe(conv.getC2cUserID()) == 0 && TextUtils.equals("SystemInfoActivity", activity.getClass().getSimpleName())) {//系统消息不能跳转到系统消息页面
            return true;
        }
        if (excludedActivities.contains(activity.getClass().getSimpleName())) {
            return true;
        }
        return false;
    }



    /**
     * The singleton is created on the first call and returned unchanged after that.
     */
    public static InAppPushManager getInstance() {
        if (instance == null) {
            synchronized (InAppPushManager.class) {
                instance = new InAppPushManager();
            }
        }
        return instance;
    }


    /**
     * Nothing is shown until ActivityStack.backWhenReady hands over an activity, and the checks in
     * showIfAllowed then run against that activity.
     */
    private void showOnCurrentActivity(final Conversation conv) {
        ActivityStack.backWhenReady(activity -> showIfAllowed(conv, activity));
    }

    /**
     * Each set is built only while null, using slideOffset as it is at that moment. Slide-in fades
     * 0→1 while moving from -slideOffset to 0 over 300 ms, and slide-out does the reverse.
     * Example: 104dp at density 3 gives 312 px.
     */
    private static void initSlideAnimations() {
        if (slideInAnimation == null) {
            slideInAnimation = new AnimationSet(true);
            Animation alpha = new AlphaAnimation(0.0f, 1.0f);
            alpha.setDuration(300);
            slideInAnimation.addAnimation(alpha);
            Animation translate = new TranslateAnimation(
                    0, 0,
                    -slideOffset, 0
            );
            translate.setDuration(300);
            slideInAnimation.addAnimation(translate);
        }

        if (slideOutAnimation == null) {
            slideOutAnimation = new AnimationSet(true);
            Animation alpha = new AlphaAnimation(1.0f, 0.0f);
            alpha.setDuration(300);
            slideOutAnimation.addAnimation(alpha);
            Animation translate = new TranslateAnimation(
                    0, 0,
                    0, -slideOffset
            );
            translate.setDuration(300);
            slideOutAnimation.addAnimation(translate);
        }
    }

    /**
     * Null or finishing activities are ignored. A system conversation is shown only if
     * SystemConversationManager already has a non-empty push title.
     */
    private void showIfAllowed(final Conversation conv, final Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            if (isExcludedActivity(activity, conv)) return;
            if (AppUtil2.parseLongSafe(conv.getC2cUserID()) == 0) {
                if (!TextUtils.isEmpty(SystemConversationManager.getInstance().getPushTitle())) {
                    showPushView(activity, conv);
                }
            } else {
                showPushView(activity, conv);
            }
        }
    }

    private void showDeferred(final Conversation conv) {
        showOnCurrentActivity(conv);
    }

    /**
     * Callback for the system content requested asynchronously: the body comes in as the argument,
     * and the title is read again from the manager.
     */
    private static void setTitleAndContent(TextView contentTv, TextView nameTv, String content) {
        contentTv.setText(content);
        nameTv.setText(SystemConversationManager.getInstance().getPushTitle());
    }

    /**
     * This is the last step of the auto-hide. It hides both views, detaches the banner and drops
     * the pending task and shared animations; a banner that a newer one has replaced is left
     * alone. Exceptions are caught so the handler callback cannot crash.
     */
    private void onAutoDismiss(LinearLayout llRoot, View contentRoot, Activity activity) {
        try {
            if (contentRoot != pushView) return;
            AppLog.logFlow("横幅消息展示 关闭");
            llRoot.setVisibility(View.GONE);
            contentRoot.setVisibility(View.GONE);
            removePushView(activity);
            // cancelHideTask also nulls both static animation sets, so the next showPushView
            // rebuilds them through initSlideAnimations.
            cancelHideTask();
            pushView = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void collapseView(LinearLayout llRoot, Runnable cancelHide) {
        AppLog.logFlow("横幅消息展示 收缩");
        if (slideOutAnimation != null) {
            llRoot.startAnimation(slideOutAnimation);
        }
        // 300 ms matches the slide-out duration, so the banner is detached only once the animation
        // has run.
        ActivityStack.mainHandler.postDelayed(cancelHide, 300);
    }

    private void showPushView(Activity activity, Conversation conv) {
        isSystemConversation = false;

        // Must come before initSlideAnimations, which bakes the current offset into the
        // translations.
        if (slideOffset == 0) {
            slideOffset = AppUtil2.dpToPxApp(104.0f);
        }
        initSlideAnimations();

        removePushView(activity);

        // Clears any earlier banner: its pending collapse is unscheduled and its root is detached,
        // so only one banner is on screen at a time.
        if (this.hideTask != null) {
            ActivityStack.mainHandler.removeCallbacks(this.hideTask);
            this.hideTask = null;
        }
        if (pushView != null && pushView.getParent() instanceof ViewGroup) {
            ((ViewGroup) pushView.getParent()).removeView(pushView);
        }
        pushView = null;
        if (AppUtil2.parseLongSafe(conv.getC2cUserID()) == 0) {
            isSystemConversation = true;
        }

        String lastContent = "";
        // Inflated with no parent; its layout params come later from addContentView.
        final View contentRoot = activity.getLayoutInflater().inflate(R.layout.fjsl_push_online_app_inner_layout, null);

        if (!isSystemConversation) {
            IMConversation imConv = new IMConversation();
            imConv.setConversation(conv);
            lastContent = ConversationUtil.getConversationLastContent(imConv);
            AppLog.logInfoWithKey("tuisongxiaoxi",lastContent);
            // Text containing "FateAngel" is parsed as IMFateAngelBean JSON. No banner appears if
            // parsing fails, if the body is null or if body.type is 2. Otherwise the pushInapp_bad
            // view is shown and the text is replaced by a fixed greeting.
            if(!TextUtils.isEmpty(lastContent) && lastContent.contains("FateAngel")){
                IMFateAngelBean fateAngelBean = null;
                try {
                    fateAngelBean = new Gson().fromJson(lastContent, IMFateAngelBean.class);
                } catch (JsonParseException e) {
                    e.printStackTrace();
                }
                if (fateAngelBean != null && fateAngelBean.body != null){
                    if(fateAngelBean.body.type == 2){
                        return;
                    }else {
                        contentRoot.findViewById(R.id.pushInapp_bad).setVisibility(View.VISIBLE);
                        lastContent = "你好 ";
                    }
                }else {
                    return;
                }
            }else {
                contentRoot.findViewById(R.id.pushInapp_bad).setVisibility(View.GONE);
            }
            // Voice and video call summaries never produce a banner. For system conversations this
            // check is skipped.
            if ((TextUtils.equals(lastContent, "[语音通话]") || TextUtils.equals(lastContent, "[视频通话]"))) {
                AppLog.logFlow(logTag + "视频通话不展示");
                return;
            }
        }


        contentRoot.setVisibility(View.VISIBLE);
        LinearLayout llContent = contentRoot.findViewById(R.id.pushInAppParent);
        if (slideInAnimation != null) {
            llContent.startAnimation(slideInAnimation);
        }
        llContent.setVisibility(View.VISIBLE);
        View view = contentRoot.findViewById(R.id.pushInAppIntervalView);

        // The spacer appears on the listed screens and also whenever AppState.isFinished is true,
        // whatever the screen.
        if (intervalActivities.contains(activity.getClass().getSimpleName())) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
        if (AppState.isFinished) {
            view.setVisibility(View.VISIBLE);
        }
        // Added full width on top of the activity's content view; pushView then marks this banner
        // as current.
        activity.addContentView(contentRoot, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        pushView = contentRoot;

        ImageView iconIv = contentRoot.findViewById(R.id.pushInAppIcon);
        TextView nameTv = contentRoot.findViewById(R.id.pushInAppName);
        TextView contentTv = contentRoot.findViewById(R.id.pushInAppMsg);
        TextView btnReply = contentRoot.findViewById(R.id.pushInAppReply);
        contentTv.setTextColor(Color.parseColor("#999999"));
        // System path: the conversation is parsed into SystemConversationManager, and the button
        // reads "查看". Title and body arrive later through getPushContent with argument 2.
        if (isSystemConversation) {
            IMConversation imConv = new IMConversation();
            imConv.setConversation(conv);
            SystemConversationManager.getInstance().parse(imConv);
            iconIv.setImageResource(R.mipmap.system_icon);
            btnReply.setText("查看");
            SystemConversationManager.getInstance().getPushContent(content -> setTitleAndContent(contentTv, nameTv, content), 2);
        } else {
            // User path: the remark is preferred over the nickname, and the avatar loads round
            // from the C2C face URL.
            if (lastContent != null) {
                contentTv.setText(lastContent);
            }
            ImageLoader3.loadRound(iconIv, conv.getC2cFaceUrl());
            String nickName = conv.getC2cNickname();
            btnReply.setText("回复");
            String remark = conv.getC2cRemark();
            if (!TextUtils.isEmpty(remark)) {
                nameTv.setText(remark);
            } else {
                nameTv.setText(nickName);
            }
            // Voice and gift summaries are drawn red (#FE1D1D); every other text keeps the grey
            // set above.
            if (lastContent != null && (TextUtils.equals("[语音]", lastContent) || TextUtils.equals("[收到礼物]", lastContent))) {
                contentTv.setTextColor(Color.parseColor("#FE1D1D"));
            }
        }
        AppLog.logFlow("展示内部推送");
        // Timeline: hideTask fires at 3000 ms and starts the slide-out, then cancelHide runs 300
        // ms later, so the banner is gone about 3300 ms after it appears. Both runnables capture
        // this contentRoot.
        Runnable cancelHide = () -> onAutoDismiss(llContent, contentRoot, activity);

        hideTask = () -> collapseView(llContent, cancelHide);

        AppLog.logFlow("横幅消息展示 开始");
        ActivityStack.mainHandler.postDelayed(hideTask, 3000);

        // Any callback cancels both timers, plays the slide-out, hides the root and calls
        // removePushView. Only value 1 also navigates: system conversations go to the system
        // notice screen and users to a single chat with their ID as a long.
        PushInAppScrollHelper.bindScrollListener(contentRoot, new CallbackInt() {
            @Override
            public void onBack(int value) {
                if (hideTask != null) {
                    ActivityStack.mainHandler.removeCallbacks(hideTask);
                }
                if (llContent != null && slideOutAnimation != null) {
                    llContent.startAnimation(slideOutAnimation);
                }
                if (cancelHide != null) {
                    ActivityStack.mainHandler.removeCallbacks(cancelHide);
                }
                if (contentRoot != null) {
                    contentRoot.setVisibility(View.GONE);
                }
                removePushView(activity);
                if (value == 1) {
                    if (isSystemConversation) {
                        MFGT.INSTANCE.gotoSystemNoticeActivity(activity);
                    } else {
                        ChatUiHelper.INSTANCE.openSingleChat(AppUtil.toLong(conv.getC2cUserID()), conv.getC2cFaceUrl());
                    }
                }
            }
        });
    }


    /**
     * Unschedules the pending collapse and discards both shared animation sets, so they are
     * rebuilt on the next banner.
     */
    public void cancelHideTask() {
        if (this.hideTask != null) {
            ActivityStack.mainHandler.removeCallbacks(this.hideTask);
            this.hideTask = null;
        }
        if (slideOutAnimation != null) {
            slideOutAnimation.cancel();
            slideOutAnimation.reset();
            slideOutAnimation = null;
        }
        if (slideInAnimation != null) {
            slideInAnimation.cancel();
            slideInAnimation.reset();
            slideInAnimation = null;
        }
    }

    /**
     * Looks up pushInAppParent under android.R.id.content and removes it from that ViewGroup if it
     * is found. Any exception is printed and swallowed.
     */
    public void removePushView(Activity activity) {
        try {
            ViewGroup decorView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
            View customViewRoot = decorView.findViewById(R.id.pushInAppParent);
            if (customViewRoot != null) {
                AppLog.logFlow("移除之前加载的视图");
                decorView.removeView(customViewRoot);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Does nothing when the package flag is off. Filtering happens on the calling thread, and only
     * the display step is moved to the main thread.
     */
    public void onNewConversation(final Conversation conv) {
        if (!AppUtil2.isPkgFlagEnabled()) return;
        if (shouldSkipConversation(conv)) return;
        if (AppUtil2.isMainThread()) {
            showOnCurrentActivity(conv);
        } else {
            ActivityStack.mainHandler.post(() -> showDeferred(conv));
        }
    }

}

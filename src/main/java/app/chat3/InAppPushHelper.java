package app.chat3;

import com.jaltavel.baselibrary.callback.CallbackInt;
import android.app.Activity;
import android.graphics.Color;
import android.text.Html;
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

import com.blankj.utilcode.util.ActivityUtils;
import com.fjshanlian.yikuo.R;
import com.google.gson.Gson;
import com.tencent.imsdk.conversation.Conversation;
import com.tencent.imsdk.conversation.ConversationUtil;
import com.tencent.imsdk.conversation.IMConversation;
import com.tencent.imsdk.conversation.SystemConversationManager;
import com.tencent.imsdk.message.Message;

import app.chat2.ChatUiHelper;
import app.chat2.ImLog;

import java.util.Arrays;
import java.util.List;

import app.media.ActivityStack;
import app.media.AppLog;
import app.media.AppState;
import app.media.AppUtil2;
import app.media.Analytics;
import app.media.ImageLoader3;
import app.media.JsonUtils;
import app.media.StatusBarHelper;
import zyxd.fish.chat.data.bean.IMFateAngelBean;
import zyxd.fish.chat.data.bean.SameCityBean;
import zyxd.fish.chat.data.bean.SameCityBody;
import zyxd.ycm.live.ui.activity.DynamicSelfActivity;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.MFGT;

/**
 * 内部推送通知
 */
public class InAppPushHelper {

    /**
     * Every log line from this class starts with this tag.
     */
    private final String logTag = "IMPushInAppHelper_";

    //返回不需要显示横幅的页面
    private final List<String> excludedActivities = Arrays.asList(
            "SingleChatActivity",//单聊
            "AnswerActivity",//接听视频
            "ActivityCall",//视频通话
            "RealPersonVerifySubmitActivity",//实人认证页面
            "RealPersonVerifyActivity",//实人认证
            "RegisterPageStyle2"//注册
    );

    /**
     * 判断会话 是否允许处理（返回 true=跳过，false=允许）
     */
    private boolean shouldSkipConversation(Conversation conversation) {
        if (conversation == null) return true;

        Message lastMessage = conversation.getLastMessage();
        if (lastMessage == null) return true;

        String sender = conversation.getConversationKey().getConversationID();
        AppLog.logFlow(logTag + "sender：" + sender + "_类型：" + lastMessage.getMessageType() + "_");

        long messageTs = lastMessage.getTimestamp();
        long currentTs = System.currentTimeMillis();
        AppLog.logFlow(logTag + "时间戳：" + messageTs + "_当前时间：" + currentTs);

        //发信方不展示
        if (lastMessage.isMessageSender()) {
            AppLog.logFlow(logTag + "消息发送方不展示");
            return true;
        }

        // A 10-digit timestamp is in seconds (e.g. 1700000000), so the clock is read in seconds
        // too before subtracting.
        int length = String.valueOf(messageTs).length();
        if (length == 10) {
            currentTs = System.currentTimeMillis() / 1000;
        }

        // The interval is in the message timestamp's unit; anything up to 3 passes, and a negative
        // value from clock skew also passes.
        long intervalSec = currentTs - messageTs;
        ImLog.log(logTag + "消息发送间隔：" + intervalSec);
        if (intervalSec > 3) {//与当前时间超过3S不展示
            ImLog.log(logTag + "消息超时不展示");
            return true;
        }

        //处于会话列表才展示
        if (!AppState.isShowGuide) {
            ImLog.log(logTag + "会话列表不展示");
            return true;
        }

        //未读数大于0才需要
        if (conversation.getUnreadMessageCount() <= 0) {
            ImLog.log(logTag + "会话列表不展示,未读数为 0");
            return true;
        }

        String groupId = conversation.getGroupID();
        long tempUserId = AppUtil2.parseLongSafe(conversation.getC2cUserID());
        // A conversation with no numeric c2c id and no group id only goes on when the sender is
        // "administrator" or "dynamic_tips".
        if (tempUserId == 0 && TextUtils.isEmpty(groupId) && !TextUtils.equals(sender, "administrator") && !TextUtils.equals(sender, "dynamic_tips")) {//非系统消息，不展示
            ImLog.log(logTag + "非用户消息不展示");
            return true;
        }

        if (TextUtils.equals(conversation.getC2cUserID(), AppUtil2.getCachedTimeString())) {
            ImLog.log(logTag + "自己的消息不展示");
            return true;
        }

        ActivityUtils.getTopActivity();
        //判断是否能展示横幅
        if (!TextUtils.isEmpty(groupId)) {
            return true;
        }

        return false;
    }

    /**
     * 判断当前 Activity 是否在排除列表中
     */
    private boolean isActivityExcluded(Activity activity, Conversation conversation) {
        //系统消息且当前页面是系统消息页面，则不展示
        long c2cUserId = AppUtil2.parseLongSafe(conversation.getC2cUserID());
        // A conversation with no numeric c2c id is not bannered while the system message page is
        // on top.
        if (c2cUserId == 0 && TextUtils.equals("SystemInfoActivity", activity.getClass().getSimpleName())) {
            return true;
        }
        if (excludedActivities.contains(activity.getClass().getSimpleName())) {
            return true;
        }
        return false;
    }

    /**
     * 在当前栈顶 Activity 上展示横幅
     */
    private void showOnCurrentActivity(Conversation conversation) {
        // The activity arrives through a callback; showIfAllowed handles a null or finishing
        // activity.
        ActivityStack.backWhenReady(new ActivityStack.ActivityBacker() {
            @Override
            public void onBacker(Activity activity) {
                showIfAllowed(conversation, activity);
            }
        });
    }

    //顶部出动画
    private AnimationSet showAnimation;

    //顶部收回动画
    private AnimationSet hideAnimation;

    /**
     * Zero until the first showBanner sets it to 104dp; it must be set before initAnimations so
     * the slide is not zero.
     */
    private int slideDistance;//偏移量

    /**
     * Only missing sets are built. They keep the distance they were built with and are rebuilt
     * after cancelPendingHide discards them.
     */
    private void initAnimations() {
        //入场效果: 由上往下
        if (showAnimation == null) {
            showAnimation = new AnimationSet(true);
            Animation alphaShow = new AlphaAnimation(0f, 1f);
            alphaShow.setDuration(300);
            showAnimation.addAnimation(alphaShow);
            Animation translateShow = new TranslateAnimation(0, 0, -slideDistance, 0);
            translateShow.setDuration(300);
            showAnimation.addAnimation(translateShow);
        }

        //出场效果: 由下往上
        if (hideAnimation == null) {
            hideAnimation = new AnimationSet(true);
            Animation alphaHide = new AlphaAnimation(1f, 0f);
            alphaHide.setDuration(300);
            hideAnimation.addAnimation(alphaHide);
            Animation translateHide = new TranslateAnimation(0, 0, 0, -slideDistance);
            translateHide.setDuration(300);
            hideAnimation.addAnimation(translateHide);
        }
    }

    /**
     * 判断当前 Activity 是否允许展示横幅
     */
    private void showIfAllowed(Conversation conversation, Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }

        if (isActivityExcluded(activity, conversation)) {
            return;
        }

        long c2cUserId = AppUtil2.parseLongSafe(conversation.getC2cUserID());
        // A non-numeric id other than "dynamic_tips" is shown only when the manager already has a
        // push title; "dynamic_tips" and numeric ids are always shown.
        if (c2cUserId == 0 && !TextUtils.equals(conversation.getC2cUserID(), "dynamic_tips")) {
            if (!TextUtils.isEmpty(SystemConversationManager.getInstance().getPushTitle())) {
                showBanner(activity, conversation);
            }
        } else {
            showBanner(activity, conversation);
        }
    }

    /**
     * 主线程回调：在当前 Activity 上展示横幅
     */
    private void showPending(Conversation conversation) {
        // Runs on the main thread when showIfEligible was called from another thread.
        showOnCurrentActivity(conversation);
    }

    /**
     * 绑定系统消息横幅内容
     */
    private static void bindSystemContent(TextView contentView, TextView titleView, String content) {
        // Empty content leaves the message text as the layout has it.
        if (!TextUtils.isEmpty(content)) {
            contentView.setText(Html.fromHtml(content));
        }
        String title = SystemConversationManager.getInstance().getPushTitle();
        // Falls back to a fixed title when the manager has none.
        if (TextUtils.isEmpty(title)) {
            title = "系统消息";
        }
        titleView.setText(Html.fromHtml(title));
        AppLog.logInfo("系统消息信息 未读数 标题 PushTitle" + title);
    }

    /**
     * 执行横幅收起动画与移除（3s 超时）
     */
    private void hideAnimated(Activity activity, LinearLayout bannerParent, View rootView) {
        AppLog.logFlow("横幅消息展示 收缩");
        //关闭页面不展示
        if (AppUtil2.isActivityInvalid(activity)) {
            cancelPendingHide();
            return;
        }
        if (hideAnimation != null) {
            bannerParent.startAnimation(hideAnimation); // 播放渐隐动画
        }
        bannerParent.setVisibility(View.GONE);
        rootView.setVisibility(View.GONE);

        removeBanner(activity);
        // This also discards both animation sets, so the next banner rebuilds them.
        cancelPendingHide();
    }

    /**
     * 横幅点击/滑动消失后的清理（确认进入某会话 / 滑动消失 / 点击横幅）
     */
    private void onBannerAction(LinearLayout bannerParent, View rootView,
                                 Activity activity, Conversation conversation, int action) {
        // Stops the timed hide from running after the user has already acted; the field itself is
        // not cleared here.
        if (hideRunnable != null) {
            ActivityStack.mainHandler.removeCallbacks(hideRunnable);
        }

        if (bannerParent != null && hideAnimation != null) bannerParent.startAnimation(hideAnimation); // 播放渐隐动画
        if (rootView != null) rootView.setVisibility(View.GONE);

        removeBanner(activity);

        // Only action 1 opens a page; any other action just dismisses the banner.
        if (action == 1) {
            //跳转到聊天页面
            if (isSystemConversation) {
                if (TextUtils.equals("dynamic_tips", conversation.getC2cUserID())) {
                    //访客跳转到自己的动态中
                    AppUtil2.startActivityMaybeFinish(activity, DynamicSelfActivity.class, false);
                } else {
                    MFGT.INSTANCE.gotoSystemNoticeActivity(activity);//进入系统消息
                }
            } else {
                ChatUiHelper.INSTANCE.openSingleChat(AppUtil.toLong(conversation.getC2cUserID()), conversation.getC2cFaceUrl()); //跳转到具体聊天页面
            }
            Analytics.trackEventWithUserInfo("click_Msg_banner");
        }
    }

    /**
     * Set per banner in showBanner: true when the conversation has no numeric c2c id and no group
     * id.
     */
    private boolean isSystemConversation;//是否是系统横幅

    //展示横幅消息
    private void showBanner(Activity activity, Conversation conversation) {
        isSystemConversation = false;

        if (slideDistance == 0) {
            slideDistance = AppUtil2.dpToPxApp(104);
        }
        initAnimations();


        // Removes any earlier banner, so at most one is attached to the content view.
        removeBanner(activity);

        // Cancels the earlier banner's timer so it cannot hide this one early.
        if (hideRunnable != null) {
            ActivityStack.mainHandler.removeCallbacks(hideRunnable);
            hideRunnable = null;
        }

        long userId = AppUtil2.parseLongSafe(conversation.getC2cUserID());
        if (userId == 0 && TextUtils.isEmpty(conversation.getGroupID())) {
            isSystemConversation = true;//系统消息
        }

        // Inflated without a parent; layout params are supplied when the view is added to the
        // activity.
        View rootView = activity.getLayoutInflater().inflate(R.layout.fjsl_push_online_app_inner_layout, null);
        String lastContent;
        //不是系统消息才计算消息
        if (!isSystemConversation) {
            IMConversation imConversation = new IMConversation();
            imConversation.setConversation(conversation);
            lastContent = ConversationUtil.getConversationLastContent(imConversation);//会话列表数据
            AppLog.logInfoWithKey("tuisongxiaoxi", lastContent);

            // Every return inside this block happens before the view is attached, so nothing has
            // to be undone. The earlier banner is already gone, though.
            if (lastContent != null) {
                try {
                    if (lastContent.contains("FateAngel")) {
                        Gson gson = new Gson();
                        IMFateAngelBean bean = gson.fromJson(lastContent, IMFateAngelBean.class);
                        if (bean == null) {
                            return;
                        }
                        IMFateAngelBean.BodyBean body = bean.body;
                        if (body == null) {
                            return;
                        }
                        int type = body.type;
                        // A FateAngel message of type 2 produces no banner. Other types show the
                        // badge and replace the text.
                        if (type == 2) {
                            return;//不展示
                        }

                        rootView.findViewById(R.id.pushInapp_bad).setVisibility(View.VISIBLE);
                        lastContent = "你好 ";
                    } else if (lastContent.contains("SameCity")) {//同城会话
                        SameCityBean sameCityBean = JsonUtils.INSTANCE.fromJsonClass(lastContent, SameCityBean.class);
                        SameCityBody bodyList = sameCityBean.getBody();
                        if (bodyList != null) {
                            lastContent = bodyList.getShortTips();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                rootView.findViewById(R.id.pushInapp_bad).setVisibility(View.GONE);
            }
            //收到视频通话 不推送
            if (lastContent != null && (TextUtils.equals(lastContent, "[语音通话]") ||
                    TextUtils.equals(lastContent, "[视频通话]"))) {
                AppLog.logFlow("IMPushInAppHelper_视频通话不展示");
                return;
            }
        } else {
            lastContent = "";
        }

        rootView.setVisibility(View.VISIBLE);

        LinearLayout bannerParent = rootView.findViewById(R.id.pushInAppParent);
        if (showAnimation != null) bannerParent.startAnimation(showAnimation);// 开始执行动画
        bannerParent.setVisibility(View.VISIBLE);

        View interval = rootView.findViewById(R.id.pushInAppIntervalView);
        StatusBarHelper.fitStatusBar(interval);
        // 将自定义 View 添加到 Activity 的视图层次结构中
        activity.addContentView(rootView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ImageView pushInAppIcon = rootView.findViewById(R.id.pushInAppIcon);
        TextView pushInAppName = rootView.findViewById(R.id.pushInAppName);
        TextView pushInAppMsg = rootView.findViewById(R.id.pushInAppMsg);
        TextView pushInAppReply = rootView.findViewById(R.id.pushInAppReply);

        // Grey is the default; voice and gift messages are turned red further down.
        pushInAppMsg.setTextColor(Color.parseColor("#999999"));
        if (isSystemConversation) {
            //如果是系统消息，一些数据需要重新解析下
            IMConversation innerImConversation = new IMConversation();
            innerImConversation.setConversation(conversation);
            // Parsed before the push content is requested, so the manager holds this
            // conversation's data.
            SystemConversationManager.getInstance().parse(innerImConversation);
            pushInAppIcon.setImageResource(R.mipmap.system_icon);
            pushInAppReply.setText("查看");

            SystemConversationManager.getInstance().getPushContent(content -> bindSystemContent(pushInAppMsg, pushInAppName, content), 2);
        } else {
            if (!TextUtils.isEmpty(lastContent)) {
                pushInAppMsg.setText(Html.fromHtml(lastContent));
            }
            String groupFaceUrl = conversation.getGroupFaceUrl();
            String c2cFaceUrl = conversation.getC2cFaceUrl();
            // The group avatar is preferred. With neither URL set, the layout's default icon
            // stays.
            if (!TextUtils.isEmpty(groupFaceUrl)) {
                ImageLoader3.loadRound(pushInAppIcon, groupFaceUrl);
            } else if (!TextUtils.isEmpty(c2cFaceUrl)) {
                ImageLoader3.loadRound(pushInAppIcon, c2cFaceUrl);
            }
            String name = conversation.getC2cNickname();
            pushInAppReply.setText("回复");
            String remark = conversation.getC2cRemark();
            // Name priority: remark, then group name, then nickname, then the fixed "系统消息".
            if (!TextUtils.isEmpty(remark)) {
                pushInAppName.setText(remark);
            } else {
                String groupName = conversation.getGroupName();
                if (!TextUtils.isEmpty(groupName)) {//群组消息
                    pushInAppName.setText(groupName);
                } else {
                    if (TextUtils.isEmpty(name) && TextUtils.isEmpty(groupName)) {
                        pushInAppName.setText("系统消息");
                    } else if (!TextUtils.isEmpty(name)) {
                        pushInAppName.setText(Html.fromHtml(name));
                    }

                }
            }
            if (lastContent != null && (TextUtils.equals("[语音]", lastContent) || TextUtils.equals("[收到礼物]", lastContent))) {
                pushInAppMsg.setTextColor(Color.parseColor("#FE1D1D"));
            }
        }


        AppLog.logFlow("展示内部推送");
        // 设定延时任务，3秒后执行
        hideRunnable = () -> hideAnimated(activity, bannerParent, rootView);
        AppLog.logFlow("横幅消息展示 开始");
        ActivityStack.mainHandler.postDelayed(hideRunnable, 3000);

        final LinearLayout finalBannerParent = bannerParent;
        PushInAppScrollHelper.bindScrollListener(rootView, new CallbackInt() {
            @Override
            public void onBack(int action) {
                onBannerAction(finalBannerParent, rootView, activity, conversation, action);
            }
        });
    }

    //横幅消失后的任务处理
    private Runnable hideRunnable;
    //取消横幅的延时任务与动画
    public void cancelPendingHide() {
        if (hideRunnable != null) {
            ActivityStack.mainHandler.removeCallbacks(hideRunnable);
            hideRunnable = null;
        }

        if (hideAnimation != null) {
            hideAnimation.cancel();
            hideAnimation.reset();
            hideAnimation = null;
        }

        if (showAnimation != null) {
            showAnimation.cancel();
            showAnimation.reset();
            showAnimation = null;
        }
    }

    /**
     * Looks the banner up by id under the content view. Any failure, including a null activity, is
     * only printed.
     */
    public void removeBanner(Activity activity) {
        try {
            ViewGroup rootView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
            View viewToRemove = rootView.findViewById(R.id.pushInAppParent);
            if (viewToRemove != null) {
                AppLog.logFlow("移除之前加载的视图");
                rootView.removeView(viewToRemove);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //展示内部推送
    public void showIfEligible(Conversation conversation) {
        // No banner is shown at all unless this package flag is enabled.
        if (!AppUtil2.isPkgFlagEnabled()) {
            return;
        }

        if (shouldSkipConversation(conversation)) return;

        // Views are only touched on the main thread; from other threads the work is posted there.
        if (AppUtil2.isMainThread()) {
            showOnCurrentActivity(conversation);
        } else {
            ActivityStack.mainHandler.post(() -> showPending(conversation));
        }
    }
}

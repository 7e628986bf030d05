/*
 * Turns incoming IM push messages into local status-bar notifications while the app is in the
 * background. onPushReceived drops a message that lacks text, or lacks a user id when it is not
 * type 3. It also drops it when the app is in the foreground or AppState.isLocked is set. If the
 * text mentions a missed call, the pending incoming-call notification is torn down first, and
 * showNotification then runs one second later on the main looper. showNotification builds its
 * Intent with buildChatIntent for type 1, buildAnswerIntent for type 2 and buildCallIntent for
 * type 3, and posts under an id taken from the sender's user id. Static fields hold the singleton,
 * the last incoming-call message and the manager that posted it, which cancelCallNotification
 * reads.
 */
package app.chat3;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.fjshanlian.yikuo.R;
import com.jaltavel.baselibrary.bean.ImMsgInfo;

import app.audio.ActivityTracker;
import app.audio.RingtoneManager;

import androidx.core.app.NotificationManagerCompat;

import app.media.ActivityStack;
import app.media.AppLog;
import app.media.AppState;
import app.media.AppUtil2;
import app.media.UserPrefs;

import eventmodel.CallActionEvent;

import zyxd.fish.chat.ui.SingleChatActivity;
import zyxd.ycm.live.imlib.base.ChatInfo;
import zyxd.ycm.live.ui.activity.PersonaHomeActivity;
import zyxd.ycm.live.ui.activity.RechargeActivity;
import zyxd.ycm.live.ui.activity.SplashActivity;
import zyxd.ycm.live.ui.main.MainActivity;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.FIMFunc;
import zyxd.ycm.live.utils.FStatisticActivityLifecycleCallback;

public class CallNotifier {
    private static CallNotifier instance;
    /**
     * Set by showNotification for type 2 messages only and read by cancelCallNotification to find
     * the user id and notification id; nothing in this class clears it.
     */
    private static ImMsgInfo pendingCallInfo;
    private static boolean isCalling = false;
    /**
     * Non-null only after a type 2 notification was posted while the app was not in the
     * foreground, and nulled again by cancelCallNotification, so it doubles as the "call
     * notification is showing" flag.
     */
    private static NotificationManager notificationManager = null;

    private CallNotifier() {
    }

    /**
     * Acts only when a call notification was posted (both statics set): stops ringing, clears the
     * saved calling info, posts a CallActionEvent with action code 5 for that user, then cancels
     * the notification. Nulling the manager makes a repeat call a no-op, while pendingCallInfo is
     * kept.
     */
    private void cancelCallNotification() {
        if (notificationManager != null && pendingCallInfo != null) {
            AppLog.logFlow("语音电话消息：对方来电 取消通知：" 
                + pendingCallInfo.getUserId() + " " + pendingCallInfo.getSenderName());

            RingtoneManager.getInstance().resetRinging();
            UserPrefs.INSTANCE.setNotifyCallingInfo("");
            org.greenrobot.eventbus.EventBus.getDefault().post(new CallActionEvent(pendingCallInfo.getUserId(), 5));

            // Must be derived exactly as in showNotification from the same user id, otherwise
            // cancel targets a different notification.
            int id = AppUtil.toInt(pendingCallInfo.getUserId());
            notificationManager.cancel(id);
            notificationManager = null;
        }
    }

    /**
     * Lazily creates the shared instance on first use; later calls return the same object.
     */
    public static CallNotifier getInstance() {
        if (instance == null) {
            synchronized (CallNotifier.class) {
                instance = new CallNotifier();
            }
        }
        return instance;
    }

    /**
     * Channels exist only from API 26; re-registering the same id on every post keeps the existing
     * channel, so importance 3 (default) and badge settings only take effect on first creation.
     */
    private void createNotificationChannel(NotificationManager mgr) {
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel channel = new NotificationChannel("fish_chat_push", "消息通知", 3);
            channel.setShowBadge(true);
            mgr.createNotificationChannel(channel);
        }
    }

    /**
     * Returns early unless FStatisticActivityLifecycleCallback reports background, and for type 1
     * on the listed brands. Type 2 additionally needs AppState.isPendingRequest, gets no title,
     * and is remembered in pendingCallInfo for later cancellation.
     */
    private void showNotification(Context context, ImMsgInfo msg, boolean isShutUp) {
        String senderName = msg.getSenderName();
        int msgType = msg.getMsgType();
        boolean isVendorPush = FIMFunc.isBrandHuawei() 
            || FIMFunc.isBrandXiaoMi() 
            || FIMFunc.isBrandOppo() 
            || FIMFunc.isBrandVivo() 
            || FIMFunc.isBrandHonor();
        // chat messages are not shown locally on these brands
        boolean shouldIgnore = isVendorPush && msgType == 1;

        if (!FStatisticActivityLifecycleCallback.inBackground) {
            return;
        }
        if (shouldIgnore) {
            return;
        }

        Intent intent = null;
        String title = "";
        String content = "";

        switch (msgType) {
            case 1:
                content = msg.getMsg();
                intent = buildChatIntent(context, msg);
                RingtoneManager.getInstance().playNotificationRing(context, 2);
                title = senderName;
                break;
            case 2:
                if (!AppState.isPendingRequest) {
                    return;
                }
                content = msg.getMsg();
                pendingCallInfo = msg;
                intent = buildAnswerIntent(context, msg);
                AppLog.logFlow("来电消息处理 通知栏响铃");
                AppState.avatarUrl = msg.getUserId();
                break;
            case 3:
                content = msg.getMsg();
                intent = buildCallIntent(context, msg);
                RingtoneManager.getInstance().playNotificationRing(context, 3);
                title = senderName;
                break;
        }

        // A second background check via ActivityTracker; both this and the lifecycle flag above
        // must report background for anything to be posted.
        if (!ActivityTracker.isAppForeground()) {
            // Message text is rendered as HTML; an empty string is passed through unchanged.
            CharSequence styledContent = TextUtils.isEmpty(content) ? content : Html.fromHtml(content);
            // One notification slot per sender: with user id "1024" the id is 1024, so a newer
            // message from that user replaces the older notification.
            int id = AppUtil.toInt(msg.getUserId());
            AppLog.logFlow("通知栏消息 推送：" + content);

            // Request code 0 is shared by every notification; distinct PendingIntents come from
            // the unique action each builder sets on its Intent.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
            String packageName = context.getPackageName();
            // Notification sound is a raw resource addressed by package name and numeric resource
            // id.
            Uri soundUri = Uri.parse("android.resource://" + packageName + "/2131755008");
            AppLog.logFlow("通知栏消息 推送：uri " + soundUri);

            NotificationManager mgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            createNotificationChannel(mgr);
            // Only call notifications record their manager, so cancelCallNotification can remove
            // calls but never chat or routed messages.
            if (msgType == 2) {
                notificationManager = mgr;
            }

            // The title is empty for type 2 or when the sender name is empty; that branch uses
            // priority 1 (high), the titled branch priority 2 (max). On API 26+ the channel
            // importance governs instead. Both auto-cancel when tapped.
            if (TextUtils.isEmpty(title)) {
                androidx.core.app.NotificationCompat.Builder builder = new androidx.core.app.NotificationCompat.Builder(context, "fish_chat_push")
                    .setChannelId("fish_chat_push")
                    .setSound(soundUri)
                    .setContentText(styledContent)
                    .setContentIntent(pendingIntent)
                    .setSmallIcon(R.mipmap.app_icon)
                    .setPriority(1)
                    .setAutoCancel(true)
                    .setCategory("IM")
                    .setBadgeIconType(1);
                mgr.notify(id, builder.build());
            } else {
                androidx.core.app.NotificationCompat.Builder builder = new androidx.core.app.NotificationCompat.Builder(context, "fish_chat_push")
                    .setSound(soundUri)
                    .setChannelId("fish_chat_push")
                    .setContentTitle(title)
                    .setContentText(styledContent)
                    .setContentIntent(pendingIntent)
                    .setSmallIcon(R.mipmap.app_icon)
                    .setPriority(2)
                    .setCategory("IM")
                    .setAutoCancel(true)
                    .setBadgeIconType(1);
                mgr.notify(id, builder.build());
            }
        }
    }

    /**
     * URL substrings are tested in order homePage, chatPage, rechargePage, userInfoPage and the
     * first match wins, e.g. a URL containing both "chatPage" and "homePage" opens MainActivity.
     * An empty or unmatched URL also falls back to MainActivity, and every target receives a type
     * 1 ChatInfo for the sender.
     */
    private Intent buildCallIntent(Context context, ImMsgInfo msg) {
        Intent intent = null;
        AppLog.logFlow("语音电话消息：对方来电 push系统");

        String url = msg.getUrl();
        if (!TextUtils.isEmpty(url)) {
            if (url.contains("homePage")) {
                intent = new Intent(context, MainActivity.class);
            } else if (url.contains("chatPage")) {
                intent = new Intent(context, SingleChatActivity.class);
            } else if (url.contains("rechargePage")) {
                intent = new Intent(context, RechargeActivity.class);
            } else if (url.contains("userInfoPage")) {
                intent = new Intent(context, PersonaHomeActivity.class);
                // The profile screen gets the user id as a long, parsed through parseLongSafe.
                intent.putExtra("userId", AppUtil2.parseLongSafe(msg.getUserId()));
            }
        }

        if (intent == null) {
            intent = new Intent(context, MainActivity.class);
        }

        ChatInfo info = new ChatInfo();
        info.setId(String.valueOf(msg.getUserId()));
        info.setChatName(msg.getSenderName());
        info.setType(1);

        intent.putExtra("chat_info", info);
        intent.putExtra("fromPage", "notify");
        intent.putExtra("myselfId", msg.getMyselfId());
        AppLog.logFlow("当前用户的id:" + msg.getUserId());
        // A timestamp action makes each Intent differ under Intent.filterEquals, so
        // PendingIntent.getActivity with request code 0 builds a new PendingIntent instead of
        // reusing an earlier one with stale extras.
        intent.setAction(System.currentTimeMillis() + "");
        // NEW_TASK allows starting from a non-Activity context; CLEAR_TASK makes the target the
        // root of a fresh task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    /**
     * Always opens MainActivity; a non-empty group id yields a type 2 ChatInfo keyed by the group,
     * otherwise type 1 keyed by the user. The ids and name are also passed as separate extras.
     */
    private Intent buildChatIntent(Context context, ImMsgInfo msg) {
        AppLog.logFlow("语音电话消息：对方来电 push文案");
        Intent intent = new Intent(context, MainActivity.class);
        ChatInfo info = new ChatInfo();

        if (!TextUtils.isEmpty(msg.getGroupId())) {
            info.setId(msg.getGroupId());
            info.setType(2);
        } else {
            info.setId(String.valueOf(msg.getUserId()));
            info.setType(1);
        }
        info.setChatName(msg.getSenderName());

        intent.putExtra("userId", msg.getUserId());
        intent.putExtra("groupId", msg.getGroupId());
        intent.putExtra("userName", msg.getSenderName());
        intent.putExtra("myselfId", msg.getMyselfId());
        intent.putExtra("chat_info", info);
        intent.putExtra("fromPage", "notify");
        intent.setAction(System.currentTimeMillis() + "");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    /**
     * Carries caller details to MainActivity without task flags, and persists the message with
     * saveImMsgInfo so checkPendingCall can later open the answer screen from it.
     */
    private Intent buildAnswerIntent(Context context, ImMsgInfo msg) {
        AppLog.logFlow("语音电话消息：对方来电 push通话");
        AppLog.logFlow("启动AnswerActivity 3");
        Intent intent = new Intent(context, MainActivity.class);

        intent.putExtra("user_avatar", msg.getIcoUrl());
        intent.putExtra("user_nick", msg.getSenderName());
        intent.putExtra("user_id", msg.getUserId());
        intent.putExtra("video_type", msg.getCallType());
        intent.putExtra("fromPage", "notify");
        // Records when the notification was built, not when it was tapped.
        intent.putExtra("enter_time", System.currentTimeMillis());
        intent.setAction(System.currentTimeMillis() + "");
        intent.putExtra("gender", msg.getGender());
        intent.putExtra("myselfId", msg.getMyselfId());

        AppUtil2.saveImMsgInfo(msg);
        return intent;
    }

    private void notifyMessage(Context context, ImMsgInfo msg) {
        showNotification(context, msg, false);
    }

    public void cancelAllNotifications() {
        Context ctx = AppUtil.getContext();
        if (ctx != null) {
            NotificationManagerCompat.from(ctx).cancelAll();
        }
    }

    /**
     * Clears the saved calling info even when no context is available and nothing is cancelled.
     */
    public void cancelNotification(int id) {
        UserPrefs.INSTANCE.setNotifyCallingInfo("");
        Context ctx = AppUtil.getContext();
        if (ctx != null) {
            NotificationManagerCompat.from(ctx).cancel(id);
        }
    }

    /**
     * Reads the message persisted by buildAnswerIntent and opens the answer screen only when a
     * current activity exists and is not the splash screen; otherwise nothing happens and a later
     * call can retry. The stored message is not removed here.
     */
    public void checkPendingCall() {
        AppLog.logFlow("音视频消息_校验");
        ImMsgInfo msg = AppUtil2.loadImMsgInfo();
        if (msg != null) {
            AppLog.logFlow("语音电话消息：对方来电 校验启动通话");
            FragmentActivity activity = ActivityStack.getCurrentActivity();
            if (activity != null && !(activity instanceof SplashActivity)) {
                UserPrefs.INSTANCE.setNotifyCallingInfo("");
                AppUtil.startAnswerActivity(activity, msg);
            }
        }
    }

    public void onPushReceived(Context context, ImMsgInfo msg) {
        if (msg == null) return;

        // Type 3 may lack a user id because buildCallIntent routes by URL.
        if (msg.getMsgType() != 3 && TextUtils.isEmpty(msg.getUserId())) {
            AppLog.logFlow("消息推送解析 不推送空用户id");
            return;
        }
        if (TextUtils.isEmpty(msg.getMsg())) {
            AppLog.logFlow("消息推送解析 不推送空用户消息");
            return;
        }

        boolean inForeground = ActivityTracker.isAppForeground();
        AppLog.logFlow("当前提示消息类型：是否在前台：" + inForeground);
        
        if (inForeground) {
            AppLog.logFlow("当前提示消息类型：前台不展示");
            return;
        }

        // A set AppState.isLocked suppresses the notification just like being in the foreground.
        boolean onChatPage = AppState.isLocked;
        AppLog.logFlow("当前提示消息类型：是否在聊天页面：" + onChatPage);
        
        if (onChatPage) {
            AppLog.logFlow("当前提示消息类型：聊天页不展示");
            return;
        }

        AppLog.logFlow("当前提示消息类型：isOnChat:" + AppState.isLocked);
        AppLog.logFlow("当前提示消息类型：" + msg.getMsgType() + " isCallIng:" + isCalling 
            + "_" + Thread.currentThread().getName());

        // Text containing either missed-call phrase first removes the ringing call notification,
        // then is itself shown as a normal notification.
        String content = msg.getMsg();
        if (!TextUtils.isEmpty(content)) {
            boolean isCancelCall = content.contains("未接视频通话") 
                || content.contains("未接语音通话");
            if (isCancelCall) {
                cancelCallNotification();
            }
        }

        // The one-second delay runs on the main looper; showNotification re-checks background
        // state when it runs, so returning to the app within that second suppresses the
        // notification.
        new Handler(Looper.getMainLooper()).postDelayed(() -> notifyMessage(context, msg), 1000);
    }
}

/*
 * Turns an incoming instant message into either a foreground notification sound or a background
 * push notification. parser is the entry point: it drops null, self-sent, group, stale,
 * element-less and certain marker messages, then reads the first element's content through
 * getContent. In the foreground it only calls newMsgRing. In the background it maps text, image
 * and sound elements directly and routes other content through parseCustomMsg to the system,
 * friend-online, gift, call or fallback handlers. Every push path ends in one of the startPush
 * methods, which fill an ImMsgInfo and hand it to CallNotifier.onPushReceived.
 */
package com.tencent.imsdk.conversation;

import android.text.TextUtils;

import com.tencent.imsdk.message.CustomElement;
import com.tencent.imsdk.message.ImageElement;
import com.tencent.imsdk.message.Message;
import com.tencent.imsdk.message.MessageBaseElement;
import com.tencent.imsdk.message.MessageOfflinePushInfo;
import com.tencent.imsdk.message.SoundElement;
import com.tencent.imsdk.message.TextElement;
import com.jaltavel.baselibrary.bean.ImMsgInfo;

import app.chat.message.IMBeanParser;

import app.chat3.CallNotifier;
import app.audio.ActivityTracker;
import app.audio.RingtoneManager;

import app.chat2.ImLog;

import java.util.List;

import app.media.AppDataCache;
import app.media.AppUtil2;
import app.media.ActivityStack;
import app.media.UserConfig;
import app.media.CacheStore;
import app.media.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

import zyxd.fish.chat.data.bean.IMCallBean;

public class NotifyManager {
    /**
     * Prefix added to most log lines written here so this class's entries can be found together.
     */
    private final static String TAG = "消息推送解析：";


    /**
     * Decodes a custom element's raw bytes with the platform default charset. It returns an empty
     * string for a null message, a non-custom element, or null or empty data, so this path never
     * yields null.
     */
    private static String customContent(Message message, MessageBaseElement messageBaseElement) {
        if (message == null) {
            return "";
        }

        if (messageBaseElement instanceof CustomElement) {
            CustomElement m = (CustomElement) messageBaseElement;
            byte[] bs = m.getData();
            if (bs != null && bs.length > 0) {
                String customContent = new String(bs);
                ImLog.log(TAG + "自定义消息内容：" + customContent);
                return customContent;
            }
        }
        return "";
    }


    /**
     * Text elements yield their text directly. Every other element falls through to customContent,
     * so image and sound elements produce an empty string here.
     */
    public static String getContent(Message message, MessageBaseElement messageBaseElement) {
        if (messageBaseElement instanceof TextElement) {
            return ((TextElement) messageBaseElement).getTextContent();
        } else {
            return customContent(message, messageBaseElement);
        }
    }


    /**
     * Stays silent while ChatActivity is showing, for the friend-online sender id, and for group
     * messages. Otherwise it plays the ring once when the AppUtil2 check passes and the total
     * unread count is above zero; for example, allUnReadCount 0 gives no sound.
     */
    private static void newMsgRing(Message message, long allUnReadCount) {//前台消息提示

        if (ActivityTracker.isOnPage("ChatActivity")) {
            return;
        }
        if ("notify_tips_new".equals(message.getSenderUserID())) {
            //当前是好友上线 不提示
            AppLog.logFlow("通知栏消息 " + "好友上线消息不提示");
            return;
        }
        if (!TextUtils.isEmpty(message.getGroupID())) {
            return; //群消息
        }


        if (AppUtil2.isIosKeyEnabled()) {
            AppLog.logFlow("通知栏消息 " + "消息声音提示," + "未读数:" + allUnReadCount);
            if (allUnReadCount > 0) {
                RingtoneManager.getInstance().playNotificationRing(ActivityStack.getCurrentActivity(), 1);
            }
        }

    }


    /**
     * Order matters: the friend-online marker is tested first and the gift marker second, and each
     * returns early. SameCity content only records a cache flag and still continues into
     * parseMsgCall, which is also the fallback for plain custom messages.
     */
    private static void parseChatMsg(Message message, String content) {
        //推送聊天消息解析
        if (content.contains("亲密好友上线了")) {
            ImLog.log(TAG + "push friend login");
            parseFriendOnline(content);
            return;
        }

        if (content.contains("chatGift")) {
            ImLog.log(TAG + "push gift");
            startPushTextMsg(message, "[礼物]");
            return;
        }
        if(content.contains("SameCity")){
            String senderId = message.getSenderUserID();
            if(!TextUtils.isEmpty(senderId)){
                // The key combines a fixed prefix with the sender id, so the flag is stored
                // separately for each sender.
                String keySame = AppDataCache.INSTANCE.buildKey("key_same_city", senderId);
                CacheStore.INSTANCE.putBoolean(keySame,true);
            }
        }

        parseMsgCall(message, content);
    }


    private static void parseCustomMsg(Message message, String content) {    //自定义消息，包含邀请消息

        // Content containing background_push, or any message from the administrator sender, is
        // treated as a system notice; everything else goes to the chat parser.
        if (content.contains("background_push") || TextUtils.equals("administrator", message.getSenderUserID())) {
                    //系统消息
            ImLog.log(TAG + "message parse system info");
            parseSystemMsg(message, content);
        } else {
            ImLog.log(TAG + "message parse custom info");
            parseChatMsg(message, content);
        }
    }

    /**
     * Expects JSON with userId and username. optString turns missing keys into empty strings, and
     * invalid JSON is printed and produces no notification.
     */
    private static void parseFriendOnline(String content) {
        try {
            JSONObject jsonObject = new JSONObject(content);
            String userId = jsonObject.optString("userId");
            String username = jsonObject.optString("username");
            startPushFriendTextMsg(userId, "你的亲密好友" + username + "上线了！", "亲密好友上线啦");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static void parseMsgCall(Message message, String content) {
        // 判断推送是否为通话消息
        final IMCallBean callBean = IMBeanParser.parseCallBean(content);
        if (callBean == null) {
            ImLog.log(TAG + "call info null");
            if (message.getOfflinePushInfo() != null) {
                startPushTextMsg(message, message.getOfflinePushInfo().getDescription());
            }
            return;
        }
        boolean isSelf = String.valueOf(UserConfig.INSTANCE.getMUserId()).equals(callBean.getInviter());
        if (isSelf) {
            return;
        }
        String mediaType = "视频";
        int calledType = callBean.getCalledType();
        if (calledType == 1 || calledType == 3) {
            mediaType = "语音";
        }
        ImLog.log(TAG + "call event type:" + callBean.getEventType());
        //type 0=发起 2=取消 3=超时
        String msg = "";
        if (callBean.getEventType() == 0) {
            ImLog.log(TAG + "对方来电");
            msg = "邀请你" + mediaType + "通话";
        }
        if (callBean.getEventType() == 2) {
            ImLog.log(TAG + "对方来电取消");
            msg = "[未接" + mediaType + "通话]";
        }
        if (callBean.getEventType() == 3) {
            ImLog.log(TAG + "对方来电超时");
            msg = "[未接" + mediaType + "通话]";
        }
        if (!TextUtils.isEmpty(msg)) {
            startPushCallMsg(message, msg, calledType);
        }
    }


    //解析系统信息
    private static void parseSystemMsg(Message message, String content) {
        try {
            // The content must parse as JSON even though only jumpUrl and userId come from it. The
            // shown title and text come from the message's offline push info, and without a
            // non-empty description nothing is pushed.
            JSONObject jsonObject = new JSONObject(content);
            String jumpUrl = jsonObject.optString("jumpUrl");
            String userId = jsonObject.optString("userId");

            String pushMsg = "", pushTitle = "";
            MessageOfflinePushInfo info = message.getOfflinePushInfo();
            if (info != null) {
                pushTitle = info.getTitle();
                pushMsg = info.getDescription();
            }

            if (!TextUtils.isEmpty(pushMsg)) {
                ImLog.log(TAG + "系统消息推送内容parseSystemMsg pushTitle：" + pushTitle);
                ImLog.log(TAG + "系统消息推送内容parseSystemMsg pushContent：" + pushMsg);
                startPushSystemTextMsg(pushMsg, userId, jumpUrl, pushTitle);
            } else {
                ImLog.log(TAG + "parseSystemMsg pushContent=null");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static void parseTextMsg(Message message, String pushMsg) {
        // Empty text produces no push.
        if (!TextUtils.isEmpty(pushMsg)) {
            startPushTextMsg(message, pushMsg);
        }
    }


    /**
     * allUnReadCount is used only by the foreground sound path.
     */
    public static void parser(Message message, long allUnReadCount) {


        AppLog.logFlow(TAG + "开始");
        if (message == null) {
            ImLog.log(TAG + "message null");
            return;
        }

        if (message.isMessageSender() || !TextUtils.isEmpty(message.getGroupID())) { // 非自己发送的 非群聊
            ImLog.log(TAG + "message isSelf");
            return;
        }

        // 消息时间
        long ts = message.getTimestamp();
        // 当前时间
        long cs = System.currentTimeMillis();
        // The timestamp unit is inferred from its digit count. With 10 digits it is in seconds, so
        // the current time is cut to seconds before comparing; otherwise both values stay in
        // milliseconds.
        int len = String.valueOf(ts).length();
        if (len == 10) {
            // 10 位精度到秒, 13 位对应毫秒
            cs = cs / 1000;
        }

        // Messages 10 or more units old are dropped. For example, with second timestamps a message
        // 12 seconds old gives a difference of 12 and returns, while one 3 seconds old passes.
        // With millisecond timestamps the same limit is 10 milliseconds.
        if ((cs - ts) >= 10) {
            ImLog.log(TAG + "message not live");
            return; //过期消息不提示
        }

        List<MessageBaseElement> messageBaseElements = message.getMessageBaseElements();
        if (messageBaseElements == null || messageBaseElements.size() == 0) {
            ImLog.log(TAG + "message null");
            return;
        }

        // Only the first element decides the message kind and content; later elements are ignored.
        MessageBaseElement messageBaseElement = messageBaseElements.get(0);

        if (messageBaseElement == null)
            return;
        String content = getContent(message, messageBaseElement);

        AppLog.logFlow("后台推送消息内容：" + content);

        if (content != null) {
            // Content with either marker reaches neither the foreground path nor the background
            // path.
            if (content.contains("QUICK_MATCH_PUSH") || content.contains("Get_Media")) {
                return;
            }
        }


        if (ActivityTracker.isAppForeground()) {
            //需新消息数未读>0
            ImLog.log(TAG + "message onFront");
            // In the foreground no push is built; at most a sound is played.
            newMsgRing(message, allUnReadCount);

        } else {
            String userId = message.getSenderUserID();
            if (!TextUtils.isEmpty(userId) && userId.equals(AppUtil2.getCachedTimeString())) {
                ImLog.log(TAG + "message sender isSelf");
                return;
            }
            AppLog.logFlow("后台推送消息内容,推送者：" + message.getSenderUserID());

            // Text, image and sound elements are handled before the empty-content check. Image and
            // sound get empty content from getContent and would otherwise be discarded.
            if (messageBaseElement instanceof TextElement) {
                ImLog.log(TAG + "push text");
                parseTextMsg(message, ((TextElement) messageBaseElement).getTextContent());
                return;
            }

            if (messageBaseElement instanceof ImageElement) {
                ImLog.log(TAG + "push image");
                startPushTextMsg(message, "[图片]");
                return;
            }

            if (messageBaseElement instanceof SoundElement) {
                ImLog.log(TAG + "push voice");
                startPushTextMsg(message, "[语音]");
                return;
            }

            // Other elements reach parseCustomMsg only when their decoded custom data is
            // non-empty.
            if (TextUtils.isEmpty(content)) {
                ImLog.log(TAG + "message content is empty");
                return;
            }

            parseCustomMsg(message, content);

        }
    }

    /**
     * Message type 2 marks a call push. The text is the sender's nickname followed by the call
     * phrase, and calledType is passed along as the call type.
     */
    private static void startPushCallMsg(Message message, String msg, int callType) {
        ImMsgInfo info = new ImMsgInfo();
        String name = message.getNickName();
        String senderId = message.getSenderUserID();
        info.setUserId(senderId);
        info.setMsgType(2);
        info.setCallType(callType);
        info.setMsg(name + msg);
        info.setMsgTimeStamp(message.getTimestamp());
        info.setMyselfId(AppUtil2.getCachedServerTime());
        AppLog.logFlow("消息推送：" + senderId + " " + name + " " + msg + " ");
        CallNotifier.getInstance().onPushReceived(AppUtil2.getApplication(), info);
    }

    /**
     * Friend-online pushes use type 1, like chat text, but carry the supplied title in the
     * sender-name field and set no message timestamp.
     */
    private static void startPushFriendTextMsg(String senderId, String msg, String title) {
        ImMsgInfo info = new ImMsgInfo();
        info.setUserId(senderId);
        info.setMsgType(1);
        info.setMsg(msg);
        info.setSenderName(title);
        info.setMyselfId(AppUtil2.getCachedServerTime());
        AppLog.logFlow("消息推送：" + senderId + " " + title + " " + msg + " ");
        CallNotifier.getInstance().onPushReceived(AppUtil2.getApplication(), info);
    }

    /**
     * Type 3 marks a system notice. The jump URL travels with it, and the push title goes into the
     * sender-name field.
     */
    private static void startPushSystemTextMsg(String pushContent, String senderId, String jumpUrl, String title) {
        ImMsgInfo info = new ImMsgInfo();
        info.setUserId(senderId);
        info.setMsgType(3); // 系统信息
        info.setUrl(jumpUrl);
        info.setMsg(pushContent);
        info.setSenderName(title);
        info.setMyselfId(AppUtil2.getCachedServerTime());
        AppLog.logFlow("消息推送 开始推送系统信息：" + "startPushSystemTextMsg" + senderId + "  " + pushContent + " " + jumpUrl);
        CallNotifier.getInstance().onPushReceived(AppUtil2.getApplication(), info);
    }

    /**
     * Used for the text, image, sound, gift and fallback pushes. It carries the sender's nickname
     * and the message timestamp with type 1.
     */
    private static void startPushTextMsg(Message message, String pushContent) {
        ImMsgInfo info = new ImMsgInfo();
        String name = message.getNickName();
        String senderId = message.getSenderUserID();
        info.setGroupId(message.getGroupID());
        info.setUserId(senderId);
        info.setMsgType(1); // 单聊
        info.setMsg(pushContent);
        info.setSenderName(name);
        info.setMsgTimeStamp(message.getTimestamp());
        info.setMyselfId(AppUtil2.getCachedServerTime());
        AppLog.logFlow(TAG + "消息推送：" + senderId + " " + name + " " + pushContent + " ");
        CallNotifier.getInstance().onPushReceived(AppUtil2.getApplication(), info);
    }
}

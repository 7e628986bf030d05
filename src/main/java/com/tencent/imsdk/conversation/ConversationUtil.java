/*
 * Turns IM conversations into the text a conversation list shows and the order it shows them in.
 * startParse takes the last element of a conversation's last message and maps text, image, sound,
 * video and custom payloads to a short preview. Custom payloads are matched by substring checks in
 * a fixed order. getConversationLastContent adds a final fallback for previews that still look
 * like raw JSON. startSortConversation orders a list in place by pinning, then a mode-specific
 * key, then last-message time, then order key. Other helpers mark a one-to-one chat read, read the
 * cached list, persist group @-mention sequences and copy cached intimacy data onto a
 * conversation.
 */
package com.tencent.imsdk.conversation;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.imsdk.message.CustomElement;
import com.tencent.imsdk.message.ImageElement;
import com.tencent.imsdk.message.Message;
import com.tencent.imsdk.message.MessageBaseElement;
import com.tencent.imsdk.message.SoundElement;
import com.tencent.imsdk.message.TextElement;
import com.tencent.imsdk.message.VideoElement;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.jaltavel.baselibrary.bean.FamilyGiftUser;
import com.jaltavel.baselibrary.bean.GiftMsg;
import com.jaltavel.baselibrary.bean.IntimacyLevelInfo;

import app.task.UserHelper;

import app.chat.message.IMBeanParser;

import app.chat2.ChatUiHelper;
import app.chat2.IntimacyTips;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import app.media.AppDataCache;
import app.media.AppUtil2;
import app.media.ContentCache;
import app.media.JsonUtils;
import app.media.CacheStore;
import app.media.AppLog;
import org.json.JSONException;
import org.json.JSONObject;

import zyxd.fish.chat.data.bean.CardBean;
import zyxd.fish.chat.data.bean.CardBodyBean;
import zyxd.fish.chat.data.bean.IMCallBean;
import zyxd.fish.chat.data.bean.IMCustomTipsBean;
import zyxd.fish.chat.data.bean.IMMsgCustomInfoBean;
import zyxd.fish.chat.data.bean.IMQuestionBean;
import zyxd.fish.chat.data.bean.IMTipsBean;
import zyxd.fish.chat.data.bean.IMTipsMsgBean;
import zyxd.fish.chat.data.bean.SweetBodySpace;
import zyxd.fish.chat.data.bean.SweetSpace;
import zyxd.ycm.live.utils.DataUtil;

public class ConversationUtil {
    private static final String TAG = "ConversationUtil_";

    /**
     * Asks the IM SDK's message manager to mark the one-to-one conversation as read. The call is
     * asynchronous and both outcomes are only logged, so a failure leaves the unread count
     * unchanged with no retry.
     */
    public static void cleanConversationUnreadMessageCount(String conversationID) {
        V2TIMManager.getMessageManager().markC2CMessageAsRead(conversationID, new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {
                AppLog.logFlow(TAG + "设置已读失败" + conversationID + "  code:" + code + "   desc:" + desc);
            }

            @Override
            public void onSuccess() {
                AppLog.logFlow(TAG + "设置已读成功" + conversationID);
            }
        });
    }

    // 0: none, 1: @me, 2: @all, 3: @all and @me
    private static int getAtInfoType(Conversation conversation) {
        // Folds every entry into two flags, so the order of entries does not matter. For example,
        // entries with types 1 and 2 set both flags and return 3, the same as a single type-3
        // entry. Types outside 1 to 3 are ignored, and an empty or null list gives 0.
        List<ConversationAtInfo> list = conversation.getConversationAtInfoList();
        if (list == null || list.isEmpty()) {
            return 0;
        }
        boolean atme = false;
        boolean atall = false;
        for (ConversationAtInfo info : list) {
            if (info.getAtType() == 1) {
                atme = true;
            } else if (info.getAtType() == 2) {
                atall = true;
            } else if (info.getAtType() == 3) {
                atme = true;
                atall = true;
            }
        }
        if (atall && atme) {
            return 3;
        }
        if (atall) {
            return 2;
        }
        if (atme) {
            return 1;
        }
        return 0;
    }

    /**
     * Rebuilds the list from the JSON string kept by ContentCache. Returns null when nothing is
     * cached, when Gson yields no object, or when parsing throws before the list is read, so
     * callers must handle null rather than an empty list.
     */
    public static List<IMConversation> getCacheConversationList() {
        String s = ContentCache.getConversation();
        List<IMConversation> result = null;
        if (TextUtils.isEmpty(s)) {
            return result;
        }
        try {
            Gson gson = new Gson();
            ConversationInfo info = gson.fromJson(s, ConversationInfo.class);
            if (info == null) {
                return null;
            }
            result = info.getImConversations();
            AppLog.logFlow(TAG + "会话缓存数据大小：" + result.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static List<Long> getConversationAtInfo(Conversation conversation) {
        // Reads back the sequence numbers saved by storeConversationAtInfo. Both methods build the
        // key from the group ID plus "-AtInfo", so the two must stay in step.
        return DataUtil.getConversationAtSeqs(conversation.getGroupID() + "-" + "AtInfo");
    }

    public static String getConversationAtInfoDigest(Conversation conversation) {
        // Maps the aggregated type from getAtInfoType to a preview prefix. Type 0 and any
        // unexpected value give an empty string.
        int atInfoType = getAtInfoType(conversation);
        switch (atInfoType) {
            case 0:
                return "";
            case 1:
                return "[有人@我]";
            case 3:
                return "[@所有人][有人@我]";
            case 2:
                return "[@所有人]";
            default:
                return "";
        }
    }

    public static String getConversationLastContent(IMConversation conversation) {
        // Builds the preview via startParse, then replaces any text that still holds both braces
        // with an upgrade notice. For example, a custom payload that no branch matched comes back
        // as raw JSON and is shown as the notice. Previews containing FateAngel or SameCity are
        // left alone, which lets the raw SameCity payload from parseCustomContent through.
        String content = startParse(conversation);
        AppLog.logInfoWithKey("ConversationUtil", content);
        if (!TextUtils.isEmpty(content) && content.contains("{") && content.contains("}") && !(content.contains("FateAngel") || content.contains("SameCity"))) {
            content = "对方发来消息，请升级到最新版本查看此消息";
        }
        return content;
    }

    /**
     * 判断当前最后一条消息是自己发送还是对方发送
     *
     * @param iConversation
     * @return true is self  false is user
     */
    static boolean isSelfSend(IMConversation iConversation) {
        boolean result = false;
        if (iConversation == null) {
            return result;
        }
        try {
            // 状态值 0：没有赋值、不确定 1：自己 2：对方
            int isSenderStatus = iConversation.getIsSender();
            // A stored status of 1 or 2 skips the JSON parsing entirely. Only status 0 falls
            // through to read the cloud custom string of the last message.
            if (isSenderStatus > 0) {
                result = isSenderStatus == 1;
            } else {
                Message message = iConversation.getLastMessage();
                if (message != null) {
                    String customStr = message.getCloudCustomString();
                    if (!TextUtils.isEmpty(customStr)) {
                        IMMsgCustomInfoBean customInfo = ChatUiHelper.parseCustomJson(customStr);
                        if (customInfo != null) {
                            result = customInfo.isSender();
                            // Caches the parsed answer as 1 or 2 on the conversation, so later
                            // calls, such as repeated comparisons during a sort, skip the parse.
                            // If the custom string is empty or does not parse, nothing is cached
                            // and false is returned.
                            if (result) {
                                iConversation.setIsSender(1);
                            } else {
                                iConversation.setIsSender(2);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns an empty string, not null, when nothing matches. This lets parseCustomContent test
     * the result with isEmpty and move on to its later checks.
     */
    private static String parseContact(String content) {
        if (content.contains("chatcontact")) {//邀请交换联系方式
            if (content.contains("\"action\":9")) {//邀请交换联系方式
                return "[邀请填写联系方式]";
            } else if (content.contains("\"action\":10")) {//同意交换联系方式
                return "[交换联系方式]";
            } else if (content.contains("\"action\":11")) {
                return "[查看联系方式]";
            }
        }
        if (content.contains("24小时未处理消息#&")) {
            return "[联系方式请求过期]";
        }
        return "";
    }

    /**
     * Decodes the payload bytes with the platform default charset and picks a preview by substring
     * tests. The branches are checked top to bottom and the first match wins, so a payload
     * containing two markers gets the earlier branch's text. Reordering branches changes which
     * preview such payloads get. The tips branch can return null.
     */
    private static String parseCustomContent(CustomElement customElement, Message message) {
        byte[] customBytes = customElement.getData();
        if (customBytes == null) {
            return "";
        }
        String customStr = new String(customBytes);
        AppLog.logInfo("自定义消息内容会话列表,custom:" + customStr);
        // Keeps the text before the first marker and adds a prefix; for example,
        // "hello&FailMsg..." becomes "[发送失败]hello".
        if (customStr.contains("&FailMsg")) {
            String[] splits = customStr.split("&FailMsg");
            String s = "[发送失败]" + splits[0];
            AppLog.logInfo("加载聊天页面的消息 失败信息：" + s);
            return s;
        }
        // A payload that parses as a call record wins over every marker check below. Called types
        // 1 and 3 give the voice label, and any other type gives the video label.
        IMCallBean imCallBean = IMBeanParser.parseCallBean(customStr);
        if (imCallBean != null) {
            int type = imCallBean.getCalledType();
            if (type == 1 || type == 3) {
                return "[语音通话]";
            } else {
                return "[视频通话]";
            }
        }
        // The GIF, VIP and prop branches prefer a text field from the payload. They fall back to a
        // fixed label when that field is empty or the JSON does not parse. VIP and prop need a
        // body object, and its absence throws into the catch and ends at the label.
        if (customStr.contains("Custom_GIF")) {//自定义动画表情
            try {
                JSONObject json = new JSONObject(customStr);
                String tip = json.optString("subTitle");
                if (!TextUtils.isEmpty(tip)) {
                    return tip;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "[动画表情]";
        } else if (customStr.contains("Custom_Red_Packet")) {//自定义红包
            try {
                JSONObject json = new JSONObject(customStr);
                String rp = json.optString("content");
                if (!TextUtils.isEmpty(rp)) {
                    // Once the message is marked read by self, the plain label is used. Otherwise
                    // the label and amount are wrapped in an HTML font tag that colours them.
                    if (message.isSelfRead()) {
                        return "[红包]" + rp;
                    } else {
                        return "<font color='#FF6C59'>[红包]" + rp + "</font>";
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "[红包]";
        } else if (customStr.contains("CustomGiveVip")) {//赠送VIP
            try {
                JSONObject json = new JSONObject(customStr);
                JSONObject jsonBody = json.getJSONObject("body");
                String title = jsonBody.optString("title");
                if (!TextUtils.isEmpty(title)) {
                    return title;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "[赠送VIP]";
        } else if (customStr.contains("CustomGiveProp")) {//道具
            try {
                JSONObject json = new JSONObject(customStr);
                JSONObject jsonBody = json.getJSONObject("body");
                String title = jsonBody.optString("title");
                if (!TextUtils.isEmpty(title)) {
                    return title;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "[收到道具]";
        } else if (customStr.contains("TipsInteractToUserButton") || customStr.contains("TipsNotGoldButton")) {//tips消息
            try {
                AppLog.logInfo("当前协议内容报错：" + customStr);
                // Returns the body's short message, which may itself be null. On a parse failure
                // or a missing body it returns null rather than a label.
                IMTipsMsgBean bean = new Gson().fromJson(customStr, IMTipsMsgBean.class);
                if (bean != null && bean.body != null) {
                    return bean.body.shortMsg;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        } else if (customStr.contains("Brainteasers")) {//脑筋急转弯
            return "[脑筋急转弯]";
        } else if (customStr.contains("Custom_Card")) {//卡片消息
            try {
                CardBean cardBean = JsonUtils.INSTANCE.fromJsonClass(customStr, CardBean.class);
                if (cardBean != null) {
                    CardBodyBean cardBodyBean = cardBean.getBody();
                    if (cardBodyBean != null) {
                        String subTitle = cardBodyBean.getSubTitle();
                        if (!TextUtils.isEmpty(subTitle)) {
                            return subTitle;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "[卡片消息]";
        } else if (customStr.contains("TrueWord")) {//真心话
            return "[真心话]";
        } else if (customStr.contains("TacitQA")) {//默契问答
            try {
                // A blank or missing answer shows the label; otherwise question and answer are
                // joined with no separator. A null body throws inside the try and also ends at the
                // label.
                IMQuestionBean questionBean = new Gson().fromJson(customStr, IMQuestionBean.class);
                String answer = questionBean.body.answer;
                if (answer == null || answer.equals("")) {
                    return "[默契问答]";
                } else {
                    return questionBean.body.question + questionBean.body.answer;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "[默契问答]";
        } else if (customStr.contains("Custom_Intimacy")) {//甜蜜空间
            // Parse failures here are not caught in this method and propagate to the caller of
            // startParse. An empty subtitle falls back to the label.
            SweetSpace s = new Gson().fromJson(customStr, SweetSpace.class);
            String name = null;
            SweetBodySpace space = s.getBody();
            if (space != null) {
                name = space.getSubTitle();
            }
            if (TextUtils.isEmpty(name)) {
                return "[甜蜜空间]";
            } else {
                return name;
            }
        } else if (customStr.contains("SilkBag")) {//升温锦囊
            return "[恭喜你们获得一个升温锦囊]";
        } else if (customStr.contains("CustomTips")) {//自定义消息
            AppLog.logInfo("消息列表--自定义消息= " + customStr);
            // Senders see the sender tips and receivers see the receiver tips. In each case the
            // short tip is preferred, with the full tip used when the short one is empty. A
            // payload without a body gives an empty preview.
            IMCustomTipsBean bean = new Gson().fromJson(customStr, IMCustomTipsBean.class);
            if (bean.body == null) {
                return "";
            } else {
                if (message.isMessageSender()) {
                    if (TextUtils.isEmpty(bean.body.senderShortTip)) {
                        return bean.body.senderTips;
                    } else {
                        return bean.body.senderShortTip;
                    }
                } else {
                    if (TextUtils.isEmpty(bean.body.receiverShortTip)) {
                        return bean.body.receiverTips;
                    } else {
                        return bean.body.receiverShortTip;
                    }
                }
            }
        } else if (customStr.contains("chatGift")) {//视频送礼
            // The gift data sits two levels deep, under "videoGift" and then "data". With gift
            // name Rose and count 3 the text is "送出[Rosex3]". It is prefixed with the sender's
            // name unless the sender ID parses to the current user. A missing nested object or an
            // empty sender list gives the generic gift label.
            String videoGiftJson = AppUtil2.extractJsonString(customStr, "videoGift");
            String giftJson = AppUtil2.extractJsonString(videoGiftJson, "data");
            if (giftJson != null) {
                GiftMsg giftMsg = JsonUtils.INSTANCE.fromJsonClass(giftJson, GiftMsg.class);
                List<FamilyGiftUser> giftList = giftMsg.getSendGiftUserList();
                if (giftList != null && !giftList.isEmpty()) {
                    final String giftInfo = "送出[" + giftMsg.getGiftName() + "x" + giftMsg.getGiftNum() + "]";
                    if (!UserHelper.isCurrentUser(AppUtil2.parseLongSafe(giftMsg.getSenderId()))) {
                        return giftMsg.getSenderName() + giftInfo;
                    } else {
                        return giftInfo;
                    }
                }
            }
            return "[收到礼物]";
        } else if (customStr.contains("SameCity")) {//本地城市消息
            // Returns the raw payload. getConversationLastContent does not replace strings
            // containing SameCity, so this payload reaches the list unchanged.
            return customStr;
        } else if (customStr.contains("系统风险提示#&")) {//系统风险提示 -- tips
            return "[系统风险提示]";
        } else if (customStr.contains("恭喜你们亲密度已达")) {//亲密度已达
            return "[恭喜解锁]";
        } else if (customStr.contains("剩余聊天次数") || customStr.contains("chatSendPhone")) {//剩余聊天次数
            return "[提示消息]";
        } else {
            // Remaining payloads are tried against more specific parsers in this order: contact
            // exchange, guard, festival, pat, risk tip and intimacy tip. Anything still unmatched
            // is returned raw, and getConversationLastContent later swaps raw JSON for the upgrade
            // notice.
            String content = parseContact(customStr);
            if (!TextUtils.isEmpty(content)) {
                return content;
            }

            if (customStr.contains("chatguard")) {//守护
                // parseGuard returns the raw payload when no known action matches, so a guard
                // payload always ends here and never reaches the later checks.
                return parseGuard(customStr);
            }
            if (customStr.contains("\"action\":12")) {//节日分享动画
                String s = parseFestival(customStr);
                if (!TextUtils.isEmpty(s)) {
                    return s;
                }
            }
            // Actions 26, 27 or 31, or a chatFirstPay marker, route to parsePaiPai. An empty or
            // null result falls through to the next check instead of returning.
            if (customStr.contains("\"action\":26") || customStr.contains("\"action\":27") || customStr.contains("\"action\":31") || customStr.contains("chatFirstPay")) {//拍一拍

                AppLog.logInfo("当前的自定义消息的内容--拍一拍--" + customStr);
                String s = parsePaiPai(customStr);
                if (!TextUtils.isEmpty(s)) {
                    return s;
                }
            }
            // Both the businessID and one of actions 34 or 35 must match. A payload that does not
            // parse into a bean falls through to the intimacy check.
            if (customStr.contains("\"businessID\":\"chatRiskTip\"") && (customStr.contains("\"action\":34") || customStr.contains("\"action\":35"))) {//风控的提示
                IMTipsBean bean = IMBeanParser.parseTipsJson(customStr);
                if (bean != null) {
                    AppLog.logFlow("加载聊天页面的消息 失败信息tips：" + bean.shortTips);
                    AppLog.logFlow("加载聊天页面的消息 失败信息content：" + bean.content);
                    return bean.shortTips;
                }
            }
            // This is the last specific check; an empty result leaves the raw payload as the
            // preview.
            String intimacyText = IntimacyTips.getIntimacyTip(customStr);
            if (!TextUtils.isEmpty(intimacyText)) {
                return intimacyText;
            }
            return customStr;
        }
    }

    private static String parseFestival(String customStr) {
        // Returns the subtitle from a tips bean, or null when the markers are absent or parsing
        // throws. A null result lets the caller continue with its next check.
        try {
            if (customStr.contains("action") && customStr.contains("businessID")) {
                Gson gson = new Gson();
                IMTipsBean callModel = gson.fromJson(customStr, IMTipsBean.class);
                return callModel.getSubTitle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String parseGuard(String customStr) {
        // Maps actions 20 to 24 to fixed labels. An unmatched action returns the input unchanged
        // rather than an empty string.
        if (customStr.contains("\"action\":20")) {//邀请守护
            return "[收到邀请守护]";
        } else if (customStr.contains("\"action\":21")) {//邀请延长守护
            return "[收到邀请延长守护]";
        } else if (customStr.contains("\"action\":22")) {//同意守护
            return "[守护成功]";
        } else if (customStr.contains("\"action\":23")) {//同意延长守护
            return "[延长守护成功]";
        } else if (customStr.contains("\"action\":24")) {//拒绝
            return "[拒绝守护邀请]";
        }
        return customStr;
    }

    private static String parsePaiPai(String customStr) {
        // Uses the same guards as parseFestival but returns the short tips field, which may be
        // null or empty. The caller treats both as no match.
        try {
            if (customStr.contains("action") && customStr.contains("businessID")) {
                Gson gson = new Gson();
                IMTipsBean callModel = gson.fromJson(customStr, IMTipsBean.class);
                return callModel.shortTips;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String parseTextContent(TextElement textElement) {
        // Text messages go through a subset of the custom-payload checks, so notices sent as plain
        // text get the same labels as their custom forms. Ordinary text is returned unchanged.
        if (textElement == null) {
            return "";
        }
        AppLog.logInfo("缩略列表--文字消息= " + textElement.getTextContent());
        String messageStr = textElement.getTextContent();
        AppLog.logInfo("自定义消息内容会话列表,text:" + messageStr);
        if (messageStr == null) {
            return "";
        } else if (messageStr.contains("恭喜你们亲密度已达")) {//亲密度已达
            return "[恭喜解锁]";
        } else if (messageStr.contains("系统风险提示#&")) {//系统风险提示
            return "[系统风险提示]";
        } else if (messageStr.contains("24小时未处理消息#&")) {
            return "[联系方式请求过期]";
        }
        if (messageStr.contains("剩余聊天次数")) {
            return "[提示消息]";
        }
        return messageStr;
    }

    private static int sortConversation(IMConversation couldConversation, IMConversation hisConversation) {
        // Compares whether each conversation's last message was sent by self.
        // Message.isMessageSender is checked first, and isSelfSend is consulted only when it
        // reports false. Boolean.compare orders false before true, so with this argument order,
        // conversations whose last message came from the other side sort first. A missing message
        // counts as not self-sent, and an exception leaves the flags as set so far.
        boolean couldMsg = false;
        boolean hisMsg = false;
        try {
            Message cMessage = couldConversation.getLastMessage();
            Message hMessage = hisConversation.getLastMessage();
            if (cMessage != null) {
                couldMsg = cMessage.isMessageSender();
                if (!couldMsg) {
                    //当前会话没有自定义消息 则次选判断
                    couldMsg = ConversationUtil.isSelfSend(couldConversation);
                }
            }
            if (hMessage != null) {
                hisMsg = hMessage.isMessageSender();
                if (!hisMsg) {
                    //当前会话没有自定义消息 则次选判断
                    hisMsg = ConversationUtil.isSelfSend(hisConversation);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Boolean.compare(couldMsg, hisMsg);
    }

    /**
     * Keys have the form businessID, underscore, action, matching the key built in
     * specialTextColor.
     */
    private static final List<String> specialTextColorList = Arrays.asList("chatConfession_12");

    public static boolean specialTextColor(IMConversation conversation) {
        // Only the last element of the last message is checked, and only when it is a custom
        // payload containing both businessID and action. For example, businessID chatConfession
        // with action 12 builds chatConfession_12 and returns true. A missing action reads as 0
        // through optInt, and malformed JSON is caught and gives false.
        if (conversation == null) {
            return false;
        }
        Message lastMsg = conversation.getLastMessage();
        if (lastMsg == null) {
            return false;
        }
        List<MessageBaseElement> list = lastMsg.getMessageBaseElements();
        if (list == null) {
            return false;
        }
        int size = list.size();
        if (size <= 0) {
            return false;
        }
        MessageBaseElement baseElement = list.get(size - 1);
        AppLog.logInfo("缩略列表--消息类型--baseElement= " + baseElement);
        if (baseElement == null) {
            return false;
        }
        if (baseElement instanceof CustomElement) {
            byte[] customBytes = ((CustomElement) baseElement).getData();
            if (customBytes == null) {
                return false;
            }
            try {
                String str = new String(customBytes);
                if (str.contains("businessID") && str.contains("action")) {
                    JSONObject json = new JSONObject(str);
                    int action = json.optInt("action");
                    String businessID = json.optString("businessID");
                    String key = businessID + "_" + action;
                    if (specialTextColorList.contains(key)) {
                        return true;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    private static String startParse(IMConversation conversation) {
        // A null conversation gives an empty preview; otherwise the Message overload does the
        // work.
        if (conversation == null) {
            return "";
        }
        return startParse(conversation.getLastMessage());
    }

    public static void startSortConversation(List<IMConversation> list, int mOrder) {
        // Sorts the list in place, with pinned conversations placed ahead of unpinned ones. mOrder
        // selects a secondary key: 2 puts higher intimacy first, 3 puts online first, 4 puts
        // conversations last messaged by the other side first, and 5 puts self-sent first. Any
        // other value goes straight to time. Ties fall to the newest last message, then to the
        // larger order key.
        try {
            list.sort((o1, o2) -> {
                if (o1 == null || o2 == null) {
                    return 0;
                }
                // 置顶判断
                boolean o1IsTop = o1.isPinned();
                boolean o2IsTop = o2.isPinned();
                if (!o1IsTop && o2IsTop) {
                    return 1;
                }
                if (o1IsTop && !o2IsTop) {
                    return -1;
                }
                try {
                    if (mOrder == 2) {
                        // 亲密度
                        long em1 = o1.getIntimacyNum();
                        long em2 = o2.getIntimacyNum();
                        if (em1 != em2) {
                            // The arguments are swapped for descending order. For example,
                            // intimacy 50 against 20 gives compare(20, 50) = -1, so the 50
                            // conversation sorts first.
                            return Long.compare(em2, em1);
                        }
                    } else if (mOrder == 3) {
                        boolean isOnLine1 = o1.isOnline();
                        boolean isOnLine2 = o2.isOnline();
                        // 在线
                        if (isOnLine1 != isOnLine2) {
                            // The swapped arguments put online before offline, because
                            // Boolean.compare ranks true above false.
                            return Boolean.compare(isOnLine2, isOnLine1);
                        }
                    } else if (mOrder == 4) {
                        // 对方来信判断
                        int result = sortConversation(o1, o2);
                        if (result != 0) {
                            return result;
                        }
                    } else if (mOrder == 5) {
                        // 对方来信判断
                        int result = sortConversation(o2, o1);
                        if (result != 0) {
                            return result;
                        }
                    }
                    Message m1 = o1.getLastMessage();
                    Message m2 = o2.getLastMessage();
                    long timeStamp1 = 0L;
                    long timeStamp2 = 0L;
                    if (m1 != null) {
                        timeStamp1 = m1.getTimestamp();
                    }
                    if (m2 != null) {
                        timeStamp2 = m2.getTimestamp();
                    }
                    // Puts the newest first. With o1 at 100 and o2 at 200, compare(200, 100) is 1
                    // and o1 moves after o2. A conversation without a last message counts as 0 and
                    // sinks below any timed one. Only when both are 0 does the order key decide.
                    if (timeStamp1 != 0L || timeStamp2 != 0L) {
                        return Long.compare(timeStamp2, timeStamp1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppLog.logFlow(TAG + "会话列表排序 异常timeStamp：" + e.getMessage());
                }
                try {
                    // Reached when both timestamps are zero or the steps above threw; the larger
                    // order key sorts first.
                    long oo1 = o2.getOrderKey();
                    long oo2 = o1.getOrderKey();
                    return Long.compare(oo1, oo2);
                } catch (Exception e) {
                    e.printStackTrace();
                    AppLog.logFlow(TAG + "会话列表排序 异常OrderKey：" + e.getMessage());
                }
                return 0;
            });
        } catch (Exception e) {
            e.printStackTrace();
            AppLog.logFlow(TAG + "会话列表排序 异常：" + e.getMessage());
        }
    }

    public static void storeConversationAtInfo(Conversation conversation) {
        // Appends each new @-mention sequence to the list stored under the group ID plus
        // "-AtInfo". The list is written back only when something was added, so repeated calls
        // with the same mentions cause no write. The list read from DataUtil must accept add.
        if (conversation.getConversationAtInfoList() != null) {
            String groupId = conversation.getGroupID();
            String key = groupId + "-" + "AtInfo";
            List<Long> atSeqList = DataUtil.getConversationAtSeqs(key);
            boolean needSave = false;
            List<ConversationAtInfo> list = conversation.getConversationAtInfoList();
            for (int i = 0; i < list.size(); i++) {
                ConversationAtInfo info = list.get(i);
                // Types 1, 2 and 3 are recorded here.
                if (info.getAtType() == 2 || info.getAtType() == 1 || info.getAtType() == 3) {
                    if (!atSeqList.contains(info.getAtMessageSequence())) {
                        atSeqList.add(info.getAtMessageSequence());
                        needSave = true;
                    }
                }
            }
            if (needSave) {
                DataUtil.saveConversationAtSeqs(key, atSeqList);
            }
        }
    }

    public static IntimacyLevelInfo updateConversation(IMConversation conversation) {
        // Fills display fields on the conversation from the intimacy record that GuardManager
        // holds for the peer user ID, plus a same-city flag read from CacheStore with a default of
        // false. The record's fields are copied across one by one, after which the level title can
        // only raise VIP flags, never clear them. Without a record, only guard state and intimacy
        // name are reset. The record, possibly null, is attached to the conversation and returned.
        if (conversation == null) {
            return null;
        }
        IntimacyLevelInfo intimacyInfo = null;
        String userId = conversation.getC2cUserID();
        GuardManager guardManager = GuardManager.getInstance();
        intimacyInfo = guardManager.queryIntimacyInfo(userId);
        String sameCityKey = AppDataCache.INSTANCE.buildKey("key_same_city", conversation.getC2cUserID());
        boolean sameCity = CacheStore.INSTANCE.getBoolean(sameCityKey, false);
        conversation.setSameCity(sameCity);
        if (intimacyInfo != null) {
            //头像
            conversation.setUserCoverIcon(intimacyInfo.getUserCoverIcon());
            conversation.setAvatar(intimacyInfo.getO());
            conversation.setNickname(intimacyInfo.getP());
            conversation.setVip(intimacyInfo.getK());
            conversation.setSVip(intimacyInfo.getL());
            conversation.setHasTalk(intimacyInfo.getI());
            conversation.setHasVideo(intimacyInfo.getJ());
            conversation.setIntimacyNum(intimacyInfo.getB());
            conversation.setGuardState(intimacyInfo.getE());
            conversation.setIntimacyName(intimacyInfo.getC());
            conversation.setIsHide(intimacyInfo.getH());
            //是否在线
            conversation.setOnline(intimacyInfo.getM());
            //是否有视频
            conversation.setHasVideoShow(intimacyInfo.getN());

            String levelTitle = intimacyInfo.getF();
            AppLog.logInfo("隐身状态= " + intimacyInfo.getH());
            AppLog.logInfo("获取亲密度 " + userId + "_" + levelTitle);
            // svip is tested before vip because "svip" also contains "vip". For example, a title
            // "svip3" sets only the SVIP flag here.
            if (!TextUtils.isEmpty(levelTitle)) {
                if (levelTitle.contains("svip")) {
                    conversation.setSVip(true);
                } else {
                    if (levelTitle.contains("vip")) {
                        conversation.setVip(true);
                    }
                }
            }
        } else {
            //守护状态
            conversation.setGuardState(0);
            //亲密度称号
            conversation.setIntimacyName("");
        }
        conversation.setIntimacyLevelInfo(intimacyInfo);
        return intimacyInfo;
    }

    public static String startParse(Message lastMsg) {
        // Only the last element of the message feeds the preview, so earlier elements of a
        // multi-element message never appear. Null messages, null or empty element lists, null
        // elements and element types not listed below give an empty string. The Gson serialization
        // of the element is used only for the log line.
        if (lastMsg == null) {
            return "";
        }
        List<MessageBaseElement> list = lastMsg.getMessageBaseElements();
        if (list == null) {
            return "";
        }
        int size = list.size();
        AppLog.logInfo("当前消息的个数是：" + size);
        if (size <= 0) {
            return "";
        }
        MessageBaseElement baseElement = list.get(size - 1);
        AppLog.logInfo("缩略列表--消息类型--baseElement= " + baseElement);
        if (baseElement == null) {
            return "";
        }
        String start = new Gson().toJson(baseElement);
        AppLog.logInfo("自定义消息内容会话列表 start:" + baseElement.getElementType());
        AppLog.logInfo("自定义消息内容会话列表 start:" + start);
        if (baseElement instanceof TextElement) {
            AppLog.logInfo("自定义消息内容会话列表 text");
            return parseTextContent((TextElement) baseElement);
        } else if (baseElement instanceof ImageElement) {
            return "[图片]";
        } else if (baseElement instanceof SoundElement) {
            return "[语音]";
        } else if (baseElement instanceof VideoElement) {
            return "[视频]";
        } else if (baseElement instanceof CustomElement) {
            AppLog.logInfo("自定义消息内容会话列表 custom");
            return parseCustomContent((CustomElement) baseElement, lastMsg);
        }
        AppLog.logInfo("自定义消息内容会话列表 end");
        return "";
    }

}

package zyxd.ycm.live.utils;

import android.graphics.Color;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tencent.imsdk.v2.V2TIMCustomElem;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMTextElem;
import com.jaltavel.baselibrary.bean.Signalling;
import com.jaltavel.baselibrary.bean.signallingBean;

import java.util.Date;

import app.media.AppLog;
import app.media.TimeFormatter;

import org.json.JSONException;
import org.json.JSONObject;

import zyxd.ycm.live.imlib.base.CallModelTwo;

/**
 * Turns IM messages into the preview text and colour shown in the conversation list.
 */
public class AppImUtil {

    /**
     * 获取IM消息对应的消息类型
     */
    public static CallModelTwo getCallModel(V2TIMCustomElem v2Elem) {
        CallModelTwo callModel = null;
        if (v2Elem == null) return null;
        byte[] data = v2Elem.getData();
        if (data != null && data.length > 0) {
            try {
                String receivedData = new String(data);
                // Only payloads that mention both "action" and "businessID" are parsed. Any other
                // data, empty data or a parse error gives null.
                if (receivedData.contains("action") && receivedData.contains("businessID")) {
                    Gson gson = new Gson();
                    callModel = gson.fromJson(receivedData, CallModelTwo.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return callModel;
    }


    /**
     * 获取最后一句消息内容
     */
    public static String getLastMsgContent(V2TIMMessage message, TextView tvLastMsg) {
        StringBuilder sb = new StringBuilder();
        if (message == null) return sb.toString();

        //默认设置为灰色
        tvLastMsg.setTextColor(Color.parseColor("#999999"));

        if (message.getUserID() == "administrator") {
            // 系统消息处理
        } else {
            int type = message.getElemType();
            switch (type) {
                case V2TIMMessage.V2TIM_ELEM_TYPE_TEXT: {
                    V2TIMTextElem textMessage = message.getTextElem();
                    sb.append(textMessage.getText());
                    break;
                }
                case V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM: {
                    V2TIMCustomElem info = message.getCustomElem();
                    // The raw custom payload becomes the preview. The keyword checks below usually
                    // replace it with a short label.
                    sb.append(new String(info.getData()));
                    break;
                }
                case V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE: {
                    sb.append("[图片]");
                    break;
                }
                case V2TIMMessage.V2TIM_ELEM_TYPE_SOUND: {
                    sb.append("[语音]");
                    updateUnReadTxtColor(message, tvLastMsg);
                    break;
                }
                case V2TIMMessage.V2TIM_ELEM_TYPE_VIDEO: {
                    sb.append("[视频]");
                    break;
                }
                default: {
                    // Unknown element types show their numeric type code as the preview.
                    sb.append(type);
                    AppLog.logInfoWithKey("strangtest", sb.toString());
                }
            }
        }
        AppLog.logInfoWithKey("strangtest2---正常消息：", sb.toString());
        // A JSON payload with "data" and "msgObjc" shows the text of data.msgObjc. If either key
        // is absent or parsing fails, the keyword checks below still run.
        if (sb.toString().indexOf("{") != -1 &&
                sb.toString().indexOf("}") != -1 &&
                sb.toString().indexOf("data") != -1
                && sb.toString().indexOf("msgObjc") != -1) {
            try {
                JSONObject object = new JSONObject(sb.toString());
                Object msgObjc = object.opt("data");
                if (msgObjc != null) {
                    object = new JSONObject(msgObjc.toString());
                    Object systemMsgCount = object.opt("msgObjc");
                    AppLog.logInfoWithKey("ChatFragment", "systemMsgCount系统消息= " + systemMsgCount);
                    if (systemMsgCount != null) {
                        return systemMsgCount.toString();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (sb.toString().indexOf("{") != -1 &&
                sb.toString().indexOf("}") != -1 &&
                sb.toString().indexOf("actionType") != -1
                && sb.toString().indexOf("call_type") != -1 && sb.toString().indexOf("videoGift") == -1) {
            //语音或视频消息
            try {
                // "data" holds a second JSON string. call_type 1 or 3 means a voice call, and any
                // other value means a video call. Payloads containing "videoGift" are kept out of
                // this branch.
                signallingBean bean = new Gson().fromJson(sb.toString(), signallingBean.class);
                Signalling signalling = new Gson().fromJson(bean.getData(), Signalling.class);
                AppLog.logInfoWithKey("strangtest3---视频或语音消息：", signalling.toString());
                if (signalling.getCall_type() == 1 || signalling.getCall_type() == 3) {
                    return "[语音通话]";
                } else {
                    return "[视频通话]";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (sb.toString().indexOf("{") != -1 &&
                sb.toString().indexOf("}") != -1 &&
                sb.toString().indexOf("chatGift") != -1
                && sb.toString().indexOf("businessID") != -1) {
            //礼物消息
            return "[收到礼物]";
        }
        // These are substring tests on the raw text, and the first match wins. They expect no
        // space after the colon, so text written as "action": 9 does not match.
        if (sb.toString().contains("chatcontact") && sb.toString().contains("\"action\":9")) {
            return "[邀请填写联系方式]";
        } else if (sb.toString().contains("chatcontact") && sb.toString().contains("\"action\":10")) {
            return "[交换联系方式]";
        } else if (sb.toString().contains("chatcontact") && sb.toString().contains("\"action\":11")) {
            return "[查看联系方式]";
        } else if (sb.toString().contains("24小时未处理消息#&")) {
            return "[联系方式请求过期]";
        } else if (sb.toString().contains("系统风险提示#&")) {
            return "[系统风险提示]";
        } else if (sb.toString().contains("剩余聊天次数")) {
            return "[提示消息]";
        } else if (sb.toString().contains("\"action\":12")) {
            // For action 12 the preview is the subtitle parsed from the custom element.
            CallModelTwo callModel = getCallModel(message.getCustomElem());
            AppLog.logInfo("action12--活动列表内容--v2Elem=${v2Elem}");
            updateUnReadTxtColor(message, tvLastMsg);
            return callModel.getSubTitle();
        } else if (sb.toString().contains("chatguard") && sb.toString().contains("\"action\":20")) {
            return "[收到邀请守护]";
        } else if (sb.toString().contains("chatguard") && sb.toString().contains("\"action\":21")) {
            return "[收到邀请延长守护]";
        } else if (sb.toString().contains("chatguard") && sb.toString().contains("\"action\":22")) {
            return "[守护成功]";
        } else if (sb.toString().contains("chatguard") && sb.toString().contains("\"action\":23")) {
            return "[延长守护成功]";
        } else if (sb.toString().contains("chatguard") && sb.toString().contains("\"action\":24")) {
            return "[拒绝守护邀请]";
        } else if (sb.toString().contains("恭喜你们亲密度已达")) {
            updateUnReadTxtColor(message, tvLastMsg);
            return "[恭喜解锁]";
        }
        AppLog.logInfoWithKey("ChatFragment", "lastMsgContent = $sb");
        return sb.toString();
    }

    /**
     * 获取最后一条消息发送时间
     */
    public static String getLastMsgTime(V2TIMMessage message) {
        // The IM timestamp is in seconds and Date takes milliseconds, so 60 becomes 60000.
        return message != null ? TimeFormatter.formatRelativeTime(new Date(message.getTimestamp() * 1000L)) : "";
    }

    /**
     * 更新消息内容颜色
     */
    public static void updateUnReadTxtColor(V2TIMMessage v2Msg, TextView textView) {
        // Only incoming, unread messages turn red. A null message or view leaves the colour as it
        // is.
        if (v2Msg == null || textView == null || v2Msg.isSelf() || v2Msg.isRead()) {
            return;
        }
        textView.setTextColor(Color.parseColor("#ff0000"));
    }
}

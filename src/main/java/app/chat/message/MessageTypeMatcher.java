/*
 * Derives a message type from a message's text or custom content. parseMsgType filters out some
 * marker strings with -1. It then tries to read the content as a call message (6 with a called
 * time, 5 without), then as a tip through parseTipsType. parseTipsType first scans keywordMap for
 * any key contained in the content, then falls back to a key built from the IMTipsBean's
 * businessID, action and isSelf. The incoming msgType is the default returned when nothing
 * matches, and each step detects a match only by a change from that value.
 */
package app.chat.message;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.imsdk.v2.V2TIMMessage;

import app.chat2.ImLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import zyxd.fish.chat.data.bean.IMCallBean;
import zyxd.fish.chat.data.bean.IMTipsBean;

public abstract class MessageTypeMatcher {

    // 关键字 -> 消息类型
    private static final Map keywordMap = new HashMap();

    static {
        keywordMap.put("chatGift_8", 7);
        keywordMap.put("chatguard_20", 28);
        keywordMap.put("chatguard_21", 29);
        keywordMap.put("chatguard_22", 30);
        keywordMap.put("chatguard_23", 31);
        keywordMap.put("chatguard_24", 32);
        keywordMap.put("chatSendPhone_29", 39);
        keywordMap.put("chatSendPhone_30", 38);
        keywordMap.put("chatShieldTip_31", 42);
        keywordMap.put("chatFirstPay_32", 16);
        keywordMap.put("chatFirstPay_33", 33);
        keywordMap.put("chatRiskTip_35", 38);
        keywordMap.put("chatRiskTip_34", 38);
        keywordMap.put("fate_angle_timeout_36_true", 48);
        keywordMap.put("fate_angle_timeout_36_false", 48);

        keywordMap.put("交换联系方式服务协议", 26);
        keywordMap.put("系统风险提示#&", 40);
        keywordMap.put("FateAngel", 45);
        keywordMap.put("TacitQA", 44);
        keywordMap.put("Brainteasers", 46);
        keywordMap.put("CustomTips", 49);
        keywordMap.put("TrueWord", 56);
        keywordMap.put("TipsInteractToUserButton", 51);
        keywordMap.put("TipsNotGoldButton", 52);
        keywordMap.put("Custom_GIF", 53);
        keywordMap.put("Custom_GIF_FAMILY", 53);
        keywordMap.put("SameCity", 57);

        keywordMap.put("Custom_Card", 58);
        keywordMap.put("Custom_Intimacy_Space", 59);
        keywordMap.put("Custom_Intimacy_Card", 60);

        keywordMap.put("CustomGiveVip", 61);
        keywordMap.put("CustomGiveProp", 62);
        keywordMap.put("Custom_Red_Packet", 64);
    }

    private static int callMsgType(String content, int msgType) {
        IMCallBean bean = IMBeanParser.parseCallBean(content);
        if (bean != null) {
            if (bean.getCalledTime() != -1) {
                // A call bean with called time -1 is type 5; any other called time is type 6. When
                // the bean is null, msgType is returned unchanged, which the caller reads as "not
                // a call".
                msgType = 6;
            } else {
                msgType = 5;
            }
        }
        return msgType;
    }

    /**
     * 根据关键字匹配消息类型
     */
    private static int matchKeyword(V2TIMMessage v2TIMMessage, String content, int msgType) {
        // HashMap iteration order is unspecified, so the first contained key wins. This is only
        // stable when overlapping keys share a value. For example, content with
        // "Custom_GIF_FAMILY" also contains "Custom_GIF", and both map to 53.
        for (Object aKeywordMap : keywordMap.keySet()) {
            String key = (String) aKeywordMap;
            if (content.contains(key)) {
                Object value = keywordMap.get(key);
                ImLog.log("消息加载，通过关键字符解析消息类型：" + key);
                if (value != null) {
                    // The values are boxed Integers, and this cast unboxes them.
                    msgType = (int) value;
                    //有值的 type 直接返回，没有的继续后面解析
                    ImLog.log("消息加载，通过关键字符解析消息类型,msgType：" + msgType);
                    dispatch(v2TIMMessage, msgType, content, 0L);
                    break;
                }
            }
        }
        return msgType;
    }

    private static void dispatch(V2TIMMessage v2TIMMessage, int msgType, String str, long intimacy) {
    }

    /**
     * 解析消息类型
     */
    public static int parseMsgType(V2TIMMessage v2TIMMessage, int msgType) {
        // result starts at -1, so an exception thrown before parseTipsType runs makes the method
        // return -1.
        int result = -1;
        try {
            String content = IMBeanParser.getMessageText(v2TIMMessage);
            ImLog.log("消息加载，内容"+content);
            if (TextUtils.isEmpty(content)) {
                ImLog.log("消息加载，内容解析 content=null [return]："+"");
                return msgType;
            }

            if (content.contains("gameGifType")
                    || content.equals("dksxt")
                    || content.equals("gbsxt"))
            {
                return -1;
            }


            if (content.equals("spbrl")) {
                return -1;
            }

            //通话消息
            int callType = callMsgType(content, msgType);
            // A call is detected only by a change. If the incoming msgType is already 6 and the
            // content is a call with a called time, callType equals msgType, and parsing continues
            // to the tips step.
            if (callType != msgType) {
                ImLog.log("消息加载，解析通话事件："+callType);
                return callType;
            }

            //提示消息
            result = parseTipsType(v2TIMMessage, content, msgType);


            //自定义消息仅保留 businessID 以 Custom 开头的
            if (result == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
                // Content that is not a JSON object makes JSONObject throw. The catch then returns
                // result, the custom type.
                String business = new JSONObject(content).optString("businessID");
                // optString gives "" when businessID is missing, so such content returns -1.
                if (business.startsWith("Custom")) {
                    return result;
                }
                return -1;
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private static int parseTipsType(V2TIMMessage v2TIMMessage, String content, int msgType) {
        if (TextUtils.isEmpty(content)) {
            return msgType;
        }
        //先通过消息文本关键字匹配，匹配不成功再用 IMTipsBean 字段判断
        int keywordType = matchKeyword(v2TIMMessage, content, msgType);
        ImLog.log("消息加载，根据关键字匹配消息类型："+ keywordType + "_" + msgType);

        ImLog.log("消息加载，根据关键字匹配消息类型："+ content);
        // A keyword whose value equals the incoming msgType is indistinguishable from no match, so
        // it falls through to the bean fields.
        if (keywordType != msgType) {
            return keywordType;
        }

        IMTipsBean tipsBean = null;
        try {
            tipsBean = new Gson().fromJson(content, IMTipsBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (tipsBean == null) {
            return msgType;
        }

        int action = tipsBean.action;
        String business = tipsBean.businessID;
        // Both a non-empty businessID and a non-zero action are required. Otherwise msgType is
        // returned as passed in.
        if (!TextUtils.isEmpty(business) && action != 0) {

            // The isSelf-specific key is tried first. For example, businessID
            // "fate_angle_timeout", action 36 on one's own message gives
            // "fate_angle_timeout_36_true", which maps to 48. Otherwise "chatguard_20" maps to 28
            // through the shorter key.
            String key = business + "_" + action + "_" + v2TIMMessage.isSelf();
            if (!keywordMap.containsKey(key)) {
                key = business + "_" + action;
                if (!keywordMap.containsKey(key)) {
                    return msgType;
                }
            }

            Object value = keywordMap.get(key);
            if (value == null) {
                return msgType;
            }

            msgType = (int) value;



            long intimacy = tipsBean.getIntimacy();
            // tip is preferred, and tips is used when tip is empty.
            String finalContent = TextUtils.isEmpty(tipsBean.tip) ? tipsBean.tips : tipsBean.tip;

            ImLog.log("消息加载，加载提示消息内容:"+ finalContent);

            ImLog.log("消息加载，加载提示消息内容:"+content);

            if ("chatShieldTip_31".equals(key)) {
                if (!TextUtils.isEmpty(tipsBean.shortTips)) {
                    String shortTips = tipsBean.shortTips;
                    // Bracketed short tips are unwrapped and prefixed. For example, shortTips
                    // "[abc]" becomes "abc：" placed before the tip text.
                    if (shortTips.contains("[") && shortTips.contains("]")) {
                        shortTips = shortTips.replace("[", "").replace("]", "") + "：";

                        finalContent = shortTips + finalContent;
                    }
                }
            }
            dispatch(v2TIMMessage, msgType, finalContent, intimacy);
        }
        return msgType;
    }
}

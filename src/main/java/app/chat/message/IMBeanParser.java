/*
 * Turns the instant-messaging SDK's V2TIMMessage payloads and JSON strings into the app's bean
 * objects with Gson. getMessageText reads a text element's text, or else falls back to
 * getCustomText, which decodes the custom element's bytes; parseTips builds on that chain.
 * parseCallBean, parseTipsJson and parseLocalData instead take a raw string or the message's local
 * custom data. The parsers that use Gson catch exceptions and return null instead of throwing, so
 * callers must null-check their results. No state is kept between calls.
 */
package app.chat.message;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.imsdk.v2.V2TIMCustomElem;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMTextElem;

import app.chat2.ImLog;

import zyxd.fish.chat.data.bean.IMCallBean;
import zyxd.fish.chat.data.bean.IMMsgLocalBean;
import zyxd.fish.chat.data.bean.IMTipsBean;

public abstract class IMBeanParser {

    //解析通话消息
    public static IMCallBean parseCallBean(String content) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }

        ImLog.log("通话消息解析：" + content);

        try {
            // Both substrings must appear before Gson is called, so any text lacking "businessID"
            // or "timeout" is rejected cheaply as not a call message.
            if (content.contains("businessID")
                    && content.contains("timeout")) {
                IMCallBean bean = new Gson().fromJson(content, IMCallBean.class);
                // A parsed bean is kept only if it has a call description or a called time other
                // than -1. For example, JSON with businessID and timeout, an empty callDesc and
                // calledTime -1 falls through and returns null.
                if (bean != null) {
                    if (!TextUtils.isEmpty(bean.getCallDesc())) {
                        ImLog.log("通话消息解析成功1");
                        return bean;
                    } else if (bean.getCalledTime() != -1) {
                        ImLog.log("通话消息解析成功2");
                        return bean;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ImLog.log("通话消息解析失败1");
        }
        return null;
    }

    /**
     * 获取自定义消息的内容
     *
     * @param v2TIMMessage 消息体
     * @return 自定义消息文本
     */
    public static String getCustomText(V2TIMMessage v2TIMMessage) {
        String customContent = "";
        // Only custom-element messages yield content; a null message or any other element type
        // gives the empty string, not null.
        if (null != v2TIMMessage && v2TIMMessage.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM) {
            V2TIMCustomElem v2TIMCustomElem = v2TIMMessage.getCustomElem();
            if (v2TIMCustomElem == null) {
                return "";
            }

            byte[] customData = v2TIMCustomElem.getData();
            if (null != customData && customData.length > 0) {
                // The bytes are decoded with the platform default charset.
                customContent = new String(customData);
            }
        }
        return customContent;
    }

    /**
     * 获取消息内容
     */
    public static String getMessageText(V2TIMMessage v2TIMMessage) {
        if (v2TIMMessage == null) {
            return "";
        }

        if (v2TIMMessage.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_TEXT) {
            V2TIMTextElem textElem = v2TIMMessage.getTextElem();
            if (textElem != null) {
                return textElem.getText();
            }
        }
        // Non-text messages, and text messages whose text element is null, fall back to the custom
        // data, which is "" unless the element type is custom.
        return getCustomText(v2TIMMessage);
    }

    /**
     * 解析提示消息
     */
    public static IMTipsBean parseTips(V2TIMMessage v2TIMMessage) {
        String content = getMessageText(v2TIMMessage);
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        try {
            return new Gson().fromJson(content, IMTipsBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 解析提示消息
     */
    public static IMTipsBean parseTipsJson(String content) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        try {
            return new Gson().fromJson(content, IMTipsBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 解析本地消息，序列化
     */
    public static IMMsgLocalBean parseLocalData(V2TIMMessage v2TIMMessage) {
        // Unlike the other methods, this one has no null guard, so the caller must pass a non-null
        // message.
        String localCustomData = v2TIMMessage.getLocalCustomData();
        // The "{" check skips plain-string markers such as "open_silk_bag" and only hands
        // JSON-like data to Gson.
        if (!TextUtils.isEmpty(localCustomData) && localCustomData.contains("{")) {
            try {
                IMMsgLocalBean localBean = new Gson().fromJson(localCustomData, IMMsgLocalBean.class);
                return localBean;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}

/*
 * Picks the type used to load and display a message, trying sources in priority order. Local
 * custom data and message status come first, then the SDK element type, then content matching
 * through MessageTypeMatcher.parseMsgType. Each step logs its result through ImLog.
 */
package app.chat.message;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.imsdk.v2.V2TIMMessage;

import app.chat2.ImLog;

import java.util.ArrayList;
import java.util.List;

import app.media.AppLog;

import zyxd.fish.chat.data.bean.IMMsgLocalBean;

public abstract class LocalMessageTypeResolver {

    /**
     * Element types 1, 4 and 3 are returned unchanged when the local data gives no decisive type.
     * Integers are autoboxed, so contains(int) matches by Integer equality.
     */
    private static final List typeList = new ArrayList();

    static {
        typeList.add(1);
        typeList.add(4);
        typeList.add(3);
    }

    public static int resolveMsgType(V2TIMMessage v2TIMMessage) {
        if (v2TIMMessage == null) {
            return 0;
        }

        int type = localMsgType(v2TIMMessage);
        ImLog.log("消息加载，根据本地内容适配解析结果："+type);
        // Local types 0, 2 and 1 count as undecided and go on to element and content matching. Any
        // other value, such as 12 from status 6, is returned at once.
        if (type == 0 || type == 2 || type == 1) {
            //根据基本消息类型适配
            int elemType = v2TIMMessage.getElemType();
            if (typeList.contains(elemType)) {
                ImLog.log("消息加载，根据基本信息类型适配："+elemType);
                return elemType;
            }

            // open_silk_bag 本地标记适配为 47
            elemType = "open_silk_bag".equals(v2TIMMessage.getLocalCustomData())
                    ? 47 : elemType;
            //消息内容适配
            type = MessageTypeMatcher.parseMsgType(v2TIMMessage, elemType);
            ImLog.log("消息加载，根据消息内容适配解析结果："+type);
            // parseMsgType returns -1 for content it filters out. Because -1 is non-zero, that -1
            // becomes the final type. Only a content result of 0 reaches the default branch.
            if (type != 0) {
                ImLog.log("消息加载，根据消息内容适配："+type);
                return type;
            }

            ImLog.log("消息加载，默认适配："+type);
        } else {
            ImLog.log("消息加载，根据本地内容适配："+type);
        }
        return type;
    }

    /**
     * 解析消息类型
     */
    private static int localMsgType(V2TIMMessage message) {
        try {

            // Status 6 maps to type 12 before the local data is read at all.
            if (message.getStatus() == 6) {
                return 12;
            }
            String localCustomData = message.getLocalCustomData();
            //本地自定义extension字段
            AppLog.logFlow("消息加载 localCustomData："+ localCustomData);
            //如果是IMMsgLocalBean数据
            if (!TextUtils.isEmpty(localCustomData) && localCustomData.contains("{")) {
                IMMsgLocalBean localBean = new Gson().fromJson(localCustomData, IMMsgLocalBean.class);
                // A bean whose msgType is 0 counts as no local type. Malformed JSON, or a null
                // bean from Gson, throws and is caught here, so the result is also 0.
                if (localBean.msgType != 0) {
                    return localBean.msgType;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
}

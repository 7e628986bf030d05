/*
 * Maps a dress index from 0 to 5 to the drawables, chat box name and title text for that style,
 * and wraps the two dress requests. Each lookup builds a new map on every call. An unknown index
 * gives resource 0, an empty name, or the same title text as index 0. isChatBoxMatch compares a
 * description from the server with getChatBoxName. On success, updateDress stores the icon
 * background id in a static field and then reloads dress data through DressShowHelper.
 */
package app.ui2;

import android.app.Activity;
import android.text.TextUtils;

import app.media.AppLog;
import app.request.ApiRequests;
import app.request.LoginCallbackAdapter;

import com.fjshanlian.yikuo.R;
import com.jaltavel.baselibrary.callback.CallBackObj;

import java.util.HashMap;
import java.util.Map;

/**
 * Describe: 装扮显示管理类，负责装扮相关的资源获取和更新
 */
public class DressShowManager {
    private static DressShowManager instance;
    // 当前的聊天框id图标iconbgId
    private static String currentIconBgId;

    public static DressShowManager getInstance() {
        if (instance == null) {
            synchronized (DressShowManager.class) {
                instance = new DressShowManager();
            }
        }
        return instance;
    }

    private DressShowManager() {
    }

    /**
     * Indexes 1 and 2 share the VIP background, and 3 and 4 share the SVIP one, so two icon
     * variants sit on each background. For example, getMessageBgRes(3) and getMessageBgRes(4)
     * return the same drawable.
     */
    public int getMessageBgRes(int index) {
        Map<Integer, Integer> resMap = new HashMap<>(6);
        resMap.put(0, R.drawable.fjsl_dress_show_message_bg_default);
        resMap.put(1, R.drawable.fjsl_dress_show_message_bg_vip);
        resMap.put(2, R.drawable.fjsl_dress_show_message_bg_vip);
        resMap.put(3, R.drawable.fjsl_dress_show_message_bg_s_vip);
        resMap.put(4, R.drawable.fjsl_dress_show_message_bg_s_vip);
        resMap.put(5, R.drawable.fjsl_dress_show_message_bg_guard);
        
        Integer result = resMap.get(index);
        // An index outside 0..5 returns 0, which Android never uses as a resource id, so callers
        // can check for 0 instead of null.
        return result != null ? result : 0;
    }

    public int getMessageIconRes(int index) {
        Map<Integer, Integer> resMap = new HashMap<>(6);
        resMap.put(0, R.mipmap.fjsl_lib_dress_show_message_bg_icon_default);
        resMap.put(1, R.mipmap.fjsl_lib_dress_show_message_bg_icon_vip_1);
        resMap.put(2, R.mipmap.fjsl_lib_dress_show_message_bg_icon_vip_2);
        resMap.put(3, R.mipmap.fjsl_lib_dress_show_message_bg_icon_vip_s_1);
        resMap.put(4, R.mipmap.fjsl_lib_dress_show_message_bg_icon_vip_s_2);
        resMap.put(5, R.mipmap.fjsl_lib_dress_show_message_bg_icon_guard);

        Integer result = resMap.get(index);
        return result != null ? result : 0;
    }

    public String getChatBoxName(int index) {
        Map<Integer, String> resMap = new HashMap<>(6);
        resMap.put(0, "default");
        resMap.put(1, "vip_chatbox_01");
        resMap.put(2, "vip_chatbox_02");
        resMap.put(3, "svip_chatbox_01");
        resMap.put(4, "svip_chatbox_02");
        resMap.put(5, "guard_chatbox_01");

        // An unknown index gives an empty string rather than null.
        if (resMap.containsKey(index)) {
            return resMap.get(index);
        }
        return "";

    }

    public int getTitleBgRes(int index) {
        Map<Integer, Integer> resMap = new HashMap<>(6);
        resMap.put(0, R.drawable.fjsl_dress_show_message_title_default);
        resMap.put(1, R.drawable.fjsl_dress_show_message_title_vip);
        resMap.put(2, R.drawable.fjsl_dress_show_message_title_vip);
        resMap.put(3, R.drawable.fjsl_dress_show_message_title_s_vip);
        resMap.put(4, R.drawable.fjsl_dress_show_message_title_s_vip);
        resMap.put(5, R.drawable.fjsl_dress_show_message_title_guard);

        Integer result = resMap.get(index);
        return result != null ? result : 0;
    }

    public String getTitleText(int index) {
        Map<Integer, String> textMap = new HashMap<>(6);
        textMap.put(0, "\u9ed8\u8ba4");
        textMap.put(1, "VIP");
        textMap.put(2, "VIP");
        textMap.put(3, "SVIP");
        textMap.put(4, "SVIP");
        textMap.put(5, "\u6d3b\u52a8");

        String result = textMap.get(index);
        // An unknown index falls back to the same text as index 0.
        return result != null ? result : "\u9ed8\u8ba4";
    }

    public boolean isChatBoxMatch(String desc, int index) {
        // A null or empty description counts as the default box for index 0. Any other pair is
        // compared by name. For example, "svip_chatbox_01" matches index 3, and a null description
        // matches no index other than 0.
        if (TextUtils.isEmpty(desc) && index == 0){
            return true;
        }
        String chatBoxName = getChatBoxName(index);
        return TextUtils.equals(chatBoxName, desc);
    }

    public void clearCurrentIconBgId() {
        currentIconBgId = "";
    }

    /**
     * 更新（编辑）我的装扮：图标背景和消息背景
     */
    public void updateDress(final Activity activity, final String iconBgId, final String msgBgId){
        AppLog.log("\u7f16\u8f91\u6211\u7684\u88c5\u626e--\u88c5\u626e\u6309\u94ae\u70b9\u51fb--\u66f4\u65b0--iconBgId= " + iconBgId + "--msgBgId= " + msgBgId);
        ApiRequests.editMyDress(iconBgId, msgBgId, null, 0,
                new LoginCallbackAdapter() {
                    @Override
                    public void onFail(String msg, int code, int reqCode) {
                        super.onFail(msg, code, reqCode);
                    }

                    @Override
                    public void onSuccess(Object object, String msg, int code, int reqCode) {
                        super.onSuccess(object, msg, code, reqCode);
                        //保存当前的聊天框id图标iconbgId
                        if (!TextUtils.isEmpty(iconBgId)){
                            currentIconBgId = iconBgId;
                        }
                        DressShowHelper.getInstance().loadDressData(activity);
                    }
                });
    }

    public void requestDressInfo(final CallBackObj callback) {
        AppLog.logFlow("\u5f53\u524d\u7684\u88c5\u626e\u4fe1\u606f\uff1a1");
        ApiRequests.requestMyDressShow2(null, 0,
                new LoginCallbackAdapter() {
                    @Override
                    public void onFail(String msg, int code, int reqCode) {
                        super.onFail(msg, code, reqCode);
                        AppLog.logFlow("\u5f53\u524d\u7684\u88c5\u626e\u4fe1\u606f\uff1aonFail");
                    }

                    @Override
                    public void onSuccess(Object object, String msg, int code, int reqCode) {
                        super.onSuccess(object, msg, code, reqCode);
                        AppLog.logFlow("\u5f53\u524d\u7684\u88c5\u626e\u4fe1\u606f\uff1a" + object);
                        // The callback gets the response object unchanged, and only on success.
                        // onFail never calls it, so a caller gets no signal when the request
                        // fails.
                        if (callback != null) {
                            callback.onBack(object);
                        }
                    }
                });
    }

}

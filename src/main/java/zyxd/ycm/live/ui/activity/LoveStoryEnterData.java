/*
 * Holds one process-wide copy of the love story entry response, both in memory and as JSON in
 * CacheData. getData answers from memory when it can. Otherwise it restores the JSON copy when
 * offline, and in either case starts a request on the RxHelper computation scheduler through
 * startInit. A successful request replaces both copies and posts the result to the callback
 * through ActivityStack.mainHandler. The backFromShareWeb flag is shared with the web screens;
 * refreshData clears it, and recycle resets it along with the memory copy.
 */
package zyxd.ycm.live.ui.activity;

import android.text.TextUtils;

import app.request.ApiRequests;
import app.request.LoginCallbackAdapter;

import com.google.gson.Gson;
import com.jaltavel.baselibrary.bean.LoveStoryEnterInfoRespond;

import app.task.RxHelper;

import app.media.ClickThrottle;
import app.media.ActivityStack;
import app.media.ApplicationHolder;
import app.media.AppLog;

import network.ApiCallback;

import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.utils.NetUtil;

/**
 * 缘来陪伴页面入口
 */
public class LoveStoryEnterData {
    private static LoveStoryEnterData ourInstance;
    private LoveStoryEnterInfoRespond respond;  //缓存结果
    private boolean backFromShareWeb = false;       //是否从投稿web页面返回过来

    private LoveStoryEnterData() {

    }

    /**
     * Creates the instance lazily on the first call, and every caller then shares respond and
     * backFromShareWeb through it.
     */
    public static LoveStoryEnterData getInstance() {
        if (ourInstance == null) {
            synchronized (LoveStoryEnterData.class) {
                ourInstance = new LoveStoryEnterData();
            }
        }
        return ourInstance;
    }

    //网络请求
    private void request(final ApiCallback callBackObj) {
        // 缘来陪伴页面数据
        ApiRequests.getLoveStoryEnterInfo(new LoginCallbackAdapter() {
            @Override
            public void onFail(String msg, int code, int requestCode) {
                super.onFail(msg, code, requestCode);
            }

            @Override
            public void onSuccess(Object obj, String msg, int code, int requestCode) {
                super.onSuccess(obj, msg, code, requestCode);
                // A null or wrong-type result, like onFail, never reaches the callback, so a
                // caller can get no answer at all.
                if (obj == null) {
                    return;
                }
                if (obj instanceof LoveStoryEnterInfoRespond) {
                    respond = (LoveStoryEnterInfoRespond) obj;
                    //缓存json
                    Gson gson = new Gson();
                    String loveStoryInfoRespondJson = gson.toJson(respond);
                    // Writes the JSON copy that getData reads back when the device is offline.
                    CacheData.INSTANCE.setLoveStoryInfo(loveStoryInfoRespondJson);

                    // 切换到主线程
                    ActivityStack.mainHandler.post(() -> {
                        if (callBackObj != null) {
                            callBackObj.onResult(respond);
                        }
                    });
                }

            }
        });
    }

    // 在后台任务中发起请求，快速重复调用时跳过
    private void startInit(final ApiCallback callback) {
        RxHelper.instance.postComputation(() -> {
            // Only a fast repeat without a callback (init) is dropped; a request with a callback
            // always goes out, so its callback gets the result.
            if (callback == null && ClickThrottle.isFastClick()) {
                return;
            }
            request(callback);
        });
    }

    public void getData(final ApiCallback callback) {
        // A response already in memory short-circuits the call: the callback runs synchronously on
        // the caller's thread and no request is sent.
        if (respond != null) {
            if (callback != null) {
                callback.onResult(respond);
            }
            return;
        }
        // 网络判断
        boolean connect = NetUtil.isConnect(ApplicationHolder.companion.getContextProperty());
        if (!connect) {
            //从缓存读取
            String loveStoryInfo = CacheData.INSTANCE.getLoveStoryInfo();
            AppLog.logPrint("爱情故事缓存 数据：" + 1);
            try {
                // Offline, the callback can fire twice: once here from the disk copy and again if
                // the later network request succeeds. A parse failure is caught, and the request
                // still starts.
                if (!TextUtils.isEmpty(loveStoryInfo)) {
                    //解析数据
                    Gson gson = new Gson();
                    respond = gson.fromJson(loveStoryInfo, LoveStoryEnterInfoRespond.class);

                    AppLog.logPrint("爱情故事缓存 数据2");
                    if (callback != null) {
                        AppLog.logPrint("爱情故事缓存 数据3");
                        callback.onResult(respond);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 开启网络请求
        startInit(callback);

    }

    public void init() {
        startInit(null);
    }

    public boolean isBackFromShareWeb() {
        return backFromShareWeb;
    }

    /**
     * Clears only the in-memory copy. The JSON in CacheData stays, so a later offline getData can
     * still restore it.
     */
    public void recycle() {
        backFromShareWeb = false;
        respond = null;
    }

    public void setBackFromShareWeb(boolean backFromShareWeb) {
        this.backFromShareWeb = backFromShareWeb;
    }

    /**
     * Returns the in-memory response without loading anything; it stays null until a request or a
     * cache read has filled it.
     */
    public LoveStoryEnterInfoRespond getData() {
        return respond;
    }
}

/*
 * Holds, in one process-wide instance, the state a post-detail page shares with other code: the
 * poster and post ids, the current item and three callbacks. load() requests the detail; on
 * success it posts a DynamicCommentEvent and hands the response to the registered callback. With
 * no callback registered, the response is dropped and no event is posted. recycle() resets
 * everything, and the activity calls it at startup and when leaving by back or close.
 */
package zyxd.ycm.live.ui.activity;

import app.request.ApiRequests;
import app.request.LoginCallbackAdapter;

import com.jaltavel.baselibrary.bean.DynamicDetailDynamicInfo;
import com.jaltavel.baselibrary.bean.DynamicDetailRequest;
import com.jaltavel.baselibrary.bean.DynamicDetailRespond;
import com.jaltavel.baselibrary.bean.PersonaDynamicRespond;
import com.jaltavel.baselibrary.callback.CallBackObj;
import com.jaltavel.baselibrary.callback.CallbackInt;
import com.jaltavel.baselibrary.utils.http.CallbackIntStringBoolean;

import org.greenrobot.eventbus.EventBus;
import app.media.AppLog;
import app.media.AppUtil2;

import eventmodel.DynamicCommentEvent;

import zyxd.ycm.live.utils.ToastUtil;

public class DynamicDetailPageData {

    private final String TAG = "DynamicDetailPageData_";

    private Long userId; // 动态所属人userId
    private String dynamicId;// 动态id

    private PersonaDynamicRespond dynamicRespond;//本条动态信息
    private CallBackObj callback;
    /**
     * Called by the activity's loadComment() with three values from each response.
     */
    private CallbackIntStringBoolean likeCommentBack;

    /**
     * Set by the activity to open its input bar; kept here so code without a reference to the
     * activity can reach it.
     */
    private CallbackInt dynamicCommentCallback;


    private static DynamicDetailPageData ourInstance = null;

    /**
     * Creates the instance on first use and returns that same one afterwards, so state set by one
     * page is visible to the next caller.
     */
    public static DynamicDetailPageData getInstance() {
        if (null == ourInstance) {
            synchronized (DynamicDetailPageData.class) {
                ourInstance = new DynamicDetailPageData();
            }
        }
        return ourInstance;
    }

    private DynamicDetailPageData() {
    }

    public void load(long visitorUserId, String dynamicId) {
        // The request is built from the cached server time and dynamicId.
        ApiRequests.requestDynamicDetail(new DynamicDetailRequest(AppUtil2.getCachedServerTime(), dynamicId),
                new LoginCallbackAdapter() {
                    @Override
                    public void onFail(String msg, int code, int totalCount) {
                        super.onFail(msg, code, totalCount);
                        // A failure only shows the server's message as a toast; the callback is
                        // not called.
                        ToastUtil.showToast(msg);
                    }

                    @Override
                    public void onSuccess(Object obj, String msg, int code, int totalCount) {
                        super.onSuccess(obj, msg, code, totalCount);
                        AppLog.logInfo(TAG+"刷新评论数据 拉取数据成功");
                        // A null result or one that is not a DynamicDetailRespond ends here, with
                        // nothing posted.
                        if (null == obj) {
                            return;
                        }
                        if (!(obj instanceof DynamicDetailRespond)) {
                            return;
                        }
                        DynamicDetailRespond detailRespond = (DynamicDetailRespond) obj;
                        if (callback != null) {
                            DynamicDetailDynamicInfo dynamicInfo = detailRespond.getB();
                            if (dynamicInfo != null) {
                                // Carries the post id passed to load() and getG() from the post
                                // part; it is skipped when that part is missing, but the callback
                                // still runs.
                                DynamicCommentEvent mEvent = new DynamicCommentEvent(dynamicId, dynamicInfo.getG());
                                EventBus.getDefault().post(mEvent);
                            }
                            AppLog.logInfo(TAG+"刷新评论数据 回调刷新");
                            callback.onBack(obj);
                        }
                    }
                });
    }

    public void recycle() {
        // Reset to 0L rather than null, so getUserId() returns a non-null value after a reset.
        userId = 0L;
        dynamicId = null;
        dynamicRespond = null;
        callback = null;
        likeCommentBack = null;
        dynamicCommentCallback = null;
    }

    public CallBackObj getCallback() {
        return callback;
    }

    public void setCallback(CallBackObj callback) {
        this.callback = callback;
    }

    public CallbackIntStringBoolean getLikeCommentBack() {
        return likeCommentBack;
    }

    public void setLikeCommentBack(CallbackIntStringBoolean likeCommentBack) {
        this.likeCommentBack = likeCommentBack;
    }

    public CallbackInt getDynamicCommentCallback() {
        return dynamicCommentCallback;
    }

    public void setDynamicCommentCallback(CallbackInt dynamicCommentCallback) {
        this.dynamicCommentCallback = dynamicCommentCallback;
    }

    public void setDynamicId(String id) {
        dynamicId = id;
    }

    public PersonaDynamicRespond getDynamicRespond() {
        return dynamicRespond;
    }

    public void setDynamicRespond(PersonaDynamicRespond dynamicRespond) {
        this.dynamicRespond = dynamicRespond;
    }

    public String getDynamicId() {
        return dynamicId;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }


}

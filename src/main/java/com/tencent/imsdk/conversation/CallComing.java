/*
 * Turns call signals carried in IM conversations into call-screen and call-state changes. parse
 * reads the last element of a conversation's last message; if it is a custom element under 30 time
 * units old, parseContent decodes it with Gson and passes an FEventCallData to CallEventHandler.
 * acceptCallEvent is the entry point for that data: action 1 opens the answer screen through
 * doCall unless the call is stale, and any other action reaches doAction only when it comes from
 * AppState.callingUserId. Static flags shared across calls make each end-of-call toast appear once
 * per call, and doCall resets them when a new call is accepted.
 */
package com.tencent.imsdk.conversation;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.imsdk.message.CustomElement;
import com.tencent.imsdk.message.Message;
import com.tencent.imsdk.message.MessageBaseElement;
import com.jaltavel.baselibrary.bean.CallBaseInfo;
import com.jaltavel.baselibrary.eventbus.FEventCallData;
import com.jaltavel.baselibrary.eventbus.FEventCalling;

import app.audio.ActivityTracker;
import app.audio.CallEventHandler;
import app.audio.RingtoneManager;

import org.greenrobot.eventbus.EventBus;
import java.util.List;

import app.media.AppState;
import app.media.UserPrefs;
import app.media.AppLog;

import eventmodel.CallActionEvent;

import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.ui.activity.AnswerActivity;
import zyxd.ycm.live.utils.ToastUtil;

public class CallComing {

    private static final String TAG = "来电消息处理：";
    /**
     * This and the next three flags stay 0 until their toast has been shown, then hold 1 so
     * repeated signals for the same call stay silent; doCall sets them back to 0.
     */
    private static int refuseState = 0;
    private static int cancelState = 0;
    private static int callFinishState = 0;
    private static int ouTimeState = 0;
    /**
     * Set when the answer screen is started while the app is not in the foreground; cleared by a
     * cancel, timeout or hang-up signal, or by a later start in the foreground.
     */
    public static FEventCallData backgroundCallInfo;

    /**
     * Drops null data and data with an empty user id before looking at the action type.
     */
    public static void acceptCallEvent(Activity activity, FEventCallData callData) {
        AppLog.logFlow(TAG + "处理通话信息");
        if (callData == null) {
            AppLog.logFlow(TAG + "info null");
            return;
        }


        String userId = callData.getId();

        if (TextUtils.isEmpty(userId)) {
            AppLog.logFlow(TAG + "userId empty");
            return;
        }

        // Action 1 announces a new call; a stale one is only logged and never opens a screen.
        if (callData.getActionType() == 1) {
            AppLog.logFlow(TAG + "来电了");
            boolean isOutTime = isOutCallTime(callData.getTimeStamp());
            if (!isOutTime) {
                doCall(activity,callData);
            } else {
                AppLog.logFlow(TAG + "来电已经超时");
            }
        } else {
            // Signals other than a new call are ignored unless they come from the user recorded by
            // doCall, so a stray signal from another peer cannot end the current call.
            if (userId.equals(AppState.callingUserId)) {
                AppLog.logFlow(TAG + "处理电话操作");
                doAction(callData);
            } else {
                AppLog.logFlow(TAG + "非电话中用户，不操作:" + AppState.callingUserId + "_" + userId);
            }
        }
    }

    /**
     * Each action type runs its own branch, but apart from 7, which returns early, every type,
     * including unknown ones, falls through to the FEventCalling post at the end.
     */
    private static void doAction(FEventCallData callData) {
        int actionType = callData.getActionType();
        // 忙线中
        if (actionType == 7) {
            RingtoneManager.getInstance().resetRinging();
            AppLog.logFlow(TAG + "忙线中");
            UserPrefs.INSTANCE.setNotifyCallingInfo("");
            return;
        }

        //取消
        if (actionType == 2) {
            backgroundCallInfo = null;
            IMAgent.callingType = 0;
            RingtoneManager.getInstance().resetRinging();
            UserPrefs.INSTANCE.setNotifyCallingInfo("");
            AppLog.logFlow("已取消");

            // A selfCancelState of 1 means the local user cancelled: it moves to 2 so "cancelled"
            // is toasted once. At 0 the cancel came from the peer, and cancelState limits that
            // toast to one per call. Any other value shows nothing.
            if (AppState.selfCancelState == 1) {
                AppState.selfCancelState = 2;
                ToastUtil.showToast("已取消");
            }
            if (AppState.selfCancelState == 0) {
                if (cancelState == 0) {
                    cancelState = 1;
                    ToastUtil.showToast("对方已取消");
                }
            }
        }

        // Action 3 stops the ringing and hides the incoming-call state without a toast, then posts
        // CallActionEvent with the peer id and 0.
        if (actionType == 3) {
            AppState.incomingCallShowing = false;
            RingtoneManager.getInstance().resetRinging();
            EventBus.getDefault().post(new CallActionEvent(callData.getId(), 0));
        }

        //拒绝
        if (actionType == 4) {
            IMAgent.callingType = 0;
            UserPrefs.INSTANCE.setNotifyCallingInfo("");
            RingtoneManager.getInstance().resetRinging();
            AppLog.logFlow("已拒绝");
            // Same pattern as the cancel branch: a local refusal toasts once via selfRefuseState,
            // and a remote one toasts once via refuseState.
            if (AppState.selfRefuseState == 1) {
                AppState.selfRefuseState = 2;
                ToastUtil.showToast("已拒绝");
            }
            if (AppState.selfRefuseState == 0) {
                if (refuseState == 0) {
                    refuseState = 1;
                    ToastUtil.showToast("对方正忙，请稍后再试");
                }
            }
        }

        //超时
        if (actionType == 5) {
            IMAgent.callingType = 0;
            backgroundCallInfo = null;
            UserPrefs.INSTANCE.setNotifyCallingInfo("");
            RingtoneManager.getInstance().resetRinging();
            if (ouTimeState == 0) {
                ouTimeState = 1;
                ToastUtil.showToast("通话超时");
            }
        }

        // 挂断
        if (actionType == 6) {
            AppLog.logFlow(TAG + "通话结束");
            UserPrefs.INSTANCE.setNotifyCallingInfo("");
            IMAgent.callingType = 0;
            RingtoneManager.getInstance().resetRinging();
            backgroundCallInfo = null;
            // State is cleared on every hang-up signal, but the timer reset and the toast run only
            // for the first signal of a call.
            if (callFinishState == 0) {
                callFinishState = 1;
                IMAgent.callingType = 0;
                AppState.callTimer = 0;
                AppState.callTimerStarted = false;
                ToastUtil.showToast("通话结束");
            }
        }

        AppLog.logError(">>>>>>>>>>>>异常挂断TEST FEventCalling" + actionType);
        FEventCalling calling = new FEventCalling();
        calling.setActionType(actionType);
        EventBus.getDefault().post(calling);
    }

    /**
     * Both in-call checks must pass before any per-call state is touched, so a second incoming
     * call leaves the current call's flags alone.
     */
    private static void doCall(Activity activity, FEventCallData callData) {
        // 当前正通话中，不允许再此启动通话
        if (ActivityTracker.isInCall()) {
            AppLog.logFlow(TAG + "正在通话中");
            return;
        }

        if (AppState.callInProgress) {
            AppLog.logFlow(TAG + "正在通话中");
            return;
        }

        // The flags are reset before the activity check, so they are cleared even when no screen
        // can be started.
        ouTimeState = 0;
        refuseState = 0;
        cancelState = 0;
        callFinishState = 0;
        AppState.selfCancelState = 0;
        AppState.selfRefuseState = 0;

        if (activity == null || activity.isFinishing()) {
            AppLog.logFlow(TAG + "启动通话界面:activity=null");
            return;
        }

        IMAgent.isCalling = true;
        AppState.incomingCallShowing = true;
        AppLog.logFlow(TAG + "启动AnswerActivity call");
        Intent intent = new Intent(activity, AnswerActivity.class);
        intent.putExtra("user_avatar", callData.getIcon());
        intent.putExtra("user_nick", callData.getName());
        intent.putExtra("user_id", callData.getId());
        intent.putExtra("video_type", callData.getCallType());
        intent.putExtra("enter_time", System.currentTimeMillis());
        // The extra is 1 when the cached sex is 0 and 0 for any other value.
        intent.putExtra("gender", CacheData.INSTANCE.getMSex() == 0 ? 1 : 0);
        try {
            // Keeps the call data when the app is in the background, so the call can still be
            // found after the screen start.
            if (!ActivityTracker.isAppForeground()) {
                backgroundCallInfo = callData;
                AppLog.logFlow(TAG + "启动通话界面:后台");
            } else {
                backgroundCallInfo = null;
            }
            AppLog.logFlow(TAG + "启动通话界面");
            // Set before startActivity so that later signals from this peer pass the check in
            // acceptCallEvent; if the start throws, the id stays set and the exception is only
            // printed.
            AppState.callingUserId = callData.getId();
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * 是否超时
     */
    public static boolean isOutCallTime(long time) {
        // A 10-digit stamp is treated as seconds and the current milliseconds are divided by 1000
        // to match. With both in seconds, a clock 35 past the stamp gives ss = 35 and counts as
        // stale, while 29 does not. A stamp later than the clock gives a negative ss and counts as
        // fresh. Stamps of other lengths are compared with the undivided millisecond clock.
        long currentTime = System.currentTimeMillis();
        int timeLength = String.valueOf(time).length();
        if (timeLength == 10) {
            currentTime = currentTime / 1000;//统一时间戳格式--秒
        }
        long ss = currentTime - time;
        if (ss >= 30) {
            return true;
        }
        return false;
    }

    /**
     * flag is only passed on for logging. A peer with an empty id or nickname is skipped, because
     * both go into the call data.
     */
    public static void parse(Conversation conversation, int flag) {
        if (conversation == null) {
            return;
        }

        String userId = conversation.getC2cUserID();
        String userName = conversation.getC2cNickname();
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(userName)) {
            return;
        }

        Message lastMessage = conversation.getLastMessage();
        if (lastMessage == null) {
            return;
        }
        List<MessageBaseElement> marr = lastMessage.getMessageBaseElements();
        if (marr == null) {
            return;
        }

        int size = marr.size();
        if (size <= 0) {
            return;
        }

        // Only the last element of the last message is examined; earlier elements and messages are
        // never read.
        MessageBaseElement me = marr.get(size - 1);
        if (me == null) {
            return;
        }
        if (me instanceof CustomElement) {
            CustomElement ce = (CustomElement) me;
            byte[] data = ce.getData();
            if (data == null) {
                return;
            }

            // Repeats the isOutCallTime rule inline, so stale call messages are dropped before
            // they are decoded.
            long time = lastMessage.getTimestamp();
            long currentTime = System.currentTimeMillis();
            int timeLength = String.valueOf(time).length();
            if (timeLength == 10) {
                currentTime = currentTime / 1000;//统一时间戳格式--秒
            }
            long ss = currentTime - time;
            if (ss >= 30) {
                return;
            }

            // Decoded with the platform default charset.
            String content = new String(data);
            AppLog.logFlow(TAG + "内容信息：" + content);
            AppLog.logFlow(TAG + "内容信息标签电话：" + flag);
            parseContent(conversation, content, time, flag);
        }
    }

    private static void parseContent(Conversation conversation, String cont, long time, int flag) {
        AppLog.logFlow(TAG + "内容：" + cont);
        CallBaseInfo callInfo = null;
        // A Gson failure is logged and then handled like an empty result, so bad payloads end at
        // the null check below.
        try {
            Gson gson = new Gson();
            callInfo = gson.fromJson(cont, CallBaseInfo.class);
        } catch (Exception e) {
            AppLog.logFlow(TAG + "异常解析");
            e.printStackTrace();
        }
        if (callInfo == null) {
            AppLog.logFlow(TAG + "电话类型：call info null");
            return;
        }

        int callType = callInfo.getImCallType();
        AppLog.logFlow(TAG + "flag电话类型：" + callType);
        // A value of -1 for the call type or the action type marks the payload as not a call
        // signal.
        if (callType == -1) {
            return;
        }

        int actionType = callInfo.getImActionType();
        AppLog.logFlow(TAG + "flag电话操作类型：" + actionType);
        if (actionType == -1) {
            return;
        }

        // Raised only once the payload has passed both type checks, and it is never cleared here.
        AppState.hasCallMessage = true;
        AppLog.logFlow(TAG + "flag电话发送消息:" + flag);
        // The peer's id, avatar and nickname come from the conversation, not from the payload; the
        // timestamp is the message's own.
        FEventCallData callDataInfo = new FEventCallData();
        callDataInfo.setCallType(callType);
        callDataInfo.setTimeStamp(time);
        callDataInfo.setActionType(actionType);
        callDataInfo.setId(conversation.getC2cUserID());
        callDataInfo.setIcon(conversation.getC2cFaceUrl());
        callDataInfo.setName(conversation.getC2cNickname());
        CallEventHandler.handle(callDataInfo);
        AppLog.logError(">>>>>>>>>>>>异常挂断TEST "+callType+">>"+callDataInfo);
    }


}

/*
 * Tracks one incoming or outgoing video call at a time in static fields and reacts to V2TIM
 * signaling events. initSignaling registers a single V2TIMSignalingListener. For a new invitation,
 * the listener first fetches the server time. handleNewInvitation then drops stale, ended,
 * duplicate or cancelled invitations before startCallFlow opens AnswerActivity and informs the
 * repository. Cancel, timeout and reject events for the tracked invitedId clear the cached call
 * info and go through hangUpCall, which releases call state and posts an FEventCalling with action
 * 6. logoutCleanup unregisters the listener, so a later initSignaling builds a fresh one.
 */
package call;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import app.request.ApiRequests;
import app.request.LoginCallbackAdapter;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.Utils;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMSignalingListener;
import com.jaltavel.baselibrary.bean.LongLongRequest;
import com.jaltavel.baselibrary.bean.ServerTimeRes;
import com.jaltavel.baselibrary.callback.CallBackObj;
import com.jaltavel.baselibrary.eventbus.FEventCalling;

import app.audio.CallbackHolder;
import app.audio.VoiceManager;
import app.audio.RingtoneManager;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import app.media.AppState;
import app.media.ActivityStack;
import app.media.AppLog;
import app.media.AppUtil2;

import eventmodel.CallActionEvent;

import app.chat3.CallNotifier;

import zyxd.ycm.live.App;
import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.ui.activity.ActivityCall;
import zyxd.ycm.live.ui.activity.AnswerActivity;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.BusinessHelper;
import zyxd.ycm.live.utils.ToastUtil;

public abstract class VideoCallManager {
    private static String LOG_TAG = "视频通话流程_IM初始化流程_";

    /**
     * Opens the incoming-call screen for the inviter, passing the parsed invite's call type, the
     * launch time and getOppositeSex as extras, after resetting and restarting the ring. The
     * intent is built on the application context, so FLAG_ACTIVITY_NEW_TASK lets it start outside
     * an activity task; a launch failure is only printed.
     */
    private static void startAnswerActivity(CallInvite messageBean, String userId) {
        RingtoneManager.getInstance().resetRinging();
        VoiceManager.getInstance().triggerRing();
        AppLog.logFlow(LOG_TAG + "启动AnswerActivity callAgent3:" + userId);
        AppLog.logFlow(LOG_TAG + "RECEIVER_MSG_启动AnswerActivity callAgent3:" + userId);
        Intent intent = new Intent(Utils.getApp(), AnswerActivity.class);
        intent.putExtra("user_id", userId);
        intent.putExtra("video_type", messageBean.getCallType());
        intent.putExtra("enter_time", System.currentTimeMillis());
        intent.putExtra("gender", getOppositeSex());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            AppLog.logError(LOG_TAG + "调起电话接听");
            ActivityUtils.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 1 when the cached sex is 0 and 0 for every other value, so a cached 2 also yields 0.
     */
    private static int getOppositeSex() {
        return CacheData.INSTANCE.getMSex() == 0 ? 1 : 0;
    }

    /**
     * Call type of the tracked call, taken from cached call info, the callback string or the
     * invite; releaseCallResources resets it to 0.
     */
    private static int callType;
    /**
     * Invite ID of the invitation being handled; empty or null means none. That state is what lets
     * handleNewInvitation claim a videoCall invite, and it is what the cancel and timeout handlers
     * compare against.
     */
    public static String invitedId;
    /**
     * Remote user of the tracked call; a non-empty value makes handleNewInvitation drop invites
     * while a call screen is in front.
     */
    private static String currentUserId;
    /**
     * Set only by markOutgoingCall and cleared by releaseCallResources; it picks the toast wording
     * on cancel, timeout and reject and which screen resumeCallPage reopens.
     */
    private static boolean isCallee;
    private static boolean inviteeAccepted;
    /**
     * Time of the first initSignaling since the last logoutCleanup. Invites within 3000 ms of it
     * are deferred by one second, and in the same window the cancel toast is suppressed when
     * isCallee is false.
     */
    private static long callStartTime;
    private static boolean invitationPending;
    /**
     * Set by a matching cancel or a hangup invite; handleDelayedInvitation consumes it once, so a
     * deferred invite that was already ended is not started.
     */
    private static boolean skipNextInvitation;

    private static V2TIMSignalingListener signalingListener;
    /**
     * Recomputed for every parsed invitation; true when server time and the invite's start time
     * differ by 30 s or more.
     */
    public static boolean timeGapExceeded;

    /**
     * With cancelledInviterId, records the last cancelled invite ID (not the inviter) so that a
     * later new-invitation event carrying the same ID is ignored; onReceiveNewInvitation clears
     * both before each server-time request.
     */
    private static boolean cancelledFlag;
    public static String cancelledInviterId;

    /**
     * Registered with CallbackHolder by initSignaling. Expects obj's text as inviteID_type: for
     * example "abc_2" gives invitedId abc and callType 2, but only when a remote user is known and
     * no invitation is tracked.
     */
    private static final CallBackObj callBack = new CallBackObj() {
        @Override
        public void onBack(Object obj) {
            AppLog.logFlow(LOG_TAG + "来电信息");
            // This re-reads cached call info before the check below, so currentUserId may have
            // just been restored by it.
            initSignaling();
            if (!TextUtils.isEmpty(currentUserId) && TextUtils.isEmpty(invitedId)) {
                String[] parts = obj.toString().split("_");
                invitedId = parts[0];
                callType = AppUtil.toInt(parts[1]);
                AppLog.logFlow("通话心跳:类型c:" + callType);
                AppLog.logFlow(LOG_TAG + "startCall,mInvitedId:" + invitedId);
            }
        }
    };

    /**
     * May run more than once. callStartTime is set only on the first run, and cached "userId_type"
     * info of exactly two parts restores the call and reopens AnswerActivity. An existing listener
     * is re-registered rather than replaced, so only the first run after logoutCleanup builds a
     * new listener.
     */
    public static void initSignaling() {
        if (callStartTime == 0L) {
            callStartTime = System.currentTimeMillis();
        }

        CallbackHolder.setCallback(callBack);
        String callInfo = CacheData.INSTANCE.getCallInfo();
        AppLog.logFlow(LOG_TAG + "入口，receiverId：" + callInfo);
        if (!TextUtils.isEmpty(callInfo)) {
            String[] parts = callInfo.split("_");
            if (parts.length == 2) {
                currentUserId = parts[0];
                callType = AppUtil2.parseIntSafe(parts[1]);
                restartAnswerActivity(currentUserId, callType);
            }
        }
        // A listener already exists, so it is removed and added again and no second listener is
        // created.
        if (signalingListener != null) {
            // 已经初始化
            AppLog.logFlow(LOG_TAG + "已经初始化");
            final V2TIMSignalingListener removeListener = signalingListener;
            V2TIMManager.getSignalingManager().removeSignalingListener(removeListener);
            V2TIMManager.getSignalingManager().addSignalingListener(signalingListener);
            return;
        }
        AppLog.logFlow(LOG_TAG + "初始化");

        V2TIMSignalingListener removeListener = signalingListener;
        V2TIMManager.getSignalingManager().removeSignalingListener(removeListener);

                 // Cancel and timeout act only when the event's invite ID equals invitedId; reject
                 // also acts when invitedId is empty; accept acts on every event.
                 signalingListener = new V2TIMSignalingListener() {

            @Override
            public void onInvitationCancelled(String inviteID, String inviter, String data) {
                super.onInvitationCancelled(inviteID, inviter, data);
                // Recorded before the match check, so a new-invitation event with this ID that
                // arrives afterwards is dropped by handleNewInvitation.
                cancelledFlag = true;
                cancelledInviterId = inviteID;
                if (TextUtils.equals(invitedId, inviteID)) {
                    // Stops a deferred handleDelayedInvitation from starting the call this cancel
                    // ended.
                    skipNextInvitation = true;
                    AppLog.logFlow(LOG_TAG + "onInvitationCancelled，2");
                    if (AppState.isDownloading) {
                        if (isCallee) {
                            ToastUtil.showToast("已取消");
                            VoiceManager.getInstance().stopRing();
                        } else {
                            // Within 3000 ms of callStartTime no toast is shown and the ring is
                            // not stopped here; for example, a cancel 2 s after initialization
                            // stays silent.
                            if ((System.currentTimeMillis() - callStartTime) > 3000) {
                                ToastUtil.showToast("对方已取消");
                                VoiceManager.getInstance().stopRing();
                            }
                        }
                    }
                    // Clearing the cached info keeps initSignaling from restoring this call.
                    // hangUpCall then releases state and posts its event before the repository
                    // hears of the cancel.
                    CacheData.INSTANCE.setCallInfo("");
                    invitedId = "";
                    hangUpCall();
                    AppLog.logError(">>>>>>>>>>>>异常挂断TEST onInvitationCancelled");
                    App.companion.getRepository().onInvitationCancelled(inviteID, inviter, data);
                } else {
                    AppLog.logFlow(LOG_TAG + "onInvitationCancelled，通话中:" + inviter + "_" + busyCount++);

                }
            }

            @Override
            public void onInvitationTimeout(String inviteID, List inviteeList) {
                super.onInvitationTimeout(inviteID, inviteeList);
                if (TextUtils.equals(invitedId, inviteID)) {
                    if (AppState.isDownloading) {
                        // The toast wording depends on isCallee; both branches then take the same
                        // cleanup path.
                        if (!isCallee) {
                            ToastUtil.showToast("通话超时");
                        } else {
                            ToastUtil.showToast("对方未接听");
                        }
                    }
                    AppLog.logFlow(LOG_TAG + "onInvitationTimeout，2");
                    CacheData.INSTANCE.setCallInfo("");

                    invitedId = "";
                    hangUpCall();
                    AppLog.logError(">>>>>>>>>>>>异常挂断TEST onInvitationTimeout");
                    App.companion.getRepository().onInvitationTimeout(inviteID, inviteeList);
                } else {
                    AppLog.logFlow(LOG_TAG + "onInvitationTimeout，通话中");
                }
            }

            @Override
            public void onInviteeAccepted(String inviteID, String inviter, String data) {
                super.onInviteeAccepted(inviteID, inviter, data);
                AppLog.logFlow(LOG_TAG + "onInviteeAccepted，inviteID：" + inviteID + "_inviter:" + inviter);
                // No invitedId check: every accept clears cached call info, resets ringing,
                // informs the repository and posts CallActionEvent with the inviter and action 0.
                inviteeAccepted = true;
                CacheData.INSTANCE.setCallInfo("");
                AppLog.logFlow(LOG_TAG + "onInviteeAccepted，inviteID hasInvite：" + inviteID + "_inviter:" + inviter);
                RingtoneManager.getInstance().resetRinging();
                App.companion.getRepository().onInviteeAccepted(inviteID, inviter, data);
                EventBus.getDefault().post(new CallActionEvent(inviter, 0));
                VoiceManager.getInstance().stopRing();
            }

            @Override
            public void onInviteeRejected(String inviteID, String inviter, String data) {
                super.onInviteeRejected(inviteID, inviter, data);
                // An empty invitedId also counts as a match, so a reject with no tracked
                // invitation still hangs up.
                if (TextUtils.isEmpty(invitedId) || TextUtils.equals(invitedId, inviteID)) {
                    AppLog.logFlow(LOG_TAG + "onInviteeRejected，2_" + AppState.isDownloading);
                    if (AppState.isDownloading) {
                        if (isCallee) {
                            ToastUtil.showToast("对方正忙，请稍后再试");
                            VoiceManager.getInstance().stopRing();
                        } else {
                            // Inside video dating the toast is skipped, but the ring still stops.
                            if (!BusinessHelper.inVideoDating()) {
                                ToastUtil.showToast("已拒绝");
                            }
                            VoiceManager.getInstance().stopRing();
                        }
                    }
                    CacheData.INSTANCE.setCallInfo("");
                    invitedId = "";
                    hangUpCall();
                    AppLog.logError(">>>>>>>>>>>>异常挂断TEST onInviteeRejected");
                    App.companion.getRepository().onInviteeRejected(inviteID, inviter, data);
                } else {
                    AppLog.logFlow(LOG_TAG + "onInviteeRejected，通话中");
                }
            }

            @Override
            public void onReceiveNewInvitation(String inviteID, String inviter, String groupID, List inviteeList, String data) {
                super.onReceiveNewInvitation(inviteID, inviter, groupID, inviteeList, data);
                // Clearing the cancel record first means only a cancel arriving after this point
                // can block this invite.
                cancelledFlag = false;
                cancelledInviterId = "";
                AppLog.logFlow(LOG_TAG + "onReceiveNewInvitation，inviteID：" + data);
                ApiRequests.requestServerTime2(null, 0, new LoginCallbackAdapter() {
                    @Override
                    public void onFail(String msg, int code, int subCode) {
                        super.onFail(msg, code, subCode);
                    }

                    @Override
                    public void onSuccess(Object obj, String msg, int code, int subCode) {
                        super.onSuccess(obj, msg, code, subCode);
                        AppLog.logFlow("通话信令电话邀请3");
                        // Proceeds only with no tracked invitation and no pending request.
                        // isPendingRequest is set by startCallFlow and restartAnswerActivity and
                        // cleared by hangUpCall and resetCallState.
                        if (TextUtils.isEmpty(invitedId) && !AppState.isPendingRequest) {
                            CallInvite parseInvite = CallMessageParser.parseInvite(data, inviter);
                            // While in video dating, any parsed invite whose call type is not 4 is
                            // turned away: a missed-call message carrying both user IDs goes to
                            // the server, and the repository rejects and resets the invitation.
                            if (BusinessHelper.inVideoDating() && parseInvite != null && parseInvite.getCallType() != 4) {
                                ApiRequests.sendMissedCallMessage(new LongLongRequest(CacheData.INSTANCE.getMUserId(), AppUtil.toLong(inviter)));
                                App.companion.getRepository().rejectInvitation(inviter, inviteID);
                                App.companion.getRepository().resetInvitation();
                                return;
                            }
                            // A null result passes serverTime 0, which skips the time-gap check in
                            // handleNewInvitation.
                            if (obj != null) {
                                ServerTimeRes mServerTimeRes = (ServerTimeRes) obj;
                                handleNewInvitation(inviteID, inviter, groupID, inviteeList, parseInvite, data, mServerTimeRes.getA());
                            } else {
                                handleNewInvitation(inviteID, inviter, groupID, inviteeList, parseInvite, data, 0);

                            }
                        }
                    }
                });

            }
        };
        V2TIMManager.getSignalingManager().addSignalingListener(signalingListener);
    }

    /**
     * Runs one second after a deferred invite. A pending skip flag is consumed once and the call
     * is not started; otherwise the flow continues as if the invite had not been delayed.
     */
    private static void handleDelayedInvitation(CallInvite callBean, String inviteID, String inviter, String groupID, List inviteeList, String data) {
        if (skipNextInvitation) {
            skipNextInvitation = false;
        } else startCallFlow(callBean, inviteID, inviter, groupID, inviteeList, data);
    }

    /**
     * Filters in this order: unparsable data, time gap, hangup or ended call, a call screen in
     * front, a recorded cancel, then any command other than videoCall. Only a videoCall arriving
     * while invitedId is empty claims the invitation and starts or defers the call flow.
     */
    private static void handleNewInvitation(String inviteID, String inviter, String groupID, List inviteeList, CallInvite callBean, String data, long serverTime) {
        AppLog.logFlow(LOG_TAG + callBean);
        if (callBean == null) {
            AppLog.logFlow(LOG_TAG + "onReceiveNewInvitation，callBean == null");
            return;
        }
        AppLog.logFlow("onReceiveNewInvitation，inviteID,serverTime：" + serverTime + "_" + callBean.getStartCallTime());
        timeGapExceeded = false;
        if (serverTime != 0 && callBean.getStartCallTime() != 0) {
            long gap = 0;
            // Both times are treated as milliseconds, and division truncates before abs. For
            // example, server 1,000,045,000 and start 1,000,000,000 give 45, which sets
            // timeGapExceeded; a 29,999 ms gap gives 29 and does not. AppUtil.checkCallOut reads
            // the flag.
            gap = Math.abs((serverTime - callBean.getStartCallTime()) / 1000);//正数
            AppLog.logFlow("onReceiveNewInvitation，inviteID,通话时间差：" + gap);
            if (gap >= 30) {
                timeGapExceeded = true;
            }
        }

        // A hangup command or a positive callEnd means the other side ended the call. State is
        // cleared, and skipNextInvitation blocks a deferred start of it.
        if (callBean.getCmd().equals("hangup") || callBean.getCallEnd() > 0) {  //正常断开
            invitedId = "";
            skipNextInvitation = true;
            ToastUtil.showToast("通话结束");
            AppLog.logFlow(LOG_TAG + "onReceiveNewInvitation，手动挂断电话");
            AppLog.logError(">>>>>>>>>>>>异常挂断TEST hangup");
            hangUpCall();
            return;
        }
        // With a known remote user, the invite is ignored while an activity whose local class name
        // contains AnswerActivity or ActivityCall is in front.
        if (!TextUtils.isEmpty(currentUserId)) {
            Activity activity = ActivityStack.getCurrentActivity();
            if (activity != null) {
                String currentActivityClassName = activity.getLocalClassName();
                if (!TextUtils.isEmpty(currentActivityClassName) &&
                        (currentActivityClassName.contains("AnswerActivity") ||
                                currentActivityClassName.contains("ActivityCall"))) {
                    AppLog.logFlow(LOG_TAG + "onReceiveNewInvitation，正在通话中");
                    return;
                }
            }
        }
        // Drops an invite whose ID was cancelled after the last new-invitation event reset the
        // record.
        if (cancelledFlag && inviteID.equals(cancelledInviterId)) {
            return;
        }
        String cmd = callBean.getCmd();
        if (TextUtils.equals("videoCall", cmd)) {
            AppLog.logFlow(LOG_TAG + "onReceiveNewInvitation，videoCall:" + callBean.getUserId());
            AppLog.logFlow(LOG_TAG + "onReceiveNewInvitation，Receiver");
            if (TextUtils.isEmpty(invitedId)) {
                AppLog.logFlow(LOG_TAG + "onReceiveNewInvitation，mInvitedId");
                // The invitation is claimed before any delay, so other invites are turned away
                // while it waits.
                currentUserId = inviter;
                invitedId = inviteID;
                callType = callBean.getCallType();
                AppLog.logFlow(LOG_TAG + "通话心跳:类型b：" + callType);
                // 初始化后 3 秒内收到的邀请延迟 1 秒再处理
                if ((System.currentTimeMillis() - callStartTime) <= 3000) {
                    invitationPending = true;
                    // For example, initialized at t: an invite at t+2000 ms is handled at about
                    // t+3000 ms, while one at t+3500 ms starts at once.
                    ActivityStack.mainHandler.postDelayed(() ->
                                    handleDelayedInvitation(callBean, inviteID, inviter, groupID, inviteeList, data)
                            , 1000);
                } else
                    startCallFlow(callBean, inviteID, inviter, groupID, inviteeList, data);
            }
        }
    }

    /**
     * Counts non-matching cancels; used only in the log message.
     */
    private static int busyCount = 0;

    /**
     * Reopens the answer screen for a call restored from cached info, with the video type taken
     * from the cache. Unlike startAnswerActivity, it marks a request pending and resets
     * inviteeAccepted before launching.
     */
    private static void restartAnswerActivity(String userId, int videoType) {
        RingtoneManager.getInstance().resetRinging();
        VoiceManager.getInstance().triggerRing();
        AppLog.logFlow(LOG_TAG + "启动AnswerActivity callAgent2");
        Intent intent = new Intent(Utils.getApp(), AnswerActivity.class);
        intent.putExtra("user_id", userId);
        intent.putExtra("video_type", videoType);
        intent.putExtra("enter_time", System.currentTimeMillis());
        intent.putExtra("gender", getOppositeSex());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            AppState.isPendingRequest = true;
            inviteeAccepted = false;
            AppLog.logError(LOG_TAG + "重启电话接听");

            ActivityUtils.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels the notification keyed by the numeric remote user ID, then clears the per-call
     * fields and cached info. invitedId is not touched here; the signaling handlers and
     * resetCallState clear it separately.
     */
    public static void releaseCallResources() {
        CallNotifier.getInstance().cancelNotification(AppUtil.toInt(currentUserId));
        isCallee = false;
        callType = 0;
        currentUserId = "";
        AppLog.logError(LOG_TAG + "回收资源");
        CacheData.INSTANCE.setCallInfo("");
    }

    /**
     * Resets call fields and timing, so the next initSignaling starts a new 3000 ms window.
     * Nulling the listener after unregistering it makes the next initSignaling build a new one.
     */
    public static void logoutCleanup() {
        AppLog.logFlow("视频通话流程_IM初始化流程_退出登录啊3");

        releaseCallResources();
        invitationPending = false;
        skipNextInvitation = false;
        callStartTime = 0;
        AppLog.logFlow("视频通话流程_IM初始化流程_退出登录啊4");

        AppLog.logError(LOG_TAG + "移除来电就监听回收");
        if (signalingListener != null) {
            AppLog.logError(LOG_TAG + "移除来电就监听");
            AppLog.logFlow("视频通话流程_IM初始化流程_退出登录啊5");

            App.companion.getRepository().release();
            V2TIMManager.getSignalingManager().removeSignalingListener(signalingListener);
            App.companion.getRepository().release();
            signalingListener = null;
        }
    }

    /**
     * Reopens ActivityCall when isCallee is set and AnswerActivity otherwise, with no extras;
     * nothing happens without a tracked remote user.
     */
    public static void resumeCallPage() {
        AppLog.logError(LOG_TAG + "重启电话接听页面 开始：" + currentUserId + callType);

        if (TextUtils.isEmpty(currentUserId)) return;
        try {
            AppLog.logError(LOG_TAG + "重启电话接听页面 调起");

            if (isCallee) {
                Intent callIntent = new Intent(Utils.getApp(), ActivityCall.class);
                callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ActivityUtils.startActivity(callIntent);
            } else {
                AppLog.logFlow(LOG_TAG + "启动AnswerActivity callAgent1");
                Intent intent = new Intent(Utils.getApp(), AnswerActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ActivityUtils.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records the remote user for a call placed from this side; setting isCallee here changes the
     * signaling toasts and the screen resumeCallPage opens.
     */
    public static void markOutgoingCall(String remoteUserId) {
        isCallee = true;
        App.companion.getRepository().onCallStarted();
        currentUserId = remoteUserId;
    }

    /**
     * Marks a request pending, so new invites are ignored until hangUpCall or resetCallState. It
     * then tells the repository a call started, opens AnswerActivity for the inviter, and forwards
     * the invitation to the repository.
     */
    private static void startCallFlow(CallInvite messageBean, String inviteID, String inviter, String groupID, List inviteeList, String data) {
        AppState.isPendingRequest = true;
        inviteeAccepted = false;
        App.companion.getRepository().onCallStarted();
        String newReceiverId = currentUserId + "_" + callType;
        AppLog.logError(LOG_TAG + "那个家伙又来电话啦" + newReceiverId);
        startAnswerActivity(messageBean, inviter);
        App.companion.getRepository().onReceiveNewInvitation(inviteID, inviter, groupID, inviteeList, data);
    }

    /**
     * Hangs up only when the leaving user is the tracked remote user; invitedId is left unchanged.
     */
    public static void onRemoteUserLeave(String userId) {
        if (TextUtils.equals(userId, currentUserId)) {
            AppLog.logError(LOG_TAG + "IM初始化流程_onRemoteUserLeaveRoom");
            AppLog.logError(">>>>>>>>>>>>异常挂断TEST stopCall");
            hangUpCall();
        }
    }

    /**
     * Shared end of the hangup paths: clearing the pending flag lets new invitations through
     * again. Call fields are released, ringing is reset, and FEventCalling with action type 6 is
     * posted for subscribers.
     */
    public static void hangUpCall() {
        AppState.isPendingRequest = false;
        releaseCallResources();
        RingtoneManager.getInstance().resetRinging();
        FEventCalling fEventCalling = new FEventCalling();
        fEventCalling.setActionType(6);
        EventBus.getDefault().post(fEventCalling);
    }

    /**
     * Like hangUpCall, clears the pending flag and call fields, and also clears invitedId and the
     * session, but it neither resets ringing nor posts an event.
     */
    public static void resetCallState() {
        AppLog.logFlow(LOG_TAG + "EXIST");
        AppState.isPendingRequest = false;
        invitedId = "";
        AppData.clearSession();
        releaseCallResources();
    }
}

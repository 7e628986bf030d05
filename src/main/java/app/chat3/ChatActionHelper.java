/*
 * Turns chat-screen actions and request results into ResponseHolder events, using the type number
 * to tell subscribers which result arrived. For example, 9 marks guard gift results and 18 marks
 * quick-hello sends. Most results leave through postEvent: createDefaultCallback, the conversation
 * scan and several dialog callbacks all end there. pendingRequest tracks one custom-hello request
 * at a time; startRequest replaces it and cancelRequest disposes it. The guard flow runs
 * handleGuardMessage, then an optional confirm dialog, then sendGiftMessage and GuardManager, and
 * ends in onGiftResult.
 */
package app.chat3;

import app.media.ActivityStack;
import app.media.AppLog;
import app.media.AppState;
import app.media.AppDataCache;
import app.media.AppUtil2;
import app.media.DeviceInfo;
import app.media.UserConfig;
import app.media.UserPrefs;

import app.request.ApiRequests;
import app.request.LoginCallbackAdapter;

import app.model.ResponseHolder;

import handler.EventReporter;

import app.chat.message.IMBeanParser;

import app.dialog3.ConfirmDialogManager;

import org.greenrobot.eventbus.EventBus;
import io.reactivex.disposables.Disposable;
import app.ui.dialog.CommonDialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.fjshanlian.yikuo.R;
import com.tencent.imsdk.conversation.ConversationAppHelper;
import com.tencent.imsdk.conversation.IMAgent;
import com.tencent.imsdk.conversation.IMConversation;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.jaltavel.baselibrary.bean.GuardInfo;
import com.jaltavel.baselibrary.bean.ImPageInfo;
import com.jaltavel.baselibrary.bean.MyHelloContentCfg;
import com.jaltavel.baselibrary.bean.UserMoney;
import com.jaltavel.baselibrary.bean.VersionCheck;
import com.jaltavel.baselibrary.bean.VersionInfo;
import com.jaltavel.baselibrary.bean.sendchatupHttpResultV2;
import com.jaltavel.baselibrary.callback.CallBackObj;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import zyxd.fish.chat.data.bean.IMTipsBean;
import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.mvp.presenter.FFindPresenter;
import zyxd.ycm.live.ui.activity.ActivityAboutApp;
import zyxd.ycm.live.ui.view.CustomHelloDialog;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.CustHelloListener;
import zyxd.ycm.live.utils.DialogHelper;
import zyxd.ycm.live.utils.MFGT;

/**
 * Chat-page actions that report their outcome as ResponseHolder events on EventBus. Most UI
 * actions use the Activity from ActivityUtils.getTopActivity() and quietly do nothing when it is null or invalid.
 */
public abstract class ChatActionHelper {
    /**
     * Shared by every sendQuickMessage call, which checks its current dialog so a second hello
     * dialog is not opened while one is showing.
     */
    protected CustomHelloDialog helloDialog = new CustomHelloDialog();
    /**
     * The custom-hello request last started by startRequest; it is disposed but never set back to
     * null.
     */
    private Disposable pendingRequest;

    /**
     * Code 0 reports the event and posts code 2 with the caller's type. Any other code is stored
     * as a string (3 becomes "3") in chat_img_tag, which showSendPictureWarning hands back to the
     * next warning dialog.
     */
    private void onSendPictureResult(int type, int code) {
        if (code == 0) {
            EventReporter.report(null, "", 2, type);
            postEvent("", "", 2, type);
            return;
        }
        CacheData.INSTANCE.setChat_img_tag(String.valueOf(code));
    }

    /**
     * Forwards the dialog's button code as the callback's code with null data and message; a null
     * callback is silently skipped.
     */
    private static void notifySuccess(LoginCallbackAdapter callback, int action, int code) {
        if (callback != null) {
            callback.onSuccess(null, null, code, action);
        }
    }

    /**
     * Any exception from dismiss is printed and swallowed rather than thrown out of the click
     * handler.
     */
    private static void dismissDialog(CommonDialog dialog, View view) {
        try {
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the main handler. It posts the conversation's underlying object with code 0, then
     * removes conv from the list findNextConversation got from the cache, not from its loop copy.
     */
    private void showNextConversation(IMConversation conv, int action, List convList) {
        AppLog.logFlow("获取下一个用户" + conv.getC2cNickname());
        postEvent(conv.getConversation(), "", 0, action);
        convList.remove(conv);
    }

    /**
     * A null payload with code 0 is how subscribers tell "no further unread conversation" apart
     * from a found one under the same type.
     */
    private void showNoNextConversation(int action) {
        AppLog.logFlow("下一个用户 无");
        postEvent(null, "", 0, action);
    }

    /**
     * Null results are dropped; anything else is posted as code 2, type 9.
     */
    private void onGiftResult(Object data) {
        if (data != null) {
            postEvent(data, "", 2, 9);
        }
    }

    /**
     * Only result 1 goes on to send the gift; any other dialog result abandons the flow.
     */
    private void onGuardConfirm(V2TIMMessage msg, ImPageInfo info, String content, int result) {
        if (result == 1) {
            sendGiftMessage(msg, info, content);
        }
    }

    /**
     * Only code 1 reaches the callback, and it is called without a null check, so callback must be
     * non-null whenever code 1 can arrive.
     */
    private static void onRequestResult(LoginCallbackAdapter callback, int action, int code) {
        if (code == 1) {
            callback.onSuccess("success", "success", 1, action);
        }
    }

    /**
     * Leaves the disposed reference in place, so a later startRequest disposes it again before
     * replacing it.
     */
    public void cancelRequest() {
        Disposable d = pendingRequest;
        if (d != null) {
            d.dispose();
        }
    }

    /**
     * Disposing the previous request first keeps at most one custom-hello request live. The result
     * reaches subscribers through createDefaultCallback, with action as the event type.
     */
    protected void startRequest(int action) {
        Disposable d = pendingRequest;
        if (d != null) {
            d.dispose();
        }
        pendingRequest = ApiRequests.requestCustomHello(action, 1, createDefaultCallback());
    }

    /**
     * On success it copies the UserMoney fields into several caches and then calls callback with
     * code 1 and requestType. obj must be a UserMoney, or the cast throws. No failure override
     * exists, so callback is never called when the request fails, and callback must be non-null on
     * success.
     */
    protected void fetchUserMoney(int requestType, LoginCallbackAdapter callback) {
        ApiRequests.requestUserPackage(null, new LoginCallbackAdapter() {
            @Override
            public void onSuccess(Object obj, String msg, int code, int allBackGift) {
                super.onSuccess(obj, msg, code, allBackGift);
                UserMoney data = (UserMoney) obj;
                UserMoneyManager.getInstance().setMoney(data);
                AppDataCache.INSTANCE.setMyGold(data.getBalance());
                AppState.lastSyncTime = data.getLastPayTime();
                UserPrefs.INSTANCE.setTimestamp(data.getLastPayTime());
                CacheData.INSTANCE.setIschattag(data.getBanned());
                CacheData.INSTANCE.setWhoLookMeNum(data.getCoins());
                UserConfig.INSTANCE.setFreeVideoTime(data.getDailyLimit());
                UserConfig.INSTANCE.setFreeVideoGold(data.getPoints());
                callback.onSuccess("success", "success", 1, requestType);
            }
        });
    }

    /**
     * Passes the last stored chat_img_tag into the dialog and routes the dialog's code back
     * through onSendPictureResult, with action used as the event type.
     */
    protected void showSendPictureWarning(Activity activity, String message, int action) {
        ChatActionHelper helper = this;
        new DialogHelper().showSendPictureWarring(activity, message, CacheData.INSTANCE.getChat_img_tag(), code -> helper.onSendPictureResult(action, code));
    }

    protected void markRead(String conversationId) {
        IMAgent.setRead(conversationId, 0);
    }

    /**
     * Returns without feedback when the top Activity is missing or finishing, when
     * AppUtil2.isActionAllowed(500) is false, or when the hello dialog is already showing. A send
     * goes to a single recipient. The action is passed to the request, but the success event
     * always has type 18 and code 2; a failure posts nothing.
     */
    protected void sendQuickMessage(MyHelloContentCfg helloContentCfg, String targetUserId, int action) {
        Activity currentActivity = com.blankj.utilcode.util.ActivityUtils.getTopActivity();
        if (currentActivity != null && !currentActivity.isFinishing()) {
            if (!AppUtil2.isActionAllowed(500)) {
                return;
            }
            Dialog dialog = helloDialog.getDialog();
            if (dialog == null || !dialog.isShowing()) {
                AppUtil.trackEvent(currentActivity, "click_SendQuickMessageBT_InMsgPage");
                helloDialog.show(currentActivity, helloContentCfg, new CustHelloListener() {
                    @Override
                    public void SendMessage2(String content, String mediaUrl, String mediaType) {
                        AppLog.logInfo("发送自动打招呼信息--弹框回调");
                        List<Long> toUser = new ArrayList<>();
                        toUser.add(AppUtil2.parseLongSafe(targetUserId));
                        sendchatupHttpResultV2 params = new sendchatupHttpResultV2(AppUtil2.getCachedServerTime(), toUser, content, mediaUrl, 1, false, mediaType);
                        AppLog.logInfo("发送自动打招呼信息--参数= " + params);
                        ApiRequests.sendAutoHello(params, null, action, new LoginCallbackAdapter() {
                            @Override
                            public void onSuccess(Object data, String msg, int code, int req) {
                                super.onSuccess(data, msg, code, req);
                                postEvent(data, msg, 2, 18);
                            }
                        });
                    }
                });
            }
        }
    }

    /**
     * pageInfo is cast to ImPageInfo, so any other non-null type throws ClassCastException. It
     * shows ChatMoreMenu's menu for the parsed uid.
     */
    protected void openChatPage(Object pageInfo, String uid) {
        Activity activity = com.blankj.utilcode.util.ActivityUtils.getTopActivity();
        if (!AppUtil2.isActivityInvalid(activity)) {
            ChatMoreMenu.showMoreMenu(activity, (ImPageInfo) pageInfo, AppUtil2.parseLongSafe(uid));
        }
    }

    /**
     * The code of whichever button is pressed reaches callback through notifySuccess with flag as
     * the action; callback may be null.
     */
    public void showIntimacyTips(String text, int flag, LoginCallbackAdapter callback) {
        Activity activity = com.blankj.utilcode.util.ActivityUtils.getTopActivity();
        if (AppUtil2.isActivityInvalid(activity)) {
            return;
        }
        new DialogHelper().showSendPictureIntimacyTips(activity, text, "送礼物", "去聊天", code -> notifySuccess(callback, flag, code));
    }

    /**
     * Both blocking and unblocking send the same addToBlackList request; unblock only picks the
     * success toast. The top Activity is passed without a validity check, and every failure shows
     * the same retry toast.
     */
    public void updateBlacklist(long uid, boolean unblock) {
        ApiRequests.addToBlackList(
                com.blankj.utilcode.util.ActivityUtils.getTopActivity(),
                CacheData.INSTANCE.getMUserId(),
                uid,
                null,
                new LoginCallbackAdapter() {
                    @Override
                    public void onFail(String msg, int code, int requestType) {
                        super.onFail(msg, code, requestType);
                        AppUtil.showToast("操作失败，请重新尝试");
                    }

                    @Override
                    public void onSuccess(Object data, String msg, int code, int requestType) {
                        super.onSuccess(data, msg, code, requestType);
                        if (unblock) {
                            AppUtil.showToast("已解除黑名单");
                        } else {
                            AppUtil.showToast("已成功加入黑名单");
                        }
                    }
                }
        );
    }

    /**
     * A new holder is built for each call and posted synchronously on the default bus. Subscribers
     * using the default thread mode therefore run on the caller's thread, which is the main
     * handler for conversation-scan results.
     */
    protected void postEvent(Object payload, String msg, int code, int type) {
        ResponseHolder holder = new ResponseHolder();
        holder.setMessage(msg);
        holder.setCode(code);
        holder.setPayload(payload);
        holder.setType(type);
        EventBus.getDefault().post(holder);
    }

    /**
     * Returns silently when the top Activity is invalid; otherwise VipCenterManager shows the
     * dialog with the given message.
     */
    protected void showCancelDialog(String message) {
        Activity activity = com.blankj.utilcode.util.ActivityUtils.getTopActivity();
        if (!AppUtil2.isActivityInvalid(activity)) {
            new VipCenterManager().showCancelHideDialog(activity, message);
        }
    }

    /**
     * Only a null top Activity is rejected here, unlike the isActivityInvalid checks elsewhere.
     * The request combines fixed identifiers with the installed version name, the user id, the
     * device model and the OS release. Only a success whose data is a VersionInfo opens
     * ActivityAboutApp; other successes and all failures do nothing.
     */
    public void checkVersion() {
        Activity activity = com.blankj.utilcode.util.ActivityUtils.getTopActivity();
        if (activity == null) {
            return;
        }
        String versionName = DeviceInfo.getVersionName(activity);
        FFindPresenter presenter = new FFindPresenter();
        presenter.checkVersion(
                activity,
                new VersionCheck(
                        "uib_fjsl_rongyao",
                        versionName,
                        CacheData.INSTANCE.getMUserId(),
                        "com.fjshanlian.yikuo",
                        Build.MODEL,
                        Build.VERSION.RELEASE,
                        "3.7.0"
                ),
                new LoginCallbackAdapter() {
                    @Override
                    public void onSuccess(Object data, String msg, int code, int type) {
                        super.onSuccess(data, msg, code, type);
                        if (data instanceof VersionInfo) {
                            VersionInfo versionInfo = (VersionInfo) data;
                            HashMap<String, Object> params = new HashMap<>();
                            // The extra keys do not match the getters one to one: desc carries the
                            // version name and title carries the update content, so the receiving
                            // screen must read them by these keys.
                            params.put("code", versionInfo.getVersionCode());
                            params.put("desc", versionInfo.getVersionName());
                            params.put("url", versionInfo.getDownloadUrl());
                            params.put("title", versionInfo.getUpdateContent());
                            AppUtil2.startActivityWithExtras(activity, ActivityAboutApp.class, params, false);
                        }
                    }
                }
        );
    }

    /**
     * Both outcomes pass through unchanged to postEvent, with the server's code and the request
     * type. A failure carries a null payload and the failure message.
     */
    protected LoginCallbackAdapter createDefaultCallback() {
        return new LoginCallbackAdapter() {
            @Override
            public void onSuccess(Object data, String msg, int code, int type) {
                super.onSuccess(data, msg, code, type);
                postEvent(data, msg, code, type);
            }

            @Override
            public void onFail(String msg, int code, int type) {
                super.onFail(msg, code, type);
                postEvent(null, msg, code, type);
            }
        };
    }

    /**
     * Does nothing for a null or empty message, or when the dialog or its title view can't be
     * obtained.
     */
    protected void showCloseDialog(Activity activity, String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        CommonDialog.CustomDialogBuilder builder = new CommonDialog.CustomDialogBuilder(activity);
        builder.setLayout(R.layout.fjsl_dialog_close_live3);
        builder.setCancelable(true);
        CommonDialog dialog = builder.create();
        if (dialog == null) {
            return;
        }
        TextView tvTitle = (TextView) dialog.findView(R.id.tv_title);
        if (tvTitle == null) {
            return;
        }
        // Only the first occurrence is colored red. The span length of 2 matches the highlight's
        // length: for "ab单个cd", indexOf gives 2 and characters 2 to 3 are colored.
        String highlight = "单个";
        if (message.contains(highlight)) {
            SpannableString ss = new SpannableString(message);
            int start = message.indexOf(highlight);
            ss.setSpan(
                    new ForegroundColorSpan(Color.RED),
                    start,
                    start + 2,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
            );
            tvTitle.setText(ss);
        } else {
            tvTitle.setText(message);
        }
        // The cancel listener is attached after show. Any exception from either call is printed
        // and swallowed, so the dialog may be left without a working cancel button.
        try {
            dialog.show();
            dialog.setOnClickListener(
                    R.id.btn_cancel,
                    view -> dismissDialog(dialog, view)
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty cache only logs and returns, so no event is posted, unlike the no-match case, which
     * posts a null payload. The scan picks the first conversation in cache order whose user id
     * differs from excludeUid, has unread messages and parses to a nonzero number. Exceptions,
     * such as a non-IMConversation element, are printed and also post nothing.
     */
    public void findNextConversation(String excludeUid, int action) {
        List convList = ConversationAppHelper.getCacheData();
        if (convList.size() == 0) {
            AppLog.logError("获取下一个用户 null");
            return;
        }
        try {
            // Iterating a copy keeps the loop independent of the later removal, which
            // showNextConversation applies to the original list from the main handler.
            List copy = new ArrayList(convList);
            for (Object obj : copy) {
                IMConversation conv = (IMConversation) obj;
                String c2cId = conv.getC2cUserID();
                if (!TextUtils.equals(c2cId, excludeUid)
                        && conv.getUnreadCount() > 0L
                        && AppUtil2.parseLongSafe(c2cId) != 0L) {
                    ActivityStack.mainHandler.post(() -> showNextConversation(conv, action, convList));
                    return;
                }
            }
            ActivityStack.mainHandler.post(() -> showNoNextConversation(action));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns silently for a null message or page info, for a message that doesn't parse into
     * tips, or for guardDays that parse to 0. The tips' view fields, the target user and the
     * message go to GuardManager, and its result comes back through onGiftResult as a type-9
     * event.
     */
    protected void sendGiftMessage(V2TIMMessage msg, ImPageInfo info, String guardDays) {
        if (info == null || msg == null) {
            return;
        }
        IMTipsBean tipsBean = IMBeanParser.parseTips(msg);
        if (tipsBean == null) {
            return;
        }
        int days = AppUtil2.parseIntSafe(guardDays);
        if (days == 0) {
            return;
        }
        // A tips action of 20 gives opType 1; every other action value, 0 included, gives 2.
        int opType = (tipsBean.action == 20) ? 1 : 2;
        ChatActionHelper helper = this;
        CallBackObj callBack = data -> helper.onGiftResult(data);
        Activity activity = com.blankj.utilcode.util.ActivityUtils.getTopActivity();
        if (!AppUtil2.isActivityInvalid(activity)) {
            new GuardManager().onInviteClicked(
                    activity,
                    days,
                    info.getTargetUserId(),
                    tipsBean.viewGold,
                    tipsBean.viewPrice,
                    tipsBean.viewDays,
                    tipsBean.goodsId,
                    opType,
                    msg,
                    callBack
            );
        }
    }

    /**
     * payload must be a List of exactly three items: a V2TIMMessage, an ImPageInfo and the guard
     * days as a String. Other shapes are ignored, while wrong element types throw
     * ClassCastException. The confirm dialog uses ActivityStack's current Activity rather than the
     * top Activity, with no validity check.
     */
    public void handleGuardMessage(Object payload) {
        if (!(payload instanceof List)) {
            return;
        }
        List list = (List) payload;
        if (list.size() != 3) {
            return;
        }
        V2TIMMessage msg = (V2TIMMessage) list.get(0);
        ImPageInfo info = (ImPageInfo) list.get(1);
        String guardDays = (String) list.get(2);
        if (info == null || TextUtils.isEmpty(guardDays)) {
            return;
        }
        // A null guardInfo, a disabled guard, or isShownToday returning true for these days skips
        // confirmation and sends straight away.
        GuardInfo guardInfo = info.getGuardInfo();
        // Ask for confirmation before continuing an active guard
        if (guardInfo != null
                && !TextUtils.isEmpty(guardDays)
                && guardInfo.getEnabled()
                && !new GuardManager().isShownToday(AppUtil2.parseIntSafe(guardDays))) {
            // The level is inserted as given, so level 30 produces a message reading "您已守护她30天…".
            String desc = "您已守护她" + guardInfo.getLevel() + "天，确认要继续守护吗？";
            ChatActionHelper helper = this;
            ConfirmDialogManager.getInstance().showSingle(
                    ActivityStack.getCurrentActivity(),
                    desc,
                    result -> helper.onGuardConfirm(msg, info, guardDays, result)
            );
            return;
        }
        sendGiftMessage(msg, info, guardDays);
    }

    /**
     * Needs a valid top Activity, page info, non-empty guardDays and a non-null guardInfo; if any
     * is missing, nothing is shown.
     */
    public void openGuardDialog(ImPageInfo info, String guardDays) {
        Activity activity = com.blankj.utilcode.util.ActivityUtils.getTopActivity();
        if (!AppUtil2.isActivityInvalid(activity)
                && info != null
                && !TextUtils.isEmpty(guardDays)) {
            GuardInfo guardInfo = info.getGuardInfo();
            if (guardInfo != null) {
                GuardManager gm = new GuardManager();
                gm.showChatEntrance(activity, guardInfo, AppUtil2.parseIntSafe(guardDays), info.getTargetUserId());
            }
        }
    }

    /**
     * Calls GuardManager.refuseGuard with the parsed days and 24. The result reaches callback only
     * when the code is 1, through onRequestResult, which does not null-check the callback.
     */
    protected void showGiftPanel(String guardDays, int action, LoginCallbackAdapter callback) {
        Activity activity = com.blankj.utilcode.util.ActivityUtils.getTopActivity();
        if (AppUtil2.isActivityInvalid(activity)) {
            return;
        }
        new GuardManager().refuseGuard(
                activity,
                AppUtil2.parseIntSafe(guardDays),
                24,
                code -> onRequestResult(callback, action, code)
        );
    }

    /**
     * The click is reported before the Activity check, so it is counted even when the edit screen
     * can't be opened.
     */
    protected void openAddQuickMessage() {
        AppUtil2.reportEventSimple("click_AddQuickMessageBT_InMsgPage");
        Activity activity = com.blankj.utilcode.util.ActivityUtils.getTopActivity();
        if (!AppUtil2.isActivityInvalid(activity)) {
            MFGT.INSTANCE.gotoEditHelloAt(activity);
        }
    }
}

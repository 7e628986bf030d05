/*
 * Builds and runs the bottom action sheet on the chat page. showMoreMenu creates a CommonDialog
 * from one layout, binds each row to a handler, and sets the labels of the toggle rows from the
 * given ImPageInfo. Each handler opens another screen, posts an EventBus event, or sends an
 * ApiRequests call. The success callback of that call updates the same ImPageInfo and rebinds the
 * row through updateLikeButton or updateHideButton before the sheet closes. Static AppState fields
 * are shared with other code: lastError is parsed as the peer's user id, and selectedIndex and
 * retryCount are read or written here.
 */
package app.chat3;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.request.LoginCallbackAdapter;
import app.request.ApiRequests;

import app.audio.DialogManager;
import app.chat2.EmojiImageUtil;

import app.media.AppLog;
import app.media.AppState;
import app.media.AppUtil2;
import app.media.UserConfig;

import com.fjshanlian.yikuo.R;
import com.tencent.imsdk.conversation.ConversationAppHelper;
import com.jaltavel.baselibrary.bean.CancelFollow;
import com.jaltavel.baselibrary.bean.Follow;
import com.jaltavel.baselibrary.bean.HideRequest;
import com.jaltavel.baselibrary.bean.ImPageInfo;

import eventmodel.DurationHolder;
import eventmodel.HideStateChanged;

import org.greenrobot.eventbus.EventBus;
import app.ui.dialog.CommonDialog;

import java.util.ArrayList;
import java.util.List;

import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.DialogHelper;
import zyxd.ycm.live.utils.LiveRoomListener;
import zyxd.ycm.live.utils.MFGT;
import zyxd.ycm.live.utils.ToastUtil;

/**
 * 对话页--更多操作弹窗
 */
public abstract class ChatMoreMenu {

    private static void handleHideClick(final ImPageInfo chatUser, final Activity activity, final CommonDialog dialog, final long userId, View view ) {
        // Either SVIP or VIP counts as a member: vip is 1 when isSvipA() or getVipA() is true and
        // 0 otherwise, so only non-members get the upsell dialog.
        int vip = chatUser.isSvipA() ? 1 : (chatUser.getVipA() ? 1 : 0);
        if (vip!=1){
            AppLog.logInfo("设置隐身--弹出开通VIP弹框--是否svip--"+ chatUser.isSvipA()+"--是否vip= "+chatUser.getVipA());
            // The upsell dialog's callback only closes this sheet, because dismissAfterSelect
            // ignores the int it receives.
            new VipCenterManager().showOpenHideDialog(activity, integer -> dismissAfterSelect(dialog, integer));
        } else {
            // kind 1 is the hide request. selectedIndex is reset to -1 right after the request is
            // sent, not when it answers. By the time updateHideButton runs on success,
            // selectedIndex no longer forces the hide label.
            sendHideRequest(activity, dialog, chatUser, userId, 1);
            AppState.selectedIndex = -1;
        }
    }

    /**
     * kind 2 is the unhide request, which sendHideRequest maps back to hideState 0 on success.
     */
    private static void handleUnhideClick(Activity activity, CommonDialog dialog, ImPageInfo chatUser, long userId, View v) {
        sendHideRequest(activity, dialog, chatUser, userId, 2);
    }

    /**
     * The selection value is ignored; any result from the upsell dialog just closes the sheet.
     */
    private static void dismissAfterSelect(CommonDialog dialog, int integer) {
        DialogManager.getInstance().dismiss(dialog);
    }

    private static void followUser(long userId, Activity activity, ImPageInfo chatUser, CommonDialog dialog, View v) {
        // The follow API takes a list of targets, so the single peer id is wrapped in a
        // one-element list.
        List<Long> temp = new ArrayList<>();
        temp.add(userId);
        ApiRequests.followUser(activity, new Follow(UserConfig.INSTANCE.getMUserId(), temp, ""), 0, new LoginCallbackAdapter() {
            @Override
            public void onSuccess(Object o, String msg, int code, int type) {
                // Marks the peer as followed locally and rebinds the like row, so its text and
                // listener switch to the unfollow action.
                chatUser.setFollowState(1);
                updateLikeButton(activity, dialog, chatUser, userId);
                DialogManager.getInstance().dismiss(dialog);
            }
        });
    }

    private static void unfollowUser(long userId, Activity activity, ImPageInfo chatUser, CommonDialog dialog, View v) {
        // On failure nothing changes locally; followState is set to 0 only inside onSuccess.
        ApiRequests.requestCancelFollow(activity, new CancelFollow(UserConfig.INSTANCE.getMUserId(), userId), 0, new LoginCallbackAdapter() {
            @Override
            public void onSuccess(Object data, String msg, int code, int type) {
                chatUser.setFollowState(0);
                updateLikeButton(activity, dialog, chatUser, userId);
                DialogManager.getInstance().dismiss(dialog);
            }
        });
    }

    private static void gotoUserInfo(long userId, Activity activity, CommonDialog dialog, View v) {
        AppLog.logFlow("详情页--跳转个人主页id= " +userId);
        MFGT.INSTANCE.gotoUserInfoActivity(activity, userId);
        DialogManager.getInstance().dismiss(dialog);
    }

    private static void gotoRemark(Activity activity, ImPageInfo chatUser, String s) {
        // A null or empty remark from the lookup becomes an empty string before it is passed on.
        if (TextUtils.isEmpty(s)) {
            s = "";
        }
        // The peer id is passed as the raw AppState.lastError string, not as the parsed long.
        MFGT.INSTANCE.gotoRemarkActivity(activity, AppState.lastError, chatUser.getTName(), s, "0");
    }

    private static void handleRemarkClick(final CommonDialog dialog, final Activity activity, final ImPageInfo chatUser, View v) {
        // The sheet closes first. The remark screen opens only when the asynchronous remark lookup
        // calls back.
        DialogManager.getInstance().dismiss(dialog);
        // parseLongSafe turns the stored id string into the long that the remark lookup needs.
        long parseUserId = AppUtil2.parseLongSafe(AppState.lastError);
        AppUtil.trackEvent(activity, "click_RemarkNickname_InMsgPage");
        EmojiImageUtil.fetchFriendRemark(parseUserId, chatUser.getTName(), s -> gotoRemark(activity, chatUser, s));
    }

    private static void handleReportClick(final CommonDialog dialog, ImPageInfo chatUser, Activity activity, View v) {
        DialogManager.getInstance().dismiss(dialog);
        // Without a report page URL the user sees only a toast; the sheet has already been
        // dismissed at this point.
        if (TextUtils.isEmpty(chatUser.getReportH5())) {
            zyxd.ycm.live.utils.ToastUtil.showToast("举报异常，退出页面重新进入试试");
            return;
        }

        MFGT.INSTANCE.gotoReportWebView(activity, chatUser.getReportH5(), "举报");
    }

    private static void handlePinClick(long userId, CommonDialog dialog, View v) {
        // No pinning happens here: a DurationHolder carrying the peer id is posted on the default
        // EventBus for a subscriber to act on.
        EventBus.getDefault().post(new DurationHolder(userId));
        DialogManager.getInstance().dismiss(dialog);
    }

    private static void toggleBlacklist(final Activity activity, final CommonDialog dialog, final ImPageInfo chatUser ) {
        // The same addToBlackList call is sent for both blocking and unblocking, using the cached
        // server time and the id parsed from AppState.lastError. The direction is decided on
        // success, only from the local flag.
        ApiRequests.addToBlackList(activity, AppUtil2.getCachedServerTime(), AppUtil2.parseLongSafe(AppState.lastError), null, new LoginCallbackAdapter() {
            @Override
            public void onFail(String msg, int code, int type) {
                super.onFail(msg, code, type);
            }

            @Override
            public void onSuccess(Object o, String msg, int code, int type) {
                super.onSuccess(o, msg, code, type);
                // Flips the local flag from its value before the request, with a matching toast
                // and tracking event: a blocked peer becomes unblocked and an unblocked peer
                // becomes blocked.
                if (chatUser.getBlacklisted()) {
                    chatUser.setBlacklisted(false);
                    ToastUtil.showToast("已解除黑名单");
                    AppUtil.trackEvent(activity, "click_RemoveBlacklist_InMsgPage");
                } else {
                    chatUser.setBlacklisted(true);
                    ToastUtil.showToast("已成功加入黑名单");
                    AppUtil.trackEvent(activity, "click_AddToBlacklist_InMsgPage");
                }

                // 切换全局拉黑状态标记
                if (AppState.retryCount == 1) {
                    AppState.retryCount = 0;
                } else {
                    // Any value other than 1, including 0 and negatives, becomes 1, so from then
                    // on the flag alternates between 0 and 1 on each success.
                    AppState.retryCount = 1;
                }
            }
        });
    }

    /**
     * kind 2 sets hideState 0 on success and any other kind sets 1. The hide row is then rebound,
     * HideStateChanged is posted for other screens, and the sheet closes.
     */
    private static void sendHideRequest(final Activity activity, final CommonDialog dialog, final ImPageInfo chatUser, final long userId, final int kind) {
        ApiRequests.updateStealth(new HideRequest(UserConfig.INSTANCE.getMUserId(), userId, kind), new LoginCallbackAdapter() {
            @Override
            public void onSuccess(Object o, String msg, int code, int type) {
                if (kind == 2) {
                    chatUser.setHideState(0);
                } else {
                    chatUser.setHideState(1);
                }
                updateHideButton(activity, dialog, chatUser, userId);
                EventBus.getDefault().post(new HideStateChanged());
                DialogManager.getInstance().dismiss(dialog);
            }
        });
    }

    public static void showMoreMenu(Activity activity, ImPageInfo chatUser, long userId) {
        // Without an activity or peer data, no sheet is built at all.
        if (activity == null || chatUser == null) {
            return;
        }

        // Full-width sheet anchored to the bottom, which closes on back and on a touch outside it.
        CommonDialog dialog = new CommonDialog.CustomDialogBuilder(activity)
                .setLayout(R.layout.fjsl_dialog_report)
                .setOutsideCancelable(true).setFullWidth().setBottomGravity()
                .setCancelable(true)
                .build();

        // All rows are bound before show(). The like and hide rows take their first label and
        // listener from chatUser's current followState and hideState.
        bindCancelButton(dialog);
        bindRemarkButton(activity, dialog, chatUser);
        bindReportButton(activity, dialog, chatUser);
        bindBlacklistButton(activity, dialog, chatUser);
        bindPersonalButton(activity, dialog, userId);
        bindPinButton(activity, dialog, userId);
        updateLikeButton(activity, dialog, chatUser, userId);
        updateHideButton(activity, dialog, chatUser, userId);

        // These four rows are made visible even when a bind method returned early because of a bad
        // id. In that case they keep their layout text, and no listener is set here.
        dialog.getView(R.id.topLayout).setVisibility(View.VISIBLE);
        dialog.getView(R.id.btn_personal).setVisibility(View.VISIBLE);
        dialog.getView(R.id.btn_like).setVisibility(View.VISIBLE);
        dialog.getView(R.id.btn_hide).setVisibility(View.VISIBLE);
        dialog.show();
    }

    private static void showBlacklistConfirm(final Activity activity, final CommonDialog dialog, final ImPageInfo chatUser) {
        // The exitLiveRoom callback performs the block; openLiveRed does nothing.
        new DialogHelper().showCloseDialog(activity, "拉黑后ta将无法给你发消息 确认把ta拉黑吗？", "取消", "确定", new LiveRoomListener() {
            @Override
            public void exitLiveRoom() {
                toggleBlacklist(activity, dialog, chatUser);
            }

            @Override
            public void openLiveRed() {

            }
        });
    }

    private static void bindCancelButton(final CommonDialog dialog) {
        RelativeLayout cancel = (RelativeLayout) dialog.findViewById(R.id.btn_cancel);
        cancel.setOnClickListener(v -> dismissDialog(dialog, v));
    }

    private static void bindBlacklistButton(final Activity activity, final CommonDialog dialog, final ImPageInfo chatUser) {
        String blackText;
        // The label is chosen once from the current blacklisted flag, and toggleBlacklist does not
        // rebind it.
        if (chatUser.getBlacklisted()) {
            blackText = "解除黑名单";
        } else {
            blackText = "加入黑名单";
        }
        ((TextView) dialog.getView(R.id.tv_black_status)).setText(blackText);
        ((RelativeLayout) dialog.getView(R.id.btn_blacklist)).setOnClickListener(v -> handleBlacklistClick(chatUser, activity, dialog, v));
    }

    private static void updateHideButton(final Activity activity, final CommonDialog dialog, final ImPageInfo chatUser, final long userId) {
        // Only negative ids are rejected, so userId 0 passes this guard; a rejected call leaves
        // the row unbound.
        if (activity == null || dialog == null || chatUser == null || userId < 0) {
            AppLog.logFlow("详情页--设置隐身参数有null");
            return;
        }
        // selectedIndex is a shared temporary hide state: a value of 0 forces the hide option even
        // when hideState is 1.
        final int selectedIndex = AppState.selectedIndex;

        AppLog.logFlow("详情页--设置隐身参数= " +chatUser.getHideState()+"--设置隐身的用户ID= "+userId + "_临时隐身状态= "+selectedIndex);

        View mImgHide = (RelativeLayout) dialog.getView(R.id.btn_hide);
        TextView txtHide = (TextView) dialog.getView(R.id.txt_hide);
        // Example: hideState 1 with selectedIndex -1 shows unhide, while hideState 1 with
        // selectedIndex 0 shows hide with the VIP icon. A hideState other than 0 or 1, with
        // selectedIndex not 0, leaves the text and listener untouched.
        if (chatUser.getHideState() == 0 || selectedIndex == 0) {
            txtHide.setText(R.string.chat_hide_ta);
            // The VIP icon sits next to the hide label because handleHideClick requires
            // membership; the unhide branch removes it.
            txtHide.setCompoundDrawablesWithIntrinsicBounds(null, null, activity.getDrawable(R.mipmap.fjsl_lib_vip_small_icon), null);
            mImgHide.setOnClickListener(v -> handleHideClick(chatUser, activity, dialog, userId, v));
        } else if (chatUser.getHideState() == 1) {
            txtHide.setText(R.string.chat_unhide_ta);
            txtHide.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            mImgHide.setOnClickListener(v -> handleUnhideClick(activity, dialog, chatUser, userId, v));
        }
    }

    /**
     * Package-private so the follow callbacks and other package code can refresh the row.
     * followState 0 means not followed, and any other value is treated as followed.
     */
    static void updateLikeButton(final Activity activity, final CommonDialog dialog, final ImPageInfo chatUser, final long userId) {
        if (activity == null || dialog == null || chatUser == null || userId < 0) {
            AppLog.logFlow("详情页--喜欢参数有null");
            return;
        }
        AppLog.logFlow("详情页--喜欢参数= " +chatUser.getFollowState()+"--喜欢的用户ID= "+userId);

        View mBtnLike = (RelativeLayout) dialog.getView(R.id.btn_like);
        TextView likeTv = (TextView) dialog.getView(R.id.txt_like);
        if (chatUser.getFollowState() == 0) {
            likeTv.setText(R.string.chat_like_ta);
            mBtnLike.setOnClickListener(v -> followUser(userId, activity, chatUser, dialog, v));
        } else {
            likeTv.setText(R.string.chat_unlike_ta);
            mBtnLike.setOnClickListener(v -> unfollowUser(userId, activity, chatUser, dialog, v));
        }
    }

    private static void bindPersonalButton(final Activity activity, final CommonDialog dialog, final long userId) {
        // Only a negative id skips binding here, whereas bindPinButton also skips 0.
        if (activity == null || userId < 0) {
            return;
        }
        dialog.setOnClickListener(R.id.btn_personal, v -> gotoUserInfo(userId, activity, dialog, v));
    }

    private static void bindRemarkButton(final Activity activity, final CommonDialog dialog, final ImPageInfo chatUser) {
        RelativeLayout btnRemark = (RelativeLayout) dialog.getView(R.id.btn_remark);
        btnRemark.setOnClickListener(v -> handleRemarkClick(dialog, activity, chatUser, v));
    }

    private static void bindReportButton(final Activity activity, final CommonDialog dialog, final ImPageInfo chatUser) {
        RelativeLayout btnReport = (RelativeLayout) dialog.getView(R.id.btn_report);
        btnReport.setOnClickListener(v -> handleReportClick(dialog, chatUser, activity, v));
    }

    private static void bindPinButton(final Activity activity, final CommonDialog dialog, final long userId) {
        // userId 0 is rejected here, so the pin row keeps its layout text and gets no listener
        // from this method.
        if (activity == null || userId <= 0) {
            return;
        }
        // The label comes from the local pinned state of the conversation with userId.
        dialog.setText(R.id.pinnedTv, ConversationAppHelper.checkPinnedStatus(userId) ? "取消置顶" : "置顶消息");
        dialog.setOnClickListener(R.id.topLayout, v -> handlePinClick(userId, dialog, v));
    }

    private static void dismissDialog(CommonDialog dialog, View view) {
        // A failing dismiss is caught and its stack trace printed, so the cancel click does not
        // throw.
        try {
            DialogManager.getInstance().dismiss(dialog);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void handleBlacklistClick(final ImPageInfo chatUser, final Activity activity, final CommonDialog dialog, View view) {
        // Unblocking sends the request directly, while blocking first asks for confirmation.
        if (chatUser.getBlacklisted()) {
            toggleBlacklist(activity, dialog, chatUser);
        } else {
            showBlacklistConfirm(activity, dialog, chatUser);
        }
        // The sheet is dismissed right away in both branches; the confirm dialog and the request
        // callback do not depend on it being visible.
        DialogManager.getInstance().dismiss(dialog);
    }
}

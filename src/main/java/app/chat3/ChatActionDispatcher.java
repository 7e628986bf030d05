/*
 * Routes chat-page events to actions by each event's integer type: handleAction reads type, code,
 * message and payload, then starts a request, opens a page or dialog, or changes IM state.
 * Requests pass the event type and a callback from createDefaultCallback. Local results come back
 * through postEvent under the same type, or under 15 and 69 for banners, so a listener can match a
 * reply to what asked for it. The top activity is read once per event, and most screen actions
 * check it with isActivityInvalid first. Two fields carry state between events: the last WebDialog
 * opened and the last family helper, which type 72 depends on.
 */
package app.chat3;

import app.model.ChatPageEvent;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.HorizontalScrollView;

import androidx.appcompat.app.AppCompatActivity;

import app.request.ApiRequests;
import app.request.LoginCallbackAdapter;

import app.media.AppLog;
import app.media.AppUtil2;

import app.live.FamilyJoinManager;

import com.blankj.utilcode.util.ActivityUtils;
import com.tencent.imsdk.message.IMMessageUtil;
import com.jaltavel.baselibrary.bean.GiftWallVOList;
import com.jaltavel.baselibrary.bean.ImPageInfo;
import com.jaltavel.baselibrary.bean.ImQuestionRequest;
import com.jaltavel.baselibrary.bean.MyHelloContentCfg;
import com.jaltavel.baselibrary.bean.SendGift;
import com.jaltavel.baselibrary.bean.TrueWordRequest;
import com.jaltavel.baselibrary.bean.WishListRequest;
import com.jaltavel.baselibrary.bean.sendImMessageRequest;

import java.io.File;
import java.util.List;

import callback.Callback2;
import zyxd.fish.chat.data.bean.GiftVipSendRequest;
import zyxd.fish.chat.data.bean.MedalInviteData;
import zyxd.fish.chat.data.bean.MessageReadBean;
import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.data.FBannerInitData;
import zyxd.ycm.live.data.FBannerLocation;
import zyxd.ycm.live.data.MemorialWall;
import zyxd.ycm.live.ui.memorial.MemorialWallActivity;
import zyxd.ycm.live.ui.vip.VipActivity;
import zyxd.ycm.live.utils.AppLaunchHelper;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.BusinessHelper;
import zyxd.ycm.live.utils.DialogHelper;
import zyxd.ycm.live.utils.DialogUtil;
import zyxd.ycm.live.utils.MFGT;
import zyxd.ycm.live.web.WebDialog;

public class ChatActionDispatcher extends ChatActionHelper {
    /**
     * Holds the dialog most recently opened by type 52; each new one replaces it, so
     * closeWebDialog can dismiss only that latest dialog.
     */
    private WebDialog webDialog;
    /**
     * Set by types 65 and 71, each building a new manager from the current top activity; type 72
     * uses whichever was created last and does nothing while this is still null.
     */
    private FamilyJoinManager imHelper;

    /**
     * Posts the compressed file back as an event with code 0 and the given type, using uid as the
     * event message; type 4 passes its original message string here.
     */
    private void uploadImage(String uid, int type, File file) {
        postEvent(file, uid, 0, type);
    }

    /**
     * Posts the banner items as a type 15 event; a null or empty list posts nothing, so no event
     * follows when there is nothing to show.
     */
    private void showChatAd(List list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        postEvent(list, "", 0, 15);
    }

    /**
     * Same as showChatAd but for the family banner slot, posting under type 69.
     */
    private void showFamilyAd(List list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        postEvent(list, "", 0, 69);
    }

    /**
     * Discards the payment result that type 60 receives; nothing acts on it.
     */
    private static void ignoreResult(int result) {
    }

    /**
     * Does nothing until type 52 has opened a dialog; after that it dismisses only the one most
     * recently opened.
     */
    public void closeWebDialog() {
        if (webDialog != null) {
            webDialog.dismissDialog();
        }
    }

    /**
     * Handles one event; a type with no case falls through the switch with no effect. Several
     * cases cast the payload or parse the message without checks, so senders must fill them as
     * each case expects.
     */
    public void handleAction(ChatPageEvent event) {
        int type = event.getType();
        int code = event.getCode();
        String message = event.getMessage();
        Object payload = event.getPayload();
        // Fetched once before the switch; screen cases check it first, while types 57 to 61, 65
        // and 67 pass it on unchecked.
        Activity activity = ActivityUtils.getTopActivity();
        switch (type) {
            case 1:
                // A non-Long payload gives gift type 0; for example payload 3L with message "1024"
                // requests gift type 3 for the id parsed from "1024".
                long giftType = payload instanceof Long ? (long) payload : 0;
                ApiRequests.getGiftList(AppUtil2.parseLongSafe(
                                event.getMessage()),
                        null, type, giftType,
                        createDefaultCallback());
                break;
            case 2:
                // Only a SendGift payload sends anything; any other payload leaves this type with
                // no effect.
                if (payload instanceof SendGift) {
                    ApiRequests.sendGift2((SendGift) payload, null, type,
                            createDefaultCallback());
                }
                break;
            case 3: {
                // The payload must be a sendImMessageRequest, because it is cast without the type
                // check that type 2 uses.
                sendImMessageRequest request = (sendImMessageRequest) payload;
                ApiRequests.sendImMessage(request, null, type, createDefaultCallback());
                break;
            }
            case 4:
                if (!AppUtil2.isActivityInvalid(activity)) {
                    // The message serves as the image path to compress, and the callback posts the
                    // resulting file back under type 4 with that same string.
                    AppUtil.compressImage(activity, message, (file) -> uploadImage(message, type, file));
                }
                break;
            case 7:
                if (!AppUtil2.isActivityInvalid(activity)) {
                    // The message carries the user id, parsed to a long before opening the
                    // profile.
                    MFGT.INSTANCE.gotoUserInfoActivity(activity, AppUtil2.parseLongSafe(message));
                }
                break;
            case 8:
                // The payload must be an ImPageInfo or null, as any other object fails the cast.
                openGuardDialog((ImPageInfo) payload, message);
                break;
            case 9:
                handleGuardMessage(payload);
                break;
            case 10:
                DialogUtil.showRechargeDialog();
                break;
            case 11:
                openChatPage(payload, message);
                break;
            case 12:
                if (!AppUtil2.isActivityInvalid(activity)) {
                    AppUtil.jumpToMyWebPage(activity, message, "风险提示", false);
                }
                break;
            case 14:
                if (!AppUtil2.isActivityInvalid(activity)) {
                    // The top activity must also be an AppCompatActivity, since it is cast without
                    // a check; the message holds the other user's id.
                    new VideoCallChecker().callVideo(
                            (AppCompatActivity) activity,
                            AppUtil.toLong(event.getMessage()));
                }
                break;
            case 15:
                // The fetched list goes to showChatAd, which posts it as a type 15 event only when
                // it has items.
                FBannerInitData.getInstance().getBannerInfo(FBannerLocation.CHAT_PAGE_AD, list -> showChatAd(list));
                break;
            case 16:
                startRequest(type);
                break;
            case 17:
                openAddQuickMessage();
                break;
            case 18:
                // The payload must be a MyHelloContentCfg or null; the message and type pass
                // through with it.
                sendQuickMessage((MyHelloContentCfg) payload, message, type);
                break;
            case 19:
                markRead(message);
                break;
            case 20:
                if (!AppUtil2.isActivityInvalid(activity)) {
                    AppUtil.showRefuseDialog(activity, message);
                }
                break;
            case 21:
                if (!AppUtil2.isActivityInvalid(activity)) {
                    showSendPictureWarning(activity, message, type);
                }
                break;
            case 22:
                showIntimacyTips(message, type, createDefaultCallback());
                break;
            case 23:
                if (!AppUtil2.isActivityInvalid(activity)) {
                    new DialogHelper().showForbidView(activity, message);
                }
                break;
            case 28:
                // When the dialog calls back, a type 28 event with a null payload, empty message
                // and code 0 is posted.
                ForbidGiftDialog.showDialog(new Callback2() {
                    @Override
                    public void onCallback() {
                        ChatActionDispatcher.this.postEvent(null, "", 0, type);
                    }
                });
                break;
            case 29:
                if (!AppUtil2.isActivityInvalid(activity)) {
                    AppUtil2.startActivityMaybeFinish(activity, VipActivity.class, false);
                }
                break;
            case 32:
                showGiftPanel(message, type, createDefaultCallback());
                break;
            case 33:
                ImSessionManager.loginIm();
                break;
            case 34:
                if (!AppUtil2.isActivityInvalid(activity)) {
                    showCloseDialog(activity, message);
                }
                break;
            case 35:
                // Code 0 stops banner scrolling; any other code loads banners into the payload,
                // which must then be a HorizontalScrollView.
                if (code == 0) {
                    BannerScroller.resetScrolling();
                } else if (!AppUtil2.isActivityInvalid(activity)) {
                    BannerScroller.loadBanner(activity, (HorizontalScrollView) payload, false);
                }
                break;
            case 40:
                if (!AppUtil2.isActivityInvalid(activity)) {
                    AppUtil.jumpToMyWebPage(activity, message, "防骗指南", false);
                }
                break;
            case 41:
                AppLog.logPrint("点击亲密度图标4");
                // The message is parsed as the id whose intimacy level is loaded; the reply comes
                // back through the default callback under type 41.
                ApiRequests.loadIntimacyLevel(AppUtil2.parseLongSafe(
                                message),
                        null, type, createDefaultCallback());
                break;
            case 42:
                if (!AppUtil2.isActivityInvalid(activity)) {
                    AppUtil.jumpToMyWebPageUserId(activity, message, "亲密度规则", false);
                }
                break;
            case 43:
                // Takes neither payload nor message; only the type and callback identify the
                // request.
                ApiRequests.requestServerTime2(null, type, createDefaultCallback());
                break;
            case 45:
                if (payload instanceof ImQuestionRequest) {
                    ApiRequests.requestImQuestion((ImQuestionRequest) payload,
                            null, type, createDefaultCallback());
                }
                break;
            case 46:
                findNextConversation(message, type);
                break;
            case 48:
                if (code > 0 && !TextUtils.isEmpty(message)) {
                }
                break;
            case 49:
                showCancelDialog(message);
                break;
            case 51:
                if (!AppUtil2.isActivityInvalid(activity)) {
                    AppUtil.jumpToMyWebPageUserId(activity, message, "", false);
                }
                break;
            case 52:
                // Needs an AppCompatActivity for its fragment manager; the message is the page
                // URL, and a non-null payload must be an Integer dialog type.
                if (!AppUtil2.isActivityInvalid(activity) && activity instanceof AppCompatActivity) {
                    // Storing the new dialog in the field is what lets closeWebDialog reach it
                    // later.
                    webDialog = new WebDialog();
                    webDialog.setUrl(message);
                    if (payload != null) {
                        webDialog.setDialogType((Integer) payload);
                    }
                    webDialog.showDialog(((AppCompatActivity) activity).getSupportFragmentManager());
                }
                break;
            case 54:
                fetchUserMoney(type, createDefaultCallback());
                break;
            case 55:
                // The payload must be a TrueWordRequest, as it is cast without a check.
                ApiRequests.sendTrueWord2((TrueWordRequest) payload, null, type,
                        createDefaultCallback());
                break;
            case 56:
                checkVersion();
                break;
            case 57:
                AppUtil.startCustomerWeb(activity);
                break;
            case 58:
                AppLaunchHelper.launchRealAuth(activity);
                break;
            case 59:
                AppLaunchHelper.launchRealNameAuth(activity);
                break;
            case 60:
                // Only a GiftVipSendRequest payload starts a payment, with its id, type and target
                // user; the result callback is discarded.
                if (payload instanceof GiftVipSendRequest) {
                    GiftVipSendRequest request = (GiftVipSendRequest) payload;
                    PayFacade.payByType(activity, request.getId(), request.getType(),
                            request.getTargetUser(), (result) -> ignoreResult(result));
                }
                break;
            case 61:
                MFGT.INSTANCE.gotoWebAgentActivity(activity, 8);
                break;
            case 62:
                Bundle bundle = new Bundle();
                // The payload must be a non-null Long, because the cast unboxes it into the
                // bundle.
                bundle.putLong("key_user_id", (long) payload);
                ActivityUtils.startActivity(bundle, MemorialWallActivity.class);
                break;
            case 63:
                // The payload must be a MedalInviteData; the request pairs the cached own user id
                // with that data's user id.
                MedalInviteData data2 = (MedalInviteData) payload;
                ApiRequests.requestIntimacyMedal(new WishListRequest(
                                CacheData.INSTANCE.getMUserId(), data2.getUserId()),
                        new LoginCallbackAdapter() {
                            @Override
                            public void onSuccess(Object data,
                                                  String msg,
                                                  int code, int allBackGift) {
                                // The adapter's default success handling runs first; details open
                                // only when the returned data is a MemorialWall.
                                super.onSuccess(data, msg, code,
                                        allBackGift);
                                if (data instanceof MemorialWall) {
                                    AppLaunchHelper.launchMedalDetails(data2,
                                            (MemorialWall) data);
                                }
                            }
                        });
                break;
            case 64:
                // The payload must be a Long user id; on success the gift dialog opens only when
                // the reply is a GiftWallVOList.
                Long uid = (Long) payload;
                ApiRequests.getGift2(uid, new LoginCallbackAdapter() {
                    @Override
                    public void onSuccess(Object data, String msg, int code, int allBackGift) {
                        super.onSuccess(data, msg, code, allBackGift);
                        if (data instanceof GiftWallVOList) {
                            BusinessHelper.INSTANCE.showMemorialGiftSendDialog(
                                    (GiftWallVOList) data);
                        }
                    }
                });
                break;
            case 65:
                // Each type 65 event creates a new manager and drops the previous one; the message
                // is parsed as the id to check and join.
                imHelper = new FamilyJoinManager(activity, createDefaultCallback());
                imHelper.checkAndJoin(AppUtil2.parseLongSafe(
                    message), type, false);
                break;
            case 66:
                // With a MessageReadBean payload the group named by the message is marked read up
                // to that bean's seq; otherwise the call without a seq is used.
                if (payload instanceof MessageReadBean) {
                    IMMessageUtil.setReadGroup(
                            message, ((MessageReadBean) payload).getSeq());
                } else {
                    IMMessageUtil.setReadGroup(
                            message);
                }
                break;
            case 67:
                // The payload must be a Boolean and the message the target user id; the result
                // returns through the default callback under type 67.
                BusinessHelper.INSTANCE.userLike(activity,
                        (Boolean) payload,
                        AppUtil2.parseLongSafe(message),
                        createDefaultCallback(), type);
                break;
            case 68:
                // The payload must be a non-null Boolean, since it is unboxed as the blacklist
                // flag, and the message is the user id.
                updateBlacklist(
                        AppUtil2.parseLongSafe(message),
                        (Boolean) payload);
                break;
            case 69:
                FBannerInitData.getInstance().getBannerInfo(
                        FBannerLocation.CHAT_PAGE_AD_FAMILY,
                        family -> showFamilyAd(family));
                break;
            case 70:
                if (!AppUtil2.isActivityInvalid(activity)) {
                    MFGT.INSTANCE.gotoReportWebView(
                            activity, message, "举报");
                }
                break;
            case 71:
                imHelper = new FamilyJoinManager(activity, createDefaultCallback());
                imHelper.createFamily();
                break;
            case 72:
                // Requires an earlier type 65 or 71 event to have created the manager and a List
                // payload; the list is sent with an empty string and a null third argument.
                if (imHelper != null && payload instanceof List) {
                    imHelper.sendFamilyAddRequest(
                            (List) payload, "", null);
                }
                break;
        }
    }
}

/*
 * Drives the guard purchase flow between the current user and another user. It shows entrance
 * views on a profile page and a chat page, walks the user through item selection and then a
 * balance deduction or recharge dialog, and finally calls the open-guard API. startGuard and
 * onInviteClicked store the activity, other user id, guard type and, for invites, the card message
 * in fields that later dialog callbacks read, so each flow must begin with one of them. Pay item
 * values are parsed from GuardInfo strings by selectedIndex. Success is broadcast on EventBus, and
 * a paying flag blocks a second deduct request while one is pending.
 */
package app.chat3;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.dialog3.ConfirmDialogManager;
import app.media.ActivityStack;
import app.media.AppLog;
import app.media.AppPrefs;
import app.media.AppUtil2;
import app.media.DeviceInfo;
import app.media.ImageLoader3;
import app.request.ApiRequests;
import app.request.LoginCallbackAdapter;

import callback.ResultCallback;

import com.fjshanlian.yikuo.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.jaltavel.baselibrary.bean.GuardInfo;
import com.jaltavel.baselibrary.bean.PersonaRespond;
import com.jaltavel.baselibrary.callback.CallBackObj;

import eventmodel.GuardOpenEvent;
import eventmodel.TimMessageEvent;

import java.util.HashMap;
import java.util.List;

import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.ui.view.GuardDialog;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.FSettingUtil;
import zyxd.ycm.live.utils.ToastUtil;

/**
 * Holds per-flow state in instance fields, so one instance serves one guard flow at a time;
 * starting a new flow overwrites the previous flow's fields.
 */
public class GuardManager {

    /**
     * Replaced with a new GuardDialog at each step (item list, deduct, recharge), so dismiss acts
     * on the most recently shown dialog.
     */
    private GuardDialog guardDialog;//守护弹框
    /**
     * Index into GuardInfo.getGuardPayItem(), set by onItemSelected before the deduct or recharge
     * dialogs read any pay item value.
     */
    private int selectedIndex;//选中项
    private GuardInfo guardInfo;
    private int otherUserId;
    /**
     * 0 from the profile entrance, 1 from the chat entrance, 2 from an invite card; it selects the
     * success event in onGuardSuccess and the tracking event names.
     */
    private int guardType;//守护操作类型
    private Activity activity;
    /**
     * Chat message of the invite card, set only by onInviteClicked and posted back in
     * TimMessageEvent.
     */
    private V2TIMMessage message;
    private String logTag="守护功能-manager-";
    /**
     * Set true when a deduct request is sent and cleared by either API callback, so a repeated
     * confirm tap shows a toast instead of sending a second request.
     */
    private boolean paying=false;//是否在支付中

    /**
     * Third field of the selected item, sent to the open API as the item code; 0 when no item can
     * be parsed.
     */
    private int getPayItemCode() {
        String[] payItem = parsePayItem();
        if (payItem == null) return 0;
        return AppUtil2.parseIntSafe(payItem[2]);
    }

    // 当前选中的支付项，按":"拆分
    private String[] parsePayItem() {
        // Returns null at each missing step so callers fall back to 0 or "0"; callers read the
        // array up to index 4, so items need at least five colon-separated fields.
        if (guardInfo == null) {
            return null;
        }
        List<String> guardPayItem = guardInfo.getGuardPayItem();
        if (guardPayItem == null) {
            return null;
        }
        String item = guardPayItem.get(selectedIndex);
        if (TextUtils.isEmpty(item)) {
            return null;
        }
        // An item such as "a:b:c:d:e" yields recharge amount a, item code c, deduct amount d and
        // display text e; field b is not read here.
        String[] guardDayItem = AppUtil2.splitString(item, ":");
        if (guardDayItem == null) {
            return null;
        }
        return guardDayItem;
    }

    /**
     * Fourth field: the price compared against the balance in deductGuard and shown in the deduct
     * and recharge dialogs.
     */
    private int getDeductAmount() {
        String[] payItem = parsePayItem();
        if (payItem == null) return 0;
        return AppUtil2.parseIntSafe(payItem[3]);
    }

    /**
     * First field: the amount handed to the payment facade when the balance is too low.
     */
    private int getRechargeAmount() {
        String[] payItem = parsePayItem();
        if (payItem == null) return 0;
        return AppUtil2.parseIntSafe(payItem[0]);
    }

    /**
     * Fifth field: text shown in the recharge dialog; "0" when parsing fails.
     */
    private String getPayItemText() {
        String[] payItem = parsePayItem();
        if (payItem == null) return "0";
        return payItem[4];
    }

    /**
     * Invite cards (type 2) post the stored card message with the type; other flows show a toast
     * and post GuardOpenEvent with the type.
     */
    private void onGuardSuccess() {
        if (guardType==2){
            org.greenrobot.eventbus.EventBus.getDefault().post(new TimMessageEvent(guardType,message));
        }else {
            ToastUtil.showToast("操作成功");
            org.greenrobot.eventbus.EventBus.getDefault().post(new GuardOpenEvent(guardType));//开通守护成功
        }
    }

    /**
     * Recharge choice from the invite-card flow. payType 11 pays through the guard route
     * (PayFacade type 11), any other value through the extend route (type 15); money and itemId
     * come from onInviteClicked rather than the parsed pay item.
     */
    private void onPayTypeSelected(Activity activity, int money, int itemId, String guardText, int payType, int result) {
        AppLog.logInfoWithKey(logTag, "支付类型--" + payType);
        if (result != 1) return;
        if (payType == 11) {
            payByGuardType(code -> onRechargeGuardDone(activity, code), money, itemId);

        } else {
            payByExtendType(code -> onRechargeExtendDone(activity, code), money, itemId);

        }
    }

    /**
     * Both recharge routes end the same way: only result 1 leads to success handling.
     */
    private void onRechargeGuardDone(Activity activity, int result) {
        if (result != 1) return;
        onGuardOpenSuccess(activity);
    }

    private void onRechargeExtendDone(Activity activity, int result) {
        if (result != 1) return;
        onGuardOpenSuccess(activity);
    }

    /**
     * Confirm handler of the invite-card deduct dialog: result 1 sends the open request with the
     * card's itemId, any other result closes the dialog. The paying check comes first, so even a
     * cancel is ignored while a request is pending.
     */
    private void onBalanceDeduct(Activity activity, CallBackObj callBackObj, V2TIMMessage v2TIMMessage, int itemId, int result) {
        AppLog.logInfoWithKey(logTag, "余额充足扣费操作--" + result);
        if(paying){
            AppUtil2.showToast("正在支付中...");
            return;
        }
        if (result == 1) {
            paying=true;
            requestGuardOpen(code -> onDeductResult(activity, callBackObj, v2TIMMessage, code), itemId);
        } else {
            paying=false;
            guardDialog.dismiss();
        }
    }

    /**
     * After success, hands the invite message back to the caller's CallBackObj.
     */
    private void onDeductResult(Activity activity, CallBackObj callBackObj, V2TIMMessage v2TIMMessage, int result) {
        AppLog.logInfoWithKey(logTag, "--守护扣费成功回调--" + result);
        if (result == 1) {
            onGuardOpenSuccess(activity);

            if (callBackObj != null) {
                callBackObj.onBack(v2TIMMessage);
            }
        }
    }

    /**
     * Used when sex value 0 opens from the item list: there is no payment dialog, so success
     * dismisses the item list dialog directly.
     */
    private void onFemaleInviteResult(Activity activity, int result) {
        AppLog.logInfoWithKey(logTag, "--女号邀请守护成功回调--" + result);
        if (result == 1) {
            guardDialog.dismiss();
            onGuardSuccess();
            finishIfNotFinishing(activity);
        }
    }

    /**
     * Uses the stored activity field, unlike the invite variant, which receives the activity as an
     * argument.
     */
    private void onRechargeDeductResult(int result) {
        AppLog.logInfoWithKey(logTag, "--余额充值扣费成功回调--" + result);
        if (result == 1) {
            onGuardOpenSuccess(activity);
        }
    }

    /**
     * Reached from the continue-guard confirm; on result 1 it restarts startGuard, passing the
     * index argument as the other user id.
     */
    private void onOverdraftConfirm(Activity activity, int otherUserId, Long totalMoney, GuardInfo guardInfo, int guardType, int result) {
        if (result == 1) {
            startGuard(activity, otherUserId, totalMoney, guardInfo, guardType);
        }
    }

    /**
     * Deduct confirm for the item-list flow; the item code comes from the selected pay item.
     * Tracking is skipped when a request is already pending, because of the early return.
     */
    private void onDeductDialogResult(int result) {
        AppLog.logInfoWithKey(logTag, "--余额充足扣费弹框情况--" + result);
        if(paying){
            AppUtil2.showToast("正在支付中...");
            return;
        }
        if (result == 1) {
            paying=true;
            requestGuardOpen(this::onRechargeDeductResult, getPayItemCode());
        } else {
            paying=false;
            guardDialog.dismiss();
        }
        trackDeductDialog(result);
    }

    /**
     * The result is not read; requestGuardOpen only calls back with 1.
     */
    private void onRechargeGuardSuccess(int result) {
        onGuardOpenSuccess(activity);
    }

    private void onRechargeExtendSuccess(int result) {
        onGuardOpenSuccess(activity);
    }

    /**
     * Recharge choice for the item-list flow: amount and item code come from the selected pay
     * item, and tracking runs only when result is 1.
     */
    private void onPayTypeDialogResult(String str, int payType, int result) {
        AppLog.logInfoWithKey(logTag, "支付类型--" + payType);
        if (result != 1) return;
        if (payType == 11) {
            payByGuardType(this::onRechargeGuardSuccess, getRechargeAmount(), getPayItemCode());
        } else {
            payByExtendType(this::onRechargeExtendSuccess, getRechargeAmount(), getPayItemCode());
        }
        trackRecharge();
    }

    /**
     * Only guard types 0 and 1 are tracked; the invite flow's type 2 sends nothing.
     */
    private void trackRecharge() {
        if (activity == null) return;
        if (guardType == 0) {
            AppUtil.trackEvent(activity, "click_RechargeAndGuard_Male_InHP");

        } else if (guardType == 1) {
            AppUtil.trackEvent(activity, "click_RechargeAndGuard_Male_InMsgPage");

        }
    }

    /**
     * Null-check wrapper used after a successful payment.
     */
    private void requestOpenGuard(ResultCallback cb, int click) {
        if (cb == null) return;
        requestGuardOpen(cb, click);
    }

    /**
     * Pays with PayFacade type 15 on the given activity, then opens the guard only if the payment
     * returns 1.
     */
    private void payInviteAccept(ResultCallback cb, int click, int money, Activity activity1) {
        PayFacade.payByTypeDefault(activity1, money, 15, result -> onInviteAcceptResult(cb, click, result));
    }

    private void onInviteAcceptResult(ResultCallback cb, int click, int result) {
        if (result == 1) requestOpenGuard(cb, click);
    }

    /**
     * Waits for ActivityStack to supply an activity before paying, so the payment runs on that
     * activity rather than the stored one.
     */
    private void payByExtendType(ResultCallback cb, int money, int click) {
        ActivityStack.backWhenReady(topActivity -> payInviteAccept(cb, click, money, topActivity));
    }

    /**
     * Same as payInviteAccept but with PayFacade type 11.
     */
    private void openGuardDialog(ResultCallback cb, int click, int money, Activity activity1) {
        PayFacade.payByTypeDefault(activity1, money, 11, result -> onGuardAcceptResult(cb, click, result));
    }

    private void onGuardAcceptResult(ResultCallback cb, int click, int result) {
        if (result == 1) requestOpenGuard(cb, click);
    }

    private void payByGuardType(ResultCallback cb, int money, int click) {
        ActivityStack.backWhenReady(topActivity -> openGuardDialog(cb, click, money, topActivity));
    }

    /**
     * When guarding is already enabled, the continue confirm is shown only for the first check of
     * a key on a given day (isShownToday returns false). Later checks that day, and users without
     * guarding, go straight to startGuard and the item dialog.
     */
    private void showGuardConfirm(Activity activity, GuardInfo info, int index, Long totalMoney, int guardType1) {
        if (info.getEnabled()) {
            if (isShownToday(index)) {
                AppLog.logFlow("展示当前的守护存储信息 是否已经展示," + index + ":true");
                startGuard(activity, index, totalMoney, info, guardType1);
            } else {
                AppLog.logFlow("展示当前的守护存储信息 是否已经展示," + index + ":false");
                // The GuardInfo level is shown as the number of days already guarded.
                String msg = "您已守护她" + info.getLevel() + "天，确认要继续守护吗？";
                ConfirmDialogManager.getInstance().showSingle(activity, msg, (result) -> onOverdraftConfirm(activity, index, totalMoney, info, guardType1, result));
            }
        } else {
            startGuard(activity, index, totalMoney, info, guardType1);
        }
    }

    /**
     * Chat entrance click for users whose sex value is not 0; it always uses type 1, and tracking
     * differs for guard 1 (first guard) versus other values (extension).
     */
    private void onGuardHerClick(Activity activity, GuardInfo info, int click, Long totalMoney, View view) {
        AppLog.logFlow("点击守护入口2");
        showGuardConfirm(activity, info, click, totalMoney, 1);
        if (info.getGuard() == 1) {
            AppUtil.trackEvent(activity, "click_GuardHer_Male_InMsgPage");
        } else {
            AppUtil.trackEvent(activity, "click_ExtendGuardHer_Male_InMsgPage");
        }

    }

    /**
     * Profile entrance: the person's recharge gold is used as the balance, with guard type 0.
     */
    private void onPersonGuardClick(Activity activity, GuardInfo info, int click, PersonaRespond person, View view) {
        showGuardConfirm(activity, info, click, Long.valueOf((long) person.getRechargeGold()), 0);
        AppUtil.trackEvent(activity, "click_GuardHer_Male_InHP");
    }

    /**
     * Maps result 1 to the sure event and any other result to the cancel event, per entrance type.
     */
    private void trackDeductDialog(int result) {
        if (activity == null) return;
        if (guardType == 0) {
            if (result == 1) {
                AppUtil.trackEvent(activity, "click_SureAndGuard_Male_InHP");
            } else {
                AppUtil.trackEvent(activity, "click_Cancle_Male_OpenGuardBox_InHP");
            }
        } else if (guardType == 1) {
            if (result == 1) {
                AppUtil.trackEvent(activity, "click_SureAndGuard_Male_InMsgPage");
            } else {
                AppUtil.trackEvent(activity, "click_Cancle_Male_OpenGuardBox_InMsgPage");
            }
        }
    }

    /**
     * Shared success end for the paid flows: closes the current dialog, then shows a toast and
     * broadcasts.
     */
    private void onGuardOpenSuccess(Activity activity) {
        guardDialog.dismiss();
        AppUtil.showToast("恭喜！成功开通守护！");
        onGuardSuccess();
        AppLog.logFlow("聊天页面刷新 0");
    }

    /**
     * Every open request goes through here. It needs the stored activity and otherUserId, so
     * startGuard or onInviteClicked must have run first. On failure it shows the server message,
     * clears paying and does not call cb; on success it clears paying and reports 1.
     */
    private void requestGuardOpen(ResultCallback cb, int click) {
        AppLog.logInfoWithKey(logTag, "开通请求接口");
        if (cb == null) return;
        if(null == activity)return;
        ApiRequests.openGuard2(activity,CacheData.INSTANCE.getMUserId(), otherUserId, click, new LoginCallbackAdapter() {
            @Override
            public void onFail(String msg, int code, int type) {
                super.onFail(msg, code, type);
                FSettingUtil.INSTANCE.dealWithError(code, 0, activity, msg);
                AppUtil.showToast(msg);
                paying=false;
                AppLog.logInfoWithKey(logTag, "开通请求接口" + msg);
            }

            @Override
            public void onSuccess(Object object, String msg, int code, int type) {
                super.onSuccess(object, msg, code, type);
                AppLog.logInfoWithKey(logTag,  "开通请求接口成功"+"--object--"+object+"--msg--"+msg+"--code--"+code);
                paying=false;
                cb.onResult(1);

            }
        });
    }

    /**
     * Entry point for the item-list flow: stores the flow state, then shows the guard money
     * dialog, whose selection goes to onItemSelected. A null activity or info leaves all fields
     * unchanged.
     */
    public void startGuard(Activity activity, int otherUserId, Long totalMoney, GuardInfo guardInfo, int guardType) {
        AppLog.logInfoWithKey(logTag, "别的用户ID-" + otherUserId + "--总金额--" + totalMoney + "--type--" + guardType);
        AppLog.logInfoWithKey(logTag, "--守护信息--" + guardInfo);
        if (activity == null || guardInfo == null) return;
        this.activity = activity;
        this.guardInfo = guardInfo;
        this.otherUserId = otherUserId;
        this.guardType = guardType;
        guardDialog = new GuardDialog();
        guardDialog.showGuardMoneyDialog(activity, guardInfo, guardType, (text, index, result) -> onItemSelected(guardType, totalMoney, activity, text, index, result));

    }

    private void finishIfNotFinishing(Activity activity) {
        if (activity != null) {
            activity.isFinishing();
        }
    }

    /**
     * Shown when the balance is below the deduct amount; it receives the balance, the price and
     * the item text.
     */
    private void showRechargeDialog(Long totalMoney) {
        if (activity == null) return;
        guardDialog = new GuardDialog();
        guardDialog.showGuardRechargeDialog(activity, totalMoney, getDeductAmount(), getPayItemText(), (text, payType, result) -> onPayTypeDialogResult(text, payType, result));
    }

    /**
     * Example: a balance of 500 with a deduct amount of 300 shows the deduct dialog, while a
     * balance of 200 shows the recharge dialog.
     */
    private void deductGuard(Long totalMoney) {
        guardDialog.dismiss();
        AppLog.logInfoWithKey(logTag, "--总金额--" + totalMoney + "--扣费金额--" + getDeductAmount());
        if (totalMoney >= getDeductAmount()) {
            showDeductDialog(totalMoney);
        } else {
            showRechargeDialog(totalMoney);
        }
    }

    private void showDeductDialog(Long totalMoney) {
        AppLog.logInfoWithKey(logTag, "扣费弹框确认--");
        if (activity == null) return;
        guardDialog = new GuardDialog();
        guardDialog.showGuardPayDialog(activity, totalMoney, getDeductAmount(), v -> onDeductDialogResult(v));
    }

    // 记录并判断今天是否已展示过守护确认
    public boolean isShownToday(long id) {
        // Entries are stored in prefs as a JSON map from "<server time>_<id>" to a yyyy-MM-dd
        // date. A new key is recorded with today's date and returns false, so the first call for a
        // key shows the confirm. Returns true only when the key exists with today's date; a key
        // stored on an earlier day also returns false and is not rewritten.
        String format = DeviceInfo.formatDateWithPattern(System.currentTimeMillis(), "yyyy-MM-dd");

        // The key includes the cached server time, so a different value of that time produces a
        // new key.
        long syncTime = AppUtil2.getCachedServerTime();

        String key = syncTime + "_" + id;
        AppPrefs prefs = AppPrefs.INSTANCE;
        String showGuardSureDialog = prefs.getShowGuardSureDialog();
        if (TextUtils.isEmpty(showGuardSureDialog)) {
            HashMap<String, String> map = new HashMap<>();
            map.put(key, format);
            prefs.setShowGuardSureDialog(new Gson().toJson(map));
        } else {
            HashMap<String, String> map = new Gson().fromJson(showGuardSureDialog, new TypeToken<HashMap<String, String>>() {
            }.getType());
            if (map.containsKey(key)) {
                if (TextUtils.equals(format, map.get(key))) {
                    AppLog.logFlow("展示当前的守护存储信息 今天已经展示");
                    return true;
                }
            } else {
                map.put(key, format);
                prefs.setShowGuardSureDialog(new Gson().toJson(map));
            }
        }
        return false;
    }

    /**
     * Stores the chosen index first, because the pay item getters read it. Type 0 always goes to
     * the balance check; other types with sex value 0 open directly without payment, and the rest
     * also go to the balance check.
     */
    private void onItemSelected(int type, Long totalMoney, Activity activity, String guardText, int index, int result) {
        AppLog.logInfoWithKey(logTag, "选中项--" + index + "--自己项--" + guardText);
        if (result != 1) return;
        selectedIndex = index;
        if (type == 0) {
            deductGuard(totalMoney);
        } else {
            if (CacheData.INSTANCE.getMSex() == 0) {
                requestGuardOpen(code -> onFemaleInviteResult(activity, code), getPayItemCode());
            } else {
                deductGuard(totalMoney);
            }
        }
    }

    /**
     * Profile page entrance; nothing changes for sex value 0 or when GuardInfo is absent. Guard 0
     * hides the entrance, 1 shows the guard button, 2 shows the extend panel, and other values
     * leave the views as they are.
     */
    public void showPersonGuardEntrance(Activity activity, PersonaRespond person, int userId) {
        AppLog.logInfoWithKey(logTag, "--otherid--" + userId + "person--" + person);
        if (CacheData.INSTANCE.getMSex() == 0) return;
        if (activity == null || person == null) return;
        GuardInfo info = person.getGuardInfo();
        if (info == null) return;

        View guardPersonEntrance = activity.findViewById(R.id.personGuardEntrance);
        ImageView guardEntranceClick = activity.findViewById(R.id.guardEntranceClick);
        RelativeLayout extendClick = activity.findViewById(R.id.guardEntranceExtendClick);
        int guard = info.getGuard();
        if (guard == 0) {
            if (guardPersonEntrance != null) guardPersonEntrance.setVisibility(View.GONE);
        } else if (guard != 1) {
            // Nick and avatar come from CacheData, that is the current user, while the day counts
            // come from the person response.
            if (guard == 2 && guardPersonEntrance != null && extendClick != null && guardEntranceClick != null) {
                guardPersonEntrance.setVisibility(View.VISIBLE);
                guardEntranceClick.setVisibility(View.GONE);
                extendClick.setVisibility(View.VISIBLE);
                TextView guardPersonNick = activity.findViewById(R.id.guardPersonNick);
                TextView guardPersonDay = activity.findViewById(R.id.guardPersonDay);
                ImageView guardPersonHead = activity.findViewById(R.id.guardPersonHead);
                guardPersonNick.setText(CacheData.INSTANCE.getMNick());
                ImageLoader3.loadRound(guardPersonHead, CacheData.INSTANCE.getMAvatar());
                // The string resource is a format template filled with the remaining days.
                String template = activity.getResources().getString(R.string.guard_person_day);
                guardPersonDay.setText(String.format(template, person.getGuardSurplusDays()));
                TextView guardTime = activity.findViewById(R.id.guardTime);
                guardTime.setText("已守护" + person.getGuardDays() + "天");
                extendClick.setOnClickListener(v -> onPersonGuardedClick(activity, info, userId, person, v));
            }
        } else if (guardPersonEntrance != null && extendClick != null && guardEntranceClick != null) {
            guardPersonEntrance.setVisibility(View.VISIBLE);
            guardEntranceClick.setVisibility(View.VISIBLE);
            extendClick.setVisibility(View.GONE);
            guardEntranceClick.setOnClickListener(v -> onPersonGuardClick(activity, info, userId, person, v));
        }
    }

    /**
     * Extend click on the profile: same flow as a first guard but tracked under a separate event.
     */
    private void onPersonGuardedClick(Activity activity, GuardInfo info, int userId, PersonaRespond person, View view) {
        showGuardConfirm(activity, info, userId, Long.valueOf((long) person.getRechargeGold()), 0);
        AppUtil.trackEvent(activity, "click_GuardedHer_Male_InHP");

    }

    // 拒绝守护功能
    public void refuseGuard(Activity activity, int userId, int type, ResultCallback callback) {
        // Ignores a null activity and non-positive ids. The callback gets 1 only on success;
        // failures only show a toast. Tracking for types 20 and 21 fires as soon as the request is
        // sent, whatever its result.
        if (activity == null || userId <= 0) return;
        AppLog.logInfo("拒绝守护请求--对方ID--" + userId);
        ApiRequests.requestRejectGuard(activity, CacheData.INSTANCE.getMUserId(), userId, new LoginCallbackAdapter() {
            @Override
            public void onFail(String msg, int code, int type1) {
                super.onFail(msg, code, type1);
                FSettingUtil.INSTANCE.dealWithError(code, 0, activity, msg);
                AppUtil.showToast(msg);
                AppLog.logInfoWithKey(logTag, "拒绝请求接口失败" + msg);
            }

            @Override
            public void onSuccess(Object object, String msg, int code, int type1) {
                super.onSuccess(object, msg, code, type1);
                AppLog.logInfoWithKey(logTag,  "拒绝请求接口成功"+"--object--"+object+"--msg--"+msg+"--code--"+code);
                ResultCallback resultCallback = callback;
                if (resultCallback != null) {
                    resultCallback.onResult(1);
                }
            }
        });
        if (type == 20) {
            AppUtil.trackEvent(activity, "click_Refuse_Male_InviteBox_InMsgPage");
        } else if (type == 21) {
            AppUtil.trackEvent(activity, "click_Refuse_Male_InviteExtendBox_InMsgPage");
        }

    }

    // 邀请或续订守护点击
    public void onInviteClicked(Activity activity, int userId, Long totalMoney, int AllRechargeGold, String guardText, int index, int AllRechargeGold2, int type, V2TIMMessage v2TIMMessage, CallBackObj callBackObj) {
        // Invite-card flow: the guard type is set to 2 and the card message stored, so success
        // posts a TimMessageEvent. The balance is compared with AllRechargeGold; index is the item
        // id sent on open and AllRechargeGold2 is the amount paid on recharge. Example: a balance
        // of 80 with a price of 100 goes to the recharge dialog.
        if (CacheData.INSTANCE.getMSex() == 0) return;
        if (activity == null) return;
        this.activity = activity;
        this.otherUserId = userId;
        this.guardType = 2;
        this.message = v2TIMMessage;
        AppLog.logInfoWithKey(logTag, "--聊天详情页男号收到邀请守护卡片确认点击--总金额--" + totalMoney + "--扣费金额--" + AllRechargeGold + "--邀请ID--" + userId);
        if (totalMoney >= AllRechargeGold) {
            AppLog.logInfoWithKey(logTag, "扣费弹框确认--");
            guardDialog = new GuardDialog();
            guardDialog.showGuardPayDialog(activity, totalMoney, AllRechargeGold, code -> onBalanceDeduct(activity, callBackObj, v2TIMMessage, index, code));
        } else {
            guardDialog = new GuardDialog();
            guardDialog.showGuardRechargeDialog(activity, totalMoney, AllRechargeGold, guardText, (text, payType, result) -> {
                onPayTypeSelected(activity, AllRechargeGold2, index, text, payType, result);
            });
        }
        // Type 1 tracks a first-guard invite; any other value tracks an extend invite.
        if (type == 1) {
            AppUtil.trackEvent(activity, "click_GuardHer_Male_InviteBox_InMsgPage");
        } else {
            AppUtil.trackEvent(activity, "click_GuardHer_Male_InviteExtendBox_InMsgPage");
        }

    }

    //聊天页面守护入口
    public void showChatEntrance(Activity activity, GuardInfo info, int allRechargeGold, Long totalMoney) {
        // Chat entrance: both icons must exist, and guard values other than 1 and 2 hide both. Sex
        // value 0 sees the invite icon and other users see the guard icon, each with a different
        // image for guard 1 and guard 2.
        if (activity == null || info == null) return;

        ImageView guardChatEntranceClick = activity.findViewById(R.id.guardChatEntranceClick);
        ImageView guardChatEntranceWomanClick = activity.findViewById(R.id.guardChatEntranceWomanClick);

        if (guardChatEntranceClick == null || guardChatEntranceWomanClick == null) {
            return;
        }

        if (info.getGuard() != 1 && info.getGuard() != 2) {
            guardChatEntranceClick.setVisibility(View.GONE);
            guardChatEntranceWomanClick.setVisibility(View.GONE);
            return;
        }

        if (CacheData.INSTANCE.getMSex() == 0) {
            guardChatEntranceClick.setVisibility(View.GONE);
            guardChatEntranceWomanClick.setVisibility(View.VISIBLE);
            if (info.getGuard() == 1) {
                guardChatEntranceWomanClick.setImageResource(R.mipmap.fjsl_lib_guard_chat_woman_icon1);
            } else {
                guardChatEntranceWomanClick.setImageResource(R.mipmap.fjsl_lib_guard_chat_woman_icon);
            }

            guardChatEntranceWomanClick.setOnClickListener(
                    v -> onGuardInviteClick(activity, info, allRechargeGold, totalMoney, v));
        } else {
            guardChatEntranceWomanClick.setVisibility(View.GONE);
            guardChatEntranceClick.setVisibility(View.VISIBLE);
            if (info.getGuard() == 1) {
                guardChatEntranceClick.setImageResource(R.mipmap.fjsl_lib_guard_chat_icon);
            } else {
                guardChatEntranceClick.setImageResource(R.mipmap.fjsl_lib_guard_chat_extend_icon);
            }

            guardChatEntranceClick.setOnClickListener(
                    v -> onGuardHerClick(activity, info, allRechargeGold, totalMoney, v));
        }
    }

    /**
     * Invite entrance for sex value 0; it shares showGuardConfirm with type 1, so the selection
     * reaches the direct open branch of onItemSelected.
     */
    private void onGuardInviteClick(Activity activity, GuardInfo info, int index, Long totalMoney, View view) {
        AppLog.logFlow("点击守护入口1");
        showGuardConfirm(activity, info, index, totalMoney, 1);
        if (info.getGuard() == 1) {
            AppUtil.trackEvent(activity, "click_InviteGuard_Female_InMsgPage");
        } else {
            AppUtil.trackEvent(activity, "click_InviteExtendGuard_Female_InMsgPage");
        }
    }

}

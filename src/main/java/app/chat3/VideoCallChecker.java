/*
 * Gates an outgoing video call behind a chain of asynchronous checks and opens the call screen
 * only if every check passes. Each public entry fixes the call type (2 or 5). Control then moves
 * forward only through callbacks: permissions, clock drift against server time, the callee's
 * profile and state, a balance fetch when the current user is the paying side, real-person
 * verification, intimacy, an optional cost confirmation, and finally startCall. A failed check
 * shows a toast or dialog and ends the chain. The class keeps no fields; shared values live in the
 * CacheData, AppDataCache and UserConfig singletons.
 */
package app.chat3;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import app.audio.CallCostChecker;
import app.audio.CallPreparer;
import app.audio.RingtoneManager;
import app.dialog3.ConfirmDialog;
import app.media.AppDataCache;
import app.media.AppLog;
import app.media.AppState;
import app.media.AppUtil2;
import app.media.ErrorToast;
import app.media.PermissionHelper;
import app.media.UserConfig;

import app.request.ApiRequests;
import app.request.LoginCallbackAdapter;

import com.jaltavel.baselibrary.bean.IntimacyInfo;
import com.jaltavel.baselibrary.bean.PersonaRespond;
import com.jaltavel.baselibrary.bean.ServerTimeRes;
import com.jaltavel.baselibrary.bean.UserMoney;
import com.jaltavel.baselibrary.callback.CallbackInt;

import callback.Callback2;

import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.ui.view.VerifyDialogHelper;
import zyxd.ycm.live.utils.DialogHelper;
import zyxd.ycm.live.utils.DialogUtil;
import zyxd.ycm.live.utils.MFGT;

/**
 * 视频通话拨打前的统一校验器。
 */
public class VideoCallChecker {

    /** 视频通话拨打入口 */
    public void callVideo(FragmentActivity aiv, long persona) {
        // Type 2 is priced from getM() in both startCall and checkCoinsEnough.
        requestCallPermissions(aiv, persona, 2);
    }

    /** 类型 5 的视频拨打：仅 getSex() 为 1 时支持 */
    public void callSameGender(FragmentActivity aiv, long persona) {
        // The rejection happens before any permission prompt or network request.
        if (UserConfig.INSTANCE.getMSex() != 1) {
            ErrorToast.showErrorToast("暂不支持拨打同性");
            return;
        }
        requestCallPermissions(aiv, persona, 5);
    }

    /** 校验全部通过后跳转通话页 */
    private void startCall(FragmentActivity aiv, PersonaRespond ui, long persona,
            int againstSend, int type) {
        // Picks the price for the call type: 2 uses getM(), 1 uses getN() and 5 uses getV6(); any
        // other type passes 0.
        int followingReceive2 = 0;
        if (type == 2)
            followingReceive2 = ui.getM();
        if (type == 1)
            followingReceive2 = ui.getN();
        if (type == 5)
            followingReceive2 = ui.getV6();
        // Calling one's own id stops here silently, after the whole check chain has already run.
        if (persona == CacheData.INSTANCE.getMUserId())
            return;
        CallPreparer.prepareCall(aiv);
        // The price, the type and the voucher count from checkCoinsEnough (0 on the non-paying
        // path) go to the call screen, with an empty string in between.
        MFGT.INSTANCE.gotoCallActivity(aiv, ui.getL(), ui.getA(), persona, type,
                followingReceive2, ui.getB(), "", againstSend);
    }

    /** ======= 流程入口：requestCallPermissions → onPermissionGranted → checkServerTime ======= */
    private void requestCallPermissions(FragmentActivity aiv, long persona, int type) {
        // While AppState.isOffline is set, the chain does not start and no permission dialog
        // appears.
        if (AppState.isOffline) {
            ErrorToast.showErrorToast("正在通话中，请稍后重试");
            return;
        }
        PermissionHelper.requestMissingPermissions(aiv,
                result -> onPermissionGranted(aiv, persona, type, result),
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO);
    }

    private void onPermissionGranted(FragmentActivity aiv, long persona, int type, int result) {
        // Only result 1 continues; any other code ends the flow with no message.
        if (result != 1) return;
        checkServerTime(aiv, persona, type);
    }

    private void checkServerTime(FragmentActivity aiv, long persona, int type) {
        ApiRequests.requestServerTime2(null, 0, new LoginCallbackAdapter() {
            @Override public void onSuccess(Object server, String ip, int stack, int code) {
                super.onSuccess(server, ip, stack, code);
                // A nonzero status shows the second argument as the error text.
                if (stack != 0) {
                    ErrorToast.showErrorToast(ip);
                    return;
                }
                // Any other payload type ends the chain silently.
                if (!(server instanceof ServerTimeRes)) return;
                long serverTime = ((ServerTimeRes) server).getA();
                // Drift is counted in whole seconds with the sign dropped: local 1,000,045,000 ms
                // against server 1,000,000,000 ms gives 45, which blocks the call. A serverTime of
                // 0 or less skips the check.
                long offset = Math.abs(System.currentTimeMillis() - serverTime) / 1000L;
                // 本机时间与服务器时间相差 30 秒以上时不允许拨打
                if (serverTime > 0 && offset >= 30) {
                    // The button only opens the system date settings; the call is not retried
                    // afterwards.
                    new ConfirmDialog().show(aiv, "通话提醒",
                            "由于您当前手机时间不是正确的北京时间，暂时无法拨打视频。请打开“自动设置时间”开关后再试",
                            "去设置", result -> openDateSettings(aiv, result));
                    return;
                }
                loadProfileThenCheck(aiv, persona, type);
            }
            @Override public void onFail(String ip, int stack, int code) {
                super.onFail(ip, stack, code);
                ErrorToast.showErrorToast(ip);
            }
        });
    }

    /** 跳转到系统日期设置 */
    private static void openDateSettings(FragmentActivity aiv, int i) {
        try {
            // The catch keeps a device without a date-settings screen from crashing; the dialog
            // result i is ignored.
            aiv.startActivity(new Intent(android.provider.Settings.ACTION_DATE_SETTINGS));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadProfileThenCheck(FragmentActivity aiv, long persona, int type) {
        // Only onSuccess is overridden, and the payload is cast to PersonaRespond without a check.
        ApiRequests.getPersonaHome2(persona, null, new LoginCallbackAdapter() {
            @Override public void onSuccess(Object data, String msg, int state, int code) {
                super.onSuccess(data, msg, state, code);
                AppLog.logFlow("用户个人主页信息：" + data);
                PersonaRespond ui = (PersonaRespond) data;
                validateCallee(aiv, ui, persona, type);
            }
        });
    }

    /** 通话前对端检验 */
    private void validateCallee(FragmentActivity aiv, PersonaRespond ui, long persona, int type) {
        // Checks run in this fixed order: banned, deregistered, availability per type, type-5
        // support, busy. The first one that fails ends the flow, and the last three also reset the
        // ringtone state.
        if (ui.getBan() == 1) {
            new DialogHelper().showForbidView(aiv, "对方违反平台相关规定，已被封号。谨防受骗！");
            return;
        }
        if (ui.getLogout() == 2) {
            new DialogHelper().showForbidView(aiv, "对方已注销账号。");
            return;
        }
        if (!isCallAllowed(ui, type)) {
            ErrorToast.showErrorToast("对方暂时不方便接听视频电话");
            RingtoneManager.getInstance().resetRinging();
            return;
        }
        if (ui.getV5() == 0 && type == 5) {
            ErrorToast.showErrorToast("对方暂时不支持特惠视频");
            RingtoneManager.getInstance().resetRinging();
            return;
        }
        if (!isIdle(ui)) {
            ErrorToast.showErrorToast("对方正在手机电话中，请稍后再试");
            RingtoneManager.getInstance().resetRinging();
            return;
        }
        long payUserId = ui.getPayUserId();
        CacheData cache = CacheData.INSTANCE;
        AppLog.logInfo("开始打视频--付费用户ID= " + payUserId + "--当前用户 ID= " + cache.getMUserId());
        // Only the paying side fetches its balance, and its voucher count is carried on to the
        // call.
        if (cache.getMUserId() == ui.getPayUserId()) {
            // 付费方先去取 gold 再走鉴权
            fetchBalance(aiv, ui, type, result -> checkAuthStatus(ui, aiv, persona, type, result));
            return;
        }
        AppLog.logFlow("拨打视频--校验认证状态-非付费--性别= " + cache.getMSex()
                + "--自己=" + ui.getJ1() + "--他人= " + ui.getK1());
        // The non-paying side skips the balance fetch entirely.
        verifyRealPerson(aiv, ui, persona, () -> checkIntimacyFree(aiv, ui, persona, type));
    }

    private boolean isCallAllowed(PersonaRespond ui, int type) {
        AppLog.logInfo("打视频检测--用户通话状态= " + ui.getO()
                + "--个人主页信息= " + ui);
        String caller = ui.getO();
        // A missing or empty state string, or one that does not split into exactly two parts,
        // counts as allowed.
        if (TextUtils.isEmpty(caller)) return true;
        String[] newIndex = caller.split("#");
        if (newIndex.length != 2) return true;
        // 格式为 "语音状态#视频状态"，"0" 表示不可接听
        String voiceState = type == 1 ? newIndex[0] : "";
        // Example: "1#0" blocks types 2 and 5 but allows type 1. Any type other than 1, 2 or 5
        // compares "" and is allowed.
        return !"0".equals(type == 2 || type == 5 ? newIndex[1] : voiceState);
    }

    private boolean isIdle(PersonaRespond ui) {
        int sta = ui.getSta();
        // Sta 1 or 3 means busy; every other value, including 0, counts as idle.
        return !(sta == 1 || sta == 3);
    }

    private void fetchBalance(Activity activity, PersonaRespond ui, int callType, CallbackInt complete) {
        // The complete callback is invoked from checkCoinsEnough only when the call may proceed.
        ApiRequests.requestUserPackage(null, new LoginCallbackAdapter() {
            @Override public void onSuccess(Object o, String msg, int code, int extra) {
                super.onSuccess(o, msg, code, extra);
                checkCoinsEnough(activity, ui, (UserMoney) o, callType, complete);
            }
        });
    }

    /** 付费方：校验认证状态，通过后检查亲密度 */
    private void checkAuthStatus(PersonaRespond ui, FragmentActivity aiv, long persona,
            int againstSend, int callType) {
        AppLog.logFlow("拨打视频--校验认证状态--性别= " + CacheData.INSTANCE.getMSex()
                + "--自己=" + ui.getJ1() + "--他人= " + ui.getK1());
        // Here againstSend is the call type and callType is the voucher count. onIntimacyLoaded
        // receives them as againstSend and type, and startCall receives them as type and
        // againstSend.
        verifyRealPerson(aiv, ui, persona, () ->
                checkIntimacyAfterVerify(aiv, ui, persona, againstSend, callType));
    }

    /** 真人认证通过后 → 检查亲密度 → startCall */
    private void checkIntimacyAfterVerify(FragmentActivity aiv, PersonaRespond ui,
            long persona, int againstSend, int callType) {
        AppLog.logFlow("校验亲密度");
        checkIntimacy(aiv, ui, persona, againstSend, callType);
    }

    /** 自己未完成认证（u1 为 1 或 2），或男号拨打未做真人认证的对方时，先弹认证提示。通过后走 cb。 */
    private void verifyRealPerson(Activity activity, PersonaRespond ui, long persona, Callback2 cb) {
        // A U1 of 1 or 2 is passed to the dialog as its mode. cb is not handed to either dialog,
        // so the call does not resume after a prompt.
        if (ui.getU1() == 1 || ui.getU1() == 2) {
            AppLog.logFlow("拨打视频--校验女号自己--没有真人认证");
            new VerifyDialogHelper().showThreeVerifyDialog(activity, ui.getU1(), null);
            return;
        }
        // This applies only when the cached sex of the current user is 1 and the callee's K1 flag
        // is false.
        if (CacheData.INSTANCE.getMSex() == 1 && !ui.getK1()) {
            AppLog.logFlow("拨打视频--校验男号对方--没有真人认证");
            new VerifyDialogHelper().showInviteDialog(activity, persona, null);
            return;
        }
        AppLog.logFlow("拨打视频--校验真人认证通过");
        cb.onCallback();
    }

    /** 非付费方的亲密度校验 */
    private void checkIntimacyFree(FragmentActivity aiv, PersonaRespond ui, long persona, int againstSend) {
        AppLog.logFlow("校验亲密度--非付费方");
        // The non-paying side always passes 0 as the voucher count.
        checkIntimacy(aiv, ui, persona, againstSend, 0);
    }

    private void checkIntimacy(FragmentActivity aiv, PersonaRespond ui, long persona,
            int againstSend, int callType) {
        ApiRequests.getIntimacy(persona, null, new LoginCallbackAdapter() {
            @Override public void onSuccess(Object data, String msg, int state, int code) {
                super.onSuccess(data, msg, state, code);
                onIntimacyLoaded(aiv, ui, (IntimacyInfo) data, persona, callType, againstSend);
            }
        });
    }

    private void onIntimacyLoaded(FragmentActivity aiv, PersonaRespond ui, IntimacyInfo obj,
            long persona, int type, int againstSend) {
        long a = obj.getUserId();
        long b = obj.getTagUserId();
        AppLog.logFlow("当前亲密度：" + a + " " + b);
        // With a=20 and b=50, the dialog names 50 as the level to reach and the call stops; equal
        // values pass.
        if (a < b) {
            new DialogHelper().showintimacySoundVideoDialog(aiv,
                    "亲密度达" + b + "解锁语音视频通话功能哦\n，快去和ta聊天或送礼物增加亲密度吧");
            return;
        }
        // With C1 set, the cost checker decides, using getV6() as the price for type 5 and getM()
        // otherwise. Without C1, startCall runs directly.
        if (ui != null && ui.getC1()) {
            CallbackInt check = result -> continueToCall(aiv, ui, persona, type, againstSend, result);
            CallCostChecker.getInstance().checkCallCost(aiv,
                    ui.getE1(), againstSend == 5 ? ui.getV6() : ui.getM(), ui.getF1(), ui.getB1(), ui.getD1(), check);
        } else {
            startCall(aiv, ui, persona, type, againstSend);
        }
    }

    private void continueToCall(FragmentActivity aiv, PersonaRespond ui, long persona,
            int type, int over, int afterSend2) {
        // Any cost-check result other than 1 drops the call with no message.
        if (afterSend2 == 1) startCall(aiv, ui, persona, type, over);
    }

    private void checkCoinsEnough(Activity activity, PersonaRespond ui, UserMoney money,
            int type, CallbackInt complete) {
        long moneys = money.getBalance();
        // The balance is cached before any check, so it updates even when the call is refused.
        AppDataCache.INSTANCE.setMyGold(moneys);
        int giftCoins = money.getPoints();
        int paidCoins = money.getGems();
        // Usable coins are the balance plus points. Gems only choose the refusal message.
        long c = moneys + giftCoins;
        CacheData.INSTANCE.setUsefulCallCoins(c);
        int followingReceive = 0;
        if (type == 2)
            followingReceive = ui.getM();
        if (type == 1)
            followingReceive = ui.getN();
        if (type == 5)
            followingReceive = ui.getV6();
        int callVoucher = money.getDailyLimit();
        // A positive daily limit skips the coin comparison and is passed on as the voucher count.
        if (callVoucher > 0) {
            complete.onBack(callVoucher);
            return;
        }
        // If F1 equals the cached server time, the call proceeds with 0 whatever the coins.
        if (ui.getF1() == AppUtil2.getCachedServerTime()) {
            complete.onBack(0);
            return;
        }
        // Example for type 2 with getM()=100: a balance of 80 plus 30 points gives 110, so the
        // call proceeds. A balance of 50 plus 20 points gives 70, so the recharge dialog opens and
        // complete is never called. The dialog shows the not-enough-coins text when gems are below
        // 100, and otherwise the gift-coin text.
        if (c >= followingReceive) {
            complete.onBack(0);
        } else {
            String favoured = paidCoins < followingReceive
                    ? "您的金币不足哦"
                    : "赠送金币无法使用"
                            + ((type == 2) || type == 5 ? "视频" : "语音")
                            + "通话\n充值金币可无限制使用";
            DialogUtil.showRechargeDialogByAcceptPhone(activity, favoured);
        }
    }
}

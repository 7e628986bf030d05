/*
 * Decides whether a voice or video call may start by chaining two asynchronous requests. The first
 * fetches the profile for userId, and the second runs only when the current user is the payer. The
 * result either goes to apiCallback or shows a recharge dialog. The path runs callVideo/callVoice
 * → check → startCheck → parse → checkRequestPkgInfo → parsePkgInfo. Along the way the wallet
 * figures are written into AppDataCache and CacheData.
 */
package com.tencent.imsdk.conversation;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import app.media.AppDataCache;
import app.media.AppLog;
import app.request.ApiRequests;
import app.request.LoginCallbackAdapter;

import com.jaltavel.baselibrary.bean.PersonaRespond;
import com.jaltavel.baselibrary.bean.UserMoney;

import callback.ApiCallback2;

import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.utils.DialogUtil;

public class CallCheckPrice {

    /**
     * Type codes carried down to parsePkgInfo, where they pick getM for video or getN for voice as
     * the price.
     */
    private static final int VIDEO = 2;
    private static final int VOICE = 1;

    public static void callVideo(AppCompatActivity context, long userId, int src, ApiCallback2 apiCallback) {
        check(context, userId, VIDEO, src, apiCallback);
    }

    public static void callVoice(AppCompatActivity context, long userId, int src, ApiCallback2 apiCallback) {
        check(context, userId, VOICE, src, apiCallback);
    }

    private static void check(Activity context, long userId, int type, int src, ApiCallback2 apiCallback) {
        startCheck(context, userId, type, src, apiCallback);
    }

    private static void startCheck(Activity context, long userId, int type, int src, ApiCallback2 apiCallback) {
        ApiRequests.getPersonaHome2(userId, null, new LoginCallbackAdapter() {
            @Override
            public void onSuccess(Object data, String msg, int code, int method) {
                super.onSuccess(data, msg, code, method);
                // The cast assumes the request delivers a PersonaRespond; the payer check in parse
                // depends on it.
                PersonaRespond info = (PersonaRespond) data;
                parse(context, info, type, src, apiCallback);
            }
        });
    }

    private static void parse(Activity context, PersonaRespond info, int type, int src, ApiCallback2 apiCallback) {
        //当前用户是付费方时才查询钱包
        if (CacheData.INSTANCE.getMUserId() == info.getPayUserId()) {
            checkRequestPkgInfo(context, info, type, src, apiCallback);
        } else {
            // Someone else pays, so the wallet is never fetched and the callback gets 0.
            apiCallback.onCallback(0);

        }
    }

    private static void checkRequestPkgInfo(Activity context, PersonaRespond info, int type, int src, ApiCallback2 apiCallback) {
        //查询账户余额
        ApiRequests.requestUserPackage(null, new LoginCallbackAdapter() {
            @Override
            public void onSuccess(Object data, String msg, int code, int method) {
                super.onSuccess(data, msg, code, method);
                UserMoney rate = (UserMoney) data;
                parsePkgInfo(context, info, rate, type, src, apiCallback);
            }
        });
    }

    private static void parsePkgInfo(Activity context, PersonaRespond personaRespond, UserMoney userMoneyRespond, int type, int src, ApiCallback2 apiCallback) {
        //余额
        long balance = userMoneyRespond.getBalance();
        // The balance is cached before any check, so it is refreshed even when the recharge dialog
        // ends the flow.
        AppDataCache.setMyGold(balance);

        int points = userMoneyRespond.getPoints();
        //砖石
        int gems = userMoneyRespond.getGems();
        long canUseCoins = balance;
        // Usable coins are balance plus points, and gems are left out: a balance of 30 and 20
        // points give 50.
        canUseCoins += points;
        CacheData.INSTANCE.setUsefulCallCoins(canUseCoins);
        int costCoins = 0;
        if (type == VIDEO) {
            costCoins = personaRespond.getM();//音视频扣费规则
        }
        if (type == VOICE) {
            costCoins = personaRespond.getN(); //音视频扣费规则
        }
        // This runs after the type checks, so src 4 overrides the video or voice price with the
        // quick-match price.
        if (src == 4) {
            costCoins = personaRespond.getQuickMatchPrice();
        }
        //剩余可呼叫通话次数
        int callCountLimit = userMoneyRespond.getDailyLimit();
        int laiMonthCount = userMoneyRespond.getMonthlyLimit();
        // For src 4 the monthly allowance replaces the daily one.
        if (src == 4) {
            callCountLimit = laiMonthCount;
        }
        // Any remaining allowance skips the price check: a limit of 3 calls back with 3 even with
        // 0 coins.
        if (callCountLimit > 0) {
            apiCallback.onCallback(callCountLimit);
            return;
        }
        // With 50 usable coins and a cost of 60, the recharge dialog is shown and the callback is
        // not invoked.
        if (canUseCoins < costCoins) {
            String msg = "";
            //用赠送金币弹出充值弹框
            if (gems >= costCoins) {
                msg = "赠送金币无法使用" + (type == VIDEO ? "视频" : "语音") + "通话\n充值金币可无限制使用";
            } else {
                msg = "您的金币不足哦";
            }
            AppLog.logInfo("接听视频---checkPrice 弹充值弹框--");
            DialogUtil.showRechargeDialogByAcceptPhone(context, msg);
        } else {
            // Reached only when the allowance is 0 or less, so the callback receives that value.
            apiCallback.onCallback(callCountLimit);
            AppLog.logInfo("接听视频---" + "付费用户ID= " + personaRespond.getPayUserId() + "--当前用户ID= " + CacheData.INSTANCE.getMUserId());
        }
    }
}

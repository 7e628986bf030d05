/*
 * Handles user actions from chat and profile screens: the blacklist add/remove dialog, greeting or
 * poke requests, and turning a PersonaRespond's base info into ordered label-to-text maps.
 * showReportDialog hands the dialog a callback that sends the blacklist request; BlacklistCallback
 * reports the reply. sendAccostOrPoke sets AppState flags and lastPollTime, sends the request, and
 * reports 0 (not sent or failed) or 1 (succeeded) to the caller's ResultCallback.
 */
package app.chat3;

import android.app.Activity;
import android.text.TextUtils;

import app.request.ApiRequests;
import app.request.LoginCallbackAdapter;

import com.blankj.utilcode.util.NetworkUtils;
import com.jaltavel.baselibrary.bean.AccostRequest;
import com.jaltavel.baselibrary.bean.EditUserBaseInfo;
import com.jaltavel.baselibrary.bean.PaiResult;
import com.jaltavel.baselibrary.bean.PersonaRespond;

import java.util.LinkedHashMap;

import app.media.AppLog;
import app.media.AppState;
import app.media.AppUtil2;

import network.ApiCallback;
import callback.ResultCallback;
import kotlin.Unit;

import app.task.RxHelper;

import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.DialogHelper;
import zyxd.ycm.live.utils.ToastUtil;

/**
 * 搭话，举报统一处理
 */
public class UserActionHelper {

    /**
     * Passed unchanged to the report dialog.
     */
    private String ytext = "";


    /**
     * A value that AppUtil2.isNullString flags, or the string "0", reads as 未填写. For the height
     * entry, 0 becomes "0" and then 未填写, while 170 stays "170".
     */
    private String fallbackIfEmpty(String value) {
        return AppUtil2.isNullString(value) || "0".equals(value) ? "未填写" : value;
    }

    /**
     * Code 0 maps to 是 and 1 to 否, and any other code to 未填写. The order is the reverse of
     * describeHasChildren, where 0 means 没有.
     */
    private String describeAcceptDating(EditUserBaseInfo base) {
        switch (base.getM()) {
            case 0:
                return "是";
            case 1:
                return "否";
            default:
                return "未填写";
        }
    }

    private String describeHasChildren(EditUserBaseInfo base) {
        switch (base.getO()) {
            case 0:
                return "没有";
            case 1:
                return "有";
            default:
                return "未填写";
        }
    }

    /**
     * 发起加入/解除黑名单请求
     */
    private void toggleBlacklist(Activity activity, long mUserId, long visitUserId, Object object) {
        // BlacklistCallback reads AppState.retryCount to tell an add reply from a removal reply,
        // and flips it on success.
        ApiRequests.addToBlackList(activity, mUserId, visitUserId, null, new BlacklistCallback(this));
    }

    /**
     * 网络不可用时展示提示
     */
    private static Unit checkNetworkAvailable() {
        // Run on a background thread from sendAccostOrPoke. It only shows a toast and does not
        // stop the request.
        if (!NetworkUtils.isConnected()) {
            ToastUtil.showToast("网络异常，请稍后重试！");
        }
        return null;
    }

    public void showReportDialog(Activity activity, long visitUserId, PersonaRespond personaRespond) {
        long mUserId = CacheData.INSTANCE.getMUserId();

        // retryCount 0 means the next request adds to the blacklist, so the tap is tracked as an
        // add; otherwise it is tracked as a removal.
        if (AppState.retryCount == 0) {
            AppUtil.trackEvent(activity, "click_AddToBlacklist_InMsgPage");
        } else {
            AppUtil.trackEvent(activity, "click_RemoveBlacklist_InPersonalHomepage");
        }

        if (AppUtil2.isActionAllowedQ(3000)) {
            // The request is sent only when the dialog invokes willToDo, not when the dialog
            // opens.
            ApiCallback willToDo = (o) -> toggleBlacklist(activity, mUserId, visitUserId, o);

            new DialogHelper().showReportDialog(activity, mUserId, willToDo, AppState.retryCount, visitUserId, ytext, personaRespond);
        }


    }

    /**
     * LinkedHashMap keeps insertion order, so entries display in the order of the put calls.
     * Numeric fields are turned into strings first so that 0 counts as unfilled.
     */
    public LinkedHashMap buildBasicInfoMap(PersonaRespond personaRespond) {
        LinkedHashMap lm = new LinkedHashMap();
        EditUserBaseInfo base = personaRespond.getBase();
        lm.put("情感状况", fallbackIfEmpty(base.getA()));
        lm.put("身高", fallbackIfEmpty(base.getB() + ""));
        lm.put("体重", fallbackIfEmpty(base.getC() + ""));
        lm.put("月收入", fallbackIfEmpty(base.getD()));
        lm.put("学历", fallbackIfEmpty(base.getE()));
        lm.put("家乡", fallbackIfEmpty(base.getI()));
        lm.put("职业", fallbackIfEmpty(base.getJ()));
        lm.put("体型", fallbackIfEmpty(base.getK()));
        return lm;
    }

    /**
     * Two fields are stored as codes and go through the describe helpers; the rest use the same
     * 未填写 fallback.
     */
    public LinkedHashMap buildLifestyleInfoMap(PersonaRespond personaRespond) {
        LinkedHashMap lm = new LinkedHashMap();
        EditUserBaseInfo base = personaRespond.getBase();
        String acceptDating = describeAcceptDating(base);
        lm.put("接受约会", acceptDating);
        lm.put("居住情况", fallbackIfEmpty(base.getN()));
        String hasChildren = describeHasChildren(base);
        lm.put("有无子女", hasChildren);
        lm.put("是否购房", fallbackIfEmpty(base.getP()));
        lm.put("是否购车", fallbackIfEmpty(base.getQ()));
        lm.put("饮酒情况", fallbackIfEmpty(base.getR()));
        lm.put("抽烟情况", fallbackIfEmpty(base.getS()));
        lm.put("厨艺水平", fallbackIfEmpty(base.getT()));
        lm.put("对另一半的要求", fallbackIfEmpty(base.getU()));
        lm.put("交友目的", fallbackIfEmpty(base.getV()));
        return lm;
    }

    /**
     *  搭讪或拍一拍
     */
    public void sendAccostOrPoke(Activity featureCxt, long lastPaiTime, int messageType, int clickPosition, ResultCallback listen) {
        // The network check is only posted to a background thread, not awaited, so the request
        // below still goes out when offline.
        RxHelper.instance.postBackground(UserActionHelper::checkNetworkAvailable);

        // Without a context nothing is sent, and the callback, if present, gets 0.
        if (featureCxt == null || listen == null) {
            if (listen != null) {
                listen.onResult(0);
            }
            return;
        }


        // A target ID of 0 or less means nobody was picked. The toast wording follows the cached
        // sex: 0 gives 拍一拍, anything else 搭讪.
        if (lastPaiTime <= 0) {
            AppUtil.showToast(CacheData.INSTANCE.getMSex() == 0 ? "请选择拍一拍对象" : "请选择搭讪对象");
            listen.onResult(0);
            return;
        }

        AppLog.logDebug("男女用户搭讪或拍一拍请求用户id：" + lastPaiTime);

        // The AppState flag set depends on messageType and cached sex. Type 1 sets isChecked for
        // sex 0 or isReady for sex 1. Type 0 sets isBanned. Type 2 sets isNetworkOk for sex 0,
        // otherwise isHdSupported. Other types set none.
        if (messageType == 1 && CacheData.INSTANCE.getMSex() == 0) {
            AppState.isChecked = true;
        }

        if (messageType == 1 && CacheData.INSTANCE.getMSex() == 1) {
            AppState.isReady = true;
        }

        if (messageType == 0) {
            AppState.isBanned = true;
        }

        if (messageType == 2) {
            if (CacheData.INSTANCE.getMSex() == 0) {
                AppState.isNetworkOk = true;
            } else {
                AppState.isHdSupported = true;
            }

        }

        //记录拍一拍对象的用户id
        AppState.lastPollTime = lastPaiTime;

        AccostRequest accostParam = new AccostRequest(CacheData.INSTANCE.getMUserId(), lastPaiTime, clickPosition);
        ApiRequests.sendAccost(featureCxt, accostParam, new LoginCallbackAdapter() {
            @Override
            public void onFail(String hashTag, int weatherUnit, int serverDate) {
                AppLog.logInfo("搭讪或拍一拍结果_失败_" + hashTag + "" + weatherUnit + "" + serverDate);
                // On failure the recorded target is reset to 0; success stores it again.
                AppState.lastPollTime = 0;
                if (!TextUtils.isEmpty(hashTag)) {
                    AppUtil.showToast(hashTag);
                }
                listen.onResult(0);
            }

            @Override
            public void onSuccess(Object result, String hashTag, int weatherUnit, int serverDate) {
                AppState.lastPollTime = lastPaiTime;
                AppLog.logFlow("搭讪或拍一拍结果成功2222");
                AppLog.logInfo("搭讪或拍一拍结果结果_成功_" + hashTag + "" + weatherUnit + "" + serverDate + "_object_" + result);
                if (!TextUtils.isEmpty(hashTag)) {
                    AppUtil.showToast(hashTag);
                }

                // A success with a null result reports 1 with no reward handling.
                if (result != null) {
                    PaiResult paiResult = (PaiResult) result;
                    AppLog.logInfo("搭讪或拍一拍奖励= " + result);
                    if (featureCxt != null) {
                        // lastUpdateTime takes getF from the reward. A non-empty getE opens the
                        // VipCenterManager dialog with that text.
                        AppState.lastUpdateTime = paiResult.getF();
                        AppLog.logInfo("搭讪或拍一拍--开始展示红包");
                        if (paiResult.getA() > 0) {
                            TextUtils.isEmpty(paiResult.getB());
                        }
                        if (!TextUtils.isEmpty(paiResult.getE())) {
                            new VipCenterManager().showCancelHideDialog(featureCxt, paiResult.getE());
                        }
                    }
                    listen.onResult(1);
                } else {
                    listen.onResult(1);
                }
            }
        });
    }

}

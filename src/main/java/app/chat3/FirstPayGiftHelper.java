/*
 * Decides which recharge dialog to open from a server query about a first-recharge gift, and
 * formats goods and reward values for recharge screens. checkFirstPayGift runs the query only for
 * a running activity. Success with a true flag opens FirstRechargeDialog. A null payload, a false
 * flag or a failed request all open the plain RechargeDialog. The other static helpers are lookups
 * with no shared state.
 */
package app.chat3;

import android.app.Activity;

import app.media.AppLog;
import app.request.ApiRequests;
import app.request.LoginCallbackAdapter;

import com.jaltavel.baselibrary.bean.FirstPayGiftCheckRes;
import com.jaltavel.baselibrary.bean.GoodsInfo;
import com.jaltavel.baselibrary.bean.RechargeInfo;

import java.util.List;

import zyxd.ycm.live.ui.view.FirstRechargeDialog;
import zyxd.ycm.live.ui.view.RechargeDialog;
import zyxd.ycm.live.utils.AppUtil;

public abstract class FirstPayGiftHelper {

    /**
     * Only 1 opens the first-recharge dialog; any other value opens the ordinary recharge dialog.
     */
    static void showGiftDialog(Activity activity, int i) {
        showFirstPayDialog(activity, i);
    }

    /**
     * Returns the value of the goods entry at position, or -1 when rechargeInfo or its list is
     * null or empty, or when position is at or past the end; a list of 3 with position 3 gives -1.
     */
    public static int getGoodsValue(RechargeInfo rechargeInfo, int position) {
        if (rechargeInfo != null) {
            List<GoodsInfo> list = rechargeInfo.getA();
            if (list != null && list.size() > 0) {
                if (position < list.size()) {
                    return list.get(position).getA();
                }
            }
        }
        return -1;
    }

    /**
     * The first entry whose getI() equals 1 is the default selection, and null entries are
     * skipped; a null or empty list, or one with no flagged entry, gives -1.
     */
    public static int findDefaultSelectedIndex(List<GoodsInfo> mData) {
        AppLog.logInfo("遍历获取默认选中值--开始list= " + mData);
        if (mData != null && mData.size() > 0) {
            for (int i = 0; i < mData.size(); i++) {
                GoodsInfo goodsInfo = mData.get(i);
                if (goodsInfo != null && goodsInfo.getI() == 1) {
                    AppLog.logInfo("遍历获取默认选中值--得到值pos= " + i);
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Maps the reward type code in str, converted with AppUtil.toInt, to a label with the amount
     * appended: codes 2, 4, 7 and 10 share the diamond label and any unlisted code falls back to
     * gold coins, so "6" with "30" gives "VIPx30天".
     */
    public static String getGiftDescription(String str, String acquiredCoins) {
        switch (AppUtil.toInt(str)) {
            case 2:
            case 4:
            case 7:
            case 10:
                return "钻石x" + acquiredCoins;
            case 5:
                return "视频体验\n金币x" + acquiredCoins;
            case 6:
                return "VIPx" + acquiredCoins + "天";
            case 8:
                return "抽奖x" + acquiredCoins + "次";
            case 9:
                return "SVIPx" + acquiredCoins + "天";
            case 11:
                return "提现津贴x" + acquiredCoins + "分";
            default:
                return "金币x" + acquiredCoins;
        }
    }

    public static void checkFirstPayGift(Activity activity) {
        if (!AppUtil.isActivityRunning(activity)) {
            return;
        }
        ApiRequests.queryFirstPayGift(new LoginCallbackAdapter() {
            @Override
            public void onSuccess(Object data, String msg, int code, int allBackGift) {
                super.onSuccess(data, msg, code, allBackGift);
                AppLog.logFlow("首充大礼包状态获取成功--" + msg);
                // A null payload counts as no first-recharge offer rather than as an error.
                if (data == null) {
                    showGiftDialog(activity, 0);
                    return;
                }
                FirstPayGiftCheckRes firstPayGiftCheckRes = (FirstPayGiftCheckRes) data;
                if (firstPayGiftCheckRes.getA()) {
                    showGiftDialog(activity, 1);
                } else {
                    showGiftDialog(activity, 0);
                }
            }

            @Override
            public void onFail(String msg, int code, int allBackGift) {
                super.onFail(msg, code, allBackGift);
                AppLog.logFlow("首充大礼包状态获取失败--" + code + msg);
                showGiftDialog(activity, 0);
            }
        });

    }

    private static void showFirstPayDialog(Activity activity, int firstFee) {
        if (firstFee == 1) {
            AppLog.logFlow("首充大礼包状态--有首充--" + firstFee);
            FirstRechargeDialog firstRechargeDialog = new FirstRechargeDialog();
            firstRechargeDialog.show(activity);
        } else {
            AppLog.logFlow("首充大礼包状态--无首充--" + firstFee);
            new RechargeDialog().showRecharge(activity);
        }
    }
}

package zyxd.ycm.live.ui.activity;

import android.app.Activity;

import com.jaltavel.baselibrary.bean.RechargeInfo;

import callback.ResultCallback;

/**
 * 会员中心相关接口
 */
public interface VipCenterImpl {
    /**
     * 显示开启隐藏对话框
     */
    void showOpenHideDialog(Activity activity, ResultCallback confirm);

    /**
     * 显示开通成功对话框
     */
    void showOpenSuccessDialog(Activity activity);

    /**
     * 显示返回VIP对话框
     */
    void showBackVipDialog(Activity activity, ResultCallback confirm);

    /**
     * 显示取消隐藏对话框
     */
    void showCancelHideDialog(Activity activity, String msg);

    /**
     * 获取非VIP描述
     */
    String getNoVipDes(boolean isVip);

    /**
     * 获取开通VIP描述
     */
    String getOpenVipDes(boolean isVip);

    /**
     * 获取VIP数量描述
     */
    String getVipNumDes(boolean isVip);

    /**
     * 获取订单id
     */
    int getOrderId(int type, RechargeInfo info);
}

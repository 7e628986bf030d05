/*
 * Supplies the membership centre's text and dialogs behind VipCenterImpl. The privilege strings
 * branch on CacheData.mSex and ServerConfig flags. The dialogs are built with CommonDialog from
 * fixed layouts, wired to button ids and shown, and exceptions during wiring or showing are caught
 * and logged. The shared CacheData membership flags decide which text and views appear, and
 * showOpenHideDialog clears isRechargeVipSuccess, which showBackVipDialog reads. The value 1 is
 * the only result ever passed to a ResultCallback.
 */
package app.chat3

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.audio.DialogManager
import app.media.AppLog
import app.media.AppState
import app.media.AppUtil2
import app.media.ImageLoader3
import app.ui.dialog.CommonDialog
import callback.ResultCallback
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.bean.RechargeInfo
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.ui.activity.VipCenterImpl
import zyxd.ycm.live.ui.vip.VipActivity

open class VipCenterManager : VipCenterImpl {

    private val logTag = "VipCenterManager_"

    /**
     * Here isVip selects the tier's text (VIP when true, SVIP when false), not the user's status.
     * Any listed ServerConfig check returning true gives the lower count. A nonzero mSex adds one
     * for VIP and three for SVIP. For example, mSex 0 with no flag gives the VIP text with 7, and
     * with a flag it gives 6.
     */
    override fun getVipNumDes(isVip: Boolean): String {
        if (isVip) {
            // VIP会员
            return if (CacheData.mSex == 0) {
                if (ServerConfig.isOppoPair() || ServerConfig.isAlwaysEnabled()) "VIP尊享6大特权" else "VIP尊享7大特权"
            } else {
                if (ServerConfig.isOppoPair() || ServerConfig.isAlwaysEnabled()) "VIP尊享7大特权" else "VIP尊享8大特权"
            }
        } else {
            // SVIP（超级会员）
            return if (CacheData.mSex == 0) {
                if (ServerConfig.isOppoPair() || ServerConfig.isBaiduDisabled() || ServerConfig.isAlwaysEnabled()) "SVIP尊享8大特权" else "SVIP尊享9大特权"
            } else {
                if (ServerConfig.isOppoPair() || ServerConfig.isBaiduDisabled() || ServerConfig.isAlwaysEnabled()) "SVIP尊享11大特权" else "SVIP尊享12大特权"
            }
        }
    }

    /**
     * The counts and flag checks match getVipNumDes, phrased for members not yet opened. Again
     * isVip picks the tier, and the SVIP branch additionally checks isBaiduDisabled.
     */
    override fun getNoVipDes(isVip: Boolean): String {
        if (isVip) {
            // 非vip
            return if (CacheData.mSex == 0) {
                if (ServerConfig.isOppoPair() || ServerConfig.isAlwaysEnabled()) "尚未开通VIP·会员可尊享6大特权" else "尚未开通VIP·会员可尊享7大特权"
            } else {
                if (ServerConfig.isOppoPair() || ServerConfig.isAlwaysEnabled()) "尚未开通VIP·会员可尊享7大特权" else "尚未开通VIP·会员可尊享8大特权"
            }
        } else {
            // 非svip
            return if (CacheData.mSex == 0) {
                if (ServerConfig.isOppoPair() || ServerConfig.isBaiduDisabled() || ServerConfig.isAlwaysEnabled()) "尚未开通SVIP·会员可尊享8大特权" else "尚未开通SVIP·会员可尊享9大特权"
            } else {
                if (ServerConfig.isOppoPair() || ServerConfig.isBaiduDisabled() || ServerConfig.isAlwaysEnabled()) "尚未开通SVIP·会员可尊享11大特权" else "尚未开通SVIP·会员可尊享12大特权"
            }
        }
    }

    /**
     * The isVip argument picks the tier, and only that tier's CacheData flag picks renew versus
     * obtain wording. So an SVIP member asking for the VIP text gets the obtain wording unless
     * CacheData.isVip is also set.
     */
    override fun getOpenVipDes(isVip: Boolean): String {
        if (isVip) {
            // vip des
            return if (CacheData.isVip) "续费VIP会员" else "获取VIP会员"
        } else {
            // svip des
            return if (CacheData.isSVip) "续费SVIP会员" else "获取SVIP会员"
        }
    }


    /**
     * The retention dialog appears only when the user has no VIP, no SVIP and no recorded VIP
     * recharge. Anyone else gets onResult(1) at once. Inside the dialog, the back text dismisses
     * and reports 1, while the stay text only dismisses, so the callback is never invoked on that
     * path.
     */
    override fun showBackVipDialog(context: Activity?, callBack: ResultCallback?) {

        // A null activity returns without invoking the callback, so the caller receives no result.
        if (context == null) return

        // 在这里判断 没有vip 没有svip 并且没有续费vip才出提示
        val isShow = CacheData.isVip || CacheData.isSVip || CacheData.isRechargeVipSuccess
        if (isShow) {
            callBack?.onResult(1)
            return
        }

        AppLog.logInfoWithKey(logTag, "用户是否开通或续费会员-" + CacheData.isRechargeVipSuccess)

        // Because the dialog is not cancelable, only the two wired texts can close it.
        val dialog = CommonDialog.CustomDialogBuilder(context)
            .setLayout(R.layout.fjsl_dialog_vip_center_back_view)
            .setCancelable(false)
            .build()

        try {

            if (dialog != null) {
                dialog.setOnClickListener(R.id.vip_center_back_text) { v ->
                    DialogManager.getInstance().dismissDialog(dialog)
                    callBack?.onResult(1)
                }
            }
            if (dialog != null) {
                dialog.setOnClickListener(R.id.vip_center_stay_text) { v -> DialogManager.getInstance().dismissDialog(dialog) }
            }
            if (dialog != null) {
                dialog.show()
            }
        } catch (e: Exception) {
            AppLog.logInfo(logTag + "挽留弹框异常= " + e.message)
            e.printStackTrace()
        }
    }

    /**
     * This does nothing when the context is null or the content is null or empty.
     */
    override fun showCancelHideDialog(context: Activity?, content: String?) {
        if (context != null && !TextUtils.isEmpty(content)) {
            val dialog = CommonDialog.CustomDialogBuilder(context)
                .setLayout(R.layout.fjsl_dialog_vip_cancel_hide)
                .setText(R.id.cancelHideTxt, content)
                .setCancelable(false)
                .build()
            try {
                if (dialog != null) {
                    dialog.setOnClickListener(R.id.cancelHideIKnow) { v ->
                        DialogManager.getInstance().dismissDialog(dialog)
                        AppLog.logInfo(logTag + "点击我知道了")
                    }
                }
                if (dialog != null) {
                    dialog.show()
                }
                // The selected index resets to 0 whether or not a dialog was built. An exception
                // thrown earlier in the try skips the reset.
                AppState.selectedIndex = 0
            } catch (e: Exception) {
                AppLog.logInfo(logTag + "取消在线隐身通知弹框异常= " + e.message)
                e.printStackTrace()
            }
        }
    }

    /**
     * Unlike the other dialogs, this one is cancelable. It reports onResult(1) right after show
     * rather than on a click, so the caller continues whatever the user taps.
     */
    override fun showOpenHideDialog(context: Activity?, callBack: ResultCallback?) {

        if (context == null) return


        val dialog = CommonDialog.CustomDialogBuilder(context)
            .setLayout(R.layout.fjsl_dialog_vip_open_hide)
            .setCancelable(true)
            .build()
        try {
            if (dialog != null) {
                dialog.setOnClickListener(R.id.openVipBtn) { v ->
                    DialogManager.getInstance().dismissDialog(dialog)
                    // Clearing this flag means showBackVipDialog will show again later, unless
                    // CacheData.isVip or isSVip is set.
                    CacheData.isRechargeVipSuccess = false
                    AppUtil2.startActivityMaybeFinish(context, VipActivity::class.java, false)
                }
            }
            if (dialog != null) {
                dialog.show()
            }
            callBack?.onResult(1)
        } catch (e: Exception) {
            AppLog.logInfo(logTag + "开通VIP弹框异常= " + e.message)
            e.printStackTrace()
        }
    }

    /**
     * Returns the a value of the entry at index from in rechargeInfo.a. It returns 0 when
     * rechargeInfo is null, the list is null or empty, or from is not below the size. For example,
     * with three entries, from 2 returns list[2].a and from 3 returns 0.
     */
    override fun getOrderId(from: Int, rechargeInfo: RechargeInfo?): Int {
        if (rechargeInfo != null) {
            val list = rechargeInfo.a
            if (!list.isNullOrEmpty() && list.size > 0) {
                if (from < list.size) return list[from].a
            }
        }
        return 0
    }

    override fun showOpenSuccessDialog(context: Activity?) {
        if (context == null) return

        AppLog.logInfoWithKey(logTag, "展示开通成功弹框-${CacheData.isSVip} ${CacheData.isVip}")

        val dialog = CommonDialog.CustomDialogBuilder(context)
            .setLayout(R.layout.fjsl_dialog_vip_center_open_success_view)
            .setCancelable(false)
            .build()
        // Only the avatar view is null-checked. The other views are cast directly, so a missing
        // view throws, skips show and is logged below.
        try {
            // 展示用户头像
            var cv_user_avatar = dialog.getView(R.id.vip_member_user_img) as ImageView?
            if (cv_user_avatar != null) {
                ImageLoader3.loadRound(cv_user_avatar, CacheData.mAvatar)
            }
            // SVIP尊享特权提示
            if (CacheData.isSVip) {
                // 会员特权提示
                val tv_vip_tip: TextView? = dialog.getView(R.id.vip_member_tip) as TextView?
                if (tv_vip_tip != null) tv_vip_tip.setVisibility(View.GONE)
                (dialog.getView(R.id.svip_member_tip) as TextView).setVisibility(View.VISIBLE)

                (dialog.getView(R.id.vip_member_user_bg) as ImageView).setVisibility(View.GONE)
                (dialog.getView(R.id.svip_member_user_bg) as ImageView).setVisibility(View.VISIBLE)
            } else {
                // 判断VIP
                if (CacheData.isVip) {
                    (dialog.getView(R.id.vip_member_tip) as TextView).setVisibility(View.VISIBLE)
                    (dialog.getView(R.id.svip_member_tip) as TextView).setVisibility(View.GONE)

                    (dialog.getView(R.id.vip_member_user_bg) as ImageView).setVisibility(View.VISIBLE)
                    (dialog.getView(R.id.svip_member_user_bg) as ImageView).setVisibility(View.GONE)
                }
            }
            // The dialog is not cancelable, so this confirm text is its only close action. SVIP
            // views take priority when both flags are set, and with neither flag set the views
            // keep their layout defaults.
            dialog.setOnClickListener(R.id.vip_member_sure_text) { v -> DialogManager.getInstance().dismissDialog(dialog) }
            dialog.show()
        } catch (e: Exception) {
            AppLog.logInfo(logTag + "开通成功弹框异常= " + e.message)
        }
    }

}

/*
 * Shows a bottom recharge dialog for the low-balance case. showRecharge first releases any earlier
 * dialog, then requests recharge data, refills the shared goods list, and only after that builds
 * the dialog. The goods grid, the two pay-method rows and the pay button all read and write the
 * instance fields selectedPos and payType, so the last tap on a goods item or a pay row decides
 * what the pay button sends. A successful payment dismisses the dialog and posts a ProgressState
 * event. Closing the dialog instead opens a second retention dialog with two further navigation
 * choices.
 */
package zyxd.ycm.live.ui.view

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.bean.GoodsInfo
import com.jaltavel.baselibrary.bean.RechargeInfo

import ui.adapter.RechargeDialogAdapter

import org.greenrobot.eventbus.EventBus
import callback.ResultCallback

import app.media.AppLog
import app.media.AppState
import app.media.AppUtil2
import app.media.ImageOptions

import decoration2.SpaceItemDecoration
import app.model.ProgressState

import app.chat2.KeyboardUtils2

import app.audio.DialogManager

import app.chat3.FirstPayGiftHelper
import app.chat3.PayFacade
import app.chat3.PayOrderRetry

import app.util.ViewUtils

import app.ui.dialog.CommonDialog

import zyxd.ycm.live.ui.activity.DailyRewardActivity
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.BusinessHelper
import zyxd.ycm.live.utils.MFGT
import zyxd.ycm.live.utils.ToastUtil

class RechargeDialog {
    private var dialog: CommonDialog? = null
    private var activity: Activity? = null
    /**
     * Index into goodsList of the highlighted item. It survives across showRecharge calls, so it
     * is reused whenever the default lookup returns -1.
     */
    private var selectedPos = 0
    private var rechargeInfo: RechargeInfo? = null
    private val logTag = "余额不足快捷充值弹框"
    /**
     * Pay method handed to PayFacade. selectWechat sets it to 11 and selectAlipay sets it to 15.
     */
    private var payType = 11
    /**
     * The adapter is built over this same list instance, so the list must be changed in place with
     * clear and addAll and not reassigned, or the grid would stop reflecting it.
     */
    private var goodsList: MutableList<GoodsInfo> = ArrayList()
    private val adapter = lazy { RechargeDialogAdapter(goodsList, 0) }

    /**
     * Returns without doing anything when the activity is no longer running. Otherwise the dialog
     * appears only after the recharge request answers.
     */
    fun showRecharge(activity: Activity) {
        if (!releaseDialog(activity)) {
            return
        }
        this.activity = activity
        getRechargeInfo(activity)
    }

    private fun getRechargeInfo(activity: Activity) {
        // On null data only a toast is shown and no dialog opens. If data is not a RechargeInfo,
        // rechargeInfo becomes null, the previous goods stay in the list, and the dialog still
        // opens.
        PayOrderRetry.requestPay({ data ->
            if (data == null) {
                ToastUtil.showToast("网络异常，请重试！")
            } else {
                rechargeInfo = data as? RechargeInfo
                rechargeInfo?.let { info ->
                    goodsList.clear()
                    info.goodsList?.let { goodsList.addAll(it) }
                    // A positive status is taken as the pay type, so a status of 15 preselects
                    // Alipay. Zero or a negative status falls back to 11.
                    payType = if (info.status > 0) info.status else 11
                }
                getAdapter().notifyDataSetChanged()
                AppLog.logInfoWithKey(logTag, "充值数据不为空-$goodsList")
                val defaultIndex: Int = FirstPayGiftHelper.findDefaultSelectedIndex(goodsList)
                AppLog.logFlow("${logTag}默认选中的商品= $defaultIndex")
                // With a default of -1 the earlier selectedPos is kept, for example 2 from a
                // previous showing, even if the new list is shorter.
                if (defaultIndex != -1) {
                    selectedPos = defaultIndex
                }
                // Marks the selection in the goods data before the grid is attached, so the first
                // bind already shows it.
                updateGoodsSelection(selectedPos)
                showRechargeDialog(activity)
            }
        }, 13)
    }

    private fun showRechargeDialog(activity: Activity) {
        KeyboardUtils2.hideKeyboard(activity)
        dialog = CommonDialog.CustomDialogBuilder(activity)
            .setContentView(R.layout.fjsl_dialog_recharge)
            .setOnClickListener(R.id.rechargeClose) { view ->
                dismissDialog()
                showSecondTipDialog(activity, null)
                AppUtil2.reportEvent(activity, "click_close_yebztk_pay")
            }
            .setOnClickListener(R.id.rechargeMore) { view ->
                activity?.let {
                    MFGT.gotoEtcActivity(it)
                    AppUtil2.reportEvent(it, "click_jt_yebztk_pay")
                }
            }
            .setCancelable(false)
            .fromBottom(true)
            .fullWidth()
            .addDefaultAnimation()
            .show().also { dialog = it }
        // The field holds the shown instance by this point, so that instance is what gets
        // registered with the page dialog manager.
        BusinessHelper.addPageDialog(dialog)
        AppUtil2.reportEvent(activity, "pop_yebztk_pay")

        // These three look views up through the dialog field, so they must run after it has been
        // assigned above.
        initGoodsList()
        initPayButtons()
        bindPayButton()
    }

    private fun bindPayButton() {
        // The goods id is resolved from rechargeInfo and selectedPos at tap time, not when the
        // dialog was built.
        dialog?.getView<View>(R.id.rechargeGotoPay)?.let { btn ->
            (btn as TextView).setOnClickListener {
                AppLog.logFlow("${logTag}立即支付点击事件")
                val goodsId =
                    FirstPayGiftHelper.getGoodsValue(rechargeInfo, selectedPos)
                AppLog.logFlow("${logTag}商品ID= $goodsId")
                // A value of -1 means no goods id was found for the selection, so the tap ends
                // with a toast and no payment.
                if (goodsId == -1) {
                    ToastUtil.showToast("充值异常，请重新选择")
                    return@setOnClickListener
                }
                AppLog.logFlow("${logTag}开始支付 1")
                activity?.let {
                    AppLog.logFlow("${logTag}开始支付 2--支付类型= $payType")
                    AppState.isSelected = true
                    // Only a result of 1 closes the dialog. Any other result leaves it open so the
                    // user can try again.
                    PayFacade.payByTypeDefault(it, goodsId, payType) { it ->
                        // 充值成功 关闭弹框
                        if (it == 1) {
                            AppLog.logFlow("${logTag}充值成功--关闭弹框")
                            dismissDialog()
                            EventBus.getDefault().post(ProgressState(0))
                        }
                    }
                }
                // Reported for every tap that passes the goods id check, even when activity is
                // null.
                AppUtil2.reportEvent(activity, "click_ljczpay_yebztk_pay")
            }
        }
    }

    private fun initGoodsList() {
        var rv = dialog?.getView(R.id.rechargeDialogRl) as RecyclerView?
        rv?.apply {
            isNestedScrollingEnabled = true
            val layoutManager = GridLayoutManager(context, 3, RecyclerView.VERTICAL, false)
            this.layoutManager = layoutManager
            adapter = this@RechargeDialog.getAdapter()
            setHasFixedSize(true)
            // The guard keeps the 5 dp spacing from being added a second time if this RecyclerView
            // is set up again.
            if (itemDecorationCount == 0) {
                addItemDecoration(SpaceItemDecoration(AppUtil.dip2px(context, 5f), 0))
            }
        }
        // A tap moves the stock flags to the tapped item and redraws the whole grid, because the
        // previously marked item must be unmarked too.
        getAdapter().setOnItemClickListener { adapter, view, pos ->
            selectedPos = pos
            AppLog.logInfoWithKey(
                logTag,
                "选中价格pos- $pos-mPos- $selectedPos--data= ${adapter.data}--数据= "
            )
            updateGoodsSelection(selectedPos)
            getAdapter().notifyDataSetChanged()
            onGoodsSelected(pos)
            AppUtil2.reportEvent(activity, "click_item_yebztk_pay")
        }
    }

    private fun initPayButtons() {
        // wechatRoot starts highlighted and aliRoot starts unhighlighted. The when block at the
        // end corrects this to match payType.
        val wechatLayout: LinearLayout? = dialog?.getView(R.id.rechargeWX) as LinearLayout?
        val wechatRoot = wechatLayout?.findViewById<LinearLayout>(R.id.rechargePayBtnBg)
        wechatRoot?.apply {
            setBackgroundResource(R.drawable.fjsl_bg_pay_chose)
        }
        // When WeChat pay is hidden, payType is forced to 15 whatever the server status gave, so
        // the final when highlights Alipay.
        if (ImageOptions.hideWechatPay) {
            wechatLayout?.let {
                ViewUtils.hide(it)
            }
            payType = 15 // 15 支付宝，11 微信

        }

        // The Alipay row reuses the same item layout as the WeChat row, so its icon and name are
        // set here.
        val rc_ali_btn: LinearLayout? = dialog?.getView(R.id.rechargeAli) as LinearLayout?
        val aliRoot = rc_ali_btn?.findViewById<LinearLayout>(R.id.rechargePayBtnBg)
        aliRoot?.apply {
            setBackgroundResource(R.drawable.fjsl_bg_pay_unchose)
        }
        // 设置图标
        rc_ali_btn?.let {
            it.findViewById<ImageView>(R.id.rechargePayIcon)?.apply {
                setBackgroundResource(R.mipmap.app_fjsl_alipay_icon)
            }
            it.findViewById<TextView>(R.id.rechargePayName)?.setText("支付宝支付")
        }

        wechatLayout?.setOnClickListener { v ->
            selectWechat(wechatRoot, aliRoot)
            AppUtil2.reportEvent(activity, "click_wxpay_yebztk_pay")
        }

        rc_ali_btn?.setOnClickListener { v ->
            selectAlipay(wechatRoot, aliRoot)
            AppUtil2.reportEvent(activity, "click_alipay_yebztk_pay")
        }

        // Any other payType, for example a server status of 7, leaves the initial backgrounds
        // unchanged and is sent as it is to PayFacade.
        when (payType) {
            11 -> selectWechat(wechatRoot, aliRoot)
            15 -> selectAlipay(wechatRoot, aliRoot)
        }
    }

    /**
     * Updates payType and both backgrounds together, so exactly one row looks chosen.
     */
    private fun selectWechat(wechat: LinearLayout?, alipay: LinearLayout?) {
        AppLog.logFlow("${logTag}选中微信支付")
        payType = 11
        wechat?.setBackgroundResource(R.drawable.fjsl_bg_pay_chose)
        alipay?.setBackgroundResource(R.drawable.fjsl_bg_pay_unchose)
    }

    private fun selectAlipay(wechat: LinearLayout?, alipay: LinearLayout?) {
        AppLog.logFlow("${logTag}选中支付宝支付")
        payType = 15
        wechat?.setBackgroundResource(R.drawable.fjsl_bg_pay_unchose)
        alipay?.setBackgroundResource(R.drawable.fjsl_bg_pay_chose)
    }

    /**
     * Uses the stock field as the selection flag. With three goods and pos 1 the flags become 0,
     * 1, 0, and a pos outside the list clears all of them.
     */
    private fun updateGoodsSelection(pos: Int) {
        for (i in goodsList.indices) {
            AppLog.logInfoWithKey(logTag, "遍历下更改设置选中的-index-$i-pos-$pos-mPos- $selectedPos")
            if (i == pos) {
                goodsList[i].stock = 1
            } else {
                goodsList[i].stock = 0
            }
        }
    }

    private fun showSecondTipDialog(activity: Activity, callback: ResultCallback?) {
        // Skips the retention dialog when the activity is no longer running.
        if (!AppUtil.isActivityRunning(activity)) {
            AppLog.logInfo("${logTag}二次挽留弹框不显示--")
            return
        }
        AppLog.logFlow("${logTag}二次挽留弹框--")
        // Kept in a local variable rather than the field, so dismissDialog and releaseDialog never
        // close this dialog.
        val dialog = CommonDialog.CustomDialogBuilder(activity)
            .setContentView(R.layout.fjsl_dialog_charge_tip)
            .fullWidth()
            .setCancelable(false)
            .show()

        // 添加到页面弹框管理器
        BusinessHelper.addPageDialog(dialog)

        AppUtil2.reportEvent(activity, "pop_yebzwltk_pay")
        // Confirm dismisses the retention dialog and opens the same page as the rechargeMore
        // button.
        dialog?.let { d ->
            val sureButton = d.getView(R.id.dialogSure) as TextView?
            sureButton?.let { button ->
                button.setOnClickListener { view: View? ->
                    DialogManager.getInstance().dismiss(dialog)
                    activity?.let {
                        AppLog.logFlow("${logTag}立即充值点击")
                        MFGT.gotoEtcActivity(it)
                    }
                    activity?.let { AppUtil2.reportEvent(it, "click_ljcz_yebzwltk_pay") }
                }
            }
        }
        // Cancel dismisses the retention dialog and starts DailyRewardActivity, passing false.
        dialog?.let { d ->
            val cancelButton = d.getView(R.id.dialogCancel) as TextView?
            cancelButton?.let { button ->
                button.setOnClickListener { view ->
                    DialogManager.getInstance().dismiss(dialog)
                    AppUtil2.startActivityMaybeFinish(
                        activity,
                        DailyRewardActivity::class.java,
                        false
                    )
                    activity?.let { AppUtil2.reportEvent(it, "click_mfzb_yebzwltk_pay") }
                }
            }
        }
    }

    /**
     * The first call creates the adapter over goodsList, with 0 as its second argument.
     */
    private fun getAdapter(): RechargeDialogAdapter = adapter.value

    fun onGoodsSelected(pos: Int) {}
    /**
     * Closes only the main dialog held in the field.
     */
    fun dismissDialog() {
        DialogManager.getInstance().dismiss(dialog)
    }

    /**
     * Dismisses an earlier dialog that is still showing, and clears the field even if that dialog
     * was already hidden. Any exception here is printed and ignored so the activity check still
     * runs. Returns true only when the activity is running.
     */
    private fun releaseDialog(activity: Activity): Boolean {
        try {
            dialog?.let {
                if (it.isShowing) {
                    DialogManager.getInstance().dismiss(dialog)
                }
                dialog = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (!AppUtil.isActivityRunning(activity)) {
            return false
        }
        return true
    }
}

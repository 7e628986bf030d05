/*
 * Shows three guard-purchase dialogs on an Activity: picking a guard amount, confirming payment
 * from balance, and recharging with a choice of payment method. Each show method first closes
 * whatever dialog this instance already holds, and quits if the Activity is no longer running.
 * Only then does it build a new CommonDialog and store it in the shared `dialog` field. Choices go
 * back through SelectCallback or ResultCallback. The recharge dialog also keeps the chosen payment
 * method in `payType`, which the pay-row click handlers and the recharge button read and write.
 */
package zyxd.ycm.live.ui.view

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.bean.GuardInfo

import decoration2.SpaceItemDecoration
import app.audio.DialogManager

import ui.adapter.GuardMoneyAdapter

import app.media.AppLog
import app.media.AppUtil2
import app.media.ImageLoader3
import app.media.ImageOptions

import callback.SelectCallback
import callback.ResultCallback

import app.ui.dialog.CommonDialog

import app.util.ViewUtils

import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.ClickProxy

/**
 * 守护开通相关弹框：金额选择、余额支付确认、充值
 */
class GuardDialog {
    /**
     * Serves both as the key for the AppLog.logInfoWithKey call and as the prefix of the
     * payment-selection flow logs.
     */
    private val logTag = "守护开通弹框"
    /**
     * Holds the single dialog this instance currently owns; every show method replaces it, so one
     * GuardDialog shows at most one dialog at a time.
     */
    private var dialog: CommonDialog? = null
    /**
     * Set by each show method after the running check passes.
     */
    private var activity: Activity? = null
    // 11: 微信支付, 15: 支付宝支付
    private var payType = 11

    // 关闭已有弹框，并返回 Activity 是否仍在运行
    private fun dismissDialogIfActivityRunning(context: Activity?): Boolean {
        // Any exception from dismissing is caught and printed, so a failed dismiss never stops a
        // new dialog from being shown.
        try {
            if (dialog != null && dialog!!.isShowing) {
                dialog?.dismiss()
            }
            // The field is cleared even when the dialog was not showing, so a stale reference is
            // never reused.
            dialog = null
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        // The old dialog is closed before this check, so a call with a finished Activity still
        // dismisses the previous dialog and then returns false.
        if (!AppUtil.isActivityRunning(context)) {
            return false
        }
        return true
    }

    /**
     * Shows a bottom-style, non-cancelable dialog listing `result.guardPayItem`; tapping an item
     * passes that item, its position and 1 to the callback, then records a tracking event for the
     * click.
     */
    fun showGuardMoneyDialog(
        context: Activity,
        result: GuardInfo,
        btnType: Int,
        callback: SelectCallback
    ) {
        if (!dismissDialogIfActivityRunning(context)) {
            return
        }
        activity = context

        val adapter = GuardMoneyAdapter(result.guardPayItem, result.guard)
        dialog = CommonDialog.CustomDialogBuilder(context, R.style.theme_dialog2)
            .setLayout(R.layout.fjsl_dialog_guard_money)
            .setText(R.id.guardMoneyNick, result.name)
            .setText(R.id.guardMoneyDesc, result.payDesc)
            .setCancelable(false).setBottomStyle().show()
        // Colours the substring "守护伴侣头框、气泡" within the description text with the given hex colour.
        AppUtil2.highlightText(
            dialog?.findViewById<TextView>(R.id.guardDesc),
            "成为守护伴侣，你们将还 获得独一无二的守护伴侣头框、气泡",
            "守护伴侣头框、气泡",
            "#FF5A00"
        )
        // 头像
        ImageLoader3.loadRound(dialog?.findView<ImageView>(R.id.guardMoneyHead), result.icon)
        // 关闭弹框
        dialog?.setOnClickListener(R.id.guardMoneyClose) {
            // The lambda reads the `dialog` field when the button is tapped, not when the listener
            // is set, so it closes whichever dialog this instance holds at that moment.
            DialogManager.getInstance().dismissDialog(dialog)
        }
        // RV
        val rv = dialog?.findView<RecyclerView>(R.id.guardMoneyRv)
        rv?.let {
            it.adapter = adapter
            it.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            it.setHasFixedSize(true)
            // Spacing is added only when the list has no decoration yet, so setting the list up
            // again does not stack the gaps.
            if (it.itemDecorationCount == 0) {
                it.addItemDecoration(SpaceItemDecoration(0, 10))  //Item间隔
            }
        }
        // `position` indexes the same `guardPayItem` list that was given to the adapter, so the
        // two stay aligned.
        adapter.setOnItemClickListener { adapter, view, position ->
            val data = result.guardPayItem[position]
            AppLog.logInfoWithKey(logTag, "--金额充值 Item 选中跳转：--${position}--事项--$data")
            callback.onCallback(data, position, 1)
            trackGuardClick(context, result, btnType, position)
        }
    }

    /**
     * Picks an analytics event name from the button type, guard state and item index; a null
     * context or result, or any value outside the handled cases, records nothing.
     */
    private fun trackGuardClick(
        context: Activity?,
        result: GuardInfo?,
        btnType: Int,
        index: Int
    ) {
        context ?: return
        result ?: return
        // Worked example: btnType 1, CacheData.mSex 0, guard 2, index 1 sends
        // "click_ExtendGuardHer15Days_Male_InMsgPage"; btnType 0 ignores mSex and only uses the
        // "InHP" names.
        when (btnType) {
            0 -> {
                when (result.guard) {
                    1 -> {
                        when (index) {
                            0 -> {
                                AppUtil.trackEvent(context, "click_GuardHer7Days_Male_InHP")
                            }

                            1 -> {
                                AppUtil.trackEvent(context, "click_GuardHer15Days_Male_InHP")
                            }

                            2 -> {
                                AppUtil.trackEvent(context, "click_GuardHer30Days_Male_InHP")
                            }
                        }
                    }

                    2 -> {
                        when (index) {
                            0 -> {
                                AppUtil.trackEvent(context, "click_ExtendGuardHer7Days_Male_InHP")
                            }

                            1 -> {
                                AppUtil.trackEvent(context, "click_ExtendGuardHer15Days_Male_InHP")
                            }

                            2 -> {
                                AppUtil.trackEvent(context, "click_ExtendGuardHer30Days_Male_InHP")
                            }
                        }
                    }
                }
            }
            // With btnType 1, any mSex other than 0 falls to the "Invite" event names in the else
            // branch.
            1 -> {
                if (CacheData.mSex == 0) {
                    when (result.guard) {
                        1 -> {
                            when (index) {
                                0 -> {
                                    AppUtil.trackEvent(
                                        context,
                                        "click_GuardHer7Days_Male_InMsgPage"
                                    )
                                }

                                1 -> {
                                    AppUtil.trackEvent(
                                        context,
                                        "click_GuardHer15Days_Male_InMsgPage"
                                    )
                                }

                                2 -> {
                                    AppUtil.trackEvent(
                                        context,
                                        "click_GuardHer30Days_Male_InMsgPage"
                                    )
                                }
                            }
                        }

                        2 -> {
                            when (index) {
                                0 -> {
                                    AppUtil.trackEvent(
                                        context,
                                        "click_ExtendGuardHer7Days_Male_InMsgPage"
                                    )
                                }

                                1 -> {
                                    AppUtil.trackEvent(
                                        context,
                                        "click_ExtendGuardHer15Days_Male_InMsgPage"
                                    )
                                }

                                2 -> {
                                    AppUtil.trackEvent(
                                        context,
                                        "click_ExtendGuardHer30Days_Male_InMsgPage"
                                    )
                                }
                            }
                        }
                    }
                } else {
                    when (result.guard) {
                        1 -> {
                            when (index) {
                                0 -> {
                                    AppUtil.trackEvent(
                                        context,
                                        "click_InviteGuard7Days_Male_InMsgPage"
                                    )
                                }

                                1 -> {
                                    AppUtil.trackEvent(
                                        context,
                                        "click_InviteGuard15Days_Male_InMsgPage"
                                    )
                                }

                                2 -> {
                                    AppUtil.trackEvent(
                                        context,
                                        "click_InviteGuard30Days_Male_InMsgPage"
                                    )
                                }
                            }
                        }

                        2 -> {
                            when (index) {
                                0 -> {
                                    AppUtil.trackEvent(
                                        context,
                                        "click_InviteExtendGuard7Days_Male_InMsgPage"
                                    )
                                }

                                1 -> {
                                    AppUtil.trackEvent(
                                        context,
                                        "click_InviteExtendGuard15Days_Male_InMsgPage"
                                    )
                                }

                                2 -> {
                                    AppUtil.trackEvent(
                                        context,
                                        "click_InviteExtendGuard30Days_Male_InMsgPage"
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows a centered, full-width confirmation that can be cancelled by tapping outside, with the
     * balance and the amount to pay; cancel reports 0 and confirm reports 1 through the callback.
     */
    fun showGuardPayDialog(
        context: Activity,
        allMoney: Long,
        realMoney: Int,
        callback: ResultCallback
    ) {
        if (!dismissDialogIfActivityRunning(context)) {
            return
        }
        activity = context

        dialog = CommonDialog.CustomDialogBuilder(context, R.style.theme_dialog2)
            .setLayout(R.layout.fjsl_dialog_guard_pay)
            .setText(R.id.guardPayAllMoney, "余额: $allMoney")   //余额
            .setText(R.id.guardPayMoney, "$realMoney").setCancelable(true).setFullWidth().setCenter()
            .setOutsideCancelable(true).show()
        // The buttons here only report the result; this method never dismisses the dialog itself.
        dialog?.let { dialog ->
            dialog.setOnClickListener(R.id.guardPayCancelButton) {
                // 取消
                callback.onResult(0)
            }
            // Only the confirm button is wrapped in ClickProxy; the cancel button gets a plain
            // listener.
            dialog.findView<TextView>(R.id.guardPaySureButton)?.setOnClickListener(ClickProxy {
                // 确定
                callback.onResult(1)
            })
        }
    }

    /**
     * Shows the recharge dialog with the balance, the recharge amount and the price string
     * prefixed with "￥"; the recharge button passes the current `payType` as the callback's second
     * argument.
     */
    fun showGuardRechargeDialog(
        context: Activity,
        allMoney: Long,
        rechargeMoney: Int,
        realMoneyStr: String,
        callback: SelectCallback
    ) {
        if (!dismissDialogIfActivityRunning(context)) {
            return
        }
        activity = context

        dialog = CommonDialog.CustomDialogBuilder(context, R.style.theme_dialog2)
            .setLayout(R.layout.fjsl_dialog_guard_recharge)
            .setText(
                R.id.guardAllMoney,
                "$allMoney"
            )   //余额
            .setText(
                R.id.guardRechargeMoney1,
                "$rechargeMoney"
            )   //充值额度
            .setText(R.id.guardRechargeMoney2, "￥${realMoneyStr}").setCancelable(true).setFullWidth().setCenter()
            .setOutsideCancelable(true).show()
        // The question button opens the customer web page and leaves this dialog open.
        dialog?.let { dialog ->
            dialog.setOnClickListener(R.id.guardRechargeQuestion) {
                // 客服
                AppUtil.startCustomerWeb(context)
            }
        }
        // Reset on every call, so a method picked in an earlier recharge dialog does not carry
        // over to the default of a new one.
        payType = 11
        // When only Alipay is allowed, the WeChat row is hidden and `payType` is set to 15 before
        // the buttons are bound, so bindPayButtons highlights Alipay.
        if (ImageOptions.aliPayOnly) {
            // 隐藏微信支付，默认选中支付宝
            ViewUtils.hide(dialog?.findView<View>(R.id.guardRechargeWx))
            payType = 15
        }
        bindPayButtons(dialog)
        // Reads `payType` at tap time, so the value sent is the last row the user tapped.
        dialog?.findView<TextView>(R.id.guardRechargeButton)?.setOnClickListener(ClickProxy {
            callback.onCallback("", payType, 1)
        })
    }

    /**
     * Accepts the inner background views; either may be null, and a null one is simply left
     * unstyled.
     */
    private fun selectWeChatPay(wechat: LinearLayout?, ali: LinearLayout?) {
        AppLog.logFlow("${logTag}选中微信支付")
        payType = 11
        if (wechat != null) wechat.setBackgroundResource(R.drawable.fjsl_bg_pay_chose)
        if (ali != null) ali.setBackgroundResource(R.drawable.fjsl_bg_pay_unchose)
    }

    private fun selectAliPay(wechat: LinearLayout?, ali: LinearLayout?) {
        AppLog.logFlow("${logTag}选中支付宝支付")
        payType = 15
        if (wechat != null) wechat.setBackgroundResource(R.drawable.fjsl_bg_pay_unchose)
        if (ali != null) ali.setBackgroundResource(R.drawable.fjsl_bg_pay_chose)
    }

    /**
     * Both pay rows use the same inner ids, so each lookup is scoped to its own row; the Alipay
     * row then gets its icon and name replaced.
     */
    private fun bindPayButtons(dialog: CommonDialog?) {
        if (dialog == null) return

        // 微信支付
        val wxButton = dialog.findView<LinearLayout>(R.id.guardRechargeWx)
        // Starts with WeChat drawn as chosen and Alipay as not chosen; the `when` at the end may
        // override this.
        val wxBg = wxButton?.findViewById<LinearLayout>(R.id.rechargePayBtnBg)
        wxBg?.setBackgroundResource(R.drawable.fjsl_bg_pay_chose)
        // 支付宝
        val aliButton = dialog.findView<LinearLayout>(R.id.guardRechargeAli)
        val aliBg = aliButton?.findViewById<LinearLayout>(R.id.rechargePayBtnBg)
        aliBg?.setBackgroundResource(R.drawable.fjsl_bg_pay_unchose)
        aliButton?.findViewById<ImageView>(R.id.rechargePayIcon)
            ?.setBackgroundResource(R.mipmap.app_fjsl_alipay_icon)
        aliButton?.findViewById<TextView>(R.id.rechargePayName)?.text = "支付宝支付"

        // Tapping a row updates both `payType` and the highlight, keeping the two in step.
        wxButton?.setOnClickListener {
            selectWeChatPay(wxBg, aliBg)
        }
        aliButton?.setOnClickListener {
            selectAliPay(wxBg, aliBg)
        }

        // 恢復選中
        when (payType) {
            // Re-applies the highlight from `payType`; for example, after the alipay-only branch
            // set 15, Alipay becomes the chosen row.
            11 -> selectWeChatPay(wxBg, aliBg)
            15 -> selectAliPay(wxBg, aliBg)
        }
    }

    /**
     * Unlike dismissDialogIfActivityRunning, this keeps the `dialog` reference after closing it.
     */
    fun dismiss() {
        try {
            if (dialog != null && dialog!!.isShowing) {
                dialog?.dismiss()
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

}

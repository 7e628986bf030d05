/*
 * Shows a first-recharge quick-pay dialog. show() checks the activity and closes any earlier
 * dialog, then asks PayOrderRetry for recharge data. When the callback returns, the code fills
 * goodsList, picks a default item and a pay type, builds the dialog and binds its views. The click
 * handlers share selectedIndex, payType and each item's i flag, and the pay button reads them.
 * Closing opens a second prompt that either starts DailyRewardActivity or posts
 * FirstRechargeAbandonEvent. A pay result of 1 dismisses the dialog and posts ProgressState(1).
 */
package zyxd.ycm.live.ui.view

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.audio.DialogManager
import callback.ResultCallback
import app.chat2.KeyboardUtils2
import app.chat3.FirstPayGiftHelper
import app.chat3.PayFacade
import app.chat3.PayOrderRetry
import org.greenrobot.eventbus.EventBus
import app.media.AppLog
import app.media.AppState
import app.media.AppUtil2
import app.media.ImageLoader3
import app.media.ImageOptions
import app.model.ProgressState
import app.ui.dialog.CommonDialog
import app.ui.dialog.CommonDialog.CustomDialogBuilder
import app.util.ViewUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.bean.GoodsInfo
import com.jaltavel.baselibrary.bean.RechargeInfo
import eventmodel.FirstRechargeAbandonEvent
import zyxd.fish.chat.ui.SingleChatActivity
import zyxd.ycm.live.ui.activity.DailyRewardActivity
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.BusinessHelper
import zyxd.ycm.live.utils.MFGT
import zyxd.ycm.live.utils.ToastUtil
import ui.adapter.RechargeDialogAdapter

/**
 * One instance holds state across asynchronous callbacks, and show() can be called again on it.
 * selectedIndex survives between shows unless a new default is found.
 */
class FirstRechargeDialog {

    private var dialog: CommonDialog? = null
    private var activity: Activity? = null
    /**
     * Starts at 0 and is replaced in onRechargeLoaded only when FirstPayGiftHelper returns an
     * index other than -1. Item clicks also set it, and onGotoPayClick reads it.
     */
    private var selectedIndex: Int = 0
    private var rechargeInfo: RechargeInfo? = null
    private val TAG = "首充快捷充值弹框"

    // 11 = WeChat pay, 15 = Alipay
    private var payType: Int = 11

    /**
     * The lazy initializer means goodsList is read on first access, after its own initializer has
     * run. goodsList is declared below this line, so an eager initializer would see it unset.
     */
    private val adapterLazy = lazy { RechargeDialogAdapter(goodsList, 1) }
    
    private val goodsList = mutableListOf<GoodsInfo>()

    private val adapter: RechargeDialogAdapter
        get() = adapterLazy.value

    /**
     * The dialog itself is built only in the PayOrderRetry callback. If the activity is not
     * running, nothing happens. A null result gives only a toast.
     */
    fun show(activity: Activity?) {
        if (!dismissIfNeededAndCheckActivity(activity)) {
            return
        }

        this.activity = activity

        PayOrderRetry.requestPay({ info ->
            onRechargeLoaded(activity, info)
        }, 12)
    }

    /**
     * Returns false only when the activity is not running. Otherwise any previous dialog is
     * dismissed and the field is cleared. An exception during dismissal is printed and swallowed,
     * so show() still continues.
     */
    private fun dismissIfNeededAndCheckActivity(activity: Activity?): Boolean {
        if (!AppUtil.isActivityRunning(activity)) return false
        try {
            val d = dialog
            if (d != null) {
                if (d.isShowing) {
                    DialogManager.instance().dismiss(d)
                }
                dialog = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return true
    }

    /**
     * A non-null info of another type makes the cast throw ClassCastException. The order matters:
     * list, then selection flags, then pay type, and only then the dialog.
     */
    private fun onRechargeLoaded(activity: Activity?, info: Any?) {
        if (info == null) {
            ToastUtil.showToast("网络异常，请重试！")
            return
        }

        this.rechargeInfo = info as RechargeInfo
        goodsList.clear()
        // When the list field is null, goodsList stays empty and the adapter is still notified.
        rechargeInfo?.a?.let { goodsList.addAll(it) }
        adapter.notifyDataSetChanged()

        AppLog.logInfoWithKey(TAG, "充值数据不为空-$goodsList")
        // A result of -1 keeps the previous selectedIndex, which is 0 on a first show. For
        // example, a default of 2 with three goods sets the flags to 0, 0, 1.
        val defaultIndex = FirstPayGiftHelper.findDefaultSelectedIndex(goodsList)

        AppLog.logFlow(TAG + "默认选中的商品= " + defaultIndex)
        if (defaultIndex != -1) {
            selectedIndex = defaultIndex
        }

        updateGoodsSelection(selectedIndex)

        // The !! throws when f is null. A positive f becomes payType, so 15 selects Alipay; 0 or
        // below falls back to 11. initPayButtons may still force 15 later.
        payType = if (rechargeInfo?.f!! > 0) rechargeInfo?.f!! else 11
        showDialog(activity)
    }

    private fun showDialog(activity: Activity?) {
        if (activity == null || activity.isFinishing || activity.isDestroyed) return

        KeyboardUtils2.hideKeyboard(activity)

        // A dialog built by an earlier callback of this instance is closed before it is replaced.
        dismiss()

        // Every bind step below looks up views through this dialog field. They must run after
        // create, and each one quietly does nothing if the field is null.
        dialog = CustomDialogBuilder(activity)
            .setLayout(R.layout.fjsl_dialog_recharge_first)
            .setClickListener(R.id.rechargeClose) { view ->
                onCloseClick(activity, view)
            }
            .setClickListener(R.id.rechargeMore) { view ->
                onMoreClick(activity, view)
            }
            .setCancelable(false)
            .setFullWidth()
            .setMatchParent()
            .create()

        AppUtil2.reportEvent(activity, "pop_sctk_pay")
        bindFirstBag()
        setupRecyclerView()
        // Must run after onRechargeLoaded has set payType, because it reads payType and may
        // overwrite it.
        initPayButtons()
        bindGotoPay()
        updateTipText()
        BusinessHelper.addPageDialog(dialog)
    }

    /**
     * The main dialog is dismissed before the second prompt opens, so the two never show together.
     */
    private fun onCloseClick(activity: Activity, view: View?) {
        dismiss()
        showSecondTipDialog(activity, null)
        AppUtil2.reportEvent(activity, "click_close_sctk_pay")
    }

    private fun onMoreClick(activity: Activity, view: View?) {
        MFGT.gotoEtcActivity(activity)
        AppUtil2.reportEvent(activity, "click_jt_sctk_pay")
    }

    /**
     * The prompt is not cancelable, so only its two buttons close it. Each button dismisses this
     * local dialog, not the field.
     */
    private fun showSecondTipDialog(activity: Activity, finishCallback: ResultCallback?) {
        if (!AppUtil.isActivityRunning(activity)) {
            AppLog.logInfo(TAG + "二次挽留弹框不显示--")
            return
        }

        AppLog.logFlow(TAG + "二次挽留弹框--")

        val dialog = CustomDialogBuilder(activity)
            .setLayout(R.layout.fjsl_dialog_charge_first_tip)
            .setFullWidth()
            .setCancelable(false)
            .create()

        BusinessHelper.addPageDialog(dialog)
        AppUtil2.reportEvent(activity, "pop_scwltk_pay")
        dialog?.findViewById<TextView>(R.id.dialogSure)?.setOnClickListener { view ->
            onRewardClick(dialog, activity, view)
        }
        dialog?.findViewById<TextView>(R.id.dialogCancel)?.setOnClickListener { view ->
            onAbandonClick(dialog, activity, view)
        }
    }

    private fun onRewardClick(dialog: CommonDialog?, activity: Activity, view: View?) {
        DialogManager.instance().dismiss(dialog)
        AppLog.logFlow(TAG + "领金币点击")
        AppUtil2.startActivityMaybeFinish(activity, DailyRewardActivity::class.java, false)
        AppUtil2.reportEvent(activity, "click_ljb_scwltk_pay")
    }

    /**
     * Other code can react to the abandon choice through the posted EventBus event.
     */
    private fun onAbandonClick(dialog: CommonDialog?, activity: Activity, view: View?) {
        DialogManager.instance().dismiss(dialog)
        AppUtil2.reportEvent(activity, "click_abandon_scwltk_pay")
        EventBus.getDefault().post(FirstRechargeAbandonEvent())
    }

    fun onSelectionChanged(selectedIndex: Int) {
    }

    private fun bindGotoPay() {
        dialog?.findViewById<TextView>(R.id.rechargeGotoPay)?.setOnClickListener { view ->
            onGotoPayClick(view)
        }
    }

    /**
     * A money value of -1 means no usable item at selectedIndex; the user gets a toast and no
     * payment starts. Payment needs a stored activity, but the click event is reported either way.
     */
    private fun onGotoPayClick(v: View?) {
        AppLog.logFlow(TAG + "立即支付点击事件")
        val money = FirstPayGiftHelper.getGoodsValue(rechargeInfo, selectedIndex)
        AppLog.logFlow(TAG + "商品ID= " + money)
        if (money == -1) {
            ToastUtil.showToast("充值异常，请重新选择")
            return
        }
        AppLog.logFlow(TAG + "开始支付 1")

        val activity = this.activity
        if (activity != null) {
            AppLog.logFlow(TAG + "开始支付 2--支付类型= " + payType)
            AppState.isSelected = true

            PayFacade.payByTypeDefault(activity, money, payType) { type ->
                onPayResult(type)
            }
        }
        AppUtil2.reportEvent(activity, "click_ljczpay_sctk_pay")
    }

    /**
     * Only type 1 closes the dialog. Any other result leaves it open so the user can retry or
     * switch pay type.
     */
    private fun onPayResult(type: Int) {
        AppLog.logFlow("支付类型= $type")
        if (type == 1) {
            AppLog.logFlow(TAG + "充值成功--关闭弹框")
            dismiss()
            EventBus.getDefault().post(ProgressState(1))
        }
    }

    /**
     * The views are looked up before the null check on h. When h is null, the texts and icons keep
     * whatever the layout holds.
     */
    private fun bindFirstBag() {
        val firstBag1 = dialog?.findViewById<TextView>(R.id.chargeFirstBag1)
        val firstBag2 = dialog?.findViewById<TextView>(R.id.chargeFirstBag2)

        val bagIcon1 = dialog?.findViewById<ImageView>(R.id.chargeFirstBagIcon1)
        val bagIcon2 = dialog?.findViewById<ImageView>(R.id.chargeFirstBagIcon2)

        rechargeInfo?.h ?: return

        val title = rechargeInfo?.h?.b
        // The code expects the title to come back as at least two parts. From each of the first
        // two parts it then takes two pieces split on ':', which go to getGiftDescription.
        val titles = AppUtil2.splitString(title, "#")

        AppLog.logFlow(TAG + "首充礼包内容= " + rechargeInfo?.h)
        // The !! throws if splitString returns null. A single part leaves both texts unchanged.
        if (titles!!.size > 1) {
            val type1 = AppUtil2.splitString(titles[0], ":")
            val type2 = AppUtil2.splitString(titles[1], ":")

            if (type1!!.size > 1) {
                AppLog.logFlow(TAG + "首充礼包内容1= " + type1.size)
                firstBag1?.text = FirstPayGiftHelper.getGiftDescription(type1[0], type1[1])
            }
            if (type2!!.size > 1) {
                AppLog.logFlow(TAG + "首充礼包内容2= " + type2.size)
                firstBag2?.text = FirstPayGiftHelper.getGiftDescription(type2[0], type2[1])
            }
        }
        // Field d feeds the first icon and c feeds the second. A null or empty URL leaves that
        // icon untouched.
        val bagUrl1 = rechargeInfo?.h?.d
        if (!TextUtils.isEmpty(bagUrl1)) {
            ImageLoader3.loadAvatar(bagIcon1, bagUrl1)
        }
        val bagUrl2 = rechargeInfo?.h?.c
        if (!TextUtils.isEmpty(bagUrl2)) {
            ImageLoader3.loadAvatar(bagIcon2, bagUrl2)
        }
    }

    /**
     * Both pay rows contain children with the same ids, so each lookup is scoped to its own row
     * view. WeChat is marked chosen first. If it is hidden, payType becomes 15 before the final
     * when applies the backgrounds.
     */
    private fun initPayButtons() {
        val wxLayoutView = dialog?.findViewById<LinearLayout>(R.id.rechargeWX)
        val wxLayout = wxLayoutView?.findViewById<LinearLayout>(R.id.rechargePayBtnBg)

        wxLayout?.setBackgroundResource(R.drawable.fjsl_bg_pay_chose)

        if (ImageOptions.hideWxPay) {
            wxLayoutView?.let { ViewUtils.hide(it) }
            payType = 15
        }

        val aliLayoutView = dialog?.findViewById<LinearLayout>(R.id.rechargeAli)
        val aliLayout = aliLayoutView?.findViewById<LinearLayout>(R.id.rechargePayBtnBg)

        aliLayout?.setBackgroundResource(R.drawable.fjsl_bg_pay_unchose)

        val aliIcon = aliLayoutView?.findViewById<ImageView>(R.id.rechargePayIcon)
        // The Alipay row reuses the shared row layout, so its icon and label are set here rather
        // than in XML.
        aliIcon?.setBackgroundResource(R.mipmap.app_fjsl_alipay_icon)
        val aliName = aliLayoutView?.findViewById<TextView>(R.id.rechargePayName)
        aliName?.text = "支付宝支付"

        wxLayoutView?.setOnClickListener { v -> onWechatClick(wxLayout, aliLayout, v) }
        aliLayoutView?.setOnClickListener { v -> onAlipayClick(wxLayout, aliLayout, v) }

        // Any payType other than 11 or 15 leaves the backgrounds set above unchanged.
        when (payType) {
            11 -> selectWechat(wxLayout, aliLayout)
            15 -> selectAlipay(wxLayout, aliLayout)
        }
    }

    private fun selectWechat(wx: LinearLayout?, ali: LinearLayout?) {
        AppLog.logFlow(TAG + "选中微信支付")
        payType = 11
        wx?.setBackgroundResource(R.drawable.fjsl_bg_pay_chose)
        ali?.setBackgroundResource(R.drawable.fjsl_bg_pay_unchose)
    }

    private fun selectAlipay(wx: LinearLayout?, ali: LinearLayout?) {
        AppLog.logFlow(TAG + "选中支付宝支付")
        payType = 15
        wx?.setBackgroundResource(R.drawable.fjsl_bg_pay_unchose)
        ali?.setBackgroundResource(R.drawable.fjsl_bg_pay_chose)
    }

    private fun onAlipayClick(wx: LinearLayout?, ali: LinearLayout?, v: View?) {
        selectAlipay(wx, ali)
        AppUtil2.reportEvent(activity, "click_alipay_sctk_pay")
    }

    private fun onWechatClick(wx: LinearLayout?, ali: LinearLayout?, v: View?) {
        selectWechat(wx, ali)
        AppUtil2.reportEvent(activity, "click_wxpay_sctk_pay")
    }

    /**
     * The tip text depends on whether the host activity is a SingleChatActivity. Without a stored
     * activity or the TextView, nothing is set.
     */
    private fun updateTipText() {
        val activity = this.activity ?: return
        val view = dialog?.findViewById<TextView>(R.id.rechargeFirstTip) ?: return

        if (activity is SingleChatActivity) {
            view.text = activity.getString(R.string.charge_first_tip1)
        } else {
            view.text = activity.getString(R.string.charge_first_tip2)
        }
    }

    /**
     * Items are laid out in a three-column vertical grid. The click listener goes on the shared
     * adapter, so it is set again on each show.
     */
    private fun setupRecyclerView() {
        val recyclerView = dialog?.findViewById<RecyclerView>(R.id.rechargeDialogRl)
        recyclerView?.apply {
            isNestedScrollingEnabled = true
            layoutManager = GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false)
            adapter = this@FirstRechargeDialog.adapter
            setHasFixedSize(true)
        }

        adapter.setOnItemClickListener { adapter, view, pos ->
            onItemClick(adapter, view, pos)
        }
    }

    /**
     * selectedIndex is set before the flags and the refresh, so a later pay click uses the clicked
     * position.
     */
    private fun onItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        pos: Int
    ) {
        selectedIndex = pos
        AppLog.logInfoWithKey(
            TAG,
            "选中价格pos- " + pos + "-mPos- " + selectedIndex + "--data= " + adapter.data + "--数据= "
        )
        updateGoodsSelection(pos)
        this.adapter.notifyDataSetChanged()
        onSelectionChanged(pos)
        AppUtil2.reportEvent(activity, "click_item_sctk_pay")
    }

    /**
     * Exactly one item gets i = 1 when pos is in range; an out-of-range pos clears every flag.
     * With three goods and pos 1, the flags become 0, 1, 0.
     */
    private fun updateGoodsSelection(pos: Int) {
        for (i in goodsList.indices) {
            AppLog.logInfoWithKey(
                TAG,
                "遍历下更改设置选中的-index-" + i + "-pos-" + pos + "-mPos- " + selectedIndex
            )
            if (i == pos) {
                goodsList[i].i = 1
            } else {
                goodsList[i].i = 0
            }
        }
    }

    /**
     * The field is passed to DialogManager as it is, possibly null, and is not cleared here.
     */
    fun dismiss() {
        DialogManager.instance().dismiss(dialog)
    }
}

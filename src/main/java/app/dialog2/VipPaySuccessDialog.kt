/*
 * Confirms a completed VIP or SVIP purchase with a summary line and a matching icon, closed by a
 * single OK button. setData stores the plan, privilege count and type, and must run before
 * onContentReady, which reads those fields once to fill the views.
 */
package app.dialog2

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.ui.dialog.BaseDialog
import app.util.setClickListener
import app.util.setTextSafely
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.bean.VipPriceInfo

class VipPaySuccessDialog(activity: Activity) : BaseDialog(activity) {

    private var privilegeCount: Int = 0
    private var vipType: Int = 0
    private var vipPrice: VipPriceInfo? = null

    override val layoutId: Int get() {
        return R.layout.fjsl_dialog_vip_pay_success
    }

    override fun onContentReady() {
        super.onContentReady()
        findViewById<View>(R.id.okTv).setClickListener { view: View? ->
            this.onOkClicked(view)
        }

        // The summary appears only when plan info was given. vipType 0 names VIP and any other
        // value SVIP, so with day 30 and 5 privileges it reads 获得VIP会员*30天，尊享5项特权.
        vipPrice?.let {
            findViewById<TextView>(R.id.payContentTv).setTextSafely("获得" + (if (vipType == 0) "VIP" else "SVIP")
                    + "会员*" +  it.day +  "天，尊享" + privilegeCount + "项特权")
        }

        // The icon follows the same rule: 0 picks the VIP image, and any other value picks the
        // SVIP one.
        if(vipType == 0) {
            findViewById<ImageView>(R.id.payIconIv).setImageResource(R.mipmap.app_fjsl_ic_vip_pay_success)
        } else {
            findViewById<ImageView>(R.id.payIconIv).setImageResource(R.mipmap.app_fjsl_ic_svip_pay_success)
        }
    }

    private fun onOkClicked(view: View?) {
        dismiss()
    }

    fun setData(vipPriceInfo: VipPriceInfo?, privilegeCount: Int, vipType: Int) {
        this.privilegeCount = privilegeCount;
        this.vipType = vipType;
        this.vipPrice = vipPriceInfo
    }
}

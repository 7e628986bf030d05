/*
 * Drives the buy-star dialog for MainActivity. loadStarConfigAndShow fetches the star config and
 * opens a BuyStarDialog with payment required. The dialog then calls back onBuy, which sends the
 * purchase request. On success the same dialog is shown again with payRequired cleared, and a
 * CydevexBuyStarSuccess event is posted on the default EventBus. Both requests are added to the
 * activity's disposables.
 */
package app.main.starbuy

import app.cydevex.dialog.BuyStarDialog
import app.request.ApiRequests
import com.jaltavel.baselibrary.bean.StarConfigRep
import zyxd.fish.chat.data.bean.CydevexBuyStarSuccess
import zyxd.ycm.live.ui.main.MainActivity
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.FSettingUtil

class StarBuyPresenter(private val activity: MainActivity) : BuyStarDialog.BuyStarListener {

    /**
     * Set only by loadStarConfigAndShow; while it is null, onBuy's success path skips the dialog
     * but still posts the event.
     */
    private var dialog: BuyStarDialog? = null

    override fun onBuy() {
        activity.showLoadingDialog()
        activity.addDisposable(ApiRequests.requestBuyStar(object : app.request.LoginCallbackAdapter() {
            override fun onFail(msg: String?, code: Int, extra: Int) {
                super.onFail(msg, code, extra)
                activity.hideLoadingDialog()
                FSettingUtil.dealWithError(code, 0, activity, msg)
            }

            override fun onSuccess(data: Any?, msg: String?, code: Int, extra: Int) {
                super.onSuccess(data, msg, code, extra)
                activity.hideLoadingDialog()
                // Code 0 means the purchase went through; for any other code, msg is shown in a
                // toast.
                if (code == 0) {
                    dialog?.payRequired = false
                    dialog?.show()
                    org.greenrobot.eventbus.EventBus.getDefault().post(CydevexBuyStarSuccess())
                } else {
                    AppUtil.showToast(msg)
                }
            }
        }))
    }

    fun getActivity(): MainActivity {
        return activity
    }

    /**
     * 加载星星配置并显示对话框。
     */
    fun loadStarConfigAndShow(mine: Boolean) {
        activity.addDisposable(ApiRequests.getStarConfig2(object : app.request.LoginCallbackAdapter() {
            override fun onSuccess(data: Any?, msg: String?, code: Int, extra: Int) {
                super.onSuccess(data, msg, code, extra)
                val rep = data as? StarConfigRep
                // The dialog is built on whichever activity is on top at this moment, which need
                // not be activity; with none, no dialog is created.
                val currentActivity = com.blankj.utilcode.util.ActivityUtils.getTopActivity() ?: return
                dialog = BuyStarDialog(currentActivity, this@StarBuyPresenter)
                dialog?.apply {
                    starConfig = rep
                    this.mine = mine
                    payRequired = true
                    show()
                }
            }
        }))
    }
}

/*
 * Runs a screen of cards and star counters, refreshed from the server on every resume. loadData
 * fills the card panel only when it has no cards yet, then updates the counters and calls
 * loadStarConfig. On failure it schedules itself again after 5 s, and keeps that timer in
 * disposable so only one retry is pending. Drawing a random card (type 1, no id) and opening a
 * picked card (type 2 with its id) both go through loadDetail. A drawn card is removed from the
 * panel shortly after its detail opens. Error code 107 and the star button both post
 * CydevexBuyStarClickEvent, and a CydevexBuyStarSuccess event refreshes the star count.
 */
package zyxd.ycm.live.ui.cydevex

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.chat2.AppRouter
import app.media.AppUtil2
import app.util.fitStatusBarHeight
import app.request.ApiRequests
import app.request.LoginCallbackAdapter
import app.util.ViewUtils
import app.util.runDelayed
import app.util.showActivityToast
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.CydevexDetailData
import com.jaltavel.baselibrary.bean.CydevexMainData
import com.jaltavel.baselibrary.bean.StarConfigRep
import com.jaltavel.baselibrary.widget.round.RoundLinearLayout
import com.jaltavel.baselibrary.widget.round.RoundTextView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import io.reactivex.disposables.Disposable
import zyxd.fish.chat.data.bean.CydevexBuyStarClickEvent
import zyxd.fish.chat.data.bean.CydevexBuyStarSuccess
import zyxd.ycm.live.R.id
import zyxd.ycm.live.utils.FSettingUtil
import java.util.HashMap

class CydevexActivity : BaseSimpleActivity(), CydevexPanel.TagSelectionListener {

    private var disposable: Disposable? = null

    /**
     * The id is left out of the params when paperId is 0L, so the draw button sends only type=1
     * and a picked card sends type=2 plus its id.
     */
    private fun loadDetail(type: Int, paperId: Long) {
        val params = HashMap<String, Any>().apply {
            put("type", type)
            if (paperId != 0L) put("id", paperId)
        }
        showLoadingDialog()
        addDisposable(
            ApiRequests.requestSecretPaper(
                params,
                object : LoginCallbackAdapter() {
                    override fun onSuccess(result: Any?, msg: String, code: Int, fromCache: Int) {
                        super.onSuccess(result, msg, code, fromCache)
                        // The dialog is hidden before the result casts, so it also closes when the
                        // result is not the expected type.
                        hideLoadingDialog()
                        val data = result as? CydevexDetailData ?: return
                        val paper = data.secretPaperVO ?: return
                        AppRouter.showCydevexDetail(data)
                        // 抽取一份时，延迟后移除面板中对应的卡片
                        if (type == 1) {
                            // The 500 ms wait lets the detail view open before the card
                            // disappears; the panel is looked up again in case the view is gone.
                            runDelayed(500L) {
                                findViewById<CydevexPanel>(id.tagPanel)?.removeTagById(paper.id)
                            }
                        }
                    }

                    override fun onFail(msg: String, code: Int, fromCache: Int) {
                        super.onFail(msg, code, fromCache)
                        hideLoadingDialog()
                        showActivityToast(this@CydevexActivity, msg)
                        // Every failure shows a toast, and code 107 also posts the buy-star event
                        // with highLight false; other codes go to FSettingUtil.dealWithError.
                        if (code == 107) postBuyStarClick(false)
                        else FSettingUtil.dealWithError(code, 0, this@CydevexActivity, msg)
                    }
                }
            )
        )
    }

    /**
     * Only the secret-star text is updated, so it can be refreshed on its own after a purchase.
     */
    private fun loadStarConfig() {
        addDisposable(
            ApiRequests.getStarConfig2(
                object : LoginCallbackAdapter() {
                    override fun onSuccess(result: Any?, msg: String, code: Int, fromCache: Int) {
                        super.onSuccess(result, msg, code, fromCache)
                        val data = result as? StarConfigRep ?: return
                        ViewUtils.setTextSafely(findViewById<TextView>(id.secretStarTv), "x${data.secretStar}")
                    }
                }
            )
        )
    }

    private fun postBuyStarClick(highLight: Boolean) {
        EventBus.getDefault().post(CydevexBuyStarClickEvent(highLight))
    }

    private fun loadData() {
        // A pending retry is cancelled first, so repeated resumes or failures never stack more
        // than one timer.
        disposable?.dispose()
        addDisposable(
            ApiRequests.getSecretPaperMain(
                object : LoginCallbackAdapter() {
                    override fun onSuccess(result: Any?, msg: String, code: Int, fromCache: Int) {
                        super.onSuccess(result, msg, code, fromCache)
                        val data = result as? CydevexMainData ?: return
                        val panel = findViewById<CydevexPanel>(id.tagPanel)
                        // Cards are only set while the panel is empty, so cards still shown
                        // survive later reloads.
                        if (panel != null && !panel.hasData()) {
                            findViewById<CydevexPanel>(id.tagPanel).show(data.secretPaperVOS, this@CydevexActivity)
                        }
                        ViewUtils.setTextSafely(findViewById<RoundTextView>(id.receivePaperTv), data.receivePaper)
                        // The received-count badge is shown only when receivePaper is above 0.
                        ViewUtils.switchVisible(findViewById<RoundTextView>(id.receivePaperTv), data.receivePaper > 0)
                        ViewUtils.setTextSafely(findViewById<TextView>(id.secretStarTv), "x${data.secretStar}")
                        ViewUtils.setTextSafely(findViewById<TextView>(id.costStarTv), "x${data.costStar}")
                    }

                    override fun onFail(msg: String, code: Int, fromCache: Int) {
                        super.onFail(msg, code, fromCache)
                        // Failure retries after 5000 ms, and keeps retrying until a load succeeds
                        // or the timer is disposed.
                        disposable = runDelayed(5000L) { loadData() }
                    }
                }
            )
        )
        // The star config request is started whether or not the main request succeeds.
        loadStarConfig()
    }

    // 点选面板中的某一份，拉取其详情
    override fun onTagSelected(paperId: Long) {
        // Taps within 1000 ms of the previous allowed click are dropped, as for the draw, list and
        // send buttons.
        if (!AppUtil2.isClickAllowed(1000)) return
        loadDetail(2, paperId)
    }

    override fun initViews() {
        fitStatusBarHeight(findViewById<View>(id.stateBar))

        ViewUtils.setClickListener(findViewById<ImageView>(id.backIv)) { onBackPressed() }
        ViewUtils.setClickListener(findViewById<RoundLinearLayout>(id.catchOneLayout)) {
            if (!AppUtil2.isClickAllowed(1000)) return@setClickListener
            loadDetail(1, 0)
        }
        ViewUtils.setClickListener(findViewById<RoundLinearLayout>(id.myTagList)) {
            if (!AppUtil2.isClickAllowed(1000)) return@setClickListener
            startActivity(Intent(this@CydevexActivity, CydevexMyListActivity::class.java))
        }
        ViewUtils.setClickListener(findViewById<RoundTextView>(id.sendOneLayout)) {
            if (!AppUtil2.isClickAllowed(1000)) return@setClickListener
            startActivity(Intent(this@CydevexActivity, CydevexSendActivity::class.java))
        }
        // Unlike the 107 error path, the star button posts the event with highLight true and has
        // no click throttle.
        ViewUtils.setClickListener(findViewById<RoundLinearLayout>(id.myStarLayout)) { postBuyStarClick(true) }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The panel cards are cleared and any pending retry is cancelled once the back navigation
        // has run.
        findViewById<CydevexPanel>(id.tagPanel)?.clearTags()
        disposable?.dispose()
    }

    /**
     * Only the star count is reloaded after a purchase; the cards and other counters are left as
     * they are.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCydevexBuyStarSuccess(event: CydevexBuyStarSuccess) {
        loadStarConfig()
    }

    override fun onResume() {
        super.onResume()
        // Reloading on each resume refreshes the counters when coming back from the list or send
        // screens.
        loadData()
    }

    override fun attachLayoutRes(): Int = R.layout.activity_cydevex
    /**
     * Returning false asks the base class not to use black status-bar icons.
     */
    override fun barForegroundColorIsBlack(): Boolean = false
}

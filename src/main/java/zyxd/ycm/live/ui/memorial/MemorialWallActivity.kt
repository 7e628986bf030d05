/*
 * Shows the memorial wall between the logged-in user and the user whose id arrives in the intent.
 * initViews sets up the header, adds a MemorialFragment into contentLayout and shows a loading
 * placeholder. onResume calls loadData, so the data is fetched on the first display and again on
 * each return to this screen. A successful response binds the header, the rule button and the
 * diary list, then hides the placeholder. A failure shows the message in the placeholder, and
 * tapping the placeholder retries after 300 ms.
 */
package zyxd.ycm.live.ui.memorial

import app.media.Analytics
import app.request.ApiRequests
import app.request.LoginCallbackAdapter
import app.ui.dialog.CommonDialog
import app.util.fitStatusBarHeight
import app.util.runDelayed
import app.util.textOrDefault
import com.blankj.utilcode.util.FragmentUtils
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.WishListRequest
import kotlinx.android.synthetic.main.fjsl_activity_memorial_wall.*
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.data.MemorialWall

class MemorialWallActivity : BaseSimpleActivity() {

    private var userId = 0L
    /**
     * Created with the activity and added in initViews. bindWall later pushes diaries into it.
     */
    private val fragment = MemorialFragment()

    override fun attachLayoutRes(): Int = R.layout.fjsl_activity_memorial_wall

    override fun initViews() {

        Analytics.trackEventWithUserInfo("click_MemorialWall_InMsgPage")

        // 顶部刘海适配
        fitStatusBarHeight(stateBar)

        // Falls back to 0 when the extra is missing, and that value is still sent in the request.
        userId = intent.getLongExtra("key_user_id", 0L)

        backIv.setOnClickListener { finish() }

        FragmentUtils.add(supportFragmentManager, fragment, R.id.contentLayout)

        mPlaceholderView.showLoading(false)
        mPlaceholderView.setOnPlaceholderListener {
            runDelayed(300) {
                loadData()
            }
        }
    }


    private fun loadData() {
        addDisposable(
            ApiRequests.requestIntimacyMedal(
                WishListRequest(CacheData.mUserId, userId),
                object : LoginCallbackAdapter() {
                    override fun onFail(msg: String, errorCode: Int, responseCode: Int) {
                        super.onFail(msg, errorCode, responseCode)
                        mPlaceholderView?.showError(msg)
                    }

                    override fun onSuccess(data: Any?, msg: String, errorCode: Int, responseCode: Int) {
                        super.onSuccess(data, msg, errorCode, responseCode)
                        // Data that is not a MemorialWall becomes null, so nothing is bound, yet
                        // the placeholder is still hidden.
                        bindWall(data as? MemorialWall)
                        mPlaceholderView?.hideAllLayouts()
                    }
                }
            )
        )
    }

    override fun onResume() {
        super.onResume()
        loadData()
    }

    private fun bindWall(wall: MemorialWall?) {
        wall?.let {
            headView?.bind(it)
            // Each successful bind replaces this listener, so the dialog always shows the latest
            // wall's rule text.
            ruleTv.setOnClickListener {
                showRuleDialog(wall.ruleContent.textOrDefault())
            }
            fragment.showDiaries(it.diaryLevelVOList)
        }
    }

    private fun showRuleDialog(content: String) {
        // The dialog cannot be cancelled, so it closes only through the closeIv listener set
        // below.
        val dialog = CommonDialog.CustomDialogBuilder(this, R.style.theme_dialog)
            .setContentLayout(R.layout.fjsl_dialog_memorial_rule)
            .setCancelable(false)
            .applyDefaultStyle()
            .build()

        addDialog(dialog)

        dialog.setText(R.id.rateTv, content)

        dialog.setOnClickListener(R.id.closeIv) {
            dialog.dismiss()
        }

        dialog.show()
    }

}

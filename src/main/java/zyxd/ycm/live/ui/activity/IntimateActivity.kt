package zyxd.ycm.live.ui.activity

import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import config.ConfigFlags
import kotlinx.android.synthetic.main.fjsl_activity_intimate.*
import app.media.StatusBarHelper
import zyxd.ycm.live.ui.main.chat.IntimateFragment
import zyxd.ycm.live.utils.AppUtil

/**
 * 亲密关系的容器Activity
 */
class IntimateActivity : BaseSimpleActivity() {

    private var intimateFragment: IntimateFragment? = null

    companion object {
        const val INTIMATE_INDEX = "intimate_index"
    }


    override fun attachLayoutRes(): Int {
        return R.layout.fjsl_activity_intimate
    }

    override fun initViews() {
        StatusBarHelper.fitStatusBar(stateBar)
        var title = "亲密关系"
        // Contacts mode changes only the title; the same fragment is still shown.
        if (ConfigFlags.isContactsMode()) {
            title = "通讯录"
        }
        AppUtil.initBackView(this, title, 0, false) {
            finish()
        }

        // The tab index defaults to 0 when the extra is absent.
        val intExtra = intent.getIntExtra(INTIMATE_INDEX, 0)
        // 将 Fragment 添加到 Activity 的布局中
        intimateFragment = IntimateFragment.newInstance(
            intExtra
        )
        val fragmentManager = supportFragmentManager
        // The transaction is built on every initViews call, so any fragment already in the
        // container gets replaced.
        val fragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.replace(R.id.fl_intimate_fragment_container, intimateFragment!!)
        fragmentTransaction.commit()
    }
}

/*
 * Hosts a single CallListFragment in the contentLayout container, under a back bar titled "通话记录",
 * and adds the fragment once during initViews.
 */
package zyxd.ycm.live.ui.main.chat

import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import app.media.ActivityUtils
import zyxd.ycm.live.utils.BusinessHelper

class CallListActivity : BaseSimpleActivity() {

    override fun attachLayoutRes(): Int {
        return R.layout.fjsl_activity_call_list
    }


    private val callListFragment = CallListFragment()

    override fun initViews() {
        BusinessHelper.initBackView(this, "通话记录")
        ActivityUtils.addFragment(supportFragmentManager, callListFragment, R.id.contentLayout)
    }
}

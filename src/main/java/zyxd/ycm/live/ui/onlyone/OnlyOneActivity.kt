/*
 * Shows a paged tab screen whose pages come from a list of integer type codes fetched through the
 * view model. initViews wires the back button and the placeholder retry, then loadData observes
 * the fetch and hands each result to handleResult. handleResult chooses between the empty view,
 * building the tabs and the error view. setupTabs turns each known code into a fragment and a
 * title, binds the pager and tab layout, and registers this activity so that onTabSelected
 * restyles the back icon and window background.
 */
package zyxd.ycm.live.ui.onlyone

import android.view.View
import androidx.fragment.app.Fragment
import app.util.None
import app.util.Option
import app.util.Some
import app.util.singleClick
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.bean.HttpResult
import com.jaltavel.baselibrary.viewmodel.BaseVMActivity
import com.jaltavel.baselibrary.widget.tab.OnlyOneTabLayout
import ed.FacePagerAdapter
import kotlinx.android.synthetic.main.fjsl_activity_only_one.*
import app.util.fitStatusBarHeight
class OnlyOneActivity : BaseVMActivity<OnlyOneViewModel>(), OnlyOneTabLayout.TabChangeListener {
    override fun attachLayoutRes(): Int = R.layout.fjsl_activity_only_one

    override fun getViewModelClass(): Class<OnlyOneViewModel> = OnlyOneViewModel::class.java

    override fun initViews() {
        fitStatusBarHeight(stateBar)
        backIv.singleClick { onBackClick(it) }
        mPlaceholderView.hideAllLayouts()
        // Each retry calls fetchTabTypes again and adds another observer bound to this activity's
        // lifecycle.
        mPlaceholderView.setOnPlaceholderListener { loadData() }
        loadData()
    }

    private fun onBackClick(view: View) {
        finish()
    }

    private fun loadData() {
        getViewModel().fetchTabTypes().observe(this) { handleResult(it) }
    }

    // An empty list shows the empty placeholder, otherwise the tabs are built; a failed request shows the error.
    private fun handleResult(result: HttpResult<List<Int>>) {
        // Success with [1,3] gives an emptyOutcome of None, so the tabs are built and the outcome
        // is Some(Unit). Success with an empty list gives Some holding the showEmpty result.
        // Failure gives None, which shows result.msg.
        val outcome: Option<Unit?> = if (result.isSuccess()) {
            val emptyOutcome: Option<Unit?> = if (result.data.isNullOrEmpty()) {
                Some(mPlaceholderView?.showEmpty())
            } else {
                None
            }
            val shown = when (emptyOutcome) {
                is Some -> emptyOutcome.data
                None -> {
                    mPlaceholderView?.hideAllLayouts()
                    // The branch is only reached when isNullOrEmpty was false, so data is non-null
                    // here.
                    setupTabs(result.data!!)
                    Unit
                }
            }
            Some(shown)
        } else {
            None
        }
        when (outcome) {
            is Some -> outcome.data
            None -> mPlaceholderView?.showError(result.msg)
        }
    }

    private fun setupTabs(list: List<Int>) {
        val fragments = mutableListOf<Fragment>()
        val titles = mutableListOf<String>()
        // Codes outside 1 to 4 add no page. Each branch adds to both lists, so titles stay
        // index-aligned with fragments. For [1,7,4], NearbyTaFragment sits at index 1.
        list.forEach { type ->
            when (type) {
                1 -> {
                    fragments.add(CohabitationFragment())
                    titles.add("同生缘")
                }
                2 -> {
                    fragments.add(YourMatchesFragment())
                    titles.add("夫妻相")
                }
                3 -> {
                    fragments.add(MostCompatibleFragment())
                    titles.add("最合拍")
                }
                4 -> {
                    fragments.add(NearbyTaFragment())
                    titles.add("附近的Ta")
                }
            }
        }
        mViewPager.adapter = FacePagerAdapter(supportFragmentManager, fragments)
        // A limit equal to the page count keeps every built page alive while swiping.
        mViewPager.setOffscreenPageLimit(fragments.size)
        mViewPager.setCurrentItem(0)
        mXTabLayout.bindViewPager(mViewPager, titles)
        mXTabLayout.setOnTabChangeListener(this)
    }

    override fun showError(msg: String?) {
        super.showError(msg)
        // The base error handling also runs before the placeholder's error view is shown.
        mPlaceholderView?.showError(msg)
    }

    override fun onTabSelected(position: Int) {
        // Positions are page indexes, not the type values from the server, so the back icon
        // depends on where a page ends up after skipped types. The window's ground behind the
        // pages, the back icon and the tabs is dark where the tab layout makes the titles white.
        when (position) {
            // For [1,2,3,4], positions 1 and 2 are YourMatchesFragment and MostCompatibleFragment.
            // For [2,3], position 1 is MostCompatibleFragment.
            1,2->{
                backIv?.setImageResource(R.mipmap.fjsl_lib_persona_home_back)
                window.setBackgroundDrawableResource(R.color.color_0F1865)
            }
            else->{
                backIv?.setImageResource(R.mipmap.fjsl_app_black_back_icon)
                window.setBackgroundDrawableResource(R.color.white)
            }
        }
    }
}

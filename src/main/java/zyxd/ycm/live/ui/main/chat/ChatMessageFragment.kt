/*
 * Builds a tabbed pager of conversation lists whose pages depend on the mode flag. Intimate mode
 * gets five ConversationFragment pages; any other mode gets a mixed conversation list plus a call
 * list. XTabLayout binds the titles to the pager, and each page change is stored in the
 * companion's shared currentPage. In intimate mode the newly selected page is told to refresh its
 * data; in other modes the optional PageListener is told the new index.
 */
package zyxd.ycm.live.ui.main.chat

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.base.BaseSimpleFragment
import com.jaltavel.baselibrary.widget.tab.XTabLayout
import config.ConfigFlags
import ed.FacePagerAdapter
import zyxd.ycm.live.ui.fragment.ConversationFragment

/**
 * 默认是混合消息、通话记录
 * 亲情模式是：最新、按亲密度、待我回复、待Ta回复、当前在线
 */
class ChatMessageFragment(val listener: PageListener? = null) : BaseSimpleFragment() {

    override fun attachLayoutRes(): Int {
        return R.layout.fjsl_fragment_intimate
    }

    private val fragments = ArrayList<Fragment>()

    override fun initViews(view: View) {
        // Cleared first so that a repeated initViews does not append a second set of pages behind
        // the first.
        fragments.clear()
        val titles = if (ConfigFlags.isIntimateMode()) {
            fragments.add(ConversationFragment(0, 1))
            fragments.add(ConversationFragment(1, 2))
            fragments.add(ConversationFragment(2, 4))
            fragments.add(ConversationFragment(3, 5))
            fragments.add(ConversationFragment(4, 3))
            arrayListOf("最新", "按亲密度", "待我回复", "待Ta回复", "当前在线")
        } else {
            fragments.add(ConversationFragment())
            fragments.add(CallListFragment())
            arrayListOf("全部消息", "通话记录")
        }
        val adapter = FacePagerAdapter(childFragmentManager, fragments)
        val viewPager: ViewPager = requireView().findViewById(R.id.mIntimateViewPager)
        viewPager.adapter = adapter
        // Every page is kept alive, so switching tabs never destroys a list; with five intimate
        // pages the limit is 5.
        viewPager.offscreenPageLimit = fragments.size

        // Only primary or intimate mode restyles tab titles on selection, and the listener is
        // installed before setupWithTitles builds the tabs.
        if (ConfigFlags.isPrimaryMode()|| ConfigFlags.isIntimateMode()) {
            requireView().findViewById<XTabLayout>(R.id.mIntimateXTabLayout).tabSelectListener = { selected, _, v, _, _ ->
                updateTabStyle(selected, v)
            }
        }

        requireView().findViewById<XTabLayout>(R.id.mIntimateXTabLayout).setupWithTitles(viewPager, titles)
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {

            override fun onPageSelected(position: Int) {
                // currentPage lives in the companion object, so it outlives this fragment instance
                // and is read by any caller of getCurrentPage.
                currentPage = position
                if (ConfigFlags.isIntimateMode()) {
                    val fragment = fragments.getOrNull(position) as? ConversationFragment
                    fragment?.notifyDataChanged()
                } else {
                    // A fragment the fragment manager recreated was handed no listener.
                    listener?.onPageChanged(position)
                }
            }
        })
    }

    private fun updateTabStyle(selected: Boolean, v: View?) {
        val tvTabTitle = v?.findViewById<TextView>(R.id.tv_tab_title)
        if (selected) {
            // Resource id 0 removes the background, so only unselected tabs show the unselected
            // drawable.
            tvTabTitle?.setBackgroundResource(0)
        } else {
            tvTabTitle?.setBackgroundResource(R.drawable.fjsl_bg_main_tab_unselected_ui12)
        }
    }

    fun refreshFirstFragment() {
        // Page 0 is a ConversationFragment in both modes; if the list is empty the as? cast gives
        // null and nothing happens.
        val fragment = fragments.getOrNull(0) as? ConversationFragment
        fragment?.showSortToast()
    }

    interface PageListener {
        fun onPageChanged(page: Int)
    }

    companion object {
        // 当前选中的分页
        private var currentPage = 0

        fun getCurrentPage(): Int {
            return currentPage
        }

        fun setCurrentPage(currentPage: Int) {
            Companion.currentPage = currentPage
        }
    }
}

/*
 * Hosts three notification lists in a ViewPager2 and binds them to a TabLayout whose tabs reuse
 * header views from the layout. initView builds the pager first and then binds the tabs and the
 * click listeners, because the tab mediator needs the adapter to exist. Page scrolls and header
 * clicks both lead to one of three update methods. Each update method highlights the chosen title
 * and recomputes the red dots of the other two tabs from the user's money record in AppServiceHub.
 * The fragment list, the mediator, the click handlers and the scroll callback all assume the order
 * 0 like, 1 comment, 2 ait.
 */
package zyxd.ycm.live.ui.activity

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.fjshanlian.yikuo.R
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import kotlinx.android.synthetic.main.fjsl_activity_dynamic_notify.*
import zyxd.ycm.live.base.BasePage
import zyxd.ycm.live.ui.fragment.FNotifyAitFragment
import zyxd.ycm.live.ui.fragment.FNotifyCommentFragment
import zyxd.ycm.live.ui.fragment.FNotifyLikesFragment
import zyxd.ycm.live.utils.AppUtil
import app.chat3.AppServiceHub
import app.media.AppLog
import ui.adapter.FragmentListAdapter

class DynamicNotifyActivity : BasePage() {
    private val TAG = "互动通知管理页_"
    /**
     * The order of fragments in this list sets the page index that every other method relies on.
     * The list is handed to the adapter by reference.
     */
    private var mFragments: MutableList<Fragment> = mutableListOf()
    private var mAdapter: FragmentListAdapter? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fjsl_activity_dynamic_notify)
        initData()
        initView()
    }

    fun initData() {

    }

    fun initView() {
        AppLog.logInfoWithKey(TAG, "初始化消息")
        AppUtil.initBackView(this, "互动通知", 0, false, null)
        // Must run before initTabLayout, because TabLayoutMediator.attach fails when the pager has
        // no adapter and uses the adapter's item count to create the tabs.
        initViewPage()
        initTabLayout()
        initClick()
    }

    /**
     * Holds the last position reported by onPageScrolled. Nothing in this class reads it.
     */
    private var mTagPos = 0

    /**
     * 设置监听
     */
    private fun initClick() {
        // Setting currentItem also fires the page callback, which calls the same update again. The
        // repeat is harmless because the update methods only set colors and visibility.
        notifyLikeTab.setOnClickListener {
            dynamicNotifyVP.currentItem = 0
            updateLike()
        }
        notifyCommentTab.setOnClickListener {
            dynamicNotifyVP.currentItem = 1
            updateComment()
        }
        notifyAitTab.setOnClickListener {
            dynamicNotifyVP.currentItem = 2
            updateAit()
        }
    }

    private fun initTabLayout() {
        dynamicNotifyVP.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // Fires on every frame of a drag or an animation, so the headers are recomputed many
            // times. Position is the leftmost visible page, so dragging from page 0 toward 1 keeps
            // the like tab highlighted until page 1 has fully settled.
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                AppLog.logInfoWithKey(
                    TAG,
                    "vp2--registerOnPageChangeCallback--${position}"
                )
                // Any position other than 0 or 1 goes to the ait tab, so with three pages this
                // branch covers position 2.
                when (position) {
                    0 -> {
                        updateLike()
                    }

                    1 -> {
                        updateComment()
                    }

                    else -> {
                        updateAit()
                    }
                }
                mTagPos = position
            }
        })

        // For each adapter position, the mediator creates a tab and this callback swaps in the
        // matching header view, which keeps the click listener set in initClick. Positions beyond
        // 2 are left without a custom view.
        TabLayoutMediator(
            dynamicNotifyTab,
            dynamicNotifyVP
        ) { tab: TabLayout.Tab, position: Int ->
            AppLog.logInfo(TAG + "联动位置= " + position)
            when (position) {
                0 -> {
                    tab.setCustomView(notifyLikeTab)
                }

                1 -> {
                    tab.setCustomView(notifyCommentTab)
                }

                2 -> {
                    tab.setCustomView(notifyAitTab)
                }

                else -> {}
            }

        }.attach()
    }

    private fun initViewPage() {
        // Clearing first means a repeat call rebuilds the list instead of appending three more
        // pages. After the clear, the size check below is always true.
        if (mFragments.size != 0) {
            mFragments.clear()
        }

        if (mFragments.size <= 0) {
            // 按顺序
            mFragments.add(FNotifyLikesFragment.createInstance(0))
            mFragments.add(FNotifyCommentFragment.newInstance(1))
            mFragments.add(FNotifyAitFragment.newInstance(2))

        }

        mAdapter = FragmentListAdapter(this, mFragments)

        dynamicNotifyVP.adapter = mAdapter
        // Swipe paging stays on, so pages change through swipes as well as header clicks.
        dynamicNotifyVP.setUserInputEnabled(true) //左右滑动

    }


    /**
     * Ait page selected: its title gets main_color2 and its dot is hidden, while the other titles
     * turn grey. The like dot is shown when frozenBalance > 0, and the comment dot when
     * totalIncome > 0. A null service or money record counts as 0. Apart from the selected tab's
     * own dot, dots are only ever switched to visible.
     */
    private fun updateAit() {
        if (notifyTitleLike != null) {
            notifyTitleLike.setTextColor(getColor(R.color.color_666666))
        }
        if (notifyTitleComment != null) {
            notifyTitleComment.setTextColor(getColor(R.color.color_666666))
        }
        if (notifyTitleAit != null) {
            notifyTitleAit.setTextColor(getColor(R.color.main_color2))
        }
        val me = AppServiceHub.getInstance()
        val userMoney = me?.getUserMoney()
        // Example: a frozenBalance of 0 leaves the like dot in whatever state it had, while 5
        // makes it visible.
        if ((userMoney?.frozenBalance ?: 0L) > 0L) {
            if (notifyRedLike != null) {
                notifyRedLike.visibility = View.VISIBLE
            }
        }
        if ((userMoney?.totalIncome ?: 0L) > 0L) {
            if (notifyRedComment != null) {
                notifyRedComment.visibility = View.VISIBLE
            }
        }
        if (notifyRedAit != null) {
            notifyRedAit.visibility = View.GONE
        }
    }

    /**
     * Comment page selected: same pattern. The like dot follows frozenBalance, the ait dot follows
     * totalExpense, and the comment dot is hidden.
     */
    private fun updateComment() {
        if (notifyTitleLike != null) {
            notifyTitleLike.setTextColor(getColor(R.color.color_666666))
        }
        if (notifyTitleComment != null) {
            notifyTitleComment.setTextColor(getColor(R.color.main_color2))
        }
        if (notifyTitleAit != null) {
            notifyTitleAit.setTextColor(getColor(R.color.color_666666))
        }
        val me = AppServiceHub.getInstance()
        val userMoney = me?.getUserMoney()
        if ((userMoney?.frozenBalance ?: 0L) > 0L) {
            if (notifyRedLike != null) {
                notifyRedLike.visibility = View.VISIBLE
            }
        }
        if (notifyRedComment != null) {
            notifyRedComment.visibility = View.GONE
        }
        if ((userMoney?.totalExpense ?: 0L) > 0L) {
            if (notifyRedAit != null) {
                notifyRedAit.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Like page selected: its dot is hidden, the comment dot follows totalIncome and the ait dot
     * follows totalExpense. Each dot is tied to the same field in all three methods.
     */
    private fun updateLike() {
        if (notifyTitleLike != null) {
            notifyTitleLike.setTextColor(getColor(R.color.main_color2))
        }
        if (notifyTitleComment != null) {
            notifyTitleComment.setTextColor(getColor(R.color.color_666666))
        }
        if (notifyTitleAit != null) {
            notifyTitleAit.setTextColor(getColor(R.color.color_666666))
        }
        val me = AppServiceHub.getInstance()
        val userMoney = me?.getUserMoney()
        if (notifyRedLike != null) {
            notifyRedLike.visibility = View.GONE
        }
        if ((userMoney?.totalIncome ?: 0L) > 0L) {
            if (notifyRedComment != null) {
                notifyRedComment.visibility = View.VISIBLE
            }
        }
        if ((userMoney?.totalExpense ?: 0L) > 0L) {
            if (notifyRedAit != null) {
                notifyRedAit.visibility = View.VISIBLE
            }
        }
    }


}

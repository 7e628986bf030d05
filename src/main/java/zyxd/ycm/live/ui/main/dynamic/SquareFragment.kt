/*
 * Shows a dynamic-feed page in a ViewPager with matching tabs, plus a family page when
 * CacheData.showFamily is set. setupViewPager builds the pages, titles and page-change listener.
 * That listener and refreshButtons read familyCount, the selected page index, to switch between
 * the family search and create buttons and the notification icon with its badge. onResume
 * refreshes the buttons and requests the user package, which sets the badge count and the cached
 * gold balance. A HomeMenuEvent with id 1 rebuilds the pager only when the family flag changed
 * since the last build.
 */
package zyxd.ycm.live.ui.main.dynamic

import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.request.ApiRequests
import app.request.LoginCallbackAdapter
import com.fjshanlian.yikuo.R
import com.tencent.imsdk.conversation.IMAgent
import com.jaltavel.baselibrary.base.BaseSimpleFragment
import com.jaltavel.baselibrary.bean.UserMoney
import com.jaltavel.baselibrary.widget.round.RoundTextView
import com.jaltavel.baselibrary.widget.tab.XTabLayout
import eventmodel.HomeMenuEvent
import app.util.ViewUtils
import app.media.StatusBarHelper
import app.media.AppDataCache
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import ed.FacePagerAdapter
import je.ResourceProvider
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.ui.activity.DynamicNotifyActivity
import zyxd.ycm.live.ui.family.search.FamilySearchActivity
import zyxd.ycm.live.ui.family.square.DranoDorIndexFragment

/**
 * 动态
 */
class SquareFragment : BaseSimpleFragment() {
    //动态、家族分页
    private val pages: ArrayList<Fragment> = ArrayList()

    /**
     * Holds the selected page index rather than a count: 0 is the dynamic page, and any value
     * above 0 is treated as the family page.
     */
    private var familyCount = 0

    //是否开启家族广场
    private var showFamily = false

    //通知数量
    private var informCount = 0L
    /**
     * Kept so that a later setupViewPager can detach this listener before attaching its own.
     */
    private var pageChangeListener: ViewPager.OnPageChangeListener? = null

    override fun attachLayoutRes(): Int = R.layout.fjsl_fragment_square_index

    override fun initViews(view: View) {
        // 调整顶部状态栏
        StatusBarHelper.setStatusBarPadding(requireView().findViewById(R.id.stateBar))

        requireView().findViewById<ImageView>(R.id.familySearchIv)
            .setOnClickListener {
                onFamilySearchClick(it)
            }
        setupViewPager()

        ViewUtils.setOnClick(requireView().findViewById<ImageView>(R.id.informIv)) {
            this.onInformClick(it)
        }
    }

    /**
     * 家族搜索点击
     */
    private fun onFamilySearchClick(view: View) {
        // Skipped when the fragment is detached; the search icon is shared with the new activity
        // under the transition name "search".
        activity?.let { act ->
            val intent = Intent(act, FamilySearchActivity::class.java)
            val opts = ActivityOptionsCompat.makeSceneTransitionAnimation(
                act, requireView().findViewById<ImageView>(R.id.familySearchIv),
                "search"
            )
            ContextCompat.startActivity(act, intent, opts.toBundle())
        }
    }

    /**
     * 通知图标点击
     */
    private fun onInformClick(view: View) {
        // Marks "dynamic_tips" read through IMAgent before the notification screen opens.
        IMAgent.setRead("dynamic_tips", 4)
        activity?.let {
            it.startActivity(Intent(it, DynamicNotifyActivity::class.java))
        }
    }

    /**
     * 获取用户数据，刷新通知数量
     */
    private fun loadUserMoney() {
        ApiRequests.requestUserPackage(null, object : LoginCallbackAdapter() {
            override fun onSuccess(resultObj: Any?, msg: String?, code: Int, requestId: Int) {
                super.onSuccess(resultObj, msg, code, requestId)
                resultObj?.let {
                    (it as? UserMoney)
                }?.let {
                    // The badge count is the sum of three fields, e.g. 40 + 50 + 20 = 110, which
                    // displays "99+".
                    informCount = it.frozenBalance + it.totalIncome + it.totalExpense
                    val countStr = if (informCount > 99) "99+" else informCount.toString()
                    // The response can arrive after the view is gone, so each lookup goes through
                    // view?. and is skipped then; the badge shows only for a positive count while
                    // page 0 is selected.
                    this@SquareFragment.view?.findViewById<RoundTextView>(R.id.informCountTv)?.setText(countStr)
                    ViewUtils.setVisible(
                        this@SquareFragment.view?.findViewById<RoundTextView>(R.id.informCountTv),
                        informCount > 0 && familyCount == 0
                    )
                    AppDataCache.setMyGold(it.balance)
                }
            }
        })
    }

    private fun refreshButtons() {
        val isFamilyPage = familyCount > 0
        ViewUtils.setVisible(
            requireView().findViewById<ImageView>(R.id.familySearchIv),
            isFamilyPage
        )
        // The create-family button needs the family page to be selected and the cached entrance to
        // report no family group.
        ViewUtils.setVisible(
            requireView().findViewById<RoundTextView>(R.id.createFamilyTv),
            isFamilyPage && !AppDataCache.getFamilyGroupEntrance().haveFamilyGroup
        )

        ViewUtils.setVisible(
            requireView().findViewById<ImageView>(R.id.informIv),
            !isFamilyPage
        )
        ViewUtils.setVisible(
            requireView().findViewById<RoundTextView>(R.id.informCountTv),
            informCount > 0 && !isFamilyPage
        )
    }

    /**
     * 设置分页
     */
    private fun setupViewPager() {
        // Any exception during the build is printed and swallowed, so the pager keeps whatever was
        // set up before it.
        try {
            //是否显示家族页
            showFamily = CacheData.showFamily
            //标题
            val indicatorArray: ArrayList<String> = ArrayList()
            //首页
            indicatorArray.add("动态")
            pages.clear()
            pages.add(DynamicFragment())
            // familyPage is captured by the listener and the create button below; when showFamily
            // is false it is null, and those calls do nothing.
            val familyPage: DranoDorIndexFragment? = if (CacheData.showFamily) {
                indicatorArray.add("家族")
                DranoDorIndexFragment().apply {
                    pages.add(this)
                }
            } else null

            //分页
            val pager = requireView().findViewById<ViewPager>(R.id.mViewPager)
            pager.adapter = FacePagerAdapter(childFragmentManager, pages)
            // Button state is reset to match the first page of the new adapter.
            familyCount = 0
            refreshButtons()
            // Keeps both pages alive, so the family page is not recreated when the user swipes
            // away from it.
            pager.offscreenPageLimit = pages.size
            // Each rebuild replaces the listener from the earlier build on the same pager.
            pageChangeListener?.let { pager.removeOnPageChangeListener(it) }
            val listener = object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    familyCount = position
                    //切换到家族页面刷新数据
                    if (position > 0) {
                        // With at most two pages, position > 0 only means index 1, the family
                        // page.
                        familyPage?.refreshData()
                    }
                    //显示相关按钮
                    refreshButtons()
                }
            }
            pageChangeListener = listener
            pager.addOnPageChangeListener(listener)
            //标题栏
            val xtab = requireView().findViewById<XTabLayout>(R.id.mXTabLayout)
            xtab.setupWithTitles(pager, indicatorArray)
            xtab.setIndicatorColor(ResourceProvider.getIndicator())
            ResourceProvider.applyTabStyle(xtab)
            ViewUtils.setOnClick(
                requireView().findViewById<RoundTextView>(R.id.createFamilyTv)
            ) {
                // A tap on create-family asks the family page to reload.
                familyPage?.reloadIfOnline()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    //首页菜单切换
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHomeMenuClickEvent(menuEvent: HomeMenuEvent) {
        if (menuEvent.id == 1) {
            // Rebuilding only on a change avoids recreating the pages on every menu tap with id 1.
            if (showFamily != CacheData.showFamily) {
                setupViewPager()
            }
        }
    }

    override fun onResume() {
        // Runs on every resume, so the button visibility and badge reflect state changed on other
        // screens.
        super.onResume()
        //刷新按钮
        refreshButtons()
        //刷新状态
        loadUserMoney()
    }
}

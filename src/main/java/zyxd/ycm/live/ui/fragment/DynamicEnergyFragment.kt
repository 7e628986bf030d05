/*
 * Shows a vertical list of banners loaded through HomePresenter, with pull-to-refresh, a load-more
 * footer, and an empty layout that also serves as an offline screen with a retry button. initView
 * attaches the presenter, makes the first request and sets up the refresh layout; results come
 * back through getbannerListSuccess, which refills the single bannerList the adapter wraps and
 * then updates the empty layout. requestBanners is the one path for fetching, used by startup,
 * pull-to-refresh, the retry button and network-change events, and only the pull-to-refresh path
 * is throttled. firstLoad ties RecyclerView setup to the current view and is reset when that view
 * is destroyed.
 */
package zyxd.ycm.live.ui.fragment

import ui.adapter.EnergyBannerAdapter
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fjshanlian.yikuo.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.jaltavel.baselibrary.bean.BannerList
import com.jaltavel.baselibrary.bean.BannerBean
import com.jaltavel.baselibrary.bean.bannerRequest
import eventmodel.NetworkChangeEvent
import org.greenrobot.eventbus.Subscribe
import app.audio.ActivityTracker
import app.media.AppLog
import app.media.NetworkChecker.NetworkHelper
import log.StringUtils
import zyxd.ycm.live.utils.ToastUtil
import org.greenrobot.eventbus.ThreadMode
import app.callback.PersonaDynamicView
import zyxd.ycm.live.base.BaseFragment
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.mvp.presenter.HomePresenter
import zyxd.ycm.live.utils.BusinessHelper
import zyxd.ycm.live.utils.RefreshFooter
import zyxd.ycm.live.utils.SettingUtil

class DynamicEnergyFragment : BaseFragment(), PersonaDynamicView {
    private var firstLoad = true
    /**
     * The adapter holds this exact list instance, so it must be cleared and refilled, never
     * reassigned, or the adapter would keep showing the old list.
     */
    private var bannerList: MutableList<BannerBean> = ArrayList()
    /**
     * Both start at 1; pull-to-refresh resets pageNum to 1 and load-more compares the two to pick
     * the footer state.
     */
    private var pageNum = 1
    private var totalPages = 1
    private var noMoreData = false
    private var isRefreshing = false

    private val adapter: EnergyBannerAdapter by lazy {
        EnergyBannerAdapter(bannerList)
    }

    // 创建Fragment实例并传递参数的静态方法
    companion object {
        /**
         * The cid goes into the arguments Bundle, so it is kept when the system recreates the
         * fragment.
         */
        fun newInstance(cid: Int): DynamicEnergyFragment {
            AppLog.debugWithTag("cshhhh", "11111")
            val fragment = DynamicEnergyFragment()
            val args = Bundle()
            args.putInt("cid", cid)
            fragment.arguments = args
            return fragment
        }
    }

    private val presenter by lazy {
        HomePresenter()
    }

    override fun getbannerListSuccess(banner: BannerList, total: Int) {
        AppLog.debug("正能量 BannerBean 数据--$banner")

        // Each success replaces the whole list, so an empty result clears what was shown and leads
        // updateEmptyView to show the empty tip.
        bannerList.clear()
        bannerList.addAll(banner.g)

        AppLog.debug("正能量 BannerBean 数据不为空--$bannerList--size= " + bannerList.size)

        // The RecyclerView is configured only on the first successful load for each view. Later loads just
        // replace bannerList's contents in place, because the adapter was built on that same list
        // instance.
        if (firstLoad) {
            requireView().findViewById<RecyclerView>(R.id.dynamicPersonaRecycler).apply {
                setNestedScrollingEnabled(true)
                adapter = this@DynamicEnergyFragment.adapter
                layoutManager = LinearLayoutManager(
                    context, LinearLayoutManager.VERTICAL, false
                )
                setHasFixedSize(true)
            }
            firstLoad = false
        }
        updateEmptyView(1)

        // A full notifyDataSetChanged is used because clear plus addAll changes the list without
        // per-item notifications.
        adapter.notifyDataSetChanged()
    }

    override fun attachLayoutRes(): Int = R.layout.fjsl_fragment_dynamic_square

    override fun lazyLoad() {

    }

    override fun initView() {
        presenter.attachView(this@DynamicEnergyFragment)
        requestBanners(0)
        initRefresh()

        // The request above has already been attempted; with no network the offline empty layout
        // is shown as well.
        if (!NetworkHelper.isNetworkAvailable(ActivityTracker.currentActivity())) {
            updateEmptyView(0)
        }
    }

    private fun initRefresh() {
        // 创建页脚实例
        val footer = RefreshFooter(context)
        footer.setNoMore(false)
        val mSmartRefreshLayout =
            requireView().findViewById<SmartRefreshLayout>(R.id.dynamicPersonaRefresh)
        // Refresh asks with type 1, which the throttle may skip; finishRefresh(1000) still ends
        // the refresh animation after a delay either way.
        mSmartRefreshLayout.setOnRefreshListener {
            // 重置状态标记
            pageNum = 1
            isRefreshing = true
            requestBanners(1)
            it.finishRefresh(1000)
        }
        // Load-more only ends the footer animation and updates the no-more state: with pageNum 3
        // and totalPages 2 it sets noMoreData and shows no-more, while pageNum 1 and totalPages 1
        // keep the footer open.
        mSmartRefreshLayout.setOnLoadMoreListener {
            it.finishLoadMore(500)
            // 你需要设置下拉终止标记
            isRefreshing = false

            AppLog.debug("当前下拉的页码数:$pageNum 总页码：$totalPages")
            if (pageNum <= totalPages) {
                footer.setNoMore(false)
            } else {
                noMoreData = true
                footer.setNoMore(true)
                AppLog.debug("首页数据 没有更多了")
            }
        }
        // 设置页脚（重点）
        footer.setNoMore(false)
        BusinessHelper.getSmartRefreshLayout(mSmartRefreshLayout, context)
    }

    /**
     * type 1 follows a successful load and type 0 an offline state; either way a non-empty list
     * just hides the empty layout, so items already shown stay visible when the network drops.
     */
    private fun updateEmptyView(type: Int) {
        if (type == 1) {
            if (bannerList.size > 0) {
                val nullLayout = view?.findViewById<LinearLayout>(R.id.nullLl)
                nullLayout?.visibility = View.GONE
            } else {
                AppLog.warn("正能量--拉取成功没有值")
                val nullTip = view?.findViewById<TextView>(R.id.nullTip)
                nullTip?.text = StringUtils.getString(R.string.dynamic_energy_null)
                val nullIcon = view?.findViewById<ImageView>(R.id.nullIcon)
                nullIcon?.setImageResource(R.mipmap.fjsl_lib_icon_null_common)
                val nullLayout = view?.findViewById<LinearLayout>(R.id.nullLl)
                nullLayout?.visibility = View.VISIBLE
                val nullBtn = view?.findViewById<TextView>(R.id.nullBtn)
                nullBtn?.visibility = View.GONE
            }

        } else {
            if (bannerList.size > 0) {
                val nullLayout = view?.findViewById<LinearLayout>(R.id.nullLl)
                nullLayout?.visibility = View.GONE
            } else {
                AppLog.debug("动态广场--网络情况--无网--列表没数据= " + bannerList.size)
                val nullLayout = view?.findViewById<LinearLayout>(R.id.nullLl)
                nullLayout?.visibility = View.VISIBLE
                val nullTip = view?.findViewById<TextView>(R.id.nullTip)
                nullTip?.text = StringUtils.getString(R.string.error_null)
                val nullIcon = view?.findViewById<ImageView>(R.id.nullIcon)
                nullIcon?.setImageResource(R.mipmap.fjsl_lib_icon_null_home_empty)
                val nullBtn = view?.findViewById<TextView>(R.id.nullBtn)
                nullBtn?.visibility = View.VISIBLE
                nullBtn?.text = StringUtils.getString(R.string.error_btn)
                // The network is rechecked on each tap, so an offline tap only shows a toast and
                // sends no request.
                nullBtn?.setOnClickListener {
                    if (!NetworkHelper.isNetworkAvailable(ActivityTracker.currentActivity())) {
                        ToastUtil.show(StringUtils.getString(R.string.no_network_toast))
                    } else {
                        requestBanners(0)
                    }
                }
            }
        }
    }

    private fun requestBanners(type: Int) {

        // With no top activity tracked the call is dropped, not queued or retried.
        if (ActivityTracker.topActivity() == null) {
            return
        }

        // Only pull-to-refresh (type 1) goes through the isIntervalPassed(5000) check; startup,
        // retry and network-change requests use type 0 and skip it.
        if (type == 1 && !StringUtils.isIntervalPassed(5000)) {
            AppLog.debug("刷新太频繁")
            return
        }

        presenter.loadBannerList(
            bannerRequest(
                CacheData.mUserId, "com.fjshanlian.yikuo"
            )
        )

    }

    override fun showError(errorMsg: Int, errorCode: Int, msg: String) {
        // Errors are handed to SettingUtil only when a current activity exists; otherwise they are
        // dropped.
        if (ActivityTracker.currentActivity() != null) {
            SettingUtil.dealWithError(errorMsg, errorCode, ActivityTracker.currentActivity(), msg)
        }
    }

    override fun uploadHeartFail() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetworkChangeEvent2(event: NetworkChangeEvent) {
        AppLog.debug("动态广场--网络情况= " + event.enabled)
        if (event.enabled) {
            AppLog.debug("动态广场--网络情况--有网")
            requestBanners(0)
        } else {
            AppLog.debug("动态广场--网络情况--无网")
            updateEmptyView(0)
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Resetting the flag makes the next successful load configure the RecyclerView of the
        // recreated view, since the old one belonged to the destroyed view.
        firstLoad = true
    }

}

/*
 * Shows a list of banner entries in a refreshable recycler, with an empty or offline state when
 * there is nothing to show. initData attaches the FHomePresenter, starts a request and sets up
 * refresh. It also shows the offline state at once when there is no network. Results return
 * through the PersonaDynamicView callbacks: getbannerListSuccess replaces energyList and refreshes
 * the adapter, and showError hands off to FSettingUtil. Network-change events from EventBus either
 * reload or show the offline state. firstLoad makes the recycler get set up once per view, and
 * onDestroyView resets it.
 */
package zyxd.ycm.live.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.callback.PersonaDynamicView
import app.media.ActivityStack
import app.media.AppLog
import app.media.AppUtil2
import app.media.ErrorToast
import app.media.NetworkChecker
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.bean.BannerBean
import com.jaltavel.baselibrary.bean.BannerList
import com.jaltavel.baselibrary.bean.bannerRequest
import eventmodel.NetworkChangeEvent
import org.greenrobot.eventbus.Subscribe
import kotlinx.android.synthetic.main.fjsl_fragment_dynamic_square.*
import org.greenrobot.eventbus.ThreadMode
import com.scwang.smart.refresh.layout.api.RefreshLayout
import ui.adapter.EnergyBannerAdapter
import zyxd.ycm.live.base.BaseFragment
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.mvp.presenter.FHomePresenter
import zyxd.ycm.live.utils.BusinessHelper
import zyxd.ycm.live.utils.RefreshFooter
import zyxd.ycm.live.utils.FSettingUtil

class FDynamicEnergyFragment : BaseFragment(), PersonaDynamicView {

    private var refreshing = false
    /**
     * Set once onLoadMore finds pageIndex past totalPages.
     */
    private var hasNoMore = false
    /**
     * Only ever set to 1 here, as is totalPages, so onLoadMore compares 1 <= 1.
     */
    private var pageIndex = 1
    private var totalPages = 1
    private var firstLoad = true

    private var energyList: MutableList<BannerBean> = ArrayList()
    /**
     * Holds the same list instance, so changes to energyList show up after a notify.
     */
    private val energyAdapter: EnergyBannerAdapter by lazy { EnergyBannerAdapter(energyList) }
    private val presenter: FHomePresenter by lazy { FHomePresenter() }


    /**
     * Runs on the main thread because it touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetworkChangeEvent2(event: NetworkChangeEvent) {
        AppLog.logInfo("动态广场--网络情况= " + event.enabled)
        if (event.enabled) {
            AppLog.logInfo("动态广场--网络情况--有网")
            // Passes 0, so this reload is not subject to the refresh throttle in loadData.
            loadData(0)
        } else {
            AppLog.logInfo("动态广场--网络情况--无网")
            updateEmptyView(0)
        }
    }

    private fun onLoadMore(footer: RefreshFooter, it: RefreshLayout) {
        // Ends the load-more animation after 500 ms; no request is made for another page.
        it.finishLoadMore(500)
        refreshing = false
        AppLog.logInfo("当前下拉的页码数:" + pageIndex + " 总页码：" + totalPages)
        if (pageIndex <= totalPages) {
            footer.setNoMore(false)
        } else {
            hasNoMore = true
            footer.setNoMore(true)
            AppLog.logInfo("首页数据 没有更多了")
        }
    }

    /**
     * fetchStatus 1 means a successful fetch, and an empty list then shows a plain "no content"
     * state with no button. Any other value shows the error text with a retry button. A non-empty
     * list hides the empty layout in both cases.
     */
    private fun updateEmptyView(fetchStatus: Int) {
        if (fetchStatus == 1) {
            if (energyList.size <= 0) {
                AppLog.logFlow("正能量--拉取成功没有值")
                nullTip?.text = AppUtil2.getStringById(R.string.dynamic_energy_null)
                nullIcon?.setImageResource(R.mipmap.fjsl_lib_icon_null_home)
                nullLl?.visibility = View.VISIBLE
                nullBtn?.visibility = View.GONE
            } else {
                nullLl?.visibility = View.GONE
            }
        } else {
            if (energyList.size <= 0) {
                AppLog.logInfo("动态广场--网络情况--无网--列表没数据= " + energyList.size)
                nullLl?.visibility = View.VISIBLE
                nullTip?.text = AppUtil2.getStringById(R.string.error_null)
                nullIcon?.setImageResource(R.mipmap.fjsl_lib_icon_null_home)
                nullBtn?.visibility = View.VISIBLE
                nullBtn?.text = AppUtil2.getStringById(R.string.error_btn)
                nullBtn?.setOnClickListener(::onRetryClick)
            } else {
                nullLl?.visibility = View.GONE
            }
        }
    }

    private fun onRetryClick(view: View) {
        // Only reloads if the network is up; otherwise it shows a toast.
        if (NetworkChecker.helper.isNetworkAvailable(ActivityStack.getCurrentActivity())) {
            loadData(0)
        } else {
            ErrorToast.showErrorToast(AppUtil2.getStringById(R.string.no_network_toast))
        }
    }

    private fun loadData(refresh: Int) {
        // No request is made while there is no application instance.
        if (ActivityStack.getApplication() == null) {
            return
        }

        // Only pull-to-refresh (refresh == 1) is throttled, with 5000 passed to
        // AppUtil2.isActionAllowedZ. Initial and network or retry loads pass 0 and always go
        // through.
        if (refresh == 1 && !AppUtil2.isActionAllowedZ(5000)) {
            AppLog.logInfo("刷新太频繁")
            return
        }

        // The answer comes back asynchronously through getbannerListSuccess or showError.
        presenter.requestBannerList(bannerRequest(CacheData.mUserId, "com.example.app"))
    }

    private fun initRefresh() {

        val footer = RefreshFooter(context)
        footer.setNoMore(false)
        dynamicPersonaRefresh.setOnRefreshListener { onRefresh(it) }
        dynamicPersonaRefresh.setOnLoadMoreListener { onLoadMore(footer, it) }

        footer.setNoMore(false)
        // BusinessHelper applies further setup to the refresh layout after the listeners are set.
        BusinessHelper.getSmartRefreshLayout(dynamicPersonaRefresh, context)

    }

    private fun onRefresh(it: RefreshLayout) {
        pageIndex = 1
        refreshing = true
        loadData(1)
        // The refresh indicator is closed after 1000 ms, whether or not the request has answered.
        it.finishRefresh(1000)
    }

    override fun getbannerListSuccess(banner: BannerList, fetchStatus: Int) {
        AppLog.logInfo("正能量 BannerBean 数据--" + banner)
        // Replaces rather than appends, so every fetch shows only the latest banner list.
        energyList.clear()
        energyList.addAll(banner.g)
        AppLog.logInfo("正能量 BannerBean 数据不为空--" + energyList + "--size= " + energyList.size)
        // The recycler is set up on the first successful fetch for each view. Later fetches just notify the
        // adapter.
        if (firstLoad) {
            dynamicPersonaRecycler.apply {
                isNestedScrollingEnabled = true
                adapter = energyAdapter
                layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
                setHasFixedSize(true)
            }
            firstLoad = false
        }
        updateEmptyView(1)
        // A full notify fits because the whole list was replaced.
        energyAdapter.notifyDataSetChanged()
    }

    override fun initData() {
        // Must come before loadData so the presenter has a view to deliver results to.
        presenter.attachView(this)
        loadData(0)
        initRefresh()
        if (!NetworkChecker.helper.isNetworkAvailable(ActivityStack.getCurrentActivity())) {
            updateEmptyView(0)
        }
    }

    companion object {
        /**
         * Stores cid in the arguments for the new fragment.
         */
        fun newInstance(cid: Int): FDynamicEnergyFragment {
            AppLog.logInfoWithKey("cshhhh","11111")
            val fragment = FDynamicEnergyFragment()
            val bundle = Bundle()
            bundle.putInt("cid", cid)
            fragment.arguments = bundle
            return fragment
        }
    }

    fun onLoadEnd() {
    }

    override fun uploadHeartFail() {
    }

    override fun showError(errorHint: Int, fetchStatus: Int, msg: String) {
        // Errors are dropped when there is no current activity to show them in.
        ActivityStack.getCurrentActivity()?.let {
            FSettingUtil.dealWithError(
                errorHint, fetchStatus, it, msg
            )
        }
    }

    override fun attachLayoutRes(): Int {
        return R.layout.fjsl_fragment_dynamic_square
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The next view is new, so its recycler must get the adapter and layout manager again on
        // the next success.
        firstLoad = true

    }
}

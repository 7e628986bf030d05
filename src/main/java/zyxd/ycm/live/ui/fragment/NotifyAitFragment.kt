/*
 * Lists notifications in which the user is mentioned, requested from the server with category 3,
 * one page at a time. onResume checks the network and either requests data or shows the error
 * view. An EventBus NetworkChangeEvent handler reacts to later network changes in the same two
 * ways. requestData's success callback reads the total and current page from the response, then
 * fills or extends list, which the adapter, the detail jump and the error view all use, and
 * refreshes the adapter. Pull-to-refresh is throttled, and load-more stops once page passes
 * pageTotal. initViews builds the recycler and then wires the refresh listeners.
 */
package zyxd.ycm.live.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.fjshanlian.yikuo.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.jaltavel.baselibrary.bean.DynamicNotifyMsgList
import com.jaltavel.baselibrary.bean.DynamicNotifyMsg
import com.jaltavel.baselibrary.bean.DynamicNotifyReq
import ui.adapter.DynamicNotifyAdapter
import app.chat3.AppServiceHub
import org.greenrobot.eventbus.Subscribe
import app.request.ApiRequests
import app.request.LoginCallbackAdapter
import app.audio.ActivityTracker
import app.media.AppLog
import app.media.NetworkChecker.NetworkHelper
import log.StringUtils
import org.greenrobot.eventbus.ThreadMode
import eventmodel.NetworkChangeEvent
import zyxd.ycm.live.R as LiveR
import zyxd.ycm.live.base.BaseFragment
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.BusinessHelper

/**
 * 动态通知，评论回复的【提到我的】
 *
 */
class NotifyAitFragment : BaseFragment() {

    private val logTag: String = "互动通知_@我_"
    /**
     * Holds the shown items; the first page clears it and refills it in place, and later pages
     * replace it with the result of getDedList.
     */
    private var list: MutableList<DynamicNotifyMsg> = ArrayList()
    /**
     * After each success, page is set to the response's pageNum and is then incremented if that
     * page held items.
     */
    private var page = 1
    /**
     * Taken from the response's pageSize field and compared with page in onLoadMore.
     */
    private var pageTotal = 1
    /**
     * Built the first time initRecycler touches it, over list with the value 2.
     */
    private val adapterLazy: DynamicNotifyAdapter by lazy {
        DynamicNotifyAdapter(list, 2)
    }

    companion object {

        fun newInstance(cid: Int): NotifyAitFragment {
            val fm = NotifyAitFragment()
            val bundle = Bundle()
            // The cid is stored in the arguments under the key "cid".
            bundle.putInt("cid", cid)
            fm.arguments = bundle
            return fm
        }
    }

    private fun initRefresh() {
        BusinessHelper.getSmartRefreshLayout(
            requireView().findViewById(LiveR.id.dynamicNotifyRefresh),
            activity
        )
        requireView().findViewById<SmartRefreshLayout>(LiveR.id.dynamicNotifyRefresh)
            .setOnRefreshListener { onRefresh(it) }
        requireView().findViewById<SmartRefreshLayout>(LiveR.id.dynamicNotifyRefresh)
            .setOnLoadMoreListener { onLoadMore(it) }
    }


    /**
     * 下拉刷新
     */
    private fun onRefresh(refreshLayout: RefreshLayout) {
        // The request is sent only when StringUtils.isIntervalPassed(5000) is true; either way the
        // indicator closes after 500 ms, even if no request was made.
        if (StringUtils.isIntervalPassed(5000)) {
            AppLog.debug(logTag + "onRefresh")
            page = 1
            requestData()
        } else {
            AppLog.info(logTag + "刷新太频繁")
        }
        refreshLayout.finishRefresh(500)
    }


    /**
     * 上拉加载更多()
     */
    private fun onLoadMore(refreshLayout: RefreshLayout) {
        AppLog.debug(logTag + "onLoadMore_" + "当前页码= $page" + "_总= $pageTotal")
        val classicsFooter =
            requireView().findViewById<SmartRefreshLayout>(LiveR.id.dynamicNotifyRefresh).refreshFooter as? ClassicsFooter
        // Example: with pageTotal 3, a successful load of page 3 moves page to 4, so the next pull
        // shows no-more-data and sends no request.
        if (page <= pageTotal) {
            requestData()
            classicsFooter?.setNoMoreData(false)
        } else {
            classicsFooter?.setNoMoreData(true)
        }
        // Closed on a fixed delay, not when the response arrives.
        refreshLayout.finishLoadMore(500)
    }


    private fun initRecycler() {
        val pic = requireView().findViewById<RecyclerView>(LiveR.id.dynamicNotifyRl)
        pic.isNestedScrollingEnabled = true
        pic.adapter = adapterLazy
        pic.layoutManager = LinearLayoutManager(pic.context, RecyclerView.VERTICAL, false)
        pic.setHasFixedSize(true)
        adapterLazy.setOnItemClickListener { adapter, view, position ->
            run {
                onItemClick(adapter, view, position)
            }
        }
    }

    /**
     * 跳转到动态详情
     */
    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // This assumes that indexes into list match adapter positions.
        AppLog.info(logTag + "跳转动态详情：pos= " + position + "__数据3= " + list[position])
        AppServiceHub.getInstance()?.jumpToDynamicDetailAt(activity, list, position)
    }

    /**
     * 显示无网络状态布局
     */
    private fun showNetError() {
        // Passes 0 together with list and 2, and a retry callback that receives a status.
        AppServiceHub.getInstance()?.showErrorView(
            activity,
            0,
            list,
            2
        ) { onRetryClick(it) }
    }

    /**
     * 无网络状态点击【重试】刷新数据
     */
    private fun onRetryClick(status: Int) {
        AppLog.info(logTag + "点击按钮重试状态返回= " + status)
        // Only status 1 triggers a reload; any other status is just logged.
        if (status == 1) {
            AppLog.info(logTag + "有网络点击重试刷新数据= " + status)
            requestData()
        }
    }


    /**
     * 检测网络，有网络显示数据，没有显示无网络布局
     */
    override fun onResume() {
        super.onResume()
        // Every resume requests whatever page currently holds, without resetting it to 1.
        if (!NetworkHelper.isNetworkAvailable(ActivityTracker.currentActivity())) {
            showNetError()
        } else {
            requestData()
        }
        AppServiceHub.getInstance()?.hideInputView(activity)

    }


    /**
     * 获取评论回复【@我】的列表数据
     */
    private fun requestData() {
        // The request carries the cached user id, the category 3 and the current page.
        ApiRequests.getDynamicNotify(DynamicNotifyReq(CacheData.mUserId, 3, page), object : LoginCallbackAdapter() {
            override fun onSuccess(data: Any?, msg: String?, state: Int, otherData: Int) {
                super.onSuccess(data, msg, state, otherData)
                AppLog.info(logTag + "互动通知艾特数据= " + data)
                if (null != data) {
                    val c = data as DynamicNotifyMsgList
                    pageTotal = c.pageSize            //总页码
                    page = c.pageNum
                    val listData = c.messages
                    // An empty first page still clears the list, so the adapter ends up with no
                    // items.
                    if (page == 1 && (null == listData || listData.isEmpty())) {
                        list.clear()
                    }
                    if (null != listData && listData.isNotEmpty()) {
                        if (page == 1) {
                            list.clear()
                            list.addAll(listData)
                            // The first page with data also sets totalExpense on the user money
                            // object to 0.
                            AppServiceHub.getInstance()?.getUserMoney()?.totalExpense = 0L

                            AppLog.info(logTag + "当前页为1= " + page + "---列表= " + list)
                        } else {
                            // Later pages replace list with what getDedList returns for the
                            // existing items and the new ones; the result is non-null asserted.
                            list = AppServiceHub.getInstance()?.getDedList(
                                list,
                                listData.toMutableList()
                            )!!
                        }
                        // An empty later page leaves page unchanged, so load-more asks for the
                        // same page again.
                        page++
                        AppLog.info(logTag + "个数：${listData.size}  allSize:${list.size}")

                    }
                }
                // Runs after every success, even when data was null, passing 1 and the current
                // list; the whole adapter is then redrawn.
                AppServiceHub.getInstance()?.showErrorView(activity, 1, list, 2, null)
                adapterLazy.notifyDataSetChanged()
            }
        })

    }

    /**
     * 监听网络状态变化
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetworkChangeEvent2(event: NetworkChangeEvent) {
        AppLog.info(logTag + "网络情况= " + event.enabled)
        // Delivered on the main thread; regaining the network reloads the current page, and losing
        // it shows the error view.
        if (event.enabled) {
            requestData()
        } else {
            showNetError()
        }
    }

    /**
     * Intentionally empty; loading is driven by onResume and network events instead.
     */
    override fun lazyLoad() {

    }

    override fun attachLayoutRes() = R.layout.fjsl_fragment_dynamic_notify

    override fun initViews() {
        // The recycler is set up before the refresh listeners, so the adapter exists before any
        // refresh can call requestData.
        initRecycler()

        initRefresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}

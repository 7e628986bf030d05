/*
 * Shows a paged list of interaction notifications in a RecyclerView, loaded through
 * ApiRequests.getDynamicNotify with the cached user id, a fixed type argument of 3 and
 * currentPage. Every load goes through requestData, which is called from onResume, network-change
 * events, pull-to-refresh, load-more and the error-view retry. Its success callback sets
 * currentPage and totalPages from the response, merges the messages into notifyList and refreshes
 * the adapter. The refresh and load-more listeners read and reset the same two counters, and
 * initViews calls requireView, so it needs the fragment's view to exist.
 */
package zyxd.ycm.live.ui.fragment

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.request.ApiRequests
import app.request.LoginCallbackAdapter

import com.fjshanlian.yikuo.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.jaltavel.baselibrary.bean.DynamicNotifyMsg
import com.jaltavel.baselibrary.bean.DynamicNotifyMsgList
import com.jaltavel.baselibrary.bean.DynamicNotifyReq

import ui.adapter.DynamicNotifyAdapter


import app.media.ActivityStack
import app.media.AppLog
import app.media.AppUtil2
import app.media.NetworkChecker

import app.chat3.AppServiceHub

import eventmodel.NetworkChangeEvent

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import zyxd.ycm.live.base.BaseFragment
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.BusinessHelper

class FNotifyAitFragment : BaseFragment() {
    private val logTag = "互动通知_@我_"
    private var notifyList: MutableList<DynamicNotifyMsg> = ArrayList()
    /**
     * Holds the next page to request: after a non-empty response it becomes the returned pageNum
     * plus one, so a response with pageNum 2 leaves it at 3.
     */
    private var currentPage = 1
    /**
     * Set from the response's pageSize field and compared with currentPage when loading more.
     */
    private var totalPages = 1

    // The adapter is created on first use and bound to the list present at that moment
    private val adapterLazy: Lazy<DynamicNotifyAdapter> = lazy {
        DynamicNotifyAdapter(notifyList, 2)
    }

    private val notifyAdapter: DynamicNotifyAdapter
        get() = adapterLazy.value

    companion object {
        /**
         * The id is stored in the arguments under "cid"; nothing in this class reads it back.
         */
        fun newInstance(cid: Int): FNotifyAitFragment {
            val fragment = FNotifyAitFragment()
            val bundle = Bundle()
            bundle.putInt("cid", cid)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initViews() {
        initRecyclerView()
        initRefreshLayout()
    }

    override fun initData() {
    }

    private fun initRefreshLayout() {
        BusinessHelper.getSmartRefreshLayout(requireView().findViewById(R.id.dynamicNotifyRefresh), activity)
        requireView().findViewById<SmartRefreshLayout>(R.id.dynamicNotifyRefresh).setOnRefreshListener {
            // A request is sent only when AppUtil2.isActionAllowedB(5000) returns true, while the
            // spinner is closed after 500 ms in either case.
            if (AppUtil2.isActionAllowedB(5000)) {
                AppLog.logFlow("$logTag" + "onRefresh")
                currentPage = 1
                requestData()
            }
            AppLog.logInfo("$logTag" + "刷新太频繁")
            it.finishRefresh(500)

        }
        requireView().findViewById<SmartRefreshLayout>(R.id.dynamicNotifyRefresh).setOnLoadMoreListener { refreshLayout ->
            AppLog.logFlow("$logTag" + "onLoadMore_当前页码= $currentPage" + "_总= $totalPages")
            val footer = requireView().findViewById<SmartRefreshLayout>(R.id.dynamicNotifyRefresh)
                .refreshFooter as? ClassicsFooter
            // For example, with currentPage 3 and totalPages 2 no request is sent and the footer
            // is switched to its no-more-data state.
            if (currentPage <= totalPages) {
                requestData()
                footer?.setNoMoreData(false)
            } else {
                footer?.setNoMoreData(true)
            }
            refreshLayout.finishLoadMore(500)
        }
    }

    private fun initRecyclerView() {
        requireView().findViewById<RecyclerView>(R.id.dynamicNotifyRl).run {
            isNestedScrollingEnabled = true
            adapter = notifyAdapter
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            setHasFixedSize(true)
        }
        // The click position indexes notifyList directly, and the whole list plus that position
        // are passed on to open the detail screen.
        notifyAdapter.setOnItemClickListener { adapter, view, position ->
            AppLog.logInfo(logTag + "跳转动态详情：pos= " + position + "__数据3= " + notifyList[position])
            AppServiceHub.getInstance()?.jumpToDynamicDetailAt(activity, notifyList, position)
        }
    }

    private fun showErrorState() {
        // The error view is shown with mode 0 and a retry callback that reloads only when the
        // reported status is 1.
        AppServiceHub.getInstance()
            ?.showErrorView(activity, 0, notifyList, 2) { status ->
                AppLog.logInfo(logTag + "点击按钮重试状态返回= " + status)
                if (status == 1) {
                    AppLog.logInfo(logTag + "有网络点击重试刷新数据= " + status)
                    requestData()
                }
            }
    }

    private fun requestData() {
        ApiRequests.getDynamicNotify(DynamicNotifyReq(CacheData.mUserId, 3, currentPage), object : LoginCallbackAdapter() {
            override fun onSuccess(data: Any?, msg: String?, code: Int, type: Int) {
                super.onSuccess(data, msg, code, type)
                AppLog.logInfo(logTag + "互动通知艾特数据= " + data)
                if (data != null) {
                    // The cast assumes the callback data is a DynamicNotifyMsgList, and any other
                    // type throws ClassCastException.
                    val obj = data as DynamicNotifyMsgList
                    totalPages = obj.pageSize
                    currentPage = obj.pageNum
                    val list = obj.messages
                    // An empty first page clears the list so that earlier items are not left on
                    // screen.
                    if (currentPage == 1 && list.isNullOrEmpty()) {
                        notifyList.clear()
                    }
                    if (list.isNullOrEmpty().not()) {
                        // Page 1 replaces the list, while later pages go through getDedList with
                        // the old and new items, and its result becomes notifyList.
                        if (currentPage == 1) {
                            notifyList.clear()
                            notifyList.addAll(list!!)
                            // Each non-empty first-page load also sets totalExpense on the user
                            // money object to 0.
                            AppServiceHub.getInstance()?.getUserMoney()?.let { it.totalExpense = 0L }
                            AppLog.logInfo(logTag + "当前页为1= " + currentPage + "---列表= " + notifyList)
                        } else {
                            notifyList =
                                AppServiceHub.getInstance()?.getDedList(notifyList, list!!.toMutableList())!!
                        }
                        currentPage += 1
                        AppLog.logInfo(logTag + "个数：" + list!!.size + "  allSize:" + notifyList.size)
                    }
                }
                // Runs after every successful response, including null data, with mode 1 and no
                // retry callback, followed by a full adapter refresh.
                AppServiceHub.getInstance()
                    ?.showErrorView(activity, 1, notifyList, 2, null)
                notifyAdapter.notifyDataSetChanged()
            }
        })
    }

    /**
     * Delivered on the main thread, so the request or error view is started there: an available
     * network reloads and a lost one shows the error state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetworkChangeEvent2(event: NetworkChangeEvent) {
        AppLog.logInfo(logTag + "网络情况= " + event.enabled)
        if (event.enabled) {
            requestData()
        } else {
            showErrorState()
        }
    }

    override fun onResume() {
        super.onResume()
        // On each resume the page currently held in currentPage is requested, provided the network
        // is available.
        if (!NetworkChecker.isNetworkAvailable(ActivityStack.getApplication())) {
            showErrorState()
        } else {
            requestData()
        }
        AppServiceHub.getInstance()?.hideInputView(activity)
    }

    override fun attachLayoutRes(): Int {
        return R.layout.fjsl_fragment_dynamic_notify
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

/*
 * Shows the "likes" interaction notifications in a vertical list that pages through server
 * results. onResume and network-change events either fetch a page or show an error view.
 * Pull-to-refresh and load-more move the shared page counter, which each successful response then
 * updates. dataList backs both the adapter and the item-click jump to the detail screen, and
 * requestData rebuilds it from each response before notifying the adapter.
 */
package zyxd.ycm.live.ui.fragment

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.fjshanlian.yikuo.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.jaltavel.baselibrary.bean.DynamicNotifyMsgList
import com.jaltavel.baselibrary.bean.DynamicNotifyReq

import app.chat3.AppServiceHub

import ui.adapter.DynamicNotifyAdapter
import com.jaltavel.baselibrary.bean.DynamicNotifyMsg

import app.request.ApiRequests
import app.request.LoginCallbackAdapter
import app.audio.ActivityTracker
import log.StringUtils
import app.media.AppLog as LogUtil
import app.media.NetworkChecker.NetworkHelper

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import eventmodel.NetworkChangeEvent
import zyxd.ycm.live.base.BaseFragment
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.BusinessHelper

/*
点赞
 */
class NotifyLikesFragment : BaseFragment() {
    private val logPrefix = "互动通知_点赞_"
    /**
     * Cleared and refilled on page 1; on later pages the field is replaced by the list getDedList
     * returns.
     */
    private var dataList: MutableList<DynamicNotifyMsg> = ArrayList()

    //页面真实数据
    private var page = 1
    /**
     * Taken from the response's pageSize and compared with page when loading more.
     */
    private var totalPages = 1

    /**
     * The adapter is built on first access in initRecyclerView, with the list held at that moment
     * and type 0.
     */
    private val adapter: DynamicNotifyAdapter by lazy { DynamicNotifyAdapter(dataList, 0) }

    companion object {
        /**
         * The id is stored in the arguments under the key "cid".
         */
        fun newInstance(cId: Int): NotifyLikesFragment {
            val fragment = NotifyLikesFragment()
            val bundle = Bundle()
            bundle.putInt("cid", cId)
            fragment.arguments = bundle
            return fragment
        }
    }


    private fun initRefresh() {
        BusinessHelper.getSmartRefreshLayout(requireView().findViewById(R.id.dynamicNotifyRefresh), activity)
        requireView().findViewById<SmartRefreshLayout>(R.id.dynamicNotifyRefresh).setOnRefreshListener {
            LogUtil.d(logPrefix + "onRefresh")
            // The page is reset to 1 and a request sent only when isFastClick(5000) returns true;
            // otherwise the gesture just ends the refresh animation.
            if (StringUtils.isFastClick(5000)) {
                LogUtil.i(logPrefix + "刷新太频繁")
                page = 1
                //重新请求最新的数据
                requestData()
            }
            // The animation closes after 500 ms whether or not a request was sent, not when the
            // response arrives.
            it.finishRefresh(500)
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.dynamicNotifyRefresh).setOnLoadMoreListener {
            LogUtil.d(logPrefix + "onLoadMore_" + "当前页码= " + page + "_总= " + totalPages)
            val refreshFooter = requireView().findViewById<SmartRefreshLayout>(R.id.dynamicNotifyRefresh).refreshFooter as? ClassicsFooter
            // page already points at the next page to fetch. For example, with pageSize 3, page is
            // 4 after page 3 loads, so 4 > 3 shows the no-more footer.
            if (page <= totalPages) {
                requestData()
                refreshFooter?.setNoMoreData(false)
            } else {
                refreshFooter?.setNoMoreData(true)
                LogUtil.i(logPrefix + "数据 没有更多了")
            }
            it.finishLoadMore(500)
        }
    }

    /**
     * The RecyclerView is set up before the refresh listeners, so the adapter is attached before
     * any request can start from them.
     */
    override fun initViews() {
        initRecyclerView()
        initRefresh()
    }

    private fun initRecyclerView() {
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.dynamicNotifyRl)
        recyclerView.isNestedScrollingEnabled = true
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, RecyclerView.VERTICAL, false)
        recyclerView.setHasFixedSize(true)
        // The position indexes straight into dataList, so the adapter and dataList must hold the
        // same items in the same order.
        adapter.setOnItemClickListener { _, _, position ->
            LogUtil.i(logPrefix + "跳转动态详情：" + "pos= " + position + "__数据1= " + dataList[position])
            AppServiceHub.getInstance()?.jumpToDynamicDetailAt(activity, dataList, position)
        }
    }

    /**
     * 显示错误状态
     */
    private fun showErrorState() {
        // Retries are driven by the callback: only a status of 1 sends a new request.
        AppServiceHub.getInstance()?.showErrorView(activity, 0, dataList, 0) { status ->
            LogUtil.i(logPrefix + "点击按钮重试状态返回= " + status)
            if (status == 1) {
                requestData()
            }
        }
    }

    private fun requestData() {
        // The middle argument is fixed at 1, and the page sent is whatever page holds now, which
        // may be past 1 after earlier loads.
        ApiRequests.getDynamicNotify(DynamicNotifyReq(CacheData.mUserId, 1, page), object : LoginCallbackAdapter() {
            override fun onSuccess(data: Any?, message: String?, code: Int, extra: Int) {
                super.onSuccess(data, message, code, extra)
                LogUtil.i(logPrefix + "互动通知点赞数据= " + data)
                if (data != null) {
                    val response = (data as DynamicNotifyMsgList)
                    totalPages = response.pageSize
                    // The server's pageNum overwrites the local counter before the list is merged.
                    page = response.pageNum
                    val list = response.messages
                    // An empty first page clears old items so stale entries aren't shown.
                    if (page == 1 && list.isNullOrEmpty()) {
                        dataList.clear()
                    }
                    if (!list.isNullOrEmpty()) {
                        if (page == 1) {
                            //下拉刷新
                            dataList.clear()
                            dataList.addAll(list)
                            AppServiceHub.getInstance()?.getUserMoney()?.frozenBalance = 0L
                            LogUtil.i(logPrefix + "当前页为1= " + page + "---列表= " + dataList)
                        } else {
                            //加载更多
                            dataList = AppServiceHub.getInstance()?.getDedList(dataList, list.toMutableList())!!
                        }
                        // Advanced only when items arrived, so an empty later page leaves the
                        // counter unchanged for the next load.
                        page++
                        LogUtil.i(logPrefix + "个数：" + list.size + "  allSize:" + dataList.size)
                    }
                }
                // This runs even when data is null, with mode 1 and the current list.
                AppServiceHub.getInstance()?.showErrorView(activity, 1, dataList, 0, null)
                adapter.notifyDataSetChanged()
            }

        })
    }

    override fun initData() {

    }

    /**
     * Delivered on the main thread, because both branches touch views and the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetworkChangeEvent2(event: NetworkChangeEvent) {
        LogUtil.i(logPrefix + "网络情况= " + event.enabled)
        if (event.enabled) {
            requestData()
        } else {
            showErrorState()
        }
    }

    override fun onResume() {
        super.onResume()
        // Every resume either fetches the current page or shows the error view, depending on
        // connectivity.
        if (!NetworkHelper.isNetworkConnected(ActivityTracker.currentActivity())) {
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

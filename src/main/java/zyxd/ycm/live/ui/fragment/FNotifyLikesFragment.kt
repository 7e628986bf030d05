/*
 * Shows a paged list of dynamic notification messages, fetched with a request type of 1, inside a
 * refresh layout that supports pull-to-refresh and load-more. initViews wires the RecyclerView and
 * the refresh layout. onResume, network-change events, the retry callback and both refresh
 * gestures all go through requestData. requestData shares pageIndex, total and mList with the
 * listeners: each successful response rewrites total and pageIndex and updates mList, and
 * load-more compares the two counters to decide whether to fetch. After each success the adapter
 * is told the whole data set changed.
 */
package zyxd.ycm.live.ui.fragment

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chat3.AppServiceHub
import app.media.ActivityStack
import app.media.AppLog
import app.media.AppUtil2
import app.media.NetworkChecker
import app.request.ApiRequests
import app.request.LoginCallbackAdapter
import com.fjshanlian.yikuo.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.jaltavel.baselibrary.bean.DynamicNotifyMsg
import com.jaltavel.baselibrary.bean.DynamicNotifyMsgList
import com.jaltavel.baselibrary.bean.DynamicNotifyReq
import eventmodel.NetworkChangeEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import ui.adapter.DynamicNotifyAdapter
import zyxd.ycm.live.base.BaseFragment
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.BusinessHelper

class FNotifyLikesFragment : BaseFragment() {
    private val TAG = "互动通知_点赞_"
    private var mList: MutableList<DynamicNotifyMsg> = ArrayList()
    /**
     * Built lazily on first access, around the mList instance that exists at that moment, with a
     * second argument of 0.
     */
    private val mAdapter: DynamicNotifyAdapter by lazy {
        DynamicNotifyAdapter(mList, 0)
    }


    companion object {
        /**
         * The cid value is stored in the fragment arguments under the key "cid".
         */
        fun createInstance(cid: Int): FNotifyLikesFragment {
            val fragment = FNotifyLikesFragment()
            val b = Bundle()
            b.putInt("cid", cid)
            fragment.setArguments(b)
            return fragment
        }
    }

    /**
     * The next page to request, starting at 1; total is the bound that load-more compares it
     * against.
     */
    private var pageIndex: Int = 1
    private var total = 1
    fun onPrepare() {

    }

    override fun attachLayoutRes(): Int {
        return R.layout.fjsl_fragment_dynamic_notify
    }

    override fun initViews() {
        initRecycler()
        initRefresh()
    }


    private fun initRefresh() {
        val refresHlayout = requireView().findViewById<SmartRefreshLayout>(R.id.dynamicNotifyRefresh)
        BusinessHelper.getSmartRefreshLayout(refresHlayout, activity)
        // The page resets to 1 and a request is sent only when isActionAllowedD(5000) returns
        // true, but the refresh animation is finished after 500 ms either way.
        refresHlayout.setOnRefreshListener { refreshlayout ->
            AppLog.logFlow("${TAG}onRefresh")

            if(AppUtil2.isActionAllowedD(5000)){
                AppLog.logInfo("${TAG}刷新太频繁")
                pageIndex = 1
                requestData()
            }
            refreshlayout.finishRefresh(500)
        }

        refresHlayout.setOnLoadMoreListener {
            AppLog.logFlow("${TAG}onLoadMore_当前页码= ${pageIndex}_总= ${total}")
            val footer = refresHlayout.refreshFooter as? ClassicsFooter
            // Example: page 1 returns items with pageSize 1, so pageIndex becomes 2. The next
            // load-more finds 2 <= 1 false and marks the footer as having no more data.
            if (pageIndex <= total) {
                requestData()
                footer?.setNoMoreData(false)

            } else {
                footer?.setNoMoreData(true)
                AppLog.logInfo("${TAG}数据 没有更多了")
            }
            it.finishLoadMore(500)
        }
    }

    private fun initRecycler() {
        val mRecycler = requireView().findViewById<RecyclerView>(R.id.dynamicNotifyRl)
        mRecycler.isNestedScrollingEnabled = true
        mRecycler.adapter = mAdapter
        mRecycler.layoutManager = LinearLayoutManager(mRecycler.context, LinearLayoutManager.VERTICAL, false)
        mRecycler.setHasFixedSize(true)
        // The click position indexes mList directly, so mList must stay in step with what the
        // adapter shows.
        mAdapter.setOnItemClickListener { _, _, position ->
            AppLog.logInfo("${TAG}跳转动态详情：pos= ${position}__数据1= ${mList[position]}")
            AppServiceHub.getInstance()?.jumpToDynamicDetailAt(activity, mList,position)
        }

    }


    /**
     * Runs on the main thread, so requestData and showRetryView can touch views from here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetworkChangeEvent2(event: NetworkChangeEvent) {
        AppLog.logInfo("${TAG}网络情况= ${event.enabled}")
        if (event.enabled) {
            requestData()
        } else {
            showRetryView()
        }
    }

    private fun showRetryView() {
        AppServiceHub.getInstance()?.showErrorView(activity,  0,mList, 0){code->
            AppLog.logInfo("${TAG}点击按钮重试状态返回= $code")
            if(code==1){
                requestData()
            }
        }
    }

    /**
     * Checks connectivity on every resume and requests with the current pageIndex, which is not
     * reset to 1 here.
     */
    override fun onResume() {
        super.onResume()
        //检测网络
        val isAb =
            NetworkChecker.helper.isNetworkAvailable(
                ActivityStack.getApplication()
            )
        if (!isAb) {
            showRetryView()
        } else {
            requestData()
        }
        AppServiceHub.getInstance()?.hideInputView(activity)

    }

    private fun requestData() {
        // The request carries the cached user id, the type value 1 and the current page number.
        ApiRequests.getDynamicNotify(DynamicNotifyReq(CacheData.mUserId, 1, pageIndex), object : LoginCallbackAdapter() {
            override fun onSuccess(data: Any?, msg: String?, code: Int, requestCode: Int) {
                super.onSuccess(data, msg, code, requestCode)
                AppLog.logInfo("${TAG}互动通知点赞数据= $data")
                data?.let { d ->
                    val b = d as DynamicNotifyMsgList
                    // The server's pageSize becomes the load-more bound, and pageNum overwrites
                    // the local page counter.
                    total = b.pageSize
                    pageIndex = b.pageNum
                    val arr = b.messages
                    // An empty or null first page clears the list, so old items are not kept on
                    // screen.
                    if (pageIndex == 1 && arr.isNullOrEmpty()) {
                        mList.clear()
                    }
                    arr?.let { a ->
                        if (a.isNotEmpty()) {
                            if (pageIndex == 1) {
                                mList.clear()
                                mList.addAll(a)
                                AppServiceHub.getInstance()?.getUserMoney()?.frozenBalance = 0L
                                AppLog.logInfo("${TAG}当前页为1= $pageIndex---列表= $mList")
                            } else {
                                // Later pages replace mList with the result of getDedList on the
                                // old and new items. The !! throws NullPointerException if the hub
                                // instance or that result is null.
                                mList = AppServiceHub.getInstance()?.getDedList(mList, a.toMutableList())!!
                            }
                            // The page advances only when a non-empty page arrived; an empty page
                            // leaves pageIndex at the server's pageNum.
                            pageIndex += 1
                            AppLog.logInfo("${TAG}个数：${a.size}  allSize:${mList.size}")
                        }

                    }

                }
                // Called after every successful response, even when data is null, before the
                // adapter is refreshed.
                AppServiceHub.getInstance()?.showErrorView(activity,  1,mList, 0,null)
                mAdapter.notifyDataSetChanged()

            }
        })

    }


    override fun onDestroyView() {
        super.onDestroyView()

    }


}

/*
 * Shows a paged list of dynamics for one topic id, loaded through getdynamicPlaza into a
 * RecyclerView with pull-to-refresh and load-more. newInstance stores the id in the arguments.
 * initView reads it back and wires up the list and the refresh callbacks. loadData either sends a
 * request or, when offline, shows the retry empty view. Responses reach handleTopicResult, which
 * stores the returned page numbers, clears dataList on page 1 and appends otherwise. The shared
 * page and totalPages fields then decide what onRefresh and onLoadMore ask for next.
 */
package zyxd.ycm.live.ui.fragment

import ui.adapter.DynamicTabAdapter
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fjshanlian.yikuo.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.jaltavel.baselibrary.bean.DynamicMineRequest
import com.jaltavel.baselibrary.bean.HttpResult
import com.jaltavel.baselibrary.bean.PersonaDynamicRespond
import com.jaltavel.baselibrary.bean.PersonaDynamicRespondList
import com.jaltavel.baselibrary.utils.http.function.RetryWithDelay
import app.media.ActivityStack
import app.media.AppLog
import app.media.AppUtil2
import app.media.ErrorToast
import app.media.NetworkChecker
import app.media.UserConfig
import loading.LoadingManager
import zyxd.ycm.live.base.BaseFragment
import zyxd.ycm.live.http.RetrofitHelper
import com.jaltavel.baselibrary.utils.http.rx.SchedulerUtils
import zyxd.ycm.live.utils.BusinessHelper
import zyxd.ycm.live.utils.showToast

class FTopicUpToDataFragment : BaseFragment() {
    companion object {
        /**
         * The id is stored under the key "cid", which initView reads back; a fragment created any
         * other way has null arguments and initView throws.
         */
        fun newInstance(cid: Int): Fragment {
            val fragment: Fragment = FTopicUpToDataFragment()
            val bundle = Bundle()
            bundle.putInt("cid", cid)
            fragment.arguments = bundle
            return fragment
        }

        /**
         * 处理话题内容请求结果
         */
        private fun handleTopicResult(fragment: FTopicUpToDataFragment, result: HttpResult<PersonaDynamicRespondList>) {
            AppLog.logInfoWithKey("fata_b", "code:" + result.code + "  msg:" + result.msg + result.data)
            // The loading dialog is hidden whatever the code, because requestTopicList may have
            // shown it.
            LoadingManager.getInstance().hide()
            if (result.code == 0) {
                // On code 0 the response's c field becomes totalPages and b becomes page, so the
                // server sets the paging position, not the local counter. A page of 1 replaces the
                // list and any later page appends; for example, b = 3 keeps the rows already shown
                // and adds the new ones after them.
                fragment.totalPages = result.data!!.c
                fragment.page = result.data!!.b
                if (fragment.page == 1) {
                    fragment.dataList.clear()
                }
                result.data!!.a?.let {
                    fragment.dataList.addAll(it)
                }
                // Passing 1 takes the success branch, which shows the empty tip only when the list
                // is still empty.
                fragment.updateEmptyView(1)
                fragment.adapter.notifyDataSetChanged()

            } else {
                // A non-zero code leaves dataList and page untouched and only toasts the message.
                fragment.context?.let { showToast(it, result.msg) }
            }
        }

        /**
         * 重试按钮点击事件
         */
        private fun onRetryClick(fragment: FTopicUpToDataFragment, view: View) {
            AppLog.logInfo(fragment.TAG + "点击重试")
            // The network is checked again here, so a tap while still offline only shows a toast
            // and keeps the retry view.
            if (!NetworkChecker.isNetworkAvailable(ActivityStack.getApplication())) {
                ErrorToast.showErrorToast(AppUtil2.getStringById(R.string.no_network_toast))
                return
            }
            fragment.loadData()
        }

        /**
         * 刷新监听
         */
        private fun onRefresh(fragment: FTopicUpToDataFragment, refresh: RefreshLayout) {
            fragment.page = 1
            fragment.loadData()
            // The refresh spinner closes after 500 ms without waiting for the response.
            refresh.finishRefresh(500)
        }

        /**
         * 加载监听
         */
        private fun onLoadMore(fragment: FTopicUpToDataFragment, refresh: RefreshLayout) {
            // Paging stops once page reaches totalPages: with page 2 and totalPages 5, page 3 is
            // requested; with 5 and 5, nothing is sent.
            if (fragment.page < fragment.totalPages) {
                fragment.page++
                fragment.loadData()
            }
            // finishLoadMore runs in both cases, so the footer stops spinning even when no request
            // is made.
            refresh.finishLoadMore(500)
        }

    }


    private val TAG = "话题详情页"
    private var topicId = 0
    private val dataList = mutableListOf<PersonaDynamicRespond>()

    /**
     * Built on first use and calls requireView, so it must first be touched after the view exists;
     * initView does this when attaching it to the RecyclerView.
     */
    private val adapter: DynamicTabAdapter by lazy {
        DynamicTabAdapter(
            activity,
            view,
            requireView().findViewById(R.id.topic_updata_Rl),
            dataList,
            4
        )
    }
    /**
     * Both start at 1, so the first load asks for page 1, and load-more sends nothing until a
     * response reports a larger total.
     */
    private var page = 1
    private var totalPages = 1


    //没有数据显示
    private fun updateEmptyView(i: Int) {
        // i is 1 after a successful response and 0 when offline; both branches hide nullLl once
        // the list has rows.
        if (i == 1) {
            //说明请求成功了--因为上面请求返回服务器覆盖了本地显示
            if (dataList.size <= 0) {
                view?.findViewById<LinearLayout>(R.id.nullLl)?.visibility = View.VISIBLE
                //错误字段还不一样
                view?.findViewById<TextView>(R.id.nullTip)
                    ?.setText(AppUtil2.getStringById(R.string.topic_details_null))
                //图片标识
                view?.findViewById<ImageView>(R.id.nullIcon)
                    ?.setImageResource(R.mipmap.fjsl_lib_icon_null_call_records)
                //按钮
                view?.findViewById<TextView>(R.id.nullBtn)?.visibility = View.GONE
            } else {
                view?.findViewById<LinearLayout>(R.id.nullLl)?.visibility = View.GONE
            }
        } else {//没有网络--需要本地显示什么
            // Offline with no rows, the same empty view shows the error text and a visible retry
            // button wired to onRetryClick.
            if (dataList.size <= 0) {
                AppLog.logInfo("${TAG}网络情况--无网--列表没数据= ${dataList.size}")
                view?.findViewById<LinearLayout>(R.id.nullLl)?.visibility = View.VISIBLE
                view?.findViewById<TextView>(R.id.nullTip)
                    ?.setText(AppUtil2.getStringById(R.string.error_null))
                view?.findViewById<ImageView>(R.id.nullIcon)?.setImageResource(
                    R.mipmap.fjsl_lib_icon_null_call_records)
                view?.findViewById<TextView>(R.id.nullBtn)?.text = AppUtil2.getStringById(R.string.error_btn)
                view?.findViewById<TextView>(R.id.nullBtn)?.visibility = View.VISIBLE
                view?.findViewById<TextView>(R.id.nullBtn)?.setOnClickListener { view ->
                    onRetryClick(this, view)

                }
            } else {
                view?.findViewById<LinearLayout>(R.id.nullLl)?.visibility = View.GONE
            }
        }
    }


    private fun requestTopicList() {
        // The blocking loading dialog appears only while the adapter's list is empty, so refreshes
        // and further pages load behind the rows already shown.
        if (adapter.dataList.isEmpty()) {
            val activity = ActivityStack.getCurrentActivity()
            LoadingManager.getInstance().show(activity)
        }
        val request = DynamicMineRequest(
            UserConfig.mUserId,
            page,
            2,
            topicId, 2
        )
        // The call runs on the IO scheduler and delivers results on the main thread; failures go
        // through RetryWithDelay before reaching showError.
        RetrofitHelper.service().getdynamicPlaza(request).compose(SchedulerUtils.ioToMain())
            .retryWhen(RetryWithDelay()).subscribe({ result ->
                handleTopicResult(this, result)
            }, { showError() })

    }

    override fun attachLayoutRes(): Int {
        return R.layout.fjsl_topic_uptodata_fragment
    }


    override fun initView() {
        topicId = arguments!!.getInt("cid")
        Log.e("fata_b", "话题id $topicId")
        with(requireView().findViewById<RecyclerView>(R.id.topic_updata_Rl)) {
            adapter = this@FTopicUpToDataFragment.adapter
            layoutManager = LinearLayoutManager(this.context, LinearLayoutManager.VERTICAL, false)
        }
        BusinessHelper.getSmartRefreshLayout(
            requireView().findViewById<SmartRefreshLayout>(R.id.topic_updata_Refresh),
            context
        )
        // Both listeners pass the refresh layout to the companion handlers, which close the
        // spinner themselves.
        requireView().findViewById<SmartRefreshLayout>(R.id.topic_updata_Refresh).setOnRefreshListener { refresh ->
            onRefresh(this, refresh)
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.topic_updata_Refresh).setOnLoadMoreListener { refresh ->
            onLoadMore(this, refresh)
        }
    }

    override fun loadData() {
        if (NetworkChecker.isNetworkAvailable(ActivityStack.getApplication())) {
            requestTopicList()
        } else {
            updateEmptyView(0)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        adapter.releaseHomePage()
        // The loading dialog is hidden here too, since a request started for this view may still
        // be showing it.
        LoadingManager.getInstance().hide()
    }
    override fun onResume() {
        super.onResume()

    }

    /**
     * Errors only close the loading dialog; the list and the empty view stay as they were.
     */
    override fun showError() {
        LoadingManager.getInstance().hide()//隐藏加载
    }
}

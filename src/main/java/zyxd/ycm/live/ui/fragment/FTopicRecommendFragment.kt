/*
 * Shows a paged, pull-to-refresh feed of dynamics for one topic id. initView reads the id from the
 * "cid" argument and wires refresh (back to page 1) and load-more (the next page while below
 * totalPages) to lazyLoad. lazyLoad requests that page through Retrofit and RxJava and hands the
 * result to onTopicsLoaded. That method takes page and totalPages from the server, replaces the
 * list on page 1 and appends otherwise, and updateEmptyView picks the empty-topic or no-network
 * placeholder. Failure paths step page back so the next load-more asks for the same page again.
 */
package zyxd.ycm.live.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ui.adapter.DynamicTabAdapter
import com.fjshanlian.yikuo.R as AppR
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.jaltavel.baselibrary.bean.DynamicMineRequest
import com.jaltavel.baselibrary.bean.HttpResult
import com.jaltavel.baselibrary.bean.PersonaDynamicRespond
import com.jaltavel.baselibrary.bean.PersonaDynamicRespondList
import com.jaltavel.baselibrary.utils.http.function.RetryWithDelay
import loading.LoadingManager
import app.media.ActivityStack
import app.media.AppUtil2
import app.media.ErrorToast
import app.media.AppLog
import app.media.NetworkChecker
import app.media.UserConfig
import zyxd.ycm.live.R
import zyxd.ycm.live.base.BaseFragment
import zyxd.ycm.live.http.RetrofitHelper
import com.jaltavel.baselibrary.utils.http.rx.SchedulerUtils
import zyxd.ycm.live.utils.showToast

/**
 * 推荐话题 页面
 *
 */
class FTopicRecommendFragment : BaseFragment() {

    private val TAG = "话题详情页"

    private val topicList: MutableList<PersonaDynamicRespond> = ArrayList()
    /**
     * Captures view and the RecyclerView on first access, so it must first be touched after the
     * view exists; initView does this when it assigns the adapter.
     */
    private val adapter by lazy { DynamicTabAdapter(activity, view, (view?.findViewById<RecyclerView>(R.id.topic_recommend_Rl)),topicList,4) }
    private var topicId: Int = 0
    /**
     * The 1-based page to request next. totalPages is overwritten from the server response.
     */
    private var page = 1
    private var totalPages = 1

    companion object {
        fun newInstance(topic: Int): Fragment {
            val fragment: Fragment = FTopicRecommendFragment()
            val args = Bundle()
            args.putInt("cid", topic)
            fragment.arguments = args
            return fragment
        }
    }
    override fun attachLayoutRes(): Int {
        return AppR.layout.fjsl_topic_recommend_fragment
    }

    override fun initView() {
        // The double-bang throws if the fragment was created without arguments, that is, not
        // through newInstance.
        topicId = arguments!!.getInt("cid")
        val manager = LinearLayoutManager(requireView().findViewById<RecyclerView>(R.id.topic_recommend_Rl).context, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.topic_recommend_Rl).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.topic_recommend_Rl).layoutManager = manager
        // The indicator closes after 500 ms whatever the outcome of the request.
        requireView().findViewById<SmartRefreshLayout>(R.id.topic_recommend_Refresh).setOnRefreshListener {page = 1;lazyLoad(); it.finishRefresh(500) }
        // With page 2 and totalPages 3, page 3 is requested. At page 3 nothing is requested, but
        // the indicator still finishes.
        requireView().findViewById<SmartRefreshLayout>(R.id.topic_recommend_Refresh).setOnLoadMoreListener {if (page<totalPages) {page++; lazyLoad()}; it.finishLoadMore(500) }

    }

    override fun lazyLoad() {
        if (!NetworkChecker.helper.isNetworkAvailable(ActivityStack.getApplication())) {
            // Undoes the load-more increment so that page is not skipped; for example, going
            // offline after page moved from 2 to 3 resets it to 2.
            if (page > 1) page--
            updateEmptyView(0)
        } else {
            // The blocking spinner appears only while the list is empty, so later pages load
            // without it.
            if (adapter.getDataList().isEmpty()) {
                LoadingManager.getInstance().show(ActivityStack.getCurrentActivity())
            }
            // The result is delivered on the main thread through ioToMain. The error lambda runs
            // only after retryWhen stops resubscribing.
            RetrofitHelper.service().getdynamicPlaza(
                DynamicMineRequest(UserConfig.instance.userId, page, 2, topicId, 1)
            ).compose(SchedulerUtils.ioToMain()).retryWhen(RetryWithDelay())
                .subscribe({ onTopicsLoaded(it as HttpResult<*>) }, {
                    if (page > 1) page--
                    LoadingManager.getInstance().dismiss()
                })
        }
    }

    private fun onTopicsLoaded(result: HttpResult<*>){
        AppLog.logInfoWithKey("fata_a","code:${result.code}  msg:${result.msg}${result.data}" )
        LoadingManager.getInstance().dismiss()
        if (result.code == 0) {
            val data: PersonaDynamicRespondList = result.data as PersonaDynamicRespondList
            // The server's b becomes the current page and c the page count. A null a leaves the
            // list as it is, but the view is still refreshed.
            totalPages = data.c
            page = data.b
            if (page == 1) topicList.clear()
            data.a?.let { it1 -> topicList.addAll(it1) }
            updateEmptyView(1)
            adapter.notifyDataSetChanged()
        }else{
            // A non-zero code counts as a failed page, so the increment is undone and the server
            // message is shown.
            if (page > 1) page--
            context?.let { showToast(it,result.msg) }
        }
    }

    /**
     * Code 1 is passed after a successful load; any other value, here 0 from the offline path,
     * shows the no-network placeholder with a retry button. Either placeholder appears only when
     * topicList is empty.
     */
    private fun updateEmptyView(code: Int) {
        if (code == 1) {
            if (topicList.size <= 0) {
                view?.findViewById<LinearLayout>(R.id.nullLl)?.visibility = View.VISIBLE
                view?.findViewById<TextView>(R.id.nullTip)?.text =
                    AppUtil2.getStringById(AppR.string.topic_details_null)
                view?.findViewById<ImageView>(R.id.nullIcon)
                    ?.setImageResource(AppR.mipmap.fjsl_lib_icon_null_call_records)
                view?.findViewById<TextView>(R.id.nullBtn)?.visibility = View.GONE
            } else {
                view?.findViewById<LinearLayout>(R.id.nullLl)?.visibility = View.GONE
            }
        } else {
            if (topicList.size <= 0) {
                AppLog.logInfo("$TAG" + "网络情况--无网--列表没数据= " + topicList.size)
                view?.findViewById<LinearLayout>(R.id.nullLl)?.visibility = View.VISIBLE
                view?.findViewById<TextView>(R.id.nullTip)?.text =
                    AppUtil2.getStringById(AppR.string.error_null)
                view?.findViewById<ImageView>(R.id.nullIcon)
                    ?.setImageResource(AppR.mipmap.fjsl_lib_icon_null_call_records)
                view?.findViewById<TextView>(R.id.nullBtn)?.visibility = View.VISIBLE
                view?.findViewById<TextView>(R.id.nullBtn)?.text =
                    AppUtil2.getStringById(AppR.string.error_btn)
                // The click listener is set again on every call, replacing the previous one.
                view?.findViewById<TextView>(R.id.nullBtn)?.setOnClickListener {
                    onRetryClick(it)
                }
            } else {
                view?.findViewById<LinearLayout>(R.id.nullLl)?.visibility = View.GONE
            }
        }

    }

    /**
     * Checks the network again so that a tap while still offline only shows a toast, instead of
     * going through lazyLoad's page-decrement path.
     */
    private fun onRetryClick(view: View) {
        AppLog.logInfo(TAG + "点击重试")
        if (!NetworkChecker.helper.isNetworkAvailable(ActivityStack.getApplication())) {
            ErrorToast.showErrorToast(AppUtil2.getStringById(AppR.string.no_network_toast))
        } else {
            lazyLoad()
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun showError() {
        LoadingManager.getInstance().dismiss()
    }

    /**
     * Dismisses the spinner so it does not outlive the view if a request is still pending.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        adapter.releaseHomePage()
        LoadingManager.getInstance().dismiss()
    }
}

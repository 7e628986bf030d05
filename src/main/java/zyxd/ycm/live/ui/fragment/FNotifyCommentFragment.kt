/*
 * Shows a paged list of comment notifications for the logged-in user and lets the user reply to
 * one of them. Pull-to-refresh, load-more, network events, retry and onResume all call
 * requestData. requestData sends currentPage, takes the page number and page count from the
 * response, replaces or merges notifyList, and moves currentPage forward. A reply works in three
 * steps: a child click stores selectedIndex, showReplyDialog opens the input, and its text
 * callback sends the comment for that same index. initView runs before any of this, because every
 * lookup goes through requireView.
 */
package zyxd.ycm.live.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.EditText

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.audio.SoftKeyboardManager
import app.chat3.AppServiceHub
import app.chat3.CommentInputManager
import app.media.ActivityStack
import app.media.AppLog
import app.media.AppUtil2
import app.media.ErrorToast
import app.media.NetworkChecker
import app.request.ApiRequests
import app.request.LoginCallbackAdapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.fjshanlian.yikuo.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.jaltavel.baselibrary.bean.DynamicCommentRequest
import com.jaltavel.baselibrary.bean.DynamicNotifyMsg
import com.jaltavel.baselibrary.bean.DynamicNotifyMsgList
import com.jaltavel.baselibrary.bean.DynamicNotifyReq

import eventmodel.NetworkChangeEvent

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import ui.adapter.DynamicNotifyAdapter

import com.scwang.smart.refresh.layout.api.RefreshLayout

import zyxd.ycm.live.R.id as ZyxdIds
import zyxd.ycm.live.base.BaseFragment
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.BusinessHelper

import java.util.ArrayList

/**
 * * 事件通知页面
 */
class FNotifyCommentFragment : BaseFragment() {
    /**
     * Prefix put on every log line written by this fragment, so its flow can be filtered.
     */
    private val logTag = "互动通知_评论_"

    /**
     * Holds the rows for the adapter, the reply dialog, the error view and the detail jump, so
     * adapter positions index straight into it.
     */
    private var notifyList: MutableList<DynamicNotifyMsg> = ArrayList()

    // 当前请求页码
    private var currentPage = 1
    // 服务端返回的总页数
    private var totalPages = 1

    /**
     * Adapter position of the last child click, read later by both showReplyDialog and
     * submitReply.
     */
    private var selectedIndex = 0

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Created on first access, during setupRecyclerView, around whatever list notifyList refers to
     * at that moment.
     */
    private val adapter2: DynamicNotifyAdapter by lazy {
        DynamicNotifyAdapter(notifyList, 1)
    }

    /**
     * Finds the input field in the host activity, not in this fragment's view.
     */
    private fun showReplyDialog() {
        val editView =
            activity?.findViewById<EditText>(R.id.dynamicCommentInput)
        // Throws NullPointerException if there is no activity or no such view, before any dialog
        // opens.
        editView!!
        val commentInputManager = CommentInputManager()
        // The input is anchored to the list and to the notifyLine view of the selected row, and it
        // gets that row's extra and summary.
        commentInputManager.show(
            activity, view, requireView().findViewById(ZyxdIds.dynamicNotifyRl),
            adapter2.getViewByPosition(selectedIndex, R.id.notifyLine), 0, 0,
            "期待你的回复...", notifyList[selectedIndex].extra, notifyList[selectedIndex].summary,
            true, 7
        )
        // Both callback values go to submitReply, which acts only on i and reads the text from
        // editView rather than from s.
        commentInputManager.setTextCallback { s, i -> submitReply(editView, s, i) }
    }

    /**
     * * 回复事件通知
     */
    private fun submitReply(editView: EditText, s: String, i: Int) {
        // Only i == 1 sends a reply; any other value does nothing.
        if (i == 1) {
            val comment = AppUtil2.getEditTextString(editView)
            // Uses selectedIndex as it stands when the callback fires, so a child click on another
            // row in between would change the target.
            val dr = DynamicCommentRequest(
                CacheData.mUserId,
                notifyList[selectedIndex].extra,
                notifyList[selectedIndex].summary,
                comment
            )
            // Only success is handled here: a toast, the keyboard closed and the input view
            // hidden.
            ApiRequests.commitComment(dr, object : LoginCallbackAdapter() {
                override fun onSuccess(content: Any?, msg: String?, status: Int, code: Int) {
                    super.onSuccess(content, msg, status, code)
                    ErrorToast.showErrorToast("回复成功")
                    // The keyboard is hidden and its callback cleared only when a callback is
                    // registered.
                    if (SoftKeyboardManager.getKeyboardCallback() != null) {
                        SoftKeyboardManager.hideKeyboard(activity, null)
                        SoftKeyboardManager.setKeyboardCallback(null)
                    }
                    AppServiceHub.getInstance()?.hideInputView(activity)
                }
            })
        }
    }

    /**
     * * 设置下拉刷新布局
     */
    private fun setupRefreshLayout() {
        BusinessHelper.getSmartRefreshLayout(
            requireView().findViewById<SmartRefreshLayout>(ZyxdIds.dynamicNotifyRefresh),
            activity
        )

        // Pull-down goes to handleRefresh and pull-up to handleLoadMore.
        requireView().findViewById<SmartRefreshLayout>(ZyxdIds.dynamicNotifyRefresh)
            .setOnRefreshListener { handleRefresh(it) }
        requireView().findViewById<SmartRefreshLayout>(ZyxdIds.dynamicNotifyRefresh)
            .setOnLoadMoreListener { handleLoadMore(it) }
    }

    /**
     * * 处理刷新操作
     */
    private fun handleRefresh(refresh: RefreshLayout) {
        AppLog.logFlow(logTag + "onRefresh")
        // Within the 5000 ms throttle window the refresh is skipped and currentPage keeps its value, but the
        // spinner is still closed below.
        if (AppUtil2.isActionAllowedC(5000)) {
            currentPage = 1
            requestData()
        }
        // Closes the spinner after a 500 ms delay, without waiting for the request to finish.
        refresh.finishRefresh(500)
    }

    /**
     * * 处理加载更多操作
     */
    private fun handleLoadMore(refresh: RefreshLayout) {
        AppLog.logFlow(logTag + "onLoadMore_" + "当前页码= " + currentPage + "_总= " + totalPages)
        // Null when the footer is not a ClassicsFooter, in which case both setNoMoreData calls are
        // skipped.
        val footer = requireView().findViewById<SmartRefreshLayout>(ZyxdIds.dynamicNotifyRefresh)
            .refreshFooter as? ClassicsFooter
        // currentPage already points at the next page, so with totalPages = 3 loading stops once page 3 has
        // arrived and currentPage has become 4.
        if (currentPage <= totalPages) {
            requestData()
            // Clears any earlier no-more-data state so the footer can load again.
            footer?.setNoMoreData(false)
        } else {
            footer?.setNoMoreData(true)
        }
        // Closes the footer 500 ms later, whichever branch ran.
        refresh.finishLoadMore(500)
    }

    /**
     * * 设置RecyclerView和适配器
     */
    private fun setupRecyclerView() {
        val recyclerView = requireView().findViewById<RecyclerView>(ZyxdIds.dynamicNotifyRl)
    
        recyclerView.setNestedScrollingEnabled(true)
        recyclerView.setAdapter(adapter2)
        recyclerView.setLayoutManager(LinearLayoutManager(recyclerView.context, RecyclerView.VERTICAL, false))
        // Declares that the adapter's content changes do not change the RecyclerView's own size.
        recyclerView.setHasFixedSize(true)
    
        // A row tap opens the detail view; a child-view tap goes to the reply handling.
        adapter2.setOnItemClickListener { a, v, pos -> handleItemClick(a, v, pos) }
        adapter2.setOnItemChildClickListener { a, v, pos -> handleItemChildClick(a, v, pos) }
    }
    

    /**
     * * 处理列表项点击事件
     */
    private fun handleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        AppLog.logInfo(logTag + "跳转动态详情：pos= " + position + "__" + "数据2= " + notifyList[position])
        // Passes the whole list and the position, so the detail screen can open at that item.
        AppServiceHub.getInstance()
            ?.jumpToDynamicDetailAt(activity, notifyList, position)
    }

    /**
     * * 处理列表项子项点击事件
     */
    private fun handleItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Set before the view id is checked, so a tap on any child view changes the selection.
        selectedIndex = position
        if (view.id == R.id.notifyReplay) {
            // Both isTop branches open the same dialog, so a reply opens whenever the item is not
            // deleted; a tap inside the 1000 ms throttle on a live comment is ignored, and a
            // deleted comment ends at the toast below.
            if (notifyList[position].read) {
                // A true read flag ends here first, whatever the deleted flag says.
                ErrorToast.showErrorToast("该动态已被删除")
                return
            } else if (!notifyList[position].deleted && !AppUtil2.isActionAllowedQ(1000)) {
                return
            } else if (notifyList[position].top && !notifyList[position].deleted) {
                showReplyDialog()
                return
            } else if (!notifyList[position].top && !notifyList[position].deleted) {
                showReplyDialog()
                return
            }
            ErrorToast.showErrorToast("该评论已被删除，无法回复")
        }
    }

    /**
     * * 显示网络异常提示
     */
    private fun showNetworkError() {
        // State 0 with the current list; the retry callback reports back through handleRetry.
        AppServiceHub.getInstance()?.showErrorView(
            activity, 0, notifyList, 1
        ) { i: Int -> handleRetry(i) }
    }

    /**
     * * 处理重试操作
     */
    private fun handleRetry(i: Int) {
        AppLog.logInfo(logTag + "点击按钮重试状态返回= " + i)
        if (i == 1) {
            AppLog.logInfo(logTag + "有网络点击重试刷新数据= " + i)
            // Retries with currentPage unchanged, not page 1.
            requestData()
        }
    }

    private fun requestData() {

        // Asks for currentPage of the notification list of the current user.
        val drr = DynamicNotifyReq(CacheData.mUserId, 2, currentPage)
        ApiRequests.getDynamicNotify(drr, object : LoginCallbackAdapter() {
            override fun onSuccess(content: Any?, msg: String?, status: Int, code: Int) {
                super.onSuccess(content, msg, status, code)
                AppLog.logInfo(logTag + "互动通知评论数据= " + content)
                // Null content skips the list update, but the error view and the adapter are still
                // refreshed below.
                if (content != null) {
                    // Throws ClassCastException if the response has any other type.
                    val it1 = content as DynamicNotifyMsgList
                    // The response overrides both counters: totalPages from pageSize and
                    // currentPage from pageNum.
                    totalPages = it1.pageSize
                    currentPage = it1.pageNum
                    val list = it1.messages
                    // An empty or null first page clears the old rows, so the error view sees an
                    // empty list.
                    if (currentPage == 1 && list.isNullOrEmpty()) {
                        notifyList.clear()
                    }
                    if (list != null) {
                        if (list.isNotEmpty()) {
                            if (currentPage == 1) {
                                notifyList.clear()
                                notifyList.addAll(list)

                                // Resets the hub's user-money totalIncome each time a non-empty
                                // first page arrives.
                                AppServiceHub.getInstance()?.getUserMoney()?.totalIncome = 0L


                                AppLog.logInfo(logTag + "当前页为1= " + currentPage + "---" + "列表= " + notifyList)

                            } else {
                                // Merges the new page through getDedList. The !! throws if the hub
                                // is missing or returns null. Example: page 2 echoed back with 10
                                // items is merged, then currentPage becomes 3.
                                notifyList =
                                    AppServiceHub.getInstance()?.getDedList(notifyList, list.toMutableList())!!
                            }
                            // Advanced only after a non-empty page, so an empty response leaves currentPage
                            // unchanged and a later load more asks for the same page again.
                            currentPage++
                            AppLog.logInfo(logTag + "个数：" + list.size + "  allSize:" + notifyList.size)
                        }
                    }
                }
                // Runs after every successful response with state 1 and the current list, whatever
                // the content was.
                AppServiceHub.getInstance()?.showErrorView(
                    activity, 1, notifyList, 1, null
                )
                // Rebinds every row rather than only the inserted ones.
                adapter2.notifyDataSetChanged()
            }
        })
    }

    // 接收消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetworkChangeEvent2(event: NetworkChangeEvent) {
        AppLog.logInfo(logTag + "网络情况= " + event.enabled)
        if (event.enabled) { // 有网络
            // With the network back, this reloads currentPage; otherwise the error view is shown.
            requestData()
        } else {
            showNetworkError()
        }
    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume, so a lost connection shows the error view instead of a request.
        if (!NetworkChecker.isNetworkConnected(ActivityStack.getApplication())) {
            showNetworkError()
        } else {
            // Requests with currentPage rather than 1, so after the first page this fetches the
            // next page and merges it in.
            requestData()
        }
    }

    override fun attachLayoutRes(): Int {
        return R.layout.fjsl_fragment_dynamic_notify;
    }

    /**
     * Both setup steps read views through requireView, so they need the fragment's view to exist.
     */
    override fun initView() {
        setupRecyclerView()
        setupRefreshLayout()
    }

    override fun initData() {

    }

    companion object {
        /**
         * Stores cid in the arguments bundle under the key "cid".
         */
        fun newInstance(cid: Int): FNotifyCommentFragment {
            val fragment = FNotifyCommentFragment()
            val bundle = Bundle()
            bundle.putInt("cid", cid)
            fragment.setArguments(bundle)
            return fragment
        }
    }

}

/*
 * Shows a paged list of comment notifications and lets the user reply to them. initViews sets up
 * the list and the pull-to-refresh layout. onResume, network-change events and the error view's
 * retry button call requestData, which fetches the page held in page and merges the result into
 * messages. The fields page and totalPages are shared by the refresh, load-more and response
 * handlers. The field position is written by the item-child click handler and read by
 * showReplyDialog.
 */
package zyxd.ycm.live.ui.fragment

import app.chat3.AppServiceHub
import app.chat3.CommentInputManager
import ui.adapter.DynamicNotifyAdapter
import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fjshanlian.yikuo.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.jaltavel.baselibrary.bean.DynamicCommentRequest
import com.jaltavel.baselibrary.bean.DynamicNotifyMsg
import com.jaltavel.baselibrary.bean.DynamicNotifyMsgList
import com.jaltavel.baselibrary.bean.DynamicNotifyReq
import app.audio.SoftKeyboardManager
import app.request.ApiRequests
import app.request.LoginCallbackAdapter
import app.audio.ActivityTracker
import app.media.AppLog
import app.media.NetworkChecker
import log.StringUtils
import zyxd.ycm.live.utils.ToastUtil
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import eventmodel.NetworkChangeEvent
import zyxd.ycm.live.base.BaseFragment
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.BusinessHelper

class NotifyCommentFragment : BaseFragment() {
    private val logTag = "互动通知_评论_"
    /**
     * Declared var because later pages replace it with the list returned by getDedList, while page
     * 1 clears and refills it in place.
     */
    private var messages = mutableListOf<DynamicNotifyMsg>()
    /**
     * Next page number to request; each non-empty response sets it to the server's pageNum plus
     * one.
     */
    private var page = 1
    /**
     * Filled from the response's pageSize field and compared against page to decide whether
     * load-more fetches again.
     */
    private var totalPages = 1
    /**
     * Set by the item-child click handler before showReplyDialog runs; both the dialog and its
     * send callback index messages with it.
     */
    private var position = 0
    /**
     * Created lazily on first access, which happens in initRecyclerView, with the messages list as
     * it is at that moment.
     */
    private val adapter by lazy { DynamicNotifyAdapter(messages, 1) }

    override fun attachLayoutRes(): Int = R.layout.fjsl_fragment_dynamic_notify

    /**
     * The list is set up before the refresh listeners; both look views up through requireView, so
     * the fragment view must already exist.
     */
    override fun initViews() {
        initRecyclerView()
        initRefresh()
    }

    override fun initData() {}
    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The dialog is anchored to the notifyLine view of the clicked row. It is pre-filled with that
     * message's extra and summary fields.
     */
    private fun showReplyDialog() {
        // Sent text is read from this activity view when the callback fires, not from the
        // callback's showContentMsg argument.
        val mEdit = activity?.findViewById<View>(R.id.dynamicCommentInput) as EditText
        CommentInputManager().also { dialog ->
            dialog.show(
                activity, this@NotifyCommentFragment.view,
                this@NotifyCommentFragment.requireView().findViewById<RecyclerView>(R.id.dynamicNotifyRl),
                adapter.getViewByPosition(position, R.id.notifyLine),
                0, 0,
                "期待你的回复...",
                messages[position].extra,
                messages[position].summary,
                true,
                7
            )
            // Only cMode 1 submits a comment; any other mode is ignored.
            dialog.setTextCallback { showContentMsg, cMode ->
                if (cMode == 1) {
                    val content = StringUtils.getText(mEdit)
                    // messages[position] is read again here, so a click on another row before
                    // sending changes which message is answered.
                    val request = DynamicCommentRequest(
                        CacheData.mUserId, messages[position].extra, messages[position].summary, content
                    )
                    ApiRequests.commitComment(request, object : LoginCallbackAdapter() {
                        override fun onSuccess(data: Any?, msg: String?, code: Int, count: Int) {
                            super.onSuccess(data, msg, code, count)
                            ToastUtil.show("回复成功")
                            // The keyboard is hidden and its callback cleared only when a callback
                            // is registered; the input view is hidden in every case.
                            if (SoftKeyboardManager.getKeyboardCallback() != null) {
                                SoftKeyboardManager.hideKeyboard(activity, null)
                                SoftKeyboardManager.setKeyboardCallback(null)
                            }
                            AppServiceHub.getInstance()?.hideInputView(activity)
                        }
                    })
                }
            }
        }
    }

    private fun initRefresh() {
        BusinessHelper.getSmartRefreshLayout(
            this@NotifyCommentFragment.requireView().findViewById<SmartRefreshLayout>(R.id.dynamicNotifyRefresh),
            activity
        )
        this@NotifyCommentFragment.requireView().findViewById<SmartRefreshLayout>(R.id.dynamicNotifyRefresh)
            .setOnRefreshListener { refreshLayout: RefreshLayout ->
                AppLog.debug("${logTag}onRefresh")
                // A pull within 5000 ms of the last allowed refresh does nothing except end the
                // spinner. An allowed pull restarts from page 1.
                if (StringUtils.passedRefreshInterval(5000)) {
                    page = 1
                    requestData()
                }
                // Called whether or not a request was made, so the refresh indicator always stops
                // after 500 ms.
                refreshLayout.finishRefresh(500)
            }
        this@NotifyCommentFragment.requireView().findViewById<SmartRefreshLayout>(R.id.dynamicNotifyRefresh)
            .setOnLoadMoreListener { refreshLayout: RefreshLayout ->
                AppLog.debug("${logTag}onLoadMore_当前页码= $page" + "_总= $totalPages")
                val footer =
                    this@NotifyCommentFragment.requireView().findViewById<SmartRefreshLayout>(R.id.dynamicNotifyRefresh)
                        .refreshFooter as? ClassicsFooter
                // Example: a first load returns pageNum 1 and pageSize 3, so page becomes 2 and
                // loads continue for pages 2 and 3. Once page reaches 4, the footer shows no more
                // data.
                if (page <= totalPages) {
                    requestData()
                    footer?.setNoMoreData(false)
                } else {
                    footer?.setNoMoreData(true)
                }
                refreshLayout.finishLoadMore(500)
            }
    }

    private fun initRecyclerView() {
        this@NotifyCommentFragment.requireView().findViewById<RecyclerView>(R.id.dynamicNotifyRl)
            .apply {
                isNestedScrollingEnabled = true
                this.adapter = this@NotifyCommentFragment.adapter
                layoutManager =
                    LinearLayoutManager(
                        this@NotifyCommentFragment.requireView().findViewById<RecyclerView>(R.id.dynamicNotifyRl).context,
                        LinearLayoutManager.VERTICAL,
                        false
                    )
                setHasFixedSize(true)
            }

        // A row tap opens the detail screen with the whole list and the tapped index.
        this@NotifyCommentFragment.adapter.setOnItemClickListener { adapter, view, position ->
            AppLog.info("${logTag}跳转动态详情：pos= $position" + "__数据2= ${messages[position]}")
            AppServiceHub.getInstance()?.jumpToDynamicDetailAt(activity, messages, position)
        }
        this@NotifyCommentFragment.adapter.setOnItemChildClickListener { adapter, view, position ->
            this@NotifyCommentFragment.position = position
            when (view.id) {
                R.id.notifyReplay -> {
                    // A message with read set is treated as a deleted post, and no reply is
                    // offered.
                    if (messages[position].read) {
                        ToastUtil.show("该动态已被删除")
                        return@setOnItemChildClickListener
                    }
                    // a tap inside the reply interval on a live comment is ignored
                    if (!messages[position].deleted && !StringUtils.passedReplyInterval(1000)) {
                        return@setOnItemChildClickListener
                    }
                    // Both branches open the dialog for any comment that is not deleted, whatever
                    // top is. Deleted comments skip the interval check and reach the toast below.
                    if (messages[position].top && !messages[position].deleted) {
                        showReplyDialog()
                        return@setOnItemChildClickListener
                    }
                    if (!messages[position].top && !messages[position].deleted) {
                        showReplyDialog()
                        return@setOnItemChildClickListener
                    }
                    ToastUtil.show("该评论已被删除，无法回复")
                }
            }
        }
    }

    private fun showNetworkError() {
        // Mode 0 shows the error view. A retry that reports status 1 reloads the page held in
        // page.
        AppServiceHub.getInstance()?.showErrorView(activity, 0, messages, 1) { status: Int ->
            AppLog.info("${logTag}点击按钮重试状态返回= $status")
            if (status == 1) {
                AppLog.info("${logTag}有网络点击重试刷新数据= $status")
                requestData()
            }
        }
    }

    private fun requestData() {
        // Type 2 selects comment notifications; page is sent as it stands, so callers set it
        // first.
        val req = DynamicNotifyReq(CacheData.mUserId, 2, page)
        ApiRequests.getDynamicNotify(req, object : LoginCallbackAdapter() {
            override fun onSuccess(data: Any?, msg: String?, code: Int, count: Int) {
                super.onSuccess(data, msg, code, count)
                AppLog.info("${logTag}互动通知评论数据= $data")
                if (data != null) {
                    val notifyMessage = data as DynamicNotifyMsgList
                    totalPages = notifyMessage.pageSize
                    // page follows the server's page number before being advanced below. An empty
                    // later page leaves it at pageNum without the increment.
                    page = notifyMessage.pageNum
                    val list = notifyMessage.messages
                    if (list != null && list.isNotEmpty()) {
                        // Page 1 replaces the list in place and sets the user-money totalIncome to
                        // 0.
                        if (page == 1) {
                            messages.clear()
                            messages.addAll(list)
                            AppServiceHub.getInstance()?.getUserMoney()?.totalIncome = 0L
                            AppLog.info("${logTag}当前页为1= ${page}---列表= $messages")
                        } else {
                            // later pages are merged into the list already shown
                            messages = AppServiceHub.getInstance()?.getDedList(messages, list.toMutableList())!!
                        }
                        page += 1
                        AppLog.info("${logTag}个数：${list.size}  allSize:${messages.size}")
                    } else if (page == 1) {
                        messages.clear()
                    }
                }
                // Runs on every success, including a null payload, with mode 1 and the current
                // list, followed by a full adapter refresh.
                AppServiceHub.getInstance()?.showErrorView(activity, 1, messages, 1, null)
                adapter.notifyDataSetChanged()
            }
        })
    }

    /**
     * Delivered on the main thread. Regaining the network reloads; losing it shows the error view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetworkChangeEvent2(event: NetworkChangeEvent) {
        AppLog.info("${logTag}网络情况= ${event.enabled}")
        if (event.enabled) {
            requestData()
        } else {
            showNetworkError()
        }
    }

    /**
     * Each resume either shows the error view or requests the page currently held in page, which
     * is not reset to 1 here.
     */
    override fun onResume() {
        super.onResume()
        if (!NetworkChecker.helper.isNetworkAvailable(ActivityTracker.current())) {
            showNetworkError()
        } else {
            requestData()
        }
    }

    companion object {
        /**
         * Stores cid in the fragment's arguments bundle under the key "cid".
         */
        fun newInstance(cid: Int): NotifyCommentFragment {
            val fragment = NotifyCommentFragment()
            val bundle = Bundle()
            bundle.putInt("cid", cid)
            fragment.arguments = bundle
            return fragment
        }
    }
}

/*
 * Lists the join applications for one family group page by page, and lets the user accept one row
 * or accept or ignore a checked batch. groupId comes from the launching intent and is sent with
 * every list and audit request. The adapter's items are the shared state: status 0 marks an
 * application still awaiting a decision, and isSelect holds its checkbox. Loads go through
 * loadData using the list view's current page, and refreshList resets that page first. Every
 * selection or status change ends in updateSelectIcon so the select-all icon matches the data.
 */
package zyxd.ycm.live.ui.family.set

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.fjshanlian.yikuo.R.id as ViewIds
import com.fjshanlian.yikuo.R.layout
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.FamilyApplyListData
import com.jaltavel.baselibrary.bean.FamilyApplyListRequest
import com.jaltavel.baselibrary.bean.FamilyAuditRequest
import com.jaltavel.baselibrary.bean.ListResponse
import com.jaltavel.baselibrary.view.IRecyclerView
import com.jaltavel.baselibrary.widget.PlaceholderView
import app.request.ApiRequests
import app.request.LoginCallbackAdapter
import app.chat2.AppRouter
import app.family.ui.FamilyAuditAdapter
import app.util.ViewUtils
import app.util.showActivityToast
import zyxd.ycm.live.R
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.BusinessHelper

class FamilyAuditActivity : BaseSimpleActivity() {
    /**
     * Defaults to 0 when the intent carries no key_group_id extra; it is read in initViews before
     * the first loadData call, so every request carries it.
     */
    private var groupId: Long = 0
    private val adapter = FamilyAuditAdapter()

    override fun attachLayoutRes(): Int = layout.activity_family_audit

    override fun initViews() {
        BusinessHelper.initBackView(this, "申请审核")
        groupId = intent.getLongExtra("key_group_id", 0)
        // Load-more, pull-to-refresh and placeholder retry all funnel into loadData; the refresh
        // paths differ only by resetting the page before loading.
        findViewById<IRecyclerView>(R.id.mListView)?.apply {
            setOnLoadMoreListener { loadData() }
            setOnRefreshListener { refreshList() }
            placeholderView?.showLoading()
            placeholderView?.setOnPlaceholderListener { refreshList() }
            initRefreshLayout()
            setAdapter(this@FamilyAuditActivity.adapter)
        }
        // A tap on the row body routes with the applicant's userId as a string, while taps on the
        // checkbox and accept views go to the child listener below.
        adapter.setOnItemClickListener { _: BaseQuickAdapter<*, *>, _: View, position: Int ->
            val data = adapter.getItem(position)
            AppRouter.dispatchAction(12, fromUserId = data.userId.toString())
        }
        // Only these two child ids are registered, so the child listener's when sees no other view
        // ids.
        adapter.addChildClickViewIds(ViewIds.userSelectIv, ViewIds.acceptTv)
        adapter.setOnItemChildClickListener { _: BaseQuickAdapter<*, *>, view: View, position: Int ->
            val item = adapter.getItem(position)
            when (view.getId()) {
                ViewIds.userSelectIv -> {
                    // The checkbox flips whatever the status, but counting and submission only
                    // consider items whose status is still 0.
                    item.isSelect = !item.isSelect
                    updateSelectIcon()
                    adapter.notifyItemChanged(position)
                }

                // The per-row accept only fires for pending items, sending a one-element batch
                // with status 1; accepted or ignored rows ignore the tap.
                ViewIds.acceptTv -> if (item.status == 0) sendAuditRequest(
                    mutableListOf(
                        item.applyId
                    ), 1
                )
            }
        }
        // The bottom bar submits the checked pending batch: ignore sends status 2 and accept sends
        // status 1.
        ViewUtils.setClickListener(findViewById<TextView>(R.id.ignoreTv)) {
            submitSelected(2)
        }
        ViewUtils.setClickListener(findViewById<TextView>(R.id.acceptTv)) {
            submitSelected(1)
        }
        ViewUtils.setClickListener(findViewById<LinearLayout>(R.id.selectLayout)) {
            toggleSelectAll()
        }
        loadData()
    }

    /**
     * The icon shows all-selected only when at least one item is pending and every pending item is
     * checked; e.g. 3 pending with 3 checked gives true, while an empty or fully handled list
     * gives 0 == 0 but stays false because of the non-zero check.
     */
    private fun updateSelectIcon() {
        val selectedCount = adapter.data.count { it.isSelect && it.status == 0 }
        val pendingCount = adapter.data.count { it.status == 0 }
        val allSelected = selectedCount == pendingCount && selectedCount != 0
        val iconRes = adapter.getCheckIconRes(allSelected)
        findViewById<ImageView>(R.id.selectIv)?.setImageResource(iconRes)
    }

    private fun submitSelected(status: Int) {
        // Checked items that are no longer pending are dropped here, so a checkbox left on after
        // an earlier audit is not sent again.
        val selectedItems = adapter.data.filter { it.isSelect && it.status == 0 }
        val applyIds = selectedItems.map { it.applyId }.toMutableList()
        if (applyIds.isEmpty()) {
            showActivityToast(this, "您还没有选择用户哦")
            return
        }
        sendAuditRequest(applyIds, status)
    }

    private fun sendAuditRequest(applyIds: MutableList<Long>, status: Int) {
        // This guard covers the per-row path; submitSelected already shows a toast and returns on
        // an empty batch.
        if (applyIds.isEmpty()) return
        addDisposable(
            ApiRequests.requestFamilyAudit(
                FamilyAuditRequest(CacheData.mUserId, groupId, applyIds, status),
                object : LoginCallbackAdapter() {
                    override fun onFail(resultMsg: String?, errorCode: Int, noticeType: Int) {
                        super.onFail(resultMsg, errorCode, noticeType)
                        showActivityToast(this@FamilyAuditActivity, resultMsg)
                    }

                    override fun onSuccess(
                        data: Any?,
                        resultMsg: String?,
                        noticeType: Int,
                        errorCode: Int
                    ) {
                        super.onSuccess(data, resultMsg, noticeType, errorCode)
                        // The local rows are updated in place rather than reloaded, which removes
                        // them from the pending counts and disables their per-row accept.
                        applyStatusToItems(applyIds, status)
                        showActivityToast(this@FamilyAuditActivity, resultMsg)
                    }
                })
        )
    }

    private fun applyStatusToItems(applyIds: MutableList<Long>, status: Int) {
        // Each item is compared against every id, so the cost grows as items times ids; a
        // duplicate id just writes the same status again.
        adapter.data.forEach { item ->
            applyIds.forEach {
                if (item.applyId == it) {
                    item.status = status
                }
            }
        }
        // The whole range is redrawn because the matching rows may sit anywhere in the list.
        adapter.notifyItemRangeChanged(0, adapter.data.size)
        updateSelectIcon()
    }

    private fun refreshList() {
        findViewById<IRecyclerView>(R.id.mListView)?.resetPage()
        loadData()
    }

    // Clears the selection when every pending item is already selected, otherwise selects all items
    private fun toggleSelectAll() {
        val selectedCount = adapter.data.count { it.isSelect && it.status == 0 }
        val pendingCount = adapter.data.count { it.status == 0 }
        // When nothing is pending both counts are 0, so this branch runs and clears every
        // checkbox.
        if (selectedCount == pendingCount) {
            adapter.data.forEach { item ->
                item.isSelect = false
            }
        } else {
            adapter.data.forEach { item ->
                item.isSelect = true
            }
        }
        updateSelectIcon()
        adapter.notifyItemRangeChanged(0, adapter.data.size)
    }

    private fun loadData() {
        val mListView = findViewById<IRecyclerView>(R.id.mListView) ?: return
        // The page is captured before the request so the failure path passes the same page back to
        // stopLoading.
        val page = mListView.page
        addDisposable(ApiRequests.requestFamilyApplyList(FamilyApplyListRequest(CacheData.mUserId, groupId, page), object : LoginCallbackAdapter() {
            override fun onFail(resultMsg: String?, errorCode: Int, noticeType: Int) {
                super.onFail(resultMsg, errorCode, noticeType)
                findViewById<IRecyclerView>(R.id.mListView)?.placeholderView?.showErrorCentered(resultMsg)
                findViewById<IRecyclerView>(R.id.mListView)?.stopLoading(true, page)
            }
            override fun onSuccess(data: Any?, resultMsg: String?, noticeType: Int, errorCode: Int) {
                super.onSuccess(data, resultMsg, noticeType, errorCode)
                // A payload that is not a ListResponse leaves the adapter unchanged, but the
                // finish and placeholder steps below still run, with a count of 0.
                val resp = data as? ListResponse<FamilyApplyListData>
                if (resp != null) {
                    ViewUtils.show(findViewById<LinearLayout>(R.id.bottomLayout))
                    // Page 1 replaces the whole list, which is how a refresh drops old rows; later
                    // pages append, and a null list on them adds nothing.
                    if (resp.pageNum == 1) {
                        adapter.setList(resp.list)
                    } else {
                        resp.list?.let { adapter.addData(it) }
                    }
                }
                // A full page of 20 items means more may follow
                findViewById<IRecyclerView>(R.id.mListView)?.finishLoading((resp?.list?.size ?: 0) >= 20)
                // The placeholder choice uses the adapter's total data, not this page, so an empty
                // later page keeps the existing rows visible.
                if (adapter.data.isEmpty()) {
                    findViewById<IRecyclerView>(R.id.mListView)?.placeholderView?.showEmpty()
                } else {
                    findViewById<IRecyclerView>(R.id.mListView)?.placeholderView?.hideAllLayouts()
                }
                // Recomputed because new or replaced rows change the pending and selected counts.
                updateSelectIcon()
            }
        }))
    }
}

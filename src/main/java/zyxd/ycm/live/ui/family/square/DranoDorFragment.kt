/*
 * Shows one category's paged list of families and lets the user apply, open the family chat or
 * open the family home page. Each request reads the current page from the recycler view and sends
 * it with the category as the sort type. A callback then replaces or appends the adapter rows. The
 * callback looks the recycler view up again through the fragment's view each time, so it skips the
 * list work once that view is gone. reload resets the page before requesting, while load-more and
 * loadIfEmpty ask for the page the view currently holds.
 */
package zyxd.ycm.live.ui.family.square

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment

import app.chat2.ChatUiHelper
import app.live.FamilyJoinManager
import app.request.ApiRequests
import app.request.LoginCallbackAdapter
import app.util.ViewUtils
import app.util.runDelayed

import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.base.BaseSimpleFragment
import com.jaltavel.baselibrary.bean.FamilyListRequest
import com.jaltavel.baselibrary.bean.DranoDorResponse
import com.jaltavel.baselibrary.bean.DranoDorResponseData
import com.jaltavel.baselibrary.view.IRecyclerView

import decoration2.DividerDecoration

import dranodor.DranoDorAdapter

import zyxd.ycm.live.R as LiveR
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.ui.family.home.FamilyHomeActivity

/**
 * 公会广场里的单个分类列表页。
 * 每个分类一个独立实例，自己持有 adapter 和翻页状态。
 */
class DranoDorFragment : BaseSimpleFragment() {

    companion object {
        /**
         * Stores the category under the "category" key, which the category getter reads back and
         * which falls back to 0 when arguments are missing.
         */
        fun newInstance(category: Int): DranoDorFragment {
            val f = DranoDorFragment()
            f.arguments = Bundle().apply { putInt("category", category) }
            return f
        }
    }

    /** Kept in the arguments, so a page the system recreates shows its own category. */
    private val category: Int get() = arguments?.getInt("category") ?: 0

    /**
     * Built on first use with the category read at that moment, so the arguments must already be
     * set, as newInstance does.
     */
    private val adapter: DranoDorAdapter by lazy { DranoDorAdapter(category) }

    /** 宿主 activity（或家族广场页）的 presenter。 */
    private val presenter: FamilyJoinManager?
        get() = (activity as? DranoDorActivity)?.fragmentsPresenter
            ?: (parentFragment as? DranoDorIndexFragment)?.presenter

    override fun attachLayoutRes(): Int = R.layout.fjsl_fragment_recycler_list

    override fun initViews(view: View) {
        val root = requireView()
        val rv: IRecyclerView = root.findViewById(LiveR.id.mIRecyclerView)

        // Load-more requests the view's current page without resetting it, unlike refresh, which
        // goes through reload.
        rv.setOnLoadMoreListener { requestList() }
        rv.setOnRefreshListener { reload() }

        rv.placeholderView?.showLoading()

        rv.setItemDivider(
            DividerDecoration(
                ViewUtils.getColor(R.color.color_E6E6EB), 1,
                ViewUtils.dpToPx(16), ViewUtils.dpToPx(16)
            )
        )
        // 占位页的重试按钮重新加载首页。
        rv.placeholderView?.setOnPlaceholderListener { reload() }
        rv.setupList()
        rv.setAdapter(adapter)

        // 申请按钮状态决定点击行为。
        adapter.addChildClickViewIds(R.id.joinTv)
        adapter.setOnItemChildClickListener { _, _, position ->
            val item = adapter.getItem(position)
            // Status 0 asks the presenter to check and join, and status 2 opens the family chat.
            // Any other status is ignored, and so is status 0 when the host is neither
            // DranoDorActivity nor DranoDorIndexFragment, because the presenter is null.
            when (item.applyButtonStatus) {
                0 -> presenter?.checkAndJoin(item.id)
                2 -> ChatUiHelper.openFamilyChat(item.id, item.tx_group_id)
            }
        }

        // 行点击进入公会主页。
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItem(position)
            // The home page gets both the numeric id and the text group id under these two keys.
            val bundle = Bundle().apply {
                putLong("key_group_id", item.id)
                putString("key_group_id_txt", item.tx_group_id)
            }
            activity?.let {
                it.startActivity(Intent(it, FamilyHomeActivity::class.java).putExtras(bundle))
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Every resume reloads the list from the first page, so a page already shown is not
        // appended again.
        reload()
    }

    /**
     * Loads the list only when [adapter] has no rows.
     */
    fun loadIfEmpty() {
        if (adapter.data.isEmpty()) {
            requestList()
        }
    }

    /**
     * 回到第一页并重新请求列表。
     */
    fun reload() {
        // When the view no longer exists, the reset is skipped and requestList returns at once.
        view?.findViewById<IRecyclerView>(LiveR.id.mIRecyclerView)?.resetPage()
        requestList()
    }

    private fun requestList() {
        val rv = view?.findViewById<IRecyclerView>(LiveR.id.mIRecyclerView) ?: return
        // The page is captured here and handed to the callback, so the response is applied as that
        // page even if the view's page changes in the meantime.
        val page = rv.page
        val param = FamilyListRequest(
            userId = CacheData.mUserId,
            pageNo = page,
            pageSize = 20,
            sortType = category
        )
        addDisposable(ApiRequests.getFamilyList(param, FamilyListCallback(page, this)))
    }

    /** 列表请求回调。 */
    private class FamilyListCallback(
        private val page: Int,
        private val fragment: DranoDorFragment
    ) : LoginCallbackAdapter() {

        override fun onFail(msg: String?, code: Int, status: Int) {
            super.onFail(msg, code, status)
            val rv = fragment.view?.findViewById<IRecyclerView>(LiveR.id.mIRecyclerView)
            // 仅首页失败且列表为空时，延迟展示错误占位。
            if (rv?.page == 1 && fragment.adapter.data.isEmpty()) {
                // The view is looked up again inside the delayed block because it may have been
                // destroyed during the 500 ms wait.
                runDelayed(500L) {
                    fragment.view?.findViewById<IRecyclerView>(LiveR.id.mIRecyclerView)
                        ?.placeholderView?.showErrorCentered(msg)
                }
            }
            // Runs on every failure, whatever the page, so the load indicator for the requested
            // page always stops.
            fragment.view?.findViewById<IRecyclerView>(LiveR.id.mIRecyclerView)
                ?.stopLoading(true, page)
        }

        override fun onSuccess(data: Any?, msg: String?, code: Int, status: Int) {
            super.onSuccess(data, msg, code, status)
            // A response that is not DranoDorResponseData returns here without finishing the load
            // or changing the placeholder.
            val home = data as? DranoDorResponseData ?: return
            val newList = home.list

            // Page 1 replaces all rows. Later pages append, and a null list leaves the rows
            // unchanged.
            if (page == 1) {
                fragment.adapter.setList(newList)
            } else {
                newList?.let { fragment.adapter.addData(it) }
            }

            val rv = fragment.view?.findViewById<IRecyclerView>(LiveR.id.mIRecyclerView)
            // More pages are expected only when this page filled the page size. For example, 20
            // rows allow another load, while 13 rows end paging.
            rv?.finishLoad((newList?.size ?: 0) >= 20)

            // This checks all adapter rows, not just this page. An empty page 2 after 20 rows
            // therefore still hides the placeholder.
            if (fragment.adapter.data.isEmpty()) {
                fragment.view?.findViewById<IRecyclerView>(LiveR.id.mIRecyclerView)
                    ?.placeholderView?.showEmpty()
            } else {
                fragment.view?.findViewById<IRecyclerView>(LiveR.id.mIRecyclerView)
                    ?.placeholderView?.hideAllLayouts()
            }
        }
    }
}

/*
 * Implements a screen that searches families by name or ID and lists the matches page by page. A
 * search from the keyboard action, the search button or the placeholder's retry resets the list to
 * its first page and calls loadData. loadData sends a list request of 20 items for the current
 * page, with a ListCallback that remembers that page number. On success the callback replaces the
 * list for page one or appends to it otherwise, and it switches the placeholder between empty and
 * hidden. Tapping a row opens the family's home screen, and its join button either applies through
 * FamilyJoinManager or opens the family's group chat.
 */
package zyxd.ycm.live.ui.family.search

import app.util.fitStatusBarHeight
import dranodor.DranoDorAdapter
import app.live.FamilyJoinManager
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.chat2.ChatUiHelper
import com.blankj.utilcode.util.KeyboardUtils
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.FamilyListRequest
import com.jaltavel.baselibrary.bean.DranoDorResponse
import com.jaltavel.baselibrary.bean.DranoDorResponseData
import com.jaltavel.baselibrary.view.IRecyclerView
import decoration2.DividerDecoration
import ext.DelayUtils
import app.util.None
import log.StringUtils
import app.util.showActivityToast
import app.util.ViewUtils
import app.util.Some
import app.request.ApiRequests
import app.request.LoginCallbackAdapter
import je.ResourceProvider
import zyxd.ycm.live.R.id as LiveId
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.ui.family.home.FamilyHomeActivity

class FamilySearchActivity : BaseSimpleActivity() {
    private val iconProvider: ResourceProvider = ResourceProvider()
    private val adapter: DranoDorAdapter = DranoDorAdapter(0)
    /**
     * Created on first use, so the manager is built only when a row's join button is tapped with
     * status 0.
     */
    private val presenterLazy: Lazy<FamilyJoinManager> = lazy {
        FamilyJoinManager(
            this,
            callback
        )
    }

    override fun attachLayoutRes(): Int {
        return R.layout.fjsl_activity_family_search
    }

    override fun initViews() {
        // Pairs the search field with its clear button through the base class's input helper.
        this.inputHelper.addViews(
            findViewById(LiveId.searchFamilyEt),
            findViewById(LiveId.clearSearchIv)
        )
        fitStatusBarHeight(this.findViewById(LiveId.stateBar))
        ViewUtils.setOnClick(this.findViewById<View?>(LiveId.backIv)) {
            this.onBackPressedDispatcher.onBackPressed()
        }
        (this.findViewById<ImageView>(LiveId.topIv)).setImageResource(this.iconProvider.topImageRes())
        // Runs before the listeners below, which can start a search that needs the list already
        // set up.
        this.setupList()
        (this.findViewById<EditText>(LiveId.searchFamilyEt)).setOnEditorActionListener(
            TextView.OnEditorActionListener { v: TextView?,
                                              actionId: Int,
                                              event: KeyEvent? ->
                if (actionId == 3) {
                    this.startSearch()
                }
                true
            })
        // Shows the clear icon only while the field holds at least one character.
        ViewUtils.onTextChanged(
            findViewById(LiveId.searchFamilyEt)
        ) { s: CharSequence? ->
            ViewUtils.setVisible(
                findViewById(LiveId.clearSearchIv),
                !(s == null || s.isEmpty())
            )
        }
        ViewUtils.setOnClick(this.findViewById<View?>(LiveId.clearSearchIv)) {
            (this.findViewById<EditText?>(LiveId.searchFamilyEt))?.setText("")
        }
        ViewUtils.setOnClick(this.findViewById<View?>(LiveId.searchFamilyTv)) { this.startSearch() }
    }

    private val presenter: FamilyJoinManager
        get() = this.presenterLazy.value

    /**
     * Each read of this getter builds a new callback object. The lazy manager reads it once.
     */
    private val callback: LoginCallbackAdapter
        get() = object : LoginCallbackAdapter() {
            public override fun onSuccess(t: Any, msg: String, requestType: Int, extraType: Int) {
                super.onSuccess(t, msg, requestType, extraType)
                // For requestType 0, the current query is run again from page one.
                if (requestType == 0) {
                    this@FamilySearchActivity.startSearch()
                }
            }
        }

    private fun startSearch() {
        // A missing field gives the text "null", which is not blank and passes this check.
        val trim = (this.findViewById<EditText?>(LiveId.searchFamilyEt))?.text.toString()
        if (StringUtils.isBlank(trim)) {
            showActivityToast(this, "请输入家族名称/ID搜索")
            return
        }
        (this.findViewById<IRecyclerView?>(LiveId.searchFamilyListView))?.resetPage()
        this.loadData()
    }

    private fun loadData() {
        val trim = (this.findViewById<EditText?>(LiveId.searchFamilyEt))?.text.toString()
        // Falls back to page 1 when the list view is missing.
        val page = (this.findViewById<IRecyclerView?>(LiveId.searchFamilyListView))?.page ?: 1
        // Loads only when the list exists and the query is not blank. Otherwise the loading state
        // ends for the current page.
        if (this.findViewById<IRecyclerView?>(LiveId.searchFamilyListView) != null && !StringUtils.isBlank(
                trim
            )
        ) {
            KeyboardUtils.hideSoftInput(this)
            (this.findViewById<IRecyclerView?>(LiveId.searchFamilyListView))?.placeholderView?.showLoading()
            // Registers the request with addDisposable. The callback gets the page number as it
            // stands now, so it can tell a first page from a later one.
            this.addDisposable(
                ApiRequests.getFamilyList(
                    FamilyListRequest(
                        CacheData.mUserId,
                        page,
                        20,
                        trim
                    ),
                    ListCallback(page, this)
                )
            )
            return
        }
        (this.findViewById<IRecyclerView?>(LiveId.searchFamilyListView))?.stopLoading(true, page)
    }

    private fun setupList() {
        val iRecyclerView: IRecyclerView = this.findViewById<IRecyclerView>(LiveId.searchFamilyListView)
        iRecyclerView.setIsEnableRefresh(false)
        // Load-more calls loadData without resetting, so it asks for whatever page the list now
        // reports.
        iRecyclerView.setOnLoadMoreListener { this.loadData() }
        val divider = DividerDecoration(
            ViewUtils.getColor(
                R.color.color_E6E6EB
            ), 1, ViewUtils.dp2px(16), ViewUtils.dp2px(16)
        )
        iRecyclerView.setItemDivider(divider)
        iRecyclerView.placeholderView?.setOnPlaceholderListener {
            this.startSearch()
        }
        iRecyclerView.initView()
        iRecyclerView.setAdapter(this.adapter)
        // Only taps on the joinTv child reach the child-click listener below.
        this.adapter.addChildClickViewIds(R.id.joinTv)
        this.adapter.setOnItemChildClickListener { _, _, position: Int ->
            val item = this.adapter.getItem(position)
            // 0: apply to join the family, 2: enter its group chat
            when (item.applyButtonStatus) {
                // Any applyButtonStatus other than 0 or 2 does nothing.
                0 -> this.presenter.checkAndJoin(item.id)
                2 -> {
                    ChatUiHelper.openFamilyChat(item.id, item.tx_group_id)
                }
                else -> {}
            }
        }
        // A tap elsewhere on a row opens the family home screen with the numeric id and the text
        // group id as extras.
        this.adapter.setOnItemClickListener { _, _, position: Int ->
            val obj = this.adapter.getItem(position)
            val familyData = Bundle()
            familyData.putLong("key_group_id", obj.id)
            familyData.putString("key_group_id_txt", obj.tx_group_id)
            this.startActivity(
                Intent(
                    this,
                    FamilyHomeActivity::class.java
                ).putExtras(
                    familyData
                )
            )
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        (this.findViewById<EditText?>(LiveId.searchFamilyEt))?.postDelayed({
            KeyboardUtils.showSoftInput(
                this.findViewById<EditText>(
                    LiveId.searchFamilyEt
                )
            )
        }, 500L)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        KeyboardUtils.hideSoftInput(this)
    }

    /**
     * Handles one page request. The page is fixed when the request is made, so a response updates
     * the list against the page it asked for.
     */
    private class ListCallback internal constructor(
        private val page: Int,
        private val activity: FamilySearchActivity
    ) : LoginCallbackAdapter() {
        public override fun onFail(msg: String?, failType: Int, requestType: Int) {
            super.onFail(msg, failType, requestType)
            this.activity.findViewById<IRecyclerView>(LiveId.searchFamilyListView)?.let {
                recyclerView ->
                if (recyclerView.page == 1 && this.activity.adapter.data.isEmpty()) {
                    DelayUtils.runDelayed(
                        500L, EmptyHintAction(
                            activity, msg
                        )
                    )
                } else {
                    recyclerView.placeholderView?.hideAllLayouts()
                }
            }
            // Ends the loading state on every failure, whichever branch ran above.
            this.activity.findViewById<IRecyclerView>(LiveId.searchFamilyListView)?.stopLoading(true, this.page)
        }

        public override fun onSuccess(t: Any?, msg: String?, requestType: Int, extraType: Int) {
            super.onSuccess(t, msg, requestType, extraType)
            // Any payload other than DranoDorResponseData is ignored, and the list is not
            // updated.
            val responseData = t as? DranoDorResponseData ?: return
            val paged = responseData.list
            // Page one replaces all rows, even with a null list. A later page appends only when
            // its list is non-null.
            if (this.page == 1) {
                this.activity.adapter.setList(paged)
            } else {
                paged?.let { list -> this.activity.adapter.addData(list) }
            }
            val recyclerView = this.activity.findViewById<IRecyclerView>(LiveId.searchFamilyListView)
            if (recyclerView != null) {
                // More pages are offered only when this page came back full. With 20 rows
                // load-more stays on, and with 7 rows it stops.
                recyclerView.finishLoading((paged?.size ?: 0) >= 20)
            }
            // Show the empty placeholder when nothing was found, hide it otherwise
            val result = if (this.activity.adapter.data.isEmpty()) {
                Some(
                    this.activity.findViewById<IRecyclerView>(LiveId.searchFamilyListView)
                        ?.placeholderView?.showEmpty()
                )
            } else {
                None
            }
            when (result) {
                is Some -> result.data
                None -> this.activity.findViewById<IRecyclerView>(LiveId.searchFamilyListView)
                    ?.placeholderView?.hideAllLayouts()
            }
        }

        /**
         * Runs 500 ms after a failed first page and shows the failure message in the placeholder's
         * error layout.
         */
        private class EmptyHintAction(
            private val activity: FamilySearchActivity,
            private val msg: String?
        ) : Function0<Unit> {
            override fun invoke() {
                // Looks up the list again at run time, so nothing happens if the view is gone by
                // then.
                val recyclerView = activity.findViewById<IRecyclerView>(LiveId.searchFamilyListView)
                recyclerView?.placeholderView?.let { it.showError(msg) }
            }
        }
    }
}

/*
 * Lets the user pick a friend to receive a family invite, using a paged main list and a separate
 * paged search list that share one view model. onCreate resolves the target group id, then
 * initViews sets up the title bar, both lists and the LiveData observers, and sends the first page
 * request last. Each list's IRecyclerView holds its own page number. The load, refresh and search
 * callbacks read that number to build a request, and the matching render method reads it to decide
 * whether to replace or append rows. Tapping any row sends an invite: success opens a private chat
 * and closes the screen, and failure shows a toast.
 */
package zyxd.ycm.live.ui.family.share

import ui.adapter.SolsaNexAdapter
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.chat2.ChatUiHelper
import com.blankj.utilcode.util.KeyboardUtils
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.SolsaNex
import com.jaltavel.baselibrary.bean.SolsaNexRequest
import com.jaltavel.baselibrary.bean.SendInviteRequest
import com.jaltavel.baselibrary.view.IRecyclerView
import solsanex.SolsaNexViewModel
import app.chat3.UploadOverlay
import app.media.ErrorToast
import event.BackClickEvent
import app.util.ViewUtils
import app.util.runDelayed
import zyxd.fish.chat.data.bean.FamilySimpleInfo
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.BusinessHelper

/**
 * 家族分享好友选择页
 * <p>
 * 页面功能:
 * 1. 展示好友列表，用户可选择好友发送家族邀请
 * 2. 支持搜索功能
 * 3. 分页加载，支持下拉刷新和上拉加载更多
 * 4. 成员点击发起邀请
 * 5. 邀请发送成功后跳转至私聊会话
 * <p>
 * 参数说明:
 * - key_group_id   : 群组ID，传入 key_family_info 时以家族 id 为准
 * - key_family_info: 家族信息
 */
class FamilyShareSelectActivity : BaseSimpleActivity() {
    /**
     * Scoped to this activity through ViewModelProvider, so the observers in initData and every
     * request go through the same instance.
     */
    private val inviteViewModel by lazy {
        ViewModelProvider(this)[SolsaNexViewModel::class.java]
    }
    private var familySimpleInfo: FamilySimpleInfo? = null
    /**
     * Family id used for invites. It starts from key_group_id (0 when that extra is absent) and is
     * overwritten by the id in key_family_info when that extra is present.
     */
    private var groupId: Long = 0L

    /**
     * Backed by inviteList. The lazy init means inviteList, declared below, is already set when
     * the adapter is first built.
     */
    private val memberAdapter: SolsaNexAdapter by lazy { SolsaNexAdapter(inviteList) }
    /**
     * Starts empty and is filled only by renderSearchState.
     */
    private val searchAdapter: SolsaNexAdapter by lazy { SolsaNexAdapter(ArrayList()) }
    private val inviteList = mutableListOf<SolsaNex>()

    override fun attachLayoutRes(): Int = R.layout.activity_family_share_select


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra, or one that is not a FamilySimpleInfo, becomes null through the safe
        // cast, so the id from key_group_id stays in place.
        familySimpleInfo = intent.getSerializableExtra("key_family_info") as? FamilySimpleInfo
        groupId = intent.getLongExtra("key_group_id", 0)
        familySimpleInfo?.let {
            groupId = it.id
        }
    }

    /**
     * Order matters: showMainView hides the search widgets before the lists are set up, and
     * initData registers the observers before it requests the first page.
     */
    override fun initViews() {
        setupTopView()
        showMainView()
        setupMainList()
        setupSearchList()
        initData() // 初始化数据
    }

    /**
     * Back first leaves search mode instead of closing the screen. Only a back press from the main
     * list finishes the activity.
     */
    override fun onBackPressed() {
        val searchLayout = findViewById<LinearLayout>(R.id.search_layout)
        if (searchLayout.visibility == View.VISIBLE) {
            showMainView()
        } else {
            super.onBackPressed()
        }
    }

    private fun setupTopView() {

        val customTitleView = LayoutInflater.from(this).inflate(R.layout.view_search_layout, null)
        BusinessHelper.initBackView(this, "邀请好友", customTitleView) {
            val action = it
            if (action == BackClickEvent.TOP_VIEW_BACK) {
                onBackPressed()
            }
            // The right icon opens search only when search is not already showing, so a repeated
            // tap does nothing.
            if (action == BackClickEvent.TOP_VIEW_RIGHT_ICON) {
                if (findViewById<LinearLayout>(R.id.search_layout).visibility == View.VISIBLE) {
                    // 已经显示搜索
                } else {
                    showSearchView()
                }
            }
            Unit
        }
        val searchTextView = findViewById<TextView>(R.id.searchTv)
        searchTextView?.let {
            // Taps are throttled to one per 800 ms, and each accepted tap restarts the search from
            // the first page.
            it.setOnClickListener(SingleClickListener(searchTextView, 800L, this))
        }

        findViewById<ImageView>(R.id.clearSearchIv)?.let {
            ViewUtils.setClickListener(it) {
                clearSearchText()
            }
        }



        findViewById<EditText>(R.id.nameInputEt)?.let {
            // The clear icon is visible only while the input holds text.
            ViewUtils.addOnTextChanged(it) { toString ->
                findViewById<ImageView>(R.id.clearSearchIv).let { iv ->
                    ViewUtils.switchVisible(iv, !toString.isNullOrEmpty())
                }
            }
        }
        findViewById<EditText>(R.id.nameInputEt)?.setOnEditorActionListener { v, actionId, event ->
            onSearchEditorAction(v, actionId, event)
        }
    }

    private fun clearSearchText() {
        findViewById<EditText>(R.id.nameInputEt)?.setText("")
    }

    /**
     * Only the keyboard's search action resets the search page and sends a query. Returning true
     * consumes every editor action, including the ones that are ignored.
     */
    private fun onSearchEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            findViewById<IRecyclerView>(R.id.searchListView)?.resetPage()
            searchMembers()
        }
        return true
    }


    private fun setupMainList() {

        findViewById<IRecyclerView>(R.id.recyclerView)?.apply {
            setOnLoadMoreListener { loadData() }
            setOnRefreshListener { refreshList() }
            placeholderView?.showLoading()
            placeholderView?.setOnPlaceholderListener { refreshList() }
            setupList()

            // Tapping a row invites that row's user at once, with no confirmation step.
            setAdapter(memberAdapter)
            memberAdapter.setOnItemClickListener { adapter, _, position ->
                val targetId = memberAdapter.getItem(position).userId
                sendInvite(targetId)
            }
        }
    }

    private fun setupSearchList() {


        findViewById<IRecyclerView>(R.id.searchListView)?.apply {
            // Load-more and refresh both call searchMembers, which reads the current page from
            // searchListView, so paging state lives in the IRecyclerView.
            setOnLoadMoreListener { searchMembers() }
            setOnRefreshListener { searchMembers() }
            placeholderView?.setOnPlaceholderListener { searchMembers() }
            setupList()
            setAdapter(searchAdapter)
            searchAdapter.setOnItemClickListener { adapter, _, position ->
                val targetId = searchAdapter.getItem(position).userId
                sendInvite(targetId)
            }
        }
    }

    private fun loadData() {
        // The page number comes from the IRecyclerView, or 1 if the view is not found. The page
        // size of 20 matches the >= 20 check in renderInviteState that decides whether more pages
        // exist.
        val page = findViewById<IRecyclerView>(R.id.recyclerView)?.page ?: 1
        val family = SolsaNexRequest(
            userId = CacheData.mUserId,
            pageNum = page,
            pageSize = 20,
        )
        inviteViewModel.requestInviteList(
            request = family
        )
    }

    /**
     * Resets paging before loading, so renderInviteState sees page <= 1 and replaces the rows
     * instead of appending.
     */
    private fun refreshList() {
        findViewById<IRecyclerView>(R.id.recyclerView)?.resetPage()
        loadData()
    }

    /**
     * Internal so that SingleClickListener can call it.
     */
    internal fun searchMembers() {
        // With empty input no request is sent; the list only stops its loading indicator at its
        // current page.
        if (findViewById<EditText>(R.id.nameInputEt).text.isNullOrEmpty()) {
            findViewById<IRecyclerView>(R.id.searchListView)?.let { it.stopLoading(true, it.page) }
        } else {
            val searchPage = findViewById<IRecyclerView>(R.id.searchListView)?.page ?: 0
            // The name is trimmed before sending, so an input of " ab " searches for "ab".
            val family = SolsaNexRequest(
                userId = CacheData.mUserId,
                name = findViewById<EditText>(R.id.nameInputEt).text.trim().toString(),
                pageNum = searchPage,
                pageSize = 20,
            )
            inviteViewModel.requestInviteResult(
                request = family
            )

        }
    }

    /**
     * Sends a one-user invite for the resolved groupId. The outcome arrives through
     * sendResultLiveData and is handled by handleSendState.
     */
    private fun sendInvite(it: Long) {
        inviteViewModel.sendInvite(
            SendInviteRequest(
                userId = CacheData.mUserId,
                familyId = groupId,
                tagUserIdList = arrayListOf(it)
            )
        )
    }

    /**
     * Also clears the input and hides the keyboard, so reopening search starts with an empty
     * field.
     */
    private fun showMainView() {
        findViewById<RelativeLayout>(R.id.topViewRight)?.let { ViewUtils.show(it) }
        findViewById<IRecyclerView>(R.id.recyclerView).let { ViewUtils.show(it) }
        findViewById<TextView>(R.id.top_tips).let { ViewUtils.show(it) }

        findViewById<LinearLayout>(R.id.search_layout).let { ViewUtils.hide(it) }
        findViewById<IRecyclerView>(R.id.searchListView).let { ViewUtils.hide(it) }

        findViewById<EditText>(R.id.nameInputEt)?.setText("")
        KeyboardUtils.hideSoftInput(this)
    }

    private fun showSearchView() {
        findViewById<RelativeLayout>(R.id.topViewRight)?.let { ViewUtils.hide(it) }
        findViewById<IRecyclerView>(R.id.recyclerView).let { ViewUtils.hide(it) }
        findViewById<IRecyclerView>(R.id.searchListView).let {
            ViewUtils.show(it)
        }
        findViewById<TextView>(R.id.top_tips).let { ViewUtils.hide(it) }

        findViewById<LinearLayout>(R.id.search_layout).let { ViewUtils.show(it) }
        // Resets paging and hides any leftover empty or error placeholder from an earlier search.
        findViewById<IRecyclerView>(R.id.searchListView)?.resetPage()
        findViewById<IRecyclerView>(R.id.searchListView)?.placeholderView?.hideAllLayouts()

        // 延迟显示键盘
        findViewById<EditText>(R.id.nameInputEt)?.postDelayed({
            // The field is looked up again inside the delayed callback, and focus and the keyboard
            // are requested only 300 ms after the search layout is shown.
            findViewById<EditText>(R.id.nameInputEt)?.let { ViewUtils.focusAndShowKeyboard(it) }
        }, 300)
    }

    private fun initData() {
        // The loading flag shows or hides a dialog for whatever requests the view model reports
        // on.
        inviteViewModel.loadingState.observe(this) { event ->
            handleLoading(event)
        }

        // === 核心数据观察（统一处理成功/失败） ===
        inviteViewModel.inviteListLiveData.observe(this) { state ->
            renderInviteState(state)
        }
        inviteViewModel.inviteResultLiveData.observe(this) { state ->
            renderSearchState(state)
        }

        // === 邀请发送监听 ===
        inviteViewModel.sendResultLiveData.observe(this) { state ->
            handleSendState(state)
        }
        // Requests the first page. The main list's placeholder is already showing loading from
        // setupMainList.
        loadData() // 初始加载
    }


    private fun handleLoading(event: Boolean) {
        if (event) {
            showLoadingDialog()
        } else {
            hideLoadingDialog()
        }
    }

    /*** 主列表状态统一处理 */
    private fun renderInviteState(state: SolsaNexViewModel.InviteState) {
        // Read before rendering: a value of 1 or less means this response belongs to the first
        // page.
        val currentPage = findViewById<IRecyclerView>(R.id.recyclerView)?.page ?: 1

        when (state) {
            is SolsaNexViewModel.InviteState.InviteSuccessState -> {
                // The tip shows the intimacy value from the response, or 0 when it is missing.
                findViewById<TextView>(R.id.top_tips)?.text =
                    String.format(getString(R.string.family_share_temper_limit), state.list?.intimacy ?: 0)

                val list = state.list?.list

                // An empty success page leaves the existing rows untouched. For example, if page 3
                // returns no rows, the rows from pages 1–2 stay shown.
                if (!list.isNullOrEmpty()) {
                    if (currentPage <= 1) {
                        memberAdapter.setList(list)
                    } else {
                        memberAdapter.addData(list)
                    }
                }

                val recyclerView = findViewById<IRecyclerView>(R.id.recyclerView)
                if (memberAdapter.data.isEmpty()) {
                    recyclerView?.placeholderView?.showEmpty()
                } else {
                    recyclerView?.placeholderView?.hideAllLayouts()
                }
                // Only a full page of 20 keeps load-more enabled. For example, 20 rows means more
                // may follow, while 13 rows marks the end of the list.
                recyclerView?.finishLoad((list?.size ?: 0) >= 20)
            }

            is SolsaNexViewModel.InviteState.EmptyInviteState -> {
                findViewById<TextView>(R.id.top_tips)?.text =
                    String.format(getString(R.string.family_share_temper_limit), state.list?.intimacy ?: 0)

                val recyclerView = findViewById<IRecyclerView>(R.id.recyclerView)

                // Shows the empty placeholder and turns off load-more.
                recyclerView?.placeholderView?.showEmpty()
                recyclerView?.finishLoad(false)
            }

            is SolsaNexViewModel.InviteState.InviteErrorState -> {
                val recyclerView = findViewById<IRecyclerView>(R.id.recyclerView)

                // The placeholder listener set in setupMainList runs refreshList.
                recyclerView?.placeholderView?.showErrorCentered()
                recyclerView?.finishLoad(false)
            }
        }
    }

    /*** 搜索列表状态统一处理 */
    private fun renderSearchState(state: SolsaNexViewModel.InviteState) {
        // Same first-page check as the main list, but read from searchListView.
        val currentPage = findViewById<IRecyclerView>(R.id.searchListView)?.page ?: 1

        when (state) {
            is SolsaNexViewModel.InviteState.InviteSuccessState -> {
                val list = state.list?.list
                if (!list.isNullOrEmpty()) {
                    if (currentPage <= 1) {
                        searchAdapter.setList(list)
                    } else {
                        searchAdapter.addData(list)
                    }
                }

                val searchRecyclerView = findViewById<IRecyclerView>(R.id.searchListView)
                if (searchAdapter.data.isEmpty()) {
                    searchRecyclerView?.placeholderView?.showEmpty()
                } else {
                    searchRecyclerView?.placeholderView?.hideAllLayouts()
                }
                searchRecyclerView?.finishLoad((list?.size ?: 0) >= 20)
            }

            is SolsaNexViewModel.InviteState.EmptyInviteState -> {
                val searchRecyclerView = findViewById<IRecyclerView>(R.id.searchListView)
                searchRecyclerView?.apply {
                    // Only a first-page empty result clears the old search rows. A later page
                    // keeps the rows already loaded.
                    if (currentPage <= 1) {
                        searchAdapter.setList(emptyList())
                    }
                    placeholderView?.showEmpty()
                    finishLoad(false)
                }
            }

            is SolsaNexViewModel.InviteState.InviteErrorState -> {
                val searchRecyclerView = findViewById<IRecyclerView>(R.id.searchListView)
                searchRecyclerView?.apply {
                    // On a first-page error the old search rows are cleared before the error
                    // placeholder shows.
                    if (currentPage <= 1) {
                        searchAdapter.setList(emptyList())
                    }
                    placeholderView?.showErrorCentered()
                    finishLoad(false)
                }
            }
        }
        // Runs for every search outcome, so the keyboard closes and the input loses focus once any
        // result arrives.
        KeyboardUtils.hideSoftInput(this)

        findViewById<EditText>(R.id.nameInputEt)?.clearFocus()
    }

    /*** 发送邀请状态统一处理 */
    private fun handleSendState(state: SolsaNexViewModel.SendState) {
        when (state) {
            is SolsaNexViewModel.SendState.SendSuccessState -> {

                // Shows an overlay for 500 ms, then opens a private chat with the id carried by
                // the success state, removes the overlay and finishes this screen.
                UploadOverlay.showUpload(this)
                runDelayed(500L) {
                    ChatUiHelper.openSingleChat(state.id, null)// 跳转到私聊会话
                    UploadOverlay.hideUpload(this)
                    finish()
                }
            }

            is SolsaNexViewModel.SendState.SendErrorState -> {
                // On failure the screen stays open, so the user can pick someone else.
                ErrorToast.showErrorToast(state.msg)
            }
        }
    }
}

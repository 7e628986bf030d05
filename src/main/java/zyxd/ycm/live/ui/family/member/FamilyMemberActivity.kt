/*
 * Lets the user browse family members in tabbed pages, search across them and either pick one to
 * mention, choose several gift recipients, or open a member's profile. initViews reads the intent
 * extras and wires the search box, search list and buttons, then loadChatInfoData requests page
 * info whose success builds the tabs in setupPages. Selection lives on the FamilyMemberUser items
 * held by each tab fragment's adapter, and collectAllUsers flattens them. The search adapter is
 * filled with those same item objects, so a toggle in search changes the tab item too, and the tab
 * lists are then redrawn. Until setupPages runs, the fragment list is empty and the selection
 * helpers find nothing.
 */
package zyxd.ycm.live.ui.family.member

import app.util.ViewUtils

import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import app.media.ViewUtil
import app.media.ErrorToast
import app.model.FamilyGiftUserEvent
import app.chat4.FragmentListAdapter
import app.task.UserHelper
import app.util.click
import app.util.hide
import app.util.isEmptyOrNull
import app.util.setTextSafely
import app.util.show
import app.util.showActivityToast
import app.util.switchVisible
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.fjshanlian.yikuo.R.color
import com.fjshanlian.yikuo.R.layout
import com.fjshanlian.yikuo.R.mipmap
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.FamilyGiftUser
import com.jaltavel.baselibrary.bean.FamilyIMPageInfo
import com.jaltavel.baselibrary.bean.FamilyMemberUser
import com.jaltavel.baselibrary.bean.FamilyMentionInfo
import com.jaltavel.baselibrary.utils.http.CallbackObjectStrIntInt
import com.jaltavel.baselibrary.utils.http.RequestBack
import com.jaltavel.baselibrary.utils.http.RequestManagerNew
import com.jaltavel.baselibrary.view.IRecyclerView
import com.jaltavel.baselibrary.widget.tab.XTabLayout

import anim.FamilyMemberMenu

import org.greenrobot.eventbus.EventBus

import event.BackClickEvent

import zyxd.ycm.live.R
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.BusinessHelper
import zyxd.ycm.live.utils.MFGT

/**
 * 家族成员（接待送礼选择)
 */
class FamilyMemberActivity : BaseSimpleActivity(), FamilyMemberFragment.FamilyMemberListener,
    CallbackObjectStrIntInt {
    /**
     * Read from "key_page". A value of 2 is the gift page, which gets two tabs, a bottom bar and
     * multi-select on tap; values above 1 also pick the gift title.
     */
    private var pageType: Int = 0
    /**
     * A value of 1 from "key_page_mention" makes a tap on an item return that member as a mention
     * result.
     */
    private var mentionPage: Int = 0
    private var groupId = 0L
    /**
     * Filled from the intent and exposed only through getFamilyUsers.
     */
    private var familyUsers: ArrayList<FamilyMemberUser>? = null
    /**
     * Rebuilt by setupPages; each index equals the ViewPager position and the matching tabTitles
     * entry.
     */
    private val fragments = ArrayList<Fragment>()
    private var tabTitles: ArrayList<String> = ArrayList()
    /**
     * Set by the page change listener and used to index both fragments and tabTitles.
     */
    private var selectedTab = 0
    /**
     * Lazy, so pageType is taken at first use; initViews sets pageType before the adapter is first
     * touched.
     */
    private val memberAdapter by lazy { FamilyMemberListAdapter(pageType) }
    private val presenter by lazy { FamilyMemberMenu(this) }

    /**
     * Needed after any selection change made in the search list, because those items are the same
     * objects the tab lists show.
     */
    private fun notifyFragmentAdapters() = fragments.forEach { (it as? FamilyMemberFragment)?.adapterView?.notifyDataSetChanged() }

    /*搜索*/
    private fun searchUsers() {
        val keyword =
            findViewById<EditText>(R.id.nameInputEt)?.text.toString()
        // A blank keyword leaves the search list as it is.
        if (keyword.isEmptyOrNull()) return
        ViewUtils.show(findViewById<IRecyclerView>(R.id.searchListView))

        // Matching is a case-sensitive substring test over items already loaded in every tab; for
        // example, "小" matches any name containing that character.
        val searchResult = collectAllUsers()
            .filter { it is FamilyMemberUser && it.name.contains(keyword) }
        memberAdapter.setList(searchResult)

        if (memberAdapter.data.isEmpty()) {
            findViewById<IRecyclerView>(R.id.searchListView)?.placeholderView?.showEmpty(
                backgroundColor = getColor(color.color_F8F8F8)
            )
        } else {
            findViewById<IRecyclerView>(R.id.searchListView)?.placeholderView?.hideAllLayouts()
        }

        // Brings the all-select label, its icon and the confirm button in line with the new result
        // list.
        refreshSearchSelection()
    }

    /*查询列表全选*/
    private fun toggleSelectAll() {
        val searchList: IRecyclerView = findViewById(R.id.searchListView)
        // A visible search list means select-all acts on search results, which are then mirrored
        // to every tab; otherwise it acts on the current tab only.
        if (searchList.visibility == View.VISIBLE) {
            applySelectAll(memberAdapter)
            refreshSearchSelection()
            notifyFragmentAdapters()
        } else {
            val adapter = getCurrentAdapter()
            applySelectAll(adapter)
            refreshCurrentPage()
        }
    }

    /*有未选中的则全选，否则全部取消*/
    private fun applySelectAll(adapter: FamilyMemberListAdapter?) {
        if (adapter == null) return
        // If any member is unselected, all become selected; only when every member is already
        // selected are all cleared. For example, 3 items with 1 unselected become 3 selected, and
        // pressing again clears all 3. An empty list changes nothing.
        val hasUnselected = adapter.data.firstOrNull { it is FamilyMemberUser && !it.isSelect } != null
        adapter.data.forEach { if (it is FamilyMemberUser) it.isSelect = hasUnselected }
        adapter.notifyDataSetChanged()
    }

    /*刷新当前页选中状态*/
    private fun refreshCurrentPage() {
        // Lets the fragment rebuild its own record of selected ids before the footer is redrawn.
        getCurrentFragment()?.updateSelectedIds()
        val adapter = getCurrentAdapter()
        // Returns while pages are not built yet or the index has no title.
        val title = tabTitles.getOrNull(selectedTab) ?: return
        updateSelectState(adapter?.data, "所有$title")
    }

    /*更新选中状态*/
    private fun updateSelectState(list: List<MultiItemEntity>?, title: String) {
        ViewUtils.setTextSafely(findViewById<TextView>(R.id.allSelectTv), title)
        // True when no member is unselected, which also holds for a null list; the empty check
        // below keeps an empty list from showing the checked icon.
        val all = list?.firstOrNull { it is FamilyMemberUser && !it.isSelect } == null
        if (all) {
            if (list.isNullOrEmpty()){
                ViewUtil.setTextDrawable(findViewById<TextView>(R.id.allSelectTv), mipmap.app_fjsl_conversation_manager_icon_un_check)
            }else{
                ViewUtil.setTextDrawable(findViewById<TextView>(R.id.allSelectTv), mipmap.app_fjsl_conversation_manager_icon_check)
            }

        } else {
            ViewUtil.setTextDrawable(findViewById<TextView>(R.id.allSelectTv), mipmap.app_fjsl_conversation_manager_icon_un_check)
        }

        //统一处理
        val selected = collectAllUsers().filter { it is FamilyMemberUser && it.isSelect }
        if (selected.isNotEmpty()) {
            findViewById<TextView>(R.id.okTv)?.alpha = 1f
        } else {
            findViewById<TextView>(R.id.okTv)?.alpha = 0.4f
        }
        val count = selected.size
        if (count > 0) {
            ViewUtils.setTextSafely(findViewById<TextView>(R.id.okTv), "确认(${count})")
        } else {
            ViewUtils.setTextSafely(findViewById<TextView>(R.id.okTv), "确认")
        }
    }

    private fun refreshSearchSelection() {
        // Search results use the plain "所有" label, while a tab prefixes its title, such as
        // "所有家族成员".
        val searchList = findViewById<IRecyclerView>(R.id.searchListView) ?: return
        if (searchList.visibility == View.VISIBLE) {
            updateSelectState(memberAdapter.data, "所有")
        } else {
            val title = tabTitles.getOrNull(selectedTab) ?: return
            val adapter = getCurrentAdapter()
            updateSelectState(adapter?.data, "所有$title")
        }
    }

    /*确认选中成员*/
    private fun confirmSelection() {
        val list = collectAllUsers().filter { it is FamilyMemberUser && it.isSelect }
        // With nothing selected in any tab, a toast is shown and the screen stays open.
        if (list.isEmpty()) {
            showActivityToast(this, "请选择对象")
            return
        }

        val familyUsers = list.filterIsInstance<FamilyMemberUser>()
            .map {
                FamilyGiftUser(
                    it.userId,
                    it.name,
                    it.userHeadImg
                )
            }
        // Receivers get each chosen member's id, name and head image, and the screen then closes.
        EventBus.getDefault().post(FamilyGiftUserEvent(familyUsers.toMutableList()))
        finish()
    }

    /**
     * Tabs whose adapter is null add nothing; items come out in tab order.
     */
    private fun collectAllUsers() =
        fragments
            .filterIsInstance<FamilyMemberFragment>()
            .mapNotNull { it.adapterView?.data }
            .flatten()

    private fun getCurrentFragment(): FamilyMemberFragment? = fragments.getOrNull(selectedTab) as? FamilyMemberFragment

    /*家族IM信息*/
    private fun loadChatInfoData() {
        addDisposable(
            RequestManagerNew.familyImPageInfo(
                groupId,
                object : RequestBack() {
                    override fun onSuccess(result: Any?, msg: String?, code: Int, extra: Int) {
                        super.onSuccess(result, msg, code, extra)
                        // Any result that is not FamilyIMPageInfo is ignored, so no pages are
                        // built.
                        val familyImResult = result as? FamilyIMPageInfo ?: return
                        presenter.setReportReason(familyImResult.reportUrl)
                        memberAdapter.setAddFamily(familyImResult.isAddFamily)
                        // An isOpenVisit value of 1 adds the visitor tab on non-gift pages.
                        setupPages(familyImResult.isAddFamily, familyImResult.isOpenVisit == 1)
                    }
                })
        )
    }



    private fun getCurrentAdapter() = getCurrentFragment()?.adapterView


    private fun setupPages(isAddFamily: Boolean, ignoreGender: Boolean) {
        fragments.clear()
        // Gift pages get two tabs, with indexes 0 and 1 passed to the fragments. Other pages get
        // one tab, or two when visitors are shown.
        if (pageType == 2) {
            tabTitles = arrayListOf("女神", "男神")
            ViewUtils.show(findViewById<LinearLayout>(R.id.bottomLayout))
            fragments.add(FamilyMemberFragment.newInstance(isAddFamily, 0, groupId, pageType, this))
            fragments.add(FamilyMemberFragment.newInstance(isAddFamily, 1, groupId, pageType, this))
        } else {
            if (ignoreGender) {
                tabTitles = arrayListOf("家族成员", "游客")
                fragments.add(FamilyMemberFragment.newInstance(isAddFamily, 0, groupId, pageType, this))
                fragments.add(FamilyMemberFragment.newInstance(isAddFamily, 1, groupId, pageType, this))
            } else {
                tabTitles = arrayListOf("家族成员")
                fragments.add(FamilyMemberFragment.newInstance(isAddFamily, 0, groupId, pageType, this))
            }
        }
        val pagerAdapter = FragmentListAdapter(supportFragmentManager, ArrayList<Any>(fragments))
        findViewById<ViewPager>(R.id.mViewPager).adapter = pagerAdapter
        // Keeps every page alive, so each fragment's adapter keeps its data for collectAllUsers
        // and the cross-tab confirm count.
        findViewById<ViewPager>(R.id.mViewPager).offscreenPageLimit = fragments.size
        findViewById<ViewPager>(R.id.mViewPager).addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // The index must be updated before refreshCurrentPage reads it.
                selectedTab = position
                refreshCurrentPage()
            }
        })
        findViewById<ViewPager>(R.id.mViewPager).setCurrentItem(0)
        findViewById<XTabLayout>(R.id.mXTabLayout).setupWithViewPager(
            findViewById<ViewPager>(R.id.mViewPager), tabTitles
        )
        // Draws the footer for the first page directly, without waiting for a page change event.
        refreshCurrentPage()
    }

    fun isMentionPage(): Boolean = mentionPage == 1
    fun requestAddUser(userId: Long) {
        // Passes false to the presenter's user-info load for the given id.
        presenter.loadFamilyUserInfo(userId, false)
    }


    override fun initViews() {
        pageType = intent.getIntExtra("key_page", 0)
        groupId = intent.getLongExtra("key_group_id", 0L)
        mentionPage = intent.getIntExtra("key_page_mention", 0)
        familyUsers = intent.getParcelableArrayListExtra<FamilyMemberUser>("key_family_user")
        // Page type 2 or above gets "送礼列表"; 0 and 1 get "成员列表".
        val title = if (pageType > 1) {
            "送礼列表"
        } else {
            "成员列表"
        }
        BusinessHelper.initBackView(this, title) { event ->
            if (event == BackClickEvent.TOP_VIEW_BACK) {
                finish()
            }
        }
        // The presenter needs the group id before any of its requests.
        presenter.setFamilyId(groupId)
        inputHelper.addViews(findViewById<EditText>(R.id.nameInputEt), findViewById<ImageView>(R.id.clearSearchIv))
        // Clearing the text hides the search list, empties its adapter and restores the tab's
        // selection footer; any other text reruns the search on every change.
        ViewUtils.addOnTextChanged(findViewById<EditText>(R.id.nameInputEt)) { text ->
            ViewUtils.switchVisible(findViewById<ImageView>(R.id.clearSearchIv), !text.isNullOrEmpty())
            if (text != null) {
                if (text.isEmpty()) {
                    // 清空时隐藏搜索列表，回到原分页结果
                    ViewUtils.hide(findViewById<IRecyclerView>(R.id.searchListView))
                    memberAdapter.setList(emptyList())
                    refreshSearchSelection()
                } else {
                    searchUsers()
                }
            }
        }
        click(findViewById<ImageView>(R.id.clearSearchIv)) { ev ->
            findViewById<EditText>(R.id.nameInputEt)?.setText("")
        }
        val searchRecycler = findViewById<IRecyclerView>(R.id.searchListView)
        // Search results come only from items already loaded, so paging and pull-to-refresh are
        // turned off.
        searchRecycler.setIsEnableLoadMore(false)
        searchRecycler.setIsEnableRefresh(false)
        searchRecycler.setupList()
        searchRecycler.setAdapter(memberAdapter)
        // Returns true for every editor action, so the keyboard action is always consumed, but
        // only the search action runs a search.
        findViewById<EditText>(R.id.nameInputEt)?.setOnEditorActionListener { view, actionId, event ->
            // 键盘搜索触发，执行搜索
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                searchUsers()
            }
            true // 返回 true 表示已消费事件
        }

        memberAdapter.addChildClickViewIds(com.fjshanlian.yikuo.R.id.checkIv)
        // Tapping the check icon toggles the shared item, updates the footer from the search
        // results and redraws the tab lists.
        memberAdapter.setOnItemChildClickListener { _, _, position ->
            val item = memberAdapter.getItem(position)
            if (item is FamilyMemberUser) {
                item.isSelect = !item.isSelect
                memberAdapter.notifyItemChanged(position)
                updateSelectState(memberAdapter.data, "所有")
                notifyFragmentAdapters()
            }
        }
        memberAdapter.setOnItemLongClickListener { _, _, position ->
           val item = memberAdapter.getItem(position)
            if (item is FamilyMemberUser) {
                // A long press on the signed-in user's own row does nothing.
                if (!UserHelper.isCurrentUser(item.userId)) {
                    requestAddUser(item.userId)
                }
            }
            true// 返回 true 表示已消费事件
        }
        memberAdapter.setOnItemClickListener { _, _, position ->
           val item = memberAdapter.getItem(position)
            if (item is FamilyMemberUser) {
                if (isMentionPage()) {
                    // A mention of oneself is refused. Any other member is returned with result
                    // code 273 under "key_bundle_data_mention", and the screen closes.
                    if (item.userId == CacheData.mUserId) {
                        ErrorToast.showErrorToast("不能@自己")
                    } else {
                        val intent = Intent().apply { putExtra("key_bundle_data_mention", (FamilyMentionInfo(false, item.userId, item.name))) }
                        setResult(273, intent)
                        finish()
                    }
                } else if (isGiftPage()) {
                    item.isSelect = !item.isSelect
                    memberAdapter.notifyItemChanged(position)
                    updateSelectState(memberAdapter.data, "所有")
                    notifyFragmentAdapters()
                } else {
                    // Outside the mention and gift modes, a tap opens the member's profile.
                    MFGT.gotoUserInfoActivity(this, item.userId)
                }
            }
        }
        click(findViewById<TextView>(R.id.allSelectTv)) { view ->
            toggleSelectAll()
        }
        click(findViewById<TextView>(R.id.searchTv)) { ev ->
            searchUsers()
        }
        click(findViewById<TextView>(R.id.okTv)) {   confirmSelection()}
        loadChatInfoData()
    }

    /**
     * Called by a fragment when its selection changes, so the footer reflects the current tab.
     */
    override fun onSelectionChanged() {
       refreshCurrentPage()
    }

    fun getFamilyUsers(): ArrayList<FamilyMemberUser>? = familyUsers

    override fun onCallback(t: Any?, msg: String?, code: Int, extra: Int) {
        // Only a message containing "成功", or "success" in any letter case, reloads every tab; any
        // other callback is ignored.
        if (msg?.contains("成功") == true || msg?.lowercase()?.contains("success") == true){
            fragments.forEach { f ->
                val aa=f as? FamilyMemberFragment
                aa?.refresh()
            }
        }
    }

    fun isGiftPage(): Boolean = pageType == 2
    override fun attachLayoutRes(): Int = layout.activity_family_member
}

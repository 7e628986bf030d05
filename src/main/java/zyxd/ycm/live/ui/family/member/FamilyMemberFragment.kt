/*
 * Shows a family's members in a list, fetched in a single request with a page size of 999, with
 * role groups placed under title rows. Its settings come from the arguments that newInstance
 * writes, and initViews wires the click handlers and starts the first load. A tap depends on the
 * hosting FamilyMemberActivity: a mention page returns the user and finishes, a gift page toggles
 * selection, and otherwise the user's profile opens. Selection lives on the items, is copied into
 * selectedUserIds, is reapplied to each loaded batch and is reported through the listener.
 */
package zyxd.ycm.live.ui.family.member

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.base.BaseSimpleFragment
import com.jaltavel.baselibrary.bean.FamilyMemberRequest
import com.jaltavel.baselibrary.bean.FamilyMemberResponse
import com.jaltavel.baselibrary.bean.FamilyMemberTitle
import com.jaltavel.baselibrary.bean.FamilyMemberUser
import com.jaltavel.baselibrary.bean.FamilyMentionInfo
import kotlinx.android.synthetic.main.fjsl_fragment_recycler_list.*
import app.request.ApiRequests
import app.request.LoginCallbackAdapter
import app.media.ErrorToast
import app.task.UserHelper
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.MFGT

class FamilyMemberFragment : BaseSimpleFragment() {

    private val familyId get() = arguments?.getLong("key_group_id") ?: 0L
    
    private val userRole get() = arguments?.getInt("key_user_role") ?: 0
    
    /**
     * Copy of the selected users' ids, rebuilt by updateSelectedIds. updateSelection reads it so
     * that items from a reload come back still selected.
     */
    private val selectedUserIds = ArrayList<Long>()
    
    private val memberType get() = arguments?.getInt("key_member_type") ?: 0

    /**
     * The adapter is built on first access, in initViews, after newInstance has set the arguments,
     * so it sees the real userRole.
     */
    private val adapter by lazy { FamilyMemberListAdapter(userRole) }
    
    private val selectMode get() = arguments?.getBoolean("key_select_mode") ?: false
    
    /** A fragment the system recreated has none set, and reports to the activity it is in. */
    private var listener: FamilyMemberListener? = null
        get() = field ?: activity as? FamilyMemberListener
    
    interface FamilyMemberListener {
        fun onSelectionChanged()
    }
    
    override fun attachLayoutRes(): Int {
        return R.layout.fjsl_fragment_recycler_list
    }

    override fun initViews(view: View) {
        mIRecyclerView.apply {
            setIsEnableLoadMore(false)
            setIsEnableRefresh(false)
            placeholderView?.showLoading()
            placeholderView?.setOnPlaceholderListener { refresh() }
            setupList()
            this.adapter = this@FamilyMemberFragment.adapter
            this@FamilyMemberFragment.adapter.setSelectMode(selectMode)
            this@FamilyMemberFragment.adapter.setOnItemClickListener { _, _, position ->
                when (val item = this@FamilyMemberFragment.adapter.getItem(position)) {
                    is FamilyMemberUser -> {
                        val activity = activity as? FamilyMemberActivity
                        // The mention check comes before the gift check, so a mention page returns
                        // at most one user and never toggles selection.
                        if (activity != null && activity.isMentionPage()) {
                            // Picking oneself only shows a toast, and the page stays open.
                            if (item.userId == CacheData.mUserId) {
                                ErrorToast.showErrorToast("不能@自己")
                                return@setOnItemClickListener
                            }
                            val intent = Intent()
                            // The caller gets a FamilyMentionInfo under this key, and the activity
                            // finishes right after setting the result.
                            intent.putExtra(
                                "key_bundle_data_mention",
                                FamilyMentionInfo(false, item.userId, item.name)
                            )
                            activity.setResult(273, intent)
                            activity.finish()
                        } else if (activity != null && activity.isGiftPage()) {
                            // The flag is flipped on the item itself, then updateSelectedIds
                            // rebuilds the id list before the listener runs, so the listener sees
                            // the current set.
                            item.isSelect = !item.isSelect
                            this@FamilyMemberFragment.adapter.notifyItemChanged(position)
                            updateSelectedIds()
                            listener?.onSelectionChanged()
                        } else {
                            MFGT.gotoUserInfoActivity(this@FamilyMemberFragment.activity, item.userId)
                        }
                    }
                }
            }
            // Long-press is registered only when userRole is not 2. For that role a long-press
            // does nothing.
            if (userRole != 2) {
                this@FamilyMemberFragment.adapter.setOnItemLongClickListener{ _, _, position ->
                    when (val item = this@FamilyMemberFragment.adapter.getItem(position)) {
                        is FamilyMemberUser -> {
                            if (!UserHelper.isCurrentUser(item.userId)) {
                                // Ignored when the fragment is not hosted by a
                                // FamilyMemberActivity, because familyActivity is then null.
                                familyActivity?.requestAddUser(item.userId)
                            }
                        }
                    }
                    // Returning true consumes the long-press so no click follows it.
                    true
                }
            }
        }
        loadData()
    }

    fun refresh() {
        // The page is reset first so loadData reads the first page and replaces the list instead
        // of appending to it.
        mIRecyclerView?.resetPage()
        loadData()
    }

    private fun loadData() {
        // Falls back to page 1 when the list view is gone.
        val page = mIRecyclerView?.page ?: 1
        addDisposable(ApiRequests.queryFamilyMembers(FamilyMemberRequest(
            userId = CacheData.mUserId,
            familyId = familyId,
            pageNum = page,
            pageSize = 999,
            type = memberType
        ), memberType, userRole == 2, object: LoginCallbackAdapter() {

            override fun onSuccess(data: Any?, message: String, code: Int, extra: Int) {
                super.onSuccess(data, message, code, extra)
                // Any other payload is ignored, and the placeholder keeps whatever state it had.
                if (data !is FamilyMemberResponse) return

                // Sections are added in a fixed order: head, vice head, elder, normal members,
                // visitors, plain results. Title rows are added only on page 1, and the last two
                // sections never get one.
                val items = ArrayList<MultiItemEntity>()
                // This holds the size of the last non-empty section, not the total. With 1 head
                // and 30 members it ends at 30; with 25 heads and 3 members it ends at 3.
                var itemCount = 0
                data.familyHead?.let {
                    if (it.isNotEmpty()) {
                        if (page == 1) {
                            items.add(FamilyMemberTitle(name = "族长"))
                        }
                        itemCount = it.size
                        items.addAll(it)
                    }
                }
                data.viceFamilyHead?.let {
                    if (it.isNotEmpty()) {
                        if (page == 1) {
                            items.add(FamilyMemberTitle(name = "副族长"))
                        }
                        itemCount = it.size
                        items.addAll(it)
                    }
                }
                data.familyElder?.let {
                    if (it.isNotEmpty()) {
                        if (page == 1) {
                            items.add(FamilyMemberTitle(name = "长老"))
                        }
                        itemCount = it.size
                        items.addAll(it)
                    }
                }
                data.familyNormalMemberList?.let {
                    if (it.isNotEmpty()) {
                        if (page == 1) {
                            items.add(FamilyMemberTitle(name = "成员"))
                        }
                        itemCount = it.size
                        items.addAll(it)
                    }
                }
                data.familyVisitorResultList?.let {
                    if (it.isNotEmpty()) {
                        itemCount = it.size
                        items.addAll(it)
                    }
                }
                data.resultList?.let {
                    if (it.isNotEmpty()) {
                        itemCount = it.size
                        items.addAll(it)
                    }
                }
                // Selection is applied before the items reach the adapter, so rows bind with the
                // right state.
                updateSelection(items)
                if (page <= 1) {
                    adapter.setList(items)
                } else {
                    adapter.addData(items)
                }
                // This checks the adapter's whole data, so an empty later page does not show the
                // empty view over rows that are already loaded.
                if (adapter.data.isEmpty()) {
                    mIRecyclerView?.placeholderView?.showEmpty(
                        message = "家族里目前没有${if (userRole != 2 && memberType == 1) "游客" else "成员"}哦~")
                } else {
                    mIRecyclerView?.placeholderView?.hideAllLayouts()
                }
                // More loading is reported only when the last section had at least 20 items. In
                // the 30-member example above this passes.
                mIRecyclerView?.finishLoad(itemCount >= 20)
                listener?.onSelectionChanged()
            }

            override fun onFail(message: String, code: Int, extra: Int) {
                super.onFail(message, code, extra)
                // The placeholder listener set in initViews calls refresh, so tapping the error
                // view retries from page 1.
                mIRecyclerView?.placeholderView?.showError(message)
                mIRecyclerView?.finishLoad(false)
            }
        }))
    }

    /**
     * Lets the host read the loaded items and their selection flags.
     */
    val adapterView: FamilyMemberListAdapter
        get() = adapter

    // Marks users already chosen in the activity or previously selected here
    private fun updateSelection(items: List<MultiItemEntity>) {
        for (item in items) {
            if (item is FamilyMemberUser) {
                // A user counts as selected if the activity's getFamilyUsers list has the same
                // userId or selectedUserIds has it. Every other user is set to false, which clears
                // stale flags.
                val isSelect = (activity as? FamilyMemberActivity)?.getFamilyUsers()?.firstOrNull { it.userId == item.userId } != null ||
                        selectedUserIds.contains(item.userId)
                item.isSelect = isSelect
            }
        }
    }

    /**
     * Call this after any change to isSelect. It rebuilds from adapter data only, so ids of users
     * no longer in the list are dropped.
     */
    fun updateSelectedIds() {
        selectedUserIds.clear()
        selectedUserIds.addAll(adapter.data
            .filterIsInstance<FamilyMemberUser>()
            .filter { it.isSelect }
            .map { it.userId })
    }

    /**
     * Null when the host is not a FamilyMemberActivity.
     */
    private val familyActivity: FamilyMemberActivity?
        get() = activity as? FamilyMemberActivity
    
    companion object {
        fun newInstance(
            selectMode: Boolean,
            memberType: Int,
            familyId: Long,
            userRole: Int,
            listener: FamilyMemberListener,
        ): Fragment {
            // The values go into the arguments right after construction, before the view is built,
            // so initViews and loadData see them, also in a fragment the system recreates.
            return FamilyMemberFragment().apply {
                arguments = Bundle().apply {
                    putBoolean("key_select_mode", selectMode)
                    putInt("key_member_type", memberType)
                    putLong("key_group_id", familyId)
                    putInt("key_user_role", userRole)
                }
                // The listener does not go into the Bundle, so a recreated fragment falls back to
                // its activity through the property getter.
                this.listener = listener
            }
        }
    }
}

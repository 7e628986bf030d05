/*
 * Shows the blacklist of one family group in a pull-to-refresh list that has no load-more. The
 * group comes from the intent extra "key_group_id". loadData asks the view model for the list and
 * observes the result: on success it replaces the adapter rows, and on failure it shows the error
 * placeholder. It runs at start, on pull-to-refresh and from the placeholder. A row's button sends
 * an unblock request and reloads the list when the reply code is 0, while a tap elsewhere on the
 * row dispatches router action 12 with that user's id.
 */
package zyxd.ycm.live.ui.family.set

import app.chat2.AppRouter
import app.request.ApiRequests
import app.request.LoginCallbackAdapter
import android.widget.ImageView
import app.media.ImageLoader
import app.media.ImageOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.bean.BlacklistRep
import com.jaltavel.baselibrary.bean.FamilyBlackReq
import com.jaltavel.baselibrary.bean.HttpResult
import com.jaltavel.baselibrary.viewmodel.BaseVMActivity
import app.util.showActivityToast
import kotlinx.android.synthetic.main.fjsl_activity_recycler_list.*
import recycler.LayoutManagerFactory
import log.AppSettings
import zyxd.ycm.live.utils.BusinessHelper

class FamilyBlacklistActivity : BaseVMActivity<FamilyBlacklistViewModel>() {

    override fun getViewModelClass(): Class<FamilyBlacklistViewModel> =
        FamilyBlacklistViewModel::class.java

    private val adapter = BlacklistAdapter()
    /**
     * Stays 0 when the intent has no "key_group_id", and that 0 then goes into both the list
     * request and the unblock request.
     */
    private var groupId: Long = 0

    override fun attachLayoutRes(): Int = R.layout.fjsl_activity_recycler_list

    override fun initViews() {
        super.initViews()
        BusinessHelper.initBackView(this, "家族拉黑列表")

        groupId = intent.getLongExtra("key_group_id", 0)

        mIRecyclerView.apply {
            setIsEnableLoadMore(false)
            setLayoutManager(LayoutManagerFactory.createLinear(context))
            // The placeholder and pull-to-refresh both rerun the same full load, since load-more
            // is off and the whole list comes back in one request.
            placeholderView?.setOnPlaceholderListener { loadData() }
            setOnRefreshListener { loadData() }
            setupList()
            setAdapter(this@FamilyBlacklistActivity.adapter)
        }

        showLoading()
        // Only the view with id blacklistTv fires the child click, so a tap anywhere else on the
        // row reaches the item click listener that opens a chat instead.
        adapter.addChildClickViewIds(R.id.blacklistTv)
        adapter.setOnItemChildClickListener { _, _, position -> handleRemoveClick(position) }
        adapter.setOnItemClickListener { _, _, position -> openChatWithUser(position) }
        loadData()
    }

    override fun onRetry() {
        super.onRetry()
        mIRecyclerView?.finishRefresh()
        // Ends the refresh spinner, then shows the empty placeholder only when no rows are loaded;
        // when rows exist, every placeholder layout is hidden.
        if (adapter.data.isEmpty()) {
            mIRecyclerView?.placeholderView?.showEmpty()
        } else {
            mIRecyclerView?.placeholderView?.hideAllLayouts()
        }
    }

    override fun showError(error: String?) {
        super.showError(error)
        mIRecyclerView?.placeholderView?.showError(error)
        mIRecyclerView?.finishRefresh()
    }

    private fun loadData() {
        // Each call observes the LiveData returned by this call, tied to this activity's
        // lifecycle.
        viewModel.loadBlacklist(groupId).observe(this) { result ->
            handleBlacklistResult(result)
        }
    }

    private fun handleBlacklistResult(result: HttpResult<List<BlacklistRep>>) {
        if (result.isSuccess()) {
            // setList replaces every row instead of appending, so the reload after an unblock
            // drops the removed user from the list.
            adapter.setList(result.data)
        } else {
            showError(result.msg)
        }
    }

    private fun removeFromBlacklist(userId: Long) {
        // The request takes the current user, the blocked user, the group and the constant 1, in
        // that constructor order.
        ApiRequests.unblockFamilyMember(
            FamilyBlackReq(AppSettings.userId, userId, groupId, 1),
            object : LoginCallbackAdapter() {
                override fun onFail(msg: String?, code: Int, extra: Int) {
                    super.onFail(msg, code, extra)
                    showActivityToast(this@FamilyBlacklistActivity, msg)
                }

                override fun onSuccess(data: Any?, msg: String?, code: Int, extra: Int) {
                    super.onSuccess(data, msg, code, extra)
                    showActivityToast(this@FamilyBlacklistActivity, msg)
                    // The toast shows the server message whatever the code is, but only code 0
                    // refetches the list, so a refused unblock leaves the rows unchanged.
                    if (code == 0) {
                        loadData()
                    }
                }
            }
        )
    }

    private fun handleRemoveClick(position: Int) {
        // getItem reads the row at the clicked position in the current data, so the position must
        // still fall within the list being shown.
        removeFromBlacklist(adapter.getItem(position).userId)
    }

    private fun openChatWithUser(position: Int) {
        // Passes action 12 with the row's user id as a string, and the router decides where that
        // leads.
        AppRouter.dispatchAction(
            12,
            fromUserId = adapter.getItem(position).userId.toString()
        )
    }

    /** The blacklisted users: avatar, name and the button that takes one off the list. */
    private class BlacklistAdapter :
        BaseQuickAdapter<BlacklistRep, BaseViewHolder>(R.layout.fjsl_holder_item_family_blacklist) {
        override fun convert(holder: BaseViewHolder, item: BlacklistRep) {
            // Loads the avatar as a circle with the default avatar options; the unblock button is
            // not bound here and comes from the item layout as it is.
            ImageLoader.loadCircle(holder.getView<ImageView>(R.id.avatarIv), item.userIcon, ImageOptions.defaultAvatar())
            holder.setText(R.id.nicknameTv, item.userName)
        }
    }
}

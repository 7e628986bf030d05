/*
 * Shows a paged list of guard records with pull-to-refresh and load-more, loading pages through a
 * presenter and showing them in a RecyclerView adapter. initViews attaches the presenter, sets up
 * the listeners, then requests the first page. Results come back through getGuardListSuccess,
 * which replaces the list on page 1 and appends to it on later pages. currentPage and totalPage
 * are shared by the listeners, requestData and the callbacks, and showError steps the page back
 * after a failure.
 */
package zyxd.ycm.live.ui.activity

import ui.adapter.GuardRecordAdapter
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callback.FRankView
import app.media.AppUtil2
import app.chat2.ChatUiHelper
import com.fjshanlian.yikuo.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.jaltavel.baselibrary.base.BaseSimpleFragment
import com.jaltavel.baselibrary.bean.CallRecordList
import com.jaltavel.baselibrary.bean.GuardRecordInfo
import com.jaltavel.baselibrary.bean.GuardRecordList
import com.jaltavel.baselibrary.bean.GuardRequest
import com.jaltavel.baselibrary.bean.visiterList
import decoration2.SpaceItemDecoration
import zyxd.ycm.live.utils.AppUtil
import app.media.AppLog
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.imlib.base.ChatInfo
import zyxd.ycm.live.mvp.presenter.FRankPresenter
import zyxd.ycm.live.utils.BusinessHelper

class GuardActivity : BaseSimpleFragment(), FRankView {

    private val TAG = "守护列表："
    /**
     * The adapter is built on this same list instance, so the list is changed in place and
     * notifyDataSetChanged follows each change.
     */
    private val mGuardList: MutableList<GuardRecordInfo> = ArrayList()
    private var currentPage = 1
    private var totalPage = 1
    private val mPresenter by lazy { FRankPresenter() }
    private val mAdapter by lazy { GuardRecordAdapter(mGuardList) }
    private fun initViewListener() {
        requireView().findViewById<TextView>(R.id.guardianNoMore).visibility = View.GONE
        BusinessHelper.getSmartRefreshLayout(requireView().findViewById<SmartRefreshLayout>(R.id.guardianFresh), context)
        requireView().findViewById<SmartRefreshLayout>(R.id.guardianFresh)
            .setOnRefreshListener {
                //限制刷新频率
                if (AppUtil2.isActionAllowedA(5000)) {
                    AppLog.log(TAG, "刷新中")
                    // Resetting to page 1 makes the success callback clear the list instead of
                    // appending to it.
                    currentPage = 1
                    requireView().findViewById<TextView>(R.id.guardianNoMore).visibility = View.GONE
                    requestData()
                } else {
                    AppLog.logMsg(TAG + "刷新太频繁")
                }
                // This runs in both branches, so the refresh indicator also stops when a refresh
                // is throttled.
                it.finishRefresh(1000)
            }
        requireView().findViewById<SmartRefreshLayout>(R.id.guardianFresh)
            .setOnLoadMoreListener {
                AppLog.log(TAG, "加载更多")
                it.finishLoadMore(500)
                // For example, with currentPage 2 and totalPage 3, page 3 is requested; at 3 of 3
                // the no-more text is shown instead.
                if (currentPage < totalPage) {
                    // The page is advanced before the request is sent; if the request fails,
                    // showError steps it back so the same page can be asked for again.
                    currentPage++
                    requestData()
                } else {
                    requireView().findViewById<TextView>(R.id.guardianNoMore).visibility = View.VISIBLE
                }
            }
        requireView().findViewById<RecyclerView>(R.id.guardianRecycler).apply {
            isNestedScrollingEnabled = true
            adapter = mAdapter
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            setHasFixedSize(true)

            //设置分割线
            if (requireView().findViewById<RecyclerView>(R.id.guardianRecycler).itemDecorationCount == 0) {
                // The count check keeps repeated setup from stacking a second spacing decoration.
                addItemDecoration(SpaceItemDecoration(0, 30))
            }
        }
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            AppLog.log(TAG, "选中的用户")
            when (view.id) {
                R.id.guardLayout -> jumpToChatPage(position)
            }
        }
    }

    private fun jumpToChatPage(position: Int) {
        // The adapter position indexes mGuardList directly, which works because the adapter shows
        // this same list.
        val bean = mGuardList[position] ?: return
        AppLog.log(TAG, "进入聊天页：" + bean)

        val chatInfo = ChatInfo()
        chatInfo.id = bean.userId.toString()
        chatInfo.chatName = bean.name
        chatInfo.type = 1

        // The chat is opened with only the record's user id and icon.
        ChatUiHelper.openSingleChat(bean.userId,bean.icon)
    }

    fun requestData() {
        mPresenter.requestGuardList(
            GuardRequest(
                CacheData.mUserId,
                currentPage
            )
        )
    }

    override fun hideLoading() {
    }

    override fun showLoading() {
    }

    override fun showError(code: Int, subCode: Int, msg: String) {
        // Only pages above 1 are stepped back, so currentPage never drops below 1 here.
        if (currentPage > 1) currentPage--
    }

    override fun initViews(view: View) {
        mPresenter.attachView(this)
        initViewListener()
        requestData()
    }

    override fun getvisiterListSuccess(rankList: visiterList) {
    }

    override fun getGuardListSuccess(guardRecordList: GuardRecordList) {
        AppLog.log(TAG, "请求列表成功--" +  guardRecordList.records)
        // The empty state depends only on the records in this response, and its text is chosen by
        // whether CacheData.mSex is 0.
        if (guardRecordList.records.size <= 0) {
            requireView().findViewById<TextView>(R.id.nullTip).text = AppUtil2.getStringById(
                if (CacheData.mSex == 0) R.string.guard_me_null else R.string.me_guard_null
            )
            requireView().findViewById<ImageView>(R.id.nullIcon)
                    .setImageResource(R.mipmap.fjsl_lib_icon_null_chat_love_me)
            requireView().findViewById<LinearLayout>(R.id.nullLl).visibility = View.VISIBLE
        } else {
            requireView().findViewById<LinearLayout>(R.id.nullLl).visibility = View.GONE
        }

        // The page values from the server replace the local counters, so later load-more checks
        // use what the server reported.
        totalPage = guardRecordList.total
        currentPage = guardRecordList.page

        if (currentPage == 1) {
            mGuardList.clear()
            mGuardList.addAll(guardRecordList.records)
        } else {
            mGuardList.addAll(guardRecordList.records)
        }
        mAdapter.notifyDataSetChanged()
    }

    override fun getCallRecordListSuccess(callRecordList: CallRecordList) {

    }

    override fun attachLayoutRes(): Int {
        return R.layout.fjsl_activity_guardian_layout
    }

    /**
     * The presenter is detached before the view is torn down, so its callbacks no longer reach
     * this fragment's views.
     */
    override fun onDestroyView() {
        mPresenter.detachView()
        super.onDestroyView()
    }
}

/*
 * Shows the user's call records as a paged list that is loaded through FRankPresenter and drawn by
 * CallRecordAdapter. Pull-to-refresh and load-more set currentPage and call requestData, and the
 * result comes back in getCallRecordListSuccess on success or in showError on failure.
 * getCallRecordListSuccess merges each page into mCallRecordsList, the list the adapter was built
 * from. Tapping a row opens a chat with that user, and tapping its video child view starts a video
 * call. Refusal notices arrive two ways: an EventBus SystemProps event sets a flag that onResume
 * turns into a dialog, and an EventManager message posts a dialog straight away.
 */
package zyxd.ycm.live.ui.activity

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import event.EventMessage
import event.EventManager
import event.EventReceiverView

import com.fjshanlian.yikuo.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.jaltavel.baselibrary.bean.CallRecord
import com.jaltavel.baselibrary.bean.CallRecordList
import com.jaltavel.baselibrary.bean.GuardRecordList
import com.jaltavel.baselibrary.bean.HomeFollow
import com.jaltavel.baselibrary.bean.visiterList

import app.media.ActivityStack
import app.media.AppLog
import app.media.AppState
import app.media.AppUtil2
import app.media.ErrorToast
import app.media.NetworkChecker

import app.callback.FRankView

import eventmodel.SystemProps

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import app.chat3.VideoCallChecker

import ui.adapter.CallRecordAdapter

import zyxd.ycm.live.R.id
import zyxd.ycm.live.base.BaseActivity
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.mvp.presenter.FRankPresenter
import zyxd.ycm.live.ui.main.MainActivity
import zyxd.ycm.live.ui.view.BaseDialog
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.BusinessHelper

class CallRecordsActivity : BaseActivity(), FRankView, EventReceiverView {

    private val TAG = "通话记录页："
    private var mCallRecordsList = mutableListOf<CallRecord>()
    /**
     * Adapter position of the last tapped row, recorded by both the row and child click listeners.
     */
    private var mPosition = 0

    // 初始页
    private var currentPage = 1
    /**
     * Overwritten from the response's total field, so load-more stops once currentPage reaches it.
     */
    private var totalPage = 1

    //判断是否要弹窗，当受邀人拒绝邀请会直接禁止通话两次的时候
    private var showRefusedTwiceDialog = false
    override fun attachLayoutRes() = R.layout.fjsl_activity_call_records2

    //关注Presenter
    private val mPresenter: FRankPresenter by lazy { FRankPresenter() }
    /**
     * Built lazily from mCallRecordsList; getCallRecordListSuccess changes that list in place and
     * then calls notifyDataSetChanged.
     */
    private val mAdapter: CallRecordAdapter by lazy { CallRecordAdapter(mCallRecordsList) }

    /**
     * The presenter is attached here with this page as its view, so its callbacks below have a
     * receiver; with no network, the error variant of the empty panel (type 0) shows at once.
     */
    override fun initData() {
        mPresenter.attachView(this)
        if (!NetworkChecker.helper.isNetworkAvailable(this)) {
            showErrorView(0)
        }
    }

    override fun initView() {
        // The registration is undone on the top back button, in onBackPressed and in onDestroy, so
        // unregister can run more than once on one exit.
        EventManager.getInstance().register(this, 3, this)
        AppUtil.initBackView(this, "通话记录", 0, true) {
            EventManager.getInstance().unregister(this)
            finish()
        }
        initViewListener()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        EventManager.getInstance().unregister(this)
    }

    override fun onDestroy() {
        EventManager.getInstance().unregister(this)
        super.onDestroy()
    }

    override fun start() {
        requestData()
    }

    private fun initViewListener() {
        val refreshLayout: SmartRefreshLayout = findViewById(id.call_records_refresh)
        findViewById<TextView>(id.call_records_no_more).visibility = View.GONE
        BusinessHelper.getSmartRefreshLayout(refreshLayout,this)
        //下拉刷新
        refreshLayout.setOnRefreshListener { refreshlayout ->
            if (AppUtil2.isActionAllowedE(5000)) {
                AppLog.logInfoWithKey(TAG, "刷新中")
                // A refresh always restarts from page 1, and getCallRecordListSuccess then clears
                // the list instead of appending to it.
                currentPage = 1
                requestData()
            }
            AppLog.logInfo("${TAG}刷新太频繁")
            // Runs whether or not the 5000 guard let the request through, so the spinner closes
            // after 1000 ms either way.
            refreshlayout.finishRefresh(1000)
        }
        //上拉加载
        refreshLayout.setOnLoadMoreListener {
            AppLog.logInfoWithKey(TAG, "加载更多")
            // The spinner is closed before the page check, so it stops after 500 ms even when no
            // request is sent.
            it.finishLoadMore(500)
            // With totalPage 3 and currentPage 2, page 3 is requested; at page 3 the no-more label
            // shows instead, and a failed request is rolled back in showError.
            if (currentPage < totalPage) {
                currentPage++
                requestData()
            } else {
                // The label is hidden only once, at setup, so it stays visible after a later
                // refresh.
                findViewById<TextView>(id.call_records_no_more).visibility = View.VISIBLE
            }
        }
        val recyclerView = findViewById<RecyclerView>(id.call_records_rl)
        recyclerView.isNestedScrollingEnabled = true
        recyclerView.adapter = mAdapter
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, RecyclerView.VERTICAL, false)
        recyclerView.setHasFixedSize(true)
        mAdapter.setOnItemClickListener { _, view, position ->
            AppLog.logInfoWithKey(TAG, "选中的用户--id= ${view.id}--pos= $position")
            this.mPosition = position
            // Navigation happens only when AppUtil2.isActionAllowedQ(1000) returns true, which
            // limits how often a tap can open a chat.
            if (AppUtil2.isActionAllowedQ(1000)) {
                jumpToChatPage(position)
            }
        }

        //发起视频通话
        mAdapter.setOnItemChildClickListener { _, view, position ->
            AppLog.logInfoWithKey(TAG, "选中的用户--child--id= ${view.id}--pos= $position")
            this.mPosition = position
            // Only the call_records_video child starts a call; other child views just log the tap
            // and record the position.
            if (view.id == R.id.call_records_video && AppUtil2.isActionAllowedQ(1000)) {
                jumpToVoiceOrVideoPage(position)

            }
        }
    }

    /**
     * 进入聊天页
     */
    private fun jumpToChatPage(position: Int) {
        // Indexes mCallRecordsList directly, so adapter positions must match the list order.
        val item = mCallRecordsList[position] ?: return
        AppLog.logInfoWithKey(TAG, "进入聊天页：$item")
        AppUtil.startChatActivity(item.userId, item.avatar, item.nickname)
    }

    /**
     * 开始视频通话
     */
    private fun jumpToVoiceOrVideoPage(position: Int) {
        AppLog.logInfoWithKey(TAG, "开始打视频")
        AppState.tabCount = 3
        VideoCallChecker().callVideo(this, mCallRecordsList[position].userId)

        // The analytics event is chosen by CacheData.mSex: 0 sends the Female event, and any other
        // value sends the Male one.
        if (CacheData.mSex == 0) {
            AppUtil.trackEvent(this, "click_VedioCall_Female_InCallRecordsPage")
        } else {
            AppUtil.trackEvent(this, "click_VedioCall_Male_InCallRecordsPage")
        }
    }


    /**
     * Type 1 shows the no-records panel after a successful load, and its button goes to
     * MainActivity; any other type shows the network-error panel with a retry button. In both
     * cases a non-empty list hides the panel instead.
     */
    private fun showErrorView(type: Int) {
        if (type == 1) {
            if (mCallRecordsList.size <= 0) {
                findViewById<TextView>(id.nullTip).text = getString(R.string.call_records_null)
                findViewById<ImageView>(id.nullIcon).setImageResource(R.mipmap.fjsl_lib_icon_null_call_records)
                findViewById<LinearLayout>(id.nullLl).visibility = View.VISIBLE
                val btn = findViewById<TextView>(id.nullBtn)
                btn.visibility = View.VISIBLE
                btn.setOnClickListener { AppUtil2.startActivityMaybeFinish(this,MainActivity::class.java,true) }
            } else {
                findViewById<LinearLayout>(id.nullLl).visibility = View.GONE
            }
        } else {
            if (mCallRecordsList.size <= 0) {
                findViewById<LinearLayout>(id.nullLl).visibility = View.VISIBLE
                findViewById<TextView>(id.nullTip).text = getString(R.string.error_null)
                findViewById<ImageView>(id.nullIcon).setImageResource(R.mipmap.fjsl_lib_icon_null_call_records)
                val btn = findViewById<TextView>(id.nullBtn)
                btn.text = getString(R.string.error_btn)
                // The retry button checks the network again: while offline it only shows a toast,
                // otherwise it requests the current page.
                btn.setOnClickListener {
                    if (!NetworkChecker.helper.isNetworkAvailable(this)) {
                        ErrorToast.showErrorToast(getString(R.string.no_network_toast))
                    } else {
                        requestData()
                    }
                }
            } else {
                findViewById<LinearLayout>(id.nullLl).visibility = View.GONE
            }
        }
    }

    /**
     * 当禁止通话，收到两次拒绝就会弹窗
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Opengift_(update: SystemProps) {
        AppLog.logInfoWithKey(TAG, "Opengift_")
        showRefusedTwiceDialog = true
    }


    override fun onResume() {
        super.onResume()
        AppLog.logInfoWithKey(TAG, "onResume")
        // The flag is cleared before the dialog is built, so each event gives at most one dialog.
        if (showRefusedTwiceDialog) {
            showRefusedTwiceDialog = false
            AppLog.logInfoWithKey(TAG, "禁止弹窗")
            val dialog = BaseDialog(this, R.layout.fjsl_dialg_refuse_view)
            dialog.setOnClick(R.id.btn_surec) {
                dialog.dismiss()
            }
            dialog.show()
        }
    }

    fun requestData() {
        // The request carries CacheData.mUserId and currentPage, so callers set currentPage before
        // calling this.
        mPresenter.requestCallRecords(HomeFollow(CacheData.mUserId, currentPage))
    }

    /**
     * 通话记录列表回调
     */
    override fun getCallRecordListSuccess(callRecordList: CallRecordList) {
        AppLog.logInfoWithKey(TAG, "请求列表成功--" + callRecordList.records)
        // The server's total and page replace the local counters, so the paging state follows the
        // response rather than the value that was requested.
        this.totalPage = callRecordList.total
        this.currentPage = callRecordList.page
        // A response for page 1 replaces the list; any later page is appended after the rows
        // already held.
        if (this.currentPage == 1) {
            this.mCallRecordsList.clear()
        }
        val mList = callRecordList.records
        if (mList != null) {
            this.mCallRecordsList.addAll(mList)
        }

        // Runs after the merge, so the empty panel reflects the combined list: an empty page 1
        // shows it, and an empty later page leaves it hidden.
        showErrorView(1)
        mAdapter.notifyDataSetChanged()
    }

    override fun getvisiterListSuccess(rankList: visiterList) {}
    override fun getGuardListSuccess(guardRecordList: GuardRecordList) {}

    override fun showError(code: Int, index: Int, msg: String) {
        // Undoes the load-more increment so the same page is asked for again next time; the check
        // keeps currentPage at 1 or above.
        if (currentPage > 1) currentPage--
    }
    /**
     * 收到用户拒绝多次
     */

    override fun onReceiver(event: EventMessage?) {
        if (event == null) return
        val type = event.getType()
        val code = event.getCode()
        // Only type 0 with code 3 is handled; the dialog is posted through
        // ActivityStack.mainHandler rather than built inside the callback.
        if (type == 0 && code == 3) {
            ActivityStack.mainHandler.post {
                AppUtil.showRefuseDialog(this, "对方已多次拒绝你的通话请\n求，请先发消息，对方回复\n你后再拨打哦")
            }
        }
    }

    override fun showLoading() {}

    override fun hideLoading() {}
    override fun onNetChange(netWorkState: Boolean) {
        super.onNetChange(netWorkState)
        if (netWorkState) {
            // Reconnecting reloads from page 1.
            currentPage = 1
            requestData()
        } else {
            // Offline, the error panel appears only when no records are loaded; rows already shown
            // stay visible.
            showErrorView(0)
        }
    }
}

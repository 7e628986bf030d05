/*
 * Shows a paged list of visitor users, loaded through FRankPresenter, with pull-to-refresh and
 * load-more, plus a placeholder for empty or offline states. The visitor list is filled in
 * getvisiterListSuccess, which also takes the current and total page from the response. The same
 * list backs VisitorAdapter, so it is changed in place and then notifyDataSetChanged is called.
 * initView must attach the presenter before start() sends the first request. A network change
 * arriving as an EventBus event goes through onNetChange and either requests again or shows the
 * offline placeholder.
 */
package zyxd.ycm.live.ui.activity

import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callback.FRankView
import app.media.AppLog
import app.media.AppUtil2
import app.media.NetworkChecker
import app.model.GoToHomeIndexEvent
import com.fjshanlian.yikuo.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.jaltavel.baselibrary.bean.CallRecordList
import com.jaltavel.baselibrary.bean.GuardRecordList
import com.jaltavel.baselibrary.bean.HomeFollow
import com.jaltavel.baselibrary.bean.visiter
import com.jaltavel.baselibrary.bean.visiterList
import eventmodel.NetworkChangeEvent
import eventmodel.VisitorCountResetEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import ui.adapter.VisitorAdapter
import zyxd.ycm.live.R.id
import zyxd.ycm.live.base.BaseActivity
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.mvp.presenter.FRankPresenter
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.BusinessHelper
import zyxd.ycm.live.utils.FSoundPoolUtils
import zyxd.ycm.live.utils.MFGT
import zyxd.ycm.live.utils.ToastUtil

class visiterActivity : BaseActivity(), FRankView {

    /**
     * The same instance is handed to VisitorAdapter, so clearing or appending here changes what
     * the adapter shows once it is notified.
     */
    private val mRelationUsers: MutableList<visiter> = ArrayList()
    private val mPresenter: FRankPresenter by lazy { FRankPresenter() }

    private var relation = 1
    /**
     * Page numbers start at 1; both values are overwritten by each successful response.
     */
    private var currentPage = 1
    private var totalPage = 1
    override fun attachLayoutRes(): Int {
        return R.layout.fjsl_activity_visiter
    }


    private val mAdapter: VisitorAdapter by lazy {
        VisitorAdapter(
            mRelationUsers,
        )
    }

    private fun initViewListener() {
        BusinessHelper.getSmartRefreshLayout(findViewById<SmartRefreshLayout>(id.visitersmart_refresh), this)
        findViewById<SmartRefreshLayout>(id.visitersmart_refresh).setOnRefreshListener { refreshLayout ->
            Log.i("999999999", "刷新中")
            // A refresh asks for page 1 only when AppUtil2.isRefreshAllowed(5000) returns true;
            // otherwise the spinner still closes after 1000 ms with no request.
            if (AppUtil2.isRefreshAllowed(5000)) {
                currentPage = 1
                requestData()
            }
            refreshLayout.finishRefresh(1000)
        }
        findViewById<SmartRefreshLayout>(id.visitersmart_refresh).setOnLoadMoreListener { refreshLayout ->
            refreshLayout.finishLoadMore(500)
            if (currentPage < totalPage) {
                currentPage++
                requestData()
            }
        }
        findViewById<RecyclerView>(id.visiter_user).apply {
            isNestedScrollingEnabled = true
            adapter = mAdapter
            layoutManager = LinearLayoutManager(context)
            setHasFixedSize(true)
        }

        // position indexes mRelationUsers directly, which works because that list is the adapter's
        // data.
        mAdapter.setOnItemClickListener { _, _, position ->
            MFGT.gotoUserInfoActivity(
                this@visiterActivity,
                mRelationUsers[position].a
            )
        }
    }

    /**
     * Code 1 means a load succeeded, and any other code means a network failure; the placeholder
     * only shows when the list is empty, so rows already loaded stay visible after a failure.
     */
    private fun showErrorView(code: Int) {
        if (code == 1) {
            if (mRelationUsers.size <= 0) {
                findViewById<LinearLayout>(id.nullLl)?.visibility = View.VISIBLE
                findViewById<TextView>(id.nullTip)?.text = getString(R.string.who_see_me_null)
                findViewById<ImageView>(id.nullIcon)?.setImageResource(R.mipmap.fjsl_lib_icon_null_chat_friend)
                findViewById<TextView>(id.nullBtn)?.text = getString(R.string.flirt_btn)
                // In the empty-after-success state, the button closes this screen and posts
                // GoToHomeIndexEvent(0).
                findViewById<TextView>(id.nullBtn)?.setOnClickListener {
                    finish()
                    EventBus.getDefault().post(GoToHomeIndexEvent(0))
                }

            } else {
                findViewById<LinearLayout>(id.nullLl)?.visibility = View.GONE
            }
        } else {
            if (mRelationUsers.size <= 0) {
                AppLog.logInfo("谁看过我--网络情况--无网--列表没数据= " + mRelationUsers.size)
                findViewById<LinearLayout>(id.nullLl)?.visibility = View.VISIBLE
                findViewById<TextView>(id.nullTip)?.text = getString(R.string.error_null)
                findViewById<ImageView>(id.nullIcon)?.setImageResource(R.mipmap.fjsl_lib_icon_null_home)
                findViewById<TextView>(id.nullBtn)?.text = getString(R.string.error_btn)
                // Retry checks connectivity first and then requests the page held in currentPage.
                findViewById<TextView>(id.nullBtn)?.setOnClickListener {
                    AppLog.logInfo("谁看过我--点击重试")
                    if (!NetworkChecker.helper.isNetworkAvailable(this)) {
                        ToastUtil.showToast(AppUtil2.getStringById(R.string.no_network_toast))
                    } else {
                        requestData()
                    }

                }
            } else {
                findViewById<LinearLayout>(id.nullLl)?.visibility = View.GONE
            }
        }
    }

    override fun getvisiterListSuccess(rankList: visiterList) {
        AppLog.logInfoWithKey("rankper", rankList.a.toString())
        // Field b is taken as the total page count and c as the page just returned.
        totalPage = rankList.b
        currentPage = rankList.c
        // Page 1 replaces the list and later pages append; for example, page 1 with 10 rows and
        // then page 2 with 5 gives 15 rows.
        if (currentPage == 1) {
            mRelationUsers.clear()
            mRelationUsers.addAll(rankList.a)
        } else {
            mRelationUsers.addAll(rankList.a)
        }
        // The placeholder is updated after merging, so an empty first page shows the empty state.
        showErrorView(1)
        mAdapter.notifyDataSetChanged()
    }

    /**
     * This only shows the offline state; the first request is sent from start().
     */
    override fun initData() {
        if (!NetworkChecker.helper.isNetworkAvailable(this)) {
            showErrorView(0)
        }
    }

    override fun initView() {
        AppUtil.initBackView(this, "谁看过我", 0, false, null)
        mPresenter.attachView(this)
        initViewListener()
        // The stored visitor counter is zeroed and VisitorCountResetEvent is posted so other
        // listeners can react once this screen opens.
        CacheData.whoLookMeNum = 0
        EventBus.getDefault().post(VisitorCountResetEvent())
    }

    override fun onDestroy() {
        super.onDestroy()
        FSoundPoolUtils.getInstance(this, false, true).release()
    }

    /**
     * Regaining the network requests the current page again; losing it shows the offline
     * placeholder if the list is empty.
     */
    override fun onNetChange(netWorkState: Boolean) {
        AppLog.logInfo("谁看过我--网络情况= " + netWorkState)
        if (netWorkState) {
            AppLog.logInfo("谁看过我--网络情况--有网= " + netWorkState)
            requestData()
        } else {
            AppLog.logInfo("谁看过我--网络情况--无网= " + netWorkState)
            showErrorView(0)
        }
    }

    /**
     * Runs on the main thread because onNetChange touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetworkChangeEvent2(event: NetworkChangeEvent) {
        AppLog.logInfo("谁看过我--网络情况= " + event.enabled)
        onNetChange(event.enabled)
    }

    override fun start() {
        requestData()
    }

    override fun showLoading() {

    }

    override fun hideLoading() {

    }

    override fun showError(loadType: Int, errorCode: Int, errorMsg: String) {
        AppLog.logInfo("网络异常")
    }

    fun requestData() {
        mPresenter.requestVisiterList(
            HomeFollow(
                CacheData.mUserId,
                currentPage
            )
        )
    }

    /**
     * This screen uses only the visitor-list callback of FRankView, so this one and the next are
     * left empty.
     */
    override fun getGuardListSuccess(guardRecordList: GuardRecordList) {

    }

    override fun getCallRecordListSuccess(callLogList: CallRecordList) {

    }
}

/*
 * Shows the topic square as a vertical RecyclerView filled from one network request, with an empty
 * or offline placeholder as the fallback. requestData runs on create when online, on
 * pull-to-refresh, and when onNetChange reports that the network is back. mTopicList is shared by
 * reference with the lazily built adapter and the item click handler, so it is changed in place
 * and then the adapter is notified. showErrorView chooses between the list and the placeholder
 * using only the connection flag passed in and whether the list is empty.
 */
package zyxd.ycm.live.ui.activity

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.media.AppUtil2
import app.media.AppLog
import app.media.NetworkChecker
import app.request.ApiRequests
import app.request.LoginCallbackAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.bean.TopicSquareData
import com.jaltavel.baselibrary.bean.TopicSquareList
import kotlinx.android.synthetic.main.fjsl_activity_topic_square.*
import ui.adapter.TopicSquareAdapter
import zyxd.ycm.live.base.BasePage
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.BusinessHelper
import zyxd.ycm.live.utils.MFGT
import zyxd.ycm.live.utils.ToastUtil

/**
 * 话题广场列表
 */
class DynamicTopicSquareActivity : BasePage() {
    private val TAG: String = "话题广场列表页_"
    private var mTopicList: MutableList<TopicSquareData> = mutableListOf()

    //子定义适配器和数据源
    private val mAdapter by lazy { TopicSquareAdapter(mTopicList) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fjsl_activity_topic_square)
        initData()
        initView()
    }

    fun initData() {
        // When offline at start, no request is sent. The list is still empty, so the offline
        // placeholder appears.
        if (!NetworkChecker.helper.isNetworkConnected(this)) {
            showErrorView(0)
        } else {
            requestData()
        }
    }

    fun initView() {
        AppUtil.initBackView(this, "话题广场", 0, false, null)
        initTopicSquareRl()
        initRefreshLayout()

    }

    private fun initRefreshLayout() {
        BusinessHelper.getSmartRefreshLayout(topicSquareRefresh, this)
        topicSquareRefresh.setOnRefreshListener { refreshLayout ->
            if (AppUtil2.isActionAllowedW(5000)) {
                AppLog.logFlow(TAG + "onRefresh")
                requestData()
            }
            AppLog.logInfo(TAG + "刷新太频繁")
            //延迟500以后关闭下拉刷新
            refreshLayout.finishRefresh(500)
        }
    }

    /**
     * Asks for the topic list with argument 0. Only onSuccess is overridden here.
     */
    private fun requestData() {
        ApiRequests.topicList2(
            0, object : LoginCallbackAdapter() {
                override fun onSuccess(t: Any?, msg: String?, code: Int, type: Int) {
                    super.onSuccess(t, msg, code, type)
                    AppLog.logInfo(TAG + "数据请求成功= " + t)
                    // The result is cast to TopicSquareList, and its a field holds the items.
                    val data = (t as TopicSquareList).a
                    // A null or empty result keeps the previous items rather than clearing them.
                    // On first load this leaves the list empty, so the placeholder appears.
                    if (!data.isNullOrEmpty()) {
                        mTopicList.clear()
                        mTopicList.addAll(data)
                    }
                    // Passed 1 because a response arrived. This hides the placeholder when the
                    // list has items.
                    showErrorView(1)
                    mAdapter.notifyDataSetChanged()
                }
            }
        )
    }

    private fun initTopicSquareRl() {
        topicSquareRl.apply {
            isNestedScrollingEnabled = true
            adapter = mAdapter
            layoutManager = LinearLayoutManager(
                this@DynamicTopicSquareActivity,
                LinearLayoutManager.VERTICAL, false
            )
            setHasFixedSize(true)
        }

        // The position indexes mTopicList directly, which matches the adapter because both hold
        // the same list.
        mAdapter.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
            MFGT.gotoTopicDetailsAt(this, mTopicList[position])
        }
    }

    /**
     * 网络状态监听
     */
    override fun onNetChange(netWorkState: Boolean) {
        AppLog.logInfo(TAG + "网络情况= " + netWorkState)
        // Getting the network back reloads the list. Losing it changes the screen only when no
        // items are loaded, so topics already loaded stay visible offline.
        if (netWorkState) {
            AppLog.logInfo(TAG + "网络情况--有网= " + netWorkState)
            requestData()
        } else {
            AppLog.logInfo(TAG + "网络情况--无网= " + netWorkState)
            showErrorView(0)
        }
    }

    /**
     * Example: type 0 with 12 loaded items just hides the placeholder, while type 0 with none
     * shows the offline text, icon and retry button.
     */
    private fun showErrorView(type: Int) {
        // type=1表示有网，其他值表示无网
        if (type == 1) { // 有网
            // Online but empty: the placeholder shows the topic_square_null text and icon, with
            // the button hidden.
            if (mTopicList.size <= 0) { // "列表没数据"
                if (null != nullLl) nullLl.visibility = View.VISIBLE
                if (null != nullTip) nullTip.text = AppUtil2.getStringById(R.string.topic_square_null)
                if (null != nullIcon) nullIcon.setImageResource(R.mipmap.fjsl_lib_icon_null_home)
                if (null != nullBtn) nullBtn.visibility = View.GONE
            } else {
                if (null != nullLl) nullLl.visibility = View.GONE
            }
        } else { // 无网
            if (mTopicList.size <= 0) {
                AppLog.logInfo(TAG + "网络情况--无网--列表没数据= " + mTopicList.size)
                if (null != nullLl) nullLl.visibility = View.VISIBLE
                if (null != nullTip) nullTip.text = getString(R.string.error_null)
                if (null != nullIcon) nullIcon.setImageResource(R.mipmap.fjsl_lib_icon_null_chat_friend)
                if (null != nullBtn) nullBtn.text = getString(R.string.error_btn)
                if (null != nullBtn) nullBtn.visibility = View.VISIBLE
                // Retry only checks connectivity and shows a toast while still offline.
                if (null != nullBtn) nullBtn.setOnClickListener {
                    AppLog.logInfo(TAG + "点击重试")
                    if (!NetworkChecker.helper.isNetworkConnected(this)) {
                        ToastUtil.showToast(getString(R.string.no_network_toast))
                    }
                }
            } else {
                if (null != nullLl) nullLl.visibility = View.GONE
            }
        }
    }

}

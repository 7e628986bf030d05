package zyxd.ycm.live.ui.activity

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.request.ApiRequests
import app.util.ViewUtils
import app.util.setupActivityRefresh
import com.fjshanlian.yikuo.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.MyPropBeanInfo
import com.jaltavel.baselibrary.widget.PlaceholderView
import app.audio.LayoutManagers
import ui.adapter.PropAdapter
import app.media.StatusBarHelper
import event.BackClickEvent
import callback.DataCallback2
import decoration2.ItemDivider
import zyxd.ycm.live.utils.AppUtil

/**
 * 我的道具
 */
class ActivityMyProp: BaseSimpleActivity(), DataCallback2 {

    private val mAdapter: PropAdapter = PropAdapter()

    /**
     * Next page to request, where 1 is the first page. It only advances after a successful load,
     * so a failed load-more asks for the same page again.
     */
    private var page: Int = 1

    override fun getRefreshLayout(): SmartRefreshLayout? {
        return findViewById(R.id.smart_refresh)
    }

    override fun attachLayoutRes(): Int {
        return R.layout.fjsl_activity_recycler_view
    }

    override fun initViews() {
        StatusBarHelper.fitStatusBar(findViewById<View?>(R.id.stateBar))
        AppUtil.initBackView(this, "我的道具", 0, true, "道具记录") {
            if (it == BackClickEvent.TOP_VIEW_RIGHT_ICON) {
                startActivity(Intent(this, PropListActivity::class.java))
            } else {
                finish()
            }
        }
        // Refresh restarts at page 1. Load-more keeps the current value, which already points one
        // past the last page loaded.
        setupActivityRefresh({
            page = 1
            loadData()
        }, {
            loadData()
        })
        findViewById<RecyclerView?>(R.id.mRecyclerView)?.run {
            layoutManager = LayoutManagers.createVerticalLayoutManager(this@ActivityMyProp)
            adapter = mAdapter
            val dp15 = ViewUtils.dpToPx(15)
            val dp6 = ViewUtils.dpToPx(6)
            addItemDecoration(ItemDivider(dp15, dp15, dp6, dp6))
        }
        loadData()
    }

    private fun loadData() {
        ApiRequests.getUserPropList(page, this)
    }

    private fun finishLoad() {
        if (page == 1) {
            getRefreshLayout()?.finishRefresh()
        } else {
            getRefreshLayout()?.finishLoadMore()
        }
    }

    override fun <T> onSuccess(items: MutableList<T>?) {
        @Suppress("UNCHECKED_CAST")
        val list = (items ?: mutableListOf()) as List<MyPropBeanInfo>
        // This runs before page++ so finishLoad and the branch below still see the page just
        // loaded. Page 1 replaces the list and later pages append to it.
        finishLoad()
        if (page == 1) {
            mAdapter.setList(list)
        } else {
            mAdapter.addData(list)
        }
        checkData()
        page++
    }

    /**
     * A failure leaves page unchanged and still updates the placeholder from whatever data the
     * adapter already holds.
     */
    override fun onFail(message: String?) {
        finishLoad()
        checkData()
    }

    override fun showError() {
        finishLoad()
        checkData()
    }

    private fun checkData() {
        if (mAdapter.data.isEmpty()) {
            findViewById<PlaceholderView?>(R.id.mPlaceholderView)?.showEmpty(R.mipmap.fjsl_lib_icon_null_common, "暂无道具哦~")
        } else {
            findViewById<PlaceholderView?>(R.id.mPlaceholderView)?.hideAllLayouts()
        }
    }
}

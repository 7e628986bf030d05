/*
 * Shows the user's props in a paged RecyclerView with pull-to-refresh and load-more. The type
 * passed to newInstance goes to the adapter and decides whether a note footer is added. loadData
 * requests the current page with this fragment as the PropListView. Its result comes back through
 * onDataLoaded, onFail or showError. Each of these ends the refresh animations, and onDataLoaded
 * also hands the items to applyData, which replaces or appends them and advances page.
 * updatePlaceholder then switches between the empty placeholder and the list.
 */
package zyxd.ycm.live.ui.fragment

import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ui.adapter.PropAdapter
import app.util.None
import app.util.Some
import app.util.Option
import ext.RefreshHelper
import app.util.ViewUtils
import com.fjshanlian.yikuo.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.jaltavel.baselibrary.base.BaseSimpleFragment
import com.jaltavel.baselibrary.bean.MyPropBeanInfo
import com.jaltavel.baselibrary.widget.PlaceholderView
import app.audio.LayoutManagers
import app.request.ApiRequests
import decoration2.ItemDivider
import contract.PropListView
import zyxd.ycm.live.R as LiveR

class MyPropFragment : BaseSimpleFragment(), PropListView {

    /**
     * Set only through newInstance; initViews copies it into the adapter, and updatePlaceholder
     * adds a footer under a non-empty list only when it is 1.
     */
    private var type = 0
    private val adapter = PropAdapter()
    /**
     * 1-based page to request next; refresh resets it to 1 and only a successful load advances it,
     * so after a failure load-more asks for the same page again.
     */
    private var page = 1

    companion object {
        fun newInstance(type: Int): MyPropFragment {
            // The type is stored before the fragment is attached, so initViews can read it when
            // the view is created.
            return MyPropFragment().apply { setType(type) }
        }
    }

    private fun setType(type: Int) {
        this.type = type
    }

    override fun attachLayoutRes() = R.layout.fjsl_activity_recycler_view

    override fun initViews(view: View) {
        getView()?.findViewById<LinearLayout>(LiveR.id.topLayoutRoot)?.let {
            ViewUtils.addTopView(it)
        }
        adapter.setType(type)
        // Both callbacks ignore the RefreshLayout they receive and work only through page and
        // loadData.
        RefreshHelper.setupRefresh(this,
            onRefresh = { onRefresh(it) },
            onLoadMore = { onLoadMore(it) })
        getView()?.findViewById<RecyclerView>(LiveR.id.mRecyclerView)?.let {
            it.layoutManager = LayoutManagers.createVerticalLayoutManager(it.context)
            it.adapter = adapter
            //加上padding值
            val px15 = ViewUtils.dpToPx(15)
            val px6 = ViewUtils.dpToPx(6)
            it.addItemDecoration(ItemDivider(px15, px15, px6, px6))
        }
        // The first request uses page 1, because page starts at 1.
        loadData()
    }

    private fun onRefresh(refreshLayout: RefreshLayout) {
        // Reset before loading so applyData replaces the adapter's items instead of appending to
        // them.
        page = 1
        loadData()
    }

    private fun onLoadMore(refreshLayout: RefreshLayout) {
        loadData()
    }

    private fun loadData() {
        if (type == 0) {
            ApiRequests.getUserPropList(page, this)
        } else {
            ApiRequests.getUserPropList(page, this)
        }
    }

    override fun getRefreshLayout(): SmartRefreshLayout {
        return view?.findViewById<SmartRefreshLayout>(LiveR.id.smart_refresh)!!
    }

    override fun onFail(message: String?) {
        finishRefresh()
        // Load-more is marked exhausted only when the failure message equals this fixed text; any
        // other failure leaves it enabled.
        getRefreshLayout().setNoMoreData(TextUtils.equals(message, "\u6682\u65E0\u6570\u636E"))
        updatePlaceholder()
    }

    override fun showError(message: String?) {
        finishRefresh()
        updatePlaceholder()
    }

    override fun onDataLoaded(list: List<MyPropBeanInfo>) {
        finishRefresh()
        // An empty page marks the end; for example, page 3 returning [] disables load-more and
        // still moves page to 4.
        getRefreshLayout().setNoMoreData(list.isEmpty())
        applyData(list)
    }

    private fun finishRefresh() {
        // Both are finished because the callbacks do not know whether a refresh or a load-more
        // started the request.
        getRefreshLayout()?.finishRefresh()
        getRefreshLayout()?.finishLoadMore()
    }

    private fun applyData(list: List<MyPropBeanInfo>) {
        // Example: a refresh loads 10 items while page is 1, so they replace the list and page
        // becomes 2; the next load-more then appends page 2.
        if (page == 1) {
            adapter.setList(list)
        } else {
            adapter.addData(list)
        }
        updatePlaceholder()
        page++
    }

    private val extras: MutableMap<Any, Any> = LinkedHashMap()

    /**
     * 更新多状态布局
     */
    private fun updatePlaceholder() {
        // Some means the list is empty and the placeholder's empty state was shown; None means
        // there are items to display.
        val result: Option<Unit?> = if (adapter.data.isEmpty()) {
            Some(
                view?.findViewById<PlaceholderView>(LiveR.id.mPlaceholderView)
                    ?.showEmpty(R.mipmap.fjsl_lib_icon_null_common, "\u6682\u65E0\u9053\u5177\u54E6~")
            )
        } else {
            None
        }
        when (result) {
            None -> {
                //有数据显示空数据页底
                if (type == 1 && adapter.footerLayoutCount == 0) {
                    val footerView = layoutInflater.inflate(R.layout.fjsl_footer_poop_list, null)
                    footerView.findViewById<TextView>(R.id.footerTv).text = "\u53EA\u5C55\u793A\u8FC7\u671F60\u5929\u5185\u7684\u9053\u5177"
                    adapter.addFooterView(footerView)
                }
                view?.findViewById<PlaceholderView>(LiveR.id.mPlaceholderView)?.hideAllLayouts()
            }
            is Some -> result.data
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

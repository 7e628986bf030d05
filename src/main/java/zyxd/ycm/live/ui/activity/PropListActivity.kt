/*
 * Shows a paged list of prop records fetched from the server. Refresh, load-more, placeholder
 * retry and every onResume all call loadData, which requests the page currently held by the
 * IRecyclerView. A first-page result replaces the adapter's list and later pages are appended,
 * after which the placeholder shows empty, error or nothing depending on the data.
 */
package zyxd.ycm.live.ui.activity

import android.annotation.SuppressLint
import app.request.ApiRequests
import app.request.LoginCallbackAdapter
import app.util.fitStatusBarHeight
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.view.IRecyclerView
import zyxd.ycm.live.R.id
import zyxd.ycm.live.data.PropListBean
import zyxd.ycm.live.data.PropListResponse
import zyxd.ycm.live.utils.AppUtil

class PropListActivity : BaseSimpleActivity() {

    /**
     * Created with the activity and reused across every load, so appended pages and the footer
     * build up in this single instance.
     */
    private val mAdapter = PropListAdapter()

    override fun attachLayoutRes(): Int {
        return R.layout.fjsl_activity_prop_list
    }

    override fun initViews() {
        AppUtil.initBackView(this, "道具记录", 0, false, null)
        fitStatusBarHeight(findViewById(id.stateBar))
        findViewById<IRecyclerView>(id.mIRecyclerView).setOnLoadMoreListener {
            loadData()
        }
        // Refresh resets the page before loading so the result goes through the page-1 branch and
        // replaces the list; load-more keeps the current page.
        findViewById<IRecyclerView>(id.mIRecyclerView).setOnRefreshListener {
            findViewById<IRecyclerView>(id.mIRecyclerView).resetPage()
            loadData()
        }
        findViewById<IRecyclerView>(id.mIRecyclerView).placeholderView?.setOnPlaceholderListener {
            loadData()
        }
        // The loading placeholder is shown before autoRefresh so the screen is not blank while the
        // first request runs.
        findViewById<IRecyclerView>(id.mIRecyclerView)?.placeholderView?.showLoading()
        findViewById<IRecyclerView>(id.mIRecyclerView).autoRefresh()
        findViewById<IRecyclerView>(id.mIRecyclerView).adapter = mAdapter
    }

    override fun onResume() {
        super.onResume()
        // Runs every time the activity returns to the foreground, so the list is re-fetched from
        // the first page each time.
        findViewById<IRecyclerView>(id.mIRecyclerView)?.resetPage()
        loadData()
    }

    private fun loadData() {
        // Falls back to page 1 when the view is missing, and is kept in a local so onSuccess
        // compares against the page this request asked for.
        val page = findViewById<IRecyclerView>(id.mIRecyclerView)?.page ?: 1
        ApiRequests.getPropLog(page, object : LoginCallbackAdapter() {
            override fun onFail(msg: String?, code: Int, subCode: Int) {
                super.onFail(msg, code, subCode)
                // The error placeholder is shown only when on the first page; failures on later
                // pages leave the loaded rows visible.
                if (findViewById<IRecyclerView>(id.mIRecyclerView).page == 1)
                    findViewById<IRecyclerView>(id.mIRecyclerView)?.placeholderView?.showErrorCentered(msg)
            }

            @SuppressLint("InflateParams")
            override fun onSuccess(obj: Any?, msg: String?, code: Int, subCode: Int) {
                super.onSuccess(obj, msg, code, subCode)
                val response = obj as PropListResponse
                if (page == 1) {
                    mAdapter.setList(response.data)
                } else {
                    mAdapter.addData(response.data)
                }
                findViewById<IRecyclerView>(id.mIRecyclerView)?.finishLoading()

                if (mAdapter.data.isEmpty()) {
                    findViewById<IRecyclerView>(id.mIRecyclerView)?.placeholderView?.showEmpty()
                } else {
                    // The footer is added only once; without this check each successful load would
                    // append another footer.
                    if (mAdapter.footerLayoutCount == 0) {
                        val footView = layoutInflater.inflate(R.layout.fjsl_footer_poop_list, null)
                        mAdapter.addFooterView(footView)
                    }
                    findViewById<IRecyclerView>(id.mIRecyclerView)?.placeholderView?.hideAllLayouts()
                }
            }
        })
    }
    
    inner class PropListAdapter : BaseQuickAdapter<PropListBean, BaseViewHolder>(R.layout.fjsl_holder_item_prop_list) {
        override fun convert(holder: BaseViewHolder, item: PropListBean) {
            val context = this@PropListActivity
            holder.setText(R.id.prpoTitleTv, item.changeTypeDesc)
            holder.setText(R.id.propUserTv, "对方ID：${item.tagUserId}")
            // The counterpart ID row is hidden when the ID is zero or negative.
            holder.setGone(R.id.propUserTv, item.tagUserId <= 0L)
            holder.setText(R.id.propTimeTv, item.createTimeStr)
            holder.setText(R.id.propNameTv, item.propNameDesc)
            // A description containing "+", such as "+1", gets one color, and every other
            // description gets the other.
            if (item.propNameDesc.contains("+")) {
                holder.setTextColor(R.id.propNameTv, context.getColor(R.color.color_FF6C59))
            } else {
                holder.setTextColor(R.id.propNameTv, context.getColor(R.color.main_color2))
            }
        }
        
    }
}

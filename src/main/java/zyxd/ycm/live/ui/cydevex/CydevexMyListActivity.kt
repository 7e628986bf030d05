/*
 * Shows the user's received paper items in a pull-to-refresh list and reloads them from the server
 * on every resume, on pull-to-refresh and on a placeholder tap. loadData replaces the shared
 * adapter's list from the fetch callback. It then either shows the empty placeholder or hides all
 * placeholders, and adds one footer note when rows exist. Tapping a row opens its detail by
 * receiveId. Tapping its delete icon asks for confirmation; deletePaper then calls the server and,
 * on code 0, removes the matching row locally without refetching.
 */
package zyxd.ycm.live.ui.cydevex

import app.util.ViewUtils

import android.widget.TextView
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.CydevexListData
import com.jaltavel.baselibrary.bean.CydevexMainDataOv
import com.jaltavel.baselibrary.bean.UserSecretPaperReq
import com.jaltavel.baselibrary.view.IRecyclerView
import app.media.UserConfig
import app.cydevex.dialog.CydevexMainAdapter
import decoration2.ItemDivider
import app.dialog3.ConfirmDialogManager
import app.request.ApiRequests
import app.request.LoginCallbackAdapter
import app.chat2.AppRouter
import app.util.dpToPx
import app.util.setTextSafely
import zyxd.ycm.live.utils.BusinessHelper
import zyxd.ycm.live.utils.showToast

/**
 * 接收的纸条列表
 */
class CydevexMyListActivity : BaseSimpleActivity() {

    /**
     * Created once and used by view setup, the load callback and the delete callback, so
     * adapter.data is the one list every empty check reads.
     */
    private val adapter = CydevexMainAdapter()

    override fun attachLayoutRes(): Int {
        return R.layout.activity_recycler_list
    }

    override fun initViews() {
        BusinessHelper.initBackView(this, "我收到的纸片")

        val mIRecyclerView = findViewById<IRecyclerView?>(zyxd.ycm.live.R.id.mIRecyclerView)
        mIRecyclerView?.run {
            // Load-more is off because one fetch supplies the whole list; the footer added in
            // loadData states that only the first 100 messages are shown.
            setIsEnableLoadMore(false)
            setItemDivider(ItemDivider(leftSpacing = dpToPx(10), rightSpacing = dpToPx(10), topSpacing = dpToPx(10), bottomSpacing = dpToPx(10)))
            // The loading state stays until a fetch replaces it with an error, the empty state or
            // the list.
            placeholderView?.showLoading()

            // A tap on the placeholder, for example on the error screen, retries through refresh.
            placeholderView?.setOnPlaceholderListener { refresh() }
            initRefreshLayout()
            setOnRefreshListener { refresh() }

            setAdapter(this@CydevexMyListActivity.adapter)

        }

        adapter.setOnItemClickListener { _, _, position ->
            adapter.getItem(position).apply {
                AppRouter.openCydevexDetail(receiveId)
            }
        }

        adapter.addChildClickViewIds(R.id.deleteIv)
        // The view is not checked, because deleteIv is the only child id registered above.
        adapter.setOnItemChildClickListener { _, view, position ->
            confirmDelete(adapter.getItem(position).receiveId)
        }

    }

    override fun onResume() {
        super.onResume()
        // Runs on the first show after initViews and again whenever the screen returns to the
        // front, for example back from a detail page.
        refresh()
    }

    fun refresh() {
        // Starts the refresh indicator, which the load callbacks stop with finishRefresh.
        findViewById<IRecyclerView?>(zyxd.ycm.live.R.id.mIRecyclerView)?.startRefresh()
        loadData()
    }

    fun loadData() {
        addDisposable(ApiRequests.fetchSecretPaper(object : LoginCallbackAdapter(){
            override fun onFail(
                msg: String?,
                code: Int,
                subCode: Int
            ) {
                super.onFail(msg, code, subCode)
                val mIRecyclerView = findViewById<IRecyclerView?>(zyxd.ycm.live.R.id.mIRecyclerView)
                mIRecyclerView?.placeholderView?.showError(msg)
                mIRecyclerView?.finishRefresh()
            }

            override fun onSuccess(
                data: Any?,
                msg: String?,
                code: Int,
                subCode: Int
            ) {
                super.onSuccess(data, msg, code, subCode)


                (data as? CydevexListData)?.run {
                    // setList replaces rather than appends, so repeated refreshes do not duplicate
                    // rows.
                    adapter.setList(detailVOS)

                    findViewById<IRecyclerView?>(zyxd.ycm.live.R.id.mIRecyclerView)?.run {
                        if (this@CydevexMyListActivity.adapter.data.isEmpty()){
                            showEmptyPlaceholder()
                        }else{
                            placeholderView?.hideAllLayouts()
                        }

                        finishRefresh()
                    }


                    // The footerLayoutCount check keeps a single footer across refreshes;
                    // showEmptyPlaceholder removes it, so it can be added again once rows return.
                    if (adapter.footerLayoutCount == 0 && adapter.data.isNotEmpty()){
                        adapter.addFooterView(layoutInflater.inflate(R.layout.fjsl_footer_poop_list, null).apply {
                            ViewUtils.setTextSafely(findViewById<TextView>(R.id.footerTv), "只展示前100条消息")
                        })
                    }
                }
            }

        }))
    }

    private fun confirmDelete(secretId: Long) {
        // Only index 1 sends the delete request; any other index leaves the list as it is.
        ConfirmDialogManager.getInstance().showDouble(this@CydevexMyListActivity, "确认删除这条纸片", "取消", "删除") { index ->
            if (index == 1) {
                deletePaper(secretId)
            }
        }
    }


    private fun deletePaper(secretId: Long) {
        // The request pairs the current user id with the item's receiveId.
        addDisposable(ApiRequests.deleteSecretPaper(UserSecretPaperReq(UserConfig.mUserId, secretId),
            object : LoginCallbackAdapter() {
                override fun onFail(
                    msg: String?,
                    code: Int,
                    subCode: Int
                ) {
                    super.onFail(msg, code, subCode)
                    showToast(msg)
                }

                override fun onSuccess(
                    any: Any?,
                    msg: String?,
                    code: Int,
                    subCode: Int
                ) {
                    super.onSuccess(any, msg, code, subCode)

                    // The server message is shown whether or not the delete succeeded.
                    showToast(msg)

                    if (code == 0) {
                        // If no row has this receiveId, for example after a refresh already
                        // dropped it, nothing is removed.
                        adapter.data.find { it.receiveId == secretId}?.let { adapter.remove(it) }
                        if (adapter.data.isEmpty()) {
                            // Deleting the last row switches to the empty state without another
                            // fetch.
                            showEmptyPlaceholder()
                        }
                    }
                }

            }))
    }

    private fun showEmptyPlaceholder() {
        // The footer is removed first so the note never shows under an empty list.
        adapter.removeAllFooterView()
        findViewById<IRecyclerView?>(zyxd.ycm.live.R.id.mIRecyclerView)?.placeholderView?.run {
            // The empty button closes this screen.
            showEmpty(R.mipmap.app_ic_null_empty, "你还没有收到任何纸片哦~", "去树洞", { finish() },
                emptyButtonResId = R.drawable.bg_share_r12_10acff)
        }
    }
}

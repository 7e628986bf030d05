/*
 * Lists topic squares in an IRecyclerView, loading once in initViews and again on pull-to-refresh
 * or placeholder retry. loadTopics calls topicList2 with 0. On success it replaces the adapter's
 * list and hides the placeholder layouts; on failure the placeholder shows the error message.
 * Load-more is disabled, so each response replaces the whole list. The request is registered
 * through addDisposable, and tapping a row opens topic details for that item.
 */
package zyxd.ycm.live.ui.main.dynamic

import android.view.View
import android.widget.ImageView
import app.request.ApiRequests
import app.request.LoginCallbackAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.base.BaseSimpleFragment
import com.jaltavel.baselibrary.bean.TopicSquareData
import com.jaltavel.baselibrary.bean.TopicSquareList
import com.jaltavel.baselibrary.view.IRecyclerView
import config.ConfigFlags
import decoration2.DividerDecoration
import app.media.ImageLoader
import app.util.ViewUtils
import zyxd.ycm.live.utils.MFGT

/**
 * 话题广场
 */
class TopicFragment : BaseSimpleFragment() {

    /**
     * Created with the fragment and attached to the recycler view in initViews, so every refresh
     * reuses this one adapter.
     */
    private val adapter = TopicAdapter()

    override fun attachLayoutRes(): Int {
        return R.layout.fjsl_fragment_recycler_list
    }


    override fun initViews(view: View) {
        requireView().findViewById<IRecyclerView>(R.id.mIRecyclerView).run {
            //刷新
            setOnRefreshListener {
                refreshData()
            }
            //加载更多
            setIsEnableLoadMore(false)

            // Intimate mode uses a grey divider with 1 and 16dp arguments; other modes pass colour
            // 0 with an 8dp value.
            if (ConfigFlags.isIntimateMode()) {
                val m16 = ViewUtils.dp2px(16)
                setItemDivider(
                    DividerDecoration(
                        ViewUtils.getColor(R.color.color_E6E6EB),
                        1,
                        m16,
                        m16
                    )
                )
            } else {
                setItemDivider(
                    DividerDecoration(
                        0,
                        ViewUtils.dp2px(8)
                    )
                )
            }
            // Retry from the placeholder goes through refreshData, which shows loading before
            // requesting again.
            placeholderView?.setOnPlaceholderListener {
                refreshData()
            }
            startRefresh()
            setAdapter(this@TopicFragment.adapter)
        }
        // The adapter parameter shadows the field but refers to the same adapter.
        adapter.setOnItemClickListener { adapter, view, position ->
            this.onItemClick(adapter, view, position)
        }

        loadTopics()
    }

    private fun refreshData() {
        // Shows the loading placeholder before the request; the success callback hides it again.
        requireView().findViewById<IRecyclerView>(R.id.mIRecyclerView)?.placeholderView?.showLoading()
        loadTopics()
    }

    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
        // The row position indexes directly into the adapter's list, and the item is cast to
        // TopicSquareData.
        MFGT.gotoTopicDetailsAt(activity, adapter.getItem(i) as TopicSquareData)
    }

    private fun loadTopics() {
        // No request is made without a view, because both callbacks write to the recycler view.
        view?.findViewById<IRecyclerView>(R.id.mIRecyclerView) ?: return
        addDisposable(
            ApiRequests.topicList2(0, object : LoginCallbackAdapter() {
                override fun onSuccess(resultObj: Any?, msg: String?, code: Int, requestId: Int) {
                    super.onSuccess(resultObj, msg, code, requestId)
                    // If the result is not a TopicSquareList, the list is null and is still passed
                    // to setList.
                    val list = (resultObj as? TopicSquareList)?.a
                    adapter.setList(list)
                    // Loading is finished before the placeholder layouts are hidden, so the list
                    // becomes visible.
                    this@TopicFragment.view?.findViewById<IRecyclerView>(R.id.mIRecyclerView)?.finishLoading()
                    this@TopicFragment.view?.findViewById<IRecyclerView>(R.id.mIRecyclerView)?.placeholderView?.hideAllLayouts()
                }

                override fun onFail(msg: String?, code: Int, requestId: Int) {
                    super.onFail(msg, code, requestId)
                    // On failure loading is finished; the placeholder shows the error
                    // message and offers retry.
                    this@TopicFragment.view?.findViewById<IRecyclerView>(R.id.mIRecyclerView)?.finishLoading()
                    this@TopicFragment.view?.findViewById<IRecyclerView>(R.id.mIRecyclerView)?.placeholderView?.showError(
                        msg
                    )
                }
            })
        )
    }

    inner class TopicAdapter :
        BaseQuickAdapter<TopicSquareData, BaseViewHolder>(R.layout.fjsl_holder_item_topic_item) {
        override fun convert(holder: BaseViewHolder, item: TopicSquareData) {
            convertItem(holder, item)
        }

        /**
         * Fills one row from the item's fields: d goes to the image with 10f, b and c fill title
         * and description, and e and f become count labels, e.g. e = 12 gives "12条动态".
         */
        protected fun convertItem(holder: BaseViewHolder, item: TopicSquareData) {
            ImageLoader.load(
                holder.getView<ImageView>(R.id.topicIv),
                item.d, 10f
            )
            holder.setText(R.id.topicTitleTv, item.b)
            holder.setText(R.id.topicDesTv, item.c)
            holder.setText(R.id.topicCountTv, "${item.e}条动态")
            holder.setText(R.id.joinTv, "${item.f}人参与")
        }
    }
}

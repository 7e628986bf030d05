/*
 * Shows GIF emotes in a four-column grid, fetched page by page through
 * RequestManagerNew.getEmoJiGif with the collect flag and the current pageIndex. A tap sends the
 * item to onFaceGifSend. In collect mode a long press also goes to onFaceGifLongClick, every
 * resume reloads from page 1, and GifCollectEvent removes items or reloads the list. In the other
 * mode, resume loads only when the list is empty, and load-more pulls later pages. Loading always
 * begins with reloadGifs, which resets the paging state before requestGifs. The success callback
 * then replaces or appends data, updates the empty views, and advances pageIndex.
 */
package zyxd.fish.chat.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.audio.LayoutManagers
import app.chat.ui.EmoteHotAdapter
import app.chat4.ChatPanelListener
import app.util.show
import app.util.switchVisible
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.jaltavel.baselibrary.base.BaseSimpleFragment
import com.jaltavel.baselibrary.bean.EmoteHotImgData
import com.jaltavel.baselibrary.utils.http.RequestBack
import com.jaltavel.baselibrary.utils.http.RequestManagerNew
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import zyxd.fish.chat.R
import zyxd.fish.chat.data.bean.GifCollectEvent

class FaceGifFragment : BaseSimpleFragment() {
    private val gifAdapter = EmoteHotAdapter(R.layout.fjsl_holder_item_face_gif)
    private var refreshLayout: SmartRefreshLayout? = null
    private var collectEnabled: Boolean = false

    private var chatHandle: ChatPanelListener? = null

    /**
     * The page sent with the next request. It starts at 1 and advances only after a non-empty
     * page.
     */
    private var pageIndex = 1


    companion object {
        /**
         * 创建一个新的实例
         * @return FaceGifFragment
         */
        fun newInstance(chatHandle: ChatPanelListener?, isCollect: Boolean): FaceGifFragment {
            return FaceGifFragment().let {
                it.chatHandle = chatHandle
                it.collectEnabled = isCollect
                it
            }
        }

    }

    override fun attachLayoutRes(): Int {
        return R.layout.fjsl_fragment_chat_face
    }

    override fun initViews(view: View) {
        this.refreshLayout = view.findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout)
        this.refreshLayout?.run {
            // Load-more starts off and is enabled only after a non-empty page in non-collect mode.
            this.setEnableRefresh(false)
            this.setEnableLoadMore(false)
            this.setRefreshFooter(ClassicsFooter(this.context))
            this.setOnLoadMoreListener { _ ->
                requestGifs()
            }
        }

        view.findViewById<RecyclerView>(R.id.mRecyclerView).apply {
            this.layoutManager = LayoutManagers.createGridLayoutManager(this@FaceGifFragment.context, 4)
            this.adapter = gifAdapter
        }

        this.gifAdapter.setOnItemClickListener { _, _, position ->
            val picked = this@FaceGifFragment.gifAdapter.getItem(position)
            this@FaceGifFragment.chatHandle?.onFaceGifSend(picked)
        }

        // The long-press listener is attached only in collect mode; returning true consumes the
        // press.
        collectEnabled.takeIf { it }?.also {
            this.gifAdapter.setOnItemLongClickListener { _, itemView, position ->
                val picked = this@FaceGifFragment.gifAdapter.getItem(position)
                this@FaceGifFragment.chatHandle?.onFaceGifLongClick(picked.id, itemView)
                true
            }
        }
    }

    private fun requestGifs() {
        // pageIndex is read when the request is made, so the callback compares against the value
        // it holds by the time the response arrives.
        this@FaceGifFragment.addDisposable(RequestManagerNew.getEmoJiGif(object : RequestBack() {
            override fun onSuccess(
                object0: Any?,
                message: String?,
                code: Int,
                tag: Int
            ) {
                super.onSuccess(object0, message, code, tag)
                // Anything that is not a List becomes null, which is then treated like an empty
                // page.
                val list = object0 as? List<EmoteHotImgData>
                // For example, with pageIndex 1 the adapter content is replaced, even by null.
                // With pageIndex 3 the items are appended, and a null list adds nothing.
                if (this@FaceGifFragment.pageIndex > 1) {
                    list?.also {
                        this@FaceGifFragment.gifAdapter.addData(it)
                    }
                } else {
                    this@FaceGifFragment.gifAdapter.setList(list)
                }

                // Both empty-state views follow whether the adapter holds any items after the
                // update, not whether this page was empty.
                this@FaceGifFragment.view?.findViewById<TextView>(R.id.emptyTv)?.switchVisible(this@FaceGifFragment.gifAdapter.data.isEmpty())
                this@FaceGifFragment.view?.findViewById<ImageView>(R.id.emptyIv)?.switchVisible(this@FaceGifFragment.gifAdapter.data.isEmpty())

                when (!list.isNullOrEmpty()) {
                    true -> {
                        // In collect mode load-more stays off, so only page 1 is ever requested.
                        this@FaceGifFragment.refreshLayout?.setEnableLoadMore(!this@FaceGifFragment.collectEnabled)
                        this@FaceGifFragment.refreshLayout?.finishLoadMore()
                        this@FaceGifFragment.pageIndex++

                    }
                    // An empty page marks the end of the data, and pageIndex stays unchanged.
                    false -> this@FaceGifFragment.refreshLayout?.finishLoadMoreWithNoMoreData()
                }
            }

            // Both empty views are shown even if earlier pages are still listed. pageIndex is
            // unchanged, so the next load-more asks for the same page again.
            override fun onFail(message: String?, code: Int, tag: Int) {
                super.onFail(message, code, tag)
                this@FaceGifFragment.view?.findViewById<TextView>(R.id.emptyTv)?.show()
                this@FaceGifFragment.view?.findViewById<ImageView>(R.id.emptyIv)?.show()
            }
        }, collectEnabled, this.pageIndex))
    }

    /**
     * The reset must come before requestGifs so that the response takes the replace branch and the
     * no-more-data state from an earlier load is cleared.
     */
    private fun reloadGifs() {
        this.pageIndex = 1
        this.refreshLayout?.setEnableLoadMore(false)
        this.refreshLayout?.resetNoMoreData()
        this.requestGifs()
    }

    /*
     * 收藏表情包变化事件
     *
     * @param event GifCollectEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGifCollectEvent(event: GifCollectEvent) {
        // Events are ignored outside collect mode. A removal drops the first item with a matching
        // id locally, with no request; any other event reloads from page 1.
        this.collectEnabled.takeIf { it }?.also {
            when (event.isRemove) {
                true -> {
                    this.gifAdapter.data.firstOrNull {
                        it.id == event.id
                    }?.also {
                        this.gifAdapter.remove(it)
                    }
                }

                else -> this.reloadGifs()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // takeIf gives true or null, so collect mode reloads on every resume, and the other mode
        // reloads only when nothing is loaded.
        when(this.collectEnabled.takeIf { it }) {
            true -> this.reloadGifs()
            else -> this.refreshIfEmpty()
        }
    }

    /**
     * 数据为空时重新加载数据
     */
    public fun refreshIfEmpty() {
        // Does nothing when the adapter already holds data, so existing pages and pageIndex are
        // kept.
        this@FaceGifFragment.gifAdapter.data.takeIf { it.isEmpty() }?.also {
            this.reloadGifs()
        }
    }
}

/*
 * Shows the emoji strings given to newInstance in a six-column grid and sends the tapped string to
 * ChatPanelListener.onFaceClick. Both pull-to-refresh and load-more are turned off, so the list is
 * fixed once the views are built.
 */
package zyxd.fish.chat.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.audio.LayoutManagers
import app.chat2.EmojiManager
import app.chat4.ChatPanelListener
import app.util.dp2px
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.jaltavel.baselibrary.base.BaseSimpleFragment
import zyxd.fish.chat.R

class FaceFragment : BaseSimpleFragment() {
    /**
     * Set only by newInstance and handed to the adapter in initViews.
     */
    private var faceList: MutableList<String>? = null
    private var chatHandle: ChatPanelListener? = null


    companion object {
        /**
         * 创建一个新的实例
         * @return FaceFragment
         */
        fun newInstance(list: MutableList<String>?, oIChatHandle: ChatPanelListener): FaceFragment {
            // Assigns the fields directly on the new fragment, with no arguments bundle.
            return FaceFragment().let {
                it.faceList = list
                it.chatHandle = oIChatHandle
                it
            }
        }
    }

    override fun attachLayoutRes(): Int {
        return R.layout.fjsl_fragment_chat_face
    }

    override fun initViews(view: View) {
        val recyclerView = view.findViewById<RecyclerView>(R.id.mRecyclerView)
        val smartRefresh = view.findViewById<SmartRefreshLayout>(R.id.mSmartRefreshLayout)
        smartRefresh.setEnableLoadMore(false)
        smartRefresh.setEnableRefresh(false)
        val adapter = FaceAdapter()
        adapter.setList(this.faceList)
        recyclerView.layoutManager = LayoutManagers.createGridLayoutManager(this.context, 6)
        recyclerView.adapter = adapter
        // The item is read by position from the adapter, so the handler receives the same string
        // the row shows.
        adapter.setOnItemClickListener { _, _, position ->
            val picked = adapter.getItem(position)
            this.chatHandle?.onFaceClick(picked)
        }
    }

    inner class FaceAdapter :
        BaseQuickAdapter<String, BaseViewHolder>(R.layout.fjsl_holder_item_emoji) {
        override fun convert(holder: BaseViewHolder, item: String) {
            // Each row shows its string passed through EmojiManager.toEmojiSpannable at a size of
            // 24dp.
            holder.setText(
                R.id.tvChatEmoji,
                EmojiManager.toEmojiSpannable(item, 24.dp2px())
            )
        }
    }
}

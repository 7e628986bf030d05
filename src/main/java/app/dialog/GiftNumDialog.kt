/*
 * Shows a popup list of gift quantity options in which one row is highlighted as selected. Tapping
 * a row moves the highlight, reports the row's num to GiftNumSelectListener and dismisses the
 * popup. Any dismissal also calls the listener's onDismiss. The autoDismiss flag does not close
 * anything here; it only chooses the highlight colour.
 */
package app.dialog

import android.content.Context
import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.audio.LayoutManagers
import app.ui.dialog.BasePopupWindow
import app.util.getDimenPx
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jaltavel.baselibrary.bean.GiftNumBean
import com.jaltavel.baselibrary.widget.round.RoundFrameLayout
import zyxd.fish.chat.R

class GiftNumDialog(context: Context, private val autoDismiss: Boolean = true) : BasePopupWindow(
    context,
    R.layout.fjsl_layout_dialog_gift_num
) {
    private val adapter = GiftNumAdapter()
    private var listener: GiftNumSelectListener? = null

    init {
        setupPopup()

        val dialogContext = context
        (findChildView(R.id.numListView) as RecyclerView?)?.run {
            layoutManager = LayoutManagers.createVerticalLayoutManager(dialogContext)
            adapter = this@GiftNumDialog.adapter
        }
        adapter.setOnItemClickListener { baseAdapter, view, position ->
            onGiftItemClick(baseAdapter, view, position)
        }
    }

    /**
     * Moves the highlight to the tapped row, then reports that row's num before closing.
     */
    private fun onGiftItemClick(baseAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = adapter.getItem(position)
        adapter.setSelectedPosition(position)
        listener?.onNumSelected(item.num)
        dismiss()
    }

    override val animStyleRes: Int get() = 0

    override fun onDismissed() {
        super.onDismissed()
        listener?.onDismiss()
    }

    /**
     * After the base class shows the popup, the mask behind it is made transparent, so nothing
     * dims the screen.
     */
    override fun showAboveView(view: View, offset: Float) {
        super.showAboveView(view, offset)
        this.maskView?.setBackgroundColor(Color.TRANSPARENT)
    }

    fun setGifts(list: List<GiftNumBean>?) {
        // Gives the adapter a copy of the list, so later changes to the caller's list do not reach
        // the adapter. A null list passes null to setList.
        adapter.setList(list?.toList())
    }

    fun isAutoDismiss() = autoDismiss

    fun setOnNumSelectListener(listener: GiftNumSelectListener) {
        this.listener = listener
    }

    /**
     * When no option has this num, find returns null and indexOf gives -1. The selection then
     * matches no row, and no row is highlighted after the refresh.
     */
    fun selectByNum(num: Int) {
        try {
            val bean = adapter.data.find { it.num == num }
            val index = adapter.data.indexOf(bean)
            adapter.setSelectedPosition(index)
            adapter.notifyDataSetChanged()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    inner class GiftNumAdapter :
        BaseQuickAdapter<GiftNumBean, BaseViewHolder>(R.layout.fjsl_holder_item_dialog_gift_num, null) {
        /**
         * Starts at 0, so the first row is highlighted until a selection is made.
         */
        private var selectedPosition = 0
        override fun convert(holder: BaseViewHolder, item: GiftNumBean) {
            val view = holder.getView<RoundFrameLayout>(R.id.giftNumLayout)
            // The selected row gets a coloured stroke and text: color_FF657E when autoDismiss is
            // true, otherwise color_FFB86A. Other rows get a transparent stroke and white text.
            if (holder.absoluteAdapterPosition == selectedPosition) {
                val color = if (isAutoDismiss()) {
                    getDimenPx(R.color.color_FF657E)
                } else {
                    getDimenPx(R.color.color_FFB86A)
                }
                view.delegate.setStrokeColor(color)
                holder.setTextColor(R.id.giftNumTextTv, color)
            } else {
                view.delegate.setStrokeColor(getDimenPx(R.color.transparent))
                holder.setTextColor(R.id.giftNumTextTv, Color.WHITE)
            }
            holder.setText(R.id.giftNumTv, "${item.num}")
            holder.setText(R.id.giftNumTextTv, item.desc)
        }

        fun setSelectedPosition(position: Int) {
            selectedPosition = position
        }
    }

    interface GiftNumSelectListener {
        fun onNumSelected(num: Int)
        fun onDismiss()
    }

}

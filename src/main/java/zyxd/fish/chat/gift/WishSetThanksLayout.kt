/*
 * Shows a back button and a two-column grid of thanks options, and lets the user mark one as
 * selected. A row click stores its index in the adapter and rebinds every row, so only that row
 * shows the check and a white background. It then hands the row's text to the WishListener. Items
 * come only from setItems, and the listener is read when each event fires, so events before
 * setOnWishListener do nothing.
 */
package zyxd.fish.chat.gift

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.util.ViewUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jaltavel.baselibrary.widget.round.RoundTextView
import recycler.LayoutManagerFactory
import decoration2.GridSpacingDecoration
import zyxd.fish.chat.R

class WishSetThanksLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    private val thanksAdapter = ThanksAdapter()
    /**
     * Null until setOnWishListener is called, and every use is a safe call.
     */
    private var wishListener: WishListener? = null

    interface WishListener {
        fun onBack()
        fun onThanksSelected(thanks: String)
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.fjsl_layout_wish_thanks_set, this, true)
        findViewById<ImageView>(R.id.backIv).setOnClickListener { wishListener?.onBack() }
        setupViews()
    }

    private fun setupViews() {
        findViewById<RecyclerView>(R.id.thanksListView).apply {
            layoutManager = LayoutManagerFactory.gridLayoutManager(context, 2)
            adapter = thanksAdapter
            addItemDecoration(GridSpacingDecoration(2, ViewUtils.dpToPx(12), ViewUtils.dpToPx(10), ViewUtils.dpToPx(16)))
        }

        // The index is stored before the full rebind so convert sees it, and every row must be
        // rebound so the previously selected row also hides its check.
        thanksAdapter.setOnItemClickListener { _, _, position ->
            thanksAdapter.setSelectedPosition(position)
            thanksAdapter.notifyDataSetChanged()
            wishListener?.onThanksSelected(thanksAdapter.getItem(position))
        }

        // Default thanks options; the adapter content comes from setItems
        val defaultItems = listOf(
            "发送一张自拍照",
            "发一张生活照",
            "分享今日穿搭",
            "唱一段歌",
            "分享一个可爱表情",
            "说一段情话",
            "分享手机壁纸",
            "分享家乡照片",
            "今日的午餐",
            "分享一张美景照",
            "视频通话",
            "回赠一个礼物",
            "一个惊喜",
            "自行协商"
        )
    }

    /**
     * Replaces the whole list but keeps selectedPosition, so after a swap the row at the old index
     * still shows as selected.
     */
    fun setItems(items: List<String>?) {
        thanksAdapter.setList(items)
    }

    fun setOnWishListener(onWishListener: WishListener) {
        wishListener = onWishListener
    }

    inner class ThanksAdapter :
        BaseQuickAdapter<String, BaseViewHolder>(R.layout.fjsl_holder_item_wish_thanks) {

        /**
         * -1 matches no adapter position, so no row is selected at first.
         */
        private var selectedPosition = -1

        fun setSelectedPosition(position: Int) {
            selectedPosition = position
        }

        override fun convert(holder: BaseViewHolder, item: String) {
            val titleView = holder.getView<RoundTextView>(R.id.titleTv)
            ViewUtils.setText(titleView, item)
            // Both branches set visibility and background because recycled holders keep the last
            // row's state. For example, with selectedPosition 3 only the fourth row shows
            // numCheckIv on opaque white, and every other row is transparent.
            val isSelected = holder.absoluteAdapterPosition == selectedPosition
            holder.setGone(R.id.numCheckIv, !isSelected)
            if (isSelected) {
                titleView.delegate.setBackgroundColor(0xFFFFFFFF.toInt())
            } else {
                titleView.delegate.setBackgroundColor(ViewUtils.getColor(R.color.transparent))
            }
        }
    }
}

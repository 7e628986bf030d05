/*
 * Shows a panel with a back button and a two-column grid of thank-you options, and passes the back
 * tap or the chosen option text to an OnWishListener. The constructor inflates the layout, wires
 * the back button through findCachedView, and then fills the grid with 14 built-in options.
 * Tapping a row stores its position in ThanksAdapter, rebinds every row so that only that row
 * shows as selected, and then reports the row's text. setThanksList can later replace the options.
 * Taps before setOnWishListener is called do nothing.
 */
package zyxd.fish.chat.gift

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.audio.LayoutManagers
import app.util.dp2Px
import app.util.getResColor
import app.util.setTextSafely
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jaltavel.baselibrary.widget.round.RoundTextView
import decoration2.GridSpacingDecoration
import zyxd.fish.chat.R

class FWishSetThanksLayout: FrameLayout {

    interface OnWishListener {
        fun onBack()
        fun onThanksPicked(thanks: String)
    }

    /**
     * Caches views by id so each findViewById runs once per id; entries are never removed.
     */
    val viewCache: MutableMap<Int, View> = mutableMapOf()

    /*
     * 返回与列表点击事件回调监听器
     */
    private var wishListener: OnWishListener? = null

    /**
     * Property initializers run before the secondary constructor body, so the adapter already
     * exists when initThanksList uses it.
     */
    private val thanksAdapter = ThanksAdapter()

    /*
     * 布局初始化
     *
     * @param context Context
     * @param attrs AttributeSet?
     * @param defStyleAttr Int
     */
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
            : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context)
            .inflate(R.layout.fjsl_layout_wish_thanks_set, this, true)

        (this.findCachedView(R.id.backIv) as ImageView).setOnClickListener {
            wishListener?.onBack()
        }

        // Runs after inflation because it looks up thanksListView inside the inflated layout.
        this.initThanksList()
    }

    /*
     * 获取缓存View
     *
     * @param panelId Int
     * @return View?
     */
    fun findCachedView(panelId: Int): View? = this.viewCache.getOrPut(panelId) {
        // The `return null` leaves findCachedView without storing anything, so a missing id is
        // looked up again on the next call; only found views are cached. The casts in the
        // constructor and in initThanksList expect both ids to exist in the inflated layout.
        this.findViewById<View>(panelId) ?: return null
    }

    /*
     * 设置答谢列表数据
     *
     * @param list List<String>?
     */
    fun setThanksList(list: List<String>?) {
        // The selected position is not reset here, so whatever index was chosen before stays
        // highlighted against the new rows.
        this.thanksAdapter.setList(list)
    }

    fun setOnWishListener(onWishListener: OnWishListener) {
        this.wishListener = onWishListener
    }

    /*
     * 初始化答谢列表
     */
    private fun initThanksList() {
        (this.findCachedView(R.id.thanksListView) as RecyclerView).apply {
            this.layoutManager = LayoutManagers.createGridLayoutManager(this@FWishSetThanksLayout.context, 2)
            this.adapter = this@FWishSetThanksLayout.thanksAdapter

            val decoration = GridSpacingDecoration(
                2,
                12.dp2Px(),
                10.dp2Px(),
                16.dp2Px()
            )
            this.addItemDecoration(decoration)
        }

        // notifyDataSetChanged rebinds all rows, which clears the mark on the previously chosen
        // row before the listener receives the new text.
        this.thanksAdapter.setOnItemClickListener { _, _, position ->
            this.thanksAdapter.setSelectedPosition(position)
            this.thanksAdapter.notifyDataSetChanged()
            this.wishListener?.onThanksPicked(this.thanksAdapter.getItem(position))
        }

        // These defaults stay in the grid until setThanksList replaces them.
        val thanksList = arrayOf<String>(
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
        this.thanksAdapter.setList(thanksList.toList())
    }

    inner class ThanksAdapter: BaseQuickAdapter<String, BaseViewHolder>(R.layout.fjsl_holder_item_wish_thanks) {

        /**
         * -1 matches no row, because adapter positions start at 0, so nothing is selected at
         * first.
         */
        private var selectedPosition: Int = -1

        fun setSelectedPosition(position: Int) {
            this.selectedPosition = position
        }


        override fun convert(holder: BaseViewHolder, item: String) {
            holder.getView<RoundTextView>(R.id.titleTv).apply {
                this.setTextSafely(item)
                // For example, after row 3 is tapped only row 3 shows numCheckIv and the -1
                // background; every other row hides the icon and uses the transparent colour.
                val isSelected = holder.absoluteAdapterPosition == selectedPosition
                holder.setGone(R.id.numCheckIv, !isSelected)

                if (isSelected) {
                    this.delegate.setBackgroundColor(-1)
                } else {
                    this.delegate.setBackgroundColor(getResColor(R.color.transparent))
                }
            }
        }
    }
}

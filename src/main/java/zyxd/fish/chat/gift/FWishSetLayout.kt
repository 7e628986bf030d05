/*
 * Builds the wish setup page, where the user picks a gift, a quantity and a thanks phrase. Gifts
 * appear in a banner of pages of at most eight, and the quantity row offers the fixed choices 1,
 * 10, 30 and 99. Confirm checks that a gift and a quantity are selected, fills in a default thanks
 * phrase if the field is empty, reports to the listener and clears the selection. The owning panel
 * must call setOnWishListener and setGiftList; until then, confirming only shows the "choose a
 * gift" toast.
 */
package zyxd.fish.chat.gift

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.youth.banner.Banner
import com.jaltavel.baselibrary.bean.Gift
import com.jaltavel.baselibrary.widget.round.RoundTextView
import app.media.ErrorToast
import app.util.ViewUtils
import app.util.isNotEmptyOrNull
import de.GiftBannerAdapter
import app.audio.LayoutManagers
import zyxd.fish.chat.R
import kotlin.math.ceil

/**
 * 设置许愿的布局
 */
class FWishSetLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttrs: Int = 0
) : FrameLayout(context, attrs, defStyleAttrs) {

    private var wishListener: OnWishListener? = null
    private var bannerAdapter: GiftBannerAdapter? = null
    private val viewCache = mutableMapOf<Int, View>()
    /**
     * Created when the layout is built; its selection starts at position 0, which holds quantity
     * 1.
     */
    private val numAdapter = WishNumAdapter()
    private var selectedIndex = 0

    init {
        LayoutInflater.from(context).inflate(R.layout.fjsl_layout_wish_gift_set, this, true)
        (findCachedView(R.id.backIv) as ImageView).setOnClickListener {
            // The listener is told first, and then the selection is cleared so the next visit
            // starts fresh.
            wishListener?.onBack()
            resetSelection()
        }
        (findCachedView(R.id.thanksTv) as RoundTextView).setOnClickListener {
            wishListener?.onThanks()
        }
        (findCachedView(R.id.wishAddTv) as RoundTextView).setOnClickListener {
            // The gift is checked before the quantity, so only one toast is shown per tap.
            val sendData = getSelectedDataSend()
            if (sendData == null) {
                ErrorToast.showErrorToast("\u8bf7\u9009\u62e9\u793c\u7269")
                return@setOnClickListener
            }

            // A negative position means no quantity is selected; resetSelection always puts the
            // selection back to 0.
            val selectPos = numAdapter.getSelectedPos()
            if (selectPos < 0) {
                ErrorToast.showErrorToast("\u8bf7\u9009\u62e9\u6570\u91cf")
                return@setOnClickListener
            }

            // An empty thanks field is replaced with a fixed default phrase before sending.
            val thanks = (findCachedView(R.id.thanksTv) as RoundTextView).text.toString().ifEmpty {
                "\u81ea\u884c\u534f\u5546"
            }
            val num = numAdapter.getItem(selectPos)
            // The listener gets the selected gift's field as the id and the quantity value found
            // at the selected position, not the position itself.
            wishListener?.onWishAdd(sendData.a, num, thanks)
            resetSelection()
        }

        // 数量选择列表
        (findCachedView(R.id.numListView) as RecyclerView).layoutManager = LayoutManagers.createHorizontalLayoutManager(context)
        (findCachedView(R.id.numListView) as RecyclerView).adapter = numAdapter
        // A full refresh redraws the check mark on both the old and the new row.
        numAdapter.setOnItemClickListener { adapter, view, position ->
            numAdapter.setSelectedPos(position)
            numAdapter.notifyDataSetChanged()
        }
        // These four fixed quantity choices are added in display order.
        numAdapter.addData(1)
        numAdapter.addData(10)
        numAdapter.addData(30)
        numAdapter.addData(99)
    }

    /**
     * 重置选择
     */
    private fun resetSelection() {
        // This clears isSelect on every gift across all banner pages; items that are not Gift are
        // skipped by the safe cast.
        val dataLength = bannerAdapter?.itemCount ?: 0
        for (i in 0 until dataLength) {
            val list = bannerAdapter?.getData(i)
            if (list != null) {
                for (j in list) {
                    (j as? Gift)?.isSelect = false
                }
            }
        }
        bannerAdapter?.notifyDataSetChanged()
        // The quantity goes back to the first choice, and the thanks field is cleared with stroke
        // color 0 and its check icon hidden.
        numAdapter.setSelectedPos(0)
        numAdapter.notifyDataSetChanged()
        ViewUtils.setTextSafely(findCachedView(R.id.thanksTv) as RoundTextView?, "")
        (findCachedView(R.id.thanksTv) as RoundTextView?)?.delegate?.setStrokeColor(0)
        (findCachedView(R.id.thanksCheckIv) as ImageView?)?.let { ViewUtils.hide(it) }
    }

    /**
     * Works the same way as the panel's cache: only views that are found are stored.
     */
    fun findCachedView(viewId: Int): View? {
        var view = viewCache[viewId]
        if (view == null) {
            view = findViewById(viewId)
            if (view != null) {
                viewCache[viewId] = view
            }
        }
        return view
    }

    /**
     * 获取已选择可赠送的礼物
     */
    private fun getSelectedDataSend(): Gift? {
        // Every page is searched in order, and the first selected gift found wins.
        val dataLength = bannerAdapter?.itemCount ?: 0
        // With no adapter, itemCount is taken as 0 and the method returns null.
        for (i in 0 until dataLength) {
            val found = bannerAdapter?.getData(i)?.firstOrNull {
                (it as? Gift)?.isSelect == true
            } as Gift?
            if (found != null) return found
        }
        return null
    }

    /**
     * 大于8个就需要开启多页
     * @param oriDatas 原始的数据
     * @return 返回的数据
     */
    private fun splitIntoPages(oriDatas: List<Gift>?): List<List<Gift>> {
        val pages = mutableListOf<List<Gift>>()
        if (oriDatas == null) return pages
        val dataSize = oriDatas.size
        // Example: 19 gifts give ceil(19 / 8.0) = 3 pages, covering items 0–7, 8–15 and 16–18. An
        // empty list gives no pages, and null returns the empty list early.
        val maxPage = ceil(dataSize / 8.0).toInt()
        for (index in 0 until maxPage) {
            val start = index * 8
            val end = (index + 1) * 8
            val subList = if (dataSize > end) oriDatas.subList(start, end) else oriDatas.subList(
                start,
                dataSize
            )
            // Each page is copied into its own ArrayList, so it does not stay a subList view
            // backed by the caller's list.
            val subData = arrayListOf<Gift>()
            subData.addAll(subList)
            pages.add(subData)
        }
        return pages
    }

    /**
     * 设置列表
     */
    fun setGiftList(giftList: List<Gift>?) {
        // Every call builds a new adapter, so any earlier gift selection is dropped and later
        // lookups see only the new pages.
        bannerAdapter = GiftBannerAdapter(splitIntoPages(giftList), true)
        findViewById<Banner<List<Any?>?, GiftBannerAdapter>>(R.id.giftWishBanner).setAdapter(bannerAdapter)
    }

    /**
     * 设置感谢
     */
    fun setThanks(thanks: String) {
        (findCachedView(R.id.thanksTv) as RoundTextView?)?.let {
            // The stroke is always set to white, and the check icon shows only for a non-empty
            // phrase.
            ViewUtils.setTextSafely(it, thanks)
        }
        (findCachedView(R.id.thanksTv) as RoundTextView?)?.delegate?.setStrokeColor(Color.WHITE)
        (findCachedView(R.id.thanksCheckIv) as ImageView?)?.let {
            ViewUtils.switchVisible(
                it,
                thanks.isNotEmptyOrNull()
            )
        }
    }

    fun setOnWishListener(onWishListener: OnWishListener) {
        this.wishListener = onWishListener
    }

    interface OnWishListener {
        fun onBack()
        fun onWishAdd(giftId: Long, num: Int, thanks: String)
        fun onThanks()
    }

    /**
     * Holds a single selected position; each bound row compares its own position with it to decide
     * its check mark and stroke.
     */
    inner class WishNumAdapter() :
        BaseQuickAdapter<Int, BaseViewHolder>(R.layout.fjsl_holder_item_wish_num) {
        private var selectedPos = 0

        override fun convert(holder: BaseViewHolder, num: Int) {
            bindNum(holder, num)
        }

        protected open fun bindNum(holder: BaseViewHolder, num: Int) {
            val titleTv = holder.getView<RoundTextView>(R.id.titleTv)
            ViewUtils.setTextSafely(titleTv, num)
            val selected = holder.absoluteAdapterPosition == selectedPos
            holder.setGone(R.id.numCheckIv, !selected)
            if (selected) {
                titleTv.delegate.setStrokeColor(Color.WHITE)
            } else {
                titleTv.delegate.setStrokeColor(ViewUtils.getDimenPx(R.color.transparent))
            }
        }

        fun getSelectedPos(): Int {
            return selectedPos
        }

        /**
         * Only stores the position; callers must notify the adapter to redraw the rows.
         */
        fun setSelectedPos(selectedPos: Int) {
            this.selectedPos = selectedPos
        }
    }
}

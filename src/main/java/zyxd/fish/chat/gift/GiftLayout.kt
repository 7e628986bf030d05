/*
 * Splits a gift list into pages of eight and shows them in a banner. It keeps one item marked as
 * selected and lets callers read or change the items on those pages. setGifts runs paginateGifts,
 * which sets isSelect on a matching or first item and records selectedPosition and isGiftSelected.
 * It then installs a new adapter and scrolls to that page. Later calls read and change the
 * adapter's page lists in place and then refresh it. updateGiftBackpacker and updateUnread locate
 * items through findGift. Any listener set with setOnGiftClick is kept and attached to each new
 * adapter.
 */
package zyxd.fish.chat.gift

import de.GiftBannerAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.youth.banner.Banner
import com.youth.banner.indicator.BaseIndicator
import com.youth.banner.indicator.RectangleIndicator
import com.jaltavel.baselibrary.bean.Gift
import com.jaltavel.baselibrary.bean.GiftBackpacker
import com.jaltavel.baselibrary.bean.GiftVip
import app.util.showIf
import app.media.BannerPageListener
import kotlin.math.ceil
import zyxd.fish.chat.R

class GiftLayout<T> @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * This is set from setGifts' showNoData argument. It is not read anywhere in this class.
     */
    var isBackpacker = false
    private var isGiftSelected = false
    private var mAdapter: GiftBannerAdapter? = null
    /**
     * This holds the page to open after setGifts. Afterwards the banner's click and page-change
     * callbacks keep it in step with the page the user is on.
     */
    private var selectedPosition = 0
    private var itemClickListener: GiftBannerAdapter.GiftSelectListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.fjsl_fragment_dialog_gift, this, true)
    }

    /**
     * 在列表中查找指定 id 的背包礼物
     */
    private fun findGift(list: ArrayList<T>, id: Long): T? {
        // A giftId match is searched across the whole page before any expireTime match, so a
        // giftId hit always wins even when an earlier item matches by expireTime.
        val backpackerMatch = list.firstOrNull { it is GiftBackpacker && it.giftId == id }
        if (backpackerMatch != null) return backpackerMatch

        val hMatch = list.firstOrNull { it is GiftBackpacker && it.expireTime == id }
        if (hMatch != null) return hMatch

        return null
    }

    /**
     * 检查礼物是否匹配指定 ID
     */
    private fun matchesGift(item: Any?, id: Long): Boolean = when (item) {
        is Gift -> item.a == id
        is GiftBackpacker -> item.giftId == id
        else -> false
    }

    /**
     * 将礼物列表分页（每页 8 个）
     */
    private fun paginateGifts(list: List<T?>?, id: Long): MutableList<MutableList<T?>> {
        // A null list gives zero pages rather than an error.
        val result = ArrayList<MutableList<T?>>()
        val total = list?.size ?: return result
        // Pages are rounded up. For example, 19 items give ceil(2.375) = 3 pages covering items
        // 0–7, 8–15 and 16–18.
        val pageCount = ceil(total / 8.0).toInt()

        for (page in 0 until pageCount) {
            val start = page * 8
            val end = (page + 1) * 8
            val subList = if (total > end) list.subList(start, end) else list.subList(start, total)
            // With a selectId, only the first match on each page is flagged. If several pages
            // contain a match, selectedPosition ends on the last of them. With id 0, the first
            // item of page 0 is flagged instead.
            if (id != 0L) {
                val selected = subList.firstOrNull { matchesGift(it, id) }
                if (selected != null) {
                    when (selected) {
                        is Gift -> selected.isSelect = true
                        is GiftBackpacker -> selected.isSelect = true
                    }
                    selectedPosition = page
                    isGiftSelected = true
                }
            } else if (page == 0) {
                val first = subList.getOrNull(0)
                when (first) {
                    is Gift -> first.isSelect = true
                    is GiftBackpacker -> first.isSelect = true
                    is GiftVip -> first.isSelect = true
                }
            }
            // Each page is copied into its own ArrayList, so later removals from a page do not
            // alter the caller's list. The items themselves are shared, so their isSelect flags
            // change on the caller's objects.
            result.add(ArrayList(subList))
        }
        return result
    }

    /**
     * 设置礼物数据
     * @param gifts 礼物列表
     * @param showNoData 是否显示空提示
     * @param selectId 需要默认选中的礼物 id
     * @return 是否成功选中
     */
    fun setGifts(gifts: List<T?>?, showNoData: Boolean, selectId: Long, hasVip: Boolean): Boolean {
        // These three fields are reset before paginateGifts runs because it only ever sets them.
        // Without the reset, a selection from an earlier list would carry over.
        isBackpacker = showNoData
        isGiftSelected = false
        selectedPosition = 0
        mAdapter = GiftBannerAdapter(paginateGifts(gifts, selectId), hasVip)
        // This re-attaches a listener registered before any data arrived, or one that belonged to
        // the adapter being replaced.
        itemClickListener?.let { mAdapter?.setListener(it) }

        val banner = findViewById<Banner<List<Any?>?, GiftBannerAdapter>>(R.id.giftBanner)
        banner.apply {
            setIndicatorGravity(1)
            setIntercept(false)
            setAdapter(mAdapter, false)
            setCurrentItem(selectedPosition, false)
            val indicator: BaseIndicator = RectangleIndicator(context)
            // The indicator is moved to the selected page before it is attached, so it does not
            // start on page 0 while the banner shows another page.
            indicator.onPageSelected(selectedPosition)
            setIndicator(indicator)
            setOnBannerListener { _, pos -> selectedPosition = pos }
            addOnPageChangeListener(object : BannerPageListener() {
                override fun onPageSelected(pos: Int) {
                    selectedPosition = pos
                }
            })
        }

        if (showNoData) {
            // The empty hint is only updated when showNoData is true. Otherwise its visibility is
            // left as it was.
            findViewById<View>(R.id.noDataTv).showIf(gifts.isNullOrEmpty())
        }
        // This is true only when selectId was non-zero and matched an item. The default first-item
        // selection made for id 0 does not count.
        return isGiftSelected
    }

    /**
     * 获取当前选中的礼物数据（用于发送）
     */
    fun getSelectedDataSend(): T? {
        // Pages are scanned in order, so if more than one item is flagged, the earliest flagged
        // item is returned.
        val count = mAdapter?.getItemCount() ?: return null
        for (page in 0 until count) {
            val pageList = mAdapter?.getData(page)
            val selected = pageList?.firstOrNull { data ->
                when (data) {
                    is Gift -> data.isSelect
                    is GiftBackpacker -> data.isSelect
                    is GiftVip -> data.isSelect
                    else -> false
                }
            }
            if (selected != null) return selected as T?
        }
        return null
    }

    /**
     * 是否存在未读的背包礼物
     */
    fun getUnreadStatus(): Boolean {
        val count = mAdapter?.getItemCount() ?: return false
        for (page in 0 until count) {
            val pageList = mAdapter?.getData(page)
            // The checked flag marks an unread backpack item. Items that are not backpack items
            // never count.
            val found = pageList?.firstOrNull { it is GiftBackpacker && it.checked }
            if (found != null) return true
        }
        return false
    }

    /**
     * 检查是否有礼物数据
     */
    fun hasGifts(): Boolean {
        val count = mAdapter?.getItemCount() ?: return false
        for (page in 0 until count) {
            val pageList = mAdapter?.getData(page)
            if (!pageList.isNullOrEmpty()) return true
        }
        return false
    }

    /**
     * 消费背包礼物（数量减少）
     */
    fun updateGiftBackpacker(id: Long, amount: Int) {
        // For example, a matched item with count 3 and amount 1 drops to 2 and stays. With count 1
        // and amount 1 it drops to 0, is removed, and the first item left on its page is selected.
        val count = mAdapter?.getItemCount() ?: return
        var firstRemaining: T? = null
        // This stays true only if every page is empty after the update. It also stays true when
        // the adapter has no pages at all.
        var hasEmpty = true
        for (page in 0 until count) {
            val pageList = mAdapter?.getData(page) as ArrayList<T>
            val item = findGift(pageList, id)
            if (item is GiftBackpacker) {
                item.count -= amount
                if (item.count <= 0) {
                    pageList.remove(item)
                    // If the page is now empty, nextItem is null and nothing is newly selected
                    // from that page.
                    val nextItem = pageList.getOrNull(0)
                    (nextItem as? GiftBackpacker)?.let { it.isSelect = true }
                    firstRemaining = nextItem
                }
            }
            val isEmpty = pageList.isEmpty()
            if (!isEmpty) {
                hasEmpty = false
            }
        }
        mAdapter?.notifyDataSetChanged()
        // The listener hears about a newly selected item, or null once nothing at all is left. If
        // a page empties while others still hold items, the listener is not called.
        if (firstRemaining != null) {
            itemClickListener?.onSelect(firstRemaining)
        } else if (hasEmpty) {
            itemClickListener?.onSelect(null)
        }
        findViewById<View>(R.id.noDataTv).showIf(hasEmpty)
    }

    /**
     * 取消指定礼物的未读标记
     */
    fun updateUnread(id: Long) {
        val count = mAdapter?.getItemCount() ?: return
        for (page in 0 until count) {
            val pageList = mAdapter?.getData(page) as ArrayList<T>
            // The unread flag is cleared for the match on every page, not just the first one, and
            // the adapter is refreshed once after the loop.
            val gift = findGift(pageList, id)
            if (gift is GiftBackpacker) {
                gift.checked = false
            }
        }
        mAdapter?.notifyDataSetChanged()
    }

    /**
     * The listener is stored as well as applied, so adapters created by later setGifts calls get
     * it too.
     */
    fun setOnGiftClick(listener: GiftBannerAdapter.GiftSelectListener) {
        itemClickListener = listener
        mAdapter?.setListener(listener)
    }
}

/*
 * Hosts a paged gift picker. setGifts splits a flat list of Gift, GiftBackpacker and GiftVip items
 * into pages of eight, marks one item as selected and feeds the pages to a GiftBannerAdapter
 * inside a Banner. The selection itself lives in the items' isSelect flags, which selectedDataSend
 * scans, while selectedIndex only tracks the visible page. consumeBackpacker and clearUnread
 * change backpack entries in place on every page and then refresh the adapter. setOnGiftClick
 * passes the listener only to an adapter that already exists, so it has to be called after
 * setGifts.
 */
package zyxd.fish.chat.gift

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import de.GiftBannerAdapter
import app.media.BannerPageListener
import app.util.switchVisible
import com.youth.banner.Banner
import com.youth.banner.indicator.RectangleIndicator
import com.jaltavel.baselibrary.bean.Gift
import com.jaltavel.baselibrary.bean.GiftBackpacker
import com.jaltavel.baselibrary.bean.GiftVip
import zyxd.fish.chat.R
import kotlin.math.ceil

class FGiftLayout<T : Any> @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : FrameLayout(context, attrs, defStyle) {
    /**
     * This is null until setGifts runs; every reader returns early or returns a default while it
     * is null.
     */
    private var adapter: GiftBannerAdapter? = null
    private var selectedIndex = 0
    var backpacker: Boolean = false
    private var onGiftClickListener: GiftBannerAdapter.GiftSelectListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.fjsl_fragment_dialog_gift, this, true)
    }

    // 先按 giftId 查找背包礼物，找不到时再按 expireTime 匹配
    private fun findBackpacker(dataList: ArrayList<Any>, id: Long): Any? {
        // Only the given page's list is searched. The let blocks just re-check the type, so the
        // result is either a GiftBackpacker or null.
        return dataList.firstOrNull { it is GiftBackpacker && it.giftId == id }?.let { if (it is GiftBackpacker) it else null }
            ?: dataList.firstOrNull { it is GiftBackpacker && it.expireTime == id.toLong() }?.let { if (it is GiftBackpacker) it else null }
    }

    private fun buildPages(itemList: List<Any>?, giftId: Long): ArrayList<MutableList<Any>> {
        val pages = arrayListOf<MutableList<Any>>()
        val list = itemList ?: return pages
        val size = list.size
        // Example: 19 items give ceil(19 / 8.0) = 3 pages, holding indices 0–7, 8–15 and 16–18. A
        // null list returns no pages at all.
        val pageCount = ceil(size / 8.0).toInt()
        for (p in 0 until pageCount) {
            val start = p * 8
            val end = (p + 1) * 8
            val pageItems = if (size > end) list.subList(start, end) else list.subList(start, size)
            // With a preferred id, the first match on each page (Gift.a or GiftBackpacker.giftId)
            // is flagged, and selectedIndex ends on the last page that had a match. If nothing
            // matches, no item is selected. Without an id, only the first item of page 0 is
            // selected.
            if (giftId != 0L) {
                val selected = pageItems.firstOrNull { (it is Gift && it.a == giftId) || (it is GiftBackpacker && it.giftId == giftId) }
                if (selected != null) {
                    if (selected is Gift) selected.isSelect = true
                    if (selected is GiftBackpacker) selected.isSelect = true
                    selectedIndex = p
                }
            } else if (p == 0) {
                when (val first = pageItems.getOrNull(0)) {
                    is Gift -> first.isSelect = true
                    is GiftBackpacker -> first.isSelect = true
                    is GiftVip -> first.isSelect = true
                }
            }
            // Each page is copied into its own ArrayList so it no longer stays a subList view of
            // the caller's list.
            pages.add(arrayListOf<Any>().apply { addAll(pageItems) })
        }
        return pages
    }

    private fun updateSelectedIndex(index: Int) {
        selectedIndex = index
    }

    fun setGifts(list: List<Any>?, isBackpacker: Boolean = false, preferencesId: Long = 0L) {
        backpacker = isBackpacker
        // The reset must come before buildPages, which may move selectedIndex to the page holding
        // the preferred gift.
        selectedIndex = 0
        adapter = GiftBannerAdapter(buildPages(list, preferencesId))
        val giftBannerView = findViewById<Banner<List<Any?>?, GiftBannerAdapter>>(R.id.giftBanner)
        giftBannerView.setIndicatorGravity(1)
        giftBannerView.setIntercept(false)
        giftBannerView.setAdapter(adapter, false)
        // Opens on the page that holds the preselected gift. The new indicator is told the same
        // position because it did not exist when the banner moved.
        giftBannerView.setCurrentItem(selectedIndex, false)
        val indicator = RectangleIndicator(context)
        indicator.onPageSelected(selectedIndex)
        giftBannerView.setIndicator(indicator)
        // Both a banner click and a page swipe keep selectedIndex in step with the visible page.
        giftBannerView.setOnBannerListener { _, pos -> updateSelectedIndex(pos) }
        giftBannerView.addOnPageChangeListener(object : BannerPageListener() {
            override fun onPageSelected(position: Int) {
                updateSelectedIndex(position)
            }
        })
        if (isBackpacker) {
            // The empty-state text is toggled only in backpack mode.
            findViewById<View>(R.id.noDataTv).switchVisible(list == null || list.isEmpty())
        }
    }

    val selectedDataSend: T?
        get() {
            // Pages are scanned in order and the first flagged item is returned. The cast to T is
            // unchecked, so a wrong T only fails where the caller uses the value.
            val gifts = adapter ?: return null
            for (i in 0 until gifts.itemCount) {
                val selected = gifts.getData(i)?.firstOrNull { (it is Gift && it.isSelect) || (it is GiftBackpacker && it.isSelect) || (it is GiftVip && it.isSelect) }
                if (selected != null) {
                    @Suppress("UNCHECKED_CAST")
                    return selected as T
                }
            }
            return null
        }

    val unreadStatus: Boolean
        get() {
            // True when any backpack item on any page still has its checked flag set.
            val gifts = adapter ?: return false
            for (i in 0 until gifts.itemCount) {
                if (gifts.getData(i)?.any { it is GiftBackpacker && it.checked } == true) {
                    return true
                }
            }
            return false
        }

    fun hasGifts(): Boolean {
        // A page emptied by consumeBackpacker still counts as a page, so the result depends on
        // whether any page still holds items.
        val gifts = adapter ?: return false
        for (i in 0 until gifts.itemCount) {
            if (!gifts.getData(i).isNullOrEmpty()) {
                return true
            }
        }
        return false
    }

    /**
     * Subtracts giftCapacity from the matching entry's count on every page. Example: a count of 3
     * with a giftCapacity of 3 drops to 0, so the entry is removed and the page's new first item
     * is selected if it is a backpack gift. isEmpty stays true only if every page is empty
     * afterwards.
     */
    fun consumeBackpacker(postId: Long, giftCapacity: Int) {
        var isEmpty = true
        val selected = adapter ?: return
        var current: Any? = null
        for (i in 0 until selected.itemCount) {
            @Suppress("UNCHECKED_CAST")
            val dataList = selected.getData(i) as ArrayList<Any>
            val backpacker = findBackpacker(dataList, postId)
            if (backpacker is GiftBackpacker) {
                backpacker.count = backpacker.count - giftCapacity
                if (backpacker.count <= 0) {
                    dataList.remove(backpacker)
                    current = dataList.getOrNull(0)
                    if (current is GiftBackpacker) {
                        current.isSelect = true
                    }
                }
            }
            if (dataList.isNotEmpty()) {
                isEmpty = false
            }
        }
        adapter?.notifyDataSetChanged()
        // The listener gets the new selection after a removal, or null once everything is gone. If
        // the entry merely lost count, no callback fires. When several pages drop an entry, the
        // last page's new first item wins.
        if (current != null) {
            onGiftClickListener?.onSelect(current)
        } else if (isEmpty) {
            onGiftClickListener?.onSelect(null)
        }
        findViewById<View>(R.id.noDataTv).switchVisible(isEmpty)
    }

    /**
     * Clears the checked flag of the matching entry on every page, which is what unreadStatus
     * reads.
     */
    fun clearUnread(postId: Long) {
        val selected = adapter ?: return
        for (i in 0 until selected.itemCount) {
            val dataList = selected.getData(i)
            @Suppress("UNCHECKED_CAST")
            val backpacker = findBackpacker(dataList as ArrayList<Any>, postId)
            if (backpacker is GiftBackpacker) {
                backpacker.checked = false
            }
        }
        adapter?.notifyDataSetChanged()
    }

    fun setOnGiftClick(listener: GiftBannerAdapter.GiftSelectListener) {
        this.onGiftClickListener = listener
        adapter?.setListener(listener)
    }
}

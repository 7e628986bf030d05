/*
 * Shows each banner page as a four-column grid of gifts and keeps one selection across all pages.
 * onBindView builds a fresh GiftAdapter for each bind and records it in adapters. A click on any
 * item first passes a shared 300 ms throttle. Then updateSelection marks that item in every page
 * of mDatas and redraws every recorded adapter, and finally the listener is told which item was
 * chosen.
 */
package de

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.audio.LayoutManagers
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.youth.banner.adapter.BannerAdapter
import com.jaltavel.baselibrary.bean.Gift
import com.jaltavel.baselibrary.bean.GiftBackpacker
import com.jaltavel.baselibrary.bean.GiftVip
import zyxd.fish.chat.R

/**
 * Each element of data is one page; singleSelect is passed unchanged to every GiftAdapter.
 */
class GiftBannerAdapter(data: List<List<Any?>?>, private val singleSelect: Boolean = false) : BannerAdapter<List<Any?>?, BaseViewHolder?>(data) {

    interface GiftSelectListener {
        fun onSelect(item: Any?)
    }

    private var listener: GiftSelectListener? = null
    /**
     * The adapter of each bound page view is kept here so a click on one page redraws the others.
     * Each bind replaces the entry of the adapter previously attached to that page view.
     */
    private val adapters = ArrayList<GiftAdapter>()
    /**
     * Shared by all pages, so two clicks within 300 ms are throttled even when they fall on
     * different pages.
     */
    private var lastClickTime = 0L

    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        val view = View.inflate(parent?.context, R.layout.fjsl_fragment_recycler_view, null)
        val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        view?.layoutParams = params
        return BaseViewHolder(view)
    }

    fun setListener(l: GiftSelectListener?) {
        listener = l
    }

    override fun onBindView(holder: BaseViewHolder?, data: List<Any?>?, position: Int, size: Int) {

        val adapter = GiftAdapter(singleSelect)
        val recyclerView: RecyclerView? = holder?.getView(R.id.mRecyclerView)
        (recyclerView?.adapter as? GiftAdapter)?.let { adapters.remove(it) }

        if (recyclerView != null) {
            recyclerView.layoutManager = LayoutManagers.createGridLayoutManager(holder!!.itemView.context, 4)
            recyclerView.adapter = adapter
            recyclerView.isNestedScrollingEnabled = false
            
            if (data != null) {
                adapter.setList(data)
            }
        }

        // Added even when the page view has no recycler view, in which case this adapter is never
        // shown.
        adapters.add(adapter)

        adapter.setOnItemClickListener { _, _, itemPosition ->
            if (System.currentTimeMillis() - lastClickTime < 300) {
                // 防止快速多次点击重复执行的
                return@setOnItemClickListener
            }
            lastClickTime = System.currentTimeMillis()

            val selectedItem = adapter.getItem(itemPosition)
            updateSelection(selectedItem)
            listener?.onSelect(selectedItem)
        }
    }

    /**
     * Only Gift, GiftBackpacker and GiftVip items carry isSelect; each is set true when equal to
     * the selected item and false otherwise, so passing null clears every selection, and items of
     * other types are left as they are.
     */
    private fun updateSelection(selected: Any?) {
        for (page in mDatas) {
            for (item in page.orEmpty()) {
                when (item) {
                    is Gift -> item.isSelect = selected == item
                    is GiftBackpacker -> item.isSelect = selected == item
                    is GiftVip -> item.isSelect = selected == item
                }
            }
        }
        for (a in adapters) {
            a.notifyDataSetChanged()
        }
    }
}

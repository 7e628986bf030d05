/*
 * Wraps another RecyclerView adapter with header views before its items and footer views after
 * them. Positions split into three ranges: headers, then inner items shifted by the header count,
 * then footers. View types offset by 1000 and 2000 record which stored header or footer View a
 * holder wraps. onCreateViewHolder maps them back to that View. Header and footer holders are
 * never bound; only inner positions reach the inner adapter.
 */
package app.recycler

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * HeaderFooterAdapter可以为RecyclerView外加Header和Footer
 */
class HeaderFooterAdapter(private val innerAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val headerViews: MutableList<View> = ArrayList()
    private val footerViews: MutableList<View> = ArrayList()

    fun addFooterView(view: View) {
        if (!footerViews.contains(view)) {
            footerViews.add(view)
            // Runs after the add, so itemCount - 1 is the new footer's position at the end of the
            // list.
            notifyItemInserted(itemCount - 1)
        }
    }

    fun getFooterCount(): Int {
        return footerViews.size
    }

    fun getHeaderCount(): Int {
        return headerViews.size
    }

    fun refreshData() {
        notifyDataSetChanged()
    }

    /**
     * 数量：header + inner + footer
     */
    override fun getItemCount(): Int {
        return headerViews.size + innerAdapter.itemCount + footerViews.size
    }

    override fun getItemViewType(position: Int): Int {
        //不在头尾就是内容，同时减去头数
        if (position < headerViews.size) {
            return position + 1000
        }
        if (position >= headerViews.size + innerAdapter.itemCount) {//footer
            // With 2 headers and 5 inner items, position 8 is footer index 1, so its type is 2001.
            return position - headerViews.size - innerAdapter.itemCount + 2000
        }
        return innerAdapter.getItemViewType(position - headerViews.size)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        innerAdapter.onAttachedToRecyclerView(recyclerView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is HeaderFooterViewHolder) {//绑定内容的数据
            // Subtracting the header count turns the outer position back into the inner adapter's
            // own index.
            innerAdapter.onBindViewHolder(holder, position - headerViews.size)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        // These ranges must match the offsets used in getItemViewType; any other type is treated
        // as an inner view type.
        if (viewType in 1000..999 + headerViews.size) {//添加头部的ViewHolder
            holder = HeaderFooterViewHolder(headerViews[viewType - 1000])
        } else if (viewType in 2000..1999 + footerViews.size) {//添加脚部的ViewHolder
            holder = HeaderFooterViewHolder(footerViews[viewType - 2000])
        } else {//不是头部和脚部，就用内容的ViewHolder
            holder = innerAdapter.onCreateViewHolder(parent, viewType)
        }
        return holder
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        innerAdapter.onDetachedFromRecyclerView(recyclerView)
    }

    fun removeFooterView(view: View) {
        val index = footerViews.indexOf(view)
        if (index != -1) {
            footerViews.removeAt(index)
            // The removed footer sat after every header and inner item, so its outer position is
            // that sum plus its footer index.
            notifyItemRemoved(headerViews.size + innerAdapter.itemCount + index)
        }
    }

    /**
     * Marks header and footer rows so onBindViewHolder skips them.
     */
    inner class HeaderFooterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    companion object
}

/*
 * Holds one tab's dress items in a three-column grid and reports taps to a DressSelectListener.
 * newInstance copies the given list and listener into the fragment. initViews builds the list and
 * preselects the first worn item. The activity reads the selection through getSelectedData and
 * calls resetUsedStatus after a successful wear.
 */
package zyxd.ycm.live.ui.family.dress

import android.view.View
import androidx.fragment.app.Fragment
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.base.BaseSimpleFragment
import com.jaltavel.baselibrary.bean.MyDressInfoData
import com.jaltavel.baselibrary.view.IRecyclerView
import app.util.dp
import decoration2.GridSpacingDecoration
import oe.DressAdapter
import oe.DressSelectListener
import recycler.LayoutManagerFactory
import zyxd.ycm.live.R.id

/**
 * 家族装扮列表页签
 */
class FamilyDressFragment : BaseSimpleFragment() {

    companion object {
        fun newInstance(
            dresses: List<MyDressInfoData>,
            listener: DressSelectListener?,
        ): Fragment = FamilyDressFragment().apply {
            // The list is cleared and refilled, so the fragment keeps its own copy of the caller's
            // items.
            this.dresses.clear()
            this.dresses.addAll(dresses)
            this.listener = listener
        }
    }

    private var listener: DressSelectListener? = null
    private val adapter = DressAdapter()
    private val dresses = ArrayList<MyDressInfoData>()
    private val iRecyclerView get() = requireView().findViewById<IRecyclerView>(zyxd.ycm.live.R.id.mIRecyclerView)

    override fun attachLayoutRes(): Int = R.layout.fjsl_fragment_recycler_list

    override fun initViews(view: View) {
        iRecyclerView.setIsEnableLoadMore(false)
        iRecyclerView.setIsEnableRefresh(false)
        iRecyclerView.setLayoutManager(LayoutManagerFactory.create(iRecyclerView.context, 3))
        iRecyclerView.setItemDivider(GridSpacingDecoration(3, 10.dp()))
        iRecyclerView.setupList()
        iRecyclerView.setAdapter(adapter)

        // All rows are notified so that both the old and the new highlight redraw.
        adapter.setOnItemClickListener { _, _, position ->
            adapter.setSelectedPosition(position)
            adapter.notifyItemRangeChanged(0, adapter.data.size)
            listener?.onDressSelected(adapter.getItem(position))
        }

        // The first item with status 2 starts selected. If there is none, the adapter's own
        // starting selection is kept.
        dresses.firstOrNull { it.userStatus == 2 }?.let {
            adapter.setSelectedPosition(dresses.indexOf(it))
        }

        adapter.setList(dresses)

        // An empty tab shows the list's empty placeholder.
        if (dresses.isEmpty()) {
            iRecyclerView.getPlaceholderView()?.showEmpty()
        } else {
            iRecyclerView.getPlaceholderView()?.hideAllLayouts()
        }
    }

    /**
     * Null when the selected position has no item, for example in an empty list.
     */
    fun getSelectedData(): MyDressInfoData? = adapter.getItemOrNull(adapter.selectedPosition)

    /**
     * Changes the items in place, so an item with status 2 becomes 1 in the same objects the
     * activity holds. The full redraw follows because any row may have changed.
     */
    fun resetUsedStatus() {
        adapter.data
            .filter { it.userStatus == 2 }
            .forEach { it.userStatus = 1 }
        adapter.notifyDataSetChanged()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

/*
 * Shows a VIP or SVIP purchase page as a vertical list of privileges whose header holds a
 * three-column grid of price packages. The svip flag stored in the arguments decides which half of
 * a VipBean bindVipData loads, and it also sets the highlight flag on the package adapter and the
 * selection flag on the privilege adapter. Tapping a package stores its position, tells the
 * listener and then redraws the grid. Tapping a privilege passes its position to the listener. The
 * host reads the chosen package and the privilege list back through getSelectedPrice and
 * getEquityList.
 */
package zyxd.ycm.live.ui.vip

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.base.BaseSimpleFragment
import com.jaltavel.baselibrary.bean.VipBean

import app.vip.adapter.VipPackageAdapter
import app.vip.adapter.VipPrivilegeAdapter
import decoration2.GridSpacingDecoration
import app.audio.LayoutManagers
import app.util.ViewUtils

class VipFragment : BaseSimpleFragment() {
    /**
     * The flag is read from the arguments on every access, so requireArguments throws if the
     * fragment was created without arguments instead of through newInstance.
     */
    private val isSvip: Boolean
        get() = requireArguments().getBoolean("key_is_svip")
    // A fragment the system recreated was handed no listener: the activity it is attached to takes
    // the clicks.
    private var listener: OnVipPackageClickListener? = null
        get() = field ?: activity as? OnVipPackageClickListener
    private val priceAdapter = VipPackageAdapter()
    private val equityAdapter = VipPrivilegeAdapter()
    /**
     * Stays null until initViews runs, so bindVipData called before the view exists loads the
     * lists but leaves the count text alone.
     */
    private var privilegeTv: TextView? = null
    override fun attachLayoutRes(): Int = R.layout.fjsl_fragment_recycler
    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * isSvip goes in the arguments, which a recreated fragment gets back, and drives the
         * highlight and selection flags. The listener is set directly on the instance.
         */
        fun newInstance(isSvip: Boolean, onVipPackagerClickListener: OnVipPackageClickListener): Fragment =
            VipFragment().also {
                it.arguments = Bundle().apply { putBoolean("key_is_svip", isSvip) }
                it.listener = onVipPackagerClickListener
            }
    }

    override fun initViews(view: View) {
        val headView =
            layoutInflater.inflate(R.layout.fjsl_head_vip_layout, null)
        ViewUtils.setFakeBold(arrayOf(headView.findViewById<TextView>(R.id.privilegeTv).also { privilegeTv = it }))
        // Set before the grid gets its adapter, so the first bind of the package cells already
        // uses the svip highlight.
        priceAdapter.setHighlighted(isSvip)
        headView.findViewById<RecyclerView>(R.id.packageList).also {
            it.layoutManager =
                LayoutManagers.createGridLayoutManager(
                    context,
                    3
                )
            it.addItemDecoration(
                GridSpacingDecoration(
                    3,
                    ViewUtils.dpToPx(8), 0, ViewUtils.dpToPx(16)
                )
            )
            it.adapter = priceAdapter
            priceAdapter.setOnItemClickListener { a, v, p -> onPackageClick(a, v, p) }
        }
        equityAdapter.setSelected(isSvip)
        requireView().findViewById<RecyclerView>(zyxd.ycm.live.R.id.mRecyclerView).also {
            it.layoutManager =
                LayoutManagers.createVerticalLayoutManager(
                    context
                )
            it.adapter = equityAdapter
        }
        // Set after the adapter is attached, so the package grid sits above the first privilege
        // row. The adapter outlives the view: a view built again replaces the earlier header.
        equityAdapter.setHeaderView(headView)
        equityAdapter.setOnItemClickListener { a, v, p -> onEquityClick(a, v, p) }
    }

    /**
     * Returns null when the selected position is outside the current list, for example before
     * bindVipData has loaded any packages.
     */
    fun getSelectedPrice() =
        priceAdapter.data.getOrNull(priceAdapter.getSelectedPosition())
    fun getEquityList() = equityAdapter.data

    /**
     * The header text shows the size of the same privilege list that fills the lower list, so the
     * count always matches the rows shown.
     */
    fun bindVipData(bean: VipBean) {
        if (isSvip) {
            priceAdapter.setList(bean.sVipPriceInfoList)
            equityAdapter.setList(bean.sVipEquityInfoList)
            privilegeTv?.let {
                ViewUtils.setTextSafely(
                    it,
                    "尊享 ${bean.sVipEquityInfoList?.size} 项特权")
            }
        } else {
            priceAdapter.setList(bean.vipPriceInfoList)
            equityAdapter.setList(bean.vipEquityInfoList)
            privilegeTv?.let {
                ViewUtils.setTextSafely(
                    it,
                    "尊享 ${bean.vipEquityInfoList?.size} 项特权")
            }
        }
    }

    private fun onPackageClick(a: BaseQuickAdapter<*, *>, v: View, p: Int) {
        // The selection is stored before the listener is called, so a listener that calls
        // getSelectedPrice sees the package just tapped. The full redraw afterwards repaints both
        // the old and the new selected cell.
        priceAdapter.setSelectedPosition(p)
        listener?.onPackageChanged()
        priceAdapter.notifyDataSetChanged()
    }

    private fun onEquityClick(a: BaseQuickAdapter<*, *>, v: View, p: Int) {
        // Passes the row position in the privilege list, not a package position.
        listener?.onPackageSelected(p)
    }

    interface OnVipPackageClickListener {
        fun onPackageSelected(p: Int)
        fun onPackageChanged()
    }
}

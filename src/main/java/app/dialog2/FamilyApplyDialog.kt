/*
 * Shows a non-cancelable dialog that lists families in a grid under a message. Tapping a family
 * opens its home page. The apply button passes every listed family id to the hosting activity when
 * that activity implements ListLoadListener, and then closes the dialog.
 */
package app.dialog2

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.audio.LayoutManagers
import app.chat2.AppRouter
import app.chat4.ListLoadListener
import app.ui.dialog.BaseDialog
import app.util.isEmptyOrNull
import app.util.loadImage
import app.util.setClickListener
import app.util.setTextSafely
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.bean.DranoDorResponse

class FamilyApplyDialog(
    private val activity: Activity,
    private val message: String?,
    dataList: List<DranoDorResponse>
) : BaseDialog(activity) {

    private val families = dataList

    private val adapter = FamilyAdapter()

    /**
     * Together with setCancelable(false) in onContentReady, this means the user can close the
     * dialog only through the close icon or the apply button.
     */
    override fun isCanceledOnTouchOutside(): Boolean {
        return false
    }

    override val layoutId: Int get() {
        return R.layout.dialog_family_apply
    }

    override fun onContentReady() {
        super.onContentReady()
        setCancelable(false)
        findViewById<ImageView>(zyxd.ycm.live.R.id.closeIv).setClickListener {
            dismiss()
        }

        val contentTv = findViewById<TextView>(zyxd.ycm.live.R.id.contentTv)
        contentTv.setTextSafely(message)

        // 1~2 个家族时按实际数量分列，其余情况固定 3 列
        val rows = if (families.size in 1..2) families.size else 3
        val recyclerView = findViewById<RecyclerView>(zyxd.ycm.live.R.id.familyListView)
        // With one or two families the grid has that many columns, so the items fill the width; an
        // empty list still gets 3.
        recyclerView.layoutManager = LayoutManagers.createGridLayoutManager(context, rows)
        recyclerView.adapter = adapter

        adapter.setList(families)

        adapter.setOnItemClickListener { _, _, position ->
            val family = adapter.getItem(position)
            AppRouter.openFamilyHome(family.id, family.tx_group_id)
        }

        val applyTv = findViewById<TextView>(zyxd.ycm.live.R.id.applyJoinTv)
        applyTv.setClickListener {
            // Every family in the list is included, in list order; nothing is filtered by
            // selection.
            val availableApplyList = arrayListOf<Long>()
            for (family in families) {
                availableApplyList.add(family.id)
            }

            (activity as? ListLoadListener<Long>)?.onListLoaded(availableApplyList)
            // If the activity does not implement ListLoadListener, the ids are dropped, yet the
            // dialog still closes.
            dismiss()
        }
    }

    inner class FamilyAdapter: BaseQuickAdapter<DranoDorResponse, BaseViewHolder>
        (R.layout.holder_item_dialog_family_apply, null) {

        /**
         * An empty or null icon URL shows the default family icon. Otherwise the image loads with
         * a radius of 8, and the default icon is passed as the third argument.
         */
        protected fun bindFamily(holder: BaseViewHolder, item: DranoDorResponse) {
            val iconIv = holder.getView<ImageView>(R.id.familyAvatarIv)
            if (isEmptyOrNull(item.icon)) {
                iconIv.setImageResource(R.mipmap.app_ic_family_icon)
            } else {
                iconIv.loadImage(item.icon, 8f, R.mipmap.app_ic_family_icon)
            }

            holder.setText(R.id.familyNameTv, item.name)
        }

        override fun convert(holder: BaseViewHolder, item: DranoDorResponse) {
            bindFamily(holder, item)
        }
    }
}

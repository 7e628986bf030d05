/*
 * Shows a list of props, each row with its texts, icon and a use-or-used state. setType switches
 * between current and expired behavior. It does not refresh the list, so it affects only rows
 * bound afterwards. Tapping the use text opens a persona home page for the id in item.l.
 */
package ui.adapter

import android.view.View
import android.widget.ImageView
import app.util.isEmptyOrNull
import app.util.loadImage
import app.util.textOrDefault
import app.chat2.AppRouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.bean.MyPropBeanInfo
import zyxd.ycm.live.utils.AppUtil

class PropAdapter() :
    BaseQuickAdapter<MyPropBeanInfo, BaseViewHolder>(R.layout.fjsl_holder_item_my_prop) {
    /** 0 for the current props, anything else for the expired list (MyPropFragment). */
    private var type = 0

    fun setType(type: Int) {
        this.type = type
    }

    private fun onUseClick(item: MyPropBeanInfo, view: View?) {
        AppRouter.openPersonaHome(AppUtil.toLong(item.l))
    }

    protected fun bindProp(helper: BaseViewHolder, item: MyPropBeanInfo) {
        helper.setText(R.id.propNameTv, item.e.textOrDefault())
        helper.setText(R.id.propDesTv, item.f.textOrDefault())
        helper.setText(R.id.accessTv, item.j.textOrDefault())
        helper.setText(R.id.pastTimeTv, item.i.textOrDefault())
        helper.setText(R.id.propUseTv, item.k.textOrDefault())
        helper.getView<ImageView>(R.id.propIv).loadImage(item.g)
        // The past-time, access and description texts are hidden when null or empty, so those rows
        // collapse instead of showing blanks.
        helper.setGone(R.id.pastTimeTv, isEmptyOrNull(item.i))
        helper.setGone(R.id.accessTv, isEmptyOrNull(item.j))
        helper.setGone(R.id.propDesTv, isEmptyOrNull(item.f))
        // d == 0 shows the use button, d == 1 shows the used icon; any other value hides both.
        // Expired props have no use button.
        helper.setGone(R.id.propUseTv, item.d != 0 || type != 0)
        helper.setGone(R.id.propUsedIv, item.d != 1)
        // Used props dim their name and description to 0.6 alpha. Every other value restores full
        // opacity, which a recycled row needs.
        if (item.d == 1) {
            helper.getView<View>(R.id.propDesTv).setAlpha(0.6f)
            helper.getView<View>(R.id.propNameTv).setAlpha(0.6f)
        } else {
            helper.getView<View>(R.id.propDesTv).setAlpha(1f)
            helper.getView<View>(R.id.propNameTv).setAlpha(1f)
        }
        // The listener is set on every bind, so a recycled row opens the page of its current item
        // rather than an earlier one.
        helper.getView<View>(R.id.propUseTv)
            .setOnClickListener { v -> onUseClick(item, v) }
    }

    override fun convert(helper: BaseViewHolder, item: MyPropBeanInfo) {
        bindProp(helper, item)
    }
}

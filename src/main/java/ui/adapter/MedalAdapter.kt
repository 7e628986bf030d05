/*
 * Lists medals. Each row shows the medal's name and an image loaded from item.img through the
 * loadImage extension, and convert simply forwards to bindMedal.
 */
package ui.adapter

import android.widget.ImageView
import app.util.loadImage
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.bean.MedalBean

class MedalAdapter() :
    BaseQuickAdapter<MedalBean, BaseViewHolder>(R.layout.fjsl_holder_item_person_medal) {
    protected fun bindMedal(helper: BaseViewHolder, item: MedalBean) {
        helper.setText(R.id.medalNameTv, item.name)
        helper.getView<ImageView>(R.id.iconIv).loadImage(item.img)
    }

    override fun convert(helper: BaseViewHolder, item: MedalBean) {
        bindMedal(helper, item)
    }
}

/*
 * Binds the photo items of a selection dialog: it loads item.tag into a rounded image with a
 * radius argument of 6 and shows a checked or unchecked mark from item.enabled.
 */
package ui.adapter

import android.widget.ImageView
import app.media.CornerPosition
import app.media.ImageLoader3
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.bean.UserHelloContentVoV3

class HelloPhotoAdapter2(list: MutableList<UserHelloContentVoV3>?) : BaseQuickAdapter<UserHelloContentVoV3, BaseViewHolder>(R.layout.fjsl_hello_dialog_photo_item,list) {

    protected fun bindDialogPhoto(holder: BaseViewHolder, item: UserHelloContentVoV3) { // 招呼语图片
        ImageLoader3.loadWithCallbackSize(
            holder.getView<ImageView>(R.id.yuanPhotoImg),
            item.tag,
            CornerPosition.ALL,
            6,
            R.mipmap.fjsl_lib_iv_bg_round_default
        )

        // 是否选择
        val isChose: ImageView = holder.getView<ImageView>(R.id.yuanPhotoChose)
        // Both branches set an icon, so a reused row never keeps the mark from its previous item.
        // Here enabled alone decides the mark, and this adapter does no click handling.
        if (item.enabled) {
            isChose.setImageResource(R.mipmap.fjsl_lib_fate_item_chose_icon)
        } else {
            isChose.setImageResource(R.mipmap.fjsl_lib_fate_item_chose_normal_icon)
        }
    }

    override fun convert(holder: BaseViewHolder, data: UserHelloContentVoV3) {
        bindDialogPhoto(holder, data)
    }
}

/*
 * Shows greeting photos in rounded cards. convert hands each item to bindPhoto, which loads
 * data.tag as the image and uses count to switch between a review label and a delete icon.
 */
package ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.media.CornerPosition
import app.media.ImageLoader3
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.bean.UserHelloContentVoV3

class HelloPhotoAdapter(data: MutableList<UserHelloContentVoV3>) :
    BaseQuickAdapter<UserHelloContentVoV3, BaseViewHolder>(
        R.layout.fjsl_hello_photo_item,
        data,
    ) {

    protected fun bindPhoto(holder: BaseViewHolder, data: UserHelloContentVoV3) {
        // 招呼语图片
        ImageLoader3.loadWithCallbackSize(
            holder.getView<ImageView>(R.id.helloPhotoImg),
            data.tag,
            CornerPosition.ALL,
            10,
            R.mipmap.fjsl_lib_iv_bg_round_default
        )

        // 审核中
        if (data.count == 1) {
            // count == 1 shows only the delete icon, and any other value shows only the review
            // label, so an item under review offers no delete control in its row.
            holder.getView<TextView>(R.id.helloPhotoReview).visibility = View.GONE
            holder.getView<ImageView>(R.id.helloPhotoDel).visibility = View.VISIBLE
        } else {
            holder.getView<TextView>(R.id.helloPhotoReview).visibility = View.VISIBLE
            holder.getView<ImageView>(R.id.helloPhotoDel).visibility = View.GONE
        }

        // Registering helloPhotoDel as a child-click id sends taps on the delete icon to the
        // adapter's child-click listener set by the host.
        addChildClickViewIds(R.id.helloPhotoDel)
        bindViewClickListener(holder, R.id.helloPhotoDel)
    }

    override fun convert(holder: BaseViewHolder, data: UserHelloContentVoV3) {
        bindPhoto(holder, data)
    }

}

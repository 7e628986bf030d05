/*
 * Binds hot emote images into a list: each row's face_img gets item.url, with type 1 loaded
 * through ImageLoader3 and every other type through ImageLoader.
 */
package app.chat.ui

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jaltavel.baselibrary.bean.EmoteHotImgData

import app.media.ActivityUtils
import app.media.ImageLoader
import app.media.ImageLoader3

import zyxd.fish.chat.R

class EmoteHotAdapter(layoutResId: Int) :
    BaseQuickAdapter<EmoteHotImgData, BaseViewHolder>(layoutResId) {
    override fun convert(holder: BaseViewHolder, item: EmoteHotImgData) {
        if (item.type == 1) {
            ImageLoader3.load(holder.getView<ImageView>(R.id.face_img), item.url)
        } else {
            // The context is whatever activity is current at bind time, not necessarily the one
            // hosting the list.
            ImageLoader.loadUrlImage(
                ActivityUtils.getCurrentActivity(), holder.getView<ImageView>(
                    R.id.face_img
                ), item.url
            )
        }
    }
}

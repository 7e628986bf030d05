/*
 * Binds gift-grid cells. The selected cell gets a highlighted background and a scaling image
 * animation, and an optional tag badge is shown. The gift image URL is built from the icon, id and
 * url fields, and the price is taken from the subtitle. Taps on a cell go to the adapter's
 * child-click listener.
 */
package ui.adapter

import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.bean.GiftItem
import app.media.ImageLoader3

class GiftAdapter(data: List<Any?>?) :
    BaseQuickAdapter<Any, BaseViewHolder>(R.layout.fjsl_gift_item, data as MutableList<Any>?) {

    protected fun bindItem(holder: BaseViewHolder, item: GiftItem) {
        // A cell counts as selected when its isSelect value equals its own rank. Otherwise the
        // plain background is restored and any running animation is cleared, because holders are
        // reused.
        if (item.isSelect == item.rank) {
            holder.getView<View>(R.id.gift_item).setBackgroundResource(R.drawable.fjsl_gift_select_bg)
            val animation = AnimationUtils.loadAnimation(context, R.anim.gift_image_scale)

            holder.getView<ImageView>(R.id.gift_img).startAnimation(animation)
        } else {
            holder.getView<View>(R.id.gift_item).setBackgroundColor(0xFF292644.toInt())
            holder.getView<ImageView>(R.id.gift_img).clearAnimation()
        }
        // A non-empty tag both reveals the badge and forms its URL as icon + tag + ".png"; a null
        // or empty tag hides the badge.
        if (item.tag != null && item.tag != "") {
            holder.getView<ImageView>(R.id.gif_new).visibility = View.VISIBLE
            loadImage(holder.getView<ImageView>(R.id.gif_new), item.icon + item.tag + ".png")
        } else {
            holder.getView<ImageView>(R.id.gif_new).visibility = View.GONE
        }
        loadImage(holder.getView<ImageView>(R.id.gift_img), item.icon + item.id + ".png?" + item.url)
        // split always returns at least one element. "30" has no colon, stays whole and becomes
        // the price, while "x:30" splits and the price is its second part, "30".
        val list = item.subtitle.split(":")
        when {
            list.size == 1 -> {
                holder.setText(R.id.gift_name, item.title)
                holder.setText(
                    R.id.gift_price, list[0]
                )
            }

            list.size >= 2 -> {
                holder.setText(R.id.gift_name, item.title)
                holder.setText(
                    R.id.gift_price, list[1]
                )
            }
        }
        // Registers the whole cell so the adapter's child-click listener is told which gift was
        // tapped.
        addChildClickViewIds(R.id.gift_item)
        bindViewClickListener(holder, R.id.gift_item)
    }

    private fun loadImage(img:ImageView,url:String){
        ImageLoader3.loadWithPlaceholder(img,url , R.mipmap.fjsl_lib_iv_bg_gift)
    }

    override fun convert(holder: BaseViewHolder, item: Any) {
        bindItem(holder, item as GiftItem)
    }
}

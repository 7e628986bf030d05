/*
 * Binds gift-panel cells for a RecyclerView list whose items may be a Gift, a GiftBackpacker or a
 * GiftVip; null or any other type is drawn as unselected and gets no type-specific content.
 * convert first works out the selection flag and applies the shared selected or unselected
 * styling: the icon pulse animation and the border and fill of the RoundConstraintLayout, set
 * through its delegate. It then fills the cell according to the item's type. For Gift items, the
 * second icon bitmap goes through the companion bitmapCache, which every instance shares, and the
 * view's tag stops late callbacks from drawing on recycled holders.
 */
package de

import android.graphics.Bitmap
import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import app.chat2.ChatUiHelper
import app.media.AppLog
import app.media.ImageLoader3 as ImageDisplayHelper
import app.media.CornerPosition as ImageScaleType
import app.media.ViewUtil
import app.util.ImageLoadCallbackAdapter
import app.util.addStrikeThrough
import app.util.dimenPx
import app.util.hide
import app.util.isEmptyOrNull
import app.util.loadBitmapOriginal
import app.util.loadImage
import app.util.otherwise as not
import app.util.ifTrue as ok
import app.util.show
import app.util.textOrDefault
import app.util.setTextSafely as updateText
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jaltavel.baselibrary.bean.Gift
import com.jaltavel.baselibrary.bean.GiftBackpacker
import com.jaltavel.baselibrary.bean.GiftVip
import com.jaltavel.baselibrary.widget.round.RoundConstraintLayout
import zyxd.fish.chat.R

/**
 * sendFromCallActivity is fixed for each adapter. When it is true, a selected cell gets a white
 * border on a transparent fill, and the wish avatar and wish text stay hidden for every Gift.
 */
class GiftAdapter(private val sendFromCallActivity: Boolean):BaseQuickAdapter<Any?, BaseViewHolder>(R.layout.fjsl_holder_item_gift) {
    override fun convert(holder: BaseViewHolder, item: Any?) {
        // Only the three bean types carry isSelect. Null or any other type counts as not selected,
        // so it gets the cleared border and no animation.
        val isSelect = when (item) {
            is Gift -> item.isSelect
            is GiftBackpacker -> item.isSelect
            is GiftVip -> item.isSelect
            else -> false
        }

        val giftIconIv: ImageView = holder.getView<ImageView>(R.id.giftIconIv)
        val giftPriceTv: TextView = holder.getView<TextView>(R.id.giftPriceTv)

        // Both branches are needed because holders are recycled. Without clearAnimation, a cell
        // rebound from a selected gift to an unselected one would keep pulsing.
        isSelect.ok {
            ChatUiHelper.startScaleAnimation(giftIconIv)
        }.not {
            giftIconIv.clearAnimation()
        }

        val layout = holder.getView<RoundConstraintLayout>(R.id.giftLayout)
        val delegate = layout.delegate
        // Each delegate setter calls refresh, so one bind rebuilds the background twice.
        // setBackgroundColor also empties the delegate's gradient arrays, so the flat colors set
        // here replace any XML gradient.
        isSelect.ok {
            sendFromCallActivity.ok {
                delegate.setStrokeColor(Color.WHITE)
                delegate.setBackgroundColor(R.color.transparent.dimenPx)
            }.not {
                delegate.setStrokeColor(R.color.color_8E6DFF.dimenPx)
                delegate.setBackgroundColor(R.color.translucent_black_60.dimenPx)
            }
        }.not {
            delegate.setBackgroundColor(R.color.transparent.dimenPx)
            delegate.setStrokeColor(R.color.transparent.dimenPx)
        }

        when (item) {
            is Gift -> {
                // Both addresses follow the pattern f + a + ".png?" + g and differ only in a
                // versus h. The giftSelectedIv image is fetched from iconUrl.
                val url = item.f + item.a + ".png?" + item.g
                val iconUrl = item.f + item.h + ".png?" + item.g
                AppLog.logFlow("礼物的地址图标："+url)
                ImageDisplayHelper.loadWithCallbackSize(giftIconIv, url,
                    ImageScaleType.ALL, 5, R.mipmap.fjsl_lib_iv_bg_gift)

                holder.getView<ImageView>(R.id.giftSelectedIv).apply view@{
                    // The tag is written before any load starts. A callback that arrives after
                    // this holder has been rebound to another gift can then see that the tag no
                    // longer matches.
                    val cachedBitmap = bitmapCache[iconUrl]
                    this@view.tag = iconUrl
                    if (cachedBitmap != null) {
                        this@view.setImageBitmap(cachedBitmap)
                    } else {
                        // Clearing the image first stops the previous gift's icon from showing
                        // while the new bitmap loads.
                        this@view.setImageDrawable(null)
                        val context = holder.itemView.context
                        loadBitmapOriginal(context, iconUrl, object : ImageLoadCallbackAdapter() {
                            override fun onSuccess(bitmap: Bitmap?) {
                                if (bitmap != null) {
                                    // The bitmap is cached even when the view has since moved on,
                                    // so the next bind of this URL takes the synchronous branch
                                    // above.
                                    bitmapCache[iconUrl] = bitmap
                                    if (this@view.tag == iconUrl) {
                                        this@view.setImageBitmap(bitmap)
                                    }
                                }
                            }
                        })
                    }
                }

                // Example: wishNum 3 outside the call screen shows both the avatar and the wish
                // text. wishNum 0, or any value when sendFromCallActivity is true, hides both.
                val isShowWishLayout = item.wishNum > 0 && !sendFromCallActivity
                holder.setGone(R.id.userAvatarIv, !isShowWishLayout)
                holder.setGone(R.id.wishTv, !isShowWishLayout)
                if (isShowWishLayout) {
                    holder.getView<ImageView>(R.id.userAvatarIv).loadImage(item.wishIcon, 3f, 0)
                }

                // giftSelectedIv is hidden whenever h is null or empty, whatever the state of the
                // bitmap load started above.
                holder.setGone(R.id.giftSelectedIv, item.h.isEmptyOrNull())
                holder.setText(R.id.giftNameTv, item.c)

                // priceValue is derived from b through textOrDefault and parseTotalPrice. Example:
                // o = 80 with b parsing to 100 shows 80 as the price and 100 struck through; o = 0
                // hides originalPriceTv and shows 100.
                val priceValue = ChatUiHelper.parseTotalPrice(item.b.textOrDefault())
                val originalPriceTv: TextView = holder.getView<TextView>(R.id.originalPriceTv)
                if (item.o > 0) {
                    holder.setText(R.id.giftPriceTv, item.o.toString())
                    holder.setText(R.id.originalPriceTv, priceValue.toString())
                    originalPriceTv.addStrikeThrough()
                    originalPriceTv.show()
                } else {
                    originalPriceTv.hide()
                    holder.setText(R.id.giftPriceTv, priceValue.toString())
                }
            }
            is GiftBackpacker -> {
                ImageDisplayHelper.loadWithCallbackSize(giftIconIv, item.icon,
                    ImageScaleType.ALL, 5, R.mipmap.fjsl_lib_iv_bg_gift)
                // Backpack entries show the remaining count in place of a price, in a dimmer
                // color. For example, count 4 gives "剩余4".
                giftPriceTv.updateText("剩余${item.count}")
                giftPriceTv.setTextColor(R.color.translucent_white_30.dimenPx)
                ViewUtil.applyTextStyle(giftPriceTv, null)
                // unreadTv is visible only while checked is true.
                holder.setGone(R.id.unreadTv, !item.checked)
                holder.setText(R.id.giftNameTv, item.name)
            }
            is GiftVip -> {
                // GiftVip fills the icon, name and price directly from a, b and c. It uses no
                // bitmap cache and no strike-through.
                giftIconIv.loadImage(item.a, placeholder = 0)
                holder.setText(R.id.giftNameTv, item.b)
                holder.setText(R.id.giftPriceTv, item.c)
                ViewUtil.applyTextStyle(giftPriceTv, null)
            }
        }
    }

    /**
     * bitmapCache lives on the companion object, so every GiftAdapter instance reads and fills the
     * same map. This adapter only ever adds entries to it.
     */
    companion object {
        // 选中图标的位图缓存，按图标地址存取
        val bitmapCache: HashMap<String, Bitmap> = HashMap()
    }
}

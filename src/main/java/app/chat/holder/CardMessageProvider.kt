/*
 * Binds card-style chat messages: a shared content layout is filled with the card body layout,
 * then the card body from item.cardBean sets the background image, two avatars, and the title,
 * content and time texts with optional colors and centering. Background images go through a
 * companion bitmap cache keyed by URL. On a miss, loadBitmapOriginal fetches the image and
 * CardImageCallback stores it and calls back into setBitmapSized through the applyBitmap
 * extension. setBitmapSized fits each bitmap within a 250dp bound via
 * SettingsNavigator.computeFitSize before showing it.
 */
package app.chat.holder

import android.graphics.Bitmap
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.media.AppUtil2
import app.media.SettingsNavigator
import app.util.appContext
import app.util.dpToPxFloat
import app.util.getResColor
import app.util.isNotEmptyOrNull
import app.util.loadBitmapOriginal
import app.util.loadTransformedImage
import app.util.switchInvisible
import app.util.setTextSafely
import app.util.switchVisible
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import zyxd.fish.chat.R
import zyxd.fish.chat.data.bean.IMMsgBean

class CardMessageProvider : BaseChatMessageProvider() {

    private val viewType = 58

    companion object {
        /**
         * Static map shared by every instance; no code here removes entries, so cached bitmaps
         * stay referenced while the class is loaded.
         */
        private val bitmapCache = hashMapOf<String, Bitmap>()

        /**
         * Extension that lets CardImageCallback reach the private setBitmapSized; a null receiver
         * is passed through to it.
         */
        fun ImageView?.applyBitmap(provider: CardMessageProvider, bitmap: Bitmap) {
            provider.setBitmapSized(this, bitmap)
        }

        fun cacheBitmap(url: String, bitmap: Bitmap) {
            // the cache only grows up to 100 entries
            if (bitmapCache.size < 100) {
                bitmapCache[url] = bitmap
            }
        }

        fun cachedBitmap(url: String): Bitmap? {
            return bitmapCache[url]
        }
    }

    override val itemViewType: Int
        get() = viewType

    override fun convert(holder: BaseViewHolder, item: IMMsgBean) {
        bindMessage(holder, item)
    }

    override fun bindMessage(holder: BaseViewHolder, item: IMMsgBean) {
        val message = item.imMessage
        val commonLayout = createContentLayout(holder)
        commonLayout.bindMessage(item)
        commonLayout.inflateContent(R.layout.fjsl_holder_item_card_msg)
        // The time label is bound before the card checks, so it appears even when the card body is
        // missing.
        bindTimeText(commonLayout.findChildView(R.id.chatTimeTv), holder.absoluteAdapterPosition, message)

        // Without a card bean or body only the time is bound; card views keep a recycled holder's
        // earlier content.
        val cardBean = item.cardBean ?: return
        val cardBody = cardBean.body ?: return
        // Card type 1 hides the avatar, cover and diamond count views; other types leave their
        // visibility as it was.
        if (cardBody.type == 1) {
            commonLayout.findChildView<View>(R.id.chatAvatarIv).switchInvisible(true)
            commonLayout.findChildView<View>(R.id.chatCoverIv).switchInvisible(true)
            commonLayout.findChildView<View>(R.id.chatDiamondCountTv).switchInvisible(true)
        }
        val cardBg = commonLayout.findChildView<ImageView>(R.id.cardBgIv)
        loadCardBackground(cardBg, cardBody.imgUrl)
        val titleTv = commonLayout.findChildView<TextView>(R.id.titleTv)
        val contentTv = commonLayout.findChildView<TextView>(R.id.contentTv)
        val timeTv = commonLayout.findChildView<TextView>(R.id.timeTv)
        val leftAvatarIv = commonLayout.findChildView<ImageView>(R.id.leftAvatarIv)
        val rightAvatarIv = commonLayout.findChildView<ImageView>(R.id.rightAvatarIv)
        // The avatar row is shown only when both icons are non-empty, but each icon is still
        // loaded on its own.
        val hasAvatar = cardBody.icon1.isNotEmptyOrNull()
                && cardBody.icon2.isNotEmptyOrNull()
        commonLayout.findChildView<View>(R.id.avatarLayout).switchVisible(hasAvatar)
        leftAvatarIv?.loadTransformedImage(cardBody.icon1)
        rightAvatarIv?.loadTransformedImage(cardBody.icon2)
        // parseColorSafe returning 0 counts as no color, so an unparsable value or a fully
        // transparent "#00000000" both fall back to color_FE5A85.
        val titleColor = AppUtil2.parseColorSafe(cardBody.titleColor)
        if (titleColor != 0) {
            titleTv?.setTextColor(titleColor)
        } else {
            titleTv?.setTextColor(getResColor(R.color.color_FE5A85))
        }
        if (cardBody.titleCenter) {
            titleTv?.gravity = Gravity.CENTER
        }
        if (cardBody.timeCenter) {
            timeTv?.gravity = Gravity.CENTER
        }
        if (cardBody.contentCenter) {
            contentTv?.gravity = Gravity.CENTER
        }
        val contentColor = AppUtil2.parseColorSafe(cardBody.contentColor)
        if (contentColor != 0) {
            contentTv?.setTextColor(contentColor)
        } else {
            contentTv?.setTextColor(getResColor(R.color.color_666666))
        }
        titleTv.switchVisible(cardBody.title.isNotEmptyOrNull())
        contentTv.switchVisible(cardBody.content.isNotEmptyOrNull())
        timeTv.switchVisible(cardBody.timeStr.isNotEmptyOrNull())
        titleTv.setTextSafely(cardBody.title)
        timeTv.setTextSafely(cardBody.timeStr)
        // Content text, including its href list, goes through the base class's customTipsContent
        // rather than setTextSafely.
        customTipsContent(
            contentTv, cardBody.contentHrefList,
            cardBody.content, false)
    }

    private fun loadCardBackground(targetView: ImageView?, url: String?) {
        val cache = cachedBitmap(url!!)
        if (cache != null) {
            setBitmapSized(targetView, cache)
            return
        }
        // On a cache miss the background appears only once the load completes and the callback
        // sizes it.
        loadBitmapOriginal(appContext(), url, CardImageCallback(url, this, targetView))
    }

    private fun setBitmapSized(targetView: ImageView?, bitmap: Bitmap) {
        try {
            // computeFitSize receives the bitmap's width and height plus a 250dp bound in pixels;
            // element 0 is used as the width and element 1 as the height.
            val sz2 = SettingsNavigator.computeFitSize(
                bitmap.width.toFloat(),
                bitmap.height.toFloat(), dpToPxFloat(250f))
            val layoutParams = (targetView?.layoutParams as? ConstraintLayout.LayoutParams)
            layoutParams?.width = sz2[0]
            layoutParams?.height = sz2[1]
            targetView?.layoutParams = layoutParams
            targetView?.setImageBitmap(bitmap)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

/*
 * Fills a carousel with GiftBanner pages, and each page can show a gift image, a wish progress
 * card and a VIP image. showBanners builds a new BannerPageAdapter on each call, wires it into the
 * Banner view with a rectangle indicator, and hides the whole panel when the list is empty. For
 * every page, onBindView hands off to bindBanner, which hides all three sub-views and then shows
 * only those whose data is present. Clicks on the gift and VIP images are gated by
 * AppUtil2.isActionAllowedZ(1000) before they send an IM text or route an action.
 */
package zyxd.fish.chat.gift

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import app.chat2.AppRouter
import app.chat4.ImRequestManager
import app.media.AppUtil2
import app.media.CornerPosition
import app.media.ImageLoader3
import app.util.hide
import app.util.isNotEmptyOrNull
import app.util.loadImage
import app.util.show
import app.util.switchGone
import app.util.switchVisible
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerAdapter
import com.youth.banner.indicator.RectangleIndicator
import zyxd.fish.chat.R
import zyxd.fish.chat.data.bean.BannerDataGift
import zyxd.fish.chat.data.bean.BannerDataWish
import zyxd.fish.chat.data.bean.BannerVip
import zyxd.fish.chat.data.bean.GiftBanner

class FActivityBannerLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : FrameLayout(context, attrs, defStyle) {

    init {
        LayoutInflater.from(context).inflate(R.layout.fjsl_layout_banner_panel, this, true)
    }

    fun showBanners(itemList: List<GiftBanner>) {
        val adapter = BannerPageAdapter(itemList)
        val bannerView = findViewById<Banner<GiftBanner, BannerPageAdapter>>(R.id.bannerView)
        bannerView.setIndicatorGravity(1)
        bannerView.setIntercept(false)
        bannerView.setIndicator(RectangleIndicator(this.context))
        // The true argument turns on infinite looping, so the first and last pages wrap around.
        bannerView.setAdapter(adapter, true)
        // The adapter is attached even for an empty list; only the panel's visibility changes.
        this.switchGone(itemList.isEmpty())
    }

    inner class BannerPageAdapter(itemList: List<GiftBanner>) : BannerAdapter<GiftBanner, BaseViewHolder>(itemList) {
        private fun onGiftBannerClick(data: BannerDataGift, view: View) {
            if (AppUtil2.isActionAllowedZ(1000)) {
                // Both branches send the same h5Url, and only the code differs: webType 1 sends 52
                // and any other value sends 51.
                if (data.webType == 1) {
                    ImRequestManager.sendText(52, data.h5Url)
                } else {
                    ImRequestManager.sendText(51, data.h5Url)
                }
            }
        }

        private fun onVipBannerClick(data: BannerVip, view: View) {
            if (AppUtil2.isActionAllowedZ(1000)) {
                AppRouter.handleAction(data.type, data.h5Url)
            }
        }

        /**
         * Each page can show several sub-views at once, one for each of giftBanner, wishBanner and
         * vipBanner that is set. All three are hidden first because holders are reused, so a
         * holder that showed a wish card for one page would otherwise keep it on the next.
         */
        fun bindBanner(holder: BaseViewHolder?, data: GiftBanner?, position: Int, size: Int) {
            val bannerVipIv = holder?.getView<ImageView>(R.id.bannerVipImageView)
            val bannerWishLayout = holder?.getView<View>(R.id.bannerWishLayout)
            val bannerIv = holder?.getView<ImageView>(R.id.bannerImageView)
            bannerVipIv.hide()
            bannerWishLayout.hide()
            bannerIv.hide()
            data?.giftBanner?.let {
                // With a null or empty imagePath the gift image stays hidden from the reset above
                // and gets no new click listener.
                if (isNotEmptyOrNull(it.imagePath)) {
                    bannerIv.show()
                    ImageLoader3.loadWithCallback(bannerIv, it.imagePath, CornerPosition.ALL, 8)
                    bannerIv?.setOnClickListener { v -> onGiftBannerClick(it, v) }
                }
            }
            data?.wishBanner?.let { wishBanner ->
                bannerWishLayout.switchVisible(wishBanner.wishNum > 0)
                // The holder null check is needed because the wish sub-views are fetched directly
                // from the holder here.
                if (wishBanner.wishNum > 0 && holder != null) {
                    // 愿望活动显示
                    val wishProgress = holder.getView<ProgressBar>(R.id.wishProgress)
                    val avatarIv = holder.getView<ImageView>(R.id.avatarIv)
                    val giftIv = holder.getView<ImageView>(R.id.giftIv)

                    // Example: wishNum 10 and wishSendNum 3 fill the bar to 30% and set the count
                    // text to "(3/10)".
                    wishProgress.max = wishBanner.wishNum
                    wishProgress.progress = wishBanner.wishSendNum
                    avatarIv.loadImage(wishBanner.wishIcon)
                    holder.setText(R.id.wishGiftNumTv, "(${wishBanner.wishSendNum}/${wishBanner.wishNum})")
                    holder.setText(R.id.wishThanksTv, "感谢方式：${wishBanner.wishTanks}")
                    holder.setText(R.id.wishTitleTv, "收到${wishBanner.wishNum}个${wishBanner.wishGiftName}")
                    val url = wishBanner.wishGiftImage
                    ImageLoader3.loadWithCallbackSize(
                        giftIv,
                        url,
                        CornerPosition.ALL,
                        5,
                        R.mipmap.fjsl_lib_iv_bg_gift
                    )
                }
            }
            data?.vipBanner?.let {
                // As with the gift image, the VIP image is shown and made clickable only when its
                // imagePath is non-empty.
                if (isNotEmptyOrNull(it.imagePath)) {
                    bannerVipIv.show()
                    bannerVipIv.loadImage(it.imagePath)
                    bannerVipIv?.setOnClickListener { v -> onVipBannerClick(it, v) }
                }
            }
        }

        override fun onCreateHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
            // The item is inflated with no parent, so its root loses the layout params from XML.
            // They are set to MATCH_PARENT here so each page fills the pager.
            val item = View.inflate(parent?.context, R.layout.fjsl_holder_item_gift_activity_banner, null)
            item?.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            return BaseViewHolder(item)
        }

        override fun onBindView(holder: BaseViewHolder?, data: GiftBanner?, position: Int, size: Int) {
            bindBanner(holder, data, position, size)
        }
    }
}

/*
 * Shows a paging banner of gift, wish and VIP promotions inside a frame layout. showBanners builds
 * a fresh adapter for each list it is given and hides the whole layout when that list is empty.
 * The inner adapter creates one full-size page per GiftBanner, then bindBanner hides every
 * sub-view and reveals only the parts whose data is present. A single page can show more than one
 * part at once. Clicks on the gift and VIP images pass through a canClick(1000) gate before they
 * report an event or route an action.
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
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerAdapter
import com.youth.banner.indicator.RectangleIndicator
import app.util.gone
import app.util.goneIf
import app.util.isNotEmptyOrNull
import app.util.loadImage
import app.media.CornerPosition
import app.media.imageLoadWithCallback
import app.media.loadWithCallbackSize
import app.chat2.AppRouter
import app.util.showIf
import app.util.visible
import app.util.yes
import handler.EventReporter
import log.StringUtils.canClick
import zyxd.fish.chat.R
import zyxd.fish.chat.data.bean.BannerDataGift
import zyxd.fish.chat.data.bean.BannerVip
import zyxd.fish.chat.data.bean.GiftBanner

class ActivityBannerLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.fjsl_layout_banner_panel, this, true)
    }

    /**
     * Each call replaces the adapter, so the banner always reflects only the latest list.
     */
    fun showBanners(banners: List<GiftBanner>) {
        val adapter = ActivityBannerAdapter(banners)
        findViewById<Banner<GiftBanner, ActivityBannerAdapter>>(R.id.bannerView).apply {
            setIndicatorGravity(1)
            setIntercept(false)
            setIndicator(RectangleIndicator(context))
            // The second argument true asks the banner library to loop the pages endlessly.
            setAdapter(adapter, true)
        }
        // The layout stays mounted when the list is empty but is set to gone, so it takes no
        // space.
        this.goneIf(banners.isEmpty())
    }

    inner class ActivityBannerAdapter(data: List<GiftBanner>) : BannerAdapter<GiftBanner, BaseViewHolder>(data) {

        private fun onGiftBannerClick(item: BannerDataGift, v: View) {
            canClick(1000).yes {
                // Both branches report the same h5Url and differ only in the event code: webType 1
                // sends 52, and any other value, including 0, sends 51.
                if (item.webType == 1) EventReporter.report(52, item.h5Url) else EventReporter.report(51, item.h5Url)
            }
        }

        private fun onVipBannerClick(item: BannerVip, v: View) {
            canClick(1000).yes {
                // This hands both the banner's type and its h5Url to the router, and only when
                // canClick(1000) lets the click through.
                AppRouter.handleAction(item.type, item.h5Url)
            }
        }

        override fun onBindView(holder: BaseViewHolder?, data: GiftBanner?, position: Int, size: Int) {
            bindBanner(holder, data, position, size)
        }

        /**
         * All three views are hidden first because holders are reused across pages. Without the
         * reset, a page with only a wish banner could still show a gift image left over from an
         * earlier page.
         */
        fun bindBanner(holder: BaseViewHolder?, item: GiftBanner?, position: Int, size: Int) {
            val bannerVipImageView = holder?.getView<ImageView>(R.id.bannerVipImageView)
            val bannerWishLayout = holder?.getView<View>(R.id.bannerWishLayout)
            val bannerImageView = holder?.getView<ImageView>(R.id.bannerImageView)
            bannerVipImageView.gone()
            bannerWishLayout.gone()
            bannerImageView.gone()

            // A gift banner with an empty or null imagePath leaves its view hidden and sets no
            // click listener.
            item?.giftBanner?.also { dataGift ->
                isNotEmptyOrNull(dataGift.imagePath).yes {
                    bannerImageView.visible()
                    bannerImageView.imageLoadWithCallback(dataGift.imagePath, CornerPosition.ALL, 8)
                    bannerImageView?.setOnClickListener { onGiftBannerClick(dataGift, it) }
                }
            }

            item?.wishBanner?.also { wishBanner ->
                bannerWishLayout.showIf(wishBanner.wishNum > 0)
                if (wishBanner.wishNum > 0 && holder != null) {
                    holder.run {
                        getView<ProgressBar>(R.id.wishProgress).apply {
                            // The progress bar is scaled to the target count. For example, wishNum
                            // 10 and wishSendNum 3 fill it to 3/10 and show "(3/10)" in
                            // wishGiftNumTv.
                            max = wishBanner.wishNum
                            progress = wishBanner.wishSendNum
                        }
                        getView<ImageView>(R.id.avatarIv).loadImage(wishBanner.wishIcon, 8f)
                        setText(R.id.wishGiftNumTv, "(${wishBanner.wishSendNum}/${wishBanner.wishNum})")
                        setText(R.id.wishThanksTv, "感谢方式：${wishBanner.wishTanks}")
                        setText(R.id.wishTitleTv, "收到${wishBanner.wishNum}个${wishBanner.wishGiftName}")
                        // If the gift image cannot be shown, the mipmap fjsl_lib_iv_bg_gift is
                        // passed as the fallback.
                        getView<ImageView>(R.id.giftIv).loadWithCallbackSize(wishBanner.wishGiftImage, CornerPosition.ALL, 5, R.mipmap.fjsl_lib_iv_bg_gift)
                    }
                }
            }

            item?.vipBanner?.also { vipBanner ->
                isNotEmptyOrNull(vipBanner.imagePath).yes {
                    bannerVipImageView.visible()
                    bannerVipImageView.loadImage(vipBanner.imagePath, 8f)
                    bannerVipImageView?.setOnClickListener { onVipBannerClick(vipBanner, it) }
                }
            }
        }

        override fun onCreateHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder = View.inflate(parent?.context, R.layout.fjsl_holder_item_gift_activity_banner, null).apply {
            // The view is inflated without a parent, so it gets no layout params of its own. The
            // -1, -1 values (MATCH_PARENT both ways) are set here because the pager expects every
            // page to fill it.
            layoutParams = ViewGroup.LayoutParams(-1, -1)
        }.let(::BaseViewHolder)
    }
}

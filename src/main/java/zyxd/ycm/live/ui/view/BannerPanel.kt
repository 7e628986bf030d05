/*
 * Shows a paged image banner. setupBanner wraps a list of BannerBean in BannerPageAdapter and
 * hands it to the Banner from the inflated layout, with a rectangle page indicator and the
 * caller's gravity. Each page inflates an image item and loads the bean's img with rounded corners
 * and a placeholder colour. A tap passes the bean's jumpType and url to AppRouter.handleAction.
 */
package zyxd.ycm.live.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fjshanlian.yikuo.R
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerAdapter
import com.youth.banner.indicator.RectangleIndicator
import com.jaltavel.baselibrary.bean.BannerBean
import app.chat2.AppRouter
import app.util.None
import app.util.Some
import app.util.isEmptyOrNull
import app.util.loadImageDefaults

class BannerPanel
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    init {
        LayoutInflater.from(context).inflate(R.layout.fjsl_layout_banner_panel, this, true)
    }

    /**
     * 展示数据
     */
    fun setupBanner(banners: List<BannerBean>?, gravity: Int = 1) {
        // A null list leaves the banner untouched; an empty list is still handed to the adapter.
        if (banners == null) return
        val adapter = BannerPageAdapter(banners)
        findViewById<Banner<BannerBean, BannerPageAdapter>>(R.id.bannerView).run {
            setIntercept(false)
            setIndicator(RectangleIndicator(this@BannerPanel.context))
            setIndicatorGravity(gravity)
            setAdapter(adapter, true)
        }
    }

    // Inner class, so it can reach the panel; each bound page gets its own click listener tied to
    // its bean.
    inner class BannerPageAdapter(banners: List<BannerBean>)
        : BannerAdapter<BannerBean, BaseViewHolder>(banners) {

        override fun onCreateHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
            // Inflated without a parent, so the item root has no layout params of its own;
            // full-size params are set below.
            val view = View.inflate(parent?.context, R.layout.fjsl_holder_item_image, null)
            val params = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            )
            view?.layoutParams = params
            return BaseViewHolder(view)
        }

        override fun onBindView(holder: BaseViewHolder?, data: BannerBean?, position: Int, size: Int) {
            val imageView = holder?.getView<ImageView>(R.id.imageView)
            // A null holder skips binding; a null bean still gets a listener, but openBannerLink
            // returns without routing.
            imageView?.loadImageDefaults(data?.img, corners = 8f, placeholder = R.color.color_F8F8F8)
            imageView?.setOnClickListener {
                openBannerLink(data, it)
            }
        }

        private fun openBannerLink(bannerBean: BannerBean?, v: View) {
            bannerBean ?: return
            val titleOption = if (bannerBean.title.isEmptyOrNull()) Some("活动") else None
            val title = when (titleOption) {
                is Some -> titleOption.data
                None -> bannerBean.title
            }
            // Routing depends only on jumpType and url.
            AppRouter.handleAction(bannerBean.jumpType, bannerBean.url)
        }
    }
}

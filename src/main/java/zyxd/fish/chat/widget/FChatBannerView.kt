/*
 * Shows a closable image carousel of BannerBean items with an indicator. The view starts
 * invisible, and setBanners makes it visible only for a non-empty list, builds a fresh
 * BannerImageAdapter and wires the close icon. Each bound page loads its image and routes a click
 * through AppRouter with the bean's jumpType and url. The closed flag lives in the companion, so
 * every instance of this view shares it.
 */
package zyxd.fish.chat.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import app.chat2.AppRouter
import app.media.ImageLoader3
import app.util.ViewUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerAdapter
import com.youth.banner.indicator.RectangleIndicator
import com.jaltavel.baselibrary.bean.BannerBean
import zyxd.fish.chat.R

class FChatBannerView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    private val viewCache = mutableMapOf<Int, View>()

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.fjsl_layout_chat_banner, this, true)
        ViewUtils.setInvisible(this)
    }

    private fun View.findCachedView(id: Int): View? {
        return viewCache.getOrPut(id) { findViewById(id) ?: return null }
    }

    companion object {
        /**
         * Starts true. Only the close click changes it, to false, and isBannerClosed reports it as
         * is.
         */
        private var mIsClosed = true

        fun isBannerClosed(): Boolean {
            return mIsClosed
        }
    }


    fun setBanners(list: List<BannerBean>?) {
        val isEmpty = list.isNullOrEmpty()
        // Runs before the null check, so a null list still updates visibility.
        ViewUtils.switchInvisible(this, isEmpty)
        if (list == null) {
            return
        }
        val adapter = BannerImageAdapter(list)
        val banner = findViewById<Banner<BannerBean, BannerImageAdapter>>(R.id.chatBanner)
        banner?.setIndicatorGravity(1)

        banner?.setIntercept(false)
        banner?.setAdapter(adapter, true)
        banner.setIndicator(RectangleIndicator(context))

        val closeIv = findCachedView(R.id.closeIv) as ImageView?
        closeIv?.let {
            // An empty but non-null list also hides the close icon.
            ViewUtils.switchGone(it, list.isEmpty())
        }

        // Each call replaces the previous listener. The click hides the banner and the close icon
        // but leaves this container's own visibility unchanged.
        closeIv?.setOnClickListener {
            mIsClosed = false
            banner?.let {
                ViewUtils.hide(it)
            }
            val closeIv = findCachedView(R.id.closeIv) as ImageView?
            closeIv?.let { ViewUtils.hide(it) }
        }
    }


    inner class BannerImageAdapter(data: List<BannerBean>) :
        BannerAdapter<BannerBean, BaseViewHolder>(data) {

        override fun onCreateHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
            val view = View.inflate(
                parent?.context,
                R.layout.fjsl_holder_item_activity_banner,
                null
            )
            // Inflating with a null parent drops the root's XML layout params, so each page is set
            // to fill the banner.
            view?.layoutParams =
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            return BaseViewHolder(view)
        }

        override fun onBindView(
            holder: BaseViewHolder?,
            data: BannerBean?,
            position: Int,
            size: Int
        ) {
            bindItem(holder, data, position, size)
        }

        private fun bindItem(
            holder: BaseViewHolder?,
            bean: BannerBean?,
            position: Int,
            size: Int
        ) {
            val bannerIv = holder?.getView<ImageView>(R.id.bannerIv)
            // A null bean leaves the holder untouched, so a reused page keeps its earlier image
            // and click action.
            bean?.apply {
                ImageLoader3.loadAvatar(
                    bannerIv,
                    img
                )
                bannerIv?.setOnClickListener {
                    AppRouter.handleAction(jumpType, url)
                }
            }
        }
    }
}

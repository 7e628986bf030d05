/*
 * Hosts the image carousel at the top of the chat screen. setBanners hides the whole view when the
 * list is null or empty. Otherwise it fills the Banner with one page per BannerBean and wires a
 * close button. Page clicks and close clicks go to the BannerHandle from the most recent
 * setBanners call. The visibility flag lives in the companion object, so all instances share the
 * single value that setBannerVisible writes and isShowBanner reads.
 */
package zyxd.fish.chat.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import app.util.ViewUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerAdapter
import com.youth.banner.indicator.RectangleIndicator
import com.jaltavel.baselibrary.bean.BannerBean
import app.media.ImageLoader
import zyxd.fish.chat.R

/**
 * 聊天顶部banner
 */
class ChatBannerView @JvmOverloads constructor(context: Context, attrs : AttributeSet? = null, style : Int = 0) : FrameLayout(context, attrs , style) {
    var iChatBannerHandle : BannerHandle? = null

    companion object {
        /**
         * Shared by every instance of this class; inside it, only isShowBanner reads the value.
         */
        private var isBannerVisible = true

        fun isShowBanner(): Boolean = isBannerVisible
    }
    init {
        LayoutInflater.from(context).inflate(R.layout.fjsl_layout_chat_banner, this, true)
        // The close_src attribute lets XML replace the close icon, and the default mipmap is used
        // when it is absent. The typed array is recycled in finally even if the lookup throws.
        val types = context.theme.obtainStyledAttributes(attrs, R.styleable.ChatBannerView, 0, 0)

        try{
            val closeSrc = types.getResourceId(R.styleable.ChatBannerView_close_src, R.mipmap.fjsl_base_ic_close_min3)
            findViewById<ImageView>(R.id.closeIv)?.setImageResource(closeSrc)

        }catch (e : Exception) {

        } finally {
            types.recycle()
        }

        // The view starts gone, and only a setBanners call with a non-empty list shows it.
        ViewUtils.gone(this)
    }

    fun setBanners(datas : List<BannerBean>?, handle : BannerHandle?) {
        ViewUtils.setGone(this, datas == null || datas.isEmpty())
        iChatBannerHandle = handle
        datas ?: return
        val adapter = BannerImageAdapter(datas)
        val banner = findViewById<Banner<BannerBean, BannerImageAdapter>>(R.id.chatBanner)
        val indicator = findViewById<RectangleIndicator>(R.id.indicator)
        banner?.let { ViewUtils.setGone(it, false) }
        indicator?.let { ViewUtils.setGone(it, false) }
        // 1: indicator centered
        banner?.setIndicatorGravity(1)
        banner?.setIntercept(false)
        banner?.setAdapter(adapter, true)
        // With a single banner no indicator is attached, so the indicator view made visible above
        // stays unbound.
        if (datas.size > 1) banner.setIndicator(indicator, false)
        findViewById<ImageView?>(R.id.closeIv)?.let { ViewUtils.setGone(it, datas.isEmpty()) }
        // Closing hides the carousel, the indicator and the button but not this container, and
        // then notifies the handle.
        findViewById<ImageView?>(R.id.closeIv)?.setOnClickListener {
            banner?.let { ViewUtils.gone(it) }
            findViewById<ImageView?>(R.id.closeIv)?.let { ViewUtils.gone(it) }
            indicator?.let { ViewUtils.gone(it) }
            iChatBannerHandle?.onCloseRequested()
        }
    }

    inner class BannerImageAdapter(data: List<BannerBean>) : BannerAdapter<BannerBean, BaseViewHolder>(data) {
        override fun onCreateHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
            val view = View.inflate(parent?.context, R.layout.fjsl_holder_item_activity_banner, null)
            val params = ViewGroup.LayoutParams(-1, -1)
            view?.layoutParams = params
            return BaseViewHolder(view)
        }

        /**
         * A null bean returns before loading, which leaves the holder's previous image in place.
         * The click handler reads iChatBannerHandle at click time, so a later setBanners call
         * changes which handle receives clicks.
         */
        override fun onBindView(holder: BaseViewHolder?, bannerBean: BannerBean?, position: Int, size: Int) {
            val imageView = holder?.getView<ImageView>(R.id.bannerIv)
            bannerBean ?:return
            ImageLoader.loadImage(imageView, bannerBean.img)
            imageView?.setOnClickListener {
                iChatBannerHandle?.onBannerClicked(bannerBean)
            }
        }
    }

    interface BannerHandle {
        fun onBannerClicked(banner : BannerBean)
        fun onCloseRequested()
    }

    fun setBannerVisible(showBanner: Boolean) {
        isBannerVisible = showBanner
    }

    fun setCloseImageResource(res:Int){
        findViewById<ImageView?>(R.id.closeIv)?.setImageResource(res)
    }
}

/*
 * Shows gifts in a live room in two ways: small gifts become combo rows in a RewardLayout through
 * the adapter set in initGiftListener, and large gifts are queued and played one at a time by a
 * local WebView player page that reports back through the JsGiftAnimInterface bridge. For large
 * gifts, initWebView loads the page and registers the bridge, addGift only enqueues, and playback
 * starts when the page calls loadEnd or playEnd. Either call runs playSvgAnim for the queue head,
 * which asks the page to play it and slides an info banner across the screen. isShowGiftAnim keeps
 * one animation running at a time. mContext, set by initGiftListener, is needed both by the
 * animation factory and by every bridge callback, and clearContext resets all of this state.
 */
package zyxd.ycm.live.utils

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.TranslateAnimation
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import anim.AnimationFactory
import anim.ComboAnimation
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.widget.RewardLayout
import app.media.AppLog
import app.media.ImageLoader3
import app.media.ScreenMetrics
import org.jetbrains.anko.runOnUiThread
import bean.SendGiftBean

class GiftUtils {

    // 大礼物集合
    private val largeGift = ArrayList<SendGiftBean>()

    // 加载的 礼物错误次数
    val giftErrors = mutableMapOf<Int, Int>()

    // 加载完成的 礼物ID
    private val giftIds = ArrayList<Int>()
    /**
     * Set by playSvgAnim when playback starts and cleared by playEnd, so while it is true every
     * new start request is ignored.
     */
    private var isShowGiftAnim = false

    /**
     * Uses the gift background image as the placeholder until the real image arrives.
     */
    private fun loadImg(view: ImageView, url: String) {
        ImageLoader3.loadWithPlaceholder(view, url, R.mipmap.fjsl_lib_iv_bg_gift)
    }

    /**
     * Fills the banner from the queue head and slides it horizontally from half the screen width
     * to -800 px over 4000 ms, then hides it. For example, on a 1080 px wide screen it starts at
     * +540 px.
     */
    private fun startTranslateAnim(
        layout_large_gift: RelativeLayout,
        iv_gift_icon: ImageView,
        iv_gift_avatar: ImageView,
        send_gift_nick: TextView,
        tv_send_gift_name: TextView
    ) {
        layout_large_gift.visibility = View.VISIBLE
        iv_gift_icon.visibility = View.VISIBLE
        if (largeGift.size != 0) {
            ImageLoader3.loadRound(iv_gift_avatar, largeGift[0].getAvatar())
            send_gift_nick.text = largeGift[0].getNick()
            tv_send_gift_name.text = largeGift[0].getGiftName()
            var url: String = largeGift[0].getGiftImg()
            // Replaces every "svga" in the URL, so ".../a.svga" becomes ".../a.png".
            url = url.replace("svga", "png")
            loadImg(iv_gift_icon, url)
            // The !! throws if the screen width is not available.
            val end: Float = ScreenMetrics.getScreenWidth()!!.toFloat() / 2
            val mTranslateAnimation = TranslateAnimation(end, -800f, 0f, 0f)
            mTranslateAnimation.duration = 4000
            // fillAfter keeps the banner at its end position until onAnimationEnd hides it.
            mTranslateAnimation.fillAfter = true // 动画执行完后是否停留在执行完的状态
            mTranslateAnimation.setFillEnabled(true); //使其可以控件动画结束时的位置
            layout_large_gift.animation = mTranslateAnimation
            mTranslateAnimation.startNow()
            mTranslateAnimation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationRepeat(animation: Animation?) {
                }

                // Hides the banner and icon. This is independent of the WebView playback, which
                // ends through playEnd.
                override fun onAnimationEnd(animation: Animation?) {
                    Log.i("9999999", "onAnimationEnd")
                    layout_large_gift.visibility = View.GONE
                    iv_gift_icon.visibility = View.GONE
                }

                override fun onAnimationStart(animation: Animation?) {
                    Log.i("9999999", "onAnimationStart")
                }
            })
        }

    }


    /**
     * Only enqueues. Nothing plays until the page calls loadEnd or playEnd.
     */
    fun addGift(giftItem: SendGiftBean) {
        largeGift.add(giftItem)
    }


    /**
     * Once mContext is null, loadEnd and loadError do nothing, and playEnd only resets the flag.
     */
    fun clearContext() {
        largeGift.clear()
        giftErrors.clear()
        giftIds.clear()
        mContext = null
    }

    /**
     * Formats seconds as zero-padded minutes:seconds without capping minutes. For example, 125
     * gives "02:05" and 3600 gives "60:00".
     */
    fun formatTime(second: Int): String {
        val minute = second / 60
        val sec = second % 60
        return (if (minute < 10) "0$minute" else "$minute") + ":" +
                if (sec < 10) "0$sec" else "$sec"
    }

    private var mContext: Context? = null

    /**
     * 初始化礼物连接的监听事件
     *
     */
    fun initGiftListener(
        gift_content: RewardLayout,
        context: Context
    ) {
        // Kept for AnimationFactory in addAnim and outAnim, and for the bridge callbacks'
        // runOnUiThread.
        mContext = context

        gift_content
            .setGiftAdapter(object : RewardLayout.GiftAdapter<SendGiftBean> {

                // Gives the layout its own copy of the bean. Returns null if the input is null or
                // cloning throws CloneNotSupportedException.
                override fun generateBean(giftBean: SendGiftBean?): SendGiftBean? {
                    var newGiftBean: SendGiftBean? = null
                    try {
                        newGiftBean = giftBean?.clone() as SendGiftBean
                    } catch (e: CloneNotSupportedException) {
                        e.printStackTrace()
                    }
                    return newGiftBean
                }

                // Gifts match, and so merge into one combo row, only when both the gift id and the
                // sender id are equal. The !! throws if either bean is null.
                override fun checkUnique(oldBean: SendGiftBean?, newBean: SendGiftBean?): Boolean {

                    return oldBean!!.getGiftId() == newBean!!.getGiftId() && oldBean.getSenderId() == newBean.getSenderId()

                }

                @SuppressLint("SetTextI18n")
                override fun onUpdate(
                    view: View?,
                    oldBean: SendGiftBean?,
                    newBean: SendGiftBean?
                ): View {

                    val iv_gift_img = view?.findViewById<View>(R.id.iv_gift_img) as ImageView
                    val tv_gift_amount = view!!.findViewById<View>(R.id.tv_gift_amount) as TextView

                    val theSendGiftSize = oldBean!!.getSendCount()

                    val theGiftCount = oldBean.getComboCount()
                    val incre = theGiftCount + theSendGiftSize

                    Log.i("initGiftListener", "onUpdate  theGiftCount" + theGiftCount )
                    Log.i("initGiftListener", "onUpdate  theSendGiftSize" + theSendGiftSize )
                    tv_gift_amount.text = "x$incre"
                    val url: String = oldBean.getGiftImg()
                    loadImg(iv_gift_img, url)
                    AppLog.logFlow("现在礼物的地址：" + oldBean.getGiftImg())
                    AppLog.logFlow("礼物飘窗的 onUpdate：" + oldBean.getGiftImg())
                    val mComboAnim = ComboAnimation()
                    mComboAnim.play(tv_gift_amount)
                    oldBean.setSendCount(incre)//让 礼物数量叠加了

                    return view
                }

                // The whole row plays one in-animation and the gift image plays its own copy.
                // While the image animates the amount text is hidden, and when the image animation
                // ends the text is shown with a ComboAnimation.
                override fun addAnim(view: View?) {

                    val tv_gift_amount = view?.findViewById<View>(R.id.tv_gift_amount) as TextView
                    val iv_gift_img = view!!.findViewById<View>(R.id.iv_gift_img) as ImageView
                    AppLog.logFlow("礼物飘窗的 addAnim：")
                    val animIn = AnimationFactory.getInAnimation(mContext)
                    val animIn2 = AnimationFactory.getInAnimation(mContext)
                    val mComboAnim = ComboAnimation()
                    animIn2.startTime = 500
                    animIn2.setAnimationListener(object : Animation.AnimationListener {
                        override fun onAnimationRepeat(animation: Animation) {}

                        override fun onAnimationStart(animation: Animation) {
                            tv_gift_amount.visibility = View.GONE
                        }

                        override fun onAnimationEnd(animation: Animation) {
                            tv_gift_amount.visibility = View.VISIBLE
                            mComboAnim.play(tv_gift_amount)
                        }
                    })

                    //礼物飘窗的动画
                    view.startAnimation(animIn)
                    iv_gift_img.startAnimation(animIn2)
                }

                @SuppressLint("SetTextI18n")
                override fun onInit(view: View?, giftBean: SendGiftBean?): View {
                    Log.i("initGiftListener", "onInit" + giftBean)
                    var mView = view
                    val iv_gift_img = mView?.findViewById<View>(R.id.iv_gift_img) as ImageView
                    val tv_gift_amount = mView!!.findViewById<View>(R.id.tv_gift_amount) as TextView
                    val send_gift_nick = mView.findViewById<View>(R.id.tv_user_nick) as TextView
                    val tv_gift_name = mView.findViewById<View>(R.id.tv_gift_name) as TextView
                    val gift_my_avatar = mView.findViewById<View>(R.id.gift_my_avatar) as ImageView
                    tv_gift_amount.text = "x${giftBean?.getSendCount()}"
                    giftBean!!.setSendCount(giftBean.getSendCount())

                    // The image params are always appended after "?", and "svga" is then swapped
                    // for "png". For example, "g.svga" with params "w=1" becomes "g.png?w=1".
                    var url = giftBean.getGiftImg() + "?" + giftBean.getImgParams()

                    if (!TextUtils.isEmpty(url)) {
                        if (url.contains("svga", false)) {
                            url = url.replace("svga", "png")
                        }
                    }


                    //显示 前面的礼物图片
                    AppLog.logFlow("礼物飘窗的 onInit：" + url)
                    ImageLoader3.loadAvatar(iv_gift_img, url)
                    ImageLoader3.loadRound(gift_my_avatar, giftBean.getAvatar())
                    send_gift_nick.text = giftBean.getNick()
                    tv_gift_name.text = giftBean.getGiftName()
                    return mView
                }

                override fun onComboEnd(giftBean: SendGiftBean?) {
                }

                // Builds a fresh exit animation from the stored context on each call.
                override fun outAnim(): AnimationSet {
                    return AnimationFactory.getOutAnimation(mContext)
                }

                // Only logs the gift id, name, nick and combo count.
                override fun onKickEnd(giftBean: SendGiftBean?) {
                    Log.e(
                        "zyfff",
                        "onKickEnd:" + giftBean?.getGiftId() + "," + giftBean?.getGiftName()
                                .toString() + "," + giftBean?.getNick()
                            .toString() + "," + giftBean?.getComboCount()
                    )
                }
            })


    }


    /**
     * Must run before any playback. It enables JavaScript and DOM storage for the local SVGA
     * player page, makes the WebView transparent so it can overlay the room, and exposes the
     * bridge to the page's scripts as window.android.
     */
    @SuppressLint("SetJavaScriptEnabled")
    fun initWebView(
        svg_web: WebView,
        layout_large_gift: RelativeLayout,
        iv_gift_icon: ImageView,
        iv_gift_avatar: ImageView,
        send_gift_nick: TextView,
        tv_send_gift_name: TextView
    ) {
        val setting = svg_web.settings
        //设置打开的模式：适应屏幕、与webview的大小一致
        setting.useWideViewPort = true
        //设置 缓存模式
        setting.cacheMode = WebSettings.LOAD_DEFAULT
        // 开启DOM storage API 功能
        setting.domStorageEnabled = true
        //开启 database storage API功能
        setting.databaseEnabled = true
        setting.setAppCacheEnabled(true) // 开启缓存功能


        setting.setSupportZoom(false)

        //是否支持javascript（如果是要使用js最炫的动画效果，必需要设置为true）
        setting.javaScriptEnabled = true

        svg_web.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                Log.i("JsGiftAnimInterface", "js加载完成")
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                Log.i("JsGiftAnimInterface", "js加载开始")
            }

        }
        svg_web.webChromeClient = object : WebChromeClient() {}
        svg_web.setBackgroundColor(Color.TRANSPARENT)
        svg_web.addJavascriptInterface(
            JsGiftAnimInterface(
                svg_web,
                layout_large_gift,
                iv_gift_icon,
                iv_gift_avatar,
                send_gift_nick,
                tv_send_gift_name
            ), "android"
        )
        // The page reports its results through the bridge's loadEnd, loadError and playEnd.
        svg_web.loadUrl("file:///android_asset/SvgaPlayer.html")
    }

    /**
     * Does nothing while an animation is showing or if the page has not reported giftId as loaded.
     * A gift skipped here stays at the queue head until a later loadEnd or playEnd tries again.
     */
    fun playSvgAnim(
        giftId: Int,
        web: WebView,
        layout_large_gift: RelativeLayout,
        iv_gift_icon: ImageView,
        iv_gift_avatar: ImageView,
        send_gift_nick: TextView,
        tv_send_gift_name: TextView
    ) {
        Log.i("JsGiftAnimInterface", "isShowGiftAnim=$isShowGiftAnim")

        if (isShowGiftAnim) return
        if (giftIds.contains(giftId)) {
            Log.i("JsGiftAnimInterface", "isShowGiftAnim=$giftId")
            isShowGiftAnim = true
            // Calls the page's playStart function through a javascript: URL. The flag is set first
            // so callbacks arriving in the meantime do not start a second animation.
            web.loadUrl("javascript:playStart($giftId)")
            startTranslateAnim(
                layout_large_gift, iv_gift_icon, iv_gift_avatar, send_gift_nick,
                tv_send_gift_name
            )
        }
    }


    /**
     * Inner class so the page callbacks can reach the queue, flags and context of the GiftUtils
     * that created it. It holds the banner views so it can start the next gift itself.
     */
    inner class JsGiftAnimInterface(
        private val web: WebView,
        private var layout_large_gift: RelativeLayout,
        private val iv_gift_icon: ImageView,
        private val iv_gift_avatar: ImageView,
        private val send_gift_nick: TextView,
        private val tv_send_gift_name: TextView
    ) {
        @JavascriptInterface
        fun playStart(giftId: Int) {
            Log.i("JsGiftAnimInterface", "动画开始播放")
        }

        @JavascriptInterface
        fun playEnd() {
            // Runs on the WebView's JavaScript thread, so the flag and the queue are touched only
            // on the UI thread. The head entry is the gift that just
            // finished, so it is removed before the next one is started. With no context (after
            // clearContext) the flag is cleared at once and the queue is left untouched.
            mContext?.runOnUiThread {
                isShowGiftAnim = false
                if (largeGift.size > 0) {
                    largeGift.removeAt(0)
                    if (largeGift.size > 0) {
                        playSvgAnim(
                            largeGift[0].getGiftId(),
                            web,
                            layout_large_gift,
                            iv_gift_icon,
                            iv_gift_avatar,
                            send_gift_nick,
                            tv_send_gift_name
                        )


                    } else {
                        // Runs when the queue is empty after the finished gift is removed.
                        web.clearAnimation()
                    }
                }

            } ?: run { isShowGiftAnim = false }

            Log.i("JsGiftAnimInterface", "动画播放完成")
        }


        @JavascriptInterface
        fun loadEnd(giftId: Int) {
            Log.i("JsGiftAnimInterface", "动画加载完成$giftId")
            mContext?.runOnUiThread {
                giftIds.add(giftId)
                if (largeGift.size > 0) {
                    if (!isShowGiftAnim) {
                        playSvgAnim(
                            largeGift[0].getGiftId(),
                            web,
                            layout_large_gift,
                            iv_gift_icon,
                            iv_gift_avatar,
                            send_gift_nick,
                            tv_send_gift_name
                        )
                    }
                }


            }

        }

        @JavascriptInterface
        fun loadError(giftId: Int) {
            mContext?.runOnUiThread {
                // Increments the counter, or starts it at 1 on the first failure for this id.
                if (giftErrors[giftId] != null) {
                    giftErrors[giftId] = giftErrors[giftId]!!.plus(1)
                } else {
                    giftErrors[giftId] = 1
                }
                val count = giftErrors[giftId]!!
                if (count <= 3) {
                    web.loadUrl("javascript:loadAgain($giftId)")
                    Log.i("JsGiftAnimInterface", "动画加载错误次数$count")
                }

                Log.i("JsGiftAnimInterface", "动画加载错误$giftId")
            }


        }
    }

}

/*
 * Overlays a content area with a loading, empty or error state by showing and hiding child views
 * of an inflated layout. Each show method hides the other states, then fills in text, icons,
 * colors and buttons, looking children up through a per-instance id cache. The error state's retry
 * button switches to loading and then invokes the listener set by setOnPlaceholderListener. Clicks
 * on the loading and container layouts go to no-op handlers.
 */
package com.jaltavel.baselibrary.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.jaltavel.baselibrary.R
import app.media.ClickThrottle
import app.util.None
import app.util.Some
import app.util.hide
import app.util.isEmptyOrNull
import app.util.isNotEmptyOrNull
import app.util.setClickListener
import app.util.setTextValue
import app.util.show
import app.util.switchGone

class PlaceholderView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    var listener: (() -> Unit)? = null
    /**
     * Kotlin runs initializers in declaration order, so this block runs before viewCache below is
     * assigned; initView and anything it calls must not use findCachedView.
     */
    init {
        initView(context)
    }
    private val viewCache = mutableMapOf<Int, View>() // 创建视图缓存

    fun initView(context: Context) {
        val view = inflate(context, R.layout.fjsl_placeholder_layout, this)
        val contentButton =  view.findViewById<View>(R.id.contentButton)
        view.findViewById<View>(R.id.loadingView).setClickListener {
            onLoadingViewClick(it)
        }
        view.findViewById<View>(R.id.containerLayout).setClickListener {
            onContainerClick(it)
        }
        contentButton.setClickListener {
            onRetryClick(it)
        }
    }

    /**
     * Empty handler: consumes clicks so views underneath don't receive them
     */
    private fun onLoadingViewClick(view: View) {

    }

    /**
     * Empty handler: consumes clicks so views underneath don't receive them
     */
    private fun onContainerClick(view: View) {

    }

    /**
     * Retry runs only when the last allowed click is 1000 ms or more ago. Loading is shown before the listener
     * runs, so a listener that calls showError or showEmpty replaces it. withBg=false keeps the
     * loading view's current background.
     */
    private fun onRetryClick(view: View) {
        if (!ClickThrottle.isFastClickWithin(1000)) {
            showLoading(false)
            Some(listener?.invoke())
        } else {
            None
        }
    }

    private fun <T : View> findCachedView(id: Int): T? {
        // 首先尝试从缓存中获取视图
        var view = viewCache[id] as? T
        // A found view is stored so later calls skip the tree search; a null result is not stored
        // and is searched for again next time. Cached views come back without a real type check,
        // so each id must be requested with a type its view has.
        if (view == null) {
            // 如果缓存中没有，则调用findViewById方法获取视图
            view = findViewById<T>(id)
            // 将找到的视图添加到缓存中
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    /**
     * show empty layout
     */
    fun showEmpty(
        icon: Int=0,
        message: String? = "暂无数据",
        buttonText: String? = null,
        buttonListener: OnClickListener? = null,
        backgroundColor:Int = -1,
        optionText: String? = null,
        optionListener: OnClickListener? = null,
        emptyButtonResId:Int = -1
    ) {
        // Hiding all three layouts first, then showing only emptyLayout, makes the result
        // independent of the state shown before.
        hideAllLayouts()
        findCachedView<FrameLayout>(R.id.loadingView).hide()
        val emptyLayout =findCachedView<LinearLayout>(R.id.emptyLayout)
        emptyLayout?.show()
        if (icon!=0) {
            val emptyIcon =findCachedView<ImageView>(R.id.emptyIcon)
            emptyIcon?.setImageResource(icon)
        }
        // -1 is 0xFFFFFFFF, opaque white, so passing Color.WHITE gives the same result as the
        // default. The color stays on containerLayout, and showError keeps it unless
        // hideBackground is true.
        if (backgroundColor!=-1) {
            val containerLayout =findCachedView<LinearLayout>(R.id.containerLayout)
            containerLayout?.setBackgroundColor(backgroundColor)
        }else{
            val containerLayout =findCachedView<LinearLayout>(R.id.containerLayout)
            containerLayout?.setBackgroundColor(Color.WHITE)
        }
        // Any value other than -1 must be a drawable resource, and emptyButton must exist because
        // of the !! below.
        if (emptyButtonResId!=-1) {
            val emptyButton =findCachedView<TextView>(R.id.emptyButton)
            emptyButton!!.setBackgroundResource(emptyButtonResId)
        }
        if (message.isEmptyOrNull()) {
            val emptyTv =findCachedView<TextView>(R.id.emptyTv)
            emptyTv?.text = "暂无数据"
        } else {
            val emptyTv =findCachedView<TextView>(R.id.emptyTv)
            emptyTv?.text = message
        }
        // Text is replaced only when non-empty, so empty or null keeps the button's last text.
        // Whether the button shows is decided below from buttonListener alone; optionButton
        // follows the same two rules.
        if (buttonText.isNotEmptyOrNull()) {
            val emptyButton =findCachedView<TextView>(R.id.emptyButton)
            emptyButton?.setTextValue(buttonText)
        }
        val emptyButton =findCachedView<TextView>(R.id.emptyButton)
        if (emptyButton!=null) {
            emptyButton?.switchGone(buttonListener == null)
        }
        emptyButton?.setOnClickListener(buttonListener)
        if (optionText.isNotEmptyOrNull()) {
            val optionButton =findCachedView<TextView>(R.id.optionButton)
            optionButton?.setTextValue(optionText)
        }
        val optionButton =findCachedView<TextView>(R.id.optionButton)
        optionButton?.switchGone(
               optionListener==null)
        optionButton?.setOnClickListener(optionListener)
    }

    /**
     * show error
     */
    fun showError(message: String? = "加载失败，请点击重试", hideBackground: Boolean = false){
        // Unlike showEmpty, this never resets containerLayout's background, padding or gravity, so
        // a color from showEmpty and centering from showErrorCentered carry over.
        findCachedView<FrameLayout>(R.id.loadingView)?.hide()
        findCachedView<LinearLayout>(R.id.emptyLayout)?.hide()
        findCachedView<LinearLayout>(R.id.containerLayout)?.show()
        if (hideBackground){
            findCachedView<LinearLayout>(R.id.containerLayout)?.setBackgroundColor(Color.TRANSPARENT)
        }
        if (message.isEmptyOrNull()) {
            findCachedView<TextView>(R.id.contentTv)?.text = "加载失败，请点击重试"
        } else {
            findCachedView<TextView>(R.id.contentTv)?.text = message
        }
        findCachedView<TextView>(R.id.contentButton)?.show()
    }

    /**
     * Same steps as showError, then clears containerLayout's padding and centers it. Nothing here
     * restores these, so later showError or showEmpty calls keep the centered, unpadded container.
     */
    fun showErrorCentered(message: String? = "加载失败，请点击重试", hideBackground: Boolean = false){
        findCachedView<FrameLayout>(R.id.loadingView)?.hide()
        findCachedView<LinearLayout>(R.id.emptyLayout)?.hide()
        findCachedView<LinearLayout>(R.id.containerLayout)?.show()
        if (hideBackground){
            findCachedView<LinearLayout>(R.id.containerLayout)?.setBackgroundColor(Color.TRANSPARENT)
        }
        if (message.isEmptyOrNull()) {
            findCachedView<TextView>(R.id.contentTv)?.text = "加载失败，请点击重试"
        } else {
            findCachedView<TextView>(R.id.contentTv)?.text = message
        }
        findCachedView<TextView>(R.id.contentButton)?.show()

        findCachedView<LinearLayout>(R.id.containerLayout)?.let { layout ->
            layout.setPadding(0, 0, 0, 0)
            // Gravity is set only when the params are FrameLayout params; reassigning layoutParams
            // makes the view lay out again with the new gravity.
            val params = layout.layoutParams as? FrameLayout.LayoutParams
            params?.gravity = Gravity.CENTER
            layout.layoutParams = params
        }
    }


    /**
     * Hides the loading, container and empty layouts
     */
    fun hideAllLayouts() {
        findCachedView<FrameLayout>(R.id.loadingView)?.hide()
        findCachedView<LinearLayout>(R.id.containerLayout)?.hide()
        findCachedView<LinearLayout>(R.id.emptyLayout)?.hide()
    }

    /**
     * show loading
     */
     fun showLoading(withBg: Boolean = true) {
        // Only containerLayout is hidden, so an emptyLayout left shown by showEmpty stays visible
        // during loading. withBg true makes the loading background transparent.
        findCachedView<LinearLayout>(R.id.containerLayout)?.hide()
        if (withBg) {
            findCachedView<FrameLayout>(R.id.loadingView)?.setBackgroundColor(Color.TRANSPARENT)
        }
        findCachedView<FrameLayout>(R.id.loadingView)?.show()
    }

    /**
     * set custom loading layout
     */
    fun setLoadingView(view: View) {
        // The cached loadingView keeps its id, so only its children change; showLoading(false)
        // then shows the new view without touching the background.
        findCachedView<ViewGroup>(R.id.loadingView)?.removeAllViews() // remove default view
        findCachedView<ViewGroup>(R.id.loadingView)?.addView(view)
        showLoading(false)
    }

    fun setOnPlaceholderListener(listener: () -> Unit) {
        this.listener = listener
    }
}

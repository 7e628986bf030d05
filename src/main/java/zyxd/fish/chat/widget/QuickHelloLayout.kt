/*
 * Shows quick greeting strings in a RecyclerView and forwards throttled item clicks, with their
 * text and position, to the ChatPanelListener set through setOnIChatHandle. expand reveals the
 * layout by animating its height. The listener is dropped on detach, so clicks after that reach no
 * one.
 */
package zyxd.fish.chat.widget

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import app.util.ViewUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jaltavel.baselibrary.widget.round.RoundTextView
import app.chat4.ChatPanelListener
import recycler.LayoutManagerFactory
import config.ConfigFlags
import app.media.ClickThrottle as ClickGuard
import decoration2.SpaceItemDecoration
import zyxd.fish.chat.R

/**
 * 快捷聊天组合
 */
class QuickHelloLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private val adapter = QuickHelloAdapter()
    private var clickListener: ChatPanelListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.fjsl_layout_quick_hello, this, true)
    }

    /**
     * A null list is ignored; addData appends, so repeated calls add to the items already shown.
     */
    fun setHelloList(list: List<String>?) {
        list ?: return
        val mRecyclerView = findViewById<RecyclerView>(R.id.mRecyclerView)
        mRecyclerView?.run {
            layoutManager = LayoutManagerFactory.linearLayoutManager(context)
            addItemDecoration(SpaceItemDecoration(ViewUtils.dpToPx(10), 0, 0))
            adapter = this@QuickHelloLayout.adapter
        }
        adapter.addData(list)
        adapter.setOnItemClickListener { _, _, position ->
            if (ClickGuard.isFastClick()) return@setOnItemClickListener
            clickListener?.onQuickHelloClick(adapter.getItem(position), position)
        }
    }

    /**
     * It is set but never cleared here, so expand animates at most once per instance.
     */
    private var animating = false // 避免重复执行展开动画

    fun expand(onAnimationChange: () -> Unit) {
        if (animating) return
        animating = true
        ViewUtils.show(this)
        val layoutParams = this.layoutParams
        // Height goes from 1 px to 32 dp over 200 ms, truncated to an int on each frame (96 px at
        // density 3), and the callback lets the caller react to each size change.
        val animator = ValueAnimator.ofFloat(1f, ViewUtils.dpToPxFloat(32f))
        animator.duration = 200
        animator.addUpdateListener {
            layoutParams.height = (it.animatedValue as Float).toInt()
            this@QuickHelloLayout.layoutParams = layoutParams
            onAnimationChange.invoke()
        }
        animator.interpolator = LinearInterpolator()
        animator.start()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        clickListener = null
    }

    fun setOnIChatHandle(oIChatHandle: ChatPanelListener) {
        clickListener = oIChatHandle
    }

    inner class QuickHelloAdapter :
        BaseQuickAdapter<String, BaseViewHolder>(R.layout.fjsl_holder_item_quick_hello) {

        override fun convert(holder: BaseViewHolder, item: String) {
            val tv = holder.getView<RoundTextView>(R.id.helloTv)
            // 四个角使用相同圆角
            val deviation = ViewUtils.dpToPx(30)
            tv.delegate.setCornerRadius(deviation)
            ViewUtils.setText(tv, item)
            if (ConfigFlags.isDarkStyle()) {
                // -0x1 is 0xFFFFFFFF, opaque white, used together with the translucent dark
                // background in dark style.
                tv.setTextColor(-0x1)
                tv.delegate.setBackgroundColor(ViewUtils.colorOf(R.color.translucent_black_60))
            }
        }
    }
}

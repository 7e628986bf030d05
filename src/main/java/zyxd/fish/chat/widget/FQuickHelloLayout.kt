/*
 * Shows a list of preset greeting strings in a vertical RecyclerView and slides itself open by
 * animating its own height. bindList sets up the list, its spacing and the adapter, and passes
 * throttled item clicks to the ChatPanelListener given to setOnIChatHandle. expand grows the view
 * from 1 px to 32 dp and calls back on every frame. The listener is dropped on detach, so it has
 * to be set again if the view is attached once more.
 */
package zyxd.fish.chat.widget

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout

import androidx.recyclerview.widget.RecyclerView

import app.audio.LayoutManagers
import app.chat4.ChatPanelListener
import app.media.ClickThrottle
import app.util.dpToPx
import app.util.dpToPxFloat
import app.util.show
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import decoration2.SpaceItemDecoration

import zyxd.fish.chat.R

class FQuickHelloLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    private var oIChatHandle: ChatPanelListener? = null

    /**
     * Set by the first expand call and never cleared in this class, so every later call returns at
     * once.
     */
    private var isAnime = false

    init {
        LayoutInflater.from(context).inflate(R.layout.fjsl_layout_quick_hello, this, true)
    }

    private val adapter: QuickHelloAdapter = QuickHelloAdapter()

    fun bindList(list: List<String>?) {
        // A null list leaves the view untouched; otherwise the items are appended to any already
        // in the adapter.
        list ?: return

        findViewById<RecyclerView?>(R.id.mRecyclerView)?.apply {
            layoutManager=LayoutManagers.createVerticalLayoutManager(context)
            addItemDecoration(SpaceItemDecoration(dpToPx(10)))
            adapter = this@FQuickHelloLayout.adapter
        }

        adapter.addData(list)

        // Clicks inside the ClickThrottle window are dropped; other clicks pass the tapped string
        // and its position to the listener, if one is set.
        adapter.setOnItemClickListener { _, _, position ->
            if (ClickThrottle.isFastClick()) {
                return@setOnItemClickListener
            }
            val item=adapter.getItem(position)
            oIChatHandle?.onQuickHelloClick(item,position)
        }

    }

    fun expand(onAnimationChange: () -> Unit) {

        if (isAnime) {
            return
        }
        isAnime=true
        this.show()
        // The layout params are read once and reused for every frame; they must be non-null when
        // expand is called, so the view needs a parent by then.
        val param = layoutParams
        // Height runs linearly from 1 px to 32 dp over 200 ms, so halfway through it is roughly 16
        // dp.
        val array = floatArrayOf(1f, dpToPxFloat(32f))
        val valueAnimator = ValueAnimator.ofFloat(*array)
        valueAnimator.duration = 200
        valueAnimator.addUpdateListener {
            updateHeight(param,this,onAnimationChange,it)
        }
        valueAnimator.interpolator = LinearInterpolator()
        valueAnimator.start()
    }


    private fun updateHeight(param:ViewGroup.LayoutParams,view:View,onAnimationChange: () -> Unit,valueAnimator: ValueAnimator){
        param.height = (valueAnimator.animatedValue as Float).toInt()
        view.layoutParams = param
        onAnimationChange.invoke()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        oIChatHandle = null
    }

    fun setOnIChatHandle(oIChatHandle: ChatPanelListener) {
        this.oIChatHandle = oIChatHandle
    }

    inner class QuickHelloAdapter :
        BaseQuickAdapter<String, BaseViewHolder>(R.layout.fjsl_holder_item_quick_hello) {

        override fun convert(holder: BaseViewHolder, item: String) {
            holder.setText(R.id.helloTv,item)
        }

    }

}

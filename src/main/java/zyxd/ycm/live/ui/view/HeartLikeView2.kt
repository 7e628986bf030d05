/*
 * Renders the like/chat button from a second layout and looks up its child views through a
 * per-instance cache keyed by view id. setLikeMode resets the label size, then sets the icon,
 * background colour, text colour and label for the liked or chat state. In the liked state the
 * label depends on CacheData.mSex. Every child is fetched through findCachedView, so only the
 * first lookup of an id searches the view tree.
 */
package zyxd.ycm.live.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.widget.round.RoundLinearLayout
import app.util.ViewUtils
import zyxd.ycm.live.R.id as LiveIds
import zyxd.ycm.live.data.CacheData

class HeartLikeView2 : FrameLayout {


    /**
     * Holds only views that were actually found; ids that produced no view are never stored.
     */
    var viewCache2 = mutableMapOf<Int, View>()

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    init { //设置View
        LayoutInflater.from(context).inflate(R.layout.fjsl_layout_view_heart_like2, this, true)
    }


    fun setLikeMode(like: Boolean) {
        val contentTv = findCachedView(LiveIds.accostTv) as TextView
        // The size is reset on every call so that the 12sp size set by a liked call with mSex
        // other than 1 does not carry into the next state. For example, like=true with mSex=2
        // gives 拍一拍 at 12sp, and a following like=false gives 聊天 at 14sp.
        contentTv.textSize = 14f

        when (like) {
            true -> {
                (findCachedView(LiveIds.accostIv) as ImageView).setImageResource(R.mipmap.app_fjsl_ic_heart_like)
                (findCachedView(LiveIds.likeLayout) as RoundLinearLayout).delegate.setBackgroundColor(
                    ViewUtils.getDimenPx(R.color.color_FFEAEE))
                (findCachedView(LiveIds.accostTv) as TextView).setTextColor(ViewUtils.getDimenPx(R.color.main_color))

                if (CacheData.mSex == 1) {
                    ViewUtils.setTextSafely(
                        findCachedView(LiveIds.accostTv) as TextView?,
                        "搭讪"
                    )
                } else {
                    ViewUtils.setTextSafely(
                        findCachedView(LiveIds.accostTv) as TextView?,
                        "拍一拍"
                    )
                    (findCachedView(LiveIds.accostTv) as TextView).textSize = 12f
                }
            }
            false -> {
                (findCachedView(LiveIds.accostIv) as ImageView).setImageResource(R.mipmap.app_fjsl_ic_heart_chat)
                (findCachedView(LiveIds.likeLayout) as RoundLinearLayout).delegate.setBackgroundColor(
                    ViewUtils.getDimenPx(R.color.color_EBEFFF))
                (findCachedView(LiveIds.accostTv) as TextView).setTextColor(ViewUtils.getDimenPx(R.color.color_875BFF))
                ViewUtils.setTextSafely(
                    findCachedView(LiveIds.accostTv) as TextView?,
                    "聊天"
                )
            }
        }
    }


    fun findCachedView(viewId: Int): View? {
        // When findViewById yields null, the return exits the whole function with null before
        // getOrPut stores anything, so a missing id is searched again on the next call.
        return viewCache2.getOrPut(viewId) {
            findViewById<View>(viewId) ?: return null
        }
    }

}

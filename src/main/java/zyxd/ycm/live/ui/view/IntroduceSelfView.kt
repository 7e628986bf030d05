/*
 * Specialises IntroduceView for the self-introduction layout, caching child view lookups and
 * showing the review status of an IntroduceState. updateState records the state and the owner
 * flag. It copies the content and image path only when both are present, passes paramRefresh to
 * refreshViews, and then shows or hides the status label according to the status code.
 */
package zyxd.ycm.live.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.bean.IntroduceState
import app.util.ViewUtils
import app.util.isNotEmptyOrNull
import zyxd.ycm.live.R.id as LiveIds

class IntroduceSelfView : IntroduceView {
    var viewCache3 = mutableMapOf<Int, View>()

    @Suppress("UNCHECKED_CAST")
    override fun <T : View> findCachedView(id: Int): T? {
        // The parent's init block may call this before this class's fields are initialised.
        val cache: MutableMap<Int, View>? = viewCache3
        // A null map here means the call came during parent construction, so the view is looked up
        // directly and is not cached.
        if (cache == null) return findViewById<T>(id)
        return cache.getOrPut(id) {
            // Missing ids return null without being cached, and a cached view that is not a T
            // yields null through the safe cast.
            findViewById<T>(id) ?: return null
        } as? T
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr,
        R.layout.layout_introduce_self
    )

    override fun updateState(
        paramState: IntroduceState?,
        paramRefresh: Boolean,
        paramIsMe: Boolean
    ) {
        state = paramState
        setMe(paramIsMe)
        run {
            // With a null state none of this block runs, so there is no refresh and the status
            // label keeps its previous text and visibility.
            paramState?.let { state ->
                if (state.content.isNotEmptyOrNull() && state.imagePath.isNotEmptyOrNull()) {
                    ic = state.content
                    im = state.imagePath
                }
                refreshViews(paramRefresh)
                // Status codes 0 and 2 each show the label with their own text and colour; any
                // other value, such as 1, hides it.
                when (state.status) {
                    0 -> {
                        ViewUtils.show(findCachedView<TextView>(LiveIds.introduceStatusTv))
                        ViewUtils.setTextSafely(
                            findCachedView<TextView>(LiveIds.introduceStatusTv),
                            "审核中"
                        )
                        findCachedView<TextView>(LiveIds.introduceStatusTv)!!.setTextColor(
                            ViewUtils.getDimenPx(
                                R.color.color_FF9500
                            )
                        )
                    }

                    2 -> {
                        ViewUtils.show(findCachedView<TextView>(LiveIds.introduceStatusTv))
                        ViewUtils.setTextSafely(
                            findCachedView<TextView>(LiveIds.introduceStatusTv),
                            "审核不通过"
                        )
                        findCachedView<TextView>(LiveIds.introduceStatusTv)!!.setTextColor(
                            ViewUtils.getDimenPx(
                                R.color.color_FF2B4D
                            )
                        )
                    }

                    else -> {
                        ViewUtils.hide(findCachedView<TextView>(LiveIds.introduceStatusTv))
                    }
                }
            }
        }
    }

}

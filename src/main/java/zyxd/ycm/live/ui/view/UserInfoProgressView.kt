/*
 * Dismissible banner showing the profile completion percentage and a button that dispatches a
 * routing action, shown only while the percentage is under 70. Its close control sets the push
 * switch in AppDataCache and hides the view.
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
import com.jaltavel.baselibrary.bean.CompleteInfoBar
import app.media.AppDataCache
import app.chat2.AppRouter
import app.util.ViewUtils
import zyxd.ycm.live.R.id as LiveIds

class UserInfoProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Id to view map used by findCachedView; misses are not stored.
     */
    private val viewCache = mutableMapOf<Int, View>()

    /**
     * closeTv is looked up and cast during init, so the layout must contain it as an ImageView.
     */
    init {
        LayoutInflater.from(context)
            .inflate(R.layout.fjsl_layout_open_push, this, true)
        (findCachedView(LiveIds.closeTv) as ImageView).setOnClickListener {
            AppDataCache.setPushSwitch(true)
            ViewUtils.hide(this@UserInfoProgressView)
        }
    }

    fun findCachedView(viewId: Int): View? {
        var view = viewCache[viewId]
        if (view == null) {
            view = findViewById<View>(viewId)
            if (view != null) {
                viewCache[viewId] = view
            }
        }
        return view
    }

    fun bindProgress(completeInfoBar: CompleteInfoBar?) {
        // Null or detailProgress of 70 and above hides the view: 69 shows it, 70 hides it. A later
        // call under 70 shows it again even after the close control hid it, and the texts below
        // are set even when hidden.
        ViewUtils.switchVisible(this, completeInfoBar != null && completeInfoBar.detailProgress < 70)
        completeInfoBar?.let {
            ViewUtils.setTextSafely(findCachedView(LiveIds.contentTv1) as TextView?, "资料已完善${it.detailProgress}%")
            ViewUtils.setTextSafely(findCachedView(LiveIds.contentTv2) as TextView?, "资料完成度达70%可获得更多推荐哦~")
            ViewUtils.setTextSafely(findCachedView(LiveIds.openTv) as TextView?, "去完善")
            ViewUtils.setClickListener(findCachedView(LiveIds.openTv) as TextView?) {
                AppRouter.dispatchAction(3, null, null, 0, "")
            }
        }
    }
}

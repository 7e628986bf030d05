/*
 * Compound view that shows a participant count with up to three avatars, or an empty image when
 * the count is zero or less. Child lookups go through findCachedView, so each found id is searched
 * once per instance and reused by later bindLevelInfo calls.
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
import com.jaltavel.baselibrary.bean.LevelInfo
import app.util.ViewUtils
import app.util.isNotEmptyOrNull
import util.loadTransformedImageDefaults
import zyxd.ycm.live.R.id as LiveIds

class SystemInfoDailyView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Id to view map filled by findCachedView; only found views are stored, so a missing id is
     * searched again on every call.
     */
    private val viewCache = mutableMapOf<Int, View>()

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.fjsl_include_system_info_daily, this, true)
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

    /**
     * A null levelInfo changes nothing, leaving whatever the last bind showed.
     */
    fun bindLevelInfo(levelInfo: LevelInfo?) {
        levelInfo?.let {
            // A num of 0 or below shows the empty image and hides the avatar group.
            if (it.num <= 0) {
                ViewUtils.show(findCachedView(LiveIds.noImageIv) as ImageView?)
                ViewUtils.hide(findCachedView(LiveIds.avatarLayout) as FrameLayout?)
                ViewUtils.setTextSafely(findCachedView(LiveIds.personSizeTv) as TextView?, "暂无")
            } else {
                ViewUtils.setTextSafely(findCachedView(LiveIds.personSizeTv) as TextView?, "${it.num}人")
                ViewUtils.hide(findCachedView(LiveIds.noImageIv) as ImageView?)
                ViewUtils.show(findCachedView(LiveIds.avatarLayout) as FrameLayout?)
                // getOrNull yields null past the end, so a list of two urls gives imageView3 a
                // null url, which goes to both the loader and the visibility check below; a null
                // list does the same for all three.
                val urlList = it.iconList
                val url1 = urlList?.getOrNull(0)
                val url2 = urlList?.getOrNull(1)
                val url3 = urlList?.getOrNull(2)
                (findCachedView(LiveIds.imageView1) as ImageView?)?.loadTransformedImageDefaults(url1, R.mipmap.app_fjsl_ic_placeholder_avatar, 1, -1)
                (findCachedView(LiveIds.imageView2) as ImageView?)?.loadTransformedImageDefaults(url2, R.mipmap.app_fjsl_ic_placeholder_avatar, 1, -1)
                (findCachedView(LiveIds.imageView3) as ImageView?)?.loadTransformedImageDefaults(url3, R.mipmap.app_fjsl_ic_placeholder_avatar, 1, -1)
                ViewUtils.switchVisible(findCachedView(LiveIds.imageView1) as ImageView?, isNotEmptyOrNull(url1))
                ViewUtils.switchVisible(findCachedView(LiveIds.imageView2) as ImageView?, isNotEmptyOrNull(url2))
                ViewUtils.switchVisible(findCachedView(LiveIds.imageView3) as ImageView?, isNotEmptyOrNull(url3))
            }
        }
    }
}

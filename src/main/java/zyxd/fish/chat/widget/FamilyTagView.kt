/*
 * Shows a family role badge made of one text view and one icon from the inflated layout. setRole
 * styles the badge from a numeric role code and hides it for codes it does not know. Child views
 * are looked up through findCachedView, which keeps found views in viewCache so repeated styling
 * calls skip findViewById.
 */
package zyxd.fish.chat.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.util.ViewUtils
import com.jaltavel.baselibrary.widget.round.RoundTextView
import zyxd.fish.chat.R

class FamilyTagView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Keyed by view id. An entry is written only when findViewById found a view, so an id that is
     * missing is looked up again on every call.
     */
    private val viewCache = mutableMapOf<Int, View?>()

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_family_tag_view, this, true)
    }

    // Finds a child view by id and caches it for later lookups
    fun <T : View> findCachedView(viewId: Int): T? {
        if (viewCache[viewId] == null) {
            val view = findViewById<T>(viewId)
            if (view != null) {
                viewCache[viewId] = view
            }
        }
        // The safe cast returns null when the cached view is not of the requested type, so every
        // caller goes through ?. or a helper that takes a nullable view.
        return viewCache[viewId] as? T
    }


    /**
     * 设置成员显示 1族长  2副族长   3长老 5游客  其他不显示
     */
    fun setRole(roleType: Int) {
        // The badge is shown first so that one hidden by an earlier unknown code reappears; the
        // else branch hides it again.
        ViewUtils.show(this)
        when (roleType) {
            1 -> {
                findCachedView<RoundTextView>(R.id.roleTv)?.delegate?.setBackgroundColor(Color.parseColor("#FFF2DB"))
                findCachedView<TextView>(R.id.roleTv)?.setTextColor(Color.parseColor("#F33939"))
                findCachedView<ImageView>(R.id.roleIv)?.setImageResource(R.mipmap.app_ic_family_icon_1)
                ViewUtils.setTextSafely(findCachedView<RoundTextView>(R.id.roleTv), "族长")
            }
            2 -> {
                findCachedView<RoundTextView>(R.id.roleTv)?.delegate?.setBackgroundColor(Color.parseColor("#E4E8FF"))
                findCachedView<TextView>(R.id.roleTv)?.setTextColor(Color.parseColor("#5D85E2"))
                findCachedView<ImageView>(R.id.roleIv)?.setImageResource(R.mipmap.app_ic_family_icon_2)
                ViewUtils.setTextSafely(findCachedView<RoundTextView>(R.id.roleTv), "副族长")
            }
            3 -> {
                findCachedView<RoundTextView>(R.id.roleTv)?.delegate?.setBackgroundColor(Color.parseColor("#FFF1DD"))
                findCachedView<TextView>(R.id.roleTv)?.setTextColor(Color.parseColor("#D1725D"))
                findCachedView<ImageView>(R.id.roleIv)?.setImageResource(R.mipmap.app_ic_family_icon_3)
                ViewUtils.setTextSafely(findCachedView<RoundTextView>(R.id.roleTv), "长老")
            }
            5 -> {
                // Resource id 0 clears any icon left by an earlier role on this same view.
                findCachedView<ImageView>(R.id.roleIv)?.setImageResource(0)
                findCachedView<RoundTextView>(R.id.roleTv)?.delegate?.setBackgroundColor(Color.parseColor("#DFFFD3"))
                findCachedView<TextView>(R.id.roleTv)?.setTextColor(Color.parseColor("#16B504"))
                ViewUtils.setTextSafely(findCachedView<RoundTextView>(R.id.roleTv), "游客")
                // Only this branch changes padding: 5 dp on the left and right, converted to
                // pixels.
                val padding5 = ViewUtils.dpToPx(5)
                findCachedView<RoundTextView>(R.id.roleTv)?.setPadding(padding5, 0, padding5, 0)
            }
            else -> {
                ViewUtils.hide(this)
            }
        }
    }
}

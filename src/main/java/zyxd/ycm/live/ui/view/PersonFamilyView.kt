package zyxd.ycm.live.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.chat2.AppRouter
import app.media.ImageLoader3
import com.jaltavel.baselibrary.bean.MyFamilyGroup

/**
 * The profile's family row: the family's icon, name, level and member count; a tap opens the
 * family's home. Hidden when the user is in no family.
 */
class PersonFamilyView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val iconView = ImageView(context)
    private val nameView = TextView(context)
    private val infoView = TextView(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val size = (40 * resources.displayMetrics.density).toInt()
        addView(iconView, LayoutParams(size, size))
        val texts = LinearLayout(context)
        texts.orientation = VERTICAL
        texts.addView(nameView)
        texts.addView(infoView)
        addView(texts)
    }

    /** Shows the family of the user whose page this is; a null family hides the row. */
    fun bindFamily(userId: Long, family: MyFamilyGroup?) {
        if (family == null || family.familyId == 0L) {
            visibility = View.GONE
            setOnClickListener(null)
            return
        }
        visibility = View.VISIBLE
        ImageLoader3.loadCircle(iconView, family.icon)
        nameView.text = family.name
        infoView.text = "Lv.${family.lev} · ${family.memberCount}人"
        setOnClickListener { AppRouter.openFamilyHome(family.familyId) }
    }
}

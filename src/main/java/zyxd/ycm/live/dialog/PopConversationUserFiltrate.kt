/*
 * Shows a filter menu of three tappable text rows over a background that closes it. A row tap
 * stores that row's number (1 to 3) in filtrateType, passes the number and the row's text to the
 * registered FiltrateListener, recolours the rows and hides the view. A background tap reports
 * onCancel and hides without changing the choice. The host sets the listener and may preselect a
 * row through setFiltrateUserType, and views are looked up by id once and then reused from
 * viewCache.
 */
package zyxd.ycm.live.dialog

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.fjshanlian.yikuo.R
import app.media.AppDataCache
import app.util.ViewUtils
import zyxd.ycm.live.R as LiveR

class PopConversationUserFiltrate @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * 0 means no row is chosen: only 1, 2 and 3 highlight a row in updateTextColors, and any other
     * value leaves all three grey.
     */
    private var filtrateType = 0
    private var listener: FiltrateListener? = null
    private val viewCache = mutableMapOf<Int, View>()

    init {
        LayoutInflater.from(context).inflate(
            R.layout.fjsl_dialog_conversation_manager_user_filtrate,
            this,
            true
        )
        setupViews()
    }

    private fun findViewCached(resId: Int): View? {
        return viewCache.getOrPut(resId) {
            // getOrPut's block is inline, so this return leaves findViewCached without storing
            // anything: a missing id is searched again on every call, while a found view stays
            // cached.
            findViewById(resId) ?: return null
        }
    }

    /**
     * This is public and runs from init after inflation; calling it again reapplies the text and
     * replaces the click listeners on the same views.
     */
    fun setupViews() {
        // 设置背景点击关闭
        findViewCached(LiveR.id.rootLayout)?.setOnClickListener {
            onCancelClick(it)
        }

        // 设置文本
        findViewCached(LiveR.id.filtrateUserTv1)?.apply {
            // The text is built once, when the view is set up, from `AppDataCache`. Later changes to
            // those values are not shown until the view is rebuilt.
            ViewUtils.setTextSafe(
                this as TextView,
                "${AppDataCache.getImClearDay()}\u5929\u524d\u4eb2\u5bc6\u5ea6\u4e0d\u8db3${AppDataCache.getImClearIntimacy()}\u7684\u5bf9\u8bdd"
            )
        }

        // 设置筛选点击事件
        findViewCached(LiveR.id.filtrateUserTv1)?.setOnClickListener { onFiltrateOneClick(it) }
        findViewCached(LiveR.id.filtrateUserTv2)?.setOnClickListener { onFiltrateTwoClick(it) }
        findViewCached(LiveR.id.filtrateUserTv3)?.setOnClickListener { onFiltrateThreeClick(it) }

        updateTextColors()
    }

    private fun onCancelClick(view: View) {
        listener?.onCancel()
        // filtrateType is left as it was, so the last chosen row stays highlighted the next time
        // the view is shown.
        ViewUtils.hide(this)
    }

    private fun onFiltrateOneClick(view: View) {
        filtrateType = 1
        // The listener runs before refreshAndHide, so it sees the view still shown; with no
        // listener set, the tap only updates the highlight and hides.
        listener?.onFiltrateSelected(1,
            findViewCached(LiveR.id.filtrateUserTv1)?.let { (it as TextView).text }.toString()
        )
        refreshAndHide()
    }

    private fun onFiltrateTwoClick(view: View) {
        filtrateType = 2
        listener?.onFiltrateSelected(2,
            findViewCached(LiveR.id.filtrateUserTv2)?.let { (it as TextView).text }.toString()
        )
        refreshAndHide()
    }

    private fun onFiltrateThreeClick(view: View) {
        filtrateType = 3
        listener?.onFiltrateSelected(3,
            findViewCached(LiveR.id.filtrateUserTv3)?.let { (it as TextView).text }.toString()
        )
        refreshAndHide()
    }

    private fun refreshAndHide() {
        updateTextColors()
        ViewUtils.hide(this)
    }

    /**
     * Every row is reset to grey first and then only the chosen one is coloured: with filtrateType
     * 2, row two gets main_color and rows one and three stay grey.
     */
    private fun updateTextColors() {
        // 重置所有文字颜色
        findViewCached(LiveR.id.filtrateUserTv1)?.let { 
            (it as TextView).setTextColor(ViewUtils.getColor(R.color.color_666666))
        }
        findViewCached(LiveR.id.filtrateUserTv2)?.let { 
            (it as TextView).setTextColor(ViewUtils.getColor(R.color.color_666666))
        }
        findViewCached(LiveR.id.filtrateUserTv3)?.let { 
            (it as TextView).setTextColor(ViewUtils.getColor(R.color.color_666666))
        }

        // 设置选中项颜色
        when (filtrateType) {
            1 -> findViewCached(LiveR.id.filtrateUserTv1)?.let { 
                (it as TextView).setTextColor(ViewUtils.getColor(R.color.main_color))
            }
            2 -> findViewCached(LiveR.id.filtrateUserTv2)?.let { 
                (it as TextView).setTextColor(ViewUtils.getColor(R.color.main_color))
            }
            3 -> findViewCached(LiveR.id.filtrateUserTv3)?.let { 
                (it as TextView).setTextColor(ViewUtils.getColor(R.color.main_color))
            }
        }
    }

    /**
     * Unlike a row tap, this neither calls the listener nor hides the view.
     */
    fun setFiltrateUserType(type: Int) {
        this.filtrateType = type
        updateTextColors()
    }

    fun setOnFiltrateClickListener(onFiltrateClickListener: FiltrateListener) {
        listener = onFiltrateClickListener
    }

    interface FiltrateListener {
        fun onFiltrateSelected(type: Int, text: String)
        fun onCancel()
    }
}

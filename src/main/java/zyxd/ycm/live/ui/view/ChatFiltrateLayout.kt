/*
 * Presents a panel of five conversation filters whose choice lives in the shared
 * ConversationAppHelper.filtrateTpe, not in this view, so it outlasts any one instance.
 * showFiltrate clears every option, highlights the one matching the stored type and reveals the
 * panel. Tapping an option repeats that clear-store-highlight sequence with a new type, then tells
 * the listener the filter changed. Every click, on an option or the close view, ends by hiding the
 * panel and calling onClose.
 */
package zyxd.ycm.live.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.fjshanlian.yikuo.R
import com.tencent.imsdk.conversation.ConversationAppHelper
import app.media.ViewUtil
import app.util.hide
import app.util.fitStatusBarHeight
import app.util.show
import zyxd.ycm.live.R as LiveR

class ChatFiltrateLayout
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), View.OnClickListener {
    // Found views are cached; a missing id returns null without being stored and is looked up
    // again later.
    private val viewCache = mutableMapOf<Int, View?>()

    // On an option tap onFiltrateChanged fires first, after filtrateTpe is updated, then onClose
    // once the panel is hidden.
    interface FiltrateListener {
        fun onClose()
        fun onFiltrateChanged()
    }

    // Only one listener is held; a later setOnFiltrateListener replaces it, and while it is null
    // both callbacks are skipped.
    private var filtrateListener: FiltrateListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.fjsl_dialog_message_filtrate, this, true)
        fitStatusBarHeight(getCachedView(LiveR.id.stateBar))
        // closeView must exist or the !! throws, and the five casts throw if their views are
        // missing or are not TextViews. All six share onClick, which compares the clicked view
        // against each cached one.
        getCachedView(LiveR.id.closeView)!!.setOnClickListener(this)
        (getCachedView(LiveR.id.filtrateTimeTv) as TextView).setOnClickListener(this)
        (getCachedView(LiveR.id.filtrateIntimateTv) as TextView).setOnClickListener(this)
        (getCachedView(LiveR.id.filtrateOnlineTv) as TextView).setOnClickListener(this)
        (getCachedView(LiveR.id.filtrateUnreadTv) as TextView).setOnClickListener(this)
        (getCachedView(LiveR.id.filtrateWaitMeTv) as TextView).setOnClickListener(this)
    }

    // Called at the end of every click, whatever view was tapped.
    private fun closeFiltrate() {
        (getCachedView(LiveR.id.filtrateLayout) as RelativeLayout?).hide()
        filtrateListener?.onClose()
    }

    // Unselects all five options and swaps in their _no icons, so applyFiltrateSelection only has
    // to mark one.
    private fun resetFiltrateSelection() {
        (getCachedView(LiveR.id.filtrateTimeTv) as TextView?)?.setSelected(false)
        (getCachedView(LiveR.id.filtrateIntimateTv) as TextView?)?.setSelected(false)
        (getCachedView(LiveR.id.filtrateOnlineTv) as TextView?)?.setSelected(false)
        (getCachedView(LiveR.id.filtrateUnreadTv) as TextView?)?.setSelected(false)
        (getCachedView(LiveR.id.filtrateWaitMeTv) as TextView?)?.setSelected(false)
        ViewUtil.setTextDrawable(getCachedView(LiveR.id.filtrateTimeTv) as TextView?, R.mipmap.app_fjsl_ic_message_filtrate_1_no, 0)
        ViewUtil.setTextDrawable(getCachedView(LiveR.id.filtrateIntimateTv) as TextView?, R.mipmap.app_fjsl_ic_message_filtrate_2_no, 0)
        ViewUtil.setTextDrawable(getCachedView(LiveR.id.filtrateOnlineTv) as TextView?, R.mipmap.app_fjsl_ic_message_filtrate_3_no, 0)
        ViewUtil.setTextDrawable(getCachedView(LiveR.id.filtrateUnreadTv) as TextView?, R.mipmap.app_fjsl_ic_message_filtrate_4_no, 0)
        ViewUtil.setTextDrawable(getCachedView(LiveR.id.filtrateWaitMeTv) as TextView?, R.mipmap.app_fjsl_ic_message_filtrate_5_no, 0)
    }

    private fun applyFiltrateSelection() {
        // Type numbers do not follow icon numbers: 4 marks the wait-me option with icon 5, and 5
        // marks unread with icon 4. Any other value leaves every option unselected.
        when (ConversationAppHelper.filtrateTpe) {
            1 -> {
                (getCachedView(LiveR.id.filtrateTimeTv) as TextView?)?.setSelected(true)
                ViewUtil.setTextDrawable(getCachedView(LiveR.id.filtrateTimeTv) as TextView?, R.mipmap.app_fjsl_ic_message_filtrate_1_yes, 0)
            }

            2 -> {
                (getCachedView(LiveR.id.filtrateIntimateTv) as TextView?)?.setSelected(true)
                ViewUtil.setTextDrawable(getCachedView(LiveR.id.filtrateIntimateTv) as TextView?, R.mipmap.app_fjsl_ic_message_filtrate_2_yes, 0)
            }

            3 -> {
                (getCachedView(LiveR.id.filtrateOnlineTv) as TextView?)?.setSelected(true)
                ViewUtil.setTextDrawable(getCachedView(LiveR.id.filtrateOnlineTv) as TextView?, R.mipmap.app_fjsl_ic_message_filtrate_3_yes, 0)
            }

            4 -> {
                (getCachedView(LiveR.id.filtrateWaitMeTv) as TextView?)?.setSelected(true)
                ViewUtil.setTextDrawable(getCachedView(LiveR.id.filtrateWaitMeTv) as TextView?, R.mipmap.app_fjsl_ic_message_filtrate_5_yes, 0)
            }

            5 -> {
                (getCachedView(LiveR.id.filtrateUnreadTv) as TextView?)?.setSelected(true)
                ViewUtil.setTextDrawable(getCachedView(LiveR.id.filtrateUnreadTv) as TextView?, R.mipmap.app_fjsl_ic_message_filtrate_4_yes, 0)
            }
        }
    }

    fun getCachedView(id: Int): View? {
        return viewCache.getOrPut(id) {
            findViewById<View?>(id)?.also {
                viewCache[id] = it
            } ?: return null
        }
    }

    // Reads the stored type, so reopening shows the last choice.
    fun showFiltrate() {
        //可聊天显示的人的筛选
        resetFiltrateSelection()
        applyFiltrateSelection()
        (getCachedView(LiveR.id.filtrateLayout) as RelativeLayout?).show()
    }

    override fun onClick(v: View?) {
        // The close view matches no branch, so for it this only falls through to closeFiltrate.
        when (v) {
            (getCachedView(LiveR.id.filtrateTimeTv) as TextView?) -> {
                // The reset must come first, or the old choice would stay highlighted next to the
                // new one.
                resetFiltrateSelection()
                ConversationAppHelper.filtrateTpe = 1
                applyFiltrateSelection()
                // The listener sees the new filtrateTpe already stored.
                filtrateListener?.onFiltrateChanged()
            }

            (getCachedView(LiveR.id.filtrateIntimateTv) as TextView?) -> {
                resetFiltrateSelection()
                ConversationAppHelper.filtrateTpe = 2
                applyFiltrateSelection()
                filtrateListener?.onFiltrateChanged()
            }

            (getCachedView(LiveR.id.filtrateOnlineTv) as TextView?) -> {
                resetFiltrateSelection()
                ConversationAppHelper.filtrateTpe = 3
                applyFiltrateSelection()
                filtrateListener?.onFiltrateChanged()
            }

            (getCachedView(LiveR.id.filtrateUnreadTv) as TextView?) -> {
                resetFiltrateSelection()
                ConversationAppHelper.filtrateTpe = 5
                applyFiltrateSelection()
                filtrateListener?.onFiltrateChanged()
            }

            (getCachedView(LiveR.id.filtrateWaitMeTv) as TextView?) -> {
                resetFiltrateSelection()
                ConversationAppHelper.filtrateTpe = 4
                applyFiltrateSelection()
                filtrateListener?.onFiltrateChanged()
            }
        }
        // Runs for every click, so choosing a filter also closes the panel.
        closeFiltrate()
    }

    fun setOnFiltrateListener(onFiltrateListener: FiltrateListener) {
        filtrateListener = onFiltrateListener
    }
}

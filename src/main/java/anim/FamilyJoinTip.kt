/*
 * Shows a welcome banner each time a family member joins, one at a time, through the queue
 * inherited from BaseEntryAnimator. enqueueJoin puts the body on the queue from the single-thread
 * runner and asks for the next item. showItem casts whatever is dequeued to FamilyJoinBody and
 * hands it to showJoinAnimation. That method inflates the banner, fills in level, avatar,
 * background and text, adds it to the container and starts the entry animation.
 */
package anim

import android.annotation.SuppressLint
import android.text.Html
import android.widget.ImageView
import android.widget.TextView
import app.media.AppLog
import app.media.ImageOptions
import app.util.ViewUtils
import app.util.isNotEmptyOrNull
import app.util.loadImage
import app.util.loadTransformedImage
import app.util.runOnSingleThread
import com.jaltavel.baselibrary.bean.FamilyJoinBody
import zyxd.fish.chat.R
import zyxd.fish.chat.widget.LevelView

/**
 * 家族成员入群欢迎动画
 */
class FamilyJoinTip : BaseEntryAnimator<Any?>() {

    override fun showItem(item: Any?) {
        // The cast throws ClassCastException if anything other than a FamilyJoinBody reaches the
        // queue; enqueueJoin only ever puts that type.
        showJoinAnimation(item as FamilyJoinBody)
    }

    fun enqueueJoin(item: FamilyJoinBody?) {
        if (item == null) return
        runOnSingleThread {
            queue.put(item)
            playNext()
        }
    }

    @SuppressLint("InflateParams")
    fun showJoinAnimation(data: FamilyJoinBody) {
        // Nothing is shown if no activity, inflater or view is available; the running flag is then
        // cleared and the next item played.
        val view = activity?.layoutInflater?.inflate(R.layout.chat_layout_family_user_join, null)
        if (view == null) {
            running = false
            playNext()
            return
        }
        val backgroundIv = view.findViewById<ImageView>(R.id.backgroundIv)
        val levelView = view.findViewById<LevelView>(R.id.levelView)
        // isShowLevel is true when wealthLev is zero or below: wealthLev 0 passes 1 as the last
        // argument, while wealthLev 5 passes 0.
        val isShowLevel = data.wealthLev <= 0
        val hideSignature = data.sex != 1
        levelView.updateLevel(data.wealthLev, if (hideSignature) 1 else 0, data.sex == 1, if (isShowLevel) 1 else 0)
        view.findViewById<ImageView>(R.id.avatarIv).loadTransformedImage(data.userIcon, ImageOptions.defaultAvatar(), ViewUtils.dpToPx(1), -1)
        backgroundIv.loadImage(data.url, placeholder = 0)
        AppLog.logError(">>>>url:${data.url}")
        val tvT = view.findViewById<TextView>(R.id.nicknameTv)
        if (data.content.isNotEmptyOrNull()) ViewUtils.setTextSafely(tvT, Html.fromHtml(data.content))
        // A positive time overrides delaySeconds; zero or less keeps whatever value the previous
        // item left.
        if (data.time > 0) delaySeconds = data.time
        container?.addView(view, layoutParams)
        startEntryAnimator(view, 12)
    }
}

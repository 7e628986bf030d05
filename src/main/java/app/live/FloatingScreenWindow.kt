package app.live

import android.text.Html
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import anim.BaseEntryAnimator
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.bean.FloatingScreenBody
import download.DownloadManager
import app.media.AppDataCache
import app.util.ViewUtils
import app.util.isNotEmptyOrNull
import app.util.loadImage
import app.util.loadTransformedImage
import app.util.runOnSingleThread
class FloatingScreenWindow : BaseEntryAnimator<Any>() {

    private val blockedActivities = arrayListOf("AnswerActivity", "ActivityCall")

    override fun showItem(data: Any) {
        val floatingScreenBody = data as FloatingScreenBody
        showFloatingScreen(floatingScreenBody)
    }

    fun showFloatingScreen(data: FloatingScreenBody) {

        val activityName = activity?.localClassName
        for (blocked in blockedActivities) {
            if (activityName?.contains(blocked) == true) { // 属于黑名单中的不展示
                running = false
                playNext()
                return
            }
        }

        val popView = activity?.layoutInflater?.inflate(R.layout.fjsl_layout_full_screen_window, null)
        if (popView == null) {
            running = false
            playNext()
            return
        }
        val userCoverIv = popView.findViewById<ImageView>(R.id.avatarLeftIv)
        val greetCoverIv = popView.findViewById<ImageView>(R.id.avatarRightIv)
        val bgIv = popView.findViewById<ImageView>(R.id.backgroundIv)
        val contentTv = popView.findViewById<TextView>(R.id.contentTv)
        if (data.content.isNotEmptyOrNull()) {
            contentTv?.text = Html.fromHtml(data.content)
            contentTv?.isSelected = true
        }

        if (data.headCount == 0) {
            ViewUtils.hide(greetCoverIv)
            ViewUtils.hide(userCoverIv)
        } else if (data.headCount == 1) {
            ViewUtils.hide(greetCoverIv)
        }

        if (data.illustration.isNotEmptyOrNull()) {
            popView.findViewById<ImageView>(R.id.giftIconIv).loadImage(data.illustration, placeholder = 0)
        }

        val broadUrl = AppDataCache.getBroadcastUrl(data.broadcastType)
        if (!TextUtils.isEmpty(broadUrl) && broadUrl != null) {
            if (DownloadManager.isCached(broadUrl)) {
                bgIv.loadImage(DownloadManager.getCacheFile(broadUrl))
            } else {
                bgIv.loadImage(broadUrl)
            }
        } else if (data.color == 2) {
            bgIv?.setImageResource(R.mipmap.fjsl_bg_full_screen_window2)
        } else {
            bgIv?.setImageResource(R.mipmap.fjsl_bg_full_screen_window)
        }

        if (data.time > 0) {
            delaySeconds = data.time
        }

        val width = ViewUtils.dpToPx(1)
        if (userCoverIv != null) {
            userCoverIv.loadTransformedImage(data.userHeadImg, R.mipmap.fjsl_lib_iv_bg_circle_default, width, -1)
        }
        if (greetCoverIv != null) {
            greetCoverIv.loadTransformedImage(data.tagUserHeadImg, R.mipmap.fjsl_lib_iv_bg_circle_default, width, -1)
        }

        container?.addView(popView, layoutParams)
        startEntryAnimator(popView)
    }

    fun scheduleShow(body: FloatingScreenBody?) {
        runOnSingleThread {
            var count = body?.showNum ?: 0
            if (count <= 0) {
                count = 1
            }
            for (i in 0 until count) {
                queue.put(body)
            }
            playNext()
        }
    }
}

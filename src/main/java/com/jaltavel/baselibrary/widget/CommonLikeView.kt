/*
 * Shows a like button with a count label and heart image for a PersonaRespond, and sends a like
 * request when it is tapped. bindLikeState draws the current state and, for another user's
 * profile, attaches a LikeClickListener that throttles taps and calls LikeRequester with a
 * LikeRequestCallback. On success that callback refreshes the shared PersonaRespond, label and
 * selection, then plays a one-shot SVGA animation; SvgaCallback restores the liked heart when it
 * ends.
 */
package com.jaltavel.baselibrary.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Checkable
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.LogUtils
import com.opensource.svgaplayer.SVGAImageView
import com.jaltavel.baselibrary.bean.PersonaRespond
import com.jaltavel.baselibrary.utils.http.RequestBack
import app.task.UserHelper
import app.util.ViewUtils
import app.media.LikeRequester
import app.media.SvgaCallback as SvgaCallbackAdapter
import app.media.SvgaHelper
import app.media.UserConfig
import zyxd.ycm.live.utils.ToastUtil
class CommonLikeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : LinearLayout(context, attrs, defStyle) {
    init {
        inflate(context, com.jaltavel.baselibrary.R.layout.fjsl_layout_common_like, this)
    }

    /**
     * Binding again re-reads the child views and replaces the click listener only when the target
     * is another user.
     */
    fun bindLikeState(info: PersonaRespond, targetUidDB: Long) {
        val likeContainer = findViewById<View>(com.jaltavel.baselibrary.R.id.like_container)
        val rtvLikeCount = findViewById<TextView>(com.jaltavel.baselibrary.R.id.rtv_like_count)
        val likeSVG = findViewById<SVGAImageView>(com.jaltavel.baselibrary.R.id.like_svg)
        // The finish callback is set before the container check, so a later animation still resets
        // to the liked heart even if binding stops early.
        likeSVG?.callback = SvgaCallback(likeSVG)
        if (likeContainer == null) {
            return
        }
        // While liking is still allowed the label shows the fixed prompt text instead of the
        // count, and selected means this user has already liked.
        rtvLikeCount?.text = if (info.voiceCanLike) "点赞" else info.voiceLikeCount
        likeContainer.isSelected = !info.voiceCanLike
        likeSVG?.scaleType = ImageView.ScaleType.CENTER_INSIDE
        if (info.voiceCanLike) {
            //本人没点赞
            likeSVG?.setImageResource(com.jaltavel.baselibrary.R.mipmap.fjsl_base_ic_heart_unlike_small)
        } else {
            likeSVG?.setImageResource(com.jaltavel.baselibrary.R.mipmap.fjsl_base_ic_heart_liked_small)
        }
        // The current user's own profile gets no click listener from this call.
        if (UserHelper.isCurrentUser(targetUidDB)) {
            return
        }
        likeContainer.setOnClickListener(LikeClickListener(likeContainer, 800, targetUidDB, info, likeContainer, rtvLikeCount, likeSVG))
    }

    class SvgaCallback(var svga: SVGAImageView?) : SvgaCallbackAdapter() {
        override fun onFinished() {
            svga?.clear()
            svga?.scaleType = ImageView.ScaleType.CENTER_INSIDE
            svga?.setImageResource(com.jaltavel.baselibrary.R.mipmap.fjsl_base_ic_heart_liked_small)
        }
    }

    /**
     * Holds the same PersonaRespond given at bind time, so its updated voiceCanLike and
     * voiceLikeCount are what the view shows after success.
     */
    class LikeRequestCallback(var personaRespond: PersonaRespond, var likeContainer: View?, var rtvLikeCount: TextView?, var likeSVG: SVGAImageView?) : RequestBack() {
        override fun onSuccess(`object`: Any?, errMsg: String?, errCode: Int, requestCode: Int) {
            super.onSuccess(`object`, errMsg, errCode, requestCode)
            ToastUtil.show("点赞成功")
            personaRespond.updateVoiceLikeCount()
            likeContainer?.isSelected = !personaRespond.voiceCanLike
            rtvLikeCount?.text = personaRespond.voiceLikeCount
            SvgaHelper.playSvgaOnce(likeSVG, "dianzan.svga")
        }
    }

    class LikeClickListener(var likeContainer: View, var delayMillis: Long, var targetUidDB: Long, var personaRespond: PersonaRespond, var likeContainer1: View, var rtvLikeCount: TextView?, var likeSVG: SVGAImageView?) : View.OnClickListener {
        override fun onClick(v: View) {
            val currMs = System.currentTimeMillis()
            // With delayMillis 800 and a last click at 1000 ms, a tap at 1500 gives 500 and is
            // ignored, while a tap at 1900 gives 900 and proceeds; a Checkable container skips the
            // time check.
            if (currMs - ViewUtils.getLastClickTime(likeContainer) > delayMillis || likeContainer is Checkable) {
                ViewUtils.setLastClickTime(likeContainer, currMs)
                try {
                    LikeRequester.INSTANCE.requestLike(UserConfig.mUserId, targetUidDB, 4, null, LikeRequestCallback(personaRespond, likeContainer1, rtvLikeCount, likeSVG))
                } catch (e: Throwable) {
                    // An exception while starting the request is logged and dropped, so the tap
                    // has no visible effect.
                    LogUtils.d("singleClick", e, false)
                }
            }
        }
    }

}

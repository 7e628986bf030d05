/*
 * Renders the header of an intimacy space panel: each bindData call inflates one of two layouts,
 * picked by intimacy level, then sets up heart frame animations, avatars, day counters and SVGA
 * playback from an IntimacyBean and a stage number. bindData must run first, because it fills the
 * tipsText, sweetSpaceView and spaceSvga fields that startSpaceAnimation and onDetachedFromWindow
 * read later. At stage 1 a delayed task fades the centre icon out and back in as a call entry. Its
 * handle is disposed on rebind and on detach. Tapping the space entry plays a closing animation
 * and, one second later, notifies the listener set through setOnSpaceListener.
 */
package zyxd.fish.chat.widget

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.chat2.AppRouter
import app.dialog.SweetSpaceDialog
import com.opensource.svgaplayer.SVGAImageView
import com.jaltavel.baselibrary.bean.IntimacyBean
import ext.DelayUtils
import app.util.setOnClick
import app.util.buildHighlightedText
import app.util.loadTransformedImage
import app.util.dpToPx
import app.util.hide
import app.util.setTextValue
import app.util.show
import app.util.showIf as visibleIf
import log.AppSettings
import app.media.ImageOptions as DefaultImages
import log.StringUtils as LogStringUtils
import app.media.SvgaHelper as SvgaPlayer
import io.reactivex.disposables.Disposable
import zyxd.fish.chat.R

/**
 * 亲密空间头部视图
 * 负责根据不同状态渲染 sweet space 顶部动画、文字和互动入口
 */
class SweetSpaceHeadView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    FrameLayout(context, attrs, defStyle) {

    /**
     * Read only inside the delayed callback of startSpaceAnimation; while null, the close
     * notification is dropped.
     */
    private var spaceListener: SweetSpaceDialog.OnSpaceListener? = null
    /**
     * Pending stage-1 switch to the call entry; disposed at the start of bindData and in
     * onDetachedFromWindow.
     */
    private var delayTask: Disposable? = null

    // ---- 直接持有子视图引用 ----
    private var tipsText: TextView? = null
    /**
     * Kept as fields because startSpaceAnimation and onDetachedFromWindow use them after bindData
     * returns; each bind replaces them, and they stay null if the inflated layout lacks the id.
     */
    private var sweetSpaceView: View? = null  // sweetSpaceTv
    private var spaceSvga: SVGAImageView? = null

    fun bindData(bean: IntimacyBean, stage: Int) {
        // Disposing before removeAllViews stops an earlier delayed fade from touching views of the
        // layout about to be removed; removeAllViews keeps repeated binds from stacking layouts.
        delayTask?.dispose()
        removeAllViews()
        // Example: level 4 or 5 inflates the "on" layout, level 3 the "off" layout.
        val bloomed = bean.intimacyLevel >= 4
        val layoutId = if (bloomed) R.layout.fjsl_include_sweet_space_head_on
        else R.layout.fjsl_include_sweet_space_head_off
        LayoutInflater.from(context).inflate(layoutId, this, true)

        // 一次性查找所有子视图
        val svga1: SVGAImageView? = findViewById(R.id.svgaImageView)
        val svga2: SVGAImageView? = findViewById(R.id.svgaImageView2)
        spaceSvga = findViewById(R.id.svgaImageView3)
        val heart1: ImageView? = findViewById(R.id.leftHeartIv)
        val heart2: ImageView? = findViewById(R.id.rightHeartIv)
        tipsText = findViewById(R.id.tipsTv)
        val spaceAvatar: ImageView? = findViewById(R.id.sweetSpaceIconIv)
        val avatarLeft: ImageView? = findViewById(R.id.leftAvatarIv)
        val avatarRight: ImageView? = findViewById(R.id.rightAvatarIv)
        val appTime: TextView? = findViewById(R.id.friendDayTv)
        val dayLeft: TextView? = findViewById(R.id.dayTvLeftTv)
        val dayRight: TextView? = findViewById(R.id.dayTvRightTv)
        val status: TextView? = findViewById(R.id.statusTv)
        sweetSpaceView = findViewById(R.id.sweetSpaceTv)
        sweetSpaceView?.setOnClick { onSweetSpaceTap(it) }

        // 天数
        appTime?.setTextValue(("已经认识" + "${bean.friendDay}" + "天").buildHighlightedText(arrayOf("${bean.friendDay}"), color = R.color.main_color2))

        val user = bean.user
        // Only status 1 counts as active; a null user or any other status is inactive.
        val userActive = user?.status == 1
        val tagUserActive = bean.tagUser?.status == 1

        // The space entry and the first SVGA show only while the user is not active.
        sweetSpaceView?.visibleIf(!userActive)
        svga1?.visibleIf(!userActive)
        // Hidden by default and shown again only in the active branch below.
        spaceAvatar?.hide()

        // 心跳动画
        if (tagUserActive) {
            heart1?.setBackgroundResource(R.drawable.fjsl_anime_sweet_space_heart_right)
            (heart1?.background as? AnimationDrawable)?.let {
                // Stopping first makes start replay the frames from the beginning on a rebind.
                if (it.isRunning) it.stop()
                it.start()
            }
        } else {
            heart1?.setBackgroundResource(R.mipmap.fjsl_app_ic_anime_frame_heart_left_to_right)
        }

        if (userActive) {
            spaceAvatar?.show()
            // A stage other than 1 shows the call entry at once; stage 1 shows a plain image that
            // the delayed task later replaces, provided svga1 exists.
            if (stage != 1) {
                tipsText?.show()
                tipsText?.setTextValue("点击发起视频通话")
                status?.setTextValue("亲密通话")
                status?.show()
                svga1?.show()
                spaceAvatar?.setImageResource(R.mipmap.fjsl_chat_bg_sweet_space_call)
                spaceAvatar?.setOnClickListener(::onIconClick)
            } else {
                spaceAvatar?.setImageResource(R.mipmap.fjsl_chat_bg_sweet_space_right)
            }
            heart2?.setBackgroundResource(R.drawable.fjsl_anime_sweet_space_heart_left)
            (heart2?.background as? AnimationDrawable)?.let {
                if (it.isRunning) it.stop()
                it.start()
            }
        } else {
            // Inactive case: tips are shown with whatever text the view already holds.
            tipsText?.show()
            heart2?.setBackgroundResource(R.mipmap.fjsl_app_ic_anime_frame_heart_right_to_left)
        }

        // 头像 + 天数
        bean.tagUser?.let { tagUser ->
            dayLeft?.setTextValue(("已想我" + tagUser.speed + "天").buildHighlightedText(arrayOf("${tagUser.speed}"), color = R.color.main_color2))
            avatarLeft?.loadTransformedImage(tagUser.icon, DefaultImages.tagUserAvatar(), dpToPx(1), -1)
        }
        user?.let {
            // The pronoun follows AppSettings.userGender(): 1 gives 她, anything else 他; with speed
            // 5 this reads 已想她5天 with "5" highlighted.
            dayRight?.setTextValue(("已想${if (AppSettings.userGender() == 1) "她" else "他"}" + it.speed + "天").buildHighlightedText(arrayOf("${it.speed}"), color = R.color.main_color2))
            avatarRight?.loadTransformedImage(it.icon, DefaultImages.userAvatar(), dpToPx(1), -1)
        }

        // Without the first SVGA view, neither the stage-1 delayed switch nor svga2 playback
        // happens.
        if (svga1 == null) return

        // Tag user activity overrides: user active only gives the left file, both active gives the
        // right file, neither gives an empty name and no playback.
        var anim = if (userActive) "svga_sweet_space_left.svga" else ""
        if (tagUserActive) anim = "svga_sweet_space_right.svga"

        // stage 为 1 时固定播放左侧动画，并延时切换为通话入口
        var playAnim = "svga_sweet_space_left.svga"
        // Stage 1 ignores anim and always plays the left file.
        if (stage == 1) {
            status?.setTextValue("已送达")
            status?.show()
            // The handle is kept so onDetachedFromWindow and the next bindData can dispose it.
            delayTask = DelayUtils.runDelayed(3_000) {
                // Runs 3000 ms after binding, unless a rebind or detach disposes it first.
                fadeIconIn(spaceAvatar!!, status, tipsText, svga1)
            }
        } else {
            playAnim = anim
        }
        if (!playAnim.isNullOrEmpty()) SvgaPlayer.loadSvga(svga2, playAnim, 0)
    }

    // 渐隐结束后切换为通话入口并渐显
    private class AnimatorEndListener(
        private val status: TextView?, private val tips: TextView?,
        private val icon: ImageView, private val svga: SVGAImageView
    ) : Animator.AnimatorListener {
        /**
         * Swaps in the call-entry text, image and click action while the icon is fully
         * transparent, then fades it back in over 250 ms, matching the non-stage-1 branch of
         * bindData.
         */
        override fun onAnimationEnd(animation: Animator) {
            status?.setTextValue("亲密通话"); status?.show()
            tips?.show(); tips?.setTextValue("点击发起视频通话")
            icon.show(); svga.show()
            icon.setImageResource(R.mipmap.fjsl_chat_bg_sweet_space_call)
            // Shared listener object with the same action as onIconClick.
            icon.setOnClickListener(ActionClickListener)
            ObjectAnimator.ofFloat(icon, "alpha", 0f, 1f).setDuration(250).start()
        }
        override fun onAnimationStart(animation: Animator) {}
        override fun onAnimationCancel(animation: Animator) {}
        override fun onAnimationRepeat(animation: Animator) {}
    }

    // 复用点击监听器
    private object ActionClickListener : View.OnClickListener {
        override fun onClick(v: View) { AppRouter.openCallPage(36) }
    }

    private fun fadeIconIn(icon: ImageView, status: TextView?, tips: TextView?, svga: SVGAImageView) {
        // Fades out first; AnimatorEndListener performs the swap and the fade back in.
        ObjectAnimator.ofFloat(icon, "alpha", 1f, 0f).apply {
            duration = 250
            addListener(AnimatorEndListener(status, tips, icon, svga))
        }.start()
    }

    fun startSpaceAnimation() {
        // Calls are ignored while LogStringUtils.canClick(1000) returns false.
        if (LogStringUtils.canClick(1000)) {
            tipsText?.hide()
            sweetSpaceView?.hide()
            SvgaPlayer.loadSvga(spaceSvga, "svga_sweet_space_2.svga", R.mipmap.fjsl_chat_bg_sweet_space_right)
            // This handle is not stored, so neither onDetachedFromWindow nor bindData disposes
            // this callback.
            DelayUtils.runDelayed(1_000) {
                spaceListener?.onSpaceClosed()
            }
        }
    }

    private fun onIconClick(v: View) { AppRouter.openCallPage(36) }
    private fun onSweetSpaceTap(v: View) { startSpaceAnimation() }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        delayTask?.dispose()
        // Only the space SVGA view held in spaceSvga is cleared here.
        spaceSvga?.let { SvgaPlayer.clearSvga(it) }
    }

    /**
     * Passing null removes the listener.
     */
    fun setOnSpaceListener(listener: SweetSpaceDialog.OnSpaceListener?) { spaceListener = listener }
}

/*
 * Renders the header of a two-person sweet space from an IntimacyBean. It picks one of two layouts
 * by intimacy level and fills in avatars, day counters, heart animations and SVGA backgrounds. It
 * also decides whether the call entry shows at once or only after a delayed fade. bindData
 * rebuilds the whole view on each call and first cancels any pending fade timer, which
 * onDetachedFromWindow also cancels. Tapping the sweetSpaceTv view plays a one-off SVGA and, a
 * second later, tells the SweetSpaceDialog listener that the space closed.
 */
package zyxd.fish.chat.widget

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import app.chat2.AppRouter
import app.dialog.SweetSpaceDialog
import app.media.AppUtil2
import app.media.ImageOptions
import app.media.SvgaHelper as SvgaLoader
import app.media.UserConfig
import app.util.buildHighlightedText
import app.util.dpToPx
import app.util.hide
import app.util.loadTransformedImage
import app.util.runDelayed
import app.util.setOnClick
import app.util.ViewUtils.setTextSafely
import app.util.ViewUtils.setOnClick
import app.util.show
import app.util.switchVisible

import com.opensource.svgaplayer.SVGAImageView
import com.jaltavel.baselibrary.bean.IntimacyBean

import io.reactivex.disposables.Disposable

import zyxd.fish.chat.R

class FSweetSpaceHeadView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    private var tipsView: TextView? = null
    private var sweetSpaceView: View? = null
    private var svgaAnimView: SVGAImageView? = null
    /**
     * Pending 3 s fade that bindData starts when createdType is 1; it is disposed on rebind and on
     * detach.
     */
    private var timer: Disposable? = null
    private var spaceListener: SweetSpaceDialog.OnSpaceListener? = null

    fun bindData(data: IntimacyBean, createdType: Int) {
        timer?.dispose()
        // Old children are removed so the newly inflated layout is the only content; the lookups
        // below are typed nullable, so an id missing from the chosen layout does not throw at
        // lookup time.
        removeAllViews()

        // Levels 3 and below use the off layout and 4 and above use the on layout; for example,
        // level 3 gives off.
        val layout = when {
            data.intimacyLevel < 4 -> R.layout.fjsl_include_sweet_space_head_off
            else -> R.layout.fjsl_include_sweet_space_head_on
        }

        LayoutInflater.from(this.context).inflate(layout, this, true)

        val svgaLeftBg = findViewById<SVGAImageView?>(R.id.svgaImageView)
        val svgaRightBg = findViewById<SVGAImageView?>(R.id.svgaImageView2)
        svgaAnimView = findViewById(R.id.svgaImageView3)

        val leftHeartIv = findViewById<ImageView?>(R.id.leftHeartIv)
        val rightHeartIv = findViewById<ImageView?>(R.id.rightHeartIv)
        val tipsTv = findViewById<TextView?>(R.id.tipsTv).also { tipsView = it }

        val sweetSpaceIconIv = findViewById<ImageView?>(R.id.sweetSpaceIconIv)
        val leftAvatarIv = findViewById<ImageView?>(R.id.leftAvatarIv)
        val rightAvatarIv = findViewById<ImageView?>(R.id.rightAvatarIv)
        val friendDayTv = findViewById<TextView?>(R.id.friendDayTv)
        val dayTvLeftTv = findViewById<TextView?>(R.id.dayTvLeftTv)
        val dayTvRightTv = findViewById<TextView?>(R.id.dayTvRightTv)
        val statusTv = findViewById<TextView?>(R.id.statusTv)

        sweetSpaceView = findViewById<View?>(R.id.sweetSpaceTv)?.also { view ->
            setOnClick(view) { playTimedSvga() }
        }

        val friendDayText = "已经认识${data.friendDay}天"
        val friendDayStr = data.friendDay.toString()
        setTextSafely(
            friendDayTv, friendDayText.buildHighlightedText(
                arrayOf(friendDayStr),
                color = R.color.main_color2
            )
        )

        // Only status 1 counts for either side; a null user or tagUser counts as false.
        val leftInSweetSpace = data.user?.status == 1
        val rightInSweetSpace = data.tagUser?.status == 1

        sweetSpaceView.switchVisible(!leftInSweetSpace)
        svgaLeftBg.switchVisible(!leftInSweetSpace)
        sweetSpaceIconIv.hide()

        if (rightInSweetSpace) {
            // The heart animation is set as the background and restarted from its first frame,
            // even if it was already running.
            leftHeartIv?.setBackgroundResource(R.drawable.fjsl_anime_sweet_space_heart_right)
            (leftHeartIv?.background as? AnimationDrawable)?.let { anim ->
                if (anim.isRunning) anim.stop()
                anim.start()
            }
        } else {
            leftHeartIv?.setBackgroundResource(R.mipmap.fjsl_app_ic_anime_frame_heart_left_to_right)
        }

        when {
            leftInSweetSpace -> {
                sweetSpaceIconIv?.show()
                // Any createdType other than 1 shows the call entry at once; type 1 starts with
                // the plain icon and reaches the same state through the delayed fade below.
                if (createdType != 1) {
                    tipsTv.show()
                    setTextSafely(tipsTv, "点击发起视频通话")
                    setTextSafely(statusTv, "亲密通话")
                    statusTv.show()
                    svgaLeftBg.show()

                    sweetSpaceIconIv?.setImageResource(R.mipmap.fjsl_chat_bg_sweet_space_call)

                    sweetSpaceIconIv?.setOnClickListener { AppRouter.openCallPage(36) }

                } else {
                    sweetSpaceIconIv?.setImageResource(R.mipmap.fjsl_chat_bg_sweet_space_right)
                }

                rightHeartIv?.setBackgroundResource(R.drawable.fjsl_anime_sweet_space_heart_left)
                (rightHeartIv?.background as? AnimationDrawable)?.let { anim ->
                    if (anim.isRunning) anim.stop()
                    anim.start()
                }
            }

            else -> {
                tipsTv.show()
                rightHeartIv?.setBackgroundResource(R.mipmap.fjsl_app_ic_anime_frame_heart_right_to_left)
            }
        }

        // tagUser fills the left day counter and avatar, and user fills the right ones, the
        // reverse of how leftInSweetSpace is derived.
        data.tagUser?.let { user ->
            setTextSafely(
                dayTvLeftTv, "已想我${user.speed}天".buildHighlightedText(
                    arrayOf(user.speed),
                    color = R.color.main_color2
                )
            )
            leftAvatarIv.loadTransformedImage(
                user.icon, ImageOptions.forTagUser(), dpToPx(1), -1
            )
        }

        data.user?.let { user ->
            setTextSafely(
                dayTvRightTv, "已想${if (UserConfig.sex == 1) "她" else "他"}${user.speed}天".buildHighlightedText(
                    arrayOf(user.speed),
                    color = R.color.main_color2
                )
            )
            rightAvatarIv.loadTransformedImage(
                user.icon, ImageOptions.forUser(), dpToPx(1), -1
            )
        }

        // If the layout has no svgaImageView, the method stops here, so neither the createdType 1
        // timer nor any SVGA starts.
        val svgaLeft = svgaLeftBg ?: return
        // The right animation wins when both sides are in the space; createdType 1 always plays the left one
        var svgaName = if (leftInSweetSpace) "svga_sweet_space_left.svga" else ""
        if (rightInSweetSpace) svgaName = "svga_sweet_space_right.svga"

        if (createdType == 1) {
            svgaName = "svga_sweet_space_left.svga"
            setTextSafely(statusTv, "已送达")
            statusTv.show()

            // After 3 s the icon fades out over 250 ms, then FadeListener switches it to the call
            // state and fades it back in over 250 ms, about 3.5 s in all; the icon view must exist
            // because of the !! when the timer fires.
            timer = runDelayed(3000) {
                hideAndShowCall(
                    sweetSpaceIconIv!!,
                    statusTv,
                    tipsView,
                    svgaLeft,
                )
            }
        }
        if (TextUtils.isEmpty(svgaName)) return

        SvgaLoader.loadSvga(svgaRightBg, svgaName, 0)
    }

    fun playTimedSvga() {
        // Runs only when AppUtil2.isActionAllowedU(1000) allows it; otherwise the tap is ignored.
        if (AppUtil2.isActionAllowedU(1000)) {
            tipsView.hide()
            sweetSpaceView.hide()
            SvgaLoader.loadSvga(
                svgaAnimView, "svga_sweet_space_2.svga",
                R.mipmap.fjsl_chat_bg_sweet_space_right
            )
            // This delayed task is not kept in timer, so neither bindData nor detaching cancels
            // the onSpaceClosed callback.
            runDelayed(1000) {
                spaceListener?.onSpaceClosed()
            }
        }
    }

    private fun hideAndShowCall(
        sweetSpaceIconIv: ImageView,
        statusTv: TextView?,
        tipsTv: TextView?,
        svgaLeftBg: SVGAImageView,
    ) {
        val fadeOut = ObjectAnimator.ofFloat(sweetSpaceIconIv, "alpha", 1f, 0f).apply {
            duration = 250
        }

        fadeOut.addListener(FadeListener(statusTv, tipsTv, sweetSpaceIconIv, svgaLeftBg))

        fadeOut.start()
    }

    /**
     * Nested rather than inner, so it holds no FSweetSpaceHeadView and works only on the views
     * handed to it.
     */
    class FadeListener(
        val statusTv: TextView?,
        val tipsTv: TextView?,
        val sweetSpaceIconIv: ImageView,
        val svgaLeftBg: SVGAImageView?
    ) : Animator.AnimatorListener {

        override fun onAnimationStart(animation: Animator) {}

        /**
         * Puts the views into the same call state that bindData sets directly when createdType is
         * not 1, then fades the icon from alpha 0 back to 1.
         */
        override fun onAnimationEnd(animation: Animator) {
            setTextSafely(
                statusTv, "亲密通话"
            )
            statusTv.show()

            tipsTv.show()
            setTextSafely(tipsTv, "点击发起视频通话")

            sweetSpaceIconIv.show()
            svgaLeftBg.show()

            sweetSpaceIconIv.setImageResource(R.mipmap.fjsl_chat_bg_sweet_space_call)

            sweetSpaceIconIv.setOnClickListener(CallClickListener())

            val fadeIn = ObjectAnimator.ofFloat(sweetSpaceIconIv, "alpha", 0f, 1f).apply {
                duration = 250
            }

            fadeIn.start()
        }

        override fun onAnimationCancel(animation: Animator) {}

        override fun onAnimationRepeat(animation: Animator) {}
    }

    /**
     * Opens the same call page, 36, as the inline listener in bindData.
     */
    class CallClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            AppRouter.openCallPage(36)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        timer?.dispose()
    }

    /**
     * Passing null clears the listener; playTimedSvga then still animates but reports nothing.
     */
    fun setOnSpaceListener(listener: SweetSpaceDialog.OnSpaceListener?) {
        spaceListener = listener
    }
}

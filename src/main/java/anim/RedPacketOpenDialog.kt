/*
 * Shows a modal red packet dialog and animates it from the unopened state to a result.
 * showRedPacket builds the dialog, stores its views in the fields, registers it with the activity
 * and sends open taps to the listener. showGoldResult then shakes the content. After the shake,
 * playCloseAnimation slides the top part and open button up and the bottom part and close button
 * down while fading them out. When that ends, onCloseAnimationEnd shows either the gold-received
 * views or the finished text. The view fields are set only inside showRedPacket, so the later
 * steps return early if it has not run.
 */
package anim

import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.AnimationUtils
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.TextView
import app.chat2.ChatUiHelper
import app.media.AnimationListenerAdapter
import app.media.SettingsNavigator
import app.ui.dialog.CommonDialog
import app.util.ViewUtils
import app.util.loadDefaultImage
import com.jaltavel.baselibrary.bean.GetRedDataResponse
import zyxd.fish.chat.R
import zyxd.fish.chat.base.BaseChatActivity
import zyxd.fish.chat.data.bean.IMMsgBean

/**
 * 红包打开弹窗
 */
class RedPacketOpenDialog(private val activity: BaseChatActivity) {

    /**
     * Holds the dialog currently built by this instance; every view field below is read from it in
     * showRedPacket and stays null before then.
     */
    private var dialog: CommonDialog? = null
    private var closeIv: View? = null
    private var openRedPacketHintTv: TextView? = null
    private var userGetGoldTv: TextView? = null
    private var openTv: View? = null
    private var contentLayout: View? = null
    private var notOpenTopLayout: View? = null
    private var notOpenBottomIv: View? = null
    private var getSuccessLayout: View? = null
    private var getSuccessTv: View? = null
    private var finishTxtTv: View? = null
    private var avatarLayout: View? = null
    private var nicknameTv: TextView? = null

    /**
     * Receives taps on the open button; if it is never set, those taps do nothing.
     */
    private var listener: RedPacketOpenListener? = null

    interface RedPacketOpenListener {
        fun onOpenClick(uuid: String, bean: IMMsgBean?)
    }

    fun setListener(listener: RedPacketOpenListener) {
        this.listener = listener
    }

    fun showRedPacket(
        uuid: String,
        bean: IMMsgBean?,
        nickname: String?,
        avatarUrl: String?,
        tip: String?,
        onDismissCallback: (() -> Unit)? = null
    ) {
        // Nothing is built when the activity is no longer alive or this instance's dialog is still
        // showing, so repeat calls while open are ignored.
        if (!SettingsNavigator.isActivityAlive(activity)) return
        if (dialog?.isShowing == true) return

        // Not cancelable, so back presses and outside touches do not close it; only closeIv or an
        // outside dismiss call closes it.
        dialog = CommonDialog.CustomDialogBuilder(
            activity, R.style.theme_dialog2
        )
            .setContentLayout(R.layout.dialog_red_packet_open)
            .setCancelable(false)
            .setDefaults()
            .build().apply {
                userGetGoldTv = getView(R.id.userGetGoldTv) as TextView?
                openRedPacketHintTv = (getView(R.id.openRedPacketHintTv) as TextView?).also {
                    ViewUtils.show(it)
                }
                getSuccessLayout = getView(R.id.getSuccessLayout)
                getSuccessTv = getView(R.id.getSuccessTv)
                finishTxtTv = getView(R.id.finishTxtTv)
                nicknameTv = getView(R.id.nicknameTv) as TextView?
                avatarLayout = getView(R.id.avatarLayout)
                openTv = getView(R.id.openTv)
                closeIv = getView(R.id.closeIv)
                contentLayout = getView(R.id.contentLayout)
                notOpenTopLayout = getView(R.id.notOpenTopLayout)
                notOpenBottomIv = getView(R.id.notOpenBottomIv)

                val avatarIv = getView(R.id.avatarIv) as ImageView?
                ViewUtils.setTextSafely(nicknameTv, nickname)
                ViewUtils.setTextSafely(openRedPacketHintTv, tip)
                avatarIv?.loadDefaultImage(avatarUrl, radius = 10f)
                
                // This looping open-button animation keeps running until playCloseAnimation clears
                // it.
                ChatUiHelper.startScaleAnimation(openTv)

                // Undoes the addDialog registration below on every dismiss, whichever way the
                // dialog was closed.
                setOnDismissListener {
                    activity.removeDialog(dialog)
                    onDismissCallback?.invoke()
                }

                ViewUtils.setClickListener(closeIv) { dialog?.dismiss() }
                // The tap neither dismisses the dialog nor disables the button; only
                // showGoldResult disables it.
                ViewUtils.setClickListener(openTv) {
                    listener?.onOpenClick(uuid, bean)
                }
            }

        activity.addDialog(dialog)

        // The activity's alive state is checked again right before showing.
        if (SettingsNavigator.isActivityAlive(activity)) {
            dialog?.show()
        }
    }

    fun showGoldResult(response: GetRedDataResponse?) {
        // Returns without effect if showRedPacket has not bound the views; disabling openTv then
        // blocks repeat taps while the animations run.
        contentLayout ?: return
        openTv?.isEnabled = false

        // True only for a non-null response with positive gold, e.g. 5 gives the success views,
        // while 0 or a null response gives the finished text.
        val hasGold = response != null && response.userGetGold > 0
        if (hasGold) {
            ViewUtils.setTextSafely(userGetGoldTv, response!!.userGetGold)
        }

        // The close sequence starts only when the shake ends.
        val anim = AnimationUtils.loadAnimation(activity, R.anim.shake_anim)
        anim?.setAnimationListener(object : AnimationListenerAdapter() {
            override fun onAnimationEnd(animation: Animation) {
                playCloseAnimation(hasGold)
            }
        })
        contentLayout?.startAnimation(anim)
    }

    private fun playCloseAnimation(hasGold: Boolean) {
        // Both sets fade from 1 to 0 over 300 ms while moving 400 px, the top views up and the
        // bottom views down.
        val animDuration = 300L
        val alphaAnim = AlphaAnimation(1f, 0f).apply { duration = animDuration }
        val translateUpAnim = TranslateAnimation(0f, 0f, 0f, -400f).apply { duration = animDuration }
        val closeUpAnim = AnimationSet(false).apply {
            addAnimation(alphaAnim)
            addAnimation(translateUpAnim)
            // Only the upward set has a listener, so onCloseAnimationEnd runs once even though
            // four views animate.
            setAnimationListener(object : AnimationListenerAdapter() {
                override fun onAnimationEnd(animation: Animation) {
                    onCloseAnimationEnd(hasGold)
                }
            })
        }
        notOpenTopLayout?.startAnimation(closeUpAnim)
        openTv?.apply {
            // Drops the animation started by ChatUiHelper.startScaleAnimation so the close set can take
            // over.
            clearAnimation()
            startAnimation(closeUpAnim)
        }

        val translateDownAnim = TranslateAnimation(0f, 0f, 0f, 400f).apply { duration = animDuration }
        val closeDownAnim = AnimationSet(false).apply {
            addAnimation(alphaAnim)
            addAnimation(translateDownAnim)
        }
        notOpenBottomIv?.startAnimation(closeDownAnim)
        closeIv?.startAnimation(closeDownAnim)
    }

    private fun onCloseAnimationEnd(hasGold: Boolean) {
        // Returns if the views were never bound.
        contentLayout ?: return
        if (hasGold) {
            ViewUtils.hide(openTv)
            ViewUtils.hide(openRedPacketHintTv)
            ViewUtils.show(getSuccessTv)
            ViewUtils.show(getSuccessLayout)
        } else {
            ViewUtils.hide(openTv)
            ViewUtils.hide(openRedPacketHintTv)
            ViewUtils.show(finishTxtTv)
        }
        contentLayout?.let {
            // The top part switches to the opened background when the content view changes state.
            notOpenTopLayout?.setBackgroundResource(R.mipmap.chat_bg_red_packet_open)
            nicknameTv?.setTextColor(ViewUtils.getDimenPx(R.color.color_666666))
            // Scales from 0 to full size around the view's centre over 200 ms.
            val scaleAnim = ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f).apply {
                duration = 200
                it.clearAnimation()
                it.animation = this
                repeatMode = Animation.REVERSE
                setAnimationListener(object : AnimationListenerAdapter() {
                    override fun onAnimationStart(animation: Animation) {}
                    override fun onAnimationEnd(animation: Animation) {
                        onOpenFinished()
                    }
                })
            }
        }
    }

    private fun onOpenFinished() {}
}

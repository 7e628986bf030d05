/*
 * Shows an incoming video-match invite as a banner that slides in from the top of the current
 * activity's content container, or starts the call at once when the user is already on the dating
 * screen. onMatch checks the invite switch and the showing flag, then binds the top
 * FragmentActivity and its container. showInvite fills the banner and wires its buttons: answer
 * asks for camera and audio permissions and then runs startCall, while close and reject send a
 * reject request and slide the banner out. showAndScheduleDismiss slides the banner in and
 * schedules its removal after six seconds. showing, timeOut and vBackground carry the current
 * banner's state between these steps.
 */
package app.live

import android.Manifest
import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.chat2.ChatUiHelper
import app.media.AppState
import app.media.ErrorToast
import app.media.PermissionHelper
import app.media.UserConfig
import app.media.ViewUtil
import app.request.ApiRequests
import app.request.LoginCallbackAdapter
import app.util.ViewUtils
import app.util.loadTransformedImage
import app.util.runDelayed
import app.util.runOnSingleThread
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.bean.LongLongRequest
import com.jaltavel.baselibrary.bean.UserId
import com.jaltavel.baselibrary.bean.VideoMatchBean
import io.reactivex.disposables.Disposable
import zyxd.ycm.live.ui.dating.VideoDatingActivity
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.MFGT

class VideoMatchDialog {

    /**
     * Refreshed by bindActivity on every match, together with container.
     */
    private var activity: FragmentActivity? = null
    private var container: ViewGroup? = null
    /**
     * True from the moment showInvite commits to a banner until the slide-out animation ends.
     */
    private var showing = false
    /**
     * Handle to the auto-dismiss timer. It is disposed on a manual dismiss or rejection.
     */
    private var timeOut: Disposable? = null
    private var vBackground: View? = null
    /**
     * Matched as substrings of the activity's localClassName.
     */
    private val excludedActivities = arrayListOf(
            "AnswerActivity",
            "ActivityCall",
    )

    fun onMatch(bean: VideoMatchBean) {
        //开关
        if (UserConfig.inviteSwitch != 1) {
            return
        }
        //悬浮窗是否在显示
        if (showing) {
            return
        }

        runOnSingleThread {
            bindActivity()

            // On the dating screen no banner and no permission request are shown; the match is
            // claimed directly.
            if (VideoDatingActivity.isMatchActive() || activity is VideoDatingActivity) {
                startCall(bean)
            } else {
                showInvite(bean)
            }
        }
    }

    /**
     * Cancels the pending auto-dismiss and slides the current banner out.
     */
    fun dismissCurrent() {
        timeOut?.dispose()
        dismissView(vBackground)
    }

    private fun bindActivity() {
        // The safe cast yields null when the top activity is not a FragmentActivity, and
        // showInvite then returns without showing anything.
        activity = ActivityUtils.getTopActivity() as? FragmentActivity
        container = ViewUtil.findContainer(activity)
    }

    private fun requestCallPermissions(bean: VideoMatchBean) {
        PermissionHelper.requestMissingPermissions(
                activity,
                { result ->
                    if (result == 1) {
                        startCall(bean)
                    }
                },
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO
        )
    }

    private fun dismissView(vItem: View?) {
        vItem?.clearAnimation()
        // Reverses the entry animation: from 0 to -200dp over 1000 ms.
        val translateAnimator = ObjectAnimator.ofFloat(vItem, "TranslationY", 0F, -ViewUtils.dpToPxFloat(200F))
        translateAnimator.duration = 1000
        translateAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            // The banner is removed, and showing reset, only when the animation ends, so a new
            // invite is refused until then.
            override fun onAnimationEnd(animation: Animator) {
                container?.removeView(vItem)
                vItem?.clearAnimation()
                showing = false
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
        translateAnimator.start()
    }

    private fun startCall(bean: VideoMatchBean) {
        // Nothing is requested while AppState.isOffline is set; only the toast is shown.
        if (AppState.isOffline) {
            ErrorToast.showErrorToast("正在通话中，请稍后重试")
            return
        }
        ApiRequests.robQuickMatch(
                LongLongRequest(
                        UserConfig.mUserId,
                        bean.userId
                ),
                object : LoginCallbackAdapter() {
                    override fun onSuccess(data: Any?, msg: String?, code: Int, extra: Int) {
                        super.onSuccess(data, msg, code, extra)
                        // Only code 0 dismisses the banner and opens the call screen with the
                        // bean's user, price and orderId. Other codes do nothing beyond the base
                        // class handling.
                        if (code == 0) {
                            dismissCurrent()
                            MFGT.gotoCallActivity(activity, bean.headImage, bean.nickname, bean.userId, 4,
                                    bean.price, 1, bean.orderId, 0)
                        }
                    }

                    override fun onFail(string: String?, code: Int, failCount: Int) {
                        super.onFail(string, code, failCount)
                        AppUtil.showToast(string)
                    }
                }
        )
    }

    private fun showInvite(bean: VideoMatchBean) {
        if (showing) {
            return
        }
        // For example, a localClassName ending in "AnswerActivity" matches the first entry, and no
        // banner is shown.
        val hit = excludedActivities.any { activity?.localClassName?.contains(it) == true }
        if (hit) return
        // The flag is set before the null check and reset if the activity or its inflater is
        // missing.
        showing = true
        if (activity == null || activity?.layoutInflater == null) {
            showing = false
            return
        }
        // Inflated without a parent; it is attached to the container only at the end of this
        // method.
        val vItem = activity?.layoutInflater?.inflate(R.layout.fjsl_dialog_call_invite, null) ?: return
        vBackground = vItem
        val vContainerView = vItem.findViewById<View>(R.id.avatarLayout)
        val ivAvatar = vBackground?.findViewById<ImageView>(R.id.avatarIv)
        val btReject = vBackground?.findViewById<View>(R.id.refuseTv)
        val btAnswer = vBackground?.findViewById<View>(R.id.answerTv)
        val tvName = vBackground?.findViewById<TextView>(R.id.nicknameTv)
        val tvAge = vBackground?.findViewById<TextView>(R.id.ageTv)

        ViewUtils.setRoundedCorners(vContainerView, ViewUtils.dpToPx(12).toFloat())
        ivAvatar?.let {
            it.loadTransformedImage(
                    bean.headImage,
                    0,
                    ViewUtils.dpToPx(2),
                    ViewUtils.getDimenPx(R.color.color_FF5083)
            )
        }

        LogUtils.d(">>>>orderId:" + bean.orderId)
        ViewUtils.setTextSafely(tvAge, bean.age)
        ViewUtils.setTextSafely(tvName, bean.nickname)

        btAnswer?.setOnClickListener {
            AppUtil.trackEvent(activity, "click_VideoDate_SnatchBT")
            requestCallPermissions(bean)
        }

        // Close and reject do the same work: cancel the timer, send the reject request, log the
        // click and slide out. Only the order differs.
        vBackground?.findViewById<View>(R.id.closeIv)?.setOnClickListener {
            timeOut?.dispose()
            ApiRequests.rejectQuickMatch2(UserId(UserConfig.mUserId))
            AppUtil.trackEvent(activity, "click_VideoDate_RefuseBT")
            dismissView(vBackground)
        }
        btReject?.setOnClickListener {
            timeOut?.dispose()
            dismissView(vBackground)
            ApiRequests.rejectQuickMatch2(UserId(UserConfig.mUserId))
            AppUtil.trackEvent(activity, "click_VideoDate_RefuseBT")
        }

        // The entry animation starts before addView, so the banner is already offset when it is
        // attached.
        showAndScheduleDismiss(vBackground)
        container?.addView(vBackground)
    }

    private fun showAndScheduleDismiss(vItem: View?) {
        val translateAnimator = ObjectAnimator.ofFloat(vItem, "TranslationY", -ViewUtils.dpToPxFloat(200F), 0F)
        translateAnimator.duration = 1000
        translateAnimator.start()

        // After 6000 ms the banner slides out unless the timer was disposed first.
        timeOut = runDelayed(6_000) {
            dismissView(vItem)
        }
    }
}

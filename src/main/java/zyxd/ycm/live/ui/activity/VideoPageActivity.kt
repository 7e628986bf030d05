/*
 * Shows a video profile page for the user whose VideoPageData arrives in the intent. It starts
 * playback through VideoPageManager and fills in the nickname, price, avatar and free badge. When
 * UserConfig.sex is 1, it also reveals the call, chat, favour and like controls and wires them:
 * favour goes through LikeRequester and plays an SVGA animation, like goes through
 * BusinessHelper.userLike, and chat opens a chat screen. Both status refreshes reread the same
 * VideoPageData, so its updateFavor or updateStatus mutation must run before the redraw.
 */
package zyxd.ycm.live.ui.activity

import android.view.View
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.VideoPageData
import com.jaltavel.baselibrary.utils.http.RequestBack
import app.media.ActivityStack
import app.media.ActivityUtils
import app.media.AppUtil2
import app.media.ErrorToast
import app.media.LikeRequester
import app.media.StatusBarHelper
import app.media.SvgaCallback
import app.media.UserConfig
import app.media.ViewUtil
import org.greenrobot.eventbus.EventBus
import kotlinx.android.synthetic.main.fjsl_activity_video_layout.*
import app.model.EventMessage
import app.model.LikeEvent
import app.model.RefreshEvent
import app.request.LoginCallbackAdapter
import app.audio.ActivityTracker
import app.util.None
import app.util.Some
import app.util.loadImage
import util.loadTransformedImageDefaults
import app.util.show
import app.util.switchGone
import app.util.switchVisible
import app.ui2.VideoPageManager
import zyxd.ycm.live.utils.BusinessHelper

class VideoPageActivity : BaseSimpleActivity() {

    override fun attachLayoutRes(): Int {
        return R.layout.fjsl_activity_video_layout
    }

    override fun initViews() {
        StatusBarHelper.setTranslucent(this)
        ActivityTracker.onPageCreate(this)
        ActivityStack.setCurrentActivity(this)
        // Playback starts before the parcel check, so the video plays even when the extra is
        // missing and initViews returns early.
        VideoPageManager.getInstance().playFromIntent(this, intent)
        // Without the parcel, no labels, listeners or status icons are set on the page.
        val data = intent.getParcelableExtra<VideoPageData>("key_video_page") ?: return

        // All interactive controls and their listeners exist only under this branch; other users
        // see only the text, avatar and badge set below.
        if (UserConfig.sex == 1){
            onlineIv.switchVisible(data.isOnline)

            callLayout.show()
            avatarLayout.show()

            favourTv.show()
            chatTv.show()
            likeTv.show()
            nicknameTv.show()

            coverIv.loadImage(data.coverPath, placeholder = 0)

            callLayout.setOnClickListener {
                EventBus.getDefault().post(RefreshEvent())
            }

            favourTv.setOnClickListener {
                if (UserConfig.sex == 0) {
                    ErrorToast.showErrorToast("暂不支持喜欢同性")
                    return@setOnClickListener
                }
                // The request is made only when AppUtil2.isActionAllowed(1000) returns true.
                if (AppUtil2.isActionAllowed(1000)) {
                    toFavor(data)
                }
            }

            chatTv.setOnClickListener {
                val intent = ActivityUtils.createIntentForClass("zyxd.fish.chat.ui.SingleChatActivity")
                intent.putExtra("chat_user_id", data.userId)
                intent.putExtra("chat_user_avatar", data.avatar)
                startActivity(intent)
                // Finishing here means leaving the chat does not return to this video page.
                finish()
            }

            likeTv.setOnClickListener {
                if (UserConfig.sex == 0) {
                    ErrorToast.showErrorToast("暂不支持喜欢同性")
                    return@setOnClickListener
                }
                if (AppUtil2.isActionAllowed(1000)) {
                    toLike(data)
                }
            }
        }

        // Both refreshes run once at startup, so a LikeEvent is posted even before any tap.
        updateFavourStatus(data)
        updateLikeStatus(data)

        nicknameTv.text = data.nickname
        vipDayTv.text = "${data.price}金币/分钟"
        avatarIv.loadTransformedImageDefaults(data.avatar)

        // The free badge's visibility follows the negated isFree flag.
        freeTv.switchGone(!data.isFree)
    }

    private fun toFavor(data: VideoPageData) {
        // The callback is attached before the request so the EventMessage(0, true) is posted only
        // after the animation that onSuccess starts has finished.
        like_svg.setCallback(object : SvgaCallback() {
            override fun onFinished() {
                super.onFinished()
                EventBus.getDefault().post(EventMessage(0, true))
            }
        })
        // A null videoData or id passes null as the video id string.
        LikeRequester.INSTANCE.requestLike(UserConfig.mUserId, data.userId, 5, data.videoData?.id?.toString(), object : RequestBack() {
            override fun onFail(s: String, errCode: Int, type: Int) {
                super.onFail(s, errCode, type)
            }
            override fun onSuccess(o: Any, s: String, errCode: Int, type: Int) {
                super.onSuccess(o, s, errCode, type)
                ErrorToast.showErrorToast("点赞成功")
                // The toast still shows, but views are left alone once the activity is going away.
                if (isDestroyed || isFinishing) return
                data.updateFavor()
                updateFavourStatus(data)
                like_svg?.visibility = View.VISIBLE
                AppUtil2.loadSvgaFromAssets(like_svg,"shipinxiu.svga")
            }
        })
    }

    private fun toLike(data: VideoPageData) {
        BusinessHelper.userLike(this, isFollowed = data.isLike, userId = data.userId, callback = object : LoginCallbackAdapter() {
            override fun onSuccess(o: Any?, s: String?, errCode: Int, type: Int) {
                // The like state is flipped first so updateLikeStatus picks the new icon and flag.
                data.updateStatus()
                updateLikeStatus(data)
            }
        })
    }

    private fun updateFavourStatus(data: VideoPageData) {
        // When videoData is null the favour button keeps its layout defaults.
        data.videoData?.let {
            favourTv.isSelected = !it.canLike
            // For example, a like count of 12 shows "12", while 0 shows the fixed label instead.
            favourTv.text = if (it.like == 0) "点赞" else it.like.toString()
        }
    }

    private fun updateLikeStatus(data: VideoPageData) {
        // Icon and event flag follow the current like state
        val likeIconOption = if (data.isLike) Some(R.mipmap.app_ic_video_liked) else None
        val likeIcon = when (likeIconOption) {
            is Some -> likeIconOption.value
            None -> R.mipmap.app_ic_video_like
        }
        // Liked users get app_ic_video_liked and all others get app_ic_video_like.
        ViewUtil.setDrawable(likeTv, (likeIcon as Number).toInt(), 1)
        val likeFlagOption = if (data.isLike) Some(1) else None
        val likeFlag = when (likeFlagOption) {
            is Some -> likeFlagOption.value
            None -> 0
        }
        // The flag is 1 when liked and 0 otherwise, sent together with the shown user's id.
        EventBus.getDefault().post(LikeEvent((likeFlag as Number).toInt(), data.userId))
    }

    override fun onPause() {
        super.onPause()
        videoPageVideoView?.pause()
    }

    override fun onResume() {
        super.onResume()
        ActivityTracker.onPageResume(this)
        videoPageVideoView?.resumePlayback()
    }


    override fun onStop() {
        super.onStop()
        // Tracker pause is reported from onStop while resume comes from onResume.
        ActivityTracker.onPagePause(this)
    }
}

/*
 * Builds the chat screen's pop-up pieces: a small user video card with a fading cover, long-press
 * menus for GIFs and text, a report request, a chat-room prompt and the launch of the full video
 * page. showUserVideo inflates the card into videoFrameLayout, stores its views on the activity
 * and routes card clicks through onVideoCoverClick to openVideoPage, which packs ImPageInfo into a
 * VideoPageData extra. Each long-press menu is inflated, placed above its anchor on the decor view
 * by showPopupAtView, and removed from that parent when tapped or when an action finishes.
 */
package app.chat.ui

import android.app.Activity
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import app.util.ImageLoadCallbackAdapter
import app.util.None
import app.util.Some
import app.util.dpToPx
import app.util.hide
import app.util.isEmptyOrNull
import app.util.isNotEmptyOrNull
import app.util.loadBitmapOriginal
import app.util.setClickListener
import app.util.setRoundedCorners
import app.util.setTextSafely
import app.util.show
import app.util.switchVisible

import app.media.ActivityUtils
import app.media.AppState
import app.media.AppUtil2
import app.media.ImageOptions
import app.media.UserConfig
import app.media.ViewUtil

import app.chat2.AppRouter
import app.chat4.ImRequestManager
import app.dialog3.ConfirmDialogManager

import org.greenrobot.eventbus.EventBus
import com.jaltavel.baselibrary.bean.VideoShowRespond
import com.jaltavel.baselibrary.bean.ImPageInfo
import com.jaltavel.baselibrary.bean.VideoImageLikeInfo
import com.jaltavel.baselibrary.bean.VideoPageData

import zyxd.fish.chat.R
import zyxd.fish.chat.base.BaseChatActivity
import zyxd.fish.chat.data.bean.GifCollectEvent
import zyxd.fish.chat.ui.FamilyChatActivity
import zyxd.fish.chat.ui.SingleChatActivity
import zyxd.fish.chat.widget.FChatInputLayout

/**
 * 显示用户视频
 */
fun showUserVideo(activity: SingleChatActivity, respond: VideoShowRespond?) {
    // Nothing happens when respond is null or its f flag is false, and the container is not
    // cleared in that case.
    if (respond == null || !respond.f) return

    val container = activity.findViewById<FrameLayout>(R.id.videoFrameLayout)
    // Clearing first keeps a repeat call from stacking a second card in the frame.
    container?.removeAllViews()

    val videoUrl = AppUtil2.buildFullUrl(respond.g)
    val coverUrl = AppUtil2.buildFullUrl(respond.j)

    // attachToRoot is true, so when the container exists inflate returns the container itself, not
    // the card root. moveView is therefore the frame, and the findViewById calls below search
    // inside it.
    val moveView = activity.layoutInflater.inflate(
        R.layout.fjsl_include_chat_user_video,
        activity.findViewById(R.id.videoFrameLayout),
        true
    )
    // The frame starts hidden and transparent. It appears, with a 500 ms fade to full opacity,
    // only once the cover bitmap loads, so a failed cover load leaves the card invisible.
    moveView.alpha = 0f
    moveView.hide()
    activity.moveView = moveView.findViewById(R.id.videoLayout)

    val coverIv = moveView.findViewById<ImageView>(R.id.videoCoverIv)
    loadBitmapOriginal(
        activity,
        coverUrl,
        object : ImageLoadCallbackAdapter() {
            override fun onSuccess(bitmap: Bitmap) {
                coverIv.setImageBitmap(bitmap)
                moveView.show()
                moveView.animate().alpha(1.0f).setDuration(500).start()
            }
        })
    // The card reports each click with an isClosed flag, and onVideoCoverClick filters on it.
    activity.moveView?.setCallback { isClosed ->
        onVideoCoverClick(activity, videoUrl, coverUrl, respond, isClosed)
    }
    activity.moveView?.setRoundedCorners(9f)
    activity.videoView = moveView.findViewById(R.id.videoPlayView)

    // Playback starts here in an 80 by 100 dp area converted with dpToPx, even while the card may
    // still be hidden.
    activity.videoPlayerHelper.playVideo(
        activity, activity.videoView,
        videoUrl, dpToPx(80), dpToPx(100)
    )
}

private fun onVideoCoverClick(activity: SingleChatActivity, videoUrl: String?, coverUrl: String, respond: VideoShowRespond, isClosed: Boolean) {
    // All three must hold: the click is not a close, AppState is not offline, and the activity
    // reports its panel as visible.
    if (!isClosed && !AppState.isOffline && activity.panelVisible) {
        openVideoPage(activity, videoUrl, coverUrl, respond.like, respond.canLike, respond.videoId)
    }
}

/**
 * 在指定视图上方显示气泡弹窗
 */
fun showPopupAtView(activity: BaseChatActivity, parent: ViewGroup?, popupView: View, anchorView: View) {
    try {
        val location = IntArray(2)
        // These are window coordinates in pixels: location[0] is x and location[1] is y.
        anchorView.getLocationInWindow(location)

        // Without a contentContainer child, the popup is never attached.
        val contentView = popupView.findViewById<View>(R.id.contentContainer) ?: return

        activity.inputHelper.addViews(contentView)

        // The margins put the content 52 dp above the anchor's top and level with its left edge.
        // For example, an anchor at y=600 px at density 3 gives topMargin 600-156=444. If the
        // content is not in a FrameLayout, the cast gives null and its position is left as is.
        val lp = contentView.layoutParams as? FrameLayout.LayoutParams
        lp?.topMargin = location[1] - dpToPx(52)
        lp?.leftMargin = location[0]

        // A touch that reaches the popup view itself detaches it from parent, and returning true
        // consumes the event.
        popupView.setOnTouchListener { v, event ->
            v.performClick()
            parent?.removeView(popupView)
            true
        }
        // With a null parent, the popup is prepared but never shown.
        parent?.addView(popupView)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * 显示 GIF 表情长按收藏菜单
 */
fun showGifLongClickMenu(activity: BaseChatActivity, gifUrl: String?, anchorView: View?, isCollected: Boolean) {
    gifUrl ?: return
    anchorView ?: return

    try {
        val decorView: ViewGroup? = ViewUtil.getDecorView(activity)
        // The view is inflated without a parent, and showPopupAtView attaches it to the decor
        // view.
        val popupView = activity.layoutInflater.inflate(R.layout.fjsl_layout_gif_face_collect, null)
        showPopupAtView(activity, decorView, popupView, anchorView)

        // The contentContainer that was just positioned also serves as the collect button.
        // Uncollected GIFs keep the layout's own text.
        val collectTv = popupView.findViewById<TextView>(R.id.contentContainer)
        if (isCollected) {
            collectTv.setTextSafely("移除表情")
            Some(Unit)
        } else None

        /**
         * 表情收藏/取消收藏
         */
        collectTv.setClickListener { _ ->
            activity.viewModel
                .collectGifFace(gifUrl, isCollected)
                .observe(activity) { success ->
                    if (success == true) {
                        // Only a true result posts GifCollectEvent, and it carries the state
                        // before the toggle. A false or null result posts nothing.
                        EventBus.getDefault().post(GifCollectEvent(gifUrl, isCollected))
                        Some(Unit)
                    } else None
                    // The popup is removed once the request reports back, whatever the result.
                    decorView?.removeView(popupView)
                }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * 打开举报页
 */
fun openReport(targetId: Long, freeTimesUrl: String?) {
    if (freeTimesUrl.isEmptyOrNull()) return else None
    // The target id and type=1 are appended after '&', so "base?a=1" with id 42 becomes
    // "base?a=1&b=42&type=1".
    val url = "$freeTimesUrl&b=$targetId&type=1"
    ImRequestManager.sendText(70, url)
}

/**
 * 显示文字消息长按菜单
 */
fun showTextLongClickMenu(activity: BaseChatActivity, targetUserId: Long, txt: String, anchorView: View?) {
    anchorView ?: return

    try {
        val decorView: ViewGroup? = ViewUtil.getDecorView(activity)
        val popupView = activity.layoutInflater.inflate(R.layout.layout_chat_txt_long_click, null)
        val reportTv = popupView.findViewById<View>(R.id.longReportTv)

        // Report is hidden for the user's own message or in a single chat. In that case empty text
        // also ends here, because the menu would then have no visible item.
        if (targetUserId == UserConfig.mUserId || activity is SingleChatActivity) {
            reportTv.hide()
            if (txt.isEmptyOrNull()) return else None
        }

        showPopupAtView(activity, decorView, popupView, anchorView)

        // 复制
        val copyTv = popupView.findViewById<View>(R.id.longCopyTv)
        // Copy appears only for non-empty text, so a menu for empty text from another user in a
        // group shows report alone.
        copyTv.switchVisible(txt.isNotEmptyOrNull())
        copyTv.setClickListener { _ ->
            decorView?.removeView(popupView)
            AppUtil2.copyToClipboard(activity, txt)
        }

        // 举报
        reportTv.setClickListener { _ ->
            decorView?.removeView(popupView)
            // Only a family chat sends a report. From any other activity, the tap just closes the
            // menu.
            if (activity is FamilyChatActivity) {
                val familyInfo = activity.getFamilyIMPageInfo()
                // openReport drops the request when the family page or its reportUrl is missing.
                openReport(targetUserId, familyInfo?.reportUrl)
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * 显示聊天室切换提示对话框
 */
fun showChatRoomDialog(activity: Activity?, popWindowContent: String) {
    ConfirmDialogManager.getInstance().showTriple(
        activity,
        "温馨提示",
        popWindowContent,
        "进入其他聊天室",
        "退出"
    ) { which ->
        AppRouter.leaveChatRoom()
        // Both buttons call leaveChatRoom first, and only which == 0 then also calls openDranoDor.
        if (which == 0) {
            AppRouter.openDranoDor()
        }
    }
}

private fun openVideoPage(activity: SingleChatActivity, videoPath: String?, coverUrl: String, like: Int, canLike: Boolean, videoId: Long) {
    // No page opens without the activity's pageInfo.
    val userInfo = activity.pageInfo ?: return
    try {
        val fromUserId = activity.localUserId
        val inputLayout = activity.findViewById<FChatInputLayout>(R.id.inputLayout)
        // The input layout's free flag becomes the page's isFree value, and a missing layout
        // counts as not free.
        val isOpen = inputLayout?.free ?: false

        val videoPageData = userInfo.createVideoPageData(
            fromUserId, videoPath, coverUrl, isOpen, like, canLike, videoId
        )
        // The target activity is named by a string under ImageOptions.getPackagePrefix(), so it
        // must keep that name and path.
        val intent = ActivityUtils.createIntentForClass(
            ImageOptions.getPackagePrefix() + "activity.VideoPageActivity"
        )
        // The video path travels both as its own extra and inside VideoPageData.
        intent.putExtra("videoPagePath", videoPath)
        intent.putExtra("key_video_page", videoPageData)
        activity.startActivity(intent)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * The video page's data for the chat partner: z is the partner's avatar, tName the name and e the
 * video price. A video that can no longer be liked counts as liked.
 */
private fun ImPageInfo.createVideoPageData(
    userId: Long, videoPath: String?, coverUrl: String, isFree: Boolean,
    like: Int, canLike: Boolean, videoId: Long
): VideoPageData = VideoPageData(
    userId, z ?: "", tName ?: "", videoPath, coverUrl, e, isFree, !canLike, isOnline,
    VideoImageLikeInfo(z, canLike, videoId, like)
)

/*
 * Shows one picture from a chat picture swap and drives the swap from this screen. initViews reads
 * the avatar, state and pending-exchange flag from the intent, and renderState draws one of three
 * layouts: the picture shown plainly, a blurred picture with a swap-back button, or an expired
 * notice. Both buttons open ExchangePicturesActivity. Its result either finishes this screen or
 * waits for a matching SendMessageCallback, which plays a two-step flip to reveal the clear
 * picture. PictureStatusRsp events for the same message id redraw the layout.
 */
package zyxd.ycm.live.ui.exchangepic

import android.content.Intent
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResult
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.PictureStatusRsp
import com.jaltavel.baselibrary.widget.round.RoundTextView
import app.util.showActivityToast
import app.chat.message.IMBeanParser
import app.media.JsonUtils
import com.jaltavel.baselibrary.bean.PictureInfo
import zyxd.fish.chat.data.bean.IMMsgBean
import app.util.ViewUtils
import app.util.switchVisible
import app.util.loadImage
import app.util.loadBlurredImage
import app.media.ImageLoader
import app.media.ImageOptions
import app.audio.DialogManager
import app.util.dp
import app.util.hide
import app.util.setOnClick
import app.util.setTextSafely
import app.util.show
import app.util.singleClick
import log.ChatConstants
import app.media.StatusBarHelper
import log.StringUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import zyxd.fish.chat.data.bean.ExchangePicturesSend
import zyxd.fish.chat.data.bean.SendMessageCallback
import zyxd.ycm.live.R
import zyxd.ycm.live.data.CacheData

class ExchangePicturesDetailActivity : BaseSimpleActivity() {

    /**
     * Set by renderState and true only for state 1. When true, result finishes the screen as soon
     * as a picture is picked.
     */
    private var isSentState = false
    /**
     * Set only when change again passes the hasExchange check. Like isSentState, it makes result
     * finish instead of waiting for the send callback.
     */
    private var isChangeConfirmed = false
    private var hasExchange = false  // 标记是否有未完成的交换图片
    /**
     * Path returned by the picker while the screen waits. onSendMessageCallback acts only on a
     * sent message whose pic_path equals it.
     */
    private var pendingPicPath: String? = null

    override fun barForegroundColorIsBlack(): Boolean = false

    override fun attachLayoutRes(): Int = com.fjshanlian.yikuo.R.layout.fjsl_activity_exchange_pictures_detail

    override fun initViews() {
        StatusBarHelper.setStatusBarPadding(findViewById(R.id.stateBar))
        findViewById<ImageView>(R.id.closeIv).setOnClick { finish() }
        // Chooses the avatar source: the cached own avatar, or the key_avatar extra for the other
        // side.
        val isMe = intent?.getBooleanExtra("key_is_me", false) ?: false
        if (isMe) {
            ImageLoader.loadCircle(findViewById<ImageView>(R.id.avatarIv), CacheData.mAvatar, ImageOptions.defaultAvatar(), 2.dp(), -1)
        } else {
            val avatar = intent.getStringExtra("key_avatar")
            ImageLoader.loadCircle(findViewById<ImageView>(R.id.avatarIv), avatar, ImageOptions.defaultAvatar(), 2.dp(), -1)
        }
        // A missing extra gives state 0, so the screen renders as not yet exchanged.
        val state = intent?.getIntExtra("key_state", 0) ?: 0
        hasExchange = intent?.getBooleanExtra("key_is_has_exchange", false) ?: false
        renderState(state)
    }

    /**
     * Called from initViews and again for each matching status event. For example, isMe false with
     * state 2 shows the mask and the blurred image, sets the expired text and hides the swap-back
     * button.
     */
    private fun renderState(state: Int) {
        val isMe = intent?.getBooleanExtra("key_is_me", false) ?: false
        val picPath = intent?.getStringExtra("key_image")
        isSentState = state == 1
        // When true, the picture is shown unblurred and the swap-back layout and mask are hidden.
        val isMeOrSent = isSentState || isMe
        findViewById<LinearLayout>(R.id.exchangeBackLayout).switchVisible(!isMeOrSent)
        findViewById<ImageView>(R.id.maskingView).switchVisible(!isMeOrSent)

        // 统一设置圆角
        findViewById<FrameLayout>(R.id.contentLayout).let { ViewUtils.setRoundedCorners(it, 30f) }
        findViewById<ImageView>(R.id.bitmapResultIv).let { ViewUtils.setRoundedCorners(it, 30f) }
        findViewById<ImageView>(R.id.bitmapIv).let { ViewUtils.setRoundedCorners(it, 30f) }
        findViewById<RoundTextView>(R.id.exchangeBackTv)?.singleClick {
            startNewActivityLaunch(
                Intent(
                    this,
                    ExchangePicturesActivity::class.java
                )
            )
        }
        findViewById<TextView>(R.id.changeAgainTv)?.singleClick {
            // Blocks a new exchange while one is unfinished. The flag is cleared only by a
            // successful, matching send callback.
            if (hasExchange) {
                showActivityToast(this, "你还有未完成交换的图片")
            } else {
                isChangeConfirmed = true
                startNewActivityLaunch(
                    Intent(this, ExchangePicturesActivity::class.java).putExtra("key_is_me", true)
                )
            }
        }
        findViewById<ImageView>(R.id.moreIv)?.singleClick {
            DialogManager.getInstance().showConfirmDialog(
                this,
                StringUtils.resolveString(ChatConstants.EXCHANGE_HELP),
                "",
                "知道了"
            ) {}
        }
        // isMe with state 1 shows the "my sent picture" title and change again. isMe with state 0
        // shows the waiting title. The other side with state 1 shows the help icon.
        if (isMeOrSent) {
            findViewById<ImageView>(R.id.bitmapIv).loadImage(picPath)
            findViewById<TextView>(R.id.titleTv).show()
            if (isMe) {
                if (isSentState) {
                    findViewById<TextView>(R.id.changeAgainTv).show()
                    findViewById<TextView>(R.id.titleTv).setTextSafely("以图换图-我发送的图")
                } else {
                    findViewById<TextView>(R.id.titleTv).setTextSafely("已发送，等待对方交换")
                }
            } else {
                findViewById<ImageView>(R.id.moreIv).show()
            }
        } else {
            // bitmapIv gets a blurred copy (radius 80), while bitmapResultIv gets the same path
            // sharp, held back for the flip reveal.
            val bitmapImageView = findViewById<ImageView>(R.id.bitmapIv)
            bitmapImageView.loadBlurredImage(picPath, 80)
            findViewById<ImageView>(R.id.bitmapResultIv).loadImage(picPath)
            // Only states 0 and 2 set text. Any other value leaves stateTv and the button as they
            // were.
            when (state) {
                0 -> {
                    findViewById<TextView>(R.id.stateTv).setTextSafely("回拍交换后即可查看")
                    findViewById<RoundTextView>(R.id.exchangeBackTv).show()
                }
                2 -> {
                    findViewById<TextView>(R.id.stateTv).setTextSafely("交换已过期")
                    findViewById<RoundTextView>(R.id.exchangeBackTv).hide()
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPictureStatusEvent(event: PictureStatusRsp) {
        // Events for other messages are ignored. A null key_id matches only a null event msgId.
        val msgId = intent.getStringExtra("key_id")
        if (msgId != event.msgId) return
        renderState(event.status)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSendMessageCallback(event: SendMessageCallback) {
        // The loading dialog is hidden on every callback, including failed and unrelated ones,
        // before any filtering.
        hideLoadingDialog()
        if (!event.isSuccess) return
        val pending = pendingPicPath ?: return
        // pictureInfoOf returns null for non-picture messages, and null never equals the non-null
        // pending path, so those messages stop here.
        if (pictureInfoOf(event.message)?.pic_path != pending) return
        hasExchange = false  // 发送成功后，清除未完成交换的标记
        // 先消失图标和按钮
        findViewById<LinearLayout>(R.id.exchangeBackLayout).hide()
        findViewById<ImageView>(R.id.maskingView).hide()
        findViewById<TextView>(R.id.titleTv).show()
        findViewById<TextView>(R.id.changeAgainTv).show()
        // 隐藏图像，准备翻转
        findViewById<ImageView>(R.id.bitmapIv).hide()

        // 第一次翻转：旋转90度
        findViewById<FrameLayout>(R.id.contentLayout)
            ?.animate()
            ?.rotationY(90f)
            ?.setDuration(200L)
            ?.withEndAction {
                // 90度时显示图像
                showAndFlip()
            }
            ?.start()
    }

    /**
     * Hides the container and starts the result image at -90 degrees, then rotates it back to 0
     * over 200 ms. Together with the first half, the flip takes 400 ms.
     */
    private fun showAndFlip() {
        // 显示bitmapResultIv
        findViewById<FrameLayout>(R.id.contentLayout).hide()
        findViewById<ImageView>(R.id.bitmapResultIv).show()
        // 第二次翻转：从-90度到0度
        findViewById<ImageView>(R.id.bitmapResultIv)?.rotationY = -90f
        findViewById<ImageView>(R.id.bitmapResultIv)
            ?.animate()
            ?.rotationY(0f)
            ?.setDuration(200L)
            ?.start()
    }

    override fun result(activityResult: ActivityResult) {
        // Only this result code is handled, and other results are ignored. The posted
        // ExchangePicturesSend carries the picked picture path.
        if (activityResult.resultCode == 274) {
            activityResult.data?.getStringExtra("key_bundle_data")?.let {
                EventBus.getDefault().post(ExchangePicturesSend(it))
                findViewById<ImageView>(R.id.bitmapIv).loadImage(StringUtils.toLocalPath(it), placeholder = 0)
                // If the picture was already sent or change again was confirmed, the screen
                // closes. Otherwise it shows loading and stores the path so onSendMessageCallback
                // can match the sent message.
                if (isSentState || isChangeConfirmed) {
                    finish()
                } else {
                    showLoadingDialog()
                    pendingPicPath = it
                }
            }
        }
    }

    /** The picture a picture message carries (its custom data with pic_path); null for others. */
    private fun pictureInfoOf(message: IMMsgBean?): PictureInfo? {
        // Returns null for a null message or imMessage. The custom text must be non-empty and
        // contain "pic_path" before it is parsed.
        val json = IMBeanParser.getCustomText(message?.imMessage ?: return null)
        if (json.isNullOrEmpty() || !json.contains("pic_path")) return null
        return JsonUtils.fromJson(json, PictureInfo::class.java)
    }
}

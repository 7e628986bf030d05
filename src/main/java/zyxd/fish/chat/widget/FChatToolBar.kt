/*
 * Renders the chat screen's top bar: it inflates the toolbar layout, routes its taps to a
 * ChatPanelListener set through setOnIChatHandle, and fills in the nickname, online marks, risk
 * notice, avatars and intimacy from page data. Views are looked up once through getCachedView and
 * then reused. bindPageInfo stores the online state and bindIntimacy sets hideOnlineTag, and each
 * reads what the other last wrote. So the second online mark depends on which of the two was
 * called last.
 */
package zyxd.fish.chat.widget

import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.jaltavel.baselibrary.bean.ImPageInfo
import com.jaltavel.baselibrary.bean.IntimacyBean
import app.media.AppLog
import app.util.fitStatusBarHeight
import app.media.UserConfig
import app.chat2.AppRouter
import app.chat2.ChatUiHelper
import app.chat4.ChatPanelListener
import app.chat4.ImRequestManager
import kotlin.math.roundToInt
import app.task.UserHelper
import app.util.ViewUtils
import app.util.goneIf
import app.util.hide
import app.util.isEmptyOrNull
import app.util.loadImage
import app.util.show
import app.util.switchVisible
import zyxd.fish.chat.R

/**
 * 聊天界面工具栏
 */
class FChatToolBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Null until setOnIChatHandle is called, so taps before that do nothing.
     */
    private var chatHandle: ChatPanelListener? = null
    /**
     * Set to true by bindIntimacy when the level is zero or less; only then does bindPageInfo
     * update isOnlineTv2.
     */
    private var hideOnlineTag = false
    /**
     * Last online state from bindPageInfo, reused by bindIntimacy when it shows isOnlineTv2.
     */
    private var online = false

    val viewCache = mutableMapOf<Int, View>()
    fun getCachedView(resId: Int): View? {
        // A missing id makes the function itself return null, so nothing is cached and the next
        // call searches again; callers that cast with a plain as throw on a missing view.
        return viewCache.getOrPut(resId) { findViewById(resId) ?: return null }
    }

    /**
     * Runs right after inflation so every listener is attached before first use; each plain cast
     * below throws if the layout lacks that id.
     */
    init {

        LayoutInflater.from(context)
            .inflate(R.layout.fjsl_chat_layout_toolbar, this, true)
        fitStatusBarHeight(getCachedView(R.id.stateBar))

        // 返回
        (getCachedView(R.id.backIv) as ImageView).setOnClickListener(::onBackClick)

        // 头像
        (getCachedView(R.id.leftAvatarIv) as ImageView).setOnClickListener(::onAvatarClick)

        // 昵称
        (getCachedView(R.id.nicknameTv) as TextView).setOnClickListener(::onNicknameClick)

        // 更多
        (getCachedView(R.id.moreIv) as ImageView).setOnClickListener(::onMoreClick)

        // 亲密度
        (getCachedView(R.id.intimacyLoveIv) as ImageView).setOnClickListener(::onIntimacyClick)
        (getCachedView(R.id.rightAvatarIv) as ImageView).setOnClickListener(::onRightAvatarClick)

    }

    /**
     * 返回
     */
    private fun onBackClick(view: View) {
        chatHandle?.onToolbarBackClick()
    }

    /**
     * 头像
     */
    private fun onAvatarClick(view: View) {
        chatHandle?.onUserAvatarClick()
    }

    /**
     * 昵称
     */
    private fun onNicknameClick(view: View) {
        // Tapping the nickname does the same as tapping the left avatar.
        chatHandle?.onUserAvatarClick()
    }

    /**
     * 更多
     */
    private fun onMoreClick(view: View) {
        chatHandle?.onMoreClick()
    }

    /**
     * 亲密度
     */
    private fun onIntimacyClick(view: View) {
        chatHandle?.onIntimacyClick()
    }

    /**
     * 右侧头像
     */
    private fun onRightAvatarClick(view: View) {
        // Goes straight to AppRouter instead of the chat listener, so it works even when no
        // handler is set.
        AppRouter.dispatchAction(14)
    }

    /**
     * 风险提示链接
     */
    private fun onNoticeExtraClick(info: ImPageInfo, view: View) {
        val refutesRumors = info.refutesRumors
        AppLog.logFlow("风险提示链接：$refutesRumors")
        // An empty or null link sends nothing, though the value is still logged first.
        if (!TextUtils.isEmpty(refutesRumors)) {
            ImRequestManager.sendText(12, refutesRumors)
        }
    }

    /**
     * 解除通知条目选中
     */
    override fun onDetachedFromWindow() {
        // Undoes the selected state that bindPageInfo sets when a notice is shown.
        getCachedView(R.id.noticeContentTv)?.let {
            (it as? TextView)?.isSelected = false
            (it as? TextView)?.clearFocus()
        }
        super.onDetachedFromWindow()
    }

    /**
     * 加载头像
     */
    fun loadAvatars(leftUrl: String?) {
        (getCachedView(R.id.leftAvatarIv) as ImageView?)?.loadImage(leftUrl, 4f)
        (getCachedView(R.id.rightAvatarIv) as ImageView?)?.loadImage(UserConfig.mAvatar, 4f)
    }

    /**
     * 绑定界面信息
     */
    fun bindPageInfo(data: ImPageInfo?, friendUid: Long) {
        data?.also { bean ->
            online = bean.isOnline

            // 昵称
            UserHelper.getRemarkName(friendUid).let {
                // A remark name saved for friendUid wins over the name in the page data.
                if (it.isEmptyOrNull()) bean.tName else it
            }.also {
                ViewUtils.setTextSafely(getCachedView(R.id.nicknameTv) as TextView?, it)
            }

            // 风险提示通知
            getCachedView(R.id.noticeLayout)?.goneIf(bean.g.isEmptyOrNull())

            // 在线标识
            if (bean.isOnline) {
                getCachedView(R.id.isOnlineTv)?.show()
            } else {
                getCachedView(R.id.isOnlineTv)?.hide()
            }

            // 第二在线标识
            if (hideOnlineTag) {
                // isOnlineTv2 is touched only after an earlier bindIntimacy with a level of zero
                // or less has set hideOnlineTag.
                getCachedView(R.id.isOnlineTv2)?.switchVisible(bean.isOnline)
            }

            // 风险提示通知
            (getCachedView(R.id.noticeContentTv) as TextView?)?.text = bean.g
            // The notice is raised above its siblings and selected only when g has text; an empty
            // g leaves noticeLayout gone from the goneIf call above.
            if (!bean.g.isEmptyOrNull()) {
                getCachedView(R.id.noticeLayout)?.bringToFront()
                (getCachedView(R.id.noticeContentTv) as TextView?)?.isSelected = true
            }

            // 风险提示
            getCachedView(R.id.noticeContentExtraTv)?.setOnClickListener { onNoticeExtraClick(bean, it) }

            // 亲密度
            bindIntimacyInfo(data)
        }
    }

    /**
     * 绑定对方亲密度信息
     */
    fun bindIntimacy(data: IntimacyBean?) {
        // 亲密度等级大于0才显示
        if ((data?.intimacyLevel ?: 0) > 0) {
            // 等级小图标
            when (data?.intimacyLevel) {
                1 -> R.mipmap.fjsl_chat_intimacy_lv_1
                2 -> R.mipmap.fjsl_chat_intimacy_lv_2
                3 -> R.mipmap.fjsl_chat_intimacy_lv_3
                4 -> R.mipmap.fjsl_chat_intimacy_lv_4
                5 -> R.mipmap.fjsl_chat_intimacy_lv_5
                6 -> R.mipmap.fjsl_chat_intimacy_lv_6
                7 -> R.mipmap.fjsl_chat_intimacy_lv_7
                8 -> R.mipmap.fjsl_chat_intimacy_lv_8
                9 -> R.mipmap.fjsl_chat_intimacy_lv_9
                10 -> R.mipmap.fjsl_chat_intimacy_lv_10
                else -> 0
            }.also {
                // Levels outside 1 to 10 map to 0, so the icon keeps whatever it showed before;
                // for example, level 11 leaves it unchanged.
                if (it != 0) {
                    (getCachedView(R.id.intimacyLvIv) as ImageView).setImageResource(it)
                }
            }

            // 气泡图标+进度百分比
            val p = ChatUiHelper.getIntimacyProgress(data)
            // The progress is divided by 10 and rounded, so 47 becomes 5; this step goes to
            // getIntimacyIcon together with whether nextIntimacy is 0.
            val pc = (p / 10).roundToInt()
            (getCachedView(R.id.intimacyLoveIv) as ImageView?)?.loadImage(
                ChatUiHelper.getIntimacyIcon(pc, data?.nextIntimacy == 0L),
                isGif = true
            )

            // 头像
            getCachedView(R.id.userAvatarLayout)?.show()
            getCachedView(R.id.loveIv)?.show()
            // With a positive level, the avatar group and love icon replace the nickname, and the
            // second online mark is hidden.
            getCachedView(R.id.nicknameTv)?.hide()
            ChatUiHelper.startScaleAnimation(getCachedView(R.id.loveIv) as ImageView?, 0.8f, 1.0f)
            getCachedView(R.id.isOnlineTv2)?.hide()
            hideOnlineTag = false
        } else {
            getCachedView(R.id.loveIv)?.hide()
            getCachedView(R.id.userAvatarLayout)?.hide()
            getCachedView(R.id.nicknameTv)?.show()

            // hideOnlineTag is reset when the level rises above zero, so bindPageInfo then leaves
            // isOnlineTv2 hidden.
            hideOnlineTag = true
            // With no level, the nickname comes back and isOnlineTv2 follows the online value from
            // the last bindPageInfo.
            getCachedView(R.id.isOnlineTv2)?.switchVisible(online)
        }
    }

    /**
     * 绑定亲密度
     */
    fun bindIntimacyInfo(data: ImPageInfo?) {
        data?.also { bean ->
            ViewUtils.setTextSafely(getCachedView(R.id.intimacyTv) as TextView?, "${bean.r}℃")
            // The guard icon is set only when guardLogo is true; false leaves the current image as
            // it is.
            if (bean.guardLogo) {
                (getCachedView(R.id.intimacyIv) as ImageView?)?.apply {
                    setImageResource(R.mipmap.fjsl_chat_ic_intimacy_guard)
                }
            }
        }
    }

    /**
     * 设置聊天背景
     */
    fun setBackgroundBitmap(bitmap: Bitmap?) {
        // A null bitmap leaves the background unchanged.
        bitmap?.also { bg ->
            (getCachedView(R.id.backgroundIv) as ImageView?)?.setImageBitmap(bg)
        }
    }

    /**
     * Must be called for the back, avatar, nickname, more and intimacy taps to have any effect.
     */
    fun setOnIChatHandle(oIChatHandle: ChatPanelListener) {
        this.chatHandle = oIChatHandle
    }
}

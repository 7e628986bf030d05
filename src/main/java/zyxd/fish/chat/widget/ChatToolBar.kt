/*
 * Inflates the chat page toolbar, fits its state bar to the status bar height, and sends taps on
 * back, avatar, nickname, more and intimacy views to a ChatPanelListener. bindPageInfo fills the
 * nickname, notice banner, online indicators and intimacy text from ImPageInfo. bindIntimacy
 * switches between the intimacy level display and the plain nickname. The two binders share the
 * online and intimacyCleared fields, so isOnlineTv2 ends up correct whichever is called first.
 * Every view is looked up through an id-keyed cache.
 */
package zyxd.fish.chat.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.jaltavel.baselibrary.bean.ImPageInfo
import com.jaltavel.baselibrary.bean.IntimacyBean
import app.task.UserHelper
import app.media.ImageLoader
import log.StringUtils
import app.util.ViewUtils
import config.ConfigFlags
import app.chat4.ChatPanelListener
import app.chat2.AppRouter
import app.chat2.ChatUiHelper
import kotlin.math.roundToInt
import handler.EventReporter
import log.AppSettings
import app.media.AppLog
import app.util.fitStatusBarHeight
import zyxd.fish.chat.R

class ChatToolBar : FrameLayout {
    private val viewCache = mutableMapOf<Int, View>()
    /**
     * Set by setOnIChatHandle; until then the safe calls make back, avatar, nickname, more and
     * intimacy taps do nothing.
     */
    private var chatHandle: ChatPanelListener? = null

    /**
     * This is set by bindIntimacy's no-intimacy branch and reset when intimacy is shown. While set,
     * bindPageInfo also updates isOnlineTv2. That covers either call order: if bindIntimacy runs
     * first, online is still false, and the later bindPageInfo corrects isOnlineTv2.
     */
    private var intimacyCleared = false

    /**
     * Last isOnline value from bindPageInfo, read by bindIntimacy's no-intimacy branch; it stays
     * false until bindPageInfo receives non-null data.
     */
    private var online = false

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        LayoutInflater.from(context).inflate(R.layout.fjsl_chat_layout_toolbar, this, true)
        // Must come after inflation, because stateBar comes from the inflated layout.
        fitStatusBarHeight(findCachedView(R.id.stateBar))

        (findCachedView(R.id.backIv) as ImageView).setOnClickListener {
            onBackClick(it)
        }

        (findCachedView(R.id.leftAvatarIv) as ImageView).setOnClickListener {
            onAvatarClick(it)
        }

        (findCachedView(R.id.nicknameTv) as TextView).setOnClickListener {
            onNicknameClick(it)
        }

        (findCachedView(R.id.moreIv) as ImageView).setOnClickListener {
            onMoreClick(it)
        }

        (findCachedView(R.id.intimacyLoveIv) as ImageView).setOnClickListener {
            onIntimacyClick(it)
        }

        (findCachedView(R.id.rightAvatarIv) as ImageView).setOnClickListener {
            onRightAvatarClick(it)
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)


    private fun onBackClick(view: View) {
        chatHandle?.onToolbarBackClick()
    }

    private fun onAvatarClick(view: View) {
        chatHandle?.onUserAvatarClick()
    }
    private fun onNicknameClick(view: View) {
        // Nickname taps go to the same callback as left avatar taps.
        chatHandle?.onUserAvatarClick()
    }
    private fun onMoreClick(view: View) {
        chatHandle?.onMoreClick()
    }
    private fun onIntimacyClick(view: View) {
        chatHandle?.onIntimacyClick()
    }
    private fun onRightAvatarClick(view: View) {
        // Goes through AppRouter rather than chatHandle, so this tap works even before a listener
        // is set.
        AppRouter.dispatchAction(14)
    }

    private fun onRiskTipClick(data: ImPageInfo, view: View) {
        val riskLink = data.refutesRumors
        AppLog.d("风险提示链接：$riskLink")
        // Only a non-empty refutesRumors link is reported; an empty or null link is only logged.
        if (!TextUtils.isEmpty(riskLink)) {
            EventReporter.report(12, riskLink)
        }
    }

    private fun findCachedView(id: Int): View? {
        return viewCache[id] ?: findViewById<View>(id)?.also { viewCache[id] = it }
    }

    fun setAvatars(avatarUrl: String?) {
        // The left avatar shows the given URL and the right avatar the one from AppSettings, both
        // with 4f corners.
        ImageLoader.loadImage(findCachedView(R.id.leftAvatarIv) as ImageView, avatarUrl, corner = 4f)
        ImageLoader.loadImage(
            findCachedView(R.id.rightAvatarIv) as ImageView,
            AppSettings.getAvatar(),
            corner = 4f
        )
    }

    override fun onDetachedFromWindow() {
        (findCachedView(R.id.noticeContentTv) as? TextView)?.isSelected = false
        (findCachedView(R.id.noticeContentTv) as?TextView)?.clearFocus()
        // Undoes the selection that bindPageInfo sets to make a long notice scroll, then detaches.
        super.onDetachedFromWindow()
    }

    /**
     * 绑定 IM 页面信息到界面
     */
    fun bindPageInfo(data: ImPageInfo?, uid: Long) {
        // 1. 用户信息处理
        if (data != null) {
            online = data.isOnline
            // The local remark name overrides the server nickname. An empty result falls
            // back to data.tName.
            val nickname =
                UserHelper.getRemarkName(uid).takeIf { !StringUtils.isEmpty(it) } ?: data.tName

            ViewUtils.setText(findCachedView(R.id.nicknameTv) as? TextView, nickname)

            // 2. 公告处理（集中处理公告显示逻辑）
            val hasNotice = !StringUtils.isEmpty(data.g)
            // noticeLayout is gone when the notice text g is null or empty.
            ViewUtils.setGone(findCachedView(R.id.noticeLayout), !hasNotice)

            // 3. 在线状态处理
            val onlineView = findCachedView(R.id.isOnlineTv)
            if (data.isOnline) {
                onlineView?.let { ViewUtils.showDelayed(it) }
            } else {
                onlineView?.let { ViewUtils.hideDelayed(it) }
            }
            // 亲密度为空时按在线状态显示 isOnlineTv2
            if (intimacyCleared) {
                ViewUtils.setVisible(findCachedView(R.id.isOnlineTv2), data.isOnline)
            }
            // 4. 公告内容处理
            (findCachedView(R.id.noticeContentTv) as? TextView)?.text = data.g
            if (hasNotice) {
                // 确保视图层级正确
                (findCachedView(R.id.noticeLayout))?.bringToFront()
                // 触发滚动（如果文本长）
                (findCachedView(R.id.noticeContentTv) as? TextView)?.isSelected = true
            }

            // The listener captures this call's data, so each bind replaces it; a null data leaves
            // the previous listener in place.
            findCachedView(R.id.noticeContentExtraTv)?.setOnClickListener {
                onRiskTipClick(data, it)
            }
        }

        // 5. 亲密度信息
        bindIntimacyInfo(data)
    }

    /**
     * 绑定亲密度等级信息
     */
    fun bindIntimacy(data: IntimacyBean?) {
        // A null bean or a level of 0 or below takes the no-intimacy branch.
        val currentLevel = data?.intimacyLevel ?: 0
        if (currentLevel > 0) {
            // 等级图标
            val levelIconRes = when (currentLevel) {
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
            }

            // Levels above 10 map to 0, so intimacyLvIv keeps whatever image it had.
            levelIconRes.takeIf { it != 0 }?.let {
                (findCachedView(R.id.intimacyLvIv) as ImageView)?.setImageResource(it)
            }

            val intimacyValue = ChatUiHelper.getIntimacyProgress(data)
            // The progress is divided by ten and rounded: 47 becomes 4.7, then 5; 44 becomes 4.4,
            // then 4.
            val level = (intimacyValue / 10).roundToInt()

            // The second argument to getIntimacyIcon is true when nextIntimacy is 0; data is
            // always non-null in this branch.
            val loveIcon = (findCachedView(R.id.intimacyLoveIv) as? ImageView)
            loveIcon?.let {
                ImageLoader.loadIcon(
                    it,
                    ChatUiHelper.getIntimacyIcon(level, data != null && data.nextIntimacy == 0L),
                    animated = true
                )
            }


            // 显示亲密度相关UI
            ViewUtils.show(findCachedView(R.id.userAvatarLayout))
            ViewUtils.show(findCachedView(R.id.loveIv))
            // With intimacy shown, the avatar layout replaces the nickname text.
            ViewUtils.hide(findCachedView(R.id.nicknameTv))
            // 设置动画值
            ChatUiHelper.startScaleAnimation(findCachedView(R.id.loveIv), 0.8f, 1.0f)
            // Hidden and flag reset, so a later bindPageInfo leaves isOnlineTv2 alone.
            ViewUtils.hide(findCachedView(R.id.isOnlineTv2))
            intimacyCleared = false
        } else {
            // 隐藏亲密度相关UI
            ViewUtils.hide(findCachedView(R.id.loveIv))
            ViewUtils.hide(findCachedView(R.id.userAvatarLayout))
            ViewUtils.show(findCachedView(R.id.nicknameTv))
            intimacyCleared = true
            // Uses the online value from the last bindPageInfo.
            ViewUtils.setVisible(findCachedView(R.id.isOnlineTv2), online)
        }
    }


    /**
     * 应用皮肤主题
     */
    fun applyNoticeTheme() {
        // The alternate theme uses one fixed color for the notice text; otherwise main_color is
        // used.
        val startNoticeColor = if (ConfigFlags.isAltTheme()) {
            ViewUtils.getColor(R.color.color_FD6811)
        } else {
            ViewUtils.getColor(R.color.main_color)
        }
        (findCachedView(R.id.noticeContentTv) as? TextView)?.setTextColor(startNoticeColor)

        val noticeColor = ConfigFlags.noticeColor()
        if (StringUtils.isNotEmpty(noticeColor)) {
            // noticeColor must be a string that Color.parseColor accepts, such as #RRGGBB, or the
            // call throws IllegalArgumentException.
            findCachedView(R.id.noticeLayout)?.setBackgroundColor(Color.parseColor(noticeColor))
        }

        val extraNoticeColor = ViewUtils.getColor(R.color.color_FF9502)
        (findCachedView(R.id.noticeContentExtraTv) as? TextView)?.setTextColor(extraNoticeColor)
    }


    /**
     * 设置背景图片
     */
    fun setBackgroundBitmap(bitmap: Bitmap?) {
        // A null bitmap leaves the current background image unchanged.
        if (bitmap != null) {
            (findCachedView(R.id.backgroundIv) as? ImageView)?.setImageBitmap(bitmap)
        }
    }

    fun setOnIChatHandle(chatHandle: ChatPanelListener) {
        this.chatHandle = chatHandle
    }

    /**
     * 绑定亲密度信息到界面
     */
    fun bindIntimacyInfo(data: ImPageInfo?) {
        data?.let {
            // For example, r = 36 shows "36℃".
            ViewUtils.setText(findCachedView(R.id.intimacyTv) as? TextView, "${data.r}℃")

            // 守护标识
            if (data.guardLogo) {
                (findCachedView(R.id.intimacyIv) as? ImageView)?.setImageResource(R.mipmap.fjsl_chat_ic_intimacy_guard)
            }
        }
    }

    /**
     * 应用默认皮肤资源
     */
    fun applyDefaultIcons() {
        (findCachedView(R.id.backIv) as? ImageView)?.setImageResource(R.mipmap.fjsl_lib_persona_home_back)
        (findCachedView(R.id.moreIv) as? ImageView)?.setImageResource(R.mipmap.fjsl_lib_chat_page_more_icon3)
        (findCachedView(R.id.nicknameTv) as? TextView)?.setTextColor(Color.WHITE)
    }
}

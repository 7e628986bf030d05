/*
 * Family chat title bar showing the family avatar, name, a notice strip, a join button and a rank
 * entry. bindInfo stores the page info and family id, then sets the notice text, visibility and
 * clickability. These depend on whether the user has joined this family and may review
 * applications. initClickListeners wires the buttons to the ChatPanelListener from
 * setOnIChatHandle. A rank tap builds its URL from the stored page info, so it does nothing until
 * bindInfo has supplied a rankUrl.
 */
package zyxd.fish.chat.widget

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.chat4.ChatPanelListener
import app.chat4.ImRequestManager
import app.media.AppDataCache
import app.media.AppUtil2
import app.media.StatusBarHelper
import app.media.UserConfig
import app.util.hide
import app.util.isEmptyOrNull
import app.util.isNotEmptyOrNull
import app.util.loadTransformedImage
import app.util.runIfNetworkAvailable
import app.util.singleClick as setOnThrottleClickListener
import app.util.setTextSafely
import app.util.show
import app.util.switchVisible
import com.jaltavel.baselibrary.bean.FamilyIMPageInfo
import zyxd.fish.chat.R

/**
 * 家族聊天工具栏
 */
class ChatToolBarFamily @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private var pageInfo: FamilyIMPageInfo? = null
    private var familyId: Long = 0
    protected val viewCache = mutableMapOf<Int, View?>()
    private fun findCachedView(id: Int): View? {
        return viewCache[id] ?: findViewById<View?>(id)?.also { viewCache[id] = it }
    }

    init {
        LayoutInflater.from(context).inflate(
            R.layout.chat_layout_toolbar_family,
            this, true
        )
    }

    private var chatHandle: ChatPanelListener? = null
    private fun openRankUrl() {
        if (isNotEmptyOrNull(pageInfo?.rankUrl)) {
            // The user id is appended straight after rankUrl with no separator. For example,
            // rankUrl "base?uid=", user 7 and family 42 give "base?uid=7&familyId=42".
            val strUrl = buildString {
                append(pageInfo?.rankUrl)
                append(UserConfig.mUserId)
                append("&familyId=")
                append(familyId)
            }
            ImRequestManager.sendRequestInternal(
                52,
                2,
                strUrl
            )
        }
    }

    /**
     * 绑定家族信息
     */
    fun bindInfo(info: FamilyIMPageInfo, familyId: Long) {
        this.pageInfo = info
        this.familyId = familyId
        // An empty head image shows the placeholder resource instead.
        if (isEmptyOrNull(info.beautyUserHeadImg)) {
            (findCachedView(R.id.avatarIv) as ImageView).setImageResource(R.mipmap.chat_ic_family_base_empty)
        } else {
            (findCachedView(R.id.avatarIv) as ImageView?)?.loadTransformedImage(info.beautyUserHeadImg)
        }
        (findCachedView(R.id.nicknameTv) as TextView?)?.setTextSafely(info.familyName)
        // Only the review branch sets this. The notice strip is enabled only when isAddFamily
        // holds and this is above 0. The user counts as joined only if the cached entrance family
        // id equals familyId and isAddFamily is true.
        var applyNumber = 0
        //是否需审核、是否有待审核
        if (AppDataCache.getFamilyGroupEntrance().familyId == familyId &&
            info.isAddFamily
        ) {
            //已加入当前家族
            if (AppDataCache.getFamilyGroupSet().canAuditApply) {
                //需要审核申请
                (findCachedView(R.id.noticeTv) as TextView?)?.setTextSafely("你有新的申请待审核")
                (findCachedView(R.id.applyNumTv) as TextView?)?.setTextSafely(info.applyNum)
                // For example, applyNum 3 shows the strip with that count and makes it clickable,
                // while 0 hides it and leaves it disabled.
                val isVisible = info.applyNum > 0
                findCachedView(R.id.noticeLayout)?.switchVisible(isVisible)
                applyNumber = info.applyNum
                findCachedView(R.id.applyTv)?.hide()
            } else {
                //无需审核申请
                findCachedView(R.id.noticeLayout)?.hide()
            }
        } else {
            //未加入当前家族
            (findCachedView(R.id.noticeTv) as TextView?)?.setTextSafely("加入家族，体验更多有趣玩法")
            // A non-member sees the strip but cannot click it, since applyNumber stays 0.
            findCachedView(R.id.noticeLayout)?.show()//公会广播
            findCachedView(R.id.applyTv)?.show()//申请加入
        }
        //排名
        findCachedView(R.id.avatarLayout)?.switchVisible(isNotEmptyOrNull(info.rankUrl))
        //公会广播可否点击
        findCachedView(R.id.noticeLayout)?.setEnabled(info.isAddFamily && applyNumber > 0)
    }

    /**
     * 初始化点击事件
     */
    fun initClickListeners() {
        // Applies status bar padding on each call, so call this once after inflation.
        findCachedView(R.id.stateBar)?.let { StatusBarHelper.setStatusBarPadding(it) }
        findCachedView(R.id.backIv)?.setOnThrottleClickListener {
            chatHandle?.onToolbarBackClick()
        }
        findCachedView(R.id.moreIv)?.setOnThrottleClickListener {
            chatHandle?.onMoreClick()
        }
        findCachedView(R.id.noticeLayout)?.setOnThrottleClickListener {
            chatHandle?.onNoticeClick()
        }
        findCachedView(R.id.applyTv)?.setOnThrottleClickListener {
            // The apply and rank taps pass an extra AppUtil2 check on top of the throttled
            // listener.
            if (!AppUtil2.isApplyClickAllowed(1000)) return@setOnThrottleClickListener
            chatHandle?.onFamilyApplyClick()
        }
        findCachedView(R.id.avatarLayout)?.setOnThrottleClickListener {
            if (!AppUtil2.isRankClickAllowed(1000)) return@setOnThrottleClickListener
            // The rank URL is requested only while the network is available.
            runIfNetworkAvailable {
                openRankUrl()
            }
        }
    }

    fun setOnIChatHandle(oIChatHandle: ChatPanelListener) {
        chatHandle = oIChatHandle
    }

    fun setBackgroundBitmap(pb: Bitmap?) {
        // A null bitmap keeps whatever image is already shown.
        if (pb != null) {
            (findCachedView(R.id.backgroundIv) as ImageView?)?.setImageBitmap(pb)
        }
    }
}

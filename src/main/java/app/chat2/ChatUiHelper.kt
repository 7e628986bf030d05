/*
 * Collects helpers for the chat screens: binding sender avatars and frames, diamond income and
 * refund captions, emoji spans, gift message parsing and URL building, level and intimacy styling
 * lookups, and launching single or family chat activities. Several helpers find the foreground
 * screen through ActivityUtils, so their result depends on whether a SingleChatActivity or
 * FamilyChatActivity is on top and on its pageInfo. A message's custom data flows from the
 * V2TIMMessage's local or cloud JSON through parseCustomData into an IMMsgCustomInfoBean, which
 * bindAvatar and showDiamondIncome read and saveCustomInfo writes back into localCustomData. The
 * parsing helpers catch exceptions and return null or a default bean instead of throwing. The chat
 * launchers record the opened id in AppState and finish an existing instance of the same screen
 * before starting the new one.
 */
package app.chat2

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ImageSpan
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import android.widget.TextView

import app.chat.ChatDecorResolver
import app.chat.message.IMBeanParser
import app.chat4.ImRequestManager
import app.media.Analytics
import app.media.AppState
import app.media.AppUtil2
import app.media.ApplicationHolder
import app.media.CoverLoader
import app.media.ImageOptions
import app.media.JsonUtils
import app.media.SpanUtils
import app.media.UserConfig
import app.media.ViewUtil
import app.model.MessageEvent
import app.util.ViewUtils
import app.util.isEmptyOrNull
import app.util.setRoundedCorners
import app.util.selectByCondition

import com.blankj.utilcode.util.ActivityUtils
import com.opensource.svgaplayer.SVGAImageView
import com.tencent.imsdk.v2.V2TIMMessage
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.ChatGiftMsg
import com.jaltavel.baselibrary.bean.FamilyMentionInfo
import com.jaltavel.baselibrary.bean.Gift
import com.jaltavel.baselibrary.bean.GiftMsg
import com.jaltavel.baselibrary.bean.ImPageInfo
import com.jaltavel.baselibrary.bean.IntimacyBean
import com.jaltavel.baselibrary.widget.AvatarView

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

import zyxd.fish.chat.R
import zyxd.fish.chat.data.bean.IMCallBean
import zyxd.fish.chat.data.bean.IMMsgBean
import zyxd.fish.chat.data.bean.IMMsgCustomInfoBean
import zyxd.fish.chat.data.bean.IMMsgLocalBean
import zyxd.fish.chat.ui.FamilyChatActivity
import zyxd.fish.chat.ui.SingleChatActivity

/**
 * 聊天页 UI 辅助函数集合。
 */
object ChatUiHelper {

    /* ========================================================
     * 消息列表常用展示 Helper（avatar / gift / custom info）
     * ======================================================== */

    /**
     * 获取消息携带的亲密度：通话消息取通话信息，其余优先取本地数据，再取自定义数据。
     */
    fun getMsgIntimacy(bean: IMMsgBean?): Long {
        // Call messages (msgType 5) take intimacy only from the call bean and return 0 when it is
        // absent; they never fall through to local or custom data.
        if (bean != null && bean.msgType == 5) {
            val callBean: IMCallBean? = bean.imCallBean
            return callBean?.intimacy ?: 0L
        }
        // For other types a non-null local bean wins even when its intimacy is 0; custom info is
        // read only when the local bean is missing, and a null message bean yields 0.
        val localBean: IMMsgLocalBean? = bean?.imMsgLocalBean
        if (localBean != null) {
            return localBean.intimacy
        }
        return bean?.msgCustomInfoBean?.intimacy ?: 0L
    }

    /**
     * 加载头像（含头像框、礼物头像框、勋章等）。
     *  - 自己：用户头像 + pageInfo.userCoverIcon
     *  - 他人：pageInfo.z（为空时用消息头像）+ pageInfo.tagUserCoverIcon（勋章）
     *  - AvatarView 侧：点击查看用户；可选长按"艾特"
     *  - ImageView / SVGAImageView 侧：按 headboxB/headbox 加载头像框或礼物头像框动画
     *
     * 入参说明：
     *  @param avatarView     头像控件
     *  @param avatarDecor    ImageView 叠加头像框
     *  @param svgaAvatarDecor SVGAImageView 叠加礼物头像框
     *  @param item           当前消息（自己/他人判断、getFaceUrl）
     *  @param userId         消息发送者 uid
     *  @param custom         消息自定义数据（sex / headbox）
     *  @param showAt         是否支持长按"@艾特"
     */
    fun bindAvatar(
        avatarView: com.jaltavel.baselibrary.widget.AvatarView?,
        avatarDecor: ImageView?,
        svgaAvatarDecor: SVGAImageView?,
        item: V2TIMMessage,
        userId: String?,
        custom: IMMsgCustomInfoBean?,
        showAt: Boolean = false
    ) {
        // Both casts are tried because the avatar can sit in either chat screen; at most one
        // succeeds, and a null avatarView leaves both null, so no page info is used.
        val chatA = avatarView?.context as? SingleChatActivity
        val familyA = avatarView?.context as? FamilyChatActivity
        // The starting frame is the page's headboxB; own messages replace it with headboxA below.
        // Outside SingleChatActivity pi is null and the headbox stays null.
        var headbox: String? = chatA?.pageInfo?.headboxB
        val pi = chatA?.pageInfo
        if (item.isSelf) {
            headbox = pi?.headboxA
            avatarView?.let {
                // Uses the logged-in user's avatar from UserConfig and falls back to the message
                // faceUrl only when that is empty or null.
                val avatar = selectByCondition(
                    UserConfig.mAvatar.isEmptyOrNull(),
                    item.faceUrl, UserConfig.mAvatar
                )
                it.setAvatarWithMedal(avatar, pi?.userCoverIcon)
            }
        } else {
            // The page info value z takes priority; the message faceUrl is used when it is empty
            // or null, which is always the case in family chat where pi is null.
            var avatarUrl = pi?.z
            if (avatarUrl.isEmptyOrNull()) {
                avatarUrl = item.faceUrl
            }
            // 群聊显示性别图标
            if (!TextUtils.isEmpty(item.groupID)) {
                // The gender icon comes from custom.sex, defaulting to 0 when custom data is
                // missing; the trailing 3 is passed through unchanged, as in the single-chat
                // branch.
                avatarView?.loadAvatarImage(
                    avatarUrl, ImageOptions.getGenderIcon(custom?.sex ?: 0), 3
                )
            } else {
                avatarView?.setAvatar(avatarUrl, pi?.tagUserCoverIcon, 3)
            }
            // Only other users' avatars get a click listener here; own avatars set none.
            avatarView?.setOnClickListener { senderView ->
                openUserProfile(familyA, userId, senderView)
            }
            // 长按自动艾特
            if (showAt) {
                // mentionUser returns true, so the long press is consumed and no click is
                // performed after it.
                avatarView?.setOnLongClickListener {
                    mentionUser(familyA, userId, item, it)
                }
            }
        }
        // Group messages take the frame from the sender's own custom headbox, while single chats
        // use the page-derived headbox chosen above.
        val hb = if (!TextUtils.isEmpty(item.groupID)) custom?.headbox else headbox
        // The literal "default" means no frame path; any other value, null included, is handed to
        // AppUtil2 to build one.
        var coverPic: String? =
            if (TextUtils.equals("default", hb)) null else AppUtil2.buildAvatarFramePath(hb)
        // With no path, a local frame resource is looked up from the headbox and guardNum (0
        // outside single chat); a result of 0 leaves the background unchanged.
        if (TextUtils.isEmpty(coverPic)) {
            val headResId = ChatDecorResolver.getAvatarFrameRes(hb, pi?.guardNum ?: 0)
            if (headResId != 0) avatarDecor?.setBackgroundResource(headResId)
        } else {
            // The !! holds because the empty check above has already excluded null; CoverLoader is
            // given both the plain and the SVGA view.
            CoverLoader.showCover(coverPic!!, avatarDecor, svgaAvatarDecor)
        }
    }

    /**
     * In family chat a MessageEvent carrying the parsed uid is posted for subscribers; elsewhere
     * request type 7 is sent through ImRequestManager with the raw userId string.
     */
    private fun openUserProfile(
        familyChat: FamilyChatActivity?, userId: String?, anchor: View?
    ) {
        if (familyChat != null) {
            EventBus.getDefault().post(
                MessageEvent(AppUtil2.parseLongSafe(userId))
            )
        } else {
            ImRequestManager.sendText(7, userId)
        }
    }

    /** 长按头像时发起 @提及（仅家族群支持）。 */
    private fun mentionUser(
        familyChat: FamilyChatActivity?, userId: String?, message: V2TIMMessage, anchor: View?
    ): Boolean {
        // Outside a family chat familyChat is null and nothing is sent, yet the press is still
        // reported as handled; the mention carries false, the parsed uid and the sender's
        // nickname.
        familyChat?.onAtUserObject(
            FamilyMentionInfo(
                false, AppUtil2.parseLongSafe(userId), message.nickName
            ), true
        )
        return true
    }

    /**
     * 收益钻石 / 退款文案。
     */
    fun showDiamondIncome(
        imBean: IMMsgBean,
        tvIncome: android.widget.TextView?,
        tvRefund: android.widget.TextView? = null,
        outTime: Boolean = false
    ) {
        // The income view is hidden first so a reused row shows it only when the conditions below
        // show it again.
        ViewUtils.hide(tvIncome)
        val customInfoBean = imBean.msgCustomInfoBean
        val iMessage = imBean.imMessage
        try {
            // Everything below needs positive income; with income 0 or less the income view stays
            // hidden and tvRefund keeps whatever state it had before.
            if (customInfoBean.income > 0) {
                val isSendGift = imBean.msgType == 7
                val isIncome = !iMessage.isSelf && isSendGift
                val isShowVer = customInfoBean.showVer == 1
                val receiptTV = !iMessage.isSelf && isShowVer
                val isExpen = customInfoBean.isPayUser()
                // Shown for paying users when UserConfig.mSex is 0, or for gifts (type 7) received
                // from someone else.
                if ((isExpen && UserConfig.mSex == 0) || isIncome) {
                    // Caption is the fixed prefix plus the raw income number, e.g. income 20 shows
                    // "钻石+20".
                    tvIncome?.text = "钻石+" + customInfoBean.income
                    ViewUtils.show(tvIncome)
                }
                // Refund text needs both a nonzero timeout and c above 0. refundTV is true for a
                // paying user whose showVer is not 1, or for someone else's message with showVer
                // 1; e.g. a paying user with showVer 0 gets the first caption.
                if (customInfoBean.timeout != 0L && customInfoBean.c > 0L) {
                    val refundTV = isExpen && !isShowVer || receiptTV
                    if (refundTV) {
                        tvRefund?.text = "您没有及时回复对方的消息，" + customInfoBean.c + "金币已被退回"
                    } else {
                        val tips = "对方未及时回复消息，金币已退还至您的账户。"
                        val color = ViewUtils.getDimenPx(R.color.color_FF9500)
                        // Without LinkMovementMethod the ClickableSpan in the text would not
                        // receive taps.
                        tvRefund?.movementMethod = LinkMovementMethod.getInstance()
                        // Only the "您的账户" part of the tip is coloured and clickable, and tapping
                        // it opens the recharge page through RechargeSpan.
                        tvRefund?.text = SpanUtils.buildClickableText(tips, "您的账户", color, RechargeSpan(color))
                    }
                }
                // Expiry comes from either the caller's flag or the bean; it switches to the grey
                // diamond icon and shows the refund line only when c is above 0, while the active
                // state hides the refund line. The icon is set even when the income view is
                // hidden.
                if (outTime || customInfoBean.isOutTime) {
                    ViewUtil.setTextIcon(tvIncome, R.mipmap.fjsl_message_icon_diamond_hui)
                    tvRefund?.let { ViewUtils.setVisible(it, customInfoBean.c > 0L) }
                } else {
                    ViewUtil.setTextIcon(tvIncome, R.mipmap.fjsl_lib_diamond_icon_small)
                    tvRefund?.let { ViewUtils.hide(it) }
                }
            }
        } catch (e: Exception) {
            // Any exception is logged and swallowed, leaving the views in whatever state they
            // reached.
            e.printStackTrace()
        }
    }


    /* ========================================================
     * 表情 Helper
     * ======================================================== */

    /** 把消息文本里的 `[emoji_xx]` 替换为 ImageSpan，供 TextView.setText(SpannableStringBuilder) 显示。 */
    fun buildEmojiText(content: String): SpannableStringBuilder =
        addEmojiSpans(content, SpannableStringBuilder(content))

    /**
     * content and sb must hold the same text, because match offsets found in content are applied
     * as span positions in sb.
     */
    @JvmStatic
    fun addEmojiSpans(content: String, sb: SpannableStringBuilder): SpannableStringBuilder {
        // Lazy match of the shortest bracketed run of non-whitespace: "hi [smile] x" yields
        // "[smile]" at 3..10, and the key passed on includes the brackets.
        val regex = java.util.regex.Pattern.compile("\\[(\\S+?)\\]").matcher(content)
        while (regex.find()) {
            val k = regex.group()
            // Unknown keys or a failed scale skip the match, so the raw bracket text stays
            // visible.
            val bm = EmojiImageUtil.loadEmojiBitmap(ViewUtils.getAppContext(), k) ?: continue
            val scaled = EmojiImageUtil.scaleBitmap(bm, 70, 70) ?: continue
            // Every emoji is scaled to a fixed 70x70 bitmap whatever the text size.
            val imgSpan = ImageSpan(ViewUtils.getAppContext(), scaled)
            // The span covers the whole bracket token, so the image is drawn in place of its
            // characters while the text itself is unchanged.
            sb.setSpan(imgSpan, regex.start(), regex.end(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        return sb
    }


    /* ========================================================
     * 礼物 Helper
     * ======================================================== */

    /** 从消息自定义内容中解析 `videoGift` 对应的 GiftMsg。 */
    fun parseVideoGift(message: V2TIMMessage?): GiftMsg? {
        // Reads the "videoGift" value out of the custom text and parses it as a gift; any failure
        // yields null.
        return try {
            parseGiftMsg(
                AppUtil2.extractJsonString(IMBeanParser.getCustomText(message), "videoGift")
            )
        } catch (e: Exception) {
            e.printStackTrace(); null
        }
    }

    /** 把 JSON 字符串反序列化为 ChatGiftMsg 并取其 data。 */
    fun parseGiftMsg(json: String?): GiftMsg? {
        // The JSON is a ChatGiftMsg wrapper, and only its data is returned; a null input or a
        // parse failure returns null.
        if (json == null) return null
        return try {
            JsonUtils.fromJsonClass(json, ChatGiftMsg::class.java)?.data
        } catch (e: Exception) {
            e.printStackTrace(); null
        }
    }

    /** 从 Gift 实体构造动画下载 URL。 */
    fun buildGiftUrl(gift: Gift?, suffix: String = ".svga"): String? {
        if (gift != null) {
            return try {
                // gift.f, gift.a and the suffix are joined with no separator; a null gift returns
                // null.
                gift.f + gift.a + suffix
            } catch (e: Exception) {
                e.printStackTrace(); null
            }
        }
        return null
    }

    /** 从 GiftMsg 构造动画 URL。 */
    fun buildGiftMsgUrl(gift: GiftMsg?, suffix: String = ".svga"): String? {
        if (gift != null) {
            return try {
                // Joined directly, e.g. giftUrl "gifts/" and giftId 12 give "gifts/12.svga", so
                // giftUrl must carry its own trailing separator.
                gift.giftUrl + gift.giftId + suffix
            } catch (e: Exception) {
                e.printStackTrace(); null
            }
        }
        return null
    }

    /** 读取消息自定义内容中 body.icon。 */
    fun getMessageIcon(message: V2TIMMessage?): String? =
        try {
            // A missing body object yields null, a missing icon key yields an empty string from
            // optString, and invalid JSON is caught and yields null.
            JSONObject(IMBeanParser.getCustomText(message)).optJSONObject("body")?.optString("icon")
        } catch (e: Exception) { e.printStackTrace(); null }


    /* ========================================================
     * Activity 页面内公共工具
     * ======================================================== */

    /** 当前单聊页的页面信息。 */
    fun getPageInfo(): ImPageInfo? {
        // Null whenever the top activity is not a SingleChatActivity.
        return (getCurrentContext() as? SingleChatActivity)?.pageInfo
    }

    /** 启动缩放呼吸动画。 */
    fun startScaleAnimation(view: View?, fromScale: Float = 1f, toScale: Float = 1.1f) {
        if (view == null) return
        // Pivot is the view centre; each 800 ms pass grows from fromScale to toScale and the next
        // pass reverses it, forever. As a view animation it does not change layout bounds.
        val anim = ScaleAnimation(fromScale, toScale, fromScale, toScale, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f).apply {
            duration = 800; repeatMode = Animation.REVERSE; repeatCount = Animation.INFINITE
        }
        // The animation is stored on the view first and then started from that same field.
        view.animation = anim
        view.startAnimation(view.animation)
    }

    /** 启动上下抖动动画。 */
    fun startShakeAnimation(view: View?, duration: Long = 3000) {
        if (view == null) return
        // The 5dp range is converted to pixels; keyframes -range, range, -range move the view up,
        // down and back up once per duration, repeating forever.
        val range = ViewUtils.dpToPxFloat(5f)
        val animator = ObjectAnimator.ofFloat(view, "TranslationY",
            -range, range, -range).apply {
            interpolator = LinearInterpolator()
            repeatCount = ValueAnimator.INFINITE
            this.duration = duration
        }
        animator.start()
    }

    /** 启动旋转动画。 */
    fun startRotateAnimation(view: View?, duration: Long = 10_000): ObjectAnimator? {
        if (view == null) return null
        // One full turn per duration with linear timing, so the spin has no visible pause between
        // repeats; the animator is returned so the caller can cancel it.
        val ani = ObjectAnimator.ofFloat(view, "rotation", 0f, 360f).apply {
            interpolator = LinearInterpolator()
            repeatCount = ValueAnimator.INFINITE
            this.duration = duration
        }
        ani.start()
        return ani
    }

    /** Clips the view to rounded corners (radius in dp). */
    fun applyRoundedCorners(view: View?, radiusDp: Float = 12f) {
        view?.setRoundedCorners(radiusDp)
    }

    /** Shows a tip view after a short delay; the caller hides it again. */
    fun showWithDelay(view: View?, delayMs: Long = 300) {
        view ?: return
        // The posted action is not cancelled here, so it sets VISIBLE after delayMs even if the
        // view was hidden in the meantime.
        view.postDelayed({ view.visibility = View.VISIBLE }, delayMs)
    }

    /** Opens the couple's memorial wall, where a saved love story shows (router action 45). */
    fun openStoryPage(userId: Long) {
        // The user id is passed as a string under fromUserId along with action 45.
        AppRouter.dispatchAction(45, fromUserId = userId.toString())
    }

    /** 给自定义数据加 `click=true` 标记后写回消息本地缓存。 */
    fun saveCustomInfo(v2Msg: V2TIMMessage?, bean: IMMsgCustomInfoBean? = null) {
        if (v2Msg == null) return
        // Without a supplied bean the message's stored local or cloud data is parsed again; a
        // supplied bean is itself changed, since the flag is set on that object.
        val info = bean ?: parseCustomData(v2Msg)
        info.isClick = true
        // Serialized with nulls kept, and stored as local custom data, which parseCustomData reads
        // before cloud data.
        v2Msg.localCustomData = JsonUtils.toJsonWithNulls(info)
    }


    /* ========================================================
     * 内部辅助
     * ======================================================== */

    @JvmStatic
    fun addDialogToTopActivity(dialog: Dialog) {
        // The dialog is registered only when the top activity is a BaseSimpleActivity; otherwise
        // nothing happens.
        val topActivity = ActivityUtils.getTopActivity() as? BaseSimpleActivity
        topActivity?.addDialog(dialog)
    }

    private fun finishActivitiesIfWebPageOpen() {
        // Matching is by substring of localClassName, so any activity whose name contains
        // "MyWebPage" triggers the cleanup.
        val isWebPageOpen = ActivityUtils.getActivityList()
            .any { it.localClassName.contains("MyWebPage") }
        if (isWebPageOpen) {
            finishNonChatActivities()
        }
    }

    /** 关闭除单聊、主页、通话相关页面以外的所有 Activity。 */
    fun finishNonChatActivities() {
        // Kept activities are chosen by class-name substring; every other activity in the list,
        // web pages included, is finished.
        ActivityUtils.getActivityList().forEach { activity ->
            if (activity.localClassName.contains("SingleChatActivity") ||
                activity.localClassName.contains("MainActivity") ||
                activity.localClassName.contains("ActivityCall") ||
                activity.localClassName.contains("AnswerActivity")) return@forEach
            activity.finish()
        }
    }

    /** 获取当前 Activity Context，没有时回退到应用 Context。 */
    fun getCurrentContext(): Context =
        (ActivityUtils.getTopActivity() ?: ApplicationHolder.contextProperty)

    /** 家族等级对应的渐变底色。 */
    fun getFamilyLevelColors(level: Int): IntArray {
        // Levels come in bands, e.g. 7 gives "#E3FAFA" twice for a flat fill, while 12 to 20 give
        // two distinct colours; levels outside 1..20 give two zeros, which is transparent.
        return when (level) {
            1 -> { val c = Color.parseColor("#F9D9C3"); intArrayOf(c, c) }
            2, 3 -> { val c = Color.parseColor("#FFE6C9"); intArrayOf(c, c) }
            4, 5 -> { val c = Color.parseColor("#FFEBC9"); intArrayOf(c, c) }
            6, 7 -> { val c = Color.parseColor("#E3FAFA"); intArrayOf(c, c) }
            8, 9 -> { val c = Color.parseColor("#D1E9FB"); intArrayOf(c, c) }
            10, 11 -> { val c = Color.parseColor("#E7ECFF"); intArrayOf(c, c) }
            12, 13 -> intArrayOf(Color.parseColor("#FFEDB4"), Color.parseColor("#FFE3BD"))
            14, 15 -> intArrayOf(Color.parseColor("#FFE7B4"), Color.parseColor("#FFE2D1"))
            16, 17 -> intArrayOf(Color.parseColor("#FFCEC0"), Color.parseColor("#FFE6C2"))
            18, 19, 20 -> intArrayOf(Color.parseColor("#FFE1E1"), Color.parseColor("#FFFBBB"))
            else -> intArrayOf(0, 0)
        }
    }

    /** 家族等级图标。 */
    fun getFamilyLevelIcon(level: Int): Int {
        // Uses the same bands as the colours; 0 for any other level means no icon resource.
        return when (level) {
            1 -> R.mipmap.app_ic_family_lv1
            2, 3 -> R.mipmap.app_ic_family_lv2
            4, 5 -> R.mipmap.app_ic_family_lv3
            6, 7 -> R.mipmap.app_ic_family_lv4
            8, 9 -> R.mipmap.app_ic_family_lv5
            10, 11 -> R.mipmap.app_ic_family_lv6
            12, 13 -> R.mipmap.app_ic_family_lv7
            14, 15 -> R.mipmap.app_ic_family_lv8
            16, 17 -> R.mipmap.app_ic_family_lv9
            18, 19, 20 -> R.mipmap.app_ic_family_lv10
            else -> 0
        }
    }

    /** 家族等级文字颜色。 */
    fun getFamilyLevelTextColor(level: Int): Int {
        // Levels from 12 upward, and 0 or negative levels, all fall to the else colour.
        return when (level) {
            1, 2, 3, 4, 5 -> R.color.color_93522D
            6, 7 -> R.color.color_5A8172
            8, 9 -> R.color.color_014C5B
            10, 11 -> R.color.color_0F1865
            else -> R.color.color_DF3421
        }
    }

    /** 点击跳转充值页。 */
    private class RechargeSpan(private val color: Int) : ClickableSpan() {
        /**
         * The target activity is named by string from the package prefix, so no class reference is
         * needed; a null context ends without starting anything.
         */
        override fun onClick(widget: View) {
            val ctx = widget.context ?: return
            val intent = Intent().apply {
                setClassName(ctx, "${ImageOptions.getPackagePrefix()}activity.RechargeActivity")
            }
            ctx.startActivity(intent)
        }
        override fun updateDrawState(ds: TextPaint) {
            // Default link styling is applied first, then the underline is removed and the fixed
            // colour overrides the link colour.
            super.updateDrawState(ds)
            ds.isUnderlineText = false
            ds.color = color
        }
    }

    /* ========================================================
     * 亲密度 / 等级
     * ======================================================== */

    /** 亲密度等级对应图标 */
    fun getIntimacyIcon(level: Int, isMaxLevel: Boolean): Int {
        // isMaxLevel overrides the level; levels outside 2..10 (0, 1, negatives, above 10) use the
        // lv_1 icon, and 9 or 10 share the max icon.
        return if (isMaxLevel) R.drawable.fjsl_chat_intimacy_lv_6
        else when (level) {
            2 -> R.drawable.fjsl_chat_intimacy_lv_2
            3, 4 -> R.drawable.fjsl_chat_intimacy_lv_3
            5, 6 -> R.drawable.fjsl_chat_intimacy_lv_4
            7, 8 -> R.drawable.fjsl_chat_intimacy_lv_5
            9, 10 -> R.drawable.fjsl_chat_intimacy_lv_6
            else -> R.drawable.fjsl_chat_intimacy_lv_1
        }
    }

    /** 等级类型名称 */
    fun getLevelLabel(intimacyLevel: Int): String {
        // Only 1 gives 魅力级; every other value, 0 included, gives 财富级.
        return if (intimacyLevel == 1) "魅力级" else "财富级"
    }

    /** 等级大图标 */
    fun getMaxLevelIcon(level: Int, type: Int): Int = if (type == 0) when (level) {
        // type 0 picks the treasure set and any other type the charm set; levels 1..9 and
        // negatives hit else, giving _1, while 25 gives _3 and 75 gives _7.
        0 -> R.mipmap.app_ic_treasure_max_0
        in 10..19 -> R.mipmap.app_ic_treasure_max_2
        in 20..29 -> R.mipmap.app_ic_treasure_max_3
        in 30..39 -> R.mipmap.app_ic_treasure_max_4
        in 40..49 -> R.mipmap.app_ic_treasure_max_5
        in 50..59 -> R.mipmap.app_ic_treasure_max_6
        in 60..Int.MAX_VALUE -> R.mipmap.app_ic_treasure_max_7
        else -> R.mipmap.app_ic_treasure_max_1
    } else when (level) {
        // Same bands as the treasure branch above, using charm resources.
        0 -> R.mipmap.app_ic_charm_max_0
        in 10..19 -> R.mipmap.app_ic_charm_max_2
        in 20..29 -> R.mipmap.app_ic_charm_max_3
        in 30..39 -> R.mipmap.app_ic_charm_max_4
        in 40..49 -> R.mipmap.app_ic_charm_max_5
        in 50..59 -> R.mipmap.app_ic_charm_max_6
        in 60..Int.MAX_VALUE -> R.mipmap.app_ic_charm_max_7
        else -> R.mipmap.app_ic_charm_max_1
    }

    /** 等级小图标 */
    fun getMinLevelIcon(level: Int, type: Int): Int = if (type == 0) when (level) {
        // Same bands and type split as getMaxLevelIcon, returning the small variants.
        0 -> R.mipmap.app_ic_treasure_min_0; in 10..19 -> R.mipmap.app_ic_treasure_min_2
        in 20..29 -> R.mipmap.app_ic_treasure_min_3; in 30..39 -> R.mipmap.app_ic_treasure_min_4
        in 40..49 -> R.mipmap.app_ic_treasure_min_5; in 50..59 -> R.mipmap.app_ic_treasure_min_6
        in 60..Int.MAX_VALUE -> R.mipmap.app_ic_treasure_min_7; else -> R.mipmap.app_ic_treasure_min_1
    } else when (level) {
        0 -> R.mipmap.app_ic_charm_min_0; in 10..19 -> R.mipmap.app_ic_charm_min_2
        in 20..29 -> R.mipmap.app_ic_charm_min_3; in 30..39 -> R.mipmap.app_ic_charm_min_4
        in 40..49 -> R.mipmap.app_ic_charm_min_5; in 50..59 -> R.mipmap.app_ic_charm_min_6
        in 60..Int.MAX_VALUE -> R.mipmap.app_ic_charm_min_7; else -> R.mipmap.app_ic_charm_min_1
    }

    /** 图标字色 */
    fun getLevelTextColor(level: Int): Int = if (level >= 50) R.color.color_FFF19D else R.color.transparent

    /** 等级背景渐变色 */
    fun getLevelBackgroundColors(level: Int, type: Int): IntArray {
        // Each band returns a gradient; a flat fill repeats one colour twice, e.g. type 0 level 15
        // gives two identical entries.
        return if (type == 0) {
            when {
                level == 0 -> { val c = ViewUtils.getDimenPx(R.color.color_E5E5EA); intArrayOf(c, c) }
                level in 10..19 -> { val c = ViewUtils.getDimenPx(R.color.color_DFF3FE); intArrayOf(c, c) }
                level in 20..29 -> { val c = ViewUtils.getDimenPx(R.color.color_FFEFD5); intArrayOf(c, c) }
                level in 30..39 -> { val c = ViewUtils.getDimenPx(R.color.color_FEECDF); intArrayOf(c, c) }
                level in 40..49 -> intArrayOf(ViewUtils.getDimenPx(R.color.color_FEDFDF),ViewUtils.getDimenPx(R.color.color_FFBED3))
                level in 50..59 -> intArrayOf(ViewUtils.getDimenPx(R.color.color_F7C1FB),ViewUtils.getDimenPx(R.color.color_F5DFFE))
                // type 0 levels 60 and above get two distinct stops, while 1..9 and negatives fall
                // to else.
                level >= 60 -> intArrayOf(ViewUtils.getDimenPx(R.color.color_FFBDFF),ViewUtils.getDimenPx(R.color.color_E5DFFE))
                else -> { val c = ViewUtils.getDimenPx(R.color.color_DFFEE4); intArrayOf(c, c) }
            }
        } else when {
            // In the charm branch, levels 60 and above return three stops, so callers must accept
            // arrays of length 2 or 3.
            level == 0 -> { val c = ViewUtils.getDimenPx(R.color.color_E5E5EA); intArrayOf(c, c) }
            level in 10..19 -> { val c = ViewUtils.getDimenPx(R.color.color_DFEAFE); intArrayOf(c, c) }
            level in 20..29 -> { val c = ViewUtils.getDimenPx(R.color.color_E5DFFE); intArrayOf(c, c) }
            level in 30..39 -> { val c = ViewUtils.getDimenPx(R.color.color_EFDFFE); intArrayOf(c, c) }
            level in 40..49 -> intArrayOf(ViewUtils.getDimenPx(R.color.color_D9C8FF),ViewUtils.getDimenPx(R.color.color_FADFFE))
            level in 50..59 -> intArrayOf(ViewUtils.getDimenPx(R.color.color_F0CAFF),ViewUtils.getDimenPx(R.color.color_FFDCFD))
            level >= 60 -> intArrayOf(ViewUtils.getDimenPx(R.color.color_FFC6E4),ViewUtils.getDimenPx(R.color.color_FFCBF8),ViewUtils.getDimenPx(R.color.color_EEDFFE))
            else -> { val c = ViewUtils.getDimenPx(R.color.color_DFF0FE); intArrayOf(c, c) }
        }
    }

    /** 等级名字字色 */
    fun getLevelNameColor(level: Int, type: Int): Int {
        // Here type 1 picks the first table, so the type check is inverted compared with the icon
        // and background helpers, where type 0 is tested.
        return if (type == 1) when {
            level == 0 -> R.color.color_A6A4A4
            level in 10..19 -> R.color.color_4A76EE
            level in 20..29 -> R.color.color_7667FF
            level in 30..39 -> R.color.color_AA39FF
            level in 40..49 -> R.color.color_C11CFF
            level in 50..59 -> R.color.color_F344D7
            level >= 60 -> R.color.color_FF40A7
            else -> R.color.color_3280E0
        } else when {
            level == 0 -> R.color.color_A6A4A4
            level in 10..19 -> R.color.color_4DA2EE
            level in 20..29 -> R.color.color_F79134
            level in 30..39 -> R.color.color_FF7D2A
            level in 40..49 -> R.color.color_FF597A
            level in 50..59 -> R.color.color_FA30A6
            level >= 60 -> R.color.color_9800FF
            else -> R.color.color_60AF61
        }
    }

    /** 解析消息自定义数据：优先本地数据，其次云端数据；失败时返回默认对象。 */
    @JvmStatic
    fun parseCustomData(msg: V2TIMMessage): IMMsgCustomInfoBean {
        // Local data wins whenever it is non-empty; cloud data is read only when local data is
        // empty or null.
        var json = msg.localCustomData
        if (TextUtils.isEmpty(json)) {
            json = msg.cloudCustomData
        }
        if (!TextUtils.isEmpty(json)) {
            try {
                // A null parse result or a thrown exception both end in a fresh default bean, so
                // callers never receive null.
                return JsonUtils.fromJsonClass(json, IMMsgCustomInfoBean::class.java) ?: IMMsgCustomInfoBean()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return IMMsgCustomInfoBean()
    }

    /** 按 "a:b" 格式解析并返回两数之积，格式不符时返回 0。 */
    fun parseTotalPrice(price: String): Int {
        // "3:5" gives 15; "3:5:2" splits into three parts and gives 0; "3:" splits into "3" and an
        // empty part that is dropped, leaving one part and 0. Kotlin Int multiplication wraps
        // silently, so very large parts overflow.
        if (TextUtils.isEmpty(price) || !price.contains(":")) return 0
        val arr = Regex(":").split(price, 0).dropLastWhile { it.isEmptyOrNull() }.toTypedArray()
        if (arr.size == 2) return AppUtil2.toIntSafe(arr[0]) * AppUtil2.toIntSafe(arr[1])
        return 0
    }


    /* ========================================================
     * 自定义数据 / 亲密度解析
     * ======================================================== */

    @JvmStatic
    fun parseCustomJson(json: String?): IMMsgCustomInfoBean? {
        // Unlike parseCustomData, empty input, a parse exception or a null parse result all return
        // null here.
        if (!TextUtils.isEmpty(json)) {
            try {                return JsonUtils.fromJsonClass(json, IMMsgCustomInfoBean::class.java)            } catch (e: Exception) { e.printStackTrace(); return null }
        }
        return null
    }

    /**
     * The config list is indexed by level: at level 2 with entries of 100 and 300 for levels 2 and
     * 3 and intimacy 200, (200-100)/(300-100)*100 = 50. When the next level has no entry the
     * result is 0.
     */
    fun getIntimacyProgress(b: IntimacyBean?): Float {
        if (b == null) return 0f
        val nextIntimacy = b.intimacyConfigList?.getOrNull(b.intimacyLevel + 1)?.intimacy ?: 0
        val currentLevelIntimacy = b.intimacyConfigList?.getOrNull(b.intimacyLevel)?.intimacy ?: 0
        var percentage = 0f
        if (nextIntimacy > 0) {
            percentage = ((b.intimacy.toFloat() - currentLevelIntimacy) / (nextIntimacy - currentLevelIntimacy)) * 100
        }
        // Results are capped at 100 but not floored, so intimacy below the current level's
        // threshold gives a negative value.
        return if (percentage > 100) 100f else percentage
    }

    /* ========================================================
     * 聊天页跳转
     * ======================================================== */

    /** 是否有家族群聊页打开着。 */
    @JvmStatic
    fun isFamilyChatOpen(): Boolean {
        // Null-safe substring match on class name; true if any open activity matches.
        return ActivityUtils.getActivityList()?.find {
            it?.localClassName?.contains("FamilyChatActivity") == true
        } != null
    }

    /** 关闭已打开的家族群聊页并跳转到新的群聊。 */
    @JvmStatic
    fun openFamilyChat(id: Long, groupIdTx: String?) {
        // An id of 0 is ignored, and the call also returns early whenever
        // AppUtil2.isActionAllowedG(1000) is false.
        if (id == 0L) return
        if (!AppUtil2.isActionAllowedG(1000)) return
        finishActivitiesIfWebPageOpen()
        // AppState.expireTime holds the last family id opened here; the same id already on top is
        // not reopened. Web-page cleanup has already run before this check.
        if ((ActivityUtils.getTopActivity() is FamilyChatActivity) && AppState.expireTime == id) return
        // The existing family chat is finished before the new one starts so only one instance
        // remains, and the new id is recorded before launch.
        ActivityUtils.getActivityList().find {
            it.localClassName.contains("FamilyChatActivity")
        }?.finish()
        AppState.expireTime = id
        val cur = getCurrentContext()
        val intent = Intent(cur, FamilyChatActivity::class.java).apply {
            // cur may be the application context, which can only start an activity with NEW_TASK.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            putExtra("chat_group_id_tx", groupIdTx)
            putExtra("chat_group_id", id)
        }
        cur.startActivity(intent)
    }

    /** 开启单聊页（不显示甜蜜空间弹窗）。 */
    fun openSingleChat(id: Long, avatar: String? = null) {
        openSingleChatWithOptions(id, avatar, false)
    }

    /** 关闭已打开的单聊页并开启新的单聊页（传递 showSweetSpace 标记）。 */
    fun openSingleChatWithOptions(id: Long, avatar: String? = null, showSweetSpace: Boolean = false) {
        if (id == 0L) return
        // Unlike openFamilyChat there is no throttle and no same-id check, so reopening the same
        // user finishes and restarts the screen.
        ActivityUtils.getActivityList().find {
            it.localClassName.contains("SingleChatActivity")
        }?.finish()
        // An analytics event is logged on every call that passes the id check.
        Analytics.trackEventWithParams("CLICK_NEWS_LIST", Analytics.getUserProperties())
        val cur = getCurrentContext()
        val intent = Intent(cur, SingleChatActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            putExtra("chat_user_id", id)
            putExtra("chat_user_avatar", avatar)
            putExtra("chat_show_sweet_space", showSweetSpace)
        }
        cur.startActivity(intent)
        // After launch the id is stored as a string in AppState.lastError.
        AppState.lastError = id.toString()
    }

    /** 打开消息对方的单聊页（其 userID 非数字时不打开）。 */
    fun openChatMessage(message: V2TIMMessage) {
        // The sender's faceUrl is passed as the avatar extra, and showSweetSpace stays false.
        openSingleChat(AppUtil2.parseLongSafe(message.userID), message.faceUrl)
    }

    /** 通话页在前台时收到的自定义消息，经 EventBus 交给通话页。 */
    fun handleCallMessage(message: V2TIMMessage) {
        // The V2TIMMessage object itself is posted, so only subscribers whose event type is
        // V2TIMMessage receive it.
        EventBus.getDefault().post(message)
    }

}

/*
 * Gathers app-wide helpers into one singleton: level-to-resource lookups, bitmap capture and
 * saving, dialog tracking, follow toggling, unread clearing and resource downloads. Most methods
 * stand alone and keep no state. Helpers that need a page look it up through
 * ActivityUtils.getTopActivity(), so they act on whichever activity is in front at call time.
 * Network work goes through ApiRequests with callback adapters, and saveBitmap moves file writing
 * to an IO thread before reporting back on another worker. The two mutable properties, messageBean
 * and dynamicList, are the only shared state and last as long as the process.
 */
package zyxd.ycm.live.utils

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.PixelCopy
import android.view.View

import androidx.annotation.DrawableRes

import app.request.ApiRequests
import app.request.LoginCallbackAdapter

import app.util.buildHighlightedText
import app.util.getDimenPx
import app.util.isEmptyOrNull
import app.util.runOnIoThread
import app.util.runOnSingleThread
import app.util.textOrDefault

import callback.ActionCallback

import app.media.AppDataCache
import app.media.AppDirectories
import app.media.AppLog
import app.media.BuildUtils
import app.media.UserConfig

import app.dialog2.GiftSendDialog

import app.ui2.SecretaryCache

import anim.SystemMsgStore

import download.DownloadManager

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ImageUtils
import com.fjshanlian.yikuo.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.tencent.imsdk.conversation.Conversation
import com.tencent.imsdk.conversation.IMAgent
import com.tencent.imsdk.conversation.SystemConversationManager
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.AppResLoad
import com.jaltavel.baselibrary.bean.CancelFollow
import com.jaltavel.baselibrary.bean.Follow
import com.jaltavel.baselibrary.bean.Gift
import com.jaltavel.baselibrary.bean.GiftWallVOList
import com.jaltavel.baselibrary.bean.PersonaDynamicRespond
import com.jaltavel.baselibrary.view.ScrollHeaderView
import com.jaltavel.baselibrary.widget.round.RoundTextView

import zyxd.fish.chat.data.bean.IMOfflineMessageBean
import zyxd.fish.chat.gift.FGiftPanel
import zyxd.ycm.live.base.BaseActivity
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.ui.dating.VideoDatingActivity

object BusinessHelper {

    /**
     * 添加弹框，用于保证当前页面，如果有弹框时在页面销毁时也会销毁
     */
    @JvmStatic
    fun addPageDialog(dialog: Dialog?) {
        // Only the activity in front is used, so a dialog created for a page that is not on top is
        // attached to the wrong page. If the top activity is neither base type, or is null, the
        // dialog is not tracked at all.
        when (val baseActivity = ActivityUtils.getTopActivity()) {
            is BaseActivity -> {
                baseActivity.addDialog(dialog)
            }
            is BaseSimpleActivity -> {
                baseActivity.addDialog(dialog)
            }
        }
    }

    /**
     * Takes a dialog off its page's list once it is closed, so the page no longer holds it.
     */
    @JvmStatic
    fun removeDialog(dialog: Dialog?, activity: Activity?) {
        // Unlike addPageDialog, this uses the activity passed in rather than the top one. Other
        // activity types, or null, leave the call a no-op.
        when (activity) {
            is BaseActivity -> activity.removeDialog(dialog)
            is BaseSimpleActivity -> activity.removeDialog(dialog)
        }
    }

    @JvmStatic
    fun checkPushOpen(): Boolean {
        // Returns true only when the build channel contains one of two fixed substrings. Every
        // other channel, including an empty one, gives false.
        val channel = BuildUtils.getChannel()
        return when {
            channel.contains("ui7_ydd") || channel.contains("ui8_aiyuan") -> {
                true
            }
            else -> false
        }
    }

    /**
     * 清除消息
     */
    @JvmStatic
    fun clearMessage() {
        // Every unread source is cleared together: IM conversations, the visitor counter, system
        // messages, the secretary cache and system conversations. The server-side visitor record
        // is deleted last. Leaving one out would leave a badge count that no longer matches the
        // lists.
        IMAgent.setAllRead()

        CacheData.whoLookMeNum = 0
        SystemMsgStore.markAllRead()
        SecretaryCache.getInstance().markAllRead()
        SystemConversationManager.getInstance().updateAllRead()
        ApiRequests.deleteVisitor()
    }

    /**
     * 获取完善资料提示条
     */
    @JvmStatic
    fun getPerfectInfoBarStr(text: String, perfectInfoStr: String?): CharSequence {
        // The suffix is appended before highlighting, so its highlighted span falls inside the
        // combined string. For example, "Profile 60% " + "Complete now" gives a result where only
        // "Complete now" is coloured. A null or empty suffix returns text unchanged, so the string
        // "null" is never shown.
        var tempStr = text + perfectInfoStr
        if (!TextUtils.isEmpty(perfectInfoStr)) {
            return tempStr.buildHighlightedText(
                arrayOf(perfectInfoStr.textOrDefault()), color = R.color.color_FF9500
            )
        } else {
            return text
        }
    }


    @JvmStatic
    fun getSmartRefreshLayout(smartRefreshLayout: SmartRefreshLayout?, context: Context?) {
        // A null layout makes this a no-op. The header is given a transparent primary colour, auto
        // load-more is turned off so the footer loads only when dragged, and over-scroll bounce
        // stays on with a 1:1 drag rate.
        smartRefreshLayout?.apply {
            val header = ScrollHeaderView(context)
            val footer = ClassicsFooter(context)
            header.setPrimaryColor(Color.TRANSPARENT)
            setRefreshHeader(header, -1, 150)
            setRefreshFooter(footer, -1, 200)
            setEnableAutoLoadMore(false)
            setEnableOverScrollBounce(true)
            setDragRate(1.0f)
        }

    }

    /**
     * 是否在视频互动中
     * true 表示当前正在视频互动中
     */
    @JvmStatic
    fun inVideoDating(): Boolean {
        // Both conditions must hold: the match flag can still be set while another page covers the
        // video page, and that case counts as not in a video session.
        val activity = ActivityUtils.getTopActivity()
        return VideoDatingActivity.isMatchActive() && activity is VideoDatingActivity
    }

    /**
     * Process-wide holder on the singleton. It keeps whatever was assigned last until something
     * reassigns or clears it.
     */
    var messageBean: IMOfflineMessageBean? = null

    /**
     * Shared mutable list that lives for the whole process. Callers that add to it see each
     * other's entries until it is replaced.
     */
    var dynamicList: ArrayList<PersonaDynamicRespond> = ArrayList()

    // app聊天气泡资源下载
    fun appChatBubbleResDownload() {
        // A failed request only runs the adapter's default handling, so nothing is saved or
        // downloaded.
        ApiRequests.loadAppResources(object : LoginCallbackAdapter() {
            override fun onFail(errorMsg: String?, code: Int, allBackGift: Int) {
                super.onFail(errorMsg, code, allBackGift)
            }

            override fun onSuccess(any: Any?, errorMsg: String?, code: Int, allBackGift: Int) {
                super.onSuccess(any, errorMsg, code, allBackGift)
                (any as? AppResLoad)?.let {
                    // 保存通用资源信息
                    AppDataCache.saveAppRes(it)
                    // Each chat resource can add up to two URLs, one for url and one for url1, and
                    // null URLs are skipped. A response with no resources still calls download,
                    // with an empty list. The resource info is saved before downloads start, so
                    // the cache is updated even if downloads fail.
                    val urlList = arrayListOf<String>()
                    it.chatResourceList?.forEach { chatResource ->
                        chatResource.url?.let { url ->
                            Log.d("loadBackgroundNew", "准备下载 left:$url")
                            urlList.add(url)
                        }
                        chatResource.url1?.let { url ->
                            Log.d("loadBackgroundNew", "准备下载 right:$url")
                            urlList.add(url)
                        }
                    }
                    DownloadManager.download(urlList)
                }
            }
        })
    }

    /**
     * view转bitmap
     */
    fun convertViewToBitmap(view: View): Bitmap {
        // Measuring with UNSPECIFIED lets the view take its natural wrap-content size, ignoring
        // any parent limits. A view that measures to 0 in either direction makes
        // Bitmap.createBitmap throw, and that exception reaches the caller.
        view.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        // Layout must run after measure so that draw uses the measured bounds. A view that has
        // never been laid out would otherwise draw at zero size.
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        val bitmap =
            Bitmap.createBitmap(view.measuredWidth, view.measuredHeight, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }

    fun getConversationId(conversation: Conversation): String {
        //基于会话的id
        var conversationId = conversation.conversationKey.conversationID
        // The conversation ID is preferred. The C2C nickname is used only when the ID is null or
        // empty, and textOrDefault turns a still-missing value into the library's default text.
        if (conversationId.isEmptyOrNull()) {
            //基于nickname
            conversationId = conversation.c2cNickname
        }
        return conversationId.textOrDefault()
    }

    /**
     * 根据等级获取文字颜色
     */
    fun getLvTextColor(level: Int, type: Int): Int {
        // Type 1 uses one colour table and every other type uses the second. Levels fall into
        // bands of ten starting at 10. Level 0 and 60 or above have their own colours, while 1–9
        // and negative levels fall through to the default after the when. For example, type 1 with
        // level 5 gives color_3280E0, and with level 25 gives color_7667FF.
        if (type == 1) {
            when (level) {
                0 -> return R.color.color_A6A4A4
                in 10..19 -> return R.color.color_4A76EE
                in 20..29 -> return R.color.color_7667FF
                in 30..39 -> return R.color.color_AA39FF
                in 40..49 -> return R.color.color_C11CFF
                in 50..59 -> return R.color.color_F344D7
                else -> if (level >= 60) {
                    return R.color.color_FF40A7
                }
            }
            return R.color.color_3280E0
        } else {
            // The same band layout as above, but with the second colour set. For example, level 45
            // gives color_FF597A, and level 7 falls through to color_60AF61.
            when (level) {
                0 -> return R.color.color_A6A4A4
                in 10..19 -> return R.color.color_4DA2EE
                in 20..29 -> return R.color.color_F79134
                in 30..39 -> return R.color.color_FF7D2A
                in 40..49 -> return R.color.color_FF597A
                in 50..59 -> return R.color.color_FA30A6
                else -> if (level >= 60) {
                    return R.color.color_9800FF
                }
            }
            return R.color.color_60AF61
        }
    }

    /**
     * 获取鱼塘等级描边
     */
    fun getLvStrokeColor(level: Int): Int {
        // Only levels 50 and above get a visible stroke. Everything lower, including negative
        // values, gets the transparent resource.
        return if (level >= 50) R.color.color_FFF19D else R.color.transparent
    }

    /**
     * 根据等级获取文字背景颜色
     */
    fun getLvTextBackgroundColor(level: Int, type: Int): IntArray {
        // Returns the resource values, each run through getDimenPx, as a gradient stop list. Type
        // 0 picks the first table and any other type picks the second. Most bands repeat one
        // colour to give a flat fill, and bands 40–49 and 50–59 use two different stops.
        if (type == 0) {
            when (level) {
                0 -> return intArrayOf(
                    getDimenPx(R.color.color_E5E5EA), getDimenPx(R.color.color_E5E5EA)
                )
                in 10..19 -> return intArrayOf(
                    getDimenPx(R.color.color_DFF3FE), getDimenPx(R.color.color_DFF3FE)
                )
                in 20..29 -> return intArrayOf(
                    getDimenPx(R.color.color_FFEFD5), getDimenPx(R.color.color_FFEFD5)
                )
                in 30..39 -> return intArrayOf(
                    getDimenPx(R.color.color_FEECDF), getDimenPx(R.color.color_FEECDF)
                )
                in 40..49 -> return intArrayOf(
                    getDimenPx(R.color.color_FEDFDF), getDimenPx(R.color.color_FFBED3)
                )
                in 50..59 -> return intArrayOf(
                    getDimenPx(R.color.color_F7C1FB), getDimenPx(R.color.color_F5DFFE)
                )
                else -> if (level >= 60) {
                    return intArrayOf(
                        getDimenPx(R.color.color_FFBDFF), getDimenPx(R.color.color_E5DFFE)
                    )
                }
            }
            // Fallback for levels 1–9 and negatives on type 0. It is still two equal stops, so
            // callers can always read at least two entries.
            return intArrayOf(
                getDimenPx(R.color.color_DFFEE4), getDimenPx(R.color.color_DFFEE4)
            )
        } else {
            when (level) {
                0 -> return intArrayOf(
                    getDimenPx(R.color.color_E5E5EA), getDimenPx(R.color.color_E5E5EA)
                )
                in 10..19 -> return intArrayOf(
                    getDimenPx(R.color.color_DFEAFE), getDimenPx(R.color.color_DFEAFE)
                )
                in 20..29 -> return intArrayOf(
                    getDimenPx(R.color.color_E5DFFE), getDimenPx(R.color.color_E5DFFE)
                )
                in 30..39 -> return intArrayOf(
                    getDimenPx(R.color.color_EFDFFE), getDimenPx(R.color.color_EFDFFE)
                )
                in 40..49 -> return intArrayOf(
                    getDimenPx(R.color.color_D9C8FF), getDimenPx(R.color.color_FADFFE)
                )
                in 50..59 -> return intArrayOf(
                    getDimenPx(R.color.color_F0CAFF), getDimenPx(R.color.color_FFDCFD)
                )
                else -> if (level >= 60) {
                    // This is the only case that returns three stops (level 60 or above on a
                    // non-zero type). Callers that index beyond two entries must allow for the
                    // array length changing with level.
                    return intArrayOf(
                        getDimenPx(R.color.color_FFC6E4),
                        getDimenPx(R.color.color_FFCBF8),
                        getDimenPx(R.color.color_EEDFFE)
                    )
                }
            }
            return intArrayOf(
                getDimenPx(R.color.color_DFF0FE), getDimenPx(R.color.color_DFF0FE)
            )
        }
    }

    /**
     * 根据等级获取徽章，小图
     */
    fun getLvResMin(level: Int, type: Int): Int {
        // Badge suffixes map bands to numbers: 0 gives _0, 10–19 gives _2, and so on up to 60+
        // giving _7. Suffix _1 is reached only through the fallthrough for 1–9 or negative levels.
        // For example, a treasure badge at level 12 is app_fjsl_ic_treasure_min_2.
        if (type == 0) {
            when (level) {
                0 -> return R.mipmap.app_fjsl_ic_treasure_min_0
                in 10..19 -> return R.mipmap.app_fjsl_ic_treasure_min_2
                in 20..29 -> return R.mipmap.app_fjsl_ic_treasure_min_3
                in 30..39 -> return R.mipmap.app_fjsl_ic_treasure_min_4
                in 40..49 -> return R.mipmap.app_fjsl_ic_treasure_min_5
                in 50..59 -> return R.mipmap.app_fjsl_ic_treasure_min_6
                else -> if (level >= 60) {
                    return R.mipmap.app_fjsl_ic_treasure_min_7
                }
            }
            return R.mipmap.app_fjsl_ic_treasure_min_1
        } else {
            when (level) {
                0 -> return R.mipmap.app_fjsl_ic_charm_min_0
                in 10..19 -> return R.mipmap.app_fjsl_ic_charm_min_2
                in 20..29 -> return R.mipmap.app_fjsl_ic_charm_min_3
                in 30..39 -> return R.mipmap.app_fjsl_ic_charm_min_4
                in 40..49 -> return R.mipmap.app_fjsl_ic_charm_min_5
                in 50..59 -> return R.mipmap.app_fjsl_ic_charm_min_6
                else -> if (level >= 60) {
                    return R.mipmap.app_fjsl_ic_charm_min_7
                }
            }
            return R.mipmap.app_fjsl_ic_charm_min_1
        }
    }

    /**
     * 获取等级名称
     */
    fun getLevelText(type: Int): String {
        // Type 1 gives the first label and every other type gives the second, which matches the
        // type test in getLvTextColor but not the type == 0 test used by the background and badge
        // helpers.
        return if (type == 1) "魅力级" else "财富级"
    }

    fun getMedalShareContent(medalName: String?, percent: String?): String {
        // The arguments are inserted as they are, so a null medal name or percent appears as the
        // text "null".
        return "我成功点亮了【$medalName】勋章！只有$percent%的人拥有哦~"
    }

    fun getMedalShareContentChat(medalName: String?, nickname: String?): String {
        // As with getMedalShareContent, null arguments appear literally as "null" in the message.
        return "我与[$nickname]成功点亮了【$medalName】勋章，你们也有吗？"
    }

    /**
     * 获取视频封面
     */
    fun getVideoThumb(videoPath: String?): Bitmap? {
        // The retriever is released in finally on both paths, so it does not leak when the path is
        // bad. Any exception is printed and the method returns null. A successful call can also
        // return null if no frame can be decoded.
        val media = MediaMetadataRetriever()
        try {
            media.setDataSource(videoPath)
            return media.frameAtTime
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            media.release()
        }
        return null
    }

    fun initBackView(activity: Activity?, title: String?, onClickCallback: ActionCallback? = null) {
        // This overload passes 0 as the right icon and false for the fixed flag, then sets the
        // status bar height. Both steps run for a null activity too; how that case is handled is
        // left to AppUtil.
        AppUtil.initBackView(activity, title, 0, false, onClickCallback)
        AppUtil.initStateBarHeight(activity)
    }

    fun initBackView(
        activity: Activity?,
        title: String?,
        @DrawableRes rightIcon: Int,
        onClickCallback: ActionCallback? = null
    ) {
        // Same as the basic overload, but with the caller's drawable as the right icon.
        AppUtil.initBackView(activity, title, rightIcon, false, onClickCallback)
        AppUtil.initStateBarHeight(activity)
    }

    fun initBackView(
        activity: Activity?,
        title: String?,
        rightRes: View,
        onClickCallback: ActionCallback? = null
    ) {
        // Passes a custom right-side view together with icon 0, so the view is supplied instead of
        // a drawable.
        AppUtil.initBackView(activity, title, rightRes, 0, false, onClickCallback)
        AppUtil.initStateBarHeight(activity)
    }

    /**
     * 根据等级获取音聊等级卡片背景
     */
    fun getVoiceCardBackground(level: Int): Int {
        // Levels 0–5 map to backgrounds 1–6, shifted by one. Level 6 or higher, and any negative
        // level, gets background 7.
        return when (level) {
            0 -> R.mipmap.app_bg_voice_card_1
            1 -> R.mipmap.app_bg_voice_card_2
            2 -> R.mipmap.app_bg_voice_card_3
            3 -> R.mipmap.app_bg_voice_card_4
            4 -> R.mipmap.app_bg_voice_card_5
            5 -> R.mipmap.app_bg_voice_card_6
            else -> R.mipmap.app_bg_voice_card_7
        }
    }

    fun saveBitmap(bitmap: Bitmap?, callback: (String, Boolean) -> Unit) {
        // The file name uses the current millisecond, so saves in quick succession get different
        // names unless two happen in the same millisecond. The directory is created if it does not
        // exist.
        runOnIoThread {
            // 保存封面文件
            val savePath =
                AppDirectories.instance.ensureDir(AppDirectories.DirType.images) +
                        "/cover_${System.currentTimeMillis()}.jpg"

            // ImageUtils.save reports failure through isSaved rather than by throwing. A null
            // bitmap simply gives false.
            val isSaved = ImageUtils.save(bitmap, savePath, Bitmap.CompressFormat.JPEG)
            // The callback runs on the single-thread executor, not on the main thread, so UI
            // updates inside it must post to the main looper. The path is passed even when saving
            // failed, so callers must check the flag.
            runOnSingleThread {
                callback.invoke(savePath, isSaved)
            }
        }
    }

    /**
     * 截取view在窗口中的显示内容
     */
    fun screenShot(mActivity: Activity, view: View, callback: (Bitmap) -> Unit) {
        // Window coordinates are used because PixelCopy copies from the window surface. The source
        // rectangle is the view's bounds offset by its position in the window.
        val location = IntArray(2)
        view.getLocationInWindow(location)
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        // PixelCopy.request with a Window needs API 26 or later. The callback runs on the main
        // looper and only on success. On any other result the caller's callback is never invoked.
        PixelCopy.request(
            mActivity.window,
            Rect(location[0], location[1], view.width + location[0], location[1] + view.height),
            bitmap,
            { copyResult ->
                if (copyResult == PixelCopy.SUCCESS) {
                    callback.invoke(bitmap)
                }
            },
            Handler(Looper.getMainLooper())
        )
    }

    /**
     * Unlike convertViewToBitmap, this uses the view's existing measured size and does not
     * re-measure or re-layout it, so it captures the view as it currently is. RGB_565 drops the
     * alpha channel, so transparent areas come out opaque. An unmeasured view has zero size,
     * createBitmap throws, and the method returns null.
     */
    fun shotView(view: View?): Bitmap? {
        if (view != null) {
            return try {
                val bitmap = Bitmap.createBitmap(
                    view.measuredWidth, view.measuredHeight, Bitmap.Config.RGB_565
                )
                view.draw(Canvas(bitmap))
                bitmap
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
        return null
    }

    fun showMemorialGiftSendDialog(giftInfo: GiftWallVOList?) {
        // A missing top activity or missing gift info returns silently, and no dialog is shown.
        val activity = ActivityUtils.getTopActivity() ?: return
        giftInfo ?: return
        // The lambda runs only when the dialog confirms. It rebuilds a Gift from the wall entry,
        // with price defaulting to "0" and name and URL defaulting through textOrDefault, and
        // copies achieve across, which the factory does not set.
        val dialog = GiftSendDialog(activity) { _ ->
            val gift = Gift.create(
                giftInfo.giftId,
                giftInfo.price.textOrDefault("0"),
                giftInfo.giftName.textOrDefault(),
                giftInfo.type,
                giftInfo.giftResourceUrl.textOrDefault()
            )
            gift.achieve = giftInfo.achieve
            // The panel is looked up in the activity that was on top when the dialog opened. If
            // that page has no mGiftPanel, the gift is built but never reported.
            activity.findViewById<FGiftPanel>(R.id.mGiftPanel)?.let {
                it.reportGift(gift, 1)
            }
        }
        dialog.giftInfo = giftInfo
        dialog.show()
    }

    /**
     * 更新华为桌面角标
     */
    fun updateBadge(context: Context, count: Int) {
        // Returns early on non-Huawei devices. Any failure in the launcher provider call is caught
        // and logged, so callers never see an exception.
        if (!FIMFunc.isBrandHuawei()) {
            return
        }
        try {
            if (FIMFunc.isBrandHuawei()) {
                val bundle = Bundle()
                bundle.putString("package", "com.tencent.qcloud.tim.tuikit")
                bundle.putString("class", "com.tencent.qcloud.tim.demo.SplashActivity")
                bundle.putInt("badgenumber", count)
                context.contentResolver.call(
                    Uri.parse("content://com.huawei.android.launcher.settings/badge/"),
                    "change_badge",
                    null,
                    bundle
                )
            }
        } catch (e: Exception) {
            AppLog.d("updateBadge", "huawei badge exception: " + e.localizedMessage)
        }
    }

    fun updateFamilyMedalView(view: RoundTextView?, color: String?) {
        if (view == null) {
            return
        }
        if (color.isEmptyOrNull()) {
            return
        }
        // The stroke and text colour come from the input string as it is. The background inserts
        // "0D" after the leading '#', so "#FF9500" becomes "#0DFF9500", an ARGB string with that
        // pair as alpha. If parsing fails, the exception is printed. If the failure comes at the
        // background step, the stroke and text colours already set remain.
        val delegate = view.delegate
        try {
            val parseColor = Color.parseColor(color)
            delegate.setStrokeColor(parseColor)
            view.setTextColor(parseColor)
            // 背景使用带透明度的同一颜色
            delegate.setBackgroundColor(
                Color.parseColor(StringBuilder(color).insert(1, "0D").toString())
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun userLike(
        activity: Activity,
        isFollowed: Boolean,
        userId: Long,
        callback: LoginCallbackAdapter,
        type: Int = 0
    ) {
        // Chooses the action from the current state: already followed means unfollow, otherwise
        // follow. The follow request takes a list, so a single-item list is built. Both requests
        // use the logged-in user's ID as the actor and share the same type and callback.
        if (isFollowed) {
            ApiRequests.requestCancelFollow(
                activity, CancelFollow(UserConfig.mUserId, userId), type, callback
            )
        } else {
            val list = ArrayList<Long>()
            list.add(userId)
            ApiRequests.followUser(activity, Follow(UserConfig.mUserId, list), type, callback)
        }
    }

}

/*
 * Supplies shared binding helpers for chat list item providers that all inflate one base layout
 * and pass convert on to bindMessage, which subclasses override. Subclasses call
 * createContentLayout to get a fresh message layout, then bindTimeText, bindBubbleBackground and
 * the tips and accost helpers on its child views. Bubble style comes from the chat page's
 * ImPageInfo when the adapter runs inside SingleChatActivity, else from the message's own custom
 * info. Remote bubble images are built straight from the download cache, or fetched and applied
 * later by BackgroundLoadTarget.
 */
package app.chat.holder

import android.graphics.Color
import android.text.Html
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.chat.ChatDecorResolver
import app.chat.message.IMBeanParser
import app.chat2.AppRouter
import app.chat2.ChatBackgroundCache
import app.chat2.TimeFormatUtil
import app.media.AppUtil2
import app.ninepatch.NinePatchFactory
import app.util.dpToPx
import app.util.ViewUtils
import app.util.hide
import app.util.runDelayed
import app.util.show
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tencent.imsdk.v2.V2TIMMessage
import com.jaltavel.baselibrary.bean.ChatResource
import com.jaltavel.baselibrary.bean.ImPageInfo
import com.jaltavel.baselibrary.bean.TipsHrefListBean
import download.DownloadListener
import download.DownloadManager
import java.io.File
import java.util.Date
import com.liulishuo.filedownloader.BaseDownloadTask
import zyxd.fish.chat.R
import zyxd.fish.chat.adapter.FBaseCommonMessageLayout
import zyxd.fish.chat.data.bean.IMMsgBean
import zyxd.fish.chat.ui.SingleChatActivity

/**
 * 聊天消息项 Provider 基类。
 * 抽出通用的时间显示、气泡背景、内容布局创建等能力。
 */
abstract class BaseChatMessageProvider : BaseItemProvider<IMMsgBean>() {

    override val layoutId: Int = R.layout.fjsl_holder_item_base

    override fun convert(helper: BaseViewHolder, item: IMMsgBean) {
        bindMessage(helper, item)
    }

    open fun bindMessage(helper: BaseViewHolder, item: IMMsgBean) {}

    // ── 时间显示 ──

    fun bindTimeText(cTimeTv: TextView?, pos: Int, message: V2TIMMessage) {
        // Reads the item one adapter position earlier as the previous message; for pos 0,
        // getOrNull(-1) yields null, so lastAt stays 0.
        val parsedMessage = getAdapter()?.data?.getOrNull(pos - 1)

        var sentAt = message.timestamp
        // A zero SDK timestamp falls back to the timestamp stored in the message's local data, and
        // to 0 if that is missing.
        if (sentAt == 0L) {
            sentAt = IMBeanParser.parseLocalData(message)?.timeStamp ?: 0L
        }
        // Values with more than 10 digits are taken as milliseconds and reduced to seconds, so
        // both sides of the diff use one unit; a 13-digit value loses its last three digits.
        if (sentAt.toString().length > 10 && sentAt > 0L) {
            sentAt /= 1000
        }

        var lastAt = 0L
        val previousMessage = parsedMessage?.imMessage
        if (previousMessage != null) {
            lastAt = previousMessage.timestamp
            if (lastAt == 0L) {
                lastAt = IMBeanParser.parseLocalData(previousMessage)?.timeStamp ?: 0L
            }
            if (lastAt.toString().length > 10 && lastAt > 0L) lastAt /= 1000
        }

        val diff = sentAt - lastAt
        // Past position 1 the time shows only when at least 300 seconds separate this message from
        // the previous one: previous at 100 and current at 350 gives 250, so the label is hidden.
        // Positions 0 and 1 always show it.
        if (pos > 1) {
            if (diff < 300) {
                cTimeTv?.hide()
            } else {
                cTimeTv?.show()
                // Multiplies back to milliseconds for Date, since sentAt is in seconds here.
                cTimeTv?.text = TimeFormatUtil.formatChatTime(Date(sentAt * 1000))
            }
        } else {
            cTimeTv?.show()
            cTimeTv?.text = TimeFormatUtil.formatChatTime(Date(sentAt * 1000))
        }
    }

    // ── 气泡背景 ──

    fun bindBubbleBackground(textView: TextView?, item: IMMsgBean) {
        val message = item.imMessage
        // Sets the default text color first so a bubble colour below can override it.
        applyTextColor(message, textView)

        val chatResource = getQipaoResource(item)
        val fallbackRes = if (message.isSelf) R.drawable.fjsl_chat_msg_bg_default_right
        else R.drawable.fjsl_chat_msg_bg_default_left

        // A remote bubble needs both images: url1 serves own messages and url received ones;
        // otherwise the local default drawable for that side is used.
        if (chatResource != null && !chatResource.url.isNullOrEmpty() && !chatResource.url1.isNullOrEmpty()) {
            val bgUrl = if (message.isSelf) chatResource.url1 ?: "" else chatResource.url ?: ""
            // An invalid colour string makes parseColor throw; it is swallowed and the default
            // colour stays.
            try {
                val colour = chatResource.colour
                if (!colour.isNullOrEmpty()) {
                    textView?.setTextColor(Color.parseColor(colour))
                }
            } catch (e: Exception) {
                // ignore color parse errors
            }

            val dm = DownloadManager

            // A cached image is applied at once; otherwise the listener sets the background, or
            // the fallback on error, when the download ends.
            if (dm.isCached(bgUrl)) {
                val cacheFile = dm.getCacheFile(bgUrl)
                // Built the same way as in BackgroundLoadTarget, so cached and downloaded bubbles
                // look the same.
                textView?.background = NinePatchFactory.buildNinePatch(context, cacheFile, false)
            } else {
                dm.download(mutableListOf(bgUrl), BackgroundLoadTarget(bgUrl, textView, this, fallbackRes))
            }
        } else {
            textView?.setBackgroundResource(fallbackRes)
        }
    }

    // ── 气泡样式解析 ──

    fun getQipaoColor(item: IMMsgBean): Int {
        // Page info takes precedence: own messages use qipaoA and others qipaoB, both with the
        // page's guardNum; without it the message's own qipao is used with guard value 0.
        val info = getImPageInfo()
        return if (info != null) {
            if (item.imMessage.isSelf) ChatDecorResolver
                .getRightBubbleRes(info.qipaoA, info.guardNum)
            else ChatDecorResolver.getLeftBubbleRes(info.qipaoB, info.guardNum)
        } else {
            val bean = item.msgCustomInfoBean
            if (item.imMessage.isSelf) ChatDecorResolver
                .getRightBubbleRes(bean.qipao, 0)
            else ChatDecorResolver.getLeftBubbleRes(bean.qipao, 0)
        }
    }

    fun getQipaoResource(item: IMMsgBean): ChatResource? {
        val info = getImPageInfo()
        return if (info != null) {
            if (item.imMessage.isSelf) ChatDecorResolver
                .findChatResource(info.qipaoA, info.guardNum)
            else ChatDecorResolver.findChatResource(info.qipaoB, info.guardNum)
        } else {
            val bean = item.msgCustomInfoBean
            // Without page info one lookup serves both sides, whereas getQipaoColor still picks a
            // left or right resource.
            ChatDecorResolver.findChatResource(bean.qipao, 0)
        }
    }

    // ── 通用 UI 辅助 ──

    fun createContentLayout(helper: BaseViewHolder): FBaseCommonMessageLayout {
        val contentView = FBaseCommonMessageLayout(context)
        val container = helper.getView<FrameLayout>(R.id.messageContentLayout)
        // Clears the container first, because a recycled holder would otherwise stack the new
        // layout on the previous item's.
        container.removeAllViews()
        container.addView(contentView)
        return contentView
    }

    fun customTipsContent(
        atvTipsContent: TextView?,
        tipsHrefListBeans: List<TipsHrefListBean>?,
        text: String?,
        setPadding: Boolean = true,
        extView: View? = null
    ) {
        var hasDrawable = false
        // Html.fromHtml calls this getter while parsing, so hasDrawable is set before the padding
        // check below. When an image is not ready, the loader's callback re-runs this method 50 ms
        // later with default padding and no extView, rebuilding the text once the image can be
        // returned.
        val imageGetter = Html.ImageGetter { url ->
            val size = AppUtil2.dpToPxApp(20f)
            val drawable = ChatBackgroundCache.loadBackground(url, size) {
                runDelayed(50) {
                    customTipsContent(atvTipsContent, tipsHrefListBeans, text)
                }
            }
            drawable?.setBounds(0, 0, size, size)
            hasDrawable = drawable != null
            drawable
        }
        val fromHtml = Html.fromHtml(text, imageGetter, null)
        if (setPadding) {
            val paddingHorizontal = dpToPx(14)
            val paddingBottom = dpToPx(8)
            extView?.setPadding(0, 0, 0, 0)
            // A drawn image shrinks the top padding to 2dp instead of 8dp.
            if (hasDrawable) {
                atvTipsContent?.setPadding(paddingHorizontal, dpToPx(2), paddingHorizontal, paddingBottom)
            } else {
                atvTipsContent?.setPadding(paddingHorizontal, paddingBottom, paddingHorizontal, paddingBottom)
            }
        }
        val span = SpannableStringBuilder(fromHtml)
        if (!tipsHrefListBeans.isNullOrEmpty()) {
            for (tipsHrefListBean in tipsHrefListBeans) {
                try {
                    val tipsHrefSpan = TipsHrefSpan(tipsHrefListBean)
                    // start and end index the text after HTML conversion; a range outside it
                    // throws, and only that link is skipped.
                    span.setSpan(tipsHrefSpan, tipsHrefListBean.start, tipsHrefListBean.end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        atvTipsContent?.text = span
        // Without LinkMovementMethod the TextView does not pass touches to the ClickableSpans.
        atvTipsContent?.movementMethod = LinkMovementMethod.getInstance()
        atvTipsContent?.show()
    }

    fun bindAccostViews(msgLayout: FBaseCommonMessageLayout, item: IMMsgBean) {
        val tvLeftAccostView = msgLayout.findChildView<TextView>(R.id.leftAccostTv)
        val tvRightAccostView = msgLayout.findChildView<TextView>(R.id.rightAccostTv)
        tvLeftAccostView.hide()
        tvRightAccostView.hide()
        val bean = item.msgCustomInfoBean
        // Only showVer 1 reveals an accost label: the left one for own messages, the right one for
        // received ones.
        if (bean != null && bean.showVer == 1) {
            if (item.imMessage.isSelf) {
                tvLeftAccostView.show()
            } else {
                tvRightAccostView.show()
            }
        }
    }

    private fun applyTextColor(message: V2TIMMessage, textView: TextView?) {
        textView?.setTextColor(ViewUtils.getDimenPx(R.color.main_color2))
    }

    fun getImPageInfo(): ImPageInfo? {
        // Page info exists only when the adapter's context is a SingleChatActivity; any other host
        // gets null and callers fall back to per-message data.
        val activity = context as? SingleChatActivity
        return activity?.pageInfo
    }

    // ── 内部类 ──

    class BackgroundLoadTarget(
        private val bgUrl: String,
        private val textView: TextView?,
        private val host: BaseChatMessageProvider,
        private val fallbackRes: Int,
    ) : DownloadListener() {
        /**
         * Resolves the finished file through the cache by the same URL rather than from the task,
         * and applies it to the TextView captured when the download began.
         */
        override fun completed(task: BaseDownloadTask?) {
            val cacheFile: File = DownloadManager.getCacheFile(bgUrl)
            textView?.background = NinePatchFactory.buildNinePatch(host.context, cacheFile, false)
        }

        override fun error(task: BaseDownloadTask?, e: Throwable?) {
            super.error(task, e)
            // A failed download leaves the side's local default bubble.
            textView?.setBackgroundResource(fallbackRes)
        }
    }

    class TipsHrefSpan(private val tipsHrefListBean: TipsHrefListBean) : ClickableSpan() {
        override fun onClick(widget: View) {
            // A non-zero commonLongId is passed as the id string in place of the bean's id field.
            AppRouter.dispatchAction(
                tipsHrefListBean.page,
                tipsHrefListBean.url,
                tipsHrefListBean.userId,
                tipsHrefListBean.secondPage,
                if (tipsHrefListBean.commonLongId != 0L) tipsHrefListBean.commonLongId.toString() + ""
                else tipsHrefListBean.id,
                tipsHrefListBean.param,
            )
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            // Sets the link colour and forces underline after the default draw state is applied.
            ds.color = Color.parseColor("#2D4DF9")
            ds.isUnderlineText = true
        }
    }
}

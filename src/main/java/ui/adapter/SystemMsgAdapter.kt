/*
 * Renders system message rows, each cast to SystemMsg, in one of two layouts: a daily report panel
 * when the body carries reportContent, otherwise a rich-text content block with an optional banner
 * image. convert toggles the two layouts, delegates the report to bindDailyReport, then parses the
 * body's HTML content and lays clickable spans over the character ranges in contentHrefList. Taps
 * on those spans and on the banner funnel into onTipsHrefClick, which hands page, url, user id and
 * a numeric id to AppRouter.dispatchAction. Any exception while binding is caught and logged, so
 * one bad message leaves its row partly bound instead of ending the bind with an error.
 */
package ui.adapter

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.chat2.AppRouter
import app.media.Analytics
import app.media.AppLog
import app.media.AppUtil2
import app.media.CornerPosition
import app.media.TimeFormatter
import app.media.imageLoadWithCallback
import app.util.ViewUtils
import app.util.buildHighlightedText
import app.util.loadImage
import app.util.textOrDefault
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fjshanlian.yikuo.R
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerAdapter
import com.jaltavel.baselibrary.bean.ReportContent
import com.jaltavel.baselibrary.bean.SystemMsg
import com.jaltavel.baselibrary.bean.TipsHrefListBean
import java.util.Date
import zyxd.ycm.live.ui.view.SystemInfoDailyView
import zyxd.ycm.live.utils.AppUtil

class SystemMsgAdapter(
    private val activity: Activity,
    data: List<Any?>?
) : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.fjsl_system_msg_item, data as MutableList<Any>?) {

    /**
     * Null input is ignored; otherwise the routing target comes entirely from the bean's own
     * fields.
     */
    private fun onTipsHrefClick(systemMsgBean: TipsHrefListBean?) {
        systemMsgBean?.let {
            val commonLongId = it.commonLongId
            // Without a numeric id, fall back to parsing the bean's id
            val id = if (it.commonLongId == 0L) AppUtil2.parseLong(it.id) else commonLongId
            // Example: commonLongId 0 and id "123" dispatch "123"; commonLongId 45 dispatches "45"
            // whatever id holds.
            AppRouter.dispatchAction(it.page, it.url, it.userId, it.secondPage, id.toString())
        }
    }

    /**
     * Uses only the first entry of bannerHrefList; a missing body, a missing list or an empty list
     * falls through to opening imgJumpUrl as a web page.
     */
    private fun onBannerClick(item: SystemMsg, view: View?) {
        val systemMsgBean = if (item.body == null || item.body!!.bannerHrefList == null) {
            null
        } else {
            item.body!!.bannerHrefList!!.getOrNull(0)
        }
        if (systemMsgBean != null) {
            onTipsHrefClick(systemMsgBean)
        } else {
            AppUtil.jumpToMyWebPage(activity, item.body?.imgJumpUrl, "", false)
        }
    }

    /**
     * The return inside run leaves this whole method because run is inline, so a null report binds
     * nothing; convert has already hidden the panel in that case.
     */
    private fun bindDailyReport(holder: BaseViewHolder, item: ReportContent?) {
        run {
            if (item == null) return
            // Recorded on every bind of a report row, including rebinds when the row scrolls back
            // into view.
            Analytics.trackEventWithUserInfo("click_DailyWomen")
            holder.setText(R.id.dailyTimeTv, item.dateStr)
            val promoteIv = holder.getView<ImageView>(R.id.promoteIv)
            val videoPromoteIconIv = holder.getView<ImageView>(R.id.videoPromoteIconIv)
            promoteIv.loadImage(item.promoteIcon, placeholder = 0)
            videoPromoteIconIv.loadImage(item.videoPromoteIcon, placeholder = 0)
            //提升级别->
            holder.getView<View>(R.id.promoteHowIv)
                .setOnClickListener { onPromoteClick(item, it) }

            val infoView1 = holder.getView<SystemInfoDailyView>(R.id.infoView1)
            val infoView2 = holder.getView<SystemInfoDailyView>(R.id.infoView2)
            val infoView3 = holder.getView<SystemInfoDailyView>(R.id.infoView3)
            infoView1.bindLevelInfo(item.levelInfo1)
            infoView2.bindLevelInfo(item.levelInfo2)
            infoView3.bindLevelInfo(item.levelInfo3)

            val awardTv = holder.getView<TextView>(R.id.awardTv)
            // Each stat line pairs a number with its unit and passes that same number back as the
            // part to highlight in bold at size 18; e.g. yesterdayAward 12 gives ≈12元 with 12
            // emphasised.
            val awardStr = "≈" + item.yesterdayAward + "元"
            ViewUtils.setTextSafely(
                awardTv,
                awardStr.buildHighlightedText(
                    arrayOf(item.yesterdayAward.toString()),
                    color = R.color.main_color2,
                    bold = true,
                    textSize = 18
                )
            )
            val onlineTimeTv = holder.getView<TextView>(R.id.onlineTimeTv)
            val onlineTime = item.online.toString() + " 分钟"
            ViewUtils.setTextSafely(
                onlineTimeTv,
                onlineTime.buildHighlightedText(
                    arrayOf(item.online.toString()),
                    color = R.color.color_666666,
                    bold = true, textSize = 18)
            )

            val reversionRateTv = holder.getView<TextView>(R.id.reversionRateTv)
            // The same textOrDefault("0") result is used for both the shown text and the
            // highlighted part, so the two always match.
            val reversionRate = item.replyRateShow.textOrDefault("0") + " %"
            ViewUtils.setTextSafely(
                reversionRateTv,
                reversionRate.buildHighlightedText(
                    arrayOf(item.replyRateShow.textOrDefault("0")),
                    color = R.color.color_FF5D96,
                    bold = true,
                    textSize = 18
                )
            )

            val reversionAverageRateTv = holder.getView<TextView>(R.id.reversionAverageRateTv)
            val reversionAverageRate = item.systemReplyRate.toString() + " %"
            ViewUtils.setTextSafely(
                reversionAverageRateTv,
                reversionAverageRate.buildHighlightedText(
                    arrayOf(item.systemReplyRate.toString()),
                    color = R.color.color_666666,
                    bold = true, textSize = 18
                )
            )

            val reversionTimeTv = holder.getView<TextView>(R.id.reversionTimeTv)
            val reversionTime = item.videoTime.toString() + " 分钟"
            ViewUtils.setTextSafely(
                reversionTimeTv,
                reversionTime.buildHighlightedText(
                    arrayOf(item.videoTime.toString()),
                    color = R.color.color_FF5D96,
                    bold = true, textSize = 18
                )
            )

            val reversionAverageTimeTv = holder.getView<TextView>(R.id.reversionAverageTimeTv)
            val reversionAverageTime = item.systemVideoAvgTime.toString() + " 分钟"
            ViewUtils.setTextSafely(
                reversionAverageTimeTv,
                reversionAverageTime.buildHighlightedText(
                    arrayOf(item.systemVideoAvgTime.toString()),
                    color = R.color.color_666666,
                    bold = true, textSize = 18
                )
            )

            // 提示轮播
            val tips = ArrayList<String>()
            // Copies tipList into a fresh list so a null tipList yields an empty banner; a new
            // adapter is built on each bind.
            item.tipList?.let { tips.addAll(it) }
            val tipsAdapter = TipsBannerAdapter(tips)
            holder.getView<Banner<String, TipsBannerAdapter>>(R.id.tipsBanner).setAdapter(tipsAdapter)
        }
    }

    private fun onPromoteClick(item: ReportContent, view: View?) {
        AppRouter.handleAction(0, item.promoteUrl)
    }


    override fun convert(holder: BaseViewHolder, item: Any) {
        val systemMsgBean: SystemMsg = item as SystemMsg
        try {
            // Both layouts are set on every bind because holders are recycled between report and
            // non-report messages.
            if (systemMsgBean.body?.reportContent != null) {
                holder.setGone(R.id.dailyLayout, false)
                holder.setGone(R.id.contentLayout, true)
            } else {
                holder.setGone(R.id.dailyLayout, true)
                holder.setGone(R.id.contentLayout, false)
            }
            // 处理日报
            bindDailyReport(holder, systemMsgBean.body?.reportContent)
            // timeStamp is in seconds and is scaled to milliseconds; a missing body or timestamp
            // formats epoch zero.
            holder.setText(
                R.id.system_msg_time,
                TimeFormatter.formatRelativeTime(Date((systemMsgBean.body?.timeStamp ?: 0L) * 1000))
            )

            // 自己处理点击事件
            val html = Html.fromHtml(
                systemMsgBean.body?.content.textOrDefault(),
                { source -> loadImageDrawable(source) },
                null // 默认标签处理
            )
            // Copied into a builder so spans can be added on top of the HTML output.
            val spannableString = SpannableStringBuilder(html)

            if (systemMsgBean.body != null && systemMsgBean.body?.contentHrefList != null) {
                // Each entry's start and end are offsets into the HTML-converted text, not the raw
                // markup; a null entry or an offset out of range throws and lands in the catch
                // below.
                for (index in systemMsgBean.body!!.contentHrefList!!.indices) {
                    val clickableSpan: ClickableSpan = object : ClickableSpan() {
                        override fun onClick(view: View) {
                            // The index is looked up again at tap time, and getOrNull turns an
                            // index no longer in the list into a null bean, which does nothing.
                            onTipsHrefClick(
                                systemMsgBean.body!!.contentHrefList!!.getOrNull(index)
                            )
                        }

                        override fun updateDrawState(ds: TextPaint) {
                            super.updateDrawState(ds)
                            ds.color = Color.parseColor("#FF9502")
                            ds.isUnderlineText = true
                        }
                    }
                    // SPAN_EXCLUSIVE_INCLUSIVE lets the span grow over text inserted at its end
                    // but not at its start.
                    spannableString.setSpan(
                        clickableSpan, systemMsgBean.body!!.contentHrefList!![index]!!.start,
                        systemMsgBean.body!!.contentHrefList!![index]!!.end,
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                    )
                }
            }
            AppLog.logInfo("系统消息切割结果= $spannableString")
            val tv = holder.getView<TextView>(R.id.system_msg_text)
            tv.text = spannableString
            // LinkMovementMethod is what routes touches to the ClickableSpans; without it the
            // links draw but never fire.
            holder.getView<TextView>(R.id.system_msg_text).movementMethod = LinkMovementMethod.getInstance()

            val bannerIv = holder.getView<ImageView>(R.id.system_msg_banner)
            // Hidden first so a recycled holder does not keep a previous message's banner; it is
            // shown only for a non-null, non-empty imgUrl.
            ViewUtils.hide(bannerIv)
            if (systemMsgBean.body?.imgUrl != null && systemMsgBean.body?.imgUrl != "") {
                ViewUtils.show(bannerIv)
                // Loads with all four corners rounded by 5.
                holder.getView<ImageView>(R.id.system_msg_banner)
                    .imageLoadWithCallback(systemMsgBean.body?.imgUrl, CornerPosition.ALL, 5)
                holder.getView<ImageView>(R.id.system_msg_banner).setOnClickListener { v ->
                    onBannerClick(
                        systemMsgBean,
                        v
                    )
                }
            }
        } catch (e: Exception) {
            AppLog.logInfo("系统消息异常")
            e.printStackTrace()
            val msg = "加载的系统消息内容,系统消息异常："+ e
            AppLog.logFlow(msg)
        }
    }

    private fun loadImageDrawable(source: String): Drawable? {
        // 不在此处加载图片，使用默认逻辑或返回 null 表示不处理
        return null
    }

    /**
     * Supplies the rotating tips banner in the daily report, one text per page.
     */
    inner class TipsBannerAdapter(datas: MutableList<String>) :
        BannerAdapter<String, BaseViewHolder>(datas) {
        override fun onCreateHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
            // Inflated without a parent, so the root gets no layout params from XML; the explicit
            // MATCH_PARENT params make each page fill the banner.
            val view = View.inflate(parent?.context, R.layout.fjsl_holder_item_system_info_tips, null)
            val lp = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            view?.layoutParams = lp
            return BaseViewHolder(view)
        }

        override fun onBindView(holder: BaseViewHolder?, data: String?, position: Int, size: Int) {
            val tips = holder?.getView<TextView>(R.id.tipsTv)
            // A null holder skips binding; null data is passed to setTextSafely as is.
            tips?.let { ViewUtils.setTextSafely(it, data) }
        }
    }
}

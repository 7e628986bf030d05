/*
 * Shows a list of system messages under the title "活动助手" in a recycler view that has refresh and
 * load-more turned off. The list is loaded from SystemMessageLoader once during initViews and
 * again whenever the placeholder is tapped. loadData hands the result to the inner adapter, forces
 * a measure and layout pass, and 300 ms later scrolls to the last item and hides the placeholder;
 * a null or empty result shows the empty state instead. The adapter binds each message's time, its
 * HTML content with clickable ranges and an optional banner. Taps go through tipsHrefListClick or
 * a web page, and banners are looked up in a companion-level bitmapCache that onDestroy clears.
 */
package zyxd.ycm.live.ui.activity

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.TipsHrefListBean
import app.media.BitmapLoadCallback
import app.media.ImageLoader
import log.StringUtils
import app.util.ViewUtils
import java.util.Date
import kotlinx.android.synthetic.main.fjsl_activity_recycler_list.*
import app.chat2.AppRouter
import app.media.AppUtil2
import app.media.TimeFormatter
import app.media.AppLog
import app.media.SettingsNavigator
import message.MessageViewBinder
import messagedata.SystemMessageLoader
import recycler.LayoutManagerFactory
import zyxd.fish.chat.data.bean.SystemMessage
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.BusinessHelper

/**
 * 系统消息界面
 */
class ActivityHelper : BaseSimpleActivity() {

    override fun attachLayoutRes(): Int {
        return R.layout.fjsl_activity_recycler_list
    }

    /**
     * Created during construction; the inner adapter keeps this activity both as its outer
     * instance and as activity, which onBannerClick passes on to the web-page jump.
     */
    private val mAdapter = ActivityHelperAdapter(this)

    override fun initViews() {
        BusinessHelper.initBackView(this@ActivityHelper, "活动助手")
        mIRecyclerView.apply {
            setBackgroundColor(getColor(R.color.color_F4F4F4))
            setIsEnableLoadMore(false)
            setIsEnableRefresh(false)
            setLayoutManager(LayoutManagerFactory.createLayoutManager(context))
            // Tapping the placeholder reruns loadData, so it is the retry path after an empty
            // result.
            placeholderView?.apply {
                setOnPlaceholderListener {
                    loadData()
                }
            }
            setOnRefreshListener { loadData() }
            build()
            setAdapter(mAdapter)
        }
        // The loading state stays visible until loadData's callback either hides all placeholder
        // layouts or shows the empty state.
        mIRecyclerView?.placeholderView?.showLoading(false)
        loadData()
    }

    /**
     * Does nothing if mIRecyclerView or its inner recyclerView is null; any exception reaching
     * this try is printed and swallowed, which leaves the placeholder as it was.
     */
    private fun loadData() {
        try {
            mIRecyclerView?.let {
                it.recyclerView?.let { recyclerView ->
                    SystemMessageLoader.apply {
                        setEnabled(true)
                        loadMessages(object : MessageViewBinder {
                            override fun onMessageBack(messageList: MutableList<SystemMessage>?) {
                                // BaseQuickAdapter.setList treats null as an empty list, so a null
                                // result clears the old rows before the empty state is shown.
                                mAdapter.setList(messageList)
                                if (!messageList.isNullOrEmpty()) {
                                    // Posted so it runs after the current pass: it measures the
                                    // list at its present width with unbounded height, then lays
                                    // it out at that measured height.
                                    mIRecyclerView?.post {
                                        recyclerView.measure(
                                            View.MeasureSpec.makeMeasureSpec(recyclerView.width, View.MeasureSpec.EXACTLY),
                                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                                        )
                                        recyclerView.layout(
                                            0,
                                            0,
                                            recyclerView.width,
                                            recyclerView.measuredHeight
                                        )
                                    }
                                    // Runs 300 ms later and targets the last adapter position;
                                    // with 5 messages lastPosition is 4.
                                    mIRecyclerView?.postDelayed({
                                        val lastPosition = mAdapter.itemCount - 1
                                        mIRecyclerView?.scrollToPosition(lastPosition)
                                        mIRecyclerView?.placeholderView?.hideAllLayouts()
                                    }, 300)
                                } else {
                                    mIRecyclerView?.placeholderView?.showEmpty()
                                }
                            }
                        })
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        bitmapCache.clear()
    }

    inner class ActivityHelperAdapter(val activity: Activity) :
        BaseQuickAdapter<SystemMessage, BaseViewHolder>(R.layout.fjsl_holder_item_activity_helper) {
        /**
         * Any exception while binding is printed and swallowed, so a row can be left partly bound,
         * for example when a span range does not fit the text.
         */
        override fun convert(holder: BaseViewHolder, item: SystemMessage) {
            try {
                val bodyData = item.getBodyData()
                // An item without body data has the recycled view's content cleared and is
                // otherwise left unbound.
                bodyData ?: run {
                    holder.setText(R.id.system_msg_time, "")
                    holder.setText(R.id.contentTv, "")
                    holder.setText(R.id.system_msg_text, "")
                    holder.getView<ImageView>(R.id.coverIv).tag = null
                    ViewUtils.hide(holder.getView<View>(R.id.msgCardLayout))
                    ViewUtils.show(holder.getView<View>(R.id.msgChatLayout))
                    holder.getView<View>(R.id.activityDetailTv).setOnClickListener(null)
                    return
                }

                //消息发送时间
                holder.setText(
                    R.id.system_msg_time,
                    TimeFormatter.formatRelativeTime(Date(1000 * bodyData.timeStamp))
                )

                //消息内容
                val spanned = Html.fromHtml(StringUtils.safeString(bodyData.content))
                // The builder copies the rendered HTML so spans can be added; each href entry's
                // start and end are offsets into this rendered text, and an out-of-range pair
                // throws into the catch below.
                val builder = SpannableStringBuilder(spanned)
                val contentHrefList = bodyData.contentHrefList
                if (contentHrefList != null) {
                    for (i in 0 until contentHrefList.size) {
                        builder.setSpan(object : ClickableSpan() {
                            override fun onClick(widget: View) {
                                // The entry is looked up again by index when tapped, so a missing
                                // entry becomes null and is ignored by tipsHrefListClick.
                                tipsHrefListClick(
                                    contentHrefList.getOrNull(i)
                                )
                            }

                            override fun updateDrawState(ds: TextPaint) {
                                super.updateDrawState(ds)
                                // Link ranges are drawn in blue without an underline.
                                ds.setColor(Color.parseColor("#3982FF"))
                                ds.setUnderlineText(false)
                            }
                        }, contentHrefList[i].start, contentHrefList[i].end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                    }
                }
                AppLog.debug("系统消息切割结果= $builder")
                holder.getView<TextView>(R.id.contentTv).setText(builder)
                // LinkMovementMethod is what delivers taps to the ClickableSpans; both text views
                // get the same builder because only one of the two layouts is shown, depending on
                // the banner.
                holder.getView<TextView>(R.id.contentTv).setMovementMethod(LinkMovementMethod.getInstance())
                holder.getView<TextView>(R.id.system_msg_text).setText(builder)
                holder.getView<TextView>(R.id.system_msg_text).setMovementMethod(LinkMovementMethod.getInstance())

                //banner图片和文字
                val coverIv = holder.getView<ImageView>(R.id.coverIv)
                ViewUtils.setRoundCorner(coverIv, 8f)
                val msgCardLayout = holder.getView<View>(R.id.msgCardLayout)
                val msgChatLayout = holder.getView<View>(R.id.msgChatLayout)
                val bannerUrl = StringUtils.safeString(bodyData.imgUrl)
                // The tag records which URL this recycled ImageView is bound to; it is set to ""
                // when there is no banner, so a pending load for an earlier URL fails the tag
                // check.
                coverIv.tag = bannerUrl
                if (StringUtils.isNotEmpty(bannerUrl)) {
                    ViewUtils.show(msgCardLayout)
                    ViewUtils.hide(msgChatLayout)

                    // A cache hit sets the bitmap directly and skips initCover, so the view keeps
                    // whatever height its layout params already have.
                    val coverBitmap = bitmapCache[bannerUrl]
                    if (coverBitmap != null) {
                        coverIv.setImageBitmap(coverBitmap)
                    } else {
                        // A callback that fires after this holder was rebound to another URL is
                        // ignored, and it never fills bitmapCache.
                        ImageLoader.loadBitmap(
                            context,
                            bannerUrl,
                            object : BitmapLoadCallback() {
                                override fun onSuccess(bitmap: Bitmap?) {
                                    if (bitmap != null && coverIv.tag == bannerUrl) {
                                        initCover(
                                            bitmap,
                                            coverIv
                                        )
                                    }
                                }
                            })
                    }
                    // The banner card and activityDetailTv both lead to onBannerClick for this
                    // item.
                    ViewUtils.setOnClick(msgCardLayout) {
                        onBannerClick(item)
                    }
                } else {
                    ViewUtils.hide(msgCardLayout)
                    ViewUtils.show(msgChatLayout)
                }

                holder.getView<View>(R.id.activityDetailTv).also {
                    ViewUtils.setOnClick(it) {
                        onBannerClick(item)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Sets the bitmap and uses the second value from computeFitSize, fitted against 320 dp, as
         * the new height. The height is written into the existing params object, and only when
         * those params are LinearLayout.LayoutParams; other param types keep their height.
         */
        fun initCover(bitmap: Bitmap, view: ImageView?) {
            try {
                val dimens = SettingsNavigator.computeFitSize(
                        bitmap.width.toFloat(), bitmap.height.toFloat(),
                        ViewUtils.dp2px(320.0f).toFloat()
                )
                var mLayoutParams: LinearLayout.LayoutParams? = null
                val lp = view?.layoutParams
                if (lp is LinearLayout.LayoutParams) {
                    mLayoutParams = lp
                }
                val height = dimens[1]
                view?.setImageBitmap(bitmap)
                mLayoutParams?.height = height
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * The first bannerHrefList entry wins. Without one, imgJumpUrl is opened through
         * AppUtil.jumpToMyWebPage, and a message with no body data passes a null URL.
         */
        private fun onBannerClick(msg: SystemMessage) {
            val bodyData = msg.getBodyData()
            val bannerHrefList = bodyData?.bannerHrefList
            val tipsHrefListBean: TipsHrefListBean? =
                if (bannerHrefList != null) bannerHrefList.getOrNull(
                    0
                ) else null
            if (tipsHrefListBean != null) {
                tipsHrefListClick(tipsHrefListBean)
            } else {
                AppUtil.jumpToMyWebPage(
                    activity,
                    if (bodyData != null) bodyData.imgJumpUrl else null,
                    "",
                    false
                )
            }
        }

        /**
         * A null entry does nothing. A commonLongId of 0 counts as absent, so the string id is
         * parsed instead.
         */
        fun tipsHrefListClick(item: TipsHrefListBean?) {
            item ?: return
            // For example, commonLongId 0 with id "42" dispatches "42", while commonLongId 7
            // dispatches "7" whatever id holds.
            val id = if (item.commonLongId == 0L) AppUtil2.parseLong(item.id) else item.commonLongId
            AppRouter.dispatchAction(item.page, item.url, item.userId, item.secondPage, id.toString())
        }


    }

    companion object {
        /**
         * Shared by every ActivityHelper instance, so the onDestroy of any one of them also
         * empties it for the others; in this code it is only read and cleared.
         */
        val bitmapCache = HashMap<String, Bitmap>()
    }
}

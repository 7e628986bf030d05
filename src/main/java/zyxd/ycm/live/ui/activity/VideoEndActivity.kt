/*
 * Shows the summary after a video call: the user's own avatar, blurred, as background, plus call
 * times, price, level and a half-circle progress toward the next level. onCreate builds the views
 * and fetches the help-center and qualityGoddessUrl links into global config. Each onResume
 * requests the call details for the intent's room_id, and onNewIntent swaps the intent so the next
 * resume uses the new room. Request results are cached as JSON in UserConfig.weekBean, and every
 * render reads from that cache whether the request succeeded or failed. The blurred bitmap is held
 * in soundBitmap and released on destroy.
 */
package zyxd.ycm.live.ui.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.media.AppLog
import app.media.AppUtil2
import app.media.UserConfig
import app.request.ApiRequests
import app.request.LoginCallbackAdapter
import com.fjshanlian.yikuo.R
import com.google.gson.Gson
import com.jaltavel.baselibrary.bean.HtmlInfo
import com.jaltavel.baselibrary.bean.WeekCallDetailBean
import com.jaltavel.baselibrary.bean.bannerRequest
import com.jaltavel.baselibrary.view.GaoSiImageView
import com.jaltavel.baselibrary.view.HalfCircleView
import kotlin.math.roundToInt
import zyxd.ycm.live.base.BasePage
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.AppUtil

class VideoEndActivity : BasePage() {
    /**
     * Key passed to every AppLog call on this page.
     */
    private val TAG: String = "视频通话结束页："
    /**
     * Blurred avatar shown in end_head_bg; it is set only on the UI thread after a successful load
     * and is recycled in onDestroy.
     */
    private var soundBitmap: Bitmap? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fjsl_activity_video_end)

        // initView runs before initData, so the click listeners and the avatar load start before
        // the URL request.
        initView()
        initData()
    }

    override fun onResume() {
        super.onResume()
        AppLog.logInfoWithKey(TAG, "onResume---")
        // Runs on every resume, so returning to the page fetches the details again. With no
        // room_id, nothing is requested and the views keep their last values.
        if (intent != null) {
            val roomId = intent.getStringExtra("room_id")
            AppLog.logInfoWithKey(TAG, "onResume---roomId= $roomId")
            roomId?.let { getWeekCallDetail(it) }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The image is cleared before the bitmap is recycled, so the view is not left holding a
        // recycled bitmap.
        findViewById<GaoSiImageView>(R.id.end_head_bg).apply {
            hideOverlay()
            try {
                if (this != null) {
                    setImageBitmap(null)
                }
                soundBitmap?.recycle()
                soundBitmap = null
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replaces the stored intent so that onResume, which follows, reads the new room_id.
        setIntent(intent)
    }

    fun initData() {
        requestHtmlInfo()
    }

    //获取h5链接
    private fun requestHtmlInfo() {
        ApiRequests.getHtmlUrl(this, CacheData.mUserId, object : LoginCallbackAdapter() {
            override fun onSuccess(resultObjects: Any, msg: String, code: Int, extra: Int) {
                super.onSuccess(resultObjects, msg, code, extra)
                val mhtmlInfo = resultObjects as HtmlInfo?
                AppLog.logInfoWithKey(TAG, "请求H5链接成功取值--$mhtmlInfo")
                // Appends CacheData.mSex as a query parameter: a helpCenter of "H" and an mSex of
                // 2 give "H?sex=2".
                CacheData.serviceUrl = mhtmlInfo!!.helpCenter + "?sex=" + CacheData.mSex
                UserConfig.qualityGoddessUrl = mhtmlInfo.superUserV2
                AppLog.logInfoWithKey(TAG, "优质女神 Url: " + mhtmlInfo.superUserV2)
            }
        })
    }

    fun initView() {
        initEndView()
        findViewById<TextView>(R.id.end_back_btn).setOnClickListener {
            finish()
        }
        // Tracks the click event before opening the web page.
        findViewById<LinearLayout>(R.id.end_set_price_btn).setOnClickListener {
            AppUtil.trackEvent(this, "click_InPriceSettingBT_InVideoCallEnd_Female")
            AppUtil.jumpToMyWebViewNoScreenshots(this)
        }
    }

    private fun initEndView() {
        // With no avatar, nothing is loaded and the layout's default background stays.
        if (!TextUtils.isEmpty(CacheData.mAvatar)) {
            object : Thread() {
                /**
                 * A plain thread does the download and blur, and the activity may already be gone
                 * by the time it finishes.
                 */
                override fun run() {
                    val bitmap =
                        findViewById<GaoSiImageView>(R.id.end_head_bg).downloadAndBlur(
                            AppUtil2.buildFullUrl(CacheData.mAvatar), 20f)
                    if (bitmap == null) {
                        return
                    }
                    runOnUiThread {
                        // If onDestroy already ran, it had nothing to recycle, so the new bitmap
                        // is recycled here instead of being kept.
                        if (isDestroyed) {
                            bitmap.recycle()
                            return@runOnUiThread
                        }
                        soundBitmap = bitmap
                        findViewById<GaoSiImageView>(R.id.end_head_bg).setImageBitmap(soundBitmap)
                        // Lays a translucent black layer over the blur; onDestroy hides it again.
                        findViewById<GaoSiImageView>(R.id.end_head_bg).setOverlayColor(Color.parseColor("#4D000000"))
                        findViewById<GaoSiImageView>(R.id.end_head_bg).showOverlay()
                    }
                }
            }.start()
        }
    }

    /**
     * Fills the half-circle progress from the details. When h equals d (two nulls also count as
     * equal), the level is treated as the top one: the value is full, no unit is shown and the
     * next-level label is hidden. Otherwise it shows the remaining minutes and the share of i over
     * j.
     */
    private fun initProgress(weekCallDetailBean: WeekCallDetailBean?) {
        if (weekCallDetailBean == null) {
            return
        }
        if (TextUtils.equals(weekCallDetailBean.h, weekCallDetailBean.d)) {
            // 顶级
            findViewById<HalfCircleView>(R.id.half_circle_progress).setShowUnit(false)
            findViewById<HalfCircleView>(R.id.half_circle_progress).setValue(100f)
            val hintEnd =
                resources.getString(R.string.video_end_progress_hint1, weekCallDetailBean.d)
            findViewById<HalfCircleView>(R.id.half_circle_progress).setHint(
                "你已经是")
            findViewById<TextView>(R.id.video_end_start_level).text = weekCallDetailBean.d
            findViewById<HalfCircleView>(R.id.half_circle_progress).setHint1(hintEnd)
            findViewById<TextView>(R.id.video_end_level).visibility = View.GONE
        } else {
            findViewById<HalfCircleView>(R.id.half_circle_progress).setShowUnit(true)
            val hint = resources
                .getString(R.string.video_end_progress_hint, weekCallDetailBean.h)
            findViewById<HalfCircleView>(R.id.half_circle_progress).setHint(hint)
            findViewById<HalfCircleView>(R.id.half_circle_progress).setHint1("还需通话")
            // A negative g is shown as 0, so g = -5 gives "0分钟".
            val unit: Int =
                if (weekCallDetailBean.g < 0) {
                    0
                } else {
                    weekCallDetailBean.g
                }
            findViewById<HalfCircleView>(R.id.half_circle_progress).setUnit("" + unit + "分钟")

            // 级别 --
            findViewById<TextView>(R.id.video_end_start_level)
                .setText(weekCallDetailBean.d)
            findViewById<TextView>(R.id.video_end_level).visibility = View.VISIBLE
            findViewById<TextView>(R.id.video_end_level).text = weekCallDetailBean.h
            // A negative weekIndex, or a callCount of zero or less, leaves the progress value unset,
            // although the labels above are already filled.
            if (weekCallDetailBean.i < 0) {
                return
            }
            if (weekCallDetailBean.j <= 0) {
                return
            }
            // 进度百分比，保留一位小数
            val sM = weekCallDetailBean.i.toFloat()
            val sN = weekCallDetailBean.j.toFloat()
            // The ratio is rounded to three decimals before scaling. For i = 37 and j = 120,
            // 0.30833 becomes 308, then 0.308, so the view gets 30.8.
            val progress = (sM / sN * 1000).roundToInt() / 1000f
            AppLog.logInfoWithKey(TAG,
                "当前进度= " + progress * 100 + "--本等级阶段累计通话时长= " + sM + "--SM-SN= " + sN)
            findViewById<HalfCircleView>(R.id.half_circle_progress).setValue(progress * 100)
        }
    }

    private fun updateEndView(updateViewData: WeekCallDetailBean?) {
        if (updateViewData == null) {
            return
        }
        AppLog.logInfoWithKey(TAG, "更新数据")
        findViewById<TextView>(R.id.end_video_time).text = updateViewData.a
        findViewById<TextView>(R.id.end_video_all_time).text =
            updateViewData.b
        findViewById<TextView>(R.id.end_level).text =
            if (TextUtils.equals("S0",
                    updateViewData.d)) "无" else updateViewData.d
        // A c of 20 shows "20金币/分钟".
        findViewById<TextView>(R.id.end_video_price).text =
            "" + updateViewData.c + "金币/分钟"
        findViewById<TextView>(R.id.video_end_tip).text =
            updateViewData.e

        val endSetPrice = AppUtil2.getStringById(R.string.video_end_set_price )
        // The resource string must take one argument, which is filled with f, and the result is
        // rendered as HTML.
        val displaySetPrice = String.format(endSetPrice, updateViewData.f)
        findViewById<TextView>(R.id.end_set_price).text = Html.fromHtml(displaySetPrice)
    }

    /**
     * Renders the details from the JSON cached in UserConfig.weekBean. An empty string means
     * nothing is cached, and the page keeps its current views.
     */
    private fun getWeekCallData() {
        val responseStr = UserConfig.weekBean
        AppLog.logInfoWithKey(TAG, "详情数据--缓存数据= $responseStr")
        if (responseStr == "") {
            AppLog.logInfoWithKey(TAG, "详情数据--缓存数据为空")
            return
        }
        // Gson yields null for a JSON null, and both renderers return early on null, so nothing on
        // the page changes in that case.
        val weekCallDetailBean = Gson().fromJson(responseStr, WeekCallDetailBean::class.java)
        updateEndView(weekCallDetailBean)
        initProgress(weekCallDetailBean)
    }

    private fun getWeekCallDetail(roomId: String) {
        // bannerRequest carries the current user id and the room id.
        ApiRequests.getWeekCallDetail(this, bannerRequest(CacheData.mUserId, roomId), object :
            LoginCallbackAdapter() {
            override fun onSuccess(resultObjects: Any?, msg: String?, code: Int, extra: Int) {
                AppLog.logInfoWithKey(TAG,
                    "详情结果_成功_$msg$code$extra" + "_object_" + resultObjects)
                // A null result returns before caching, so neither the cache nor the views are
                // updated.
                if (resultObjects == null) {
                    return
                }
                // The result is stored as JSON before rendering. Both success and failure render
                // from the cache, so a failed request still shows what UserConfig.weekBean holds.
                UserConfig.weekBean = Gson().toJson(resultObjects)
                getWeekCallData()
            }

            override fun onFail(msg: String?, code: Int, extra: Int) {
                AppLog.logInfoWithKey(TAG, "详情结果_失败_$msg$code$extra")
                getWeekCallData()
            }
        })
    }
}

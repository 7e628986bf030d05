/*
 * Provides a screen for adjusting three camera beauty levels (美颜, 美白 and 红润) on a TRTCCloud local
 * preview with a single SeekBar. The three tab handlers pick which level the bar edits by setting
 * beautyType, then load that level's cached value into the bar, and the bar's listener passes each
 * change to beautySetting. beautySetting saves the value in CacheData and applies it to the beauty
 * manager. The local preview starts in initView and onResume, stops in onPause and on leaving, and
 * can be restarted with a delay through an EventBus string event.
 */
package zyxd.ycm.live.ui.activity

import android.widget.SeekBar

import com.fjshanlian.yikuo.R
import com.tencent.trtc.TRTCCloud

import app.media.ActivityStack
import app.media.AppLog

import app.ui.setImageRes
import app.ui.setTextColorInt

import eventmodel.BeautyEvent

import kotlinx.android.synthetic.main.beauty_layout_two.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import zyxd.ycm.live.base.BaseActivity
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.DialogHelper

/**
 * 美颜参数设置
 */
class ActivityBeautyMan : BaseActivity() {

    private val dialogHelper by lazy { DialogHelper() }
    /**
     * Chooses which CacheData field and beauty manager setter beautySetting updates; the SeekBar
     * listener reads it on every progress change.
     */
    var beautyType = 1 //1：美颜 2：美白 3：红润

    private val trtCloud by lazy {//init trtcCloud
        TRTCCloud.sharedInstance(applicationContext)
    }

    override fun attachLayoutRes(): Int {
        return R.layout.beauty_layout_two
    }

    override fun initData() {
    }

    /**
     * Shared exit path for the back key and the header back button: the preview is stopped before
     * the activity finishes.
     */
    private fun recycleBeauty() {
        AppLog.logFlow("腾讯美颜设置销毁")
        trtCloud?.stopLocalPreview()
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Beauty_cz(event: BeautyEvent) { //美颜设置--重置美颜
        AppLog.logDebug("腾讯美颜：重置美颜")
        beautyRest()
    }

    override fun start() {
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun BeautyPreview(event: String) {
        // Strings other than "postBeautyOpenPreview" are ignored.
        when (event) {
            "postBeautyOpenPreview" -> {
                AppLog.logInfo("美颜设置页--自己挂断后加载视频幕布--TRTCCloudStop")
                // The restart waits 1000 ms, and the isFinishing check stops the preview from
                // starting on an activity that is closing.
                ActivityStack.mainHandler.postDelayed({
                    if (!isFinishing) trtCloud?.startLocalPreview(true, pusher_tx_cloud_view)
                }, 1000)
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        recycleBeauty()
    }

    override fun initView() {////公共头部：标题&返回键
        AppUtil.initBackView(this, "美颜设置", 0, true) {
            recycleBeauty()
        }

        // Applies all three cached levels to the engine first, then syncs the bar with the 美颜
        // level, which is the tab selected on entry.
        setBeautyManager()
        beautyType = 1
        beautySetting(1, CacheData.beautyLevelMan)

        beauty_tencet_process.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // Runs for user drags and also for programmatic changes to progress, so any value
            // change is saved under the current beautyType.
            override fun onProgressChanged(bar: SeekBar?, progress: Int, fromUser: Boolean) {
                AppLog.logDebug("腾讯美颜进度条参数：$progress")
                beautySetting(beautyType, progress)
            }

            override fun onStartTrackingTouch(bar: SeekBar?) {}
            override fun onStopTrackingTouch(bar: SeekBar?) {}
        })

        beauty_reset_man.setOnClickListener {////美颜设置--重置美颜
            dialogHelper.showBeauty_CZ(this)
        }

        lin_my.setOnClickListener {////美颜
            // beautyType must be set before progress changes: otherwise the listener would save
            // the new tab's value under the old type. For example, moving from 美颜 at 70 to 美白
            // cached at 30 sets type 2, and then progress 30 fires beautySetting(2, 30).
            beautyType = 1
            beauty_tencet_process.progress = CacheData.beautyLevelMan
            beauty_bg1.setImageRes(R.mipmap.fjsl_lib_beauty_ic_mp2)
            beauty_bg2.setImageRes(R.mipmap.fjsl_lib_beauty_ic_mb)
            beauty_bg3.setImageRes(R.mipmap.fjsl_lib_beauty_ic_mp)
            beauty_text1.setTextColorInt(resources.getColor(R.color.color_6e3af9_app))
            beauty_text2.setTextColorInt(resources.getColor(R.color.color_ffffff_app))
            beauty_text3.setTextColorInt(resources.getColor(R.color.color_ffffff_app))
        }

        lin_mb.setOnClickListener {////美白
            beautyType = 2
            beauty_tencet_process.progress = CacheData.beautyWhiteMan
            beauty_bg1.setImageRes(R.mipmap.fjsl_lib_beauty_ic_mp)
            beauty_bg2.setImageRes(R.mipmap.fjsl_lib_beauty_ic_mb2)
            beauty_bg3.setImageRes(R.mipmap.fjsl_lib_beauty_ic_mp)
            beauty_text1.setTextColorInt(resources.getColor(R.color.color_ffffff_app))
            beauty_text2.setTextColorInt(resources.getColor(R.color.color_6e3af9_app))
            beauty_text3.setTextColorInt(resources.getColor(R.color.color_ffffff_app))
        }

        lin_hr.setOnClickListener {////红润
            beautyType = 3
            beauty_tencet_process.progress = CacheData.beautyRuddyMan
            beauty_bg1.setImageRes(R.mipmap.fjsl_lib_beauty_ic_mp)
            beauty_bg2.setImageRes(R.mipmap.fjsl_lib_beauty_ic_mb)
            beauty_bg3.setImageRes(R.mipmap.fjsl_lib_beauty_ic_mp2)
            beauty_text1.setTextColorInt(resources.getColor(R.color.color_ffffff_app))
            beauty_text2.setTextColorInt(resources.getColor(R.color.color_ffffff_app))
            beauty_text3.setTextColorInt(resources.getColor(R.color.color_6e3af9_app))
        }

        trtCloud?.startLocalPreview(true, pusher_tx_cloud_view)//开启本地画面预览
    }

    /****
     * 腾讯美颜设置
     * @param type 1：美颜 2：美白 3：红润
     */
    private fun beautySetting(type: Int, process: Int) {
        // Any type other than 1 to 3 leaves both the cache and the engine unchanged.
        when (type) {
            1 -> {
                CacheData.beautyLevelMan = process
                // Keeps the bar in step when the value does not come from the bar itself, for
                // example after a reset. When the value is already shown, the listener does not
                // run again.
                beauty_tencet_process.setProgress(process)
                trtCloud?.beautyManager?.setBeautyLevel(AppUtil.getBeautyFloat(process).toFloat())
                AppLog.logDebug("腾讯美颜参数：$process")
            }
            2 -> {
                CacheData.beautyWhiteMan = process
                beauty_tencet_process.setProgress(process)
                trtCloud?.beautyManager?.setWhitenessLevel(AppUtil.getBeautyFloat(process).toFloat())
                AppLog.logDebug("腾讯美白参数：$process")
            }
            3 -> {
                CacheData.beautyRuddyMan = process
                beauty_tencet_process.setProgress(process)
                trtCloud?.beautyManager?.setRuddyLevel(AppUtil.getBeautyFloat(process).toFloat())
                AppLog.logDebug("腾讯红润参数：$process")
            }
        }
    }

    /****
     * 腾讯美颜设置--重置美颜
     */
    private fun beautyRest() {
        // All three levels return to 50, not only the level on the selected tab.
        CacheData.beautyLevelMan = 50
        CacheData.beautyWhiteMan = 50
        CacheData.beautyRuddyMan = 50
        setBeautyManager()
        // Moves the bar to 50 for the current tab. That tab's level is applied to the engine a
        // second time, with the same value.
        beautySetting(beautyType, 50)
    }

    /****
     * 腾讯美颜设置--设置美颜参数
     */
    private fun setBeautyManager() {
        // Reads all three cached levels, so the engine matches CacheData whatever tab is active.
        val level = CacheData.beautyLevelMan
        val white = CacheData.beautyWhiteMan
        val ruddy = CacheData.beautyRuddyMan
        trtCloud?.beautyManager?.setBeautyLevel(
            AppUtil.getBeautyFloat(
                level
            ).toFloat()
        )
        trtCloud?.beautyManager?.setWhitenessLevel(
            AppUtil.getBeautyFloat(
                white
            ).toFloat()
        )
        trtCloud?.beautyManager?.setRuddyLevel(
            AppUtil.getBeautyFloat(
                ruddy
            ).toFloat()
        )
    }

    override fun onPause() {
        super.onPause()
        // Pairs with onResume so the camera preview runs only while the screen is in the
        // foreground.
        trtCloud?.stopLocalPreview()
    }

    override fun onResume() {//onResume中调用视频预览
        super.onResume()
        trtCloud?.startLocalPreview(true, pusher_tx_cloud_view)
    }
}

/*
 * Runs the video quick-match waiting screen. It loads the match config, starts a match when the
 * server reports none running, and loops radar, avatar and dotted-title animations while waiting.
 * Timers registered through addDisposable drive the animations and a 5 s config reload, and the
 * resumed flag gates that reload and the wake-lock renewal. matchState and the shared isMatching
 * flag carry request outcomes between callbacks. Leaving goes through either the exit dialog's
 * quit request or the background tap's request, and each finishes the page from its callback.
 */
package zyxd.ycm.live.ui.dating

import app.util.fitStatusBarHeight
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.chat2.ChatUiHelper
import app.dialog3.ConfirmDialogManager
import app.media.Analytics
import app.media.AppLog
import app.media.ImageOptions
import app.media.ImageLoader
import app.media.SoundEffectPlayer
import app.media.UserConfig
import app.media.WakeLockHolder
import app.request.ApiRequests
import app.request.LoginCallbackAdapter
import app.task.RxHelper
import app.util.ViewUtils
import app.util.loadBlurredImage
import app.util.loadTransformedImage
import app.util.runDelayed
import app.util.textOrDefault
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.LongLongRequest
import com.jaltavel.baselibrary.bean.QuickMatchCfg
import com.jaltavel.baselibrary.bean.StartMatchRequest
import com.jaltavel.baselibrary.bean.LongRequest
import com.jaltavel.baselibrary.bean.startmatch
import eventmodel.WaivePayEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.concurrent.TimeUnit
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.mvp.presenter.FFindPresenter
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.FStatisticActivityLifecycleCallback
import zyxd.ycm.live.utils.showToast

class VideoDatingActivity : BaseSimpleActivity() {

    private val presenter = FFindPresenter()

    /**
     * Owned by this page: paused in onPause and when music is switched off, released in onDestroy.
     */
    private val musicPlayer = SoundEffectPlayer()

    override fun attachLayoutRes(): Int {
        return R.layout.fjsl_activity_video_dating
    }

    /**
     * Set again in onResume and cleared in onPause, so the periodic reload and wake-lock renewal
     * stop while the page is hidden.
     */
    private var resumed = true
    private var musicOn = true
    /**
     * 0 after each resume, 1 once a start succeeds, and -1 after a start failure whose loadType is
     * not 1. bindMatchCfg starts a match only while this is not negative, so a failure blocks
     * retries until the next onResume.
     */
    private var matchState = 0
    /**
     * Latest config from loadMatchCfg, read by setOtherAvatar on every avatar swap; null until the
     * first load succeeds.
     */
    private var matchCfg: QuickMatchCfg? = null

    companion object {
        /**
         * Kept in the companion, so one flag is shared by every instance and read elsewhere
         * through isMatchActive. Set true when a start succeeds and false when a quit succeeds.
         */
        private var isMatching = false
        fun isMatchActive(): Boolean = isMatching
        fun setIsMatching(isMatching: Boolean) {
            VideoDatingActivity.isMatching = isMatching
        }
    }

    override fun initViews() {

        Analytics.trackEventWithUserInfo("click_VideoMatching_InHome")

        fitStatusBarHeight(findViewById(R.id.stateBar))
        findViewById<View>(R.id.backTv).setOnClickListener { _ ->
            showExitDialog()
        }
        // Tapping the background takes a different exit path from the dialog: it sends the cached
        // match id and finishes from the request callback.
        findViewById<View>(R.id.backgroundTv).setOnClickListener { _ ->
            cancelMatch()
        }
        findViewById<View>(R.id.musicIv).setOnClickListener { _ ->
            musicOn = !musicOn
            updateMusicIcon()
            //缓存到本地
            UserConfig.instance.videoDatingMusic = musicOn
        }
        // The stored preference replaces the default true before the icon is drawn, so music
        // starts here only if it was left on.
        musicOn = UserConfig.instance.videoDatingMusic
        updateMusicIcon()
        // First load without the animation flag; a successful load may start the match through
        // bindMatchCfg.
        loadMatchCfg(false)
        // Every 5 s, after a 5 s delay, until the page closes. The config is reloaded only while resumed. The wake lock
        // is re-acquired if it has been released, but only while resumed.
        addDisposable(RxHelper.interval(5, 5, TimeUnit.SECONDS, {
            if (resumed) {
                loadMatchCfg(true)
            }
            // Set on every tick, whether resumed or not.
            ImageOptions.inVideoMatch = true
            val wakeLockHolder = WakeLockHolder
            if (resumed && wakeLockHolder.isReleased()) {
                wakeLockHolder.acquireWakeLockHour()
            }
        }))
        startSearchAnim()
    }

    private fun startSearchAnim() {
        //查询 逐渐展示三个其他人的信息
        val radarAnim = 3000L
        ChatUiHelper.startRotateAnimation(
            findViewById(R.id.radarIv),
            radarAnim
        )

        // Nested delays count from this point, so icon 1 appears at 2200 ms, icon 2 at 3200 ms and
        // icon 3 at 4200 ms.
        addDisposable(runDelayed(2200L) {
            playScaleIn(findViewById(R.id.iconIv1), 1.0f)
            addDisposable(runDelayed(1000L, IconTwoFadeAction(this)))
            addDisposable(runDelayed(2000L, IconThreeFadeAction(this)))

            // 循环定时分解展示替换
            startAvatarShowAnim()
            // Cycles 1, 2, 3 and then resets to 0, so successive ticks show ".", "..", "..." and
            // repeat.
            var dotCount = 0
            // The first swap fires 3 s after the show sequence starts, which is after its last
            // slot at 2500 ms.
            addDisposable(RxHelper.interval(3, 3, TimeUnit.SECONDS, {
                startAvatarHideAnim()
                dotCount++
                val dots = when {
                    dotCount <= 1 -> "."
                    dotCount == 2 -> ".."
                    else -> "..."
                }
                ViewUtils.setTextSafely(findViewById<TextView>(R.id.datingTitleTv), "正在寻找有缘人，请耐心等待$dots")
                if (dotCount == 3) {
                    dotCount = 0
                }
            }))
        })
    }

    /**
     * Staggers six slots. The small blurred ones appear at 100, 1100 and 2100 ms with alpha 0.6,
     * and the large ones at 500, 1500 and 2500 ms at full alpha. Each pair uses otherHeadImg index
     * 0, 1 and 2.
     */
    private fun startAvatarShowAnim() {
        addDisposable(runDelayed(500L) {
            setOtherAvatar(findViewById<ImageView>(R.id.avatarMaxIv1), 0, false)
            playScaleIn(findViewById<ImageView>(R.id.avatarMaxIv1), 1.0f)
        })
        addDisposable(runDelayed(1500L) {
            setOtherAvatar(findViewById<ImageView>(R.id.avatarMaxIv2), 1, false)
            playScaleIn(findViewById<ImageView>(R.id.avatarMaxIv2), 1.0f)
        })
        addDisposable(runDelayed(2500L) {
            setOtherAvatar(findViewById<ImageView>(R.id.avatarMaxIv3), 2, false)
            playScaleIn(findViewById<ImageView>(R.id.avatarMaxIv3), 1.0f)
        })

        addDisposable(runDelayed(100L) {
            setOtherAvatar(findViewById<ImageView>(R.id.avatarMinIv1), 0, true)
            playScaleIn(findViewById<ImageView>(R.id.avatarMinIv1), 0.6f)
        })

        addDisposable(runDelayed(1100L) {
            setOtherAvatar(findViewById<ImageView>(R.id.avatarMinIv2), 1, true)
            playScaleIn(findViewById<ImageView>(R.id.avatarMinIv2), 0.6f)
        })

        addDisposable(runDelayed(2100L) {
            setOtherAvatar(findViewById<ImageView>(R.id.avatarMinIv3), 2, true)
            playScaleIn(findViewById<ImageView>(R.id.avatarMinIv3), 0.6f)
        })
    }

    /**
     * Uses the same schedule as the show pass. Each image is replaced as its dip starts, so every
     * slot picks up the latest matchCfg avatars after a reload.
     */
    private fun startAvatarHideAnim() {
        addDisposable(runDelayed(500L) {
            setOtherAvatar(findViewById<ImageView>(R.id.avatarMaxIv1), 0, false)
            playScaleOut(findViewById<ImageView>(R.id.avatarMaxIv1), 1.0f)
        })
        addDisposable(runDelayed(1500L) {
            setOtherAvatar(findViewById<ImageView>(R.id.avatarMaxIv2), 1, false)
            playScaleOut(findViewById<ImageView>(R.id.avatarMaxIv2), 1.0f)
        })
        addDisposable(runDelayed(2500L) {
            setOtherAvatar(findViewById<ImageView>(R.id.avatarMaxIv3), 2, false)
            playScaleOut(findViewById<ImageView>(R.id.avatarMaxIv3), 1.0f)
        })

        addDisposable(runDelayed(100L) {
            setOtherAvatar(findViewById<ImageView>(R.id.avatarMinIv1), 0, true)
            playScaleOut(findViewById<ImageView>(R.id.avatarMinIv1), 0.6f)
        })

        addDisposable(runDelayed(1100L) {
            setOtherAvatar(findViewById<ImageView>(R.id.avatarMinIv2), 1, true)
            playScaleOut(findViewById<ImageView>(R.id.avatarMinIv2), 0.6f)
        })

        addDisposable(runDelayed(2100L) {
            setOtherAvatar(findViewById<ImageView>(R.id.avatarMinIv3), 2, true)
            playScaleOut(findViewById<ImageView>(R.id.avatarMinIv3), 0.6f)
        })
    }

    /**
     * Grows from 0.8 to 1.0 scale while fading from 0 to the given alpha over 500 ms. Each
     * playTogether call adds to the same set, so all three animators run at once. A null view is
     * ignored.
     */
    internal fun playScaleIn(target: View?, alpha: Float) {
        if (target == null) return
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(ObjectAnimator.ofFloat(target, "scaleX", 0.8f, 1.0f))
        animatorSet.playTogether(ObjectAnimator.ofFloat(target, "scaleY", 0.8f, 1.0f))
        animatorSet.playTogether(ObjectAnimator.ofFloat(target, "alpha", 0.0f, alpha))
        animatorSet.duration = 500
        animatorSet.start()
    }

    /**
     * Each property runs through four evenly spaced keyframes over 500 ms, so the view shrinks and
     * fades out in the first third, holds, then returns. It ends at full size and the given alpha,
     * the state playScaleIn leaves.
     */
    private fun playScaleOut(target: View?, alpha: Float) {
        if (target == null) return
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(ObjectAnimator.ofFloat(target, "scaleX", 1.0f, 0.8f, 0.8f, 1.0f))
        animatorSet.playTogether(ObjectAnimator.ofFloat(target, "scaleY", 1.0f, 0.8f, 0.8f, 1.0f))
        animatorSet.playTogether(ObjectAnimator.ofFloat(target, "alpha", alpha, 0.0f, 0.0f, alpha))
        animatorSet.duration = 500
        animatorSet.start()
    }

    /**
     * Only a callback value of 1 sends the quit request; any other value leaves the match running.
     */
    private fun showExitDialog() {
        ConfirmDialogManager.getInstance().showDouble(
            this, "确定要退出视频速配吗", "取消", "确定"
        ) { v: Int ->
            if (v == 1) {
                exitMatch(true)
            }
        }
    }

    /**
     * Only a loadType 0 success marks the match as started. The id cached in
     * CacheData.order_matchid is the one cancelMatch later converts with AppUtil.toLong.
     */
    private fun startMatch(isAnim: Boolean) {
        presenter.startQuickMatch(
            StartMatchRequest(UserConfig.instance.userId, 2, isAnim),
            object : LoginCallbackAdapter() {
                override fun onSuccess(o: Any?, s: String?, loadType: Int, offset: Int) {
                    super.onSuccess(o, s, loadType, offset)
                    if (loadType == 0) {
                        val bean = o as? startmatch
                        setIsMatching(true)
                        matchState = 1
                        // 自己的 matchID 缓存
                        CacheData.order_matchid = bean?.b.textOrDefault()
                    }
                }

                override fun onFail(s: String?, loadType: Int, offset: Int) {
                    super.onFail(s, loadType, offset)
                    // A loadType 1 failure leaves matchState unchanged, so the next config reload
                    // may try again.
                    if (loadType != 1) {
                        matchState = -1
                    }
                }
            })
    }

    private fun cancelMatch() {
        ApiRequests.requestQuickMatch(
            LongLongRequest(UserConfig.instance.userId, AppUtil.toLong(CacheData.order_matchid))
        ) {
            finish()
        }
    }

    /**
     * Also starts or pauses playback, so calling it is enough to apply a toggle.
     */
    private fun updateMusicIcon() {
        if (musicOn) {
            val musicIv = findViewById<View>(R.id.musicIv) as ImageView
            musicIv.setImageResource(R.mipmap.app_fjsl_ic_dating_music)
            playMusicBg()
        } else {
            musicPlayer.pause()
            val musicIv = findViewById<View>(R.id.musicIv) as ImageView
            musicIv.setImageResource(R.mipmap.app_fjsl_ic_dating_music_close)
        }
    }

    /**
     * The exit dialog passes true to close the page on success; onStop passes false to stop
     * matching but keep the page.
     */
    private fun exitMatch(isFinish: Boolean) {
        presenter.cancelQuickMatch(
            LongRequest(UserConfig.instance.userId),
            StartMatchQuitCallback(isFinish, this)
        )
    }

    /**
     * Any failure shows the message and closes the page, including failures of the 5 s reloads
     * started in initViews.
     */
    private fun loadMatchCfg(isAnim: Boolean) {
        presenter.getAdaptInfo(LongRequest(UserConfig.instance.userId), object : LoginCallbackAdapter() {
            override fun onSuccess(o: Any?, s: String?, loadType: Int, offset: Int) {
                super.onSuccess(o, s, loadType, offset)
                if (loadType == 0) {
                    val cfg = o as? QuickMatchCfg
                    AppLog.logErrorWithKey("VideoDatingActivity", cfg.toString())
                    matchCfg = cfg
                    bindMatchCfg(cfg, isAnim)
                }
            }

            override fun onFail(s: String?, loadType: Int, offset: Int) {
                super.onFail(s, loadType, offset)
                showToast(this@VideoDatingActivity, s)
                finish()
            }
        })
    }

    /**
     * A null config changes nothing. A match starts only when the server reports none in progress
     * and matchState is 0 or 1. isAnim is true when the call comes from the periodic reloads.
     */
    private fun bindMatchCfg(cfg: QuickMatchCfg?, isAnim: Boolean) {
        if (cfg != null) {
            ImageLoader.loadRounded(findViewById<ImageView>(R.id.avatarIv), cfg.userHeadImg, radius = ViewUtils.dpToPx(5))
            ViewUtils.setTextSafely(
                findViewById<View>(R.id.priceTv) as TextView,
                cfg.callGoldOrIncomeText
            )

            // 开启寻缘
            if (!cfg.isMatching) {
                if (matchState >= 0) {
                    startMatch(isAnim)
                }
            }
        }
    }

    /**
     * Because of getOrNull, a list shorter than index + 1, or no config yet, passes a null URL to
     * the loaders instead of throwing. Small slots get blur 15 and 20f corners, and large ones get
     * 2 dp rounding.
     */
    private fun setOtherAvatar(avatarView: ImageView?, index: Int, isMin: Boolean) {
        val cfg = matchCfg
        val avatar: String? =
            cfg?.otherHeadImg?.getOrNull(index)
        if (isMin) {
            avatarView?.let { it.loadBlurredImage(avatar, 15) }
            avatarView?.let { ViewUtils.setRoundedCorners(it, 20f) }
        } else {
            avatarView?.let {
                ImageLoader.loadRounded(it, avatar, radius = ViewUtils.dpToPx(2))
            }
        }
    }

    /**
     * Any WaivePayEvent delivered on the main thread closes the page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWaivePayDialogClickEvent(event: WaivePayEvent) {
        finish()
    }

    /**
     * Back asks for confirmation instead of closing directly.
     */
    override fun onBackPressed() {
        showExitDialog()
    }

    override fun onDestroy() {
        super.onDestroy()
        musicPlayer.release()
    }

    override fun onPause() {
        super.onPause()
        // Stops the periodic reload and wake-lock renewal; the lock is scheduled for release here
        // and acquired again in onResume.
        resumed = false
        musicPlayer.pause()
        WakeLockHolder.scheduleRelease()
    }

    override fun onResume() {
        super.onResume()
        WakeLockHolder.acquireWakeLockHour()

        // Resetting to 0 lifts a -1 left by a failed start, so the next config load may retry.
        matchState = 0
        clearDialog()
        resumed = true
        playMusicBg()
    }

    private fun playMusicBg() {
        if (musicOn) {
            musicPlayer.play(R.raw.match_musicbg, true)
        }
    }

    override fun onStop() {
        super.onStop()
        // The match is cancelled without closing the page only when inBackground is true;
        // otherwise matching continues.
        if (FStatisticActivityLifecycleCallback.inBackground) {
            exitMatch(false)
        }
    }

}

/*
 * Runs the waiting screen of a quick match. It plays background music and starts a 30-second
 * countdown that closes the screen with a toast if no match arrives. Only users whose
 * CacheData.mSex is 1 send a start request through FMatchPresenter. The results come back through
 * MatchView callbacks, which store the match order id and show the returned price. Back, stop,
 * cancel success, errors and an incoming call all end the screen, and releasePlay stops the
 * countdown and frees the player.
 */
package zyxd.ycm.live.ui.activity

import android.media.MediaPlayer
import android.os.CountDownTimer
import android.widget.TextView
import app.callback.MatchView
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.bean.MyVideoCoverList
import com.jaltavel.baselibrary.bean.QuickMatchCfg
import com.jaltavel.baselibrary.bean.RefreshHello
import com.jaltavel.baselibrary.bean.StartMatchRequest
import com.jaltavel.baselibrary.bean.LongRequest
import com.jaltavel.baselibrary.bean.startmatch
import eventmodel.IncomingCallEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import zyxd.ycm.live.R as LiveR
import zyxd.ycm.live.base.BaseActivity
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.mvp.presenter.FMatchPresenter
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.MFGT
import zyxd.ycm.live.utils.showToast

/**
 *    desc   :正在缘分匹配中
 */
class CallMatchActivity : BaseActivity(), MatchView {
    /**
     * Read from the intent's "type" extra in initView, defaulting to 2; the value 1 selects the
     * voice wording in the cancel toast.
     */
    var calltype = 0

    var content = this
    /**
     * Created lazily on first use, which is the start call in initView.
     */
    private val mPlayer: MediaPlayer by lazy {
        MediaPlayer.create(this@CallMatchActivity, R.raw.match_musicbg)
    }
    private val mPresenter: FMatchPresenter by lazy { FMatchPresenter() }
    /**
     * Counts 30000 ms in 1000 ms steps. Only onFinish acts, and it finishes without calling
     * releasePlay, so the player is freed later in onDestroy.
     */
    val timer =
        object : CountDownTimer(30000, 1000) {
            //倒计时30s
            override fun onTick(sec: Long) {
            }

            override fun onFinish() {
                this@CallMatchActivity.showToast(
                    "啊哦，暂时未能速配到有缘人，稍后再试哦"
                )
                finish()
            }
        }


    override fun start() {
    }

    private fun releasePlay() {
        timer?.cancel()
        if (mPlayer != null) mPlayer.release()
    }


    /**
     * Every error closes the screen; payCode 5 first opens the screen reached through
     * MFGT.gotoEtcActivity.
     */
    override fun showError(errCode: Int, payCode: Int, msg: String) {
        if (payCode == 5){
            MFGT.gotoEtcActivity(this)
        }

        finish()
        showToast(msg)
    }

    override fun getuseVideoCoverSuccess(userInfo: RefreshHello) {
    }

    override fun getdelVideoCoverSuccess(userInfo: RefreshHello) {
    }

    override fun getuploadVideoCoverSuccess(userInfo: RefreshHello) {
    }


    fun getQuickMatchCfgSuccess(userInfo: QuickMatchCfg) {

    }

    override fun attachLayoutRes(): Int {
        return R.layout.fjsl_activity_call_match
    }

    override fun initData() {
        mPresenter.attachView(this)
    }

    override fun initView() {
        //初始化播放音乐
        if (mPlayer != null)
            mPlayer.start()
        //倒计时30s
        timer.start()
        calltype = intent.getIntExtra("type", 2)
        // Only mSex 1 asks the server to start matching; the rate text set here is replaced once
        // getstartQuickMatchSuccess returns a price.
        if (CacheData.mSex == 1) {
            val startMatchRequest =
                StartMatchRequest(
                    CacheData.mUserId,
                    calltype,
                    false
                )
            mPresenter.startQuickMatch(startMatchRequest)
            findViewById<TextView>(LiveR.id.match_tip).text = "正在寻找你的那个她，请稍等…"
            findViewById<TextView>(LiveR.id.call_match_text).text = "今日缘分 30金币/分钟"
        } else {
            findViewById<TextView>(LiveR.id.match_tip).text = "正在寻找你的那个他，请稍等…"
            findViewById<TextView>(LiveR.id.call_match_text).text = "今日缘分 1750钻石/分钟"
        }
        findViewById<TextView>(LiveR.id.match_back).setOnClickListener {
            finish()
            releasePlay()
        }
        // For mSex 1 the screen stays open until getcancelQuickMatchSuccess confirms the cancel;
        // other users just close it, since no request was sent.
        findViewById<TextView>(LiveR.id.call_match_stop).setOnClickListener {
            AppUtil.trackEvent(this, "click_StopMacth")
            if (CacheData.mSex==1) {
                mPresenter.cancelQuickMatch(LongRequest(CacheData.mUserId))
            }else{
                finish()
                releasePlay()
            }
        }
    }

    override fun getcancelQuickMatchSuccess(userInfo: RefreshHello) {
        if (calltype == 1) showToast("已退出语音速配")
        else
            showToast("已退出视频速配")
        finish()
        releasePlay()
    }

    override fun getmyVideoCoverListSuccess(userInfo: MyVideoCoverList) {
    }

    /**
     * Unlike showError, this only shows the message and leaves the screen open.
     */
    override fun showError2(errCode: Int, msg: String) {
        showToast(msg)
    }

    override fun getstartQuickMatchSuccess(userInfo: startmatch) {
        // The reply's b holds the match order id, and its a is the per-minute price shown.
        CacheData.order_matchid = userInfo.b
        if (calltype == 1)
            findViewById<TextView>(LiveR.id.call_match_text).text =
                "今日缘分 " + userInfo.a + "金币/分钟"
        else
            findViewById<TextView>(LiveR.id.call_match_text).text =
                "今日缘分 " + userInfo.a + "金币/分钟"
    }


    /**
     * Delivered on the main thread, so an incoming call can finish the screen and release the
     * player directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onIncomingCall(event: IncomingCallEvent) {
        finish()
        releasePlay()
    }

    /**
     * Covers the exits that do not call releasePlay themselves, such as the countdown's onFinish
     * and showError.
     */
    override fun onDestroy() {
        super.onDestroy()
        releasePlay()
    }

    override fun sureExitRoom() {

    }

    override fun followOther(userId: Long) {

    }

    fun showLoading() {
    }

    override fun hideLoading() {

    }
}

/*
 * Records a voice signature of up to 60 seconds from the microphone, lets the user replay or pause
 * it, and uploads the file as their voice signature. Clicks on the play button go to checkplay,
 * which acts on the integer state playtype: 0 idle, 1 recording, 2 recorded and ready, 3 playing,
 * 4 paused. Two countdown timers share the seconds counter time: timer counts recorded seconds,
 * and timer2 counts seconds played. SuperMediaManager must create the recorder and player before
 * startRecord runs, and stopRecord then prepares that player from the recorded file. Saving
 * uploads the file and passes the stored path and the duration in playtime to the presenter.
 */
package zyxd.ycm.live.ui.activity

import android.content.Context
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.os.CountDownTimer
import android.os.Environment
import android.text.TextUtils
import android.util.Log
import android.view.View
import app.callback.AccostView
import callback.ActionCallback
import event.BackClickEvent
import app.audio.SoundPlayer
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.bean.HelloContentAdviceList
import com.jaltavel.baselibrary.bean.HelloContentAdviceListRequest
import com.jaltavel.baselibrary.bean.HelloContentList
import com.jaltavel.baselibrary.bean.RefreshHello
import com.jaltavel.baselibrary.bean.delHelloContentRequest
import com.jaltavel.baselibrary.bean.refreshHello2
import app.util.textOrDefault
import kotlinx.android.synthetic.main.fjsl_activity_sound_sign.*
import app.media.AppLog
import app.media.AppState
import app.media.ImageLoader
import permission.PermissionUtils
import app.chat3.UploadOverlay
import java.io.File
import java.util.Random
import zyxd.ycm.live.base.BaseActivity
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.mvp.presenter.FHelloPresenter
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.DialogHelper
import zyxd.ycm.live.utils.UploadListener
import zyxd.ycm.live.utils.FUploadUtils
import zyxd.ycm.live.utils.GiftUtils
import zyxd.ycm.live.utils.LiveRoomListener
import zyxd.ycm.live.utils.showToast

class ActivitySoundSign : BaseActivity(), AccostView {
    private val mPresenter by lazy { FHelloPresenter() }
    /**
     * Replaced by the server's suggestion list on success; while it stays empty, the refresh
     * button does nothing.
     */
    private var mHelloContent: List<String> = mutableListOf()
    private val mGiftUtils by lazy { GiftUtils() }

    /**
     * Seconds counter shared by both timers: recorded seconds while recording, seconds played
     * during playback; each state change resets it to 0.
     */
    var time = 0
    var isRecording = false
    var type = 2
    var position = 0
    /**
     * State code read by checkplay: 0 idle, 1 recording, 2 recorded, 3 playing, 4 paused.
     */
    var playtype = 0
    /**
     * Length of the recording in seconds. It sets the progress bar total for playback, tells
     * timer2 when playback has ended, and is sent with the upload.
     */
    var playtime = 0
    /**
     * Lets timer2 keep ticking while paused without advancing the counter.
     */
    var isplay = true
    var mMediaRecorder: MediaRecorder? = null
    var mMediaPlayer: MediaPlayer? = null
    /**
     * Save clicks within 2000 ms of the last accepted one are ignored.
     */
    var firstPressedTime = 0L //用于保存按钮点击，防抖动
    var iscontent = 0
    /**
     * Set by startRecord to a fixed .m4a file in the app's movies directory, so each new recording
     * overwrites the last.
     */
    var filepath: String? = ""

    /**
     * Caps a recording at 60 seconds of one-second ticks; if the user never stops it, onFinish
     * stops the recording and moves to state 2.
     */
    private val timer: CountDownTimer = object : CountDownTimer(60000, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            runOnUiThread {
                time++
                hello_sound_progress.progress = time
                hello_sound_time.text = mGiftUtils.formatTime(time)
            }
        }

        override fun onFinish() {
            stopRecord()
            playtype = 2
            hello_sound_save.visibility = View.VISIBLE
            hello_sound_cancel.visibility = View.VISIBLE
            hello_sound_text2.text = "试听"
            SoundPlayer.stopAndResetView(
                soundSignIcon,
                R.mipmap.app_fjsl_icon_sound_playic
            )
            // Keeps the counted length before the counter is reset for playback.
            playtime = time
            hello_sound_time.text = mGiftUtils.formatTime(playtime)
            time = 0
        }
    }

    /**
     * Runs for 100 minutes, so it does not end playback by expiring. Playback ends when the
     * counter reaches playtime.
     */
    private val timer2: CountDownTimer =
        object : CountDownTimer(60000 * 100, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                runOnUiThread {
                    if (isplay) {
                        time++
                        hello_sound_progress.progress = time
                        hello_sound_time.text = mGiftUtils.formatTime(time)
                    }
                    // Example: with playtime 5, the fifth counted tick calls onFinish directly and
                    // resets the view to state 2.
                    if (time == playtime) {
                        onFinish()
                    }
                }
            }

            override fun onFinish() {
                isplay = false
                time = 0
                playtype = 2
                hello_sound_save.visibility = View.VISIBLE
                hello_sound_cancel.visibility = View.VISIBLE
                hello_sound_text2.text = "试听"
                SoundPlayer.stopAndResetView(
                    soundSignIcon,
                    R.mipmap.app_fjsl_icon_sound_playic
                )
                hello_sound_time.text = mGiftUtils.formatTime(playtime)
                // Needed because onFinish is also called by hand from onTick; without it the timer
                // would keep ticking.
                cancel()
            }
        }

    override fun attachLayoutRes(): Int {
        return R.layout.fjsl_activity_sound_sign
    }

    /**
     * Back handling asks for confirmation while a player exists, meaning a recording was started
     * and not cancelled. The openLiveRed callback closes the page, and exitLiveRoom does nothing,
     * so the user stays.
     */
    override fun initData() {
        mPresenter.attachView(this)
        AppUtil.initBackView(this, "语音签名", 0, false,
            object : ActionCallback {
                override fun callback(event: BackClickEvent?) {
                    if (mMediaPlayer != null) {
                        val dialogHelper = DialogHelper()
                        dialogHelper.showCloseDialog(
                            this@ActivitySoundSign,
                            "语音内容暂未保存,离开将丢失",
                            "坚持离开",
                            "继续编辑",
                            object : LiveRoomListener {
                                override fun openLiveRed() {
                                    finish()
                                }

                                override fun exitLiveRoom() {

                                }

                            })

                    } else {
                        finish()
                    }

                }

            })
    }

    /**
     * Asks the presenter for suggested signature texts; the answer arrives in
     * getHelloContentAdviceListSuccess.
     */
    override fun initView() {
        //获取后台语音签名文案
        mPresenter.requestHelloContentAdviceList(
            HelloContentAdviceListRequest(CacheData.mUserId, 1)
        )

        // Shows a random suggestion; returns early if none have loaded yet.
        hello_sound_next.setOnClickListener {
            //点击随机获取语音签名文案
            val n = if (mHelloContent.isNotEmpty()) {
                mHelloContent[getNum(mHelloContent.size)]
            } else {
                return@setOnClickListener
            }
            hello_sound_text.text = n
        }

        // Every state change from the play button goes through the microphone permission check
        // first.
        hello_sound_play.setOnClickListener {
            //获取录音权限后按当前状态处理
            PermissionUtils.requestPermission(
                this, {
                    checkplay(playtype)
                }, "android.permission.RECORD_AUDIO"
            )
        }

        // Discards the recording and returns to state 0, so the next play click starts a fresh
        // recording.
        hello_sound_cancel.setOnClickListener {
            timer2.cancel()
            mMediaPlayer?.release()
            mMediaRecorder?.release()
            mMediaPlayer = null
            time = 0
            playtype = 0
            hello_sound_progress.progress = 0
            hello_sound_time.visibility = View.GONE
            hello_sound_cancel.visibility = View.GONE
            hello_sound_save.visibility = View.GONE
            hello_sound_progress.totalProgress = 60
            hello_sound_text2.text = "点击录制语音招呼"
            SoundPlayer.stopAndResetView(
                soundSignIcon,
                R.mipmap.app_fjsl_icon_sound_play_ic
            )
        }

        // Uploads the current recording, with double taps filtered out.
        hello_sound_save.setOnClickListener {
            if (System.currentTimeMillis() - firstPressedTime > 2000) {
                firstPressedTime = System.currentTimeMillis()
                uploadListener()
            }
        }


    }

    //判断当前播放的状态
    fun checkplay(play: Int) {
        // Each branch updates the icon, label and visible buttons to match the new playtype value.
        when (play) {
            1 -> {

                //录制中
                stopRecord()
                // The counter must exceed 2, that is, at least three ticks. Example: stopping at
                // time 2 discards the take and shows the minimum-length toast.
                if (time > 2) {
                    timer.cancel()
                    playtype = 2
                    SoundPlayer.stopAndResetView(
                        soundSignIcon,
                        R.mipmap.app_fjsl_icon_sound_playic
                    )
                    hello_sound_text2.text = "试听"
                    hello_sound_save.visibility = View.VISIBLE
                    hello_sound_cancel.visibility = View.VISIBLE
                    playtime = time
                    time = 0
                } else {
                    mMediaPlayer?.release()
                    mMediaRecorder?.release()
                    mMediaPlayer = null
                    showToast(this, "录制时间不少于2s哦")
                    hello_sound_progress.progress = 0
                    timer.cancel()
                    time = 0
                    playtype = 0
                    hello_sound_time.visibility = View.GONE
                    SoundPlayer.stopAndResetView(
                        soundSignIcon,
                        R.mipmap.app_fjsl_icon_sound_play_ic
                    )
                    hello_sound_text2.text = "点击录制语音招呼"
                }

            }
            2 -> {
                //准备播放
                timer2.start()
                // The progress bar fills over the recorded length rather than over 60.
                hello_sound_progress.totalProgress = playtime
                //开始播放音频
                mMediaPlayer?.start()
                playtype = 3
                isplay = true
                hello_sound_save.visibility = View.VISIBLE
                hello_sound_cancel.visibility = View.VISIBLE
                SoundPlayer.stopAndResetView(
                    soundSignIcon,
                    R.mipmap.app_fjsl_icon_sound_stopic
                )
                hello_sound_text2.text = "试听中"
            }
            3 -> {
                // Pauses the counter along with the player; timer2 keeps running, so resuming from
                // state 4 continues from the same count.
                isplay = false
                //播放中
                mMediaPlayer?.pause() // 暂停播放
                playtype = 4
                hello_sound_save.visibility = View.VISIBLE
                hello_sound_cancel.visibility = View.VISIBLE
                SoundPlayer.stopAndResetView(
                    soundSignIcon,
                    R.mipmap.app_fjsl_icon_sound_playic
                )
                hello_sound_text2.text = "试听"
            }
            // Resumes from the paused position; the counter continues from its paused value, not
            // from 0.
            4 -> {
                //暂停中
                mMediaPlayer?.start() // 开始播放
                playtype = 3
                isplay = true
                hello_sound_save.visibility = View.VISIBLE
                hello_sound_cancel.visibility = View.VISIBLE
                SoundPlayer.stopAndResetView(
                    soundSignIcon,
                    R.mipmap.app_fjsl_icon_sound_stopic
                )
                hello_sound_text2.text = "试听中"
            }
            0 -> {
                // Recording is refused with a toast while AppState.isOffline is set.
                if (!AppState.isOffline) {
                    //准备录制
                    SuperMediaManager(this)
                    time = 0
                    //录制语音
                    timer.start()
                    ImageLoader.loadResourceImage(this, soundSignIcon, R.mipmap.app_fjsl_icon_sound_play_gif)
                    hello_sound_time.visibility = View.VISIBLE
                    hello_sound_progress.totalProgress = 60
                    hello_sound_text2.text = "录制中"
                    playtype = 1
                    startRecord()
                } else {
                    showToast(this, "正在通话中,请稍后重试")
                }

            }
        }
    }

    /**
     * On a non-empty list, stores it, shows one random entry and reveals the refresh button; an
     * empty list hides that button.
     */
    override fun getHelloContentAdviceListSuccess(userInfo: HelloContentAdviceList) {
        //批量获取语音签名文案
        //准备数据
        if (userInfo.a.size > 0) {
            mHelloContent = userInfo.a
            //首次进入随机获取语音签名文案
            val n = mHelloContent[getNum(mHelloContent.size)]
            hello_sound_text.text = n
            //透出刷新按钮
            hello_sound_next.visibility = View.VISIBLE
        } else {
            //无数据时隐藏刷新按钮
            hello_sound_next.visibility = View.GONE
        }
    }

    /**
     * Both branches close the page. The reward id and text only change what gets logged.
     */
    override fun getuploadVoiceSignSuccess(userInfo: refreshHello2) {
        UploadOverlay.hideUpload(this)
        showToast(this, "保存成功")
        AppState.isBgmPlaying = true

        if (userInfo.id > 0 && !TextUtils.isEmpty(userInfo.text)) {
            AppLog.logFlow("任务奖励--语音签名,id= " + userInfo.id + "--名称= " + userInfo.text)
            finish()
        } else {
            AppLog.logInfo("任务奖励--语音签名--没有奖励")
            finish()
        }
    }

    /**
     * Returns a random index in [0, n); for example, n = 5 gives 0 to 4, and n ≤ 0 gives 0.
     */
    fun getNum(n: Int): Int {
        return if (n > 0) {
            val mRandom = Random()
            mRandom.nextInt(n)
        } else {
            0
        }
    }

    fun showLoading() {

    }

    override fun hideLoading() {

    }

    override fun getmyHelloContentListSuccess(userInfo: HelloContentList) {

    }

    override fun getaddHelloContentSuccess() {
    }

    fun geteditHelloContentSuccess(userInfo: RefreshHello) {

    }

    fun getdelHelloContentSuccess(userInfo: RefreshHello) {

    }

    override fun getquickAccostToUserSuccess() {
    }

    /**
     * Errors only hide the upload overlay; the recording stays, so saving can be tried again.
     */
    override fun showError(code: Int, subCode: Int, msg: String) {
        UploadOverlay.hideUpload(this)
    }

    override fun showError2(code: Int, msg: String) {
        UploadOverlay.hideUpload(this)
    }

    /**
     * Stops both timers and frees the media objects so they do not outlive the page.
     */
    override fun onDestroy() {
        super.onDestroy()
        timer2.cancel()
        timer.cancel()
        mMediaPlayer?.release()
        mMediaRecorder?.release()
    }

    /**
     * Only an unfinished recording is thrown away when the page is hidden; a finished take in any
     * later state is kept.
     */
    override fun onStop() {
        super.onStop()
        if (isRecording) {
            //录制中离开页面则停止并重置
            stopRecord()
            timer.cancel()
            timer2.cancel()
            mMediaPlayer?.release()
            mMediaRecorder?.release()
            mMediaPlayer = null
            time = 0
            playtype = 0
            hello_sound_progress.progress = 0
            hello_sound_time.visibility = View.GONE
            hello_sound_cancel.visibility = View.GONE
            hello_sound_save.visibility = View.GONE
            hello_sound_progress.totalProgress = 60
            hello_sound_text2.text = "点击录制语音招呼"
            SoundPlayer.stopAndResetView(
                soundSignIcon,
                R.mipmap.app_fjsl_icon_sound_play_ic
            )
        }
    }

    /**
     * Builds the output path before the isRecording guard, so filepath is set even when the call
     * returns early.
     */
    fun startRecord() {
        filepath = getExternalFilesDir(Environment.DIRECTORY_MOVIES)?.absolutePath +
                File.separator + "yidui_sound.m4a"
        Log.v("custplay", "startRecord startRecord")
        Log.v("custplay", "file path:$filepath")
        if (isRecording) {
            return
        }
        // The recorder must already be configured by SuperMediaManager; if it is null, the
        // null-safe calls skip it, and isRecording is still set to true.
        mMediaRecorder?.setOutputFile(filepath)
        try {
            mMediaRecorder?.prepare()
            mMediaRecorder?.start()
            isRecording = true
            Log.v("custplay", "startRecord record succ...")
        } catch (e: Exception) {
            Log.v("custplay", "startRecord record fail:$e")
            timer.cancel()
            // Reuses the cancel handler to reset the counter, state, and views to idle.
            hello_sound_cancel.performClick()
            return
        }
    }

    /**
     * Stops the recorder and, if a player exists, loads the recorded file into it so state 2 can
     * play it.
     */
    fun stopRecord() {
        if (mMediaRecorder == null) return
        if (isRecording) {
            try {
                // The inner finally resets the recorder and clears isRecording even when stop
                // throws, for example on a take too short to save.
                try {
                    mMediaRecorder?.stop()
                } finally {
                    mMediaRecorder?.reset()
                    isRecording = false
                }
                // Without a player there is nothing to prepare; the recorded file is left as is.
                if (mMediaPlayer == null) return
                mMediaPlayer?.setDataSource(filepath)
                mMediaPlayer?.prepare()
                // Returns the view to state 2 when playback ends; timer2 handles its own counter
                // separately.
                mMediaPlayer?.setOnCompletionListener {
                    //播放完成后恢复为试听状态
                    playtype = 2
                    hello_sound_text2.text = "试听"
                    SoundPlayer.stopAndResetView(
                        soundSignIcon,
                        R.mipmap.app_fjsl_icon_sound_playic
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
                isRecording = false
                return
            }
        }
    }

    override fun start() {

    }

    override fun followOther(userId: Long) {

    }

    override fun sureExitRoom() {

    }


    /**
     * Sets the microphone source, the MPEG-4 container and the AAC encoder in the order
     * MediaRecorder requires, matching the .m4a file name. A failure is only printed, so the
     * fields may stay null.
     */
    fun SuperMediaManager(activity: Context) {
        try {
            mMediaRecorder = MediaRecorder()
            mMediaRecorder?.setAudioSource(MediaRecorder.AudioSource.MIC)
            mMediaRecorder?.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            mMediaRecorder?.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            mMediaPlayer = MediaPlayer()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun uploadListener() {
        // No upload happens without a recording path.
        if (filepath == null) return
        AppUtil.trackEvent(this, "click_Save_InVoiceSignature_InEditInformation")
        UploadOverlay.showProcessing(this)
        // Uploads under client/voice-sign/ using a millisecond-timestamp name; the result arrives
        // through the listener below.
        FUploadUtils.upload(
            "client/voice-sign/",
            System.currentTimeMillis().toString() + ".mp3",
            filepath.textOrDefault(),
            2,
            object : UploadListener {
                override fun uploadSuccess(filename: String, index: Int) {
                    AppLog.logDebug("上传语音签名成功= $filename")
                    // Example: user id 42 and reported filename 123.mp3 give the stored path
                    // client/voice-sign/42_123.mp3, sent with playtime.
                    val url = CacheData.mUserId.toString() + "_" + filename
                    val request = delHelloContentRequest(
                        CacheData.mUserId, "client/voice-sign/$url", playtime
                    )
                    mPresenter.requestUploadVoiceSign(request)
                }

                override fun uploadProgress(currentProgress: Long, currentSize: Long) {
                }

                // Failure hides the overlay and keeps the recording, so the user can press save
                // again.
                override fun uploadFail(errMsg: String) {
                    UploadOverlay.hideUpload(this@ActivitySoundSign)
                    showToast(this@ActivitySoundSign, "上传失败，请稍后重试")
                }
            }, this, CacheData.mUserId
        )
    }
}

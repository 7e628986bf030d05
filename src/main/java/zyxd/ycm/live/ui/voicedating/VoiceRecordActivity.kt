/*
 * Lets the user record a short voice clip, listen to it, and publish it, optionally as their voice
 * signature. A config request first fills two pager pages of prompts (type 1 and type 2), and the
 * selected page's config id is sent with the clip. The mic button drives everything through the
 * shared VoicePlayer singleton: with no kept recording it records, otherwise it plays back. One Rx
 * ticker updates the countdown text for both recording and playback. Confirming uploads the file,
 * then publishes the resulting URL; a short recording is discarded, and pausing mid-recording
 * cancels it.
 */
package zyxd.ycm.live.ui.voicedating

import android.Manifest

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import app.chat4.FragmentListAdapter
import callback.PermissionCallback

import com.blankj.utilcode.util.NetworkUtils
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.PublishVoiceReq
import com.jaltavel.baselibrary.bean.VoiceConfig
import com.jaltavel.baselibrary.bean.VoiceConfigRes
import com.jaltavel.baselibrary.widget.CircleProgressView

import app.util.hide
import app.util.otherWise
import app.util.runOnSingleThread
import app.util.setClickListener
import app.util.setTextSafely
import app.util.show
import app.util.showActivityToast
import app.util.textOrDefault
import app.util.yes
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.util.ArrayList
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_voice_record.*

import app.chat2.AppRouter
import app.chat2.VoicePlayer
import permission.PermissionUtils
import app.request.ApiRequests
import app.request.LoginCallbackAdapter
import app.media.TimeUtils
import app.media.ViewUtil
import app.media.WakeLockHolder
import app.media.AppLog
import app.media.AppUtil2
import log.StringUtils
import app.util.fitStatusBarHeight
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.FSettingUtil
import zyxd.ycm.live.utils.FUploadUtils
import zyxd.ycm.live.utils.SimpleUploadListener

class VoiceRecordActivity : BaseSimpleActivity(),
    CircleProgressView.FinishListener {

    /**
     * Single ticker shared by recording and playback; every start or stop path disposes it first,
     * so at most one countdown updates statusTv.
     */
    private var timerDisposable: Disposable? = null
    /**
     * False only between a granted record start and its completion or cancel; onPause returns
     * early while this is true.
     */
    private var isIdle: Boolean = true
    /**
     * Null means no clip is kept, which makes the mic button record; non-null makes it toggle
     * playback of this file.
     */
    private var recordFilePath: String? = null
    /**
     * Limit in milliseconds, given to the progress view, the recorder and the ticker; 55000 gives
     * 55 one-second ticks.
     */
    private var maxDuration: Long = 55000
    /**
     * Recorder-reported length, checked against the 5-second minimum and sent with the publish
     * request.
     */
    private var recordSeconds: Int = 0
    private var leaving = false
    /**
     * Tracks the pager position so the matching entry in fragments can be read or locked.
     */
    private var pageIndex = 0
    private val fragments = ArrayList<Fragment>()
    /**
     * 1 blocks toggling the signature box and skips the intent default; it comes from the config
     * response and is raised after a publish with the box checked.
     */
    private var signCheckStatus: Int = 0

    override fun initViews() {
        fitStatusBarHeight(stateBar)
        backIv.setClickListener { onBackPressed() }
        mPlaceholderView.showLoading()
        mPlaceholderView.setOnPlaceholderListener {
            loadVoiceConfig()
        }
        myRecordTv.setClickListener {
            AppRouter.openVoiceDating(true)
        }
        callVoiceRecordProgress.setDuration(maxDuration)
        callVoiceRecordProgress.setOnFinishListener(this)
        // Tapping the running ring ends the recording early; the recorder's completion callback
        // then runs the usual length check.
        callVoiceRecordProgress.setClickListener {
            VoicePlayer.getInstance().stopRecord()
        }
        callVoiceRecordIv.setClickListener {
            if (recordFilePath == null) {
                startRecord()
            } else {
                togglePlayback()
            }
        }
        // Re-record discards the kept clip first, so recordFilePath is null again before recording
        // restarts.
        cancelIv.setClickListener {
            cancelIv.hide()
            confirmIv.hide()
            clearRecordingState()
            startRecord()
        }
        confirmIv.setClickListener {
            // Clicks within 1000 ms are ignored, so one confirm cannot start two uploads.
            StringUtils.checkClickInterval(1000).yes {
                VoicePlayer.getInstance().takeIf { it.isPlaying() }?.apply {
                    stopPlay()
                    callVoiceRecordIv?.setImageResource(R.mipmap.app_ic_voice_play_2)
                }
                // Playback and ticker are stopped before uploading so the countdown does not keep
                // running behind the loading dialog.
                timerDisposable?.dispose()
                showConfirmState(false)
                uploadRecording()
                setRecordingMode(false)
            }
        }
        setSignTv.setClickListener {
            // 声音签名审核中时提示先发布新的声音后再替换
            if (signCheckStatus == 1) {
                showActivityToast(this, "已有声音签名在审核中，可先发布新的声音后再替换")
                return@setClickListener
            }
            setSignTv.isSelected = !setSignTv.isSelected
            refreshSignCheckBox()
        }
        // Also reached from the placeholder retry, after a failed load.
        loadVoiceConfig()
    }

    private fun restoreSignCheck() {
        // While a sign is under review, the default from the intent is not applied. It runs once
        // the config has told the review status.
        if (signCheckStatus == 1) return
        // Absent extra means unchecked.
        val pre = intent.getBooleanExtra("checkDef", false)
        setSignTv?.isSelected = pre
        refreshSignCheckBox()
    }

    private fun refreshSignCheckBox() {
        (setSignTv?.isSelected == true).yes {
            ViewUtil.setTextDrawable(setSignTv, R.mipmap.app_ic_voice_dating_check_yes)
        }.otherWise {
            ViewUtil.setTextDrawable(setSignTv, R.mipmap.app_ic_voice_dating_check_no)
        }
    }

    /**
     * The request is added to the activity's disposables. On success pages are built, then
     * signCheckStatus is stored before restoreSignCheck runs, so a status of 1 keeps the box from
     * taking the intent default.
     */
    private fun loadVoiceConfig() {

        addDisposable(
            object : LoginCallbackAdapter() {
                override fun onSuccess(
                    mData1: Any?,
                    mData2: String?,
                    mData3: Int,
                    mData4: Int
                ) {
                    super.onSuccess(mData1, mData2, mData3, mData4)
                    // A response of another type gives null configs, so the empty placeholder
                    // shows and the status stays 0.
                    val res = mData1 as? VoiceConfigRes
                    setupPages(res?.configs)
                    signCheckStatus = res?.signCheckStatus ?: 0
                    restoreSignCheck()
                }

                override fun onFail(mData1: String?, mData2: Int, mData3: Int) {
                    super.onFail(mData1, mData2, mData3)
                    mPlaceholderView?.showErrorCentered()
                }
            }.run {
                ApiRequests.requestVoiceConfig(this)
            }
        )
    }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_voice_record
    }

    /**
     * Values under 100 are ignored; once the ring reports 100 or more the recorder is stopped,
     * ending the recording at the limit.
     */
    override fun onProgressComplete(elapsedTime: Float) {
        if (elapsedTime >= 100f) {
            VoicePlayer.getInstance().stopRecord()
        }
    }

    private fun setupPages(data: List<VoiceConfig>?) {
        // Null or empty config leaves the pager and tabs unset and the signature box hidden.
        if (data.isNullOrEmpty()) {
            mPlaceholderView?.showEmpty()
            return
        }
        mPlaceholderView?.hideAllLayouts()
        setSignTv.show()

        val singData = ArrayList<VoiceConfig>()
        val talkData = ArrayList<VoiceConfig>()
        // Splits by type: for types [1, 2, 1, 3], page one gets two items, page two gets one, and
        // the type 3 item is dropped.
        data.forEach { item ->
            when (item.type) {
                1 -> singData.add(item)
                2 -> talkData.add(item)
            }
        }

        // Cleared before refilling, so pager positions, pageIndex and this list keep the same
        // indices.
        fragments.clear()
        fragments.add(VoiceRecordFragment.newInstance(singData, 1))
        fragments.add(VoiceRecordFragment.newInstance(talkData, 2))
        val adapter = FragmentListAdapter(supportFragmentManager, ArrayList<Any>(fragments))
        cardViewPager.adapter = adapter

        cardViewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                pageIndex = position
            }
        })
        // Titles follow the fragment order: type 1 first, type 2 second.
        xTabLayout.setupWithViewPager(
            cardViewPager,
            arrayOf("唱一段", "自由发挥")
        )
    }


    /**
     * Nothing runs unless RECORD_AUDIO is granted. isIdle is cleared first so a pause during
     * recording cancels it; the recorder's completion stores the file path and then applies the
     * length check.
     */
    private fun startRecord() {
        requestRecordPermission {
            isIdle = false
            setRecordingMode(true)
            resetProgressView()
            startCountdown()
            VoicePlayer.getInstance().startRecord(object : VoicePlayer.PlayStateListener {
                override fun onComplete(result: Boolean) {
                    recordFilePath = VoicePlayer.getInstance().getRecordPath()
                    isIdle = true
                    callVoiceRecordProgress?.reset()
                    callVoiceRecordProgress.hide()
                    checkRecordingLength()
                }
            }, maxDuration)
        }
    }

    private fun requestRecordPermission(callback: PermissionCallback) {
        PermissionUtils.requestPermission(this, callback, Manifest.permission.RECORD_AUDIO)
    }

    private fun startCountdown() {
        timerDisposable?.dispose()
        // Emits 1 through maxDuration/1000 (55 values) one second apart, starting after one
        // second, observed on the main thread for the text update.
        timerDisposable = Observable.intervalRange(1, maxDuration / 1000, 1, 1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { updateCountdownText(it) }

    }

    private fun updateCountdownText(elapsedSec: Long?) {
        // A null tick is shown as 0.
        val countdown = TimeUtils.formatCountdown(elapsedSec ?: 0L)
        statusTv.setTextSafely(countdown)
    }

    private fun resetProgressView() {
        callVoiceRecordIv?.setImageResource(R.mipmap.app_ic_voice_play_3)
        callVoiceRecordProgress.show()
        callVoiceRecordProgress?.playAnimation()
        statusTv.setTextSafely("00:00")
        statusTv.setTextColor(getColor(R.color.color_5A4AFF))
    }

    /**
     * When nothing is playing, the ticker restarts from 1 and the kept file plays; the ticker is
     * disposed when playback completes or confirm is tapped.
     */
    private fun togglePlayback() {
        VoicePlayer.getInstance().isPlaying().yes {
            VoicePlayer.getInstance().stopPlay()
            callVoiceRecordIv?.setImageResource(R.mipmap.app_ic_voice_play_2)
        }.otherWise {
            startCountdown()
            callVoiceRecordIv?.setImageResource(R.mipmap.app_ic_voice_play_3)
            VoicePlayer.getInstance().play(recordFilePath, object : VoicePlayer.PlayStateListener {
                override fun onComplete(result: Boolean) {
                    callVoiceRecordIv?.setImageResource(R.mipmap.app_ic_voice_play_2)
                    timerDisposable?.dispose()
                }
            })
        }
    }

    /**
     * Minimum is 5 seconds: a 4-second clip shows a toast, resets the UI, unlocks the tabs and
     * deletes the clip so the next tap records; 5 or more shows cancel and confirm.
     */
    private fun checkRecordingLength() {
        timerDisposable?.dispose()
        isIdle = true
        recordSeconds = VoicePlayer.getInstance().getRecordDuration()
        if (recordSeconds < 5) {
            showActivityToast(this, "不得小于5秒")
            showConfirmState(false)
            setRecordingMode(false)
            clearRecordingState()
        } else {
            showConfirmState(true)
        }
    }

    /**
     * Either way the status text turns grey and the ring hides; false also restores the idle icon
     * and the hint text.
     */
    private fun showConfirmState(show: Boolean) {
        statusTv.setTextColor(getColor(R.color.color_9C9C9C))
        callVoiceRecordProgress.hide()
        show.yes {
            cancelIv.show()
            confirmIv.show()
            callVoiceRecordIv?.setImageResource(R.mipmap.app_ic_voice_play_2)
        }.otherWise {
            cancelIv.hide()
            confirmIv.hide()
            callVoiceRecordIv?.setImageResource(R.mipmap.app_ic_voice_play_1)
            statusTv.setTextSafely("点击开始录音")
        }
    }

    private fun uploadRecording() {
        // Returns without a dialog or message when there is no path or the file is gone.
        val path = recordFilePath ?: return
        val file = File(path)
        if (!file.exists()) return

        showLoadingDialog()
        // An empty file name falls back to the current time in milliseconds.
        val raw = file.name.textOrDefault(System.currentTimeMillis().toString())
        FUploadUtils.upload(
            "client/voice-sign/",
            raw,
            recordFilePath.textOrDefault(),
            2,
            object : SimpleUploadListener() {
                override fun uploadSuccess(fileName: String, taskID: Int) {
                    runOnSingleThread {
                        hideLoadingDialog()
                        val fullUrl = getFileUrl(fileName)
                        AppLog.logError(">>>上传成功" + AppUtil2.buildFullUrl(fullUrl))
                        clearRecordingState()
                        // publishVoice reads the signature box state immediately, so the reset
                        // just after this call does not change the flag that is sent.
                        publishVoice(fullUrl)
                        // 重置签名勾选状态
                        setSignTv?.isSelected = false
                        refreshSignCheckBox()
                    }
                }

                override fun uploadFail(errMsg: String) {
                    showActivityToast(
                        this@VoiceRecordActivity,
                        "上传失败：$errMsg"
                    )
                    runOnSingleThread {
                        hideLoadingDialog()
                    }
                }
            }, this, CacheData.mUserId
        )
    }

    /**
     * For user 42 and "a.mp3" this gives "client/voice-sign/42_a.mp3".
     */
    private fun getFileUrl(fileName: String): String {
        return "client/voice-sign/" + CacheData.mUserId + "_" + fileName
    }

    private fun publishVoice(url: String) {
        // Argument true asks for an IPv4 address.
        val ip = NetworkUtils.getIPAddress(true)
        // 勾选时传 1，否则传 0
        val signStatusToSend = (setSignTv?.isSelected == true)
            .yes { 1 }
            .otherWise { 0 }
        // The request carries the URL, recordSeconds, the current page's config id, the user id,
        // the IP and the signature flag.
        addDisposable(
            ApiRequests.publishVoice(
                PublishVoiceReq(
                    url,
                    recordSeconds,
                    getRecordedDuration(),
                    CacheData.mUserId,
                    ip,
                    signStatusToSend
                ), object : LoginCallbackAdapter() {
                    override fun onSuccess(
                        mData1: Any?,
                        mData2: String?,
                        mData3: Int,
                        mData4: Int
                    ) {
                        super.onSuccess(mData1, mData2, mData3, mData4)
                        // Success counts only when the message equals "success" ignoring case;
                        // other messages are shown as a toast and the page stays open.
                        if (mData2?.lowercase() == "success") {
                            if (signStatusToSend > 0) {
                                // Only a checked box updates the local status, setting it to 1.
                                signCheckStatus = signStatusToSend
                            }
                            showActivityToast(this@VoiceRecordActivity, "上传成功")
                            AppRouter.openVoiceDating(true)
                            finish()
                        } else {
                            showActivityToast(this@VoiceRecordActivity, mData2)
                        }
                    }

                    override fun onFail(mData1: String?, mData2: Int, mData3: Int) {
                        super.onFail(mData1, mData2, mData3)
                        // Failures go to FSettingUtil.dealWithError with the error code and
                        // message.
                        FSettingUtil.dealWithError(mData2, 0, this@VoiceRecordActivity, mData1)
                    }
                }
            )
        )
    }

    /**
     * Returns the selected config id of the fragment at pageIndex, or 0 when that entry is missing
     * or is not a VoiceRecordFragment.
     */
    private fun getRecordedDuration(): Long {
        val fragment = fragments.getOrNull(pageIndex) as? VoiceRecordFragment
        val selected = fragment?.getCurrentConfigId() ?: 0L
        return selected
    }

    /**
     * Brings the screen back to idle and discards any recording; used when the activity pauses
     * mid-recording.
     */
    private fun cancelRecording() {
        callVoiceRecordProgress?.reset()
        callVoiceRecordProgress.hide()
        timerDisposable?.dispose()
        isIdle = true
        showConfirmState(false)
        clearRecordingState()
    }

    /**
     * Clears the recorder's data and forgets the path, so the mic button records again.
     */
    private fun clearRecordingState() {
        val recorder = VoicePlayer.instance
        recorder.clearRecord()
        recordFilePath = null
    }

    override fun onBackPressed() {
        // super runs first, then the ticker is stopped and the shared VoicePlayer is released.
        super.onBackPressed()
        timerDisposable?.dispose()
        leaving = true
        VoicePlayer.getInstance().release()
    }

    override fun onPause() {
        super.onPause()
        // Matches the wake lock taken in onResume.
        WakeLockHolder.scheduleRelease()
        isIdle.yes {
            return
        }
        // Reached only while a recording is in progress: the recorder is paused and stopped, and
        // the partial clip is discarded.
        VoicePlayer.getInstance().pause()
        VoicePlayer.getInstance().stopRecord()
        cancelRecording()
    }

    private fun setRecordingMode(status: Boolean) {
        // While recording, tabs and swiping on the current page are locked so the selected prompt
        // cannot change; false unlocks both.
        xTabLayout?.setCanEnabled(status.not())
        (fragments.getOrNull(pageIndex) as? VoiceRecordFragment)?.setSwipeDisabled(status)
    }

    override fun onResume() {
        super.onResume()
        WakeLockHolder.acquireWakeLockHour()
    }
}

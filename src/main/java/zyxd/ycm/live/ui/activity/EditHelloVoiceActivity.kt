/*
 * Drives a screen for recording, previewing and uploading a short voice greeting, next to a list
 * of saved greetings that can be deleted. The integer playType acts as a state machine: checkPlay
 * moves it forward on each tap, and voiceUI redraws the controls for the new mode. Two
 * CountDownTimers keep the second counts: downTimer counts recorded seconds into downTime, and
 * downTimer2 counts playback seconds up to playTime. EditHelloManager does the recording,
 * playback, upload, delete and list request. Each successful upload or delete reloads the list
 * through getHelloList, which also refreshes the quota in maxNumVoice.
 */
package zyxd.ycm.live.ui.activity

import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.bean.HelloContentListV3
import com.jaltavel.baselibrary.bean.UserHelloContentVoV3
import com.jaltavel.baselibrary.bean.delHelloContentRequest

import permission.PermissionUtils

import app.audio.SoundPlayer

import app.chat3.EditHelloManager

import app.request.LoginCallbackAdapter

import app.media.Analytics
import app.media.AppLog
import app.media.AppState
import app.media.AppUtil2
import app.media.NetworkChecker

import ui.adapter.HelloVoiceAdapter

import kotlinx.android.synthetic.main.fjsl_activity_edit_voice.*

import zyxd.ycm.live.base.BasePage
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.DialogHelper
import zyxd.ycm.live.utils.GiftUtils
import zyxd.ycm.live.utils.ToastUtil

class EditHelloVoiceActivity : BasePage() {

    private val TAG = "自定义招呼--语音招呼页面"
    private var playType = 0 //0开始录音，1录音中，2可播放，3播放中，4暂停
    /**
     * Set to 1 when recording starts and cleared by toSetVoiceRest; backEvent reads it to decide
     * whether leaving needs a confirmation dialog.
     */
    private var haveVoice = 0 //是否有录音
    /**
     * Index of the list item whose child view was clicked last; delVoice reads it to choose the
     * entry to delete.
     */
    private var position = 0

    /**
     * Both counts come from the last successful list response. Until one arrives, both are 0, so
     * numVoice >= maxNumVoice holds and the add button only shows the limit toast.
     */
    private var numVoice = 0
    private var maxNumVoice = 0
    private var maxNumTip = ""//当达到最大数量时，需要给予提示
    private var mHelloContentList: MutableList<UserHelloContentVoV3> = ArrayList()
    private val editHelloManager = EditHelloManager()

    /**
     * The adapter wraps this same list instance, so the list view updates by clearing and
     * refilling mHelloContentList and then calling notifyDataSetChanged.
     */
    private val mAdapterDelegate = lazy {
        HelloVoiceAdapter(
            mHelloContentList
        )
    }

    private val mAdapter by mAdapterDelegate
    private val mGiftUtilsDelegate = lazy { GiftUtils() }

    private val mGiftUtils by mGiftUtilsDelegate

    /**
     * downTime is shared by both timers: while recording it counts recorded seconds, and during
     * preview it counts elapsed playback seconds. playTime keeps the recorded length.
     */
    private var downTime = 0 //单位秒
    private var playTime = 0 //单位秒
    /**
     * Gates counting in downTimer2: when false, ticks still arrive but the elapsed count does not
     * move.
     */
    private var isPlay = true

    fun initView() {
        AppUtil.initBackView(this, "语音招呼", 0, false) { backEvent() }

        iniRl()
    }

    fun initData() {

        // When offline, the manager's error view is shown with a retry that reloads the list;
        // otherwise the list is requested at once.
        if (!NetworkChecker.isNetworkOnline(this)) {
            editHelloManager.showErrorView(this, 0, 1, mHelloContentList) {
                AppLog.logDebug("$TAG" + "自定义语音招呼--无网络重试")
                getHelloList()
            }
        } else {
            getHelloList()
        }
    }

    fun clickView() {
        addHelloVoiceBtn.setOnClickListener {

            Analytics.trackEvent(this, "click_AddSound_InSalutation_InHomepage")

            AppLog.logDebug(
                "$TAG" + "语音招呼最大值= " + maxNumVoice + "_当前数量= " + numVoice
            )
            // The quota check runs before the permission request, so a full list never starts
            // recording. A tip sent by the server is preferred over the built-in message.
            if (numVoice >= maxNumVoice) {
                ToastUtil.showToast(
                    if (!TextUtils.isEmpty(maxNumTip)) maxNumTip
                    else "语音最多可上传" + maxNumVoice + "条哦~"
                )
                return@setOnClickListener
            }

            // One button starts and stops both recording and playback: once microphone permission
            // is granted, checkPlay acts on whatever state playType holds.
            PermissionUtils.requestPermission(
                this,
                { checkPlay(playType) },
                "android.permission.RECORD_AUDIO"
            )
        }

        voiceCancel.setOnClickListener {

            Analytics.trackEvent(this, "click_Rerecord_InVoiceSalutationBox")

            // Stops the preview timer and player, then returns to the idle state so a new
            // recording can start.
            releaseTime2()
            toSetVoiceRest()
        }

        voiceSave.setOnClickListener {
            AppUtil2.setClickDelayed(voiceSave, 2 * 1000)
            uploadVoice()
        }
    }

    /**
     * The argument is the current state, not the target state; each branch sets the next playType
     * itself.
     */
    private fun checkPlay(type: Int) {
        when (type) {
            3 -> { //停止播放
                isPlay = false
                editHelloManager.player?.pause()
                playType = 4
                voiceUI(1)
            }
            1 -> { //录音中,停止录音
                stopRecord()
                // A recording is kept only after more than 2 ticks. For example, stopping at
                // downTime 2 takes the reset branch with the toast, while stopping at 3 keeps it
                // with playTime 3.
                if (downTime > 2) {
                    haveVoice = 1
                    downTimer.cancel()
                    playType = 2
                    // playTime fixes the length used for playback progress and for the upload;
                    // downTime is zeroed so the playback timer can reuse it.
                    playTime = downTime
                    downTime = 0
                    voiceUI(1)
                } else {
                    //小于2s的，要将录音重置
                    releasePlayer()
                    //清空录音计时器
                    downTimer.cancel()
                    toSetVoiceRest()
                    ToastUtil.showToast("录制时间不少于2s哦~")
                }
            }
            0 -> { //开始录制
                // Recording is refused while AppState.isOffline is set; the toast text ties that
                // flag to a call in progress.
                if (!AppState.isOffline) {
                    releasePlayer()
                    Analytics.trackEvent(this, "click_Record_InEditInformation")
                    editHelloManager?.initMediaManager(this)
                    haveVoice = 1
                    downTime = 0
                    downTimer.start()
                    playType = 1
                    // A 60-unit bar matches downTimer's sixty one-second ticks.
                    voiceProgress.setTotalProgress(60)
                    voiceUI(0)
                    editHelloManager?.startRecord(this)
                    // If the manager is not recording right after startRecord, the timers and
                    // player are released and the screen returns to idle, undoing the steps above.
                    if (!editHelloManager.isRecording()) {
                        release()
                        toSetVoiceRest()
                    }
                } else {
                    ToastUtil.showToast("正在通话中,请稍后重试")
                }
            }
            // Resume after a pause: downTimer2 was never cancelled on pause, so turning isPlay
            // back on lets its count continue.
            4 -> { //继续播放
                editHelloManager?.player?.start()
                playType = 3
                isPlay = true
                voiceUI(2)
            }

            2 -> { //开始播放
                // Playback progress is measured in seconds against playTime; downTimer2 ends
                // playback when downTime reaches that value.
                downTimer2.start()
                voiceProgress.setTotalProgress(playTime)
                editHelloManager?.player?.start()
                playType = 3
                isPlay = true
                voiceUI(2)
            }
        }
    }


    /*上传语音*/
    private fun uploadVoice() {
        // Only a result of 1 counts as success. On success, the preview timer stops, the list
        // reloads to show the new entry and the recorder resets. Any other result keeps the
        // recorded state.
        editHelloManager?.uploadVoice(this@EditHelloVoiceActivity, playTime) {
            if (it == 1) {
                AppLog.logDebug("$TAG" + "添加语音招呼成功")
                releaseTime2()
                getHelloList() //刷新列表
                toSetVoiceRest()
            }
        }
    }

    /*删除语音*/
    private fun delVoice() {

        // Guarded by AppUtil2.isActionAllowedQ(1000); taps that it rejects do nothing.
        if (AppUtil2.isActionAllowedQ(1000)) {

            Analytics.trackEvent(this, "click_Delete_InVoiceSalutationBox")

            mHelloContentList.let {
                if (it.size > 0)  //先进行判空操作
                {
                    // The request names the entry by the user id and the text of the item at the
                    // stored position. The list reloads in the callback.
                    val delHelloContentRequest = delHelloContentRequest(
                        CacheData.mUserId,
                        mHelloContentList[position].text,
                        0
                    )
                    editHelloManager?.delHelloContent(this, delHelloContentRequest) {
                        releaseTime2()
                        getHelloList()
                    }
                }
            }
        }
    }


    private fun getHelloList() {

        editHelloManager?.myHelloContentListV3(this@EditHelloVoiceActivity,
            object : LoginCallbackAdapter() {
                override fun onSuccess(
                    data: Any?,
                    s: String?,
                    i: Int,
                    code: Int
                ) {
                    super.onSuccess(data, s, i, code)
                    AppLog.logDebug("$TAG" + "招呼列表请求成功= " + data)
                    // Reset before parsing, so a success with null data leaves numVoice at 0 while
                    // maxNumVoice keeps its earlier value.
                    numVoice = 0

                    data?.let {
                        val detailInfo: HelloContentListV3 = data as HelloContentListV3
                        //获取限制数量
                        maxNumVoice = detailInfo.primaryCount
                        maxNumTip = detailInfo.primaryLabel

                        // Both branches clear the shared list in place so the adapter sees the new
                        // contents; for example, three contents give numVoice 3.
                        if ((detailInfo.primaryContents?.size ?: 0) > 0) {
                            mHelloContentList.clear()
                            mHelloContentList.addAll(detailInfo.primaryContents as Collection<UserHelloContentVoV3>)
                            numVoice = detailInfo.primaryContents?.size!!
                        } else {
                            mHelloContentList.clear()
                        }
                    }

                    // Called with 1 as its second argument after a successful load, where the
                    // offline paths pass 0.
                    editHelloManager.showErrorView(
                        this@EditHelloVoiceActivity,
                        1,
                        1,
                        mHelloContentList,
                        null
                    )

                    mAdapter.notifyDataSetChanged()
                }
            }
        )
    }

    private fun iniRl() {

        editVoiceRl.adapter = mAdapter
        editVoiceRl.layoutManager =
            LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // setHasFixedSize(true) tells RecyclerView that item changes do not alter the list's own
        // size.
        editVoiceRl.setHasFixedSize(true)
        editVoiceRl.isNestedScrollingEnabled = false

        // 点击事件
        mAdapter.setOnItemChildClickListener { adapter, view, position ->

            AppLog.logDebug(TAG + "删除语音招呼：" + position)
            // Stored before dispatching so delVoice can read it; a click on any child view updates
            // it, not only a click on delete.
            this.position = position
            when (view.id) {
                R.id.voiceItemDelete -> {
                    delVoice()
                }
            }
        }
    }

    private fun backEvent() {

        // An unsaved recording needs confirmation; only a dialog result of 1 stops playback and
        // closes the page.
        if (haveVoice == 1)
            DialogHelper().showCloseDialog2(
                this,
                "语音内容暂未保存,离开将丢失",
                "坚持离开",
                "继续编辑"
            ) {
                if (it == 1) {
                    SoundPlayer.stopPlaybackOnView()
                    finish()
                }

            } else {
            SoundPlayer.stopPlaybackOnView()
            finish()
        }
    }


    private fun stopRecord() {
        // When the manager reports 1, playType becomes 2 (recorded); callers still set their own
        // next state after calling this.
        editHelloManager.stopRecord(this) {
            if (it == 1) {
                playType = 2
            }
        }
    }

    /**
     * 0 shows recording controls, 1 shows recorded or paused controls, 2 shows playing controls,
     * and any other value shows the idle controls.
     */
    private fun voiceUI(type: Int) {
        when (type) {
            0 -> { //录音中
                voiceRecodeTxt.visibility = View.VISIBLE
                voiceRecodeTxt.text = "录音中"
                voiceTime.visibility = View.VISIBLE
                voiceCancel.visibility = View.INVISIBLE
                voiceSave.visibility = View.INVISIBLE
                voiceProgress.visibility = View.VISIBLE
                voiceBg.visibility = View.GONE
                voiceIcon.setBackgroundResource(R.mipmap.fjsl_lib_icon_hello_recode)
            }
            1 -> { //录制完成
                voiceRecodeTxt.visibility = View.INVISIBLE
                voiceTime.visibility = View.VISIBLE
                voiceCancel.visibility = View.VISIBLE
                voiceSave.visibility = View.VISIBLE
                voiceProgress.visibility = View.GONE
                voiceBg.visibility = View.VISIBLE
                voiceIcon.setBackgroundResource(R.mipmap.fjsl_lib_icon_hello_stop)
            }
            2 -> { //播放
                voiceRecodeTxt.visibility = View.INVISIBLE
                voiceTime.visibility = View.VISIBLE
                voiceCancel.visibility = View.VISIBLE
                voiceSave.visibility = View.VISIBLE
                voiceProgress.visibility = View.GONE
                voiceBg.visibility = View.VISIBLE
                voiceIcon.setBackgroundResource(R.mipmap.fjsl_lib_icon_hello_play)
            }
            else -> { //重置
                voiceRecodeTxt.visibility = View.VISIBLE
                voiceRecodeTxt.text = "点击录制语音"
                voiceTime.visibility = View.INVISIBLE
                voiceCancel.visibility = View.INVISIBLE
                voiceSave.visibility = View.INVISIBLE
                voiceProgress.visibility = View.GONE
                voiceBg.visibility = View.VISIBLE
                voiceIcon.setBackgroundResource(R.mipmap.fjsl_lib_icon_hello_tovoice)
            }
        }
    }

    /*语音倒计时录制*/
    private val downTimer = object : CountDownTimer(60 * 1000, 1000) {
        // Runs when the 60-second limit runs out. It stops the recorder and enters the recorded
        // state with the full tick count as playTime; this path has no two-second minimum check.
        override fun onFinish() {
            stopRecord()
            playType = 2
            voiceUI(1)
            playTime = downTime
            voiceTime.text = mGiftUtils.formatTime(playTime)
            downTime = 0
        }

        override fun onTick(millisUntilFinished: Long) {
            runOnUiThread {
                // Each tick adds one second, then moves the bar and the formatted time label.
                downTime++
                voiceProgress.setProgress(downTime)
                voiceTime.text = mGiftUtils.formatTime(downTime)
            }
        }
    }

    /*用于语音播放*/
    private val downTimer2 = object : CountDownTimer(60 * 1000 * 100, 1000) {
        // Normally reached from onTick when the count hits playTime, long before the 6,000,000 ms
        // span runs out; it returns to the recorded state and shows the full length again.
        override fun onFinish() {
            isPlay = false
            downTime = 0
            playType = 2
            voiceUI(1)
            voiceTime.text = mGiftUtils.formatTime(playTime)
            cancel()
        }

        override fun onTick(millisUntilFinished: Long) {
            runOnUiThread {
                if (isPlay) {
                    downTime++
                    voiceProgress.setProgress(downTime)
                    voiceTime.text = mGiftUtils.formatTime(downTime)
                }

                // Checked on every tick, even while paused. For example, with playTime 5, the tick
                // that makes downTime 5 ends playback.
                if (downTime == playTime) {
                    onFinish()
                }
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before the init calls, because they use the synthetic view
        // references.
        setContentView(R.layout.fjsl_activity_edit_voice)
        initData()
        initView()
        clickView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops any recording, then cancels both timers and the manager's player as the page goes
        // away.
        stopRecord()
        release()
    }

    //释放录音资源
    private fun release() {
        // Cancels both timers as well as the manager's player, so it also ends preview playback.
        downTimer.cancel()
        downTimer2.cancel()
        editHelloManager.releasePlayer()
    }

    //释放播放资源
    private fun releasePlayer() {
        SoundPlayer.stopPlaybackOnView()

        // Clears each item's visible flag and refreshes the adapter, so the list rows drop their
        // playback state.
        for (item in mHelloContentList) item.visible = false
        mAdapter.notifyDataSetChanged()
    }

    private fun releaseTime2() {
        downTimer2.cancel()
        editHelloManager.releasePlayer()
    }


    /**
     * Returns to idle: clears the unsaved flag and the counter, restores the 60-unit recording
     * scale and shows the idle controls (3 falls to voiceUI's else branch).
     */
    private fun toSetVoiceRest() {
        haveVoice = 0
        downTime = 0
        playType = 0
        voiceProgress.setProgress(0)
        voiceProgress.setTotalProgress(60)
        voiceUI(3)
    }

    /**
     * Leaving the screen stops list playback. An active recording is discarded completely, while
     * preview playback is paused into state 4 so it can be resumed.
     */
    override fun onStop() {
        super.onStop()
        AppLog.logDebug("$TAG" + "onStop--")
        releasePlayer()
        if (editHelloManager.isRecording()) {
            AppLog.logPrint("$TAG" + "onStop--isRecording")
            stopRecord()
            //清空录音计时器
            release()
            toSetVoiceRest()
        } else if (playType == 3) {
            AppLog.logPrint("$TAG" + "onStop--!isRecording")
            isPlay = false
            editHelloManager.player?.pause()
            playType = 4
            voiceUI(1)
        }
    }

    override fun onNetChange(isConnected: Boolean?) {
        super.onNetChange(isConnected)
        // Only a confirmed disconnection shows the error view with a retry; null and reconnection
        // do nothing here.
        if (isConnected != null) {

            if (!isConnected) {
                editHelloManager.showErrorView(this, 0, 1, mHelloContentList) {
                    getHelloList()
                }
            }
        }
    }

}

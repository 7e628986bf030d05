/*
 * Runs a screen where the user manages their own hello entries, both typed text and short recorded
 * voice clips. FHelloPresenter loads the user's entries and a set of suggestion lines. The list
 * refreshes rebuild mHelloContentList and the per-kind counts, which cap new entries at 30 text
 * and 20 voice. The voice panel is a state machine held in playtype and stepped by the single play
 * button through checkPlay: MediaRecorder records under the 60-second timer, and MediaPlayer
 * previews under timer2, with both timers sharing the field time. A voice save first uploads the
 * file and then sends an add or edit request chosen by isbianji. A row is opened for editing by an
 * EventBus OffsetHolder event, which sets position.
 */
package zyxd.ycm.live.ui.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.os.CountDownTimer
import android.os.Environment
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.fjshanlian.yikuo.R.layout
import com.fjshanlian.yikuo.R.mipmap
import com.fjshanlian.yikuo.R.string
import com.fjshanlian.yikuo.R.id as IdRes
import com.jaltavel.baselibrary.bean.HelloContentAdviceList
import com.jaltavel.baselibrary.bean.HelloContentAdviceListRequest
import com.jaltavel.baselibrary.bean.HelloContentList
import com.jaltavel.baselibrary.bean.RefreshHello
import com.jaltavel.baselibrary.bean.RequestUserInfo
import com.jaltavel.baselibrary.bean.UserHelloContentVo
import com.jaltavel.baselibrary.bean.addHelloContentRequest
import com.jaltavel.baselibrary.bean.delHelloContentRequest
import com.jaltavel.baselibrary.bean.editHelloContentRequest
import com.jaltavel.baselibrary.bean.refreshHello2

import permission.PermissionUtils

import app.audio.SoundPlayer

import java.io.File
import java.util.Random

import ui.adapter.CustomHelloAdapter

import app.media.AppState
import app.media.AppLog
import app.media.ImageLoader

import app.chat3.UploadOverlay

import eventmodel.OffsetHolder

import app.callback.AccostView

import org.greenrobot.eventbus.Subscribe
import callback.ActionCallback
import event.BackClickEvent
import org.greenrobot.eventbus.ThreadMode

import zyxd.ycm.live.R
import zyxd.ycm.live.base.BaseActivity
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.mvp.presenter.FHelloPresenter
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.DialogHelper
import zyxd.ycm.live.utils.FMyCircleProgressView
import zyxd.ycm.live.utils.FSoftManager
import zyxd.ycm.live.utils.UploadListener
import zyxd.ycm.live.utils.FUploadUtils
import zyxd.ycm.live.utils.GiftUtils
import zyxd.ycm.live.utils.LiveRoomListener
import zyxd.ycm.live.utils.showToast

class CustomHelloActivity : BaseActivity(), AccostView {
    /**
     * Suggestion lines set by getHelloContentAdviceListSuccess. Both that callback and the
     * hello_sound_next button show one of them, picked at random through getNum.
     */
    private var mHelloContent: List<String> = mutableListOf()
    /**
     * Time of the last accepted press of the text save button or the voice save button. Both
     * buttons share this one field, so a press on either within 2000 ms of an accepted press on
     * the other is ignored too.
     */
    var firstPressedTime: Long = 0
    /**
     * Rows shown by mAdapter. getmyHelloContentListSuccess refills this same object with clear and
     * addAll instead of assigning a new list. Edit and delete requests read the row at position
     * from it.
     */
    var mHelloContentList: MutableList<UserHelloContentVo> = mutableListOf()

    /**
     * Created on first use and used only to hide the keyboard for the text edit box.
     */
    private val mSoftManager: FSoftManager by lazy {
        FSoftManager(this).init()
    }

    /**
     * Built on first use from mHelloContentList, which is the object that later refreshes change
     * in place before calling notifyDataSetChanged.
     */
    private val mAdapter: CustomHelloAdapter by lazy {
        CustomHelloAdapter(mHelloContentList)
    }

    /**
     * Attached to this activity in initData. Every list, add, edit and delete request goes through
     * it.
     */
    val mPresenter: FHelloPresenter by lazy { FHelloPresenter() }
    private val mGiftUtils: GiftUtils by lazy { GiftUtils() }
    /**
     * Voice and text row counts, recomputed from zero on each list refresh. The add buttons
     * compare them against 20 and 30.
     */
    var sound_num = 0
    var text_num = 0
    /**
     * Set only after MediaRecorder starts successfully in startRecord, and cleared by stopRecord.
     * While it is set, startRecord returns early, and onStop uses it to abort a recording in
     * progress.
     */
    var isRecording = false
    var mMediaRecorder: MediaRecorder? = null
    var mMediaPlayer: MediaPlayer? = null
    /**
     * Length of the panel's clip in one-second ticks. It is copied from time when recording ends,
     * or from thirdNumber when a row is opened. It also serves as the preview ring total and the
     * length sent with add and edit requests.
     */
    var playtime: Int = 0
    /**
     * Seconds counter shared by timer while recording and timer2 while previewing. Each path sets
     * it back to 0 when it ends, and both would count into the same value if they ran together.
     */
    var time: Int = 0
    /**
     * Transitions: 0 to 1 when recording starts, 1 to 2 when it stops, 2 to 3 for preview, 3 and 4
     * alternate for pause and resume, and 3 goes back to 2 when the preview ends; toSetVoiceRest
     * returns it to 0.
     */
    var playtype: Int = 0   //0默认，1录制中，2录制完，3试听中，4暂停试听
    /**
     * Sent as the kind in text add requests. This class leaves it at 2; the voice add passes 1
     * directly.
     */
    var type = 2// 1语音 2文字
    /**
     * timer2 advances time only while this is true. Pausing (state 3 to 4) therefore freezes the
     * preview count without stopping the ticker.
     */
    var isplay: Boolean = true
    /**
     * 0 when the voice panel was opened to add a clip, 1 when it was opened from an existing voice
     * row in Opengift_. After a successful upload it selects the add request (0) or the edit
     * request (1).
     */
    var isbianji = 0
    /**
     * Index into mHelloContentList taken from the OffsetHolder event. Edit and delete requests
     * send the firstText of that row.
     */
    var position = 0
    /**
     * Becomes 1 when recording starts and stays 1 for a kept clip. hello_sound_close asks before
     * discarding only when it is 1.
     */
    var iscontent = 0
    /**
     * Copy of the edit box text taken when the text panel opens. hello_text_close compares it with
     * the current text to decide whether to warn about losing changes.
     */
    var istext = ""
    /**
     * The player is handled before the recorder, and both references are nulled so later ?. calls
     * do nothing. A failed recorder stop is printed and the recorder is still released; other
     * exceptions are printed, not rethrown, and skip the rest of the block.
     */
    private fun releasePlayer() {
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer!!.stop()
                mMediaPlayer?.release()
                mMediaPlayer = null
            }
            if (mMediaRecorder != null) {
                try {
                    mMediaRecorder!!.stop()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                mMediaRecorder?.release()
                mMediaRecorder = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Used after a re-record and after a successful add. Unlike release, it leaves the recording
     * timer alone and cancels only the preview ticker.
     */
    private fun releaseTime2() {
        timer2.cancel()
        releasePlayer()
    }

    //销毁
    internal fun release() {
        // Full teardown. Both timers are cancelled before releasePlayer nulls the recorder and
        // player, so no tick keeps advancing time afterwards. Callers that also want the panel
        // reset call toSetVoiceRest.
        timer.cancel()
        timer2.cancel()
        releasePlayer()
    }

    //销毁
    private fun releaseMediaPlay() {
        // Stops any row playback SoundPlayer is running and clears isplay on every row, so the
        // adapter redraws all rows as stopped. It runs before any add or edit panel opens.
        SoundPlayer.stopPlaybackOnView()
        for (data in mHelloContentList) {
            data.isplay = false
        }
        mAdapter.notifyDataSetChanged()
    }


    /**
     * Takes one step of the voice panel for the given playtype. 0 starts a recording with a fresh
     * recorder and player, 1 stops it, 2 starts the preview, 3 pauses, and 4 resumes. Example:
     * stopping after 2 ticks leaves time at 2, which fails time > 2, so the clip is discarded and
     * the panel returns to 0; stopping after 3 ticks keeps the clip with playtime 3.
     */
    private fun checkPlay(type: Int) {
        when (type) {
            0 -> {
                // While AppState.isOffline is true, recording is refused and a toast is shown
                // instead.
                if (!AppState.isOffline) {
                    AppUtil.trackEvent(this, "click_Record_InEditInformation")
                    // startRecord reaches mMediaRecorder only through ?. calls, so the recorder
                    // created here is the one that records.
                    SuperMediaManager(this)
                    iscontent = 1
                    time = 0
                    timer.start()
                    ImageLoader.loadResourceImage(
                        this, findViewById(R.id.customVoiceBg),
                        mipmap.app_fjsl_icon_sound_play_gif
                    )
                    findViewById<TextView>(R.id.hello_sound_time).visibility =
                        View.VISIBLE
                    // The ring total is 60 to match timer, whose span is 60 seconds of one-second
                    // ticks.
                    findViewById<FMyCircleProgressView>(R.id.hello_sound_progress).setTotalProgress(
                        60
                    )
                    findViewById<TextView>(R.id.hello_sound_text2).text = "录制中"
                    playtype = 1
                    startRecord()
                } else {
                    showToast(this, "正在通话中,请稍后重试")
                }

            }

            1 -> {
                // stopRecord runs before the length check so the recorder is stopped in both
                // branches. On success it has also prepared mMediaPlayer on the new file for
                // preview.
                stopRecord()
                if (time > 2) {
                    iscontent = 1
                    timer.cancel()
                    playtype = 2
                    SoundPlayer.stopAndResetView(
                        findViewById(R.id.customVoiceBg),
                        mipmap.app_fjsl_icon_sound_playic
                    )
                    findViewById<TextView>(R.id.hello_sound_text2).text =
                        "试听"
                    findViewById<LinearLayout>(R.id.hello_sound_save).visibility =
                        View.VISIBLE
                    findViewById<TextView>(R.id.hello_sound_cancel).visibility =
                        View.VISIBLE
                    findViewById<ImageView>(R.id.hello_sound_save_img).setImageResource(
                        mipmap.app_fjsl_icon_sound_play_save
                    )
                    findViewById<TextView>(R.id.hello_sound_save_text).text = "保存"
                    // playtime takes the recorded seconds, and time returns to 0 so the preview
                    // count starts from the beginning.
                    playtime = time
                    time = 0
                } else {
                    iscontent = 0
                    // A clip that is too short frees both the recorder and the player. The next
                    // press in state 0 creates new ones through SuperMediaManager.
                    releasePlayer()
                    showToast(this, "录制时间不少于2s哦")
                    findViewById<FMyCircleProgressView>(R.id.hello_sound_progress).setProgress(0)
                    timer.cancel()
                    time = 0
                    playtype = 0
                    findViewById<TextView>(R.id.hello_sound_time).visibility = View.GONE
                    SoundPlayer.stopAndResetView(
                        findViewById(R.id.customVoiceBg),
                        mipmap.app_fjsl_icon_sound_play_ic
                    )
                    findViewById<TextView>(R.id.hello_sound_text2).text =
                        "点击录制语音招呼"
                }
            }

            2 -> {
                // timer2 counts the preview seconds up to playtime. The ring total is set to
                // playtime so the ring fills as the clip plays.
                timer2.start()
                findViewById<FMyCircleProgressView>(R.id.hello_sound_progress).setTotalProgress(
                    playtime
                )
                mMediaPlayer?.start()
                playtype = 3
                isplay = true
                findViewById<LinearLayout>(R.id.hello_sound_save).visibility =
                    View.VISIBLE
                findViewById<TextView>(R.id.hello_sound_cancel).visibility =
                    View.VISIBLE
                SoundPlayer.stopAndResetView(
                    findViewById(R.id.customVoiceBg),
                    mipmap.app_fjsl_icon_sound_stopic
                )
                findViewById<TextView>(R.id.hello_sound_text2).text =
                    "试听中"
            }

            3 -> {
                // Only the player is paused. timer2 keeps ticking but stops counting because
                // isplay is false.
                isplay = false
                mMediaPlayer?.pause()
                playtype = 4
                findViewById<LinearLayout>(R.id.hello_sound_save).visibility =
                    View.VISIBLE
                findViewById<TextView>(R.id.hello_sound_cancel).visibility =
                    View.VISIBLE
                SoundPlayer.stopAndResetView(
                    findViewById(R.id.customVoiceBg),
                    mipmap.app_fjsl_icon_sound_playic
                )
                findViewById<TextView>(R.id.hello_sound_text2).text =
                    "试听"
            }

            4 -> {
                // The player resumes from where it paused, and timer2 continues counting from the
                // frozen value of time.
                mMediaPlayer?.start()
                playtype = 3
                isplay = true
                findViewById<LinearLayout>(R.id.hello_sound_save).visibility =
                    View.VISIBLE
                findViewById<TextView>(R.id.hello_sound_cancel).visibility =
                    View.VISIBLE
                SoundPlayer.stopAndResetView(
                    findViewById(R.id.customVoiceBg),
                    mipmap.app_fjsl_icon_sound_stopic
                )
                findViewById<TextView>(R.id.hello_sound_text2).text =
                    "试听中"
            }
        }
    }

    /**
     * Sixty-second recording timer with one-second ticks; each tick advances time and the ring.
     * When the span runs out, recording ends as if stop were pressed, but without the time > 2
     * check that checkPlay(1) applies.
     */
    val timer = object : CountDownTimer(60000, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            runOnUiThread {
                time++
                findViewById<FMyCircleProgressView>(R.id.hello_sound_progress).setProgress(time)
                findViewById<TextView>(R.id.hello_sound_time).text =
                    mGiftUtils.formatTime(time)
            }
        }

        // Keeps the recorded seconds in playtime and moves the panel to state 2. The time label
        // shows the kept length, and time goes back to 0 for the preview.
        override fun onFinish() {
            stopRecord()
            playtype = 2
            findViewById<LinearLayout>(R.id.hello_sound_save).visibility = View.VISIBLE
            findViewById<TextView>(R.id.hello_sound_cancel).visibility = View.VISIBLE
            findViewById<TextView>(R.id.hello_sound_text2).text = "试听"
            SoundPlayer.stopAndResetView(
                findViewById(R.id.customVoiceBg),
                mipmap.app_fjsl_icon_sound_playic
            )
            playtime = time
            findViewById<TextView>(R.id.hello_sound_time).text =
                mGiftUtils.formatTime(playtime)
            time = 0
        }

    }

    /**
     * A 6,000,000 ms span, which is 100 minutes, used as an open-ended one-second ticker. It ends
     * itself when time reaches playtime, not when the span runs out. Example: with playtime 5,
     * after five unpaused ticks time is 5, so onFinish sets time to 0 and playtype to 2 and
     * cancels the ticker.
     */
    val timer2 = object : CountDownTimer(6000000, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            runOnUiThread {
                if (isplay) {
                    time++
                    findViewById<FMyCircleProgressView>(R.id.hello_sound_progress).setProgress(time)
                    findViewById<TextView>(R.id.hello_sound_time).text =
                        mGiftUtils.formatTime(time)
                }
                // This check also runs while paused, but time does not change then, so it cannot
                // newly match.
                if (time == playtime) {
                    onFinish()
                }
            }
        }

        // onFinish is called from onTick before the span has run out, so the cancel() at its end
        // is what stops further ticks.
        override fun onFinish() {
            isplay = false
            time = 0
            playtype = 2
            findViewById<LinearLayout>(R.id.hello_sound_save).visibility = View.VISIBLE
            findViewById<TextView>(R.id.hello_sound_cancel).visibility = View.VISIBLE
            findViewById<TextView>(R.id.hello_sound_text2).text = "试听"
            SoundPlayer.stopAndResetView(
                findViewById(R.id.customVoiceBg),
                mipmap.app_fjsl_icon_sound_playic
            )
            findViewById<TextView>(R.id.hello_sound_time).text =
                mGiftUtils.formatTime(playtime)
            cancel()
        }

    }

    /**
     * Creates a new recorder and player for each recording. The recorder is set up in the order
     * MediaRecorder requires (audio source, then output format, then encoder); startRecord adds
     * the output file and calls prepare. The context parameter is not used.
     */
    fun SuperMediaManager(context: Context) {
        mMediaRecorder = MediaRecorder()
        mMediaRecorder!!.setAudioSource(MediaRecorder.AudioSource.MIC)
        mMediaRecorder?.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
        mMediaRecorder?.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
        mMediaPlayer = MediaPlayer()
    }

    /**
     * Attaches this activity as the presenter's view. The back button stops any row playback
     * before finishing the activity.
     */
    override fun initData() {
        mPresenter.attachView(this)
        AppUtil.initBackView(this, "自定义打招呼", 0, false, object : ActionCallback {
            override fun callback(event: BackClickEvent) {
                SoundPlayer.stopPlaybackOnView()
                finish()
            }
        })
    }

    /**
     * Holds the local recording path after startRecord, or CacheData.mOssPath plus the row's
     * secondText after Opengift_. The save button uploads whatever this holds when the tag is
     * "save".
     */
    private var filepath = ""

    private fun startRecord() {
        // Every recording is written to the same fixed file name in the app's external Movies
        // directory, so each new recording overwrites the previous one.
        filepath =
            getExternalFilesDir(Environment.DIRECTORY_MOVIES)!!.absolutePath + File.separator + "yidui_sound.m4a"
        AppLog.logInfoWithKey("custplay", "startRecord startRecord")
        AppLog.logInfoWithKey("custplay", "file path:$filepath")
        // When a recording is already running, this returns after filepath is set and before the
        // recorder is touched again.
        if (isRecording) {
            return
        }
        mMediaRecorder?.setOutputFile(filepath)
        // If prepare or start fails, release cancels both timers and frees the media objects, and
        // toSetVoiceRest puts the panel back in state 0.
        try {
            mMediaRecorder?.prepare()
            mMediaRecorder?.start()
            isRecording = true
            AppLog.logInfoWithKey("custplay", "startRecord record succ...")
        } catch (ex: Exception) {
            AppLog.logInfoWithKey("custplay", "startRecord record fail:$ex")
            release()
            toSetVoiceRest()
        }
    }

    /**
     * Does nothing unless a recorder exists and isRecording is set. The finally block resets the
     * recorder and clears isRecording even when stop throws, as MediaRecorder.stop does when no
     * valid audio was captured. That exception then reaches the outer catch and is printed, so the
     * player is not prepared.
     */
    private fun stopRecord() {
        try {
            if (mMediaRecorder != null && isRecording) {
                try {
                    mMediaRecorder?.stop()
                } finally {
                    mMediaRecorder?.reset()
                    isRecording = false
                }
                if (mMediaPlayer == null) {
                    return
                }
                // The player is prepared synchronously on the file just written. Its completion
                // listener returns the panel to state 2 with the play icon when a preview reaches
                // the end.
                mMediaPlayer?.setDataSource(filepath)
                mMediaPlayer?.prepare()
                mMediaPlayer?.setOnCompletionListener {
                    playtype = 2
                    findViewById<TextView>(R.id.hello_sound_text2).text =
                        "试听"
                    SoundPlayer.stopAndResetView(
                        findViewById(R.id.customVoiceBg),
                        mipmap.app_fjsl_icon_sound_playic
                    )
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Puts the voice panel back in state 0. It clears iscontent and time, hides the cancel, save
     * and time views, restores the ring total of 60, and sets the save tag to "save" so the save
     * button uploads instead of deleting. It touches no media objects or timers; callers release
     * those first when needed.
     */
    @SuppressLint("SetTextI18n")
    internal fun toSetVoiceRest() {
        iscontent = 0
        findViewById<ImageView>(R.id.hello_sound_save_img).tag = "save"
        time = 0
        playtype = 0
        findViewById<FMyCircleProgressView>(R.id.hello_sound_progress).setProgress(0)
        findViewById<TextView>(R.id.hello_sound_time).visibility = View.GONE
        findViewById<TextView>(R.id.hello_sound_cancel).visibility = View.GONE
        findViewById<LinearLayout>(R.id.hello_sound_save).visibility = View.GONE
        findViewById<FMyCircleProgressView>(R.id.hello_sound_progress).setTotalProgress(
            60
        )
        findViewById<TextView>(R.id.hello_sound_text2).text =
            "点击录制语音招呼"
        SoundPlayer.stopAndResetView(
            findViewById(R.id.customVoiceBg),
            mipmap.app_fjsl_icon_sound_play_ic
        )
    }

    override fun initView() {
        // The empty listeners make both panels clickable, so taps on a panel are consumed there
        // instead of reaching the views behind it.
        findViewById<RelativeLayout>(R.id.cust_hello_addtext_Re).setOnClickListener { }
        findViewById<RelativeLayout>(R.id.cust_hello_addsound_Re).setOnClickListener { }
        // Keeps the first input filter from the layout and appends mInputFilter after it. Reading
        // index 0 requires the EditText to already have at least one filter.
        findViewById<EditText>(R.id.hell_text_edtext).filters =
            arrayOf(findViewById<EditText>(R.id.hell_text_edtext).filters[0], mInputFilter)
        val params = CacheData
        // Loads the user's entries with (mUserId, 1L) and the suggestion lines with (mUserId, 2).
        // The results arrive in getmyHelloContentListSuccess and getHelloContentAdviceListSuccess.
        mPresenter.requestMyHelloContentList(RequestUserInfo(params.mUserId, 1L))
        mPresenter.requestHelloContentAdviceList(HelloContentAdviceListRequest(params.mUserId, 2))

        // An mSex of 1 shows the custom_hello_tip string resource; any other value shows the fixed
        // notice text.
        if (params.mSex == 1) {
            findViewById<TextView>(R.id.cust_hello_text).setText(string.custom_hello_tip)
        } else {
            findViewById<TextView>(R.id.cust_hello_text).setText("严禁设置联系方式和色情内容，发现后将永久封号；每条内容经人工审核后自动生效。")
        }
        mAdapter.run {
            findViewById<RecyclerView>(R.id.cust_hello_list).run {
                adapter = mAdapter
                layoutManager = LinearLayoutManager(this@CustomHelloActivity)
                setHasFixedSize(true)
                isNestedScrollingEnabled = false
            }
        }
        // cust_hello_text0 is visible only while the list is empty. It opens a fresh voice panel
        // like the add-voice button does, but without the 20-clip check.
        findViewById<TextView>(R.id.cust_hello_text0).setOnClickListener {
            AppUtil.trackEvent(this, "click_UploadNow_InSalutation_InHomepage")
            //语音
            releaseMediaPlay()
            isbianji = 0
            toSetVoiceRest()
            findViewById<RelativeLayout>(R.id.cust_hello_addsound_Re).setVisibility(View.VISIBLE)
        }
        findViewById<ImageView>(R.id.hello_text_close).setOnClickListener {
            AppUtil.trackEvent(this, "click_Cancel_InTextSalutationBox")  //退出添加,记录无保存状态

            // Leaving without a prompt happens only when the box still matches istext. Otherwise
            // the panel closes only through the dialog's openLiveRed callback, and exitLiveRoom
            // keeps the user editing.
            if (istext != findViewById<EditText>(R.id.hell_text_edtext).text.toString()) {
                DialogHelper().showCloseDialog(this,
                    "文字内容暂未保存,离开将丢失", "坚持离开", "继续编辑", object : LiveRoomListener {
                        override fun openLiveRed() {
                            findViewById<RelativeLayout>(R.id.cust_hello_addtext_Re).visibility =
                                View.GONE
                            doSoftKeyBoardListener()
                            findViewById<LinearLayout>(R.id.hello_text_keep_lin).visibility =
                                View.GONE
                            findViewById<TextView>(R.id.hello_text_keep).visibility =
                                View.VISIBLE
                        }

                        override fun exitLiveRoom() {}
                    })
            } else {
                findViewById<RelativeLayout>(R.id.cust_hello_addtext_Re).visibility = View.GONE
                doSoftKeyBoardListener()
                findViewById<LinearLayout>(R.id.hello_text_keep_lin).visibility =
                    View.GONE
                findViewById<TextView>(R.id.hello_text_keep).visibility =
                    View.VISIBLE
            }

        }
        //添加文字招呼
        findViewById<TextView>(R.id.cust_hello_addtext).setOnClickListener {
            // text_num comes from the last list refresh, so entries added since then are not
            // counted until the list reloads.
            AppUtil.trackEvent(this, "click_AddText_InSalutation_InHomepage")
            Log.e("custadd", text_num.toString())
            if (text_num < 30) {
                sayHelloByText()
            } else {
                showToast(this, "文字招呼最多可添加30条")
            }
        }
        //监听字数
        findViewById<EditText>(R.id.hell_text_edtext).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            // Shows the box length out of 30 after each change.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                findViewById<TextView>(R.id.hello_text_length).text =
                    "${findViewById<EditText>(R.id.hell_text_edtext).length()}/30"
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })
        //文本确定
        findViewById<TextView>(R.id.hello_text_keep).setOnClickListener {
            // Sends a text add only if more than 2000 ms have passed since the last accepted save
            // press. The panel closes in getaddHelloContentSuccess, not here.
            if (System.currentTimeMillis() - firstPressedTime > 2000) {
                firstPressedTime = System.currentTimeMillis()
                AppUtil.trackEvent(this, "click_Save_InTextSalutationBox")
                val params = CacheData
                mPresenter.requestAddHelloContent(
                    addHelloContentRequest(
                        params.mUserId,
                        type,
                        findViewById<EditText>(R.id.hell_text_edtext).text.toString(),
                        0, 0, 0
                    )
                )
            }
        }
        //text修改
        findViewById<Button>(R.id.hello_text_keep2).setOnClickListener {
            // Sends the row's firstText to identify it, along with the new text and the current
            // playtime.
            releaseMediaPlay()
            val params = CacheData
            mPresenter.requestEditHelloContent(
                editHelloContentRequest(
                    params.mUserId,
                    mHelloContentList[position].firstText,
                    findViewById<EditText>(R.id.hell_text_edtext).text.toString(),
                    playtime
                )
            )
        }
        //text删除
        findViewById<TextView>(R.id.hello_text_delete).setOnClickListener {
            // The delete is sent only from openLiveRed, and only when the list has rows, because
            // the request reads the row at position. The list reloads in
            // getdelHelloContentSuccess.
            DialogHelper().showCloseDialog(this,
                "删除文字招呼，会降低回复 率，确认删除吗？", "坚持删除", "取消",
                object : LiveRoomListener {
                    override fun openLiveRed() {
                        if (mHelloContentList.size > 0) {
                            val params = CacheData
                            mPresenter.requestDelHelloContent(
                                delHelloContentRequest(
                                    params.mUserId,
                                    mHelloContentList[position].firstText,
                                    0
                                )
                            )
                        }
                    }

                    override fun exitLiveRoom() {}
                })
        }
        mAdapter.setOnItemClickListener { _, _, _ ->
        }

        //播放语音
        findViewById<FrameLayout>(R.id.hello_sound_play).setOnClickListener {
            // RECORD_AUDIO must be granted before any step runs, including the preview steps that
            // do not record.
            PermissionUtils.requestPermission(this, {
                checkPlay(playtype)
            }, Manifest.permission.RECORD_AUDIO)
        }
        //重新录制
        findViewById<TextView>(R.id.hello_sound_cancel).setOnClickListener {
            AppUtil.trackEvent(this, "click_Rerecord_InVoiceSalutationBox")
            // The preview ticker and both media objects are freed before the panel returns to
            // state 0. The next press records into the same file path again.
            releaseTime2()
            toSetVoiceRest()
        }
        //音频确定
        findViewById<LinearLayout>(R.id.hello_sound_save).setOnClickListener {
            // After the 2000 ms debounce, the image tag picks the action: "save", set by
            // toSetVoiceRest, uploads the clip; "delete", set by Opengift_, asks to delete the
            // opened row.
            if (System.currentTimeMillis() - firstPressedTime > 2000) {
                firstPressedTime = System.currentTimeMillis()
                if (findViewById<ImageView>(R.id.hello_sound_save_img).tag == "save") {
                    UploadOverlay.showUpload(this)
                    val params = CacheData
                    // Uploads filepath under the client/hello/voice/ prefix with a
                    // millisecond-timestamp .mp3 name. The overlay shown just before stays up
                    // until the add callback, an error callback, or uploadFail hides it.
                    FUploadUtils.upload("client/hello/voice/",
                        "${System.currentTimeMillis()}.mp3",
                        filepath,
                        2,
                        object : UploadListener {
                            override fun uploadSuccess(fileName: String, res: Int) {
                                // isbianji 0 adds a voice entry of kind 1. Otherwise the entry at
                                // position is edited. Both branches send a path built from the
                                // prefix, mUserId and the fileName returned by the upload,
                                // together with playtime.
                                if (isbianji == 0) {
                                    AppUtil.trackEvent(
                                        this@CustomHelloActivity,
                                        "click_Save_InVoiceSalutationBox"
                                    )
                                    mPresenter.requestAddHelloContent(
                                        addHelloContentRequest(
                                            params.mUserId,
                                            1,
                                            "client/hello/voice/${params.mUserId}_${fileName}",
                                            playtime, 0, 0
                                        )
                                    )
                                } else {
                                    AppUtil.trackEvent(
                                        this@CustomHelloActivity,
                                        "click_Edit_InSalutationResultPage"
                                    )
                                    mPresenter.requestEditHelloContent(
                                        editHelloContentRequest(
                                            params.mUserId,
                                            mHelloContentList[position].firstText,
                                            "client/hello/voice/${params.mUserId}_${fileName}",
                                            playtime
                                        )
                                    )
                                }

                            }

                            // On failure the toast is shown and the overlay hidden; the panel and
                            // the recorded file stay as they were so the save can be tried again.
                            override fun uploadFail(msg: String) {
                                showToast(this@CustomHelloActivity, "上传失败，请稍后重试")
                                UploadOverlay.hideUpload(this@CustomHelloActivity)
                            }

                            override fun uploadProgress(
                                currentSize: Long,
                                totalSize: Long
                            ) {
                            }

                        }, this, params.mUserId
                    )
                } else {
                    AppUtil.trackEvent(this, "click_Delete_InVoiceSalutationBox")
                    DialogHelper().showCloseDialog(this,
                        "删除语音招呼，会降低回复 率，确认删除吗？",
                        "坚持删除",
                        "取消",
                        object : LiveRoomListener {
                            override fun openLiveRed() {
                                if (mHelloContentList.size > 0) {
                                    //删除
                                    val params = CacheData
                                    mPresenter.requestDelHelloContent(
                                        delHelloContentRequest(
                                            params.mUserId,
                                            mHelloContentList[position].firstText,
                                            0
                                        )
                                    )
                                }
                            }

                            override fun exitLiveRoom() {
                            }

                        })
                }
            }

        }
        //关闭
        findViewById<ImageView>(R.id.hello_sound_close).setOnClickListener {
            // An unsaved clip (iscontent 1) is discarded only after confirmation, and that path
            // also releases the timers and media objects. With no clip, the panel is just hidden
            // and reset.
            if (iscontent == 1) {
                DialogHelper().showCloseDialog(this,
                    "语音内容暂未保存,离开将丢失", "坚持离开", "继续编辑", object : LiveRoomListener {
                        override fun openLiveRed() {
                            findViewById<RelativeLayout>(R.id.cust_hello_addsound_Re).visibility =
                                View.GONE
                            release()
                            toSetVoiceRest()
                        }

                        override fun exitLiveRoom() {}
                    })
            } else {
                findViewById<RelativeLayout>(R.id.cust_hello_addsound_Re).visibility = View.GONE
                toSetVoiceRest()
            }
        }
        //添加语音招呼
        findViewById<TextView>(R.id.cust_hello_addsound).setOnClickListener {
            // Like the text button, this relies on sound_num from the last list refresh.
            if (sound_num < 20) {
                sayHelloByVoice()
            } else {
                showToast(this, "语音招呼最多可添加20条")
            }
        }
        //推荐
        findViewById<ImageView>(R.id.hello_sound_next).setOnClickListener {
            // getNum receives size, so with 5 advices the index is drawn from 0 to 4; with one
            // advice it is 0.
            findViewById<TextView>(R.id.hello_sound_text).text =
                mHelloContent[getNum(mHelloContent.size)]
        }
    }

    internal fun doSoftKeyBoardListener() {
        mSoftManager.hideKeyboard(findViewById<EditText>(R.id.hell_text_edtext))
    }

    // 文字招呼
    private fun sayHelloByText() {
        releaseMediaPlay()
        findViewById<TextView>(R.id.hello_text_keep).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.hello_text_keep_lin).visibility = View.GONE
        findViewById<EditText>(R.id.hell_text_edtext).setText("")
        findViewById<RelativeLayout>(R.id.cust_hello_addtext_Re).setVisibility(View.VISIBLE)
        istext = findViewById<EditText>(R.id.hell_text_edtext).text.toString()
    }

    // 语音招呼
    private fun sayHelloByVoice() {
        releaseMediaPlay()
        AppUtil.trackEvent(this, "click_AddSound_InSalutation_InHomepage")
        timer.cancel()
        timer2.cancel()
        isbianji = 0
        toSetVoiceRest()
        findViewById<RelativeLayout>(R.id.cust_hello_addsound_Re).setVisibility(View.VISIBLE)
    }

    fun getNum(size: Int): Int {
        return if (size > 0) {
            val random = Random()
            random.nextInt(size)
        } else {
            0
        }
    }

    //删除成功
    fun getdelHelloContentSuccess(userInfo: RefreshHello) {
        // Reports the server message and reloads the list. The recounts in
        // getmyHelloContentListSuccess then free up room under the 20 and 30 caps.
        showToast(this, userInfo.msg)
        val params = CacheData
        mPresenter.requestMyHelloContentList(
            RequestUserInfo(
                params.mUserId,
                1L
            )
        )
    }

    //修改保存成功
    fun geteditHelloContentSuccess(userInfo: RefreshHello) {
        // Hides both panels and the keyboard before reloading, so the edited row shows its
        // refreshed content.
        findViewById<RelativeLayout>(R.id.cust_hello_addsound_Re).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.cust_hello_addtext_Re).visibility = View.GONE
        doSoftKeyBoardListener()
        showToast(this, userInfo.msg)
        val params = CacheData
        mPresenter.requestMyHelloContentList(
            RequestUserInfo(
                params.mUserId,
                1L
            )
        )
    }

    //新增保存成功
    override fun getaddHelloContentSuccess() {
        // Unlike the edit callback, this also hides the upload overlay and calls releaseTime2 to
        // cancel the preview ticker and free the recorder and player.
        UploadOverlay.hideUpload(this)
        findViewById<RelativeLayout>(R.id.cust_hello_addsound_Re).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.cust_hello_addtext_Re).visibility = View.GONE
        doSoftKeyBoardListener()
        releaseTime2()
        mPresenter.requestMyHelloContentList(RequestUserInfo(CacheData.mUserId, 1L))
    }

    //获取录制信息
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Opengift_(event: OffsetHolder) {
        // event.offset is taken as the list index. Items with status (secondNumber) 0 are ignored and cannot be
        // opened.
        position = event.offset
        if (mHelloContentList[position].secondNumber == 0) {
            return
        }
        // firstNumber 1 is treated as a voice row, matching the count in
        // getmyHelloContentListSuccess; any other value opens the text panel.
        if (mHelloContentList[position].firstNumber == 1) {    //语音
            releaseMediaPlay()
            // isbianji 1 sends a later upload down the edit branch. The save button stays in
            // delete mode until a re-record calls toSetVoiceRest, which switches the tag back to
            // "save".
            iscontent = 0
            isbianji = 1
            findViewById<RelativeLayout>(R.id.cust_hello_addsound_Re).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.hello_sound_save).visibility = View.VISIBLE
            findViewById<TextView>(R.id.hello_sound_time).visibility = View.VISIBLE
            findViewById<TextView>(R.id.hello_sound_cancel).visibility = View.VISIBLE
            findViewById<FMyCircleProgressView>(R.id.hello_sound_progress).setProgress(0)
            findViewById<FMyCircleProgressView>(R.id.hello_sound_progress).setTotalProgress(
                mHelloContentList[position].thirdNumber
            )
            findViewById<TextView>(R.id.hello_sound_text2).text =
                "试听"
            SoundPlayer.stopAndResetView(
                findViewById(R.id.customVoiceBg),
                mipmap.app_fjsl_icon_sound_playic
            )
            findViewById<ImageView>(R.id.hello_sound_save_img).setImageResource(
                mipmap.app_fjsl_hello_sound_delete
            )
            findViewById<TextView>(R.id.hello_sound_save_text).text = "删除"
            findViewById<ImageView>(R.id.hello_sound_save_img).tag = "delete"
            playtype = 2
            // The ring total and playtime both come from thirdNumber. As a result, checkPlay(2)
            // previews this row with a matching length.
            playtime = mHelloContentList[position].thirdNumber
            findViewById<TextView>(R.id.hello_sound_time).text =
                mGiftUtils.formatTime(playtime)
            // secondText is appended to CacheData.mOssPath. The item starts playing as soon as it
            // is opened, and its end returns the panel to state 2. The player that checkPlay(2)
            // previews with is given the same audio.
            filepath = CacheData.mOssPath + mHelloContentList[position].secondText
            mMediaPlayer?.release()
            mMediaPlayer = MediaPlayer().apply { setDataSource(filepath); prepareAsync() }
            SoundPlayer.playSound(filepath) {
                playtype = 2
                findViewById<TextView>(R.id.hello_sound_text2).text =
                    "试听"
                SoundPlayer.stopAndResetView(
                    findViewById(R.id.customVoiceBg),
                    mipmap.app_fjsl_icon_sound_playic
                )
            }
        } else {     //文字
            findViewById<RelativeLayout>(R.id.cust_hello_addtext_Re).visibility = View.VISIBLE
            // The text is read from the row's cust_hello_text1 view through the adapter, not from
            // the list data.
            val data1 =
                mAdapter.getViewByPosition(position, IdRes.cust_hello_text1) as TextView
            findViewById<EditText>(R.id.hell_text_edtext).setText(data1.text)
            // The keep button is hidden and the edit/delete row is shown, so an opened text row
            // can be changed or deleted but not added a second time.
            findViewById<TextView>(R.id.hello_text_keep).visibility = View.GONE
            findViewById<LinearLayout>(R.id.hello_text_keep_lin).visibility = View.VISIBLE
            istext = findViewById<EditText>(R.id.hell_text_edtext).text.toString()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun getmyHelloContentListSuccess(userInfo: HelloContentList) {
        // Both counts restart at zero because the loop below recounts every row.
        sound_num = 0
        text_num = 0
        // When userInfo.a has items, the rows replace the current list and the empty hint is
        // hidden. Otherwise the list is cleared and the hint is shown again.
        if (userInfo.a.size > 0) {
            mHelloContentList.clear()
            mHelloContentList.addAll(userInfo.a)
            findViewById<TextView>(R.id.cust_hello_text0).visibility = View.GONE
            findViewById<RadioButton>(R.id.cust_hello_radiobtn2).visibility = View.VISIBLE
            for (data in mHelloContentList) {
                if (data.firstNumber == 1) {  //语音
                    sound_num++
                    Log.e("custadd", "${sound_num}语音")
                } else {
                    text_num++
                    Log.e("custadd", "${text_num}文本")
                }
            }
        } else {
            mHelloContentList.clear()
            findViewById<RadioButton>(R.id.cust_hello_radiobtn2).visibility = View.GONE
            findViewById<TextView>(R.id.cust_hello_text0).visibility = View.VISIBLE
        }
        mAdapter.notifyDataSetChanged()
    }

    override fun attachLayoutRes(): Int {
        return layout.fjsl_activity_custom_hello
    }

    override fun start() {
    }

    override fun showError(stateCode: Int, position: Int, msg: String) {
        showToast(this, msg)
        UploadOverlay.hideUpload(this)
    }

    override fun showError2(position: Int, msg: String) {
        showToast(this, msg)
        UploadOverlay.hideUpload(this)
    }

    fun showLoading() {

    }

    override fun hideLoading() {
    }

    /**
     * stopRecord runs before release because release nulls the recorder that stopRecord needs in
     * order to finish the file.
     */
    override fun onDestroy() {
        super.onDestroy()
        stopRecord()
        release()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onStop() {
        super.onStop()
        // Row playback always stops here. A recording in progress is also stopped, freed and
        // reset, so no recording continues after the screen stops.
        releaseMediaPlay()
        AppLog.logInfoWithKey("custadd", "onStop")
        if (isRecording) {
            stopRecord()
            release()
            toSetVoiceRest()
        }
    }

    override fun sureExitRoom() {
    }

    override fun getHelloContentAdviceListSuccess(userInfo: HelloContentAdviceList) {
        // The next button is shown only when suggestions exist, so it only draws from a non-empty
        // mHelloContent.
        if (userInfo.a.isNotEmpty()) {
            findViewById<ImageView>(R.id.hello_sound_next).visibility = View.VISIBLE
            mHelloContent = userInfo.a
            // Same draw as hello_sound_next: size is passed to getNum.
            findViewById<TextView>(R.id.hello_sound_text).text =
                mHelloContent[getNum(mHelloContent.size)]
        } else {
            findViewById<ImageView>(R.id.hello_sound_next).visibility = View.GONE
        }
    }

    override fun getquickAccostToUserSuccess() {
    }

    override fun followOther(position: Long) {
    }

    override fun getuploadVoiceSignSuccess(userInfo: refreshHello2) {
    }

    /**
     * Returning a value from an InputFilter replaces the inserted text, so every newline in the
     * typed or pasted source is dropped. For example, pasting "hi\nthere" inserts "hithere".
     */
    val mInputFilter = InputFilter { source, start, end, dest, dstart, dend ->
        val emoji = source.toString().replace("\n", "")
        emoji
    }
}

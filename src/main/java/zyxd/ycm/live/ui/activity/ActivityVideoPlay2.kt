/*
 * Shows a locally stored video and lets the user delete it or set it as the video cover through
 * FMatchPresenter; the video's path, id and status type arrive as intent extras. Clicks send
 * requests through the presenter, and results come back through the MatchView callbacks this
 * activity implements, which either update the set button or close the screen. onCreate must set
 * the layout before the init methods look up views, and initBackView attaches the presenter before
 * any request can be made. Playback pauses in onStop, resumes in onRestart and is released in
 * onDestroy.
 */
package zyxd.ycm.live.ui.activity

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.bean.MyVideoCoverList
import com.jaltavel.baselibrary.bean.QuickMatchCfg
import com.jaltavel.baselibrary.bean.RefreshHello
import com.jaltavel.baselibrary.bean.RequestUserInfo
import com.jaltavel.baselibrary.bean.startmatch
import com.jaltavel.baselibrary.widget.FixedTextureVideoView

import app.media.AppUtil2
import app.media.BitmapUtils
import app.media.VideoPlayerHelper

import app.callback.MatchView

import zyxd.ycm.live.R.id.iv_play
import zyxd.ycm.live.R.id.mVideoView
import zyxd.ycm.live.R.id.prepareVideoTop
import zyxd.ycm.live.R.id.video_play_back
import zyxd.ycm.live.R.id.video_play_del
import zyxd.ycm.live.R.id.video_play_set
import zyxd.ycm.live.R.id.video_text
import zyxd.ycm.live.base.MyBaseActivity
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.mvp.presenter.FMatchPresenter
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.DialogHelper
import zyxd.ycm.live.utils.LiveRoomListener
import zyxd.ycm.live.utils.showToast

class ActivityVideoPlay2 : MyBaseActivity(), MatchView {

    private val TAG = "VideoPlayActivity"
    private var videoWidth = 0
    private var videoHeight = 0
    /**
     * Created on first use, which is inside initBackView; that same instance is attached once and
     * then used by both click handlers in initView.
     */
    private val matchPresenter: FMatchPresenter by lazy { FMatchPresenter() }

    /**
     * Besides making the back button finish the screen, attaches this activity as the presenter's
     * view; initView calls it first so results of later requests have a view to reach.
     */
    private fun initBackView() {
        val play = this
        findViewById<ImageView>(video_play_back).setOnClickListener {
            play!!.finish()
        }
        matchPresenter.attachView(this)
    }

    /**
     * The window is made full-screen transparent, so content starts under the status bar; giving
     * the top bar a top margin equal to the status bar height pushes it back below it.
     */
    private fun initTopView() {
        AppUtil2.setFullScreenTransparent(this)
        val params = findViewById<RelativeLayout>(prepareVideoTop).layoutParams as RelativeLayout.LayoutParams
        params.topMargin = AppUtil2.getStatusBarHeightFor(this)
        findViewById<RelativeLayout>(prepareVideoTop).layoutParams = params
    }

    fun getQuickMatchCfgSuccess(userInfo: QuickMatchCfg) {

    }

    /**
     * Reached after a confirmed delete succeeds: shows the server's message and closes the screen,
     * since the video it shows is gone.
     */
    override fun getdelVideoCoverSuccess(userInfo: RefreshHello) {
        showToast(this, userInfo.msg)
        finish()
    }

    override fun getstartQuickMatchSuccess(userInfo: startmatch) {

    }

    /**
     * Puts the set button into the same disabled look that initView gives any type other than 1,
     * so the cover cannot be set a second time from this screen.
     */
    override fun getuseVideoCoverSuccess(userInfo: RefreshHello) {
        showToast(this, "使用视频封面成功")
        findViewById<ImageView>(video_play_set).setImageResource(R.mipmap.app_fjsl_icon_video_set1)
        findViewById<ImageView>(video_play_set).isEnabled = false
    }

    override fun getuploadVideoCoverSuccess(userInfo: RefreshHello) {

    }

    override fun getmyVideoCoverListSuccess(userInfo: MyVideoCoverList) {
    }


    override fun getcancelQuickMatchSuccess(userInfo: RefreshHello) {

    }


    /**
     * Missing extras default to 0 for both id and type, so a missing id is sent as 0 in later
     * requests. The path is decoded to a bitmap only to read its size; when decoding returns null
     * the size stays 0 and playback still starts below.
     */
    fun initView() {
        initBackView()
        val id = intent.getLongExtra("videoId", 0)
        val type = intent.getIntExtra("videoType", 0)
        val path = intent.getStringExtra("videoPath")
        val bitmap = BitmapUtils.decodeFile(path)
        if (bitmap != null) {
            videoWidth = bitmap!!.width
            videoHeight = bitmap!!.height
            updateVideoView()
        }

        val play = this
        // Tapping the play overlay only hides it; playback is started separately at the end of
        // initView.
        findViewById<ImageView>(iv_play).setOnClickListener {
            findViewById<ImageView>(iv_play).setVisibility(View.GONE)
        }
        //删除	click_DeleteBT_VideoCoverPage	视频封面管理页删除按钮点击
        findViewById<ImageView>(video_play_del).setOnClickListener {
            AppUtil.trackEvent(play, "click_DeleteBT_VideoCoverPage")
            // The delete request is sent only from the listener's exitLiveRoom callback;
            // openLiveRed does nothing, so the other choice leaves the video untouched.
            DialogHelper().showCloseDialog(play, "确定要删除这段视频吗?", "取消", "确定", object : LiveRoomListener {
                override fun exitLiveRoom() {
                    matchPresenter.delVideoCover(RequestUserInfo(CacheData.mUserId, id))
                }

                override fun openLiveRed() {

                }

            })
        }
        //使用	click_SetVideoCoverBT	视频封面管理页设置按钮点击
        findViewById<ImageView>(video_play_set).setOnClickListener {
            AppUtil.trackEvent(play, "click_SetVideoCoverBT")
            matchPresenter.useVideoCover(RequestUserInfo(CacheData.mUserId, id))
        }
        // Status label by type: 0 shows red text, 2 shows dark text, and any other value, such as
        // 1, hides the label.
        if (type == 0) {
            findViewById<TextView>(video_text).setVisibility(View.VISIBLE)
            findViewById<TextView>(video_text).setText("审核中")
            findViewById<TextView>(video_text).setTextColor(Color.parseColor("#FF0000"))
        } else if (type != 2) {
            findViewById<TextView>(video_text).setVisibility(View.GONE)

        } else {
            findViewById<TextView>(video_text).setVisibility(View.VISIBLE)
            findViewById<TextView>(video_text).setText("使用中")
            findViewById<TextView>(video_text).setTextColor(Color.parseColor("#333333"))
        }
        // Only type 1 enables the set button; type 0 and type 2 both get the disabled icon, so
        // only a video whose label is hidden can be set as the cover.
        if (type == 1) {
            findViewById<ImageView>(video_play_set).isEnabled = true
            findViewById<ImageView>(video_play_set).setImageResource(R.mipmap.app_fjsl_icon_video_set2)
        } else {
            findViewById<ImageView>(video_play_set).isEnabled = false
            findViewById<ImageView>(video_play_set).setImageResource(R.mipmap.app_fjsl_icon_video_set1)
        }
        // Starts playback of the same path right away, whether or not the bitmap decode above
        // succeeded.
        VideoPlayerHelper.playVideoSimple(this, findViewById<FixedTextureVideoView>(mVideoView), path)
    }


    /**
     * The layout must be set before initTopView and initView, which both look up views in it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fjsl_activity_video_play2)
        initTopView()
        initView()


    }

    /**
     * Stops playback, detaches the completion and prepared listeners and releases the view; any
     * exception during this cleanup is printed and swallowed so destruction still completes.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            if (findViewById<FixedTextureVideoView>(mVideoView) != null) {
                findViewById<FixedTextureVideoView>(mVideoView).stopPlayback()
                findViewById<FixedTextureVideoView>(mVideoView).setOnCompletionListener(null)
                findViewById<FixedTextureVideoView>(mVideoView).setOnPreparedListener(null)
                findViewById<FixedTextureVideoView>(mVideoView).release()
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Pairs with onStop: playback that was paused when the screen was hidden resumes when it comes
     * back.
     */
    override fun onRestart() {
        super.onRestart()
        android.util.Log.e("videop22", "onrestart")
        if (findViewById<FixedTextureVideoView>(mVideoView) != null) {
            findViewById<FixedTextureVideoView>(mVideoView).start()
        }
    }

    override fun onStop() {
        super.onStop()
        if (findViewById<FixedTextureVideoView>(mVideoView) != null) {
            findViewById<FixedTextureVideoView>(mVideoView).pause()
        }
    }

    override fun sureExitRoom() {

    }

    fun showLoading() {
    }

    override fun hideLoading() {
    }

    /**
     * Both error callbacks only toast the message; the screen stays open and the button states are
     * unchanged.
     */
    override fun showError(errorCode: Int, subCode: Int, msg: String) {
        showToast(this, msg)
    }

    override fun showError2(errorCode: Int, msg: String) {
        showToast(this, msg)
    }

    override fun followOther(userId: Long) {

    }

    private fun updateVideoView() {
    }
}

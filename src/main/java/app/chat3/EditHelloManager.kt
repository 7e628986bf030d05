/*
 * Manages a user's custom greetings: it adds, edits and deletes them on the server, loads the list
 * and the config, records and prepares a voice clip, and uploads photo or voice files before
 * registering them. Every server call ends in one of two ways. A failure goes to showError, which
 * only hides the upload overlay. A success on add, edit or delete goes to addHelloSuccess, then
 * the caller's callback gets 1. Recorder, player, the recording flag and audioPath are shared
 * state, so the order must be initMediaManager, then startRecord, then stopRecord, then
 * uploadVoice, and releasePlayer when done.
 */
package app.chat3

import android.app.Activity
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.os.Environment
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import app.request.ApiRequests
import app.request.LoginCallbackAdapter

import com.fjshanlian.yikuo.R as AppR
import com.jaltavel.baselibrary.bean.BindInvite
import com.jaltavel.baselibrary.bean.MyHelloContentCfg
import com.jaltavel.baselibrary.bean.UserHelloContentVoV3
import com.jaltavel.baselibrary.bean.UserId
import com.jaltavel.baselibrary.bean.addHelloContentRequest
import com.jaltavel.baselibrary.bean.delHelloContentRequest
import com.jaltavel.baselibrary.bean.editHelloContentRequest

import app.audio.BitmapDecoder

import app.media.ActivityStack
import app.media.AppLog
import app.media.AppUtil2
import app.media.Analytics
import app.media.ErrorToast
import app.media.NetworkChecker
import app.media.UserConfig

import callback.ResultCallback

import io.reactivex.disposables.Disposable
import zyxd.ycm.live.R
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.ui.activity.EditHelloAtImpl
import zyxd.ycm.live.ui.activity.SettingActivity
import zyxd.ycm.live.utils.UploadListener
import zyxd.ycm.live.utils.FUploadUtils

import java.io.File

class EditHelloManager : EditHelloAtImpl{
    /**
     * Readable from outside but only set here: it is created in initMediaManager, loaded in
     * stopRecord, and released and nulled in releasePlayer. It stays null if creation threw.
     */
    var player:MediaPlayer ?= null
        private set
    /**
     * Set to true only after prepare and start both succeed, and cleared in stopRecord.
     * MediaRecorder.stop throws unless recording has started, so stop calls check this flag first.
     */
    private var recording:Boolean = false //是否正在录音
    /**
     * Empty until startRecord runs; uploadVoice reads whatever value it has at that moment.
     */
    private var audioPath = ""
    private var recorder:MediaRecorder ?= null //录音
    /**
     * Keeps the latest config request so that a new request, or releasePlayer, can cancel it
     * before a stale reply arrives.
     */
    private var cfgDisposable:Disposable ?=null
    /**
     * Null while a config request is in flight, or after a failure or a null reply, because
     * myHelloContentCfg clears it first.
     */
    var cfg:MyHelloContentCfg ?= null

    //是否正在录制
    fun isRecording():Boolean{
        return recording
    }
    /**
     * 添加自定义招呼
     */
    override fun addHelloContent(
        activity: Activity?,
        request: addHelloContentRequest,
        callback: ResultCallback?
    ) {
        // With no activity no request is sent, so the callback never fires.
        if (activity == null) return
        ApiRequests.saveHelloContent(
            request,
            object : LoginCallbackAdapter() {
                override fun onFail(message: String?, code: Int, status: Int) {
                    super.onFail(message, code, status)
                    // Failures do not reach the caller's callback; the only effect is hiding the
                    // overlay.
                    showError(activity, code, message)

                }

                override fun onSuccess(data: Any?, message: String?, code: Int, status: Int) {
                    super.onSuccess(data, message, code, status)
                    AppLog.logWendy("EditHelloManager_添加自定义招呼成功_$message")
                    // Add, delete and edit all share this success path: a toast with the server
                    // message, then the overlay is hidden.
                    addHelloSuccess(activity, message)
                    callback?.onResult(1)
                }
            })
    }
    override fun addHelloSuccess(activity: Activity?, message: String ?) {
        if (activity == null) return
        // A null or empty server message gives no toast, but the overlay is still hidden.
        if (!TextUtils.isEmpty(message)) {
            ErrorToast.showErrorToast(message)
        }
        UploadOverlay.hideUpload(activity)
    }

    /**
     * 删除自定义招呼
     */
    override fun delHelloContent(
        activity: Activity?,
        request: delHelloContentRequest,
        callback:ResultCallback?) {
        if (activity == null) return
        ApiRequests.deleteCustomHello(
            request,
            object : LoginCallbackAdapter() {
                override fun onFail(message: String?, code: Int, status: Int) {
                    super.onFail(message, code, status)
                    showError(activity, code, message)
                }

                override fun onSuccess(data: Any?, message: String?, code: Int, status: Int) {
                    super.onSuccess(data, message, code, status)
                    AppLog.logWendy("EditHelloManager_删除自定义招呼成功_$message")
                    addHelloSuccess(activity, message)
                    callback?.onResult(1)
                }
            })
    }

    /**
     * 编辑自定义招呼
     */
    override fun editHelloContent(
        activity: Activity ?,
        request: editHelloContentRequest,
        callback:ResultCallback?
    ) {
        if (activity == null) return
        ApiRequests.editHelloContent(
            request,
            object : LoginCallbackAdapter() {
                override fun onFail(message: String?, code: Int, status: Int) {
                    super.onFail(message, code, status)
                    showError(activity, code, message)
                }

                override fun onSuccess(data: Any?, message: String?, code: Int, status: Int) {
                    super.onSuccess(data, message, code, status)
                    AppLog.logWendy("EditHelloManager_编辑自定义招呼成功_$message")
                    addHelloSuccess(activity, message)
                    callback?.onResult(1)
                }
            })
    }

    /**
     * Returns the text of the first enabled item, not an id field. Returns "" when the list is
     * null, empty or has no enabled item. Example: [disabled "a", enabled "b", enabled "c"] gives
     * "b".
     */
    override fun getChoseId(list: List<UserHelloContentVoV3>?): String {
        var id = ""
        AppLog.logWendy("EditHelloManager_需要遍历的招呼列表数据= $list")
        if (list != null) {
            if(list.isNotEmpty()){
                for (item in list) {
                    if (item.enabled) {
                        id = item.text
                        return id
                    }
                }
            }
        }
        return id
    }

    /**
     * MediaRecorder needs the source, then the output format, then the encoder, in this order,
     * before startRecord can set the file and prepare. If any step throws, the exception is caught
     * and recorder or player may be left null. The activity argument is not used.
     */
    override fun initMediaManager(activity: Activity?) {
        try {
            recorder = MediaRecorder()
            recorder?.setAudioSource(MediaRecorder.AudioSource.MIC)
            recorder?.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            recorder?.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            player = MediaPlayer()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun jumpToSettingPage(activity: Activity?) {
        if (activity == null) return
        activity.let {
            // Records the current activity before the settings screen is launched.
            ActivityStack.setLastActivity(it)
            //跳转到设置界面
            AppUtil2.startActivityMaybeFinish(it, SettingActivity::class.java, false)
        }
    }
    
    /**
     * 绑定邀请信息
     * @param activity 上下文
     * @param id 要绑定的信息
     * @param requestBack 成功的回调，失败时内部处理
     */
    fun bindInvite(
        activity: Activity?,
        id: String,
        requestBack: LoginCallbackAdapter
    ) {
        // Unlike the other requests this one runs even with a null activity; showError then does
        // nothing on failure. Only success is passed on to requestBack.
        ApiRequests.updateInteractHello(
            BindInvite(UserConfig.mUserId, id),
            object : LoginCallbackAdapter() {
                override fun onFail(message: String?, code: Int, status: Int) {
                    super.onFail(message, code, status)
                    showError(activity, code, message)
                }

                override fun onSuccess(data: Any?, message: String?, code: Int, status: Int) {
                    super.onSuccess(data, message, code, status)
                    AppLog.logInfo("EditHelloManager_自定义招呼列表请求成功= $code--data= $data")
                    requestBack.onSuccess(data, message, code, status)
                }
            })
    }

    override fun myHelloContentCfg(
        callback: ResultCallback?
    ) {
        // Clearing cfg and cancelling the previous request first means an older reply can no
        // longer overwrite the new result.
        cfg = null
        cfgDisposable?.dispose()
        // There is no onFail override, so on failure cfg stays null and the callback is never
        // called. The -1 and 0 arguments are passed as they are.
        val subscriber= ApiRequests.requestCustomHello(-1,  0,  object : LoginCallbackAdapter() {
            override fun onSuccess(data: Any?, message: String?, code: Int, status: Int) {
                super.onSuccess(data, message, code, status)
                if(data!=null){
                    // A non-null reply must be a MyHelloContentCfg, or the cast throws. A null
                    // reply leaves cfg null and sends no callback.
                    cfg=data as MyHelloContentCfg?
                    callback?.onResult(1)
                }
            }
        })
        cfgDisposable=subscriber
    }
    
    /**
     * 请求我的自定义招呼列表
     * @param activity 上下文
     * @param requestBack 成功的回调，失败时内部处理
     */
    override fun myHelloContentListV3(
        activity: Activity?,
        requestBack: LoginCallbackAdapter
    ) {
        // With no valid logged-in user id (zero or below) nothing is requested and requestBack is
        // never called.
        if (UserConfig.mUserId <= 0L) {
            return
        }
        val mUid = UserId(UserConfig.mUserId)
        ApiRequests.requestMyHelloList(
            mUid,
            object : LoginCallbackAdapter() {
                override fun onFail(message: String?, code: Int, status: Int) {
                    super.onFail(message, code, status)
                    showError(activity, code, message)
                }

                override fun onSuccess(data: Any?, message: String?, code: Int, status: Int) {
                    super.onSuccess(data, message, code, status)
                    AppLog.logInfo("EditHelloManager_自定义招呼列表请求成功= $code--data= $data")
                    requestBack.onSuccess(data, message, code, status)
                }
            })
    }

    override fun releasePlayer() {
        try {
            // Also cancels any pending config request, so no config callback can arrive after
            // release.
            cfgDisposable?.dispose()
            if (player != null) {
                player?.stop()
                player?.release()
                player = null
            }
            if (recorder != null) {
                //只有正在录音时才能调用stop
                if (recording) {
                    recorder?.stop()
                }
                recorder?.release()
                recorder = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The code and message are ignored; the error handling is just hiding the upload overlay.
     */
    override fun showError(activity: Activity?, code: Int, message: String?) {
        if (activity == null) return
        UploadOverlay.hideUpload(activity)
    }

    /**
     * When the list is non-empty, the placeholder is hidden in both branches. When it is empty and
     * status is 1, an empty-state tip is shown with no retry button. Any other status shows the
     * error tip and a retry button. A type of 0 picks the text icon and tip; any other type picks
     * the voice ones.
     */
    override fun showErrorView(
        activity: Activity?,
        status: Int,
        type: Int,
        list: MutableList<UserHelloContentVoV3>,
        callback:ResultCallback?
    ) {
        if (activity == null) return
        val nullIconId = AppR.mipmap.fjsl_lib_icon_null_hello_hi
        if (status == 1) {
            if (list.isNotEmpty()) {
                activity.findViewById<LinearLayout>(R.id.nullLl).visibility = View.GONE
            } else {
                activity.findViewById<LinearLayout>(R.id.nullLl).visibility = View.VISIBLE

                //隐藏重试按钮
                activity.findViewById<TextView>(R.id.nullBtn).visibility = View.GONE
                activity.findViewById<ImageView>(R.id.nullIcon).setImageResource((if (type == 0) nullIconId else AppR.mipmap.fjsl_lib_icon_null_hello_voice))
                activity.findViewById<TextView>(R.id.nullTip).text =
                    activity.getString(if (type == 0) AppR.string.edit_txt_null else AppR.string.edit_voice_null)
            }
        } else {
            if (list.isNotEmpty()) {
                activity.findViewById<LinearLayout>(R.id.nullLl).visibility = View.GONE
            } else {
                activity.findViewById<LinearLayout>(R.id.nullLl).visibility = View.VISIBLE

                //显示重试按钮
                activity.findViewById<TextView>(R.id.nullBtn).visibility = View.VISIBLE
                activity.findViewById<ImageView>(R.id.nullIcon).setImageResource((if (type == 0) nullIconId else AppR.mipmap.fjsl_lib_icon_null_hello_voice))
                activity.findViewById<TextView>(R.id.nullTip).text = activity.getString(AppR.string.error_null)
                activity.findViewById<TextView>(R.id.nullBtn).text = activity.getString(AppR.string.error_btn)
                // Each call replaces the click listener. When offline it shows a toast and does
                // not call the callback; when online the callback gets 1 so the caller can reload.
                activity.findViewById<TextView>(R.id.nullBtn).setOnClickListener {
                    if (!NetworkChecker.helper.checkConnected(
                            activity
                        )
                    ) {
                        ErrorToast.showErrorToast(activity.getString(AppR.string.no_network_toast))
                        return@setOnClickListener
                    } else {
                        callback?.onResult(1)
                    }
                }
            }
        }
    }

    /**
     * Same logic as showErrorView, but for photos: there is no type, and the icon is left
     * unchanged.
     */
    override fun showErrorViewPhoto(
        activity: Activity?,
        status: Int,
        list: MutableList<UserHelloContentVoV3>,
        callback:ResultCallback?
    ) {
        if (activity == null) return
        if (status == 1) {
            if (list.isNotEmpty()) {
                activity.findViewById<LinearLayout>(R.id.nullLl).visibility = View.GONE
            } else {
                activity.findViewById<LinearLayout>(R.id.nullLl).visibility = View.VISIBLE
                //隐藏重试按钮
                activity.findViewById<TextView>(R.id.nullBtn).visibility = View.GONE
                activity.findViewById<TextView>(R.id.nullTip).text = activity.getString(AppR.string.edit_photo_null)
            }
        } else {
            if (list.isNotEmpty()) {
                activity.findViewById<LinearLayout>(R.id.nullLl).visibility = View.GONE
            } else {
                activity.findViewById<LinearLayout>(R.id.nullLl).visibility = View.VISIBLE

                //显示重试按钮
                activity.findViewById<TextView>(R.id.nullBtn).visibility = View.VISIBLE
                activity.findViewById<TextView>(R.id.nullTip).text = activity.getString(AppR.string.error_null)
                activity.findViewById<TextView>(R.id.nullBtn).text = activity.getString(AppR.string.error_btn)
                activity.findViewById<TextView>(R.id.nullBtn).setOnClickListener {
                    if (!NetworkChecker.helper.checkConnected(
                                activity
                        )
                    ) {
                        ErrorToast.showErrorToast(activity.getString(AppR.string.no_network_toast))
                        return@setOnClickListener
                    } else {
                        callback?.onResult(1)
                    }
                }
            }
        }
    }

    override fun startRecord(activity: Activity?) {
        if (activity == null) return
        val dir = activity.getExternalFilesDir(Environment.DIRECTORY_MOVIES)
        // The file name is fixed, so each recording overwrites the last one. The path is set
        // before the recording check, and getExternalFilesDir returning null makes the !! throw
        // outside the try.
        audioPath = dir!!.absolutePath + File.separator + "yidui_sound.m4a"
        AppLog.logWendy("EditHelloManager_file path:$audioPath")
        // A second call while already recording does nothing else, so the running recording keeps
        // its file.
        if (recording) {
            return
        }
        recorder?.setOutputFile(audioPath)
        try {
            recorder?.prepare()
            recorder?.start()
            recording=true
            AppLog.logWendy("EditHelloManager_startRecord record succ...")
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            AppLog.logWendy("EditHelloManager_startRecord record fail:$e")
        }

    }

    override fun stopRecord(activity: Activity?,callback:ResultCallback?) {
        if (activity == null) return
        try {
            if(recorder!=null&&recording){
                recorder?.let {
                    // Stop can throw, for example when too little audio was captured. The finally
                    // block still resets the recorder and clears the flag, so the state stays
                    // consistent.
                    try {
                        it.stop()
                    } finally {
                        it.reset()
                        recording=false
                    }
                }
                if (player == null) return
                // Loads the file just written into the player and prepares it without starting it.
                // The completion listener then reports 1 whenever playback ends.
                player?.setDataSource(audioPath)
                player?.prepare()
                player?.setOnCompletionListener { mp -> onVoicePlayComplete(callback,mp) }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * 播放完成回调
     * @param mCall 播放完成后的回调
     * @param mp
     */
    private fun onVoicePlayComplete(mCall: ResultCallback?, mp: MediaPlayer?) {
        mCall?.onResult(1)
    }
    override fun uploadPhoto(activity: Activity?, filePath: String,callback: ResultCallback?) {
        if (activity == null) return
        UploadOverlay.showUpload(activity)
        // The file name comes from the current time in milliseconds, so two uploads in the same
        // millisecond would get the same name.
        val imageName = System.currentTimeMillis().toString()+".png"
        FUploadUtils.upload("client/hello/img/", imageName, filePath, 1, object : UploadListener{
            override fun uploadSuccess(fileName: String, i: Int) {
                AppLog.logWendy("EditHelloManager_图片上传成功:$fileName")
                // The stored path is the prefix, then the user id, then "_", then the uploaded
                // name. Example: user 42 and name "123.png" give "client/hello/img/42_123.png".
                // VoiceUploadListener builds its path the same way.
                val uploadedPath = "client/hello/img/" + UserConfig.mUserId + "_" + fileName
                // Width and height are read from the online copy; if that returns null, the
                // request sends 0 by 0.
                val options = BitmapDecoder.getOnlineImageSize(CacheData.mOssPath + uploadedPath)
                val request = addHelloContentRequest(UserConfig.mUserId, 3, uploadedPath, 0, options?.outWidth?:0, options?.outHeight?:0)
                AppLog.logPrint("图片招呼上传参数= $request")
                // The overlay shown at the start is hidden later, by addHelloSuccess or showError,
                // once this request finishes.
                addHelloContent(activity, request, callback)
            }
            override fun uploadProgress(progress:Long,total:Long){ }
            override fun uploadFail(errMsg: String) {
                // The upload error text is ignored; a fixed message is shown and the overlay is
                // hidden.
                ErrorToast.showErrorToast("上传失败，请稍后重试")
                UploadOverlay.hideUpload(activity)
            }
        },activity, UserConfig.mUserId)
    }

    /**
     * Uploads the file at audioPath, which startRecord set, and passes length through to the
     * listener for the request.
     */
    override fun uploadVoice(activity: Activity?, length: Int,callback: ResultCallback?) {
        if (activity == null) return
        UploadOverlay.showUpload(activity)
        val imageName = System.currentTimeMillis().toString()+".mp3"
        FUploadUtils.upload("client/hello/img/", imageName, audioPath, 2, VoiceUploadListener(activity,length,this,callback), activity, UserConfig.mUserId)
    }
    companion object
    /**
     * A nested class, not an inner one, so it keeps an explicit reference to the manager in order
     * to call addHelloContent after the upload.
     */
    class VoiceUploadListener : UploadListener{
        private lateinit var activity:Activity
        /**
         * Nullable, but the only constructor always sets it, so the !! in uploadSuccess holds.
         */
        private var length:Int ?= null
        private var dxHelper: EditHelloManager ?= null
        private var cl: ResultCallback?=null
        constructor(activity:Activity,length: Int,dxHelper: EditHelloManager,callback: ResultCallback?){
            this.activity=activity
            this.length=length
            this.dxHelper=dxHelper
            cl=callback
        }

        override fun uploadSuccess(fileName: String, i: Int) {
            AppLog.logWendy("EditHelloManager_上传语音招呼成功= $fileName")
            Analytics.trackEvent(activity, "click_Save_InVoiceSalutationBox")
            val filePath = "client/hello/img/" + UserConfig.mUserId + "_" + fileName
            // Voice requests send the recorded length and 0 for width and height.
            val request = addHelloContentRequest(UserConfig.mUserId, 1, filePath, length!!, 0, 0)
            //上传成功后，添加语音招呼
            dxHelper?.addHelloContent(activity, request, cl)
        }

        override fun uploadProgress(progress:Long,total:Long){ }

        /**
         * Same failure handling as the photo upload: a fixed toast, and the overlay is hidden.
         */
        override fun uploadFail(errMsg: String) {
            ErrorToast.showErrorToast("上传失败，请稍后重试")
            UploadOverlay.hideUpload(activity)
        }

    }

}

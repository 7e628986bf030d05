/*
 * Lets the user compose a post from text plus either a grid of picked images or a single video,
 * with topic, location, comment-mode and reminded-friend options, and then publish it. Picked
 * images live in imglist, and anchors mirrors them for the grid adapter with a trailing "add"
 * marker; image posts go through DynamicPublisher.publish. A video is compressed when its
 * formatted size is above 5 and uploaded through FUploadUtils with this activity as the listener.
 * Its saved thumbnail is then uploaded, and uploadFinish measures the thumbnail before sending the
 * request through FPicPresenter. The presenter answers in publishDynamicSuccess or showError, and
 * a successful publish ends the screen with result 101.
 */
package zyxd.ycm.live.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Environment
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.util.ViewUtils
import app.util.runOnIoThread
import app.util.runOnSingleThread
import app.util.textOrDefault
import app.media.AppLog
import app.media.AppUtil2
import app.media.CornerPosition
import app.media.DynamicUploadManager
import app.media.ImageLoader3

import app.chat3.DynamicPublisher
import app.chat3.UploadOverlay

import app.callback.OnPicDeleteListener
import listener.OnTopicUpdateListener

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.bean.HttpResult
import com.jaltavel.baselibrary.bean.PicOrVideoList
import com.jaltavel.baselibrary.bean.RefreshHello
import com.jaltavel.baselibrary.bean.UserId
import com.jaltavel.baselibrary.bean.publishDynamicPageResult
import com.jaltavel.baselibrary.bean.publishDynamicRequest
import com.jaltavel.baselibrary.bean.sendRemind
import com.jaltavel.baselibrary.utils.http.function.RetryWithDelay
import com.jaltavel.baselibrary.videocompressor.VideoCompressor

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.URL

import com.luck.picture.lib.basic.PictureSelector

import zyxd.ycm.live.R.id
import zyxd.ycm.live.base.BaseActivity
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.http.RetrofitHelper
import com.jaltavel.baselibrary.utils.http.rx.SchedulerUtils
import zyxd.ycm.live.mvp.presenter.FPicPresenter
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.BusinessHelper
import zyxd.ycm.live.utils.CircleOrCardImageView
import zyxd.ycm.live.utils.DialogHelper
import zyxd.ycm.live.utils.FSettingUtil
import zyxd.ycm.live.utils.UploadListener
import zyxd.ycm.live.utils.FUploadUtils
import app.media.MediaFileUtils
import zyxd.ycm.live.utils.LiveRoomListener
import zyxd.ycm.live.utils.MFGT
import zyxd.ycm.live.utils.showToast

/**
 * The activity passes itself as the UploadListener for video uploads, so the uploadSuccess and
 * uploadFail overrides below receive those results.
 */
class SendActivity() : BaseActivity(), OnPicDeleteListener, UploadListener {
    /**
     * Backing list of the grid adapter. It holds the display paths of picked images followed by
     * the "add" marker, so with images present its size is one more than the image count. sendData
     * treats a size of 1 or less as "no images".
     */
    private var anchors: MutableList<String> = ArrayList()
    /**
     * Local paths of the picked images, kept free of duplicates. This is the list handed to
     * DynamicPublisher.publish and to the preview. Delete taps remove entries by the same index as
     * anchors.
     */
    val imglist: MutableList<String> = ArrayList()
    private val realimglist: MutableList<String> = ArrayList()
    /**
     * imageUrl, fileName and fileName2 are set together only after both the video and its
     * thumbnail have uploaded. fileName holds the video's uploaded name and fileName2 the
     * thumbnail's. When all three are non-empty, sendData calls uploadFinish directly instead of
     * uploading again.
     */
    private var imageUrl: String? = null
    private var fileName: String? = null
    private var fileName2: String? = null
    /**
     * Topic ids sent with the request. The list is seeded from the topic_id intent extra and
     * replaced by the topic dialog's result.
     */
    var select_topiclist: MutableList<Long> = ArrayList()
    /**
     * Flag sent as the location field, either 1 or 0. It is set first from the page config and
     * then by the location switch.
     */
    var send_ip = 0
    var send_city: String = ""
    /**
     * Stays 0 until sendData takes the video path and sets it to 2. doSuccess returns it to the
     * caller in the result intent.
     */
    private var sendtype = 0
    /**
     * Null until publishDynamicPage answers with code 0. While it is null, the topic, remind and
     * rules rows ignore taps.
     */
    var configData: publishDynamicPageResult? = null
    /**
     * 0 is labelled as public comments and 1 as private comments by the comment dialog callback in
     * initView.
     */
    var comment_type = 0
    /**
     * User ids picked on the remind screen. The list is rebuilt in onActivityResult and sent with
     * every publish request.
     */
    var select_firendlist: MutableList<Long> = mutableListOf()
    /**
     * The presenter is attached in initData, and its publishDynamic outcome returns through
     * publishDynamicSuccess or showError.
     */
    private val mPresenter by lazy {
        FPicPresenter()
    }
    /**
     * Used for the image publish and for converting remind selections between sendRemind lists and
     * ids in both directions.
     */
    private val uploadManager by lazy {
        DynamicPublisher()
    }
    /**
     * An empty string means no video is chosen. The button background checks and sendData all
     * branch on this.
     */
    private var videopath = ""
    /**
     * Path of the JPEG thumbnail written by saveBitmap. When it is non-empty, uploadSuccess
     * uploads it before publishing.
     */
    private var videopath_img = ""
    /**
     * The adapter holds the same list instance as anchors. Changing anchors and then calling
     * notifyDataSetChanged is enough to redraw the grid.
     */
    private val madapter2 by lazy {
        sendAdapter(anchors)
    }

    override fun start() {
    }

    override fun deletePic(position: Int) {
    }

    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    override fun uploadPicSuccess() {
    }

    fun getImageListSuccess(picOrVideoList: PicOrVideoList) {
    }

    override fun deletePicSuccess(position: Int) {
    }

    override fun uploadProgress(progress: Long, total: Long) {
    }

    /**
     * Layout inflated for this screen, which BaseActivity reads through this override.
     */
    override fun attachLayoutRes(): Int {
        return R.layout.fjsl_activity_send
    }

    /**
     * Wires every control on the screen. Handlers read configData only when tapped, so rows that
     * need it stay inert until the config request in initData succeeds.
     */
    override fun initView() {
        findViewById<ImageView>(id.sendvideo_play).setOnClickListener {
            playVideo()
        }

        findViewById<ImageView>(id.send_back).setOnClickListener {
            // Confirmation dialog for leaving the screen. Only the exitLiveRoom callback finishes
            // the activity, and openLiveRed does nothing here.
            DialogHelper().showCloseDialog(this, "确认取消发布?", "取消", "确认",
                object : LiveRoomListener {
                    override fun exitLiveRoom() {
                        finish()
                    }

                    override fun openLiveRed() {
                    }
                })
        }
        findViewById<TextView>(id.send_btn).setOnClickListener {
            // sendData runs only when AppUtil2.isActionAllowedV(2000) returns true. sendData
            // itself also disables the button until a result arrives.
            if (AppUtil2.isActionAllowedV(2000)) {
                sendData()
            }
        }
        findViewById<ImageView>(id.send_imgx2).setOnClickListener {
            //去除视频
            videopath = ""
            // Upload results are cleared along with the video path. If they were kept, a later
            // send would reuse the uploaded files of the removed video.
            imageUrl = null
            fileName = null
            fileName2 = null
            findViewById<RelativeLayout>(id.send_re_video).visibility = View.GONE
            findViewById<RecyclerView>(id.send_list).visibility = View.VISIBLE
            // The send button background shows whether any media is chosen. The same two-way check
            // appears in checkButton, onResume, the adapter's delete handler and onActivityResult.
            if (videopath == "" && imglist.size == 0) {
                findViewById<TextView>(id.send_btn).setBackgroundResource(R.drawable.fjsl_bg_send_unpress)
            } else {
                findViewById<TextView>(id.send_btn).setBackgroundResource(R.drawable.fjsl_login_button_bg_phone)
            }
        }
        // The grid position is used as an index into imglist for the preview. This works because
        // anchors lists the images first, in the same order.
        madapter2.setOnItemClickListener { _, _, position ->
            Log.e("sendimg_log", "item点击")
            openPhoto(imglist, position)
        }
        findViewById<LinearLayout>(id.send_item_lin1).setOnClickListener {
            if (configData != null && configData!!.a != null) {
                DialogHelper().showSendTopicDialog(this, configData!!.a, object : OnTopicUpdateListener {
                    override fun onUpdate(topicTids: List<Long>?) {
                        if (topicTids == null) return
                        // select_topiclist now refers to the list instance the dialog returned.
                        select_topiclist = topicTids as MutableList<Long>
                        val list = ArrayList<String>()
                        // Walks the config entries in their own order and, for each one whose a
                        // field equals a picked id, sets d to true and collects its b text. For
                        // example, with config ids [5,7,9] and picked [9,5], the chips show the
                        // texts for 5 then 9.
                        for (i in 0 until configData!!.a.size) {
                            topicTids.forEach {
                                if (it == configData!!.a[i].a) {
                                    configData!!.a[i].d = true
                                    list.add(configData!!.a[i].b.textOrDefault())
                                }
                            }
                        }

                        addTopicItemView(list)

                        // With at least one topic, the placeholder text is hidden. With none, the
                        // placeholder text, colour and icon are restored and the chip row is
                        // emptied.
                        if (topicTids.isNullOrEmpty().not()) {
                            ViewUtils.hide(findViewById<TextView>(id.send_item_text1))
                            findViewById<TextView>(id.send_item_text1).setTextColor(getColor(R.color.main_color))
                        } else {
                            findViewById<TextView>(id.send_item_text1).setTextColor(
                                getColor(
                                    R.color.main_color_default2
                                )
                            )
                            findViewById<TextView>(id.send_item_text1).text = "添加话题"
                            ViewUtils.show(findViewById<TextView>(id.send_item_text1))

                            findViewById<LinearLayout>(id.topicList).removeAllViews()

                            findViewById<ImageView>(id.send_img1).setImageResource(R.mipmap.app_fjsl_icon_send_img1)
                        }
                    }

                })
            }

        }
        findViewById<ImageView>(id.send_location_switch).setOnClickListener {
            // locationFlag and send_ip are toggled together, and the icon is switched to match.
            if (locationFlag) {
                locationFlag = false
                send_ip = 0
                findViewById<ImageView>(id.send_location_switch).setImageResource(R.mipmap.app_fjsl_icon_setting_close)
            } else {
                locationFlag = true
                send_ip = 1
                findViewById<ImageView>(id.send_location_switch).setImageResource(R.mipmap.app_fjsl_icon_setting_open)
            }
        }
        findViewById<LinearLayout>(id.send_item_lin3).setOnClickListener {
            // The dialog receives the current mode. Any returned number is stored, but the label
            // changes only for 0 and 1.
            DialogHelper().showSendCommentDialog(this, comment_type) { num ->
                comment_type = num
                if (num == 0) findViewById<TextView>(id.send_item_text3).setText("公开评论")
                if (num == 1) findViewById<TextView>(id.send_item_text3).setText("私密评论")
            }
        }
        findViewById<LinearLayout>(id.send_item_lin4).setOnClickListener {
            if (configData != null) {
                @Suppress("UNCHECKED_CAST")
                val listback = uploadManager.markSelected(configData?.b, select_firendlist) as List<sendRemind>?

                MFGT.gotoSendRemindAt(this, listback)
            }
        }
        findViewById<LinearLayout>(id.send_item_lin5).setOnClickListener {
            if (configData != null) {
                // d is opened as the rules web page, and only when the server returned
                // it.
                if (configData?.d != null) {
                    AppUtil2.openWebPage(this, configData?.d, "发帖规范", false)
                }
            }
        }
    }

    @SuppressLint("InflateParams")
    fun addTopicItemView(topics: ArrayList<String>) {
        findViewById<LinearLayout>(id.topicList).removeAllViews()
        lateinit var param: LinearLayout.LayoutParams
        param =
            LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, ViewUtils.dpToPx(24))
        param.marginEnd = ViewUtils.dpToPx(8)
        topics.forEach {
            val inflate: View =
                layoutInflater.inflate(R.layout.fjsl_include_layout_dynamic_topic, null)
            inflate.findViewById<TextView>(R.id.topicTv).text = it
            findViewById<LinearLayout>(id.topicList).addView(inflate, param)
        }
    }

    /**
     * Reads the topic_id, topic_content, key_content and key_image extras, seeds the post state,
     * sets up the image grid and then requests the page config.
     */
    override fun initData() {

        val topicid = intent.getIntExtra("topic_id", 0)
        val topic_content = intent.getStringExtra("topic_content")
        // A topic_id of 0 means no preselected topic.
        if (topicid != 0) select_topiclist.add(topicid.toLong())
        if (topic_content != null && topic_content != "") {
            addTopicItemView(arrayListOf(topic_content))
            ViewUtils.hide(findViewById<TextView>(id.send_item_text1))
        }
        // The presenter must be attached before any publish request can report back to this view.
        mPresenter.attachView(this)


        val key_content = intent.getStringExtra("key_content")
        val key_image = intent.getStringExtra("key_image")

        ViewUtils.setInputText(findViewById<EditText>(id.send_edtext), key_content)
        // A prefilled image goes through loadImage, which leaves anchors as [image, "add"].
        // Without one, anchors holds only "add", so the grid shows just the add tile.
        if (key_image != null && !TextUtils.isEmpty(key_image)) {
            val list = arrayListOf(key_image)
            loadImage(list)
            checkButton()
        } else {
            anchors.add("add")
        }

        val send_list = findViewById<RecyclerView>(id.send_list)
        send_list.adapter = madapter2
        send_list.isNestedScrollingEnabled = true
        // Three columns, so nine images plus the add tile would span four rows.
        send_list.layoutManager = GridLayoutManager(send_list.context, 3)
        send_list.setHasFixedSize(true)

        //发布动态_页面初始化
        RetrofitHelper.service().publishDynamicPage(UserId(CacheData.mUserId))
            .compose(SchedulerUtils.ioToMain()).retryWhen(RetryWithDelay())
            .subscribe({ response: HttpResult<*>? ->
                if (response?.code == 0) {
                    // The request runs on an IO scheduler, is observed on the main thread and is
                    // retried by RetryWithDelay. Only code 0 reaches this point. Other codes and
                    // final errors leave configData null.
                    configData = response.data as publishDynamicPageResult
                    // The topic passed in through the intent is marked on the matching config
                    // entry, so the topic dialog opens with it already selected.
                    if (topicid != 0) {
                        for (i in 0 until configData!!.a.size) {
                            // A topic matches by its a field, which holds the id compared here.
                            if (topicid.toLong() == configData!!.a[i].a) {
                                configData!!.a[i].d = true
                            }
                        }
                    }
                    // c decides whether the location row is shown, and send_ip starts as 1
                    // when it is shown.
                    if((response.data as publishDynamicPageResult).c){
                        send_ip = 1
                        findViewById<LinearLayout>(id.send_item_lin2).visibility = View.VISIBLE
                    }else{
                        send_ip = 0
                        findViewById<LinearLayout>(id.send_item_lin2).visibility = View.GONE
                    }
                }
            }, { e -> e.printStackTrace() })
    }


    private var firstPressedTime = 0L
    /**
     * Changes only the background. The button's enabled state is managed by sendData and the
     * result callbacks.
     */
    private fun checkButton() {
        if (videopath == "" && imglist.size == 0) {
            findViewById<TextView>(id.send_btn).setBackgroundResource(R.drawable.fjsl_bg_send_unpress)
        } else {
            findViewById<TextView>(id.send_btn).setBackgroundResource(R.drawable.fjsl_login_button_bg_phone)
        }
    }

    /**
     * Disables the send button first, and every branch that does not pass the work on enables it
     * again. With no video and no images it shows a toast. A video goes to upload, or straight to
     * uploadFinish if it was already uploaded. Images go to DynamicPublisher.publish.
     */
    private fun sendData() {
        AppLog.logInfoWithKey("imglist_", "$imglist")
        findViewById<TextView>(id.send_btn).isEnabled = false
        // One image gives anchors ["path", "add"], whose size of 2 passes this check. Only the
        // lone "add" marker (size 1) or an empty list is rejected.
        if (videopath == "" && anchors.size <= 1) {
            findViewById<TextView>(id.send_btn).isEnabled = true
            showToast(this, "请上传图片/视频")
        } else {
            if (videopath != "") {
                sendtype = 2
                // These three values exist only after an earlier video and thumbnail upload
                // finished, so retrying after a failed publish skips both uploads.
                if (!TextUtils.isEmpty(imageUrl) && !TextUtils.isEmpty(fileName) && !TextUtils.isEmpty(
                        fileName2
                    )
                ) {
                    UploadOverlay.showProcessing(this)

                    uploadFinish()
                } else {
                    // The fixed name "leliao_sendvideo" places the compressed file at the same
                    // cache path on every send.
                    compressorVideo("leliao_sendvideo", videopath)
                }
            } else if (imglist.size > 0) {
                //上传动态图片
                UploadOverlay.showProcessing(this)

                // 上传图片部分
                uploadManager.publish(
                  imglist, findViewById<EditText>(id.send_edtext).text.toString(),
                  select_topiclist, send_ip, send_city, comment_type, select_firendlist) { code, message ->
                  runOnUiThread {
                    // The publish callback is not assumed to run on the main thread, so the
                    // overlay and button updates are posted with runOnUiThread.
                    UploadOverlay.hideUpload(this)
                    findViewById<TextView>(id.send_btn).isEnabled = true
                  }
                  // 200 counts as success for this path. Any other code is passed twice to
                  // FSettingUtil.dealWithError together with the message.
                  if (code == 200) {
                    doSuccess()
                    AppLog.logFlow("动态图片上传成功")
                  } else {
                    AppLog.logFlow("动态图片上传失败")
                    FSettingUtil.dealWithError(code, code, this@SendActivity, message)
                  }
                }
            }
        }
    }

    /**
     * Mirrors the location switch icon and starts as true.
     */
    var locationFlag = true

    //展示数据
    inner class sendAdapter(data: MutableList<String>) :
        BaseQuickAdapter<String, BaseViewHolder>(R.layout.fjsl_holder_item_sendimg, data) {
        /**
         * Binds one grid cell. The "add" item shows the add tile, and any other item shows its
         * image with a delete button.
         */
        override fun convert(helper: BaseViewHolder, item: String) {
            helper.getView<ImageView>(R.id.send_imgx).setOnClickListener(View.OnClickListener {
                // The delete button removes the same index from anchors and imglist so both lists
                // stay aligned. Positions outside either list return early.
                if (helper.position >= anchors.size) {
                    return@OnClickListener
                }
                if (helper.position >= imglist.size) {
                    return@OnClickListener
                }
                anchors.removeAt(helper.position)
                imglist.removeAt(helper.position)

                madapter2.notifyDataSetChanged()

                if (videopath == "" && imglist.size == 0) {
                    findViewById<TextView>(id.send_btn).setBackgroundResource(R.drawable.fjsl_bg_send_unpress)
                } else {
                    findViewById<TextView>(id.send_btn).setBackgroundResource(R.drawable.fjsl_login_button_bg_phone)
                }
            })
            //addbutton
            if (item == "add") {
                // More than 9 entries means nine images plus the marker, so the add tile is
                // hidden. For example, 9 images plus "add" gives size 10 and hides it, while 8
                // images plus "add" gives size 9 and shows it.
                if (anchors.size > 9) {
                    helper.getView<RelativeLayout>(R.id.send_re_add).visibility = View.GONE
                    helper.getView<RelativeLayout>(R.id.send_re_img).visibility = View.GONE
                } else {
                    helper.getView<RelativeLayout>(R.id.send_re_add).visibility = View.VISIBLE
                    helper.getView<RelativeLayout>(R.id.send_re_img).visibility = View.GONE
                }
            } else {
                helper.getView<RelativeLayout>(R.id.send_re_add).visibility = View.GONE
                helper.getView<RelativeLayout>(R.id.send_re_img).visibility = View.VISIBLE
                loadImg(helper.getView(R.id.item_sendimg), anchors[helper.position])
            }
            helper.getView<RelativeLayout>(R.id.send_re_add).setOnClickListener(View.OnClickListener {
                Log.e("sendlog", "" + anchors[0])
                // 9 - anchors.size + 1 is the number of free slots. For example, 2 images plus
                // "add" gives size 3, which leaves 7. The second argument is 1 when images already
                // exist and 0 otherwise.
                if (anchors.size > 1) {
                    openAlbum(9 - anchors.size + 1, 1)
                } else {
                    openAlbum(9 - anchors.size + 1, 0)
                }
            })
        }
    }

    private val REQUEST_EXTERNAL_STORAGE = 1
    /**
     * Storage permissions requested by verifyStoragePermissions under request code 1.
     */
    private val PERMISSIONS_STORAGE = arrayOf(
        "android.permission.READ_EXTERNAL_STORAGE",
        "android.permission.WRITE_EXTERNAL_STORAGE"
    )

    fun verifyStoragePermissions(activity: Activity?) {
        // Only the write permission is checked. If it is not granted, both entries of
        // PERMISSIONS_STORAGE are requested.
        val permission = ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE")
        if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE)
        }
    }

    @SuppressLint("CheckResult")
    private fun checkCameraPermission_wz() {
        // Calls openAlbum with zero count and zero mode.
        openAlbum(0, 0)
    }

    private fun uploadImg() {
    }

    //图片点击后预览
    private fun openPhoto(list: MutableList<String>, position: Int) {
        // Opens AppUtil2's image preview over the given paths, starting at the tapped position.
        AppUtil2.previewImages(list, position)
    }

    private fun loadImg(view: ImageView, path: String) {
        // loadGender 0 uses loadWithCallback and any other value uses loadWithCallbackTransform.
        // Both round all corners with a radius of 6.
        if (AppUtil2.loadGender() == 0) {
            ImageLoader3.loadWithCallback(
                view,
                path,
                CornerPosition.ALL,
                6
            )
        } else {
            ImageLoader3.loadWithCallbackTransform(
                view,
                path,
                CornerPosition.ALL,
                6
            )
        }
    }

    override fun onRestart() {
        super.onRestart()
        Log.e("sendcccc", "11111111111")
        // Only when CacheData.iswindow is false and CacheData.iscall is true is the call screen
        // started again on restart.
        if (!CacheData.iswindow) {
            if (CacheData.iscall) {
                val intent = Intent(this, ActivityCall::class.java)
                startActivity(intent)
            } else if (CacheData.isanswer) {
            }
        }
    }

    //调起相册
    private fun openAlbum(count: Int, i: Int) {
        // The upload manager's selection is cleared only when neither images nor a video are held.
        // Then selectMedia opens the picker, and its callback sends the result to loadVideo or
        // loadImage depending on isVideo before refreshing the button.
        if (TextUtils.isEmpty(videopath)) {
            if (imglist.size == 0) {
              DynamicUploadManager.getInstance().clear()
            }
        } else {
            if (imglist.size == 0 && TextUtils.isEmpty(videopath)) {
              DynamicUploadManager.getInstance().clear()
            }
        }
        DynamicUploadManager.getInstance().selectMedia(this) { list ->
          if (DynamicUploadManager.getInstance().isVideo)
            loadVideo(list)
          else
            loadImage(list)
          checkButton()
        }
    }

    /**
     * Replaces the whole image state with the picked list. imglist receives each distinct path,
     * and anchors receives every path followed by "add". For example, a pick of [a, b] gives
     * imglist [a, b] and anchors [a, b, "add"].
     */
    private fun loadImage(list: List<String>) {
        findViewById<RelativeLayout>(id.send_re_video).visibility = View.GONE
        findViewById<RecyclerView>(id.send_list).visibility = View.VISIBLE
        if (anchors.size > 0) {
            anchors.removeAt(anchors.size - 1)
        }


        imglist.clear()
        anchors.clear()
        for (i in list.indices) {
            val path = list[i]
            if (!imglist.contains(path)) {
                imglist.add(path)
            }
            AppLog.logFlow("上传动态图片 选择：$path")

        }

        for (url in list) {
            anchors.add(url)
        }

        anchors.add("add")
        madapter2.notifyDataSetChanged()
    }

    /**
     * Uses only the first picked path and switches the screen to the video panel. The thumbnail is
     * saved under the name "1011", which sets videopath_img for the later thumbnail upload.
     */
    private fun loadVideo(list: List<String>) {
        findViewById<RelativeLayout>(id.send_re_video).visibility = View.VISIBLE
        findViewById<RecyclerView>(id.send_list).visibility = View.GONE
        videopath = list[0]
        loadImg(findViewById<CircleOrCardImageView>(id.item_sendvideo), videopath)
        val bitmap = BusinessHelper.getVideoThumb(videopath) //获取视频缩略图
        if (bitmap != null) {
            saveBitmap("1011", bitmap, this)
        }
    }

    private fun playVideo() {
    }


    /**
     * Returns true when the path exists. Otherwise it returns whether mkdirs created it, so the
     * directory exists whenever this returns true.
     */
    fun fileIsExist(path: String?): Boolean {
        val file = File(path)
        if (!file.exists()) {
            return file.mkdirs()//创建文件夹
        }
        return true
    }

    /**
     * @注释: 获取cache目录
     * @使用范围: 只要在Context环境下都可以轻松获取外部缓存目录， 并且不需要写入sd权限<uses - permission
     * android:name="android.permission.WRITE_EXTERNAL_STORAGE" />
     * @param fileName 显示的文件夹名称
     */
   fun getPublickDiskCacheDir(context: Context, fileName: String): String {
        // Uses the external cache directory when external storage is mounted or not removable, and
        // the internal cache directory otherwise. The named subfolder is created if missing, and
        // its absolute path is returned.
        val cachePath = if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState() || !Environment.isExternalStorageRemovable()) {
            context.externalCacheDir?.path + "/" + fileName
        } else {
            context.cacheDir.path + "/" + fileName
        }
        val file = File(cachePath)
        if (!file.exists())
            file.mkdirs()
        Log.i("sendactivity", "path=${file.absolutePath}")
        return file.absolutePath
    }


    private fun compressorImage(path: String, fileName: String) {
        // Compresses the image in a GlobalScope coroutine and uploads the result to
        // client/video-auth/img/ as fileName.png with type 1. A null compressed file stops the
        // upload.
        GlobalScope.launch {
            AppUtil.compressImage(this@SendActivity, path) { file ->
                if (file == null) return@compressImage
                FUploadUtils.upload(
                    "client/video-auth/img/",
                    fileName + ".png",
                    file.absolutePath,
                    1,
                    this@SendActivity,
                    this@SendActivity,
                    CacheData.mUserId
                )
            }
        }
    }


    private fun compressorVideo(fileName: String, path: String) {
        // Target path for the compressed video, for example the video cache folder plus
        // "/leliao_sendvideo.mp4".
        val filePath = getPublickDiskCacheDir(this, "video") + File.separator + fileName + ".mp4"
        Log.i("compressVideo", "未压缩前大小 = $path")
        val videoSize = MediaFileUtils.getFormattedSize(path, 3)
        // Files at or below 5, in the unit that size type 3 returns, skip compression and
        // upload the original file.
        if (videoSize <= 5){
            // The original path is kept as videopath so compressorVideoFinish uploads the source
            // file unchanged.
            this.videopath = path
            compressorVideoFinish()
            UploadOverlay.showProcessing(this)
            return
        }
        Log.i("compressVideo", "未压缩前大小 = $videoSize")
        VideoCompressor.compressVideo(path, filePath,
            object : VideoCompressor.CompressCallback {
                override fun onStart() {
                    // The processing overlay appears when compression starts, and onFail or the
                    // upload callbacks hide it again.
                    UploadOverlay.showProcessing(this@SendActivity)
                }

                override fun onSuccess() {
                    // The compressed file replaces the source as videopath, so it is the file
                    // compressorVideoFinish uploads.
                    videopath = filePath
                    compressorVideoFinish()
                    Log.i("压缩进度", "onSuccess()")
                    Log.i("compressVideo", "压缩后大小 = ${MediaFileUtils.getFormattedSize(filePath, 3)} $filePath")
                }

                override fun onProgress(percent: Float) {
                    Log.i("压缩进度", "percent = $percent")
                }

                override fun onFail() {
                    // A failed compression ends the send, so the button and overlay are reset
                    // here.
                    findViewById<TextView>(id.send_btn).isEnabled = true
                    UploadOverlay.hideUpload(this@SendActivity)
                }
            })
    }

    private fun compressorVideoFinish() {
        // A formatted size of 0 is treated as a missing or empty file. It is reported as a failed
        // publish and the button is enabled again.
        if (MediaFileUtils.getFormattedSize(videopath, 3) > 0) {
            // The video is uploaded as type 2 under a millisecond timestamp name. Completion
            // reaches this activity's uploadSuccess or uploadFail.
            FUploadUtils.upload(
                "client/dynamic/video/",
                "" + System.currentTimeMillis() + ".mp4",
                videopath,
                2,
                this@SendActivity,
                this@SendActivity,
                CacheData.mUserId
            )
        } else {
            findViewById<TextView>(id.send_btn).isEnabled = true
            showToast(this, "发布失败,请重新发布")
            UploadOverlay.hideUpload(this)
        }
    }

    /**
     * Writes the bitmap as a JPEG at quality 80 to filesDir/images/<bitName>. Only on success is
     * its absolute path stored in videopath_img, so an IOException leaves the earlier value in
     * place.
     */
    fun saveBitmap(bitName: String?, mBitmap: Bitmap, mContext: Context) {
        Log.d("Save Bitmap", "Ready to save picture")
        var fileImage: File? = null
        val mImageName = bitName
        //内存
        val targetPath = mContext.filesDir.toString() + "/images/"
        Log.d("Save Bitmap", "Save Path=$targetPath")
        //判断targetPath对应的文件夹是否存在,不存在就先创建文件夹
        if (!fileIsExist(targetPath)) {
            Log.d("Save Bitmap", "TargetPath isn't exist")
        } else {
            fileImage = File(targetPath, mImageName)
            try {
                val out = FileOutputStream(fileImage)
                mBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out)
                out.flush()
                out.close()
                videopath_img = fileImage.absolutePath
                Log.d("Save Bitmap", "The picture is save to your phone!$videopath_img")
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Runs after the video upload finishes, with fileName as the video's uploaded name. If a
     * thumbnail was saved, it is uploaded next and its callback leads to uploadFinish. Without a
     * thumbnail, the request is sent at once with an empty cover and a size of 0 by 0.
     */
    override fun uploadSuccess(fileName: String, type: Int) {
        if (videopath_img != "") {
            val file_name = "" + System.currentTimeMillis() + "_" + "thumbnail.jpg";
            FUploadUtils.upload(
                    "client/dynamic/video/",
                    file_name,
                    videopath_img,
                    1,
                    object : UploadListener {
                        override fun uploadFail(errMsg: String) {
                            this@SendActivity.uploadFail(errMsg)
                        }

                        override fun uploadProgress(totalSize: Long, currtenSize: Long) {
                        }

                        override fun uploadSuccess(fileName2: String, type: Int) {
                            // Built by concatenation. For example, with mOssPath "P", user id 42
                            // and thumbnail name "t.jpg", imageUrl becomes
                            // "Pclient/dynamic/video/42_t.jpg". uploadFinish later fetches this
                            // URL.
                            imageUrl = CacheData.mOssPath + "client/dynamic/video/" + CacheData.mUserId + "_" + fileName2
                            // This is the outer uploadSuccess parameter, the video name, stored
                            // beside the thumbnail name.
                            this@SendActivity.fileName = fileName
                            this@SendActivity.fileName2 = fileName2
                            uploadFinish()
                        }
                    },
                    this,
                    CacheData.mUserId
            )
        } else {
            // Uses the same type value 3 and the same video key format as uploadFinish, but leaves
            // the cover empty and passes 0 for both dimensions.
            mPresenter.publishDynamic(publishDynamicRequest(
                    CacheData.mUserId, 3,
                    findViewById<EditText>(id.send_edtext).text.toString(),
                    "client/dynamic/video/" + CacheData.mUserId + "_" + fileName, "", "", 0, 0, select_topiclist,
                    send_ip, send_city, comment_type, select_firendlist
            ))
        }
    }

    override fun uploadFail(errMsg: String) {
        // The UI reset is passed to runOnSingleThread. The button lookup uses a safe call, so a
        // missing view is skipped.
        runOnSingleThread {
            findViewById<TextView>(id.send_btn)?.isEnabled = true
            showToast(this, "上传失败")
            UploadOverlay.hideUpload(this)
        }
    }

    override fun onResume() {
        super.onResume()
        // The background is refreshed on every resume, including the return from the picker and
        // remind screens.
        if (videopath == "" && imglist.size == 0) {
            findViewById<TextView>(id.send_btn).setBackgroundResource(R.drawable.fjsl_bg_send_unpress)
        } else {
            findViewById<TextView>(id.send_btn).setBackgroundResource(R.drawable.fjsl_login_button_bg_phone)
        }
    }

    /**
     * The button and overlay are always reset. Code 0 shows the server message and finishes the
     * screen through doSuccess. Any other code is passed to FSettingUtil.dealWithError.
     */
    override fun publishDynamicSuccess(data: RefreshHello) {
        findViewById<TextView>(id.send_btn).isEnabled = true
        UploadOverlay.hideUpload(this)
        if (data.code == 0) {
            showToast(this, data.msg)
            doSuccess()
        } else {
            FSettingUtil.dealWithError(data.code, data.code, this, data.msg)
        }
    }

    private fun uploadFinish() {
        // Returns when the thumbnail has not been uploaded, since the request needs its
        // dimensions.
        if (imageUrl == null) return;
        runOnIoThread {
            val options = BitmapFactory.Options()
            // inJustDecodeBounds fills only outWidth and outHeight without allocating the bitmap,
            // so the thumbnail URL is read just far enough to learn its size.
            options.inJustDecodeBounds = true
            // 得到这个图片了  对吧  先前的关键是要海的到这个流
            try {
                (URL(imageUrl).getContent() as InputStream).use { BitmapFactory.decodeStream(it, null, options) }
            } catch (e: IOException) {
                e.printStackTrace()
            }
            val width = options.outWidth
            val height = options.outHeight
            // The request carries the video key and the thumbnail key, both built as
            // "client/dynamic/video/" + user id + "_" + name, together with the measured width and
            // height.
            mPresenter.publishDynamic(
                publishDynamicRequest(
                    CacheData.mUserId, 3,
                    findViewById<EditText>(id.send_edtext).text.toString(),
                    "client/dynamic/video/" + CacheData.mUserId + "_" + fileName, "client/dynamic/video/" + CacheData.mUserId + "_" + fileName2,
                    "", width, height,
                    select_topiclist, send_ip, send_city, comment_type, select_firendlist
                )
            )
        }

    }

    /**
     * Uploads imglist one image at a time starting at index a, appending each uploaded key plus
     * ";" to bb. When the count reaches imglist.size, it publishes with type 2. For example, two
     * images starting from (a=0, bb="") publish
     * "client/dynamic/img/42_x.png;client/dynamic/img/42_y.png" after dropping the final ";".
     */
    fun loadimg(cc: Int, bb: String, a: Int) {
        // The parameters are copied into vars so the upload callback can advance the index and
        // extend the key string before recursing.
        var a = a
        var bb = bb
        GlobalScope.launch {
            // An index at or beyond the list size does nothing.
            if (a < imglist.size) {
                AppUtil.compressImage(this@SendActivity, imglist[a]) { file ->
                    if (file == null) return@compressImage
                    FUploadUtils.upload(
                        "client/dynamic/img/",
                        "" + System.currentTimeMillis() + cc + ".png",
                        file.absolutePath,
                        1,
                        object : UploadListener {
                            override fun uploadFail(errMsg: String) {
                                runOnUiThread { UploadOverlay.hideUpload(this@SendActivity) }
                                findViewById<TextView>(id.send_btn).isEnabled = true
                            }

                            override fun uploadProgress(totalSize: Long, currtenSize: Long) {
                            }

                            override fun uploadSuccess(fileName: String, type: Int) {
                                // showUpload runs when the image at index 1 finishes, before the
                                // index advances.
                                if (a == 1) runOnUiThread { UploadOverlay.showUpload(this@SendActivity) }
                                a++
                                Log.e("sendlog_", "$fileName   $a")
                                bb = bb +
                                    "client/dynamic/img/" + CacheData.mUserId + "_" + fileName +
                                    ";";
                                if (a == imglist.size) {
                                    Log.e(
                                        "sendlog_",
                                        bb.substring(0, bb.length - 1)
                                    )
                                    mPresenter.publishDynamic(
                                        publishDynamicRequest(
                                            CacheData.mUserId,
                                            2,
                                            findViewById<EditText>(id.send_edtext).text.toString(),
                                            bb.substring(0, bb.length - 1),
                                                "", "", 0, 0,
                                            select_topiclist, send_ip, send_city, comment_type, select_firendlist
                                        )
                                    )
                                } else loadimg(cc, bb, a)
                            }
                        },
                        this@SendActivity,
                        CacheData.mUserId
                    )
                }
            }
        }
    }

    /**
     * Handles two results. Request code 188 with RESULT_OK carries a picker selection, and request
     * code 20002 with result code 20001 carries the remind list.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            // 图片选择结果回调
            @Suppress("DEPRECATION")
            if (requestCode == 188) {
                try {
                    val selectList = PictureSelector.obtainSelectorList(data)
                    Log.e("sendlog", "" + selectList[0].path)
                    val list = FSettingUtil.getPicPath(selectList)
                    // The first item's mime type decides the branch. For a video, realPath is
                    // preferred over path, and when both are null the screen closes after a toast.
                    if (selectList[0].mimeType.toString().contains("video")) {
                        //存的视频路劲
                        if (selectList[0].realPath != null) {
                            videopath = selectList[0].realPath
                        } else if (selectList[0].path != null) {
                            videopath = selectList[0].path
                        } else {
                            showToast(this, "获取不到路径")
                            finish()
                        }

                        findViewById<RelativeLayout>(id.send_re_video).visibility = View.VISIBLE
                        findViewById<RecyclerView>(id.send_list).visibility = View.GONE
                        // The preview image comes from FSettingUtil.getPicPath's first entry,
                        // while the thumbnail file is made from videopath.
                        loadImg(findViewById<CircleOrCardImageView>(id.item_sendvideo), list[0])
                        val bitmap = BusinessHelper.getVideoThumb(videopath) //获取视频缩略图
                        if (bitmap != null) {
                            saveBitmap("1011", bitmap, this)
                        }
                    } else {
                        findViewById<RelativeLayout>(id.send_re_video).visibility = View.GONE
                        findViewById<RecyclerView>(id.send_list).visibility = View.VISIBLE
                        // Unlike loadImage, this branch appends to the current selection. The
                        // trailing "add" is removed, new paths are added, and "add" is put back.
                        // For example, [a, "add"] plus a pick of [b] becomes [a, b, "add"].
                        if (anchors.size > 0) {
                            anchors.removeAt(anchors.size - 1)
                        }
                        if (list.size != 0) {
                            if (imglist != null) {
                                // imglist takes its paths from AppUtil.getPhotoLocalPath and skips
                                // duplicates, while anchors takes the display paths from
                                // getPicPath.
                                val listpath = AppUtil.getPhotoLocalPath(selectList)
                                for (i in listpath.indices) {
                                    val path = listpath[i]
                                    if (!imglist.contains(path)) {
                                        imglist.add(path)
                                    }
                                    AppLog.logFlow("上传动态图片 选择：$path")
                                }
                            }
                            for (url in list) {
                                anchors.add(url)
                            }
                            anchors.add("add")
                            madapter2!!.notifyDataSetChanged()
                        }
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                }
                // The button background is refreshed after either branch, and after a caught
                // IOException.
                if (videopath == "" && imglist.size == 0) {
                    findViewById<TextView>(id.send_btn).setBackgroundResource(R.drawable.fjsl_bg_send_unpress)
                } else {
                    findViewById<TextView>(id.send_btn).setBackgroundResource(R.drawable.fjsl_login_button_bg_phone)
                }
            }
        }

        if(requestCode == 20002 && resultCode == 20001){
            if(data != null) {
                // remind_list is read as a mutable list of sendRemind. getSelectedIds turns it
                // into ids, and select_firendlist is cleared and then replaced only when at least
                // one id comes back.
                val list  = data.extras?.getSerializable("remind_list") as MutableList<sendRemind>
                AppLog.logInfo("发布动态页_提醒谁看传值回来= ${list.size}__列表= $list")
                val listId  = uploadManager.getSelectedIds(list)
                select_firendlist.clear()
                if(listId.size>0){
                    select_firendlist = listId
                }
                AppLog.logInfo("发布动态页_提醒谁看用户id= ${listId.size}__列表= $listId")
                updateRemindView(list)
            }
        }
    }

    /**
     * Shows avatars from the content field of the first one, two or three entries. Lists longer
     * than three still show three. A null or empty list hides all avatars and restores the default
     * icon and text colour.
     */
    private fun updateRemindView(remindBack: List<sendRemind>?) {
        if (remindBack != null && remindBack.isNotEmpty()) {
            findViewById<ImageView>(id.send_img4).setImageResource(R.mipmap.app_fjsl_icon_send_img_red4)
            findViewById<TextView>(id.topic_details_text5).setTextColor(getColor(R.color.main_color))
            if (remindBack.size == 1) {
                findViewById<ImageView>(id.send_aite_img1).visibility = View.VISIBLE
                findViewById<ImageView>(id.send_aite_img2).visibility = View.GONE
                findViewById<ImageView>(id.send_aite_img3).visibility = View.GONE
                ImageLoader3.loadWithCallback(
                    findViewById<ImageView>(id.send_aite_img1),
                    remindBack[0].content,
                    CornerPosition.ALL,
                    6
                )
            } else if (remindBack.size == 2) {
                findViewById<ImageView>(id.send_aite_img1).visibility = View.VISIBLE
                findViewById<ImageView>(id.send_aite_img2).visibility = View.VISIBLE
                findViewById<ImageView>(id.send_aite_img3).visibility = View.GONE
                ImageLoader3.loadWithCallback(
                    findViewById<ImageView>(id.send_aite_img1),
                    remindBack[0].content,
                    CornerPosition.ALL,
                    6
                )
                ImageLoader3.loadWithCallback(
                    findViewById<ImageView>(id.send_aite_img2),
                    remindBack[1].content,
                    CornerPosition.ALL,
                    6
                )
            } else {
                findViewById<ImageView>(id.send_aite_img1).visibility = View.VISIBLE
                findViewById<ImageView>(id.send_aite_img2).visibility = View.VISIBLE
                findViewById<ImageView>(id.send_aite_img3).visibility = View.VISIBLE
                ImageLoader3.loadWithCallback(
                    findViewById<ImageView>(id.send_aite_img1),
                    remindBack[0].content,
                    CornerPosition.ALL,
                    6
                )
                ImageLoader3.loadWithCallback(
                    findViewById<ImageView>(id.send_aite_img2),
                    remindBack[1].content,
                    CornerPosition.ALL,
                    6
                )
                ImageLoader3.loadWithCallback(
                    findViewById<ImageView>(id.send_aite_img3),
                    remindBack[2].content,
                    CornerPosition.ALL,
                    6
                )
            }
        } else {
            findViewById<ImageView>(id.send_aite_img1).visibility = View.GONE
            findViewById<ImageView>(id.send_aite_img2).visibility = View.GONE
            findViewById<ImageView>(id.send_aite_img3).visibility = View.GONE
            findViewById<TextView>(id.topic_details_text5).setTextColor(getColor(R.color.main_color_default2))
            findViewById<ImageView>(id.send_img4).setImageResource(R.mipmap.app_fjsl_icon_send_img4)
        }
    }

    private fun doSuccess() {
        val intent = Intent()
        intent.putExtra("sendtype", sendtype)
        // Result code 101 carries sendtype as sendData last set it, and the screen then closes.
        setResult(101, intent)
        finish()
    }

    /**
     * Presenter errors show their message, hide the overlay and enable the button again so the
     * user can resend.
     */
    override fun showError(errorCode: Int, push: Int, msg: String) {
        showToast(this, msg)
        UploadOverlay.hideUpload(this)
        findViewById<TextView>(id.send_btn).isEnabled = true
    }

    override fun onNetChange(netStatus: Boolean) {
        super.onNetChange(netStatus)
        AppLog.logFlow("网络状态变化：回调【$netStatus】")
        // When the network is lost, a toast is shown and the upload overlay is hidden.
        if (!netStatus) {
            showToast(this, "网络开小差了o(╥﹏╥)o请检查您的网络设置~")
            UploadOverlay.hideUpload(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}

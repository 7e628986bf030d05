/*
 * Lets the user add short "video show" clips to their profile and lists the ones already on the
 * server in a two-column grid. Picking a clip (through openAlbum or the request-188 result) grabs
 * a thumbnail frame, saves it as a JPEG, compresses the video and uploads it. uploadSuccess then
 * uploads the thumbnail and sends both storage keys to FMatchPresenter. The presenter's callbacks
 * refresh the list. Upload state is held in the videopath and videopath_img fields, so a thumbnail
 * must be saved before the video upload finishes, or the thumbnail upload sends a stale or empty
 * path.
 */
package zyxd.ycm.live.ui.activity

import com.luck.picture.lib.entity.LocalMedia
import com.jaltavel.baselibrary.callback.CallbackListStringMedia
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.media.MediaMetadataRetriever
import android.os.Environment
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callback.MatchView
import app.media.ActivityStack
import app.media.AppLog
import app.media.AppUtil2
import app.media.ImageLoader3
import app.media.UploadVideoCoverHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.bean.MyVideoCoverList
import com.jaltavel.baselibrary.bean.MyVideoCoverListData
import com.jaltavel.baselibrary.bean.QuickMatchCfg
import com.jaltavel.baselibrary.bean.RefreshHello
import com.jaltavel.baselibrary.bean.LongRequest
import com.jaltavel.baselibrary.bean.UploadVideoCoverRequest
import com.jaltavel.baselibrary.bean.startmatch
import com.jaltavel.baselibrary.videocompressor.VideoCompressor
import com.luck.picture.lib.basic.PictureSelector
import app.chat3.UploadOverlay
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import zyxd.ycm.live.R.id
import zyxd.ycm.live.base.BaseActivity
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.mvp.presenter.FMatchPresenter
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.DataUtil
import zyxd.ycm.live.utils.FSettingUtil
import zyxd.ycm.live.utils.UploadListener
import zyxd.ycm.live.utils.FUploadUtils
import app.media.MediaFileUtils
import zyxd.ycm.live.utils.showToast

class ActivityVideoCover : BaseActivity(), MatchView, UploadListener {
    /**
     * This is the same list object the adapter displays, because madapter is built lazily around
     * it. Clearing and refilling it in getmyVideoCoverListSuccess changes the grid directly,
     * followed by notifyDataSetChanged.
     */
    private var myVideoCover_List = mutableListOf<MyVideoCoverListData>()
    private  var anchors = mutableListOf<String>()
    private var realpath = mutableListOf<String>()
    private val madapter by lazy {
        coverAdapter(myVideoCover_List)
    }
    /**
     * Set by saveBitmap to the absolute path of the JPEG thumbnail, and read later by
     * uploadSuccess when it uploads the thumbnail.
     */
    private var videopath_img = ""
    /**
     * Holds the picked source path until compression succeeds, then the compressed output path
     * that is uploaded.
     */
    private  var videopath = ""
    private val matchPresenter by lazy { FMatchPresenter() }
    override fun attachLayoutRes(): Int {
        return R.layout.fjsl_activity_video_cover
    }

    override fun initView() {
        anchors.add("add")
        val recyclerView = findViewById<RecyclerView>(id.cover_list)

        recyclerView.adapter = madapter
        recyclerView.isNestedScrollingEnabled = true
        // Two tiles per row, where the first tile is always the "add" entry.
        recyclerView.layoutManager = GridLayoutManager(recyclerView.context, 2)
        recyclerView.setHasFixedSize(true);
        findViewById<RelativeLayout>(id.topViewBack).setOnClickListener {
            finish()
        }
        findViewById<TextView>(id.topViewBackRightText).setOnClickListener {
            AppUtil.trackEvent(this, "click_VideoCoverPageDescription")
            // Opens a web page whose address comes from the "coverurl" extra that launched this
            // screen.
            AppUtil.jumpToMyWebPage(this, intent?.getStringExtra("coverurl"), "视频秀说明", false)
        }
    }

    override fun initData() {
        matchPresenter.attachView(this)
        findViewById<TextView>(id.topViewTitle).text = "上传视频秀"
        findViewById<TextView>(id.topViewBackRightText).setVisibility(View.VISIBLE)
        findViewById<RelativeLayout>(id.topViewRight).visibility = View.VISIBLE
        findViewById<TextView>(id.topViewBackRightText).text = "说明"
        findViewById<TextView>(id.topViewBackRightText).setTextColor(Color.parseColor("#333333"))
    }

    /**
     * Loads the current user's covers, and getmyVideoCoverListSuccess fills the grid from the
     * response.
     */
    override fun start() {
        matchPresenter.getMyVideoCoverList(LongRequest(CacheData.mUserId))
    }

    /**
     * One of two entry points into the upload chain; onActivityResult with request 188 runs the
     * same steps.
     */
    private fun openAlbum() {
        val selectPic = UploadVideoCoverHelper()
        selectPic.startPick(this, null, object : CallbackListStringMedia {
            override fun onCallback(selected: List<String>?, originalSelect: List<LocalMedia>?) {
                // An empty or cancelled pick returns before the processing overlay is shown, so
                // there is nothing to hide.
                if (selected == null || selected.size == 0) {
                    return
                }
                val path = selected[0]
                if (TextUtils.isEmpty(path)) {
                    return
                }
                UploadOverlay.showProcessing(this@ActivityVideoCover)
                // If no frame can be read from the file, the overlay is hidden and nothing is
                // compressed or uploaded.
                var bitmap = getVideoThumb(path)
                if (bitmap != null) {
                    saveBitmap("1010", bitmap!!, this@ActivityVideoCover)
                    videopath = path
                } else {
                    UploadOverlay.hideUpload(this@ActivityVideoCover)
                    return
                }
                // The output name is fixed, so each compression writes to the same cache file.
                compressorVideo("yidui_userVideoCover", videopath)
                    anchors.add(path)
                    realpath.add(path)

        }
        })
    }

    override fun uploadProgress(current: Long, total: Long) {

    }

    /**
     * Refreshes the list each time the user comes back, for example after the player screen.
     */
    override fun onRestart() {
        super.onRestart()
        matchPresenter.getMyVideoCoverList(LongRequest(CacheData.mUserId))
    }

    /**
     * Inner class, so it can reach the activity's list, openAlbum and playVideo from its click
     * handlers.
     */
    inner class coverAdapter(data: MutableList<MyVideoCoverListData>) :
        BaseQuickAdapter<MyVideoCoverListData, BaseViewHolder>(R.layout.fjsl_holder_item_cover_video, data) {
        override fun convert(holder: BaseViewHolder, item: MyVideoCoverListData) {
            // Only the synthetic entry has b equal to "add", which shows the plus button and hides
            // the cover layout.
            if (item.b == "add") {
                holder.getView<ImageView>(R.id.cover_add).visibility = View.VISIBLE
                holder.getView<RelativeLayout>(R.id.cover_re).visibility = View.GONE
            } else {
                    // A d value of 0 shows a red "under review" label, 2 shows a grey "in use"
                    // label, and any other value hides the label.
                    if (item.d == 0)
                    {
                        holder.getView<TextView>(R.id.match_text).visibility = View.VISIBLE
                        holder.getView<TextView>(R.id.match_text).text="审核中"
                        holder.getView<TextView>(R.id.match_text).setTextColor(Color.parseColor("#FF0000"))
                    }else if(item.d == 2){
                        holder.getView<TextView>(R.id.match_text).visibility = View.VISIBLE
                        holder.getView<TextView>(R.id.match_text).text="使用中"
                        holder.getView<TextView>(R.id.match_text).setTextColor(Color.parseColor("#333333"))
                    }
                    else
                    {
                        holder.getView<TextView>(R.id.match_text).visibility = View.GONE
                    }
                holder.getView<ImageView>(R.id.cover_add).visibility = View.GONE
                holder.getView<RelativeLayout>(R.id.cover_re).visibility = View.VISIBLE
                val sourceDomain = DataUtil.getSourceDomain(context)
                // The server returns a relative path in b, so it is prefixed with the source
                // domain to form the image address.
                val path = sourceDomain + myVideoCover_List[holder.position].b
                AppLog.logFlow("当前测试的最新的path:$path")
                // When loadGender returns 0 the cover is drawn as is; for any other value it is
                // drawn blurred.
                if (AppUtil2.loadGender() == 0) {
                    ImageLoader3.load(holder.getView<ImageView>(R.id.item_coverimg), path)
                } else {
                    ImageLoader3.loadBlur(holder.getView<ImageView>(R.id.item_coverimg), path)
                }
            }
            holder.getView<ImageView>(R.id.cover_add).setOnClickListener(View.OnClickListener
            {
                // The count includes the "add" tile. With 4 covers the size is 5, so the picker
                // opens; with 5 covers the size is 6 and the toast appears, so at most 5 covers
                // can be reached.
                if (myVideoCover_List.size > 5) {
                    showToast(this@ActivityVideoCover, "最多只能上传5段视频哦")
                } else {
                    AppUtil.trackEvent(this@ActivityVideoCover, "click_AddVideoCover")
                    openAlbum()
                }
            })

            holder.getView<ImageView>(R.id.cover_play).setOnClickListener(View.OnClickListener
            {
                AppUtil.trackEvent(this@ActivityVideoCover, "click_VideoCoverList")
                // Passes the full address, the cover id (a) and the status (d) of the tapped row
                // to the player.
                playVideo(
                    DataUtil.getSourceDomain(ActivityStack.getApplication()) + myVideoCover_List[holder.position].b,
                    myVideoCover_List[holder.position].a,
                    myVideoCover_List[holder.position].d
                )
            })
        }


    }

    /**
     * Starts ActivityVideoPlay2 with the extras videoId, videoType and videoPath.
     */
    private fun playVideo(path: String, videoId: Long, videoType: Int) {
        val intent = Intent(this@ActivityVideoCover, ActivityVideoPlay2::class.java)
        intent.putExtra("videoId", videoId)
        intent.putExtra("videoType", videoType)
        intent.putExtra("videoPath", path)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    }

    /**
     * Uploads only when MediaFileUtils reports a size above 0; otherwise it just hides the
     * overlay.
     */
    private fun upload(path: String) {
        if (MediaFileUtils.getFormattedSize(path, 3) > 0) {
            FUploadUtils.upload(
                "userVideoCover/", System.currentTimeMillis().toString() + ".mp4",
                videopath, 2, this, this, CacheData.mUserId
            )
        } else {
            UploadOverlay.hideUpload(this)
        }
    }

    /**
     * Both presenter error paths close the processing overlay and show the server message.
     */
    override fun showError(code: Int, subCode: Int, msg: String) {
        UploadOverlay.hideUpload(this)
        showToast(this@ActivityVideoCover, msg)
    }

    override fun showError2(code: Int, msg: String) {
        UploadOverlay.hideUpload(this)
        showToast(this@ActivityVideoCover, msg)
    }



    override fun sureExitRoom() {

    }

    override fun followOther(userId: Long) {
    }

    fun getQuickMatchCfgSuccess(userInfo: QuickMatchCfg) {}



    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //结果回调
        if (requestCode == 188) {
            val selectList = PictureSelector.obtainSelectorList(data)
            try {
                if (selectList.size > 0) {
                    UploadOverlay.showProcessing(this@ActivityVideoCover)
                    // Uses the picked item's realPath when it is present and falls back to path
                    // otherwise; realpath gets the same choice below.
                    val path =if (selectList[0].realPath != null)
                    {
                        selectList[0].realPath
                    }else{
                        selectList[0].path
                    }

                    // The thumbnail is taken from the original file, before compression.
                    var bitmap = getVideoThumb(path)
                    if (bitmap != null) {
                        saveBitmap("1010", bitmap!!, this@ActivityVideoCover)
                        videopath = path
                    } else {
                        UploadOverlay.hideUpload(this@ActivityVideoCover)
                        return
                    }
                    // The upload continues asynchronously from here in the compressor callback,
                    // while the lines below only record the pick.
                    compressorVideo("yidui_userVideoCover", videopath)
                    val picPath = FSettingUtil.getPicPath(selectList)
                    Log.e("sendlog", "" + picPath)
                    anchors.add(picPath[0])
                    if (selectList[0].realPath != null)
                    {
                        realpath.add(selectList[0].realPath)
                    }else{
                        realpath.add(selectList[0].path)
                    }

                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }


    /**
     * Replaces the whole list with the server's covers, so a refresh never leaves stale tiles.
     */
    override fun getmyVideoCoverListSuccess(userInfo: MyVideoCoverList) {
        myVideoCover_List.clear()
        myVideoCover_List.addAll(userInfo.a)
        // The "add" tile is put at index 0 after the server covers, so it always shows first; the
        // adapter recognises it only by an image (b) equal to "add".
        myVideoCover_List.add(0, MyVideoCoverListData(0, "add", "", 0))
        madapter.notifyDataSetChanged()
    }

    /**
     * A successful registration closes the overlay, shows the server message and reloads the list
     * so the new cover appears with its status.
     */
    override fun getuploadVideoCoverSuccess(userInfo: RefreshHello) {
        UploadOverlay.hideUpload(this)
        showToast(this@ActivityVideoCover,userInfo.msg)
        matchPresenter.getMyVideoCoverList(LongRequest(CacheData.mUserId))
    }
    override fun getstartQuickMatchSuccess(userInfo: startmatch) {}

    override fun getdelVideoCoverSuccess(userInfo: RefreshHello) {}

    override fun getcancelQuickMatchSuccess(userInfo: RefreshHello) {}

    override fun getuseVideoCoverSuccess(userInfo: RefreshHello) {}

    override fun hideLoading() {
    }

    fun showLoading() {
    }

    /**
     * The second stage of the upload chain runs once the compressed video is stored. It uploads
     * the saved thumbnail as a timestamped "_thumb.jpg" with type 1, using its own listener so
     * this method is not re-entered.
     */
    override fun uploadSuccess(fileName: String, index: Int) {
        FUploadUtils.upload(
            "client/video-cover/video/",
            System.currentTimeMillis().toString() + "_thumb." + "jpg",
            videopath_img,
            1,
            object : UploadListener {
                override fun uploadFail(errMsg: String) {
                    showToast(this@ActivityVideoCover, errMsg)
                    UploadOverlay.hideUpload(this@ActivityVideoCover)
                }

                // Both keys are built as the directory plus the user id, "_", and the name
                // reported by each upload: fileName for the video and fileName2 for the thumbnail.
                override fun uploadSuccess(fileName2: String, index: Int) {
                    matchPresenter.uploadVideoCover(
                        UploadVideoCoverRequest(
                            CacheData.mUserId,
                            "client/video-cover/video/" + CacheData.mUserId + "_" + fileName,
                            "client/video-cover/video/" + CacheData.mUserId + "_" + fileName2
                        )
                    )
                }

                override fun uploadProgress(current: Long, total: Long) {
                }
            }, this, CacheData.mUserId
        )
    }

    /**
     * Failure of the video upload; a thumbnail failure is handled by the anonymous listener above.
     */
    override fun uploadFail(errMsg: String) {

        showToast(this@ActivityVideoCover, errMsg)
        UploadOverlay.hideUpload(this)
    }


    /**
     * Returns true when the path exists; otherwise it tries to create the directory and returns
     * whether that succeeded.
     */
    fun fileIsExist(strFile: String?): Boolean {
        val f = File(strFile)
        return if (f.exists()) true else f.mkdirs()
    }

    /**
     * Writes the bitmap as a JPEG at quality 80 to filesDir/images/<fileName>. The caller always
     * passes "1010", so each pick overwrites the previous thumbnail.
     */
    fun saveBitmap(fileName: String?, bm: Bitmap, mContext: Context) {
        Log.d("Save Bitmap", "Ready to save picture")
        val path = mContext.filesDir.toString() + "/images/"
        Log.d("Save Bitmap", "Save Path=$path")
        if (!fileIsExist(path)) {
            Log.d("Save Bitmap", "TargetPath isn't exist")
        } else {
            val f = File(
                path,
                fileName
            )
            try {
                val fos = FileOutputStream(f)
                bm.compress(Bitmap.CompressFormat.JPEG, 80, fos)
                fos.flush()
                fos.close()
                // This is set only after a successful write; if an IOException occurs,
                // videopath_img keeps its earlier value.
                videopath_img = f.absolutePath
                Log.d("Save Bitmap", "The picture is save to your phone!$videopath_img")
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Returns null when the source cannot be opened or read, and the retriever is released either
     * way.
     */
    fun getVideoThumb(path: String?): Bitmap? {
        val media = MediaMetadataRetriever()
        try {
            media.setDataSource(path)
            // With no time argument, the platform returns a representative frame rather than a
            // specific timestamp.
            return media.getFrameAtTime()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            media.release()
        }
        return null
    }

    /**
     * Uses the app's external cache when storage is mounted or not removable, and the internal
     * cache otherwise. The result is <cache>/<fileName>, which is created if it is missing.
     */
    fun getPublickDiskCacheDir(context: Context, fileName: String): String {
        val cachePath: String
        cachePath =
            if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState() || !Environment.isExternalStorageRemovable()) {
                context.getExternalCacheDir()?.path + "/" + fileName
            } else {
                context.cacheDir.path + "/" + fileName
            }
        val file = File(cachePath)
        if (!file.exists()) {
            file.mkdirs()
        }
        AppLog.logInfoWithKey("sendactivity", "path=" + file.absolutePath)
        return file.absolutePath
    }

    //压缩视频
    private fun compressorVideo(fileName: String, inputVideoPath: String) {

        // The result is <cache>/video/<fileName>.mp4, for example
        // <cache>/video/yidui_userVideoCover.mp4.
        val outPath = getPublickDiskCacheDir(this, "video") + File.separator + fileName + ".mp4"
        AppLog.logInfoWithKey("compressVideo", "未压缩前大小 = $inputVideoPath")
        val size = MediaFileUtils.getFormattedSize(inputVideoPath, 3)
        AppLog.logInfoWithKey("compressVideo", "未压缩前大小 = $size")
        //第一个参数 : 要压缩的文件地址
        //第二个参数 : 压缩之后的新的文件地址
        VideoCompressor.compressVideo(inputVideoPath,
            outPath,
            object : VideoCompressor.CompressCallback {
                override fun onStart() {
                    UploadOverlay.showProcessing(this@ActivityVideoCover)
                }

                override fun onFail() {

                    UploadOverlay.hideUpload(this@ActivityVideoCover)

                }

                // Runs the first stage of the upload chain. It points videopath at the compressed
                // file and uploads it with type 2, and this activity acts as the listener so that
                // uploadSuccess or uploadFail follows.
                override fun onSuccess() {
                    videopath = outPath;
                    val size = MediaFileUtils.getFormattedSize(outPath, 3)
                    // A compressed file of size 0 is treated as a failed publish, so the overlay
                    // closes and nothing is uploaded.
                    if (size > 0) {
                        val fileName =  System.currentTimeMillis().toString() + ".mp4"

                        FUploadUtils.upload("client/video-cover/video/", fileName
                            , videopath, 2, this@ActivityVideoCover, this@ActivityVideoCover, CacheData
                                .mUserId
                        )
                    } else {
                        showToast(this@ActivityVideoCover, "发布失败,请重新发布")
                        UploadOverlay.hideUpload(this@ActivityVideoCover)
                    }
                    AppLog.logInfoWithKey("压缩进度", "onSuccess()")
                    AppLog.logInfoWithKey(
                        "compressVideo",
                        "压缩后大小 = " + MediaFileUtils.getFormattedSize(outPath, 3) + " " + outPath
                    )
                }

                override fun onProgress(percent: Float) {
                    //进度
                    AppLog.logInfoWithKey("压缩进度", "percent = $percent")
                }
            })
    }
}

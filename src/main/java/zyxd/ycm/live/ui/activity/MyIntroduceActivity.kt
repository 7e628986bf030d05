/*
 * Shows a screen where the user edits a self-introduction text and up to two photos, then submits
 * them. Picked photos are uploaded one at a time through FUploadUtils, and the server paths they
 * produce are collected in urlList, which drives the two image slots. Leaving with changes opens a
 * dialog that can store a draft in CacheStore. On the next open, initData loads that draft in
 * place of the intent extras, and a successful submit removes it. hasChange records edits and is
 * cleared once initData has filled the views.
 */
package zyxd.ycm.live.ui.activity

import android.app.Dialog
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.audio.DialogManager
import app.chat2.AppRouter
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.ModifySelfIntroductionReq
import app.media.AppUtil2
import app.media.CacheStore
import app.media.JsonUtils
import app.media.SimpleTextWatcher
import app.media.UploadPhotoManager
import app.request.ApiRequests
import app.request.LoginCallbackAdapter
import app.ui.dialog.CommonDialog
import app.ui.dialog.DialogBuilder
import app.ui.dialog.DialogResult
import app.util.hide
import app.util.isNotEmptyOrNull
import app.util.loadImage
import app.util.runOnSingleThread
import app.util.fitStatusBarHeight
import app.util.setTextSafely
import app.util.show
import app.util.textOrDefault
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.UploadListener
import zyxd.ycm.live.utils.FUploadUtils
import zyxd.ycm.live.utils.showToast
import zyxd.ycm.live.R as LiveR

class MyIntroduceActivity : BaseSimpleActivity() {

    /**
     * The photo options sheet that is currently open, kept so it can be dismissed before a new one
     * replaces it.
     */
    private var dialog: Dialog? = null
    /**
     * Set by text edits, photo picks and deletions, and read by finishPage to decide whether to
     * ask before leaving.
     */
    var hasChange = false
    /**
     * Flipped by the sync switch and sent both with the submit request and in the stored draft.
     */
    private var sync = false
    private val urlList = ArrayList<String>() //上传上去的图片 url
    private val dialogHelper = DialogBuilder()

    // lambda点击事件
    private fun Int.addOnClickListener(block: (View) -> Unit) {
        findViewById<View>(this).setOnClickListener { block(it) }
    }

    private fun addPhoto(position: Int = -1) {
        // Replacing one slot allows one photo. Otherwise the limit is the number of free slots out
        // of two, e.g. with one photo stored the limit is 2 - 1 = 1.
        val maxCount = if (position >= 0) 1 else 2 - urlList.size
        UploadPhotoManager.getInstance().pickPhotos(this, null, 1, maxCount) { list, _ ->
            if (!list.isNullOrEmpty()) {
                hasChange = true
                // Starts the upload chain at the first picked path.
                updateImage(0, list, position)
            }
        }
    }

    /**
     * Returns true when the caller may close at once, and false when the keep-changes dialog was
     * shown and its result decides. For example, hasChange true with no photos and blank text
     * counts as no change, so the screen closes without asking.
     */
    private fun finishPage(): Boolean {
        val mEditText = findViewById<EditText?>(LiveR.id.introduceEt)
        val content = mEditText?.text?.toString().textOrDefault()
        val noChange = !hasChange || (urlList.isEmpty() && !content.isNotEmptyOrNull())
        if (!noChange) {
            dialogHelper.setCancelable(false)
            dialogHelper.setCloseVisible(true)
            dialogHelper.setCancelVisible(true)
            // CONFIRM stores a draft and closes, and CLOSE only hides the dialog. Any other result
            // closes without writing a draft and leaves any draft stored earlier untouched.
            dialogHelper.setOnResultListener { result ->
                when (result) {
                    DialogResult.CONFIRM -> {
                        try {
                            val url = getUrlStr()
                            // The draft holds the user id, text, comma-joined paths and sync flag.
                            // initData reads back only the text and image fields.
                            val obj = ModifySelfIntroductionReq(CacheData.mUserId, content, url, sync)
                            CacheStore.putString(
                                "key_cache_introduce_data",
                                JsonUtils.toJsonWithNulls(obj)
                            )
                            // Only reached when serializing and storing did not throw. After a
                            // failure the screen stays open.
                            finish()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    DialogResult.CLOSE -> dialogHelper.dismiss()
                    else -> finish()
                }
            }
            dialogHelper.show(R.layout.fjsl_dialog_style_9_layout, "温馨提示", "是否保留这次操作", "保留", "不保留")
            return false
        }
        return true
    }

    private fun getFileUrl(fileName: String): String {
        // Builds the server path from the user id and the file name reported by the upload, e.g.
        // "123.png" becomes "client/introduce/img/<userId>_123.png".
        return "client/introduce/img/" + CacheData.mUserId + "_" + fileName
    }

    private fun getUrlStr(): String {
        // Every entry gets a trailing comma, so ["a","b"] gives "a,b," and an empty list gives "".
        // The empty last piece is dropped by the split filter in initData.
        val s = StringBuilder()
        urlList.forEach { url ->
            s.append("$url,")
        }
        return s.toString()
    }

    private fun initData() {
        try {
            // The intent extras are the starting values. A stored draft replaces both of them,
            // even when its fields are null.
            var introduce = intent?.getStringExtra("key_introduce_ic")
            var img = intent?.getStringExtra("key_introduce_im")
            val cacheInfo = CacheStore.getString("key_cache_introduce_data")
            if (cacheInfo.isNotEmptyOrNull()) {
                val submit =
                    JsonUtils.fromJsonClass(cacheInfo, ModifySelfIntroductionReq::class.java)
                introduce = submit?.b
                img = submit?.c
            }
            // Empty pieces, such as the one after the trailing comma, are skipped.
            img?.split(",")?.forEach { url ->
                if (url.isNotEmptyOrNull()) {
                    urlList.add(url)
                }
            }
            findViewById<EditText?>(LiveR.id.introduceEt)?.setText(introduce)

            updateImageView()
            // setText fires the text watcher registered earlier in initViews, which sets
            // hasChange. Clearing it here keeps a freshly loaded screen from counting as edited.
            hasChange = false
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun introduceCheck() {
        // Only shows and hides the loading dialog. Handling the response is left to the base
        // LoginCallbackAdapter methods.
        showLoadingDialog()
        addDisposable(ApiRequests.checkIntroduce(object : LoginCallbackAdapter() {
            override fun onFail(msg: String?, events: Int, status: Int) {
                super.onFail(msg, events, status)
                hideLoadingDialog()
            }

            override fun onSuccess(t: Any?, msg: String?, code: Int, status: Int) {
                super.onSuccess(t, msg, code, status)
                hideLoadingDialog()
            }
        }))
    }

    private fun modifySelfIntroduction() {
        val mEditText = findViewById<EditText?>(LiveR.id.introduceEt)
        val introduction = mEditText?.text?.toString()
        // The checks run in order (empty text, fewer than 40 characters, no photo), and the first
        // one that fails shows a toast and stops.
        if (introduction.isNullOrEmpty()) {
            showToast(this, "请完善自我介绍")
            return
        }
        if (introduction.length < 40) {
            showToast(this, "最低输入40字")
            return
        }
        if (urlList.isEmpty()) {
            showToast(this, "请上传本人真实图片")
            return
        }
        val img = getUrlStr()
        showLoadingDialog()
        addDisposable(
            ApiRequests.modifySelfIntroduction2(
                introduction, img, sync,
                object : LoginCallbackAdapter() {
                    override fun onFail(msg: String?, code: Int, eventCode: Int) {
                        super.onFail(msg, code, eventCode)
                        hideLoadingDialog()
                        showToast(this@MyIntroduceActivity, msg)
                    }

                    override fun onSuccess(t: Any?, msg: String?, code: Int, eventCode: Int) {
                        super.onSuccess(t, msg, code, eventCode)
                        showToast(this@MyIntroduceActivity, msg)
                        // The draft is removed on every success callback, but the screen closes
                        // only when code is 0. Otherwise it stays open showing the message.
                        CacheStore.remove("key_cache_introduce_data")
                        hideLoadingDialog()
                        if (code == 0) {
                            finish()
                        }
                    }
                })
        )
    }

    private fun showDeletePicDialog(position: Int) {
        // Returns without a dialog when the activity is no longer running.
        if (!AppUtil.isActivityRunning(this)) {
            return
        }
        // Dismisses any earlier sheet so only one stays open.
        DialogManager.getInstance().dismiss(dialog)
        dialog =
            CommonDialog.CustomDialogBuilder(this)
                .setLayoutId(R.layout.fjsl_dialog_introduce_image_opt)
                .setCancelable(true)
                .fullWidth()
                .fromBottom()
                .setOnClickListener(R.id.cancelTv) { _ ->
                    DialogManager.getInstance().dismiss(dialog)
                }
                .setOnClickListener(R.id.deleteImageTv) {
                    DialogManager.getInstance().dismiss(dialog)
                    // Later entries shift down, so deleting slot 0 of two photos moves the second
                    // photo into slot 0.
                    urlList.removeAt(position)
                    updateImageView()
                    hasChange = true
                }
                .setOnClickListener(R.id.changeImageTv) {
                    DialogManager.getInstance().dismiss(dialog)
                    // Passing the slot makes the picker allow one photo and makes the upload
                    // replace that entry.
                    addPhoto(position)
                }
                .setCanceledOnTouchOutside(true)
                .show()
    }

    private fun updateImage(index: Int, pathList: List<String>, position: Int) {
        // Uploads pathList[index], and on success appends the path and calls itself for the next
        // index. The views refresh after the last one. A failure only shows a toast, which ends
        // the chain without a refresh and leaves the remaining paths unsent.
        if (index >= pathList.size) {
            updateImageView()
            return
        }
        val filePath = pathList[index]
        // Adding the index keeps names within one batch different even in the same millisecond.
        val fileFullName = (System.currentTimeMillis() + index).toString()
        val uploadListener = object : UploadListener {
            override fun uploadFail(errMsg: String) {
                showToast(this@MyIntroduceActivity, "上传失败：$errMsg")
            }

            override fun uploadProgress(progress: Long, currentPosition: Long) {}

            override fun uploadSuccess(fileName: String, fileType: Int) {
                val urlString = getFileUrl(fileName)
                // The old entry is removed and the new path appended at the end, so replacing slot
                // 0 of two photos moves the former second photo to slot 0. If the slot no longer
                // exists, the upload counts as an add.
                if (position >= 0 && urlList.size > position) {
                    urlList.removeAt(position)
                    showToast(this@MyIntroduceActivity, "更换成功")
                } else {
                    showToast(this@MyIntroduceActivity, "添加成功")
                }
                urlList.add(urlString)
                updateImage(index + 1, pathList, position)
            }
        }
        FUploadUtils.upload(
            "client/introduce/img/", "$fileFullName.png",
            filePath, 1, uploadListener, this, CacheData.mUserId
        )
    }

    private fun updateImageView() {
        runOnSingleThread {
            // Both slots are reset to the add icon before the stored images are loaded over them.
            val addViewId0 = findViewById<ImageView>(LiveR.id.introduceAddIv0).apply {
                setImageResource(R.mipmap.app_fjsl_ic_mine_person_pic_add_max)
            }
            val addViewId = findViewById<ImageView>(LiveR.id.introduceAddIv).apply {
                setImageResource(R.mipmap.app_fjsl_ic_mine_person_pic_add_max)
            }
            if (urlList.isEmpty()) {
                // Slot 0 is hidden while there are no photos, and slot 1 stays visible as the add
                // button.
                addViewId0.hide()
            }
            urlList.getOrNull(0)?.let {
                val fullUrl = AppUtil2.buildFullUrl(it)
                addViewId0.loadImage(fullUrl, 10f)
                addViewId0.show()
            }
            urlList.getOrNull(1)?.let {
                val fullUrl = AppUtil2.buildFullUrl(it)
                addViewId.loadImage(fullUrl, 10f)
            }
        }
    }

    override fun attachLayoutRes(): Int {
        return R.layout.fjsl_activity_my_introduce
    }

    override fun initViews() {
        // Sends the introduction check request as soon as the screen opens.
        introduceCheck()
        // 初始化状态栏
        fitStatusBarHeight(findViewById<View>(LiveR.id.stateBar))

        LiveR.id.topViewBackImg.addOnClickListener {
            // The back arrow closes only when finishPage allows it.
            if (finishPage()) finish()
        }
        LiveR.id.finishTv.addOnClickListener {
            //完成
            modifySelfIntroduction()
        }
        LiveR.id.introduceAddIv0.addOnClickListener {
            //添加图片
            if (urlList.isNotEmpty()) {
                showDeletePicDialog(0)
            } else {
                addPhoto()
            }
        }
        LiveR.id.syncSwitch.addOnClickListener {
            // Flips the flag and shows the matching switch icon.
            this.sync = !this.sync
            if (this@MyIntroduceActivity.sync) {
                findViewById<ImageView>(LiveR.id.syncSwitch)
                    .setImageResource(R.mipmap.app_fjsl_icon_setting_open)
            } else {
                findViewById<ImageView>(LiveR.id.syncSwitch)
                    .setImageResource(R.mipmap.app_fjsl_icon_setting_close)
            }
        }
        LiveR.id.introduceAddIv.addOnClickListener {
            //更换图片
            if (urlList.size > 1) {
                showDeletePicDialog(1)
            } else {
                addPhoto()
            }
        }
        LiveR.id.exampleTv.addOnClickListener {
            AppRouter.handleAction(0, CacheData.selfIntraditionExample)
        }
        val builder = StringBuilder()
        findViewById<EditText>(LiveR.id.introduceEt).addTextChangedListener(
            object : SimpleTextWatcher() {
                override fun onTextChanged(
                    s: CharSequence?, start: Int,
                    before: Int, count: Int
                ) {
                    val length = s?.length ?: 0
                    // Shows the current length against 200, e.g. 37 characters gives "37/200".
                    // This watcher does not limit input.
                    builder.clear().append(length).append("/200")
                    findViewById<TextView>(LiveR.id.introduceCountTv)
                        .setTextSafely(builder.toString())
                    // Any text change, including the one from setText in initData, marks the page
                    // as edited.
                    hasChange = true
                }
            })
        // Runs after the watcher is registered, which is why initData clears hasChange at its end.
        initData()
    }

    // 重写返回键处理
    override fun onBackPressed() {
        // The system back key goes through the same unsaved-changes check as the back arrow.
        if (finishPage()) {
            super.onBackPressed()
        }
    }
}

/*
 * Lets the user write or edit a love story made of text with a live character counter and a
 * three-column grid of up to nine images, then submits it. initViews reads the intent extras and,
 * for a non-zero story id, loadStory fills the editor from the server. Picked images are uploaded
 * one at a time by updateImage, which writes the resulting URLs back into photoAdapter.
 * submitStory checks the minimum text length and image count from HomeInit before sending the
 * request. An empty string in the adapter data marks the "add" slot, and hasChanged drives the
 * dimming of the finish button.
 */
package zyxd.ycm.live.ui.story

import app.util.fitStatusBarHeight
import android.app.Dialog
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.adapter.StoryImageAdapter
import org.greenrobot.eventbus.EventBus
import app.chat2.ChatUiHelper
import decoration2.GridSpacingDecoration
import app.ui.dialog.CommonDialog
import eventmodel.StoryEditEvent
import app.audio.DialogManager
import app.audio.LayoutManagers
import app.media.AppUtil2
import app.chat2.AppRouter
import app.media.UploadPhotoManager
import app.request.ApiRequests
import app.request.LoginCallbackAdapter
import app.util.ViewUtils
import app.util.isEmptyOrNull
import app.util.isNotEmptyOrNull
import util.runOnMainThread

import com.fjshanlian.yikuo.R as AppR
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.LoveStoryNotPassInfo
import com.jaltavel.baselibrary.bean.LoveStoryRequest

import zyxd.ycm.live.R
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.UploadListener
import zyxd.ycm.live.utils.FUploadUtils
import zyxd.ycm.live.utils.HomeInit
import zyxd.ycm.live.utils.showToast

class StoryEditActivity : BaseSimpleActivity() {

    /**
     * Set by text edits and every image add, replace or delete; read only by updateFinishButton.
     */
    private var hasChanged = false
    /**
     * userId, storyId and storyType come from the intent; loadStory fills userId and storyType
     * only when they are still zero.
     */
    private var userId: Long = 0
    private var storyId: Long = 0
    private var storyType: Int = 0

    override fun attachLayoutRes(): Int = AppR.layout.fjsl_activity_story_edit

    /**
     * Holds strings: image URLs, plus at most one trailing empty string that acts as the add slot.
     */
    private val photoAdapter = StoryImageAdapter()
    /**
     * Kept so that any earlier delete dialog is dismissed before a new one is built.
     */
    private var deleteDialog: Dialog? = null

    override fun initViews() {
        fitStatusBarHeight(findViewById(R.id.stateBar))
        AppUtil.initBackView(this, "编辑爱情故事", 0, true, null)

        userId = intent.getLongExtra("key_user_id", 0)
        storyId = intent.getLongExtra("key_story_id", 0)
        storyType = intent.getIntExtra("key_type", 0)

        // Returns at once for storyId 0, so a new story starts with an empty editor.
        loadStory(storyId)

        if (storyId == 0L) {
            ViewUtils.setTextSafely(findViewById<TextView>(R.id.finishTv), "发布")
        }

        // One builder is reused for every counter update, e.g. 12 characters gives "12/600".
        val sb = StringBuilder()
        val storyEt = findViewById<EditText>(R.id.storyEt)
        ViewUtils.addOnTextChanged(storyEt) { s ->
            if (s != null) {
                hasChanged = true
                val count = s.length
                sb.clear()
                sb.append(count).append("/600")
                ViewUtils.setTextSafely(findViewById<TextView>(R.id.storyCountTv), sb.toString())
                updateFinishButton()
            }
        }

        findViewById<TextView>(R.id.finishTv).setOnClickListener {
            // The submission only runs when AppUtil2.isActionAllowed(1000) returns true.
            if (AppUtil2.isActionAllowed(1000)) {
                submitStory()
            }
        }

        val recyclerView = findViewById<RecyclerView>(R.id.storyAddList)
        recyclerView.layoutManager = LayoutManagers.createGridLayoutManager(this, 3)
        recyclerView.adapter = photoAdapter
        recyclerView.addItemDecoration(GridSpacingDecoration(3, ViewUtils.dpToPx(8)))

        // Starts the grid with just the add slot.
        photoAdapter.addData("")
        photoAdapter.setOnItemClickListener { _, _, position ->
            val item = photoAdapter.getItem(position)
            // Tapping the add slot picks new images; tapping a real image opens the replace/delete
            // sheet.
            if (item.isEmptyOrNull()) {
                addPhoto(-1)
            } else {
                showDeletePicDialog(position)
            }
        }
        // The delete icon removes the image at once, with no confirmation sheet.
        photoAdapter.addChildClickViewIds(AppR.id.deleteIv)
        photoAdapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == AppR.id.deleteIv) {
                photoAdapter.removeAt(position)
                addPlaceholderIfNeeded()
                hasChanged = true
                updateFinishButton()
            }
        }
    }

    // Appends the empty "add" slot when the last item is a real image.
    private fun addPlaceholderIfNeeded() {
        // A list with no items or ending in the add slot is left unchanged, so the add slot is
        // never duplicated.
        val last = photoAdapter.data.lastOrNull()
        if (last.isNotEmptyOrNull()) {
            photoAdapter.addData("")
        }
    }

    private fun updateFinishButton() {
        // Only the alpha changes; the click listener does not check hasChanged.
        if (hasChanged) {
            findViewById<TextView>(R.id.finishTv)?.alpha = 1.0f
        } else {
            findViewById<TextView>(R.id.finishTv)?.alpha = 0.4f
        }
    }

    // A negative position adds new images; otherwise the image at position is replaced.
    private fun addPhoto(position: Int) {
        val filled = photoAdapter.data.filter { it.isNotEmptyOrNull() }
        // When adding with 4 filled images the picker allows 9 - 4 = 5; when replacing it allows
        // 1.
        val maxSelect = if (position < 0) (9 - filled.size) else 1

        UploadPhotoManager.getInstance().pickPhotos(this, null, 1, maxSelect) { paths, _ ->
            if (!paths.isNullOrEmpty()) {
                hasChanged = true
                // The button update, the loading dialog and the upload chain all run on the main
                // thread; the chain hides the dialog when it ends.
                runOnMainThread {
                    updateFinishButton()
                    showLoadingDialog()
                    updateImage(0, paths, position)
                }
            }
        }
    }

    private fun submitStory() {
        val minText = HomeInit.getInstance().getLoveStoryTextLengthLess()
        val storyEt = findViewById<EditText>(R.id.storyEt)
        // The text is checked as typed, with no trimming, so spaces count toward the minimum.
        val storyContent = storyEt?.text.toString()
        if (storyContent.length < minText) {
            showToast("请输入至少$minText" + "字的爱情故事")
            return
        }

        val minPic = HomeInit.getInstance().loveStoryPicNumLess()

        // The add slot is filtered out, so it never counts toward the minimum or gets sent.
        val photoList = photoAdapter.data.filter { it.isNotEmptyOrNull() }

        if (photoList.size < minPic) {
            showToast("请至少上传" + minPic + "张图片")
            return
        }

        // storyId is passed unchanged, so it is 0 when no existing story was loaded.
        val request = LoveStoryRequest(
            CacheData.mUserId, userId, storyType, photoList, "", storyContent, "", storyId
        )

        ApiRequests.uploadLoveStory(request, object : LoginCallbackAdapter() {
            override fun onFail(msg: String, requestId: Int, code: Int) {
                super.onFail(msg, requestId, code)
                showToast(msg)
            }

            override fun onSuccess(any: Any?, msg: String, code: Int, requestId: Int) {
                super.onSuccess(any, msg, code, requestId)
                showToast(msg)
                // Only code 0 posts StoryEditEvent, dispatches action 45 and closes the screen;
                // any other code just shows the message.
                if (code == 0) {
                    EventBus.getDefault().post(StoryEditEvent())
                    AppRouter.dispatchAction(45, fromUserId = userId.toString())
                    finish()
                }
            }
        })
    }

    private fun showDeletePicDialog(position: Int) {
        if (!AppUtil.isActivityRunning(this)) return
        DialogManager.getInstance().dismiss(deleteDialog)

        deleteDialog = CommonDialog.CustomDialogBuilder(this)
            .setContentView(AppR.layout.fjsl_dialog_introduce_image_opt)
            .setCancelable(true)
            .fullWidth()
            .fromBottom()
            .setOnClickListener(AppR.id.cancelTv) { DialogManager.getInstance().dismiss(deleteDialog) }
            .setOnClickListener(AppR.id.deleteImageTv) {
                DialogManager.getInstance().dismiss(deleteDialog)
                // The same removal steps as the delete icon: drop the item, restore the add slot
                // if needed, mark as changed.
                photoAdapter.removeAt(position)
                addPlaceholderIfNeeded()
                hasChanged = true
                updateFinishButton()
            }
            .setOnClickListener(AppR.id.changeImageTv) {
                DialogManager.getInstance().dismiss(deleteDialog)
                // Passing the tapped position makes the upload replace that image instead of
                // appending.
                addPhoto(position)
            }
            .setCanceledOnTouchOutside(true)
            .show()
    }

    private fun loadStory(storyId: Long) {
        if (storyId == 0L) {
            return
        }
        ApiRequests.requestNotPassStory(storyId, object : LoginCallbackAdapter() {
            override fun onSuccess(any: Any?, msg: String, code: Int, requestId: Int) {
                super.onSuccess(any, msg, code, requestId)
                // A missing result or one that is not LoveStoryNotPassInfo leaves the editor
                // empty.
                val info = any as? LoveStoryNotPassInfo
                info?.let {
                    // The images come from tips and the text comes from reason.
                    photoAdapter.setList(it.tips)
                    if (storyType == 0) {
                        storyType = it.score
                    }
                    if (userId == 0L) {
                        userId = it.reviewerId
                    }
                    addPlaceholderIfNeeded()
                    ViewUtils.setTextSafely(findViewById<EditText>(R.id.storyEt), it.reason)
                }
            }
        })
    }

    private fun getFileUrl(fileName: String): String {
        return "client/introduce/img/" + CacheData.mUserId + "_" + fileName
    }

    // Uploads paths one after another, starting at index.
    private fun updateImage(index: Int, paths: List<String>, position: Int) {
        if (index >= paths.size) {
            hideLoadingDialog()
            return
        }
        val imagePath = paths[index]
        // Adding index keeps names distinct within one batch even when the clock has not moved on.
        val randomName = (System.currentTimeMillis() + index).toString()

        val uploadListener = object : UploadListener {
            override fun uploadProgress(currentSize: Long, totalSize: Long) {}

            override fun uploadSuccess(fileName: String, seqId: Int) {
                runOnMainThread {
                    // It iterates over a copy, so removing items does not change the list being
                    // walked.
                    photoAdapter.data.toList().forEachIndexed { i, item ->
                        if (item.isEmptyOrNull()) {
                            photoAdapter.removeAt(i)
                        }
                    }
                    val fileUrl = getFileUrl(fileName)
                    // Replacement needs the position to still exist once the add slot is gone;
                    // e.g. three images at positions 0–2 and position 2 gives size 3 > 2, so the
                    // image is swapped in place.
                    if (position >= 0 && photoAdapter.data.size > position) {
                        photoAdapter.removeAt(position)
                        photoAdapter.addData(position, fileUrl)
                        showToast("更换成功")
                    } else {
                        showToast("添加成功")
                        photoAdapter.addData(fileUrl)
                    }
                    // At nine images no add slot is restored, which caps the grid at nine.
                    if (photoAdapter.data.size < 9) {
                        addPlaceholderIfNeeded()
                    }
                    // The next upload starts only after this result is in the adapter, so images
                    // keep the order they were picked in.
                    updateImage(index + 1, paths, position)
                }
            }

            // A failed image is skipped and the chain goes on, so the final step still hides the
            // loading dialog.
            override fun uploadFail(error: String) {
                showToast("上传失败：$error")
                runOnMainThread {
                    updateImage(index + 1, paths, position)
                }
            }
        }

        FUploadUtils.upload("client/introduce/img/", "$randomName.png", imagePath, 1, uploadListener, this, CacheData.mUserId)
    }
}

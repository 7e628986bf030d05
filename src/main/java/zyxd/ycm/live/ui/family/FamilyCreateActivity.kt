/*
 * Runs a create-family form in which the user must supply both a name and an avatar. A picked
 * image is uploaded with FUploadUtils, and the resulting full URL is stored in avatarPath.
 * updateCreateButton then dims or restores the create button from the name and that URL.
 * Submitting sends FamilyCreateRequest, and on success the new family id is stored in the cached
 * family group entrance. Error codes and failures go to FamilyJoinManager.handleError. A keyboard
 * watcher slides the create button up and down with the soft keyboard.
 */
package zyxd.ycm.live.ui.family

import android.animation.ValueAnimator
import android.view.animation.LinearInterpolator
import android.widget.TextView
import com.blankj.utilcode.util.KeyboardUtils
import com.fjshanlian.yikuo.R
import com.tencent.imsdk.conversation.ConversationAppHelper
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.FamilyCreateRequest
import com.jaltavel.baselibrary.bean.FamilyCreateResponse
import kotlinx.android.synthetic.main.activity_family_cretate.*
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.BusinessHelper
import zyxd.ycm.live.utils.UploadListener
import zyxd.ycm.live.utils.FUploadUtils
import app.chat2.AppRouter
import app.chat2.GlobalLayoutWatcher
import app.chat4.ListLoadListener
import app.live.FamilyJoinManager
import app.media.AppDataCache
import app.media.AppUtil2
import app.media.CacheStore
import app.media.UploadIconManager
import app.request.ApiRequests
import app.request.LoginCallbackAdapter
import app.util.ViewUtils
import app.util.isNotEmptyOrNull
import app.util.loadImage
import app.util.runDelayed
import app.util.runOnSingleThread
import app.util.showActivityToast
import app.util.singleClick

class FamilyCreateActivity : BaseSimpleActivity(), ListLoadListener<Long> {

    override fun attachLayoutRes(): Int = R.layout.activity_family_cretate

    private val fileUploader = UploadIconManager()

    /**
     * Built with this activity and a callback that finishes the screen on code 0. It also reports
     * create errors and receives loaded lists through onListLoaded.
     */
    private val listAdapter = FamilyJoinManager(this, createCallback())

    private var keyboardHelper: GlobalLayoutWatcher? = null

    /**
     * Stays null until an upload succeeds. It then holds the full remote URL, not the local file
     * path.
     */
    private var avatarPath: String? = null

    /**
     * Remembered when the keyboard opens, so closing can animate the button back by the same
     * distance.
     */
    private var keyboardHeight: Int = 0

    private fun pickAvatar() {
        fileUploader.pickIcon(this, { path: String? ->
            onAvatarPicked(
                path
            )
        }, true)
    }

    private fun onAvatarPicked(
        path: String?
    ) {
        uploadAvatar(path)
    }

    /**
     * Returns whether both inputs are present and shows this through alpha. For example, a typed
     * name with no uploaded avatar gives alpha 0.4 and false.
     */
    private fun updateCreateButton(): Boolean {
        val inputTv = familyInputEt?.text.toString()

        val isInputOk = inputTv.isNotEmptyOrNull()
        val isDataOk = avatarPath.isNotEmptyOrNull()

        val canCreate = isInputOk && isDataOk

        val createTv = createFamilyTv
        if (createTv != null) {
            val alpha = if (canCreate) 1f else 0.4f
            createTv.alpha = alpha
        }
        return canCreate
    }

    private fun createCallback(): LoginCallbackAdapter {
        return object : LoginCallbackAdapter() {
            override fun onSuccess(
                params: Any,
                msg: String,
                code: Int,
                ok: Int
            ) {
                super.onSuccess(params, msg, code, ok)
                if (code == 0) {
                    finish()
                }
            }
        }
    }

    private fun getFileUrl(fileName: String): String {
        // For example, user id 42 and file name 123.png give client/album/img/42_123.png.
        return "client/album/img/" + CacheData.mUserId + "_" + fileName
    }

    private fun submitCreate() {
        // Checks the inputs again, because a dimmed button can still be clicked. Nothing is sent
        // unless both inputs are set.
        val canCreate = updateCreateButton()
        if (canCreate) {
            // Copied to a local val so the mutable field is read only once.
            val path = avatarPath ?: return
            val inputTv = familyInputEt
            val name = inputTv?.text.toString()
            ApiRequests.requestFamilyCreate(
                FamilyCreateRequest(
                    CacheData.mUserId,
                    path,
                    name
                ),
                object : LoginCallbackAdapter() {
                    override fun onSuccess(
                        params: Any?,
                        msg: String?,
                        code: Int,
                        ok: Int
                    ) {
                        super.onSuccess(params, msg, code, ok)
                        if (code == 0) {
                            showActivityToast(this@FamilyCreateActivity, "创建成功")
                            AppRouter.refresh()
                            val responseData = params as? FamilyCreateResponse
                            // If params is not a FamilyCreateResponse, the toast and refresh have
                            // already run, but the cached entrance stays unchanged.
                            if (responseData == null) {
                                return
                            }

                            // Cleared before the new family id is written into the entrance cache.
                            ConversationAppHelper.loadLastFamilyMessage = false
                            // 缓存家族群组编号
                            val bean = AppDataCache.getFamilyGroupEntrance()
                            bean.familyId = responseData.id
                            AppDataCache.setFamilyGroupEntrance(bean)
                        } else {
                            // A non-zero code and a request failure are both reported through
                            // handleError.
                            listAdapter.handleError(msg, code)
                        }
                    }

                    override fun onFail(msg: String?, code: Int, fail: Int) {
                        super.onFail(msg, code, fail)
                        listAdapter.handleError(msg, code)
                    }
                })
        }
    }

    private fun onAvatarClicked() {
        pickAvatar()
    }

    private fun onCreateClicked() {
        // Creation runs only when AppUtil2.isActionAllowedE returns true.
        if (AppUtil2.isActionAllowedE(1000)) {
            submitCreate()
        }
    }

    private fun animateCreateButton(from: Int, to: Int) {
        // No animation runs when there is no distance to move, such as a keyboard height of 0.
        if (from == 0 && to == 0) return

        val createFamilyTv = createFamilyTv
        if (createFamilyTv != null) {
            // Animates translationY linearly over 150 ms. With a keyboard height of 800, opening
            // goes from 0 to -800, and closing goes from -800 back to 0.
            val animator = ValueAnimator.ofFloat(from.toFloat(), to.toFloat())
            animator.duration = 150
            animator.addUpdateListener {
                applyTranslation(
                    createFamilyTv,
                    it
                )
            }
            animator.interpolator = LinearInterpolator()
            animator.start()
        }
    }

    private fun applyTranslation(
        createFamilyTv: TextView,
        animator: ValueAnimator
    ) {
        val y = animator.animatedValue as Float
        createFamilyTv.translationY = y
    }

    private fun uploadAvatar(path: String?) {
        // Nothing is uploaded and the button state is left unchanged when no path is given.
        if (path == null) return

        // The remote file name is the current time in milliseconds plus .png, so each pick gets a
        // new name.
        val timeStamp = System.currentTimeMillis().toString()
        val fileName = timeStamp + ".png"
        FUploadUtils.upload(
            "client/album/img/",
            fileName,
            path,
            1,
            object : UploadListener {
                override fun uploadFail(errMsg: String) {
                    showActivityToast(this@FamilyCreateActivity, "上传失败：$errMsg")
                    // Hides the loading dialog through runOnSingleThread; avatarPath keeps any
                    // earlier value.
                    runOnSingleThread {
                        hideLoadingDialog()
                    }
                }

                override fun uploadProgress(currentSize: Long, totalSize: Long) {}

                override fun uploadSuccess(fileName: String, mediaType: Int) {
                    runOnSingleThread {
                        hideLoadingDialog()
                        val fileUrl = getFileUrl(fileName)
                        // The only place avatarPath is set. The button and preview are refreshed
                        // right after it changes.
                        avatarPath = AppUtil2.buildFullUrl(fileUrl)
                        updateCreateButton()
                        familyAvatarAddIv.loadImage(url = avatarPath, radius = 6f)
                    }
                }
            },
            this,
            CacheData.mUserId
        )
    }

    override fun onListLoaded(list: MutableList<Long>) {
        // Copies the list into ArrayList<Long?>, the type sendFamilyAddRequest takes.
        listAdapter.sendFamilyAddRequest(ArrayList<Long?>(list))
    }

    override fun initViews() {
        BusinessHelper.initBackView(this, "创建家族")

        inputHelper.addViews(
            createFamilyTv
        )

        familyAvatarAddLayout.singleClick { onAvatarClicked() }
        createFamilyTv.singleClick { onCreateClicked() }

        // Every edit of the name re-evaluates the button state.
        ViewUtils.addOnTextChanged(familyInputEt) { updateCreateButton() }

        runDelayed(300) {
            KeyboardUtils.showSoftInput(familyInputEt)
        }

        // Moves the create button along with the soft keyboard
        keyboardHelper = GlobalLayoutWatcher(this)
            .attachTo(this)
            .setOnClosed {
                animateCreateButton(-keyboardHeight, 0)
            }
            .setOnOpened {
                keyboardHeight = it
                // Also saved in CacheStore under soft_key_board_height.
                CacheStore.putInt("soft_key_board_height", keyboardHeight)
                animateCreateButton(0, -keyboardHeight)
            }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        KeyboardUtils.hideSoftInput(this)
        // Releases the keyboard watcher so its callbacks stop after the window goes away.
        keyboardHelper?.release()
    }
}

/*
 * Screen where a family member manages family settings. It first draws from the cached
 * FamilyGroupSetResponse in initViews, then fetches the settings again on every onResume and
 * redraws through initData. Each row is shown or hidden by a permission flag in the response, and
 * a row whose last edit is still under review (status 0) will not open. Switches flip their
 * selected state before the request is sent. updateFamilySetting writes the map into the cached
 * settings object and hands it to SettingUpdateCallback, which saves it on success or flips the
 * switch back on failure.
 */
package zyxd.ycm.live.ui.family.set

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.chat2.AppRouter
import app.dialog3.ConfirmDialogManager
import app.media.AppDataCache
import app.media.AppUtil2
import app.media.CancelListener
import app.media.NetworkChecker
import app.media.PermissionHelper
import app.media.ViewUtil
import app.request.ApiRequests
import app.request.LoginCallbackAdapter
import app.util.ViewUtils
import app.util.loadImage
import app.util.runDelayed
import app.util.runOnSingleThread
import app.util.showActivityToast
import com.fjshanlian.yikuo.R
import com.luck.picture.lib.entity.LocalMedia
import com.tencent.imsdk.conversation.ConversationAppHelper
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.FamilyDelRequest
import com.jaltavel.baselibrary.bean.FamilyExitRequest
import com.jaltavel.baselibrary.bean.FamilyGroupSetResponse
import com.jaltavel.baselibrary.bean.UserIdReq
import com.jaltavel.baselibrary.utils.http.RequestBack
import com.jaltavel.baselibrary.utils.http.RequestManagerNew
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.BusinessHelper
import zyxd.ycm.live.utils.UploadListener
import zyxd.ycm.live.utils.FUploadUtils
import zyxd.ycm.live.utils.MFGT

class FamilySetActivity : BaseSimpleActivity() {

    /**
     * Family id from the launching intent, or 0 when the extra is absent; it goes into every
     * settings map and into the report URL.
     */
    private var groupId: Long = 0
    /**
     * Last known settings, null until the cache or the server supplies them; while null, initData
     * draws nothing and the edit rows either reload or do nothing.
     */
    private var cachedResponse: FamilyGroupSetResponse? = null
    /**
     * Image inside the overlay added to the preview screen; it is set when that overlay is
     * inflated and shows the new cover after an upload succeeds.
     */
    private var coverImageView: ImageView? = null

    override fun attachLayoutRes(): Int = R.layout.activity_family_set

    override fun initViews() {
        groupId = intent.getLongExtra("key_group_id", 0)

        BusinessHelper.initBackView(this, "家族设置")

        // 初始化家族信息
        cachedResponse = AppDataCache.getFamilyGroupSet()
        // Drawing from the cache first fills the screen before the reload in onResume replaces the
        // data.
        initData()

        // Opens the join-request review list for this family; initData shows this row only when
        // canAuditApply is true.
        ViewUtils.setClickListener(findViewById<RelativeLayout>(R.id.familySetMenu1)) {
            //跳转到申请页面
            startActivity(Intent(this, FamilyAuditActivity::class.java).apply {
                putExtras(Bundle().apply {
                    putLong("key_group_id", groupId)
                })
            })
        }

        ViewUtils.setClickListener(findViewById<RelativeLayout>(R.id.familySetMenu2)) {
            // Status 0 means the last name change is still under review, so editing is blocked
            // with a toast; a null cachedResponse compares false and falls through to
            // openContentPage, which reloads instead.
            if (cachedResponse?.lastNameApproveStatus == 0) {
                showActivityToast(
                    this,
                    "家族名称审核中..."
                )
                return@setClickListener
            }
            // Edit type 0 is the name; the description and notice rows below pass 1 and 2 to the
            // same page.
            openContentPage(0)
        }

        ViewUtils.setClickListener(findViewById<RelativeLayout>(R.id.familySetMenu3)) {
            if (cachedResponse?.lastPublicizeApproveStatus == 0) {
                showActivityToast(
                    this,
                    "家族宣言审核中..."
                )
                return@setClickListener
            }
            openContentPage(1)
        }

        ViewUtils.setClickListener(findViewById<RelativeLayout>(R.id.familySetMenu4)) {
            if (cachedResponse?.lastIconApproveStatus == 0) {
                showActivityToast(
                    this,
                    "家族封面审核中..."
                )
                return@setClickListener
            }
            // Storage permission is requested before the cover flow; the callback continues only
            // when the result is 1, and any other value is ignored.
            PermissionHelper.requestPermissions(
                this,
                {
                    if (it == 1) {
                        showCoverEditDialog()
                    }
                },
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE"
            )
        }

        ViewUtils.setClickListener(findViewById<RelativeLayout>(R.id.familySetMenu5)) {
            if (cachedResponse?.lastNoticeApproveStatus == 0) {
                showActivityToast(
                    this,
                    "家族公告审核中..."
                )
                return@setClickListener
            }
            openContentPage(2)
        }

        ViewUtils.setClickListener(findViewById<TextView>(R.id.familySetMenu6)) {
            startActivity(Intent(this, FamilySetJoinActivity::class.java))
        }

        ViewUtils.setClickListener(findViewById<ImageView>(R.id.familySetMenu7)) {
            // The selected state mirrors isOpenVisit, so selected means the family is currently
            // public and a tap offers to make it private.
            if (findViewById<ImageView>(R.id.familySetMenu7)?.isSelected == true) {
                //关闭公开
                showConfirmDialog(
                    "是否取消公开",
                    "取消公开后，游客将无法进入家族聊天室，是否继续？",
                    "取消公开"
                )
            } else {
                //打开公开
                showConfirmDialog(
                    "是否公开家族",
                    "公开家族后，非家族成员也可以进入家族聊天室，并且可以抢红包，是否确认公开家族?",
                    "现在公开"
                )
            }
        }
        ViewUtils.setClickListener(findViewById<ImageView>(R.id.familySetMenu8)) {
            // Selected means visitors are muted, since initData sets it to !canVisitorSpeak;
            // lifting the mute needs no confirmation, while muting goes through a dialog.
            if (findViewById<ImageView>(R.id.familySetMenu8)?.isSelected == true) {
                //解除游客禁言
                val map = buildParamMap().apply {
                    // The value is read before toggleSwitch, so it encodes the state being left:
                    // selected gives 0, and updateFamilySetting turns 0 into canVisitorSpeak =
                    // true.
                    put(
                        "canVisitorSpeak",
                        if (findViewById<ImageView>(R.id.familySetMenu8)?.isSelected == true) {
                            0
                        } else {
                            1
                        }
                    )
                }
                // The switch flips before the request is sent; if the request fails,
                // SettingUpdateCallback flips it back.
                toggleSwitch(findViewById<ImageView>(R.id.familySetMenu8))
                updateFamilySetting(map, findViewById<ImageView>(R.id.familySetMenu8))
            } else {
                //所有游客禁止发言...
                ConfirmDialogManager.getInstance().showTriple(
                    this,
                    "是否禁止游客发言", "所有游客禁止发送消息，参与红包、送礼等。是否确认禁止游客发言？",
                    "我再想想", "确认禁止"
                ) { clickType ->
                    if (clickType == 1) {
                        // While the switch is still unselected the value is 1, meaning visitors
                        // may not speak; the toggle below then marks the switch selected.
                        val map = buildParamMap().apply {
                            put(
                                "canVisitorSpeak",
                                if (findViewById<ImageView>(R.id.familySetMenu8)?.isSelected == true) {
                                    0
                                } else {
                                    1
                                }
                            )
                        }
                        toggleSwitch(findViewById<ImageView>(R.id.familySetMenu8))
                        updateFamilySetting(map, findViewById<ImageView>(R.id.familySetMenu8))
                    }
                }
            }
        }
        ViewUtils.setClickListener(findViewById<ImageView>(R.id.familySetMenu9)) {
            // Do-not-disturb is stored only locally, with no server request; initData reads it
            // back from AppDataCache.
            toggleSwitch(findViewById<ImageView>(R.id.familySetMenu9))
            AppDataCache.setFamilyNoDisturbing(findViewById<ImageView>(R.id.familySetMenu9)?.isSelected == true)
        }
        ViewUtils.setClickListener(findViewById<TextView>(R.id.familySetMenu11)) {
            // The action follows the button text that initData wrote: text containing the exit
            // word leads to leaving the family, and any other text leads to dissolving it.
            val btnText = findViewById<TextView>(R.id.familySetMenu11)?.text.toString()
            if (btnText.contains("退出")) {
                //退出家族
                ConfirmDialogManager.getInstance().showTriple(
                    this,
                    "温馨提示", "真的要退出家族吗",
                    "我再想想", "确认退出"
                ) { clickType ->
                    if (clickType == 1) {
                        exitFamily()
                    }
                }
            } else {
                //解散家族
                ConfirmDialogManager.getInstance().showTriple(
                    this,
                    "是否解散家族",
                    "解散家族将不可恢复！确定解散家族吗？",
                    "我再想想", "现在解散"
                ) { clickType ->
                    if (clickType == 1) {
                        dissolveFamily()
                    }
                }
            }

        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads each time the screen comes back to the foreground, for example after the content
        // or audit pages, so edits made there show up here.
        loadData()
    }

    /**
     * Draws cachedResponse onto the screen and does nothing when it is null; it runs at start with
     * cached data and again after each load, so it must be safe to repeat.
     */
    private fun initData() {
        cachedResponse?.let { resp ->
            //申请入群
            ViewUtils.switchVisible(findViewById<RelativeLayout>(R.id.familySetMenu1), resp.canAuditApply)
            ViewUtils.switchVisible(findViewById<View>(R.id.lineView1), resp.canAuditApply)
            ViewUtils.setTextSafely(
                findViewById<TextView>(R.id.applyNumTv),
                resp.applyNum
            )
            // The count badge is hidden when applyNum is 0 or less.
            ViewUtils.switchVisible(findViewById<TextView>(R.id.applyNumTv), resp.applyNum > 0)
            ViewUtils.switchVisible(findViewById<RelativeLayout>(R.id.familySetMenu2), resp.canChangeFamilyName)
            ViewUtils.switchVisible(findViewById<View>(R.id.lineView2), resp.canChangeFamilyName)
            ViewUtils.switchVisible(findViewById<RelativeLayout>(R.id.familySetMenu3), resp.canChangeFamilyPublicize)
            ViewUtils.switchVisible(findViewById<View>(R.id.lineView3), resp.canChangeFamilyPublicize)
            ViewUtils.switchVisible(findViewById<RelativeLayout>(R.id.familySetMenu4), resp.canChangeFamilyIcon)
            ViewUtils.switchVisible(findViewById<View>(R.id.lineView4), resp.canChangeFamilyIcon)
            ViewUtils.switchVisible(findViewById<RelativeLayout>(R.id.familySetMenu5), resp.canChangeFamilyNotice)
            ViewUtils.switchVisible(findViewById<View>(R.id.lineView5), resp.canChangeFamilyNotice)
            ViewUtils.switchVisible(findViewById<TextView>(R.id.familySetMenu6), resp.canChangeApplyRequire)
            ViewUtils.switchVisible(findViewById<View>(R.id.lineView6), resp.canChangeApplyRequire)
            ViewUtils.switchVisible(findViewById<RelativeLayout>(R.id.familySetMenu7Layout), resp.canOpenFamily)
            findViewById<ImageView>(R.id.familySetMenu7)?.apply {
                // The switch state comes from the response, and updateSwitchImage then picks the
                // open or closed icon.
                isSelected = resp.isOpenVisit
            }
            updateSwitchImage(findViewById<ImageView>(R.id.familySetMenu7))

            ViewUtils.switchVisible(findViewById<RelativeLayout>(R.id.familySetMenu8Layout), resp.canBanSpeak)
            findViewById<ImageView>(R.id.familySetMenu8)?.apply {
                isSelected = !resp.canVisitorSpeak
            }
            updateSwitchImage(findViewById<ImageView>(R.id.familySetMenu8))

            //解散或退出家族
            if (resp.canDissolveFamily) {
                // Only the dissolve case shows the button explicitly; the exit case keeps whatever
                // visibility the layout gives it.
                ViewUtils.show(findViewById<TextView>(R.id.familySetMenu11))
                ViewUtils.setTextSafely(
                    findViewById<TextView>(R.id.familySetMenu11),
                    "解散家族"
                )
            } else {
                ViewUtils.setTextSafely(
                    findViewById<TextView>(R.id.familySetMenu11),
                    "退出家族"
                )
            }

            // The report listener is set again on every draw, so it uses the latest response; the
            // family id and type=3 are appended after a leading &, which expects the base URL to
            // already hold a query part.
            ViewUtils.setClickListener(
                findViewById<TextView>(R.id.familySetMenu10)
            ) {
                MFGT.gotoReportWebView(
                    this@FamilySetActivity,
                    resp.familyReportUrl + "&b=$groupId&type=3",
                    "举报"
                )
            }

            // Each edit row shows the review result of its last change; showAuditStatus maps the
            // codes.
            showAuditStatus(findViewById<TextView>(R.id.auditStatusTv2), resp.lastNameApproveStatus)
            showAuditStatus(findViewById<TextView>(R.id.auditStatusTv3), resp.lastPublicizeApproveStatus)
            showAuditStatus(findViewById<TextView>(R.id.auditStatusTv4), resp.lastIconApproveStatus)
            showAuditStatus(findViewById<TextView>(R.id.auditStatusTv5), resp.lastNoticeApproveStatus)

            findViewById<ImageView>(R.id.familySetMenu9)?.apply {
                // Do-not-disturb comes from local storage, not from the response.
                isSelected = AppDataCache.isFamilyNoDisturbing()
            }
            updateSwitchImage(findViewById<ImageView>(R.id.familySetMenu9))
        }
    }

    /**
     * Maps a review status to the row label: 0 shows pending in orange, 1 clears the text, and 2
     * shows rejected in red. Any other value leaves the label as it was, and status 1 keeps the
     * old colour, though its text is empty.
     */
    private fun showAuditStatus(tv: TextView?, status: Int) {
        when (status) {
            0 -> {
                ViewUtils.setTextSafely(tv, "审核中")
                tv?.setTextColor(getColor(R.color.color_FF9500))
            }

            1 -> ViewUtils.setTextSafely(tv, "")
            2 -> {
                ViewUtils.setTextSafely(tv, "审核不通过")
                tv?.setTextColor(getColor(R.color.color_FF6C59))
            }
        }
    }

    /**
     * When no settings are loaded yet, it starts a reload and returns, so the user has to tap
     * again once the data arrives.
     */
    private fun openContentPage(editType: Int) {
        if (cachedResponse == null) {
            loadData()
            return
        }

        //跳转到各内容界面
        startActivity(Intent(this, FamilySetContentActivity::class.java).apply {
            putExtras(Bundle().apply {
                // The edit type is the only extra sent; no group id goes to
                // FamilySetContentActivity from here.
                putInt("key_type", editType)
            })
        })
    }

    private fun showCoverEditDialog() {
        if (cachedResponse == null) {
            return
        }
        // Opens a full-screen preview of the current cover; cachedResponse was checked just above,
        // so the !! holds.
        AppUtil2.previewImages(arrayListOf(cachedResponse!!.icon), 0)
        // The preview is expected to be the top activity after 500 ms; if it is not showing yet,
        // the overlay is skipped without notice.
        runDelayed(500) {
            val topActivity: Activity? = com.blankj.utilcode.util.ActivityUtils.getTopActivity()
            val isPreviewShowing = topActivity?.localClassName?.contains(
                "PictureSelectorTransparentActivity"
            ) == true
            if (isPreviewShowing) {
                // The edit overlay is added to the preview's own root layout, not to this
                // activity, so it appears on top of the preview.
                val rootLayout = ViewUtil.getRootLayout(topActivity)
                val coverView = layoutInflater.inflate(R.layout.layout_edit_cover, null).apply {
                    // Keeps the overlay's image so uploadSuccess can show the new cover in it.
                    this@FamilySetActivity.coverImageView = this.findViewById<ImageView>(R.id.familyAvatarIv)
                    this.findViewById<View>(R.id.editCoverTv)?.apply {
                        ViewUtils.setClickListener(this) {
                            openPictureSelector(this)
                        }
                    }
                    // The overlay starts transparent and fades in over 500 ms.
                    this@apply.alpha = 0f
                    ViewUtils.animateAlpha(this, 1f, 500)
                }
                rootLayout?.addView(coverView)
            }
        }
    }

    private fun openPictureSelector(coverView: View) {
        // Selection mode 1, together with taking only the first result below, limits the pick to
        // one image.
        AppUtil2.createSelectorWithFlag(this, true)
            .setSelectionMode(1)
            .forResult(object : CancelListener() {
                override fun onResult(result: ArrayList<LocalMedia>?) {
                    // The network is checked before anything is hidden, so with no network the
                    // overlay stays and only a toast appears.
                    if (NetworkChecker.isNetworkAvailable()) {
                        // A null or empty result does nothing.
                        result?.let { mediaList ->
                            val selectedImage = mediaList.getOrNull(0)
                            selectedImage?.let {
                                ViewUtils.hide(coverView)
                                uploadCover(it.path)
                            }
                        }
                    } else {
                        showActivityToast(
                            this@FamilySetActivity,
                            "网络异常！"
                        )
                    }
                }
            })
    }

    /**
     * The parameter holds the local image path; null stops before any loading dialog is shown.
     */
    private fun uploadCover(type: String?) {
        if (type == null) {
            return
        }
        showLoadingDialog()
        // The remote name is the current millisecond count followed by .png.
        val file_p = System.currentTimeMillis().toString()
        val mFileName = "$file_p.png"
        val uploadListener: UploadListener = object : UploadListener {
            override fun uploadSuccess(fileName: String, mFileType: Int) {
                runOnSingleThread {
                    hideLoadingDialog()
                    // The stored URL is built from the name the uploader reports, with the same
                    // prefix as getFileUrl, then made absolute; for user 42 and name 1000.png the
                    // suffix is client/album/img/42_1000.png.
                    val imgUrlSuffix = getFileUrl(fileName)
                    val imgUrl = AppUtil2.buildFullUrl(imgUrlSuffix)
                    ViewUtils.show(coverImageView)
                    coverImageView.loadImage(imgUrl, placeholder = 0)

                    //更新修改
                    val param: HashMap<String, Any?> = buildParamMap()
                    param["icon"] = imgUrl
                    // clickView is null because there is no switch to flip back if this update
                    // fails.
                    updateFamilySetting(param, null)
                }
            }

            // A toast is shown first, then the loading dialog is hidden inside runOnSingleThread,
            // as on the success path.
            override fun uploadFail(errMsg: String) {
                showActivityToast(
                    this@FamilySetActivity,
                    "上传失败：$errMsg"
                )
                runOnSingleThread {
                    hideLoadingDialog()
                }
            }

            override fun uploadProgress(progress: Long, count: Long) {}
        }
        // The folder client/album/img/ must match the prefix in getFileUrl, or the saved icon URL
        // points to a different path.
        FUploadUtils.upload(
            "client/album/img/",
            mFileName,
            type,
            1,
            uploadListener,
            this,
            CacheData.mUserId
        )
    }

    private fun getFileUrl(fileName: String): String {
        return "client/album/img/" + CacheData.mUserId + "_" + fileName
    }

    /**
     * A null view is ignored; selected shows the open icon, and anything else shows the closed
     * icon.
     */
    private fun updateSwitchImage(imageView: ImageView?) {
        if (imageView == null) {
            return
        }
        if (imageView.isSelected) {
            imageView.setImageResource(R.mipmap.app_fjsl_icon_setting_open)
        } else {
            imageView.setImageResource(R.mipmap.app_fjsl_icon_setting_close)
        }
    }

    /**
     * Confirm dialog for the public switch; only clickType 1 goes on, and any other value changes
     * nothing.
     */
    private fun showConfirmDialog(
        title: String,
        content: String,
        sureStr: String
    ) {
        ConfirmDialogManager.getInstance().showTriple(
            this,
            title, content,
            "我再想想", sureStr
        ) { clickType ->
            if (clickType == 1) {
                // Here the switch flips first and the value is read afterwards, so it encodes the
                // new state: a public (selected) family becomes unselected and sends isOpenVisit
                // 0.
                toggleSwitch(findViewById<ImageView>(R.id.familySetMenu7))
                val map = buildParamMap().apply {
                    put(
                        "isOpenVisit",
                        if (findViewById<ImageView>(R.id.familySetMenu7)?.isSelected == true) {
                            1
                        } else {
                            0
                        }
                    )
                }
                updateFamilySetting(map, findViewById<ImageView>(R.id.familySetMenu7))
            }
        }
    }

    /**
     * Every update request starts from this pair of user id and family id, then adds the field
     * being changed.
     */
    private fun buildParamMap(): HashMap<String, Any?> {
        return hashMapOf(
            "userId" to CacheData.mUserId,
            "family_group_id" to groupId
        )
    }

    /**
     * Shared by leaving and dissolving; both outcomes toast the server message.
     */
    private fun createUpdateCallback(): LoginCallbackAdapter {
        return object : LoginCallbackAdapter() {
            override fun onFail(s: String, code: Int, errorCode: Int) {
                super.onFail(s, code, errorCode)
                showActivityToast(
                    this@FamilySetActivity,
                    s
                )
            }

            override fun onSuccess(
                response: Any,
                s: String,
                code: Int,
                errorCode: Int
            ) {
                super.onSuccess(response, s, code, errorCode)
                showActivityToast(
                    this@FamilySetActivity,
                    s
                )
                // On code 0 the family chat state is cleared: last-message loading is turned off,
                // do-not-disturb is reset and AppRouter.refresh is called.
                if (code == 0) {
                    //取消家族的聊天
                    ConversationAppHelper.loadLastFamilyMessage = false
                    AppDataCache.setFamilyNoDisturbing(false)
                    AppRouter.refresh()
                }
            }
        }
    }

    private fun exitFamily() {
        val userId = CacheData.mUserId
        // The current user id fills both user fields of the request.
        ApiRequests.exitFamily(
            FamilyExitRequest(
                userId,
                userId,
                groupId
            ),
            false,
            createUpdateCallback()
        )
    }

    private fun dissolveFamily() {
        ApiRequests.requestFamilyDel(
            FamilyDelRequest(
                CacheData.mUserId,
                groupId
            ),
            createUpdateCallback()
        )
    }

    /**
     * Fetches settings using only the user id; a reply that is not a FamilyGroupSetResponse keeps
     * the previous data but still redraws and hides the dialog.
     */
    private fun loadData() {
        showLoadingDialog()
        addDisposable(
            RequestManagerNew.familyGroupSetting(
                UserIdReq(CacheData.mUserId),
                object : RequestBack() {
                    // On failure cachedResponse keeps its old value and the screen is not redrawn.
                    override fun onFail(message: String?, code: Int, requestCode: Int) {
                        super.onFail(message, code, requestCode)
                        hideLoadingDialog()
                        showActivityToast(
                            this@FamilySetActivity,
                            message
                        )
                    }

                    override fun onSuccess(
                        response: Any?, message: String?, code: Int, requestCode: Int
                    ) {
                        super.onSuccess(response, message, code, requestCode)
                        val responseObj = response as? FamilyGroupSetResponse
                        responseObj?.let { resp ->
                            cachedResponse = resp
                            // Saved so the next visit can draw from AppDataCache before the
                            // network answers.
                            AppDataCache.saveFamilyGroupSet(resp)
                        }
                        initData()
                        hideLoadingDialog()
                    }
                }
            )
        )
    }

    /**
     * Internal so SettingUpdateCallback can undo the flip when an update fails.
     */
    internal fun toggleSwitch(imageView: ImageView?) {
        if (null == imageView) {
            return
        }
        imageView.isSelected = !imageView.isSelected
        updateSwitchImage(imageView)
    }

    /**
     * Applies the map to the cached settings object before the request, converting the sent values
     * back: canVisitorSpeak 0 becomes true and isOpenVisit 1 becomes true. SettingUpdateCallback
     * saves that object only on success, and the cachedResponse field is not changed here, so the
     * rows depend on the next onResume reload.
     */
    private fun updateFamilySetting(map: HashMap<String, Any?>, clickView: ImageView?) {
        AppDataCache.getFamilyGroupSet().apply {
            if (map.containsKey("icon")) {
                // The icon is stored as the string form of the map value.
                icon = map["icon"].toString()
            }
            if (map.containsKey("canVisitorSpeak")) {
                canVisitorSpeak = AppUtil2.parseIntSafe(map["canVisitorSpeak"].toString()) == 0
            }
            if (map.containsKey("isOpenVisit")) {
                isOpenVisit = AppUtil2.parseIntSafe(map["isOpenVisit"].toString()) == 1
            }
            // Here this is the settings object from the apply block, passed on so the callback can
            // save it.
            addDisposable(ApiRequests.updateFamilyGroup(map, SettingUpdateCallback(this, this@FamilySetActivity, map, clickView)))

        }
    }

    // 更换封面后，延迟关闭仍停留在前台的图片选择页
    internal fun applySettingsMap(map: HashMap<String, Any?>) {
        // Both callback outcomes call this, so a cover change closes the preview whether or not
        // the update succeeded; other updates do nothing here.
        if (map.containsKey("icon")) {
            runDelayed(1000, ClosePictureSelectorAction)
        }
    }

}

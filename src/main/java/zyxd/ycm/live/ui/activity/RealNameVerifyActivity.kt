/*
 * Collects two ID-card photos (the person side and the emblem side), a name and an 18-character
 * card number, then uploads both photos and submits a real-name request through FApprovePresenter.
 * Tapping a photo slot asks for storage permission and opens a single-picture selector with
 * request code 188. onActivityResult stores the chosen local path in the slot picked by
 * currentSelectionPicType and previews it. On submit, the fields are validated and a confirmation
 * may be shown; then two compress-and-upload jobs run, and their uploadSuccess callbacks are
 * counted. The second success builds a RealNameVerifyRequest from the uploaded file names and the
 * inputs' current text, and onSuccess or onFail reports the backend outcome.
 */
package zyxd.ycm.live.ui.activity

import android.Manifest
import android.content.Intent
import android.text.TextUtils
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.callback.ApproveView
import app.media.AppLog
import app.media.AppUtil2
import app.media.ImageLoader3
import com.jaltavel.baselibrary.bean.RealNameVerifyRequest
import permission.PermissionUtils
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import com.luck.picture.lib.basic.PictureSelector
import event.BackClickEvent
import callback.ResultCallback2
import app.chat3.VerifyRouter
import java.io.File
import zyxd.ycm.live.R
import zyxd.ycm.live.base.BaseActivity
import zyxd.ycm.live.bean.FTextSpecialStyle
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.mvp.presenter.FApprovePresenter
import zyxd.ycm.live.ui.view.IKnowDialog
import zyxd.ycm.live.ui.view.SelectDialog2
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.FSettingUtil
import zyxd.ycm.live.utils.UploadListener
import zyxd.ycm.live.utils.FUploadUtils
import zyxd.ycm.live.utils.showToast

/**
 * ApproveView supplies the presenter's loading and error hooks, UploadListener receives the upload
 * callbacks, and ResultCallback2 receives the submission outcome.
 */
class RealNameVerifyActivity : BaseActivity(), ApproveView, UploadListener, ResultCallback2 {

    /**
     * Error handling goes to FSettingUtil with this activity as the context, so whatever it shows
     * runs against this screen.
     */
    override fun showError(errorLogId: Int, errorCode: Int, msg: String) {
        FSettingUtil.dealWithError(errorLogId, errorCode, this, msg)
    }

    override fun hideLoading() {
        hideLoadingDialog()
    }

    override fun showLoading() {
        showLoadingDialog()
    }

    override fun approveSuccess(any: Any) {
    }

    private val TAG = "实名认证老页面--"
    /**
     * The two uploaded names are set in uploadSuccess, told apart by their "person" prefix, and
     * sent together once both have arrived.
     */
    private var picPersonPath = "" //人像面上传后的文件名
    private var picGuoHuiPath = ""  //国徽面上传后的文件名
    /**
     * The local paths are set in onActivityResult, checked for existence in submitEvent and
     * compressed in startSubmit.
     */
    private var localPersonPath = "" // 证件人像面 (本地路径)
    private var localGuoHuiPath = "" // 证件国徽面 (本地路径)
    private val mPresenter: FApprovePresenter by lazy { FApprovePresenter() }
    /**
     * This is written only when the selector is about to open, so the result fills whichever side
     * was tapped last.
     */
    private var currentSelectionPicType = 0  //0 人像面 1 国徽面
    override fun initView() {
        AppLog.logInfo(TAG + "初始化")

        // The view is attached before initClickView wires any button that can reach the presenter.
        mPresenter.attachView(this)
        initClickView()
        // When CacheData.mSex is 0, the reminder texts are shown on entry; submitEvent shows them
        // again as a confirmation for the same users.
        if (CacheData.mSex == 0) {
            IKnowDialog(this).apply {
                setSpecialStyles(getRemindInfo())
                show()
            }
        }
    }

    override fun attachLayoutRes(): Int {
        return com.fjshanlian.yikuo.R.layout.fjsl_activity_real_name_layout
    }

    override fun initData() {
    }

    override fun start() {

    }


    //返回点击事件
    private fun backLastActivity() {
        // getStringExtra may return null; comparing with the literal on the left treats null as a
        // non-match.
        val fromActivity = intent.getStringExtra("fromActivity")
        AppLog.logInfo(TAG + "回到：$fromActivity")
        if ("VerifyCentreActivity" == fromActivity) {
            finish()
        } else {
            finish()
        }
    }

    private fun initBackView() {
        AppUtil.initBackView(
            this@RealNameVerifyActivity,
            "实名认证",
            0,
            false
        ) { _: BackClickEvent -> backLastActivity() }
    }


    /**
     * Opens verify page type 3. When this screen came from VerifyCentreActivity, that source is
     * passed on as an extra.
     */
    private fun gotoVideoVerifyPage() {
        val fromActivity = intent.getStringExtra("fromActivity")
        if ("VerifyCentreActivity" == fromActivity) {  //特殊验证中心跳转过来
            VerifyRouter.openVerifyPageWithExtra(this, 3, true, false, "VerifyCentreActivity")
        } else {
            VerifyRouter.openVerifyPage(this, 3, true)
        }
    }

    /**
     * The right icon counts as a skip, so it is tracked and goes to video verification; any other
     * back event leaves the page.
     */
    private fun onBackViewClick(event: BackClickEvent) {
        if (event == BackClickEvent.TOP_VIEW_RIGHT_ICON) {
            AppUtil.trackEvent(
                this@RealNameVerifyActivity,
                "click_JumpOverBT_InReal-nameAuthenticationPage"
            )
            gotoVideoVerifyPage()
        } else {
            backLastActivity()
        }
    }

    private fun initClickView() {
        initBackView()
        //提交按钮
        findViewById<TextView>(R.id.realNameSubmit).setOnClickListener {
            // submitEvent runs only when AppUtil2.isActionAllowed(1000) returns true. A second run
            // during an upload would reset uploadPicCount mid-flight.
            if (AppUtil2.isActionAllowed(1000)) {
                submitEvent()
            }
        }
        findViewById<ImageView>(R.id.realNameUploadCardPerson).setOnClickListener {
            AppUtil2.hideKeyboard(
                this@RealNameVerifyActivity,
                findViewById<ImageView>(R.id.realNameUploadCardPerson)
            )
            // Argument 0 targets the person side; the emblem handler below passes 1.
            picEvent(0)
        }
        findViewById<ImageView>(R.id.realNameUploadCardNationEmb).setOnClickListener {
            AppUtil2.hideKeyboard(
                this@RealNameVerifyActivity,
                findViewById<ImageView>(R.id.realNameUploadCardNationEmb)
            )
            picEvent(1)
        }
        //客服
        findViewById<TextView>(R.id.realCustomer).setOnClickListener {
            AppUtil.startCustomerWeb(this)
        }
    }

    /**
     * When AppUtil2.loadGender() is non-zero, the preview is loaded blurred instead of plain.
     */
    private fun loadImg(imageView: ImageView, url: String) {
        if (AppUtil2.loadGender() == 0) {
            ImageLoader3.load(imageView, url)
        } else {
            ImageLoader3.loadBlur(imageView, url)
        }
    }


    private fun picEvent(type: Int) {
        PermissionUtils.request(this,
            {
                // The type is recorded only inside the granted-permission callback, so a denied
                // request leaves the previous type in place.
                currentSelectionPicType = type
                AppUtil2.createPictureSelectorById(
                    this@RealNameVerifyActivity,
                    1
                )
                    .setMaxSelectNum(1)
                    .forResult(188)
            },
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request 188 with RESULT_OK is handled. An empty path list returns without touching
        // either slot, and only the first path is used.
        if (resultCode == RESULT_OK && requestCode == 188) {
            val localMedia = PictureSelector.obtainSelectorList(data)
            val picPath = FSettingUtil.getPicPath(localMedia)
            if (picPath.size == 0) {
                return
            }
            if (currentSelectionPicType == 0) {
                localPersonPath = picPath[0]
                loadImg(findViewById<ImageView>(R.id.realNameUploadCardPerson), localPersonPath)
            } else {
                localGuoHuiPath = picPath[0]
                loadImg(findViewById<ImageView>(R.id.realNameUploadCardNationEmb), localGuoHuiPath)
            }
        }
    }

    /**
     * Counts successful type-1 uploads in the current run. startSubmit resets it to 0, and
     * reaching 2 triggers the backend request.
     */
    private var uploadPicCount = 0
    private fun startSubmit() {
        AppLog.logInfo(TAG + "开始提交---loading")
        showLoading()
        uploadPicCount = 0
        showToast(this@RealNameVerifyActivity, "正在提交实名认证")
        // The presenter is bound to this activity before any upload starts; uploadSuccess binds it
        // again just before submitting.
        mPresenter.bindActivity(this@RealNameVerifyActivity)
        ////本地缓存实名认证状态为上传中
        CacheData.realNameVerifyState = 2

        //先异步压缩上传实名 人像照片到云端
        compressorImage(localPersonPath, "person" + System.currentTimeMillis())
        //再异步上传实名 国徽照片云端
        compressorImage(localGuoHuiPath, "guohui" + System.currentTimeMillis())
    }

    /**
     * Checks run in order: person path non-empty and its file present, emblem path the same, name
     * non-empty, and card number exactly 18 characters. The first failure shows its toast and
     * returns. For example, a 17-character number gives the format-error toast.
     */
    private fun submitEvent() {

        //人脸照片
        if (TextUtils.isEmpty(localPersonPath)) {
            showToast(this@RealNameVerifyActivity, "请上传证件人像面")
            return
        }
        val filePerson = File(localPersonPath)
        if (!filePerson.exists()) {
            showToast(this@RealNameVerifyActivity, "请重新上传证件人像面")
            return
        }

        //国徽照片
        if (TextUtils.isEmpty(localGuoHuiPath)) {
            showToast(this@RealNameVerifyActivity, "请上传证件国徽面")
            return
        }
        val fileKuoHu = File(localGuoHuiPath)
        if (!fileKuoHu.exists()) {
            showToast(this@RealNameVerifyActivity, "请重新上传证件国徽面")
            return
        }
        //姓名
        val realName = AppUtil2.getEditTextString(findViewById<EditText>(R.id.realNameInput))
        if (TextUtils.isEmpty(realName)) {
            showToast(this@RealNameVerifyActivity, "请填写姓名")
            return
        }

        //身份证号
        val cardId = AppUtil2.getEditTextString(findViewById<EditText>(R.id.cardNumberInput))
        if (TextUtils.isEmpty(cardId)) {
            showToast(this@RealNameVerifyActivity, "请填写身份证号")
            return
        } else {
            if (cardId.length != 18) {
                showToast(this@RealNameVerifyActivity, "身份证号码填写格式错误")
                return
            }
        }
        // When mSex is 1, submission starts at once. Otherwise SelectDialog2 shows the reminders,
        // and only choice 1 starts it.
        if (CacheData.mSex == 1) {
            startSubmit()
        } else {
            val dialog =
                SelectDialog2(this@RealNameVerifyActivity
                ) { pos -> if (pos == 1) startSubmit() }
            dialog.setSpecialStyles(getRemindInfo())
            dialog.show()
        }
    }

    /**
     * Builds the two styled reminder lines: a red bold line saying the details cannot be changed
     * once approved, and a bold line saying they must match the WeChat account used for
     * withdrawal.
     */
    private fun getRemindInfo(): ArrayList<FTextSpecialStyle> {
        val result: ArrayList<FTextSpecialStyle> = ArrayList<FTextSpecialStyle>()
        val info1 = FTextSpecialStyle()
        info1.color = "#FF0000"
        info1.isBold = true
        info1.content = "实名信息提交审核通过后，将不可修改"
        result.add(info1)
        val info2 = FTextSpecialStyle()
        info2.isBold = true
        info2.content = "实名认证信息必须和提现的微信账号实名信息相同"
        result.add(info2)
        return result
    }

    private fun compressorImage(path: String, name: String) {
        // The work runs in GlobalScope, so it is not cancelled when this activity ends. A null
        // compressed file skips the upload, so no uploadSuccess arrives for that side.
        GlobalScope.launch {
            try {
                //压缩图片
                AppLog.logInfo(TAG + "开始压缩图片")
                AppUtil.compressImage(
                    this@RealNameVerifyActivity, path
                ) { file ->
                    if (file != null) {
                        //本地文件 压缩上传
                        FUploadUtils.upload("client/video-auth/img/",
                            name + ".png",
                            file.absolutePath,
                            1,
                            this@RealNameVerifyActivity,
                            this@RealNameVerifyActivity,
                            CacheData.mUserId)
                    }
                }
            } catch (e: Exception) {
                // Only exceptions thrown within this block land here. The loading dialog is hidden
                // and a re-upload toast is shown.
                e.printStackTrace()
                AppLog.logError(TAG + "实名认证异常:" + e.message)
                compressException()
            }
        }
    }

    private fun compressException() {
        hideLoadingDialog()
        showToast(this@RealNameVerifyActivity, "证件资料上传异常，请重新上传")
    }

    /**
     * The backend message is shown and the page is left.
     */
    override fun onSuccess(type: Int, result: String?) {
        AppLog.logFlow(TAG + "提交后台成功回来= " + result)
        showToast(this@RealNameVerifyActivity, "" + result)
        backLastActivity()
    }

    override fun onFail(errorType: Int, tip: String?) {
        AppLog.logFlow(TAG + "提交后台失败回来= " + tip)
        // Concatenating with "" turns a null tip into the text "null". The page stays open so the
        // user can submit again.
        showToast(this@RealNameVerifyActivity, "" + tip)
    }

    override fun uploadSuccess(fileName: String, requestType: Int) {
        AppLog.logFlow(TAG + "上传的成功的图片名称:" + fileName + " 上传成功的次数:" + uploadPicCount + "  类型=" + requestType)
        // Request type 1 matches the type passed to FUploadUtils.upload in compressorImage; other
        // types are ignored.
        if (requestType == 1) { //上传图片
            uploadPicCount++
            //第一个图片
            if (fileName.startsWith("person")) {
                picPersonPath = fileName
            } else {
                picGuoHuiPath = fileName
            }
            if (uploadPicCount == 2) { //上传成功两张图片
                AppLog.logFlow(TAG + "上传成功--提交实名认证信息到后端")
                ///////////////////////////////////提交到后台
                mPresenter.bindActivity(this@RealNameVerifyActivity)
                // The inputs are read again here, so any edits made during the upload are what
                // gets sent.
                mPresenter.submitRealNameVerify(
                    RealNameVerifyRequest(
                        CacheData.mUserId,
                        findViewById<EditText>(R.id.realNameInput).text.toString(),
                        findViewById<EditText>(R.id.cardNumberInput).text.toString(),
                        picPersonPath,
                        picGuoHuiPath)
                )
            }
        }
    }

    /**
     * Hides loading without resetting uploadPicCount; the next startSubmit resets it.
     */
    override fun uploadFail(errMsg: String) {
        showToast(this@RealNameVerifyActivity, errMsg)
        hideLoading()
    }

    override fun uploadProgress(progress: Long, totalLength: Long) {}
}

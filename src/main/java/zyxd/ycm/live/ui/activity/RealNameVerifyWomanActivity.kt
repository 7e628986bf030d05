package zyxd.ycm.live.ui.activity

import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import app.media.ActivityStack
import app.media.AppLog
import app.media.AppUtil2
import app.media.ImageLoader3
import permission.PermissionUtils
import app.request.ApiRequests
import app.request.LoginCallbackAdapter

import app.util.ViewUtils
import app.util.buildHighlightedText

import com.alipay.face.api.ZIMFacade
import com.alipay.face.api.ZIMFacadeBuilder
import com.alipay.face.api.ZIMResponse
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.bean.AliSdkRequest
import com.jaltavel.baselibrary.bean.MapLocation

import com.luck.picture.lib.basic.PictureSelector

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import zyxd.ycm.live.R.id
import zyxd.ycm.live.base.BaseActivity
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.DataUtil
import zyxd.ycm.live.utils.FSettingUtil
import zyxd.ycm.live.utils.UploadListener
import zyxd.ycm.live.utils.FUploadUtils
import zyxd.ycm.live.utils.MFGT
import zyxd.ycm.live.utils.ToastUtil
import zyxd.ycm.live.utils.showToast

class RealNameVerifyWomanActivity : BaseActivity() {
    private val TAG = "实名认证_阿里认证_"
    /**
     * Which photo slot the next pick fills: the portrait-side click sets 0 and the emblem-side
     * click sets 1. It is set in picEvent before the picker opens and is read once when an upload
     * starts.
     */
    var currentSelectionPicType = 0
    /**
     * The pic*Path fields hold the file names returned by the upload and are the values sent in
     * AliSdkRequest; they stay empty until an upload succeeds.
     */
    var picPersonPath = ""
    var picGuoHuiPath = ""
    /**
     * The local*Path fields hold the full image URLs; submitEvent tests these, not the pic* names,
     * to decide whether a side has been uploaded.
     */
    var localPersonPath = ""
    var localGuoHuiPath = ""
    /**
     * Request code passed to the picture selector and matched in onActivityResult.
     */
    private val CHOOSE_PICTURE = 10001

    /**
     * Submit is refused while this is false; initView sets it to true for authTag 2 and 3, and the
     * checkIv click toggles it.
     */
    private var checkProtocol = false

    private var fromActivity = ""

    override fun attachLayoutRes(): Int {
        return R.layout.fjsl_activity_real_name_woman_layout
    }

    override fun initData() {

    }

    override fun start() {

    }

    private fun backLastActivity() {
        // Logs the caller, then closes this screen; both branches call finish().
        AppLog.logInfo(TAG + "实名认证点击返回按钮：" + fromActivity)
        if ("VerifyCentreActivity" == fromActivity) {
            finish()
        } else {
            finish()
        }
    }

    // 上传图片
    private fun compressorAdnUploadImage(filePath: String) {
        AppLog.logInfo("filePath=  $filePath")
        val picType = currentSelectionPicType
        // Compression and upload start off the main thread, so every view change below is posted
        // to ActivityStack.mainHandler.
        GlobalScope.launch {
            try {
                AppUtil.compressImage(this@RealNameVerifyWomanActivity, filePath) { file ->
                    AppLog.logInfo(TAG + "压缩成功it：file.absolutePath= " + file!!.absolutePath)
                    // The folder passed here is the same one used to build imageUrl, so the
                    // displayed URL points at the uploaded object.
                    FUploadUtils.upload(
                        "client/video-auth/img/",
                        "${System.currentTimeMillis()}.png", file.absolutePath, 1,
                        object : UploadListener {
                            override fun uploadProgress(currentSize: Long, totalSize: Long) {}
                            override fun uploadSuccess(fileName: String, index: Int) {
                                AppLog.logInfo(TAG + "上传成功fileName= " + fileName)
                                // An empty name leaves both fields of that slot unchanged, so
                                // submitEvent still asks for that side when authTag is 2 or 3.
                                if (TextUtils.isEmpty(fileName)) {
                                    AppLog.logInfo(TAG + "上传的文件名为空，return")
                                    return
                                }

                                // Example: with a domain D, user id 42 and fileName "a.png",
                                // imageUrl is D + "client/video-auth/img/42_a.png".
                                val imageUrl =
                                    DataUtil.getSourceDomain(this@RealNameVerifyWomanActivity) +
                                            "client/video-auth/img/" + CacheData.mUserId + "_" + fileName
                                AppLog.logInfo(TAG + "上传成功imageUrl= " + imageUrl)
                                // The slot is picked by the type captured when this upload
                                // started, so each result lands in the slot it was chosen for.
                                if (picType == 0) {
                                    // The preview is loaded on the main thread, while the two
                                    // fields below are assigned right away on the callback's
                                    // thread.
                                    ActivityStack.mainHandler.post {
                                        loadImg(
                                            findViewById<ImageView>(id.realNameUploadCardPerson),
                                            imageUrl
                                        )
                                    }
                                    localPersonPath = imageUrl
                                    picPersonPath = fileName
                                } else {
                                    ActivityStack.mainHandler.post {
                                        loadImg(
                                            findViewById<ImageView>(id.realNameUploadCardNationEmb),
                                            imageUrl
                                        )
                                    }
                                    localGuoHuiPath = imageUrl
                                    picGuoHuiPath = fileName
                                }
                            }

                            // On failure neither slot field changes, so a photo that was uploaded
                            // earlier for that side stays in use.
                            override fun uploadFail(errMsg: String) {
                                AppLog.logInfo(TAG + "上传正反面报错= " + errMsg)
                                ActivityStack.mainHandler.post {
                                    ToastUtil.showToast(errMsg)
                                }
                            }
                        }, this@RealNameVerifyWomanActivity, CacheData.mUserId
                    )
                }
            } catch (e: Exception) {
                // Only exceptions thrown while this coroutine block runs land here; upload
                // failures reported through uploadFail take the path above.
                AppLog.logInfoWithKey(
                    TAG + "实名认证上传图片异常",
                    "msg= " + e.message + "--e= " + e
                )
                e.printStackTrace()
                ActivityStack.mainHandler.post { showToast(this@RealNameVerifyWomanActivity, "证件资料上传异常，请重新上传") }
            }
        }

    }

    /**
     * 展示错误码
     */
    private fun errorCode(code: Int, errMsg: String) {
        // Every code first hides the input panel and shows the result panel, so the form is gone
        // whichever branch runs.
        findViewById<LinearLayout>(id.realNameInfoLl).visibility = View.GONE
        findViewById<LinearLayout>(id.realNameResultLl).visibility = View.VISIBLE
        // Only 1000 sets the success icon and text; every other code, including ones not listed,
        // sets the fail icon.
        when (code) {
            1003 -> {
                ToastUtil.showToast("验证中断")
                findViewById<ImageView>(id.realNameApproveIcon)
                    .setImageResource(R.mipmap.fjsl_lib_icon_approve_fail)
                findViewById<TextView>(id.realNameApprove).text = "认证失败"
            }
            1000 -> {
                ToastUtil.showToast("刷脸成功")
                findViewById<ImageView>(id.realNameApproveIcon)
                    .setImageResource(R.mipmap.fjsl_lib_icon_approve_success)
                findViewById<TextView>(id.realNameApprove).text = "认证成功"
            }
            1001 -> {
                ToastUtil.showToast("系统错误")
                findViewById<ImageView>(id.realNameApproveIcon)
                    .setImageResource(R.mipmap.fjsl_lib_icon_approve_fail)
                findViewById<TextView>(id.realNameApprove).text = "认证失败"
            }
            2002 -> {
                ToastUtil.showToast("网络错误")
                findViewById<ImageView>(id.realNameApproveIcon)
                    .setImageResource(R.mipmap.fjsl_lib_icon_approve_fail)
                findViewById<TextView>(id.realNameApprove).text = "认证失败"
            }
            2003 -> {
                ToastUtil.showToast("客户端设备时间错误")
                findViewById<ImageView>(id.realNameApproveIcon)
                    .setImageResource(R.mipmap.fjsl_lib_icon_approve_fail)
                findViewById<TextView>(id.realNameApprove).text = "认证失败"
            }
            -3000 -> {
                // -3000 is the only branch that uses errMsg: a non-empty message becomes the
                // result text, and an empty one gives the generic failure text.
                AppLog.logFlow("${TAG}上报后端接口失败= $errMsg")
                if (!TextUtils.isEmpty(errMsg)) {
                    ToastUtil.showToast(errMsg)
                    findViewById<TextView>(id.realNameApprove).text = errMsg
                } else {
                    findViewById<TextView>(id.realNameApprove).text = "认证失败"
                }
                findViewById<ImageView>(id.realNameApproveIcon)
                    .setImageResource(R.mipmap.fjsl_lib_icon_approve_fail)
            }
            else -> {
                ToastUtil.showToast("刷脸失败")
                findViewById<ImageView>(id.realNameApproveIcon)
                    .setImageResource(R.mipmap.fjsl_lib_icon_approve_fail)
                findViewById<TextView>(id.realNameApprove).text = "认证失败"
            }
        }
    }

    /**
     * 获取输入框监听事件
     * @param inputType 0: 姓名；1： 身份证
     */
    private fun getTextChangeListener(inputType: Int): TextWatcher {
        // One watcher serves both fields: inputType 0 watches the name and reads the card field,
        // and 1 does the opposite. Only afterTextChanged changes the UI.
        return object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                AppLog.logFlow("${TAG}输入框监听--输入前= $count")
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                AppLog.logFlow("${TAG}输入框监听= $count")
            }

            override fun afterTextChanged(s: Editable) {
                AppLog.logFlow("${TAG}输入框监听--内容改变= $s")
                when (inputType) {
                    0 -> {
                        val cardNumber = AppUtil2.getEditTextString(findViewById<EditText>(id.cardNumberInput))
                        // 姓名
                        if (TextUtils.isEmpty(s)) {
                            findViewById<TextView>(id.cardError).text = getString(R.string.real_name_error)
                        } else {
                            findViewById<TextView>(id.cardError).text = ""
                        }

                        // The button only turns active when the name is non-empty and the card has
                        // more than 15 characters. An 18-character card is active, but a
                        // 15-character card keeps the grey background.
                        if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(cardNumber) && cardNumber.length > 15) {
                            findViewById<TextView>(id.realNameSubmit)
                                .setBackgroundResource(R.drawable.fjsl_login_button_bg_phone)
                            findViewById<TextView>(id.cardError).text = ""
                        } else {
                            findViewById<TextView>(id.realNameSubmit)
                                .setBackgroundResource(R.drawable.fjsl_radius40_aeaeb2_bg)
                        }
                    }
                    1 -> {
                        val name = AppUtil2.getEditTextString(findViewById<EditText>(id.realNameInput))
                        // 身份证
                        if (!TextUtils.isEmpty(s) && s.length > 15) {
                            findViewById<TextView>(id.cardError).text = ""
                        } else {
                            findViewById<TextView>(id.cardError).text =
                                getString(R.string.real_card_error)
                        }
                        // The button background only changes style here; the click handler does
                        // not read it, so submitEvent repeats its own checks.
                        if (!TextUtils.isEmpty(s) && s.length > 15 && !TextUtils.isEmpty(name)) {
                            findViewById<TextView>(id.realNameSubmit)
                                .setBackgroundResource(R.drawable.fjsl_login_button_bg_phone)
                            findViewById<TextView>(id.cardError).text = ""
                        } else {
                            findViewById<TextView>(id.realNameSubmit)
                                .setBackgroundResource(R.drawable.fjsl_radius40_aeaeb2_bg)
                        }
                    }
                }
            }
        }
    }

    private fun initBackView() {
        AppUtil.initBackView(this, "实名认证", 0, false, { backLastActivity() })
    }

    /**
     * 点击事件监听
     */
    private fun initClickView() {
        initBackView()
        // 姓名监听
        findViewById<EditText>(id.realNameInput).addTextChangedListener(getTextChangeListener(0))
        // On focus the error line is cleared, then refilled only when the name is empty, so
        // focusing a filled name field removes any stale message.
        findViewById<EditText>(id.realNameInput).setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                findViewById<TextView>(id.cardError).text = ""
                if (TextUtils.isEmpty(AppUtil2.getEditTextString(findViewById<EditText>(id.realNameInput)))) {
                    findViewById<TextView>(id.cardError).text =
                        getString(R.string.real_name_error)
                }
            }
        }
        // 身份证监听
        findViewById<EditText>(id.cardNumberInput).addTextChangedListener(getTextChangeListener(1))
        // Focus on the card field: empty shows real_card_null, 1 to 14 characters show
        // real_card_error, and 15 or more leaves the line blank.
        findViewById<EditText>(id.cardNumberInput).setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                findViewById<TextView>(id.cardError).text = ""
                val inputCard = AppUtil2.getEditTextString(findViewById<EditText>(id.cardNumberInput))
                if (TextUtils.isEmpty(inputCard)) {
                    findViewById<TextView>(id.cardError).text =
                        getString(R.string.real_card_null)
                } else if (!TextUtils.isEmpty(inputCard) && inputCard.length < 15) {
                    findViewById<TextView>(id.cardError).text =
                        getString(R.string.real_card_error)
                }
            }
        }

        // 提交
        findViewById<TextView>(id.realNameSubmit).setOnClickListener {
            // The protocol check runs before the rate check, so an unticked box always gives this
            // toast.
            if (!checkProtocol) {
                showToast(this@RealNameVerifyWomanActivity, "请同意并勾选“认证协议”后再进行认证")
                return@setOnClickListener
            }

            // submitEvent runs only when isActionAllowedQ(3000) returns true.
            if (AppUtil2.isActionAllowedQ(3000)) {
                submitEvent()
            }
        }
        // 上传证件照-人像面
        findViewById<ImageView>(id.realNameUploadCardPerson).setOnClickListener {
            // The keyboard is hidden before the permission request and the picker open.
            AppUtil2.hideKeyboard(
                this@RealNameVerifyWomanActivity,
                findViewById<ImageView>(id.realNameUploadCardPerson)
            )
            picEvent(0)
        }

        // 上传证件照-国徽面
        findViewById<ImageView>(id.realNameUploadCardNationEmb).setOnClickListener {
            AppUtil2.hideKeyboard(
                this@RealNameVerifyWomanActivity,
                findViewById<ImageView>(id.realNameUploadCardNationEmb)
            )
            picEvent(1)
        }

        // 联系客服
        findViewById<TextView>(id.realCustomer).setOnClickListener {
            AppUtil.startCustomerWeb(this@RealNameVerifyWomanActivity)
        }

        // 我知道了
        findViewById<TextView>(id.realNameIKnow).setOnClickListener {
            // From VerifyCentreActivity this screen just closes; from anywhere else the home
            // screen is opened, and this screen is not finished.
            AppLog.logInfo(TAG + "实名认证点击我知道了返回= " + fromActivity)
            if ("VerifyCentreActivity" == fromActivity) {
                finish()
            } else {
                MFGT.gotoHomeActivity(this@RealNameVerifyWomanActivity)
            }
        }
    }

    /**
     * 加载图片
     */
    fun loadImg(view: ImageView, url: String?) {
        AppLog.logInfo(TAG + "加载头像链接= " + url)
        // The image is loaded blurred when loadGender() is non-zero and plain when it is 0.
        if (AppUtil2.loadGender() != 0) {
            ImageLoader3.loadBlur(view, url)
        } else {
            ImageLoader3.load(view, url)
        }
    }

    private fun openAliYunAuth() {
        AppLog.logInfo(TAG + "开始提交---loading")
        // Clears the previous error so a backend failure message from aliYunCSSubmitAuth can
        // replace it.
        findViewById<TextView>(id.cardError).text = ""
        // authTag 1 and 3 send SDK meta info with type 1. authTag 2 sends no meta info with type
        // 2. Any other value sends nothing.
        when (CacheData.authTag) {
            1, 3 -> {
                val metaInfo = ZIMFacade.getMetaInfos(ActivityStack.getApplication())
                AppLog.logInfo("阿里云实名认证--拿参数= $metaInfo")
                // When the meta info is empty, nothing is sent and no message is shown.
                if (!TextUtils.isEmpty(metaInfo)) {
                    AppLog.logInfo("阿里云实名认证--请求客户端")
                    aliYunCSSubmitAuth(metaInfo, 1)
                }
            }
            2 -> {
                aliYunCSSubmitAuth("", 2)
            }
        }
    }

    private fun aliYunCSSubmitAuth(metaInfo: String, type: Int) { // code = ""  type =1 并且  metaInfo不为空，或者 type =2
        // Fields go into the request in this order: user id, meta info, type, name, card number,
        // portrait file name, emblem file name. The file names may be empty for authTag 1.
        val req = AliSdkRequest(
            CacheData.mUserId,
            metaInfo,
            type,
            AppUtil2.getEditTextString(findViewById<EditText>(id.realNameInput)),
            AppUtil2.getEditTextString(findViewById<EditText>(id.cardNumberInput)),
            picPersonPath,
            picGuoHuiPath
        )
        // On failure, a non-empty backend message is shown both in the error line and as a toast;
        // an empty message shows nothing.
        ApiRequests.submitAliYunAuth(req, object : LoginCallbackAdapter() {
            override fun onFail(msg: String, code: Int, subCode: Int) {
                super.onFail(msg, code, subCode)
                AppLog.logInfo("阿里云实名认证--提交信息失败= $code$msg")
                if (!TextUtils.isEmpty(msg)) {
                    findViewById<TextView>(id.cardError).text = msg
                    ToastUtil.showToast(msg)
                }
            }

            override fun onSuccess(ret: Any, msg: String, code: Int, subCode: Int) {
                super.onSuccess(ret, msg, code, subCode)
                // Type 2 ends the flow by closing the screen without a face check. Type 1 goes on
                // to the SDK only when ret is a MapLocation with a non-empty a.
                if (type == 2) {
                    finish()
                } else {
                    if (ret is MapLocation) {
                        val mapInfo = ret
                        if (!TextUtils.isEmpty(mapInfo.a)) {
                            todoAuth(mapInfo.a)
                        }
                    }
                }
            }
        })
    }

    private fun picEvent(type: Int) {
        try {
            // The slot type and the picker launch both run inside the permission callback, so the
            // slot is only set when the picker actually opens.
            PermissionUtils.request(this, {
                currentSelectionPicType = type
                AppUtil2.createPictureSelector(this).setSelectionMode(1)
                    .forResult(CHOOSE_PICTURE)
            }, "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
        } catch (e: Exception) {
            e.printStackTrace()
            ToastUtil.showToast("打开相机异常")
        }
    }

    private fun submitEvent() {
        // For authTag 2 and 3 both photo sides must be uploaded before the text fields are
        // checked; the portrait side is checked first.
        if (CacheData.authTag == 2 || CacheData.authTag == 3) {
            if (TextUtils.isEmpty(localPersonPath)) {
                showToast(this@RealNameVerifyWomanActivity, "请上传证件人像面")
                return
            }
            if (TextUtils.isEmpty(localGuoHuiPath)) {
                showToast(this@RealNameVerifyWomanActivity, "请上传证件国徽面")
                return
            }
        }

        // Despite its name, inputCard here holds the name field's text.
        val inputCard = AppUtil2.getEditTextString(findViewById<EditText>(id.realNameInput))
        if (TextUtils.isEmpty(inputCard)) {
            showToast(this@RealNameVerifyWomanActivity, getString(R.string.real_name_error))
            findViewById<TextView>(id.cardError).text = getString(R.string.real_name_error)
            return
        }
        val card = AppUtil2.getEditTextString(findViewById<EditText>(id.cardNumberInput))
        if (TextUtils.isEmpty(card)) {
            showToast(this@RealNameVerifyWomanActivity, getString(R.string.real_card_null))
            findViewById<TextView>(id.cardError).text = getString(R.string.real_card_null)
            return
        }

        // Card lengths of 15 or more pass here, so a 15-character number is accepted even though
        // the watcher keeps the button grey.
        if (card.length < 15) {
            showToast(this@RealNameVerifyWomanActivity, getString(R.string.real_card_error))
            findViewById<TextView>(id.cardError).text = getString(R.string.real_card_error)
            return
        }

        // 阿里实名认证
        openAliYunAuth()

    }

    private fun todoAuth(bizCode: String) {
        try {
            // initDiff measures only how long ZIMFacadeBuilder.create took; initTime marks the
            // start of the verify call for sdkDiff below.
            val startTime = System.currentTimeMillis()
            val zimFacade = ZIMFacadeBuilder.create(this@RealNameVerifyWomanActivity)
            val initTime = System.currentTimeMillis()
            val initDiff = System.currentTimeMillis() - startTime
            AppLog.logInfo(TAG + "阿里云实名认证开始调用SDK初始化时间差= $initDiff")
            // 自定义刷脸页面颜色
            val config: MutableMap<String, String> = java.util.HashMap()
            // 刷脸页面进度条颜色
            config["ext_params_key_face_progress_color"] = "#FF005A"
            // 身份信息提交按钮颜色
            config["ext_params_key_ocr_bottom_button_color"] = "#FF005A"
            // When create returns null, nothing is shown and the user stays on the form.
            if (zimFacade != null) {
                // bizCode is the MapLocation.a value returned by the backend; config passes the
                // two colour settings built above.
                zimFacade.verify(
                        bizCode,
                        true,
                        config
                ) { response: ZIMResponse ->
                    // 将服务端接口和SDK响应码信息展示在页面上
                    try {
                        // errorCode is called with an empty errMsg, so the -3000 branch would fall
                        // back to the generic failure text.
                        errorCode(response.code, "")
                        val endSDK = System.currentTimeMillis()
                        val sdkDiff = endSDK - initTime
                        AppLog.logFlow("阿里云实名认证--结果--code= " + response.code + "调用SDK时间差= " + sdkDiff)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // The lambda returns true to the SDK after every response, even if handling it
                    // threw.
                    true
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            AppLog.logFlow("阿里云实名认证--抛出异常= " + e.message)
            ToastUtil.showToast("认证失败，请退出重新开始")
        }

    }

    private fun updateCheck() {
        // Keeps the checkIv icon in step with checkProtocol; call it after every change to the
        // flag.
        if (checkProtocol) {
            findViewById<ImageView>(id.checkIv).setImageResource(R.mipmap.app_fjsl_agree_login_check_ui7)
        } else {
            findViewById<ImageView>(id.checkIv).setImageResource(R.mipmap.app_fjsl_agree_login_uncheck)
        }
    }

    override fun initView() {
        AppLog.logInfo(TAG + "初始化--认证页面类型= " + CacheData.authTag)
        // A missing extra turns into the text "null", which never equals "VerifyCentreActivity",
        // so those callers take the non-VerifyCentre branches.
        fromActivity = intent?.getStringExtra("fromActivity").toString()

        // For authTag 1 the ID photo section is hidden and the protocol must be ticked by hand.
        // For 2 and 3 the section is shown and the box starts ticked.
        when (CacheData.authTag) {
            1 -> {
                findViewById<LinearLayout>(id.cardLl).visibility = View.GONE
                ViewUtils.show(findViewById<LinearLayout>(id.protocolLayout))
            }
            2, 3 -> {
                findViewById<LinearLayout>(id.cardLl).visibility = View.VISIBLE
                checkProtocol = true
            }
        }

        findViewById<ImageView>(id.checkIv).setOnClickListener {
            checkProtocol = !checkProtocol
            updateCheck()
        }

        // The three phrases in the array are drawn in main_color2 inside the consent text.
        findViewById<TextView>(id.protocolTv).text =
            "我同意以下内容：根据法律法规的要求,我们将收集您的真实姓名、身份证号、人脸信息用于实名认证，认证信息将用于直播连麦、收益提现、根据证件信息更正性别等，与账号唯一绑定，我们会使用加密方式对您的认证信息进行严格保密。"
                .buildHighlightedText(
                    arrayOf<String?>("真实姓名", "身份证号", "人脸信息"),
                    null, R.color.main_color2, true
                )

        // Listeners are attached after the layout is set up for authTag; updateCheck runs last so
        // the icon reflects the preset checkProtocol.
        initClickView()

        updateCheck()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled picks are ignored.
        if (resultCode != RESULT_OK) {
            return
        }
        if (requestCode == CHOOSE_PICTURE) {
            AppLog.logInfo(TAG + "相册数据回调")
            // 图片选择结果回调
            val selectList = PictureSelector.obtainSelectorList(data)
            val picPath = FSettingUtil.getPicPath(selectList)
            // An empty path list leaves both photo slots unchanged.
            if (picPath.size <= 0) {
                return
            }
            compressorAdnUploadImage(picPath[0])
        }
    }
}

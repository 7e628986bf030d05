/*
 * Lets the user confirm two photos, a current avatar and a verification photo, then submits them
 * for comparison. Each photo, whether passed in by intent, picked from the album or taken with the
 * camera, goes through compressorImage and then one of two uploaders, which fill the path fields
 * and refresh the preview on the main handler. submitVerify reads those fields and hands them to
 * FDailyRewardPresenter. Its results come back through the TaskRewardView callbacks: showError
 * shows a warning and caches the paths, while uploadUserAuthDataSuccess routes back according to
 * the fromActivity extra. compressPicType must be set before each compressorImage call, because
 * that call reads it to pick the uploader.
 */
package zyxd.ycm.live.ui.activity

import android.Manifest
import android.content.Intent
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.callback.TaskRewardView
import app.media.ActivityStack
import app.media.AppLog
import app.media.AppUtil2
import app.media.CornerPosition
import app.media.ImageLoader3
import app.util.isNotEmptyOrNull
import app.util.setTextSafely
import com.jaltavel.baselibrary.bean.TaskInfoResponds
import com.jaltavel.baselibrary.bean.UploadUserAuthData
import com.jaltavel.baselibrary.bean.refreshHello2
import permission.PermissionUtils
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import com.luck.picture.lib.basic.PictureSelector
import app.chat3.HomePageManager
import zyxd.ycm.live.R
import zyxd.ycm.live.base.BaseActivity
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.mvp.presenter.FDailyRewardPresenter
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.DataUtil
import zyxd.ycm.live.utils.FSettingUtil
import zyxd.ycm.live.utils.UploadListener
import zyxd.ycm.live.utils.FUploadUtils
import zyxd.ycm.live.utils.MFGT
import zyxd.ycm.live.utils.showToast
import java.io.File

class RealPersonVerifySubmitActivity : BaseActivity(), TaskRewardView {
    /**
     * Created on first use; initData attaches this activity as its view so the presenter's
     * callbacks reach the overrides below.
     */
    private val mPresenter: FDailyRewardPresenter by lazy { FDailyRewardPresenter() }
    private val TAG = "真人认证-确认无误页"
    private var compressPicType = 0 //设置当前压缩的图片类型，0=当前头像，1=认证头像
    private var verifyPhotoPathLocal = "" //真人认证页面-确认照片-本地图片
    private var verifyPhotoPath = "" //真人认证页面-确认照片-服务端的
    private var verifyPhotoPathSubmit = "" //真人认证页面-确认照片-提交的
    private var nowPhotoPath = "" //真人认证页面-确认照片-当前头像
    private var fromActivity = ""
    /**
     * Full remote URL of an avatar uploaded from this screen; it stays empty until such an upload
     * succeeds, even though nowPhotoPath may already hold the cached avatar.
     */
    private var nowPhotoPathServer = ""

    override fun attachLayoutRes(): Int {
        return com.fjshanlian.yikuo.R.layout.fjsl_activity_real_person_verify_submit
    }

    override fun initView() {
        initBackView()
        //初始化图片，打开相册等相关操作
        initPhotoView()
    }

    override fun initData() {
        mPresenter.attachView(this)
    }

    override fun onResume() {
        super.onResume()
    }

    private fun initBackView() {
        if (null != intent) {
            // The caller must put a "fromActivity" extra, because the non-null assertion throws if
            // it is absent; backLastActivity later routes on this value.
            fromActivity = intent.getStringExtra("fromActivity")!!
        }
        AppUtil.initBackView(this, "确认照片", 0, false) {finish()}
    }

    /**
     * 初始化图片，打开相册等相关操作
     */
    private fun initPhotoView() {
        if (null != intent) {
            // A non-empty path starts compressing and uploading the verification photo right away,
            // so the user need not take it again here.
            verifyPhotoPathLocal = intent.getStringExtra("verifyPhotoPathLocal")!!
            AppLog.logInfo("真人认证-确认照片-上个页面认证照片参数：$verifyPhotoPathLocal")
            if (!TextUtils.isEmpty(verifyPhotoPathLocal)) {
                compressPicType = 1
                compressorImage(verifyPhotoPathLocal)
            }
        }
        //当前头像
        nowPhotoPath = CacheData.mAvatarReview
        AppLog.logInfo("真人认证-确认照片-当前头像远程地址：$nowPhotoPath")
        if (!TextUtils.isEmpty(nowPhotoPath)) {
            ImageLoader3.loadWithCallbackSize(
                findViewById(R.id.img_now),
                nowPhotoPath,
                CornerPosition.ALL,
                8,
                com.fjshanlian.yikuo.R.mipmap.fjsl_lib_default_girl_icon
            )
        }
        //当前头像修改点击事件
        findViewById<FrameLayout>(R.id.fl_now_header).setOnClickListener { view: View? -> openPhotoEvent(0) }
        // Type 0 opens the album for the avatar, and type 1 opens the custom camera for the
        // verification photo.
        findViewById<FrameLayout>(R.id.fl_verify_header).setOnClickListener { view: View? -> openPhotoEvent(1) }
        findViewById<TextView>(R.id.sure_verify_button).setOnClickListener { view -> //提交认证
            AppUtil2.setClickDelayed(findViewById(R.id.sure_verify_button), 1000)
            submitVerify(view)
        }
    }

    /**
     * 压缩图片
     *
     * @param imagePath 压缩图片地址
     */
    private fun compressorImage(imagePath: String) {
        // The type is copied before the coroutine starts, so a later change to compressPicType
        // does not send this file to the wrong uploader.
        val picType = compressPicType
        GlobalScope.launch {
            AppUtil.compressImage(this@RealPersonVerifySubmitActivity, imagePath) { file: File? ->
                AppLog.logInfoWithKey(TAG, "-压缩前图片：$imagePath-压缩后图片：$file-压缩状态：$compressPicType")
                if (null != file) {
                    // Any other type is ignored, and a null compressed file uploads nothing.
                    when (picType) {
                        //默认是当前头像
                        0 -> {uploadNowPhotoToOos(file.absolutePath);}
                        //1=认证头像
                        1 -> {uploadVerifyPhotoToOos(file.absolutePath);}
                    }
                }
            }
        }
    }

    override fun showLoading() {showLoadingDialog()}
    override fun hideLoading() {hideLoadingDialog()}
    override fun showError(errorCode: Int, subCode: Int, msg: String) {
        if (isNotEmptyOrNull(msg)) {
            findViewById<TextView>(R.id.txt_verify_warning).setTextSafely(msg)
        } else {
            findViewById<TextView>(R.id.txt_verify_warning).setTextSafely("当前头像未检测到人脸，请更换头像")
        }
        // 移动感叹号的位置
        val drawable: Drawable = resources.getDrawable(com.fjshanlian.yikuo.R.mipmap.app_fjsl_icon_real_person_verify_warn)
        // setCompoundDrawables uses the drawable's own bounds, so they are set to its intrinsic
        // size first; otherwise the icon would not show.
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        findViewById<TextView>(R.id.txt_verify_warning).setCompoundDrawables(drawable, null, null, null)
        //缓存数据
        CacheData.verifyPhotoPathUrl = verifyPhotoPathSubmit
        CacheData.nowPhotoPathUrl = nowPhotoPath
    }

    override fun uploadUserAuthDataSuccess(code: Int, msg: String, dataRes: refreshHello2) {
        //修改缓存标志
        CacheData.showVerifyGirlDialog = true
        showToast("认证成功")
        AppLog.logInfo("${TAG}认证成功--")
        // Both branches call backLastActivity; only the log line differs when the response carries
        // a reward id and text.
        if (dataRes.id > 0 && !TextUtils.isEmpty(dataRes.text)) {
            AppLog.logInfo("${TAG}认证成功--有奖励")
            backLastActivity()
        } else {
            //直接跳转页面
            backLastActivity()
        }
    }

    private fun backLastActivity() {
        AppLog.logInfo("-回到原来：$fromActivity")
        // Each matched source returns to its own page. For example, "MyInComeActivity" switches
        // the home bottom page to index 4, and any unknown value falls back to the home page.
        when (fromActivity) {
            "DailyRewardActivity" -> {
                //从每日一展过来
                jumpDailyRewardAt()
                return
            }

            "VerifyCentreActivity" -> {
                //从认证中心过来
                jumpToVerifyCentrePage()
                return
            }

            "HomeActivity" -> {
                jumpToHomePage()
                return
            }

            "MyInComeActivity" -> {
                jumpToMinePage()
                return
            }

            else -> {
                jumpToHomePage()
            }
        }
    }

    private fun jumpToHomePage() {
        AppLog.logInfo("跳转首页 ${CacheData.showVerifyGirlDialog}")
        // Opens home after 1000 ms, and this activity does not finish itself on this path.
        ActivityStack.mainHandler.postDelayed({ MFGT.gotoHomeActivity(this) }, 1000)
    }

    private fun jumpToMinePage() {
        val realPersonVerifyActivity = RealPersonVerifyActivity()
        realPersonVerifyActivity.mActivity?.finish()
        AppLog.logInfo("开始跳转我的页面")
        // Asks HomePageManager to show bottom page 4 before this screen finishes.
        HomePageManager().startBottomHomePage(4)
        finish()
    }

    //真人认证成功回到指定页-
    private fun jumpToVerifyCentrePage() {
        AppLog.logFlow("${TAG}真人认证成功回到指定页--认证页")
        val intent = Intent(this@RealPersonVerifySubmitActivity, VerifyCentreActivity::class.java)
        // With CLEAR_TOP, an instance already in the back stack is brought forward and the
        // activities above it are removed, so the flow does not stack a second copy.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
        finish()
    }

    //真人认证成功回到指定页-每日一展
    private fun jumpDailyRewardAt() {
        AppLog.logFlow("${TAG}真人认证成功回到指定页--奖励页")
        val intent = Intent(this@RealPersonVerifySubmitActivity, DailyRewardActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
        finish()
    }

    private fun openPhotoEvent(type: Int) {
        AppLog.logInfo("-打开相册-类型：$type")
        when (type) {
            0 -> {
                // Both branches run only after storage read and write permissions are granted; a
                // picker failure is caught and shown as a toast.
                PermissionUtils.request(this, { //授权通过了
                    try {
                        AppUtil2.openImagePicker(this)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        showToast("打开相册异常")
                    }
                }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
            }

            1 -> {
                PermissionUtils.request(this, {
                    //授权通过了
                    startActivityForResult(
                        Intent(this@RealPersonVerifySubmitActivity, CustomCameraActivity::class.java),
                        909
                    )
                }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored, which leaves the previous photos unchanged.
        if (resultCode == RESULT_OK) {
            AppLog.logInfo("-选择照片回调结果")
            when (requestCode) {
                //相册
                188 -> {
                    val cameraPath: String
                    val localMedia = PictureSelector.obtainSelectorList(data)
                    val picPath = FSettingUtil.getPicPath(localMedia)
                    AppLog.logInfoWithKey(TAG, "-选择照片回调结果 localMedia: $localMedia picPath: $picPath")
                    if (picPath.size != 0) {
                        cameraPath = picPath[0]
                        if (!TextUtils.isEmpty(cameraPath)) {
                            compressPicType = 0
                            compressorImage(cameraPath)
                        }
                    }
                }

                909 -> {
                    // The camera screen must return a non-null "path" extra, because the cast to
                    // String throws on null.
                    val cameraPath = data?.getStringExtra("path") as String

                    AppLog.logInfoWithKey(TAG, "-拍照回调结果 path: $cameraPath")
                    verifyPhotoPathLocal = cameraPath
                    if (!TextUtils.isEmpty(cameraPath)) {
                        compressPicType = 1
                        compressorImage(verifyPhotoPathLocal)
                    }
                }
            }
        }
    }

    /**
     * Required by TaskRewardView; this screen takes no action on these results.
     */
    override fun sendTaskRewardSuccess(taskInfoResponds: TaskInfoResponds) { }
    override fun setContactDetailsSuccess(code: Int, msg: String) { }

    /**
     * 提交认证：请求比对接口
     */
    private fun submitVerify(view: View) {
        AppLog.logInfo("-提交认证：请求比对接口")
        // verifyPhotoPathSubmit is set only after a verification upload succeeds, so tapping
        // before that shows a prompt instead of submitting.
        if (TextUtils.isEmpty(verifyPhotoPathSubmit)) {
            showToast("请上传认证照片")
            return
        }
        if (TextUtils.isEmpty(nowPhotoPath)) {
            showToast("请上传当前头像")
            return
        }
        // Blocks further taps while the request runs; the view is passed on to the presenter
        // together with the displayed avatar path.
        view.isClickable = false
        // Sends the user id, the relative verification path and the uploaded avatar URL, which is
        // empty if no avatar was uploaded here.
        mPresenter.uploadUserAuth(this, UploadUserAuthData(CacheData.mUserId, verifyPhotoPathSubmit, nowPhotoPathServer), view, nowPhotoPath)
    }

    /**
     * 上传当前照片
     *
     * @param path 图片路径
     */
    private fun uploadNowPhotoToOos(path: String) {
        val fUploadListener: UploadListener = object : UploadListener {
            override fun uploadSuccess(fileName: String, fileType: Int) {
                AppLog.logInfo("-头像上传OOS成功:$fileName")
                // The URL is built from the callback's fileName. For example, with domain D, user
                // id 123 and file "abc.png", it is D + "client/head/img/123_abc.png", and the same
                // value replaces nowPhotoPath.
                nowPhotoPathServer = DataUtil.getSourceDomain(this@RealPersonVerifySubmitActivity) + "client/head/img/" + CacheData.mUserId + "_" + fileName //服务端记录的
                nowPhotoPath = nowPhotoPathServer
                // Image loading is posted to the main handler because the listener is not assumed
                // to run on the UI thread.
                ActivityStack.mainHandler.post {
                    ImageLoader3.loadWithCallbackSize(
                        findViewById(R.id.img_now),
                        nowPhotoPath,
                        CornerPosition.ALL,
                        8,
                        com.fjshanlian.yikuo.R.mipmap.fjsl_lib_iv_bg_rect_girl
                    )
                }
            }

            override fun uploadFail(errorMsg: String) {
                showToast("头像上传失败")
            }

            override fun uploadProgress(currentSize: Long, totalSize: Long) {
            }
        }
        // The object name is the current time in milliseconds plus ".png", so each upload gets a
        // different name; fileType 1 is passed through as given.
        val ooSfileName = System.currentTimeMillis().toString() + ".png"
        FUploadUtils.upload("client/head/img/", ooSfileName, path, 1, fUploadListener, this, CacheData.mUserId)
    }

    private fun uploadVerifyPhotoToOos(path: String) {
        //开始上传时间
        val upStartTime = System.currentTimeMillis()
        AppLog.logErrorWithKey(TAG, "开始上传时间：$upStartTime")
        val fUploadListener: UploadListener = object : UploadListener {
            override fun uploadSuccess(fileName: String, fileType: Int) {
                AppLog.logInfoWithKey(
                    TAG, "-认证照片上传OOS成功:$fileName -上传成功耗时 ${(System.currentTimeMillis() - upStartTime)}"
                )
                // The full URL with the domain is used for the preview, while the submitted value
                // keeps only the relative key, e.g. "client/head/img/123_abc.png".
                verifyPhotoPath = "${DataUtil.getSourceDomain(this@RealPersonVerifySubmitActivity)}client/head/img/${CacheData.mUserId}_$fileName"
                verifyPhotoPathSubmit = "client/head/img/${CacheData.mUserId}_$fileName"
                AppLog.logInfoWithKey(TAG, "-认证照片拼接OOS成功:$verifyPhotoPath -提交的地址：$verifyPhotoPathSubmit")
                ActivityStack.mainHandler.post {
                    ImageLoader3.loadWithCallbackSize(
                        findViewById(R.id.img_verify),
                        verifyPhotoPath,
                        CornerPosition.ALL,
                        8,
                        com.fjshanlian.yikuo.R.mipmap.fjsl_lib_iv_bg_rect_girl
                    )
                }
                showToast("图片上传成功")
            }

            // On failure the earlier path fields are kept, so a previous successful upload can
            // still be submitted.
            override fun uploadFail(errorMsg: String) {
                showToast("图片上传失败")
            }

            override fun uploadProgress(currentSize: Long, totalSize: Long) {
            }
        }
        val ooSfileName = System.currentTimeMillis().toString() + ".png"
        FUploadUtils.upload("client/head/img/", ooSfileName, path, 1, fUploadListener, this, CacheData.mUserId)
    }

    /**
     * Required by the base class; the screen is set up in initView and initData instead.
     */
    override fun start() { }
}

/*
 * Introduces real-person verification with an example image and opens a custom camera. The
 * captured photo path is then forwarded to RealPersonVerifySubmitActivity. The start button
 * requests storage and camera permissions and launches CustomCameraActivity with request code 909.
 * Its "path" result is bundled with fromActivity. fromActivity also decides where back goes:
 * HomeActivity reopens the home screen, and any other value simply finishes.
 */
package zyxd.ycm.live.ui.activity

import android.Manifest
import android.content.Intent
import android.util.Log
import android.widget.ImageView
import android.widget.TextView
import app.media.AppLog
import app.media.AppUtil2
import app.media.CornerPosition
import app.media.ImageLoader3
import app.media.PermissionHelper
import app.media.UserConfig
import event.BackClickEvent
import zyxd.ycm.live.R
import zyxd.ycm.live.base.BaseActivity
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.FHtmlUtils
import zyxd.ycm.live.utils.MFGT

open class RealPersonVerifyActivity : BaseActivity() {
    /**
     * Stays "" when the intent has no extra. It is read by backLastActivity and copied into the
     * bundle sent to the submit page.
     */
    private var fromActivity: String = ""
    /**
     * Only "HomeActivity" leads somewhere else, via MFGT.gotoHomeActivity; every other value
     * finishes this page.
     */
    private fun backLastActivity() {
        AppLog.logFlow("真人认证按钮点击 回到：$fromActivity")
        if (fromActivity == "VerifyCentreActivity") {
            finish()
        } else if (fromActivity == "HomeActivity") {
            MFGT.gotoHomeActivity(this)
        } else {
            finish() //默认回到上前页面
        }
    }

    private fun initBackView() {
        if (intent.getStringExtra("fromActivity") != null) {
            fromActivity = intent.getStringExtra("fromActivity")!!
        }
        AppUtil.initBackView(
            this@RealPersonVerifyActivity,
            "真人认证",
            0,
            false
        ) { _: BackClickEvent -> backLastActivity() }
    }

    private fun initExamplePictureView() {
        try {
            // The example image URL is UserConfig.instance.ossPath plus
            // "res/userAuth/example.png", with 8 as the corner argument and a default mipmap. Any
            // exception is only printed, so the page still opens.
            findViewById<TextView>(R.id.txt_verify_tip).text = FHtmlUtils.loadOfficialLogo()

            //oos 仓库示例图地址
            val oosPictureUrl = UserConfig.instance.ossPath + "res/userAuth/example.png"
            AppLog.logInfo("真人认证-拼接 oos 域名的示例图地址：$oosPictureUrl")
            ImageLoader3.loadWithCallbackSize(
                findViewById<ImageView>(R.id.img_verify_gesture),
                oosPictureUrl,
                CornerPosition.ALL,
                8,
                com.fjshanlian.yikuo.R.mipmap.fjsl_lib_default_girl_icon
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun jumpToRealPersonVerifySubmitPage(joinBundle: HashMap<String, Any?>) {
        AppLog.logInfo("立即认证-跳转确认照片比对页面")
        AppUtil2.startActivityWithExtras(this, RealPersonVerifySubmitActivity::class.java, joinBundle, false)
    }

    private fun startVerifyClick() {
        AppLog.logInfo("真人认证-点击开始认证")

        findViewById<TextView>(R.id.start_verify_button).setOnClickListener {
            // 添加防重复点击，1秒内只允许执行一次
            AppUtil2.setClickDelayed(findViewById<TextView>(R.id.start_verify_button), 1000)
            PermissionHelper.requestPermissions(
                this@RealPersonVerifyActivity, { requestType ->
                    if (requestType == 1) {
                        startActivityForResult(
                            Intent(this, CustomCameraActivity::class.java),
                            909,
                        )
                    }
                }, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
            )
        }
    }

    override fun initView() {
        mActivity = this
        // fromActivity is read here first, so both back handling and the forwarded bundle see the
        // intent's value.
        initBackView()
        //第一步
        initExamplePictureView()

        //第二步
        startVerifyClick()
    }

    override fun attachLayoutRes(): Int {
        return com.fjshanlian.yikuo.R.layout.fjsl_activity_real_person_verify
    }

    override fun initData() {
    }

    override fun start() {

    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            AppLog.logInfo("真人认证-拍照结果 ok")

            when (requestCode) {
                909 -> {//自定义拍照
                    // The camera result carries the photo path under "path". It goes on under
                    // verifyPhotoPathLocal, together with fromActivity.
                    val result = data?.getStringExtra("path") as String
                    val joinBundle = HashMap<String, Any?>()
                    joinBundle["verifyPhotoPathLocal"] = result
                    joinBundle["fromActivity"] = fromActivity
                    jumpToRealPersonVerifySubmitPage(joinBundle) //跳转确认照片比对页面
                }
            }
        }
    }


    override fun onBackPressed() {
        // The default back handling runs first, and then backLastActivity applies the fromActivity
        // rule, so coming from HomeActivity also opens the home screen.
        super.onBackPressed()
        backLastActivity()
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.e("real111", "onDestroy")
    }

    override fun onResume() {
        super.onResume()

    }

    private fun descString(): String {
        return "获取官方认证标识<img src='2131624332'/>，回复率提升100%"
    }

    /**
     * Set to this activity in initView.
     */
    var mActivity: RealPersonVerifyActivity? = null
}

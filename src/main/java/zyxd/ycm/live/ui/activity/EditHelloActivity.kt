/*
 * Lists four custom greeting entries (voice, photo, text and tail text), each with a status line,
 * and opens the matching editor on tap. Listeners are wired once in onCreate, while the status
 * texts are fetched in onResume, so returning from an editor reloads them. The fetch goes through
 * EditHelloManager, and each status line is filled from one field of the HelloContentListV3
 * result.
 */
package zyxd.ycm.live.ui.activity

import android.os.Bundle
import android.text.TextUtils
import app.chat3.EditHelloManager
import app.media.AppLog
import app.request.LoginCallbackAdapter
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.bean.HelloContentListV3
import kotlinx.android.synthetic.main.fjsl_activity_edit_hello.*
import zyxd.ycm.live.base.BasePage
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.MFGT

class EditHelloActivity : BasePage() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fjsl_activity_edit_hello)
        initView()
    }

    /**
     * A null result changes nothing. Otherwise each status text is set from headline, subheadline,
     * caption and footer in turn, and an empty or null field gives an empty string.
     */
    fun initData() {
        editHelloManager.myHelloContentListV3(this, object : LoginCallbackAdapter() {
            override fun onSuccess(t: Any?, msg: String?, code: Int, type: Int) {
                super.onSuccess(t, msg, code, type)
                AppLog.logDebug("请求招呼列表状态成功= $t")
                t?.let {
                    // Any non-null result must be a HelloContentListV3, or the cast throws.
                    val data: HelloContentListV3 = t as HelloContentListV3
                    helloVoiceStatus?.text = if (!TextUtils.isEmpty(data.headline)) {
                        data.headline
                    } else {
                        ""
                    }
                    helloPhotoStatus?.text = if (!TextUtils.isEmpty(data.subheadline)) {
                        data.subheadline
                    } else {
                        ""
                    }

                    helloTxtStatus?.text = if (!TextUtils.isEmpty(data.caption)) {
                        data.caption
                    } else {
                        ""
                    }
                    handTxtStatus?.text = if (!TextUtils.isEmpty(data.footer)) {
                        data.footer
                    } else {
                        ""
                    }
                }

            }
        })
    }

    fun initView() {
        AppUtil.initBackView(this, "自定义打招呼", 0, false, null)
        clickView()
    }

    /**
     * Created by a property initializer along with the activity, so it exists before onResume
     * first calls initData.
     */
    private val editHelloManager = EditHelloManager()
    fun clickView() {
        //编辑语音
        helloVoiceLl?.setOnClickListener {
            MFGT.gotoEditHelloVoiceAt(this)
        }
        //编辑照片
        helloPhotoLl.setOnClickListener {
            MFGT.gotoEditHelloPhotoAt(this)
        }
        //编辑文字
        helloTxtLl.setOnClickListener {
            MFGT.gotoEditHelloHiAt(this)
        }
        //编辑托尾文字
        handTxtLl.setOnClickListener {
            // Tail text opens the same editor as the greeting text, passing true as the extra
            // argument.
            MFGT.gotoEditHelloHiAt(this, true)
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so status texts reflect edits made in the editors this page opens.
        initData()
    }
}

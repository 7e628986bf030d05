/*
 * Lets the user enter a WeChat ID, check it locally and send it to the presenter, which saves it
 * as the user's contact detail. initData attaches the presenter. initView wires the save button to
 * startSaveClick, which validates the text through isWeChatID and calls setContact. The
 * TaskRewardView callbacks then report the result. setContactDetailsSuccess reads the weChatId
 * field captured at click time, caches it, and either shows a disclaimer dialog or a toast.
 */
package zyxd.ycm.live.ui.activity

import android.app.Activity
import android.text.TextUtils
import android.view.View
import app.callback.TaskRewardView
import app.media.AppUtil2
import app.media.AppLog
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.bean.ChangeContactData
import com.jaltavel.baselibrary.bean.TaskInfoResponds
import com.jaltavel.baselibrary.bean.refreshHello2
import java.util.regex.Matcher
import java.util.regex.Pattern
import kotlinx.android.synthetic.main.fjsl_activity_set_wechat_id.*
import zyxd.ycm.live.base.BaseActivity
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.mvp.presenter.FDailyRewardPresenter
import zyxd.ycm.live.ui.view.BaseDialog
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.utils.showToast

class SetWeChatIDActivity : BaseActivity(), TaskRewardView {
    private val TAG = "添加微信号"
    var mActivity: Activity? = null
    private val mPresenter: FDailyRewardPresenter by lazy { FDailyRewardPresenter() }
    override fun attachLayoutRes(): Int {
        return R.layout.fjsl_activity_set_wechat_id
    }

    /**
     * Shared between startSaveClick and setContactDetailsSuccess, so the value cached on success
     * is whatever the field held at the last click, not the current text.
     */
    private var weChatId = ""

    override fun initData() {
        mPresenter.attachView(this)
    }

    override fun initView() {
        mActivity = this@SetWeChatIDActivity
        initBackView()
        initAddWeChatIdView()
    }

    /**
     * 初始化添加微信号页面
     */
    private fun initAddWeChatIdView() {

        // Read here only for the log line; startSaveClick reads the field again on every click.
        weChatId = AppUtil2.getEditText(et_add_wechat_id)
        AppLog.logInfoWithKey(TAG, "初始化添加微信View " + weChatId)

        start_save_button.setOnClickListener {
            //开始保存微信号
            startSaveClick()

            if (CacheData.mSex == 0) {
                AppUtil.trackEvent(this@SetWeChatIDActivity, "click_SaveWevhat_InSetContactDetails_Female")
            } else {
                AppUtil.trackEvent(this@SetWeChatIDActivity, "click_SaveWevhat_InSetContactDetails_Male")
            }

        }
    }

    /**
     * 点击保存微信号---非空时先检测微信号是否有效，再保存到服务器
     */
    private fun startSaveClick() {

        // Empty input skips validation entirely and is still passed to setContact as an empty ID.
        weChatId = AppUtil2.getEditText(et_add_wechat_id)

        if (weChatId.length > 0) {
            // isWeChatID returns an empty string when the input is valid, so any non-empty result
            // is the error message to show.
            var checkError = isWeChatID(weChatId)
            if (!TextUtils.isEmpty(checkError)) {
                AppLog.logInfoWithKey(TAG, "检测输入的微信号 " + checkError)
                showToast(this@SetWeChatIDActivity, checkError)
                return
            }
            AppLog.logInfoWithKey(TAG, "输入不为空检测微信号---$weChatId")
        }
        AppLog.logInfoWithKey(TAG, "输入为空不检测微信号---$weChatId")

        // The third constructor argument is always passed as an empty string from this screen.
        mPresenter.setContact(
            this@SetWeChatIDActivity, ChangeContactData(
                CacheData.mUserId,
                weChatId,
                ""
            )
        )
    }


    override fun start() {
    }

    override fun showLoading() {
        showLoadingDialog()
    }


    override fun hideLoading() {
        hideLoadingDialog()
    }


    override fun showError(errorCode: Int, subCode: Int, msg: String) {
        showToast(this@SetWeChatIDActivity, msg)
    }

    override fun uploadUserAuthDataSuccess(code: Int, msg: String, dataRes: refreshHello2) {

    }


    override fun setContactDetailsSuccess(code: Int, msg: String) {
        AppLog.logInfoWithKey(TAG, "设置微信号成功存储id-${weChatId}")
        //保存到缓存
        CacheData.setWeChatId = weChatId

        // A non-empty ID goes through the disclaimer dialog, whose agree button finishes the
        // activity. An empty ID only gets a toast and the screen stays open.
        if (weChatId.length > 0) {
            showDisclaimerDialog()
        } else {
            showToast(this@SetWeChatIDActivity, "保存成功")
        }

        if (CacheData.mSex == 0) {
            AppUtil.trackEvent(this@SetWeChatIDActivity, "click_SuccessSaveWevhat_InSetContactDetails_Female")
        } else {
            AppUtil.trackEvent(this@SetWeChatIDActivity, "click_SuccessSaveWevhat_InSetContactDetails_Male")
        }

    }

    /**
     * 领取今日任务奖励成功
     */
    override fun sendTaskRewardSuccess(taskInfoResponds: TaskInfoResponds) {
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
    }


    /**
     * 检测微信号，返回错误提示，合法时返回空串
     */
    private fun isWeChatID(weChatId: String?): String {
        // Checks run in order: blank, shorter than 6, longer than 20, then the pattern. For
        // example, "abc" stops at the length check. "1abcdef" (7 chars) passes both lengths but
        // fails the pattern because the first character must be a letter. "wx_user1" passes every
        // check and returns "".
        if (weChatId == null || weChatId.isBlank()) {
            AppLog.logInfo("点击保存-微信号为空")
            return "微信号不能为空"
        } else if (weChatId.length < 6) {
            AppLog.logInfo("点击保存-微信号小于6位")
            return "微信号不能少于6个字符"
        } else if (weChatId.length > 20) {
            AppLog.logInfo("点击保存-微信号大于20位")
            return "微信号不能大于20个字符"
        } else {
            // One letter followed by 5 to 19 letters, digits, '-' or '_' gives 6 to 20 characters
            // in total, the same bounds as the length checks above.
            var matcher: Matcher =
                Pattern.compile("^[a-zA-Z]{1}[-_a-zA-Z0-9]{5,19}+\$").matcher(
                    weChatId
                )
            if (!matcher.matches()) {
                AppLog.logInfo("点击保存-微信号格式不正确-" + matcher.matches())
                return "微信号格式错误，请重新输入"
            }
        }

        return ""
    }

    /**
     * 初始化返回
     */
    private fun initBackView() {
        AppUtil.initBackView(this, "添加微信号", 0, false) {
            backLastActivity()
        }

    }

    /**
     * 按下物理返回
     */
    override fun onBackPressed() {
        super.onBackPressed()
        backLastActivity()
    }

    /**
     * 返回上个页面
     */
    private fun backLastActivity() {
        finish()
    }


    /**
     * 跳转到设置联系方式的页面
     */
    private fun jumpToSetContactInformationPage() {
        AppLog.logInfoWithKey(TAG, "跳转设置联系方式页面")
        backLastActivity()
    }

    /**
     * 显示免责协议 弹框
     */
    private fun showDisclaimerDialog() {
        // The ID is already saved and cached before this dialog appears. Closing it only dismisses
        // the dialog and keeps the user on this screen.
        val dialog = BaseDialog(this, R.layout.fjsl_dialog_set_wechat_disclaimer)
        dialog.setOnClick(R.id.img_add_wechat_id_close, View.OnClickListener {
            dialog.dismiss()
        })
        dialog.setOnClick(R.id.btn_read_and_agree, View.OnClickListener {
            dialog.dismiss()
            showToast(this@SetWeChatIDActivity,"微信号提交成功")
            jumpToSetContactInformationPage()
        })
        // Back and outside touches cannot dismiss the dialog, so the user must pick the close icon
        // or the agree button.
        dialog.setCancelable(false)
        dialog.show()
    }


}

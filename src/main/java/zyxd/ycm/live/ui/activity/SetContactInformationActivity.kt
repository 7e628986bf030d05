/*
 * Shows the user's saved phone number and WeChat ID from CacheData, or "未设置" when one is blank,
 * and opens a separate edit page when either is tapped. initView builds the whole page, and
 * onResume calls it again. That way a value written to CacheData by SetPhoneNumberActivity or
 * SetWeChatIDActivity appears when the user comes back. A bottom tip block picks its text and
 * visibility from CacheData.mSex and ServerConfig.isAlwaysEnabled().
 */
package zyxd.ycm.live.ui.activity

import android.view.View

import app.chat3.ServerConfig

import com.fjshanlian.yikuo.R

import kotlinx.android.synthetic.main.fjsl_activity_set_contact_information.*

import app.media.AppLog
import app.media.AppUtil2

import zyxd.ycm.live.base.BaseActivity
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.utils.AppUtil

//设置联系方式页
open class SetContactInformationActivity : BaseActivity() {

    private val TAG = "设置联系方式页"

    override fun attachLayoutRes(): Int = R.layout.fjsl_activity_set_contact_information
    override fun start() {}

    override fun initView() {
        initPhone()
        initBackView()
        initSetContactInformationView()
    }

    /**
     * The phone row is hidden only when both the ServerConfig channel check and
     * CacheData.isCheckServer are true. Nothing in this class sets it back to visible, so once
     * hidden it stays gone for this instance.
     */
    private fun initPhone() {

        if (ServerConfig.isHuaweiChannelBasic()) {
            if(CacheData.isCheckServer) {
                connectPhoneParent.visibility = View.GONE
            }
        }

    }

    override fun initData() {

    }

    // 返回
    private fun initBackView() {
        AppUtil.initBackView(this, "设置联系方式", 0, true, null)
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Re-running initView repaints the stored values after an edit page closes. setOnClickListener
     * replaces the previous listener, so repeated runs do not stack click handlers.
     */
    override fun onResume() {
        super.onResume()
        initView()
    }

    private fun initSetContactInformationView(){
        // 处理顶部
        setContactInformationTopView()
        // 处理底部
        setContactInformationBottomView()
    }

    // 设置联系方式顶部页面
    private fun setContactInformationTopView(){
        // These are read on every resume, so the page always reflects the cache rather than any
        // earlier screen state.
        val phoneNumber = CacheData.setPhoneNumber
        val weChatID = CacheData.setWeChatId
        AppLog.logInfoWithKey(TAG,"初始化设置联系方式：手机号-${phoneNumber}-微信号-${weChatID}")

        // 手机号
        if(phoneNumber == null || phoneNumber.isBlank()){
            tv_set_phone_number.setText("未设置")
        }else{
            tv_set_phone_number.setText(phoneNumber)
        }

        // 微信ID
        if(weChatID == null || weChatID.isBlank()){
            tv_set_wechat_id.setText("未设置")
        }else{
            tv_set_wechat_id.setText(weChatID)
        }

        // 手机号点击
        tv_set_phone_number.setOnClickListener {
            jumpToSetPhoneNumberPage()
        }

        // 微信号点击
        tv_set_wechat_id.setOnClickListener {
            jumpToSetWeChatIDPage()
        }
    }

    // 设置联系方式底部页面
    private fun setContactInformationBottomView(){

        // A value of 0 takes this branch, which matches the "_Female" tracking events in
        // SetPhoneNumberActivity. Every other value, for example 1, falls to the male branch.
        if (CacheData.mSex == 0) {
            if(ServerConfig.isAlwaysEnabled()){
                set_contact_tip1.visibility = View.GONE
                set_contact_tip2.visibility = View.GONE
                set_contact_tip3.text = getString(R.string.set_contact_woman_tip3)
            }else{
                set_contact_tip1.visibility = View.VISIBLE
                set_contact_tip2.visibility = View.VISIBLE
                set_contact_tip3.text = getString(R.string.set_contact_woman_tip2)
            }
            set_contact_tip3.visibility = View.VISIBLE
            set_contact_tip1.text = getString(R.string.set_contact_woman_tip1)
            set_contact_tip2.setOnClickListener { jumpToHighQualityPrivilegeWomanPage() }
        } else {// 男
            // Only tip1 remains in this branch. Its visibility is not set here, so it keeps the
            // state it had from the layout or from an earlier run.
            set_contact_tip2.visibility = View.GONE
            set_contact_tip3.visibility = View.GONE
            if(ServerConfig.isAlwaysEnabled()){
                set_contact_tip1.text = getString(R.string.set_contact_man_tip_2)
            }else{
                set_contact_tip1.text = getString(R.string.set_contact_man_tip)
            }
        }
    }

    // 跳转设置手机号
    private fun jumpToSetPhoneNumberPage(){
        AppLog.logInfoWithKey(TAG,"跳转设置手机号页面")
        // After this page opens, the new number is saved to CacheData and shown here through
        // onResume.
        AppUtil2.jumpToSub(this,SetPhoneNumberActivity::class.java,false)
    }

    // 跳转设置微信号
    private fun jumpToSetWeChatIDPage(){
        AppLog.logInfoWithKey(TAG,"跳转设置微信号页面")
        AppUtil2.jumpToSub(this,SetWeChatIDActivity::class.java,false)
    }

    // 跳转优质女嘉宾特权页
    private fun jumpToHighQualityPrivilegeWomanPage(){
        AppLog.logInfoWithKey(TAG,"跳转优质女嘉宾特权页面")
        AppUtil.jumpToMyWebViewNoScreenshots(this)
    }
}

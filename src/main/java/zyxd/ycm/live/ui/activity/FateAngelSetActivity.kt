/*
 * Settings screen with two image toggles, one for the fate-angel switch and one for video invites,
 * whose current values are cached in UserConfig. initView asks the presenter for the settings, and
 * getSettingInfoSuccess stores them in UserConfig and picks each icon. A tap sends a SayHelloInfo
 * that carries only the user id and the new value in one field. UserConfig and the icon change
 * only when the presenter's callback runs.
 */
package zyxd.ycm.live.ui.activity

import android.widget.ImageView
import android.widget.LinearLayout
import com.fjshanlian.yikuo.R
import com.jaltavel.baselibrary.bean.SayHelloInfo
import com.jaltavel.baselibrary.bean.SettingInfo
import app.media.AppUtil2
import app.media.UserConfig
import app.callback.SetView
import app.task.UserHelper
import app.util.ViewUtils
import zyxd.ycm.live.base.BaseActivity
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.mvp.bean.User
import zyxd.ycm.live.mvp.presenter.FSetPresenter
import zyxd.ycm.live.utils.AppUtil
import zyxd.ycm.live.R as LiveR

class FateAngelSetActivity : BaseActivity() ,
    SetView {

    private val mPresenter: FSetPresenter by lazy {
        FSetPresenter()
    }

    override fun attachLayoutRes(): Int {
        return R.layout.fjsl_activity_fate_angel_set
    }

    override fun initData() {
        // Attaches this activity as the presenter's SetView, which is how getSettingInfoSuccess
        // gets called.
        mPresenter.attachView(this)
        AppUtil.initBackView(this, "通用设置", 0, true, null)
    }

    override fun initView() {
        mPresenter.fetchSettingInfo(User(UserConfig.mUserId))
        // The video-invite row is visible only when UserHelper.isTypeOne() returns false.
        ViewUtils.switchVisible(findViewById<LinearLayout>(LiveR.id.layoutVideoInvite), !UserHelper.isTypeOne())
        findViewById<ImageView>(LiveR.id.angelAuthSwitch).setOnClickListener {
            // A current value of 1 sends 0, and any other value sends 1.
            val switch = if (UserConfig.FateAngelSwitch == 1) {
                AppUtil2.reportEvent(this, "click_wsxc_Triangle_off")
                0
            } else {
                AppUtil2.reportEvent(this, "click_wsxc_Triangle_on")
                1
            }
            // Only the user id and the eighth field are set; every other field is null.
            val sayHelloInfo = SayHelloInfo(
                CacheData.mUserId, null, null, null, null, null, null, switch, null, null
            )
            // The callback ignores its argument and flips UserConfig according to its value when
            // the callback runs. It shows the open icon for the new value 0 and the closed icon
            // for 1.
            mPresenter.updateSayHello(sayHelloInfo) { _ ->
                if (UserConfig.FateAngelSwitch == 1) {
                    UserConfig.FateAngelSwitch = 0
                    findViewById<ImageView>(LiveR.id.angelAuthSwitch)?.setImageResource(
                        R.mipmap.app_fjsl_icon_setting_open
                    )
                } else {
                    UserConfig.FateAngelSwitch = 1
                    findViewById<ImageView>(LiveR.id.angelAuthSwitch)?.setImageResource(
                        R.mipmap.app_fjsl_icon_setting_close
                    )
                }
            }
        }
        findViewById<ImageView>(LiveR.id.videoInviteSwitch).setOnClickListener {
            // Video invites treat 1 as on, so a current 1 sends 0 and any other value sends 1.
            val switch = if (UserConfig.inviteSwitch == 1) {
                0
            } else {
                1
            }
            // Here the new value goes in the last of the ten arguments.
            val sayHelloInfo = SayHelloInfo(
                CacheData.mUserId, null, null, null, null, null, null, null, null, switch
            )
            // Flips inviteSwitch from 0 to 1 with the open icon, or from any other value to 0 with
            // the closed icon.
            mPresenter.updateSayHello(sayHelloInfo) { _ ->
                if (UserConfig.inviteSwitch == 0) {
                    UserConfig.inviteSwitch = 1
                    findViewById<ImageView>(LiveR.id.videoInviteSwitch)?.setImageResource(
                        R.mipmap.app_fjsl_icon_setting_open
                    )
                } else {
                    UserConfig.inviteSwitch = 0
                    findViewById<ImageView>(LiveR.id.videoInviteSwitch)?.setImageResource(
                        R.mipmap.app_fjsl_icon_setting_close
                    )
                }
            }
        }
    }

    override fun start() {

    }

    override fun showLoading() {

    }

    override fun hideLoading() {

    }

    override fun showError(code: Int, subCode: Int, msg: String) {

    }

    override fun getSettingInfoSuccess(settingInfo: SettingInfo) {
        settingInfo.apply {
            // h and i from the response overwrite both cached switches before the icons are
            // chosen.
            UserConfig.FateAngelSwitch = h
            UserConfig.inviteSwitch = i
        }
        // 缘分天使开关 0 为开启，视频邀请开关 1 为开启
        if (UserConfig.FateAngelSwitch == 0){
            findViewById<ImageView>(LiveR.id.angelAuthSwitch)?.setImageResource(R.mipmap.app_fjsl_icon_setting_open)
        }else{
            findViewById<ImageView>(LiveR.id.angelAuthSwitch)?.setImageResource(R.mipmap.app_fjsl_icon_setting_close)
        }
        if (UserConfig.inviteSwitch == 1){
            findViewById<ImageView>(LiveR.id.videoInviteSwitch)?.setImageResource(R.mipmap.app_fjsl_icon_setting_open)
        }else{
            findViewById<ImageView>(LiveR.id.videoInviteSwitch)?.setImageResource(R.mipmap.app_fjsl_icon_setting_close)
        }

    }

}

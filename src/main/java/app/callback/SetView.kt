package app.callback

import com.jaltavel.baselibrary.base.LoadingDisplay
import com.jaltavel.baselibrary.bean.SettingInfo

/** The settings screens fed by FSetPresenter. */
interface SetView : LoadingDisplay {
    fun getSettingInfoSuccess(settingInfo: SettingInfo)
}

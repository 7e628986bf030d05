package app.callback

import com.jaltavel.baselibrary.bean.BannerList

/** The screens that show banners and send heartbeats through FHomePresenter. */
interface PersonaDynamicView {
    fun getbannerListSuccess(bannerList: BannerList, cfgid: Int)

    fun showError(errorType: Int, errorCode: Int, errorMessage: String)

    fun uploadHeartFail()
}

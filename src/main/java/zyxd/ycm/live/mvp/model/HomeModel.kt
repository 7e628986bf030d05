/*
 * Forwards banner and dynamic-like requests to their service methods. It composes
 * SchedulerUtils.ioToMain() onto each and returns an untyped Observable<*>.
 */
package zyxd.ycm.live.mvp.model

import com.jaltavel.baselibrary.base.BaseModel
import com.jaltavel.baselibrary.bean.bannerRequest
import com.jaltavel.baselibrary.bean.likeDynamicRequest
import com.jaltavel.baselibrary.utils.http.rx.SchedulerUtils

import io.reactivex.Observable

import zyxd.ycm.live.http.RetrofitHelper

class HomeModel : BaseModel() {
    /**
     * The parameter is named location but carries a bannerRequest.
     */
    fun getBannerList(location: bannerRequest): Observable<*> {
        return RetrofitHelper.service().getBannerList(location)
                .compose(SchedulerUtils.ioToMain())
    }

    //点赞动态
    fun likeDynamic(versionCheck: likeDynamicRequest): Observable<*> {
        // The parameter is named versionCheck but holds a likeDynamicRequest, which goes to
        // getlikeDynamic unchanged.
        return RetrofitHelper.service().getlikeDynamic(versionCheck)
                .compose(SchedulerUtils.ioToMain())
    }
}

/*
 * Forwards the banner and like requests unchanged to their service methods with
 * SchedulerUtils.ioToMain() applied.
 */
package zyxd.ycm.live.mvp.model

import com.jaltavel.baselibrary.base.BaseModel
import com.jaltavel.baselibrary.bean.bannerRequest
import com.jaltavel.baselibrary.bean.likeDynamicRequest
import com.jaltavel.baselibrary.utils.http.rx.SchedulerUtils
import io.reactivex.Observable
import zyxd.ycm.live.http.RetrofitHelper

class FHomeModel : BaseModel() {

    fun getBannerList(location : bannerRequest) : Observable<*>{
        return RetrofitHelper.service().getBannerList(location)
            .compose(SchedulerUtils.ioToMain())
    }

    /**
     * The parameter is named versionCheck but is a likeDynamicRequest, and only its type decides
     * what is sent.
     */
    fun likeDynamic(versionCheck: likeDynamicRequest): Observable<*> {
        return RetrofitHelper.service().getlikeDynamic(versionCheck)
            .compose(SchedulerUtils.ioToMain())
    }
}

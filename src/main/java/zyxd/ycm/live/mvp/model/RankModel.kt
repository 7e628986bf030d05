/*
 * Wraps three service calls: getCallRecordList and getVisiterList both send a HomeFollow bean, and
 * requestGuard sends a GuardRequest. Each returns the service Observable after
 * SchedulerUtils.ioToMain() is applied.
 */
package zyxd.ycm.live.mvp.model

import com.jaltavel.baselibrary.base.BaseModel
import com.jaltavel.baselibrary.bean.GuardRequest
import com.jaltavel.baselibrary.bean.HomeFollow
import com.jaltavel.baselibrary.utils.http.rx.SchedulerUtils
import io.reactivex.Observable
import zyxd.ycm.live.http.RetrofitHelper

class RankModel : BaseModel() {
    //通话记录列表
    fun getCallRecordList(homeFollow: HomeFollow): Observable<*> {
        return RetrofitHelper.service().getCallRecordList(homeFollow)
            .compose(SchedulerUtils.ioToMain())
    }

    //访客列表
    fun getVisiterList(userInfoRequest: HomeFollow): Observable<*> {
        // The parameter is named userInfoRequest, but its type is HomeFollow, the same bean
        // getCallRecordList sends.
        return RetrofitHelper.service().getvisiterList(userInfoRequest)
            .compose(SchedulerUtils.ioToMain())

    }

    //请求守护
    fun requestGuard(request: GuardRequest): Observable<*> {
        return RetrofitHelper.service().requestGuard(request).compose(SchedulerUtils.ioToMain())
    }
}

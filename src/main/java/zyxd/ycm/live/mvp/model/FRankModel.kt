/*
 * Wraps the visitor-list, guard and call-record service calls. Each method forwards its body to
 * RetrofitHelper.service() and composes the result with SchedulerUtils.ioToMain(), keeping no
 * state between calls.
 */
package zyxd.ycm.live.mvp.model

import com.jaltavel.baselibrary.base.BaseModel
import com.jaltavel.baselibrary.bean.GuardRequest
import com.jaltavel.baselibrary.bean.HomeFollow
import com.jaltavel.baselibrary.utils.http.rx.SchedulerUtils
import io.reactivex.Observable
import zyxd.ycm.live.http.RetrofitHelper

class FRankModel : BaseModel() {

    fun getVisitorList(userInfoRequest: HomeFollow): Observable<*> {
        return RetrofitHelper.service().getvisiterList(userInfoRequest)
                .compose(SchedulerUtils.ioToMain())
    }


    fun requestGuard(request: GuardRequest): Observable<*> {
        return RetrofitHelper.service().requestGuard(request)
                .compose(SchedulerUtils.ioToMain())
    }

    /**
     * Takes the same HomeFollow body type as getVisitorList, so one built request fits either
     * method.
     */
    fun getCallRecords(homeFollow: HomeFollow): Observable<*> {
        return RetrofitHelper.service().getCallRecordList(homeFollow)
                .compose(SchedulerUtils.ioToMain())
    }
}

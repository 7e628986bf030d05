/*
 * Wraps two service calls, fetching the feedback list and submitting a Report. Both return the
 * service Observable after the SchedulerUtils.ioToMain() transformer, leaving subscription and
 * casting of the emitted value to the caller.
 */
package zyxd.ycm.live.mvp.model

import com.jaltavel.baselibrary.base.BaseModel
import com.jaltavel.baselibrary.bean.Report
import com.jaltavel.baselibrary.utils.http.rx.SchedulerUtils
import io.reactivex.Observable
import zyxd.ycm.live.http.RetrofitHelper

/**
 * feedBackList takes no request body, unlike the other calls here.
 */
class ReportModel : BaseModel() {
    //获取反馈列表
    fun feedBackList(): Observable<*> {
        return RetrofitHelper.service().feedBackList().compose(SchedulerUtils.ioToMain())
    }

    //投诉或举报
    fun reportUser(json: Report): Observable<*> {
        return RetrofitHelper.service().reportUser(json).compose(SchedulerUtils.ioToMain())
    }
}

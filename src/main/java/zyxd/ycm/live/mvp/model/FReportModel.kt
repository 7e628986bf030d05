/*
 * Wraps reporting a user and fetching the feedback list, each returning a service Observable
 * composed with SchedulerUtils.ioToMain().
 */
package zyxd.ycm.live.mvp.model

import com.jaltavel.baselibrary.base.BaseModel
import com.jaltavel.baselibrary.bean.Report
import com.jaltavel.baselibrary.utils.http.rx.SchedulerUtils
import io.reactivex.Observable
import zyxd.ycm.live.http.RetrofitHelper

class FReportModel : BaseModel() {

    fun reportUser(json: Report): Observable<*> {
        return RetrofitHelper.service().reportUser(json)
                .compose(SchedulerUtils.ioToMain())
    }


    /**
     * Takes no argument, so no request body is built here.
     */
    fun getFeedbackList(): Observable<*> {
        return RetrofitHelper.service().feedBackList()
                .compose(SchedulerUtils.ioToMain())
    }

}

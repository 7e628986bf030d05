/*
 * Sends the real-name and anchor approval requests by passing each request object unchanged to its
 * service method and applying SchedulerUtils.ioToMain(). The results come back as untyped
 * Observable<*>, so callers must cast them.
 */
package zyxd.ycm.live.mvp.model

import com.jaltavel.baselibrary.base.BaseModel
import com.jaltavel.baselibrary.bean.AnchorApprove
import com.jaltavel.baselibrary.bean.RealNameVerifyRequest
import com.jaltavel.baselibrary.utils.http.rx.SchedulerUtils
import io.reactivex.Observable
import zyxd.ycm.live.http.RetrofitHelper

class FApproveModel : BaseModel() {

    fun verifyRealName(json: RealNameVerifyRequest): Observable<*> {
        return RetrofitHelper.service().realNameVerify(json)
                .compose(SchedulerUtils.ioToMain())
    }

    fun approveAnchor(json: AnchorApprove): Observable<*> {
        return RetrofitHelper.service().anchorApprove(json)
                .compose(SchedulerUtils.ioToMain())
    }

}

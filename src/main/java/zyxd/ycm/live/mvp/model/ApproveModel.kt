/*
 * Forwards anchor-approval and real-name verification bodies unchanged to their service methods.
 * It composes SchedulerUtils.ioToMain() onto each and returns an untyped Observable<*>.
 */
package zyxd.ycm.live.mvp.model

import com.jaltavel.baselibrary.base.BaseModel
import com.jaltavel.baselibrary.bean.AnchorApprove
import com.jaltavel.baselibrary.bean.RealNameVerifyRequest
import com.jaltavel.baselibrary.utils.http.rx.SchedulerUtils

import io.reactivex.Observable

import zyxd.ycm.live.http.RetrofitHelper

class ApproveModel : BaseModel() {

     fun anchorApprove(json: AnchorApprove): Observable<*> {
        return RetrofitHelper.service().anchorApprove(json)
            .compose(SchedulerUtils.ioToMain())
    }
     /**
      * Uses its own RealNameVerifyRequest body, independent of AnchorApprove.
      */
     fun realNameVerify(json: RealNameVerifyRequest): Observable<*> {
        return RetrofitHelper.service().realNameVerify(json)
            .compose(SchedulerUtils.ioToMain())
    }
}

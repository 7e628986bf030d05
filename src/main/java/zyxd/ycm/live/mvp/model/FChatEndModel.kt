/*
 * Holds the three call-ending requests: reject, cancel and disconnect. Each forwards the same
 * VideoCall type to its own service method and applies SchedulerUtils.ioToMain(), so the method a
 * caller picks, not the body, decides which request is sent.
 */
package zyxd.ycm.live.mvp.model

import com.jaltavel.baselibrary.base.BaseModel
import com.jaltavel.baselibrary.bean.VideoCall
import com.jaltavel.baselibrary.utils.http.rx.SchedulerUtils
import io.reactivex.Observable
import zyxd.ycm.live.http.RetrofitHelper

class FChatEndModel : BaseModel() {

    fun rejectCall( videoCall: VideoCall) : Observable<*>{
        return RetrofitHelper.service().rejectCall(videoCall)
                .compose(SchedulerUtils.ioToMain())
    }

    fun cancelCall( videoCall: VideoCall) : Observable<*>{
        return RetrofitHelper.service().cancelCall(videoCall)
                .compose(SchedulerUtils.ioToMain())
    }

    fun disconnectCall( videoCall: VideoCall) : Observable<*>{
        return RetrofitHelper.service().disconnectCall(videoCall)
                .compose(SchedulerUtils.ioToMain())
    }

}

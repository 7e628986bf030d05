/*
 * Wraps the call-accepting requests. Each method hands its request object unchanged to the
 * matching RetrofitHelper.service() method and returns that Observable with
 * SchedulerUtils.ioToMain() applied. No state is kept, so nothing here fixes an order among
 * checkVideoCall, getCallInfo and connectCall.
 */
package zyxd.ycm.live.mvp.model

import com.jaltavel.baselibrary.base.BaseModel
import com.jaltavel.baselibrary.bean.Follow
import com.jaltavel.baselibrary.bean.VideoCall
import com.jaltavel.baselibrary.bean.VideoCallCheck
import com.jaltavel.baselibrary.utils.http.rx.SchedulerUtils
import io.reactivex.Observable
import zyxd.ycm.live.http.RetrofitHelper

class FAcceptModel : BaseModel() {

    fun checkVideoCall(json: VideoCallCheck): Observable<*>{
        return RetrofitHelper.service().getcheckVideoCall(json)
                .compose(SchedulerUtils.ioToMain())
    }

    /**
     * Uses the same follow service method as FCallModel.follow.
     */
    fun follow( heart: Follow) : Observable<*>{
        return RetrofitHelper.service().follow(heart)
                .compose(SchedulerUtils.ioToMain())
    }

    /**
     * Takes VideoCall, the same type that connectCall and FChatEndModel's rejectCall, cancelCall
     * and disconnectCall send, so a change to that class alters all five request bodies.
     */
    fun getCallInfo( videoCall: VideoCall) : Observable<*>{
        return RetrofitHelper.service().getCallInfo(videoCall)
                .compose(SchedulerUtils.ioToMain())
    }

    fun connectCall( videoCall: VideoCall) : Observable<*>{
        return RetrofitHelper.service().connectCall(videoCall)
                .compose(SchedulerUtils.ioToMain())
    }

}

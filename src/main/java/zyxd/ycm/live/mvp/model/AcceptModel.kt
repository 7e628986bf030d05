/*
 * Groups four call-related service requests. Each method forwards its body unchanged to the
 * matching RetrofitHelper.service() method and composes SchedulerUtils.ioToMain() onto the result.
 * The star-projected Observable<*> return type means subscribers get untyped items and must cast
 * them.
 */
package zyxd.ycm.live.mvp.model

import com.jaltavel.baselibrary.base.BaseModel
import com.jaltavel.baselibrary.bean.Follow
import com.jaltavel.baselibrary.bean.VideoCallCheck
import com.jaltavel.baselibrary.bean.VideoCall
import com.jaltavel.baselibrary.utils.http.rx.SchedulerUtils

import io.reactivex.Observable

import zyxd.ycm.live.http.RetrofitHelper

class AcceptModel : BaseModel() {

    fun getCallInfo(videoCall: VideoCall): Observable<*> {     //获取通话信息
        return RetrofitHelper.service().getCallInfo(videoCall)
            .compose(SchedulerUtils.ioToMain())
    }

    fun connectCall(videoCall: VideoCall): Observable<*> {     //接受音视频
        return RetrofitHelper.service().connectCall(videoCall)
            .compose(SchedulerUtils.ioToMain())
    }

    /**
     * Hits the same getcheckVideoCall service method as CallModel.checkVideoCall, with the same
     * VideoCallCheck body.
     */
    fun checkVideoCall(json: VideoCallCheck): Observable<*> {
        return RetrofitHelper.service().getcheckVideoCall(json)
                .compose(SchedulerUtils.ioToMain())
    }

    /**
     * Same follow request as CallModel.follow, kept separate per model.
     */
    fun follow(heart: Follow): Observable<*> {
        return RetrofitHelper.service().follow(heart)
            .compose(SchedulerUtils.ioToMain())
    }

}

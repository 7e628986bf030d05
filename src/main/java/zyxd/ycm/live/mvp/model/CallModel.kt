/*
 * Groups four service requests: room lookup, call check, gift sending and following. Each forwards
 * its argument to RetrofitHelper.service() and composes SchedulerUtils.ioToMain(). CallModel
 * declares no fields, so in this class the calls share no state and need no fixed order.
 */
package zyxd.ycm.live.mvp.model

import com.jaltavel.baselibrary.base.BaseModel
import com.jaltavel.baselibrary.bean.Follow
import com.jaltavel.baselibrary.bean.SendGift
import com.jaltavel.baselibrary.bean.VideoCallCheck
import com.jaltavel.baselibrary.bean.VideoCall2
import com.jaltavel.baselibrary.utils.http.rx.SchedulerUtils

import io.reactivex.Observable

import zyxd.ycm.live.http.RetrofitHelper

class CallModel  : BaseModel() {



    /**
     * Takes VideoCall2, not the VideoCall bean that AcceptModel and ChatEndModel send, and passes
     * it to getVideoRoomId unchanged.
     */
    fun getVideoRoomId(videoCall: VideoCall2): Observable<*> {     //获取视频通话信息
        return RetrofitHelper.service().getVideoRoomId(videoCall)
                .compose(SchedulerUtils.ioToMain())
    }

    fun checkVideoCall(json: VideoCallCheck): Observable<*> {
        return RetrofitHelper.service().getcheckVideoCall(json)
                .compose(SchedulerUtils.ioToMain())
    }


    /**
     * Same sendGift endpoint as ChatModel.sendGift.
     */
    fun sendGift(sendGift: SendGift): Observable<*> {     //赠送礼物
        return RetrofitHelper.service().sendGift(sendGift)
                .compose(SchedulerUtils.ioToMain())
    }

    fun follow(heart: Follow): Observable<*> {
        return RetrofitHelper.service().follow(heart)
            .compose(SchedulerUtils.ioToMain())
    }
}

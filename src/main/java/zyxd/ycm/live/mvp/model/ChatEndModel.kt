/*
 * Sends one of three call-ending requests, each with the same VideoCall body forwarded unchanged
 * and SchedulerUtils.ioToMain() composed on. The method chosen decides the request, since the body
 * alone does not tell them apart.
 */
package zyxd.ycm.live.mvp.model

import com.jaltavel.baselibrary.base.BaseModel
import com.jaltavel.baselibrary.bean.VideoCall
import com.jaltavel.baselibrary.utils.http.rx.SchedulerUtils

import io.reactivex.Observable

import zyxd.ycm.live.http.RetrofitHelper

class  ChatEndModel:BaseModel() {

  fun cancelCall(videoCall: VideoCall): Observable<*> {     //取消视频通话
     return RetrofitHelper.service().cancelCall(videoCall)
          .compose(SchedulerUtils.ioToMain())
  }

  fun disconnectCall(videoCall: VideoCall): Observable<*> {    //主动挂断
     return RetrofitHelper.service().disconnectCall(videoCall)
          .compose(SchedulerUtils.ioToMain())
  }

  fun rejectCall(videoCall: VideoCall): Observable<*> {      //拒绝视频通话
     return RetrofitHelper.service().rejectCall(videoCall)
          .compose(SchedulerUtils.ioToMain())
  }
}

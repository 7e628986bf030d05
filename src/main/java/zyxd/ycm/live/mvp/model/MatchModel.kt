/*
 * Wraps six server calls for quick matching and video covers. Each method hands its request bean
 * to the RetrofitHelper service and returns that Observable after applying the
 * SchedulerUtils.ioToMain() transformer. The element type is erased to Observable<*>, so whoever
 * subscribes must cast what is emitted.
 */
package zyxd.ycm.live.mvp.model

import com.jaltavel.baselibrary.base.BaseModel
import com.jaltavel.baselibrary.bean.RequestUserInfo
import com.jaltavel.baselibrary.bean.StartMatchRequest
import com.jaltavel.baselibrary.bean.LongRequest
import com.jaltavel.baselibrary.bean.UploadVideoCoverRequest
import com.jaltavel.baselibrary.utils.http.rx.SchedulerUtils
import io.reactivex.Observable
import zyxd.ycm.live.http.RetrofitHelper

class MatchModel : BaseModel() {
    //取消匹配3
    fun cancelQuickMatch(json: LongRequest): Observable<*> {
        return RetrofitHelper.service().cancelQuickMatch(json).compose(SchedulerUtils.ioToMain())
    }

    //删除封面
    fun deleteVideoCover(json: RequestUserInfo): Observable<*> {
        // The service method is delVideoCover while this wrapper is deleteVideoCover, so search
        // for both names when tracing the call.
        return RetrofitHelper.service().delVideoCover(json).compose(SchedulerUtils.ioToMain())
    }

    //获取视频列表
    fun getMyVideoCoverList(json: LongRequest): Observable<*> {
        return RetrofitHelper.service().getmyVideoCoverList(json).compose(SchedulerUtils.ioToMain())
    }

    //上传视频封面
    fun uploadVideoCover(json: UploadVideoCoverRequest): Observable<*> {
        return RetrofitHelper.service().uploadVideoCover(json).compose(SchedulerUtils.ioToMain())
    }

    //使用视频
    fun useVideoCover(json: RequestUserInfo): Observable<*> {
        // Takes the same RequestUserInfo bean as deleteVideoCover, while the cover list call takes
        // a LongRequest.
        return RetrofitHelper.service().useVideoCover(json).compose(SchedulerUtils.ioToMain())
    }

    //开始匹配3
    fun startQuickMatch(json: StartMatchRequest): Observable<*> {
        return RetrofitHelper.service().startQuickMatch(json).compose(SchedulerUtils.ioToMain())
    }
}

/*
 * Wraps the quick-match and video-cover service calls. Each method passes its request body
 * straight to RetrofitHelper.service() and returns the resulting Observable after composing it
 * with SchedulerUtils.ioToMain(). The class holds no fields, so calls share no state, and the code
 * sets no order between starting and cancelling a match.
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

class FMatchModel : BaseModel() {

    /**
     * The Observable<*> star projection hides the item type, so callers must cast whatever it
     * emits.
     */
    fun startMatch(json: StartMatchRequest): Observable<*> {
        return RetrofitHelper.service().startQuickMatch(json)
                .compose(SchedulerUtils.ioToMain())
    }


    /**
     * Takes a LongRequest body, the same request type that getMyVideoCoverList sends.
     */
    fun cancelMatch(json: LongRequest): Observable<*> {
        return RetrofitHelper.service().cancelQuickMatch(json)
                .compose(SchedulerUtils.ioToMain())
    }


    fun useVideoCover(json: RequestUserInfo): Observable<*> {
        return RetrofitHelper.service().useVideoCover(json)
                .compose(SchedulerUtils.ioToMain())
    }


    /**
     * Calls the service method named delVideoCover with the same RequestUserInfo body type that
     * useVideoCover sends.
     */
    fun deleteVideoCover(json: RequestUserInfo): Observable<*> {
        return RetrofitHelper.service().delVideoCover(json)
                .compose(SchedulerUtils.ioToMain())
    }


    fun uploadVideoCover(json: UploadVideoCoverRequest): Observable<*> {
        return RetrofitHelper.service().uploadVideoCover(json)
                .compose(SchedulerUtils.ioToMain())
    }


    fun getMyVideoCoverList(json: LongRequest): Observable<*> {
        return RetrofitHelper.service().getmyVideoCoverList(json)
                .compose(SchedulerUtils.ioToMain())
    }
}

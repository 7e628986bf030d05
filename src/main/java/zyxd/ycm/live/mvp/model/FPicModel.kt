/*
 * Wraps two independent service calls, one for image upload and one for publishing a dynamic. Each
 * returns an Observable composed with SchedulerUtils.ioToMain(), and the class keeps no state.
 */
package zyxd.ycm.live.mvp.model

import com.jaltavel.baselibrary.base.BaseModel
import com.jaltavel.baselibrary.bean.UploadPersonImage
import com.jaltavel.baselibrary.bean.publishDynamicRequest
import com.jaltavel.baselibrary.utils.http.rx.SchedulerUtils
import io.reactivex.Observable
import zyxd.ycm.live.http.RetrofitHelper

class FPicModel : BaseModel() {

    fun uploadImage(uploadPersonImage: UploadPersonImage): Observable<*> {
        return RetrofitHelper.service().uploadImg(uploadPersonImage)
                .compose(SchedulerUtils.ioToMain())
    }

    /**
     * The publishDynamicRequest body goes unchanged to the service's getpublishDynamic call.
     */
    fun publishDynamic(picOrVideo: publishDynamicRequest): Observable<*> {
        return RetrofitHelper.service().getpublishDynamic(picOrVideo)
                .compose(SchedulerUtils.ioToMain())
    }
}

/*
 * Wraps two upload calls, one for a publishDynamicRequest and one for an UploadPersonImage bean.
 * Each returns the service Observable after SchedulerUtils.ioToMain() is applied.
 */
package zyxd.ycm.live.mvp.model

import com.jaltavel.baselibrary.base.BaseModel
import com.jaltavel.baselibrary.bean.publishDynamicRequest
import com.jaltavel.baselibrary.bean.UploadPersonImage
import com.jaltavel.baselibrary.utils.http.rx.SchedulerUtils
import io.reactivex.Observable
import zyxd.ycm.live.http.RetrofitHelper

class PicModel : BaseModel() {
    //上传动态
    fun publishDynamic(picOrVideo: publishDynamicRequest): Observable<*> {
        return RetrofitHelper.service().getpublishDynamic(picOrVideo)
            .compose(SchedulerUtils.ioToMain())
    }

    //上传图片
    fun uploadPersonImage(uploadPersonImage: UploadPersonImage): Observable<*> {
        // The service method here is named uploadImg, not after the UploadPersonImage bean it
        // sends.
        return RetrofitHelper.service().uploadImg(uploadPersonImage)
            .compose(SchedulerUtils.ioToMain())
    }
}

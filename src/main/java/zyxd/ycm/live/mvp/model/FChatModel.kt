/*
 * Forwards three chat requests (image info, IM message and gift), each passing its argument
 * unchanged to a service method and applying SchedulerUtils.ioToMain().
 */
package zyxd.ycm.live.mvp.model

import com.jaltavel.baselibrary.base.BaseModel
import com.jaltavel.baselibrary.bean.QuickTipsRequest
import com.jaltavel.baselibrary.bean.SendGift
import com.jaltavel.baselibrary.bean.sendImMessageRequest
import com.jaltavel.baselibrary.utils.http.rx.SchedulerUtils
import io.reactivex.Observable
import zyxd.ycm.live.http.RetrofitHelper

/**
 * Chat requests. sendGiftMessage uses the same sendGift service method as FCallModel.sendGift,
 * and every result reaches the caller untyped.
 */
class FChatModel : BaseModel() {

    /**
     * The parameter is a non-null Kotlin type, so a null passed from Java code throws a
     * NullPointerException before the service is reached.
     */
    fun getImageInfo(videoCall : QuickTipsRequest) : Observable<*>{
        return RetrofitHelper.service().getImpageinfo(videoCall)
                .compose(SchedulerUtils.ioToMain())
    }
    /**
     * The sendImMessageRequest is sent as given; no fields are checked or filled in here.
     */
    fun sendImMessageV2( videoCall: sendImMessageRequest) : Observable<*>{
        return RetrofitHelper.service().sendImMessageV2(videoCall)
                .compose(SchedulerUtils.ioToMain())
    }
    fun sendGiftMessage(sendGift:SendGift) : Observable<*>{
        return RetrofitHelper.service().sendGift(sendGift)
                .compose(SchedulerUtils.ioToMain())
    }

}

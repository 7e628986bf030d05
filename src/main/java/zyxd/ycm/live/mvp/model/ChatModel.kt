/*
 * Forwards three request beans to their service methods, composing SchedulerUtils.ioToMain() onto
 * each and returning an untyped Observable<*>.
 */
package zyxd.ycm.live.mvp.model

import com.jaltavel.baselibrary.base.BaseModel
import com.jaltavel.baselibrary.bean.QuickTipsRequest
import com.jaltavel.baselibrary.bean.SendGift
import com.jaltavel.baselibrary.bean.sendImMessageRequest
import com.jaltavel.baselibrary.utils.http.rx.SchedulerUtils

import io.reactivex.Observable

import zyxd.ycm.live.http.RetrofitHelper

class ChatModel : BaseModel() {
    /**
     * The parameter is named videoCall but carries a sendImMessageRequest, passed to
     * sendImMessageV2 unchanged.
     */
    fun sendImMessageV2(videoCall: sendImMessageRequest): Observable<*> {     //发送信息
        return RetrofitHelper.service().sendImMessageV2(videoCall)
            .compose(SchedulerUtils.ioToMain())
    }

    /**
     * Same gift endpoint as CallModel.sendGift.
     */
    fun sendGift(sendGift: SendGift): Observable<*> {     //赠送礼物
        return RetrofitHelper.service().sendGift(sendGift)
            .compose(SchedulerUtils.ioToMain())
    }

    /**
     * Calls the service method getImpageinfo with a QuickTipsRequest body, so the wrapper and
     * service names differ.
     */
    fun getImageInfo(videoCall: QuickTipsRequest): Observable<*> {     //获取聊天信息
        return RetrofitHelper.service().getImpageinfo(videoCall)
            .compose(SchedulerUtils.ioToMain())
    }

}

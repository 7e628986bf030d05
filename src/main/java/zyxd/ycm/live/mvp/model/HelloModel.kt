/*
 * Wraps service requests for greeting content and a quick accost. Each method forwards its body
 * unchanged to a RetrofitHelper.service() method and composes SchedulerUtils.ioToMain(). Most
 * wrapper names drop the service method's get prefix, e.g. addHelloContent calls
 * getaddHelloContent, so search by the service name when tracing a request.
 */
package zyxd.ycm.live.mvp.model

import com.jaltavel.baselibrary.base.BaseModel
import com.jaltavel.baselibrary.bean.addHelloContentRequest
import com.jaltavel.baselibrary.bean.delHelloContentRequest
import com.jaltavel.baselibrary.bean.editHelloContentRequest
import com.jaltavel.baselibrary.bean.HelloContentAdviceListRequest
import com.jaltavel.baselibrary.bean.QuickAccostToUserRequest
import com.jaltavel.baselibrary.bean.RequestUserInfo
import com.jaltavel.baselibrary.utils.http.rx.SchedulerUtils

import io.reactivex.Observable

import zyxd.ycm.live.http.RetrofitHelper

class HelloModel : BaseModel() {
    /**
     * The only wrapper here whose name matches its service method exactly.
     */
    fun getHelloContentAdviceList(json: HelloContentAdviceListRequest): Observable<*> {
        return RetrofitHelper.service().getHelloContentAdviceList(json)
                .compose(SchedulerUtils.ioToMain())
    }

    fun addHelloContent(json: addHelloContentRequest): Observable<*> {
        return RetrofitHelper.service().getaddHelloContent(json)
                .compose(SchedulerUtils.ioToMain())
    }

    fun delHelloContent(json: delHelloContentRequest): Observable<*> {
        return RetrofitHelper.service().getdelHelloContent(json)
                .compose(SchedulerUtils.ioToMain())
    }

    fun editHelloContent(json: editHelloContentRequest): Observable<*> {
        return RetrofitHelper.service().geteditHelloContent(json)
                .compose(SchedulerUtils.ioToMain())
    }

    /**
     * Takes the general RequestUserInfo bean rather than a hello-specific request type, and calls
     * getmyHelloContentList.
     */
    fun getMyHelloContentList(json: RequestUserInfo): Observable<*> {
        return RetrofitHelper.service().getmyHelloContentList(json)
                .compose(SchedulerUtils.ioToMain())
    }

    fun quickAccostToUser(json: QuickAccostToUserRequest): Observable<*> {
        return RetrofitHelper.service().getquickAccostToUser(json)
                .compose(SchedulerUtils.ioToMain())
    }

    /**
     * Voice-sign upload reuses delHelloContentRequest as its body, so changing that type also
     * changes this request.
     */
    fun uploadVoiceSign(json: delHelloContentRequest): Observable<*> {
        return RetrofitHelper.service().getuploadVoiceSign(json)
                .compose(SchedulerUtils.ioToMain())
    }
}

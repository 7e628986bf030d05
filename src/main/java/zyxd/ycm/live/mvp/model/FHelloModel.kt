/*
 * Manages greeting content. Each method forwards one request object to a service method whose name
 * differs from the model's (getaddHelloContent for addHelloContent, getdelHelloContent for
 * deleteHelloContent and so on) and applies SchedulerUtils.ioToMain(). Because two methods share a
 * request type, the service method called, not the type, decides which endpoint is hit.
 */
package zyxd.ycm.live.mvp.model

import com.jaltavel.baselibrary.base.BaseModel
import com.jaltavel.baselibrary.bean.HelloContentAdviceListRequest
import com.jaltavel.baselibrary.bean.QuickAccostToUserRequest
import com.jaltavel.baselibrary.bean.RequestUserInfo
import com.jaltavel.baselibrary.bean.addHelloContentRequest
import com.jaltavel.baselibrary.bean.delHelloContentRequest
import com.jaltavel.baselibrary.bean.editHelloContentRequest
import com.jaltavel.baselibrary.utils.http.rx.SchedulerUtils
import io.reactivex.Observable
import zyxd.ycm.live.http.RetrofitHelper

class FHelloModel : BaseModel() {

    fun getHelloContentAdviceList( json: HelloContentAdviceListRequest) : Observable<*>{
        return RetrofitHelper.service().getHelloContentAdviceList(json)
                .compose(SchedulerUtils.ioToMain())
    }

    fun addHelloContent( json: addHelloContentRequest) : Observable<*>{
        return RetrofitHelper.service().getaddHelloContent(json)
                .compose(SchedulerUtils.ioToMain())
    }

    fun deleteHelloContent( json: delHelloContentRequest) : Observable<*>{
        return RetrofitHelper.service().getdelHelloContent(json)
                .compose(SchedulerUtils.ioToMain())
    }

    fun editHelloContent( json: editHelloContentRequest) : Observable<*>{
        return RetrofitHelper.service().geteditHelloContent(json)
                .compose(SchedulerUtils.ioToMain())
    }

    /**
     * getMyHelloContentList takes RequestUserInfo rather than a greeting-specific request type.
     */
    fun getMyHelloContentList( json: RequestUserInfo) : Observable<*>{
        return RetrofitHelper.service().getmyHelloContentList(json)
                .compose(SchedulerUtils.ioToMain())
    }

    fun quickAccostToUser( json: QuickAccostToUserRequest) : Observable<*>{
        return RetrofitHelper.service().getquickAccostToUser(json)
                .compose(SchedulerUtils.ioToMain())
    }

    /**
     * Takes delHelloContentRequest, the same type deleteHelloContent sends, so a change to that
     * class alters both the delete and the voice-sign request bodies.
     */
    fun uploadVoiceSign( json: delHelloContentRequest) : Observable<*>{
        return RetrofitHelper.service().getuploadVoiceSign(json)
                .compose(SchedulerUtils.ioToMain())
    }

}

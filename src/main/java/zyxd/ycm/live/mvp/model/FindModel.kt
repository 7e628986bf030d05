/*
 * Gathers many unrelated service requests behind one model, returning an untyped Observable<*>
 * from each. Every method but getWechatTakeout forwards its argument unchanged to a
 * RetrofitHelper.service() method and composes SchedulerUtils.ioToMain(). getWechatTakeout instead
 * rebuilds its body before sending. No fields are declared here, so in this class calls share no
 * state and need no particular order.
 */
package zyxd.ycm.live.mvp.model

import com.jaltavel.baselibrary.base.BaseModel
import com.jaltavel.baselibrary.bean.ChangeContactData
import com.jaltavel.baselibrary.bean.DynamicDeleteRequest
import com.jaltavel.baselibrary.bean.DynamicMineRequest
import com.jaltavel.baselibrary.bean.Perfect
import com.jaltavel.baselibrary.bean.PersonaDynamicRequest
import com.jaltavel.baselibrary.bean.PersonaInfoProgressRequest
import com.jaltavel.baselibrary.bean.PersonaRequest
import com.jaltavel.baselibrary.bean.RecommendListRequest
import com.jaltavel.baselibrary.bean.RecommListRequest
import com.jaltavel.baselibrary.bean.ResetAccountRequest
import com.jaltavel.baselibrary.bean.SayHelloInfo
import com.jaltavel.baselibrary.bean.StartMatchRequest
import com.jaltavel.baselibrary.bean.TaskInfoRequest
import com.jaltavel.baselibrary.bean.LongRequest
import com.jaltavel.baselibrary.bean.UploadUserAuthData
import com.jaltavel.baselibrary.bean.UrlRequest
import com.jaltavel.baselibrary.bean.VersionCheck
import com.jaltavel.baselibrary.utils.http.rx.SchedulerUtils

import io.reactivex.Observable

import zyxd.ycm.live.http.RetrofitHelper

class FindModel: BaseModel() {

     /**
      * The only request in this model with no body argument; beautyConfig is called with nothing.
      */
     fun getBeautyConfig(): Observable<*> {     //获取美颜配置
        return RetrofitHelper.service().beautyConfig()
                .compose(SchedulerUtils.ioToMain())
    }

     /**
      * Several calls here share the LongRequest body type, so the body alone does not identify the
      * endpoint.
      */
     fun getOssCfg(json: LongRequest): Observable<*> {
        return RetrofitHelper.service().getOssCfg(json)
            .compose(SchedulerUtils.ioToMain())
    }

     /**
      * Starting a match uses StartMatchRequest, while config and cancel take a LongRequest body.
      */
     fun startQuickMatch(json: StartMatchRequest): Observable<*> {
        return RetrofitHelper.service().startQuickMatch(json)
            .compose(SchedulerUtils.ioToMain())
    }

     fun getQuickMatchCfg(json:LongRequest): Observable<*> {
        return RetrofitHelper.service().getQuickMatchCfg(json)
            .compose(SchedulerUtils.ioToMain())
    }

     /**
      * Cancels a quick match with the same LongRequest body type as the config request.
      */
     fun cancelQuickMatch(json:LongRequest): Observable<*> {
        return RetrofitHelper.service().cancelQuickMatch(json)
            .compose(SchedulerUtils.ioToMain())
    }

     /**
      * The parameter is named location but its type is LongRequest.
      */
     fun getNextUserList(location: LongRequest): Observable<*> {
        return RetrofitHelper.service().getNextUserList(location)
            .compose(SchedulerUtils.ioToMain())

    }

     /**
      * The only method here using UrlRequest; it goes to getCheckIos as is.
      */
     fun getCheckIos(request: UrlRequest): Observable<*> {
        return RetrofitHelper.service().getCheckIos(request)
            .compose(SchedulerUtils.ioToMain())

    }

     fun versionCheck(versionCheck: VersionCheck): Observable<*> {
        return RetrofitHelper.service().versionCheck(versionCheck)
            .compose(SchedulerUtils.ioToMain())
    }

     /**
      * The two dynamics lists use different beans: DynamicMineRequest here and
      * PersonaDynamicRequest in requestPersonaDynamic.
      */
     fun requestDynamicMine(requestInfo: DynamicMineRequest): Observable<*> {
        return RetrofitHelper.service().requestDynamicMine(requestInfo)
                .compose(SchedulerUtils.ioToMain())
    }

     fun requestPersonaDynamic(requestInfo: PersonaDynamicRequest): Observable<*> {
        return RetrofitHelper.service().requestPersonaDynamic(requestInfo)
                .compose(SchedulerUtils.ioToMain())
    }

     fun getPersonaHome(request: PersonaRequest): Observable<*> {
        return RetrofitHelper.service().getPersonaHome(request)
                .compose(SchedulerUtils.ioToMain())
    }

     fun sendTaskResult(request: TaskInfoRequest): Observable<*> {
        return RetrofitHelper.service().sendTaskResult(request)
                .compose(SchedulerUtils.ioToMain())
    }
     fun getPersonaInfoProgress(request: PersonaInfoProgressRequest): Observable<*> {
        return RetrofitHelper.service().getPersonaInfoProgress(request)
                .compose(SchedulerUtils.ioToMain())
    }

     /**
      * Unlike the other methods, this one does not forward its argument. It builds a new
      * RecommListRequest from only userId and page, passed positionally in that order. Any other
      * field RecommendListRequest may carry is therefore not sent. For example, userId 42 and page
      * 3 go out as RecommListRequest(42, 3). Reordering either bean's constructor or fields
      * changes what reaches getwechatTakeout.
      */
     fun getWechatTakeout(videoCall: RecommendListRequest): Observable<*> {
        return RetrofitHelper.service().getwechatTakeout(RecommListRequest(videoCall.userId, videoCall.page))
                .compose(SchedulerUtils.ioToMain())
    }

     /**
      * These wrapper names carry a get prefix that the service methods deleteDynamic and
      * requestReset lack. Search by the service name when tracing.
      */
     fun getdeleteDynamic(requestInfo: DynamicDeleteRequest): Observable<*> {
        return RetrofitHelper.service().deleteDynamic(requestInfo)
            .compose(SchedulerUtils.ioToMain())
    }

     fun getrequestReset(request: ResetAccountRequest): Observable<*> {
        return RetrofitHelper.service().requestReset(request)
            .compose(SchedulerUtils.ioToMain())
    }

     fun uploadUserBaseInfo(perfect: Perfect): Observable<*> {     //完善个人信息
        return RetrofitHelper.service().uploadUserBaseInfo(perfect)
            .compose(SchedulerUtils.ioToMain())
    }

     fun setContactDetails(request: ChangeContactData): Observable<*> {     //更改用户的联系方式or微信号
        return RetrofitHelper.service().setContactDetails(request)
            .compose(SchedulerUtils.ioToMain())
    }


     /**
      * Sends UploadUserAuthData unchanged. ApproveModel holds the separate anchorApprove and
      * realNameVerify requests.
      */
     fun uploadUserAuthData(request: UploadUserAuthData): Observable<*> {//认证
        return RetrofitHelper.service().uploadUserAuthData(request)
            .compose(SchedulerUtils.ioToMain())

    }
     fun updateSayHello(request: SayHelloInfo): Observable<*> {//修改打招呼
        return RetrofitHelper.service().updateSayHello(request)
            .compose(SchedulerUtils.ioToMain())
    }

}

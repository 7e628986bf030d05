/*
 * Gathers twenty unrelated requests behind one BaseModel: configs, user lists, version checks,
 * profile and persona data, tasks, quick match and posts. Every method takes at most one request
 * object and passes it unchanged to a RetrofitHelper.service() method. It then returns that
 * Observable after SchedulerUtils.ioToMain(). Nothing is cached or validated, and no state links
 * the calls, so repeated calls send repeated requests.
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

/**
 * Has no fields, and each call fetches RetrofitHelper.service() again, so one instance can be
 * reused for any number of calls.
 */
class FFindModel : BaseModel() {
    /**
     * Takes a UrlRequest. Like every parameter here it is non-null, so a null passed from Java
     * code throws a NullPointerException before the service is reached.
     */
    fun checkIos(request: UrlRequest): Observable<*> {
        return RetrofitHelper.service().getCheckIos(request)
                .compose(SchedulerUtils.ioToMain())
    }

    /**
     * getBeautyConfig is the only method here with no argument, so its service call carries no
     * request object.
     */
    fun getBeautyConfig(): Observable<*> {
        return RetrofitHelper.service().beautyConfig()
                .compose(SchedulerUtils.ioToMain())
    }

    /**
     * Takes the LongRequest type, which getOssConfig, getQuickMatchConfig and cancelQuickMatch
     * also use.
     */
    fun getNextUserList(location: LongRequest): Observable<*> {
        // The LongRequest is forwarded as is. It is named location here, but the model reads none
        // of its fields.
        return RetrofitHelper.service().getNextUserList(location)
                .compose(SchedulerUtils.ioToMain())
    }

    fun checkVersion(versionCheck: VersionCheck): Observable<*> {
        return RetrofitHelper.service().versionCheck(versionCheck)
                .compose(SchedulerUtils.ioToMain())
    }

    /**
     * The parameter is named videoCall but carries a RecommListRequest, passed unchanged to
     * getwechatTakeout.
     */
    fun getWechatTakeout(videoCall: RecommListRequest): Observable<*> {
        return RetrofitHelper.service().getwechatTakeout(videoCall)
                .compose(SchedulerUtils.ioToMain())
    }

    /**
     * requestDynamicMine, requestPersonaDynamic and deleteDynamic each take a request type of
     * their own, so the three dynamic calls share no body type and can be changed separately.
     */
    fun requestDynamicMine(requestInfo: DynamicMineRequest): Observable<*> {
        return RetrofitHelper.service().requestDynamicMine(requestInfo)
                .compose(SchedulerUtils.ioToMain())
    }

    fun requestReset(request: ResetAccountRequest): Observable<*> {
        return RetrofitHelper.service().requestReset(request)
                .compose(SchedulerUtils.ioToMain())
    }

    fun setContactDetails(request: ChangeContactData): Observable<*> {
        return RetrofitHelper.service().setContactDetails(request)
                .compose(SchedulerUtils.ioToMain())
    }

    fun uploadUserBaseInfo(perfect: Perfect): Observable<*> {
        return RetrofitHelper.service().uploadUserBaseInfo(perfect)
                .compose(SchedulerUtils.ioToMain())
    }

    fun getOssConfig(json: LongRequest): Observable<*> {
        return RetrofitHelper.service().getOssCfg(json)
                .compose(SchedulerUtils.ioToMain())
    }

    fun updateSayHello(request: SayHelloInfo): Observable<*> {
        return RetrofitHelper.service().updateSayHello(request)
                .compose(SchedulerUtils.ioToMain())
    }

    fun getPersonaInfoProgress(request: PersonaInfoProgressRequest): Observable<*> {
        return RetrofitHelper.service().getPersonaInfoProgress(request)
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

    fun getQuickMatchConfig(json: LongRequest): Observable<*> {
        return RetrofitHelper.service().getQuickMatchCfg(json)
                .compose(SchedulerUtils.ioToMain())
    }

    /**
     * startQuickMatch takes StartMatchRequest, while getQuickMatchConfig and cancelQuickMatch take
     * LongRequest. The model does not track whether a match is running, so cancelQuickMatch sends
     * its request even if startQuickMatch was never called.
     */
    fun startQuickMatch(json: StartMatchRequest): Observable<*> {
        return RetrofitHelper.service().startQuickMatch(json)
                .compose(SchedulerUtils.ioToMain())
    }

    fun cancelQuickMatch(json: LongRequest): Observable<*> {
        return RetrofitHelper.service().cancelQuickMatch(json)
                .compose(SchedulerUtils.ioToMain())
    }


    fun uploadUserAuthData(request: UploadUserAuthData): Observable<*> {
        return RetrofitHelper.service().uploadUserAuthData(request)
                .compose(SchedulerUtils.ioToMain())
    }

    fun requestPersonaDynamic(requestInfo: PersonaDynamicRequest) : Observable<*> {
        return RetrofitHelper.service().requestPersonaDynamic(requestInfo)
                .compose(SchedulerUtils.ioToMain())
    }

    fun deleteDynamic(requestInfo: DynamicDeleteRequest) : Observable<*> {
        return RetrofitHelper.service().deleteDynamic(requestInfo)
                .compose(SchedulerUtils.ioToMain())
    }
}

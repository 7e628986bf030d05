/*
 * Loads three lists from RankModel (visitors, guard records and call records) and delivers each
 * one to the FRankView view. All three methods follow the same steps: log the request, send
 * failures through RetryWithDelay, register the subscription with addDisposable, then branch on
 * the HttpResult code. Code 0 casts data to the list type the view expects, and any other code
 * passes code, msgCode and msg to showError. A stream error that gets past retryWhen reaches
 * showError with both codes set to 0 and the throwable's message.
 */
package zyxd.ycm.live.mvp.presenter

import com.jaltavel.baselibrary.bean.HttpResult
import com.jaltavel.baselibrary.bean.CallRecordList
import com.jaltavel.baselibrary.bean.GuardRecordList
import com.jaltavel.baselibrary.bean.GuardRequest
import com.jaltavel.baselibrary.bean.HomeFollow
import com.jaltavel.baselibrary.bean.visiterList
import com.jaltavel.baselibrary.utils.http.function.RetryWithDelay
import app.media.AppLog
import app.callback.FRankView
import zyxd.ycm.live.base.BasePresenter
import zyxd.ycm.live.mvp.model.RankModel

class RankPresenter : BasePresenter<FRankView>() {

    private val model: RankModel by lazy { RankModel() }

    /**访客列表*/
    fun fetchVisiters(userInfoRequest : HomeFollow){
        AppLog.debug("getvisiterList", userInfoRequest.toString())
        addDisposable(
            model.getVisiterList(userInfoRequest)
                .retryWhen(RetryWithDelay())
                .subscribe(
                    { resultAny -> val result = resultAny as HttpResult<*>
                        view?.run {
                            AppLog.debug("rankper",result.toString())
                            if (result.code != 0) {
                                showError(result.code, result.msgCode, result.msg)
                            } else {
                                // data is cast without a check, so a success response whose data
                                // is not a visiterList throws inside the subscriber instead of
                                // reaching showError.
                                getvisiterListSuccess(result.data as visiterList)
                            }
                        }
                    },
                    {
                        view?.run {
                            // A stream failure has no server code, so both codes are 0; prefixing
                            // the empty string turns a null message into the text "null" rather
                            // than passing null.
                            showError(0, 0, "" + it.message)
                        }
                    })
        )
    }
    /**请求守护*/
    fun fetchGuardList(guardRequest: GuardRequest){
        AppLog.debug("守护列表请求参数：", guardRequest.toString())
        addDisposable(
            model.requestGuard(guardRequest)
                .retryWhen(RetryWithDelay())
                .subscribe(
                    { resultAny -> val result = resultAny as HttpResult<*>
                        view?.run{
                            AppLog.debug("守护列表请求结果：", result.toString())
                            if (result.code !=0){
                                showError(result.code,result.msgCode,result.msg)
                            }else{
                                getGuardListSuccess(result.data as GuardRecordList)
                            }
                        }
                    },{
                        view?.run{
                            showError(0,0,""+it.message)
                        }
                    })
        )
    }
    /*通话记录*/
    fun fetchCallRecords(homeFollow:HomeFollow){
        AppLog.debug("通话记录请求参数：",homeFollow.toString())
        addDisposable(
            model.getCallRecordList(homeFollow)
                .retryWhen(RetryWithDelay())
                .subscribe({
                     resultAny -> val result = resultAny as HttpResult<*>
                    view?.run {
                        AppLog.debug("通话记录请求结果：",result.toString())
                        if(result.code!=0){
                            showError(result.code,result.msgCode,result.msg)
                        }else{
                            // None of the three methods shows or hides a loading indicator, so any
                            // progress display is left to the view.
                            getCallRecordListSuccess(result.data as CallRecordList)
                        }
                    }
                },{
                    view?.run {
                        showError(0,0,""+it.message)
                    }
                })
        )
    }
}

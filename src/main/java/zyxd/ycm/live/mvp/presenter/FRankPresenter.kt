/*
 * Fetches three lists for the FRankView through FRankModel: visitors, call records and guard
 * records. Each request method logs its parameters, subscribes with RetryWithDelay, registers the
 * subscription with addDisposable and passes the outcome to a matching pair of private handlers. A
 * success handler checks result.code and, only when it is 0, casts result.data to the list type
 * and hands it to the view. Nonzero codes and thrown errors both end in showError, and the
 * handlers do nothing while view is null.
 */
package zyxd.ycm.live.mvp.presenter

import app.callback.FRankView
import app.media.AppLog
import com.jaltavel.baselibrary.bean.CallRecordList
import com.jaltavel.baselibrary.bean.GuardRecordList
import com.jaltavel.baselibrary.bean.GuardRequest
import com.jaltavel.baselibrary.bean.HomeFollow
import com.jaltavel.baselibrary.bean.HttpResult
import com.jaltavel.baselibrary.bean.visiterList
import com.jaltavel.baselibrary.utils.http.function.RetryWithDelay
import zyxd.ycm.live.base.BasePresenter
import zyxd.ycm.live.mvp.model.FRankModel

class FRankPresenter : BasePresenter<FRankView>() {
    private val model: FRankModel by lazy { FRankModel() }


    //访客列表返回结果
    private fun onVisiterListResult(result: HttpResult<*>) {
        if (view != null) {
            AppLog.logInfoWithKey("rankper",result.toString())
            if (result.code !=0) {
                view!!.showError(result.code, result.msgCode, result.msg)
            } else {
                // result.data is cast unchecked to visiterList, so for a code of 0 the model has
                // to return that type in data.
                view!!.getvisiterListSuccess(result.data as visiterList)

            }
        }
    }

    //访客列表返回错误信息
    private fun onVisiterListError(e: Throwable) {
        if (view != null) {
            // Thrown errors pass 0 for both code and msgCode, with the exception message as the
            // text, which reads "null" if the exception has none.
            view!!.showError(0, 0, "" + e.message)
        }
    }


    //远端获取私聊通话记录返回结果
    private fun onCallRecordResult(result: HttpResult<*>) {
        if (view != null) {
            AppLog.logInfoWithKey("通话记录请求结果：", result.toString())
            if (result.code != 0) {
                view!!.showError(result.code, result.msgCode, result.msg)
            } else {
                view!!.getCallRecordListSuccess(result.data as CallRecordList)
            }
        }
    }

    //远端获取私聊通话记录返回错误信息
    private fun onCallRecordError(e: Throwable) {
        if (view != null) {
            view!!.showError(0, 0, "" + e.message)
        }
    }


    //获取通话记录
    fun requestCallRecords(homeFollow: HomeFollow) {
        AppLog.logInfoWithKey("通话记录请求参数：", homeFollow.toString())
        val disposable = model.getCallRecords(homeFollow)
            .retryWhen( RetryWithDelay())
            .subscribe({ result ->
                onCallRecordResult(result as HttpResult<*>)
            }, { e ->
                onCallRecordError(e)
            })
        addDisposable(disposable)
    }


    //获取访客列表
    fun requestVisiterList(userInfoRequest: HomeFollow) {
        AppLog.logInfoWithKey("getvisiterList", userInfoRequest.toString())
        val disposable = model.getVisitorList(userInfoRequest)
            .retryWhen( RetryWithDelay())
            .subscribe({ result ->
                onVisiterListResult(result as HttpResult<*>)
            }, { e ->
                onVisiterListError(e)
            })
        addDisposable(disposable)
    }


    //获取守护信息
    fun requestGuardList(guardRequest: GuardRequest) {
        AppLog.logInfoWithKey("守护列表请求参数：", guardRequest.toString())
        // The guard handlers are declared after this method, and Kotlin resolves them regardless
        // of order.
        val disposable = model.requestGuard(guardRequest)
            .retryWhen( RetryWithDelay())
            .subscribe({ result ->
                onGuardListResult(result as HttpResult<*>)
            }, { e ->
                onGuardListError(e)
            })
        addDisposable(disposable)
    }

    //远端获取守护列表返回错误信息
    private fun onGuardListError(e: Throwable) {
        if (view != null) {
            view!!.showError(0, 0, "" + e.message)
        }
    }


    //远端获取守护列表返回结果
    private fun onGuardListResult(result: HttpResult<*>) {
        if (view != null) {
            AppLog.logInfoWithKey("守护列表请求结果：", result.toString())
            // Same branching as the other two lists: a nonzero code goes to showError with the
            // server's code, msgCode and msg.
            if (result.code != 0) {
                view!!.showError(result.code, result.msgCode, result.msg)
            } else {
                view!!.getGuardListSuccess(result.data as GuardRecordList)
            }
        }
    }
}

/*
 * Fetches the list of report reasons and submits a user report through ReportModel, then delivers
 * the results to ReportView. Both requests retry through RetryWithDelay, register with
 * addDisposable and send a non-zero HttpResult code to showError. Only submitReport shows the
 * global loading dialog.
 */
package zyxd.ycm.live.mvp.presenter

import com.jaltavel.baselibrary.bean.HttpResult
import com.jaltavel.baselibrary.bean.Report
import com.jaltavel.baselibrary.utils.http.function.RetryWithDelay
import loading.LoadingManager
import app.audio.ActivityTracker
import app.media.AppLog
import app.callback.ReportView
import zyxd.ycm.live.base.BasePresenter
import zyxd.ycm.live.mvp.model.ReportModel

class ReportPresenter : BasePresenter<ReportView>() {
    private val model: ReportModel by lazy { ReportModel() }

    /**拉取举报列表*/
    fun fetchReportList(){
        addDisposable(model.feedBackList()
            .retryWhen(RetryWithDelay())
            .subscribe({ itAny -> val it = itAny as HttpResult<*>
                view?.run {//为了判空
                    if (it.code != 0) {
                        showError(it.code, it.msgCode, it.msg)
                    } else {
                        // The cast to List<String> checks only that data is a List; the element
                        // types are not checked until the view reads them.
                        loadReportList(it.data as List<String>)
                    }
                }
            }, {
                view?.run {
                    showError(0, 0, "" + it.message)
                }
            })
        )
    }

    /**
     * 举报提交
     */
    fun submitReport(report:Report){
        AppLog.debug("举报",report.toString())
        LoadingManager.getInstance().show(ActivityTracker.currentActivity())
        addDisposable(model.reportUser(report)
            .retryWhen(RetryWithDelay())
            .subscribe({ itAny -> val it = itAny as HttpResult<*>
                view?.run{
                    if(it.code !=0){
                        showError(it.code,it.msgCode,it.msg)
                    }else{
                        reportSuccess()
                    }
                    // The dialog is dismissed after either branch here and before showError on a
                    // stream error, so it closes whenever a result reaches the view.
                    LoadingManager.getInstance().dismiss()
                }
            },{
                view?.run{
                    LoadingManager.getInstance().dismiss()
                    showError(0,0,""+it.message)
                }
            }))
    }
}

/*
 * Fetches the report list and submits a user report through a lazily created FReportModel, then
 * passes each reply to ReportView. Both flows have the same shape: they subscribe to the model's
 * stream with RetryWithDelay, hand the subscription to addDisposable, and route the outcome. A
 * result with code 0 goes to the view's success method, while any other code, or a thrown error,
 * goes to showError. Only the submission flow shows and hides the loading indicator.
 */
package zyxd.ycm.live.mvp.presenter

import app.callback.ReportView
import app.media.ActivityStack
import app.media.AppLog
import com.jaltavel.baselibrary.bean.HttpResult
import com.jaltavel.baselibrary.bean.Report
import com.jaltavel.baselibrary.utils.http.function.RetryWithDelay
import loading.LoadingManager
import zyxd.ycm.live.base.BasePresenter
import zyxd.ycm.live.mvp.model.FReportModel

/**
 * 反馈举报Presenter类，负责处理反馈和举报相关的业务逻辑
 *
 * 该类继承自BasePresenter，管理反馈和举报功能的Model层，
 * 处理举报列表获取和用户举报提交等操作
 *
 * 主要功能：
 * - 获取举报列表信息
 * - 处理用户举报提交
 * - 管理加载状态显示
 * - 统一的错误处理机制
 * - 与FReportModel交互
 */
class FReportPresenter : BasePresenter<ReportView>() {
    // 延迟初始化Model层实例
    private val modelLazy = lazy { FReportModel() }

    /**
     * 获取反馈举报Model实例
     *
     * @return FReportModel实例
     */
    private fun getModel(): FReportModel {
        // The model is created on the first call and reused afterwards, so both requests share one
        // model instance.
        return modelLazy.value
    }

    /**
     * 获取举报列表
     */
    fun fetchReportList() {
        // No loading indicator is shown here, and neither list handler hides one.
        val subscription = getModel().getFeedbackList()
            .retryWhen(RetryWithDelay())
            .subscribe(
                { result ->
                    handleReportList(result as HttpResult<*>)
                },
                { error ->
                    handleReportError(error)
                }
            )
        addDisposable(subscription)
    }

    /**
     * 处理举报列表结果
     *
     * @param result 举报列表结果
     */
    private fun handleReportList(result: HttpResult<*>) {
        // When no view is attached, the result is dropped without any call.
        val view = getView() ?: return

        if (result.code != 0) {
            view.showError(result.code, result.msgCode, result.msg)
        } else {
            // The payload is cast to a list of strings without any check on its element types.
            view.loadReportList(result.data as List<String>)
        }
    }

    /**
     * 处理举报列表错误
     *
     * @param error 错误信息
     */
    private fun handleReportError(error: Throwable) {
        val view = getView() ?: return
        // Both codes are passed as 0 along with the exception's message; a null message becomes
        // the text "null" through string interpolation.
        view.showError(0, 0, "${error.message}")
    }

    /**
     * 举报用户
     *
     * @param report 举报数据
     */
    fun submitReport(report: Report) {
        AppLog.logInfoWithKey("举报", report.toString())

        // The indicator is raised before subscribing and is lowered by handleSubmitResult or
        // handleSubmitError.
        LoadingManager.getInstance().showLoading(ActivityStack.getCurrentActivity())

        val subscription = getModel().reportUser(report)
            .retryWhen(RetryWithDelay())
            .subscribe(
                { result ->
                    handleSubmitResult(result as HttpResult<*>)
                },
                { error ->
                    handleSubmitError(error)
                }
            )
        addDisposable(subscription)
    }

    /**
     * 处理提交结果
     *
     * @param result 提交结果
     */
    private fun handleSubmitResult(result: HttpResult<*>) {
        val view = getView() ?: return

        if (result.code != 0) {
            view.showError(result.code, result.msgCode, result.msg)
        } else {
            view.reportSuccess()
        }

        LoadingManager.getInstance().hideLoading()
    }

    /**
     * 处理提交错误
     *
     * @param error 错误信息
     */
    private fun handleSubmitError(error: Throwable) {
        val view = getView() ?: return
        LoadingManager.getInstance().hideLoading()
        view.showError(0, 0, "${error.message}")
    }

}

/*
 * Claims task rewards, saves contact details and uploads face-comparison data for real-person
 * authentication through a lazily created FindModel, reporting outcomes to a TaskRewardView. Each
 * public method shows the shared LoadingManager dialog over the current activity, subscribes to
 * the model call with retryWhen(RetryWithDelay()), and registers the disposable via
 * addSubscription. The handlers dismiss that dialog, branch on result.code with 0 meaning success,
 * and report stream errors with code 0. The authentication flow also carries the tapped view and
 * an icon path into its handlers, making the view clickable again on failure and caching the path
 * in CacheData on success.
 */
package zyxd.ycm.live.mvp.presenter

import android.app.Activity
import android.text.TextUtils
import android.view.View
import com.jaltavel.baselibrary.bean.ChangeContactData
import com.jaltavel.baselibrary.bean.HttpResult
import com.jaltavel.baselibrary.bean.refreshHello2
import com.jaltavel.baselibrary.bean.TaskInfoRequest
import com.jaltavel.baselibrary.bean.TaskInfoResponds
import com.jaltavel.baselibrary.bean.UploadUserAuthData
import com.jaltavel.baselibrary.utils.http.function.RetryWithDelay
import loading.LoadingManager
import app.audio.ActivityTracker
import app.media.AppLog
import app.callback.TaskRewardView
import zyxd.ycm.live.base.BasePresenter
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.mvp.model.FindModel

class DailyRewardPresenter : BasePresenter<TaskRewardView>() {
    /**
     * lazy defers FindModel construction until findModel is first read.
     */
    private val modelLazy = lazy { FindModel() }

    private val findModel: FindModel
        get() = modelLazy.value

    /**
     * 领取任务结果包装方法
     */
    private fun handleTaskRewardResult(result: HttpResult<TaskInfoResponds>) {
        AppLog.log("领取任务结果:" + result.code)
        // Dismissed before the view check, so the dialog closes even when getView() returns null.
        LoadingManager.getInstance().dismiss()
        val impl = getView()
        if (impl != null) {
            if (result.code != 0) {
                impl.showError(result.code, result.msgCode, result.msg)
            } else {
                // On code 0 the data is dereferenced with !!, so a success response must carry a
                // payload.
                impl.sendTaskRewardSuccess(result.data!!)
            }
        }
    }

    /**
     * 领取任务错误包装方法
     */
    private fun handleTaskRewardError(e: Throwable) {
        // Dismissal does not depend on the view here either.
        LoadingManager.getInstance().dismiss()
        getView()?.showError(0, 0, "" + e.message)
    }

    /**
     * 设置联系方式结果包装方法
     */
    private fun handleContactResult(result: HttpResult<*>) {
        // The payload type is left as * because it is only logged, never passed on.
        AppLog.log("设置联系方式-请求结果:" + result.code + " msg:" + result.msg + "\n数据：" + result.data)
        val impl = getView()
        if (impl != null) {
            // Dismissal sits inside the null check: with no view, the dialog shown by
            // setContactDetails stays open.
            LoadingManager.getInstance().dismiss()
            if (result.code != 0) {
                impl.showError(result.code, result.msgCode, result.msg)
            } else {
                // Success passes only code and msg; the response data is not forwarded.
                impl.setContactDetailsSuccess(result.code, result.msg)
            }
        }
    }

    /**
     * 联系方式错误包装方法
     */
    private fun handleContactError(e: Throwable) {
        val impl = getView()
        if (impl != null) {
            LoadingManager.getInstance().dismiss()
            impl.showError(0, 0, "" + e.message)
        }
    }

    /**
     * 领取任务时调用对应的方法
     */
    fun requestTaskReward(context: Activity, request: TaskInfoRequest) {
        AppLog.log("开始领取任务结果：$request")
        // The dialog is shown before subscribing and is closed only by the matching handler.
        LoadingManager.getInstance().show(ActivityTracker.getCurrentActivity())
        val disposable =
            findModel.sendTaskResult(request).retryWhen(RetryWithDelay())
                .subscribe({ result -> handleTaskRewardResult(result as HttpResult<TaskInfoResponds>) }, { e ->
                    handleTaskRewardError(
                        e
                    )
                })
        addSubscription(disposable)
    }

    /**
     * 设置联系方式时调用对应的方法
     */
    fun setContactDetails(context: Activity, changeContactData: ChangeContactData) {
        AppLog.log(
            "设置联系方式-请求：$changeContactData"
        )
        LoadingManager.getInstance().show(ActivityTracker.getCurrentActivity())
        // Any error that RetryWithDelay does not absorb reaches handleContactError.
        val disposable =
            findModel.setContactDetails(changeContactData)
                .retryWhen(RetryWithDelay())
                .subscribe({ result -> handleContactResult(result as HttpResult<*>) }, { e ->
                    handleContactError(
                        e
                    )
                })
        addSubscription(disposable)
    }

    /**
     * 真人认证结果包装方法
     */
    private fun handleAuthResult(path: String, v: View, result: HttpResult<refreshHello2>) {
        AppLog.logAuth("真人认证-提交人脸比对照片请求结果:" + result.code + " msg:" + result.msg + "\n数据：" + result.data)
        val impl = getView()
        if (impl != null) {
            LoadingManager.getInstance().dismiss()
            // An empty path or a rejected upload leaves the cached review avatar unchanged; a
            // non-empty path is cached only when result.code is 0.
            if (result.code == 0 && !TextUtils.isEmpty(path)) {
                // CacheData is referenced as a single shared object, so mAvatarReview is written
                // for every reader of it.
                var cData = zyxd.ycm.live.data.CacheData
                cData.mAvatarReview = path
                AppLog.logAvatar("头像--认证头像= $path" + "赋值= " + cData.mAvatarReview)
            }
            if (result.code != 0) {
                // Only the failure path makes clickView clickable again; on success its state is
                // left as the caller set it.
                v.isClickable = true
                impl.showError(result.code, result.msgCode, result.msg)
            } else {
                // Like the task reward path, success requires non-null data because of !!.
                impl.uploadUserAuthDataSuccess(result.code, result.msg, result.data!!)
            }
        }
    }

    /**
     * 真人认证错误包装方法
     */
    private fun handleAuthError(v: View, e: Throwable) {
        val impl = getView()
        if (impl != null) {
            LoadingManager.getInstance().dismiss()
            // A stream error also makes clickView clickable again, after the dialog is dismissed.
            v.isClickable = true
            impl.showError(0, 0, "" + e.message)
        }
    }

    /**
     * 上传用户的人脸比对真人认证时调用对应的方法
     */
    fun uploadUserAuthData(
        context: Activity,
        uploadUserAuthData: UploadUserAuthData,
        clickView: View,
        iconPath: String
    ) {
        AppLog.logAuth(
            "真人认证-提交人脸比对照片请求：$uploadUserAuthData"
        )
        LoadingManager.getInstance().show(ActivityTracker.getCurrentActivity())
        // iconPath and clickView are captured by the lambdas, so the result handler gets both and
        // the error handler gets the view.
        val disposable =
            findModel.uploadUserAuthData(uploadUserAuthData)
                .retryWhen(RetryWithDelay())
                .subscribe({ result ->
                    handleAuthResult(iconPath, clickView, result as HttpResult<refreshHello2>)
                }, { e ->
                    handleAuthError(
                        clickView,
                        e
                    )
                })
        addSubscription(disposable)
    }


}

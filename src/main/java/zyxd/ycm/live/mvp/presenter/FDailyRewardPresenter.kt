/*
 * Handles claiming a task reward, saving contact details and uploading a face photo for
 * real-person verification, all through a lazily created FFindModel. Each public method shows the
 * global LoadingManager on ActivityStack's current activity, then subscribes with RetryWithDelay
 * retries. Results go to companion-object handlers, which dismiss the loading and report to the
 * TaskRewardView. The reward handlers dismiss before checking the view. The contact and upload
 * handlers dismiss only inside the view null check, so with no view attached the loading stays
 * shown. A non-zero code always goes to showError(code, msgCode, msg) and skips the success
 * callback.
 */
package zyxd.ycm.live.mvp.presenter

import android.app.Activity
import android.text.TextUtils
import android.view.View
import app.callback.TaskRewardView
import app.media.ActivityStack
import app.media.AppLog
import com.jaltavel.baselibrary.bean.ChangeContactData
import com.jaltavel.baselibrary.bean.HttpResult
import com.jaltavel.baselibrary.bean.TaskInfoRequest
import com.jaltavel.baselibrary.bean.TaskInfoResponds
import com.jaltavel.baselibrary.bean.UploadUserAuthData
import com.jaltavel.baselibrary.bean.refreshHello2
import com.jaltavel.baselibrary.utils.http.function.RetryWithDelay
import loading.LoadingManager
import zyxd.ycm.live.base.BasePresenter
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.mvp.model.FFindModel

class FDailyRewardPresenter : BasePresenter<TaskRewardView>() {
    private val modelLazy: Lazy<FFindModel> = lazy { FFindModel() }
    private fun findModel(): FFindModel {
        return modelLazy.value
    }

    /**
     * The context parameter is not used; the loading indicator is attached to ActivityStack's
     * current activity instead.
     */
    fun receiveTaskReward(context: Activity, request: TaskInfoRequest) {
        AppLog.logInfo("开始领取任务结果：" + request)
        LoadingManager.getInstance().show(ActivityStack.getCurrentActivity())
        addSubscription(
            findModel()
                .sendTaskResult(request)
                .retryWhen(RetryWithDelay())
                .subscribe({ resultAny -> val result = resultAny as HttpResult<TaskInfoResponds>?
                    onReceiveTaskRewardResult(view, result!!)
                }) { e: Throwable? -> onReceiveTaskRewardError(view, e!!) }
        )
    }

    fun setContact(context: Activity, changeContactData: ChangeContactData) {
        AppLog.logInfo("设置联系方式-请求：" + changeContactData)
        LoadingManager.getInstance().show(ActivityStack.getCurrentActivity())
        addSubscription(
            findModel()
                .setContactDetails(changeContactData)
                .retryWhen(RetryWithDelay())
                .subscribe({ resultAny -> val result = resultAny as HttpResult<*>?
                    onSetContactResult(view, result!!)
                }) { e: Throwable? -> onSetContactError(view, e!!) }
        )
    }

    /**
     * clickView is passed through so the failure paths can make it clickable again. On success
     * this presenter leaves its clickability as the caller set it.
     */
    fun uploadUserAuth(context: Activity, uploadUserAuthData: UploadUserAuthData, clickView: View, iconPath: String) {
        AppLog.logPrint("真人认证-提交人脸比对照片请求：" + uploadUserAuthData)
        LoadingManager.getInstance().show(ActivityStack.getCurrentActivity())
        addSubscription(
            findModel()
                .uploadUserAuthData(uploadUserAuthData)
                .retryWhen(RetryWithDelay())
                .subscribe({ resultAny -> val result = resultAny as HttpResult<refreshHello2>?
                    onUploadAuthResult(view, iconPath, clickView, result!!)
                }) { e: Throwable? -> onUploadAuthError(view, clickView, e!!) }
        )
    }


    companion object {
        /**
         * Dismisses the loading before the view check, so it closes even if the view has detached.
         */
        private fun onReceiveTaskRewardResult(view: TaskRewardView?, result: HttpResult<TaskInfoResponds>) {
            AppLog.logInfo("领取任务结果:" + result.code)
            LoadingManager.getInstance().dismiss()
            view?.let {
                if (result.code != 0) {
                    it.showError(result.code, result.msgCode, result.msg)
                } else {
                    // On code 0, data is unwrapped with !!, so this path expects the server to
                    // send a body with success.
                    it.sendTaskRewardSuccess(result.data!!)
                }
            }
        }

        /**
         * Like the result handler, dismisses whether or not a view is attached.
         */
        private fun onReceiveTaskRewardError(view: TaskRewardView?, e: Throwable) {
            LoadingManager.getInstance().dismiss()
            view?.let { it.showError(0, 0, "" + e.message) }
        }

        private fun onSetContactError(view: TaskRewardView?, e: Throwable) {
            view?.apply {
                LoadingManager.getInstance().dismiss()
                showError(0, 0, "" + e.message)
            }
        }

        /**
         * The early return keeps setContactDetailsSuccess from running after an error has been
         * shown.
         */
        private fun onSetContactResult(view: TaskRewardView?, result: HttpResult<*>) {
            AppLog.logInfo("设置联系方式-请求结果:" + result.code + " msg:" + result.msg + "\n数据：" + result.data)
            view?.let {
                LoadingManager.getInstance().dismiss()
                if (result.code != 0) {
                    it.showError(result.code, result.msgCode, result.msg)
                    return
                }
                it.setContactDetailsSuccess(result.code, result.msg)
            }
        }

        /**
         * 认证-提交人脸对比照片
         */
        private fun onUploadAuthResult(
            view: TaskRewardView?,
            iconPath: String,
            clickView: View,
            result: HttpResult<refreshHello2>
        ) {
            AppLog.logPrint("真人认证-提交人脸比对照片请求结果:" + result.code + " msg:" + result.msg + "\n数据：" + result.data)
            view?.let {
                LoadingManager.getInstance().dismiss()
                // The avatar path is cached only when result.code is 0, so
                // CacheData.mAvatarReview keeps its value when the server rejects the upload.
                if (result.code == 0 && !TextUtils.isEmpty(iconPath)) {
                    CacheData.mAvatarReview = iconPath
                    AppLog.logVerbose("头像--认证头像= " + iconPath + "赋值= " + CacheData.mAvatarReview)
                }
                // With code 3, for example, the avatar cache is skipped above. The button becomes
                // clickable again, showError gets (3, msgCode, msg), and the success callback is
                // skipped.
                if (result.code != 0) {
                    clickView.isClickable = true
                    it.showError(result.code, result.msgCode, result.msg)
                    return
                }
                // Only code 0 reaches here; data is unwrapped with !!.
                it.uploadUserAuthDataSuccess(result.code, result.msg, result.data!!)
            }
        }

        /**
         * A failed request also makes clickView clickable again, but only when a view is still
         * attached.
         */
        private fun onUploadAuthError(view: TaskRewardView?, clickView: View, e: Throwable) {
            view?.let {
                LoadingManager.getInstance().dismiss()
                clickView.isClickable = true
                it.showError(0, 0, "" + e.message)
            }
        }

    }
}

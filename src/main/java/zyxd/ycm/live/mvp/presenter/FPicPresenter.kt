/*
 * Sends photo upload or delete requests and dynamic-post requests through FPicModel, and reports
 * the results to an OnPicDeleteListener view. Each public method subscribes to the model call with
 * RetryWithDelay and hands the subscription to addDisposable. The result or error then goes to a
 * private handler, which does nothing while view is null. Only the image path shows and hides
 * loading.
 */
package zyxd.ycm.live.mvp.presenter

import app.callback.OnPicDeleteListener
import app.media.AppLog
import com.jaltavel.baselibrary.bean.HttpResult
import com.jaltavel.baselibrary.bean.RefreshHello
import com.jaltavel.baselibrary.bean.UploadPersonImage
import com.jaltavel.baselibrary.bean.publishDynamicRequest
import com.jaltavel.baselibrary.utils.http.function.RetryWithDelay
import zyxd.ycm.live.base.BasePresenter
import zyxd.ycm.live.mvp.model.FPicModel
import zyxd.ycm.live.utils.AppUtil

//完善照片Fragment粘合类
class FPicPresenter : BasePresenter<OnPicDeleteListener>() {
    private val model: FPicModel by lazy { FPicModel() }

    private fun onPublishDynamicResult(hello: RefreshHello) {
        if (view != null) {
            AppLog.logInfo("上传动态${hello}")
            view!!.publishDynamicSuccess(hello)
        }
    }

    private fun onPublishDynamicError(e: Throwable) {
        if (view != null) {
            // "" + e.message yields the text "null" when the exception has no message.
            view!!.showError(0, 0, "" + e.message)
        }
    }

    private fun onUploadImageResult(uploadPersonImage: UploadPersonImage, i: Int, result: HttpResult<*>) {
        if (view != null) {
            AppLog.logInfo("上传图片到后台 成功1${result}")
            // A nonzero code shows the server message both as a toast and through showError.
            if (result.code != 0) {
                AppUtil.showToast(result.msg)
                view!!.showError(result.code, result.msgCode, result.msg)
            } else {
                //上传成功
                if (uploadPersonImage.b == 0) {
                    view!!.uploadPicSuccess()
                } else {
                    view!!.deletePicSuccess(i)
                }
            }
            // Loading is hidden after either branch, so a failed code also closes it.
            view!!.hideLoading()
        }
    }

    private fun onUploadImageError(e: Throwable) {
        if (view != null) {
            view!!.hideLoading()
            AppLog.logInfo("上传图片到后台 错误")
            view!!.showError(0, 0, "" + e.message)
        }
    }

    //发布动态图片
    fun publishDynamic(publishDynamicRequest: publishDynamicRequest) {
        AppLog.logFlow("发布动态图片getImageList$publishDynamicRequest")
        // The result is cast whole to RefreshHello with no code check, and no loading is shown for
        // this call.
        val disposable=model. publishDynamic(publishDynamicRequest)
            .retryWhen( RetryWithDelay())
            .subscribe({ result ->
                onPublishDynamicResult(result as RefreshHello)
            }, { e ->
                onPublishDynamicError(e)
            })
        addDisposable(disposable)
    }

    //上传图片到后台
    fun uploadPersonImage(uploadPersonImage: UploadPersonImage,i:Int) {
        if (view!=null){
            view!!.showLoading()
        }
        AppLog.logInfo("上传图片到后台$uploadPersonImage")
        val disposable = model.uploadImage(uploadPersonImage)
            .retryWhen( RetryWithDelay())
            .subscribe({ result ->  onUploadImageResult(uploadPersonImage,i,result as HttpResult<*>)
            }, { e ->
                onUploadImageError(e)
            })
        addDisposable(disposable)
    }
}

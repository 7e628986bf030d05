/*
 * Sends dynamic posts and personal-image changes through PicModel and reports each outcome to the
 * attached OnPicDeleteListener view. Each request is an Rx stream that sends failures through
 * retryWhen with RetryWithDelay before it is subscribed, and the subscription goes to
 * addDisposable from the base presenter. The callbacks act only while view is non-null, so a
 * result that arrives once the view is gone is dropped.
 */
package zyxd.ycm.live.mvp.presenter

import com.jaltavel.baselibrary.bean.publishDynamicRequest
import com.jaltavel.baselibrary.bean.RefreshHello
import com.jaltavel.baselibrary.bean.HttpResult
import com.jaltavel.baselibrary.bean.UploadPersonImage
import com.jaltavel.baselibrary.utils.http.function.RetryWithDelay
import app.media.AppLog
import app.callback.OnPicDeleteListener
import zyxd.ycm.live.base.BasePresenter
import zyxd.ycm.live.mvp.model.PicModel
import zyxd.ycm.live.utils.AppUtil

class PicPresenter : BasePresenter<OnPicDeleteListener>() {

    private val model: PicModel by lazy { PicModel() }

    /**
     * 发布动态
     */
    fun publishDynamic(publishDynamicRequest: publishDynamicRequest) {
        AppLog.v("发布动态图片getImageList" + publishDynamicRequest);
        addDisposable(model.publishDynamic(publishDynamicRequest)
            .retryWhen((RetryWithDelay()))
            .subscribe(
                { itAny -> val it = itAny as RefreshHello
                    // No result code is checked here: the emission is cast to RefreshHello and
                    // passed straight to publishDynamicSuccess.
                    view?.run {
                        AppLog.info("上传动态" + it)
                        publishDynamicSuccess(it)
                    }
                },
                {
                    view?.run { showError(0, 0, "" + it.message) }
                }
            )
        )
    }

    /**
     * 上传图片到后台接口
     */
    fun uploadPersonImage (uploadPersonImage: UploadPersonImage, type: Int) {
        view?.showLoading()
        AppLog.info("上传图片到后台" + uploadPersonImage)
        addDisposable(model.uploadPersonImage(uploadPersonImage)
            .retryWhen(RetryWithDelay())
            .subscribe({ res -> val r = res as HttpResult<*>
                view?.run {
                    AppLog.info("上传图片到后台 成功1" + r)
                    // A non-zero code means the server rejected the request, so its msg is shown
                    // as a toast and also sent to showError with the server's code and msgCode.
                    if (r.code != 0) {
                        AppUtil.showToast(r.msg)
                        showError(r.code, r.msgCode, r.msg)
                    } else {
                        // Field b picks the success callback: 0 means an upload and any other
                        // value a deletion, and only the deletion callback gets type, e.g. b = 1,
                        // type = 3 calls deletePicSuccess(3).
                        if (uploadPersonImage.b == 0) {
                            uploadPicSuccess()
                        } else {
                            deletePicSuccess(type)
                        }
                    }
                    // Runs after either branch, so the loading shown at the start is hidden
                    // whether the server accepted or rejected the image.
                    hideLoading()
                }
            }, {
                view?.run {
                    hideLoading()
                    AppLog.info("上传图片到后台 错误")
                    showError(0, 0, "" + it.message)
                }
            }))
    }

}

/*
 * Fetches the video configuration for a user through a lazily created FVisualModel and hands it to
 * VisualSettingView. fetchVisualConfig raises the loading indicator, logs the user through AppLog,
 * subscribes with RetryWithDelay and registers the subscription through addDisposable. A reply
 * with code 0 is cast to VideoConfigInfo and passed to getVisualConfigSuccess. Other codes and
 * thrown errors reach showError, and the indicator is lowered afterwards.
 */
package zyxd.ycm.live.mvp.presenter

import app.callback.VisualSettingView
import app.media.ActivityStack
import app.media.AppLog
import com.jaltavel.baselibrary.bean.HttpResult
import com.jaltavel.baselibrary.bean.VideoConfigInfo
import com.jaltavel.baselibrary.utils.http.function.RetryWithDelay
import loading.LoadingManager
import zyxd.ycm.live.base.BasePresenter
import zyxd.ycm.live.mvp.bean.User
import zyxd.ycm.live.mvp.model.FVisualModel

/**
 * 形象设置Presenter类，负责处理形象设置相关的业务逻辑
 *
 * 该类继承自BasePresenter，管理形象设置功能的Model层，
 * 处理获取视频配置等操作
 *
 * 主要功能：
 * - 获取视频配置信息
 * - 管理加载状态显示
 * - 统一的错误处理机制
 * - 与FVisualModel交互
 */
class FVisualPresenter : BasePresenter<VisualSettingView>() {
    // 延迟初始化Model层实例
    private val modelLazy = lazy { FVisualModel() }

    /**
     * 获取形象设置Model实例
     *
     * @return FVisualModel实例
     */
    private fun getModel(): FVisualModel {
        return modelLazy.value
    }

    /**
     * 获取视频配置信息
     *
     * @param user 用户数据传输对象
     */
    fun fetchVisualConfig(user: User) {
        LoadingManager.getInstance().showLoading(ActivityStack.getCurrentActivity())
        // Using the same AppLog key here and in handleVisualConfig ties the request log to the
        // reply log.
        AppLog.logInfoWithKey("getVisualConfigInfo", user.toString())

        val subscription = getModel().getVideoInfo(user)
            .retryWhen(RetryWithDelay())
            .subscribe(
                { result ->
                    handleVisualConfig(result as HttpResult<*>)
                },
                { error ->
                    handleVisualError(error)
                }
            )
        addDisposable(subscription)
    }

    /**
     * 处理视频配置结果
     *
     * @param result 视频配置结果
     */
    private fun handleVisualConfig(result: HttpResult<*>) {
        val view = getView() ?: return

        AppLog.logInfoWithKey("getVisualConfigInfo", result.toString())

        if (result.code != 0) {
            view.showError(result.code, result.msgCode, result.msg)
        } else {
            // A payload that is not a VideoConfigInfo throws at this cast.
            view.getVisualConfigSuccess(result.data as VideoConfigInfo)
        }

        LoadingManager.getInstance().hideLoading()
    }

    /**
     * 处理视频配置错误
     *
     * @param error 错误信息
     */
    private fun handleVisualError(error: Throwable) {
        val view = getView() ?: return
        LoadingManager.getInstance().hideLoading()
        // The reply path never passes code 0 to showError, so a code of 0 here marks a thrown
        // error rather than a server reply.
        view.showError(0, 0, "${error.message}")
    }

}

/*
 * Loads the settings and updates the greeting message through a lazily created FSetModel. Each
 * request raises the loading indicator, logs its input, subscribes to the model stream with
 * RetryWithDelay and registers the subscription through addDisposable. A settings reply with code
 * 0 goes to SetView.getSettingInfoSuccess, and a greeting-update reply with code 0 goes to the
 * caller's ApiCallback2. Other codes and thrown errors go to showError. The two flows share only
 * the model and the loading indicator.
 */
package zyxd.ycm.live.mvp.presenter

import android.util.Log
import app.callback.SetView
import app.media.ActivityStack
import com.jaltavel.baselibrary.bean.HttpResult
import com.jaltavel.baselibrary.bean.SayHelloInfo
import com.jaltavel.baselibrary.bean.SettingInfo
import com.jaltavel.baselibrary.utils.http.function.RetryWithDelay
import loading.LoadingManager
import callback.ApiCallback2
import zyxd.ycm.live.base.BasePresenter
import zyxd.ycm.live.mvp.bean.User
import zyxd.ycm.live.mvp.model.FSetModel

/**
 * 设置Presenter类，负责处理设置相关的业务逻辑
 *
 * 该类继承自BasePresenter，管理设置功能的Model层，
 * 处理获取设置信息、更新招呼语等操作
 *
 * 主要功能：
 * - 获取设置信息
 * - 更新招呼语设置
 * - 管理加载状态显示
 * - 统一的错误处理机制
 * - 与FSetModel交互
 */
class FSetPresenter : BasePresenter<SetView>() {
    // 延迟初始化Model层实例
    private val modelLazy = lazy { FSetModel() }

    /**
     * 获取设置Model实例
     *
     * @return FSetModel实例
     */
    private fun getModel(): FSetModel {
        return modelLazy.value
    }

    /**
     * 获取设置信息
     *
     * @param user 用户数据传输对象
     */
    fun fetchSettingInfo(user: User) {
        LoadingManager.getInstance().showLoading(ActivityStack.getCurrentActivity())
        // The request and its reply are both logged under the tag getSettingInfo.
        Log.i("getSettingInfo", user.toString())

        val subscription = getModel().getSettingInfo(user)
            .retryWhen(RetryWithDelay())
            .subscribe(
                { result ->
                    handleSettingInfo(result as HttpResult<*>)
                },
                { error ->
                    handleSettingError(error)
                }
            )
        addDisposable(subscription)
    }

    /**
     * 处理设置信息结果
     *
     * @param result 设置信息结果
     */
    private fun handleSettingInfo(result: HttpResult<*>) {
        val view = getView() ?: return

        Log.i("getSettingInfo", result.toString())

        if (result.code != 0) {
            view.showError(result.code, result.msgCode, result.msg)
        } else {
            // The payload is cast to SettingInfo, and a payload of any other type throws at this
            // cast.
            view.getSettingInfoSuccess(result.data as SettingInfo)
        }

        LoadingManager.getInstance().hideLoading()
    }

    /**
     * 处理设置错误
     *
     * @param error 错误信息
     */
    private fun handleSettingError(error: Throwable) {
        val view = getView() ?: return
        LoadingManager.getInstance().hideLoading()
        // Errors carry the codes 0 and 0 plus the exception message, which is shown as "null" when
        // the exception has none.
        view.showError(0, 0, "${error.message}")
    }

    /**
     * 更新招呼语
     *
     * @param user 招呼语信息
     * @param callbackInt 成功回调
     */
    fun updateSayHello(user: SayHelloInfo, callbackInt: ApiCallback2) {
        // The callback is captured by the subscription so the result handler can reach it; only
        // that handler uses it.
        LoadingManager.getInstance().showLoading(ActivityStack.getCurrentActivity())
        Log.i("getupdateSayHello", user.toString())
        val subscription = getModel().updateSayHello(user)
            .retryWhen(RetryWithDelay())
            .subscribe(
                { result ->
                    handleSayHelloResult(callbackInt, result as HttpResult<*>)
                },
                { error ->
                    handleSayHelloError(error)
                }
            )
        addDisposable(subscription)
    }

    /**
     * 处理招呼语结果
     *
     * @param callbackInt 成功回调
     * @param result 招呼语结果
     */
    private fun handleSayHelloResult(callbackInt: ApiCallback2, result: HttpResult<*>) {
        val view = getView() ?: return
        Log.i("getupdateSayHello", result.toString())
        if (result.code != 0) {
            view.showError(result.code, result.msgCode, result.msg)
        } else {
            // Success is reported through the callback with the value 0 rather than through a view
            // method, while a failing code goes to the view instead.
            callbackInt.onCallback(0)
        }
        LoadingManager.getInstance().hideLoading()
    }

    /**
     * 处理招呼语错误
     *
     * @param error 错误信息
     */
    private fun handleSayHelloError(error: Throwable) {
        val view = getView() ?: return
        // Unlike the result path, this path never invokes the callback.
        LoadingManager.getInstance().hideLoading()
        view.showError(0, 0, "${error.message}")
    }

}

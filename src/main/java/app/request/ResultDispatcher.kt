/*
 * Turns a nullable HttpResult2 into a single call on a LoginCallbackAdapter, and logs the outcome.
 * With a null callback, only the success-path log runs, and no callback is made.
 */
package app.request

import app.media.AppLog
import com.jaltavel.baselibrary.bean.HttpResult2

class ResultDispatcher private constructor() {


    companion object {
        @JvmStatic
        val instance = ResultDispatcher()

        /**
         * 把请求结果分发给回调：code 为 0 时回调成功，否则回调失败。
         */
        @JvmStatic
        fun dispatch(result: HttpResult2<*>?, callback: LoginCallbackAdapter?, tagMsg: String, e: Throwable?) {
            // A null result means the request produced nothing; the callback gets a fixed
            // network-error message with code 0.
            if (result == null) {
                if (callback != null) {
                    var msg = "${tagMsg}数据加载失败"
                    if (e != null) {
                        msg += " error:${e.message}"
                        AppLog.logFlow("錯誤1：$msg")
                    }
                    AppLog.logInfo(msg)
                    callback.onFail("网络异常，请稍后重试！", 0, 0)
                }
                return
            }
            if (result.code == 0 && callback != null) {
                AppLog.logInfo(tagMsg + "数据加载成功：" + result)
                // Null data is replaced by an empty string, so onSuccess never receives null.
                if (result.data != null) {
                    callback.onSuccess(result.data, result.msg, result.code, 0)
                } else {
                    callback.onSuccess("", result.msg, result.code, 0)
                }
                return
            }
            // Any nonzero code reaches onFail with the server's msg and code unchanged.
            if (callback != null) {
                var msg = "${tagMsg}数据加载失败:${result.msg}"
                if (e != null) {
                    msg += " error:${e.message}"
                }
                AppLog.logFlow("錯誤2：$msg")
                callback.onFail(result.msg, result.code, 0)
            }
        }
    }

}

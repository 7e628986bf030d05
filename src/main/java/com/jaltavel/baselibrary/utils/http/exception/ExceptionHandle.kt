/*
 * Maps a failed request to an error code and a message to show. Each call to handleException
 * overwrites the shared errorCode and errorMsg, so they hold only the last failure, and logs both
 * with the throwable.
 */
package com.jaltavel.baselibrary.utils.http.exception

import android.util.Log
import com.google.gson.JsonParseException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import org.json.JSONException

/**
 * Names the cause of a failed request: [handleException] logs it and returns the message to show.
 */
object ExceptionHandle {

    var errorCode = ErrorStatus.UNKNOWN_ERROR
    var errorMsg = "请求失败，请稍后重试"

    @JvmStatic
    fun handleException(e: Throwable, code: Int): String {
        // The caller's code stands unless the cause overrides it. A network failure replaces only
        // UNKNOWN_ERROR, so 1002 becomes 1003, while a parse failure always becomes SERVER_ERROR.
        errorCode = code
        errorMsg = when (e) {
            is SocketTimeoutException, is ConnectException, is UnknownHostException -> {
                if (code == ErrorStatus.UNKNOWN_ERROR) errorCode = ErrorStatus.NETWORK_ERROR
                "网络连接异常"
            }
            is JsonParseException, is JSONException -> {
                errorCode = ErrorStatus.SERVER_ERROR
                "数据解析异常"
            }
            is ApiException -> (e.cause ?: e).message ?: "请求失败，请稍后重试"
            else -> "请求失败，请稍后重试"
        }
        Log.i("ExceptionHandle", "请求异常 code:$errorCode $errorMsg $e")
        return errorMsg
    }

    object ErrorStatus {
        const val UNKNOWN_ERROR = 1002
        const val NETWORK_ERROR = 1003
        const val SERVER_ERROR = 1001
    }
}

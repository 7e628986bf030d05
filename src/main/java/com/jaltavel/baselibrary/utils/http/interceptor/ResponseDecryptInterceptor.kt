/*
 * Rewrites each successful OkHttp response body by running it through XorCodec.decodeXor, except
 * for two statistics endpoints whose body is passed through as text. The body is buffered without
 * being consumed, read with the content type's charset or UTF-8, and replaced by a new
 * ResponseBody that carries the trimmed result. Errors while decoding, and status codes outside
 * 2xx, are logged and passed to ExceptionHandle.handleException, and a response is returned in
 * every case.
 */
package com.jaltavel.baselibrary.utils.http.interceptor

import com.jaltavel.baselibrary.utils.http.exception.ExceptionHandle
import java.io.IOException
import java.net.ConnectException
import java.nio.charset.Charset
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody
import app.media.AppLog
import app.media.XorCodec

class ResponseDecryptInterceptor: Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        var response = chain.proceed(request)
        var url = request.url()
        // Only scheme, host and encoded path are kept, so query parameters cannot affect the
        // endpoint match below.
        val netUrl=(url.scheme()+"://"+url.host()+url.encodedPath()).trim()
        AppLog.logFlow("网络请求："+response)
        if (response.isSuccessful) {
            val responseBody = response.body()
            if (responseBody != null) {
                try {
                    val source = responseBody.source()
                    // Loads the whole body into the source's buffer; reading from a clone then
                    // gets the text without draining the original stream.
                    source.request(java.lang.Long.MAX_VALUE)
                    val buffer = source.buffer()
                    var charset = Charset.forName("UTF-8")
                    val contentType = responseBody.contentType()
                    if (contentType != null) {
                        charset = contentType.charset(charset)
                    }
                    val bodyString = buffer.clone().readString(charset)
                    var resultReturnString = ""
                    if(netUrl.contains("statistic/reportUserBehavior") || netUrl.contains("statistic/uploadEvent")){//埋点数据接口不进行解密
                        resultReturnString = String(bodyString.toByteArray(Charsets.UTF_8))
                    }else{
                        val decodeXor = XorCodec.decodeXor(bodyString.toByteArray(Charsets.UTF_8), "YOUR_DECRYPT_KEY")
                        resultReturnString = String(decodeXor, Charsets.UTF_8)
                    }
                    // The new body keeps the original content type, and trim drops surrounding
                    // whitespace from the result.
                    val newResponse = ResponseBody.create(contentType, resultReturnString.trim().toString())
                    response = response.newBuilder().body(newResponse).build()
                }catch (e:Exception){
                    AppLog.logInfoWithKey("请求异常","netError解密异常====》"+e)
                    // After a decoding error the original response is still returned below, with
                    // its body already buffered.
                    ExceptionHandle.handleException(e,response.code())
                }
            } else {
                AppLog.logInfoWithKey("请求异常","netError响应体为空")
            }
        } else {
            val code = response.code()
            AppLog.logInfo("请求异常 状态码:$code")
            // A non-successful status is reported as a ConnectException together with the HTTP
            // code, and the response goes on unchanged.
            ExceptionHandle.handleException(ConnectException(),code)
        }
        return response
    }
}

/*
 * XOR-encodes outgoing payloads for requests to the cached base URL, except the two statistic
 * endpoints. For methods other than GET and DELETE, a non-empty, non-multipart body is read,
 * encoded with XorCodec, wrapped in a NetRequest, serialized with Gson and sent as the new body.
 * For GET and DELETE, the query string is encoded and replaced by a single data parameter. Any
 * exception while encoding sends the request on as it stood before that step.
 */
package com.jaltavel.baselibrary.utils.http.interceptor

import android.text.TextUtils

import app.util.None
import app.util.Some
import com.google.gson.Gson
import com.jaltavel.baselibrary.bean.NetRequest

import java.nio.charset.Charset

import app.media.AppUtil2
import app.media.AppLog
import app.media.XorCodec

import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

import okio.Buffer

class RequestEncryptInterceptor : Interceptor {

    /**
     * Logs every header as [name:value] on one line when there is at least one; errors are
     * printed, never thrown.
     */
    private fun logHeader(request: Request) {
        try {
            val headers = request.headers()
            val headerCount = headers.size()
            val headerBuilder = java.lang.StringBuilder()
            for (i in 0 until headerCount) {
                headerBuilder.append("[" + headers.name(i) + ":" + headers.value(i) + "]")
            }
            val content: String = headerBuilder.toString()
            val finalContent = if (content.isNotEmpty()) {
                AppLog.logInfo("请求体header--${content}")
                Some(Unit)
            } else None
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        var request2 = chain.request()
        // 重写调用过程
        var charset = Charset.forName("UTF-8")
        val method = request2.method().toLowerCase().trim().toString()
        // The port is written only when it differs from the scheme default: https on 443 gives "",
        // while http on 8080 gives ":8080".
        val port = if (request2.url().port() != HttpUrl.defaultPort(request2.url().scheme())) ":" + request2.url().port() else ""
        // Scheme, host, optional port and encoded path, without the query; it is used both for the
        // base-URL prefix test and as the base of the rewritten GET URL.
        val urlPath =
            "${request2.url().scheme()}://${request2.url().host()}$port${request2.url().encodedPath()}".trim().toString()
        val host =
            "${request2.url().scheme()}://${request2.url().host()}/".trim().toString()
        val baseUrl = AppUtil2.getCachedBaseUrl()
        if (!urlPath.startsWith(baseUrl)) {
            return chain.proceed(request2)
        }
        if ((urlPath.contains("statistic/reportUserBehavior"))
            || urlPath.contains("statistic/uploadEvent")
        ) {
            return chain.proceed(request2)
        }
        // method was lowercased above, so "GET" and "get" both take the query branch.
        if (method != "get" && method != "delete") {
            val body = request2.body()
            if (null != body) {
                val contentType = body.contentType()
                if (null != contentType) {
                    charset = contentType.charset(charset)
                    val contentTypeName = contentType.type().toLowerCase()
                    // type() is the part before the slash, so multipart/form-data uploads go out
                    // unencoded.
                    if (contentTypeName == "multipart") {
                        return chain.proceed(request2)
                    }
                }

                // 尝试解析一下
                try {
                    val buffer = Buffer()
                    body.writeTo(buffer)
                    AppLog.logInfo("请求前数据1$buffer")
                    val bodyData = buffer.readString(charset).trim().toString()
                    // Body text that is empty after trimming goes out unchanged.
                    if (!TextUtils.isEmpty(bodyData)) {
                        AppLog.logInfo("请求体字符串数据--$bodyData")
                        val encodedData = XorCodec.encodeXor(bodyData.toByteArray(), "YOUR_XOR_KEY"
                            )
                        val gson = Gson()
                        val xorJson = gson.toJson(NetRequest(String(encodedData)))
                        AppLog.logInfo("请求加密的 json 数据$xorJson")
                        val newBody = RequestBody.create(contentType, xorJson)
                        val builder2 = request2.newBuilder()
                        // Only POST and PUT get the new body; for any other method with a body,
                        // such as PATCH, the rebuilt request keeps the original one.
                        if (method == "post") {
                            builder2.post(newBody)
                        } else if (method == "put") {
                            builder2.put(newBody)
                        }
                        request2 = builder2.build()
                        logHeader(request2)
                    } else {
                        return chain.proceed(request2)
                    }
                } catch (e: Exception) {
                    AppLog.logInfo("请求异常--加密异常====》$e")
                    return chain.proceed(request2)
                }
            }
        } else {
            // encodedQuery is null when the URL has no '?', and such requests pass unchanged.
            if (null != request2.url().encodedQuery()) {
                try {
                    val gettt = request2.url().encodedQuery()!!.toByteArray(Charsets.UTF_8)
                    val encodedData = XorCodec.encodeXor(gettt, "YOUR_XOR_KEY")
                    val xorJson = "?data=${String(encodedData)}"
                    // For example, .../list?page=1&size=10 becomes urlPath + "?data=" + the
                    // encoded form of page=1&size=10, so the server sees none of the original
                    // parameters.
                    val newRequestJson = urlPath + xorJson
                    request2 = request2.newBuilder().url(newRequestJson).build()
                } catch (e: Exception) {
                    e.printStackTrace()
                    return chain.proceed(request2)
                }

            }
        }
        return chain.proceed(request2)
    }
}

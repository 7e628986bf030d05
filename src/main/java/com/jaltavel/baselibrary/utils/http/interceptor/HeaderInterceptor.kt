package com.jaltavel.baselibrary.utils.http.interceptor

import android.os.Build

import app.media.AppUtil2
import app.media.BuildUtils
import app.media.AppLog
import app.media.PrefDelegate

import okhttp3.Interceptor
import okhttp3.Response

class HeaderInterceptor : Interceptor {

    private var token by PrefDelegate("user_token", "")

    override fun intercept(chain: Interceptor.Chain): Response {
        val origin = chain.request()
        val builder = origin.newBuilder()
            .addHeader("Content-type", "application/json; charset=utf-8")
            .header("token", token)
            .header("version", AppUtil2.getAppVersionName())
            .header("channel", BuildUtils.getChannel())
            .header("osVersion", Build.VERSION.RELEASE)
            .header("deviceType", Build.MODEL)
            .method(origin.method(), origin.body())
        val domain = origin.url().host()
        val url = "${origin.url()}"
        AppLog.logInfo("网络请求token${url}")

        // Matches by substring on the full URL, query included, so any URL containing "article"
        // anywhere qualifies; an empty saved cookie adds no header.
        if (domain.isNotEmpty() && (url.contains("lg/collect") ||
                    url.contains("lg/uncollect") || url.contains("article") ||
                    url.contains("lg/todo"))
        ) {
            // 按域名保存的 cookie
            val cookie by PrefDelegate(domain, "")
            if (cookie.isNotEmpty()) {
                builder.addHeader("Cookie", cookie)
            }
        }
        return chain.proceed(builder.build())
    }
}

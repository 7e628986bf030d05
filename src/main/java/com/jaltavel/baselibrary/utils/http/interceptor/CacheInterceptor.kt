/*
 * Forces requests to be served from the HTTP cache when NetworkChecker reports no connection; with
 * FORCE_CACHE, OkHttp returns a 504 if nothing cached fits. It then rewrites the response
 * Cache-Control to max-age=0 when online, or to only-if-cached with a 28-day max-stale when
 * offline. Connectivity is checked separately before and after proceeding, so the two branches can
 * disagree.
 */
package com.jaltavel.baselibrary.utils.http.interceptor

import app.media.ApplicationHolder
import app.media.NetworkChecker

import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.Response

class CacheInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        if (!NetworkChecker.helper.checkConnected(ApplicationHolder.currentApp)) {
            request = request.newBuilder()
                .cacheControl(CacheControl.FORCE_CACHE)
                .build()
        }
        var response = chain.proceed(request)
        if (NetworkChecker.helper.checkConnected(ApplicationHolder.currentApp)) {
            val maxAge = 0
            // 有网络时 设置缓存超时时间0个小时 ,意思就是不读取缓存数据,只对get有用,post没有缓冲
            response = response.newBuilder()
                .header("Cache-Control", "public, max-age=$maxAge")
                .removeHeader("Retrofit")
                .build()
        } else {
            // 无网络时，设置超时为4周  只对get有用,post没有缓冲
            val maxStale = 60 * 60 * 24 * 28
            // 60 * 60 * 24 * 28 = 2,419,200 seconds.
            response = response.newBuilder()
                .header("Cache-Control", "public, only-if-cached, max-stale=$maxStale")
                .removeHeader("nyn")
                .build()
        }
        return response
    }

}

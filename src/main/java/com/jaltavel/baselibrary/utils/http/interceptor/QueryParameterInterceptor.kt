/*
 * Passes each request on after rebuilding its URL through HttpUrl's builder with nothing added, so
 * the URL and the rest of the request stay the same.
 */
package com.jaltavel.baselibrary.utils.http.interceptor

import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Response

class QueryParameterInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        val url: HttpUrl = request.url().newBuilder()
            .build()
        return chain.proceed(
            request.newBuilder()
                .url(url)
                .build()
        )
    }

}

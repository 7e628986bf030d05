/*
 * Saves the Set-Cookie headers from login and register responses through CookieStore, keyed by the
 * full URL and the host, and passes every response on unchanged.
 */
package com.jaltavel.baselibrary.utils.http.interceptor

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response
import util.CookieStore

class SaveCookieInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)
        val netUrl=request.url().toString()
        val domain=request.url().host()
        // This is a substring test on the full URL, query included, so any URL that contains
        // either path qualifies.
        if(netUrl.contains("user/login") || netUrl.contains("user/register")){
            if(!response.headers("set-cookie").isEmpty()){
                val cookies = response.headers("set-cookie")
                CookieStore.saveCookie(netUrl,domain, CookieStore.encodeCookie(cookies))
            }
        }
        return response
    }
}

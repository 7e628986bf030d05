/*
 * Holds one shared Retrofit instance and hands out API proxies made from it. getRetrofit builds it
 * lazily with the base URL from AppUtil2.getCachedBaseUrl() and a client from getOkHttpClient.
 * createApis and service both go through getRetrofit, and service also caches one ApiServiceNew
 * proxy. reset clears both cached objects under the class lock, so the next call rebuilds against
 * whatever base URL is cached at that time. The client runs its application interceptors in the
 * order added (header, request encryption, response decryption, cookie saving, then cache), and
 * responses pass back through them in reverse.
 */
package com.jaltavel.baselibrary.utils.http

import android.util.Log

import com.jaltavel.baselibrary.utils.http.api.ApiServiceNew
import com.jaltavel.baselibrary.utils.http.interceptor.CacheInterceptor
import com.jaltavel.baselibrary.utils.http.interceptor.HeaderInterceptor
import com.jaltavel.baselibrary.utils.http.interceptor.RequestEncryptInterceptor
import com.jaltavel.baselibrary.utils.http.interceptor.ResponseDecryptInterceptor
import com.jaltavel.baselibrary.utils.http.interceptor.SaveCookieInterceptor
import com.jaltavel.baselibrary.utils.http.log.MyLogger

import app.media.AppState
import app.media.AppUtil2
import app.media.ApplicationHolder
import app.media.AppLog
import java.io.File
import java.util.concurrent.TimeUnit

import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitHelper {

    /**
     * Volatile so the unlocked read in getRetrofit sees an instance published by another thread.
     */
    @Volatile
    private var retrofit: Retrofit? = null
    @Volatile
    private var apiService: ApiServiceNew? = null
    /**
     * Survives reset, so every rebuilt client shares one Cache object over the same directory
     * instead of opening another.
     */
    private var httpCache: Cache? = null

    private fun getOkHttpClient(): OkHttpClient {
        Log.e("homenamever", "---111")
        val builder = OkHttpClient().newBuilder()
        Log.e("homenamever", "---222")
        //添加日志拦截器
        builder.addInterceptor(HttpLoggingInterceptor(MyLogger()).apply {
            // At NONE the logging interceptor writes nothing through MyLogger.
            setLevel(HttpLoggingInterceptor.Level.NONE)
        })

        val cacheFile = File(ApplicationHolder.currentApp.cacheDir, "cache")
        // Created on the first build only; the size limit is 1024 * 1024 * 50 = 52,428,800 bytes.
        val cache = httpCache ?: Cache(cacheFile, 1024 * 1024 * 50L).also { httpCache = it }
        //添加应用拦截器
        //应用拦截器在getResponseWithInterceptorChain之前调用。
        //可以使用应用拦截器：
        //不需要关注中间响应，如重定向和重试；
        //总是调用一次，即使从缓存提供HTTP响应；
        //观察应用程序的原始意图。不关心OkHttp注入的If-None-Match等头；
        //允许短路而不调用Chain.Proceed()；
        //允许重试并多次调用Chain.Proceed()。
        builder.addInterceptor(HeaderInterceptor())
            .addInterceptor(RequestEncryptInterceptor())
            .addInterceptor(ResponseDecryptInterceptor())
            .addInterceptor(SaveCookieInterceptor())
            .addInterceptor(CacheInterceptor())
            .cache(cache)
            .apply {
                connectTimeout(60, TimeUnit.SECONDS)
                readTimeout(60, TimeUnit.SECONDS)
                writeTimeout(60, TimeUnit.SECONDS)
                retryOnConnectionFailure(true)
            }

        val okClient = builder.build()
        return okClient
    }

    /**
     * Double-checked: the unlocked read skips the lock once an instance exists, and the second
     * check under the lock stops two threads from both building one.
     */
    private fun getRetrofit(): Retrofit? {
        val current = retrofit
        if (current == null) {
            synchronized(RetrofitHelper::class.java) {
                if (retrofit == null) {
                    AppLog.logInfo("重置网络请求")
                    retrofit = Retrofit.Builder()
                        .baseUrl(AppUtil2.getCachedBaseUrl())
                        .client(getOkHttpClient())
                        .addConverterFactory(GsonConverterFactory.create())
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .build()
                }
                return retrofit
            }
        }
        return current
    }

    fun <T : Any> createApis(apis: Class<T>): T {
        val retrofit: Retrofit? = getRetrofit()
        return retrofit!!.create(apis)
    }

    fun reset() {
        synchronized(RetrofitHelper::class.java) {
            apiService = null
            retrofit = null
            AppState.lastTag = ""
        }
    }

    /**
     * Returns the cached proxy only while both it and retrofit are set; otherwise it also drops
     * retrofit, so a new proxy always comes from a freshly built Retrofit. getRetrofit takes the
     * same monitor again, which the JVM allows for the thread already holding it.
     */
    fun service(): ApiServiceNew {
        synchronized(RetrofitHelper::class.java) {
            if (null != apiService && retrofit != null) {
                return apiService!!
            }
            retrofit = null
            apiService = null
            apiService = getRetrofit()!!.create(ApiServiceNew::class.java)
            return apiService!!
        }
    }


    val VERIFY_HOST_NAME_ARRAY = arrayOf<String>()
}

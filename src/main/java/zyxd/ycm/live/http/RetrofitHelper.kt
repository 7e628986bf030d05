/*
 * Builds the Retrofit instance and the ApiService on first demand and keeps both until reset. All
 * three entry points lock on the class, so concurrent first calls build only one of each. The base
 * URL is read only at build time, so a new value takes effect only after reset.
 */
package zyxd.ycm.live.http

import android.text.TextUtils

import app.media.AppLog
import app.media.AppUtil2

import com.jaltavel.baselibrary.utils.http.interceptor.HeaderInterceptor
import com.jaltavel.baselibrary.utils.http.interceptor.RequestEncryptInterceptor
import com.jaltavel.baselibrary.utils.http.interceptor.ResponseDecryptInterceptor

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

import zyxd.ycm.live.http.api.ApiService

/**
 * The app's client for [ApiService]. Its base URL is the one login/checkIOS handed out
 * (`huaweiBaseUrlKey`, saved by SplashManager and ReLoginHelper), else the base-URL preference
 * (`AppPrefs.baseUrl`) that login/checkIOS itself goes to. Each writer of either calls [reset], so
 * the next [service] builds the client again from the new value.
 */
object RetrofitHelper {

    private var retrofit: Retrofit? = null
    private var apiService: ApiService? = null

    private fun baseUrl(): String {
        val fetched = AppUtil2.getHuaweiBaseUrl()
        return if (!TextUtils.isEmpty(fetched)) fetched else AppUtil2.getCachedBaseUrl()
    }

    /**
     * Interceptors run on the request in the order added, so headers are set before
     * RequestEncryptInterceptor sees the request. On the way back, ResponseDecryptInterceptor,
     * added last, handles the response first.
     */
    private fun getOkHttpClient(): OkHttpClient =
        OkHttpClient().newBuilder()
            .addInterceptor(HeaderInterceptor())
            .addInterceptor(RequestEncryptInterceptor())
            .addInterceptor(ResponseDecryptInterceptor())
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
            .build()

    private fun getRetrofit(): Retrofit {
        synchronized(RetrofitHelper::class.java) {
            var r = retrofit
            if (r == null) {
                val url = baseUrl()
                AppLog.logInfo("网络请求 baseUrl:$url")
                // If the URL is malformed, the builder throws before retrofit is assigned, so the
                // next call tries to build again.
                r = Retrofit.Builder()
                    .baseUrl(url)
                    .client(getOkHttpClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                retrofit = r
            }
            return r!!
        }
    }

    fun service(): ApiService {
        synchronized(RetrofitHelper::class.java) {
            var s = apiService
            if (s == null) {
                // getRetrofit takes the same class lock again. The JVM monitor is reentrant, so
                // this does not block.
                s = getRetrofit().create(ApiService::class.java)
                apiService = s
            }
            return s!!
        }
    }

    fun reset() {
        synchronized(RetrofitHelper::class.java) {
            // Both are cleared, because an ApiService kept on its own would still use the old
            // Retrofit and its URL.
            apiService = null
            retrofit = null
        }
    }
}

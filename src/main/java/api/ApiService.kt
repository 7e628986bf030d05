package api

import com.jaltavel.baselibrary.bean.BannerList
import com.jaltavel.baselibrary.bean.BannerReq
import com.jaltavel.baselibrary.bean.HttpResult
import com.jaltavel.baselibrary.utils.http.RetrofitHelper
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The coroutine endpoints of the chat pages (ApiDataViewModel), on the base library's client like
 * ProfileApi.
 */
interface ApiService {

    /** The banners of one channel (BannerReq.type) for the user a. */
    @POST("core/bannerList")
    suspend fun getBanner(@Body request: BannerReq): HttpResult<BannerList>

    companion object {
        private val api: ApiService by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            RetrofitHelper.createApis(ApiService::class.java)
        }

        @JvmStatic
        fun getInstance(): ApiService = api
    }
}

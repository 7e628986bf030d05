/*
 * Declares four Retrofit POST endpoints for profile data: reading and updating dress info, the
 * home page info, and the user-info edit config. Each is a suspend function that sends its request
 * object as the body and returns an HttpResult wrapper. One shared instance is built lazily
 * through RetrofitHelper.createApis and reached via get().
 */
package api

import com.jaltavel.baselibrary.bean.EditUserDetailInfo
import com.jaltavel.baselibrary.bean.EditUserDetailRequest
import com.jaltavel.baselibrary.bean.HttpResult
import com.jaltavel.baselibrary.bean.MyDressInfoResponse
import com.jaltavel.baselibrary.bean.PersonaRequest
import com.jaltavel.baselibrary.bean.PersonaRespond
import com.jaltavel.baselibrary.bean.UpdateDressInfoRequest
import com.jaltavel.baselibrary.bean.UserIdReq
import com.jaltavel.baselibrary.utils.http.RetrofitHelper
import retrofit2.http.Body
import retrofit2.http.POST

interface ProfileApi {

    @POST("core/version-380/user-dress-info")
    suspend fun getUserDressInfo(@Body request: UserIdReq): HttpResult<MyDressInfoResponse>

    @POST("core/homePageInfo")
    suspend fun getHomePageInfo(@Body request: PersonaRequest): HttpResult<PersonaRespond>

    /**
     * This path starts with a slash, so Retrofit resolves it against the host root instead of
     * appending it to the base URL's path, unlike the other three.
     */
    @POST("/core/version-380/update-dress")
    suspend fun updateDressInfo(@Body request: UpdateDressInfoRequest): HttpResult<Any>

    @POST("core/userInfoEditCfg")
    suspend fun getUserInfoEditConfig(@Body request: EditUserDetailRequest): HttpResult<EditUserDetailInfo>

    companion object ApiHolder {
       // SYNCHRONIZED lazy lets the first caller on any thread create the proxy exactly once, and
       // later calls reuse it.
       val holder: ProfileApi by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { RetrofitHelper.createApis(ProfileApi::class.java) }

       fun get(): ProfileApi = holder
    }
}

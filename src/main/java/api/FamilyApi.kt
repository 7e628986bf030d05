/*
 * Declares four Retrofit suspend POST endpoints under core/family, each answering in a HttpResult
 * wrapper; one instance is built by RetrofitHelper on first use and then shared.
 */
package api

import com.jaltavel.baselibrary.bean.BlacklistRep
import com.jaltavel.baselibrary.bean.FamilyReq
import com.jaltavel.baselibrary.bean.FamilyRequest
import com.jaltavel.baselibrary.bean.GiftWallVOList
import com.jaltavel.baselibrary.bean.HttpResult
import com.jaltavel.baselibrary.bean.MyDressInfoResponse
import com.jaltavel.baselibrary.bean.UpdateFamilyDressInfoRequest
import com.jaltavel.baselibrary.bean.UserIdReq
import com.jaltavel.baselibrary.utils.http.RetrofitHelper
import retrofit2.http.Body
import retrofit2.http.POST

/** Family screens that use coroutines: the group's blacklist, its dress-up, a user's gift wall. */
interface FamilyApi {

    @POST("core/family/blacklist")
    suspend fun blacklist(@Body request: FamilyReq): HttpResult<List<BlacklistRep>>

    @POST("core/family/dress-info")
    suspend fun getFamilyDress(@Body request: FamilyRequest): HttpResult<MyDressInfoResponse>

    /**
     * The update answers with HttpResult<Any>, so callers can rely only on the wrapper's status,
     * not on a typed body.
     */
    @POST("core/family/update-dress")
    suspend fun updateFamilyDress(@Body request: UpdateFamilyDressInfoRequest): HttpResult<Any>

    /**
     * Unlike the others, this endpoint is keyed by a user (UserIdReq), not by a family.
     */
    @POST("core/family/gift-wall")
    suspend fun giftWall(@Body request: UserIdReq): HttpResult<List<GiftWallVOList>>

    companion object {
        // SYNCHRONIZED makes sure only one instance is created, even when several threads call
        // get() at the same time.
        private val holder: FamilyApi by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            RetrofitHelper.createApis(FamilyApi::class.java)
        }

        fun get(): FamilyApi = holder
    }
}

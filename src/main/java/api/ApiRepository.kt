package api

import com.jaltavel.baselibrary.bean.HttpResult
import com.jaltavel.baselibrary.bean.ModifyInfoRes
import com.jaltavel.baselibrary.bean.ModifyUserInfo
import com.jaltavel.baselibrary.bean.OnlyOneMatchReq
import com.jaltavel.baselibrary.bean.OnlyOneMatchRsp
import com.jaltavel.baselibrary.bean.UserIdReq
import com.jaltavel.baselibrary.utils.http.RetrofitHelper
import retrofit2.http.Body
import retrofit2.http.POST

/** The "only one" match screens (同生缘, 夫妻相, 最合拍, 附近的Ta): their tabs, the current match and a new match. */
interface ApiRepository {

    /** The match types (1 to 4) whose tabs the screen shows, in order. */
    @POST("core/onlyOne/typeList")
    suspend fun fetchTabTypes(@Body request: UserIdReq): HttpResult<List<Int>>

    /** The user's current result of one match type. */
    @POST("core/onlyOne/matchInfo")
    suspend fun matchOnlyOne(@Body request: OnlyOneMatchReq): HttpResult<OnlyOneMatchRsp>

    /** Runs a new match of one type; the matched user gets an accost message. */
    @POST("core/onlyOne/match")
    suspend fun sendOnlyOneMatch(@Body request: OnlyOneMatchReq): HttpResult<OnlyOneMatchRsp>

    @POST("core/modifyUserInfo")
    suspend fun updateUserInfo(@Body request: ModifyUserInfo): HttpResult<ModifyInfoRes>

    companion object {
        private val holder: ApiRepository by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            RetrofitHelper.createApis(ApiRepository::class.java)
        }

        fun get(): ApiRepository = holder
    }
}

/*
 * Holds the state for the match page. requestPersona loads the user's persona into persona and
 * greeting, then always chains into requestMatch for Cohabitation, whose result lands in
 * cohabitationResult or nearbyResult. sendGreeting moves the per-type MatchState from Searching to
 * Sent or Failed, with a one-second pause before the final state. fetchTabTypes, loadMatchInfo and
 * matchAgain return a fresh LiveData from launchRequest on each call and never touch the shared
 * state fields. Only Cohabitation and NearbyTa have state and result fields; every other MatchType
 * is accepted but its outcome is dropped.
 */
package zyxd.ycm.live.ui.onlyone

import android.app.Activity
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.jaltavel.baselibrary.bean.ModifyUserInfo
import com.jaltavel.baselibrary.bean.OnlyOneMatchReq
import com.jaltavel.baselibrary.bean.OnlyOneMatchRsp
import com.jaltavel.baselibrary.bean.PersonaRequest
import com.jaltavel.baselibrary.bean.PersonaRespond
import com.jaltavel.baselibrary.bean.UserIdReq
import com.jaltavel.baselibrary.viewmodel.BaseViewModel
import model.MatchType
import kotlinx.coroutines.delay
import log.AppSettings
import zyxd.ycm.live.utils.ToastUtil
import api.ApiRepository
import api.ProfileApi
import com.jaltavel.baselibrary.bean.HttpResult
import androidx.lifecycle.LiveData
import zyxd.ycm.live.utils.SettingUtil

class OnlyOneViewModel : BaseViewModel() {

    // ========== 人设与页面专用 LiveData ==========
    /** 当前用户人设信息 */
    val persona = MutableLiveData<PersonaRespond>()
    /** 展示文本：取自人设的 w 字段，修改生日成功后更新为新生日 */
    val greeting = MutableLiveData("")

    /**
     * 匹配状态的密封类
     * Idle：初始状态
     * Searching：搜索中
     * Sent：已发送
     * Failed：发送失败
     */
    sealed class MatchState(val rsp: OnlyOneMatchRsp? = null) {
        // Idle and Searching carry no response, so their rsp is always null; only Sent and Failed
        // can carry one.
        object Idle : MatchState()
        object Searching : MatchState()
        class Sent(rsp: OnlyOneMatchRsp?) : MatchState(rsp)
        class Failed(rsp: OnlyOneMatchRsp?) : MatchState(rsp)
    }

    /** 合住匹配状态 */
    val cohabitationState = MutableLiveData<MatchState>(MatchState.Idle)
    /** 合住匹配结果（匹配到的用户列表等） */
    val cohabitationResult = MutableLiveData<OnlyOneMatchRsp?>()

    /** 附近同城匹配状态 */
    val nearbyState = MutableLiveData<MatchState>(MatchState.Idle)
    /** 附近同城匹配结果 */
    val nearbyResult = MutableLiveData<OnlyOneMatchRsp?>()

    /**
     * 更新指定匹配类型的状态
     * @param state 新状态
     * @param type 匹配类型
     */
    private fun updateState(state: MatchState, type: MatchType) {
        // For any other MatchType nothing is posted, so observers see no change when sendGreeting
        // runs for it.
        when (type) {
            MatchType.Cohabitation -> cohabitationState.value = state
            MatchType.NearbyTa -> nearbyState.value = state
            else -> { /* 无需处理 */}
        }
    }

    /**
     * 请求指定类型的只有一个匹配结果
     * @param type 匹配类型（合住/附近同城）
     */
    fun requestMatch(type: MatchType) {
        val req = OnlyOneMatchReq(
            userId = AppSettings.getUserId(),
            matchType = type.code
        )
        launchScope {
            ApiRepository.get().matchOnlyOne(req).apply {
                // On a failed response nothing is posted, so the result LiveData keeps its
                // previous value, or null before the first success.
                if (isSuccess()) {
                    when (type) {
                        MatchType.Cohabitation -> cohabitationResult.value = data
                        MatchType.NearbyTa -> nearbyResult.value = data
                        else -> {}
                    }
                }
            }
        }
    }

    /**
     * 发送搭讪消息，并在匹配区更新状态
     * @param oneType 匹配类型（用于选择更新哪个状态）
     * @param activity 用于错误处理
     */
    // 发送搭讪 并更新匹配区的状态
    fun sendGreeting(oneType: MatchType, activity: Activity?) {
        launchScope {
            // Searching is posted before the request starts, so the UI can show progress while the
            // network call is pending.
            updateState(MatchState.Searching, oneType) // 设置为搜索中
            val req = OnlyOneMatchReq(
                userId = AppSettings.getUserId(),
                matchType = oneType.code
            )
            val result = ApiRepository.get().sendOnlyOneMatch(req)
            // A success code with null data is also treated as failure, in which case Failed
            // carries null.
            if (result.isSuccess().not() || result.data == null) {
                ToastUtil.show(result.msg)
                SettingUtil.dealWithError(result.code, 0, activity, result.msg)
                // The pause means Searching stays visible for the request time plus one second,
                // and the toast and error handling appear before the state flips to Failed.
                delay(1000L)
                updateState(MatchState.Failed(result.data), oneType) // 失败
                return@launchScope
            }
            delay(1000L)
            ToastUtil.show("搭讪消息已发送")
            updateState(MatchState.Sent(result.data), oneType)
        }
    }

    /**
     * 请求用户人设信息（身份、城市、搭讪语等）
     * @param id 用户ID
     */
    // 用户人设data，身份、城市、搭讪语等等
    fun requestPersona(id: Long) {
        // The same id is passed for both request fields.
        val request = PersonaRequest(id, id)
        launchScope {
            val result = ProfileApi.get().getHomePageInfo(request)
            if (result.isSuccess()) {
                persona.value = result.data
                greeting.value = result.data?.w ?: ""
            }
            // 人设接口返回后（无论成功与否）再请求合住匹配结果
            requestMatch(MatchType.Cohabitation)
        }
    }

    /**
     * 页面要显示的匹配类型（1 合住、2 夫妻相、3 最合拍、4 附近的Ta）
     */
    fun fetchTabTypes(): LiveData<HttpResult<List<Int>>> = launchRequest {
        ApiRepository.get().fetchTabTypes(UserIdReq(AppSettings.getUserId()))
    }

    /**
     * 加载指定类型的当前匹配结果（直接发起match请求，不修改状态）
     */
    // 匹配结果
    fun loadMatchInfo(matchType: MatchType): LiveData<HttpResult<OnlyOneMatchRsp>> = launchRequest {
        // Unlike requestMatch, the result is not written to cohabitationResult or nearbyResult;
        // only the returned LiveData sees it.
        ApiRepository.get().matchOnlyOne(OnlyOneMatchReq(AppSettings.getUserId(), matchType.code))
    }

    /**
     * 重新匹配指定类型（直接发起sendOnlyOneMatch请求，不修改状态）
     */
    // 重新匹配
    fun matchAgain(matchType: MatchType): LiveData<HttpResult<OnlyOneMatchRsp>> = launchRequest {
        ApiRepository.get().sendOnlyOneMatch(OnlyOneMatchReq(AppSettings.getUserId(), matchType.code))
    }


    /**
     * 更新用户生日
     * @param birthday 新生日
     */
    fun updateBirthday(birthday: String) {
        // Without a loaded persona the call returns silently: no request and no toast.
        if (persona.value == null) return
        val req = ModifyUserInfo(
            userId = AppSettings.getUserId(),
            birthday = birthday
        )
        launchScope {
            val result = ApiRepository.get().updateUserInfo(req)
            if (result.isSuccess()) {
                ToastUtil.show("修改成功",ToastUtil.SHORT)
                // Only greeting changes; persona.w keeps its old value, so the log line below
                // prints the pre-update text.
                greeting.value = birthday
                Log.d("LPLTAGBirth", "生日 viewModel msg: ${persona.value?.w}")
            } else {
                ToastUtil.show("修改失败",ToastUtil.LONG)
            }
        }
    }
}

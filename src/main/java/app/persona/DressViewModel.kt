/*
 * Loads and holds a user's dress selections for three categories (head, chat and family) through
 * ProfileApi. loadDressInfo fetches the dress info into responseLiveData as a DressResult. Before
 * the success value is built, applyResponse picks one entry per list and posts it to headDress,
 * chatDress or familyDress. The set methods let callers overwrite those selections directly.
 * updateDressInfo reports the server reply only through its callback.
 */
package app.persona

import api.ProfileApi
import app.result.ResultLiveData
import com.jaltavel.baselibrary.base.BaseViewModel
import com.jaltavel.baselibrary.bean.HttpResult
import com.jaltavel.baselibrary.bean.MyDressInfoData
import com.jaltavel.baselibrary.bean.MyDressInfoResponse
import com.jaltavel.baselibrary.bean.UpdateDressInfoRequest
import com.jaltavel.baselibrary.bean.UserIdReq
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import launch.launchLiveData
import launch.launchRequest

class DressViewModel : BaseViewModel() {


    /**
     * Error keeps its message private and leaves response null, so observers can only tell failure
     * by the null response.
     */
    sealed class DressResult(val response: MyDressInfoResponse? = null) {
        class Success(data: MyDressInfoResponse) : DressResult(data)
        class Error(private val message: String) : DressResult()
    }

    /**
     * The ResultLiveData is created on the first read of responseLiveData, not at construction.
     */
    private val responseLazy = lazy { ResultLiveData() }
    val responseLiveData: ResultLiveData get() = responseLazy.value

    // 各类装扮当前选中项
    val headDress = ResultLiveData()
    val chatDress = ResultLiveData()
    val familyDress = ResultLiveData()

    /**
     * Posts a response that is already fetched, with no network call and no applyResponse, so the
     * three selection LiveData keep their current values.
     */
    fun postResponse(myDressResponse: MyDressInfoResponse) {
        responseLiveData.postSuccess(DressResult.Success(myDressResponse))
    }

     fun setHeadDress(data: MyDressInfoData) {
        headDress.postSuccess(data)
    }

     fun setChatDress(data: MyDressInfoData) {
        chatDress.postSuccess(data)
    }

     fun setFamilyDress(data: MyDressInfoData) {
        familyDress.postSuccess(data)
    }

    fun loadDressInfo(id: Long) {
        launchLiveData(responseLiveData) {
            val response =
                ProfileApi.holder.getUserDressInfo(UserIdReq(id))

            // A non-zero code and missing data both become Error, and no selection is posted in
            // that case.
            if (response.code != 0 || response.data == null) {
                DressResult.Error("请求失败")

            } else {


                // This runs before Success is built, so all three selection posts are issued
                // before the block yields its result.
                response.data!!.applyResponse()

                DressResult.Success(response.data!!)
            }
        }
    }


    // 优先选中正在使用的装扮（userStatus == 2），否则选中默认装扮
    private suspend fun MyDressInfoResponse.applyResponse() {
        // Each list picks its first item with userStatus 2, or else its first item whose icon
        // contains "default". For example, [A(status 1, icon "x_default"), B(status 2)] selects B.
        // A null list or no match posts null.
        withContext(Dispatchers.Default) {
            val selectedHead =
                this@applyResponse.headDressList?.firstOrNull {
                    it.userStatus == 2
                } ?: this@applyResponse.headDressList?.firstOrNull {
                    it.icon != null && it.icon!!.contains("default")
                }?.apply { isSelected = true }
            // This marks the chosen item whichever rule found it, and nothing here clears
            // isSelected on the other items.
            selectedHead?.isSelected = true
            this@DressViewModel.headDress.postSuccess(selectedHead)

            val selectedChat =
                this@applyResponse.chatDressList?.firstOrNull {
                    it.userStatus == 2
                } ?: this@applyResponse.chatDressList?.firstOrNull {
                    it.icon != null && it.icon!!.contains("default")
                }?.apply { isSelected = true }
            selectedChat?.isSelected = true
            this@DressViewModel.chatDress.postSuccess(selectedChat)

            val selectedFamily =
                this@applyResponse.familyDressList?.firstOrNull {
                    it.userStatus == 2
                } ?: this@applyResponse.familyDressList?.firstOrNull {
                    it.icon != null && it.icon!!.contains("default")
                }?.apply { isSelected = true }
            selectedFamily?.isSelected = true
            this@DressViewModel.familyDress.postSuccess(selectedFamily)
        }
    }

    /**
     * The callback gets the HttpResult only when the reply casts, its code is 0 and its data is
     * non-null. Any other reply, or the failure handler, passes null.
     */
    fun updateDressInfo(id: Long, icon: String, status: Int, callback: (t: HttpResult<MyDressInfoResponse ?>?) -> Unit) {
        launchRequest({ ProfileApi.holder.updateDressInfo(UpdateDressInfoRequest(id, icon, status)) },
            {
                // The generic cast is unchecked, so as? only verifies that the reply is an
                // HttpResult.
                @Suppress("UNCHECKED_CAST")
                val result = it as? HttpResult<MyDressInfoResponse?>
                if (result != null && result.code == 0 && result.data != null){
                    callback.invoke(result)
                }else{
                    callback.invoke(null)
                }
            }, { callback.invoke(null) })
    }
    companion object {

    }
}

/*
 * Exposes chat-page network requests to the UI as LiveData. Most methods create a fresh
 * MutableLiveData, start a RequestManagerNew call whose callback posts the result, and return it
 * cast to read-only LiveData; getBanner instead goes through BaseViewModel's launchRequest.
 * Because results arrive through postValue, the callbacks can run off the main thread. A new
 * LiveData is made per call, so each caller observes only its own request.
 */
package zyxd.fish.chat.data

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import api.ApiService
import com.jaltavel.baselibrary.bean.BannerReq
import com.jaltavel.baselibrary.bean.ImPageInfo
import com.jaltavel.baselibrary.bean.IntimacyBean
import com.jaltavel.baselibrary.bean.QuickTipsRequest
import com.jaltavel.baselibrary.bean.VideoShowRespond
import com.jaltavel.baselibrary.utils.http.RequestBack
import com.jaltavel.baselibrary.utils.http.RequestManagerNew
import com.jaltavel.baselibrary.viewmodel.BaseViewModel
import log.AppSettings
import zyxd.ycm.live.utils.ToastUtil
import app.media.UserConfig

class ApiDataViewModel : BaseViewModel() {

    /**
     * let serves only as an expression body here. The server message is always toasted, and the
     * posted value is true when a result object came back and false otherwise.
     */
    fun collectGifFace(id: String, isCollect: Boolean) = let {
        val liveData = MutableLiveData<Any?>()
        RequestManagerNew.collectGifFace(
            id, isCollect
        ) { obj, msg, code, l ->
            ToastUtil.show(msg)
            liveData.postValue(obj?.let { true } ?: false)
        }
        liveData as LiveData<Any?>
    }

    /**
     * Sends the current user id from AppSettings together with the requested channel.
     */
    fun getBanner(channel: Int) = launchRequest {
        ApiService.getInstance().getBanner(
            BannerReq(
                AppSettings.getUserId(),
                channel
            )
        )
    }

    fun getIntimacy(id: Long) = let {
        val liveData = MutableLiveData<Any?>()
        // Posts the IntimacyBean when the result has that type, and null for any other result.
        RequestManagerNew.getIntimacy(id) { obj, _, _, _ ->
            liveData.postValue(if (obj is IntimacyBean) obj else null)
        }
        liveData as LiveData<Any?>
    }

    fun getChatPageBaseInfo(sessionId: Long) = let {
        val liveData = MutableLiveData<Any?>()
        RequestManagerNew.getChatPageBaseInfo(
            QuickTipsRequest(UserConfig.mUserId, sessionId),
            null, 0, object : RequestBack() {
                override fun onSuccess(`object`: Any, msg: String, code: Int, flag: Int) {
                    super.onSuccess(`object`, msg, code, flag)
                    // A success whose object is not an ImPageInfo posts nothing, so observers get
                    // no value; only onFail posts null.
                    if (`object` is ImPageInfo) {
                        liveData.postValue(`object`)
                    }
                }

                override fun onFail(msg: String?, code: Int, flag: Int) {
                    liveData.postValue(null)
                }
            }
        )
        liveData as LiveData<Any?>
    }

    fun getVideoShow(sessionId: Long) = let {
        val liveData = MutableLiveData<Any?>()
        RequestManagerNew.requestVideoShow(sessionId, object : RequestBack() {
            override fun onSuccess(`object`: Any, msg: String, code: Int, flag: Int) {
                super.onSuccess(`object`, msg, code, flag)
                // As with the page info request, a success of another type posts nothing, while a
                // failure posts a null VideoShowRespond.
                if (`object` is VideoShowRespond) {
                    liveData.postValue(`object` as VideoShowRespond?)
                }
            }

            override fun onFail(msg: String?, code: Int, flag: Int) {
                liveData.postValue(null as VideoShowRespond?)
            }
        })
        liveData as LiveData<Any?>
    }
}

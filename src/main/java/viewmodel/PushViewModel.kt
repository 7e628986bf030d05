package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.media.AppDataCache
import app.request.ApiRequests
import app.request.LoginCallbackAdapter
import com.jaltavel.baselibrary.bean.FamilyHomeResponse
import com.jaltavel.baselibrary.bean.PushNoticeRequest
import io.reactivex.disposables.CompositeDisposable
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.data.PushNoticeResponse

/**
 * The conversation list's view model: the banner asking to turn on notifications (core/push-notice,
 * sent with the current permission states) and the family group entrance.
 */
class PushViewModel : ViewModel() {
    private val disposables = CompositeDisposable()

    /** Asks the server which push banner to show for these permission states; posts only a non-null answer. */
    fun checkPushNotice(noticeSwitch: Boolean, suspensionSwitch: Boolean): LiveData<PushNoticeResponse> {
        val result = MutableLiveData<PushNoticeResponse>()
        val request = PushNoticeRequest(CacheData.mUserId, noticeSwitch, suspensionSwitch)
        disposables.add(ApiRequests.pushNotice(request) { obj ->
            (obj as? PushNoticeResponse)?.let { result.value = it }
        })
        return result
    }

    /**
     * Reloads the user's family and keeps its id in the cached entrance, then calls [onLoaded]
     * (also when the user has no family or the request fails).
     */
    fun loadFamilyGroup(onLoaded: () -> Unit) {
        val params = HashMap<String, Any>()
        params["userId"] = CacheData.mUserId
        disposables.add(ApiRequests.getFamilyGroup(params, object : LoginCallbackAdapter() {
            override fun onSuccess(obj: Any?, msg: String?, code: Int, count: Int) {
                super.onSuccess(obj, msg, code, count)
                val home = obj as? FamilyHomeResponse
                if (home != null && home.id > 0) {
                    AppDataCache.getFamilyGroupEntrance().apply {
                        familyId = home.id
                        AppDataCache.setFamilyGroupEntrance(this)
                    }
                }
                onLoaded()
            }

            override fun onFail(msg: String?, code: Int, count: Int) {
                super.onFail(msg, code, count)
                onLoaded()
            }
        }))
    }

    /** Reloads the user's family, then runs a step of the list's start-up flow (such as FamilySyncAction). */
    fun execute(action: () -> Unit) {
        loadFamilyGroup(action)
    }

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }
}

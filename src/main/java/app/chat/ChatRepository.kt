/*
 * Wraps four asynchronous RequestManagerNew calls. Each returns a new MutableLiveData that its
 * callback fills with postValue, which accepts calls from any thread. collectGifFace posts whether
 * a response object arrived, and the fetch methods post the typed response or null. The two
 * private RequestBack subclasses hold the LiveData they fill. They post in onSuccess only when the
 * object has the expected type, and post null in onFail.
 */
package app.chat

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.media.AppUtil2
import app.media.ErrorToast
import com.jaltavel.baselibrary.bean.ImPageInfo
import com.jaltavel.baselibrary.bean.IntimacyBean
import com.jaltavel.baselibrary.bean.QuickTipsRequest
import com.jaltavel.baselibrary.bean.VideoShowRespond
import com.jaltavel.baselibrary.utils.http.RequestBack
import com.jaltavel.baselibrary.utils.http.RequestManagerNew

class ChatRepository : ViewModel() {

    fun collectGifFace(id: String, like: Boolean): LiveData<Any?> {
        val out = MutableLiveData<Any?>()
        RequestManagerNew.collectGifFace(id, like) { obj, msg, code, page ->
            ErrorToast.showErrorToast(msg)
            out.postValue(obj != null)
        }
        return out
    }

    fun fetchIntimacy(userId: Long): LiveData<Any?> {
        val out = MutableLiveData<Any?>()
        RequestManagerNew.getIntimacy(userId) { obj, msg, code, page ->
            if (obj is IntimacyBean) {
                out.postValue(obj)
            } else {
                out.postValue(null)
            }
        }
        return out
    }

    fun fetchChatPageInfo(roomId: Long): LiveData<Any?> {
        val out = MutableLiveData<Any?>()
        val req = QuickTipsRequest(AppUtil2.getTime(), roomId)
        RequestManagerNew.getChatPageBaseInfo(req, null, 0, ChatPageInfoCallback(out))
        return out
    }

    fun fetchVideoShow(footPrintTag: Long): LiveData<Any?> {
        val out = MutableLiveData<Any?>()
        RequestManagerNew.requestVideoShow(footPrintTag, VideoShowCallback(out))
        return out
    }

    private class ChatPageInfoCallback(private val out: MutableLiveData<Any?>) : RequestBack() {
        override fun onSuccess(obj: Any, msg: String, code: Int, page: Int) {
            super.onSuccess(obj, msg, code, page)
            // When obj is not an ImPageInfo, nothing is posted, and observers receive no value for
            // that response.
            if (obj is ImPageInfo) {
                out.postValue(obj)
            }
        }

        override fun onFail(msg: String?, code: Int, page: Int) {
            // Failure reaches observers as null, the same value they would get from fetchIntimacy
            // on a wrong type.
            out.postValue(null)
        }
    }

    private class VideoShowCallback(private val out: MutableLiveData<Any?>) : RequestBack() {
        override fun onSuccess(obj: Any, msg: String, code: Int, page: Int) {
            super.onSuccess(obj, msg, code, page)
            // As with the page-info callback, an object of another type posts nothing.
            if (obj is VideoShowRespond) {
                out.postValue(obj)
            }
        }

        override fun onFail(msg: String?, code: Int, page: Int) {
            out.postValue(null)
        }
    }
}

/*
 * Loads invite lists and sends invites, posting each outcome to LiveData. requestInviteList and
 * requestInviteResult make the same list request and classify the reply the same way; they differ
 * only in which LiveData receives it. sendInvite posts a SendState instead. Each call runs
 * onStart2 before the request and onFinish in both callbacks, and adds the returned handle to
 * getDisposables(). Values go out through postValue, so observers get them on the main thread from
 * any callback thread.
 */
package solsanex

import androidx.lifecycle.MutableLiveData
import app.request.ApiRequests
import app.request.LoginCallbackAdapter
import com.jaltavel.baselibrary.base.BaseViewModel
import com.jaltavel.baselibrary.bean.SolsaNexList
import com.jaltavel.baselibrary.bean.SolsaNexRequest
import com.jaltavel.baselibrary.bean.SendInviteRequest
import com.jaltavel.baselibrary.utils.http.RequestBack
import com.jaltavel.baselibrary.utils.http.RequestManagerNew

class SolsaNexViewModel : BaseViewModel() {

    companion object {
    }


    /**
     * The success and empty states carry the reply list. The error state passes no list, so list
     * is null there, and its message is private.
     */
    sealed class InviteState(val list: SolsaNexList? = null) {
        class InviteSuccessState(data: SolsaNexList) : InviteState(data)

        class EmptyInviteState(data: SolsaNexList) : InviteState(data)

        class InviteErrorState(private val msg: String) : InviteState()
    }


    sealed class SendState {
        class SendErrorState(val msg: String) : SendState()

        /**
         * On success this holds the first tagged user id rather than any id from the reply.
         */
        data class SendSuccessState(val id: Long) : SendState() {
            override fun toString(): String = "Success(id=$id)"
        }
    }


    /**
     * Each property is created on first access and then stays the same instance, so observers
     * registered early still receive later posts.
     */
    val inviteListLiveData: MutableLiveData<InviteState> by lazy { MutableLiveData() }
    val inviteResultLiveData: MutableLiveData<InviteState> by lazy { MutableLiveData() }
    val sendResultLiveData: MutableLiveData<SendState> by lazy { MutableLiveData() }


    fun requestInviteList(request: SolsaNexRequest) {
        onStart2()
        getDisposables().add(ApiRequests.getSolsaNexList(request, object : LoginCallbackAdapter() {

            override fun onFail(msg: String?, code: Int, flag: Int) {
                super.onFail(msg, code, flag)
                onFinish()
                // A null failure message is posted as an empty string.
                inviteListLiveData.postValue(InviteState.InviteErrorState(msg ?: ""))
            }

            override fun onSuccess(data: Any?, msg: String?, code: Int, flag: Int) {
                super.onSuccess(data, msg, code, flag)
                onFinish()

                // Data that is not a SolsaNexList posts nothing, though onFinish has already
                // run.
                val list = (data as? SolsaNexList) ?: return
                // A null inner list counts as size 0. For example, pageNum 1 with list null posts
                // EmptyInviteState, and pageNum 3 with three items posts InviteSuccessState.
                val state = if ((list.list?.size ?: 0) == 0) {
                    // an empty first page is reported as empty, later empty pages as success
                    if (list.pageNum == 1) InviteState.EmptyInviteState(list) else InviteState.InviteSuccessState(list)
                } else {
                    InviteState.InviteSuccessState(list)
                }
                inviteListLiveData.postValue(state)
            }

        }))
    }


    /**
     * Classification matches requestInviteList, but results go only to inviteResultLiveData, so
     * observers of inviteListLiveData never see them.
     */
    fun requestInviteResult(request: SolsaNexRequest) {
        onStart2()
        getDisposables().add(ApiRequests.getSolsaNexList(request, object : LoginCallbackAdapter() {

            override fun onFail(msg: String?, code: Int, flag: Int) {
                super.onFail(msg, code, flag)
                onFinish()
                inviteResultLiveData.postValue(InviteState.InviteErrorState(msg ?: ""))
            }

            override fun onSuccess(data: Any?, msg: String?, code: Int, flag: Int) {
                super.onSuccess(data, msg, code, flag)
                onFinish()

                // As in requestInviteList, a reply that is not a SolsaNexList posts no state.
                val list = (data as? SolsaNexList) ?: return
                val state = if ((list.list?.size ?: 0) == 0) {
                    // an empty first page is reported as empty, later empty pages as success
                    if (list.pageNum == 1) InviteState.EmptyInviteState(list) else InviteState.InviteSuccessState(list)
                } else {
                    InviteState.InviteSuccessState(list)
                }

                inviteResultLiveData.postValue(state)
            }

        }))
    }


    /**
     * Uses RequestManagerNew with a plain RequestBack, unlike the list requests, and reports the
     * result through sendResultLiveData.
     */
    fun sendInvite(request: SendInviteRequest) {
        onStart2()
        getDisposables().add(RequestManagerNew.sendSolsaNex(request, object : RequestBack() {
            override fun onFail(msg: String?, code: Int, flag: Int) {
                super.onFail(msg, code, flag)
                onFinish()
                sendResultLiveData.postValue(SendState.SendErrorState(msg ?: ""))
            }

            override fun onSuccess(data: Any?, msg: String?, code: Int, flag: Int) {
                super.onSuccess(data, msg, code, flag)
                onFinish()
                // A success callback with a non-zero code is still posted as SendErrorState,
                // carrying the callback message or an empty string.
                if (code == 0) {
                    // The first entry of tagUserIdList is taken, or 0L when the list is empty. For
                    // example, [42, 7] posts SendSuccessState(42).
                    val id = request.tagUserIdList.getOrNull(0) ?: 0L
                    sendResultLiveData.postValue(SendState.SendSuccessState(id))
                } else {
                    sendResultLiveData.postValue(SendState.SendErrorState(msg ?: ""))
                }
            }
        }))
    }

}

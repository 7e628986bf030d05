/*
 * Searches users through SearchModel while a global LoadingManager dialog covers the current
 * activity, then hands the HomeSearchList or the error to SearchView. The request retries through
 * RetryWithDelay and registers its subscription with addDisposable.
 */
package zyxd.ycm.live.mvp.presenter

import com.jaltavel.baselibrary.bean.HttpResult
import android.util.Log
import com.jaltavel.baselibrary.bean.HomeSearch
import com.jaltavel.baselibrary.bean.HomeSearchList
import com.jaltavel.baselibrary.utils.http.function.RetryWithDelay
import loading.LoadingManager
import app.audio.ActivityTracker
import app.callback.SearchView
import zyxd.ycm.live.base.BasePresenter
import zyxd.ycm.live.mvp.model.SearchModel

class SearchPresenter : BasePresenter<SearchView>() {

    private val model: SearchModel by lazy { SearchModel() }

    /* 请求数据*/
    fun searchUsers(homeSearch: HomeSearch) {
        LoadingManager.getInstance().show(ActivityTracker.currentActivity())
        Log.i("getSearchUserList", homeSearch.toString())
        addDisposable(
            model.searchUserList(homeSearch)
                .retryWhen(RetryWithDelay())
                .subscribe({ resultAny -> val result = resultAny as HttpResult<*>
                    view?.run {//为了判空
                        Log.i("getSearchUserList", result.toString())
                        if (result.code != 0) {
                            showError(result.code, result.msgCode, result.msg)
                        } else {
                            // This runs only when code is 0; data is cast to HomeSearchList
                            // without a type check.
                            getSearchUserListSuccess(result.data as HomeSearchList)
                        }
                        // The dismiss sits inside view?.run, so it comes after the success or
                        // server-error branch; on a stream error it comes before showError.
                        LoadingManager.getInstance().dismiss()
                    }
                }, {
                    view?.run {
                        LoadingManager.getInstance().dismiss()
                        showError(0, 0, "" + it.message)
                    }
                })
        )
    }

}

/*
 * Runs a user search through a lazily created FSearchModel and reports the outcome to SearchView.
 * searchUsers raises the loading indicator, logs the criteria, subscribes with RetryWithDelay and
 * registers the subscription through addDisposable. handleSearchResult sends a payload with code 0
 * to getSearchUserListSuccess as a HomeSearchList and sends any other code to showError.
 * handleSearchError forwards the exception message with both codes set to 0, and each handler
 * lowers the indicator once it has a view.
 */
package zyxd.ycm.live.mvp.presenter

import android.util.Log
import app.callback.SearchView
import app.media.ActivityStack
import com.jaltavel.baselibrary.bean.HomeSearch
import com.jaltavel.baselibrary.bean.HomeSearchList
import com.jaltavel.baselibrary.bean.HttpResult
import com.jaltavel.baselibrary.utils.http.function.RetryWithDelay
import loading.LoadingManager
import zyxd.ycm.live.base.BasePresenter
import zyxd.ycm.live.mvp.model.FSearchModel

/**
 * 搜索Presenter类，负责处理搜索相关的业务逻辑
 *
 * 该类继承自BasePresenter，管理搜索功能的Model层，
 * 处理用户搜索请求和结果展示等操作
 *
 * 主要功能：
 * - 处理用户搜索请求
 * - 管理搜索结果展示
 * - 管理加载状态显示
 * - 统一的错误处理机制
 * - 与FSearchModel交互
 */
class FSearchPresenter : BasePresenter<SearchView>() {
    // 延迟初始化Model层实例
    private val modelLazy = lazy { FSearchModel() }

    /**
     * 获取搜索Model实例
     *
     * @return FSearchModel实例
     */
    private fun getModel(): FSearchModel {
        return modelLazy.value
    }

    /**
     * 搜索用户
     *
     * @param homeSearch 搜索条件
     */
    fun searchUsers(homeSearch: HomeSearch) {

        LoadingManager.getInstance().showLoading(ActivityStack.getCurrentActivity())
        Log.i("getSearchUserList", homeSearch.toString())
        val subscription = getModel().searchUsers(homeSearch)
            .retryWhen(RetryWithDelay())
            .subscribe(
                { result ->
                    handleSearchResult(result as HttpResult<*>)
                },
                { error ->
                    handleSearchError(error)
                }
            )
        addDisposable(subscription)
    }

    /**
     * 处理搜索结果
     *
     * @param result 搜索结果
     */
    private fun handleSearchResult(result: HttpResult<*>) {
        val view = getView() ?: return

        // The raw reply is logged under the same tag as the request, so the two entries can be
        // matched.
        Log.i("getSearchUserList", result.toString())

        if (result.code != 0) {
            view.showError(result.code, result.msgCode, result.msg)
        } else {
            // The data is cast to HomeSearchList, and a payload of any other type throws at this
            // cast.
            view.getSearchUserListSuccess(result.data as HomeSearchList)
        }

        LoadingManager.getInstance().hideLoading()
    }

    /**
     * 处理搜索错误
     *
     * @param error 错误信息
     */
    private fun handleSearchError(error: Throwable) {
        val view = getView() ?: return
        // The indicator is lowered before the error is shown.
        LoadingManager.getInstance().hideLoading()
        view.showError(0, 0, "${error.message}")
    }

}

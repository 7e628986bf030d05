package app.callback

import com.jaltavel.baselibrary.base.LoadingDisplay
import com.jaltavel.baselibrary.bean.HomeSearchList

/** The user search screen fed by FSearchPresenter. */
interface SearchView : LoadingDisplay {
    fun getSearchUserListSuccess(searchList: HomeSearchList)
}

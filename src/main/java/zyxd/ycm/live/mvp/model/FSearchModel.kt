/*
 * Forwards a HomeSearch body to the service's searchUserList call and returns the Observable
 * composed with SchedulerUtils.ioToMain(), keeping no state.
 */
package zyxd.ycm.live.mvp.model

import com.jaltavel.baselibrary.base.BaseModel
import com.jaltavel.baselibrary.bean.HomeSearch
import com.jaltavel.baselibrary.utils.http.rx.SchedulerUtils
import io.reactivex.Observable
import zyxd.ycm.live.http.RetrofitHelper

class FSearchModel : BaseModel() {

    fun searchUsers(homeSearch: HomeSearch): Observable<*> {
        return RetrofitHelper.service().searchUserList(homeSearch)
                .compose(SchedulerUtils.ioToMain())
    }
}

/*
 * Sends a HomeSearch bean to the service's searchUserList call and returns its Observable after
 * SchedulerUtils.ioToMain(). The caller subscribes and casts the result.
 */
package zyxd.ycm.live.mvp.model

import com.jaltavel.baselibrary.base.BaseModel
import com.jaltavel.baselibrary.bean.HomeSearch
import com.jaltavel.baselibrary.utils.http.rx.SchedulerUtils
import io.reactivex.Observable
import zyxd.ycm.live.http.RetrofitHelper

class SearchModel : BaseModel() {
    //搜索用户列表
    fun searchUserList(homeSearch: HomeSearch): Observable<*> {
        return RetrofitHelper.service().searchUserList(homeSearch)
            .compose(SchedulerUtils.ioToMain())
    }
}

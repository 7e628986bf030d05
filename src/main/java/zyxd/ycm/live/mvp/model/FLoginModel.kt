/*
 * Login is a single call: login passes the LoginRequest unchanged to newlogin and returns that
 * Observable with SchedulerUtils.ioToMain() applied.
 */
package zyxd.ycm.live.mvp.model

import com.jaltavel.baselibrary.base.BaseModel
import com.jaltavel.baselibrary.bean.LoginRequest
import com.jaltavel.baselibrary.utils.http.rx.SchedulerUtils
import io.reactivex.Observable
import zyxd.ycm.live.http.RetrofitHelper

class FLoginModel : BaseModel(){

    fun login(json: LoginRequest): Observable<*> {
        return RetrofitHelper.service().newlogin(json)
                .compose(SchedulerUtils.ioToMain())
    }

}

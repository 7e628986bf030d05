/*
 * Forwards a LoginRequest unchanged to the service method newlogin and composes
 * SchedulerUtils.ioToMain() onto it. It returns an untyped Observable<*> for the caller to cast.
 */
package zyxd.ycm.live.mvp.model

import com.jaltavel.baselibrary.base.BaseModel
import com.jaltavel.baselibrary.bean.LoginRequest
import com.jaltavel.baselibrary.utils.http.rx.SchedulerUtils

import io.reactivex.Observable

import zyxd.ycm.live.http.RetrofitHelper

class LoginModel  : BaseModel() {
    fun newLogin(json: LoginRequest): Observable<*> {
        return RetrofitHelper.service().newlogin(json)
            .compose(SchedulerUtils.ioToMain())
    }
}

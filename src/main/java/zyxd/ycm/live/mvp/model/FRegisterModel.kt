/*
 * Wraps the phone-code request and the account-binding call, forwarding each body to
 * RetrofitHelper.service() and composing the result with SchedulerUtils.ioToMain(). Nothing here
 * makes a code request come before a bind.
 */
package zyxd.ycm.live.mvp.model

import com.jaltavel.baselibrary.base.BaseModel
import com.jaltavel.baselibrary.bean.BindAccount
import com.jaltavel.baselibrary.utils.http.rx.SchedulerUtils
import io.reactivex.Observable
import zyxd.ycm.live.http.RetrofitHelper
import zyxd.ycm.live.mvp.bean.Code

class FRegisterModel : BaseModel() {

    fun requestTelCode(json: Code): Observable<*> {
        return RetrofitHelper.service().getTelCode(json)
                .compose(SchedulerUtils.ioToMain())
    }

    fun bindAccount(bindAccount: BindAccount): Observable<*> {
        return RetrofitHelper.service().bindAccount(bindAccount)
                .compose(SchedulerUtils.ioToMain())
    }

}

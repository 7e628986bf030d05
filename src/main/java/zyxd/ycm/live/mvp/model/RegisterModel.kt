/*
 * Wraps account binding and verification code requests. bindAccount sends a BindAccount bean and
 * getTelCode sends the app's own Code bean, and both return the service Observable after
 * SchedulerUtils.ioToMain().
 */
package zyxd.ycm.live.mvp.model

import com.jaltavel.baselibrary.base.BaseModel
import com.jaltavel.baselibrary.bean.BindAccount
import com.jaltavel.baselibrary.utils.http.rx.SchedulerUtils
import io.reactivex.Observable
import zyxd.ycm.live.http.RetrofitHelper
import zyxd.ycm.live.mvp.bean.Code

class RegisterModel : BaseModel() {
    //绑定账号
    fun bindAccount(bindAccount: BindAccount): Observable<*> {
        return RetrofitHelper.service().bindAccount(bindAccount)
            .compose(SchedulerUtils.ioToMain())
    }

    //获取验证码
    fun getTelCode(json: Code): Observable<*> {
        return RetrofitHelper.service().getTelCode(json).compose(SchedulerUtils.ioToMain())
    }
}

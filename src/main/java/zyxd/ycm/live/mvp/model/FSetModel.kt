/*
 * Wraps updating the say-hello setting and fetching setting info, forwarding each body to
 * RetrofitHelper.service() and composing the result with SchedulerUtils.ioToMain().
 */
package zyxd.ycm.live.mvp.model

import com.jaltavel.baselibrary.base.BaseModel
import com.jaltavel.baselibrary.bean.SayHelloInfo
import com.jaltavel.baselibrary.utils.http.rx.SchedulerUtils
import io.reactivex.Observable
import zyxd.ycm.live.http.RetrofitHelper
import zyxd.ycm.live.mvp.bean.User

class FSetModel : BaseModel() {

    fun updateSayHello(user: SayHelloInfo): Observable<*> {
        return RetrofitHelper.service().updateSayHello(user)
                .compose(SchedulerUtils.ioToMain())
    }

    /**
     * User here is the app's own bean, not one from the base library.
     */
    fun getSettingInfo(user: User): Observable<*> {
        return RetrofitHelper.service().getSettingInfo(user)
                .compose(SchedulerUtils.ioToMain())
    }
}

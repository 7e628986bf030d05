package zyxd.ycm.live.mvp.model

import com.jaltavel.baselibrary.base.BaseModel
import com.jaltavel.baselibrary.bean.SayHelloInfo
import com.jaltavel.baselibrary.utils.http.rx.SchedulerUtils
import io.reactivex.Observable
import zyxd.ycm.live.http.RetrofitHelper
import zyxd.ycm.live.mvp.bean.User

/**
 * updateSayHello has no comment of its own; it sends SayHelloInfo and returns Observable of star.
 */
class SetModel : BaseModel() {
    fun updateSayHello(user: SayHelloInfo): Observable<*> {
        return RetrofitHelper.service().updateSayHello(user).compose(SchedulerUtils.ioToMain())
    }

    //获取设置开关返回信息
    fun getSettingInfo(user: User): Observable<*> {
        return RetrofitHelper.service().getSettingInfo(user).compose(SchedulerUtils.ioToMain())
    }
}

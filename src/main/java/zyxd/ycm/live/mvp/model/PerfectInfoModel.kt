/*
 * Sends a Perfect bean through the service's prefectUserInfo call and returns the transformed
 * Observable for a caller to subscribe to.
 */
package zyxd.ycm.live.mvp.model

import android.util.Log
import com.jaltavel.baselibrary.base.BaseModel
import com.jaltavel.baselibrary.bean.Perfect
import com.jaltavel.baselibrary.utils.http.rx.SchedulerUtils
import io.reactivex.Observable
import zyxd.ycm.live.http.RetrofitHelper

class PerfectInfoModel : BaseModel() {
    fun perfectUserInfo(perfect: Perfect): Observable<*> {
        // Logs a fixed tag and message on every call, before the request Observable is built.
        Log.i("66666667", "perfectInfo")
        return RetrofitHelper.service().prefectUserInfo(perfect)
            .compose(SchedulerUtils.ioToMain())
    }
}

/*
 * Sends a Perfect body to the service's prefectUserInfo call and returns it as an Observable
 * composed with SchedulerUtils.ioToMain().
 */
package zyxd.ycm.live.mvp.model

import android.util.Log
import com.jaltavel.baselibrary.base.BaseModel
import com.jaltavel.baselibrary.bean.Perfect
import com.jaltavel.baselibrary.utils.http.rx.SchedulerUtils
import io.reactivex.Observable
import zyxd.ycm.live.http.RetrofitHelper

class FPerfectInfoModel : BaseModel() {

    fun submitPerfectInfo(perfect: Perfect): Observable<*> {
        // Logs on every call, before the request is built.
        Log.i("66666667", "perfectInfo")
        return RetrofitHelper.service().prefectUserInfo(perfect)
                .compose(SchedulerUtils.ioToMain())
    }

}

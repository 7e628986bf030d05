package zyxd.ycm.live.mvp.model

import com.jaltavel.baselibrary.base.BaseModel
import com.jaltavel.baselibrary.utils.http.rx.SchedulerUtils
import io.reactivex.Observable
import zyxd.ycm.live.http.RetrofitHelper
import zyxd.ycm.live.mvp.bean.User

class FVisualModel : BaseModel() {

    /**
     * Takes the same User body as FSetModel.getSettingInfo and sends it unchecked.
     */
    fun getVideoInfo(user: User): Observable<*> {
        return RetrofitHelper.service().getVideoInfo(user)
                .compose(SchedulerUtils.ioToMain())
    }
}

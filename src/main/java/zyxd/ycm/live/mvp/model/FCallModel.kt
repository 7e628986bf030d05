package zyxd.ycm.live.mvp.model

import com.jaltavel.baselibrary.base.BaseModel
import com.jaltavel.baselibrary.bean.Follow
import com.jaltavel.baselibrary.bean.SendGift
import com.jaltavel.baselibrary.bean.VideoCall2
import com.jaltavel.baselibrary.utils.http.rx.SchedulerUtils
import io.reactivex.Observable
import zyxd.ycm.live.http.RetrofitHelper

/**
 * Call-room requests. follow3 and sendGift3 use the same service methods as FAcceptModel.follow2
 * and FChatModel.sendGiftMessage, so changing either endpoint affects both models.
 */
class FCallModel : BaseModel() {

    fun getVideoRoomId2( videoCall: VideoCall2) : Observable<*>{
        return RetrofitHelper.service().getVideoRoomId(videoCall)
                .compose(SchedulerUtils.ioToMain())
    }

    fun follow3( heart: Follow) : Observable<*>{
        return RetrofitHelper.service().follow(heart)
                .compose(SchedulerUtils.ioToMain())
    }

    fun sendGift3( sendGift:SendGift) : Observable<*>{
        return RetrofitHelper.service().sendGift(sendGift)
                .compose(SchedulerUtils.ioToMain())
    }



}

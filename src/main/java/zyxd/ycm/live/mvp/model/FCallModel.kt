package zyxd.ycm.live.mvp.model

import com.jaltavel.baselibrary.base.BaseModel
import com.jaltavel.baselibrary.bean.Follow
import com.jaltavel.baselibrary.bean.SendGift
import com.jaltavel.baselibrary.bean.VideoCall2
import com.jaltavel.baselibrary.utils.http.rx.SchedulerUtils
import io.reactivex.Observable
import zyxd.ycm.live.http.RetrofitHelper

/**
 * Call-room requests. follow and sendGift use the same service methods as FAcceptModel.follow
 * and FChatModel.sendGiftMessage, so changing either endpoint affects both models.
 */
class FCallModel : BaseModel() {

    fun getVideoRoomId( videoCall: VideoCall2) : Observable<*>{
        return RetrofitHelper.service().getVideoRoomId(videoCall)
                .compose(SchedulerUtils.ioToMain())
    }

    fun follow( heart: Follow) : Observable<*>{
        return RetrofitHelper.service().follow(heart)
                .compose(SchedulerUtils.ioToMain())
    }

    fun sendGift( sendGift:SendGift) : Observable<*>{
        return RetrofitHelper.service().sendGift(sendGift)
                .compose(SchedulerUtils.ioToMain())
    }



}

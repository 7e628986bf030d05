package view

import com.jaltavel.baselibrary.bean.RoomSig
import com.jaltavel.baselibrary.bean.VideoCallCheckResult

/** The answering screen fed by FAcceptPresenter: the accepted call, its room, follows and the call check. */
interface AcceptView {
    fun showError(code: Int, msgCode: Int, msg: String)

    fun showError2(code: Int, msg: String)

    fun connectSuccess(id: Long)

    fun getCallInfoSuccess(roomSig: RoomSig)

    fun followSuccess()

    fun getcheckVideoCallSuccess(config: VideoCallCheckResult?)
}

package view

import com.jaltavel.baselibrary.bean.Gold
import com.jaltavel.baselibrary.bean.RoomConfig
import com.jaltavel.baselibrary.bean.VideoCallCheckResult

/** The calling screen fed by FCallPresenter: gifts, follows, the room to join and the call check. */
interface CallView {
    fun showError(code: Int, msgCode: Int, msg: String)

    fun showError2(code: Int, msg: String)

    fun sendGiftSuccess(gold: Gold?)

    fun followSuccess()

    fun getRoomIdSuccess(config: RoomConfig?, msgCode: Int)

    fun getcheckVideoCallSuccess(config: VideoCallCheckResult?)
}

package app.callback

import com.jaltavel.baselibrary.base.ErrorDisplay
import com.jaltavel.baselibrary.bean.Gold
import com.jaltavel.baselibrary.bean.ImPageInfo
import com.jaltavel.baselibrary.bean.LiveAct

/** The chat screen fed by FChatPresenter: page info, gifts sent and messages sent. */
interface ChatView : ErrorDisplay {
    fun getImpageinfoSuccess(info: ImPageInfo?)

    fun sendGiftSuccess(gold: Gold?)

    fun sendImMessageV2Success(liveAct: LiveAct?)
}

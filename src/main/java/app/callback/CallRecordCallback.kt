package app.callback

import com.jaltavel.baselibrary.base.LoadingDisplay
import com.jaltavel.baselibrary.bean.CallRecordList
import com.jaltavel.baselibrary.bean.GuardRecordList
import com.jaltavel.baselibrary.bean.visiterList

/** The call-record, visitor and guard lists. */
interface CallRecordCallback : LoadingDisplay {
    fun getCallRecordListSuccess(callRecordList: CallRecordList)

    fun getGuardListSuccess(guardRecordList: GuardRecordList)

    fun getvisiterListSuccess(rankList: visiterList)
}

/*
 * Success callbacks for the three lists the visitor ranking screen loads; loading and errors come
 * through the inherited LoadingDisplay.
 */
package app.callback

import com.jaltavel.baselibrary.base.LoadingDisplay
import com.jaltavel.baselibrary.bean.CallRecordList
import com.jaltavel.baselibrary.bean.GuardRecordList
import com.jaltavel.baselibrary.bean.visiterList

/** The visitor ranking screen: visitors, call records and guards. */
interface FRankView : LoadingDisplay {
    fun getCallRecordListSuccess(callLogList: CallRecordList)

    fun getGuardListSuccess(guardRecordList: GuardRecordList)

    fun getvisiterListSuccess(rankList: visiterList)
}

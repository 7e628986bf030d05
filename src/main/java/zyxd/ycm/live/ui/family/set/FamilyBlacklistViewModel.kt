/*
 * Fetches a family group's blacklist: it pairs the stored user id with the given group id in a
 * FamilyReq, calls the family API's blacklist inside launchRequest and returns the result as
 * LiveData for the activity to observe.
 */
package zyxd.ycm.live.ui.family.set

import androidx.lifecycle.LiveData
import com.jaltavel.baselibrary.bean.BlacklistRep
import com.jaltavel.baselibrary.bean.FamilyReq
import com.jaltavel.baselibrary.bean.HttpResult
import com.jaltavel.baselibrary.viewmodel.BaseViewModel
import api.FamilyApi
import log.AppSettings
class FamilyBlacklistViewModel : BaseViewModel() {

    fun loadBlacklist(groupId: Long): LiveData<HttpResult<List<BlacklistRep>>> {
        return launchRequest {
            val userId = AppSettings.userId
            FamilyReq(userId, groupId).let {
                FamilyApi.get().blacklist(it)
            }
        }
    }

}

/*
 * Wraps two FamilyApi calls in launchRequest and returns LiveData results that FamilyDressActivity
 * observes for loading and wearing dresses.
 */
package zyxd.ycm.live.ui.family.dress

import androidx.lifecycle.LiveData
import com.jaltavel.baselibrary.bean.FamilyRequest
import com.jaltavel.baselibrary.bean.HttpResult
import com.jaltavel.baselibrary.bean.UpdateFamilyDressInfoRequest
import com.jaltavel.baselibrary.viewmodel.BaseViewModel
import api.FamilyApi
import com.jaltavel.baselibrary.bean.MyDressInfoResponse

/**
 * 家族装扮 ViewModel
 */
class FamilyDressViewModel : BaseViewModel() {

    fun getFamilyDress(groupId: Long): LiveData<HttpResult<MyDressInfoResponse>> {
        return launchRequest {
            FamilyApi.get().getFamilyDress(FamilyRequest(groupId))
        }
    }

    /**
     * groupId, icon and type are passed unchanged into UpdateFamilyDressInfoRequest, with type
     * supplied by the caller.
     */
    fun updateFamilyDress(groupId: Long, icon: String, type: Int): LiveData<HttpResult<Any>> {
        return launchRequest {
            FamilyApi.get().updateFamilyDress(UpdateFamilyDressInfoRequest(groupId, icon, type))
        }
    }
}

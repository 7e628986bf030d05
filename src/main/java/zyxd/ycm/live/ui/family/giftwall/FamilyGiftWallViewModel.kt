/*
 * Supplies the activity's gift wall request, wrapping the user id in a UserIdReq and running it
 * through launchRequest.
 */
package zyxd.ycm.live.ui.family.giftwall

import api.FamilyApi
import com.jaltavel.baselibrary.bean.UserIdReq
import com.jaltavel.baselibrary.viewmodel.BaseViewModel

class FamilyGiftWallViewModel : BaseViewModel() {

    /**
     * 获取用户礼物墙列表
     */
    fun fetchGiftWall(userId: Long) = launchRequest {
        FamilyApi.get().giftWall(UserIdReq(userId))
    }

}

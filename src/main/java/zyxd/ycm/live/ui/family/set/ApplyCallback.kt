/*
 * Handles the result of the family join-settings update request: on failure it clears the loading
 * dialog and shows the server message, and on success it stores the submitted settings and closes
 * the screen.
 */
package zyxd.ycm.live.ui.family.set

import com.jaltavel.baselibrary.bean.FamilyGroupSetResponse
import app.media.AppDataCache
import app.request.LoginCallbackAdapter
import app.util.showActivityToast
class ApplyCallback(
    private val response: FamilyGroupSetResponse, private val activity :FamilySetJoinActivity) :LoginCallbackAdapter() {
    override fun onFail(msg: String?, code: Int, allBackGift: Int) {
        super.onFail(msg, code, allBackGift)
        activity.hideLoadingDialog()
        showActivityToast(activity, msg)
    }

    override fun onSuccess(data: Any?, msg: String?, code: Int, allBackGift: Int) {
        super.onSuccess(data, msg, code, allBackGift)
        // The cache is written only after the server accepts the change, using the settings object
        // the activity built and passed in.
        AppDataCache.saveFamilyGroupSet(response)
        showActivityToast(activity, "操作成功")
        activity.hideLoadingDialog()
        activity.finish()
    }

}

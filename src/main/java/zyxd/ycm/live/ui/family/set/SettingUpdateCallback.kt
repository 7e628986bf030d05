/*
 * Handles the server reply to one settings update made by FamilySetActivity.updateFamilySetting.
 * Both outcomes hide the loading dialog, show a toast and let the activity close the picture
 * preview when the map changed the icon. On failure it flips the given switch back, and on success
 * it stores the edited response in AppDataCache.
 */
package zyxd.ycm.live.ui.family.set

import android.widget.ImageView
import app.media.AppDataCache
import app.request.LoginCallbackAdapter
import app.util.showActivityToast
import com.jaltavel.baselibrary.bean.FamilyGroupSetResponse
import java.util.HashMap

internal class SettingUpdateCallback(
    private val response: FamilyGroupSetResponse,
    private val activity: FamilySetActivity,
    private val params: HashMap<String, Any?>,
    private val switchView: ImageView?
) : LoginCallbackAdapter() {

    override fun onFail(s: String?, code: Int, errorCode: Int) {
        super.onFail(s, code, errorCode)
        activity.hideLoadingDialog()
        showActivityToast(activity, s)
        activity.applySettingsMap(params)

        switchView?.let {
            activity.toggleSwitch(it)
        }
    }

    override fun onSuccess(
        response: Any?,
        message: String?,
        code: Int,
        errorCode: Int
    ) {
        super.onSuccess(response, message, code, errorCode)
        AppDataCache.saveFamilyGroupSet(this.response)
        showActivityToast(activity, "操作成功")
        activity.hideLoadingDialog()
        activity.applySettingsMap(params)
    }
}

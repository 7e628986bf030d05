/*
 * Loads a family member's profile and lets the viewer act on it, either through
 * FamilyUserInfoDialog or through a bottom option sheet. loadFamilyUserInfo fetches the profile
 * and routes it to one of the two. showUserOptions builds the option labels from the permission
 * flags in FamilyUserInfo, and a tap sends the label first to updateFamilyRole and then to
 * handleMemberOption. Both match on the label text itself, so the strings added in showUserOptions
 * and those tested later must stay identical. currentFamilyId and reportReason are set from
 * outside and read when a role change, removal or report is made.
 */
package anim

import androidx.recyclerview.widget.RecyclerView
import app.audio.LayoutManagers
import app.chat.holder.FamilyOptionAdapter
import app.chat.ui.openReport
import app.chat2.AppRouter
import app.chat4.ImRequestManager
import app.dialog.FamilyUserInfoDialog
import app.media.AppDataCache
import app.media.ErrorToast
import app.media.SettingsNavigator
import app.media.UserConfig
import app.model.UserChangeEvent
import app.task.UserHelper
import app.util.isEmptyOrNull
import app.util.runDelayed
import com.jaltavel.baselibrary.base.BaseSimpleActivity
import com.jaltavel.baselibrary.bean.FamilyUserInfo
import com.jaltavel.baselibrary.utils.http.CallbackObjectStrIntInt
import com.jaltavel.baselibrary.utils.http.RequestBack
import com.jaltavel.baselibrary.utils.http.RequestManagerNew
import org.greenrobot.eventbus.EventBus
import app.ui.dialog.CommonDialog
import zyxd.fish.chat.R

/**
 * 家族成员操作菜单管理
 */
class FamilyMemberMenu(val activity: BaseSimpleActivity) {

    private var currentFamilyId = 0L
    private var reportReason: String? = null
    private val memberPresenter = FamilyUserInfoDialog(activity)

    /**
     * Role update and removal results reach the activity only when it implements
     * CallbackObjectStrIntInt; otherwise null is passed to the request or the callback is skipped.
     */
    private fun callback(): CallbackObjectStrIntInt? = activity as? CallbackObjectStrIntInt

    fun setFamilyId(familyId: Long) { currentFamilyId = familyId }
    fun setReportReason(reason: String?) { reportReason = reason }

    /** 加载并展示用户信息（showDialog: 默认显示FamilyUserInfoDialog，false: 直接显示操作菜单） */
    fun loadFamilyUserInfo(userId: Long, showDialog: Boolean = true) {
        // Viewing oneself does nothing, and no request is sent.
        if (UserHelper.isCurrentUser(userId)) return
        activity.addDisposable(RequestManagerNew.familyUserInfo(userId,
            object : RequestBack() {
                override fun onFail(data: String?, code: Int, taskId: Int) {
                    super.onFail(data, code, taskId); ErrorToast.showErrorToast(data)
                }
                override fun onSuccess(data: Any?, msg: String?, code: Int, taskId: Int) {
                    super.onSuccess(data, msg, code, taskId)
                    val info = data as? FamilyUserInfo ?: return
                    // The response can arrive after the activity has closed, so nothing is shown
                    // then.
                    if (activity.isFinishing || activity.isDestroyed) return
                    if (showDialog) {
                        memberPresenter.setUserInfo(userId, info)
                        memberPresenter.show()
                    } else {
                        showUserOptions(userId, info)
                    }
                }
            }))
    }

    /**
     * setSelf receives true when the stored family id differs from the family entrance cached in
     * AppDataCache.
     */
    fun refreshMemberRole() { memberPresenter.setSelf(currentFamilyId != AppDataCache.getFamilyGroupEntrance().familyId) }
    fun refreshMemberList() { memberPresenter.toggleFollow() }
    fun updateMemberAt(index: Int, userId: Long) { memberPresenter.updateFollow(index, userId) }

    private fun handleMemberOption(optText: String, userId: Long) {
        when (optText) {
            "查看资料" -> if (UserHelper.isCurrentUser(userId)) AppRouter.openOwnPersonaHome(userId) else AppRouter.openPersonaHome(userId)
            "拉黑" -> ImRequestManager.sendRequestInternal(68, false, userId.toString())
            "取消拉黑" -> ImRequestManager.sendRequestInternal(68, true, userId.toString())
            "禁言", "取消禁言" -> ErrorToast.showErrorToast("开发中...")
            "移除家族" -> {
                EventBus.getDefault().post(UserChangeEvent(userId, currentFamilyId, false))
                // The removal is announced through EventBus at once, while the activity callback
                // reports success 500 ms later.
                runDelayed(500L) { callback()?.onCallback("", "success", 0, 0) }
            }
            "举报" -> openReport(userId, reportReason)
        }
    }

    fun showUserOptions(userId: Long, userInfo: FamilyUserInfo?) {
        if (userInfo == null) return
        val dialog = CommonDialog.CustomDialogBuilder(activity, R.style.theme_dialog2)
            .setLayout(R.layout.dialog_family_user_opt).setCancelable(true).matchWidth().alignBottom()
            .setCanceledOnTouchOutside(true).build()
        // The sheet is unregistered from the activity both here and again in the dismiss listener.
        dialog.setOnClickListener(R.id.cancelTv) { activity.removeDialog(dialog); dialog.dismiss() }
        val view = dialog.getView(R.id.optListView) as RecyclerView
        val adapter = FamilyOptionAdapter()
        view.setLayoutManager(LayoutManagers.createVerticalLayoutManager(activity))
        view.setAdapter(adapter)
        adapter.setOnItemClickListener { _, _, position ->
            val optText = adapter.getItem(position)
            // Every tap goes through updateFamilyRole, which returns early for labels without a
            // role word, so only role labels send a role request.
            updateFamilyRole(optText, userId, userInfo.tagUserFamilyRole)
            handleMemberOption(optText, userId)
            dialog.dismiss()
        }
        dialog.setOnDismissListener { activity.removeDialog(dialog) }
        val data = ArrayList<String>()
        if (userInfo.canChangeViceFamilyHead) {
            // Each role label offers the opposite of the member's current role: role 2 shows the
            // revoke label, any other role shows the appoint label.
            if (userInfo.tagUserFamilyRole == 2) data.add("撤销副族长") else data.add("设置为副族长")
        }
        if (userInfo.canChangeFamilyElder) {
            if (userInfo.tagUserFamilyRole == 3) data.add("撤销长老") else data.add("设置为长老")
        }
        data.add("查看资料")
        data.add("举报")
        if (userInfo.isBlack) data.add("取消拉黑") else data.add("拉黑")
        if (userInfo.canDeleteMember) data.add("移除家族")
        adapter.setList(data)
        activity.addDialog(dialog)
        // The dialog is registered with the activity even when it is not shown because the
        // activity is no longer alive.
        if (SettingsNavigator.isActivityAlive(activity)) dialog.show()
    }

    private fun updateFamilyRole(optText: String, userId: Long, userFamilyRole: Int) {
        // The flag sent is the opposite of the member's current role. With tagUserFamilyRole 2,
        // '撤销副族长' sends isViceFamilyHead=0. With role 1, '设置为长老' sends isFamilyElder=1.
        val mode = when {
            optText.contains("副族长") -> "isViceFamilyHead"
            optText.contains("长老") -> "isFamilyElder"
            else -> ""
        }
        if (mode.isEmptyOrNull()) return
        val map = HashMap<String, Any?>()
        // The request carries both the acting user's id and the target member's id.
        map["userId"] = UserConfig.instance.userId
        map["tagUserId"] = userId
        map[mode] = if (mode == "isViceFamilyHead") {
            if (userFamilyRole != 2) 1 else 0
        } else {
            if (userFamilyRole != 3) 1 else 0
        }
        RequestManagerNew.familyUpdateRole(map, callback())
    }
}

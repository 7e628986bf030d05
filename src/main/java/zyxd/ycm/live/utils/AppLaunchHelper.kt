/*
 * Starts screens for dynamics, medals, labels and verification, passing their inputs as Bundle or
 * Intent extras through ActivityUtils. launchDynamicDetails does not put the whole feed in the
 * bundle: it copies the feed into the shared BusinessHelper.dynamicList and passes only the
 * position and the tapped item. The two verification launchers pick a target page from a cached
 * integer, and any value other than 1 or 2 opens nothing. Both dynamic-detail launchers post an
 * EventBus event before they start the activity.
 */
package zyxd.ycm.live.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.blankj.utilcode.util.ActivityUtils
import com.jaltavel.baselibrary.bean.MedalTypeVOList
import com.jaltavel.baselibrary.bean.PersonaDynamicRespond

import org.greenrobot.eventbus.EventBus

import app.media.AppDataCache
import app.media.AppLog

import eventmodel.CloseEvent
import eventmodel.DynamicDetailEvent

import app.chat3.VerifyRouter

import zyxd.fish.chat.data.bean.MedalInviteData
import zyxd.ycm.live.data.MemorialWall
import zyxd.ycm.live.ui.activity.ActivityDynamicDetails
import zyxd.ycm.live.ui.activity.DynamicDetailActivity
import zyxd.ycm.live.ui.activity.EditLabelActivity
import zyxd.ycm.live.ui.medal.MedalDetailsActivity

object AppLaunchHelper {
    @JvmStatic
    fun launchDynamicDetails(
        respondList: List<PersonaDynamicRespond>, respond: PersonaDynamicRespond?,
        userId: Long, position: Int, needLoadMore: Boolean = false) {
        EventBus.getDefault().post(CloseEvent())
        // respondList must not be BusinessHelper.dynamicList itself, because clear would empty it
        // before addAll copies it.
        BusinessHelper.dynamicList.clear()
        BusinessHelper.dynamicList.addAll(respondList)
        ActivityUtils.startActivity(
            Bundle().apply {
                this.putLong("key_user_id", userId)
                this.putInt("key_position", position)
                this.putParcelable(
                    "key_bundle_data",
                    respond
                )
                this.putBoolean(
                    "key_dynamic_next",
                    needLoadMore
                )
            }, ActivityDynamicDetails::class.java
        )
    }

    @JvmStatic
    fun launchEditLabelActivity() {
        ActivityUtils.startActivity(
            Bundle().apply {
                this.putBoolean(
                    "key_medal_type",
                    true
                )
            }, EditLabelActivity::class.java)
    }

    @JvmStatic
    fun launchMedalDetails(data: MedalInviteData?, wall: MemorialWall?) {
        // Returns without doing anything when either input is null or when the wall has no medal
        // type equal to data.medalType.
        wall ?: return
        data ?: return
        val typeItem = wall.medalTypeVOList?.firstOrNull { it.medalType == data.medalType } ?: return
        launchMedalDetailsActivity(
            data.userId,
            typeItem,
            wall.tagUser?.name,
            typeItem.medalLevelList?.firstOrNull { it.level == data.medalLevel }?.let { levelItem ->
                typeItem.medalLevelList?.indexOf(levelItem)
            } ?: 0)
    }

    private fun launchMedalDetailsActivity(userId: Long, list: MedalTypeVOList, userName: String?, position: Int = 0) {
        ActivityUtils.startActivity(
            Bundle().apply {
                this.putBoolean(
                    "key_medal_type",
                    true
                )
                this.putParcelable("key_bundle_data", list)
                this.putLong("key_user_id", userId)
                this.putString("key_user_name", userName)
                this.putInt("key_position", position)
            }, MedalDetailsActivity::class.java)
    }

    @JvmStatic
    fun launchRealAuth(activity: Activity?) {
        // 1 opens verify page 3, 2 logs and opens page 15, and other values do nothing.
        when (AppDataCache.getShowRealUserAuth()) {
            1 -> VerifyRouter.openVerifyPage(activity, 3, false)
            2 -> {
                AppLog.logFlow("三项认证弹框--跳转真人认证页面")
                VerifyRouter.openVerifyPage(activity, 15, false)
            }
        }
    }

    @JvmStatic
    fun launchRealNameAuth(activity: Activity?) {
        val r = AppDataCache.getShowRealNameAuth()
        // Logged before the value is checked, so the log line appears even when no page opens.
        AppLog.logFlow("三项认证弹框--跳转实名认证页面")
        when (r) {
            1 -> VerifyRouter.openVerifyPage(activity, 2, false)
            2 -> {
                AppLog.logFlow( "三项认证弹框--女号--跳转支付宝实名认证页面")
                AppUtil.goToRealNameVerifyWoman(activity, "")
            }
        }
    }

    @JvmStatic
    fun toDynamicDetailActivity(
        context: Context?, respond: PersonaDynamicRespond?,
        showInput: Boolean = false) {
        // A null item returns before the event is posted, so subscribers see nothing.
        if (respond == null) return
        EventBus.getDefault().post(DynamicDetailEvent())
        Intent(
            context, DynamicDetailActivity::class.java
        ).apply {
            this.putExtra("dynamicId", respond.a)
            this.putExtra("dynamicUserId", respond.p)
            this.putExtra("dynamicUserInfo", respond)
            this.putExtra("key_dynamic_show_input", showInput)
        }.let {
            ActivityUtils.startActivity(
                it
            )
        }
    }
}

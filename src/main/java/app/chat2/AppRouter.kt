/*
 * Turns numeric action codes and their optional string arguments into navigation: it starts
 * screens, posts EventBus events or sends IM requests. Most paths begin at dispatchAction, which
 * logs an analytics event, parses the ids it needs and branches on the code to one of the open and
 * finish helpers. The helpers take the current top activity from ActivityUtils as their context
 * and return quietly when there is none. Screens are found by class name, usually as
 * ImageOptions.getPackagePrefix() plus a subpackage path. The object keeps no state of its own;
 * shared values are read from and written to UserConfig.
 */
package app.chat2

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.util.Base64
import androidx.fragment.app.FragmentActivity
import app.chat4.ImRequestManager
import app.media.Analytics
import app.media.ImageOptions
import app.media.PermissionHelper
import app.media.SettingsNavigator
import app.media.UserConfig
import app.media.AppUtil2.buildFullUrl as getCompletePath
import app.media.AppUtil2.isActionAllowedB
import app.media.AppUtil2.startActivityByName as launchActivity
import app.media.AppUtil2.openWebPage
import app.media.AppUtil2.parseIntSafe
import app.media.AppUtil2.parseLongSafe
import app.media.AppUtil2.reportEvent
import app.media.showErrorToast
import app.model.GoToHomeIndexEvent
import app.model.IndexEvent
import app.model.MessageEvent
import app.model.RefreshEvent
import app.model.ReloadEvent
import app.task.UserHelper
import app.util.isEmptyOrNull
import app.util.isNotEmptyOrNull
import app.util.selectByCondition
import app.util.textOrDefault
import com.blankj.utilcode.util.ActivityUtils
import com.jaltavel.baselibrary.bean.CydevexDetailData
import com.jaltavel.baselibrary.bean.LaunchPersonHomeEvent
import com.jaltavel.baselibrary.bean.TopicDetail
import com.jaltavel.baselibrary.bean.TopicSquareData
import com.jaltavel.baselibrary.bean.UserSecretPaperReq
import com.jaltavel.baselibrary.utils.http.RequestBack
import com.jaltavel.baselibrary.utils.http.RequestManagerNew
import org.greenrobot.eventbus.EventBus
import zyxd.fish.chat.data.bean.CydevexBuyStarClickEvent
import zyxd.fish.chat.data.bean.GiftSendEvent
import zyxd.fish.chat.data.bean.MedalInviteData

object AppRouter {

    @JvmStatic
    fun handleAction(targetType: Int, targetId: String?) {
        // Passes an empty fromUserId and groupId and index 0, so code paths that read the user id,
        // group id or index get whatever parseLongSafe and parseIntSafe make of an empty string,
        // or zero.
        dispatchAction(targetType, targetId, "", 0, "", "")
    }

    /**
     * 家族创建、设置变化后刷新会话列表中的家族入口
     */
    fun refresh() {
        org.greenrobot.eventbus.EventBus.getDefault().post(eventmodel.UpdateFamilyEvent())
    }

    /** Runs a router action that needs no target, e.g. 36 asks the open chat to start a call. */
    @JvmStatic
    fun openCallPage(targetType: Int) {
        handleAction(targetType, null)
    }

    /** Leaves the family chat room: the open family chat screen is closed. */
    @JvmStatic
    fun leaveChatRoom() {
        ActivityUtils.getActivityList().firstOrNull { it.localClassName.contains("FamilyChatActivity") }
            ?.finish()
    }

    /**
     * Opens a page by its page code: 10 the recharge page (sent when the balance is too low),
     * 17 the quick-hello editor. Other codes open nothing.
     */
    @JvmStatic
    fun openPage(activity: android.app.Activity?, page: Int) {
        when (page) {
            10 -> launchActivity(activity, null, "RechargeActivity")
            17 -> launchActivity(activity, null, "EditHelloActivity")
        }
    }

    /**
     * Needs a FragmentActivity on top, or nothing is requested. The camera and record-audio
     * permissions are asked for together, and the callback result goes to onPermissionResult.
     */
    fun requestVideoDatingPermission() {
        val activity = ActivityUtils.getTopActivity() as? FragmentActivity ?: return
        PermissionHelper.requestMissingPermissions(
            activity,
            { onPermissionResult(activity, it) },
            "android.permission.CAMERA",
            "android.permission.RECORD_AUDIO"
        )
    }

    private fun onPermissionResult(activity: FragmentActivity, requestCode: Int) {
        // Only result code 1 goes on to open the video dating screen; every other code from
        // PermissionHelper ends here with nothing shown.
        if (requestCode != 1) return

        // A running call takes priority: the user gets a toast and the video dating screen is not
        // started.
        if (app.audio.ActivityTracker.isInCall()) {
            showErrorToast("正在通话中，请稍后重试")
        } else {
            val intent = Intent()
            intent.setClassName(activity, ImageOptions.getPackagePrefix() + "dating.VideoDatingActivity")
            ActivityUtils.startActivity(intent)
        }
    }

    /**
     * Builds the full class name by joining the package prefix to the given path, such as
     * "voicedating.VoiceRecordActivity", and starts it from the top FragmentActivity. Callers put
     * their extras on the intent first.
     */
    private fun startActivityByName(className: String, intent: Intent) {
        val activity = ActivityUtils.getTopActivity() as? FragmentActivity ?: return
        intent.setClassName(activity, ImageOptions.getPackagePrefix() + className)
        ActivityUtils.startActivity(intent)
    }

    @JvmStatic
    fun openVoiceRecord(checkDef: Boolean = true) {
        val intent = Intent()
        intent.putExtra("checkDef", checkDef)
        startActivityByName("voicedating.VoiceRecordActivity", intent)
    }

    /**
     * Unlike most openers here, any top Activity will do. The nullable flag is stored as a Boolean
     * extra under "key_is_me".
     */
    fun openVoiceDating(isMe: Boolean? = false) {
        val activity = ActivityUtils.getTopActivity() ?: return
        val intent = Intent()
        intent.putExtra("key_is_me", isMe)
        intent.setClassName(activity, ImageOptions.getPackagePrefix() + "voicedating.VoiceDatingActivity")
        ActivityUtils.startActivity(intent)
    }

    fun openOwnPersonaHome(targetUserId: Long) {
        val activity = ActivityUtils.getTopActivity() as? FragmentActivity ?: return
        val intent = Intent()
        // A target of 0 stands for the signed-in user, so 0 opens the page for UserConfig.mUserId
        // and any other value opens the page for that id.
        if (targetUserId == 0L) {
            intent.putExtra("userId", UserConfig.mUserId)
        } else {
            intent.putExtra("userId", targetUserId)
        }
        launchActivity(activity, intent, "PersonaHomePage3Own")
    }

    fun openPersonaHome(userId: Long) {
        // The event is posted before the top activity is checked, so listeners get it even when no
        // page ends up opening.
        EventBus.getDefault().post(LaunchPersonHomeEvent())
        val activity = ActivityUtils.getTopActivity() as? FragmentActivity ?: return
        val intent = Intent()
        intent.putExtra("userId", userId)
        launchActivity(activity, intent, "PersonaHomeActivity")
    }

    fun openDranoDor() {
        val activity = ActivityUtils.getTopActivity() ?: return
        val intent = Intent()
        intent.setClassName(activity, ImageOptions.getPackagePrefix() + "family.square.DranoDorActivity")
        ActivityUtils.startActivity(intent)
    }

    fun openFamilyHome(groupId: Long, tmpGroupId: String? = null) {
        // A group id of 0 returns before anything else, so the existing family home screen stays
        // open.
        if (groupId == 0L) return
        // 打开前关掉前一个
        ActivityUtils.getActivityList().firstOrNull { it.localClassName.contains("FamilyHomeActivity") }
            ?.finish()

        // Only the first FamilyHomeActivity in the list has been finished, so when at most one
        // exists, opening a new group leaves a single family home screen. Both the numeric id and
        // the optional text id go into extras.
        val activity = ActivityUtils.getTopActivity() as? FragmentActivity ?: return
        val intent = Intent()
        intent.setClassName(activity, ImageOptions.getPackagePrefix() + "family.home.FamilyHomeActivity")
        intent.putExtra("key_group_id", groupId)
        intent.putExtra("key_group_id_txt", tmpGroupId)
        ActivityUtils.startActivity(intent)
    }

    fun openFamilyAudit(groupId: Long) {
        // As with openFamilyHome, a zero group id opens nothing.
        if (groupId == 0L) return
        val activity = ActivityUtils.getTopActivity() as? FragmentActivity ?: return
        val intent = Intent()
        intent.setClassName(activity, ImageOptions.getPackagePrefix() + "family.set.FamilyAuditActivity")
        intent.putExtra("key_group_id", groupId)
        ActivityUtils.startActivity(intent)
    }

    fun openCydevexDetail(cydevexID: Long) {
        // 先关掉前一个
        ActivityUtils.getActivityList().firstOrNull { it.localClassName.contains("CydevexDetailsActivity") }
            ?.finish()

        // The old detail screen is finished before the request is sent, so it is already gone if
        // the request then fails. The request pairs the current user's id with the item id.
        val req = UserSecretPaperReq(UserConfig.mUserId, cydevexID)
        RequestManagerNew.getOneUserSecretPaper(req, object : RequestBack() {
            override fun onSuccess(obj: Any?, msg: String?, code: Int, extra: Int) {
                super.onSuccess(obj, msg, code, extra)
                // Any other payload type is ignored, so success with an unexpected body opens
                // nothing.
                val data = obj as? CydevexDetailData ?: return
                showCydevexDetail(data)
            }

            override fun onFail(msg: String?, code: Int, extra: Int) {
                super.onFail(msg, code, extra)
                showErrorToast(msg)
                // After the toast, failure code 107 also posts CydevexBuyStarClickEvent. Other
                // codes only show the message.
                if (code == 107) {
                    EventBus.getDefault().post(CydevexBuyStarClickEvent())
                }
            }
        })
    }

    /**
     * The whole data object travels as one Serializable in a Bundle under "key_bundle_data". A
     * null argument still opens the screen with a null entry.
     */
    fun showCydevexDetail(data: CydevexDetailData?) {
        val activity = ActivityUtils.getTopActivity() as? FragmentActivity ?: return
        val bundle = Bundle()
        bundle.putSerializable("key_bundle_data", data)
        val intent = Intent()
        intent.putExtras(bundle)
        intent.setClassName(activity, ImageOptions.getPackagePrefix() + "cydevex.CydevexDetailsActivity")
        ActivityUtils.startActivity(intent)
    }

    fun openCydevexMyList() {
        val activity = ActivityUtils.getTopActivity() as? FragmentActivity ?: return
        val intent = Intent()
        intent.setClassName(activity, ImageOptions.getPackagePrefix() + "cydevex.CydevexMyListActivity")
        ActivityUtils.startActivity(intent)
    }

    fun finishOtherActivities(listConditionForFinish: List<String?>?) {
        // Activities whose class names contain MainActivity, AnswerActivity or ActivityCall are
        // never finished here; all others are finished unless they match a keep keyword.
        val activities = ActivityUtils.getActivityList() ?: return
        for (act in activities) {
            val className = act.localClassName
            if (!className.contains("MainActivity")
                && !className.contains("AnswerActivity")
                && !className.contains("ActivityCall")
            ) {
                // A null list, or a list of only null entries, makes keepIt false, so every
                // unprotected activity is finished. With the list ["Chat"], for example, a
                // FamilyChatActivity stays open and a SettingActivity is closed.
                val keepIt = listConditionForFinish?.any { keep ->
                    // An activity whose class name contains a keep keyword stays open; the
                    // activities after it in the list are still checked.
                    keep != null && className.contains(keep)
                } == true
                if (!keepIt) act.finish()
            }
        }
    }

    fun finishActivitiesContaining(keyword: String? = null) {
        // The keyword is passed as a keep keyword, so activities whose names contain it survive.
        // dispatchAction calls this with no argument, which wraps null and finishes every activity
        // except the three protected kinds.
        finishOtherActivities(mutableListOf(keyword))
    }

    @JvmStatic
    fun dispatchAction(
        targetType: Int, targetId: String? = null, fromUserId: String? = null,
        index: Int? = 0, groupId: String? = "", customContent: String? = null
    ) {
        // Every code, including ones with no branch below, is tracked first under the same event
        // name with "type" set to the code. An exception thrown by any branch is caught at the end
        // and only printed, so callers never see a failure.
        try {
            // 埋点
            val map = Analytics.getUserProperties()
            map["type"] = targetType
            Analytics.trackEventWithParams("click_Avatar_DialogBoxBT_InPrivateChat", map)

            // The two ids are parsed once up front and shared by the branches: fromUserId becomes
            // needUserId and groupId becomes typeShareGroupId. Some branches read groupId again as
            // an int or as raw text.
            val needUserId = parseLongSafe(fromUserId)
            val activity = ActivityUtils.getTopActivity()
            val typeShareGroupId = parseLongSafe(groupId)

            when (targetType) {
                0 -> {// h5界面
                    // A null or empty URL means no web page is opened.
                    if (targetId.isEmptyOrNull()) return
                    openWebPage(activity, targetId, "", false)
                }

                1 -> {
                    ImRequestManager.sendRequestInternal(58)
                }

                2 -> {
                    ImRequestManager.sendRequestInternal(59)
                }

                3 -> {// 个人资料
                    reportEvent(activity, "click_wsxc_Triangle")
                    launchActivity(activity, null, "EditMyInfoActivity")
                }

                4 -> {// 录视频
                    launchActivity(activity, null, "ActivityVideoCover")
                }

                5 -> {// 录音
                    openVoiceRecord()
                }

                6 -> {// 收益
                    // A non-empty targetId replaces the stored income URL before the page opens. A
                    // null or empty one keeps the previous URL.
                    if (targetId?.isEmpty() == false) {
                        UserConfig.incomeUrl = targetId.textOrDefault()
                    }
                    launchActivity(activity, null, "MyInComeActivity")
                }

                7 -> {// 仙女守护标签设置界面
                    reportEvent(activity, "click_Triangle_Triangle")
                    launchActivity(activity, null, "FateAngelSetActivity")
                }

                8 -> {// 视频认证
                    launchActivity(activity, null, "VerifyCentreActivity")
                }

                9 -> { // 去充值
                    launchActivity(activity, null, "RechargeActivity")
                }

                10 -> {  // 切换到首页的Tab1
                    // Clears the stack down to the protected activities, then the home screen is
                    // asked to switch tab. Codes 17, 18, 19 and 42 follow the same pattern with
                    // tabs 0, 3, 4 and 2.
                    finishActivitiesContaining()
                    EventBus.getDefault().post(GoToHomeIndexEvent(1))
                }

                11 -> { // 打招呼
                    launchActivity(activity, null, "EditHelloActivity")
                }

                12 -> {// 个人主页
                    // Decides between the owner's and a visitor's version of the profile page for
                    // the same parsed id.
                    if (UserHelper.isCurrentUser(needUserId)) {
                        openOwnPersonaHome(needUserId)
                    } else {
                        openPersonaHome(needUserId)
                    }
                }

                13 -> { // 每日签到
                    launchActivity(activity, null, "DailyRewardActivity")
                }

                14 -> { // 跳到用户的个人主页
                    openOwnPersonaHome(needUserId)
                }

                15 -> {
                    ImRequestManager.sendRequestInternal(56)
                }

                17 -> { // 切换到首页的Tab0
                    finishActivitiesContaining()
                    EventBus.getDefault().post(GoToHomeIndexEvent(0))
                }

                18 -> { // 切换到首页的Tab3
                    finishActivitiesContaining()
                    EventBus.getDefault().post(GoToHomeIndexEvent(3))
                    // Tab 3 also gets a sub-index; a null index is sent as 0.
                    EventBus.getDefault().post(IndexEvent(index ?: 0))
                }

                19 -> { // 切换到首页的Tab4
                    finishActivitiesContaining()
                    EventBus.getDefault().post(GoToHomeIndexEvent(4))
                }

                20 -> { // 话题
                    // groupId is read as an int topic id here. The activity passed to
                    // launchActivity is the one captured before the request, not the top activity
                    // when the reply arrives.
                    RequestManagerNew.getTopic(parseIntSafe(groupId), object : RequestBack() {
                        override fun onSuccess(
                            obj: Any?,
                            msg: String?,
                            code: Int,
                            extra: Int
                        ) {
                            super.onSuccess(obj, msg, code, extra)
                            val tmp2 = obj as? TopicDetail ?: return
                            // Male and female figures are added together, so a topic with
                            // dynamicCount 5 and dynamicCountWoman 3 shows 8. Both image paths are
                            // expanded with getCompletePath, and the last field is fixed at 0.
                            val data = TopicSquareData(
                                tmp2.id,
                                tmp2.title,
                                tmp2.desc,
                                getCompletePath(tmp2.imgUrl),
                                tmp2.dynamicCount + tmp2.dynamicCountWoman,
                                tmp2.userNumWoman + tmp2.userNum,
                                getCompletePath(tmp2.iconUrl),
                                0
                            )

                            val intent = Intent()
                            intent.putExtra("topic_data", data)
                            launchActivity(activity, intent, "TopicDetailsActivity")
                        }
                    })
                }

                21 -> {
                    launchActivity(activity, null, "SendActivity")
                }

                22 -> { // 动态详情
                    val intent = Intent()
                    // The dynamic id is passed as the raw groupId string, not the parsed number.
                    intent.putExtra("dynamicId", groupId)
                    intent.putExtra("dynamicUserId", needUserId)
                    launchActivity(activity, intent, "DynamicDetailActivity")
                }

                23 -> { // 查看视频
                    val intent = Intent()
                    intent.setClassName(
                        activity,
                        ImageOptions.getPackagePrefix() + "main.video.VideoDetailsActivity"
                    )
                    // A non-zero fromUserId wins; otherwise the number parsed from groupId is sent
                    // as the user id.
                    if (needUserId != 0L) {
                        intent.putExtra("key_user_id", needUserId)
                    } else {
                        intent.putExtra("key_user_id", typeShareGroupId)
                    }
                    activity.startActivity(intent)
                }

                24 -> { // 系统消息
                    launchActivity(activity, null, "SystemInfoActivity")
                }

                25 -> {
                    // The value parsed from fromUserId is used as the family group id here and in
                    // code 38, so a zero value opens nothing.
                    openFamilyHome(needUserId)
                }

                26 -> { // 邀请好友
                    // The supplied targetId is shared when it is non-empty; otherwise the stored
                    // invite URL from UserConfig is used.
                    val tmpShare = selectByCondition(
                        targetId.isNotEmptyOrNull(),
                        targetId,
                        UserConfig.inviteUrl
                    )
                    ImRequestManager.sendText(51, tmpShare)
                }

                27 -> { // vip
                    val intent = Intent()
                    intent.setClassName(activity, ImageOptions.getPackagePrefix() + "vip.VipActivity")
                    ActivityUtils.startActivity(intent)
                }

                28 -> { // 打开我的动态
                    launchActivity(activity, null, "DynamicSelfActivity")
                }

                29 -> {// 装扮
                    val intent = Intent()
                    // index counts from 1, so index 2 selects tab 1. A null index counts as 1 and
                    // selects tab 0.
                    intent.putExtra("key_tab_index", (index ?: 1) - 1)
                    launchActivity(activity, intent, "MyDressShowActivity")
                }

                30 -> {
                    launchActivity(activity, null, "ActivityMyProp")
                }

                31 -> { // 打开设置页面
                    launchActivity(activity, null, "SettingActivity")
                }

                32 -> {
                    val urlVal = UserConfig.qualityGoddessUrl
                    // With no stored URL nothing opens; otherwise the URL goes to the web screen
                    // under "myWebUrl".
                    if (!TextUtils.isEmpty(urlVal)) {
                        val intent = Intent()
                        intent.putExtra("myWebUrl", urlVal)
                        launchActivity(activity, intent, "MyWebViewNoScreenshots")
                    }
                }

                33 -> {
                    launchActivity(activity, null, "ActivityVideoCover")
                }

                34 -> {
                    ImRequestManager.sendRequestInternal(57)
                }

                35 -> { // 打开我的相册
                    launchActivity(activity, null, "AlbumOwnActivity")
                }

                36 -> {
                    EventBus.getDefault().post(RefreshEvent())
                }

                37 -> {  // 点击Gft，
                    // index 从1开始, 这里先 -1 转成从0开始
                    val intIndex = if (index == null || index != 0) {
                        index?.minus(1) ?: 0
                    } else {
                        0
                    }
                    EventBus.getDefault().post(GiftSendEvent(intIndex))
                }

                38 -> { // 打开群详情
                    openFamilyHome(needUserId)
                }

                39 -> { // 应用权限设置
                    SettingsNavigator.openAppSettings(activity)
                }

                40 -> { // 打开悬浮窗权限
                    // The activity is started for a result with request code 122, so the screen
                    // that is on top can read the outcome in its own onActivityResult.
                    activity.startActivityForResult(
                        Intent(
                            Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:${activity.packageName}")
                        ), 122
                    )
                }

                41 -> { // 打开Vip界面
                    val intent = Intent()
                    intent.setClassName(activity, ImageOptions.getPackagePrefix() + "vip.VipActivity")
                    // Same screen as code 27, but with an explicit "key_vip_index" of 0.
                    intent.putExtra("key_vip_index", 0)
                    ActivityUtils.startActivity(intent)
                }

                42 -> { // 跳转首页的Tab2
                    finishActivitiesContaining()
                    EventBus.getDefault().post(GoToHomeIndexEvent(2))
                    Analytics.trackEvent(activity, "click_SpecifyMessage1_link")
                }

                43 -> { // 打开故事编辑
                    val intent = Intent()
                    intent.setClassName(activity, ImageOptions.getPackagePrefix() + "story.StoryEditActivity")
                    intent.putExtra("key_story_id", typeShareGroupId)
                    ActivityUtils.startActivity(intent)
                }

                44 -> {
                    // The invite payload pairs the parsed user id with index (null treated as 0)
                    // and groupId read as an int.
                    val dataInvite = MedalInviteData(
                        needUserId, index ?: 0, parseIntSafe(groupId)
                    )
                    ImRequestManager.sendRequestInternal(63, dataInvite)
                }

                45 -> { // 打开你我纪念墙
                    val intent = Intent()
                    intent.putExtra("key_user_id", needUserId)
                    intent.setClassName(activity, ImageOptions.getPackagePrefix() + "memorial.MemorialWallActivity")
                    ActivityUtils.startActivity(intent)
                }

                46 -> {
                    EventBus.getDefault().post(ReloadEvent())
                }

                47 -> { // 请求视频聊
                    requestVideoDatingPermission()
                }

                48 -> {
                    ImRequestManager.sendRequestInternal(64, typeShareGroupId)
                }

                100 -> {// 自定义动作
                    // A null customContent leaves the method. The content is sent only when
                    // isActionAllowedB(1000) returns true; otherwise it is dropped silently.
                    customContent ?: return
                    val allowed = isActionAllowedB(1000)
                    if (allowed) {
                        val bytes = customContent.toByteArray(Charsets.UTF_8)
                        val base64Data = Base64.encodeToString(bytes, Base64.DEFAULT)
                        // Base64.DEFAULT breaks long output into lines, so the newlines are
                        // stripped to send the encoded UTF-8 text as one line.
                        val removedNewlines = base64Data.replace("\n", "")
                        RequestManagerNew.familyMsgFactory(removedNewlines)
                    }
                }

                102 -> { // 打开家族分享
                    val intent = Intent()
                    intent.setClassName(
                        activity,
                        ImageOptions.getPackagePrefix() + "family.share.FamilyShareSelectActivity"
                    )
                    intent.putExtra("key_group_id", typeShareGroupId)
                    ActivityUtils.startActivity(intent)
                }

                103 -> { // 系统消息到用户聊天界面
                    EventBus.getDefault().post(MessageEvent(needUserId))
                }

                104 -> { // 打开家族聊天, 需要特殊处理
                    // 先关掉
                    ActivityUtils.getActivityList().firstOrNull { it.localClassName.contains("FamilyChatActivity") }
                        ?.finish()
                    // index carries the numeric id for the chat here, with null sent as 0, while
                    // groupId is passed through unparsed.
                    ChatUiHelper.openFamilyChat(index?.toLong() ?: 0L, groupId)
                }

                105 -> { // 打开家族广场
                    openDranoDor()
                }

                106 -> { // 打开家族主页
                    // Unlike code 25, this family home code takes its group id from groupId, not
                    // fromUserId.
                    openFamilyHome(typeShareGroupId)
                }

                107 -> { // 打开家族审核
                    openFamilyAudit(typeShareGroupId)
                }

                108 -> {
                    ImRequestManager.sendRequestInternal(71)
                }

                109 -> { // 打开暗语详情
                    // groupId supplies the item id; the detail screen opens only after the server
                    // request succeeds.
                    openCydevexDetail(typeShareGroupId)
                }

                110 -> { // 打开我的暗语列表
                    openCydevexMyList()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

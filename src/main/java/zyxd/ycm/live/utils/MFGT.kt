/*
 * Gathers the app's page navigation in one stateless object. Most methods return quietly when the
 * given Activity or Context is null or a required input is empty. They then either build an Intent
 * with string-keyed extras, hand a class and a parameter map to AppUtil2, or dispatch through
 * AppRouter. The invite and call pages first pass through a permission request, so the page may
 * open later or not at all. Values such as the invite URL and video cover URL are read from
 * CacheData when the method runs, and extra key names must match those the target pages read.
 */
package zyxd.ycm.live.utils

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import app.audio.ActivityTracker
import app.chat2.AppRouter
import app.media.AppLog
import app.media.AppUtil2
import app.media.PermissionHelper
import app.media.UserConfig
import app.task.UserHelper
import app.web.WebCacheConfig
import com.jaltavel.baselibrary.bean.Anchor
import com.jaltavel.baselibrary.bean.TopicSquareData
import com.jaltavel.baselibrary.bean.sendRemind
import eventmodel.DynamicDetailEvent
import permission.PermissionUtils
import org.greenrobot.eventbus.EventBus
import java.io.Serializable
import zyxd.ycm.live.data.CacheData
import zyxd.ycm.live.ui.activity.ActivityCall
import zyxd.ycm.live.ui.activity.ActivityRelation
import zyxd.ycm.live.ui.activity.ActivityRemark
import zyxd.ycm.live.ui.activity.DynamicDetailActivity
import zyxd.ycm.live.ui.activity.DynamicTopicSquareActivity
import zyxd.ycm.live.ui.activity.EditHelloActivity
import zyxd.ycm.live.ui.activity.EditHelloHiActivity
import zyxd.ycm.live.ui.activity.EditHelloPhotoActivity
import zyxd.ycm.live.ui.activity.EditHelloVoiceActivity
import zyxd.ycm.live.ui.activity.EditMyInfoActivity
import zyxd.ycm.live.ui.activity.HelpActivity
import zyxd.ycm.live.ui.activity.PersonaHomePage3Own
import zyxd.ycm.live.ui.activity.RechargeActivity
import zyxd.ycm.live.ui.activity.SearchActivity
import zyxd.ycm.live.ui.activity.SendRemindActivity
import zyxd.ycm.live.ui.activity.SystemInfoActivity
import zyxd.ycm.live.ui.activity.TopicDetailsActivity
import zyxd.ycm.live.ui.activity.VideoEndActivity
import zyxd.ycm.live.ui.activity.VisualSettingActivity
import zyxd.ycm.live.ui.dating.VideoDatingActivity
import zyxd.ycm.live.ui.main.MainActivity
import zyxd.ycm.live.ui.videoshow.VideoShowActivity
import zyxd.ycm.live.web.MyWebViewNoScreenshots
import zyxd.ycm.live.web.MyWebPageTwo

/**
 * 页面跳转工具类
 *
 */
object MFGT {

    /**
     * 跳转邀请页面
     * @param activity
     */
    @JvmStatic
    fun gotoInvitePage(activity: FragmentActivity?) {
        // On API 29 (Q) and above the page opens directly. Below that, read and write external
        // storage are requested first, and startInvitePage is passed as the callback that runs
        // after the request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            AppLog.logFlow("保存图片--sdk>=29")
            startInvitePage(activity, CacheData.inviteUrl)
        } else {
            AppLog.logFlow("保存图片--sdk<29")
            PermissionUtils.requestPermissions(
                activity,
                { startInvitePage(activity, CacheData.inviteUrl) },
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        }
    }

    /**
     * 前往话题详情
     */
    @JvmStatic
    fun gotoTopicDetailsAt(activity: Activity?, data: TopicSquareData?) {
        // A null activity returns before the Intent is built. The topic data is not checked here.
        if (activity == null)
            return

        val intent = Intent(activity, TopicDetailsActivity::class.java)
        intent.putExtra("topic_data", data as Serializable)

        // localClassName is matched by substring, so a current page that is a TopicDetailsActivity
        // is finished before the new one starts, and topic detail pages replace each other instead
        // of stacking.
        val name = activity.localClassName
        if (name.contains("TopicDetailsActivity")) {
            activity.finish()
        }
        activity.startActivity(intent)
    }

    /**
     * 启动分享页面
     * @param activity
     * @param url
     */
    private fun startInvitePage(activity: Activity?, url: String?) {
        // A null activity or a null or empty URL ends here with nothing opened and nothing logged.
        if (activity == null || TextUtils.isEmpty(url)) return
        AppLog.logInfo("邀请的链接:$url")
        AppUtil.jumpToMyWebPage(activity, url, "邀请拿奖励", false)
    }

    /**
     * 跳转到个人主页
     * @param activity
     * @param userId
     */
    fun goToPersonaHomePage3Own(activity: Activity?, userId: Long) {
        if (activity == null) return
        // The user id travels in the map under "userId" and is handed to
        // AppUtil2.startActivityWithMap rather than put on an Intent here.
        val params = HashMap<String, Any>()
        params["userId"] = userId
        AppUtil2.startActivityWithMap(activity, PersonaHomePage3Own::class.java, params)
    }

    /**
     * 前往关注 粉丝 访问陪聊页面
     * @param context
     * @param relation
     */
    fun gotoActivityRelation(context: Context?, relation: Int) {
        if (context == null) return
        val intent = Intent(context, ActivityRelation::class.java)
        // The relation value is passed through unchanged under "user_relation", and the relation
        // page decides which list it shows.
        intent.putExtra("user_relation", relation)
        context.startActivity(intent)
    }

    /**
     * 视频拨打页面
     * @param context
     * @param anchorAvatar
     * @param anchorNick
     * @param anchorId
     * @param videoType
     * @param soundAmount
     * @param chatSex
     * @param orderid
     * @param videoAmount
     */
    fun gotoCallActivity(
        context: FragmentActivity?,
        anchorAvatar: String,
        anchorNick: String,
        anchorId: Long,
        videoType: Int, soundAmount: Long, chatSex: Int, orderid: String,
        videoAmount: Int
    ) {
        if (context == null) return
        // Three early exits in order: no activity, a call already in progress according to
        // ActivityTracker, or a target id equal to UserConfig.mUserId, so a user cannot call
        // themselves.
        if (ActivityTracker.isInCall()) {
            return
        }
        if (anchorId == UserConfig.mUserId) {
            return
        }
        // Camera and microphone are requested together, and the page starts only when the callback
        // value is 1. Any other value leaves the user where they are.
        PermissionHelper.requestMissingPermissions(context,{
            if (it==1){
                // The matching flag on VideoDatingActivity is cleared before the call page starts.
                VideoDatingActivity.setIsMatching(false)
                val intent = Intent(context, ActivityCall::class.java)
                intent.putExtra("user_avatar", anchorAvatar)
                intent.putExtra("user_nick", anchorNick)
                intent.putExtra("user_id", anchorId)
                intent.putExtra("video_type", videoType)
                // videoAmount is stored under the key "video_fee_time", not under a key named
                // after the amount.
                intent.putExtra("video_fee_time", videoAmount)
                intent.putExtra("soundnum", soundAmount)
                intent.putExtra("chatsex", chatSex)
                intent.putExtra("orderid", orderid)
                context.startActivity(intent)
            }
        },Manifest.permission.CAMERA,Manifest.permission.RECORD_AUDIO)
    }

    /**
     * 动态详情
     * @param activity
     * @param dynamicId
     * @param userId
     */
    fun gotoDynamicDetailAt(activity: Activity?, dynamicId: String, userId: Long) {
        if (activity == null) return
        // The event is posted on the default EventBus before the detail page starts, so
        // subscribers see it before DynamicDetailActivity is launched.
        EventBus.getDefault().post(DynamicDetailEvent())
        val intent = Intent(activity, DynamicDetailActivity::class.java)
        intent.putExtra("dynamicId", dynamicId)
        intent.putExtra("dynamicUserId", userId)
        activity.startActivity(intent)
    }

    /**
     * 跳转到编辑页面
     * @param activity
     */
    fun gotoEditActivity(activity: Activity?, isFinish: Boolean) {
        if (activity == null) return
        AppUtil2.startActivityMaybeFinish(activity, EditMyInfoActivity::class.java, isFinish)
    }

    /**
     * 跳转到 编辑招呼
     * @param activity
     */
    fun gotoEditHelloAt(activity: Activity?) {
        if (activity == null) return
        AppUtil2.startActivityMaybeFinish(activity, EditHelloActivity::class.java, false)
    }

    /**
     * 跳转到 编辑招呼 -- 编辑招呼文字内容
     * @param activity
     */
    fun gotoEditHelloHiAt(activity: Activity?, hand: Boolean = false, autoInput: Boolean = false) {
        if (activity == null) return
        // Both flags default to false and are always sent, so the edit page receives explicit
        // values even when the caller passes none.
        val params = HashMap<String, Any>()
        params["isHand"] = hand
        params["autoInput"] = autoInput
        AppUtil2.startActivityWithExtras(activity, EditHelloHiActivity::class.java, params, false)
    }

    /**
     * 跳转到 编辑招呼 - 编辑招呼图片内容
     * @param activity
     */
    fun gotoEditHelloPhotoAt(activity: Activity?) {
        if (activity == null) return
        AppUtil2.startActivityMaybeFinish(activity, EditHelloPhotoActivity::class.java, false)
    }

    /**
     * 跳转到 编辑招呼 - 编辑招呼语音内容
     * @param activity
     */
    fun gotoEditHelloVoiceAt(activity: Activity?) {
        if (activity == null) return
        AppUtil2.startActivityMaybeFinish(activity, EditHelloVoiceActivity::class.java, false)
    }

    /**
     * 跳转充值activity
     * @param context
     */
    fun gotoEtcActivity(context: Context?) {
        if (context == null) return
        context.startActivity(Intent(context, RechargeActivity::class.java))
    }

    /**
     * 跳转帮助中心的页面
     * @param context
     */
    fun gotoHelpActivity(context: Context?) {
        if (context == null) return
        context.startActivity(Intent(context, HelpActivity::class.java))
    }

    /**
     * 跳转主页
     * @param context
     */
    fun gotoHomeActivity(context: Context?) {
        if (context == null) return
        val intent = Intent(context, MainActivity::class.java)
        // Any exception from startActivity is caught and only its stack trace is printed, so a
        // failed start leaves the user on the current page. For example, starting from a
        // non-Activity context without FLAG_ACTIVITY_NEW_TASK fails this way.
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 跳转个人设置页面
     * @param activity
     */
    fun gotoInfoActivity(activity: Activity?) {
        if (activity == null) return
        activity.startActivity(Intent(activity, EditMyInfoActivity::class.java))
    }

    /**
     * 前往 设置备注页
     * @param activity
     */
    fun gotoRemarkActivity(
        activity: Activity?,
        userId: String,
        name: String,
        remarkName: String,
        type: String
    ) {
        if (activity == null) return

        val params = HashMap<String, Any>()
        params["userid"] = userId
        params["name"] = name
        params["remarkname"] = remarkName
        params["type"] = type

        AppUtil2.startActivityWithMap(activity, ActivityRemark::class.java, params)

    }


    /**
     * 跳转到举报
     * @param activity
     * @param webUrl
     * @param title
     */
    fun gotoReportWebView(activity: Activity?, webUrl: String, title: String) {
        if (activity == null) return

        // An empty URL returns silently, and the title is not checked.
        if (webUrl.isEmpty()) return


        val params = HashMap<String, Any>()
        // The keys come from WebCacheConfig so that they match what the web page reads.
        params[WebCacheConfig.URL_KEY] = webUrl
        params[WebCacheConfig.TITLE_KEY] = title
        AppUtil2.startActivityWithExtras(activity, MyWebViewNoScreenshots::class.java, params, false)
    }

    /**
     * 前往查找页
     * @param context
     */
    fun gotoSearchActivity(context: Context?) {
        if (context == null) return
        context.startActivity(Intent(context, SearchActivity::class.java))
    }

    /**
     * 跳转提醒谁看页面
     * @param activity
     * @param contacts
     */
    fun gotoSendRemindAt(activity: Activity?, contacts: List<sendRemind>?) {
        // A null activity is logged before returning, unlike the silent null checks elsewhere in
        // this object.
        if (activity == null) {
            AppLog.logInfo("跳转提醒谁看页面--activity为null")
            return
        }
        val intent = Intent(activity, SendRemindActivity::class.java)
        intent.putExtra("Friend_list", contacts as Serializable)
        // The result comes back to the calling activity's onActivityResult with request code
        // 20002, so its handler must check that same number.
        activity.startActivityForResult(intent, 20002)
    }

    /**
     * 前往系统通知页
     * @param context
     */
    fun gotoSystemNoticeActivity(context: Context?) {
        if (context == null) return
        context.startActivity(Intent(context, SystemInfoActivity::class.java))
    }

    /**
     * 前往话题广场
     * @param activity
     */
    fun gotoTopicSquareAt(activity: Activity?) {
        if (activity == null)
            return

        AppUtil2.startActivityMaybeFinish(activity, DynamicTopicSquareActivity::class.java, false)
    }

    /**
     * 跳转个人信息页
     * @param context
     * @param userId
     */
    fun gotoUserInfoActivity(context: Context?, userId: Long) {
        // The context is only null-checked and is not passed on. The routing goes through
        // AppRouter action 12, with the user id converted to a string as fromUserId.
        if (context == null) return
        AppRouter.dispatchAction(12, fromUserId = java.lang.String.valueOf(userId))
    }

    /**
     * 跳转背景设置页
     * @param activity
     */
    fun gotoVideoCoverAt(activity: Activity?) {
        if (activity == null) return
        val params = HashMap<String, Any>()
        // The cover URL is read from CacheData at call time, so the page gets whatever value was
        // cached last.
        params["coverurl"] = CacheData.videoConverUrl
        AppUtil2.startActivityWithMap(activity, VideoShowActivity::class.java, params)
    }

    /**
     * 前往 通话结束页
     * @param context
     * @param roomId
     */
    fun gotoVideoEndAt(context: Activity?, roomId: String) {
        if (context == null)
            return
        // The toast is shown before the page starts, and the room id is logged with the same value
        // that is passed under "room_id".
        ToastUtil.showToast("通话结束")

        AppLog.logInfoWithKey("跳转通话结束页携参", """room_id= $roomId""")

        val params = HashMap<String, Any>()
        params["room_id"] = roomId

        AppUtil2.startActivityWithExtras(context, VideoEndActivity::class.java, params, true)
    }

    /**
     * 前往视觉设置页
     * @param context
     */
    fun gotoVisualSettingActivity(context: Context?) {
        if (context == null) return
        context.startActivity(Intent(context, VisualSettingActivity::class.java))
    }

    /**
     *  按类型打开网页页面
     */
    fun gotoWebAgentActivity(context: Context?,type: Int) {
        if (context == null) return

        val intent = Intent(context, MyWebPageTwo::class.java)
        // The caller's type is passed through unchanged under "web_type", and MyWebPageTwo picks
        // the page from it.
        intent.putExtra("web_type",type)
        context.startActivity(intent)
    }

    /**
     * 前往个人页
     * @param activity
     * @param userId
     * @param role
     */
    fun gotoUserInfoActivity(activity: Context?, userId: Long, role: Int) {
        // When UserHelper.hasUserType(role) is true, nothing opens. Otherwise the call goes to the
        // two-argument overload, which does the null check on the context.
        if (UserHelper.hasUserType(role)) {
            return
        }
        gotoUserInfoActivity(activity, userId)
    }


    /**
     * 前往直播间
     * @param activity
     * @param anchor
     * @param flag
     */
    fun gotoLiveRoomActivity(activity: Context, anchor: Anchor?, flag: Boolean) {

    }
}

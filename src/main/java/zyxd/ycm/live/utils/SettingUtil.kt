/*
 * Keeps user display settings in the app's default SharedPreferences and turns server error codes
 * into dialogs, toasts or logs, with a few window and keyboard helpers. Each setting getter reads
 * the stored value fresh, and each setter saves with apply(). dealError hides the keyboard and
 * passes only codes 5, 9 and 10 to the three-argument dealWithError, which drops any call that
 * comes within 200 ms of the last one it handled, using the shared showTime. dealWithErrorReqToast
 * drops codes 2 and 7 and passes the rest to the four-argument overload with flag 0. Every
 * dealWithError overload returns early unless the activity is running.
 */
package zyxd.ycm.live.utils

import app.media.PrefDelegate
import app.chat3.ForbidDialogManager
import android.app.Activity
import android.graphics.Color
import android.graphics.Rect
import android.preference.PreferenceManager
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.view.WindowManager
import app.util.notNull
import app.stats.DeviceInfo
import app.media.AppState
import app.media.AppLog as LogUtil
import zyxd.ycm.live.utils.ToastUtil
import com.luck.picture.lib.entity.LocalMedia
import app.chat.ui.showChatRoomDialog
import app.chat2.KeyboardUtils2
import app.live.FamilyJoinManager
import zyxd.ycm.live.App
import zyxd.ycm.live.ui.view.VerifyDialogHelper

object SettingUtil {
    private var showTime: Long = 0

    /**
     * This is built the first time SettingUtil is used, so App's context must already be set by
     * then.
     */
    private val setting = PreferenceManager.getDefaultSharedPreferences(App.Companion.getContext())
    var isLogin: Boolean by PrefDelegate("login_status", false)
    /**
     * Times are stored as two-digit strings, with night starting at "22":"00" and day at "06":"00"
     * by default. Callers must parse them.
     */
    var nightStartHour: String
        get() = setting.getString("night_startHour", "22")!!
        set(value) {
            setting.edit().putString("night_startHour", value).apply()
        }

    var nightStartMinute: String
        get() = setting.getString("night_startMinute", "00")!!
        set(value) {
            setting.edit().putString("night_startMinute", value).apply()

        }

    var dayStartHour: String
        get() = setting.getString("day_startHour", "06")!!
        set(value) {
            setting.edit().putString("day_startHour", value).apply()
        }

    var dayStartMinute: String
        get() = setting.getString("day_startMinute", "00")!!
        set(value) {
            setting.edit().putString("day_startMinute", value).apply()
        }

    /**
     * The JvmName annotations keep the Java accessors as getIsNightMode and setIsNightMode instead
     * of Kotlin's default isNightMode for a property starting with "is".
     */
    @get:JvmName("getIsNightMode")
    @set:JvmName("setIsNightMode")
    var isNightMode: Boolean
        get() = setting.getBoolean("switch_nightMode", false)
        set(value) {
            setting.edit().putBoolean("switch_nightMode", value).apply()
        }
    /**
     * These flags are only read here and default to false when the key is missing.
     */
    @get:JvmName("getIsShowTopArticle")
    val isShowTopArticle: Boolean
        get() = setting.getBoolean("switch_show_top", false)

    @get:JvmName("getIsAutoNightMode")
    val isAutoNightMode: Boolean
        get() = setting.getBoolean("auto_nightMode", false)

    @get:JvmName("getIsNoPhotoMode")
    val isNoPhotoMode: Boolean
        get() = setting.getBoolean("switch_noPhotoMode", false)

    val navBar: Boolean
        get() = setting.getBoolean("nav_bar", false)

    /**
     * A null activity is ignored. Codes other than 5, 9 and 10 do nothing here, so code 2, for
     * example, does not log the user out through this path.
     */
    fun dealError(reqResult: Int, activity: Activity?, msg: String?) {
        if (activity == null) return
        KeyboardUtils2.hideKeyboard(activity)
        when (reqResult) {
            5 -> dealWithError(reqResult, activity, msg)
            9 -> dealWithError(reqResult, activity, msg)
            10 -> dealWithError(reqResult, activity, msg)
        }
    }

    fun dealWithError(code: Int, m: Activity?, msg: String?) {
        if (!AppUtil.isActivityRunning(m)) return
        val curTime = System.currentTimeMillis()
        // Only calls that pass this check update showTime. For example, calls at 1000 ms and 1150
        // ms show one dialog, while a third call at 1250 ms is shown.
        if (curTime - showTime < 200) return
        showTime = curTime
        when (code) {
            2, 7 ->{
                isLogin = false
                ForbidDialogManager.getInstance().showMessage(msg, code)
            }
            5 -> {  //余额不足
                DialogUtil.showRechargeDialog()
            }
            9 -> {
                // Code 9 passes 1 to the verify dialog and code 10 passes 2. This matches the
                // other overloads.
                VerifyDialogHelper().showThreeVerifyDialog(m, 1, null)
            }
            10 -> {
                VerifyDialogHelper().showThreeVerifyDialog(m, 2, null)
            }
            else -> {
                    LogUtil.d("错误码提示：不需要提示返回")
            }
        }
    }

    /**
     * 错误码 2、7 不处理，其余交给 dealWithError 处理
     */
    fun dealWithErrorReqToast(code: Int, m: Activity, msg: String) {
        // Codes 2 and 7 are dropped, so this path never clears isLogin. Every other code goes to
        // the four-argument overload with flag 0.
        when (code) {
            2, 7 ->{
            }
            else -> dealWithError(code, 0, m, msg)
        }
    }

    /**
     * 错误码提示处理
     *
     * @param code 错误码
     */
    fun dealWithError(code: Int, flag: Int, activity: Activity?, msg: String?) {
        // Unlike the three-argument overload, this one has no 200 ms throttle. It also toasts msg
        // for code 5 and handles codes 105 and 106.
        if (!AppUtil.isActivityRunning(activity)) return
        when (code) {
            2, 7 ->{
                isLogin = false
                ForbidDialogManager.getInstance().showMessage(msg, code)
            }
            5 -> {  //余额不足
                DialogUtil.showRechargeDialog()
                ToastUtil.show(msg)
            }
            9 -> {
                VerifyDialogHelper().showThreeVerifyDialog(activity, 1, null)
            }
            10 -> {
                VerifyDialogHelper().showThreeVerifyDialog(activity, 2, null)
            }
            105 -> {
                showChatRoomDialog(activity, msg.notNull())
            }
            106 -> {
                // Zero means no family is pending, so nothing starts.
                if (AppState.expireTime != 0L) {
                    val familyJoinManager = FamilyJoinManager(activity)
                    familyJoinManager.checkAndJoin(AppState.expireTime, showIntro = true)
                }
            }
            else -> {
                // A null or empty msg shows nothing. A message with "Looper.prepare" becomes a
                // fixed network-failure toast. One with "Software" or "Unable", such as "Unable to
                // resolve host", is only logged. Anything else is shown as is.
                try {
                    if (!msg.isNullOrEmpty()) {
                        if (msg.contains("Looper.prepare")) {
                            AppUtil.showToast("网络连接失败，请稍后再试")
                        } else if (msg.contains("Software") || msg.contains("Unable")) {
                            LogUtil.d("异常消息提示= $msg")
                        } else {
                            AppUtil.showToast(msg)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * This overload matches the three-argument one but has no throttle. If showing the toast
     * throws, the failure is reported together with interfaceName.
     */
    fun dealWithError(code: Int, context: Activity, msg: String, interfaceName: String) {
        if (!AppUtil.isActivityRunning(context)) return
        when (code) {
            2, 7 ->{
                isLogin = false
                ForbidDialogManager.getInstance().showMessage(msg, code)
            }
            5 -> {  //余额不足
                DialogUtil.showRechargeDialog()
            }
            9 -> {
                VerifyDialogHelper().showThreeVerifyDialog(context, 1, null)
            }
            10 -> {
                VerifyDialogHelper().showThreeVerifyDialog(context, 2, null)
            }
            else -> {
                try {
                    if (!TextUtils.isEmpty(msg)) {
                        if (msg.contains("Looper.prepare")) {
                            AppUtil.showToast("网络连接失败，请稍后再试")
                        } else if (msg.contains("Software") || msg.contains("Unable")) {
                            LogUtil.d("异常消息提示= $msg")
                        } else {
                            AppUtil.showToast(msg)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    // interfaceName is used only here, to tag the reported exception.
                    DeviceInfo.logCustomException(context, interfaceName)
                }
            }
        }
    }

    /**
     * Only the setter for "color" is here, and it has no default or getter in this object.
     */
    fun setColor(color: Int) {
        setting.edit().putInt("color", color).apply()
    }

    /**
     * 是否是华为手机q及以上
     */
    val isHuaweiQ: Boolean
        get() = "huawei".equals(android.os.Build.MANUFACTURER, ignoreCase = true) && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q

    /**
     * The translucent flags are cleared and system-bar backgrounds are enabled so that
     * statusBarColor takes effect. With the layout flags, content draws under the status bar,
     * while the navigation bar colour stays unchanged.
     */
    fun setStatusTransparent(window: Window) {
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        window.statusBarColor = Color.TRANSPARENT
    }

    fun getPicPath(localMedia: List<LocalMedia>): List<String> {
        return AppUtil.getPhotoLocalPath(localMedia)
    }

    /**
     * 判断软键盘是否是显示状态
     */
    fun isSoftShowing(activity: Activity): Boolean {
        // This must run after layout. Before layout the height is 0, so the check returns false.
        // For example, with a height of 2400, a visible bottom of 1400 when the keyboard is open
        // gives 1600 > 1400, which is true. A visible bottom of 2270 with only a navigation bar
        // gives false.
        val screenHeight: Int = activity.window.decorView.height
        //获取View可见区域的bottom
        val rect = Rect()
        //DecorView即为activity的顶级view
        activity.window.decorView.getWindowVisibleDisplayFrame(rect)
        //考虑到虚拟导航栏的情况（虚拟导航栏情况下：screenHeight = rect.bottom + 虚拟导航栏高度）
        //选取screenHeight*2/3进行判断
        return screenHeight * 2 / 3 > rect.bottom
    }
}

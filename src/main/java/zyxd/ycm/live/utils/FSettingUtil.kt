/*
 * Reads and writes app settings in the default shared preferences and turns server error codes
 * into dialogs, toasts or log lines. It also has a few helpers for the keyboard and the window.
 * dealError lets only codes 5, 9 and 10 through to the two-argument dealWithError, which drops
 * repeat calls within 200 ms using the shared showTime. The other dealWithError overloads use the
 * same code-to-dialog mapping without that time check. They also show, filter or log the raw
 * message for other codes. Codes 2 and 7 clear the persisted isLogin flag in every dealWithError
 * overload.
 */
package zyxd.ycm.live.utils

import app.media.PrefDelegate
import android.app.Activity
import android.graphics.Color
import android.graphics.Rect
import android.os.Build
import android.preference.PreferenceManager
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.view.WindowManager
import app.chat.ui.showChatRoomDialog
import com.luck.picture.lib.entity.LocalMedia
import app.chat2.KeyboardUtils2
import app.live.FamilyJoinManager
import app.media.AppLog
import app.media.AppState
import app.chat3.ForbidDialogManager
import app.stats.DeviceInfo
import app.util.textOrDefault
import zyxd.ycm.live.App
import zyxd.ycm.live.ui.view.VerifyDialogHelper

object FSettingUtil {
    /**
     * One preference store for the whole object, fetched when the object is first used; every
     * getter and setter here goes through it, and setters use apply(), so writes are saved in the
     * background.
     */
    private val setting = PreferenceManager.getDefaultSharedPreferences(App.getContext())


    fun getIsNoPhotoMode(): Boolean = setting.getBoolean("switch_noPhotoMode", false)

    fun getIsAutoNightMode(): Boolean = setting.getBoolean("auto_nightMode", false)

    fun getIsNightMode(): Boolean = setting.getBoolean("switch_nightMode", false)

    fun setIsNightMode(isNight: Boolean) = setting.edit().putBoolean("switch_nightMode", isNight).apply()

    /**
     * The !! holds because getString returns the non-null default when the key is absent; the
     * defaults give a night start of "22":"00" and a day start of "06":"00".
     */
    var nightStartHour: String
        get() = setting.getString("night_startHour", "22")!!
        set(nightStartHour) = setting.edit().putString("night_startHour", nightStartHour).apply()

    var nightStartMinute: String
        get() = setting.getString("night_startMinute", "00")!!
        set(nightStartMinute) = setting.edit().putString("night_startMinute", nightStartMinute).apply()

    var dayStartHour: String
        get() = setting.getString("day_startHour", "06")!!
        set(dayStartHour) = setting.edit().putString("day_startHour", dayStartHour).apply()

    var dayStartMinute: String
        get() = setting.getString("day_startMinute", "00")!!
        set(dayStartMinute) = setting.edit().putString("day_startMinute", dayStartMinute).apply()

    //文章置顶开关
    fun getIsShowTopArticle(): Boolean = setting.getBoolean("switch_show_top", false)


    /**
     * Time in milliseconds when the two-argument dealWithError last got past its time check; no
     * other method reads or writes it.
     */
    private var showTime: Long = 0
    /**
     * Login state kept under the "login_status" key through PrefDelegate, false by default; error
     * codes 2 and 7 reset it to false.
     */
    var isLogin by PrefDelegate("login_status", false)
    /**
     * Does nothing for a null activity and hides the keyboard before any dialog. Only codes 5, 9
     * and 10 are forwarded; any other code, such as 2, is dropped here without a message.
     */
    fun dealError(errorCode: Int, context: Activity?, msg: String?) {
        if (context == null) {
            return
        }
        KeyboardUtils2.hideKeyboard(context)
        when (errorCode) {
            5 -> {
                dealWithError(errorCode, context, msg)
            }
            9 -> {
                dealWithError(errorCode, context, msg)
            }
            10 -> {
                dealWithError(errorCode, context, msg)
            }
        }
    }

    fun dealWithError(error: Int, context: Activity?, msg: String?) {
        if (!AppUtil.isActivityRunning(context)) {
            return
        }
        // Repeat guard: if showTime is 1000 and the next call comes at 1150, the gap is 150 < 200
        // and the call returns; a call at 1200 gets through. showTime is updated only when a call
        // gets through.
        if (System.currentTimeMillis() - showTime < 200) {
            return
        }
        showTime = System.currentTimeMillis()
        when (error) {
            2, 7 -> {
                isLogin = false
                ForbidDialogManager.getInstance().showMessage(msg, error)
            }
            5 -> {
                //余额不足
                DialogUtil.showRechargeDialog()
            }
            // Code 9 passes 1 and code 10 passes 2 as the second argument to the same verify
            // dialog.
            9 -> {
                VerifyDialogHelper().showThreeVerifyDialog(context, 1, null)
            }
            10 -> {
                VerifyDialogHelper().showThreeVerifyDialog(context, 2, null)
            }
            else -> {
                AppLog.logInfo("错误码提示：不需要提示返回")
            }
        }
    }

    /**
     * Has no repeat guard. Adds codes 106 and 105, and for any other code shows the message as a
     * toast after filtering it.
     */
    fun dealWithError(error: Int, flag: Int, context: Activity?, msg: String?) {
        if (!AppUtil.isActivityRunning(context)) {
            return
        }
        when (error) {
            2, 7 -> {
                isLogin = false
                ForbidDialogManager.getInstance().showMessage(msg, error)
            }
            5 -> {
                //余额不足
                DialogUtil.showRechargeDialog()
            }
            9 -> {
                VerifyDialogHelper().showThreeVerifyDialog(context, 1, null)
            }
            10 -> {
                VerifyDialogHelper().showThreeVerifyDialog(context, 2, null)
            }
            106 -> {

                // An expireTime of 0 skips the family join check entirely.
                if (AppState.expireTime != 0L) {
                    val familyJoinManager = FamilyJoinManager(context)
                    familyJoinManager.checkAndJoin(AppState.expireTime, showIntro = true)
                }
            }
            105 -> {
                showChatRoomDialog(context, msg.textOrDefault())
            }
            else -> {
                try {
                    // A null or empty message shows nothing.
                    if (msg == null || TextUtils.isEmpty(msg)) {
                        return
                    }
                    // This check runs before the "Software"/"Unable" filter, so a message
                    // containing both "Looper.prepare" and "Unable" still gets the generic network
                    // toast.
                    if (msg.contains("Looper.prepare")) {
                        AppUtil.showToast("网络连接失败，请稍后再试")
                        return
                    }
                    when {
                        // Messages containing "Software" or "Unable" are only logged, never shown;
                        // everything else is shown as is.
                        msg.contains("Software") || msg.contains("Unable") -> {
                            AppLog.logInfo("异常消息提示= $msg")
                        }
                        else -> {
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
     * Takes a non-null message and handles neither 105 nor 106. If the toast path throws, it also
     * reports the failure through DeviceInfo with interfaceName.
     */
    fun dealWithError(error: Int, context: Activity, msg: String, interfaceName: String) {
        if (!AppUtil.isActivityRunning(context)) {
            return
        }
        when (error) {
            2, 7 -> {
                isLogin = false
                ForbidDialogManager.getInstance().showMessage(msg, error)
            }
            5 -> {
                //余额不足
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
                    if (TextUtils.isEmpty(msg)) {
                        return
                    }
                    if (msg.contains("Looper.prepare")) {
                        AppUtil.showToast("网络连接失败，请稍后再试")
                        return
                    }
                    when {
                        msg.contains("Software") || msg.contains("Unable") -> {
                            AppLog.logInfo("异常消息提示= $msg")
                        }
                        else -> {
                            AppUtil.showToast(msg)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    DeviceInfo.logCustomException(context, interfaceName)
                }
            }
        }
    }

    /**
     * Codes 2 and 7 are ignored entirely here: no logout and no dialog. All other codes go to the
     * four-argument overload with flag 0.
     */
    fun dealWithErrorReqToast(error: Int, context: Activity, msg: String) {
        when (error) {
            2, 7 -> {
            }
            else -> {
                dealWithError(error, 0, context, msg)
            }
        }
    }

    fun getPicPath(localMedia: List<LocalMedia>): List<String> = AppUtil.getPhotoLocalPath(localMedia)

    fun isHuaweiQ(): Boolean{
        // True only when the manufacturer is "huawei" in any letter case and the API level is 29
        // (Q) or higher.
        return "huawei".equals(Build.MANUFACTURER, ignoreCase = true) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
    }

    fun isSoftShowing(activity: Activity): Boolean {
        val screenHeight = activity.window.decorView.height
        val rect = Rect()
        //获取屏幕的可用高度
        activity.window.decorView.getWindowVisibleDisplayFrame(rect)
        // The keyboard counts as showing when the visible frame ends above two thirds of the decor
        // height. With height 2400, the limit is 2400*2/3 = 1600, so rect.bottom 1500 gives true
        // and 2400 gives false.
        return screenHeight * 2 / 3 > rect.bottom
    }

    fun setColor(color: Int) = setting.edit().putInt("color", color).apply()

    val navBar: Boolean
        get() = setting.getBoolean("nav_bar", false)


    /**
     * Makes the status bar transparent while content lays out beneath it.
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS lets statusBarColor take effect. The translucent flags are
     * cleared because they would override that color. LAYOUT_FULLSCREEN with LAYOUT_STABLE lets
     * content draw under the bar while keeping insets steady.
     */
    fun setStatusTransparent(window: Window) {
        val flags = WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
        window.addFlags(flags)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        val decorView = window.decorView
        var option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        option = option or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        decorView.systemUiVisibility = option
        window.statusBarColor = Color.TRANSPARENT
    }
}

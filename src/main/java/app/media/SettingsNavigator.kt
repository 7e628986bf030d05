/*
 * Opens system settings screens for the app and computes pixel sizes for images and dialogs.
 * openAppSettings picks the notification settings screen on Android 8.0 and above, otherwise the
 * usage access screen, and swallows any launch error. The size methods take raw dimensions and a
 * limit. Each returns an IntArray of width then height, with every float truncated by toInt.
 */
package app.media

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import app.util.ViewUtils
import me.jessyan.autosize.utils.AutoSizeUtils
import kotlin.math.max

object SettingsNavigator {
    private val blockedValues: List<String> =
        listOf("null", "NULL", "unknown", "UNKNOWN", "unKnow")


    /**
     * Sends the package and uid both under the Settings extra keys and under the plain app_package
     * and app_uid keys.
     */
    private fun openNotificationSettings(activity: Activity) {
        val intent = Intent()
        intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"


        intent.putExtra(android.provider.Settings.EXTRA_APP_PACKAGE, activity.packageName)

        intent.putExtra(android.provider.Settings.EXTRA_CHANNEL_ID, activity.applicationInfo.uid)


        intent.putExtra("app_package", activity.packageName)

        intent.putExtra("app_uid", activity.applicationInfo.uid)

        activity.startActivity(intent)
    }



    /**
     * Opens usage access settings with a package: URI that names this app.
     */
    private fun openUsageAccessSettings(activity: Activity) {
        val data = Uri.parse("package:${activity.packageName}")
        activity.startActivity(
            Intent(android.provider.Settings.ACTION_USAGE_ACCESS_SETTINGS, data)
        )
    }

    fun openAppSettings(context: Activity) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) openNotificationSettings(context)
            else openUsageAccessSettings(context)
        } catch (e: Exception) {
            // A missing settings activity or any other launch error is printed, not rethrown.
            e.printStackTrace()
        }
    }



    fun computeFitSize(
        width: Float,
        height: Float,
        maxWidth: Float
    ): IntArray {
        // Width becomes maxWidth and height is scaled by the same factor; a zero height is first
        // replaced by maxWidth. Example: 200x100 with maxWidth 400 gives a factor of 2 and [400,
        // 200].
        val scaledHeight = ((if (height == 0f) maxWidth else height) * (maxWidth / width)).toInt()
        return intArrayOf((maxWidth).toInt(), scaledHeight)
    }

    fun computeDialogSize(w: Int, h: Int): IntArray {
        // 计算dialog的高度
        val dialogWidth =
            AppHolder.getScreenWidth(ViewUtils.getAppContext()).toFloat()
        // Landscape (w > h) keeps the aspect ratio at screen width: 1000x500 on a 1080 px screen
        // gives [1080, 540]. Otherwise the height is 80dp in pixels plus the larger of h and the
        // screen height, so it is at least the screen height plus 80dp.
        return when {
            w > h -> {
                intArrayOf(dialogWidth.toInt(), (h * (dialogWidth / w)).toInt())
            }

            else -> {
                val screenHeight =
                    AppHolder.getScreenHeight(ViewUtils.getAppContext())
                val offSet=  AutoSizeUtils.dp2px(ViewUtils.getAppContext(), 80f)+max(h, screenHeight)
                intArrayOf(dialogWidth.toInt(), offSet)
            }
        }

    }

    /**
     * 根据长宽同步调整比例
     */
    fun computeScaledSize(
        width: Float,
        height: Float,
        maxWidth: Float
    ): IntArray {
        var newWidth: Float
        var scaledHeight = if (height == 0f) maxWidth else height
        val scaledWidth = if (width == 0f) maxWidth else width
        // A height above maxWidth gives a maxWidth square whatever the width: 100x500 with
        // maxWidth 300 gives [300, 300]. Otherwise both sides scale so the width equals maxWidth:
        // 100x50 gives a factor of 3 and [300, 150]. Zero sides are replaced by maxWidth before
        // scaling.
        if (height > maxWidth) {
            scaledHeight = maxWidth
            newWidth = maxWidth
        } else {
            val scale = maxWidth / scaledWidth
            scaledHeight *= scale
            newWidth = scaledWidth * scale
        }
        return intArrayOf((newWidth).toInt(), (scaledHeight).toInt())
    }

    /**
     * 限制最长边不超过scaledScale，且最长边至少为120dp，保持比例不变
     *
     * @param width 原始宽度
     * @param height 原始高度
     * @param scaledScale 最长边上限
     */
    fun computeMinSizedBounds(width: Float, height: Float, scaledScale: Float): IntArray {

        // 120dp converted to pixels, used as the lower bound for the longer side.
        val scale = ViewUtils.dpToPx(120)
        var width1 = width
        var newWidth = scaledScale
        var scaledHeight = height

        // When the image is tall and oversized, the height is cut to scaledScale and the width
        // scaled by the same factor. Otherwise an oversized width is cut instead: 2000x1000 with a
        // limit of 1000 gives [1000, 500].
        if (height > scaledScale && height > width) {
            width1 *= scaledScale / height
            scaledHeight = scaledScale
        } else if (width1 > scaledScale) {
            scaledHeight *= scaledScale / width1
            width1 = scaledScale

        }
        width1 = if (width1 == 0f) scaledScale else width1
        // From here on newWidth holds the height; zero sides become scaledScale.
        newWidth = if (scaledHeight == 0f) scaledScale else scaledHeight

        // When the longer side is under 120dp, both sides grow until it equals 120dp. If 120dp is
        // 360 px, 10x20 gives a ratio of 18 and [180, 360].
        if (newWidth.coerceAtLeast(width1) < scale) {
            val ratio = scale / newWidth.coerceAtLeast(width1)
            width1 *= ratio
            newWidth *= ratio
        }
        return intArrayOf(width1.toInt(), newWidth.toInt())
    }

    /**
     * False for a null, destroyed or finishing activity, so callers can skip work on a screen that
     * is gone.
     */
    fun isActivityAlive(activity: Activity?): Boolean {
        return !(activity == null || activity.isDestroyed || activity.isFinishing)
    }
}

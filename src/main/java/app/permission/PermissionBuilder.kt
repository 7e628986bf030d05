/*
 * Splits requested permissions into normal and special sets, using PermissionChecker's special
 * list, and packs them with the host into a PermissionResult.
 */
package app.permission

import android.Manifest
import android.os.Build
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.permission.check.PermissionChecker
import app.permission.request.PermissionResult

class PermissionBuilder(activity: FragmentActivity) {
    private var activity: FragmentActivity? = activity
    private var fragment: Fragment? = null

    fun createRequest(permissions: List<String>): PermissionResult {
        // The linked sets drop duplicates and keep the request order.
        val normal = LinkedHashSet<String>()
        val special = LinkedHashSet<String>()

        val sdkInt = Build.VERSION.SDK_INT
        // The target SDK comes from the activity when one is present, otherwise from the
        // fragment's context.
        val targetSdkVersion = if (activity != null) {
            activity!!.applicationInfo.targetSdkVersion
        } else {
            fragment!!.requireContext().applicationInfo.targetSdkVersion
        }

        for (permission in permissions) {
            if (PermissionChecker.getSpecialPermissions().contains(permission)) {
                special.add(permission)
            } else {
                normal.add(permission)
            }
        }

        if (special.contains(Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
            // On Android 10, or on Android 11 when the app targets a lower version, background
            // location is moved to the normal set and requested along with the others.
            if (sdkInt == Build.VERSION_CODES.Q || (sdkInt == Build.VERSION_CODES.R && targetSdkVersion < Build.VERSION_CODES.R)) {
                special.remove(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                normal.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
            }
        }

        return PermissionResult(activity, fragment, normal, special)
    }

    fun createRequestFromArray(vararg permissions: String): PermissionResult {
        return createRequest(listOf(*permissions))
    }
}

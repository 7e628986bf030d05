/*
 * Answers two questions about the running app: its version name from the package manager, and
 * whether its process is currently at foreground importance.
 */
package zyxd.ycm.live.utils

import android.app.ActivityManager
import android.content.Context
import android.content.pm.PackageManager
import android.util.Log

class AppInfo {
    fun getLocalVersionName(ctx: Context): String {
        var localVersion = ""
        try {
            val packageInfo = ctx.applicationContext
                .packageManager
                .getPackageInfo(ctx.packageName, 0)
            localVersion = packageInfo.versionName
            Log.d(
                "TAG",
                "本软件的版本号。。" + localVersion
            )
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()}
        // Stays an empty string when the package lookup fails.
        return localVersion
    }

    fun isAppForeground(context: Context): Boolean {
        val manager = (context.getSystemService("activity")
                as ActivityManager)
        // A null process list counts as not being in the foreground.
        val infoList = manager.runningAppProcesses ?: run {
            Log.d(
                "HomeActivity",
                "runningAppProcessInfoList is null!"
            )
            return false
        }
        for (appProcess in infoList) {
            // Matches on a process name equal to the package name, so only the main process can
            // make this true.
            if (appProcess.processName == context.packageName
                && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
            ) return true
        }
        return false
    }
}

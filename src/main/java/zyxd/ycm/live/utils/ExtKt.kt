/*
 * Small top-level helpers: a toast that is skipped for null or empty text, and error logging under
 * a fixed or given tag.
 */
package zyxd.ycm.live.utils

import android.content.Context
import android.text.TextUtils
import android.util.Log

fun Context.showToast(msg: String?) {
    if (!TextUtils.isEmpty(msg)) {
        ToastUtil.showToast(msg);
    }
}

/** The same toast, called as showToast(context, msg). */
@JvmName("showToastFor")
fun showToast(context: Context?, msg: String?) {
    context?.showToast(msg)
}

fun loge(msg: String?) {
    loge("CXZ", msg);
}

fun loge(tag: String, msg: String?) {
    // When msg is null, the tag itself is logged as the text.
    Log.e(tag, msg ?: tag);
}

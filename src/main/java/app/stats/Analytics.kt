/*
 * Gives every caller the same lazily created Analytics through getInstance.
 */
package app.stats

import android.text.TextUtils

/**
 * <pre>
 *     desc   : 数据统计工具
 * </pre>
 */

class Analytics {
    fun checkEventId(eventID: String) {
        if (TextUtils.isEmpty(eventID)) {
        }
    }


    companion object {
        private var instance: Analytics? = null

        @JvmStatic
        fun getInstance(): Analytics { //懒汉模式 双重校验
            // The outer check skips locking once the instance exists; the inner one, under the
            // lock, stops two threads that both saw null from each creating an instance.
            if (instance == null) {
                synchronized(Analytics::class.java) {
                    if (instance == null) {
                        instance = Analytics()
                    }
                }
            }
            return instance!!
        }
    }
}

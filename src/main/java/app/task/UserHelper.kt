/*
 * Answers questions about the signed-in user by reading UserConfig.instance and CacheStore.
 * currentUser is a settable field that none of these methods read.
 */
package app.task

import app.media.CacheStore
import app.media.UserConfig
import com.jaltavel.baselibrary.bean.UserInfo

object UserHelper {
    //当前用户
    @JvmField
    var currentUser: UserInfo? = null

    /**
     * 是否当前用户
     */
    @JvmStatic
    fun isCurrentUser(userId: Long): Boolean {
        return UserConfig.instance.userId == userId
    }

    /**
     * 判断当前用户是否为指定类型
     */
    @JvmStatic
    fun hasUserType(type: Int): Boolean {
        return UserConfig.instance.sex == type
    }

    /**
     * 获取备注名
     */
    fun getRemarkName(userid: Any): String? {
        // userId 7 and userid 42 give key_remark_name_cache_7_42; a missing entry yields the empty
        // default.
        val key: String =
            "key_remark_name_cache_" + UserConfig.instance.userId + "_" + userid
        return CacheStore.getString(key, "")
    }

    /**
     * 当前用户类型是否为1
     */
    fun isTypeOne(): Boolean {
        return 1 == UserConfig.instance.sex
    }


}

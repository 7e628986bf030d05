package config

import app.task.UserHelper
import com.jaltavel.baselibrary.bean.UserInfo

/**
 * The signed-in user's own profile as last loaded (FMyUserInfoInit sets it), and the checks made
 * against the signed-in user.
 */
object BeautyConfigManager {

    /** Null until the profile has been loaded once. */
    @JvmField
    var userInfo: UserInfo? = null

}

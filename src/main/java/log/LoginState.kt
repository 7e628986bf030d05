package log

import app.media.AppPrefs
import app.media.CacheStore
import app.media.PrefDelegate
import zyxd.ycm.live.data.CacheData

/**
 * The login and young-mode state the login and young-mode screens read and write; each entry is
 * stored where the rest of the app keeps it.
 */
object LoginState {
    /** The key typed on the set-key screen, waiting for the confirm screen. */
    var tempKey: String
        get() = AppPrefs.youngModelTempKey
        set(value) { AppPrefs.youngModelTempKey = value }

    /** What the confirm screen compares with: the key the set-key screen wrote. */
    val setKey: String
        get() = tempKey

    /** The young-mode key; an empty one means young mode is off. */
    var youngKey: String
        get() = AppPrefs.youngModelKey
        set(value) { AppPrefs.youngModelKey = value }

    fun setTeenModel(teenModel: Boolean) {
        CacheStore.teenModel = teenModel
    }

    /** Shares its key with CacheData.loginVerifyState. */
    private var verifyState: Int by PrefDelegate("loginVerifyState", 0)

    fun setLoginVerifyState(state: Int) {
        verifyState = state
    }

    /** Logged in: set as home opens, after a login or a registration; cleared at logout. */
    val isLoginState: Boolean
        get() = CacheData.isLogin
}

/*
 * Keeps per-user and per-device settings behind one object with no state of its own. Values about
 * who is signed in are read from and written to UserConfig. Everything else goes through the
 * PrefsCache instance under fixed string keys, and each getter passes its own fallback. The many
 * alias functions for one value all reach the same field or key, so a value set through one alias
 * is seen by every other.
 */
package log

import app.media.PrefsCache
import app.media.UserConfig

/**
 * Settings of the signed-in user and of this device: who the user is (from [UserConfig]), the
 * beauty and filter levels, and a few device values. All stored in the app's preferences.
 */
object AppSettings {
    /**
     * Looked up on every access rather than stored, so each read asks PrefsCache.getInstance()
     * again.
     */
    private val prefs: PrefsCache
        get() = PrefsCache.getInstance()

    /**
     * Shared by every Int getter below. def is handed to PrefsCache as the fallback, which is how
     * each effect gets its own starting level, such as 60 for getCheekbone and 0 for getSharp.
     */
    private fun int(key: String, def: Int) = prefs.getInt(key, def)

    /**
     * Shared by every Int setter. It writes the value as given, so nothing here keeps a level
     * inside its 0 to 100 range.
     */
    private fun putInt(key: String, value: Int) = prefs.putInt(key, value)

    // The signed-in user.
    @get:JvmName("userIdValue")
    val userId: Long
        get() = UserConfig.mUserId

    /**
     * The userId property would compile to a Java getter named getUserId and clash with this
     * function, so its getter is renamed to userIdValue. getUserId, userId and selfUserId all
     * return UserConfig.mUserId.
     */
    @JvmStatic fun getUserId(): Long = UserConfig.mUserId
    @JvmStatic fun userId(): Long = UserConfig.mUserId
    @JvmStatic fun selfUserId(): Long = UserConfig.mUserId
    /**
     * Writes UserConfig directly, not the preferences. Every user-id reader sees the new id at
     * once, and the per-user home menu key switches to it.
     */
    @JvmStatic fun saveUserId(id: Long) { UserConfig.mUserId = id }
    @JvmStatic fun getUserAvatar(): String = UserConfig.mAvatar
    @JvmStatic fun getAvatar(): String = UserConfig.mAvatar
    @JvmStatic fun avatar(): String = UserConfig.mAvatar
    @JvmStatic fun getNickName(): String = UserConfig.mNick
    /**
     * getGender, getSex, userGender and getRole all return UserConfig.mSex, so they always agree.
     */
    @JvmStatic fun getGender(): Int = UserConfig.mSex
    @JvmStatic fun getSex(): Int = UserConfig.mSex
    @JvmStatic fun userGender(): Int = UserConfig.mSex
    @JvmStatic fun getRole(): Int = UserConfig.mSex

    // Device values.
    @JvmStatic fun getOaid(): String = prefs.getString("key_oaid") ?: ""
    /**
     * Uses the same key as getOaid, so both return one stored value, or an empty string when the
     * cache gives null.
     */
    @JvmStatic fun getCachedOaid(): String = prefs.getString("key_oaid") ?: ""
    @JvmStatic fun setOaid(oaid: String?) = prefs.putString("key_oaid", oaid)
    @JvmStatic fun setAdId(id: String?) = prefs.putString("key_ad_id", id)
    @JvmStatic fun setMixedFlow(value: Int) = putInt("key_mixed_flow", value)
    @JvmStatic fun setQuietModel(value: Int) = putInt("key_quiet_model", value)

    // Switches and values the server hands out, kept between runs.
    @JvmStatic fun isGifEnabled(): Boolean = prefs.getBoolean("key_gif_enabled", true)
    /**
     * Unlike isGifEnabled, which falls back to true, this switch reads false until a value has
     * been stored.
     */
    @JvmStatic fun isWishEnabled(): Boolean = prefs.getBoolean("key_wish_enabled", false)
    /**
     * The fallback is 0, as with getFreeMode, getFreeLimitUsed and getFreeChances, so a stored 0
     * and no stored value read the same.
     */
    @JvmStatic fun getSendGiftSwitch(): Int = int("key_send_gift_switch", 0)
    /**
     * Returns an empty string rather than null when no link is stored.
     */
    @JvmStatic fun getRuleUrl(): String = prefs.getString("key_rule_url") ?: ""
    @JvmStatic fun getFreeMode(): Int = int("key_free_mode", 0)
    @JvmStatic fun getFreeLimitUsed(): Int = int("key_free_limit_used", 0)
    @JvmStatic fun getFreeChances(): Int = int("key_free_chances", 0)
    /**
     * Falls back to true, so the notice shows until setShowVideoDatingNotice(false) writes the
     * same key.
     */
    @JvmStatic fun isShowVideoDatingNotice(): Boolean = prefs.getBoolean("key_video_dating_notice", true)
    @JvmStatic fun setShowVideoDatingNotice(show: Boolean) = prefs.putBoolean("key_video_dating_notice", show)
    /**
     * The key ends with the current user id; user 1001, for example, reads
     * key_home_menu_cache_1001. Each account on the device keeps its own menu JSON, and a new user
     * starts from an empty string.
     */
    @JvmStatic fun getHomeMenuCache(): String = prefs.getString("key_home_menu_cache_" + UserConfig.mUserId) ?: ""
    /**
     * Must run while the intended user is in UserConfig.mUserId. A write made before saveUserId
     * lands under the previous user's key.
     */
    @JvmStatic fun setHomeMenuCache(json: String?) = prefs.putString("key_home_menu_cache_" + UserConfig.mUserId, json)

    // Beauty: the type last chosen in each list, and the level of each effect (0..100).
    var savedListType2: Int
        get() = int("key_beauty_list_type_2", 0)
        set(value) = putInt("key_beauty_list_type_2", value)

    /**
     * A plain Kotlin var without JvmStatic. Java reaches it as
     * AppSettings.INSTANCE.getSavedListType3(), like savedListType2 and every beautyValue
     * property.
     */
    var savedListType3: Int
        get() = int("key_beauty_list_type_3", 0)
        set(value) = putInt("key_beauty_list_type_3", value)
    /**
     * Each effect is a getter and setter pair on its own key. The getter's second argument is the
     * level read before any value is stored.
     */
    @JvmStatic fun getCheekbone(): Int = int("key_beauty_cheekbone", 60)
    @JvmStatic fun setCheekbone(value: Int) = putInt("key_beauty_cheekbone", value)
    @JvmStatic fun getClear(): Int = int("key_beauty_clear", 0)
    @JvmStatic fun setClear(value: Int) = putInt("key_beauty_clear", value)
    @JvmStatic fun getCutFace(): Int = int("key_beauty_cutface", 60)
    @JvmStatic fun setCutFace(value: Int) = putInt("key_beauty_cutface", value)
    @JvmStatic fun getDeformChin(): Int = int("key_beauty_deformchin", 50)
    @JvmStatic fun setDeformChin(value: Int) = putInt("key_beauty_deformchin", value)
    /**
     * Fallbacks differ per effect: 64 here, 69 for getDeformNose, 65 for getDeformOverall, 55 for
     * getEyeSpacing and 57 for getJawbone. Most others use 50, and getClear and getSharp use 0.
     */
    @JvmStatic fun getDeformEye(): Int = int("key_beauty_deformeye", 64)
    @JvmStatic fun setDeformEye(value: Int) = putInt("key_beauty_deformeye", value)
    @JvmStatic fun getDeformFace(): Int = int("key_beauty_deformface", 60)
    @JvmStatic fun setDeformFace(value: Int) = putInt("key_beauty_deformface", value)
    @JvmStatic fun getDeformNose(): Int = int("key_beauty_deformnose", 69)
    @JvmStatic fun setDeformNose(value: Int) = putInt("key_beauty_deformnose", value)
    @JvmStatic fun getDeformOverall(): Int = int("key_beauty_deformoverall", 65)
    @JvmStatic fun setDeformOverall(value: Int) = putInt("key_beauty_deformoverall", value)
    @JvmStatic fun getEyeSpacing(): Int = int("key_beauty_eyespacing", 55)
    @JvmStatic fun setEyeSpacing(value: Int) = putInt("key_beauty_eyespacing", value)
    /**
     * Every filter level falls back to 50, as do getStyleFilter and getStyleMakeup.
     */
    @JvmStatic fun getFilter0320(): Int = int("key_beauty_filter0320", 50)
    @JvmStatic fun setFilter0320(value: Int) = putInt("key_beauty_filter0320", value)
    @JvmStatic fun getFilter0510(): Int = int("key_beauty_filter0510", 50)
    @JvmStatic fun setFilter0510(value: Int) = putInt("key_beauty_filter0510", value)
    @JvmStatic fun getFilter1011(): Int = int("key_beauty_filter1011", 50)
    @JvmStatic fun setFilter1011(value: Int) = putInt("key_beauty_filter1011", value)
    @JvmStatic fun getFilterF1(): Int = int("key_beauty_filterf1", 50)
    @JvmStatic fun setFilterF1(value: Int) = putInt("key_beauty_filterf1", value)
    @JvmStatic fun getFilterL5(): Int = int("key_beauty_filterl5", 50)
    @JvmStatic fun setFilterL5(value: Int) = putInt("key_beauty_filterl5", value)
    @JvmStatic fun getFilterPo1(): Int = int("key_beauty_filterpo1", 50)
    @JvmStatic fun setFilterPo1(value: Int) = putInt("key_beauty_filterpo1", value)
    @JvmStatic fun getFilterPo2(): Int = int("key_beauty_filterpo2", 50)
    @JvmStatic fun setFilterPo2(value: Int) = putInt("key_beauty_filterpo2", value)
    @JvmStatic fun getFilterPo5(): Int = int("key_beauty_filterpo5", 50)
    @JvmStatic fun setFilterPo5(value: Int) = putInt("key_beauty_filterpo5", value)
    @JvmStatic fun getFilterPo7(): Int = int("key_beauty_filterpo7", 50)
    @JvmStatic fun setFilterPo7(value: Int) = putInt("key_beauty_filterpo7", value)
    @JvmStatic fun getFilterPo8(): Int = int("key_beauty_filterpo8", 50)
    @JvmStatic fun setFilterPo8(value: Int) = putInt("key_beauty_filterpo8", value)
    @JvmStatic fun getJawbone(): Int = int("key_beauty_jawbone", 57)
    @JvmStatic fun setJawbone(value: Int) = putInt("key_beauty_jawbone", value)
    @JvmStatic fun getMoveNose(): Int = int("key_beauty_movenose", 50)
    @JvmStatic fun setMoveNose(value: Int) = putInt("key_beauty_movenose", value)
    @JvmStatic fun getRemovePouch(): Int = int("key_beauty_removepouch", 50)
    @JvmStatic fun setRemovePouch(value: Int) = putInt("key_beauty_removepouch", value)
    @JvmStatic fun getSharp(): Int = int("key_beauty_sharp", 0)
    @JvmStatic fun setSharp(value: Int) = putInt("key_beauty_sharp", value)
    @JvmStatic fun getSmileFolds(): Int = int("key_beauty_smilefolds", 50)
    @JvmStatic fun setSmileFolds(value: Int) = putInt("key_beauty_smilefolds", value)
    @JvmStatic fun getSmooth(): Int = int("key_beauty_smooth", 50)
    @JvmStatic fun setSmooth(value: Int) = putInt("key_beauty_smooth", value)
    @JvmStatic fun getStyleFilter(): Int = int("key_beauty_stylefilter", 50)
    @JvmStatic fun setStyleFilter(value: Int) = putInt("key_beauty_stylefilter", value)
    @JvmStatic fun getStyleMakeup(): Int = int("key_beauty_stylemakeup", 50)
    @JvmStatic fun setStyleMakeup(value: Int) = putInt("key_beauty_stylemakeup", value)
    @JvmStatic fun getWhiten(): Int = int("key_beauty_whiten", 50)
    @JvmStatic fun setWhiten(value: Int) = putInt("key_beauty_whiten", value)
    @JvmStatic fun getZoomMouth(): Int = int("key_beauty_zoommouth", 50)
    @JvmStatic fun setZoomMouth(value: Int) = putInt("key_beauty_zoommouth", value)
    /**
     * Unlike the levels above, getFilterType and getMakeupType fall back to 0.
     */
    @JvmStatic fun getFilterType(): Int = int("key_beauty_filtertype", 0)
    @JvmStatic fun setFilterType(value: Int) = putInt("key_beauty_filtertype", value)
    @JvmStatic fun getMakeupType(): Int = int("key_beauty_makeuptype", 0)
    @JvmStatic fun setMakeupType(value: Int) = putInt("key_beauty_makeuptype", value)

    /**
     * Numbered values 1 and 2 fall back to 0, 3 through 13 fall back to 50, and 14 onward fall
     * back to 0. Each is stored under key_beauty_value_ followed by its number.
     */
    var beautyValue1: Int
        get() = int("key_beauty_value_1", 0)
        set(value) = putInt("key_beauty_value_1", value)

    var beautyValue2: Int
        get() = int("key_beauty_value_2", 0)
        set(value) = putInt("key_beauty_value_2", value)

    /**
     * Reads 50 until its setter runs. Once 0 is stored, it reads back as 0, because only a stored
     * value replaces the fallback.
     */
    var beautyValue3: Int
        get() = int("key_beauty_value_3", 50)
        set(value) = putInt("key_beauty_value_3", value)

    var beautyValue4: Int
        get() = int("key_beauty_value_4", 50)
        set(value) = putInt("key_beauty_value_4", value)

    var beautyValue5: Int
        get() = int("key_beauty_value_5", 50)
        set(value) = putInt("key_beauty_value_5", value)

    var beautyValue6: Int
        get() = int("key_beauty_value_6", 50)
        set(value) = putInt("key_beauty_value_6", value)

    var beautyValue7: Int
        get() = int("key_beauty_value_7", 50)
        set(value) = putInt("key_beauty_value_7", value)

    var beautyValue8: Int
        get() = int("key_beauty_value_8", 50)
        set(value) = putInt("key_beauty_value_8", value)

    var beautyValue9: Int
        get() = int("key_beauty_value_9", 50)
        set(value) = putInt("key_beauty_value_9", value)

    var beautyValue10: Int
        get() = int("key_beauty_value_10", 50)
        set(value) = putInt("key_beauty_value_10", value)

    var beautyValue11: Int
        get() = int("key_beauty_value_11", 50)
        set(value) = putInt("key_beauty_value_11", value)

    var beautyValue12: Int
        get() = int("key_beauty_value_12", 50)
        set(value) = putInt("key_beauty_value_12", value)

    var beautyValue13: Int
        get() = int("key_beauty_value_13", 50)
        set(value) = putInt("key_beauty_value_13", value)

    var beautyValue14: Int
        get() = int("key_beauty_value_14", 0)
        set(value) = putInt("key_beauty_value_14", value)

    var beautyValue15: Int
        get() = int("key_beauty_value_15", 0)
        set(value) = putInt("key_beauty_value_15", value)

    var beautyValue16: Int
        get() = int("key_beauty_value_16", 0)
        set(value) = putInt("key_beauty_value_16", value)

    var beautyValue17: Int
        get() = int("key_beauty_value_17", 0)
        set(value) = putInt("key_beauty_value_17", value)

    var beautyValue21: Int
        get() = int("key_beauty_value_21", 0)
        set(value) = putInt("key_beauty_value_21", value)

    var beautyValue22: Int
        get() = int("key_beauty_value_22", 0)
        set(value) = putInt("key_beauty_value_22", value)

    var beautyValue23: Int
        get() = int("key_beauty_value_23", 0)
        set(value) = putInt("key_beauty_value_23", value)

    var beautyValue24: Int
        get() = int("key_beauty_value_24", 0)
        set(value) = putInt("key_beauty_value_24", value)

    var beautyValue25: Int
        get() = int("key_beauty_value_25", 0)
        set(value) = putInt("key_beauty_value_25", value)

    var beautyValue26: Int
        get() = int("key_beauty_value_26", 0)
        set(value) = putInt("key_beauty_value_26", value)

    var beautyValue27: Int
        get() = int("key_beauty_value_27", 0)
        set(value) = putInt("key_beauty_value_27", value)

    var beautyValue28: Int
        get() = int("key_beauty_value_28", 0)
        set(value) = putInt("key_beauty_value_28", value)

    var beautyValue29: Int
        get() = int("key_beauty_value_29", 0)
        set(value) = putInt("key_beauty_value_29", value)

    var beautyValue30: Int
        get() = int("key_beauty_value_30", 0)
        set(value) = putInt("key_beauty_value_30", value)

    var beautyValue32: Int
        get() = int("key_beauty_value_32", 0)
        set(value) = putInt("key_beauty_value_32", value)

    /**
     * Stored the same way as the numbered values above, with 0 as its fallback.
     */
    var beautyValue33: Int
        get() = int("key_beauty_value_33", 0)
        set(value) = putInt("key_beauty_value_33", value)
}

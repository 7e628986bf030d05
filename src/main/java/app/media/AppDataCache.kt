/*
 * Wraps CacheStore with named getters and setters for the app's cached settings: gold balance,
 * family data, auth entrance flags, push and home switches, and the downloaded resource bundle.
 * Most values are read and written straight through CacheStore on each call. Only the resource
 * bundle (AppResLoad) is parsed once from JSON and held in cachedAppRes, which
 * getChatResourceList, getImClearDay, getImClearIntimacy and getBroadcastUrl all read. Many
 * readers fall back to fixed defaults when nothing is stored.
 */
package app.media

import app.util.None
import app.util.Some
import app.util.isNotEmptyOrNull
import com.jaltavel.baselibrary.bean.AppResLoad
import com.jaltavel.baselibrary.bean.ChatResource
import com.jaltavel.baselibrary.bean.AuthPageEntrance
import com.jaltavel.baselibrary.bean.FamilyGroupEntrance
import com.jaltavel.baselibrary.bean.FamilyGroupSetResponse
import com.jaltavel.baselibrary.bean.FamilyIMPageInfo

/**
 * Keys ending in UserConfig.mUserId are per user. Keys without it are shared by every account on
 * the device.
 */
object AppDataCache {

    /**
     * Filled lazily by loadAppRes and emptied by refreshCache; saveAppRes writes only the stored
     * JSON and leaves this copy as it is.
     */
    private var cachedAppRes: AppResLoad? = null

    @JvmStatic
    fun setMyGold(gold: Long) {
        CacheStore.putLong(
            "key_my_gold_${UserConfig.mUserId}",
            gold
        )
    }

    /**
     * Computed once, when the object is initialised, in yyyy-MM-dd form and never refreshed
     * afterwards; the push-switch keys below are built from it.
     */
    private val todayDate = com.blankj.utilcode.util.TimeUtils.getNowString(com.blankj.utilcode.util.TimeUtils.getSafeDateFormat("yyyy-MM-dd"))

    private fun loadAppRes(): AppResLoad? {
        // Parses only while nothing is held; if reading or parsing throws, the field stays null
        // and the next call tries again.
        if (cachedAppRes == null) {
            try {
                val json = CacheStore.getString(
                    "key_cache_app_res_download"
                )
                cachedAppRes = app.media.JsonUtils
                    .fromJsonClass(json, AppResLoad::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return cachedAppRes
    }

    /** Drops the resources held in memory, so the next read takes what saveAppRes stored. */
    fun refreshCache() {
        cachedAppRes = null
    }

    fun getChatResourceList(): List<ChatResource>? {
        return loadAppRes()?.chatResourceList
    }

    fun getFamilyContent(): String? {
        return app.media.CacheStore.getString(
            "key_family_content_${UserConfig.mUserId}"
        )
    }

    fun getFamilyGroupEntrance(): FamilyGroupEntrance =
        CacheStore.getObject(
            "key_family_group_entrance_${UserConfig.mUserId}",
            FamilyGroupEntrance::class.java
        ) ?: FamilyGroupEntrance()


    fun hasFamilyGift(): Boolean =
        CacheStore.getBoolean(
            "key_family_has_gift_${UserConfig.mUserId}",
            false
        )


    /**
     * Keyed by badgeUnRead alone, not by user id, so entries saved by saveFamilyImPageInfo for the
     * same count are shared across accounts. An empty or null string gives null.
     */
    fun getFamilyImPageInfo(badgeUnRead: Long): FamilyIMPageInfo? {
        val json = CacheStore.getString(
            "key_family_im_page_info_$badgeUnRead"
        )
        return if (isNotEmptyOrNull(json)) {
            app.media.JsonUtils
                .fromJsonClass(json, FamilyIMPageInfo::class.java)
        } else {
            None
            null
        }
    }

    fun isFamilyNoDisturbing(): Boolean =
        CacheStore.getBoolean(
            "key_family_no_disturbing_${UserConfig.mUserId}",
            false
        )


    fun getImClearDay(): Int {
        // Falls back to 3 here, and getImClearIntimacy to 30, when loadAppRes yields nothing.
        return loadAppRes()?.imClearDay ?: 3
    }

    fun getImClearIntimacy(): Int {
        return loadAppRes()?.imClearIntimacy ?: 30
    }

    fun getMyGold(): Long {
        return CacheStore.getLong(
            "key_my_gold_${UserConfig.mUserId}"
        )
    }

    fun setFamilyContent(str: String) {
        app.media.CacheStore.putString(
            "key_family_content_${UserConfig.mUserId}",
            str
        )
    }

    /**
     * A null entrance is ignored, so the previously stored entrance stays.
     */
    fun setFamilyGroupEntrance(entrance: FamilyGroupEntrance?) {
        if (entrance == null) return
        CacheStore.putObject(
            "key_family_group_entrance_${UserConfig.mUserId}",
            entrance
        )
    }

    fun saveFamilyImPageInfo(bean: FamilyIMPageInfo, badgeUnRead: Long) {
        app.media.CacheStore.putString(
            "key_family_im_page_info_$badgeUnRead",
            app.media.JsonUtils.toJson(
                bean
            )
        )
    }

    fun setFamilyHasGift(isHasGift: Boolean) {
        CacheStore.putBoolean(
            "key_family_has_gift_${UserConfig.mUserId}",
            isHasGift
        )
    }

    fun setFamilyNoDisturbing(isNoDisturbing: Boolean) {
        CacheStore.putBoolean(
            "key_family_no_disturbing_${UserConfig.mUserId}",
            isNoDisturbing
        )
    }

    fun setHomeConversationClearLength(length: Int) {
        CacheStore.putInt(
            "key_home_conversation_clear_length",
            length
        )
    }

    fun setHomeIndexVideoShow(show: Boolean) {
        CacheStore.putBoolean("key_home_index_video_show", show)
    }

    fun setSwitchPermissionDialog(enable: Boolean) {
        CacheStore.putBoolean(
            "key_switch_config_permission_dialog",
            enable
        )
    }

    /**
     * The key ends with todayDate, so this value is found only while todayDate matches; a read
     * under any other date gets the default false.
     */
    fun setPushSwitch(enable: Boolean) {
        CacheStore.putBoolean(
            "key_push_switch$todayDate",
            enable
        )
    }

    fun reduceMyGold(i: Int) {
        // Subtracts only when the balance covers it: with 100 stored, reduceMyGold(30) leaves 70
        // and reduceMyGold(150) leaves 100.
        val gold = getMyGold()
        if (gold >= i) setMyGold(gold - i)
    }

    fun getBroadcastUrl(type: Int): String? {
        val load = loadAppRes()
        val list = load?.broadcastResources
        // Returns the url of the first broadcast resource whose type matches, or null when there
        // is no match or no resources are cached.
        return list?.firstOrNull { it.broadcastType == type }?.url
    }

    /**
     * Joins key, the user id and any with no separator: buildKey("k_", 7) for a user id rendering
     * as 42 gives "k_427".
     */
    fun buildKey(key: String, any: Any): String =
        "$key${UserConfig.mUserId}$any"


    fun getFamilyGroupSet(): FamilyGroupSetResponse =
        CacheStore.getObject(
            "key_family_group_set_${UserConfig.mUserId}",
            FamilyGroupSetResponse::class.java
        ) ?: FamilyGroupSetResponse()

    fun isHomeIndexVideoShow(): Boolean =
        CacheStore.getBoolean("key_home_index_video_show", false)

    /**
     * Defaults to true, unlike the other switches here, which default to false.
     */
    fun isSwitchPermissionDialog(): Boolean =
        CacheStore.getBoolean("key_switch_config_permission_dialog", true)

    fun isPushSwitch(): Boolean =
        CacheStore.getBoolean(
            "key_push_switch$todayDate",
            false
        )

    fun getHomeConversationClearLength(): Int =
        CacheStore.getInt("key_home_conversation_clear_length", 99999)


    fun getShowRealNameAuth(): Int =
        CacheStore.getInt("key_show_real_name_auth", 0)

    fun getShowRealUserAuth(): Int =
        CacheStore.getInt("key_show_real_user_auth", 0)

    fun getShowTelAuth(): Int =
        CacheStore.getInt("key_show_tel_auth", 0)


    /** The downloaded resource licence (version and url); null clears it. */
    fun saveDownloadLicense(license: com.jaltavel.baselibrary.bean.AppDownloadLicense?) {
        CacheStore.putString("key_cache_download_license", license?.let { JsonUtils.toJson(it) })
    }

    /**
     * Gives null when the stored JSON does not yield an AppDownloadLicense.
     */
    fun getDownloadLicense(): com.jaltavel.baselibrary.bean.AppDownloadLicense? =
        JsonUtils.fromJson(
            CacheStore.getString("key_cache_download_license"),
            com.jaltavel.baselibrary.bean.AppDownloadLicense::class.java
        ) as? com.jaltavel.baselibrary.bean.AppDownloadLicense

    fun saveAppRes(appResLoad: AppResLoad) {
        // Only bundles with at least one broadcast resource are stored; otherwise the previous
        // JSON is kept, and cachedAppRes is not touched either way.
        if (appResLoad.broadcastResources?.isNotEmpty() == true) {
            app.media.CacheStore.putString(
                "key_cache_app_res_download",
                app.media.JsonUtils.toJson(
                    appResLoad
                )
            )
            Some(Unit)
        }
    }

    fun saveAuthEntrance(entranceResp: AuthPageEntrance?) {
        // A null response leaves all three auth flags as they were; the getters default each to 0.
        if (entranceResp != null) {
            CacheStore.putInt(
                "key_show_real_user_auth",
                entranceResp.showRealUserAuth
            )
            CacheStore.putInt(
                "key_show_tel_auth",
                entranceResp.showTelAuth
            )
            CacheStore.putInt(
                "key_show_real_name_auth",
                entranceResp.showRealNameAuth
            )
        }
    }


    fun saveFamilyGroupSet(familyRes: FamilyGroupSetResponse?) {
        // A null response stores an empty FamilyGroupSetResponse, replacing any earlier one.
        val response = familyRes ?: FamilyGroupSetResponse()
        CacheStore.putObject(
            "key_family_group_set_${UserConfig.mUserId}",
            response
        )
    }
}

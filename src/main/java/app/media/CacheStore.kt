package app.media

import com.google.gson.Gson

/**
 * Key-value cache kept in the same "ZyFishCache" preferences file as [PrefsCache], for callers
 * that reach it as an object. Objects are stored as JSON.
 */
object CacheStore {
    private val gson = Gson()

    private val prefs: PrefsCache
        get() = PrefsCache.getInstance()

    @JvmStatic
    val instance: CacheStore
        get() = this

    var teenModel: Boolean
        get() = prefs.getBoolean("key_teen_model", false)
        set(value) = prefs.putBoolean("key_teen_model", value)

    @JvmStatic
    fun getString(key: String): String? = prefs.getString(key)

    @JvmStatic
    fun getString(key: String, def: String): String = prefs.getString(key) ?: def

    @JvmStatic
    fun get(key: String): String? = prefs.getString(key)

    @JvmStatic
    @JvmOverloads
    fun getBoolean(key: String, def: Boolean = false): Boolean = prefs.getBoolean(key, def)

    @JvmStatic
    @JvmOverloads
    fun getInt(key: String, def: Int = 0): Int = prefs.getInt(key, def)

    @JvmStatic
    @JvmOverloads
    fun getLong(key: String, def: Long = 0L): Long = prefs.getLong(key, def)

    @JvmStatic
    fun putString(key: String, value: String?) = prefs.putString(key, value)

    @JvmStatic
    fun putBoolean(key: String, value: Boolean) = prefs.putBoolean(key, value)

    @JvmStatic
    fun putInt(key: String, value: Int) = prefs.putInt(key, value)

    @JvmStatic
    fun putLong(key: String, value: Long) = prefs.putLong(key, value)

    /** Stores a value by its type; any other object is stored as its JSON. */
    @JvmStatic
    fun put(key: String, value: Any?) {
        when (value) {
            null -> prefs.putString(key, null)
            is String -> prefs.putString(key, value)
            is Boolean -> prefs.putBoolean(key, value)
            is Int -> prefs.putInt(key, value)
            is Long -> prefs.putLong(key, value)
            else -> prefs.putString(key, gson.toJson(value))
        }
    }

    @JvmStatic
    fun putObject(key: String, value: Any?) = put(key, value)

    /** The object stored as JSON under the key, or null when there is none or it does not parse. */
    @JvmStatic
    fun <T> getObject(key: String, clazz: Class<T>): T? {
        val json = prefs.getString(key)
        if (json.isNullOrEmpty()) return null
        return try {
            gson.fromJson(json, clazz)
        } catch (e: Exception) {
            null
        }
    }

    @JvmStatic
    fun remove(key: String) = prefs.putString(key, null)

    @JvmStatic
    fun removeKey(key: String) = prefs.putString(key, null)
}

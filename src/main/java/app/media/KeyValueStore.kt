package app.media

/** Small values kept in the app's "ZyFishCache" preferences, reached as `KeyValueStore.x(..)`. */
object KeyValueStore {
    @JvmStatic
    fun getString(key: String): String = PrefsCache.getInstance().getString(key) ?: ""

    @JvmStatic
    fun putString(key: String, value: String?) = PrefsCache.getInstance().putString(key, value)

    @JvmStatic
    fun getLong(key: String): Long = PrefsCache.getInstance().getLong(key, 0L)

    @JvmStatic
    fun putLong(key: String, value: Long) = PrefsCache.getInstance().putLong(key, value)
}

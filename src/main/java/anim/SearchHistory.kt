/*
 * Keeps the last ten search keywords, oldest first, in memory and mirrors them as JSON under one
 * key in the key-value store so they survive restarts.
 */
package anim

import app.media.JsonUtils
import app.media.KeyValueStore
import app.util.isEmptyOrNull
import app.util.isNotEmptyOrNull
import com.google.gson.reflect.TypeToken

object SearchHistory {

    private val history = mutableListOf<String>()

    /**
     * Loads from the store only while the in-memory list is empty, and returns that live list, so
     * changes a caller makes to it aren't saved until the next addKeyword.
     */
    fun getHistory(): MutableList<String> {
        if (history.isEmpty()) {
            val json = KeyValueStore.getString("key_cache_gif_Search")
            if (json.isNotEmptyOrNull()) {
                val list: List<String> =
                    JsonUtils.fromJsonType(
                        json,
                        object : TypeToken<List<String>>() {}.type
                    ) as List<String>? ?: emptyList()
                history.addAll(list)
            }
        }

        return history
    }

    fun addKeyword(keyword: String?) {
        if (keyword.isEmptyOrNull()) {
            return
        }
        keyword?.let {
            getHistory()
            // Removing an existing copy and appending moves a repeated keyword to the newest end
            // instead of duplicating it; when the list reaches 11 entries the oldest, at index 0,
            // is dropped.
            if (history.contains(keyword)) {
                history.remove(keyword)
            }
            history.add(keyword)
            if (history.size > 10) {
                history.removeAt(0)
            }
            KeyValueStore.putString(
                "key_cache_gif_Search",
                JsonUtils.toJsonWithNulls(history)
            )
        }
    }
}

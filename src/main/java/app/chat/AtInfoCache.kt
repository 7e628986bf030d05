/*
 * Keeps a per-group JSON list of message sequences in PrefsCache and merges new at-info sequences
 * into it. collectAtSequences builds the key from the group ID, then reads the list with
 * loadSequences. It appends sequences it has not seen and writes back with saveSequences only when
 * something was added.
 */
package app.chat

import app.media.PrefsCache
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tencent.imsdk.conversation.Conversation

object AtInfoCache {

    fun loadSequences(key: String): MutableList<Long> {
        val gson = Gson()
        val json = PrefsCache.getInstance().getString(key)
        // A missing or empty stored string yields a new empty list without parsing.
        return if (json.isNullOrEmpty()) {
            ArrayList()
        } else {
            val type = object : TypeToken<List<Long>>() {}.type
            val raw: List<Long?> = gson.fromJson<List<Long?>>(json, type)
            // Null elements from the parsed JSON are dropped, and the ArrayList copy gives callers
            // a list they can append to.
            ArrayList(raw.filterNotNull())
        }
    }

    fun saveSequences(key: String, sequences: MutableList<Long>) {
        val gson = Gson()
        val json = gson.toJson(sequences)
        PrefsCache.getInstance().putString(key, json)
    }

    fun collectAtSequences(conversation: Conversation): MutableList<Long> {
        val cacheKey = conversation.groupID + "-AtInfo"
        val sequences = loadSequences(cacheKey)

        var changed = false

        val atInfoList = conversation.getConversationAtInfoList()
        if (atInfoList != null) {
            for (atInfo in atInfoList) {
                val type = atInfo.getAtType()
                // at-types 1, 2 and 3 are recorded
                val isAtTarget = (type == 2) || (type == 1) || (type == 3)

                // The contains check keeps the list free of duplicates, so a sequence stored on an
                // earlier call is not added twice.
                if (isAtTarget && !sequences.contains(atInfo.getAtMessageSequence())) {
                    sequences.add(atInfo.getAtMessageSequence())
                    changed = true
                }
            }

            if (changed) {
                saveSequences(cacheKey, sequences)
            }
        }

        return sequences
    }
}

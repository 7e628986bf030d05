package com.jaltavel.baselibrary.bean

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken

data class GiftListWithTab(
    // tab名字
    val tabName: String,
    // 礼物列表
    val giftList: JsonElement?
) {

    /**
     * 礼物解析
     */
    fun parseGiftList(): List<Any?> {
        // Tries the three shapes in order; the first non-empty result wins, so an empty list of
        // any shape falls through to the next. Gson leaves a missing key null or 0 instead of
        // failing, so the first two shapes are tried only when the first element holds their id
        // key ("a", "id"). A VIP gift holds "a" too, and fails the first shape on its number d.
        return (if (firstHasKey("a")) tryParseGiftList() else emptyList()).ifEmpty {
            (if (firstHasKey("id")) tryParseGiftBackpackerList() else emptyList()).ifEmpty {
                // When no shape matches, the caller gets an empty list, never null.
                tryParseGiftVipList().ifEmpty { emptyList() }
            }
        }
    }

    // An element that is not an object, or no element, leaves the choice to the parsers.
    private fun firstHasKey(key: String): Boolean =
        giftList?.takeIf { it.isJsonArray }?.asJsonArray?.firstOrNull()?.takeIf { it.isJsonObject }
            ?.asJsonObject?.has(key) ?: true

    /**
     * 转换结构1：基础礼物
     */
    fun tryParseGiftList(): List<Gift?> {
        // Any parse failure (such as a shape mismatch or bad JSON) is swallowed and yields an
        // empty list, letting the next shape be tried.
        try {
            return Gson().fromJson(
                giftList,
                object : TypeToken<List<Gift?>?>() {
                }.type
            ) ?: emptyList()
        } catch (e: Exception) {
            return emptyList()
        }
    }

    /**
     * 转换结构2：背包礼物
     */
    fun tryParseGiftBackpackerList(): List<GiftBackpacker?> {
        try {
            return Gson().fromJson(
                giftList,
                object : TypeToken<List<GiftBackpacker?>?>() {
                }.type
            ) ?: emptyList()
        } catch (e: Exception) {
            return emptyList()
        }
    }

    //结构3，vip礼物
    fun tryParseGiftVipList(): List<GiftVip?> {
        try {
            return Gson().fromJson(
                giftList,
                object : TypeToken<List<GiftVip?>?>() {
                }.type
            ) ?: emptyList()
        } catch (e: Exception) {
            return emptyList()
        }
    }
}

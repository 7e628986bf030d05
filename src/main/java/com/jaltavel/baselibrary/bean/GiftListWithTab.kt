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
        // any shape falls through to the next.
        return tryParseGiftList().ifEmpty {
            tryParseGiftBackpackerList().ifEmpty {
                // When no shape matches, the caller gets an empty list, never null.
                tryParseGiftVipList().ifEmpty { emptyList() }
            }
        }
    }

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

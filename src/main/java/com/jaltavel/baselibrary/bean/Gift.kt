/*
 * Holds one gift as Moshi reads it from JSON with one-letter keys, plus wish, selection and
 * interactive-prop state set on it afterwards. Getters give the letter fields gift-panel names,
 * and the two create() factories build an instance from plain values or from a GiftMsg.
 */
package com.jaltavel.baselibrary.bean

import com.squareup.moshi.Json

data class Gift(
        @Json(name = "a")
        var a: Long,
        @Json(name = "b")
        val b: String? = "",
        @Json(name = "c")
        var c: String?,
        @Json(name = "d")
        val d: List<Int>? = null,
        @Json(name = "e")
        var e: Int = 0,
        @Json(name = "f")
        var f: String?,
        @Json(name = "g")
        val g: String? = "",
        @Json(name = "h")
        val h: String? = "",
        @Json(name = "i")
        val i: String? = "",
        @Json(name = "j")
        val j: String? = "",
        @Json(name = "k")
        val k: Int = 0,
        @Json(name = "o")
        val o: Int = 0,

        val intimacyDesc:String ?= "",

        val wishNum: Int = 0,
        val giftAchieveNum: Int = 0,//单个礼物达成数
        val wishSendNum: Int = 0,//礼物赠送该心愿的数量

        val wishTanks: String = "",
        val wishIcon: String = "",
        var isSelect: Boolean = false,
        var isMoHoo: Boolean = false,//墨狐礼物
        var isProp: Boolean = false,//互动道具
        var moHooId: Long = 0,//互动道具对应的墨狐礼物ID
        var sendGiftNumShift: List<GiftNumBean> ?= null //连送礼物数量
) {
    /**
     * Declared in the body, so achieve is left out of the data class's equals, hashCode, toString
     * and copy.
     */
    var achieve: Int = 0

    /** The gift panel's names for the keys, as create() fills them: a id, b price, c name, d the
     * offered counts, e type, f address; h and i carry the description and the icon. */
    val giftId: Long get() = a
    val giftPrice: String? get() = b
    val giftName: String? get() = c
    val giftNumList: List<Int>? get() = d
    val giftType: Int get() = e
    /**
     * Each getter reads its field on every call, so reassigning a var such as a, c, e or f shows
     * through at once.
     */
    val giftUrl: String? get() = f
    val giftDesc: String? get() = h
    val giftIcon: String? get() = i
    companion object {
        /**
         * Fields not passed keep their defaults: d stays null, g through j stay empty, and every
         * flag stays false.
         */
        fun create(giftId: Long, giftPrice: String, giftName: String, giftType: Int, giftUrl: String): Gift {
            return Gift(a = giftId, b = giftPrice, c = giftName, e = giftType, f = giftUrl)
        }

        fun create(giftMsg: GiftMsg): Gift {
            /**
             * 如果是发普通礼物，id是giftmsg里面的giftId
             * 如果是发送互动道具，id是giftmsg里面的moHooId
             */
            val id =  giftMsg.giftId
            // The id in a is swapped only when both conditions hold: isMoHoo true with moHooId 42
            // gives a = 42, while moHooId 0 or isMoHoo false keeps giftId.
            val moHooId =  if(giftMsg.isMoHoo && giftMsg.moHooId != 0L) {
                giftMsg.moHooId
            } else {
                id
            }
            // The message key goes into g; isProp and moHooId are not copied, so both keep their
            // defaults.
            return Gift(
                    a = moHooId, b = giftMsg.giftPrice, c = giftMsg.giftName, e = giftMsg.giftType,
                    f = giftMsg.giftUrl, g = giftMsg.key, isMoHoo = giftMsg.isMoHoo
            )

        }
    }
}

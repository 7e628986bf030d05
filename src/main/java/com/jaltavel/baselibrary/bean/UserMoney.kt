package com.jaltavel.baselibrary.bean

import g7.e_2

/**
 * visitorName breaks the lettered sequence; letters resume at "m" after "l".
 */
data class UserMoney(
    @e_2(name = "a") val balance: Long,
    @e_2(name = "b") val income: Long,
    @e_2(name = "c") val coins: Int,
    @e_2(name = "d") val gems: Int,
    @e_2(name = "e") val points: Int,
    @e_2(name = "f") val vip: Boolean,
    @e_2(name = "g") val lastPayTime: Long,
    @e_2(name = "h") val nickname: String,
    @e_2(name = "i") val certified: Boolean,
    @e_2(name = "j") val banned: Boolean,
    @e_2(name = "k") val rank: Int,
    @e_2(name = "l") val tags: List<String>,
    @e_2(name = "visitorName") val visitorName: String,
    @e_2(name = "m") var frozenBalance: Long,
    @e_2(name = "n") var totalIncome: Long,
    @e_2(name = "o") var totalExpense: Long,
    @e_2(name = "p") var dailyLimit: Int,
    @e_2(name = "q") var monthlyLimit: Int
)

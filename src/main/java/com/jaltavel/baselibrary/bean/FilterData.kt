/*
 * Holds mutable age and location filter settings. The defaults, ages 18 to 55 and "不限" for both
 * place fields, mean no filtering, and reset restores them.
 */
package com.jaltavel.baselibrary.bean

data class FilterData(
    var minAge: Int = 18,
    var maxAge: Int = 55,
    var province: String = "不限",
    var city: String = "不限"
) {
    fun getAgeRange() = "$minAge - ${maxAge}岁"

    fun getLocation(): String {
        // The location collapses to a single "不限" only when both parts are "不限". Otherwise
        // province and city are joined with a space.
        return if (province == "不限" && city == "不限") {
            "不限"
        } else {
            "$province $city"
        }
    }

    fun isFilter(): Boolean {
        // Any field that differs from its default counts as an active filter. For example, minAge
        // 20 returns true.
        return minAge != 18 || maxAge != 55 || province != "不限" || city != "不限"
    }

    fun reset() {
        minAge = 18
        maxAge = 55
        province = "不限"
        city = "不限"
    }
}

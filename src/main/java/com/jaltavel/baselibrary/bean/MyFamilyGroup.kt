/*
 * Holds one family group's icon, level, member count, name, publicity text and ID.
 */
package com.jaltavel.baselibrary.bean

data class MyFamilyGroup(
    val icon: String,
    val lev: Int,
    val memberCount: Int,
    val name: String,
    val publicize: String,
    val familyId: Long
)

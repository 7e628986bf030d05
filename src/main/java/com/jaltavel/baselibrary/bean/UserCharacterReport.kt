/*
 * Holds a nullable list of report items and a nullable top entry.
 */
package com.jaltavel.baselibrary.bean

data class UserCharacterReport(
    val characterInfoList: List<UserCoReportItemRes>?,
    val characterTop: CharacterTop?
)

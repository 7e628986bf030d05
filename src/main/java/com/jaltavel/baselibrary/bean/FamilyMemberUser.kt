/*
 * Parcelable member record where every field has a default, usable as a multi-item adapter entry;
 * only isSelect can change after construction.
 */
package com.jaltavel.baselibrary.bean

import app.media.ImageOptions
import android.os.Parcelable
import com.chad.library.adapter.base.entity.MultiItemEntity
import kotlinx.parcelize.Parcelize

@Parcelize
data class FamilyMemberUser(
    val userId: Long = 0,
    val charmLev: Int = 0,
    val identity_type: Int = 0,
    val lev: Int = 0,
    val score: Int = 0,
    val sex: Int = 0,
    val age: Int = 0,
    val hideLev: Int = 0,
    val svip: Boolean = false,
    val vip: Boolean = false,
    val name: String = "",
    val userHeadImg: String = "",
    var isSelect: Boolean = false,
): MultiItemEntity, Parcelable {
    /**
     * Every instance reports the same Default item type, so multi-type adapters see one view type.
     */
    override val itemType: Int
        get() = ImageOptions.ItemType.Default.type()
}

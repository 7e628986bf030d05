/*
 * Section title entry for multi-item adapter lists.
 */
package com.jaltavel.baselibrary.bean

import app.media.ImageOptions
import com.chad.library.adapter.base.entity.MultiItemEntity

data class FamilyMemberTitle(val name:String): MultiItemEntity {
    /**
     * This getter is not part of equals or hashCode.
     */
    override val itemType: Int
        get() = ImageOptions.ItemType.Title.itemType()
}

/*
 * List entity whose getItemType always reports the type of ImageOptions.ItemType.Default, so every
 * instance shares one view type.
 */
package com.jaltavel.baselibrary.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import app.media.ImageOptions;

public final class FamilyMemberAll implements MultiItemEntity{

    @Override
    public int getItemType() {
        return ImageOptions.ItemType.Default.type();
    }
}

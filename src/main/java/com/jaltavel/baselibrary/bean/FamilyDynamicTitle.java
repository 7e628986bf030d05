package com.jaltavel.baselibrary.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Title row with view type 4.
 */
public final class FamilyDynamicTitle implements MultiItemEntity {

    @Override
    public int getItemType() {
        // Differs from DynamicItemEmpty's 3; the adapter chooses a layout by this value.
        return 4;
    }
}

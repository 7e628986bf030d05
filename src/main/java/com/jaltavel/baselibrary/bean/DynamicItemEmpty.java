package com.jaltavel.baselibrary.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Empty placeholder row with view type 3.
 */
public final class DynamicItemEmpty implements MultiItemEntity {

    public DynamicItemEmpty() {
    }

    @Override
    public int getItemType() {
        // Differs from FamilyDynamicTitle's 4; the adapter chooses a layout by this value.
        return 3;
    }
}

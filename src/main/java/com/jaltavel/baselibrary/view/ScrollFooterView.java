package com.jaltavel.baselibrary.view;

import android.content.Context;

import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

/**
 * Abstract, so only subclasses are built; each passes its context upward.
 */
public abstract class ScrollFooterView extends ClassicsFooter {


    /**
     * footer构造
     */
    protected ScrollFooterView(Context context) {
        super(context);
    }


}

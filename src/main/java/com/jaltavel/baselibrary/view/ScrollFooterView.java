package com.jaltavel.baselibrary.view;

import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

/**
 * Abstract, so only subclasses are built; each passes a null context upward.
 */
public abstract class ScrollFooterView extends ClassicsFooter {


    /**
     * footer构造
     */
    protected ScrollFooterView() {
        super(null);
    }


}

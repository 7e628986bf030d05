package com.jaltavel.baselibrary.callback;

/**
 * Single and double taps told apart on one view.
 */
public interface CallbackClick {
    void onSingleClick();

    void onDoubleClick();
}

package com.jaltavel.baselibrary.callback;

/**
 * Hands back a text and an int (the kind of result).
 */
public interface CallbackStringInt {
    void onBack(String text, int type);
}

package com.jaltavel.baselibrary.callback;

/**
 * Hands back one int: a result code, a flag (1 = yes/granted) or a position.
 */
public interface CallbackInt {
    void onBack(int result);
}

package com.jaltavel.baselibrary.callback;

/**
 * Hands back one yes/no result.
 */
public interface CallbackBoolean {
    void onBack(boolean result);
}

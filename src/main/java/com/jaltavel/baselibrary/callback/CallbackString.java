package com.jaltavel.baselibrary.callback;

/**
 * Hands back one string (a path, a URL, a text).
 */
public interface CallbackString {
    void onBack(String msg);
}

package com.jaltavel.baselibrary.callback;

/**
 * Hands back one result of any type; the receiver casts it.
 */
public interface CallBackObj {
    void onBack(Object obj);
}

package com.jaltavel.baselibrary.callback;

/**
 * Hands back one float, such as an upload progress.
 */
public interface CallbackFloat {
    void onBack(float progress);
}

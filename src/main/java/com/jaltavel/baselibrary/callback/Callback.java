package com.jaltavel.baselibrary.callback;

/**
 * A signal with no data: something has finished.
 */
public interface Callback {
    void callback();
}

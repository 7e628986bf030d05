package com.jaltavel.baselibrary.callback;

/**
 * Answer to an IM request: its payload, message, code and type.
 */
public interface IMRequestBack2 {
    void onBack(Object data, String msg, int code, int type);
}

/*
 * Listener that receives a code, a message and a Boolean flag, which may be null.
 */
package com.jaltavel.baselibrary.utils.http;

public interface CallbackIntStringBoolean {
    public void onCallback(int code, String msg, Boolean j);
}

/*
 * Single-method listener that receives a result code and a message.
 */
package com.jaltavel.baselibrary.utils.http;

public interface CallbackIntString {
    public void onCallback(int code, String msg);
}

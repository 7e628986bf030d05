/*
 * Receives the outcome of a request: a failure, or a success that carries a data object.
 */
package com.jaltavel.baselibrary.utils.http;

public interface RequestCallback {
    void onFail(String msg, int code, int allBackGift);

    void onSuccess(Object o, String msg, int code, int allBackGift);
}

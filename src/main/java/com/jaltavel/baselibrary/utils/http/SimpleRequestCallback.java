/*
 * No-op RequestCallback; extending it lets a caller override only the method it needs.
 */
package com.jaltavel.baselibrary.utils.http;

public class SimpleRequestCallback implements RequestCallback {
    @Override
    public void onFail(String msg, int code, int allBackGift) {

    }

    @Override
    public void onSuccess(Object o, String msg, int code, int allBackGift) {

    }
}

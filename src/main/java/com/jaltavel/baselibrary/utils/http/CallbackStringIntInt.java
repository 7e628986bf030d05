/*
 * RequestBack calls it with message, code and allBackGift, but without the data.
 */
package com.jaltavel.baselibrary.utils.http;

public interface CallbackStringIntInt {
    public void onCallback(String str, int j, int k);
}

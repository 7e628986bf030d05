/*
 * RequestBack calls it with the data object, message, code and allBackGift.
 */
package com.jaltavel.baselibrary.utils.http;

public interface CallbackObjectStrIntInt {
    public void onCallback(Object obj, String str, int j, int k);
}

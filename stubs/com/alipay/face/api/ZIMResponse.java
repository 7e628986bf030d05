// Stand-in for Alipay face verification (not served): the outcome of a verification.
package com.alipay.face.api;

public class ZIMResponse {
    public static final int CODE_USER_EXIT = 1003;

    public int code;
}

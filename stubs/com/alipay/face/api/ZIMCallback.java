// Stand-in for Alipay face verification (not served): receives the verification outcome.
package com.alipay.face.api;

public interface ZIMCallback {
    boolean response(ZIMResponse response);
}

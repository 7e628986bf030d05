/*
 * Holds one data string, set by the constructor; no accessor exposes it.
 */
package com.jaltavel.baselibrary.bean;

public class NetRequest {

    private String data;

    public NetRequest(String data) {
        this.data = data;
    }
}

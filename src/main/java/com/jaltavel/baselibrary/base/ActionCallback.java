/*
 * Listener contract with two no-argument hooks, onStart2 and onFinish, both returning nothing.
 */
package com.jaltavel.baselibrary.base;

public interface ActionCallback {

    void onStart2();

    void onFinish();

}

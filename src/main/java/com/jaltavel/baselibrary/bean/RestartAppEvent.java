/*
 * Fieldless marker class; an instance carries no data beyond its type.
 */
package com.jaltavel.baselibrary.bean;

/**
 * 重启app
 */
public final class RestartAppEvent {
    public RestartAppEvent() {
    }
}

/*
 * Fieldless marker class; an instance carries no data beyond its type.
 */
package com.jaltavel.baselibrary.bean;

/**
 * 跳转用户主页
 */
public final class LaunchPersonHomeEvent {
    public LaunchPersonHomeEvent() {
    }
}

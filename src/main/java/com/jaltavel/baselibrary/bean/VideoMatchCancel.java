/*
 * Fieldless marker class; an instance carries no data beyond its type.
 */
package com.jaltavel.baselibrary.bean;

public final class VideoMatchCancel {
    public VideoMatchCancel() {
    }
}

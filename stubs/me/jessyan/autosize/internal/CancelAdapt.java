// Stand-in for AndroidAutoSize (not served): marks a screen that is not rescaled.
package me.jessyan.autosize.internal;

public interface CancelAdapt {
}

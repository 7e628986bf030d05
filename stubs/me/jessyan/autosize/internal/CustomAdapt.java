// Stand-in for AndroidAutoSize (not served): a screen that names its own design size (the stand-in does not rescale).
package me.jessyan.autosize.internal;

public interface CustomAdapt {
    boolean isBaseOnWidth();

    float getSizeInDp();
}

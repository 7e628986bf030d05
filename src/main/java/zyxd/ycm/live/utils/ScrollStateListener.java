/*
 * Callback reporting whether a scrolling list's first item becomes visible or hidden.
 */
package zyxd.ycm.live.utils;

//滑动状态监听
public interface ScrollStateListener {
    void onFirstItemVisibilityChanged(boolean isFirstItemVisible);
}

/*
 * Declares a no-argument callback, sureExitRoom, for implementers to receive.
 */
package zyxd.ycm.live.utils;

public interface ExitRoomListener {
    void sureExitRoom();
}

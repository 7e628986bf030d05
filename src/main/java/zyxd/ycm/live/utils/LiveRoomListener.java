/*
 * Listener with two hooks, openLiveRed and exitLiveRoom, each taking no arguments.
 */
package zyxd.ycm.live.utils;

public interface LiveRoomListener {
    void openLiveRed();

    void exitLiveRoom();
}

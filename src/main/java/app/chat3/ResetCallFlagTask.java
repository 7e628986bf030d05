/*
 * Clears the float window's launch guard so taps can open activities again.
 */
package app.chat3;

class ResetCallFlagTask implements Runnable {
    @Override
    public void run() {
        VideoFloatWindow.isLaunching = false;
    }
}

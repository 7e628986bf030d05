/*
 * Process-wide flags that mark whether the home dialog chains are currently on screen.
 */
package app.chat3;

public abstract class DialogState {
    public static boolean homeDialogFlag = false;
    // true弹窗展示中
    // false弹窗未展示
    public static boolean homeBoyDialogShowing = false;
    public static boolean homeDynamicDialogShowing = false;

}

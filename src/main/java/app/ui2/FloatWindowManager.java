/*
 * Holds one shared reference to a PersonaHomeHelper used as the floating view, together with fixed
 * pixel sizes and a shown flag. release resets the helper's state and drops the reference.
 */
package app.ui2;

import app.media.AppUtil2;

public class FloatWindowManager {
    private static FloatWindowManager instance;
    private PersonaHomeHelper floatView;

    /** 写死尺寸 */
    private int edgeMargin = AppUtil2.dpToPxApp(9.0f);
    /**
     * Each size, like edgeMargin above, is converted from dp to pixels once when the instance is
     * built.
     */
    private int bottomOffset = AppUtil2.dpToPxApp(80.0f);
    private int iconSize = AppUtil2.dpToPxApp(30.0f);
    /**
     * A boxed Boolean that starts false; this class never changes it.
     */
    public Boolean shown = false;

    private FloatWindowManager() {}

    public static FloatWindowManager getInstance() {
        if (instance == null) {
            synchronized (FloatWindowManager.class) {
                instance = new FloatWindowManager();
            }
        }
        return instance;
    }

    public PersonaHomeHelper getFloatView() {
        return floatView;
    }

    public void release() {
        if (floatView != null) {
            // resetState runs before the reference is cleared, and a second release call does
            // nothing.
            floatView.resetState();
            floatView = null;
        }
    }

    public void setFloatView(PersonaHomeHelper floatView) {
        this.floatView = floatView;
    }
}

package colors;

/** The colours of the wheel skins (app.wheel.drawable) where the WheelView's style sets none. */
public final class WheelColors {
    public static final int DEFAULT_BACKGROUND = 0xFFFFFFFF;

    public static final int HOLO_BACKGROUND = 0xFFFFFFFF;
    public static final int HOLO_DIVIDER = 0xFFE5E5E5;

    public static final int COMMON_BACKGROUND = 0xFFF5F5F5;
    public static final int COMMON_SELECTED = 0xFFFFFFFF;
    public static final int COMMON_DIVIDER = 0xFFE0E0E0;
    public static final int COMMON_BORDER = 0xFFCCCCCC;

    private WheelColors() {
    }
}

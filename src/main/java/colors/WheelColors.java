package colors;

/**
 * The wheel skins' preset colours (ARGB), used where a WheelView.Style leaves a colour unset (-1).
 */
public final class WheelColors {
    /** Plain skin: the background. */
    public static final int DEFAULT_BACKGROUND = 0xFFFFFFFF;

    /** Holo skin: the background and the two lines around the middle row. */
    public static final int HOLO_BACKGROUND = 0xFFFFFFFF;
    public static final int HOLO_DIVIDER = 0xFF33B5E5;

    /** Common skin: the background, the middle row, its two lines and the side borders. */
    public static final int COMMON_BACKGROUND = 0xFFEEEEEE;
    public static final int COMMON_SELECTED = 0xFFFFFFFF;
    public static final int COMMON_DIVIDER = 0xFFB5B5B5;
    public static final int COMMON_BORDER = 0xFF6F6F6F;

    private WheelColors() {
    }
}

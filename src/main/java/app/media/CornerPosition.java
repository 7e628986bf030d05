/*
 * Names corner sets to round; TOP_HOME_ICON rounds none but selects gender placeholders.
 */
package app.media;

public enum CornerPosition {
    TOP,
    BOTTOM,
    LEFT,
    RIGHT,
    TOP_LEFT,
    TOP_RIGHT,
    BOTTOM_LEFT,
    BOTTOM_RIGHT,
    ALL,
    TOP_HOME_ICON;
}

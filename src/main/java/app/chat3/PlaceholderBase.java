/*
 * Declares an empty abstract class with no state or behavior.
 */
package app.chat3;

public abstract class PlaceholderBase {
}

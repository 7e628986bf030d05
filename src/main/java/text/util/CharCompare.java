/*
 * Compares two chars for equality, optionally ignoring case. The case-insensitive path checks the
 * upper-case forms first and then their lower-case forms, so chars that match only after
 * lower-casing still count as equal.
 */
package text.util;

abstract class CharCompare extends TextRangeBase {
    public static final boolean charEqualsIgnoreCase(char first, char second, boolean ignoreCase) {
        boolean result = true;
        if (first == second) {
            return true;
        } else if (!ignoreCase) {
            return false;
        } else {
            char upperFirst = Character.toUpperCase(first);
            char upperSecond = Character.toUpperCase(second);
            if (upperFirst != upperSecond && Character.toLowerCase(upperFirst) != Character.toLowerCase(upperSecond)) {
                result = false;
            }
            return result;
        }
    }
}

/*
 * Public static entry points for string and char sequence operations. Each one passes its
 * arguments unchanged to StringSearchBase, StringCompareBase, CharSequenceBase, StringBuilderBase,
 * NumberParsingBase or AppendableBase, and returns that method's result. Nothing is computed or
 * checked here, so null handling, index ranges and case rules are those of the target method. Many
 * signatures end with an int n and an Object o, which are passed on as given.
 */
package text.util;

import java.io.IOException;
import java.util.List;

import functions.AppendTransform;

/** @noinspection all*/
public abstract class StringFunctionsKt extends StringBase {
    /**
     * startIndex goes through unchecked, so its valid range is whatever
     * StringSearchBase.indexOfChar accepts; the same holds for the other index methods below.
     */
    public static int indexOfChar(
            CharSequence cs,
            char c,
            int startIndex,
            boolean ignoreCase,
            int n,
            Object o
    ) {
        return StringSearchBase.indexOfChar(cs, c, startIndex, ignoreCase, n, o);
    }

    public static int indexOfString(
            CharSequence cs,
            String string,
            int startIndex,
            boolean ignoreCase,
            int n,
            Object o
    ) {
        return StringSearchBase.indexOfString(cs, string, startIndex, ignoreCase, n, o);
    }

    public static int lastIndexOfChar(
            CharSequence cs,
            char c,
            int startIndex,
            boolean ignoreCase,
            int n,
            Object o
    ) {
        return StringSearchBase.lastIndexOfChar(cs, c, startIndex, ignoreCase, n, o);
    }

    public static int lastIndexOfString(
            CharSequence cs,
            String string,
            int startIndex,
            boolean ignoreCase,
            int n,
            Object o
    ) {
        return StringSearchBase.lastIndexOfString(cs, string, startIndex, ignoreCase, n, o);
    }

    /**
     * The delimiter array and limit are passed on unchanged; the returned List is whatever
     * StringSearchBase builds.
     */
    public static List split(
            CharSequence cs,
            String[] strings,
            boolean ignoreCase,
            int limit,
            int n,
            Object o
    ) {
        return StringSearchBase.split(cs, strings, ignoreCase, limit, n, o);
    }

    /**
     * Any IOException from the Appendable propagates to the caller, as declared.
     */
    public static void appendElement(
            Appendable buffer,
            Object element,
            AppendTransform transform
    ) throws IOException {
        AppendableBase.appendElement(buffer, element, transform);
    }

    public static boolean containsChar(
            CharSequence cs,
            char c,
            boolean ignoreCase,
            int n,
            Object o
    ) {
        return StringSearchBase.containsChar(cs, c, ignoreCase, n, o);
    }

    /**
     * Unlike replaceAfter and its siblings, replaceText takes no n and o pair.
     */
    public static String replaceText(
            String string,
            String delimiter,
            String replacement
    ) {
        return StringSearchBase.replaceText(string, delimiter, replacement);
    }

    public static String replaceAfterLast(
            String string,
            String delimiter,
            String replacement,
            int n,
            Object o
    ) {
        return StringSearchBase.replaceAfterLast(string, delimiter, replacement, n, o);
    }

    /**
     * Takes a String and goes to CharSequenceBase, while trimMargin below takes a StringBuilder
     * and goes to StringBuilderBase.
     */
    public static String trimMarginText(String string) {
        return CharSequenceBase.trimMarginText(string);
    }

    public static String replaceBeforeChar(
            String string,
            char delimiter,
            String replacement
    ) {
        return StringSearchBase.replaceBeforeChar(string, delimiter, replacement);
    }

    public static StringBuilder trimMargin(StringBuilder sb) {
        return StringBuilderBase.trimMargin(sb);
    }

    public static String replaceBeforeLast(
            String string,
            char delimiter,
            String replacement,
            int n,
            Object o
    ) {
        return StringSearchBase.replaceBeforeLast(string, delimiter, replacement, n, o);
    }

    /**
     * Returns a boxed Integer so that null can be returned; unboxing a null result into an int
     * throws NullPointerException. toLongOrNull below behaves the same way with Long.
     */
    public static Integer toIntOrNull(String string) {
        return NumberParsingBase.toIntOrNull(string);
    }

    public static Long toLongOrNull(String string) {
        return NumberParsingBase.toLongOrNull(string);
    }

    public static String replaceAfterChar(
            String string,
            char delimiter,
            String replacement,
            int n,
            Object o
    ) {
        return StringSearchBase.replaceAfterChar(string, delimiter, replacement, n, o);
    }

    public static String replaceAfter(
            String string,
            String delimiter,
            String replacement,
            int n,
            Object o
    ) {
        return StringSearchBase.replaceAfter(string, delimiter, replacement, n, o);
    }

    public static boolean startsWith(
            String string,
            String prefix,
            boolean ignoreCase,
            int n,
            Object o
    ) {
        return StringCompareBase.startsWith(string, prefix, ignoreCase, n, o);
    }

    public static String replaceBefore(
            String string,
            String delimiter,
            String replacement,
            int n,
            Object o
    ) {
        return StringSearchBase.replaceBefore(string, delimiter, replacement, n, o);
    }

    /**
     * Despite its name, this method still takes an ignoreCase flag and passes it on as given.
     */
    public static boolean startsWithIgnoreCase(
            String string,
            String other,
            boolean ignoreCase
    ) {
        return StringCompareBase.startsWithIgnoreCase(string, other, ignoreCase);
    }

    /**
     * Goes to StringSearchBase, not CharSequenceBase, even though the input is a CharSequence.
     */
    public static CharSequence trimEnd(CharSequence cs) {
        return StringSearchBase.trimEnd(cs);
    }

    public static boolean isBlank(CharSequence cs) {
        return StringCompareBase.isBlank(cs);
    }

    public static String take(CharSequence cs, int n) {
        return StringCompareBase.take(cs, n);
    }

    /**
     * replaceChar and replace go to StringCompareBase, while the replaceAfter and replaceBefore
     * family goes to StringSearchBase.
     */
    public static String replaceChar(
            String string,
            char oldChar,
            char newChar,
            boolean ignoreCase,
            int n,
            Object o
    ) {
        return StringCompareBase.replaceChar(string, oldChar, newChar, ignoreCase, n, o);
    }

    public static String replace(
            String string,
            String oldValue,
            String newValue,
            boolean ignoreCase,
            int n, Object o
    ) {
        return StringCompareBase.replace(string, oldValue, newValue, ignoreCase, n, o);
    }

    public static boolean endsWith(
            String string,
            String suffix,
            boolean ignoreCase,
            int n,
            Object o
    ) {
        return StringCompareBase.endsWith(string, suffix, ignoreCase, n, o);
    }

    /**
     * regionMatches and regionMatchesText both compare cs with other through StringSearchBase;
     * only regionMatchesText passes on n and o.
     */
    public static boolean regionMatches(
            CharSequence cs,
            CharSequence other,
            boolean ignoreCase
    ) {
        return StringSearchBase.regionMatches(cs, other, ignoreCase);
    }

    public static boolean regionMatchesText(
            CharSequence cs,
            CharSequence other,
            boolean ignoreCase,
            int n,
            Object o
    ) {
        return StringSearchBase.regionMatchesText(cs, other, ignoreCase, n, o);
    }
}

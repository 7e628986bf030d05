/*
 * Static regex helpers: findMatch searches from a position and wraps a hit in a MatcherEntry.
 * matchRange turns a group's start and end into a half-open Kotlin IntRange.
 */
package text.util;

import java.util.regex.MatchResult;
import java.util.regex.Matcher;

/** @noinspection all*/
public abstract class MatchesKt {
    public static final MatchEntry findMatch(
            Matcher matcher,
            int position,
            CharSequence input
    ) {
        return findFrom(matcher, position, input);
    }

    public static final kotlin.ranges.IntRange matchRange(
            MatchResult matchResult,
            int groupIndex
    ) {
        return groupRange(matchResult, groupIndex);
    }

    private static final MatchEntry findFrom(Matcher matcher, int position, CharSequence input) {
        // find(position) resets the matcher and searches from that index; null means nothing was
        // found.
        return !matcher.find(position) ? null : new MatcherEntry(matcher, input);
    }

    private static final kotlin.ranges.IntRange groupRange(MatchResult matchResult, int group) {
        // until excludes the end, so a group spanning 2 to 5 gives indices 2..4.
        return kotlin.ranges.RangesKt.until(matchResult.start(group), matchResult.end(group));
    }
}

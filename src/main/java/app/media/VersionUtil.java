package app.media;

/** Compares dotted version names such as "1.8.30". */
public final class VersionUtil {

    private VersionUtil() {
    }

    /**
     * Negative when v1 is older than v2, 0 when equal, positive when newer. Parts are compared as
     * numbers ("1.10" is newer than "1.9"); a missing or non-numeric part counts as 0.
     */
    public static int compareVersion(String v1, String v2) {
        String[] a = v1 == null ? new String[0] : v1.trim().split("\\.");
        String[] b = v2 == null ? new String[0] : v2.trim().split("\\.");
        int n = Math.max(a.length, b.length);
        for (int i = 0; i < n; i++) {
            int x = i < a.length ? toInt(a[i]) : 0;
            int y = i < b.length ? toInt(b[i]) : 0;
            if (x != y) return x < y ? -1 : 1;
        }
        return 0;
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s.replaceAll("\\D.*$", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}

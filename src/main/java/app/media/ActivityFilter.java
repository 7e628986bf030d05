/*
 * Checks a class name against two fixed word lists, one for call pages and one for restricted
 * pages. A listed word found anywhere in the name counts as a match, so a qualified name or a
 * longer name that contains it also matches.
 */
package app.media;

public abstract class ActivityFilter {
    public static boolean isCallActivity(String className) {
        String[] names = new String[]{"ChatActivity", "AnswerActivity", "ActivityCall"};
        for (String s : names) {
            if (className.contains(s)) return true;
        }
        return false;
    }

    public static boolean isRestrictedActivity(String className) {
        String[] names = new String[]{
                "LoginActivity",
                "PersonHomePage2",
                "ActivityCall",
                "ActivityBeautyByte",
                "AnswerActivity",
                "VipMemberCenterActivity",
                "AdvertiseActivity",
                "MyWebPageTransparent",
                "TopicDetailsActivity"
        };
        // ActivityCall and AnswerActivity appear in both lists, while ChatActivity is only a call
        // page.
        for (String s : names) {
            if (className.contains(s)) return true;
        }
        return false;
    }
}

/*
 * Maps an intimacy-upgrade title to its level-up tip. Unknown text yields an empty string.
 */
package app.chat2;

import android.text.TextUtils;

import java.util.HashMap;

import app.media.AppLog;

/**
 * 升级提示取得
 */

public abstract class IntimacyTips {

    /**
     * Keyed by the exact full title string, so any extra character misses the lookup.
     */
    private static final HashMap tipsByTitle = new HashMap<>();

    static {
        tipsByTitle.put("恭喜你们达成【美好初遇】亲密关系","[恭喜升级]亲密等级升级到Lv1级，解锁视频通话功能");
        tipsByTitle.put("恭喜你们达成【怦然心动】亲密关系","[恭喜升级]亲密等级升级到Lv2级，解锁发图片功能");
        tipsByTitle.put("恭喜你们达成【倾心相知】亲密关系","[恭喜升级]亲密等级升级到Lv3级");
        tipsByTitle.put("恭喜你们达成【心心相惜】亲密关系","[恭喜升级]亲密等级升级到Lv4级");
        tipsByTitle.put("恭喜你们达成【情意绵绵】亲密关系","[恭喜升级]亲密等级升级到Lv5级，解锁视频亲密礼物");
        tipsByTitle.put("恭喜你们达成【柔情蜜意】亲密关系","[恭喜升级]亲密等级升级到Lv6级");
        tipsByTitle.put("恭喜你们达成【如胶似漆】亲密关系","[恭喜升级]亲密等级升级到Lv7级，获得专属勋章");
        tipsByTitle.put("恭喜你们达成【比翼双飞】亲密关系","[恭喜升级]亲密等级升级到Lv8级，获得专属勋章");
        tipsByTitle.put("恭喜你们达成【日久天长】亲密关系","[恭喜升级]亲密等级升级到Lv9级，获得专属勋章");
    }

    /**
     * Returns "" for empty input, text without the congratulation prefix, or a title not in the
     * map.
     */
    public static String getIntimacyTip(String kt) {
        if (TextUtils.isEmpty(kt)) {
            AppLog.logFlow("获取等级亲密：empty");
            return "";
        }
        // Uses contains, not startsWith, so the prefix may appear anywhere. It only gates the
        // exact lookup below and skips its log line.
        if (!kt.contains("恭喜你们达成【")) {
            return "";
        }
        if (!tipsByTitle.containsKey(kt)) {
            AppLog.logFlow("获取等级亲密：not contain key");
            return "";
        }
        AppLog.logFlow("获取等级亲密,content:" + tipsByTitle.get(kt));
        return (String) tipsByTitle.get(kt);
    }
}

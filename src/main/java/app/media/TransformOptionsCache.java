package app.media;

import java.util.HashMap;

import f2.h_2;

public abstract class TransformOptionsCache {
    /**
     * Keys look like "TOP_8" (position name, underscore, radius). There is no locking, and entries
     * are never removed.
     */
    private static final HashMap<String, h_2> optionsCache = new HashMap<>();

    /**
     * 获取或创建指定圆角位置与半径的请求选项
     */
    protected static h_2 getOrCreateOptions(CornerPosition position, int radius) {
        String key = position + "_" + radius;
        if (optionsCache.containsKey(key)) {
            h_2 options = optionsCache.get(key);
            if (options != null) {
                return options;
            }
        }
        // 设置圆角种类
        h_2 options = (h_2) new h_2()
                .e0(new RoundedCornerTransform(position, radius));
        optionsCache.put(key, options);
        return options;
    }
}

/*
 * Hands out one RequestOptions per corner position and radius pair, building it on the first
 * request and keeping it for the life of the process.
 */
package app.media;

import java.util.HashMap;

import com.bumptech.glide.request.RequestOptions;

public abstract class TransformOptionsCache {
    private static final HashMap<String, RequestOptions> optionsCache = new HashMap<>();

    /**
     * 获取或创建指定圆角位置与半径的请求选项
     */
    protected static RequestOptions getOrCreateOptions(CornerPosition position, int radius) {
        // The key joins the enum name and the radius; for example, TOP with 8 gives "TOP_8".
        String key = position + "_" + radius;
        if (optionsCache.containsKey(key)) {
            RequestOptions options = optionsCache.get(key);
            if (options != null) {
                return options;
            }
        }
        // 设置圆角种类
        RequestOptions options = new RequestOptions()
                .transform(new RoundedCornerTransform(position, radius));
        optionsCache.put(key, options);
        return options;
    }
}

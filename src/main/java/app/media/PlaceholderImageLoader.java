/*
 * Singleton that loads local drawable resources into ImageViews through Glide with a circle crop,
 * and holds placeholder resource ids chosen by the user's sex from UserConfig. getInstance and
 * loadResource both call ensurePlaceholders. That method fills the ids once sex is known and one
 * of the checked ids is still 0. Sex 0 gets one mapping, and every other known value swaps the boy
 * and girl variants.
 */
package app.media;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.jaltavel.baselibrary.R;

public class PlaceholderImageLoader {

    private static PlaceholderImageLoader instance;
    /**
     * Options for normal loads: high priority, memory cache allowed, and both source and
     * transformed data kept on disk.
     */
    private static final RequestOptions requestOptions = (new RequestOptions()).skipMemoryCache(false).priority(Priority.HIGH).diskCacheStrategy(DiskCacheStrategy.ALL);//这里是正常加载的默认使用
    /**
     * A single CircleCrop instance is shared by preloadOptions.
     */
    private static final com.bumptech.glide.load.resource.bitmap.CircleCrop cacheKey = new com.bumptech.glide.load.resource.bitmap.CircleCrop();
    /**
     * Every loadResource call uses these options, so local resources always come out
     * circle-cropped.
     */
    private static final BaseRequestOptions<?> preloadOptions = RequestOptions.bitmapTransform(cacheKey).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL);//加载本地资源时使用

    /**
     * 0 means not assigned yet. The ids are static, so they are shared by every caller for the
     * life of the process.
     */
    private static int defaultPlaceholder;
    private static int rectBoyPlaceholder;
    private static int rectGirlPlaceholder;
    private static int roundPlaceholder;
    private static int secondRectPlaceholder;
    private static int circlePlaceholder;
    private static int circleBoyPlaceholder;
    private static int circleGirlPlaceholder;

    private PlaceholderImageLoader() {
    }

    public static PlaceholderImageLoader getInstance() {
        ensurePlaceholders();
        if (null == instance) {
            synchronized (PlaceholderImageLoader.class) {
                instance = new PlaceholderImageLoader();
            }
        }
        return instance;
    }

    /* 检查占位图资源id是否为默认值0。如果为0，重新赋予与性别联系的id给它 */
    private static void ensurePlaceholders() {
        int sex = UserConfig.instance.getSex();
        // -1 means the sex is unknown; the ids stay as they are, possibly 0, and the next call
        // tries again.
        if (sex == -1) return;
        // Ids are refilled only while one of the listed ids is 0. Once all are set, a later change
        // of sex does not refresh them: values set while sex was 0 keep the boy mapping.
        if (defaultPlaceholder == 0 || //
                rectBoyPlaceholder == 0 || //
                roundPlaceholder == 0 || //
                secondRectPlaceholder == 0 || //
                circlePlaceholder == 0 || //
                circleBoyPlaceholder == 0 || //
                circleGirlPlaceholder == 0) {

            defaultPlaceholder = R.mipmap.fjsl_lib_iv_bg_rect_default;

            if (sex == 0) {// 当用户为男的时候
                rectBoyPlaceholder = R.mipmap.fjsl_lib_iv_bg_rect_boy;
                rectGirlPlaceholder = R.mipmap.fjsl_lib_iv_bg_rect_girl;
                roundPlaceholder = R.mipmap.fjsl_lib_iv_bg_round_default;
                secondRectPlaceholder = R.mipmap.fjsl_lib_iv_bg_rect_boy;
                circlePlaceholder = R.mipmap.fjsl_lib_iv_bg_circle_default;
                circleBoyPlaceholder = R.mipmap.fjsl_lib_iv_bg_circle_boy;
                circleGirlPlaceholder = R.mipmap.fjsl_lib_iv_bg_circle_girl;
            } else {// 当用户为女的时候
                rectBoyPlaceholder = R.mipmap.fjsl_lib_iv_bg_rect_girl;
                rectGirlPlaceholder = R.mipmap.fjsl_lib_iv_bg_rect_boy;
                roundPlaceholder = R.mipmap.fjsl_lib_iv_bg_round_default;
                secondRectPlaceholder = R.mipmap.fjsl_lib_iv_bg_rect_girl;
                circlePlaceholder = R.mipmap.fjsl_lib_iv_bg_circle_default;
                circleBoyPlaceholder = R.mipmap.fjsl_lib_iv_bg_circle_girl;// 特别注意，这里与上面的颠倒了
                circleGirlPlaceholder = R.mipmap.fjsl_lib_iv_bg_circle_boy;// 特别注意，这里与上面的颠倒了
            }
        }
    }

    /**
     * 加载本地资源
     */
    protected void loadResource(Context context, ImageView targetView, int resId) {
        try {
            // Any exception from Glide is printed and the view is left as it was.
            ensurePlaceholders();
            Glide.with(context). //
                    load(resId). //
                    apply(preloadOptions). //
                    into(targetView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

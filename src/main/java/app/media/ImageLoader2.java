/*
 * Wraps Glide loads into an ImageView, using placeholder and error images picked by the user's
 * sex. initPlaceholders caches the resource ids in static fields from UserConfig. getInstance and
 * each display method call it, and reset zeros the ids so the next call refills them from the
 * current sex. Plain, circle and corner loads all end with the DATA disk strategy and print any
 * exception instead of throwing it. Corner loads take their transform from TransformOptionsCache.
 */
package app.media;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.jaltavel.baselibrary.R;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;

public class ImageLoader2 {
    /**
     * Created lazily by getInstance; all placeholder state is static and shared by every caller.
     */
    private static ImageLoader2 instance;

    /**
     * Resource ids, 0 until initPlaceholders fills them. The primary ids follow the user's sex and
     * the secondary ids the other sex.
     */
    private static int genericPlaceholder;
    private static int primaryRectPlaceholder;
    private static int roundPlaceholder;
    private static int rectPlaceholder;
    private static int circlePlaceholder;
    private static int primaryCirclePlaceholder;
    private static int secondaryRectPlaceholder;
    private static int secondaryCirclePlaceholder;

    /**
     * Applied to plain loads. Its ALL disk strategy is replaced by the later DATA call, so the
     * HIGH priority is what remains in effect from it.
     */
    private static final RequestOptions imageOptions = new RequestOptions()
            .skipMemoryCache(false)
            .priority(Priority.HIGH)
            .diskCacheStrategy(DiskCacheStrategy.ALL);

    /**
     * The circle crop transform that fadeOptions applies to every circle load.
     */
    private static final CircleCrop crossFadeFactory = new CircleCrop();
    private static final BaseRequestOptions<?> fadeOptions =
            RequestOptions.bitmapTransform(crossFadeFactory)
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);

    private ImageLoader2() {
    }

    public static ImageLoader2 getInstance() {
        // Placeholders are refreshed on every call, before the instance check.
        initPlaceholders();
        if (instance == null) {
            synchronized (ImageLoader2.class) {
                instance = new ImageLoader2();
            }
        }
        return instance;
    }

    private static void initPlaceholders() {
        int sex = UserConfig.instance.getSex();
        // With sex -1 nothing is set, and the ids keep their current values, which are 0 at start.
        if (sex == -1) return;
        // Ids are refilled only while one of the checked ids is 0. Once all are set, a later
        // change of sex has no effect until reset. secondaryRectPlaceholder is set along with the
        // rest but is not checked.
        if (genericPlaceholder == 0
                || primaryRectPlaceholder == 0
                || roundPlaceholder == 0
                || rectPlaceholder == 0
                || circlePlaceholder == 0
                || primaryCirclePlaceholder == 0
                || secondaryCirclePlaceholder == 0) {
            genericPlaceholder = R.mipmap.fjsl_lib_iv_bg_rect_default;
            // Sex 0 takes the boy images as primary; any other value except -1 takes the girl
            // images.
            if (sex == 0) {
                primaryRectPlaceholder = R.mipmap.fjsl_lib_iv_bg_rect_boy;
                secondaryRectPlaceholder = R.mipmap.fjsl_lib_iv_bg_rect_girl;
                roundPlaceholder = R.mipmap.fjsl_lib_iv_bg_round_default;
                rectPlaceholder = R.mipmap.fjsl_lib_iv_bg_rect_boy;
                circlePlaceholder = R.mipmap.fjsl_lib_iv_bg_circle_default;
                primaryCirclePlaceholder = R.mipmap.fjsl_lib_iv_bg_circle_boy;
                secondaryCirclePlaceholder = R.mipmap.fjsl_lib_iv_bg_circle_girl;
            } else {
                primaryRectPlaceholder = R.mipmap.fjsl_lib_iv_bg_rect_girl;
                secondaryRectPlaceholder = R.mipmap.fjsl_lib_iv_bg_rect_boy;
                roundPlaceholder = R.mipmap.fjsl_lib_iv_bg_round_default;
                rectPlaceholder = R.mipmap.fjsl_lib_iv_bg_rect_girl;
                circlePlaceholder = R.mipmap.fjsl_lib_iv_bg_circle_default;
                primaryCirclePlaceholder = R.mipmap.fjsl_lib_iv_bg_circle_girl;
                secondaryCirclePlaceholder = R.mipmap.fjsl_lib_iv_bg_circle_boy;
            }
        }
    }

    protected void display(Context context, ImageView imageView, String url) {
        // genericPlaceholder is read here, before displayWithPlaceholder calls initPlaceholders,
        // so it holds whatever an earlier getInstance or load filled in.
        displayWithPlaceholder(context, imageView, url, genericPlaceholder);
    }

    protected void displayWithPlaceholder(Context context, ImageView imageView, String url, int placeholder) {
        try {
            initPlaceholders();
            // Later calls override imageOptions: DATA replaces ALL as the disk strategy, while
            // HIGH priority stays. dontAnimate shows the image without a fade. The same id serves
            // as both the placeholder and the error image.
            RequestBuilder glide = (RequestBuilder) ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) Glide.with(context)
                    .load(url)
                    .apply(imageOptions)
                    .dontAnimate())
                    .skipMemoryCache(false))
                    .diskCacheStrategy(DiskCacheStrategy.DATA))
                    .placeholder(placeholder))
                    .error(placeholder);
            glide.into(imageView);
        } catch (Exception e) {
            // Exceptions from Glide, such as a load started for a destroyed page, are printed and
            // the view is left untouched.
            e.printStackTrace();
        }
    }

    protected void displayCircle(Context context, ImageView imageView, String url) {
        // circlePlaceholder is the same default circle image for either sex.
        displayCircleWithPlaceholder(context, imageView, url, circlePlaceholder);
    }

    protected void displayCircleWithPlaceholder(Context context, ImageView imageView, String url, int placeholder) {
        try {
            initPlaceholders();
            // fadeOptions supplies the circle crop, and its ALL disk strategy is replaced by the
            // later DATA call.
            RequestBuilder glide = (RequestBuilder) ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) Glide.with(context)
                    .load(url)
                    .apply(fadeOptions)
                    .placeholder(placeholder))
                    .skipMemoryCache(false))
                    .diskCacheStrategy(DiskCacheStrategy.DATA))
                    .error(placeholder);
            glide.into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void displayCircleForBoy(Context context, ImageView imageView, String url) {
        // primaryCirclePlaceholder follows the user's sex, so this is the boy image only when sex
        // is 0.
        displayCircleWithPlaceholder(context, imageView, url, primaryCirclePlaceholder);
    }

    protected void displayCircleForGirl(Context context, ImageView imageView, String url) {
        // secondaryCirclePlaceholder is the other sex's image, so this is the girl image only when
        // sex is 0.
        displayCircleWithPlaceholder(context, imageView, url, secondaryCirclePlaceholder);
    }

    protected void displayRectForGender(Context context, ImageView imageView, String url) {
        // primaryRectPlaceholder follows the user's sex, not anything about the url being shown.
        displayWithPlaceholder(context, imageView, url, primaryRectPlaceholder);
    }

    protected void displayWithoutPlaceholder(Context context, ImageView imageView, String url) {
        // 0 is passed to Glide as both the placeholder id and the error id.
        displayWithPlaceholder(context, imageView, url, 0);
    }

    protected void displayCorner(Context context, ImageView imageView, String url, CornerPosition position, int radius) {
        // roundPlaceholder is the same default image for both sexes.
        displayCornerWithPlaceholder(context, imageView, url, position, radius, roundPlaceholder);
    }

    protected void displayCornerWithPlaceholder(Context context, ImageView imageView, String url, CornerPosition position, int radius, int placeholder) {
        // Options are fetched outside the try, so a failure there reaches the caller. One options
        // object is shared by every load with the same position and radius.
        RequestOptions options = TransformOptionsCache.getOrCreateOptions(position, radius);
        try {
            initPlaceholders();
            Glide.with(context)
                    .load(url)
                    .apply(options)
                    .placeholder(placeholder)
                    .error(placeholder)
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void displayCornerByGender(Context context, ImageView imageView, String url, CornerPosition position, int radius) {
        // For TOP_HOME_ICON, the sex comes from AppUtil2.loadGender(), not from the cached ids: 0
        // picks the boy image and anything else picks the girl image. Every other position uses
        // rectPlaceholder.
        if (position == CornerPosition.TOP_HOME_ICON) {
            if (AppUtil2.loadGender() == 0) {
                displayCornerWithPlaceholder(context, imageView, url, position, radius, R.mipmap.fjsl_lib_iv_bg_rect_boy);
            } else {
                displayCornerWithPlaceholder(context, imageView, url, position, radius, R.mipmap.fjsl_lib_iv_bg_rect_girl);
            }
        } else {
            displayCornerWithPlaceholder(context, imageView, url, position, radius, rectPlaceholder);
        }
    }

    public void reset() {
        // After zeroing, the next initPlaceholders call sees a 0 and refills all eight ids from
        // the current sex, unless sex is -1.
        genericPlaceholder = 0;
        primaryRectPlaceholder = 0;
        roundPlaceholder = 0;
        rectPlaceholder = 0;
        circlePlaceholder = 0;
        primaryCirclePlaceholder = 0;
        secondaryCirclePlaceholder = 0;
        secondaryRectPlaceholder = 0;
    }
}

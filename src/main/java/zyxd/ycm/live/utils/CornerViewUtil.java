/*
 * Loads network images into ImageViews with rounded corners through Glide, and builds
 * GradientDrawable backgrounds with corner radii, fills and strokes for plain views. The first
 * image loader shares one static RequestOptions between calls. It also looks for a bitmap
 * BannerImageLoader already holds before asking it to fetch one. The second loader builds a fresh
 * per-corner transform on each call, and each background helper creates a new drawable that
 * replaces the view's background.
 */
package zyxd.ycm.live.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import com.bumptech.glide.request.RequestOptions;

import app.audio.BannerImageLoader;

import app.media.AppLog;
import app.media.AppUtil2;
import app.media.ApplicationHolder;
import app.media.RoundedCornersTransform;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

public class CornerViewUtil {
    /**
     * Paired with bannerRadius; the two are read and written together in the radius check below.
     */
    private static RequestOptions bannerOptions = null;
    private static int bannerRadius;

    //自定义边角
    public static void loadCustomCorner(ImageView view, String url, int radius) {
        if (view == null) {
            return;
        }
        // The options are cached and rebuilt whenever a call passes a different radius.
        if (bannerOptions == null || bannerRadius != radius) {
            bannerOptions = RequestOptions.bitmapTransform(new RoundedCorners(radius));
            bannerRadius = radius;
        }
        // Copied to a local so the asynchronous callback applies the options built for this call,
        // even if a later call with another radius replaces the shared field before the banner
        // arrives.
        final RequestOptions options = bannerOptions;
        // A non-null cached bitmap is shown at once; otherwise BannerImageLoader fetches it and
        // the callback runs the same Glide load on the result.
        Bitmap bitmap = BannerImageLoader.getCachedBitmap(url);
        if (bitmap != null) {
            AppLog.logFlow("banner加载横幅加载：缓存");
            // Glide gets the application context, so the request is not tied to the lifecycle of
            // the screen holding the view.
            Glide.with(ApplicationHolder.companion.getContextProperty())
                    .load(bitmap)
                    .skipMemoryCache(false)
                    .apply(bannerOptions)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(view);
        } else {
            BannerImageLoader.loadBanner(url, loaded -> {
                AppLog.logFlow("banner加载横幅加载：网络");
                Glide.with(ApplicationHolder.companion.getContextProperty())
                        .load(loaded)
                        .skipMemoryCache(false)
                        .apply(options)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(view);
            });
        }
    }

    public static void loadCustomCorner(Context mContext, ImageView view, String url, int radius, String desc,
                                        boolean isLeftTopOrNot, boolean isRightTopOrNot, boolean isLeftBottomOrNot, boolean isRightBottomOrNot) {
        if (mContext == null || view == null) {
            return;
        }

        // The radius is taken in dp and converted by AppUtil2.dpToPxApp before the transform is
        // built.
        RoundedCornersTransform transform = new RoundedCornersTransform(mContext,
                AppUtil2.dpToPxApp(radius));

        // The flags are forwarded to setSquareCorners in left-top, right-top, left-bottom,
        // right-bottom order.
        transform.setSquareCorners(isLeftTopOrNot, isRightTopOrNot, isLeftBottomOrNot, isRightBottomOrNot);
        // Clearing first cancels any request still bound to this view, so an earlier load that
        // finishes late cannot replace the new image; a failure here is only printed.
        try {
            Glide.with(mContext).clear(view);
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        RequestOptions requestOptions = new RequestOptions();
        // DATA keeps only the downloaded source on disk, so the transform is applied again on each
        // load.
        requestOptions.diskCacheStrategy(DiskCacheStrategy.DATA);

        try {
            // thumbnail(0.2f) first shows a copy at 20% of the target size, and dontAnimate skips
            // the fade when the full image replaces it.
            Glide.with(mContext)
                    .asBitmap()
                    .load(url)
                    .thumbnail(0.2f)
                    .dontAnimate()
                    .transform(transform)
                    .apply(requestOptions)
                    .into(view);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * An empty color string falls back to the same red for fill and stroke, and a radius of 0
     * becomes 43 px, so square corners can't be requested here; Color.parseColor throws
     * IllegalArgumentException for a string it can't read.
     */
    public static void setCornerBg(View v, String bgColor, String fontColor, int radiusP5) {
        GradientDrawable bgDrawable = new GradientDrawable();
        bgDrawable.setCornerRadius(radiusP5 == 0 ? 43 : radiusP5);
        if (TextUtils.isEmpty(bgColor)) {
            bgColor = "#FF4141";
        }
        if (TextUtils.isEmpty(fontColor)) {
            fontColor = "#FF4141";
        }
        bgDrawable.setColor(Color.parseColor(bgColor));
        bgDrawable.setStroke(AppUtil2.dpToPxApp(1f), Color.parseColor(fontColor));
        v.setBackground(bgDrawable);
    }

    /**
     * Same defaults as above, plus alpha in Drawable's 0–255 range; the stroke here is 1 raw pixel
     * rather than 1 dp.
     */
    public static void setCornerBg(View v, String bgColor, String fontColor, int radiusP5, int alpha) {
        GradientDrawable bgDrawable = new GradientDrawable();
        bgDrawable.setCornerRadius(radiusP5 == 0 ? 43 : radiusP5);
        if (TextUtils.isEmpty(bgColor)) {
            bgColor = "#FF4141";
        }
        if (TextUtils.isEmpty(fontColor)) {
            fontColor = "#FF4141";
        }
        bgDrawable.setAlpha(alpha);
        bgDrawable.setColor(Color.parseColor(bgColor));
        bgDrawable.setStroke(1, Color.parseColor(fontColor));
        v.setBackground(bgDrawable);
    }

    /**
     * Sets only the radius in pixels; with no fill color, the new drawable leaves the view with an
     * empty background.
     */
    public static void setRadius(View v, int i) {
        GradientDrawable dr = new GradientDrawable();
        dr.setCornerRadius(i);
        v.setBackground(dr);
    }

    /**
     * The array follows GradientDrawable.setCornerRadii: at least eight values, an x and a y
     * radius for top-left, top-right, bottom-right and bottom-left in turn. Fill and 1 px stroke
     * are fixed to white.
     */
    public static void setRadius(View v, float[] radius) {
        GradientDrawable dr = new GradientDrawable();
        dr.setCornerRadii(radius);
        dr.setColor(Color.WHITE);
        dr.setStroke(1, Color.WHITE);
        v.setBackground(dr);
    }

    /**
     * Neither color gets a default, so both must be strings Color.parseColor accepts, such as
     * "#RRGGBB".
     */
    public static void setRadius(View v, String bgColor, String stroke, int strokeWidth, float radius) {
        GradientDrawable dr = new GradientDrawable();
        dr.setCornerRadius(radius);
        dr.setColor(Color.parseColor(bgColor));//设置颜色
        dr.setStroke(strokeWidth, Color.parseColor(stroke));//设置边框和宽度
        v.setBackground(dr);
    }


    /**
     * Same as above, with alpha from 0 (transparent) to 255 (opaque).
     */
    public static void setRadius(View v, String bgColor, String stroke, int strokeWidth, float radius, int alpha) {
        GradientDrawable dr = new GradientDrawable();
        dr.setCornerRadius(radius);
        dr.setColor(Color.parseColor(bgColor));//设置颜色
        dr.setAlpha(alpha);
        dr.setStroke(strokeWidth, Color.parseColor(stroke));//设置边框和宽度
        v.setBackground(dr);
    }

}

/*
 * Serves the picture picker's ImageEngine with Glide loads through one shared instance. Every call
 * does nothing when ImagePickerHelper.isContextAlive rejects the context. Pause and resume act on
 * Glide's request manager for that context.
 */
package app.media;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jaltavel.baselibrary.R;

import com.luck.picture.lib.engine.ImageEngine;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

public class GlideImageLoader implements ImageEngine {

    /**
     * The holder class is initialized only on the first getInstance call, so the instance is built
     * lazily and only once, with class initialization guarding that first access.
     */
    private abstract static class InstanceHolder {
        static final GlideImageLoader instance = new GlideImageLoader();
    }

    public static GlideImageLoader getInstance() {
        return InstanceHolder.instance;
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        // Every method here returns without doing anything once the page asking is gone; local and
        // cached pictures load with or without a network.
        if (!ImagePickerHelper.isContextAlive(context)) return;
        Glide.with(context).load(url).into(imageView);
    }

    @Override
    public void pauseRequests(Context context) {
        if (!ImagePickerHelper.isContextAlive(context)) return;
        Glide.with(context).pauseRequests();
    }

    @Override
    public void resumeRequests(Context context) {
        if (!ImagePickerHelper.isContextAlive(context)) return;
        Glide.with(context).resumeRequests();
    }

    @Override
    public void loadAlbumCover(Context context, String url, ImageView imageView) {
        if (!ImagePickerHelper.isContextAlive(context)) return;
        Glide.with(context)
                .asBitmap()
                .load(url)
                .override(180, 180)
                .sizeMultiplier(0.5F)
                .transform(new CenterCrop(), new RoundedCorners(8))
                .placeholder(R.drawable.ps_image_placeholder)
                .into(imageView);
    }

    @Override
    public void loadImage(Context context, ImageView imageView, String url, int width, int height) {
        if (!ImagePickerHelper.isContextAlive(context)) return;
        // width and height are pixel sizes passed straight to override.
        Glide.with(context).load(url).override(width, height).into(imageView);
    }

    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        if (!ImagePickerHelper.isContextAlive(context)) return;
        Glide.with(context)
                .load(url)
                .override(200, 200)
                .centerCrop()
                .placeholder(R.drawable.ps_image_placeholder)
                .into(imageView);
    }

    /**
     * Private, so getInstance is the only way to get an instance.
     */
    private GlideImageLoader() {
    }

}

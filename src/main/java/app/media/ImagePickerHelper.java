/*
 * Acts as the picture selector's crop engine. When a crop is requested it builds UCrop options,
 * attaches a Glide-backed image loader and starts the UCrop screen for the given fragment. The
 * options fix a 1:1 aspect ratio, write into the app's images directory and skip the MIME types
 * from getPermissions. Bar colours come from a default PictureSelectorStyle held by the instance.
 * isContextAlive keeps the view loader from starting Glide loads into a finishing or destroyed
 * activity.
 */
package app.media;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.engine.CropFileEngine;
import com.luck.picture.lib.style.PictureSelectorStyle;
import com.luck.picture.lib.style.SelectMainStyle;
import com.luck.picture.lib.style.TitleBarStyle;
import com.luck.picture.lib.utils.StyleUtils;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropImageEngine;

import com.jaltavel.baselibrary.R;

import java.util.ArrayList;

import com.luck.picture.lib.config.PictureMimeType;

/**
 * 图片裁剪 相关
 */
public class ImagePickerHelper implements CropFileEngine {

    /**
     * A new default style rather than one passed in, so the colour branch in buildCropOptions
     * reads whatever status bar colour that default holds.
     */
    private final PictureSelectorStyle selectionConfig = new PictureSelectorStyle();

    /**
     * Looks through one level of ContextWrapper to find an Activity. Any other context, including
     * an application context, counts as alive.
     */
    public static boolean isContextAlive(Context context) {
        if (context instanceof Activity) {
            return !isActivityDead((Activity) context);
        } else if (context instanceof ContextWrapper) {
            ContextWrapper wrapper = (ContextWrapper) context;
            if (wrapper.getBaseContext() instanceof Activity) {
                return !isActivityDead((Activity) wrapper.getBaseContext());
            }
        }
        return true;
    }

    private UCrop.Options buildCropOptions() {
        // 准备裁剪参数
        UCrop.Options options = new UCrop.Options();
        // setHideBottomControls and setFreeStyleCropEnabled always receive opposite values, so flipping
        // this flag changes both together.
        boolean freeStyleCrop = true;
        options.setHideBottomControls(freeStyleCrop);
        options.setFreeStyleCropEnabled(!freeStyleCrop);
        // The crop frame and grid are both shown.
        boolean isCanChangeCropSize = true;
        options.setShowCropFrame(isCanChangeCropSize);
        options.setShowCropGrid(true);
        // This false value turns the circular dimmed layer off.
        boolean rotateEnabled = false;
        options.setCircleDimmedLayer(rotateEnabled);

        options.withAspectRatio(1, 1);

        // Output goes to the directory that AppDirectories' ensureDir returns for the images type.
        options.setCropOutputPathDir(AppDirectories.Companion.getInstance().ensureDir(AppDirectories.DirType.images));
        boolean isSavePath = false;
        options.isCropDragSmoothToCenter(isSavePath);
        // Images of these MIME types are passed through without cropping.
        String[] mPermissionList = getPermissions();
        options.setSkipCropMimeType(mPermissionList);
        options.isForbidCropGifWebp(true);
        options.isForbidSkipMultipleCrop(true);
        // Lets the user zoom up to 100 times while cropping.
        options.setMaxScaleMultiplier(100);

        // A nonzero status bar colour from the selection style switches to config-driven colours. Each colour
        // falls back to grey or white when StyleUtils.checkStyleValidity rejects it. Otherwise fixed grey and white are
        // used.
        if (selectionConfig.getSelectMainStyle().getStatusBarColor() != 0) {
            SelectMainStyle configMsg = selectionConfig.getSelectMainStyle();
            boolean darkTheme = configMsg.isDarkStatusBarBlack();
            int color = configMsg.getStatusBarColor();
            options.isDarkStatusBarBlack(darkTheme);
            if (StyleUtils.checkStyleValidity(color)) {
                options.setStatusBarColor(color);
                options.setToolbarColor(color);
            } else {
                options.setStatusBarColor(com.blankj.utilcode.util.ColorUtils.getColor(R.color.ps_color_grey));
                options.setToolbarColor(com.blankj.utilcode.util.ColorUtils.getColor(R.color.ps_color_grey));
            }
            TitleBarStyle style = selectionConfig.getTitleBarStyle();
            if (StyleUtils.checkStyleValidity(style.getTitleTextColor())) {
                options.setToolbarWidgetColor(style.getTitleTextColor());
            } else {
                options.setToolbarWidgetColor(com.blankj.utilcode.util.ColorUtils.getColor(R.color.ps_color_white));
            }
        } else {
            options.setStatusBarColor(com.blankj.utilcode.util.ColorUtils.getColor(R.color.ps_color_grey));
            options.setToolbarColor(com.blankj.utilcode.util.ColorUtils.getColor(R.color.ps_color_grey));
            options.setToolbarWidgetColor(com.blankj.utilcode.util.ColorUtils.getColor(R.color.ps_color_white));
        }

        return options;
    }

    /**
     * Three entries in a fixed order, handed to the crop options' setSkipCropMimeType().
     */
    private String[] getPermissions() {
        String[] mPermissionList = new String[3];
        mPermissionList[0] = PictureMimeType.ofGIF();
        mPermissionList[1] = PictureMimeType.ofWEBP();
        mPermissionList[2] = PictureMimeType.ofBMP();
        return mPermissionList;
    }

    /**
     * The source uri, destination uri and extra list go to UCrop.of unchanged, and the request
     * code is carried through to the crop result.
     */
    @Override
    public void onStartCrop(Fragment fragment, Uri uri, Uri savePath, ArrayList dataContext, int code) {
        UCrop.Options options = buildCropOptions();
        UCrop ucrop = UCrop.of(uri, savePath, dataContext);
        ucrop.withOptions(options);
        ucrop.setImageEngine(new UCropImageEngine() {
            @Override
            public void loadImage(Context context, String url, ImageView imageView) {
                // Skips the load for a finishing or destroyed activity, since Glide.with rejects a
                // destroyed one.
                if (!isContextAlive(context)) return;
                // Requests a 500 by 500 target size for the preview.
                com.bumptech.glide.Glide.with(context).load(url).override(500, 500).into(imageView);
            }

            @Override
            public void loadImage(Context context, Uri url, int maxWidth, int maxHeight, final UCropImageEngine.OnCallbackListener<Bitmap> call) {
                // Delivers the decoded bitmap through the callback. Both a failed load and a
                // cleared one report null, so the callback must handle a null bitmap.
                com.bumptech.glide.Glide.with(context).asBitmap().load(url)
                        .override(maxWidth, maxHeight)
                        .into(new com.bumptech.glide.request.target.CustomTarget<Bitmap>() {
                            @Override
                            public void onLoadFailed(Drawable errorDrawable) {
                                if (call != null) {
                                    call.onCall(null);
                                }
                            }

                            @Override
                            public void onLoadCleared(Drawable errorDrawable) {
                                if (call != null) {
                                    call.onCall(null);
                                }
                            }

                            @Override
                            public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                                if (call != null) {
                                    call.onCall(bitmap);
                                }
                            }
                        });
            }
        });
        // Started from the fragment's host activity so the result returns to the fragment under
        // this code. requireActivity throws if the fragment is not attached.
        ucrop.start(fragment.requireActivity(), fragment, code);
    }

    /**
     * A null activity counts as dead.
     */
    private static boolean isActivityDead(Activity act) {
        return act == null || act.isFinishing() || act.isDestroyed();
    }
}

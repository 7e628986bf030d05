package app.media;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import b6.c_2;
import b6.e_2;

import com.jaltavel.baselibrary.R;

import java.util.ArrayList;

import n5.d_2;

/**
 * 图片裁剪 相关
 */
public class ImagePickerHelper implements q5.b_2 {

    private final c_2 selectionConfig = new c_2();

    /**
     * Only an Activity, or an Activity that is the direct base context of a ContextWrapper, can be
     * judged dead. Only one wrapper level is unwrapped. Any other context counts as alive.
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

    private com.yalantis.ucrop.a_2.a_3 buildCropOptions() {
        // 准备裁剪参数
        com.yalantis.ucrop.a_2.a_3 options = new com.yalantis.ucrop.a_2.a_3();
        // i and h always receive opposite values, so flipping this flag changes both together.
        boolean freeStyleCrop = true;
        options.i(freeStyleCrop);
        options.h(!freeStyleCrop);
        boolean isCanChangeCropSize = true;
        options.k(isCanChangeCropSize);
        options.l(true);
        boolean rotateEnabled = false;
        options.f(rotateEnabled);

        options.q(1, 1);

        options.g(AppDirectories.Companion.getInstance().ensureDir(AppDirectories.DirType.images));
        boolean isSavePath = false;
        options.b(isSavePath);
        String[] mPermissionList = getPermissions();
        options.m(mPermissionList);
        options.d(true);
        options.e(true);
        options.j(100);

        // A nonzero T() from the selection config switches to config-driven colours. Each colour
        // falls back to grey or white when d6.q_2.c rejects it. Otherwise fixed grey and white are
        // used.
        if (selectionConfig.c().T() != 0) {
            e_2 configMsg = selectionConfig.c();
            boolean darkTheme = configMsg.W();
            int color = configMsg.T();
            options.c(darkTheme);
            if (d6.q_2.c(color)) {
                options.n(color);
                options.o(color);
            } else {
                options.n(com.blankj.utilcode.util.ColorUtils.getColor(R.color.ps_color_grey));
                options.o(com.blankj.utilcode.util.ColorUtils.getColor(R.color.ps_color_grey));
            }
            b6.f_2 style = selectionConfig.d();
            if (d6.q_2.c(style.q())) {
                options.p(style.q());
            } else {
                options.p(com.blankj.utilcode.util.ColorUtils.getColor(R.color.ps_color_white));
            }
        } else {
            options.n(com.blankj.utilcode.util.ColorUtils.getColor(R.color.ps_color_grey));
            options.o(com.blankj.utilcode.util.ColorUtils.getColor(R.color.ps_color_grey));
            options.p(com.blankj.utilcode.util.ColorUtils.getColor(R.color.ps_color_white));
        }

        return options;
    }

    /**
     * Three entries in a fixed order, handed to the crop options' m().
     */
    private String[] getPermissions() {
        String[] mPermissionList = new String[3];
        mPermissionList[0] = d_2.q();
        mPermissionList[1] = d_2.t();
        mPermissionList[2] = d_2.r();
        return mPermissionList;
    }

    /**
     * Crop options are rebuilt on every call, so config changes apply to the next crop.
     */
    @Override
    public void a(Fragment fragment, Uri uri, Uri savePath, ArrayList dataContext, int code) {
        com.yalantis.ucrop.a_2.a_3 options = buildCropOptions();
        com.yalantis.ucrop.a_2 ucrop = com.yalantis.ucrop.a_2.i(uri, savePath, dataContext);
        ucrop.l(options);
        ucrop.j(new i7.c_2() {
            @Override
            public void a(Context context, String url, ImageView imageView) {
                // Avoids loading into an Activity that is finishing or destroyed.
                if (!isContextAlive(context)) return;
                // The preview is always requested at 500x500, regardless of the ImageView's size.
                com.bumptech.glide.b_2.v(context).w(url).T(500, 500).u0(imageView);
            }

            // A load failure reports a null bitmap and success reports the bitmap. A null call
            // receives nothing.
            @Override
            public void b(Context context, Uri url, int maxWidth, int maxHeight, final i7.c_2.a_2 call) {
                com.bumptech.glide.b_2.v(context).j().z0(url)
                        .T(maxWidth, maxHeight)
                        .r0(new g2.c_2<Bitmap>() {
                            @Override
                            public void g(Drawable errorDrawable) {
                                if (call != null) {
                                    call.a(null);
                                }
                            }

                            @Override
                            public void h(Bitmap bitmap, h2.b_2<? super Bitmap> transition) {
                                if (call != null) {
                                    call.a(bitmap);
                                }
                            }
                        });
            }
        });
        // requireActivity() throws IllegalStateException when the fragment is not attached to an
        // activity.
        ucrop.k(fragment.requireActivity(), fragment, code);
    }

    private static boolean isActivityDead(Activity act) {
        // A null activity counts as dead.
        return act == null || act.isFinishing() || act.isDestroyed();
    }
}

package app.media;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.b_2;
import com.jaltavel.baselibrary.R;

import network.NetworkUtils2;
import q5.c_2;
import w1.g0_2;
import w1.k_2;

/**
 * Lazy holder singleton: the instance is created the first time getInstance touches
 * InstanceHolder, and JVM class initialisation makes that happen only once.
 */
public class GlideImageLoader implements c_2 {

    private abstract static class InstanceHolder {
        static final GlideImageLoader instance = new GlideImageLoader();
    }

    public static GlideImageLoader getInstance() {
        return InstanceHolder.instance;
    }

    @Override
    public void a(Context context, String url, ImageView imageView) {
        // Every method here returns without doing anything when no network is available, including
        // requests for images that may already be cached.
        if (!NetworkUtils2.isAvailable(context)) return;
        b_2.v(context).w(url).u0(imageView);
    }

    @Override
    public void b(Context context) {
        if (!NetworkUtils2.isAvailable(context)) return;
        b_2.v(context).z();
    }

    @Override
    public void c(Context context) {
        if (!NetworkUtils2.isAvailable(context)) return;
        b_2.v(context).A();
    }

    @Override
    public void d(Context context, String url, ImageView imageView) {
        if (!NetworkUtils2.isAvailable(context)) return;
        // The size is fixed at 180 by 180, and 0.5 and 8 are passed in regardless of the
        // ImageView's own size.
        b_2.v(context)
                .j()
                .C0(url)
                .T(180, 180)
                .b0(0.5F)
                .h0(new k_2(), new g0_2(8))
                .U(R.drawable.ps_image_placeholder)
                .u0(imageView);
    }

    @Override
    public void e(Context context, ImageView imageView, String url, int width, int height) {
        if (!NetworkUtils2.isAvailable(context)) return;
        b_2.v(context).w(url).T(width, height).u0(imageView);
    }

    @Override
    public void f(Context context, String url, ImageView imageView) {
        if (!NetworkUtils2.isAvailable(context)) return;
        b_2.v(context)
                .w(url)
                .T(200, 200)
                .c()
                .U(R.drawable.ps_image_placeholder)
                .u0(imageView);
    }

    private GlideImageLoader() {
    }

}

// Stand-in for the SVGA player (not served): an ImageView that shows nothing special but keeps the playback state:
// it plays its animation for loops passes (0 = until stopped) of the animation's length and reports the events.
package com.opensource.svgaplayer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SVGAVideoEntity videoItem;
    private SVGACallback callback;
    private int loops;
    private int played;
    private boolean animating;

    /**
     * This only fires once per pass and never calls onStep, while the SVGA player's view reports
     * each frame through onStep as it plays.
     */
    private final Runnable pass = new Runnable() {
        @Override
        public void run() {
            if (!animating) return;
            played++;
            if (loops > 0 && played >= loops) {
                animating = false;
                if (callback != null) callback.onFinished();
            } else {
                if (callback != null) callback.onRepeat();
                handler.postDelayed(this, duration());
            }
        }
    };

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private long duration() {
        SVGAVideoEntity item = videoItem;
        Drawable d = getDrawable();
        if (item == null && d instanceof SVGADrawable) item = ((SVGADrawable) d).videoItem;
        return item == null ? 0 : item.durationMillis();
    }

    public void setVideoItem(SVGAVideoEntity videoItem) {
        this.videoItem = videoItem;
        setImageDrawable(videoItem == null ? null : new SVGADrawable(videoItem, new SVGADynamicEntity()));
    }

    public void startAnimation() {
        if (duration() == 0) return;
        stopAnimation(false);
        played = 0;
        animating = true;
        handler.postDelayed(pass, duration());
    }

    /** Stops at the current frame and keeps the image. */
    public void pauseAnimation() {
        stopAnimation(false);
    }

    public void stopAnimation() {
        stopAnimation(false);
    }

    public void stopAnimation(boolean clear) {
        handler.removeCallbacks(pass);
        boolean was = animating;
        animating = false;
        if (was && callback != null) callback.onPause();
        if (clear) setImageDrawable(null);
    }

    public boolean isAnimating() {
        return animating;
    }

    public int getLoops() {
        return loops;
    }

    public void setLoops(int loops) {
        this.loops = loops;
    }

    public SVGACallback getCallback() {
        return callback;
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    public void clear() {
        stopAnimation(true);
        videoItem = null;
    }
}

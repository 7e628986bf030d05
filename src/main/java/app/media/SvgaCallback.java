package app.media;

import com.opensource.svgaplayer.SVGACallback;

/** An SVGA playback listener that overrides only the events it needs (onFinished most often). */
public abstract class SvgaCallback implements SVGACallback {
    @Override
    public void onPause() {
    }

    @Override
    public void onFinished() {
    }

    @Override
    public void onRepeat() {
    }

    @Override
    public void onStep(int frame, double percentage) {
    }
}

/*
 * Completion handler that plays a decoded animation once in the stored view, then attaches an
 * SvgaAnimationCallback, which reads view, callback and resId back from this object.
 */
package app.media;

import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

class SvgaLoadCallback implements SVGAParser.ParseCompletion {
    final SVGAImageView view;
    final SVGACallback callback;
    final int resId;

    SvgaLoadCallback(SVGAImageView view, SVGACallback callback, int res) {
        this.view = view;
        this.callback = callback;
        this.resId = res;
    }

    @Override
    public void onComplete(SVGAVideoEntity videoEntity) {
        // A null view discards the decoded entity.
        if (view == null) {
            return;
        }
        view.setVideoItem(videoEntity);
        view.setLoops(1);
        view.startAnimation();
        view.setCallback(new SvgaAnimationCallback(this));
    }

    @Override
    public void onError() {

    }
}

/*
 * Animation listener attached by SvgaLoadCallback once playback starts; it forwards each event to
 * the owner's SVGACallback and, when playback ends, pauses the view, shows the owner's fallback
 * image if resId is set, and then clears the view.
 */
package app.media;

import com.opensource.svgaplayer.SVGACallback;

class SvgaAnimationCallback implements SVGACallback {
    final SvgaLoadCallback owner;

    SvgaAnimationCallback(SvgaLoadCallback self) {
        this.owner = self;
    }

    @Override
    public void onPause() {
        owner.callback.onPause();
    }

    @Override
    public void onRepeat() {
        owner.callback.onRepeat();
    }

    @Override
    public void onFinished() {
        // Everything runs in one try, so an exception at any point skips the remaining steps.
        try {
            SvgaLoadCallback load = owner;
            load.callback.onFinished();
            load.view.pauseAnimation();
            SvgaLoadCallback load2 = owner;
            int resId = load2.resId;
            if (resId != 0) {
                load2.view.setImageResource(resId);
            }
            SvgaLoadCallback load3 = owner;
            SvgaHelper.clearSvga(load3.view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStep(int frame, double percentage) {
        owner.callback.onStep(frame, percentage);
    }
}

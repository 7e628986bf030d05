/*
 * Plays SVGA animations from app assets in SVGAImageView widgets using the library's shared
 * SVGAParser, which each entry point initialises with the application context before decoding.
 * Results arrive later in a ParseCompletion, and decode errors are ignored everywhere. One-shot
 * plays set loops to 1 and looping plays set it to 0. loadSvgaWithCallback hands its completion to
 * SvgaLoadCallback, which wires up end-of-play handling through SvgaAnimationCallback.
 */
package app.media;

import android.widget.ImageView;

import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

public abstract class SvgaHelper {

    /** The parser of the last looping load; a page that closes may drop it. */
    public static SVGAParser instance;

    /**
     * Releases the view's animation state through the SVGA clear, View.clearAnimation and
     * stopAnimation; a null view is ignored.
     */
    public static void clearSvga(SVGAImageView svga) {
        if (svga != null) {
            svga.clear();
            svga.clear();
            svga.clearAnimation();
            svga.stopAnimation();
        }
    }

    /**
     * Plays an asset once, stretched with FIT_XY; if decoding fails nothing is shown.
     */
    public static void playSvgaOnce(SVGAImageView view, String name) {
        SVGAParser.Companion parser = SVGAParser.Companion;

        parser.shareParser().init(ApplicationHolder.Companion.getContextProperty());
        parser.shareParser().decodeFromAssets(name, new SVGAParser.ParseCompletion() {
            @Override
            public void onError() {

            }

            @Override
            public void onComplete(SVGAVideoEntity entity) {
                view.setVideoItem(entity);
                view.setLoops(1);
                view.setScaleType(ImageView.ScaleType.FIT_XY);
                view.startAnimation();
            }
        });

    }

    /** Plays an asset animation over and over (loops 0), as the loading spinner does. */
    public static void playAsset(SVGAImageView view, String name) {
        if (view == null) return;
        SVGAParser.Companion parser = SVGAParser.Companion;
        parser.shareParser().init(ApplicationHolder.Companion.getContextProperty());
        parser.shareParser().decodeFromAssets(name, new SVGAParser.ParseCompletion() {
            @Override
            public void onError() {
            }

            @Override
            public void onComplete(SVGAVideoEntity entity) {
                view.setVideoItem(entity);
                view.setLoops(0);
                view.startAnimation();
            }
        });
    }

    /**
     * Plays once through SvgaLoadCallback; the caller's callback receives the animation events,
     * and a non-zero fallbackIcon is set on the view at the end.
     */
    public static void loadSvgaWithCallback(SVGAImageView view, String name, int fallbackIcon, SVGACallback callback) {
        SVGAParser.Companion parser = SVGAParser.Companion;
        parser.shareParser().init(ApplicationHolder.Companion.getContextProperty());
        decodeSvga(view, name, parser.shareParser(), fallbackIcon, callback);
    }

    /**
     * Looping play that also stores the shared parser in instance; the start is skipped if the
     * view is already animating when decoding finishes.
     */
    public static void loadSvga(SVGAImageView view, String path) {
        SVGAParser.Companion parser = SVGAParser.Companion;
        parser.shareParser().init(ApplicationHolder.Companion.getContextProperty());
        instance = parser.shareParser();
        startSvgaIfIdle(view, path, parser.shareParser());
    }

    /**
     * Alias for loadSvga(view, path).
     */
    public static void load(SVGAImageView view, String path) {
        loadSvga(view, path);
    }

    /**
     * Alias for loadSvga(view, path).
     */
    public static void play(SVGAImageView view, String path) {
        loadSvga(view, path);
    }

    /** Plays an asset once; a fallbackIcon other than 0 replaces it when it ends. */
    public static void loadSvga(SVGAImageView view, String name, int fallbackIcon) {
        loadSvgaWithCallback(view, name, fallbackIcon, null);
    }

    /**
     * The animating check runs inside the completion, so a view that started another animation
     * during decoding keeps it instead of being restarted. Exceptions thrown directly by
     * decodeFromAssets are printed.
     */
    private static void startSvgaIfIdle(SVGAImageView view, String file, SVGAParser parser) {
        try {
            parser.decodeFromAssets(file, new SVGAParser.ParseCompletion() {
                @Override
                public void onError() {

                }

                @Override
                public void onComplete(SVGAVideoEntity entity) {
                    if (view != null && !view.isAnimating()) {
                        view.setVideoItem(entity);
                        view.setLoops(0);
                        view.startAnimation();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void decodeSvga(SVGAImageView view, String file, SVGAParser parser, int fallbackIcon, SVGACallback callback) {
        try {
            parser.decodeFromAssets(file, new SvgaLoadCallback(view, callback, fallbackIcon));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

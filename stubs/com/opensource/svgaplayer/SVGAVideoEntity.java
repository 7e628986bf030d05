// Stand-in for the SVGA player (not served): a decoded animation; the stand-in keeps only its size and timing.
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
    private final int fps;
    private final int frames;

    SVGAVideoEntity(int fps, int frames) {
        this.fps = fps > 0 ? fps : 20;
        this.frames = frames > 0 ? frames : this.fps;
    }

    /** One pass of the animation, in milliseconds. */
    long durationMillis() {
        return frames * 1000L / fps;
    }
}

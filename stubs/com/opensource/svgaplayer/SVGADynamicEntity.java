// Stand-in for the SVGA player (not served): dynamic text and image replacements (the app sets none).
package com.opensource.svgaplayer;

public class SVGADynamicEntity {
}

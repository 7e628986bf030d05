/*
 * Chooses a wheel background drawable by skin. Common and Holo each get their own subclass, and
 * both receive the last argument as their shadow or line height. Any other skin gets the plain
 * WheelDrawable, which ignores itemHeight and that height.
 */
package app.wheel.drawable;

import android.graphics.drawable.Drawable;

import com.jaltavel.baselibrary.widget.datepicker.widget.WheelView;

public abstract class WheelDrawableFactory {
    public static Drawable createDrawable(WheelView.Skin preset, int width, int height, WheelView.Style config, int itemHeight, int shadowOrLineHeight) {
        // equals is called on preset, so a null skin throws NullPointerException rather than
        // falling through to the default.
        if (preset.equals(WheelView.Skin.Common))
            return new CommonWheelDrawable(width, height, config, itemHeight, shadowOrLineHeight);
        if (preset.equals(WheelView.Skin.Holo))
            return new HoloWheelDrawable(width, height, config, itemHeight, shadowOrLineHeight);

        return new WheelDrawable(width, height, config);
    }
}

/*
 * Supplies empty start and repeat callbacks, so a concrete subclass only has to implement
 * onAnimationEnd.
 */
package app.media;

import android.view.animation.Animation;

/**
 * 常用的动画事件
 */
public abstract class AnimationListenerAdapter implements Animation.AnimationListener {
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}

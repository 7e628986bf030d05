/*
 * Gives empty scroll callbacks, so subclasses implement only the banner page callbacks left
 * abstract.
 */
package app.media;

import com.youth.banner.listener.OnPageChangeListener;

public abstract class BannerPageListener implements OnPageChangeListener {
    @Override
    public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(final int state) {

    }
}

package app.media;

import com.youth.banner.listener.OnPageChangeListener;

public abstract class BannerPageListener implements OnPageChangeListener {
    @Override
    public void onPageScrolled(final int i, final float v, final int i1) {

    }

    @Override
    public void onPageScrollStateChanged(final int i) {

    }
}

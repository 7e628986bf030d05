/*
 * Builds its two children in code, with no layout inflation. The pager is added first and the dot
 * row second, so the dots draw over the pager's bottom centre. This view sets no adapter and adds
 * no dots itself; the getters hand both children out to be filled.
 */
package zyxd.ycm.live.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewpager2.widget.ViewPager2;

/**
 * The paged banner at the top of the home page: a ViewPager2 with a row of page dots along its
 * bottom edge. BannerController fills both.
 */
public class BannerView extends FrameLayout {

    private final ViewPager2 viewPager2;
    private final LinearLayout circleContainer;

    public BannerView(Context context) {
        // Each shorter constructor delegates to the three-argument one, where the children are
        // made.
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager2 = new ViewPager2(context);
        // Added before the dot row so it sits beneath it.
        addView(viewPager2, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        circleContainer = new LinearLayout(context);
        circleContainer.setOrientation(LinearLayout.HORIZONTAL);
        // Dots added later are centred along the row.
        circleContainer.setGravity(Gravity.CENTER);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        addView(circleContainer, lp);
    }

    public ViewPager2 getViewPager2() {
        return viewPager2;
    }

    public LinearLayout getCircleContainer() {
        return circleContainer;
    }
}

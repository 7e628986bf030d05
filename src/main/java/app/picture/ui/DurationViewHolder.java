/*
 * Media list item holder that shows a duration label: the constructor styles the label from the
 * selector's duration style, and bind writes each item's formatted duration.
 */
package app.picture.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fjshanlian.yikuo.R;
import com.luck.picture.lib.entity.LocalMedia;

import listener.OnMediaItemListener;
import utils.DynamicCache;
import utils.Scheduler;

public class DurationViewHolder extends MediaViewHolder {
    private final TextView durationView;

    public DurationViewHolder(View itemView, OnMediaItemListener listener) {
        super(itemView, listener);
        durationView = itemView.findViewById(R.id.tv_duration);

        // Each style value below replaces the layout's setting only when its DynamicCache check
        // passes; otherwise the XML value stays.
        style.DurationStyle config = SelectorConfig.selectorStyle.getDurationStyle();

        int drawableLeft = config.getDrawableLeft();
        if (DynamicCache.isNonZero(drawableLeft)) {
            durationView.setCompoundDrawablesRelativeWithIntrinsicBounds(drawableLeft, 0, 0, 0);
        }

        int textSize = config.getTextSize();
        if (DynamicCache.isPositive(textSize)) {
            durationView.setTextSize(textSize);
        }
        int colorRes = config.getTextColor();
        if (DynamicCache.isNonZero(colorRes)) {
            durationView.setTextColor(colorRes);
        }
        int bgRes = config.getBackgroundResource();
        if (DynamicCache.isNonZero(bgRes)) {
            durationView.setBackgroundResource(bgRes);
        }

        // The default bottom alignment is dropped before the configured rules are added, and only
        // when the label sits in a RelativeLayout.
        int[] rules = config.getLayoutRules();
        if (DynamicCache.hasItems(rules) && durationView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) durationView.getLayoutParams()).removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            for (int rule : rules) {
                ((RelativeLayout.LayoutParams) durationView.getLayoutParams()).addRule(rule);
            }
        }

    }

    @Override
    public void bind(LocalMedia media, int position) {
        super.bind(media, position);
        // super.bind runs first so the base holder's binding completes before the label text is
        // set.
        durationView.setText(Scheduler.formatDuration(media.getDuration()));
    }
}

/*
 * Wraps a WheelView in a FrameLayout and adapts an array of WheelItem to it. setItems hands the
 * wheel a list over the array. The adapter binds each position to a TextView showing that item's
 * showText. The wheel's selection callback is passed on as the position alone. Selection is set
 * and read through the wheel's own position calls.
 */
package com.jaltavel.baselibrary.view.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jaltavel.baselibrary.widget.datepicker.widget.WheelView;

import java.util.Arrays;

import app.wheel.OnItemSelectedListener;
import wheel.WheelItem;

/**
 * A picker wheel of WheelItems (regions), each shown by its showText; the listener hears the index
 * the wheel comes to rest on.
 */
public class WheelItemView extends FrameLayout {

    private final WheelView wheelView;
    private OnItemSelectedListener listener;

    public WheelItemView(Context context) {
        this(context, null);
    }

    public WheelItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        wheelView = new WheelView(context);
        wheelView.setWheelSize(5);
        wheelView.setSkin(WheelView.Skin.Holo);
        wheelView.setWheelClickable(true);
        wheelView.setWheelAdapter(new WheelView.BaseWheelAdapter<WheelItem>() {
            @Override
            protected View bindView(int position, View convertView, ViewGroup parent) {
                // Reuses the recycled row when it is a TextView and makes a new one otherwise. A
                // position at or past the list size shows empty text instead of throwing.
                TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
                text.setText(position < mList.size() ? mList.get(position).getShowText() : "");
                return text;
            }
        });
        // The item the wheel passes is dropped. Listeners get only the index, so they look the
        // item up in their own array.
        wheelView.setOnWheelItemSelectedListener((position, item) -> {
            if (listener != null) {
                listener.onItemSelected(position);
            }
        });
        addView(wheelView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setItems(WheelItem[] items) {
        // Arrays.asList wraps the array without copying it, so later writes to the array's slots
        // show through. A null array passes null on to the wheel.
        wheelView.setWheelData(items == null ? null : Arrays.asList(items));
    }

    public void setOnSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setSelectedIndex(int index) {
        wheelView.setSelection(index);
    }

    /** Brings item index to the middle, scrolling there when animate is set. */
    public void selectIndex(int index, boolean animate) {
        if (animate) {
            wheelView.smoothScrollToPositionFromTop(index, 0);
        } else {
            wheelView.setSelection(index);
        }
    }

    public int getSelectedIndex() {
        return wheelView.getCurrentPosition();
    }
}

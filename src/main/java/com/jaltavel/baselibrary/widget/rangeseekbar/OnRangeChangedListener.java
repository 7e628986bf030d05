package com.jaltavel.baselibrary.widget.rangeseekbar;

/**
 * Hears a RangeSeekBar: the two values after each move, and when a thumb is taken and let go
 * (the touch calls go by two names, both called).
 */
public interface OnRangeChangedListener {

    void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser);

    default void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {
    }

    default void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {
    }

    default void onStartTouch(RangeSeekBar view, boolean isLeft) {
    }

    default void onStopTouch(RangeSeekBar view, boolean isLeft) {
    }
}

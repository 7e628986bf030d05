package com.jaltavel.baselibrary.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationSet;
import android.widget.LinearLayout;

/**
 * The column where sent gifts show as combo rows; how a row is built, merged, animated in and out
 * is given by its GiftAdapter.
 */
public class RewardLayout extends LinearLayout {

    /** Builds and updates the gift rows. */
    public interface GiftAdapter<T> {
        T generateBean(T bean);

        boolean checkUnique(T oldBean, T newBean);

        View onUpdate(View view, T oldBean, T newBean);

        void addAnim(View view);

        View onInit(View view, T bean);

        void onComboEnd(T bean);

        /** The row of this gift was pushed out by a newer one. */
        void onKickEnd(T bean);

        AnimationSet outAnim();
    }

    private GiftAdapter<?> adapter;

    public RewardLayout(Context context) {
        this(context, null);
    }

    public RewardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setGiftAdapter(GiftAdapter<?> adapter) {
        this.adapter = adapter;
    }
}

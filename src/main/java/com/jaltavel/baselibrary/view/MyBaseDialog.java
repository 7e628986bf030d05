/*
 * A full-screen overlay dialog built as a RelativeLayout and added to an Activity's content view.
 * The Activity and the subclass's content view are held only through weak references. show and
 * dismiss do nothing once the Activity is gone or finishing. A subclass passes its content to
 * cacheContentView, wires a close button with initClose and reports results through callback.
 */
package com.jaltavel.baselibrary.view;

import android.app.Activity;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import java.lang.ref.WeakReference;

import app.stats.TrackEvent;
import app.stats.Analytics;

import app.media.AppUtil2;

public abstract class MyBaseDialog extends RelativeLayout {
    public ResultCallback callback;
    private WeakReference<Activity> activityRef;
    private WeakReference<View> containerRef;                                                       //子类容器控件 代替子类的rootView,使得父类弱持有子类的控件View引用
    public MyBaseDialog(Activity activity) {
        super(activity);
        this.bindActivity(activity);
    }
    public MyBaseDialog(Activity activity, AttributeSet attrs) {
        super(activity, attrs);
        this.bindActivity(activity);
    }
    private void bindActivity(Activity activity) {
        if (this.activityRef != null) {
            this.activityRef.clear();
            this.activityRef = null;
        }
        this.activityRef = new WeakReference<>(activity);                                           //绑定Activity
    }
    /**
     * ******************* 子View的操作     start***************************
     */
    private void onCloseClicked(View v) {
        dismiss();
        // The event is sent after dismiss even if nothing was removed.
        Analytics.getInstance().checkEventId(TrackEvent.click_CloseBT_InChooseAgeBT.getEventName());
    }
    /**
     * 缓存需要展示的view，父类只弱持有该子View，
     * 这样当activity销毁的时候内存就可以被回收掉。
     *
     * @param v 子控件的引用
     */
    public void cacheContentView(View v) {
        //1.更换引用，即 containerRef= new WeakReference<>（子类的控件）
        if (this.containerRef != null) {
            this.containerRef.clear();
            this.containerRef = null;
        }
        // An earlier view is only released, not removed from the layout; setGravity below needs
        // this reference set first.
        this.containerRef = new WeakReference<>(v);
        //2.设置子View的布局规则及触摸拦截
        setGravity(ALIGN_PARENT_BOTTOM, false);
    }
    /**
     * 关闭弹窗
     */
    public void dismiss() {
        if (this.getActivity() != null) {
            // Removal is delegated to AppUtil2.removeViewSafely with this view.
            AppUtil2.removeViewSafely(getActivity(),this,null);
        }
    }
    public Activity getActivity() {
        if (this.activityRef != null) {
            Activity activity = activityRef.get();
            // A finishing Activity counts as absent, so no view is added to an Activity that is
            // closing.
            if (activity != null && !activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    public void initClose(View root, int close) {
        // The close id must exist inside root, or findViewById yields null and setting the
        // listener throws.
        root.findViewById(close).setOnClickListener(this::onCloseClicked);
    }
    /**
     * dialog的结果回调
     *
     * @param callback 调用结果
     */
    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }
    public void setGravity(int gravity, final boolean passTouch) {
        if (this.containerRef != null) {
            //给对应的容器控件.__含有子类VIew
            View container = this.containerRef.get();
            if (container != null){
                // gravity is a RelativeLayout rule verb such as ALIGN_PARENT_BOTTOM, not an
                // android.view.Gravity value.
                LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                params.addRule(gravity);
                container.setLayoutParams(params);
                container.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        // With passTouch false every touch on the container is consumed here and
                        // never reaches views beneath; with true it gets normal handling.
                        return !passTouch;
                    }
                });
            }
        }
    }

    public void show() {
        // The dialog covers the whole content area and is added only while getActivity returns a
        // live Activity.
        if (this.getActivity() != null) {
            //rootView
            this.getActivity().addContentView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }
    /**
     * 结果回调
     */
    public interface ResultCallback {
        void onResult(int status, String msg, Object data);
    }
}

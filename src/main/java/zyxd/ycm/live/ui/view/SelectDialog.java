/*
 * Builds a bottom-sheet picker entirely in code. It has a dimmed mask that swallows touches and a
 * white panel with rounded top corners, holding a cancel/confirm header, a wheel of the given
 * strings and a spacer. The constructor does all the work: it picks the starting row, builds the
 * views and slides the panel up from below the screen over 1000 ms. The wheel listener keeps the
 * current string in selectedItem. Tapping cancel or confirm removes the mask, slides the panel
 * down over 500 ms and then calls ResultListener2 with state 5 or 4.
 */
package zyxd.ycm.live.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltavel.baselibrary.widget.datepicker.widget.WheelView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.media.AppLog;

import adapter.WheelAdapter;

import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.FSystemUtil;

//底部选择弹框
public class SelectDialog extends BaseView {

    /**
     * showCount is the number of rows the wheel displays; it is passed to setWheelSize while the
     * constructor builds the wheel.
     */
    public int showCount = 5, offset = 0;
    public String unit;
    /**
     * Read only when the exit animation has finished, so it may be set after construction.
     */
    private ResultListener2 callback4;
    /**
     * Weak references to the mask and panel added to this view. panelRef is cleared as soon as a
     * dismiss starts, which makes later taps do nothing.
     */
    private WeakReference<RelativeLayout> panelRef, maskRef;
    /**
     * Row the wheel opens on: the constructor's pos, replaced by the index of the selected string
     * when initSelection finds it.
     */
    private int selection;
    /**
     * Last string reported by the wheel listener, handed to the callback on confirm; it stays null
     * if the listener never fires.
     */
    private String selectedItem;

    /**
     * selection gets pos before initSelection runs, so pos is the fallback. For example, list
     * ["0金币","10金币"] with selected "10金币" and pos 0 ends with selection 1.
     */
    public SelectDialog(Context context, List<String> arrayList, String selected, int pos) {
        super(context);
        selection = pos;
        initSelection(arrayList, selected);
        showPanel(context, arrayList);
    }

    private List<String> getDataList() {
        List<String> list = new ArrayList<>();
        int data[] = {0, 10, 20, 30, 40, 50};
        for (int i = 0; i < data.length; i++) {
            list.add(data[i] + "金币");
        }
        return list;
    }

    private void dismissWithResult(final Context context, final int resultCode) {
        RelativeLayout panel = panelRef != null ? panelRef.get() : null;
        // No panel exists if showPanel returned early for an empty list, if the panel has been
        // collected, or if a dismiss has already started. In that case nothing happens.
        if (panel == null) {
            return;
        }
        removeView(maskRef.get());
        // Clearing panelRef first makes a second tap during the animation return early, so only
        // one result is delivered.
        panelRef = null;
        int duration = 500;
        // Moves the panel down from where it sits by the screen height minus the status bar,
        // taking it below the visible area.
        TranslateAnimation animation = new TranslateAnimation(
                Animation.ABSOLUTE, 0.0f,//
                Animation.ABSOLUTE, 0.0f,//
                Animation.ABSOLUTE, 0.0f,//
                Animation.ABSOLUTE, FSystemUtil.getHeightPx(context) - AppUtil.getStatusBarHeight(context)//
        );
        animation.setDuration(duration);
        panel.startAnimation(animation);
        // The result is posted after the same 500 ms, so the callback runs once the slide-out is
        // over.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (callback4 != null) {
                    // Only 5 (cancel, empty string) and 4 (confirm, selectedItem) are reported;
                    // any other code produces no callback.
                    if (resultCode == 5) {
                        callback4.onResult("", 5);
                    } else if (resultCode == 4) {
                        callback4.onResult(selectedItem, 4);
                    }
                }
            }
        }, duration);
    }

    /**
     * Copies the strings into a new list for the wheel, so later changes to the caller's list do
     * not reach it.
     */
    private List copyList(List<String> arrayList) {
        List list = new ArrayList();
        for (String str : arrayList) {
            list.add(str);
        }
        return list;
    }

    private void showPanel(final Context context, List<String> arrayList) {
        // With a null or empty list nothing is added to this view and panelRef stays null.
        if (arrayList == null || arrayList.size() <= 0) {
            return;
        }

        RelativeLayout mask = new RelativeLayout(context);
        // The local maskView keeps the mask strongly reachable while it is built; after addView,
        // the view tree holds it.
        RelativeLayout maskView = (maskRef = new WeakReference<RelativeLayout>(mask)).get();

        RelativeLayout.LayoutParams maskLayoutParams = new RelativeLayout.LayoutParams(//
                RelativeLayout.LayoutParams.MATCH_PARENT,//
                RelativeLayout.LayoutParams.MATCH_PARENT//
        );
        maskView.setBackgroundColor(0xFF000000);
        // Opaque black drawn at alpha 0.7 dims whatever lies behind the panel.
        maskView.setAlpha(0.7f);
        maskView.setLayoutParams(maskLayoutParams);
        // Returning true consumes every touch on the mask, so views beneath get none and tapping
        // outside the panel does not close it.
        maskView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        int duration = 1000;
        int panelHeight = getAdaptedHeight(context, 300);
        // Screen height minus status bar is the starting offset of the slide-in, so the panel
        // begins below the visible area.
        int panelHeightBase = FSystemUtil.getHeightPx(context) - AppUtil.getStatusBarHeight(context);
        RelativeLayout panel = new RelativeLayout(context);
        // This local shadows the field of the same name; both hold the same reference.
        WeakReference<RelativeLayout> panelRef = (this.panelRef = new WeakReference<RelativeLayout>(panel));
        RelativeLayout panelView = panelRef.get();
        panelView.setBackgroundColor(0xFFFFFFFF);
        RelativeLayout.LayoutParams panelLayoutParams = new RelativeLayout.LayoutParams(//
                RelativeLayout.LayoutParams.MATCH_PARENT,//
                panelHeight//
        );
        // The panel is pinned to the bottom of this view, using the height that getAdaptedHeight
        // returned for 300.
        panelLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        panelView.setLayoutParams(panelLayoutParams);

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setColor(Color.parseColor("#ffffff"));
        float mRadius = 30;
        //四个圆角的半径，每角两个值，依次为左上、右上、右下、左下
        gradientDrawable.setCornerRadii(new float[]{mRadius, mRadius, mRadius, mRadius, 0, 0, 0, 0});
        panelView.setBackground(gradientDrawable);

        RelativeLayout viewParent = new RelativeLayout(context);
        RelativeLayout.LayoutParams parentLayoutParams = new RelativeLayout.LayoutParams(//
                RelativeLayout.LayoutParams.MATCH_PARENT,//
                RelativeLayout.LayoutParams.MATCH_PARENT//
        );
        // Side margins of 20 dp inset the header and wheel from the panel's edges.
        parentLayoutParams.leftMargin = AppUtil.dip2px(context, 20);
        parentLayoutParams.rightMargin = AppUtil.dip2px(context, 20);
        viewParent.setLayoutParams(parentLayoutParams);
        panelView.addView(viewParent);
        LinearLayout linearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(//
                LinearLayout.LayoutParams.MATCH_PARENT,//
                LinearLayout.LayoutParams.MATCH_PARENT//
        );
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(linearLayoutParams);
        viewParent.addView(linearLayout);
        LinearLayout layoutHeader = new LinearLayout(context);
        layoutHeader.setOrientation(LinearLayout.HORIZONTAL);
        // Header, wheel area and spacer have weights 1, 3 and 1, so spare panel height is shared
        // 1:3:1. For example, 100 px of spare height gives 20, 60 and 20 px.
        LinearLayout.LayoutParams headerLayoutParams = new LinearLayout.LayoutParams(//
                LinearLayout.LayoutParams.MATCH_PARENT,//
                LinearLayout.LayoutParams.WRAP_CONTENT,//
                1.0f//
        );
        layoutHeader.setLayoutParams(headerLayoutParams);
        linearLayout.addView(layoutHeader);

        TextView tvLeft = new TextView(context);
        // Both buttons take weight 1 and split the header width evenly; left and right gravity
        // push their labels to the two edges.
        LinearLayout.LayoutParams tvLeftLayoutParams = new LinearLayout.LayoutParams(//
                LinearLayout.LayoutParams.WRAP_CONTENT,//
                LinearLayout.LayoutParams.MATCH_PARENT,//
                1.0f//
        );
        tvLeft.setText("取消");
        tvLeft.setTextSize(AppUtil.getFontSize(context, 16));
        tvLeft.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        tvLeft.setLayoutParams(tvLeftLayoutParams);
        tvLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // 5 is the cancel code; the callback then receives an empty string.
                dismissWithResult(context, 5);
            }
        });
        layoutHeader.addView(tvLeft);

        TextView tvRight = new TextView(context);
        LinearLayout.LayoutParams tvRightLayoutParams = new LinearLayout.LayoutParams(//
                LinearLayout.LayoutParams.WRAP_CONTENT,//
                LinearLayout.LayoutParams.MATCH_PARENT,//
                1.0f//
        );
        tvRight.setText("确定");
        tvRight.setTextColor(Color.parseColor("#4080D5"));
        tvRight.setTextSize(AppUtil.getFontSize(context, 16));
        tvRight.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        tvRight.setLayoutParams(tvRightLayoutParams);
        tvRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // 4 is the confirm code; the callback then receives selectedItem.
                dismissWithResult(context, 4);
            }
        });
        layoutHeader.addView(tvRight);

        LinearLayout layoutContent = new LinearLayout(context);
        layoutContent.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams contentLayoutParams = new LinearLayout.LayoutParams(//
                LinearLayout.LayoutParams.MATCH_PARENT,//
                LinearLayout.LayoutParams.WRAP_CONTENT,//
                3.0f//
        );
        layoutContent.setOrientation(LinearLayout.HORIZONTAL);
        layoutContent.setLayoutParams(contentLayoutParams);
        linearLayout.addView(layoutContent);
        WheelView wvRich = new WheelView(context);
        // setupWheel is what adds the wheel to layoutContent.
        setupWheel(context, layoutContent, wvRich, copyList(arrayList));

        View view = new LinearLayout(context);
        LinearLayout.LayoutParams viewLayoutParams = new LinearLayout.LayoutParams(//
                LinearLayout.LayoutParams.MATCH_PARENT,//
                LinearLayout.LayoutParams.WRAP_CONTENT,//
                1.0f//
        );
        view.setBackgroundColor(0xFFFFFFFF);
        view.setLayoutParams(viewLayoutParams);
        linearLayout.addView(view);

        // The mask is added before the panel so the panel draws on top of it.
        this.addView(maskView);
        this.addView(panelView);

        // Slides the panel up from panelHeightBase to its laid-out place over 1000 ms.
        TranslateAnimation translateAnimation = new TranslateAnimation(//
                Animation.ABSOLUTE, 0.0f,//
                Animation.ABSOLUTE, 0.0f,//
                Animation.ABSOLUTE, panelHeightBase,//
                Animation.ABSOLUTE, 0.0f//
        );
        translateAnimation.setDuration(duration);
        panelView.startAnimation(translateAnimation);
    }

    private void initSelection(List<String> data, String selectedItem) {
        // Drops both references before showPanel creates new ones.
        clearRefs();
        if (data == null) {
            return;
        }
        // A null list or an empty selected string keeps the constructor's pos.
        if (TextUtils.isEmpty(selectedItem)) {
            return;
        }
        // The first exact match wins; if nothing matches, selection keeps pos.
        for (int i = 0, size = data.size(); i < size; i++) {
            String str = data.get(i);
            if (str.equals(selectedItem)) {
                selection = i;
                break;
            }
        }
    }

    private void setWheelListener(WheelView wheelView) {
        wheelView.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int i, Object o) {
                // The cast to String holds because the wheel is fed a copy of the string list.
                handleItemSelected(i, (String) o);
            }

            public void handleItemSelected(int i, String s) {
                AppLog.logInfo("当前选择：" + s);
                selectedItem = s;
            }
        });
    }

    /**
     * The data is loaded before setSelection is called, so the index refers to these items.
     */
    private void setupWheel(Context context, LinearLayout contentLayout, WheelView wheelView, List mData) {
        setWheelListener(wheelView);
        wheelView.setSkin(WheelView.Skin.Holo);
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        wheelView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
        wheelView.setWheelSize(showCount);
        wheelView.setWheelClickable(true);
        wheelView.setWheelData(mData);
        AppLog.logInfo("当前选择的项目:" + selection);
        wheelView.setSelection(selection);
        wheelView.setVisibility(View.VISIBLE);
        style.selectedTextColor = Color.parseColor("#333333");
        //文字的颜色和字体大小
        style.textColor = Color.parseColor("#333333");
        style.textSize = 16;

        //分割线的颜色
        style.dividerColor = Color.parseColor("#E6E6E6");
        //分割线的高度
        style.dividerWidth = 18;

        wheelView.setWheelBg(Color.parseColor("#ffffff"));

        wheelView.setWheelSkinHoloBg(Color.parseColor("#ffffff"));

        // The style fields assigned above take effect only through this call.
        wheelView.setStyle(style);
        wheelView.setWheelAdapter(new WheelAdapter(context)); // 文本数据源

        contentLayout.addView(wheelView);
    }


    private void clearRefs() {
        if (panelRef != null) {
            panelRef.clear();
            panelRef = null;
        }
        if (maskRef != null) {
            maskRef.clear();
            maskRef = null;
        }
    }

    public void setCallback(ResultListener2 callback) {
        this.callback4 = callback;
    }

    /**
     * Read only by setupWheel during construction, so a later call does not move the wheel already
     * shown.
     */
    public void setSelection(int selection) {
        this.selection = selection;
    }

    /**
     * Read only while the constructor builds the wheel, so a later call leaves the built wheel
     * unchanged.
     */
    public void setShowCount(int showCount) {
        this.showCount = showCount;
    }

    public void setUnit(String s) {
        unit = s;
    }

    /**
     * State 4 carries the chosen string, which is null if the wheel never reported one; state 5
     * carries an empty string.
     */
    public interface ResultListener2 {

        void onResult(String rich, int state);
    }
}

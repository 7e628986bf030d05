/*
 * Shows a price picker as a bottom sheet: a half-transparent black mask that swallows touches, and
 * a white panel with rounded top corners holding cancel and confirm labels above a five-row wheel
 * of each PriceData's unit. The constructor first finds the starting row by matching minimum
 * prices, then builds the views and slides the panel up. The wheel listener stores the latest row
 * in shared fields. Either label slides the panel down and, once the animation time has passed,
 * reports a cancel or that row's price and label through CoinsCallback.
 */
package zyxd.ycm.live.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltavel.baselibrary.bean.PriceData;
import com.jaltavel.baselibrary.widget.datepicker.widget.WheelView;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.media.AppLog;

import adapter.WheelAdapter;

import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.FSystemUtil;

/**
 * Description: 价格选择弹窗
 */

public class CoinsView extends BaseView {

    /**
     * Receives the outcome; while it is null, dismissing still animates but reports nothing.
     */
    private CoinsCallback callback3;


    /**
     * 内容面板和半透明遮罩的弱引用
     */
    private WeakReference panelRef;
    private WeakReference maskRef;

    /**
     * 保存当前选中的索引
     */
    private int selectedIndex;
    /**
     * Unit text of the row last reported by the wheel listener.
     */
    private String selectedText;
    /**
     * Row last reported by the wheel listener, used by dismissWithResult as an index into
     * priceList; it starts at 0 and changes only when the listener reports a row.
     */
    private int selectedPosition;
    /**
     * PriceData entries backing the wheel; wheel row i shows the unit of element i, so wheel
     * positions index this list directly.
     */
    private List priceList;

    private List<String> getDataList() {
        List<String> mData =new ArrayList<>();
        int[] coins = {0,10,20,30,40,50};

        for (int i=0; i<coins.length; i++){
            mData.add(coins[i]+"金币");
        }

        return mData;
    }

    /**
     * setData must run before buildLayout, because setupWheel positions the wheel at
     * selectedIndex; oldSelected is a minimum price, not an index.
     */
    public CoinsView(Context context, List priceList, int oldSelected) {
        super(context);
        this.priceList = priceList;
        setData(priceList,oldSelected);
        buildLayout(context, priceList);
    }

    /**
     * type 5 is cancel and type 4 is confirm, as wired by the two labels in buildLayout; any other
     * type animates but reports nothing. panelRef is nulled before the animation, so repeated taps
     * during the 500 ms slide find no panel and return, and the callback fires at most once per
     * panel.
     */
    private void dismissWithResult(Context context, int type) {
        Reference panel = this.panelRef;
        if (panel != null) {
            RelativeLayout content = (RelativeLayout) panel.get();
            if (content != null) {
                // The mask goes at once so it stops blocking touches while the panel is still
                // sliding away.
                removeView((View) this.maskRef.get());
                this.panelRef = null;
                int screenHeight = FSystemUtil.getHeightPx(context);
                int statusBarHeight = AppUtil.getStatusBarHeight(context);
                // Moves the panel down by screen height minus status bar height, the same distance
                // it rose in buildLayout.
                TranslateAnimation hideAnimation = new TranslateAnimation(0.0F, 0.0F, 0.0F, (float) (screenHeight - statusBarHeight));
                long duration = 500L;
                hideAnimation.setDuration(duration);
                content.startAnimation(hideAnimation);
                (new Handler()).postDelayed(new Runnable() {
                    public void run() {

                        int price = 0;
                        String label ="";
                        // With a null or empty list the result stays at price 0 and an empty
                        // label.
                        if(selectedPosition >= 0 && priceList != null && priceList.size() >0 ){
                            price = ((PriceData)priceList.get(selectedPosition)).getMinPrice();
                            label = ((PriceData)priceList.get(selectedPosition)).getLabel();
                            AppLog.logFlow("选中的价格= "+ price + "_选中价格的描述= "+label);
                        }

                        if (CoinsView.this.callback3 != null) {
                            if (type == 5) {
                                // Cancel reports price -1 and an empty label whatever row is
                                // selected.
                                CoinsView.this.callback3.onResult(-1,5, "");
                            } else {
                                if (type == 4) {
                                    CoinsView.this.callback3.onResult(price,4, label);
                                }
                            }
                        }

                    }
                },  duration);
            }
        }

    }

    /**
     * Maps each PriceData to its unit text in list order, so wheel row i matches priceList element
     * i; an element that is not a PriceData makes the cast throw ClassCastException.
     */
    private List extractNames(List priceList) {
        List names = new ArrayList<String>();
        for (Object obj : priceList) {
            names.add(((PriceData) obj).getUnit());
        }
        return names;
    }


    /**
     * Keeps the index of the first entry whose minimum price equals oldSelected; with duplicates
     * the first wins, and with no match selectedIndex keeps its previous value, 0 for a new view.
     * Example: minimum prices 0, 10, 20 with oldSelected 20 give index 2. clearRefs runs first and
     * drops any panel and mask references.
     */
    public void setData(List priceList2, int oldSelected) {
        AppLog.logInfo("设置数据"+priceList2+"-"+oldSelected);
        this.clearRefs();
        int size = priceList2.size();
        for (int i = 0; i < size; i++) {
            int price = ((PriceData) priceList2.get(i)).getMinPrice();
            if (price == oldSelected) {
               //当前选中的索引
                this.selectedIndex = i;
                return;
            }
        }

    }


    /**
     * The mask fills this view; the panel is pinned to the bottom at the adapted height for 300,
     * and its vertical column holds the title row, the wheel row and a blank white strip weighted
     * 1, 3 and 1.
     */
    private void buildLayout(final Context context, List priceList2) {
        RelativeLayout maskLayout = new RelativeLayout(context);
        // Views are held through weak references; the local variables keep them alive until
        // addView below makes this view hold them.
        this.maskRef = new WeakReference(maskLayout);
        RelativeLayout mask = (RelativeLayout) this.maskRef.get();
        RelativeLayout.LayoutParams maskParams = new RelativeLayout.LayoutParams(-1, -1);
        mask.setBackgroundColor(Color.BLACK);
        mask.setAlpha(0.5F);
        mask.setLayoutParams(maskParams);
        // Returning true consumes every touch on the mask, so views behind the sheet get no taps
        // while it is shown, and tapping the mask does not close it.
        mask.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        int panelHeight = this.getAdaptedHeight(context, 300);
        int screenHeight = FSystemUtil.getHeightPx(context);
        int statusBarHeight = AppUtil.getStatusBarHeight(context);
        RelativeLayout panelLayout = new RelativeLayout(context);
        this.panelRef = new WeakReference(panelLayout);
        RelativeLayout panel = (RelativeLayout) this.panelRef.get();
        panel.setBackgroundColor(-1);
        RelativeLayout.LayoutParams panelParams = new RelativeLayout.LayoutParams(-1, panelHeight);
        // Rule 12 is RelativeLayout.ALIGN_PARENT_BOTTOM.
        panelParams.addRule(12);
        panel.setLayoutParams(panelParams);
        GradientDrawable background = new GradientDrawable();
        background.setShape(0);
        background.setColor(Color.parseColor("#ffffff"));
        // Radii come in x/y pairs for top-left, top-right, bottom-right and bottom-left, so only
        // the top two corners are rounded, by 30 px.
        background.setCornerRadii(new float[]{(float) 30, (float) 30, (float) 30, (float) 30, 0.0F, 0.0F, 0.0F, 0.0F});
        panel.setBackground(background);
        RelativeLayout centerLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams centerParams = new RelativeLayout.LayoutParams(-1, -1);
        centerParams.leftMargin = AppUtil.dip2px(context, 20.0F);
        centerParams.rightMargin = AppUtil.dip2px(context, 20.0F);
        centerLayout.setLayoutParams(centerParams);
        panel.addView(centerLayout);
        LinearLayout mainLayout = new LinearLayout(context);
        android.widget.LinearLayout.LayoutParams mainParams = new android.widget.LinearLayout.LayoutParams(-1, -1);
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        mainLayout.setLayoutParams(mainParams);
        centerLayout.addView(mainLayout);
        LinearLayout titleLayout = new LinearLayout(context);
        titleLayout.setOrientation(LinearLayout.HORIZONTAL);
        android.widget.LinearLayout.LayoutParams titleParams = new android.widget.LinearLayout.LayoutParams(-1, -2, 1.0F);
        titleLayout.setLayoutParams(titleParams);
        mainLayout.addView(titleLayout);
        TextView cancelView = new TextView(context);
        android.widget.LinearLayout.LayoutParams cancelParams = new android.widget.LinearLayout.LayoutParams(-2, -1, 1.0F);
        cancelView.setText("取消");
        cancelView.setTextSize(AppUtil.getFontSize(context, 16));
        // Gravity 19 is LEFT with CENTER_VERTICAL; the confirm label below uses 21, RIGHT with
        // CENTER_VERTICAL.
        cancelView.setGravity(19);
        cancelView.setLayoutParams(cancelParams);
        cancelView.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                CoinsView.this.dismissWithResult(context, 5);
            }
        });
        titleLayout.addView(cancelView);
        TextView confirmView = new TextView(context);
        android.widget.LinearLayout.LayoutParams confirmParams = new android.widget.LinearLayout.LayoutParams(-2, -1, 1.0F);
        confirmView.setText("确定");
        confirmView.setTextColor(Color.parseColor("#4080D5"));
        confirmView.setTextSize(AppUtil.getFontSize(context, 16));
        confirmView.setGravity(21);
        confirmView.setLayoutParams(confirmParams);
        confirmView.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                CoinsView.this.dismissWithResult(context, 4);
            }
        });



        titleLayout.addView(confirmView);
        LinearLayout wheelLayout = new LinearLayout(context);
        wheelLayout.setGravity(16);
        android.widget.LinearLayout.LayoutParams wheelLayoutParams = new android.widget.LinearLayout.LayoutParams(-1, -2, 3.0F);
        wheelLayout.setOrientation(LinearLayout.HORIZONTAL);
        wheelLayout.setLayoutParams(wheelLayoutParams);
        mainLayout.addView(wheelLayout);
        WheelView wheelView = new WheelView(context);
        this.setupWheel(context, wheelLayout, wheelView, this.extractNames(priceList2));
        LinearLayout bottomLayout = new LinearLayout(context);
        android.widget.LinearLayout.LayoutParams bottomParams = new android.widget.LinearLayout.LayoutParams(-1, -2, 1.0F);
        bottomLayout.setBackgroundColor(-1);
        bottomLayout.setLayoutParams(bottomParams);
        mainLayout.addView(bottomLayout);
        // The mask is added before the panel so the panel draws on top of it.
        this.addView(mask);
        this.addView(panel);
        // The panel starts shifted down by screen height minus status bar height and slides to its
        // resting place over 1000 ms.
        TranslateAnimation showAnimation = new TranslateAnimation(0.0F, 0.0F, (float) (screenHeight - statusBarHeight), 0.0F);
        showAnimation.setDuration(1000L);
        panel.startAnimation(showAnimation);
    }



    /**
     * Configures a Holo wheel showing five rows, loads the names and moves to selectedIndex, which
     * setData must already have set; the listener is bound before the data is loaded.
     */
    private void setupWheel(final Context context, LinearLayout layout, WheelView wheelView, List<String> names) {

        this.setupListener(wheelView);
        wheelView.setSkin(WheelView.Skin.Holo);
        wheelView.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-1, -2, 1.0F));
        wheelView.setWheelSize(5);
        wheelView.setWheelClickable(true);
        wheelView.setWheelData(names);
        wheelView.setSelection(this.selectedIndex);
        wheelView.setVisibility(View.VISIBLE);
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextColor = Color.parseColor("#333333");
        style.textColor = Color.parseColor("#333333");
        style.textSize = 16;
        style.holoBorderColor = Color.parseColor("#E6E6E6");
        style.selectedTextSize = 18;
        wheelView.setWheelBg(Color.parseColor("#ffffff"));
        wheelView.setWheelSkinHoloBg(Color.parseColor("#ffffff"));
        wheelView.setStyle(style);
        wheelView.setWheelAdapter(new WheelAdapter(context));
        layout.addView(wheelView);
    }

    /**
     * Records each reported row into selectedPosition and selectedText, the shared state that
     * dismissWithResult reads on confirm.
     */
    private void setupListener(WheelView wheelView) {
        wheelView.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            public void onItemSelected(int position, Object o) {
                this.handleSelection(position, (String) o);
            }

            public void handleSelection(int position, String name) {
                AppLog.logInfo("当前选择：" +name);
                CoinsView.this.selectedText = name;
                CoinsView.this.selectedPosition = position;
            }
        });
    }

    /**
     * Nulling panelRef here also makes dismissWithResult do nothing until buildLayout sets it
     * again.
     */
    private void clearRefs() {
        if (this.panelRef != null) {
            this.panelRef.clear();
            this.panelRef = null;
        }

        if (this.maskRef != null) {
            this.maskRef.clear();
            this.maskRef = null;
        }

    }



    /**
     * The field is read only inside the delayed runnable, so setting it any time before the
     * dismiss delay ends still takes effect.
     */
    public void setCallback(CoinsCallback callback) {
        this.callback3 = callback;
    }


    /**
     * type is 4 for confirm with the chosen price and label, or 5 for cancel with price -1 and an
     * empty label.
     */
    public interface CoinsCallback {
        void onResult( int price,int type , String label);
    }
}

/*
 * Shows a bottom panel with a province wheel and a city wheel over a half-transparent mask, and
 * reports the chosen city through LocationCallback. The constructor loads the region map (province
 * name to city list), takes the province list from its keys, picks the province that holds the
 * given city, and then builds the views. Turning the province wheel reloads the city wheel and
 * reselects a city. The cancel and OK buttons slide the panel down and, once the slide ends,
 * report action 5 with null or action 4 with selectedCity. selectedProvince and selectedCity are
 * shared state: the wheel listener writes them and dismissWithResult reads them.
 */
package zyxd.ycm.live.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltavel.baselibrary.widget.datepicker.widget.WheelView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import adapter.WheelAdapter;
import app.chat3.RegionCatalog;
import app.media.AppLog;
import app.media.AppUtil2;

import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.FSystemUtil;

public class LocationPickerView extends BaseView {
    /**
     * Hook the wheel listener calls with the type of the wheel that moved; only the province type
     * (1) triggers any work.
     */
    private interface WheelCallback {
        void onCallback(int wheelId);
    }

    /**
     * Receives the result: action 4 with the selected city, or action 5 with null on cancel.
     */
    public interface LocationCallback {
        void onDateSelected(String selectedData, int action);
    }

    /**
     * Weak link to the white bottom panel; dismissWithResult sets it to null, so later button taps
     * do nothing.
     */
    private WeakReference panelRef; // 底部主要区域
    /**
     * Weak link to the dimming mask, which is removed first when the panel closes.
     */
    private WeakReference maskRef;
    private WeakReference cityWheelRef;
    private LocationCallback dateCallback;
    /**
     * Tag values stored on each wheel; bindWheelListener compares a wheel's tag with these to tell
     * which wheel moved.
     */
    private final int provinceWheelType = 1;
    private final int cityWheelType = 3;
    /**
     * Written by initSelection and by the province wheel; it decides which city list getCities
     * returns.
     */
    private String selectedProvince;
    /**
     * Starts as the constructor argument, then follows the city wheel; this is the value sent on
     * OK.
     */
    private String selectedCity;
    private boolean useCache;
    /**
     * Province name mapped to its city list; as a LinkedHashMap, its keys, and so provinceList,
     * keep insertion order.
     */
    private LinkedHashMap cityMap;
    private List provinceList;

    public LocationPickerView(Context context, String selectedCity) {
        super(context);
        this.selectedCity = selectedCity;
        cityMap = RegionCatalog.getInstance().buildRegionMap(useCache);
        provinceList = getProvince();
        // Must run after provinceList is set, since it loops over it, and before buildView, which
        // uses selectedProvince for both wheels.
        initSelection();
        // Clears the weak references before buildView fills them again.
        initData();
        buildView(context);
    }

    /**
     * Builds the map and list lazily if they are missing; in the constructor both are already set,
     * so it returns the cached list.
     */
    private List<String> getProvince() {
        if (cityMap == null) cityMap = RegionCatalog.getInstance().buildRegionMap(useCache);
        if (provinceList == null) provinceList = new ArrayList(cityMap.keySet());
        return provinceList;
    }

    /**
     * 收起面板并回调结果
     */
    private void dismissWithResult(Context context, int actionType) {
        // Runs only while the panel reference is set and still alive; nulling panelRef right away
        // means a second tap on cancel or OK does nothing.
        if (panelRef != null) {
            RelativeLayout panelView = (RelativeLayout) panelRef.get();
            if (panelView != null) {
                removeView((View) maskRef.get());
                panelRef = null;
                // Slide distance is the screen height minus the status bar, the same offset the
                // entrance animation starts from.
                int defaultTop = FSystemUtil.getHeightPx(context) - AppUtil.getStatusBarHeight(context);
                TranslateAnimation animation = new TranslateAnimation(0, 0, 0, defaultTop);
                long duration = 500;
                animation.setDuration(duration);
                panelView.startAnimation(animation);
                // The Handler is bound to the calling thread's looper; the callback waits the same
                // 500 ms as the animation, so it fires once the slide ends.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (dateCallback != null) {
                            if (actionType == 5) {
                                dateCallback.onDateSelected(null, 5);
                                return;
                            }
                            if (actionType == 4) {
                                dateCallback.onDateSelected(selectedCity, 4);
                            }
                        }
                    }
                }, duration);
            }
        }
    }

    /**
     * 获取当前城市的索引
     *
     * @param currentCity 当前城市
     */
    private int findCityIndex(String currentCity) {
        AppLog.logInfo("获取当前城市的索引:" + currentCity);
        // Searches the current province's cities only, not every city.
        List targetList = getCities(selectedProvince);
        if (targetList == null || currentCity == null) {
            return 0;
        }
        int index = -1;
        for (String cityName : (List<String>) targetList) {
            index++;
            // Substring match: an entry such as 广州市 matches a stored 广州, and the first match wins.
            if (cityName.contains(currentCity)) {
                AppLog.logInfo("获取当前城市的索引: " + index);
                return index;
            }
        }
        // 如果城市列表中只有一个元素，则选中这个元素
        if (targetList.size() == 1) {
            return 0;
        }
        // When a longer list has no match, position 2 is used.
        return 2;
    }

    /**
     * 获取城市的列表
     *
     * @param province 省
     */
    private List getCities(String province) {
        if (cityMap == null) {
            cityMap = RegionCatalog.getInstance().buildRegionMap(useCache);
        }
        // Returns null for a province that is not in the map.
        return (List) cityMap.get(province);
    }

    /**
     * 获取省当前默认的索引
     */
    private int findProvinceIndex(String province) {
        int index = -1;
        List<String> data = provinceList;
        for (String title : data) {
            index++;
            // Exact match, unlike findCityIndex; with no match, position 2 is used.
            if (title.equals(province)) {
                return index;
            }
        }
        return 2;
    }

    /**
     * 构建化视图
     */
    private void buildView(Context context) {
        // ---------头部背景区域---------
        RelativeLayout.LayoutParams lp = null;
        // The mask is full size, black at 50% alpha; consuming every touch stops taps from
        // reaching the views beneath the picker.
        maskRef = new WeakReference<RelativeLayout>(new RelativeLayout(context));
        RelativeLayout headBg = (RelativeLayout) maskRef.get();
        lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        headBg.setBackgroundColor(Color.BLACK);
        headBg.setAlpha(0.5f);
        headBg.setLayoutParams(lp);
        headBg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // ---------底部区域---------
        // 计算适配之后的底部区域的高度
        int wheelViewHeight = getAdaptedHeight(context, 300);
        int defaultTop = FSystemUtil.getHeightPx(context) - AppUtil.getStatusBarHeight(context);
        panelRef = new WeakReference<RelativeLayout>(new RelativeLayout(context));
        RelativeLayout contentView = (RelativeLayout) panelRef.get();
        contentView.setBackgroundColor(Color.WHITE);
        lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, wheelViewHeight);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        contentView.setLayoutParams(lp);
        GradientDrawable mGroupDrawable = new GradientDrawable();
        mGroupDrawable.setShape(GradientDrawable.RECTANGLE);
        mGroupDrawable.setColor(Color.parseColor("#ffffff"));
        // Corner radii come in x,y pairs for top-left, top-right, bottom-right and bottom-left, so
        // only the two top corners are rounded, by 30px.
        float[] floats = new float[8];
        int cRadius = 30;
        floats[0] = cRadius;
        floats[1] = cRadius;
        floats[2] = cRadius;
        floats[3] = cRadius;
        floats[4] = 0;
        floats[5] = 0;
        floats[6] = 0;
        floats[7] = 0;
        mGroupDrawable.setCornerRadii(floats);
        contentView.setBackground(mGroupDrawable);
        // 中间区域
        RelativeLayout contentMiddle = new RelativeLayout(context);
        lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.leftMargin = AppUtil.dip2px(context, 20);
        lp.rightMargin = AppUtil.dip2px(context, 20);
        contentMiddle.setLayoutParams(lp);
        contentView.addView(contentMiddle);
        // 完整的布局，将其添加到滑动的区域上
        LinearLayout wholeView = new LinearLayout(context);
        LinearLayout.LayoutParams wholeParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        wholeView.setOrientation(LinearLayout.VERTICAL);
        wholeView.setLayoutParams(wholeParams);
        contentMiddle.addView(wholeView);
        final LinearLayout actionBar = new LinearLayout(context);
        actionBar.setOrientation(LinearLayout.HORIZONTAL);
        // The action bar, wheel bar and bottom filler have weights 1, 3 and 1, which share the
        // panel's height among them.
        actionBar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        wholeView.addView(actionBar);
        TextView cancelView = new TextView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        cancelView.setText("取消");
        cancelView.setTextSize(AppUtil.getFontSize(context, 16));
        cancelView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        cancelView.setLayoutParams(params);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Action 5 means cancel; dismissWithResult then reports null.
                dismissWithResult(context, 5);
            }
        });
        actionBar.addView(cancelView);
        TextView okView = new TextView(context);
        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        okView.setText("确定");
        okView.setTextColor(Color.parseColor("#4080D5"));
        okView.setTextSize(AppUtil.getFontSize(context, 16));
        okView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        okView.setLayoutParams(params);
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Action 4 means confirm; dismissWithResult then reports selectedCity.
                dismissWithResult(context, 4);
            }
        });
        actionBar.addView(okView);
        // 滚轮区域
        final LinearLayout wheelBar = new LinearLayout(context);
        wheelBar.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 3f);
        wheelBar.setOrientation(LinearLayout.HORIZONTAL);
        wheelBar.setLayoutParams(llParams);
        wholeView.addView(wheelBar);
        WheelView provinceWheelView = new WheelView(context);
        WheelView cityWheelView = new WheelView(context);
        cityWheelRef = new WeakReference(cityWheelView);
        cityWheelView = (WheelView) cityWheelRef.get();
        final WheelCallback mWheelCallback = new WheelCallback() {
            @Override
            public void onCallback(int currentWheelId) {
                AppLog.logInfo("家乡选择：更新家乡地址");
                // 选择省
                if (currentWheelId == 1) {
                    String mProvinceStr = selectedProvince;
                    List mCityList;
                    // 获取市信息
                    mCityList = getCities(mProvinceStr);
                    if (cityWheelRef != null) {
                        ((WheelView) cityWheelRef.get()).setWheelData(mCityList); // 设置城市信息
                        selectedCity = (String) ((WheelView) cityWheelRef.get()).getSelectionItem();
                        // 更新当前城市选择的位置
                        WheelView view = (WheelView) cityWheelRef.get();
                        view.setSelection(findCityIndex(selectedCity));
                    }
                }
            }
        };
        // 设置滚轮列表
        setupWheel(context, wheelBar, provinceWheelView, getProvince(), findProvinceIndex(selectedProvince), mWheelCallback, provinceWheelType);
        setupWheel(context, wheelBar, cityWheelView, getCities(selectedProvince), findCityIndex(selectedCity), mWheelCallback, cityWheelType);
        // 底部添加一个白色的布局
        final LinearLayout last = new LinearLayout(context);
        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        last.setBackgroundColor(Color.WHITE);
        last.setLayoutParams(params);
        wholeView.addView(last);
        // 添加到布局上面
        addView(headBg);
        addView(contentView);
        // 添加动画效果
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, defaultTop, 0);
        long duration = 1000;
        translateAnimation.setDuration(duration);
        contentView.startAnimation(translateAnimation);
    }

    private void initData() {
        releaseRefs();
    }

    private void bindWheelListener(final WheelView wheelView, final WheelCallback mWheelCallback) {
        wheelView.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                handleSelection(position, (String) o);
            }

            public void handleSelection(int position, String newValue) {
                // The tag was set in setupWheel before the listener was bound; the stored Integer
                // unboxes to int.
                int wheelType = (int) wheelView.getTag();
                if (wheelType == provinceWheelType) {
                    selectedProvince = newValue;
                    mWheelCallback.onCallback(provinceWheelType);
                } else if (wheelType == cityWheelType) {
                    selectedCity = newValue;
                    mWheelCallback.onCallback(cityWheelType);
                }
            }
        });
    }

    private void initSelection() {
        List mProListR;
        mProListR = provinceList;
        // The inner break leaves only the city loop, so if a city appears under several provinces,
        // the last one in map order wins.
        for (String s : (List<String>) mProListR) {
            // 获取省下的市
            List<String> mProCityListR = getCities(s);
            for (String s1 : mProCityListR) {
                if (s1.equals(selectedCity)) {
                    selectedProvince = s;
                    break;
                }
            }
        }
        // An unknown or null city falls back to 北京, which findProvinceIndex then looks up.
        if (AppUtil2.isNullString(selectedProvince)) {
            selectedProvince = "北京";
        }
    }

    /**
     * 设置滚轮效果
     *
     * @param wheelBar       容器布局
     * @param data           滚轮数据
     * @param selectPosition 默认选中的位置
     * @param wheelCallback  滚轮滚动监听
     */
    private void setupWheel(Context context, LinearLayout wheelBar, final WheelView wheelView, List data, int selectPosition, WheelCallback wheelCallback, int wheelType) {
        // 设置类型
        wheelView.setTag(wheelType);
        bindWheelListener(wheelView, wheelCallback);
        wheelView.setSkin(WheelView.Skin.Holo);
        wheelView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        wheelView.setWheelSize(5);
        wheelView.setWheelClickable(true);
        // Data is loaded before setSelection, so the position refers to this list.
        wheelView.setWheelData(data); // 载入数据
        AppLog.logInfo("获取当前城市的索引xx:" + selectPosition);
        wheelView.setSelection(selectPosition);
        wheelView.setVisibility(View.VISIBLE);
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextColor = Color.parseColor("#333333");
        style.textColor = Color.parseColor("#333333");
        style.textSize = 16;
        style.holoBorderColor = Color.parseColor("#E6E6E6"); // 横线区域的颜色
        style.selectedTextSize = 18;
        wheelView.setWheelBg(Color.parseColor("#ffffff")); // 滚动区域的背景颜色
        wheelView.setWheelSkinHoloBg(Color.parseColor("#ffffff")); // 选择区域的背景颜色
        wheelView.setStyle(style);
        WheelAdapter adapter = new WheelAdapter(context);
        wheelView.setWheelAdapter(adapter);
        wheelBar.addView(wheelView);
    }

    /**
     * 释放弱引用
     */
    private void releaseRefs() {
        // Each reference is cleared and nulled; initData runs this before buildView creates new
        // ones.
        if (panelRef != null) {
            panelRef.clear();
            panelRef = null;
        }
        if (maskRef != null) {
            maskRef.clear();
            maskRef = null;
        }
        if (cityWheelRef != null) {
            cityWheelRef.clear();
            cityWheelRef = null;
        }
    }

    /**
     * Must be set for dismissWithResult to report anything; if it stays null, the panel closes
     * without a result.
     */
    public void setDateCallback(LocationCallback dateCallback) {
        this.dateCallback = dateCallback;
    }
}

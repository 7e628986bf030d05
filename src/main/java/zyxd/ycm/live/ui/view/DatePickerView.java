/*
 * Shows a date picker as a bottom sheet: a touch-blocking mask, and a panel with cancel, title and
 * confirm labels above year, month and day wheels. The start date is parsed from a TextView as
 * hyphen-separated year, month and day, falling back to 1990-01-01, and the newest selectable year
 * is eighteen years before the current one. Each wheel lists its values in descending order, so a
 * value's row is the list maximum minus the value. Wheel listeners rewrite shared text fields,
 * which getDay parses back into numbers before the day list is rebuilt for the month's length.
 * Confirm reads the day wheel and reports the date through DateCallback after the panel slides
 * away.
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
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltavel.baselibrary.widget.datepicker.widget.WheelView;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.media.AppLog;

import adapter.WheelAdapter;

import zyxd.ycm.live.data.CacheData;
import zyxd.ycm.live.utils.AppUtil;
import zyxd.ycm.live.utils.FSystemUtil;

/**
 * Description: 时间选择器
 */

public class DatePickerView extends BaseView {

    /**
     * Receives the result after the slide-out; while it is null, dismissing reports nothing.
     */
    private DateCallback dateCallback;

    /**
     * 当前选中的年月日
     */
    private int year, month, day;

    /**
     * 当前选中的年月日文本
     */
    private String yearText, monthText, dayText;

    /**
     * 当前时间
     */
    private int currentMonth, currentDay;

    /**
     * 允许选择的最大年份
     */
    private int maxYear;

    /**
     * 点击月份前的这个月的最大值
     */
    private int lastMaxDay;
    /**
     * 点击时间前的这天
     */
    private int lastDay;

    /**
     * 当前月份最大的天数
     */
    private int maxDayOfMonth;

    /**
     * 年、月、日滚轮的标记
     */
    private final int yearTag = 1;
    /**
     * setupWheel stores these tags on the wheels, and bindWheelListener switches on them to tell
     * which wheel moved.
     */
    private final int monthTag = 2;
    private final int dayTag = 3;

    /**
     * 内容面板、半透明遮罩和日滚轮的弱引用
     */
    private WeakReference panelRef;
    private WeakReference maskRef;
    /**
     * The day wheel is the only wheel kept after building, because its data is replaced when the
     * year or month changes and confirm reads its selection.
     */
    private WeakReference dayWheelRef;

    /**
     * Saves the previous day and month length into lastDay and lastMaxDay, then parses year, month
     * and day out of the text fields by cutting at the 年, 月 and 日 suffixes. It recomputes
     * maxDayOfMonth and returns day labels from maxDayOfMonth down to 1. If AppUtil.getMonthMaxDay
     * gives 28, the list runs 28日 to 1日 while day may still be 31; the caller clamps it.
     */
    private List<String> getDay() {

        lastDay = day;
        lastMaxDay = maxDayOfMonth;

        List<String> mData = new ArrayList<>();

        year = AppUtil.toInt(yearText.split("年")[0]);
        month = AppUtil.toInt(monthText.split("月")[0]);
        day = AppUtil.toInt(dayText.split("日")[0]);

        maxDayOfMonth = AppUtil.getMonthMaxDay(year, month);

        // When there was no earlier day, the saved values come from this parse instead of staying
        // 0.
        if (lastDay == 0) {
            lastDay = day;
            lastMaxDay = maxDayOfMonth;
        }
        //生日选择：选择的年月：2017 3 max:31selectDay:31
        AppLog.logInfo("生日选择：选择的年月：" + year + " " + month + " max:" + maxDayOfMonth + " selectDay:" + day);

        for (int i = maxDayOfMonth; i >= 1; i--) {
            mData.add(i + "日");
        }


        return mData;
    }

    /**
     * Months run 12 down to 1, so month m sits at row 12 - m; for example 3月 is row 9.
     */
    private List<String> getMonth() {
        List<String> mData = new ArrayList<>();

        for (int i = 12; i >= 1; i--) {
            mData.add(i + "月");
        }

        return mData;
    }

    /**
     * Years run from maxYear down by 27 when the cached sex value is 0 and by 57 otherwise, giving
     * 28 or 58 rows; a year sits at row maxYear - year.
     */
    private List<String> getYears() {
        List<String> mData = new ArrayList<>();


        AppLog.logInfo("生日--年--" + maxYear);

        int sex = CacheData.INSTANCE.getMSex();
        int yearSpan = sex == 0 ? 27 : 57;
        for (int i = maxYear; i >= maxYear - yearSpan; i--) {
            mData.add(i + "年");
        }


        return mData;
    }

    /**
     * The order matters: parseInitialDate fills year, month and day, initDefaults derives the text
     * fields and month length from them, and buildLayout uses both to place the wheels.
     */
    public DatePickerView(Context context, TextView mBirthEt) {
        super(context);
        parseInitialDate(mBirthEt);
        initDefaults();
        buildLayout(context);
    }

    /**
     * type 5 cancels and 4 confirms. Nulling panelRef before the animation makes later taps find
     * no panel and return, so the callback fires at most once per panel.
     */
    private void dismissWithResult(final Context context, final int type) {
        final Reference panel = panelRef;
        if (panel != null) {
            RelativeLayout content = (RelativeLayout) panel.get();
            if (content != null) {
                View bg = (View) maskRef.get();
                removeView(bg);
                panelRef = null;
                int mScreenHeight = FSystemUtil.getHeightPx(context);
                int mStatucBarHeight = AppUtil.getStatusBarHeight(context);
                int mDesiredHeight = mScreenHeight - mStatucBarHeight;
                TranslateAnimation mymAction = new TranslateAnimation(0, 0, 0, mDesiredHeight);
                long duration = 500;
                mymAction.setDuration(duration);
                content.startAnimation(mymAction);
                // The result is delivered after the same 500 ms that the slide-out takes.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // 动画移动结束后的回调
                        //在这里写点击确定或取消的逻辑
                        if (dateCallback != null) {
                            if (type == 5) {
                                dateCallback.OnCallback(null, 5);

                            } else {
                                // Confirm takes the day from the day wheel's current row rather
                                // than the day field, then reports it with the year and month last
                                // parsed from the wheel text.
                                if (dayWheelRef != null) {
                                    String mSelectDay = (String) ((WheelView) dayWheelRef.get()).getSelectionItem();
                                    if (!TextUtils.isEmpty(mSelectDay)) {
                                        mSelectDay = mSelectDay.split("日")[0];
                                        day = AppUtil.toInt(mSelectDay);
                                    }
                                }

                                if (type == 4) {
                                    dateCallback.OnCallback(new int[]{year, month, day}, 4);
                                }
                            }
                        }

                    }
                }, duration);
            }
        }

    }

    /**
     * Builds a mask and a panel pinned to the bottom at the adapted height for 300. The panel's
     * vertical column holds a title row, a wheel row and a blank strip weighted 1, 3 and 1. Both
     * views are then added, and the panel slides up from screen height minus status bar height
     * over 1000 ms.
     */
    private void buildLayout(final Context context) {

        RelativeLayout mMask = new RelativeLayout(context);
        // The local variables keep the views alive until addView at the end makes this view hold
        // them.
        maskRef = new WeakReference(mMask);
        RelativeLayout mask = (RelativeLayout) maskRef.get();
        RelativeLayout.LayoutParams mMaskParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mask.setBackgroundColor(Color.BLACK);
        mask.setAlpha(0.5f);
        mask.setLayoutParams(mMaskParams);
        mask.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //让点击事件失效
                return true;
            }
        });

        //背景View的高度
        int mDesiredHeight = getAdaptedHeight(context, 300);
        //手机屏幕的像素大小
        int mScreenHeight = FSystemUtil.getHeightPx(context);
        int mStatucBarHeight = AppUtil.getStatusBarHeight(context);
        int mStartY = mScreenHeight - mStatucBarHeight;


        RelativeLayout contentView = new RelativeLayout(context);
        panelRef = new WeakReference(contentView);
        RelativeLayout content = (RelativeLayout) panelRef.get();
        content.setBackgroundColor(Color.WHITE);
        RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, mDesiredHeight);
        contentLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        content.setLayoutParams(contentLayoutParams);


        //底层背景
        GradientDrawable mFillGD = new GradientDrawable();    //创建drawable

        mFillGD.setShape(GradientDrawable.RECTANGLE);
        mFillGD.setColor(Color.parseColor("#ffffff"));
        // Only the top-left and top-right radius pairs are set, so the bottom corners stay square.
        mFillGD.setCornerRadii(new float[]{30, 30, 30, 30, 0, 0, 0, 0});
        content.setBackground(mFillGD);


        //划过去的页面内容
        RelativeLayout mCenterRl = new RelativeLayout(context);
        RelativeLayout.LayoutParams mCenterRlParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mCenterRlParams.leftMargin = AppUtil.dip2px(context, 20);
        mCenterRlParams.rightMargin = AppUtil.dip2px(context, 20);
        mCenterRl.setLayoutParams(mCenterRlParams);
        content.addView(mCenterRl);

        //纵向主布局
        LinearLayout mMainLayout11 = new LinearLayout(context);

        LinearLayout.LayoutParams mMainLayout11Params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mMainLayout11.setOrientation(LinearLayout.VERTICAL);
        mMainLayout11.setLayoutParams(mMainLayout11Params);
        mCenterRl.addView(mMainLayout11);


        //title布局
        LinearLayout menuLl = new LinearLayout(context);
        LinearLayout.LayoutParams menuLlParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        menuLl.setOrientation(LinearLayout.HORIZONTAL);
        menuLl.setLayoutParams(menuLlParams);
        mMainLayout11.addView(menuLl);

        //标题取消按钮
        TextView mCancel = new TextView(context);
        LinearLayout.LayoutParams mCancelParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
        mCancel.setText("取消");
        mCancel.setTextSize(AppUtil.getFontSize(context, 16));
        mCancel.setGravity(Gravity.LEFT | Gravity.CENTER);
        mCancel.setLayoutParams(mCancelParams);
        mCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissWithResult(context, 5);
            }
        });

        menuLl.addView(mCancel);


        //标题
        TextView mDealDate = new TextView(context);
        LinearLayout.LayoutParams mDealDateParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
        mDealDate.setText("选择日期");
        mDealDate.setTextColor(Color.BLACK);
        mDealDate.setTextSize(AppUtil.getFontSize(context, 16));
        mDealDate.setGravity(Gravity.CENTER);
        mDealDate.setLayoutParams(mDealDateParams);
        menuLl.addView(mDealDate);


        //标题完成按钮
        TextView dateComplete = new TextView(context);
        final LinearLayout.LayoutParams dateCompleteParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
        dateComplete.setText("确定");
        dateComplete.setTextColor(Color.parseColor("#4080D5"));
        dateComplete.setTextSize(AppUtil.getFontSize(context, 16));
        dateComplete.setGravity(Gravity.RIGHT | Gravity.CENTER);
        dateComplete.setLayoutParams(dateCompleteParams);
        dateComplete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissWithResult(context, 4);
            }
        });

        menuLl.addView(dateComplete);


        //滚轮布局
        LinearLayout mMainLayout1 = new LinearLayout(context);
        mMainLayout1.setGravity(Gravity.CENTER_VERTICAL);

        LinearLayout.LayoutParams mMainLayoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        mMainLayoutParams1.weight = 3f;
        mMainLayout1.setOrientation(LinearLayout.HORIZONTAL);
        mMainLayout1.setLayoutParams(mMainLayoutParams1);
        mMainLayout11.addView(mMainLayout1);


        WheelView mOne = new WheelView(context);
        WheelView mTwo = new WheelView(context);
        WheelView mThree = new WheelView(context);
        dayWheelRef = new WeakReference(mThree);
        // The referent is the object the local just created, so mThree is unchanged.
        mThree = (WheelView) dayWheelRef.get();

        //滚轮选中变化后刷新日期列表
        final WheelChangedCallback finalThree = new WheelChangedCallback() {
            @Override
            public void onCallback(int w) {

                AppLog.logInfo("生日选择：更新日期");
                List<String> mData = getDay();
                if (day > maxDayOfMonth) {
                    day = maxDayOfMonth;
                    dayText = day + "日";
                }

                if (dayWheelRef != null) {
                    ((WheelView) dayWheelRef.get()).setWheelData(mData);
                    ((WheelView) dayWheelRef.get()).setSelection(maxDayOfMonth - day);
                }


            }
        };

        //数据，选中位置，View视图
        setupWheel(context, mMainLayout1, mOne, getYears(), maxYear-year, finalThree, yearTag);
        setupWheel(context, mMainLayout1, mTwo, getMonth(), 12-month, finalThree, monthTag);
        // Arguments are evaluated left to right, so getDay runs before maxDayOfMonth - day and the
        // day row uses the month length it just computed.
        setupWheel(context, mMainLayout1, mThree, getDay(), maxDayOfMonth - day, finalThree, dayTag);

        LinearLayout mLlHead = new LinearLayout(context);

        LinearLayout.LayoutParams mLlHeadParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mLlHeadParams.weight = 1f;
        mLlHead.setLayoutParams(mLlHeadParams);
        mLlHead.setBackgroundColor(Color.WHITE);
        mMainLayout11.addView(mLlHead);


        //将遮罩和内容部分都添加进当前View
        addView(mMask);
        addView(content);
        //内容部分的进入动画
        TranslateAnimation mShowAction = new TranslateAnimation(
                0, 0, mStartY, 0);
        mShowAction.setDuration(1000L);
        content.startAnimation(mShowAction);
    }


    /**
     * Sets maxYear to the first entry of AppUtil.getCurrentTimeInfo minus 18, and keeps the next
     * two entries as the month and day that formatDate falls back to. It rebuilds the text fields
     * from the parsed numbers so getDay can parse them back.
     */
    private void initDefaults() {
        clearRefs();
        //当前的时间
        int[] d = AppUtil.getCurrentTimeInfo();
        AppLog.logInfo("生日--时间--" + maxYear);
        maxYear = d[0] - 18;
        currentMonth = d[1];
        currentDay = d[2];

        yearText = year + "年";
        monthText = month + "月";
        dayText = day + "日";

        maxDayOfMonth = AppUtil.getMonthMaxDay(year, month);


        AppLog.logDebug("最大选择年限= " + maxYear);
    }

    private interface WheelChangedCallback {
        void onCallback(int wheelTag);
    }

    /**
     * Dispatches on the tag that setupWheel stored; the tag must be set before any event, since
     * getTag is cast and unboxed to int. Year and day changes always rebuild the day list, while
     * month changes rebuild it only in the cases tested below.
     */
    private void bindWheelListener(final WheelView item, final WheelChangedCallback callback) {
        item.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {

            @Override
            public void onItemSelected(int position, Object o) {
                this.handleSelection(position, (String) o);
            }

            public void handleSelection(int position, String name) {
                int tag = (Integer) item.getTag();
                switch (tag) {
                    case yearTag:

                        // Storing the text is enough, because the callback's getDay parses the
                        // year back out of it and recomputes the month length for the new year.
                        yearText = name;
                        callback.onCallback(yearTag);
                        break;

                    case monthTag:
                        monthText = name;
                        // Called here so lastDay and lastMaxDay hold the previous month's values
                        // for the checks below; the callback calls getDay again before rebuilding.
                        getDay();
                        AppLog.logInfo("当前选择的月份：" + monthText + " lll:" + name);

                        // The day list is rebuilt only when the chosen day was at or past the old
                        // month's end, is 28 or later in February, exceeds the new month's
                        // length, or the month length changed. For example, day 31 followed by a
                        // 30-day month is rebuilt by the first check.
                        if (day >= lastMaxDay) {
                            callback.onCallback(monthTag);
                            return;
                        }

                        if (month == 2 && day >= 28) {
                            //从其他的月份切换到二月份
                            callback.onCallback(monthTag);
                            return;
                        }

                        if (maxDayOfMonth < day || maxDayOfMonth != lastMaxDay) {
                            callback.onCallback(monthTag);
                        }


                        break;
                    case dayTag:

                        // Only dayText changes; the callback rebuilds a list of the same length
                        // and reselects the chosen day.
                        dayText = name;
                        getDay();

                        AppLog.logInfo("当前选择的日期：" + day + " lll:" + name);

                        callback.onCallback(dayTag);

                        break;
                }
            }
        });
    }

    /**
     * The tag is set before the listener is bound, and the listener before the data and selection
     * are loaded; selectPosition is a row in the descending list.
     */
    private void setupWheel(final Context context, LinearLayout layout, WheelView wheelView, List<String> names, int selectPosition, WheelChangedCallback callback, int tag) {
        wheelView.setTag(tag);

        bindWheelListener(wheelView, callback);
        wheelView.setSkin(WheelView.Skin.Holo);
        wheelView.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-1, -2, 1.0F));
        wheelView.setWheelSize(5);
        wheelView.setWheelClickable(true);
        wheelView.setWheelData(names);
        wheelView.setSelection(selectPosition);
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
     * Nulling dayWheelRef also keeps the change callback and confirm from using the day wheel
     * until buildLayout sets it again.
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

        if (this.dayWheelRef != null) {
            this.dayWheelRef.clear();
            this.dayWheelRef = null;
        }

    }

    /**
     * Empty text, or text without a hyphen, falls back to 1990-01-01. Text with hyphens that does
     * not split into exactly three parts leaves year, month and day at their current values, 0 for
     * a new view.
     */
    private void parseInitialDate(TextView mBirthEt) {
        String birthDay = "";
        CharSequence charSequence;
        if (mBirthEt != null && (charSequence = mBirthEt.getText()) != null) {
            birthDay = charSequence.toString();
        }
        if (TextUtils.isEmpty(birthDay) || !birthDay.contains("-")) {
            birthDay = "1990-01-01";
        }

        if (birthDay.contains("-")) {
            String[] mSplit = birthDay.split("-");
            if (mSplit.length == 3) {
                year = AppUtil.toInt(mSplit[0]);
                month = AppUtil.toInt(mSplit[1]);
                day = AppUtil.toInt(mSplit[2]);
            }
        }
    }

    /**
     * Formats a date as year-MM-dd with month and day padded to two digits; for example {1990, 1,
     * 5} becomes 1990-01-05. A null array, or one whose length is not 3, is replaced by maxYear
     * with the current month and day.
     */
    public String formatDate(int[] dateArray) {
        if (dateArray == null || dateArray.length != 3) {
            dateArray = new int[]{maxYear, currentMonth, currentDay};
        }

        int year = dateArray[0];
        int month = dateArray[1];
        int day = dateArray[2];

        StringBuilder time = new StringBuilder();


        time.append(year);
        time.append("-");

        if (month < 10) {
            time.append(0);
            time.append(month);
            time.append("-");
        } else {
            time.append(month);
            time.append("-");
        }

        if (day < 10) {
            time.append(0);
            time.append(day);

        } else {
            time.append(day);
        }
        String str = time.toString();
        AppLog.logInfo("设置默认日期时间：" + str);

        return str;
    }

    /**
     * The field is read only inside the delayed runnable, so setting it any time before the
     * dismiss delay ends still takes effect.
     */
    public void setDateCallback(DateCallback callback) {
        this.dateCallback = callback;
    }


    /**
     * type 4 passes {year, month, day}; type 5 passes null.
     */
    public interface DateCallback {

        void OnCallback(int[] dateArray, int type);
    }


}
